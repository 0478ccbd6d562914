/*
 * Opens a cross plot for a fixed set of curve names. The names passed in at construction label the
 * menu entry as two or three axes, and the same names are handed to the canvas analysis call.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 打开交会图Action
 */
public class OpenCrossPlotAction extends BaseAction {
	
	/**
	 * Holds the varargs array as given, so changes the caller makes to that array show up here.
	 */
	private final String[] curveNames;
	
	public OpenCrossPlotAction(BaseLogPlotCanvas canvas, String... curveName) {
		super(canvas);
		this.curveNames = curveName;
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/crossplot16.png", true);
	}
	
	@Override
	public String getName() {
		// Example: names ("A","B") give "A（x label）-B（y label）", where each label is a localized
		// string. A third name adds a z part. Any other count gives an empty name.
		int size = curveNames.length;
		if (size == 2) {
			return String.format(
					"%s（" + NbBundle.getMessage(OpenCrossPlotAction.class, "OpenCrossPlotAction.getName.xAxis1") + "）-%s（"
							+ NbBundle.getMessage(OpenCrossPlotAction.class, "OpenCrossPlotAction.getName.yAxis1") + "）",
					curveNames[0], curveNames[1]);
		} else if (size == 3) {
			return String.format(
					"%s（" + NbBundle.getMessage(OpenCrossPlotAction.class, "OpenCrossPlotAction.getName.xAxis2") + "）-%s（"
							+ NbBundle.getMessage(OpenCrossPlotAction.class, "OpenCrossPlotAction.getName.yAxis2") + "）-%s（"
							+ NbBundle.getMessage(OpenCrossPlotAction.class, "OpenCrossPlotAction.getName.zAxis2") + "）",
					curveNames[0], curveNames[1], curveNames[2]);
		}
		return "";
	}
	
	@Override
	public String getTipName() {
		return getName();
	}
	
	@Override
	public Integer getMnemonic() {
		return 0;
	}
	
	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The constructor only accepts BaseLogPlotCanvas, which is what makes this cast hold.
		BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
		// Passes code 1 together with the names; the other analysis actions pass 2, 3 or 4 with
		// null.
		canvas.dataAnalysisAction(1, curveNames);
	}
	
}
