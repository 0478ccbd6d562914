/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

/**
 * Something a layer holds and a renderer draws.
 */
public interface cgShape {

    /**
     * Draws the shape. bbox is the part of model space being repainted.
     */
    void render(cgShapeRenderer rd, cgRect bbox);

    /**
     * The box the shape covers on the device under tr.
     */
    cgRect getBoundingBox(cgTransformation tr);

    boolean isVisible();

    void setAttribute(cgAttribute attr);
}
