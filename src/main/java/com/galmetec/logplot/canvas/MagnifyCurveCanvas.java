/*
 * A log-plot canvas with an empty top toolbar and a bottom toolbar that holds only the depth
 * scale. When linePressed receives a depth, it scrolls so that depth sits in the middle of the
 * view.
 */
package com.galmetec.logplot.canvas;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logplot.event.LinePressedListener;
import com.galmetec.plotutil.util.Utilities;

import org.openide.awt.ToolbarWithOverflow;

public class MagnifyCurveCanvas extends LogPlotCanvas implements LinePressedListener {

	public MagnifyCurveCanvas(PlotDataSourceFactory plotDataSourceFactory, boolean canModify, boolean showTopToolbar, boolean showBottomToolbar) {
		super(plotDataSourceFactory, canModify, showTopToolbar, showBottomToolbar);
	}

	/**
	 * Only the data source factory of the given canvas is used; no other state is taken from it.
	 */
	public MagnifyCurveCanvas(BaseLogPlotCanvas canvas, boolean canModify, boolean showTopToolbar, boolean showBottomToolbar) {
		super(canvas.getPlotDataSourceFactory(), canModify, showTopToolbar, showBottomToolbar);
	}

	@Override
	protected void buildToolBar() {
		// Both toolbars are created fixed (not floatable), and nothing is added to the top one.
		topToolBar = new ToolbarWithOverflow();
		topToolBar.setFloatable(false);
		bottomBar = new ToolbarWithOverflow();
		bottomBar.setFloatable(false);
        addDepthScaleComponent(bottomBar);
	}

	@Override
	public void linePressed(double depth) {
		// Converts the depth to a Y position, then scrolls so that position lands at the vertical
		// middle of the visible main view. Half the visible pixel height is converted to
		// millimetres before it is subtracted from the Y value.
		double depthY = getCurrentPlotWell().D2Y(depth);
		scrollYTo(depthY - Utilities.pixels2MM(mainView.getVisibleRect().height / 2));
		update(false, false);
	}

	@Override
	public void setStartAndEndDepth(double startDepth, double endDepth) {
		setDepth(startDepth, endDepth);
	}
}
