/*
 * Turns rows picked from a well's data table into glass mask shapes drawn on that well. execute
 * takes the current shape's well and, when the shape implements ReadTableName, its table name,
 * then opens Table2GlassMaskDialog modally. After OK, the chosen MaskItem list goes to the
 * canvas's MouseSelectionInfoManager, and a GlassMaskShape is created for each interval that
 * overlaps the well's drawing depth range.
 */
package com.galmetec.logplot.action.table2glassmask;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ReadTableName;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.tool.PlotMaskTool;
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

public class Table2GlassMaskAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	private PlotMaskTool maskTool;

	public Table2GlassMaskAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon(
				"com/galmetec/logFrame/icons/maskFromTable16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon(
				"com/galmetec/logFrame/icons/createMaskArea24.png", true);
	}

	@Override
	public String getName() {
		return org.openide.util.NbBundle.getMessage(
				Table2GlassMaskAction.class, "Table2GlassMaskAction.getName");
	}

	@Override
	public String getTipName() {
		return org.openide.util.NbBundle.getMessage(
				Table2GlassMaskAction.class, "Table2GlassMaskAction.getName");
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
		// Nothing happens without a current shape that belongs to a well, since the dialog and the
		// depth filter both need that well.
		BaseShape currentShape = controller.getCurrentShape();

		if (currentShape == null || currentShape.getWell() == null) {
			return;
		}
		// An empty name leaves the dialog's table combo box enabled so the user picks the table.
		String tableName = "";
		if (currentShape instanceof ReadTableName) {
			ReadTableName table = (ReadTableName) currentShape;
			tableName = table.getTableName();
		}
		PlotWell well = currentShape.getWell();

		Table2GlassMaskDialog dlg = new Table2GlassMaskDialog(WindowManager
				.getDefault().getMainWindow(), controller, tableName, true);

		dlg.setLocationRelativeTo(controller);
		// The dialog is modal, so this blocks until OK, Cancel or a window close hides it.
		dlg.setVisible(true);
		// A window close leaves the option at -1, so only the OK button leads to mask creation.
		if (dlg.getOptionType() == JOptionPane.OK_OPTION) {
			ArrayList<MaskItem> selDatas = dlg.getSelDatas();
			// Assumes the controller is a BaseLogPlotCanvas; any other type throws
			// ClassCastException here.
			BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
			MouseSelectionInfoManager mouseSelectionInfoManager = canvas
					.getMouseSelectionInfoManager();
			// The manager gets every confirmed item, including those the loop skips for depth.
			mouseSelectionInfoManager.setMaskItems(selDatas);
			for (int i = 0; i < selDatas.size(); i++) {
				MaskItem item = selDatas.get(i);
				// skip intervals outside the well's drawing depth range
				if (item.getEndep() < well.getDrawingSdep()
						|| item.getStdep() > well.getDrawingEdep()) {
					continue;
				}
				// Reached only for overlapping intervals; e.g. with a drawing range of 1000 to
				// 1500, an item from 1480 to 1600 is drawn, while 1510 to 1600 was skipped.
				GlassMaskShape glassMaskShape = new GlassMaskShape();
				glassMaskShape.setUserObject(item);
				glassMaskShape.createShape(well, item.getStdep(),
						item.getEndep());
			}
		}
	}
}
