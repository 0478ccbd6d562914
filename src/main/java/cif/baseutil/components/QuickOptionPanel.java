package cif.baseutil.components;

import javax.swing.JPanel;

/**
 * Content of a {@link QuickOptionDialog}. While {@link #keepPopup(Boolean)} is on, the dialog
 * stays open when it loses the focus (e.g. to a chooser opened from the panel).
 */
public class QuickOptionPanel extends JPanel {

    private boolean keeping;

    /** Keeps (true) or releases (false) the popup that shows this panel. */
    protected void keepPopup(Boolean b) {
        keeping = Boolean.TRUE.equals(b);
    }

    boolean isKeepingPopup() {
        return keeping;
    }
}
