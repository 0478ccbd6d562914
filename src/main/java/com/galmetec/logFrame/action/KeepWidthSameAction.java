/*
 * Turns the controller's keep-same-width command into a Swing action that starts disabled. It
 * pairs 16- and 24-pixel icons with bundle texts and forwards execution unchanged.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 保持宽度一致
 */
public class KeepWidthSameAction extends BaseAction {

    public KeepWidthSameAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled; UI components built from it remain inactive until something
        // enables it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-width16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-width24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(KeepWidthSameAction.class, "KeepWidthSameAction.getName.name1");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(KeepWidthSameAction.class, "KeepWidthSameAction.getTipName.name1");
    }

    @Override
    public Integer getMnemonic() {
        // Zero equals KeyEvent.VK_UNDEFINED, meaning no mnemonic key.
        return 0;
    }

    @Override
    public void execute(ActionEvent ae) throws BaseException {
        // Width matching is done by the controller, and any BaseException it throws propagates to
        // the caller.
        controller.keepWidthSame();
    }
}
