/*
 * Opens a magnifier on the depth at the vertical centre of the visible plot. On a log plot canvas,
 * execute turns the scroll position into a model point, shifts it down half the visible height,
 * and converts that to a depth. It then installs a PressedLineTool as the current tool and
 * refreshes the canvas. Finally it opens a MagnifyCurveDialog at that depth, gives the tool the
 * same depth, and registers the dialog with the canvas before showing it.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.PressedLineTool;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.components.MagnifyCurveDialog;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class MagnifyCurveAction  extends BaseAction{
	/**
	 * Holds the dialog from the most recent execute; each run replaces it with a new one.
	 */
	private MagnifyCurveDialog dialog;
	
	public MagnifyCurveAction(BasePlotCanvas controller) {
		super(controller);
	}
	
	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/magnifyCurve24.png", true);
	}
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/magnifyCurve24.png", true);
	}
	
	@Override
	public String getName() {
		return NbBundle.getMessage(MagnifyCurveAction.class, "MagnifyCurveAction.getName");
	}
	
	@Override
	public String getTipName() {
		return NbBundle.getMessage(MagnifyCurveAction.class, "MagnifyCurveAction.getTipName");
	}
	
	@Override
	public Integer getMnemonic() {
		return -1;
	}
	
	@Override
	public void execute(ActionEvent e) throws BaseException {
		if (controller instanceof BaseLogPlotCanvas) {
			BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
			canvas.setExtractionDepth(true);
			
			// The scroll value fills both coordinates, but only the y of the converted point is
			// used afterwards.
			int value = canvas.getMainPlot().getVerticalScrollBar().getValue();
			lgPoint modelPoint = canvas.getMainView().DP2MP(new lgPoint(value, value));
			// The visible height is halved in pixels with integer division before conversion to
			// millimetres, so an odd height such as 401 counts as 200.
			modelPoint.y += Utilities.pixels2MM(canvas.getMainView().getVisibleRect().height / 2);

			double depth = canvas.getCurrentPlotWell().Y2D(modelPoint.y);

			PressedLineTool pressedLineTool = new PressedLineTool(canvas.getMainView());
			canvas.getTools().setCurTool(pressedLineTool);
			canvas.update(false, false);

			// The tool and the dialog both get the same depth, so the line and the magnified view
			// start aligned.
			dialog = new MagnifyCurveDialog(false, canvas, depth);
			pressedLineTool.setDepth(depth);
			canvas.addDisposedDialog(dialog);
			dialog.setVisible(true);
		}
	}
}
