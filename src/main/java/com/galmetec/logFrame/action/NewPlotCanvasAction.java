/*
 * Opens a new canvas window through the controller's window operator, bound to Ctrl+Shift+N.
 * Availability is computed live from whether that operator exists. Execution shows a wait cursor
 * for the duration of the window creation and restores the default cursor afterward.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 新建画布
 */
public class NewPlotCanvasAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public NewPlotCanvasAction(BasePlotCanvas controller) {
        super(controller);
        // The accelerator combines two modifier masks with a bitwise OR, so the key stroke needs
        // both Ctrl and Shift held with N.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_N,
                        KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/newWindow16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/new24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(NewPlotCanvasAction.class,
                "NewPlotCanvasAction.getName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(NewPlotCanvasAction.class,
                "NewPlotCanvasAction.getTipName.tipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_O;
    }

    /**
     * This override replaces the stored enabled flag; it is re-evaluated on every call, so any
     * setEnabled call has no effect on what this returns.
     */
    @Override
    public boolean isEnabled() {
        return controller.getWindowOperator() != null;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Execute checks the operator again because it can be reached without consulting
        // isEnabled; with no operator, it returns quietly and leaves the cursor untouched.
        if (controller.getWindowOperator() == null) {
            return;
        }
        // The wait cursor is set before the call so the user sees feedback while the new window is
        // being created.
        controller.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // The operator gets a one-element array holding an empty string; its meaning is
            // decided by the operator.
            controller.getWindowOperator().createNewWindow(new String[]{""});
        } finally {
            // Restoring the cursor in finally ensures the default cursor returns even if
            // createNewWindow throws.
            controller.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }
}
