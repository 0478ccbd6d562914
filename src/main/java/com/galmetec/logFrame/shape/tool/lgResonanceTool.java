/*
 * Drags a rectangle like the other shape tools but fills it with an OilGasSymbol that is set up
 * through a SymbolDialog. The release turns the dragged area into a snapped model rectangle, sets
 * it on a symbol bound to the model's main layer and shows the dialog. The symbol is added to the
 * canvas only when the dialog reports option 0. The dialog is disposed in either case, and the
 * tool exits afterwards.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.OilGasSymbol;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import org.openide.windows.WindowManager;

public class lgResonanceTool extends BaseTool {

	private Cursor cursor = Utilities.PenCursor();

	public lgResonanceTool(Class<? extends BaseShape> clazz) {
		super(clazz);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		ptCur = ptLast = ptFirst = getModelRoundPoint(e);
		BaseView canvas = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(canvas, rubber);
		rubber = null;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (ptFirst == null)
			return;
		BaseView canvas = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(canvas, rubber);
		ptLast = ptCur = getModelRoundPoint(e);
		rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
		BaseModel model = canvas.getModel();

		// Both sides must exceed 2.5, so a 2 by 10 drag opens no dialog.
		if (rubber.width > 2.5 && rubber.height > 2.5) {
			OilGasSymbol symbol = new OilGasSymbol();
			// Set before the dialog opens, while the symbol is not yet on the canvas.
			symbol.setLayer(model.getMainLayer());
			lgRect lgR = canvas.DP2MP(rubber);
			lgR = new lgRect(model.adjustX(lgR.x), model.adjustY(lgR.y), model.adjustX(lgR.x + lgR.width),
					model.adjustY(lgR.y + lgR.height));
			symbol.setRect(lgR);
			// getOptionType is read right after setVisible(true), so the result depends on
			// setVisible returning only after the user has closed the dialog.
			SymbolDialog dialog = new SymbolDialog(WindowManager.getDefault().getMainWindow(), symbol, true);
			dialog.setVisible(true);
			// 0 means the dialog was confirmed
			if (dialog.getOptionType() == 0) {
				model.getPlotCanvas().addShape( symbol);
				rubber = null;
				model.getPlotCanvas().update(true, false);
			}
			// Runs for both confirm and cancel; a cancelled symbol is simply dropped.
			dialog.dispose();
		} else
			model.getPlotCanvas().update(false, false);
		this.exit(model.getPlotCanvas());
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// A drag that arrives with no start point begins the rectangle at the current point.
		if (ptFirst == null) {
			mousePressed(e);
			return;
		}
		BaseView canvas = (BaseView) e.getSource();
		lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(canvas, rubber);
		ptCur = getModelRoundPoint(e);
		rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
		DrawSupport.drawXOR(canvas, rubber);
		rubber = null;
	}

	// Tracking cursor
	@Override
	public void mouseMoved(MouseEvent e) {
		BaseView canvas = (BaseView) e.getSource();
		canvas.setCursor(cursor);
	}
}
