/* Stand-in for com.sun.awt.AWTUtilities of JDK 6 to 8, doing the work through java.awt.Window. */
package com.sun.awt;

import java.awt.Window;

/**
 * Window translucency.
 */
public final class AWTUtilities {

    private AWTUtilities() {
    }

    public static boolean isWindowOpaque(Window window) {
        return window.isOpaque();
    }

    /**
     * Sets the opacity of the whole window, from 0 (invisible) to 1 (opaque).
     */
    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }
}
