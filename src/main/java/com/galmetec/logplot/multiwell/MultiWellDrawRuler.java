/*
 * Builds three tick-scale rulers for a multi-well plot canvas and keeps them scrolled in step with
 * the canvas: one across the top and two down the left side, beside the top and main plots. The
 * constructor sizes the three views and hides them. showRuler toggles their visibility and the
 * listener registration, and on the first show it computes extents in calculates and adds one axis
 * shape to each ruler layer. updateRuler recomputes the extents and rebuilds the axes once those
 * layers exist. The inner listeners copy the canvas view position into the matching ruler view on
 * view changes, scroll bar moves and mouse wheel moves.
 */
package com.galmetec.logplot.multiwell;

import com.galmetec.logFrame.BasePlot;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.axes.cgAxisShape;
import com.interactive.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.interactive.jcarnac2d.event.cgViewChangeEvent;
import com.interactive.jcarnac2d.event.cgViewChangeEventListener;
import com.interactive.jcarnac2d.model.layers.cgShapeListLayer;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;
import com.interactive.util.axes.NumericMajorMinorTickGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JScrollBar;

/**
 * 绘制刻度尺
 * 
 * 
 */
public final class MultiWellDrawRuler {

	/**
	 * Ruler thickness in pixels: the preferred height of the top ruler view and the preferred
	 * width of both left ruler views.
	 */
	public static final int rulerWeight = 25;

	private MultiWellPlotCanvas controller = null;
	private cgPlotView topTickesView = new cgPlotView();
	private cgPlotView leftTopTickesView = new cgPlotView();
	private cgPlotView leftMainTickesView = new cgPlotView();

	/**
	 * The top view gets topTrans, and both left views get the same leftTrans instance, so the two
	 * left rulers share one transformation.
	 */
	private cgTransformation topTrans = null;
	private cgTransformation leftTrans = null;

	private cgShapeListLayer topLayer;
	private cgShapeListLayer leftTopLayer;
	private cgShapeListLayer leftMainLayer;

	private BaseLogPlotModel model = null;

	private Color rulerClr = DrawConfiguration.getRulerColor();

	private double topWidth; // 模型顶部尺寸
	private double leftTopHeight; // 左侧顶部标尺高度
	private double leftMainHeight; // 左侧主标尺高度

	// 事件监听
	private RulerViewChangeEventListener viewChangeListener = new RulerViewChangeEventListener();

	/**
	 * The listeners are kept as fields so that monitorViewEvent removes the same instances it
	 * added; a fresh instance passed to remove would leave the registered one in place.
	 */
	private RulerMouseWheelListener mouseWheelListener = new RulerMouseWheelListener();
	private RulerAdjustmentListener adjustmentListener = new RulerAdjustmentListener();

	/**
	 * 需要的参数
	 * 
	 * @param controller
	 * @param model
	 */
	public MultiWellDrawRuler(MultiWellPlotCanvas controller, BaseLogPlotModel model) {

		this.controller = controller;
		this.model = model;

		topTickesView.setBackground(rulerClr);
		topTickesView.setVisible(false);
		// Preferred sizes are read from the controller once, here, and are not refreshed when the
		// canvas is later resized.
		topTickesView.setPreferredSize(new Dimension(controller.getMainView().getPreferredSize().width, rulerWeight));

		leftTopTickesView.setBackground(rulerClr);
		leftTopTickesView.setVisible(false);
		leftTopTickesView.setPreferredSize(new Dimension(rulerWeight, controller.getTopPlot().getBounds().height));

		leftMainTickesView.setBackground(rulerClr);
		leftMainTickesView.setVisible(false);
		leftMainTickesView.setPreferredSize(new Dimension(rulerWeight, controller.getMainPlot().getBounds().height));

		topTrans = new cgTransformation();
		leftTrans = new cgTransformation();

		Utilities.buildTrans(topTrans);
		Utilities.buildTrans(leftTrans);

	}

