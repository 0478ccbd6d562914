/*
 * Keeps the pressed-line tool following the scrolled range. On each range change, if the canvas's
 * current mouse tool is a PressedLineTool, its depth is moved to the range midpoint and the canvas
 * is redrawn.
 */
package com.galmetec.logFrame.event;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.PressedLineTool;

/**
 * 放大曲线的值域变化监听,和主滚动条同步
 */

public class MagnifyCurveRangeChangeListener implements RangeChangeListener {

    private final BasePlotCanvas canvas;

    public MagnifyCurveRangeChangeListener(BasePlotCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void rangeChanged(RangeChangeEvent e) {
        // Any other tool, or no tool, leaves the event unused.
        if (canvas.getCurMouseKeyTool() instanceof PressedLineTool) {
            PressedLineTool tool = (PressedLineTool) canvas.getCurMouseKeyTool();
            // For example, min 100 and max 200 give depth 150.
            double depth = (e.getMin() + e.getMax()) / 2.0;
            tool.setDepth(depth);
            tool.setScrollYNeed(true);
            canvas.update(false, false);
        }
    }
}
