/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes.renderers;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

/**
 * Makes the grid line of a tick across a box; the subclass picks the attribute.
 */
public abstract class cgGridRenderer {

    /**
     * The attribute of the line of a tick of the given type and grade.
     */
    protected abstract cgAttribute getAttribute(int tickType, int tickGrade);

    /**
     * The line across box at height y, or null when y lies off the box by more than half a device
     * pixel under tr.
     */
    public cgShape getHorizontalLine(cgRect box, cgTransformation tr, Object value, double y, int tickType,
            int tickGrade) {
        double tol = 0.5 / Math.max(Math.abs(tr.getScaleY()), Math.abs(tr.getShearY()));
        if (y < box.getMinY() - tol || y > box.getMaxY() + tol) {
            return null;
        }
        return line(box.getMinX(), y, box.getMaxX(), y, tickType, tickGrade);
    }

    /**
     * The line down box at x, or null when x lies off the box by more than half a device pixel
     * under tr.
     */
    public cgShape getVerticalLine(cgRect box, cgTransformation tr, Object value, double x, int tickType,
            int tickGrade) {
        double tol = 0.5 / Math.max(Math.abs(tr.getScaleX()), Math.abs(tr.getShearX()));
        if (x < box.getMinX() - tol || x > box.getMaxX() + tol) {
            return null;
        }
        return line(x, box.getMinY(), x, box.getMaxY(), tickType, tickGrade);
    }

    private cgLine line(double x1, double y1, double x2, double y2, int tickType, int tickGrade) {
        cgLine line = new cgLine(x1, y1, x2, y2);
        line.setAttribute(getAttribute(tickType, tickGrade));
        return line;
    }
}
