/*
 * Opens a cross plot of several curves. It is enabled only when every selected curve head shares
 * one data path index. Execute asks the canvas for analysis code 2 with no names.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurveHead;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 打开多条曲线的交会图
 */
public class OpenMultiCrossPlotAction  extends BaseAction{
	
	public OpenMultiCrossPlotAction(BasePlotCanvas controller) {
		super(controller);
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/multiCross16.png", true);
	}
	
	@Override
	public String getName() {
		return NbBundle.getMessage(OpenMultiCrossPlotAction.class, "OpenMultiCrossPlotAction.getName");
	}
	
	@Override
	public String getTipName() {
		return NbBundle.getMessage(OpenMultiCrossPlotAction.class, "OpenMultiCrossPlotAction.getTipName");
	}
	
	@Override
	public Integer getMnemonic() {
		return 0;
	}
	
	@Override
	public void updateEnable() {
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		ArrayList<BaseCurveHead> curveHeads = canvas.getSelectedCurveHeads();
		// The set collapses duplicate indices. For example, heads with indices 0, 0, 0 give size 1
		// and enable the action, while 0 and 1 give size 2 and disable it.
		Set indexs = new HashSet();
		for (int i = 0; i < curveHeads.size(); i++) {
			indexs.add(curveHeads.get(i).getDataPathIndex());
		}
		// With nothing selected the set is empty, so the action is disabled.
		setEnabled(indexs.size() == 1);
	}
	
	@Override
	public void execute(ActionEvent e) {
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		canvas.dataAnalysisAction(2, null);
	}
	
}
