/*
 * Keeps a horizontal and a vertical tick ruler beside a plot canvas's main view, each a cgPlotView
 * whose layer holds one cgAxisShape. displayRuler(true) shows the rulers, attaches listeners and
 * builds the tick layers once, and displayRuler(false) hides the rulers and detaches those
 * listeners. updateRuler rebuilds the ticks when the canvas scale changes, and it does nothing
 * until the layers exist. The listeners keep each ruler's scroll offset aligned with the main view
 * on that ruler's own axis.
 */
package com.galmetec.logFrame.shape.ruler;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseView;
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

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

import javax.swing.JScrollBar;

import org.openide.util.Exceptions;

/**
 * 测量尺
 */
public class DefaultRuler {

	protected BasePlotCanvas controller = null;
	protected cgPlotView topTickesView = new cgPlotView();
	protected cgPlotView leftMainTickesView = new cgPlotView();
	protected cgShapeListLayer topLayer;
	protected cgShapeListLayer leftMainLayer;
	protected BaseModel model = null;
	protected cgTransformation leftTrans;
	protected cgTransformation topTrans;
	protected RulerChangeEventListener rulerChangeEventListener = new RulerChangeEventListener();
	protected RulerMouseWheelEvent rulerMouseWheelEvent = new RulerMouseWheelEvent();
	private RulerAdjustmentListener adjustmentListener = new RulerAdjustmentListener();
	protected Color rulerClr = DrawConfiguration.getRulerColor();

	public DefaultRuler(BasePlotCanvas controller, BaseModel model) {
		this.controller = controller;
		this.model = model;

		// Both rulers stay hidden until displayRuler(true); each is 25 pixels thick, the top one
		// as wide as the main view's preferred width and the left one 500 high.
		topTickesView.setBackground(rulerClr);
		topTickesView.setVisible(false);
		topTickesView.setPreferredSize(new Dimension(controller.getMainView().getPreferredSize().width, 25));
		leftMainTickesView.setBackground(rulerClr);
		leftMainTickesView.setVisible(false);
		leftMainTickesView.setPreferredSize(new Dimension(25, 500));
		topTrans = new cgTransformation();
		leftTrans = new cgTransformation();
		Utilities.buildTrans(topTrans);
		Utilities.buildTrans(leftTrans);

	}

