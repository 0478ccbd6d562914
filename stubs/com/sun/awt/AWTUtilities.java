/* Stand-in for com.sun.awt.AWTUtilities of JDK 6 to 8, doing the work through java.awt.Window. */
package com.sun.awt;

import static java.awt.GraphicsDevice.WindowTranslucency.TRANSLUCENT;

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
     * Sets the opacity of the whole window, from 0 (invisible) to 1 (opaque). Where the window's
     * screen can't show translucent windows, the window stays opaque.
     */
    public static void setWindowOpacity(Window window, float opacity) {
        if (window.getGraphicsConfiguration().getDevice().isWindowTranslucencySupported(TRANSLUCENT)) {
            window.setOpacity(opacity);
        }
    }
}
