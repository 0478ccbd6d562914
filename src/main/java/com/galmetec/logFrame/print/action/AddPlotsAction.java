/*
 * Toolbar or menu action that asks the controlling print canvas to add plots, using the add-card
 * icons and localized name and tooltip texts.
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

public class AddPlotsAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public AddPlotsAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Uses the same 16 and 24 pixel icons as AppendCardAction, so the two actions look the
        // same and differ only in their texts.
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/addCard16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/addCard24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddPlotsAction.class, "AddPlotsAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddPlotsAction.class, "AddPlotsAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Assumes the action was built with a PrintCanvas controller; any other BasePlotCanvas
        // would throw ClassCastException when the action is run.
        PrintCanvas printCanvas = (PrintCanvas) controller;
        printCanvas.addPlots();
    }
}
