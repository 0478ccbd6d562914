/*
 * Opens the track and curve editing dialog for the current canvas. The action only works when the
 * controller is a BaseLogPlotCanvas; for any other BasePlotCanvas, execute does nothing and
 * reports no error. A new dialog is created on every run. The action supplies only a small icon
 * and returns -1 as its mnemonic, unlike the 0 used by other actions here.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.components.visibleoptiontreetable.TrackAndCurveEditDialog;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class TrackAndCurveEditAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	public TrackAndCurveEditAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/eye16.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(TrackAndCurveEditAction.class,
				"TrackAndCurveEditAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(TrackAndCurveEditAction.class,
				"TrackAndCurveEditAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return -1;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The type check guards the cast on the next line, so other canvas types never reach the
		// dialog constructor.
		if (controller instanceof BaseLogPlotCanvas) {
            final BaseLogPlotCanvas plotCanvas=(BaseLogPlotCanvas)controller;
            // A new dialog is built on each run rather than reused, always wrapping the same
            // canvas that owns this action.
            TrackAndCurveEditDialog dialog = new TrackAndCurveEditDialog(
                plotCanvas, true);

			// If the dialog is modal, Swing blocks here until it is closed, and execute returns
			// only afterwards.
			dialog.setVisible(true);
		}
	}
}
