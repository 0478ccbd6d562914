/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.util;

import java.awt.RenderingHints;

/**
 * Settings shared by every renderer.
 */
public class JCarnac {

    private static final RenderingHints HINTS = new RenderingHints(null);

    private JCarnac() {
    }

    /**
     * The rendering hints every renderer puts on its graphics; changes apply to later drawing.
     */
    public static RenderingHints getRenderingHints() {
        return HINTS;
    }
}
