/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.Ellipse2D;

/**
 * An ellipse in model space, filled and outlined.
 */
public class cgEllipse extends cgCommonShape {
    private final cgRect rect;

    /**
     * The ellipse filling rect.
     */
    public cgEllipse(cgRect rect) {
        this.rect = new cgRect(rect);
    }

    /**
     * The ellipse of the given width and height centred on (cx, cy).
     */
    public cgEllipse(double cx, double cy, double width, double height) {
        rect = new cgRect(cx - width / 2, cy - height / 2, cx + width / 2, cy + height / 2);
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(rect);
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, new Ellipse2D.Double(rect.x, rect.y, rect.width, rect.height), true, false);
    }
}
