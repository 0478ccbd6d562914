/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

/**
 * A closed polygon through points in model space, filled and outlined.
 */
public class cgPolygon extends cgPolyline {

    /**
     * The polygon through the first count points of x and y.
     */
    public cgPolygon(double[] x, double[] y, int count) {
        super(count, x, y);
        path.closePath();
    }

    @Override
    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, path, true, false);
    }
}
