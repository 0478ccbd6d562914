/*
 * Fills a polygon in a log track between two curves, or between one curve and the track's left or
 * right edge, around a chosen pressed depth. Drawing reads curve samples for the visible depth
 * window and clamps their screen X to the track box. It then searches up and down from the pressed
 * depth for the nearest crossings of the two boundaries, trims each boundary to that span and
 * joins them into the inherited point arrays that the polygon fill draws. The shape's user handle
 * must be a FastFillingGroup whose own handle is a Track. Transient fields carry depth limits and
 * crossing points from one helper step to the next within a single draw.
 */
package com.galmetec.logFrame.fastfilling;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgPolygon;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurve1D;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reuses the inherited _xPts, _yPts and _nPts as the fill outline, which is rebuilt on every draw
 * instead of being edited by the user.
 */
public class FastFilling extends lgPolygon {

	/** 填充类型，-1代表左右曲线均为NULL */
	private int filledType = 0;
	/**
	 * Depth the filling was created at; getDisplayedPressedDepth converts it from feet to metres
	 * in non-metric models, and every crossing search starts from that value.
	 */
	private double pressedDepth;
	private String patternPath = "";
	/**
	 * Pattern foreground, given to Utilities.setFillColor together with bg1 and patternPath, and
	 * saved as an ARGB int.
	 */
	private Color fg1 = Color.BLACK;
	private Color bg1 = new Color(0, 191, 255);
	/**
	 * Curve captured at creation; initLeftAndRightCurve resolves it to a live curve in the track,
	 * first by identity and then by curve head name.
	 */
	private BaseCurve leftCurveSource;
	private BaseCurve rightCurveSource;
	// ///////////// 以下成员为中间变量，只在绘制过程中使用 /////////////////////////////
	private transient double startDepth;
	/**
	 * Narrowed during a draw by the view, the curve data and then the crossing searches;
	 * setCurveData stops each boundary at this depth.
	 */
	private transient double endDepth;
	/**
	 * Screen-space crossing above the pressed depth, filled by the upward searches and used as the
	 * first point of each boundary.
	 */
	private transient Point2D.Double upPoint = new Point2D.Double();
	private transient Point2D.Double downPoint = new Point2D.Double();
	/**
	 * Set by the crossing searches and read by setCurveData and fillingWithBaseLine to decide
	 * whether the boundaries end at the crossing points.
	 */
	private transient boolean downCrossPointExisted = false;
	private transient boolean upCrossPointExisted = false;
	private transient BaseCurve leftCurve;
	private transient BaseCurve rightCurve;
	private transient PlotCurve1D leftCurve1D;
	private transient PlotCurve1D rightCurve1D;
	private transient lgRect boundingBox;

	/**
	 * No-argument constructor; the fields are expected to be filled later through load or copy.
	 */
	public FastFilling() {
	}

	public FastFilling(double depth, BaseCurve leftCurveSource,
			BaseCurve rightCurveSource) {
		// filledType codes: 0 means both curves exist, 1 only the right one (filled from the
		// track's left edge), 2 only the left one (filled to the right edge), -1 neither (nothing
		// is drawn).
		pressedDepth = depth;
		this.leftCurveSource = leftCurveSource;
		this.rightCurveSource = rightCurveSource;

		if (leftCurveSource != null && rightCurveSource != null) {
			filledType = 0;
		} else if (leftCurveSource == null && rightCurveSource != null) {
			filledType = 1;
		} else if (leftCurveSource != null && rightCurveSource == null) {
			filledType = 2;
		} else {
			filledType = -1;
		}
	}

