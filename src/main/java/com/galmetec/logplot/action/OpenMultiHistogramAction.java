/*
 * Opens a multi-curve histogram. It is enabled only when more than one curve head is selected, and
 * execute asks the log plot canvas for analysis code 4 with no names.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class OpenMultiHistogramAction extends BaseAction{
	
	public OpenMultiHistogramAction(BasePlotCanvas controller) {
		super(controller);
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/multiHistogram16.png", true);
	}
	
	@Override
	public String getName() {
		return NbBundle.getMessage(OpenMultiHistogramAction.class, "OpenMultiHistogramAction.getName");
	}
	
	@Override
	public String getTipName() {
		return NbBundle.getMessage(OpenMultiHistogramAction.class, "OpenMultiHistogramAction.getTipName");
	}
	
	@Override
	public Integer getMnemonic() {
		return 0;
	}
	
	@Override
	public void updateEnable() {
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		// Needs at least two selected heads, where the single histogram needs only one.
		setEnabled(canvas.getSelectedCurveHeads().size() > 1);
	}
	
	@Override
	public void execute(ActionEvent e) {
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		canvas.dataAnalysisAction(4, null);
	}
	
}
