package com.galmetec.logplot.components;

import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Transparent glass pane over the magnifier dialog. It marks the depth being looked at, the
 * middle of the magnified view, with a line across the view, and shows the cursor the magnifier's
 * tool sets on it. It has no mouse listeners, so mouse events reach the view below.
 */
public class LayeredPane extends JComponent {

    private static final long serialVersionUID = 1L;

    private static final BasicStroke LINE_STROKE = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[]{6f, 4f}, 0f);

    private final MagnifyCurveCanvas canvas;

    public LayeredPane(MagnifyCurveCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    protected void paintComponent(Graphics g) {
        BaseView view = canvas.getMainView();
        if (view == null || !view.isShowing()) {
            return;
        }
        Rectangle visible = SwingUtilities.convertRectangle(view, view.getVisibleRect(), this);
        int y = (int) visible.getCenterY();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(Color.BLUE);
        g2.setStroke(LINE_STROKE);
        g2.drawLine(visible.x, y, visible.x + visible.width, y);
        g2.dispose();
    }
}
