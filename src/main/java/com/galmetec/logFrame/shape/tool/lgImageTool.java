/*
 * Draws a rectangle by dragging and, after confirmation in a symbol dialog, adds it to the canvas
 * as an lgImage. Press, drag and release manage an XOR rubber band: each drag draws the previous
 * band again to erase it and then draws the new one. On release a large enough rectangle becomes
 * an lgImage that is shown in SymbolDialog. The image is added only when the dialog returns OK,
 * and the tool exits after each attempt.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.logFrame.shape.annotate.lgImage;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class lgImageTool extends BaseTool {
    private Cursor cursor = Utilities.PenCursor();

    public lgImageTool(Class<? extends BaseShape> shapeClass) {
        super(shapeClass);
    }

    public void mousePressed(MouseEvent e) {
        // The press point, rounded by getModelRoundPoint, becomes the first, last and current
        // corner.
        Point ptStart = getModelRoundPoint(e);
        ptCur   = ptStart;
        ptLast  = ptCur;
        ptFirst = ptCur;

        // draw rubber
        BaseView bv = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        DrawSupport.drawXOR(bv, rubber);
        rubber = null;
    }

    public void mouseReleased(MouseEvent e) {
        // if not initialized properly, return
        if (ptFirst == null) {
            // A release with no recorded press does nothing.
            return;
        }
        // erase rubber
        BaseView bv = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        // Drawing the last band again in XOR mode erases it before the final corner is read.
        DrawSupport.drawXOR(bv, rubber);
        ptLast  = ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
        BaseModel gb = bv.getModel();
        // finalize rectangle
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            lgImage rc = new lgImage();
            // The layer is set here because the shape is not yet on the canvas while the dialog
            // edits it.
            rc.setLayer(gb.getMainLayer());

            lgRect mrc = bv.DP2MP(rubber);
            rc.setRect(new lgRect(gb.adjustX(mrc.x), gb.adjustY(mrc.y),
                                         gb.adjustX(mrc.x + mrc.width),
                                         gb.adjustY(mrc.y + mrc.height)));
            SymbolDialog dialog = new SymbolDialog(WindowManager.getDefault().getMainWindow(), rc, true);
            dialog.setVisible(true);
            // On any result other than OK the image is discarded and never added.
            if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
                gb.getPlotCanvas().addShape(rc);
                // The display name comes from the resource bundle and is set after the shape is
                // added.
                rc.setName(NbBundle.getMessage(lgImageTool.class, "lgImageTool.shape.Name"));
                gb.getPlotCanvas().update(true, false);
            }
            // The dialog is disposed whatever the user chose.
            dialog.dispose();
        } else {
            //this is not a drag!
            gb.getPlotCanvas().update(false, false);
        }
        // The tool exits whether or not an image was added.
        exit(gb.getPlotCanvas());
    }

    public void mouseDragged(MouseEvent e) {
        // erase old rubberband
        if (ptFirst == null) {
            // A drag without a press starts the gesture here instead.
            mousePressed(e);
            return;
        }

        BaseView bv = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        DrawSupport.drawXOR(bv, rubber);

        // draw new rubberband
        ptCur = getModelRoundPoint(e);

        rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(bv, rubber);
        rubber = null;
    }

    public void mouseMoved(MouseEvent e) {
        BaseView bv = (BaseView) e.getSource();
        // Shows the pen cursor whenever the pointer moves over the view.
        bv.setCursor(cursor);
    }
}
