/*
 * Action bound to a print canvas that appends an application module when run; its icons, name and
 * tooltip come from resources, like the other print actions.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AppendCardAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public AppendCardAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Uses the same icon resources as AddPlotsAction, so the two actions can only be told
        // apart by their localized name and tooltip.
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/addCard16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/addCard24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AppendCardAction.class, "AppendCardAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AppendCardAction.class, "AppendCardAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        PrintCanvas printCanvas = (PrintCanvas) controller;
        // The cast requires the controller to be a PrintCanvas; the module creation itself happens
        // entirely in addAppModule.
        printCanvas.addAppModule();
    }
}