	@Override
	public void draw(cgShapeRenderer render, cgRect bbox) {
		// 左右曲线均为NULL
		if (filledType == -1) {
			return;
		}

		// The shape's handle is the group and the group's handle is the track; either cast fails
		// if the shape is not attached this way.
		FastFillingGroup fastFillingGroup = (FastFillingGroup) getUserHandle();
		Track track = (Track) fastFillingGroup.getUserHandle();
		// Must be set before the helpers run, because they clamp curve X values to this box and
		// take the baseline X from it.
		boundingBox = track.getBoundingBox();

		// filledType == 1时只有右(Right)曲线，以左(Left)曲线滨底线为边界填充
		if (filledType == 1) {
			// The live curves stay null until initLeftAndRightCurve has run, or when a source
			// curve can no longer be found in the track.
			if (rightCurve == null)
				return;
			fillingWithBaseLine(bbox, rightCurve);

		} // 以右(Right)曲线滨底线为边界填充
		else if (filledType == 2) {
			if (leftCurve == null)
				return;
			fillingWithBaseLine(bbox, leftCurve);

		} // 两边均有曲线
		else if (filledType == 0) {
			if (leftCurve == null || rightCurve == null)
				return;
			filling(bbox);
		}

		// 曲线的深度范围和填充点的深度范围一点关系都没有
		if (startDepth > getWell().Y2D(bbox.getMaxY())
				|| endDepth < getWell().Y2D(bbox.y)) {
			// The depth span found by the helper does not overlap the view, so no fill is drawn.
			return;
		}

		// Draws the arrays from setFilledPointSet; if a helper returned before reaching it, the
		// arrays hold their previous contents.
		Utilities.setFillColor(_attr, patternPath, bg1, fg1);
		DrawSupport.fillPolygon(render, bbox, _attr, _nPts, _xPts, _yPts);

		updateBoundingBox();
	}

	/** 初始化左曲线和右曲线 */
	public void initLeftAndRightCurve() {
		// 左右曲线均为NULL
		if (filledType == -1) {
			return;
		}

		FastFillingGroup fastFillingGroup = (FastFillingGroup) getUserHandle();
		Track track = (Track) fastFillingGroup.getUserHandle();
		ArrayList<BaseCurve> allCurves = track.getCurves().getShapes();

		// Reset first so that a curve removed from the track leaves its side null and draw skips
		// the fill.
		leftCurve = null;
		rightCurve = null;

		// 首先通过源曲线去查找
		for (BaseCurve baseCurve : allCurves) {
			// Identity match comes first, so the exact curve object the filling was created with
			// is preferred.
			if (baseCurve == leftCurveSource) {
				leftCurve = leftCurveSource;
			}
			if (baseCurve == rightCurveSource) {
				rightCurve = rightCurveSource;
			}
		}
		// 其次通过名字去查找
		if (leftCurve == null) {
			// Name fallback for a source curve no longer held by the track; there is no break, so
			// the last curve with a matching name wins.
			for (BaseCurve baseCurve : allCurves) {
				if (leftCurveSource != null
						&& baseCurve.getCurveHead().getName()
								.equals(leftCurveSource.getCurveHead().getName())) {
					leftCurve = baseCurve;
				}
			}
		}
		if (rightCurve == null) {
			for (BaseCurve baseCurve : allCurves) {
				if (rightCurveSource != null
						&& baseCurve.getCurveHead().getName()
								.equals(rightCurveSource.getCurveHead().getName())) {
					rightCurve = baseCurve;
				}
			}
		}
	}

