/*
 * Turns the controller's move-to-bottom operation into a Swing action that starts disabled, with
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
 * 移到最底层
 */
public class MoveBottomAction extends BaseAction {
    public MoveBottomAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled and stays inactive in the UI until other code calls
        // setEnabled(true).
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/moveBottom16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/moveBottom24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(MoveBottomAction.class, "MoveBottomAction.getName.MoveBottom");
    }

    @Override
    public String getTipName() {
        // The tooltip key uses the MoveBackAction prefix rather than this class's own name, so
        // that exact key must exist in this package's bundle or the lookup fails.
        return NbBundle.getMessage(MoveBottomAction.class, "MoveBackAction.getTipName.MoveBack");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The controller changes the stacking order; any BaseException from it propagates out of
        // execute.
        controller.moveBottom();
    }
}
