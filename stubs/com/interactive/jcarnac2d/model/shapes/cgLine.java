/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;

/**
 * A straight line in model space.
 */
public class cgLine extends cgCommonShape {
    private final Line2D.Double line = new Line2D.Double();

    public cgLine() {
    }

    public cgLine(double x1, double y1, double x2, double y2) {
        setLine(x1, y1, x2, y2);
    }

    public void setLine(double x1, double y1, double x2, double y2) {
        line.setLine(x1, y1, x2, y2);
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(line.getBounds2D());
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, line, false, false);
    }
}