	// 填充方法，两条曲线之间的填充区域
	private void filling(cgRect bbox) {
		// Builds both boundaries in screen coordinates, limits them to the shared depth span
		// around the pressed depth and stores the combined outline.
		leftCurve1D = leftCurve.getPlotCurve1D(leftCurve.getCurveHead()
				.getName());
		rightCurve1D = rightCurve.getPlotCurve1D(rightCurve.getCurveHead()
				.getName());
		if (leftCurve1D == null || rightCurve1D == null) {
			return;
		}

		// Data limits of each curve are passed through Utilities.convertDepthUnit with the well's
		// display unit and the curve's own unit so they can be compared with view depths.
		double startDepthOfLeftCurve1D = Utilities.convertDepthUnit(
				leftCurve1D.getDataStartDepth(),
				leftCurve.getWell().getDispDepthUnit(),
				leftCurve1D.getDepthUnit());
		double endDepthOfLeftCurve1D = Utilities.convertDepthUnit(
				leftCurve1D.getDataEndDepth(),
				leftCurve.getWell().getDispDepthUnit(),
				leftCurve1D.getDepthUnit());
		double startDepthOfRightCurve1D = Utilities.convertDepthUnit(
				rightCurve1D.getDataStartDepth(),
				rightCurve.getWell().getDispDepthUnit(),
				rightCurve1D.getDepthUnit());
		double endDepthOfRightCurve1D = Utilities.convertDepthUnit(
				rightCurve1D.getDataEndDepth(),
				rightCurve.getWell().getDispDepthUnit(),
				rightCurve1D.getDepthUnit());
		// Keeps the deepest top and the shallowest bottom of view, drawing range and both curves'
		// data; e.g. view 1000–1100, drawing 0–5000, left data 1020–3000, right data 990–1050 give
		// 1020–1050.
		startDepth = Math.max(Math.max(getWell().Y2D(bbox.y), getWell()
				.getDrawingSdep()), Math.max(startDepthOfLeftCurve1D,
				startDepthOfRightCurve1D));
		endDepth = Math.min(Math.min(getWell().Y2D(bbox.getMaxY()), getWell()
				.getDrawingEdep()), Math.min(endDepthOfLeftCurve1D,
				endDepthOfRightCurve1D));
		double curPressedDepth = getDisplayedPressedDepth();

		// 此时左右曲线均对于当前窗口不可见
		if (startDepth > endDepth) {
			// The curves share no depth within the view, so the outline is left unchanged.
			return;
		}

		// The read range is widened to include the pressed depth, so the crossing search has
		// samples there even when that depth is off screen; e.g. span 1020–1050 with pressed depth
		// 1200 reads 1020–1200.
		leftCurve1D.readData(Math.min(startDepth, curPressedDepth),
				Math.max(endDepth, curPressedDepth),
				startDepthOfLeftCurve1D, endDepthOfLeftCurve1D, leftCurve
						.getWell().getDispDepthUnit());
		rightCurve1D.readData(Math.min(startDepth, curPressedDepth),
				Math.max(endDepth, curPressedDepth),
				startDepthOfRightCurve1D, endDepthOfRightCurve1D, rightCurve
						.getWell().getDispDepthUnit());
		// The loops below write values.length entries into arrays of these sizes, so the current
		// data count must be at least that length.
		int count1 = leftCurve1D.getCurDataCount();
		int count2 = rightCurve1D.getCurDataCount();
		double[] xOfLeftCurve = new double[count1];
		double[] yOfLeftCurve = new double[count1];
		double[] xOfRightCurve = new double[count2];
		double[] yOfRightCurve = new double[count2];

		float[] leftCurveValues = leftCurve1D.getValues();
		double[] leftCurveDepths = leftCurve1D.getDepths();
		for (int i = 0; i < leftCurveValues.length; i++) {
			float x = leftCurveValues[i];
			// Converts each curve value to screen X and clamps it to the track box so the fill
			// never leaves the track.
			xOfLeftCurve[i] = ((BaseCurve1D) leftCurve).getX(x);
			// 判断x轴是否超出道范围
			xOfLeftCurve[i] = xOfLeftCurve[i] >= boundingBox.getMaxX() ? boundingBox
					.getMaxX() : xOfLeftCurve[i];
			xOfLeftCurve[i] = xOfLeftCurve[i] <= boundingBox.x ? boundingBox.x
					: xOfLeftCurve[i];

			// Y comes from the sample depth, so array index order is increasing depth.
			yOfLeftCurve[i] = leftCurve.D2Y(leftCurveDepths[i]);
		}

		float[] rightCurveValues = rightCurve1D.getValues();
		double[] rightCurveDepths = rightCurve1D.getDepths();
		for (int i = 0; i < rightCurveValues.length; i++) {
			float x = rightCurveValues[i];
			xOfRightCurve[i] = ((BaseCurve1D) rightCurve).getX(x);
			// 判断x轴是否超出道范围
			xOfRightCurve[i] = xOfRightCurve[i] >= boundingBox.getMaxX() ? boundingBox
					.getMaxX() : xOfRightCurve[i];
			xOfRightCurve[i] = xOfRightCurve[i] <= boundingBox.x ? boundingBox.x
					: xOfRightCurve[i];

			yOfRightCurve[i] = rightCurve.D2Y(rightCurveDepths[i]);
		}

		// 寻找曲线相交点
		findCrossPoint(xOfLeftCurve, yOfLeftCurve, xOfRightCurve,
				yOfRightCurve);

		// 曲线的深度范围和填充点的深度范围没有一点交点
		if (startDepth > getWell().Y2D(bbox.getMaxY())
				|| endDepth < getWell().Y2D(bbox.y)) {
			return;
		}

		// Sample index of the possibly moved start depth; e.g. first depth 1000, step 0.125 and
		// start 1020.1 give floor(160.8) = 160.
		int indexOfLeftCurveStartDepth = (int) Math.floor((startDepth
				- leftCurveDepths[0]) / leftCurve1D.getConvertDepthLevel());
		int indexOfRightCurveStartDepth = (int) Math.floor((startDepth
				- rightCurveDepths[0]) / rightCurve1D.getConvertDepthLevel());

		// Compacts each array in place from that index and returns how many leading entries form
		// the boundary.
		int leftCurveFilledPtCount = setCurveData(xOfLeftCurve, yOfLeftCurve,
				indexOfLeftCurveStartDepth, leftCurveDepths);
		int rightCurveFilledPtCount = setCurveData(xOfRightCurve,
				yOfRightCurve, indexOfRightCurveStartDepth, rightCurveDepths);
		setFilledPointSet(xOfLeftCurve, yOfLeftCurve, xOfRightCurve,
				yOfRightCurve, leftCurveFilledPtCount, rightCurveFilledPtCount);
	}

