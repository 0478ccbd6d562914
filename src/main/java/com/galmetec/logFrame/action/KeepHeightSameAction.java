/*
 * Turns the controller's keep-same-height command into a Swing action that starts disabled. It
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
 * 保持高度一致
 */
public class KeepHeightSameAction extends BaseAction {

    public KeepHeightSameAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled; components built from it stay inactive until something calls
        // setEnabled(true).
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        // The small and large icons share a base name and differ only in their 16 and 24 pixel
        // suffix.
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-height16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/format-justify-height24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(KeepHeightSameAction.class, "KeepHeightSameAction.getName.name1");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(KeepHeightSameAction.class, "KeepHeightSameAction.getTipName.name1");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent ae) throws BaseException {
        // Resizing is left entirely to the controller, and any BaseException from it propagates
        // out.
        controller.keepHeightSame();
    }
}
