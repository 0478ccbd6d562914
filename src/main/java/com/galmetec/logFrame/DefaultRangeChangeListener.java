/*
 * Scrolls and rescales the canvas main view to match a range-change event of one orientation.
 * rangeChanged drops four kinds of event before doing any work: those raised while the canvas is
 * already dispatching range listeners, re-entrant calls, events of the other orientation, and
 * events equal to the canvas's current range. It then routes the event to depth, horizontal or
 * vertical handling. Depth handling applies only to a LogPlotCanvas whose rotation makes the
 * event's axis the depth axis. Each handler maps the event minimum through the well and the main
 * view to a pixel position and moves the view along one axis.
 */
package com.galmetec.logFrame;

import com.galmetec.logFrame.event.RangeChangeEvent;
import com.galmetec.logFrame.event.RangeChangeListener;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgPoint;

/**
 * An implementation of RangeChangeListener, using RangeChangeEvent.getOrientation() 
 * to control the view's position after each change.
 */
public class DefaultRangeChangeListener implements RangeChangeListener {

    protected final BasePlotCanvas canvas;

    /**
     * Orientation: 0 = horizontal, 1 = vertical
     */
    private final int orientation;
    /**
     * Set while a handler runs so that calls arriving during that time return at once.
     */
    private transient boolean lock = false;

    public DefaultRangeChangeListener(BasePlotCanvas canvas, int orientation) {
        this.canvas = canvas;
        this.orientation = orientation;
    }

    @Override
    public void rangeChanged(RangeChangeEvent e) {
        // Stop cyclic event
        if (canvas.isDispatching(RangeChangeListener.class)) {
            return;
        }
        if (lock) {
            return;
        }
        if (orientation != e.getOrientation()) {
            return;
        }
        // Comparing with an event built from the canvas's current state skips all work when the
        // view already shows the requested range.
        RangeChangeEvent event = canvas.createRangeChangeEvent(orientation);
        if (e.equals(event)) {
            return;
        }
        lock = true;
        if (isDepth(e)) {
            depthRangeChanged(e);
        } else if (e.getOrientation() == 0) {
            rangeChangedX(e);
        } else if (e.getOrientation() == 1) {
            rangeChangedY(e);
        }
        lock = false;
    }

    protected boolean isDepth(RangeChangeEvent e) {
        if (!(canvas instanceof LogPlotCanvas)) {
            return false;
        }
        // Depth runs vertically when unrotated and horizontally at 270 degrees, so a vertical
        // event at 0 or a horizontal event at 270 counts as a depth change.
        return e.getOrientation() == 1 && canvas.getRotationAngle() == 0
                || e.getOrientation() == 0 && canvas.getRotationAngle() == 270;
    }

    protected void depthRangeChanged(RangeChangeEvent e) {
        /* 垂直滚动或水平滚动－－深度滚动 */
        LogPlotCanvas canvas = (LogPlotCanvas) this.canvas;
        PlotWell well = canvas.getWell();

        // 滚动条有浮点精度误差，所以放大1000倍。
        int depthScale = (int) Math.round(1000d / e.getScale());
        // Example: an event scale of 0.5 gives round(1000 / 0.5) = 2000. Only a changed value
        // turns off automatic depth, keeps the drawn depth range and refreshes the canvas before
        // scrolling.
        if (depthScale != well.getDepthScale()) {
            well.setAutoDepth(false);
            well.setDepthAndScale(well.getDrawingSdep(), well.getDrawingEdep(), depthScale);
            this.canvas.update(true, true);
        }
        BaseView mainView = this.canvas.getMainView();
        double depth = well.D2Y(e.getMin());
        lgPoint p = mainView.MP2DP(new lgPoint(depth, depth));
        // Unrotated, depth lies on y, so the current x is kept; otherwise depth lies on x and the
        // current y is kept.
        if (this.canvas.getRotationAngle() == 0) {
            int y = mainView.getViewPosition().x;
            mainView.setViewPosition(y, (int) p.y);
        } else {
            int x = mainView.getViewPosition().y;
            mainView.setViewPosition((int) p.x, x);
        }
    }

    /**
     * Requires a LogPlotCanvas because of the cast. It keeps the current vertical position and
     * moves horizontally to the pixel of the mapped event minimum.
     */
    protected void rangeChangedX(RangeChangeEvent e) {
        LogPlotCanvas canvas = (LogPlotCanvas) this.canvas;
        PlotWell well = canvas.getWell();

        double widthScale = e.getScale();
        BaseModel model = this.canvas.getModel();
        if (model.getZoomX() != widthScale) {
        }

        BaseView mainView = this.canvas.getMainView();
        int y = mainView.getViewPosition().y;
        double depth = well.D2Y(e.getMin());
        lgPoint p = mainView.MP2DP(new lgPoint(depth, depth));
        mainView.setViewPosition((int) p.x, y);
    }

    /**
     * Requires a LogPlotCanvas because of the cast. It keeps the current horizontal position and
     * moves vertically to the pixel of the mapped event minimum.
     */
    protected void rangeChangedY(RangeChangeEvent e) {
        LogPlotCanvas canvas = (LogPlotCanvas) this.canvas;
        PlotWell well = canvas.getWell();

        double heightScale = e.getScale();
        BaseModel model = this.canvas.getModel();
        if (model.getZoomY() != heightScale) {
        }

        BaseView mainView = this.canvas.getMainView();
        int x = mainView.getViewPosition().x;
        double depth = well.D2Y(e.getMin());
        lgPoint p = mainView.MP2DP(new lgPoint(depth, depth));
        mainView.setViewPosition(x, (int) p.y);
    }
}
