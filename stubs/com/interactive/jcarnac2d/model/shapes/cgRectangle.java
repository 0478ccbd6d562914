/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

/**
 * A rectangle in model space, filled and outlined.
 */
public class cgRectangle extends cgCommonShape {
    private cgRect rect = new cgRect();

    public cgRectangle() {
    }

    public cgRectangle(cgRect rect) {
        setRectangle(rect);
    }

    /**
     * Takes a copy of rect.
     */
    public void setRectangle(cgRect rect) {
        this.rect = new cgRect(rect);
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(rect);
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, rect, true, false);
    }
}
