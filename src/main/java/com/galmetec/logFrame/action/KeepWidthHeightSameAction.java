/*
 * Turns the controller's keep-same-width-and-height command into a Swing action that starts
 * disabled. It pairs 16- and 24-pixel icons with bundle texts and forwards execution unchanged.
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
 * 保持宽度和高度一致
 */
public class KeepWidthHeightSameAction extends BaseAction {

    public KeepWidthHeightSameAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so it cannot be triggered from the UI until other code
        // enables it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-wh16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-wh24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(KeepWidthHeightSameAction.class,
                "KeepWidthHeightSameAction.getName.name1");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(KeepWidthHeightSameAction.class,
                "KeepWidthHeightSameAction.getTipName.name1");
    }

    @Override
    public Integer getMnemonic() {
        // Zero equals KeyEvent.VK_UNDEFINED, so no mnemonic key is provided.
        return 0;
    }

    @Override
    public void execute(ActionEvent ae) throws BaseException {
        // The controller performs both width and height matching; exceptions from it are not
        // caught here.
        controller.keepWidthHeightSame();
    }
}
