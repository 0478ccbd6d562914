/*
 * Lets the user drag a rectangle on a view and turns it into a new shape of the class given to the
 * constructor. A press records the start point and draws a rubber band in XOR mode. Each drag
 * erases the previous band and draws the new one. Release erases the band, converts the rectangle
 * to model coordinates, snaps it with the model's adjust methods, and then either opens an edit
 * dialog or adds the shape directly. The ptFirst, ptCur and ptLast fields carry the gesture
 * between these calls.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

public class GeneralShapeTool extends BaseTool {

	private Cursor cursor = Utilities.PenCursor();
	/**
	 * When true, the new shape reaches the canvas only if the dialog is closed with OK; when false
	 * it is added at once.
	 */
	private boolean showDialog = true;

	public GeneralShapeTool(final Class<? extends BaseShape> clazz) {
		super(clazz);
	}

	public GeneralShapeTool(final Class<? extends BaseShape> clazz, boolean showDialog) {
		super(clazz);
		this.showDialog = showDialog;
	}

	/**
	 * Builds the shape through the class's no-argument constructor and returns null if that fails.
	 */
	private BaseShape createShape() {
		Class<? extends BaseShape> clazz = getClazz();
		try {
			return clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException ex) {
			Debugging.printStackTrace(ex);
		}
		return null;
	}

	public void mousePressed(MouseEvent e) {
		ptCur = getModelRoundPoint(e);
		ptLast = ptCur;
		ptFirst = ptCur;

		BaseView view = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(view, rubber);
	}

	public void mouseReleased(MouseEvent e) {
		// A release with no recorded start point ends here without creating anything.
		if (ptFirst == null)
			return;
		ptLast = getModelRoundPoint(e);

		BaseView view = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

		// Drawing the same rectangle again in XOR mode erases it. The band last drawn is erased,
		// and the release point then gives the final rectangle.
		DrawSupport.drawXOR(view, rubber);
		ptCur = ptLast;
		rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);

		BaseModel baseModel = view.getModel();
		// Both sides must exceed 2.5 device units, so a plain click creates no shape; exit still
		// runs in either case.
		if (rubber.width > 2.5 && rubber.height > 2.5) {

			BaseShape shape = createShape();
			shape.setLayer(baseModel.getMainLayer());

			lgRect modelRect = view.DP2MP(rubber);
			// Each corner is snapped separately, so the far corner comes from x + width and y +
			// height of the converted rectangle.
			shape.setRect(new lgRect(baseModel.adjustX(modelRect.x), baseModel.adjustY(modelRect.y),
					baseModel.adjustX(modelRect.x + modelRect.width),
					baseModel.adjustY(modelRect.y + modelRect.height)));
			if (showDialog) {
				showDialog(shape);
			} else {
				baseModel.getPlotCanvas().addShape(shape);
			}
			// The canvas is updated even when the dialog was cancelled.
			baseModel.getPlotCanvas().update(true, false);
		}
		exit(baseModel.getPlotCanvas());
	}

	private void showDialog(BaseShape shape) {
		SymbolDialog dialog = new SymbolDialog(
				JOptionPane.getFrameForComponent(shape.getPlotCanvas()), shape, true);
		dialog.setVisible(true);
		if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
			shape.getPlotCanvas().addShape(shape);
		}
	}

	public void mouseDragged(MouseEvent e) {
		if (ptFirst == null) {
			// A drag that arrives with no start point is treated as the press, so the band starts
			// at the current point.
			mousePressed(e);
			return;
		}

		BaseView view = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		// The old band must be erased before ptCur moves; drawing the new one first would leave
		// stale XOR lines behind.
		DrawSupport.drawXOR(view, rubber);

		ptCur = getModelRoundPoint(e);
		rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(view, rubber);
	}

	public void mouseMoved(MouseEvent e) {
		BaseView view = (BaseView) e.getSource();
		view.setCursor(cursor);
	}

}
