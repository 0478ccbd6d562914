/*
 * Toggle action that mirrors the model's mouse-select-curve flag. The constructor seeds the toggle
 * from the model, so the button starts in the model's current state. Execute writes the toggle
 * state back to the model.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 切换鼠标选择曲线模式的Action
 */
public class MouseSelectCurveAction extends BaseToggleAction {
	
	private static final long serialVersionUID = 1L;

	public MouseSelectCurveAction(BasePlotCanvas controller) {
		super(controller);
		// On other canvas types the toggle keeps the default from BaseToggleAction and no model is
		// read.
		if (controller instanceof BaseLogPlotCanvas) {
			BaseLogPlotCanvas baseLogPlotCanvas = (BaseLogPlotCanvas) controller;
			this.toggle = baseLogPlotCanvas.getModel().isMouseSelectCurve();
		}
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/mouseSelectCurve.png", true);
	}
	
	@Override
	public String getName() {
		return NbBundle.getMessage(MouseSelectCurveAction.class, "MouseSelectCurveAction.getName");
	}
	
	@Override
	public String getTipName() {
		return NbBundle.getMessage(MouseSelectCurveAction.class, "MouseSelectCurveAction.getTipName");
	}
	
	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_S;
	}
	
	@Override
	public void execute(ActionEvent e) throws BaseException {
		// Execute only copies the state; it does no toggling itself, so isToggle() is expected to
		// already hold the new state when this runs.
		if (this.controller instanceof BaseLogPlotCanvas) {
			BaseLogPlotCanvas baseLogPlotCanvas = (BaseLogPlotCanvas) this.controller;
			baseLogPlotCanvas.getModel().setMouseSelectCurve(isToggle());
		}
	}
}