	// 填充方法，以道边界为基线，填充基线与曲线之间的区域
	private void fillingWithBaseLine(cgRect bbox, BaseCurve curve) {
		// Fills between one curve and a vertical line at a track edge, using the same trimming as
		// the two-curve case.
		PlotCurve1D plotCurve1D = curve.getPlotCurve1D(curve.getCurveHead()
				.getName());
		if (plotCurve1D == null) {
			return;
		}

		// Start and end come from view, drawing range and curve data only; the crossing search may
		// narrow them further.
		startDepth = Math.max(getWell().getDrawingSdep(),
				getWell().Y2D(bbox.y));
		endDepth = Math.min(getWell().getDrawingEdep(),
				getWell().Y2D(bbox.getMaxY()));
		double startDepthOfCurve1D = Utilities.convertDepthUnit(
				plotCurve1D.getDataStartDepth(), curve.getWell()
						.getDispDepthUnit(), plotCurve1D.getDepthUnit());
		double endDepthOfCurve1D = Utilities.convertDepthUnit(
				plotCurve1D.getDataEndDepth(), curve.getWell()
						.getDispDepthUnit(), plotCurve1D.getDepthUnit());
		startDepth = Math.max(startDepth, startDepthOfCurve1D);
		endDepth = Math.min(endDepth, endDepthOfCurve1D);
		double curPressedDepth = getDisplayedPressedDepth();
		// As in filling, the read range is widened to reach the pressed depth.
		plotCurve1D.readData(Math.min(startDepth, curPressedDepth),
				Math.max(endDepth, curPressedDepth), startDepthOfCurve1D,
				endDepthOfCurve1D, curve.getWell().getDispDepthUnit());

		// A lone right curve is filled from the track's left edge and a lone left curve to the
		// right edge.
		double baseLineX = filledType == 1 ? boundingBox.x : boundingBox
				.getMaxX();
		double[] baseLineXset = { baseLineX, baseLineX };
		double[] baseLineYset = new double[2];
		// The baseline runs over the whole read range in screen Y, so it can cross the curve
		// anywhere the search looks.
		baseLineYset[0] = getWell().D2Y(Math.min(startDepth, curPressedDepth));
		baseLineYset[1] = getWell().D2Y(Math.max(endDepth, curPressedDepth));
		int count = plotCurve1D.getCurDataCount();

		double[] xOfCurve = new double[count];
		double[] yOfCurve = new double[count];
		float[] curveValues = plotCurve1D.getValues();
		double[] curveDepths = plotCurve1D.getDepths();

		for (int i = 0; i < curveValues.length; i++) {
			float x = curveValues[i];
			xOfCurve[i] = ((BaseCurve1D) curve).getX(x);
			// 判断x轴是否超出道范围
			xOfCurve[i] = xOfCurve[i] >= boundingBox.getMaxX() ? boundingBox
					.getMaxX() : xOfCurve[i];
			xOfCurve[i] = xOfCurve[i] <= boundingBox.x ? boundingBox.x
					: xOfCurve[i];

			yOfCurve[i] = curve.D2Y(curveDepths[i]);
		}

		// 寻找曲线相交点
		findCrossPointOfBaselineAndCurve(baseLineXset, baseLineYset,
				xOfCurve, yOfCurve, plotCurve1D);

		// 曲线的深度范围和填充点的深度范围没有一点交点
		if (startDepth > getWell().Y2D(bbox.getMaxY())
				|| endDepth < getWell().Y2D(bbox.y)) {
			return;
		}

		int indexOfCurveStartDepth = (int) Math
				.floor((startDepth - curveDepths[0])
						/ plotCurve1D.getConvertDepthLevel());

		// The baseline always contributes two points; its ends move to the crossing heights so the
		// outline closes where the curve meets the edge.
		int baseLineFilledPtCount = 2;
		if (upCrossPointExisted) {
			baseLineYset[0] = upPoint.y;
		}
		if (downCrossPointExisted) {
			baseLineYset[1] = downPoint.y;
		}

		// The curve boundary is trimmed the same way as in the two-curve case.
		int curveFilledPtCount = setCurveData(xOfCurve, yOfCurve,
				indexOfCurveStartDepth, curveDepths);
		setFilledPointSet(baseLineXset, baseLineYset, xOfCurve, yOfCurve,
				baseLineFilledPtCount, curveFilledPtCount);
	}

