/*
 * Refresh action bound to F5 that asks the controller to redraw the canvas, with refresh icons and
 * localized name and tooltip.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class RefreshAction extends BaseAction {

    public RefreshAction(BasePlotCanvas controller) {
        super(controller);
        // F5 with no modifier keys.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/refresh16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/refresh24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RefreshAction.class, "RefreshAction.getName.Refresh");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(RefreshAction.class, "RefreshAction.getTipName.Refresh");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_R;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Passes false as the first update flag, where PasteDataAction passes true after adding
        // data.
        controller.update(false, true);
    }
}
