/*
 * Builds and keeps in step four tick rulers around the canvas controller's plots: one horizontal
 * ruler across the top and three vertical rulers down the left for the top, main and bottom areas.
 * The constructor creates the views hidden and sized to the plots. showRuler toggles visibility
 * and listener registration, and on its first visible call builds each view's model, layer and
 * axis. updateRuler later rebuilds the axes after a size or scale change. The three listeners copy
 * scroll positions from the controller's views and scroll bars so each ruler scrolls with its
 * plot.
 */
package com.galmetec.logplot.shape.ruler;

import com.galmetec.logFrame.BasePlot;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.LogPlotModel;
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

import javax.swing.JScrollBar;

/**
 * 刻度尺类
 * 
 */
public final class DrawRuler {
    /** 左右刻尺宽度 */
    public final static int rulerWeight = 25;
    /** 画布控制器 */
    private LogPlotCanvas controller;
    /** ----------顶端标尺图容器----------- */
    private cgPlotView topTickesView = new cgPlotView();
    /** ----------左端标尺图容器(分三个要素：顶部区域、主区域、底部区域) ----------- */
    private cgPlotView leftTopTickesView = new cgPlotView();
    /**
     * The main and bottom left views are built with the same leftTrans as the left top view, so
     * all three left rulers share one vertical scale.
     */
    private cgPlotView leftMainTickesView = new cgPlotView();
    private cgPlotView leftBottomTickesView = new cgPlotView();
    /** 顶端标尺变换 */
    private cgTransformation topTrans;
    /** 左端标尺变换 */
    private cgTransformation leftTrans;
    /** 定义顶端层 */
    private cgShapeListLayer topLayer;
    /** 定义左端层(分三个要素：顶部区域、主区域、底部区域) */
    private cgShapeListLayer leftTopLayer;
    /**
     * Each layer is created in showRuler, so it stays null until the first visible call;
     * updateRuler uses topLayer being null to detect this.
     */
    private cgShapeListLayer leftMainLayer;
    private cgShapeListLayer leftBottomLayer;
    /** 项目模型 */
    private LogPlotModel model;
    /** 标尺的颜色 */
    private Color rulerClr = DrawConfiguration.getRulerColor();
    /** 顶端标尺的宽度 */
    private double topWidth;
    /** 左端标尺的高度(分三个要素：顶部区域、主区域、底部区域) */
    private double leftTopHeight;
    /**
     * Set by calculates in model units, as the larger of the transformed plot height and the
     * content height plus spaces.
     */
    private double leftMainHeight;
    private double leftBottomHeight;
    /** 定义视图更改事件监听器 */
    private RulerViewChangeEventListener viewChangeListener = new RulerViewChangeEventListener();
    /** 定义滚轮事件监听器 */
    private RulerMouseWheelListener mouseWheelListener = new RulerMouseWheelListener();
    /** 定义调整事件监听器 */
    private RulerAdjustmentListener adjustmentListener;

    /**
     * Each view starts hidden with the ruler colour. Its long side is taken from the controller's
     * current main view width or plot height, and its short side is rulerWeight. Both
     * transformations are prepared by Utilities.buildTrans before any axis uses them.
     */
    public DrawRuler(LogPlotCanvas controller, LogPlotModel model) {
	adjustmentListener = new RulerAdjustmentListener();
	this.controller = controller;
	this.model = model;
	topTickesView.setBackground(rulerClr);
	topTickesView.setVisible(false);
	topTickesView.setPreferredSize(new Dimension(controller.getMainView().getPreferredSize().width, rulerWeight));
	leftTopTickesView.setBackground(rulerClr);
	leftTopTickesView.setVisible(false);
	leftTopTickesView.setPreferredSize(new Dimension(rulerWeight, controller.getTopPlot().getBounds().height));
	leftMainTickesView.setBackground(rulerClr);
	leftMainTickesView.setVisible(false);
	leftMainTickesView.setPreferredSize(new Dimension(rulerWeight, controller.getMainPlot().getBounds().height));
	leftBottomTickesView.setBackground(rulerClr);
	leftBottomTickesView.setVisible(false);
	leftBottomTickesView.setPreferredSize(new Dimension(rulerWeight, controller.getBottomPlot().getBounds().height));
	topTrans = new cgTransformation();
	leftTrans = new cgTransformation();
	Utilities.buildTrans(topTrans);
	Utilities.buildTrans(leftTrans);
    }

