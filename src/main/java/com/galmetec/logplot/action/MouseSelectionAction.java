/*
 * Starts value picking from a single curve head. It uses the head's own canvas and well rather
 * than the canvas model's well. Pick-value mode and the info dialog only start once the curve
 * category dialog for that well returns true.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class MouseSelectionAction extends BaseAction {
    private static final long serialVersionUID = 1L;

    /**
     * Kept so execute can reach the head's canvas and well at the time of the click, not at
     * construction.
     */
    private final BaseCurveHead curveHead;

    public MouseSelectionAction(BaseCurveHead cureveHead) {
	// The head must already be attached to a canvas, since that canvas becomes this action's
	// controller.
	super(cureveHead.getPlotCanvas());
	this.curveHead = cureveHead;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/pickValue16.png", true);
    }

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
	return KeyEvent.VK_M;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
	MouseSelectionInfoManager infoManager = this.curveHead.getPlotCanvas().getMouseSelectionInfoManager();
	if (infoManager.createCurveCategoryDialog(this.curveHead.getWell())) {
	    infoManager.setMouseSelectionPickValue(true);
	    infoManager.createMouseSelectionInfoDialog();
	}
    }

}
