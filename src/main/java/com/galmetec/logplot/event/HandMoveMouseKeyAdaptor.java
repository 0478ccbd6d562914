/*
 * Pans a BaseView by dragging with a hand cursor, shifting the view position opposite to the
 * pointer on the axes enabled by leftRight and upDown. mousePressed clears lastPoint, so the first
 * drag event after a press only records the point the shift is measured from. The view field is
 * reset from each event's source, and the cursor switches to a closed hand on press and an open
 * hand on move or release.
 */
package com.galmetec.logplot.event;

import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.MouseKeyAdaptor;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import org.openide.util.ImageUtilities;

/**
 * 手的拖动
 */
public class HandMoveMouseKeyAdaptor extends MouseKeyAdaptor {

    /**
     * Point the drag shift is measured from; null from a press until the first drag event.
     */
    private Point lastPoint;
    private boolean leftRight = false;
    /**
     * With the no-argument constructor only vertical panning is enabled.
     */
    private boolean upDown = true;

    public HandMoveMouseKeyAdaptor() {
        super(null);
        super.setUseTools(true);
        super.canAutoClear = false;
    }

    public HandMoveMouseKeyAdaptor(boolean leftRight, boolean upDown) {
        this();
        this.leftRight = leftRight;
        this.upDown = upDown;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (lastPoint == null) {
            lastPoint = e.getPoint();
            return;
        }
        Point point = e.getPoint();
        view = (BaseView) e.getSource();
        Point viewPosition = view.getViewPosition();
        //根据是否可以向下和向左移动分别进行处理
        if (leftRight) {
            // The shift is lastPoint minus the current point; dragging from x=100 to x=60 adds 40
            // to the view's x, and the result is then clamped so it is never below 0.
            viewPosition.x += (lastPoint.x - point.x);
            //不能够向右移动到不可见区域
            if (viewPosition.x < 0) {
                viewPosition.x = 0;
            }
        }
        if (upDown) {
            viewPosition.y += (lastPoint.y - point.y);
            //不能向下移动到不可见区域
            if (viewPosition.y < 0) {
                viewPosition.y = 0;
            }
        }
        view.setViewPosition(viewPosition);
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        view = (BaseView) e.getSource();
        view.setCursor(moveCursor());
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // A later press clears this again, so the stored point only matters if dragging continues
        // without a new press.
        lastPoint = e.getPoint();
        view = (BaseView) e.getSource();
        view.setCursor(moveCursor());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        lastPoint = null;
        view = (BaseView) e.getSource();
        view.setCursor(dragCursor());
    }

    /**
     * 手掌静止状态
     */
    public Cursor moveCursor() {
        // Each call loads the image and builds a new cursor; the pointer position maps to pixel
        // (15, 15) of the image.
        Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/openhand32.png");
        return Toolkit.getDefaultToolkit().createCustomCursor(image,
                new Point(15, 15), "OpenHand");
    }

    /**
     * 手掌拖动时的状态
     */
    public Cursor dragCursor() {
        Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/closehand32.png");
        return Toolkit.getDefaultToolkit().createCustomCursor(image,
                new Point(15, 15), "CloseHand");
    }
}