    /**
     * The views' visibility and the listener registration follow the flag on every call. The axes
     * are built only while topTickesView has no model, so later calls with true just recompute
     * sizes, and updateRuler is needed to refresh the ticks.
     */
    public void showRuler(boolean isFocursOwner) {
	topTickesView.setVisible(isFocursOwner);
	leftTopTickesView.setVisible(isFocursOwner);
	leftMainTickesView.setVisible(isFocursOwner);
	leftBottomTickesView.setVisible(isFocursOwner);
	monitorViewEvent(isFocursOwner);
	if (isFocursOwner) {
	    calculates();

	    /* 顶端标尺视图已有模型则退出 */
	    if (topTickesView.getModel() != null) {
		return;
	    }
	    // The factor is the controller's X scale divided by topTrans's own, which brings the
	    // ruler's horizontal zoom in line with the canvas while Y stays at 1. For example, with a
	    // current scale of 2 and a controller scale of 4, the factor is 2.
	    double sclTopX = (1 / (double) topTrans.getScaleX());
	    topTrans.scale(sclTopX * controller.getTransformation().getScaleX(), 1);

	    cgRect rect = new cgRect(0, 0, topWidth, 6);
	    topLayer = new cgShapeListLayer();
	    buildView(topTickesView, topLayer, rect);
	    topTickesView.setTransformation(topTrans);
	    // The tick step is ruleRounding(2 / scaleX). For example, scaleX 0.25 gives 8, which
	    // rounds to 10. The top axis uses position 1 with unrotated labels and starts counting at
	    // the controller's left space.
	    buildTickes(rect, topLayer, 1, controller.getLeftSpace(), 0, model.isMetricSystem(), ruleRounding(2 / topTrans.getScaleX()));
	    rect = new cgRect(0, 0, 6, leftTopHeight);
	    leftTopLayer = new cgShapeListLayer();
	    buildView(leftTopTickesView, leftTopLayer, rect);
	    leftTopTickesView.setTransformation(leftTrans);
	    // The left axes use position 3 with labels turned 270 degrees. The top area's origin is
	    // the controller's top space.
	    buildTickes(rect, leftTopLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));

	    rect = new cgRect(0, 0, 6, leftMainHeight);
	    leftMainLayer = new cgShapeListLayer();
	    buildView(leftMainTickesView, leftMainLayer, rect);
	    leftMainTickesView.setTransformation(leftTrans);
	    // The main and bottom areas start at minus the track head height, so their zero falls
	    // below the track headers.
	    buildTickes(rect, leftMainLayer, 3, -model.getWell().getTrackHeadHeight(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));

	    rect = new cgRect(0, 0, 6, leftBottomHeight);
	    leftBottomLayer = new cgShapeListLayer();
	    buildView(leftBottomTickesView, leftBottomLayer, rect);
	    leftBottomTickesView.setTransformation(leftTrans);
	    buildTickes(rect, leftBottomLayer, 3, -model.getWell().getTrackHeadHeight(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));
	}
    }

    /**
     * The same listener instances are added and removed, so a true/false pair leaves nothing
     * attached. Horizontal bars are null-checked, and only those of the main and bottom plots are
     * wired.
     */
    public void monitorViewEvent(boolean flag) {
	if (flag) {
	    controller.getMainView().addViewChangeEventListener(viewChangeListener);
	    controller.getTopView().addViewChangeEventListener(viewChangeListener);
	    controller.getBottomView().addViewChangeEventListener(viewChangeListener);

	    controller.getTopPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
	    controller.getMainPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
	    controller.getBottomPlot().getVerticalScrollBar().addAdjustmentListener(adjustmentListener);
	    if (controller.getMainPlot().getHorizontalScrollBar() != null) {
		controller.getMainPlot().getHorizontalScrollBar().addAdjustmentListener(adjustmentListener);
	    }

	    if (controller.getBottomPlot().getHorizontalScrollBar() != null) {
		controller.getBottomPlot().getHorizontalScrollBar().addAdjustmentListener(adjustmentListener);
	    }

	    controller.getMainView().addMouseWheelListener(mouseWheelListener);
	    controller.getTopView().addMouseWheelListener(mouseWheelListener);
	    controller.getBottomView().addMouseWheelListener(mouseWheelListener);

	} else {
	    controller.getMainView().removeViewChangeEventListener(viewChangeListener);
	    controller.getTopView().removeViewChangeEventListener(viewChangeListener);
	    controller.getBottomView().removeViewChangeEventListener(viewChangeListener);

	    controller.getTopPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
	    controller.getMainPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);
	    controller.getBottomPlot().getVerticalScrollBar().removeAdjustmentListener(adjustmentListener);

	    if (controller.getMainPlot().getHorizontalScrollBar() != null) {
		controller.getMainPlot().getHorizontalScrollBar().removeAdjustmentListener(adjustmentListener);
	    }

	    if (controller.getBottomPlot().getHorizontalScrollBar() != null) {
		controller.getBottomPlot().getHorizontalScrollBar().removeAdjustmentListener(adjustmentListener);
	    }

	    controller.getMainView().removeMouseWheelListener(mouseWheelListener);
	    controller.getTopView().removeMouseWheelListener(mouseWheelListener);
	    controller.getBottomView().removeMouseWheelListener(mouseWheelListener);
	}
    }

    /**
     * The method returns early until showRuler has built the layers. Each layer is then cleared
     * and given a fresh axis. The left rects here are 10 units taller than the computed heights,
     * and the layers' bounding boxes keep the values set in showRuler.
     */
    public void updateRuler() {

	if (topLayer == null) {
	    return;
	}

	calculates();

	double sclTopX = (1 / (double) topTrans.getScaleX());
	topTrans.scale(sclTopX * controller.getTransformation().getScaleX(), 1);

	/* 更新顶端标尺 */
	topLayer.removeAllShapes();
	cgRect rect = new cgRect(0, 0, topWidth, 6);
	buildTickes(rect, topLayer, 1, controller.getLeftSpace(), 0, model.isMetricSystem(), ruleRounding(2 / topTrans.getScaleX()));

	/* 更新左端标尺 */
	leftTopLayer.removeAllShapes();
	rect = new cgRect(0, 0, 6, leftTopHeight + 10);
	buildTickes(rect, leftTopLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));

	leftMainLayer.removeAllShapes();
	rect = new cgRect(0, 0, 6, leftMainHeight + 10);
	// When the top area is hidden, the main ruler counts from the top space instead of from minus
	// the track head height.
	if (controller.isTopVisible()) {
	    buildTickes(rect, leftMainLayer, 3, -model.getWell().getTrackHeadHeight(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));
	} else {
	    buildTickes(rect, leftMainLayer, 3, controller.getTopSpace(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));
	}

	leftBottomLayer.removeAllShapes();
	rect = new cgRect(0, 0, 6, leftBottomHeight + 10);
	buildTickes(rect, leftBottomLayer, 3, -model.getWell().getTrackHeadHeight(), 270, model.isMetricSystem(), ruleRounding(2 / leftTrans.getScaleY()));
    }

    /**
     * 刻尺长度更改后更新范围
     */
    private void calculates() {
	// Only the X of the transformed point (sw, sw) is used. For example, a transformed width of
	// 800, a layer width of 1200, a left space of 30 and a right space of 20 give topWidth 1250.
	double ww = 0;
	int sw = controller.getMainPlot().getBounds().width;
	ww = model.getTransformation().transform(new Point2D.Double(sw, sw), null).getX();
	topWidth = (ww < model.getMainLayer().getBoundingBox().width ? model.getMainLayer().getBoundingBox().width : ww) + controller.getLeftSpace() + controller.getRightSpace();

	/* 计算上端ruler的高度 */
	double ht = controller.getTopPlot().getBounds().height;
	// The top ruler is at least as tall as the track head height plus the top space, even when the
	// top plot is smaller.
	ht = model.getTransformation().transform(new Point2D.Double(ht, ht), null).getY();
	double hh = model.getWell().getTrackHeadHeight() + controller.getTopSpace();
	leftTopHeight = hh < ht ? ht : hh;

	int sh = controller.getMainPlot().getBounds().height;
	/* 计算中间部分ruler的高度 */
	hh = model.getTransformation().transform(new Point2D.Double(sh, sh), null).getY();
	// mh is shared by the main and bottom rulers. Each takes the larger of its own transformed
	// plot height and mh.
	double mh = model.getMainLayer().getBoundingBox().height + controller.getBottomSpace() + controller.getTopSpace();
	leftMainHeight = hh < mh ? mh : hh;

	/* 计算下端ruler的高度 */
	sh = controller.getBottomPlot().getBounds().height;
	hh = model.getTransformation().transform(new Point2D.Double(sh, sh), null).getY();
	leftBottomHeight = hh < mh ? mh : hh;
    }

    /**
     * 刻尺长度刻度值
     * 
     * @param magnification 刻尺长度值
     * @return 长度的刻度
     */
    private long ruleRounding(double magnification) {
	// The value is rounded up to 1, 2 or 5 times a power of ten. For example, 37 gives base 10 and
	// first digit 3; 37 > 30 raises the digit to 4, which selects 5, giving 50. 200 stays 200, and
	// 99 gives digit 10, which yields 100. Any value of 1 or less yields 1.
	long scale = 1;
	if (magnification > 1) {
	    scale = (long) Math.ceil(magnification);
	    long baseValue = (long) Math.pow(10, Math.floor(Math.log10(scale)));
	    long firstDigit = (scale / baseValue);
	    if (scale > firstDigit * baseValue) {
		firstDigit += 1;
	    }
	    long[] test = { 1, 2, 5, 10 };
	    for (long i : test) {
		if (firstDigit <= i) {
		    scale = i * baseValue;
		    break;
		}
	    }
	} else {
	    scale = 1;
	}
	return scale;
    }

    /**
     * 创建轴标尺
     * 
     * @param rect 刻尺边界
     * @param layer 刻度层
     * @param postion 刻度位置
     * @param angle 刻度的角度
     * @param isMetricSystem 是否为米制系统
     * @param scale 比例
     * @param modelOrigin 刻尺原点
     * @return 创建的轴标尺
     */
    private cgAxisShape buildTickes(cgRect rect, cgShapeListLayer layer, int postion, double modelOrigin, int angle, boolean isMetricSystem, long scale) {
	// One NumberFormat in the default locale formats both major and minor labels.
	NumberFormat nf = NumberFormat.getInstance();

	NumericMajorMinorTickGenerator tg = null;
	// The metric generator's spacings scale with the rounded step, 10 × scale and 1 × scale. The
	// other branch uses fixed constants that ignore scale.
	if (isMetricSystem) {
	    tg = new NumericMajorMinorTickGenerator(modelOrigin, 10 * scale, 1 * scale, 0, 0, 1 * scale, 10 * scale);
	} else {
	    tg = new NumericMajorMinorTickGenerator(modelOrigin, 25.39999918, 2.539999918, 0, 0, 1, 10);
	}

	// The angle is given in degrees and converted to radians for the renderer. The axis is added
	// to the layer as well as returned.
	cgMajorMinorAxisRenderer ar = new cgMajorMinorAxisRenderer(5, 15, 3, 3, 15, 3, Math.toRadians(angle), false, nf, nf);
	cgAxisShape axis = new cgAxisShape(postion, rect, tg, ar);
	axis.setLabelsVisible(true, false);
	layer.addShape(axis);
	return axis;
    }

    /**
     * 制作刻尺视图
     * 
     * @param view 刻尺视图
     * @param layer 刻尺层
     * @param rt 刻尺边界
     */
    private void buildView(cgPlotView view, cgShapeListLayer layer, cgRect rt) {
	// Each view gets its own container model holding the single layer. This is the only place a
	// layer's bounding box is set.
	cgContainerModel mo = new cgContainerModel();
	mo.addLayer(layer);
	layer.setBoundingBox(rt);
	view.setModel(mo);
    }

    public cgPlotView getLeftBottomTickesView() {
	return leftBottomTickesView;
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
     * 更新左端标尺
     */
    private void updateLeftRuler(BaseView view) {

	// The source view is matched by equals against the controller's three views, and only its Y
	// position is copied, with X held at 0. A view that matches none is ignored.
	if (view.equals(controller.getBottomView())) {
	    leftBottomTickesView.setViewPosition(new Point(0, view.getViewPosition().y));
	} else if (view.equals(controller.getMainView())) {
	    leftMainTickesView.setViewPosition(new Point(0, view.getViewPosition().y));
	} else if (view.equals(controller.getTopView())) {
	    leftTopTickesView.setViewPosition(new Point(0, view.getViewPosition().y));
	}
    }

    /**
     * 更新上端标尺
     */
    private void updateTopRuler() {
	// The horizontal ruler follows the bottom view while the bottom area is visible, otherwise the
	// main view. Its Y stays at 0.
	if (controller.isBottomVisible()) {
	    topTickesView.setViewPosition(new Point(controller.getBottomView().getViewPosition().x, 0));
	} else {
	    topTickesView.setViewPosition(new Point(controller.getMainView().getViewPosition().x, 0));
	}
    }

    /**
     * 视图更改事件监听器
     * 
     */
    class RulerViewChangeEventListener implements cgViewChangeEventListener {

	@Override
	public void viewChanged(cgViewChangeEvent ce) {
	    // The event's view is cast to BaseView. The top ruler is always resynced, and the left
	    // ruler is resynced only for the matching area.
	    BaseView view = (BaseView) ce.getView();
	    updateTopRuler();
	    updateLeftRuler(view);
	}

    }

    /**
     * 调整事件监听器, 更新刻尺
     * 
     */
    class RulerAdjustmentListener implements AdjustmentListener {

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
	    // The scroll bars registered in monitorViewEvent are expected to have a BasePlot parent,
	    // or the cast throws. A vertical bar moves that plot's left ruler, and any other
	    // orientation resyncs the top ruler.
	    JScrollBar scrollBar = (JScrollBar) e.getSource();
	    BasePlot plot = (BasePlot) scrollBar.getParent();
	    if (scrollBar.getOrientation() == JScrollBar.VERTICAL) {
		updateLeftRuler(plot.getView());
	    } else {
		updateTopRuler();
	    }
	}

    }

    /**
     * 定义滚轮事件监听器, 更新刻尺位置
     * 
     */
    class RulerMouseWheelListener implements MouseWheelListener {

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
	    // The source is one of the three controller views the listener was added to. Only vertical
	    // rulers follow the wheel.
	    BaseView view = (BaseView) e.getSource();
	    updateLeftRuler(view);
	}

    }
}
