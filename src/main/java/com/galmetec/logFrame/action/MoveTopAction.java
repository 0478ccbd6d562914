/*
 * Turns the controller's move-to-top operation into a Swing action that starts disabled, with
 * paired icons and bundle texts.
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
 * 移到最顶层
 */
public class MoveTopAction extends BaseAction {

    public MoveTopAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so UI components built from it stay inactive until something
        // enables it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/moveTop16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/moveTop24.png", true);
    }

    @Override
    public String getName() {
        // These bundle keys carry no trailing suffix, unlike most sibling actions, so the
        // properties entries must match them exactly.
        return NbBundle.getMessage(MoveTopAction.class, "MoveTopAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(MoveTopAction.class, "MoveTopAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The controller performs the reordering, and its BaseException is not caught here.
        controller.moveTop();
    }
}
