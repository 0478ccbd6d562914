/*
 * Draws a straight lgLine from the press point to the release point and shows an XOR rubber line
 * while dragging. mouseDragged erases the old rubber line before drawing the new one.
 * mouseReleased erases the last rubber line, creates a line only for a real drag, and always exits
 * the tool.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgLine;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/**
 * 直线工具
 */
public class lgLineTool extends BaseTool {


    private Cursor cursor;

    public lgLineTool(Class<? extends BaseShape> clazz) {
        super(clazz);
        cursor = Utilities.PenCursor();
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ptCur = getModelRoundPoint(e);
        ptLast = ptCur;
        // All three points start equal, so the first rubber line is a dot that the next XOR draw
        // removes.
        ptFirst = ptCur;
        BaseView view = (BaseView) e.getSource();
        DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (ptFirst == null) {
            return;
        }
        BaseView view = (BaseView) e.getSource();
        DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        ptLast = ptCur = getModelRoundPoint(e);
        // 获取图形画布
        BaseModel baseModel = view.getModel();
        // A line is made only if the pointer moved more than 2.5 on either axis. For example, a
        // press at (10,10) with a release at (11,12) makes none, while a release at (14,10) makes
        // one because dx is 4. With no line there is no repaint, since the XOR erase above already
        // cleared the rubber.
        if (Math.abs(ptFirst.x - ptLast.x) > 2.5 || Math.abs(ptFirst.y - ptLast.y) > 2.5) {
            lgLine shape = new lgLine();
            baseModel.getPlotCanvas().addShape(shape);
            // Both ends go through DP2MP and then adjustX/adjustY after the shape is on the
            // canvas.
            lgPoint s_begin = view.DP2MP(ptFirst);
            lgPoint s_end = view.DP2MP(ptLast);
            // 调整坐标
            shape.setBeginPoint(new lgPoint(baseModel.adjustX(s_begin.x), baseModel.adjustY(s_begin.y)));
            shape.setEndPoint(new lgPoint(baseModel.adjustX(s_end.x), baseModel.adjustY(s_end.y)));

            // 刷新
            baseModel.getPlotCanvas().update(true, false);
        }
        exit(baseModel.getPlotCanvas());
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (ptFirst == null) {
            mousePressed(e);
            return;
        }
        BaseView view = (BaseView) e.getSource();
        DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        ptCur = getModelRoundPoint(e);
        DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // 修改光标
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);
    }

}
