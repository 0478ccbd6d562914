/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Facts about the screen.
 */
public class GetToolkitInfo {

    private GetToolkitInfo() {
    }

    /**
     * Dots per inch of the screen; 96 where there is no screen.
     */
    public static int getScreenResolution() {
        return GraphicsEnvironment.isHeadless() ? 96 : Toolkit.getDefaultToolkit().getScreenResolution();
    }
}