	/**
	 * 打开或关闭标尺
	 * 
	 * @param isFocursOwner
	 */
	public void showRuler(boolean isFocursOwner) {
		topTickesView.setVisible(isFocursOwner);
		leftTopTickesView.setVisible(isFocursOwner);
		leftMainTickesView.setVisible(isFocursOwner);

		// Listeners are bound or unbound on every call, whether or not the rulers are being built.
		monitorViewEvent(isFocursOwner);

		if (isFocursOwner) {

			calculates();

			// The ruler models are built only once; later shows reuse them, and the extents
			// computed above take effect only through updateRuler.
			if (topTickesView.getModel() != null) {
				return;
			}

			// Each ruler rectangle is 6 units thick. The top axis uses position 1, origin
			// leftSpace and 0° labels; the left axes use position 3, origin topSpace and labels
			// rotated 270°.
			cgRect rt = new cgRect(0d, 0d, topWidth, 6d);
			topLayer = new cgShapeListLayer();
			buildView(topTickesView, topLayer, rt);
			topTickesView.setTransformation(topTrans);
			buildTickes(rt, topLayer, 1, controller.getLeftSpace(), 0, model.isMetricSystem());

			rt = new cgRect(0d, 0d, 6d, leftTopHeight);
			leftTopLayer = new cgShapeListLayer();
			buildView(leftTopTickesView, leftTopLayer, rt);
			leftTopTickesView.setTransformation(leftTrans);
			buildTickes(rt, leftTopLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem());

			rt = new cgRect(0d, 0d, 6d, leftMainHeight);
			leftMainLayer = new cgShapeListLayer();
			buildView(leftMainTickesView, leftMainLayer, rt);
			leftMainTickesView.setTransformation(leftTrans);
			buildTickes(rt, leftMainLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem());
		}

	}

	/**
	 * 监听尺发生变化的时候
	 * 
	 * @param flag
	 */

	public void monitorViewEvent(boolean flag) {

		if (flag) { // 绑定事件

			controller.getMainView().addViewChangeEventListener(viewChangeListener);
			controller.getTopView().addViewChangeEventListener(viewChangeListener);

			controller.getTopPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
			controller.getMainPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
			if (controller.getMainPlot().getHorizontalScrollBar() != null) {
				controller.getMainPlot().getHorizontalScrollBar().addAdjustmentListener(adjustmentListener);
			}

			controller.getMainView().addMouseWheelListener(mouseWheelListener);
			controller.getTopView().addMouseWheelListener(mouseWheelListener);

		} else {

			controller.getMainView().removeViewChangeEventListener(viewChangeListener);
			controller.getTopView().removeViewChangeEventListener(viewChangeListener);

			controller.getTopPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			controller.getMainPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
			if (controller.getMainPlot().getHorizontalScrollBar() != null) {
				controller.getMainPlot().getHorizontalScrollBar().removeAdjustmentListener(adjustmentListener);
			}

			controller.getMainView().removeMouseWheelListener(mouseWheelListener);
			controller.getTopView().removeMouseWheelListener(mouseWheelListener);

		}

	}

	public void updateRuler() {

		// Does nothing until showRuler(true) has built the layers.
		if (topLayer == null) {
			return;
		}

		calculates();

		topLayer.removeAllShapes();
		cgRect rt = new cgRect(0d, 0d, topWidth, 6d);
		buildTickes(rt, topLayer, 1, controller.getLeftSpace(), 0, model.isMetricSystem());

		leftTopLayer.removeAllShapes();
		// The left rectangles are padded 10 units beyond the computed height here, which showRuler
		// does not do.
		rt = new cgRect(0d, 0d, 6d, leftTopHeight + 10d);
		buildTickes(rt, leftTopLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem());

		leftMainLayer.removeAllShapes();
		rt = new cgRect(0d, 0d, 6d, leftMainHeight + 10d);
		// While the top plot is visible the main left ruler counts from 0 instead of from
		// topSpace.
		if (controller.isTopVisible()) {
			buildTickes(rt, leftMainLayer, 3, 0, 270, model.isMetricSystem());
		} else {
			buildTickes(rt, leftMainLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem());
		}

	}

	private void calculates() {

		// 获得顶部尺寸显示区宽度
		double ww = 0;
		int sw = controller.getMainPlot().getBounds().width;
		// Only X of the transformed (sw, sw) point is used; the heights below use Y. With an X
		// scale of 0.5 and no offset, 800 px gives 400.
		ww = model.getTransformation().transform(new Point2D.Double(sw, sw), null).getX();

		// The width is at least the main layer's bounding box width, plus left and right spacing:
		// ww 400, box 600, spaces 50 and 50 give topWidth 700.
		ww = ww < model.getMainLayer().getBoundingBox().width ? model.getMainLayer().getBoundingBox().width : ww;
		topWidth = ww + controller.getLeftSpace() + controller.getRightSpace();

		// 获得顶部查看顶部标尺显示区
		double ht = controller.getTopPlot().getBounds().height;
		ht = model.getTransformation().transform(new Point2D.Double(ht, ht), null).getY();
		// 划道头高度
		ArrayList<PlotWell> wellList = controller.getModel().getWellList();
		double hh = 0.0d;
		// Takes the tallest track head among the wells; with an empty list hh stays 0 and the
		// transformed plot height wins.
		for (int i = 0; i < wellList.size(); i++) {
			hh = Math.max(hh, wellList.get(i).getTrackHeadHeight());
		}

		leftTopHeight = hh < ht ? ht : hh;

		// 获得主显示区标尺高度
		int sh = controller.getMainPlot().getBounds().height;
		hh = model.getTransformation().transform(new Point2D.Double(sh, sh), null).getY();

		double mh = model.getMainLayer().getBoundingBox().height + controller.getBottomSpace() + controller.getTopSpace();
		// The larger of the transformed plot height and the content height plus margins: 300
		// against 500 + 20 + 30 gives 550.
		leftMainHeight = hh < mh ? mh : hh;
	}

