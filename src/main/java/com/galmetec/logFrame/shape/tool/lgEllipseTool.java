/*
 * Draws an ellipse by dragging and adds it to the canvas as an lgEllipse. A press records the
 * start point and draws an XOR outline. Each drag redraws the previous outline to erase it, then
 * draws the new one. A release erases the outline and creates the shape only if the drag is large
 * enough, then exits the tool in every case, so each use makes at most one ellipse.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgEllipse;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

public class lgEllipseTool extends BaseTool {

    private Cursor cursor = Utilities.PenCursor();

    public lgEllipseTool(Class<? extends BaseShape> shapeClass) {
        super(shapeClass);
    }

    public void mousePressed(MouseEvent e) {
        // The press point, rounded by getModelRoundPoint, becomes the first, last and current
        // corner.
        Point ptStart = getModelRoundPoint(e);
        ptCur = ptStart;
        ptLast = ptCur;
        ptFirst = ptCur;
        BaseView bv = (BaseView) e.getSource();
        // Zero-sized at press time, so the first XOR outline is degenerate.
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        Ellipse2D.Double shape = new Ellipse2D.Double(rubber.x, rubber.y, rubber.width, rubber.height);
        DrawSupport.drawXOR(bv, shape);
        shape = null;
        rubber = null;
    }

    public void mouseReleased(MouseEvent e) {
        // A release with no recorded press does nothing.
        if (ptFirst == null) {
            return;
        }
        BaseView bv = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        Ellipse2D.Double shape = new Ellipse2D.Double(rubber.x, rubber.y, rubber.width, rubber.height);
        DrawSupport.drawXOR(bv, shape);
        shape = null;
        // The final corner is taken from the release point, not from the last drag.
        ptLast = ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        BaseModel gb = bv.getModel();
        // finalize ellipse
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            lgEllipse rc = new lgEllipse();
            // The ellipse is added before its rectangle is set.
            gb.getPlotCanvas().addShape(rc);

            lgRect rect = bv.DP2MP(rubber);
            // The view rectangle is converted to model coordinates and each edge is passed through
            // adjustX or adjustY.
            rc.setRect(new lgRect(gb.adjustX(rect.x), gb.adjustY(rect.y),
                    gb.adjustX(rect.x + rect.width), gb.adjustY(rect.y + rect.height)));
            gb.getPlotCanvas().update(true, false);
        }
        // Reached whether or not an ellipse was created.
        exit(gb.getPlotCanvas());
    }

    public void mouseDragged(MouseEvent e) {
        // A drag without a press starts the gesture here instead.
        if (ptFirst == null) {
            mousePressed(e);
            return;
        }
        BaseView bv = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        
        Ellipse2D.Double shape = new Ellipse2D.Double(rubber.x, rubber.y, rubber.width, rubber.height);
        DrawSupport.drawXOR(bv, shape);
        ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

        shape = new Ellipse2D.Double(rubber.x, rubber.y, rubber.width, rubber.height);
        DrawSupport.drawXOR(bv, shape);
        rubber = null;
        shape = null;
    }

    public void mouseMoved(MouseEvent e) {
        BaseView bv = (BaseView) e.getSource();
        // Shows the pen cursor whenever the pointer moves over the view.
        bv.setCursor(cursor);
    }
}
