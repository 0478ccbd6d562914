package com.galmetec.logplot.shape.navigate;

import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**
 * 主窗口滚动条相关参数。 
 */
public class ScrollParam {

	/**
	 * 可滚动区域大小
	 */
	private Dimension scrollableAmount = null;
	/**
	 * 视图位置
	 */
	private Point viewPosition = null;
	/**
	 * 可见区域大小
	 */
	private Dimension visibleAmount = null;

	/** 导航窗口通过该类获取主窗口的相关变换参数 */
	private cgTransformation trans = null;
	/** 绘图曲线控制器 */
	private LogPlotCanvas controller;
	/** 该道的开始深度 */
	private double startDep = 100;
	/** 该道的结束深度 */
	private double endDep = 200;
	/** 深度显示单位 */
	private String dispDepthUnit = "meter";
	/** 比例系数 */
	private float depthScale = 200;

	/**
	 * 空构造方法。 
	 */
	public ScrollParam() {
	}

	/**
	 * 构造滚动条信息：参数 - 绘图控制器，变换矩阵。
	 * 
	 * @param controller 绘图控制器
	 * @param trans 变换矩阵
	 */
	public ScrollParam(LogPlotCanvas controller, cgTransformation trans) {
		this.controller = controller;
		this.trans = trans;
	}

	/**
	 * 获取主窗口视图高度，毫米。
	 * 
	 * @return 高度
	 */
	public double getMainViewHeight() {
		// Reads the model on each call, overwriting the defaults, so it requires the two-argument
		// constructor. Height in mm is (end − start) / depthScale × 1000, e.g. 100 to 200 m at 200
		// gives 500 mm. "feet" in any case converts the ratio to metres first. A depthScale of 0
		// gives infinity.
		startDep = controller.getModel().getWell().getDrawingSdep();
		endDep = controller.getModel().getWell().getDrawingEdep();
		depthScale = controller.getModel().getWell().getDepthScale();
		dispDepthUnit = controller.getModel().getDispDepthUnit();
		if (dispDepthUnit.equalsIgnoreCase("feet")) {
			return Utilities.footToMeter((endDep - startDep) / depthScale) * 1000;
		} else {
			return (endDep - startDep) / depthScale * 1000;
		}
	}

	/**
	 * 获取导航条高度
	 * 
	 * @param factor 参数
	 * @return 高度
	 */
	public double getNavBarHeight(double factor) {
		// Requires setVisibleAmount; width is used in horizontal display. Converts the visible pixel
		// length to mm, then scales it by factor. A null from pixelToMm throws here.
		double h = visibleAmount.height;
		if (controller.isHorizontalDisplay()) {
			h = visibleAmount.width;
		}
		return pixelToMm(h).getY() * factor;
	}

	/**
	 * 获取导航条位置
	 * 
	 * @param factor 参数
	 * @return y值，位置
	 */
	public double getNavBarPosition(double factor) {
		// Requires setViewPosition; x is used in horizontal display.
		double y = viewPosition.y;
		if (controller.isHorizontalDisplay()) {
			y = viewPosition.x;
		}
		// With the top hidden, subtracts header plus topSpace (mm × scaleY pixels) so the position
		// counts from the data start. Clamps at 0 while the header is in view.
		if (!controller.isTopVisible()) {
			double originY = controller.getModel().getWell()
					.getTrackHeadHeight();
			double topSpace = controller.getTopSpace();
			double scaleY = controller.getMainView().getTransformation()
					.getScaleY();
			y = y - (originY + topSpace) * scaleY;
			if (y < 0) {
				y = 0;
			}
		}
		// The result excludes the navigator head; the caller adds it.
		return pixelToMm(y).getY() * factor;
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置
	 * 
	 * @param x mm
	 * @return 变换的点
	 */
	public Point2D mmToPixel(double x) {
		return mmToPixel(new Point2D.Double(x, x));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置
	 * 
	 * @param x mm
	 * @param y mm
	 * @return 变换的点
	 */
	public Point2D mmToPixel(double x, double y) {
		return mmToPixel(new Point2D.Double(x, y));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置
	 * 
	 * @param pt Point2D
	 * @return 变换的点
	 */
	public Point2D mmToPixel(Point2D.Double pt) {
		return trans.transform(pt, null);
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点反变换的位置
	 * 
	 * @param x 像素
	 * @param y 像素
	 * @return 变换的点
	 */
	public Point2D pixelToMm(double x, double y) {
		return pixelToMm(new Point2D.Double(x, y));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点反变换的位置
	 * 
	 * @param x 像素
	 * @return 变换的点
	 */
	public Point2D pixelToMm(double x) {
		return pixelToMm(new Point2D.Double(x, x));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点反变换的位置。 
	 * 
	 * @param pt Point2D
	 * @return 变换的点
	 */
	public Point2D pixelToMm(Point2D.Double pt) {
		try {
			return trans.inverseTransform(pt, null);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	/**
	 * 获取可滚动区域大小。 
	 * 
	 * @return 大小
	 */
	public Dimension getScrollableAmount() {
		return scrollableAmount;
	}

	/**
	 * 设置可滚动区域大小。 
	 * 
	 * @param scrollableAmount 大小
	 */
	public void setScrollableAmount(Dimension scrollableAmount) {
		this.scrollableAmount = scrollableAmount;
	}

	/**
	 * 获取视图位置。 
	 * 
	 * @return point
	 */
	public Point getViewPosition() {
		return viewPosition;
	}

	/**
	 * 设置视图位置。 
	 * 
	 * @param viewPosition point
	 */
	public void setViewPosition(Point viewPosition) {
		this.viewPosition = viewPosition;
	}

	/**
	 * 获取可见区域大小。 
	 * 
	 * @return 可见区域大小
	 */
	public Dimension getVisibleAmount() {
		return visibleAmount;
	}

	/**
	 * 设置可见区域大小。 
	 * 
	 * @param visibleAmount 可见区域大小
	 */
	public void setVisibleAmount(Dimension visibleAmount) {
		this.visibleAmount = visibleAmount;
	}
}
