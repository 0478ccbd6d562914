/*
 * Builds an lgPolyline from clicked points, drawing only the edge from the last fixed vertex to
 * the pointer as an XOR rubber line. Points are kept in screen pixels in _xPts/_yPts with count
 * _nPts, and the last slot floats with the pointer until a press fixes it. Fixed edges stay on
 * screen because their rubber line is not erased once ptFirst moves on. Enter, Space or Accept, or
 * a right-button release, converts the points to model space in finished and returns the canvas to
 * its default tool; Escape drops them.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgPolyline;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * 连续直线工具
 */
public class lgPolylineTool extends BaseTool {

    private Cursor cursor;
    public int _nPts = 0;
    public int[] _xPts = new int[10];
    public int[] _yPts = new int[10];

    public lgPolylineTool(Class<? extends BaseShape> clazz) {
        super(clazz);
        cursor = Utilities.PenCursor();
    }

    /**
     * Appends ptCur and grows both arrays to _nPts + 10 slots when full.
     */
    public void add() {
        if (_nPts >= _xPts.length) {
            int[] xx = new int[_nPts + 10];
            System.arraycopy(_xPts, 0, xx, 0, _xPts.length);
            _xPts = xx;
            int[] yy = new int[_nPts + 10];
            System.arraycopy(_yPts, 0, yy, 0, _yPts.length);
            _yPts = yy;
        }
        _xPts[_nPts] = ptCur.x;
        _yPts[_nPts] = ptCur.y;
        _nPts++;
    }

    public void backspace(BaseView view) {
        // Needs three slots. The whole polyline is drawn once in XOR to erase it, the last fixed
        // vertex is dropped, ptFirst moves back and the floating slot takes the cursor, then the
        // shorter polyline is drawn again. For example, A,B,C,cursor becomes A,B,cursor with
        // ptFirst at B.
        if (_nPts < 3) {
            return;
        }
        // 异或擦除当前折线，去掉最后一点后重画
        Graphics2D g2 = DrawSupport.getXorGraphics2D(view);
        g2.setColor(Color.BLACK);
        g2.setStroke(AppConstants._rubberStroke);
        g2.setXORMode(Color.WHITE);
        drawPoly(g2);

        _nPts--;

        ptFirst.x = _xPts[_nPts - 2];
        ptFirst.y = _yPts[_nPts - 2];
        _xPts[_nPts - 1] = ptCur.x;
        _yPts[_nPts - 1] = ptCur.y;

        drawPoly(g2);
        g2.dispose();
        g2 = null;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (_nPts == 0) {
        }
        BaseView view = (BaseView) e.getSource();
        switch (e.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
                backspace(view);
                break;
            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_ACCEPT:
                // Adding ptCur duplicates the floating point, and finished leaves out the last
                // slot, so the point under the pointer becomes the final vertex. For example, A,B
                // plus cursor C becomes A,B,C,C, and the line is A,B,C.
                add();
                finished(view);
                view.getModel().getPlotCanvas().setDefaultMouseKeyTool();
                break;
            case KeyEvent.VK_ESCAPE:
                view.getModel().getPlotCanvas().update(false, false);
                started();
                break;
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        ptCur = e.getPoint();
        // The first press adds an anchor plus a floating slot. Later presses leave the previous
        // rubber line on screen as the drawn edge.
        if (_nPts == 0) {
            add();
        }
        ptFirst = new Point(ptCur);
        add();
        // 画橡皮线
        DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            // Together with the slot that finished leaves out, this drops the last two slots. For
            // example, with A and B clicked and a right press at D also passing through
            // mousePressed, slots A,B,D,D give a line through A and B.
            _nPts--;
            BaseView view = (BaseView) e.getSource();
            finished(view);
            view.getModel().getPlotCanvas().setDefaultMouseKeyTool();
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // 修改光标
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);

        // Only the current edge is erased and redrawn; fixed edges are left alone.
        if (_nPts > 0) {
            DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
            ptCur = e.getPoint();
            _xPts[_nPts - 1] = ptCur.x;
            _yPts[_nPts - 1] = ptCur.y;
            DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    private void drawPoly(Graphics2D g2) {
        // Draws _nPts - 1 segments between neighbouring slots, including the one to the floating
        // slot.
        for (int i = 0; i < _nPts - 1; i++) {
            g2.drawLine(_xPts[i], _yPts[i], _xPts[i + 1], _yPts[i + 1]);
        }
    }

    protected void finished(BaseView view) {

        // Needs more than two slots. The shape takes only the first _nPts - 1 of them, so the last
        // slot is never part of it, and each point goes through DP2MP.
        if (_nPts > 2) {
            lgPolyline shape = new lgPolyline();
            view.getModel().getPlotCanvas().addShape(shape);
            lgPoint pt = new lgPoint();
            shape.setNPts(_nPts - 1);
            shape.setXPts(new double[shape.getNPts()]);
            shape.setYPts(new double[shape.getNPts()]);
            for (int i = 0; i < shape.getNPts(); i++) {
                pt.x = _xPts[i];
                pt.y = _yPts[i];
                lgPoint s_pt = view.DP2MP(pt);
                shape.getXPts()[i] = s_pt.x;
                shape.getYPts()[i] = s_pt.y;
            }

            shape.updateBoundingBox();

            view.getModel().getPlotCanvas().update(true, false);

        } else {
            view.getModel().getPlotCanvas().update(false, false);
        }
        // The count resets whether or not a shape was made.
        started();

    }

    protected void started() {
        _nPts = 0;
    }

}
