/*
 * Lets the user drag out a rectangle and turns it into a new lgLabel on the plot canvas.
 * mousePressed records the start corner, mouseDragged keeps an XOR rubber rectangle in step with
 * the pointer, and mouseReleased erases it, sizes and places the label, repaints and exits the
 * tool. The inherited points ptFirst, ptCur and ptLast carry the drag between these calls. Each
 * XOR draw has to be repeated at the same corners to erase it.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * 标注工具
 */
public class lgLabelTool extends BaseTool {

    /**
     * Pen cursor that mouseMoved puts on the view each time the pointer moves.
     */
    private Cursor cursor;

    public lgLabelTool(Class<? extends BaseShape> clazz) {
        super(clazz);
        cursor = Utilities.PenCursor();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // All three points start at the pressed spot, so the first rubber rectangle has zero size
        // and the next drag can erase it using the same corners.
        ptCur = getModelRoundPoint(e);
        ptLast = ptCur;
        ptFirst = ptCur;
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (ptFirst == null) {
            return;
        }
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        // Erases the last rubber rectangle before the release point overwrites ptCur.
        DrawSupport.drawXOR(view, rubber);
        ptLast = ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
        // 获取图形画布
        BaseModel baseModel = view.getModel();
        lgLabel shape = new lgLabel();
        // The label is added to the canvas before its rectangle is set; both branches below then
        // size it.
        baseModel.getPlotCanvas().addShape(shape);
        lgRect s_rect = view.DP2MP(rubber);
        lgRect rect = new lgRect(baseModel.adjustX(s_rect.x), baseModel.adjustY(s_rect.y),
                baseModel.adjustX(s_rect.x + s_rect.width), baseModel.adjustY(s_rect.y + s_rect.height));
        // A drag larger than 2.5 in both width and height sets the box and a text size equal to
        // its bounding-box height. A smaller drag counts as a click, so the else branch keeps the
        // rubber origin and uses a square sized to the label's own text size. For example, a 2 by
        // 40 drag takes the else branch.
        if (rubber.width > 2.5 && rubber.height > 2.5) {
            shape.setRect(rect);
            shape.setTextSize(shape.getBoundingBox().height);
        } else {
            rubber.height = shape.getTextSize();
            rubber.width = shape.getTextSize();
            s_rect = view.DP2MP(rubber);
            rect = new lgRect(baseModel.adjustX(s_rect.x), baseModel.adjustY(s_rect.y),
                    baseModel.adjustX(s_rect.x + s_rect.width), baseModel.adjustY(s_rect.y + s_rect.height));
            shape.setRect(rect);
        }
        // 刷新
        baseModel.getPlotCanvas().update(true, false);
        exit(baseModel.getPlotCanvas());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // A drag with no recorded start is handled as a press.
        if (ptFirst == null) {
            mousePressed(e);
            return;
        }
        BaseView view = (BaseView) e.getSource();
        lgRect rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        // Erase the old rubber at the previous corner, move ptCur, then draw the new rubber.
        DrawSupport.drawXOR(view, rubber);
        ptCur = getModelRoundPoint(e);
        rubber = new lgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        DrawSupport.drawXOR(view, rubber);
        rubber = null;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // 修改光标
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);
    }

}
