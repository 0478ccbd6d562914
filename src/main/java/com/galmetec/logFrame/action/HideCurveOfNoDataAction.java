/*
 * Toggle action that copies its toggle state into the plot model's curve-of-no-data hidden flag
 * and then calls the canvas update.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class HideCurveOfNoDataAction extends BaseToggleAction {

    public HideCurveOfNoDataAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public ImageIcon getLargeIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(HideCurveOfNoDataAction.class, "HideCurveOfNoDataAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HideCurveOfNoDataAction.class, "HideCurveOfNoDataAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    /**
     * The canvas model must be a BaseLogPlotModel, or the cast throws ClassCastException; the
     * inherited toggle field is passed directly, so true sets the hidden flag and false clears it,
     * and the update follows only after the model has changed.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((BaseLogPlotModel) controller.getModel()).setCurveOfNoDataHidden(toggle);
        controller.update(true, false);
    }

}
