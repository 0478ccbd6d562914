/*
 * Opens a histogram for the selected curves. It is enabled once at least one curve head is
 * selected, and execute asks the log plot canvas for analysis code 3 with no names.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class OpenHistogramAction extends BaseAction{
	
	public OpenHistogramAction(BasePlotCanvas controller) {
		super(controller);
	}
	
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/histogram16.png", true);
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/histogram16.png", true);
	}
	
	@Override
	public String getName() {
		return NbBundle.getMessage(OpenHistogramAction.class, "OpenHistogramAction.getName");
	}
	
	@Override
	public String getTipName() {
		return NbBundle.getMessage(OpenHistogramAction.class, "OpenHistogramAction.getTipName");
	}
	
	@Override
	public Integer getMnemonic() {
		// Returns null where the sibling actions return 0 or -1.
		return null;
	}
	
	@Override
	public void updateEnable() {
		// The controller is cast without a check, so this assumes a log plot canvas.
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		// Enabled once one or more curve heads are selected.
		setEnabled((canvas.getSelectedCurveHeads().size() >= 1));
	}
	
	@Override
	public void execute(ActionEvent e) {
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		canvas.dataAnalysisAction(3, null);
	}
	
}
