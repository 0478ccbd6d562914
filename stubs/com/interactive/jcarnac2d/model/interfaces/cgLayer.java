/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import com.interactive.jcarnac2d.util.cgRect;

/**
 * A layer of a model: drawn in order, it can be hidden as a whole.
 */
public interface cgLayer {

    void render(cgModelRenderer rd, cgRect bbox);

    cgRect getBoundingBox();

    boolean isVisible();

    int getTotalShapes();
}
