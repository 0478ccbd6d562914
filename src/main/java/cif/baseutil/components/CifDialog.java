package cif.baseutil.components;

import cif.base.Global;

import java.awt.Component;
import javax.swing.JDialog;

/**
 * Dialog owned by the window that holds a component (the main window when there is none).
 */
public class CifDialog extends JDialog {

    public CifDialog(Component parent, boolean modal) {
        super(Global.getWindowForComponent(parent), Global.getModalityType(modal));
    }
}
