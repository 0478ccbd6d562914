/*
 * Builds an lgPolygon from clicked points and shows it as an XOR rubber shape while it grows.
 * Vertices are kept in screen pixels in _xPts/_yPts with count _nPts. The last slot is a floating
 * vertex that mouseMoved keeps on the pointer, and each press fixes it and opens a new one. The
 * outline is drawn as one line while there are fewer than three slots and as a polygon after that;
 * every redraw first repeats the previous XOR draw to erase it. Space, Enter or Accept, or a
 * right-button release, ends the shape through finished, which converts the pixels to model
 * points.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgPolygon;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * 多边形工具
 */
public class lgPolygonTool extends BaseTool {

    private Cursor cursor;
    /**
     * Number of used slots, counting the floating vertex.
     */
    public int _nPts = 0;
    public int[] _xPts = new int[10];
    public int[] _yPts = new int[10];

    public lgPolygonTool(Class<? extends BaseShape> clazz) {
        super(clazz);
        cursor = Utilities.PenCursor();
    }

    /**
     * Appends ptCur and grows both arrays to _nPts + 10 slots when full; for example, the eleventh
     * point grows them from 10 to 20.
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

    @Override
    public void keyPressed(KeyEvent e) {
        BaseView view = (BaseView) e.getSource();
        if (_nPts == 0) {
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_BACK_SPACE:
                backspace(view);
                break;

            case KeyEvent.VK_SPACE:
            case KeyEvent.VK_ENTER:
            case KeyEvent.VK_ACCEPT:
                finished(view);
                break;

            case KeyEvent.VK_ESCAPE:
                // Escape repaints without a shape and clears the points, but the tool stays
                // active.
                view.getModel().getPlotCanvas().update(false, false);
                started();
                break;

        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        ptCur = e.getPoint();
        // The first press adds the point twice, as a fixed anchor and a floating slot. Later
        // presses erase the old rubber outline instead.
        if (_nPts == 0) {
            add();
        } else if (_nPts < 3) {
            DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        } else {
            DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
        }
        ptFirst = new Point(ptCur);
        // Appending the pressed point opens a new floating slot on top of it, so moving the
        // pointer stretches a new edge from here.
        add();
        if (_nPts < 3) {
            DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        } else {
            DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // 修改光标
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);

        // With no points yet there is nothing to erase or redraw.
        if (_nPts > 0) {
            if (_nPts < 3) {
                DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
            } else {
                DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
            }
            ptCur = e.getPoint();
            // Only the floating slot follows the pointer.
            _xPts[_nPts - 1] = ptCur.x;
            _yPts[_nPts - 1] = ptCur.y;
            if (_nPts < 3) {
                DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
            } else {
                DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
            }
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        mouseMoved(e);
    }

    /**
     * This tool does nothing with wheel events.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public void backspace(BaseView view) {
        // Needs at least three slots. For example, slots A,B,C,cursor become A,B,cursor, and
        // ptFirst moves back to B, which is now the last fixed vertex.
        if (_nPts < 3) {
            return;
        }
        // 取消最后的线
        DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
        _nPts--;

        ptFirst.x = _xPts[_nPts - 2];
        ptFirst.y = _yPts[_nPts - 2];
        _xPts[_nPts - 1] = ptCur.x;
        _yPts[_nPts - 1] = ptCur.y;
        if (_nPts < 3) {
            DrawSupport.drawLineXOR(view, ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
        } else {
            DrawSupport.drawPolygonXOR(view, _xPts, _yPts, _nPts);
        }

    }

    protected void finished(BaseView view) {

        // Needs more than two slots, and all of them become vertices, the floating one included,
        // after DP2MP turns each pixel point into a model point. The shape is added first, then
        // filled, then its bounding box is refreshed before the repaint.
        if (_nPts > 2) {
            lgPolygon shape = new lgPolygon();
            view.getModel().getPlotCanvas().addShape(shape);
            lgPoint pt = new lgPoint();
            shape.setNPts(_nPts);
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
        // The count resets whether or not a shape was made, so the next press starts a new
        // polygon.
        started();

    }

    protected void started() {
        _nPts = 0;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            BaseView view = (BaseView) e.getSource();
            // Dropping two slots leaves the last two out of the shape. For example, with A, B and
            // C clicked and the right press at D also passing through mousePressed, the slots are
            // A,B,C,D,D; five becomes three and the polygon is ABC.
            _nPts = _nPts - 2;
            finished(view);
            view.getModel().getPlotCanvas().setDefaultMouseKeyTool();
        }
    }

}
