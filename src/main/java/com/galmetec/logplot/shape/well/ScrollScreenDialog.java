/*
 * Shows a translucent, undecorated dialog over the owner frame, with a marker where scrolling
 * started, and scrolls the well continuously while the dialog is open. Moving the mouse sets the
 * cursor icon and a signed step from the vertical distance to that point. A Swing timer, started
 * and stopped through setVisible, passes the step to the well every 100 ms. Any mouse press, wheel
 * turn, key press or focus loss hides and disposes the dialog. The pressing point and the well
 * must be set before the first paint or mouse move.
 */
package com.galmetec.logplot.shape.well;

import com.sun.awt.AWTUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.openide.util.ImageUtilities;

/**
 * 界面滚动指示窗口，距离按下处越远，滚动越快
 * The scroll screen panel show the data for move screen.<br>
 * 
 */
public class ScrollScreenDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private Frame frame;
    /**
     * 按住鼠标的坐标点
     */
    private Point pressingPointLocation;
    /**
     * the well being scrolled
     */
    private PlotWell well;
    /**
     * 滚动的间隔 ms
     */
    private Timer timer = new Timer(1, null);
    /**
     * 当前鼠标的坐标点
     */
    private Point currentMousePoint;
    /**
     * Amount passed to the well on each tick; it is zero inside the dead zone and negative for
     * upward movement.
     */
    private double step;

    /**
     * New instance
     * 
     * @param frame
     */
    public ScrollScreenDialog(Frame frame) {
        super(frame);
        this.frame = frame;
        initListener();
        JPanel panel = new JPanel() {

            private static final long serialVersionUID = 1L;

            /**
             * Paints component
             * 
             * @param g
             */
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                Graphics2D g1 = (Graphics2D) g;
                // 最开始按下的点
                BufferedImage image = (BufferedImage) ImageUtilities
                        .loadImage("cif/geo/wellsection/icons/pressingpoint.png");
                // The marker is centered on the pressing point, so that point must be set before
                // the first paint.
                g1.drawImage(image, null, pressingPointLocation.x - image.getWidth() / 2,
                        pressingPointLocation.y - image.getHeight() / 2);
            }
        };
        panel.setBackground(Color.WHITE);
        this.add(panel, BorderLayout.CENTER);
        initProperties();
    }

    private void initTimer() {
        // The timer was created with a 1 ms delay and no listener; this sets the 100 ms period and
        // adds the scrolling listener, one more on each call.
        int delay = 100;
        ActionListener taskPerformer = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // A zero step means the cursor is in the dead zone, so no scroll call is made.
                if (well != null && step != 0) {
                    well.scrollScreenOperator(step);
                }
            }
        };
        timer.setDelay(delay);
        timer.addActionListener(taskPerformer);
    }

    private void initListener() {
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Hiding first stops the timer through the overridden setVisible.
                setVisible(false);
                dispose();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                currentMousePoint = e.getPoint();
                int offsetYPixel = currentMousePoint.y - pressingPointLocation.y;
                // A 16 pixel band around the pressing point is a dead zone, and the hot spot (16,
                // 16) sits in the middle of each cursor icon.
                if (offsetYPixel < -16) {
                    Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/moveup.png");
                    Cursor upCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(16, 16), "MOVEUP");
                    setCursor(upCursor);
                } else if (offsetYPixel > 16) {
                    Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/movedown.png");
                    Cursor downCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(16, 16), "MOVEDOWN");
                    setCursor(downCursor);
                } else {
                    Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/movearound.png");
                    Cursor downCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(16, 16), "MOVEAROUND");
                    setCursor(downCursor);
                }
                Rectangle visibleRect = well.getModel().getPlotCanvas().getMainView().getVisibleRect();
                // Distance is counted in 1/64 steps of the visible height. With height 640 and
                // offset 20, series = 20 * 64 / 640 = 2, so step = 10^1 = 10. Series is capped at
                // 5 (step 100000), and a series of 0 in a tall view gives 0.1.
                int series = (Math.abs(offsetYPixel) * 32 * 2) / visibleRect.height;
                step = Math.pow(10, (series >= 5) ? 5 : series - 1);
                // Above the band the step becomes negative, and inside the band it is forced to 0.
                if (offsetYPixel < -16) {
                    step = -step;
                } else if (offsetYPixel >= -16 && offsetYPixel <= 16) {
                    step = 0;
                }
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                setVisible(false);
                dispose();
            }

        };
        this.addMouseListener(mouseAdapter);
        this.addMouseMotionListener(mouseAdapter);
        this.addMouseWheelListener(mouseAdapter);

        this.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                setVisible(false);
                dispose();
            }
        });

        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                setVisible(false);
                dispose();
            }

        });

    }

    private void initProperties() {
        this.setLocation(frame.getLocation());
        this.setSize(frame.getSize());
        this.setBackground(Color.WHITE);
        this.setUndecorated(true);

        // Opacity 0.3 is applied only while the window reports itself opaque, through the com.sun
        // AWTUtilities helper.
        if (AWTUtilities.isWindowOpaque(this)) {
            AWTUtilities.setWindowOpacity(this, 0.3f);
        }
    }

    /**
     * Showing the dialog starts the timer and hiding it stops the timer.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        if (b) {
            timer.start();
        } else {
            timer.stop();
        }
    }

    @Override
    public void dispose() {
        // Stopping here too ends scrolling even when the dialog is disposed without being hidden
        // first.
        super.dispose();
        timer.stop();
    }

    public void setPressingPointLocation(Point pressingPointLocation) {
        this.pressingPointLocation = pressingPointLocation;
    }

    public Point getPressingPointLocation() {
        return pressingPointLocation;
    }

    public void setWell(PlotWell well) {
        this.well = well;
        // Each call to setWell registers another timer listener.
        initTimer();
    }
}
