/*
 * Turns the controller's horizontal link operation into a Swing action that starts disabled.
 * Separate bundle keys supply its name and tooltip, and execution is a single forwarded call.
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
 * 水平联动
 */
public class HorizontalLinkAction extends BaseAction {

    public HorizontalLinkAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so components built from it stay inactive until other code
        // enables it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/smart_horz16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/smart_horz24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(HorizontalLinkAction.class,
                "HorizontalLinkAction.getName.name1");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HorizontalLinkAction.class,
                "HorizontalLinkAction.getTipName.name1");
    }

    @Override
    public Integer getMnemonic() {
        // Zero equals KeyEvent.VK_UNDEFINED, meaning no mnemonic key.
        return 0;
    }

    @Override
    public void execute(ActionEvent ae) throws BaseException {
        // The controller does the linking; any BaseException it raises passes straight out of
        // execute.
        controller.horizontalLink();
    }
}