	private void setFilledPointSet(double[] x1, double[] y1, double[] x2,
			double[] y2, int count1, int count2) {
		// Reverses the first boundary and appends the second, so the outline runs up the first
		// side and down the second; e.g. counts 3 and 2 give x1[2], x1[1], x1[0], x2[0], x2[1].
		double[] _xPtsTemp = new double[count1 + count2];
		double[] _yPtsTemp = new double[count1 + count2];
		for (int j = 0; j < count1; j++) {
			_xPtsTemp[j] = x1[count1 - 1 - j];
		}
		for (int j = 0; j < count2; j++) {
			_xPtsTemp[j + count1] = x2[j];
		}
		for (int j = 0; j < count1; j++) {
			_yPtsTemp[j] = y1[count1 - 1 - j];
		}
		for (int j = 0; j < count2; j++) {
			_yPtsTemp[j + count1] = y2[j];
		}
		// Replaces the inherited outline that draw and selection use.
		_xPts = _xPtsTemp;
		_yPts = _yPtsTemp;
		_nPts = count1 + count2;
	}

	/**
	 * 
	 * @param x1
	 *            曲线X值
	 * @param y1
	 *            曲线Y值
	 * @param startDepthIndex
	 *            数据开始深度索引
	 * @param depths
	 *            深度值
	 * @return a int 填充点的个数
	 */
	private int setCurveData(double[] x1, double[] y1, int startDepthIndex,
			double[] depths) {
		// Stays 0 when no sample reaches endDepth, which yields an empty boundary.
		int lastPCount = 0;
		// 设置起始相交点
		if (upCrossPointExisted) {
			x1[0] = upPoint.x;
			y1[0] = upPoint.y;
		} else {
			x1[0] = x1[startDepthIndex];
			y1[0] = y1[startDepthIndex];
		}
		// Shifts samples left so entry i holds sample startDepthIndex + i; depths is left
		// unshifted, so it is read at depthIndex. E.g. start index 160 reaching endDepth at 400
		// gives i = 240 and returns 241.
		for (int i = 1, depthIndex = startDepthIndex + 1; i < x1.length
				- startDepthIndex; i++, depthIndex++) {
			x1[i] = x1[depthIndex];
			y1[i] = y1[depthIndex];
			// 到达数据末尾
			if (depths[depthIndex] >= endDepth) {
				// 如果存在下方相交点，以相交点结束
				if (downCrossPointExisted) {
					// The last kept sample is replaced by the lower crossing so the boundary ends
					// exactly where the curves meet.
					x1[i] = downPoint.x;
					y1[i] = downPoint.y;
				}
				lastPCount = i + 1;
				break;
			}
		}
		return lastPCount;
	}

