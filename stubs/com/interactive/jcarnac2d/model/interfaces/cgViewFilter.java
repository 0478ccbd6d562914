/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import com.interactive.jcarnac2d.util.cgRect;

/**
 * Decides, for a renderer, which layers and shapes are drawn.
 */
public interface cgViewFilter {

    boolean filter(cgModelRenderer rd, cgLayer layer, cgRect bbox);

    boolean filter(cgModelRenderer rd, cgShape shape, cgRect bbox);
}
