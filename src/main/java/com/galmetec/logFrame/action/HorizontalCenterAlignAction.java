/*
 * Turns the controller's horizontal-center alignment into a Swing action that starts disabled. It
 * reads one bundle key for both its display name and its tooltip.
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
 * 水平居中
 */
public class HorizontalCenterAlignAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public HorizontalCenterAlignAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so buttons and menu items built from it stay greyed out
        // until other code calls setEnabled(true) on it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/align_horizontalcenter24.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/align_horizontalcenter24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(HorizontalCenterAlignAction.class,
                "HorizontalCenterAlignAction.horizontalcenteralign");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HorizontalCenterAlignAction.class,
                "HorizontalCenterAlignAction.horizontalcenteralign");
    }

    @Override
    public Integer getMnemonic() {
        // Zero equals KeyEvent.VK_UNDEFINED, so no real key is supplied as a mnemonic.
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // All alignment work happens in the controller; this method only forwards the request and
        // lets any BaseException propagate to the caller.
        controller.horizontalCenterAlign();
    }
}