	private void findCrossPoint(double[] x1, double[] y1, double[] x2,
			double[] y2) {
		double curPressedDepth = getDisplayedPressedDepth();
		// Sample index at the pressed depth for each curve, rounded down so the downward walk
		// starts at or above it.
		int leftIndex = (int) Math.floor((curPressedDepth - leftCurve1D
				.getDepths()[0])
				/ leftCurve1D.getConvertDepthLevel());
		int rightIndex = (int) Math.floor((curPressedDepth - rightCurve1D
				.getDepths()[0])
				/ rightCurve1D.getConvertDepthLevel());

		// 从压道深度向下查找两条曲线的交点
		while (leftIndex > 1 && rightIndex > 1 && leftIndex < x1.length
				&& rightIndex < x2.length) {
			// 当前两组X值上对应的点
			double leftYByDepth = y1[leftIndex];
			// Each step tests segment index-1..index of both curves with DrawUtils.getCrossPoint,
			// which fills downPoint, and then advances the shallower curve, or both when their Y
			// values are equal.
			double rightYByDepth = y2[rightIndex];

			// 判断两条线是否相交
			downCrossPointExisted = DrawUtils.getCrossPoint(downPoint,
					x1[leftIndex - 1], y1[leftIndex - 1], x1[leftIndex],
					y1[leftIndex], x2[rightIndex - 1], y2[rightIndex - 1],
					x2[rightIndex], y2[rightIndex], false, false);
			if (downCrossPointExisted) {
				// Every crossing moves endDepth to its depth, but the walk stops only at the first
				// crossing deeper than the pressed depth.
				endDepth = getWell().Y2D(downPoint.y);
				// 若到达当前压道深度，退出循环
				if (endDepth > curPressedDepth) {
					break;
				}
			}
			if (leftYByDepth <= rightYByDepth) {
				leftIndex++;
			}
			if (leftYByDepth >= rightYByDepth) {
				rightIndex++;
			}
		}
		// 从压道深度向上查找两条曲线的交点
		leftIndex = (int) Math.ceil((curPressedDepth - leftCurve1D.getDepths()[0])
				/ leftCurve1D.getConvertDepthLevel());
		// Rounds up so the upward walk starts at or below the pressed depth and tests segments
		// index..index+1 while moving up.
		rightIndex = (int) Math.ceil((curPressedDepth - rightCurve1D.getDepths()[0])
				/ rightCurve1D.getConvertDepthLevel());
		while (leftIndex >= 0 && rightIndex >= 0 && leftIndex < x1.length - 1
				&& rightIndex < x2.length - 1) {
			double leftYByDepth = y1[leftIndex];
			double rightYByDepth = y2[rightIndex];
			upCrossPointExisted = DrawUtils.getCrossPoint(upPoint,
					x1[leftIndex + 1], y1[leftIndex + 1], x1[leftIndex],
					y1[leftIndex], x2[rightIndex + 1], y2[rightIndex + 1],
					x2[rightIndex], y2[rightIndex], false, false);
			if (upCrossPointExisted) {
				// The walk stops only at the first crossing shallower than the pressed depth; at
				// each step the curve with the larger Y moves up, or both when equal.
				startDepth = getWell().Y2D(upPoint.y);
				// 若超出当前压道深度，退出循环
				if (startDepth < curPressedDepth) {
					break;
				}
			}
			if (rightIndex >= 0 && leftYByDepth <= rightYByDepth) {
				rightIndex--;
			}
			if (leftIndex >= 0 && leftYByDepth >= rightYByDepth) {
				leftIndex--;
			}
		}
	}

	/** 寻找基线与曲线之间的交点 */
	private void findCrossPointOfBaselineAndCurve(double[] baseLineXset,
			double[] baseLineYset, double[] curveXset, double[] curveYset,
			PlotCurve1D plotCurve1D) {
		double curPressedDepth = getDisplayedPressedDepth();
		// Fractional sample index of the pressed depth; floor starts the downward scan and ceil
		// the upward one.
		double indexDbl = (curPressedDepth - plotCurve1D.getDepths()[0])
				/ plotCurve1D.getConvertDepthLevel();
		// 判断曲线和滨底线交点
		for (int i = (int) Math.floor(indexDbl); i > 1 && i < curveXset.length; i++) {
			// 判断两条线是否相交
			downCrossPointExisted = DrawUtils.getCrossPoint(downPoint,
					baseLineXset[0], baseLineYset[0], baseLineXset[1],
					baseLineYset[1], curveXset[i - 1], curveYset[i - 1],
					curveXset[i], curveYset[i], false, false);
			// Each segment below the pressed depth is tested against the whole baseline; the first
			// crossing deeper than the pressed depth sets endDepth and ends the scan.
			if (downCrossPointExisted) {
				endDepth = getWell().Y2D(downPoint.y);
				// 若到达当前压道深度，退出循环
				if (endDepth > curPressedDepth) {
					break;
				}
			}
		}
		// Upward scan tests segments i..i+1 and stops at the first crossing shallower than the
		// pressed depth, which sets startDepth.
		for (int i = (int) Math.ceil(indexDbl); i >= 0 && i < curveXset.length - 1; i--) {
			upCrossPointExisted = DrawUtils.getCrossPoint(upPoint,
					baseLineXset[0], baseLineYset[0], baseLineXset[1],
					baseLineYset[1], curveXset[i + 1], curveYset[i + 1],
					curveXset[i], curveYset[i], false, false);
			if (upCrossPointExisted) {
				startDepth = getWell().Y2D(upPoint.y);
				// 若超出当前压道深度，退出循环
				if (startDepth < curPressedDepth) {
					break;
				}
			}
		}
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		FastFillingGroup fastFillingGroup = (FastFillingGroup) getUserHandle();
		// Hidden fillings draw no selection.
		if (fastFillingGroup.isFilledAreasHidden()) {
			return;
		}

		Track track = (Track) fastFillingGroup.getUserHandle();
		// Resolves the live curves here, as draw skips the fill while they are null.
		initLeftAndRightCurve();
		
		cgRect trackBox = new cgRect(track.getBoundingBox());
		Rectangle rr = render.getClipping();
		/*
		 * 将道的包围盒转换到设备坐标系，与当前剪切区求交集，并设置为当前剪切区
		 */
		Rectangle2D clip = render.getTransformation().transformRect(trackBox,
				null);
		// Intersects the track box, in device coordinates, with the current clip so the selection
		// marks stay inside the track.
		Rectangle2D.intersect(rr, clip, clip);
		render.setClipping((int) Math.round(clip.getMinX()),
				(int) Math.round(clip.getMinY()),
				(int) (Math.round(clip.getMaxX()) + 1),
				(int) (Math.round(clip.getMaxY()) + 0.999));

		super.drawSelection(render, bbox);

		// Restores the saved clip; setClipping receives corner coordinates here, as in the call
		// above.
		render.setClipping(rr.x, rr.y, (int) rr.getMaxX(), (int) rr.getMaxY());
	}

