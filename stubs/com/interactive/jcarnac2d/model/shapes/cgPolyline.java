/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.Path2D;

/**
 * An open line through points in model space.
 */
public class cgPolyline extends cgCommonShape {
    protected final Path2D.Double path = new Path2D.Double();

    /**
     * The line through the first count points of x and y.
     */
    public cgPolyline(int count, double[] x, double[] y) {
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                path.moveTo(x[i], y[i]);
            } else {
                path.lineTo(x[i], y[i]);
            }
        }
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(path.getBounds2D());
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, path, false, false);
    }
}
