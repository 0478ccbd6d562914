/*
 * Feeds rows picked from a well's data table into the canvas's mouse-selection workflow instead of
 * drawing masks. execute opens the same Table2GlassMaskDialog as the mask action, and on OK stores
 * the chosen MaskItem list in the MouseSelectionInfoManager before asking it to build the curve
 * category dialog for the well. Only when that returns true does it turn off pick-value mode and
 * open the selection info dialog.
 */
package com.galmetec.logplot.action.table2glassmask;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ReadTableName;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

public class TableSelectionAction extends BaseAction {

	public TableSelectionAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon(
				"com/galmetec/logFrame/icons/mouseSelectCurve.png", true);
	}

	@Override
	public String getName() {
		return org.openide.util.NbBundle.getMessage(
				TableSelectionAction.class,
				"TableSelectionAction.getName");
	}

	@Override
	public String getTipName() {
		return org.openide.util.NbBundle.getMessage(
				TableSelectionAction.class, "TableSelectionAction.getName");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_C;
	}

	@Override
	public boolean isEnabled() {
		return super.isEnabled();
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// Returns without opening a dialog when no shape is current or the shape has no well.
		BaseShape currentShape = controller.getCurrentShape();

		if (currentShape == null || currentShape.getWell() == null) {
			return;
		}
		// A shape implementing ReadTableName fixes the table, and otherwise the empty name lets
		// the user choose one.
		String tableName = "";
		if (currentShape instanceof ReadTableName) {
			ReadTableName table = (ReadTableName) currentShape;
			tableName = table.getTableName();
		}
		PlotWell well = currentShape.getWell();

		Table2GlassMaskDialog dlg = new Table2GlassMaskDialog(WindowManager
				.getDefault().getMainWindow(), controller, tableName, true);

		dlg.setLocationRelativeTo(controller);
		dlg.setVisible(true);
		if (dlg.getOptionType() == JOptionPane.OK_OPTION) {
			ArrayList<MaskItem> selDatas = dlg.getSelDatas();
			BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
			MouseSelectionInfoManager mouseSelectionInfoManager = canvas
					.getMouseSelectionInfoManager();
			// Items are stored before the category dialog is built, so the manager already holds
			// them when it runs.
			mouseSelectionInfoManager.setMaskItems(selDatas);

			// A false result ends the action and leaves pick-value mode and the info dialog
			// untouched.
			if (!mouseSelectionInfoManager.createCurveCategoryDialog(well)) {
				return;
			}

			mouseSelectionInfoManager.setMouseSelectionPickValue(false);
			mouseSelectionInfoManager.createMouseSelectionInfoDialog();
		}

	}
}
