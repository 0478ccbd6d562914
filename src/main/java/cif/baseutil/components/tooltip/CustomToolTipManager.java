package cif.baseutil.components.tooltip;

import javax.swing.ToolTipManager;

/**
 * Control over the tooltips shown by the shared tooltip manager.
 */
public final class CustomToolTipManager {

    private CustomToolTipManager() {
    }

    /** Hides the tooltip now on screen; tooltips keep working afterwards. */
    public static void hideTipWindow() {
        ToolTipManager manager = ToolTipManager.sharedInstance();
        if (manager.isEnabled()) {
            manager.setEnabled(false);
            manager.setEnabled(true);
        }
    }
}
