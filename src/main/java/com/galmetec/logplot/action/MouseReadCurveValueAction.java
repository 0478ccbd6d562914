/*
 * Starts picking curve values on the whole log plot canvas, using the model's well. Other canvas
 * types return at once. The selection manager must first accept the curve category dialog; only
 * then are pick-value mode and the info dialog turned on.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class MouseReadCurveValueAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    public MouseReadCurveValueAction(BasePlotCanvas controller) {
	super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/pickValue16.png", true);
    }

    /**
     * The name and tip come from MouseSelectionAction's bundle keys, so this action shows the same
     * text as the per-curve-head pick action.
     */
    @Override
    public String getName() {
	return NbBundle.getMessage(MouseSelectionAction.class, "MouseSelectionAction.getName");
    }

    @Override
    public String getTipName() {
	return NbBundle.getMessage(MouseSelectionAction.class, "MouseSelectionAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
	return KeyEvent.VK_S;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
	if (!(controller instanceof BaseLogPlotCanvas)) {
	    return;
	}

	BaseLogPlotCanvas baseLogPlotCanvas = (BaseLogPlotCanvas) this.controller;
	PlotWell well = baseLogPlotCanvas.getModel().getWell();
	MouseSelectionInfoManager infoManager = baseLogPlotCanvas.getMouseSelectionInfoManager();
	// If the category dialog returns false, pick-value mode stays unchanged and no info dialog
	// opens.
	if (infoManager.createCurveCategoryDialog(well)) {
	    infoManager.setMouseSelectionPickValue(true);
	    infoManager.createMouseSelectionInfoDialog();
	}

    }

}
