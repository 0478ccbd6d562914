/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes;

import com.interactive.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.util.axes.NumericMajorMinorTickGenerator;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * An axis along one edge of a model rectangle. Position 1 puts a horizontal axis line on the
 * bottom edge with ticks pointing up, 2 on the top edge pointing down, 3 a vertical axis line on
 * the right edge pointing left, 4 on the left edge pointing right: the ticks point from the side
 * facing the data to the other side of the rectangle.
 */
public class cgAxisShape extends cgCommonShape {
    private final int position;
    private final cgRect rect;
    private final NumericMajorMinorTickGenerator tickGenerator;
    private final cgMajorMinorAxisRenderer renderer;
    private boolean majorLabelsVisible = true;
    private boolean minorLabelsVisible = true;
    private boolean baseLineVisible = true;
    private boolean oppositeLineVisible = false;

    public cgAxisShape(int position, cgRect rect, NumericMajorMinorTickGenerator tickGenerator,
            cgMajorMinorAxisRenderer renderer) {
        this.position = position;
        this.rect = new cgRect(rect);
        this.tickGenerator = tickGenerator;
        this.renderer = renderer;
    }

    public void setLabelsVisible(boolean major, boolean minor) {
        majorLabelsVisible = major;
        minorLabelsVisible = minor;
    }

    /**
     * Shows the line along the axis edge and the one along the opposite edge.
     */
    public void setBaseLineVisible(boolean axisEdge, boolean oppositeEdge) {
        baseLineVisible = axisEdge;
        oppositeLineVisible = oppositeEdge;
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(rect);
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        cgAttribute old = rd.getAttribute();
        rd.setAttribute(getAttribute());
        try {
            draw(rd, bbox);
        } finally {
            rd.setAttribute(old);
        }
    }

    private void draw(cgShapeRenderer rd, cgRect bbox) {
        cgTransformation tr = rd.getTransformation();
        boolean vertical = position == 3 || position == 4;
        boolean atMax = position == 1 || position == 3;
        if (renderer.isOppositeSide()) {
            atMax = !atMax;
        }
        // The axis line is at 'base' across the axis, the other edge at 'other'.
        double base = vertical ? (atMax ? rect.getMaxX() : rect.getMinX()) : (atMax ? rect.getMaxY() : rect.getMinY());
        double other = vertical ? (atMax ? rect.getMinX() : rect.getMaxX()) : (atMax ? rect.getMinY() : rect.getMaxY());
        double start = vertical ? rect.getMinY() : rect.getMinX();
        double end = vertical ? rect.getMaxY() : rect.getMaxX();
        double from = Math.max(start, vertical ? bbox.getMinY() : bbox.getMinX());
        double to = Math.min(end, vertical ? bbox.getMaxY() : bbox.getMaxX());
        if (from > to) {
            return;
        }
        Point2D b = tr.transform(point(vertical, start, base), null);
        Point2D o = tr.transform(point(vertical, start, other), null);
        double len = b.distance(o);
        double ux = len == 0 ? 0 : (o.getX() - b.getX()) / len;
        double uy = len == 0 ? 0 : (o.getY() - b.getY()) / len;
        if (baseLineVisible) {
            rd.drawShape(line(vertical, from, to, base), false);
        }
        if (oppositeLineVisible) {
            rd.drawShape(line(vertical, from, to, other), false);
        }
        double scale = vertical ? Math.hypot(tr.getShearX(), tr.getScaleY()) : Math.hypot(tr.getScaleX(), tr.getShearY());
        tickGenerator.reset(start, end, from, to, scale);
        double lastMajor = Double.NaN;
        double lastMinor = Double.NaN;
        while (tickGenerator.hasNext()) {
            Object value = tickGenerator.next();
            int type = tickGenerator.getTickType();
            boolean major = (type & 1) != 0;
            double pos = tickGenerator.getTickPosition();
            double last = major ? lastMajor : lastMinor;
            boolean labelled = (major ? majorLabelsVisible : minorLabelsVisible)
                    && (Double.isNaN(last) || Math.abs(pos - last) * scale >= renderer.getLabelSpacing(type));
            if (labelled) {
                if (major) {
                    lastMajor = pos;
                } else {
                    lastMinor = pos;
                }
            }
            renderer.renderTick(rd, tr.transform(point(vertical, pos, base), null), ux, uy, value, type, labelled);
        }
    }

    private static Point2D point(boolean vertical, double along, double across) {
        return vertical ? new Point2D.Double(across, along) : new Point2D.Double(along, across);
    }

    private static Line2D line(boolean vertical, double from, double to, double across) {
        return new Line2D.Double(point(vertical, from, across), point(vertical, to, across));
    }
}
