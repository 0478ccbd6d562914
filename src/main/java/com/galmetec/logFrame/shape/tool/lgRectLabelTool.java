/*
 * Lets the user drag out a rectangle on a BaseView and, on release, turns it into a new
 * lgRectLabel. A press stores the start point in the ptFirst, ptLast and ptCur fields from
 * BaseTool and XOR-draws a rubber rectangle. Each drag XOR-draws the previous rectangle again
 * before drawing the new one. The release draws the last one once more, converts the final
 * rectangle with DP2MP, snaps its corners with the model's adjustX/adjustY, places the label and
 * exits the tool.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgRectLabel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

public class lgRectLabelTool extends BaseTool {

    private Cursor cursor = Utilities.PenCursor();

    public lgRectLabelTool(Class<? extends BaseShape> clazz) {
        super(clazz);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // One point fills all three fields, so the first rubber rectangle has zero width and
        // height.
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
        // Both sides must exceed 2.5, so a 2 by 10 drag creates no label and only refreshes the
        // canvas.
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            lgRectLabel newShape = new lgRectLabel();
            model.getPlotCanvas().addShape(newShape);
            lgRect lgR = canvas.DP2MP(rubber);
            // The two opposite corners are snapped separately, so width and height come from the
            // adjusted corners rather than from the raw size.
            lgR = new lgRect(model.adjustX(lgR.x), model.adjustY(lgR.y), model.adjustX(lgR.x + lgR.width),
                    model.adjustY(lgR.y + lgR.height));
            newShape.setRect(lgR);
            // The anchor goes to the bounding box origin minus 20 in x and minus 5 in y.
            newShape.getAnchor().x = newShape.getBoundingBox().x - 20;
            newShape.getAnchor().y = newShape.getBoundingBox().y - 5;
            rubber = null;
            // Runs after the anchor is moved, so it sees the final rect and anchor values.
            newShape.updateBoundingBox();
            model.getPlotCanvas().update(true, false);
        } else
            model.getPlotCanvas().update(false, false);
        this.exit(model.getPlotCanvas());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag with no recorded start point starts the rectangle at the current point instead.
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
