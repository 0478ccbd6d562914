/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Rectangle;

/**
 * Draws a model: holds the model-to-device transformation, the view filter and the device clip.
 */
public interface cgModelRenderer {

    cgTransformation getTransformation();

    void setTransformation(cgTransformation tr);

    cgViewFilter getViewFilter();

    void setViewFilter(cgViewFilter filter);

    /**
     * The device clip, or null when nothing is clipped.
     */
    Rectangle getClipping();

    /**
     * Clips the device to the rectangle with corners (x1, y1) and (x2, y2).
     */
    void setClipping(int x1, int y1, int x2, int y2);

    /**
     * Draws shape when the view filter lets it through. bbox is the model area being repainted.
     */
    void render(cgShape shape, cgRect bbox);
}
