/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.util;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle of doubles (x, y, width, height). The four-number constructor takes two corners.
 */
public class cgRect extends Rectangle2D.Double {
    private static final long serialVersionUID = 1L;

    public cgRect() {
    }

    /**
     * The rectangle spanned by the corners (x1, y1) and (x2, y2), in any order.
     */
    public cgRect(double x1, double y1, double x2, double y2) {
        setFrameFromDiagonal(x1, y1, x2, y2);
    }

    public cgRect(Rectangle2D r) {
        super(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /**
     * Makes width and height non-negative by moving x and y to the minimum corner.
     */
    public void normalizeRect() {
        if (width < 0) {
            x += width;
            width = -width;
        }
        if (height < 0) {
            y += height;
            height = -height;
        }
    }

    /**
     * Grows this rectangle to take in r.
     */
    public void unionRect(Rectangle2D r) {
        double x1 = Math.min(x, r.getMinX()), y1 = Math.min(y, r.getMinY());
        double x2 = Math.max(getMaxX(), r.getMaxX()), y2 = Math.max(getMaxY(), r.getMaxY());
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Grows this rectangle to take in r and returns it.
     */
    public cgRect union(Rectangle2D r) {
        unionRect(r);
        return this;
    }

    /**
     * Grows this rectangle to take in p.
     */
    public void unionRect(Point2D p) {
        double x1 = Math.min(x, p.getX()), y1 = Math.min(y, p.getY());
        double x2 = Math.max(getMaxX(), p.getX()), y2 = Math.max(getMaxY(), p.getY());
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    /**
     * Moves every side outwards, by dx left and right and by dy up and down.
     */
    public void increase(double dx, double dy) {
        x -= dx;
        y -= dy;
        width += 2 * dx;
        height += 2 * dy;
    }

    /**
     * True when the two rectangles overlap or touch; edges count, so a rectangle of zero width
     * (a vertical line) still meets what it crosses.
     */
    public boolean intersectsRect(Rectangle2D r) {
        return intersectsRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean intersectsRect(double rx, double ry, double rw, double rh) {
        return rx <= getMaxX() && x <= rx + rw && ry <= getMaxY() && y <= ry + rh;
    }

    /**
     * The common part of the two rectangles; its width or height is negative when they do not
     * overlap.
     */
    public cgRect intersection(Rectangle2D r) {
        double x1 = Math.max(x, r.getMinX()), y1 = Math.max(y, r.getMinY());
        double x2 = Math.min(getMaxX(), r.getMaxX()), y2 = Math.min(getMaxY(), r.getMaxY());
        cgRect res = new cgRect();
        res.setRect(x1, y1, x2 - x1, y2 - y1);
        return res;
    }

    /**
     * Scales position and size about the origin.
     */
    public void scale(double sx, double sy) {
        scale(0, 0, sx, sy);
    }

    /**
     * Scales position and size about the point (ox, oy).
     */
    public void scale(double ox, double oy, double sx, double sy) {
        x = ox + (x - ox) * sx;
        y = oy + (y - oy) * sy;
        width *= sx;
        height *= sy;
    }

    /**
     * Scales the size only; x and y stay.
     */
    public void scaleSize(double sx, double sy) {
        width *= sx;
        height *= sy;
    }
}