	/**
	 * Showing attaches the view-change, wheel and both scrollbar listeners and hiding removes
	 * them, so the rulers follow the main view only while shown.
	 */
	public void displayRuler(boolean isFocursOwner) {
		topTickesView.setVisible(isFocursOwner);
		leftMainTickesView.setVisible(isFocursOwner);
		if (isFocursOwner) {
			controller.getMainView().addViewChangeEventListener(rulerChangeEventListener);// 图形移动和缩放事件
			controller.getMainView().addMouseWheelListener(rulerMouseWheelEvent);// 鼠标滚轮事件
			controller.getMainPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);// 垂直滚动事件
			controller.getMainPlot().getHorizontalScrollBar().addAdjustmentListener(adjustmentListener);// 水平滚动事件
		} else {
			controller.getMainView().removeViewChangeEventListener(rulerChangeEventListener);// 图形移动和缩放事件
			controller.getMainView().removeMouseWheelListener(rulerMouseWheelEvent);// 鼠标滚轮事件
			controller.getMainPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);// 垂直滚动事件
			controller.getMainPlot().getHorizontalScrollBar().removeAdjustmentListener(adjustmentListener);// 水平滚动事件
		}
		if (isFocursOwner) {
			// The top view gets a model only from buildView below, so the tick layers are built on
			// the first showing call and later calls return here.
			if (topTickesView.getModel() != null) {
				return;
			}
			// 标尺总长度
			double ww = 0, hh = 0;
			try {
				// Converts the screen size to model units through the model's transformation; if
				// the inversion fails both lengths stay 0.
				int sw = Toolkit.getDefaultToolkit().getScreenSize().width;
				int sh = Toolkit.getDefaultToolkit().getScreenSize().height;
				ww = model.getTransformation().inverseTransform(new Point2D.Double(sw, sw), null).getX();
				hh = model.getTransformation().inverseTransform(new Point2D.Double(sh, sh), null).getY();
			} catch (NoninvertibleTransformException ex) {
				Exceptions.printStackTrace(ex);
			}
			// Each ruler is at least as long as the main layer's bounding box, so a 0 length falls
			// back to that size.
			ww = ww < model.getMainLayer().getBoundingBox().width ? model.getMainLayer().getBoundingBox().width : ww;
			cgRect rect = new cgRect(0, 0, ww, 6);
			// 设置水平标尺位置
			topLayer = new cgShapeListLayer();
			buildView(topTickesView, topLayer, rect);
			// Ticks start at the canvas left margin, and the step is ruleCeiling of 2 over the
			// ruler's X scale; the vertical ruler below mirrors this with the top margin and angle
			// 270.
			buildTickes(rect, topLayer, 1, controller.getLeftSpace(), 0, ruleCeiling(2 / topTrans.getScaleX()));
			topTickesView.setTransformation(topTrans);

			// 设置左侧主轴标尺位置
			hh = hh < model.getMainLayer().getBoundingBox().height ? model.getMainLayer().getBoundingBox().height : hh;
			rect = new cgRect(0, 0, 6, hh);
			leftMainLayer = new cgShapeListLayer();
			buildView(leftMainTickesView, leftMainLayer, rect);
			buildTickes(rect, leftMainLayer, 3, controller.getTopSpace(), 270, ruleCeiling(2 / leftTrans.getScaleY()));
			leftMainTickesView.setTransformation(leftTrans);
		}
	}

	public void updateRuler(BaseModel mod, BaseView mainView) {
		// Nothing to rebuild before displayRuler(true) has created the layers.
		if (topLayer == null) {
			return;
		}
		// The factor is the canvas X scale over the ruler's current X scale; for example, a ruler
		// at 2 and a canvas at 3 give 1.5.
		double sclTopX = 1 / topTrans.getScaleX();// 缩放
		topTrans.scale(sclTopX * controller.getTransformation().getScaleX(), 1);
		double ww = 0;
		try {
			ww = topTrans.inverseTransform(new Point2D.Double(mainView.getBounds().width, mainView.getBounds().width),
					null).getX();
		} catch (NoninvertibleTransformException ex) {
			Exceptions.printStackTrace(ex);
		}
		// ww is the main view width in ruler units, and count is how many such widths cover the
		// main layer, plus one: a 2500-wide layer and a 1000-wide view give 3.
		int count = (int) (mod.getMainLayer().getBoundingBox().width / ww) + 1;
		topLayer.removeAllShapes();
		// The axis spans count view widths plus the left margin, so 3000 plus the margin in that
		// example.
		cgRect rect = new cgRect(0, 0, ww * count + mod.getPlotCanvas().getLeftSpace(), 6);
		buildTickes(rect, topLayer, 1, controller.getLeftSpace(), 0, ruleCeiling(2 / topTrans.getScaleX()));

		// 左侧主轴
		double sclLeftY = 1 / leftTrans.getScaleY();// 缩放
		leftTrans.scale(1, sclLeftY * controller.getTransformation().getScaleY());
		try {
			// ww now holds the view height in the left ruler's units, and the count from the
			// horizontal pass also sizes this axis.
			ww = leftTrans.inverseTransform(new Point2D.Double(mainView.getBounds().height, mainView.getBounds().height),
					null).getY();
		} catch (NoninvertibleTransformException ex) {
			Exceptions.printStackTrace(ex);
		}
		leftMainLayer.removeAllShapes();
		rect = new cgRect(0, 0, 6, mod.getMainLayer().getBoundingBox().height + ww * count * 2
				+ mod.getPlotCanvas().getTopSpace());
		buildTickes(rect, leftMainLayer, 3, controller.getTopSpace(), 270, ruleCeiling(2 / leftTrans.getScaleY()));
	}

	/**
	 * Standardize the corresponding scale length
	 */
	private long ruleCeiling(double magnification) {

		// A magnification at or below 1 keeps a step of 1.
		long scale = 1;
		if (magnification > 1) {
			scale = (long) Math.ceil(magnification);

			// baseValue is the power of ten not above scale, and firstDigit is the leading digit,
			// raised by one when lower digits remain: 38 gives 10 and 3, then 4.
			long baseValue = (long) Math.pow(10, Math.floor(Math.log10(scale)));
			long firstDigit = scale / baseValue;
			if (scale > firstDigit * baseValue) {
				firstDigit += 1;
			}
			// The first of 1, 2, 5 or 10 not below that digit sets the step, so 38 becomes 50 and
			// 200 stays 200.
			long[] test = { 1, 2, 5, 10 };
			for (long i : test) {
				if (firstDigit <= i) {
					scale = i * baseValue;
					break;
				}
			}
		}
		return scale;
	}

	private cgAxisShape buildTickes(cgRect rect, cgShapeListLayer layer, int postion, double modelOrigin,
			int angle, long scale) {

		NumberFormat nf = NumberFormat.getInstance();// 字符串格式
		// Major ticks fall every 10 steps and minor ticks every step, counted from modelOrigin,
		// and labels use the default-locale NumberFormat.
		NumericMajorMinorTickGenerator tg = new NumericMajorMinorTickGenerator(modelOrigin, (10 * scale), (1 * scale),
				0D, 0D, (10 * scale), (1 * scale));
		// 主刻度，次刻度
		cgMajorMinorAxisRenderer ar = new cgMajorMinorAxisRenderer(5D, 15D, 3D, 3D, 15D, 3D, Math.toRadians(angle),
				false, nf, nf);
		cgAxisShape axis = new cgAxisShape(postion, rect, tg, ar);
		axis.setLabelsVisible(true, false);
		layer.addShape(axis);
		return axis;
	}

	/**
	 * 为标尺视图创建并设置模型
	 */
	private void buildView(cgPlotView view, cgShapeListLayer layer, cgRect rt) {
		cgContainerModel mo = new cgContainerModel();
		mo.addLayer(layer);
		layer.setBoundingBox(rt);
		view.setModel(mo);
	}

	public cgPlotView getLeftMainTickesView() {
		return leftMainTickesView;
	}

	public cgPlotView getTopTickesView() {
		return topTickesView;
	}

	/*
	 * 重要事件
	 * Listen to interactive.cgPlotview for events specifying when the View has been changed.  Update the
	 * origin of the ruler to reflect the changed position of the View.
	 */
	protected class RulerChangeEventListener implements cgViewChangeEventListener {

		/**
		 * Each ruler takes the main view's offset on its own axis and keeps its current offset on
		 * the other.
		 */
		@Override
		public void viewChanged(cgViewChangeEvent vce) {
			// 主视图
			topTickesView.setViewPosition(controller.getMainView().getViewPosition().x, getTopTickesView()
					.getViewPosition().y);
			leftMainTickesView
					.setViewPosition(getLeftMainTickesView().getViewPosition().x, controller.getMainView()
							.getViewPosition().y);

		}
	}

	class RulerAdjustmentListener implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Both scrollbars share this listener, so orientation picks which ruler moves; a
			// horizontal scroll also rebuilds the ticks through updateRuler.
			JScrollBar scrollBar = (JScrollBar) e.getSource();
			// 滚动左主标尺Y坐标
			if (scrollBar.getOrientation() == Adjustable.VERTICAL) {
				leftMainTickesView.setViewPosition(new Point(0, controller.getMainView().getViewPosition().y));
			} else {
				topTickesView.setViewPosition(new Point(controller.getMainView().getViewPosition().x, 0));
				updateRuler(controller.getModel(), controller.getMainView());
			}
		}
	}

	/**
	 * 鼠标滚轮滚动时同步左侧标尺位置
	 */
	protected class RulerMouseWheelEvent implements MouseWheelListener {

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Only the vertical offset follows the wheel, copied from the main view's position.
			leftMainTickesView.setViewPosition(leftMainTickesView.getViewPosition().x, controller.getMainView()
					.getViewPosition().y);
		}
	}
}
