package com.galmetec.plotutil.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Input and window helpers. The key and button tests read the extended modifiers, because the old
 * modifier bits give the middle button and the Alt key the same mask.
 */
public final class SwingUtil {

    private SwingUtil() {
    }

    public static boolean isAltDown(InputEvent e) {
        return (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
    }

    /** The event comes from the middle button, or happens while it is held. */
    public static boolean isMiddleMouseButton(MouseEvent e) {
        return e.getButton() == MouseEvent.BUTTON2 || isMiddleMouseButtonDown(e);
    }

    /** The middle button is held, e.g. while the wheel turns. */
    public static boolean isMiddleMouseButtonDown(MouseEvent e) {
        return (e.getModifiersEx() & InputEvent.BUTTON2_DOWN_MASK) != 0;
    }

    public static void setLocationToCenterOfScreen(Window window) {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
    }
}