	/**
	 * 构建刻度尺
	 * 
	 * @param rect
	 * @return
	 */
	private cgAxisShape buildTickes(cgRect rect, cgShapeListLayer layer, int postion, double modelOrigin, int angle, boolean isMetricSystem) {

		// A single default-locale NumberFormat formats both the major and the minor labels.
		NumberFormat nf = NumberFormat.getInstance();
		NumericMajorMinorTickGenerator tg = null;

		// 单位为米,否则为英制
		if (isMetricSystem) {
			// Both branches keep a 10:1 major-to-minor ratio; the imperial spacings are about 2.54
			// times the metric ones.
			tg = new NumericMajorMinorTickGenerator(modelOrigin, 10d, 1d, 0d, 0d, 1d, 10d);
		} else { // 英制
			tg = new NumericMajorMinorTickGenerator(modelOrigin, 25.39999918d, 2.539999918d, 0d, 0d, 1d, 10d);
		}
		cgMajorMinorAxisRenderer ar = new cgMajorMinorAxisRenderer(5d, 15d, 3d,
				3d, 15d, 3d, Math.toRadians(angle), false, nf, nf);

		cgAxisShape axis = new cgAxisShape(postion, rect, tg, ar);
		axis.setLabelsVisible(true, false);

		// The axis is appended, so a caller that rebuilds must clear the layer first, as
		// updateRuler does.
		layer.addShape(axis);
		return axis;
	}

	/**
	 * 构建ViewModel
	 * 
	 * @param view
	 * @param layer
	 * @param rt
	 */
	private void buildView(cgPlotView view, cgShapeListLayer layer, cgRect rt) {
		// Each ruler view gets its own container model holding one layer; showRuler tests for this
		// model to skip rebuilding.
		cgContainerModel mo = new cgContainerModel();
		mo.addLayer(layer);
		layer.setBoundingBox(rt);
		view.setModel(mo);
	}

	public cgPlotView getLeftMainTickesView() {
		return leftMainTickesView;
	}

	public cgPlotView getLeftTopTickesView() {
		return leftTopTickesView;
	}

	public cgPlotView getTopTickesView() {
		return topTickesView;
	}

	/**
	 * 更新左侧标尺
	 */
	private void updateLeftRuler(BaseView view) {

		if (view.equals(controller.getMainView())) {
			// Only y is copied and x stays 0; views other than the main and top views are ignored.
			leftMainTickesView.setViewPosition(new Point(0, view.getViewPosition().y));
		} else if (view.equals(controller.getTopView())) {
			leftTopTickesView.setViewPosition(new Point(0, view.getViewPosition().y));
		}

	}

	/**
	 * 更新顶部标尺
	 */
	private void updateTopRuler() {
		// The top ruler always follows the main view's x, even when the event came from the top
		// view.
		topTickesView.setViewPosition(new Point(controller.getMainView().getViewPosition().x, 0));
	}

	class RulerViewChangeEventListener implements cgViewChangeEventListener {
		public void viewChanged(cgViewChangeEvent ce) {

			// Assumes every event view is a BaseView; the top ruler is refreshed on any view
			// change.
			BaseView view = (BaseView) ce.getView();
			updateTopRuler();
			updateLeftRuler(view);
		}
	}

	class RulerAdjustmentListener implements AdjustmentListener {
		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {

			JScrollBar scrollBar = (JScrollBar) e.getSource();
			// Assumes the scroll bar's parent is a BasePlot. A vertical bar moves the left ruler
			// for that plot's view, and a horizontal one moves the top ruler.
			BasePlot plot = (BasePlot) scrollBar.getParent();

			if (scrollBar.getOrientation() == JScrollBar.VERTICAL) {
				updateLeftRuler(plot.getView());
			} else {
				updateTopRuler();
			}
		}
	}

	class RulerMouseWheelListener implements MouseWheelListener {
		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {

			// A wheel move refreshes only the left ruler beside the source view.
			BaseView view = (BaseView) e.getSource();
			updateLeftRuler(view);
		}

	}
}
