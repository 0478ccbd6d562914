/*
 * Action on a plot well that opens a depth reference dialog bound to that well. It has no icon,
 * and the dialog is parented to the frame that holds the controller.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.components.DepthReferenceDialog;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class SetDepthReferenceAction extends BaseAction {

    public SetDepthReferenceAction(PlotWell shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SetDepthReferenceAction.class, "SetDepthReferenceAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SetDepthReferenceAction.class, "SetDepthReferenceAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The constructor only accepts a PlotWell, so this cast holds for instances built through
        // it.
        PlotWell well = (PlotWell) shape;
        // The inherited isTool flag is passed on to the dialog unchanged.
        DepthReferenceDialog dialog = new DepthReferenceDialog(JOptionPane.getFrameForComponent(controller), isTool);
        dialog.setWell(well);
        dialog.setVisible(true);
    }
}
