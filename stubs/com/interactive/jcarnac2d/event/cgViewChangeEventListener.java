/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.event;

import java.util.EventListener;

/**
 * Told when a view scrolls or changes its transformation.
 */
public interface cgViewChangeEventListener extends EventListener {

    void viewChanged(cgViewChangeEvent event);
}
