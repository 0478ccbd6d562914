/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.util;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A shape through a list of points, open or closed, whose bounds are the box given with the
 * points.
 */
public class PolyShape implements Shape {
    private final Path2D.Double path = new Path2D.Double();
    private final cgRect bounds = new cgRect();

    /**
     * Replaces the shape by the line through the first count points of x and y, closed when
     * closed is set; bbox is the box of those points.
     */
    public void setCoordinates(cgRect bbox, int count, boolean closed, double[] x, double[] y) {
        path.reset();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(x[i], y[i]);
            } else {
                path.lineTo(x[i], y[i]);
            }
        }
        if (closed && count > 0) {
            path.closePath();
        }
        bounds.setRect(bbox);
    }

    public Rectangle getBounds() {
        return bounds.getBounds();
    }

    public Rectangle2D getBounds2D() {
        return new cgRect(bounds);
    }

    public boolean contains(double x, double y) {
        return path.contains(x, y);
    }

    public boolean contains(Point2D p) {
        return path.contains(p);
    }

    public boolean intersects(double x, double y, double w, double h) {
        return path.intersects(x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return path.intersects(r);
    }

    public boolean contains(double x, double y, double w, double h) {
        return path.contains(x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return path.contains(r);
    }

    public PathIterator getPathIterator(AffineTransform at) {
        return path.getPathIterator(at);
    }

    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return path.getPathIterator(at, flatness);
    }
}