	@Override
	public void save(Element parent, XmlReadWrite xml, boolean isCard) {
		// Source curves are stored by curve head ID; load looks those IDs up again in the track
		// head.
		xml.writeAttribute(parent, "filledType", filledType + "");
		xml.writeAttribute(parent, "pressedDepth", pressedDepth + "");
		xml.writeAttribute(parent, "patternPath", patternPath);
		if (fg1 != null) {
			xml.writeAttribute(parent, "foreground",
					Integer.toString(fg1.getRGB()));
		}
		if (bg1 != null) {
			xml.writeAttribute(parent, "background",
					Integer.toString(bg1.getRGB()));
		}
		if (leftCurveSource != null) {
			xml.writeAttribute(parent, "leftCurveId", leftCurveSource
					.getCurveHead().getID() + "");
		}
		if (rightCurveSource != null) {
			xml.writeAttribute(parent, "rightCurveId", rightCurveSource
					.getCurveHead().getID() + "");
		}
		super.save(parent, xml, isCard);
	}

	@Override
	public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
		// filledType is read as saved, not recomputed from which curves are found.
		filledType = xml.parseInt(root, "filledType", filledType);
		pressedDepth = xml.parseDouble(root, "pressedDepth", pressedDepth);
		patternPath = xml.parse(root, "patternPath", patternPath);
		// A missing foreground becomes 0 (fully transparent) and a missing background 0xffffffff
		// (opaque white), since alpha is kept.
		fg1 = new Color(xml.parseInt(root, "foreground", 0), true);
		bg1 = new Color(xml.parseInt(root, "background", 0xffffffff), true);
		// The group and track handles must be set before load, as curve IDs are looked up in the
		// track head.
		FastFillingGroup group = (FastFillingGroup) getUserHandle();
		Track track = (Track) group.getUserHandle();
		BaseCurveHead curveHead = (BaseCurveHead) track.getTrackHead()
				.findShapeByID(xml.parseLong(root, "leftCurveId", -1L));
		// An ID that matches no shape leaves the current source unchanged.
		if (curveHead != null) {
			leftCurveSource = curveHead.getCurve();
		}
		curveHead = (BaseCurveHead) track.getTrackHead().findShapeByID(
				xml.parseLong(root, "rightCurveId", -1L));
		if (curveHead != null) {
			rightCurveSource = curveHead.getCurve();
		}
		super.load(root, xml, isCard, drawVersion);
	}

	@Override
	public void copy(BaseShape shape) {
		super.copy(shape);
		if (shape instanceof FastFilling) {
			FastFilling fastFilling = (FastFilling) shape;
			// Copies the filling state after the base shape state.
			updateContext(fastFilling);
		}
	}

	/** 更新填充上下文和与其密切相关的变化后的状态 */
	public void updateContext(FastFilling fastFilling) {
		filledType = fastFilling.filledType;
		pressedDepth = fastFilling.pressedDepth;
		patternPath = fastFilling.patternPath;
		fg1 = fastFilling.fg1;
		bg1 = fastFilling.bg1;
		// Source curves are shared references to the other filling's curves; pasteProceed remaps
		// them into the current track.
		leftCurveSource = fastFilling.leftCurveSource;
		rightCurveSource = fastFilling.rightCurveSource;
	}

	@Override
	public void pasteProceed() {
		super.pasteProceed();
		FastFillingGroup currentGroup = (FastFillingGroup) getUserHandle();
		Track currentTrack = (Track) currentGroup.getUserHandle();
		if (leftCurveSource != null) {
			// Maps each source to the curve at the same position in the current track, so that
			// track needs at least that many curves.
			int index = leftCurveSource.indexAtParent();
			leftCurveSource = currentTrack.getCurves().get(index);
		}
		if (rightCurveSource != null) {
			int index = rightCurveSource.indexAtParent();
			rightCurveSource = currentTrack.getCurves().get(index);
		}
	}

	/**
	 * 填充区域不可拖动
	 * */
	@Override
	public void drag(BaseView view, int operType, double dx, double dy,
			MouseEvent e) {
	}

	/**
	 * Empty, like drag: the outline is always rebuilt from curves and depth, so moving it has no
	 * effect.
	 */
	@Override
	public void dragTo(BaseView view, int operType, double dx, double dy,
			MouseEvent e) {
	}

	@Override
	public JPopupMenu getPopupMenu(MouseEvent e) {
		// The menu offers only delete and properties, both taken from the plot canvas.
		JPopupMenu menu = new JPopupMenu();
		menu.add(getModel().getPlotCanvas().deleteAction);
		menu.addSeparator();
		menu.add(getModel().getPlotCanvas().propertiesAction);
		return menu;
	}

	/** 获取当前显示的压道深度，非公制时按英尺到米进行换算 */
	public double getDisplayedPressedDepth() {
		BaseLogPlotModel baseLogPlotModel = (BaseLogPlotModel) getPlotCanvas().getModel();
		boolean isMetricSystem = baseLogPlotModel.isMetricSystem();
		if (!isMetricSystem) {
			// In a non-metric model the stored depth is passed as feet and returned in metres,
			// matching the depths the searches compare against.
			return Utilities.convertDepthUnit(pressedDepth, "feet", "meter");
		}
		return pressedDepth;
	}

	@Override
	public BaseShape select(lgPoint pt) {
		// When the fill is hit, a hit on either boundary curve wins, so clicks on a curve select
		// the curve.
		BaseShape selectShape = super.select(pt);
		if (selectShape != null) {
			if (leftCurve != null) {
				BaseShape shape = leftCurve.select(pt);
				if (shape != null)
					return shape;
			}
			if (rightCurve != null) {
				BaseShape shape = rightCurve.select(pt);
				if (shape != null)
					return shape;
			}
		}
		return selectShape;
	}

	@Override
	public JComponent getMiniToolbar() {
		// A new toolbar bound to this filling is created on every call.
		return new FastFillingMiniToolbar(this);
	}

	@Override
	public boolean isMiniToolbarEnabled() {
		return true;
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return new FastFillingPanel();
	}

	@Override
	public String getIdentityName() {
		return "FastFilling";
	}

	@Override
	public String getNodeName() {
		// Tree node label is the displayed pressed depth.
		return Utilities.notCutTail(getDisplayedPressedDepth(), 1);
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(FastFilling.class, "FastFilling.getTipName")
				+ Utilities.notCutTail(getDisplayedPressedDepth(), 1);
	}

	public BaseCurve getLeftCurve() {
		return leftCurve;
	}

	public BaseCurve getRightCurve() {
		return rightCurve;
	}

	@Override
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities
				.loadImage("com/galmetec/logFrame/icons/pointFill.png"));
	}

	public Color getFg1() {
		return fg1;
	}

	public void setFg1(Color fg1) {
		this.fg1 = fg1;
	}

	public Color getBg1() {
		return bg1;
	}

	public void setBg1(Color bg1) {
		this.bg1 = bg1;
	}

	public String getPatternPath() {
		return patternPath;
	}

	public void setPatternPath(String patternPath) {
		this.patternPath = patternPath;
	}

}
