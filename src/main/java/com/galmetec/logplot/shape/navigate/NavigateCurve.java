/*
 * Draws a well-log navigation strip: an outer frame, a header naming the curve and scale, a body
 * with a background, a highlighted navigation-bar block and the curve polyline, and finally a
 * depth axis. draw() refreshes the shared attributes and then calls drawHead, drawBody and
 * drawTickes in that order, so later parts paint over earlier ones. All layout values, colors,
 * depths and data come from the NavigatePanel given through setNavigate, which must be set before
 * draw runs. calcTransform leaves scaleFactor and offset in fields that the body loop then reads
 * to map curve values across the strip width.
 */
package com.galmetec.logplot.shape.navigate;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.logplot.util.ScaleConvertion;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.MathUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.axes.cgAxisShape;
import com.interactive.jcarnac2d.axes.renderers.cgMajorMinorAxisRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgPolyline;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.model.shapes.cgText;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;
import com.interactive.util.axes.NumericMajorMinorTickGenerator;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

/**
 * 测井导航图的曲线绘制对象
 * 
 */
public final class NavigateCurve extends BaseShape {

	// 直线坐标转换
	cgAbstractConversion _conversion = Utilities.linearConversion;

	/**
	 * ploylineAttr styles the curve polyline, blockAttr the navigation-bar block and backAttr the
	 * header and body backgrounds; draw() resets their properties on every call.
	 */
	cgAttribute ploylineAttr = new CifGraphicAttribute();
	cgAttribute blockAttr = new CifGraphicAttribute();
	cgAttribute backAttr = new CifGraphicAttribute();

	/**
	 * draw() and its helpers dereference this without a null check, so setNavigate must be called
	 * first.
	 */
	private NavigatePanel navigate = null;

	/**
	 * Written by calcTransform and read in drawBody: a value's horizontal fraction is
	 * (convert(value) - offset) * scaleFactor.
	 */
	private double scaleFactor;
	private double offset;

	/**
	 * Replaced twice per draw: drawBody stores the navigation-bar rectangle here, then drawTickes
	 * overwrites it with the axis area below the header.
	 */
	public lgRect navRect;

	// 外框属性
	private cgAttribute outStructAttr = new CifGraphicAttribute();

	/**
	 * The attributes are reapplied on each call, so color changes made on the panel show up on the
	 * next repaint.
	 */
	@Override
	public void draw(cgShapeRenderer render, cgRect bbox) {

		// 画导航图曲线线属性
		ploylineAttr.setLineWidth(2);
		ploylineAttr.setLineColor(navigate.getPolylineColor());
		ploylineAttr.setLineStyle(1);
		ploylineAttr.setFillStyle(2);

		backAttr.setLineStyle(1);
		backAttr.setLineColor(Color.BLACK);
		backAttr.setFillColor(navigate.getBackColor());
		backAttr.setFillStyle(1);

		blockAttr.setLineStyle(1);
		Color clr = navigate.getBlockColor();
		if (clr != null) {
			// The block color is copied with its alpha kept; when the panel returns null, the fill
			// color and style keep whatever they held before.
			blockAttr.setFillColor(new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), clr.getAlpha()));
			blockAttr.setFillStyle(1);
		}
		blockAttr.setLineWidth(2);

		cgRectangle rt = new cgRectangle(bbox);

		outStructAttr.setFillStyle(1);
		outStructAttr.setLineStyle(1);
		outStructAttr.setLineColor(Color.BLACK);
		outStructAttr.setLineWidth(4);
		rt.setAttribute(outStructAttr);
		// The frame fills the whole bbox first, and the head, body and ticks are then drawn on top
		// of it.
		render.render(rt, bbox);

		drawHead(render, bbox);
		drawBody(render, bbox);
		drawTickes(render, bbox);
	}

	/**
	 * Maps the left and right scale ends to 0 and 1 through the current _conversion; e.g. linear
	 * with left 0 and right 150 gives span 150, scaleFactor 1/150 and offset 0, so a value of 75
	 * lands at 0.5. A zero span falls back to factor 1 to avoid dividing by zero.
	 */
	protected void calcTransform(double leftScale, double rightScale) {
		double span = (double) (_conversion.convert(rightScale) - _conversion.convert(leftScale));
		if (span != 0) {
			scaleFactor = 1.0 / span;
		} else {
			scaleFactor = 1.0;
		}

		offset = (double) (_conversion.convert(leftScale));
	}

	@Override
	public String getIdentityName() {
		return "navigateCurve";
	}

	/**
	 * The header occupies the top getHeadHeight of logical space from the origin and is drawn only
	 * when the visible bbox reaches it.
	 */
	private void drawHead(cgShapeRenderer render, cgRect bbox) {

		cgRect headRect = new cgRect(bbox);
		headRect.x = 0.0;
		headRect.y = 0.0;
		headRect.width = bbox.width;
		headRect.height = navigate.getHeadHeight();

		if (bbox.intersectsRect(headRect)) {

			cgRectangle rect = new cgRectangle(headRect);
			rect.setAttribute(backAttr);
			render.render(rect, bbox);

			// render text

			String[] labels = { "", "", "", "" };
			// The four lines are a curve caption, the curve name, a scale caption and "1:"
			// followed by the scale rounded to two decimals.
			labels[0] = " " + NbBundle.getMessage(NavigateCurve.class, "NavigateCurve.curveLabel.text");
			labels[1] = "   " + navigate.getCurveName();
			labels[2] = " " + NbBundle.getMessage(NavigateCurve.class, "NavigateCurve.scaleLabel.text");
			labels[3] = "   1:" + MathUtil.round(navigate.getScaleConvertion().getScale(), 2);
			cgText text = new cgText(bbox.getX(), headRect.height / 9.0, 1.0, 1.0, 4, labels, true, true);
			// Position and size are in logical units, so the text scales with the view rather than
			// staying a fixed device size.
			text.setOrgInDeviceSpace(false);
			text.setScalableHeightEnabled(true);
			text.setScalableWidthEnabled(true);
			cgAttribute attribute = DrawUtils.createAttribute(Color.RED);

			Font baseFont = attribute.getFont();

			// Keeps the face and style from the red DrawUtils attribute but fixes the size at 9.
			Font font = new Font(baseFont.getName(), baseFont.getStyle(), 9);
			attribute.setFont(font);

			text.setAttribute(attribute);
			render.render(text, bbox);
		}
	}

	private void drawBody(cgShapeRenderer render, cgRect bbox) {

		cgRect rectBox = new cgRect(bbox);
		// The body background starts below the header; its height is not reduced, so it extends
		// past the bbox bottom.
		rectBox.y += navigate.getHeadHeight();

		cgRectangle rect = new cgRectangle(rectBox);
		rect.setAttribute(backAttr);
		render.render(rect, bbox);

		// The bar's position and height come from the panel, and it is only drawn when it overlaps
		// the visible bbox.
		navRect = new lgRect();
		navRect.x = rectBox.x;
		navRect.height = navigate.getNavBarHeight();
		navRect.y = navigate.getNavBarPosition();
		navRect.width = rectBox.width;
		if (bbox.intersectsRect(navRect)) {
			cgRectangle rt = new cgRectangle(navRect);
			rt.setAttribute(blockAttr);
			render.render(rt, rectBox);
		}

		// 画曲线
		CurveMetaInfo curInfo = navigate.getNavigateCurveInfo();
		ScaleConvertion sc = navigate.getScaleConvertion();

		// Converts the visible bbox top and bottom from millimetres to depth, then clamps them to
		// the panel's start and end depth.
		double dep1 = sc.mmToMeter(bbox.getMinY());
		double dep2 = sc.mmToMeter(bbox.getMaxY());

		if (dep1 < navigate.getStartDepth()) {
			dep1 = navigate.getStartDepth();
		}

		if (dep2 > navigate.getEndDepth()) {
			dep2 = navigate.getEndDepth();
		}

		// 数据在视图轴方向上的像素个数
		int dataSize = navigate.getNavViewHeightPixel();

		// One sample per view pixel: x holds the horizontal positions and y the vertical positions
		// in logical coordinates.
		final double[] x = new double[dataSize];// 逻辑坐标数组
		final double[] y = new double[dataSize];

		PlotDataSource dataSource = navigate.getDataSource();
		if (dataSource == null) {
			return;
		}

		PlotCurve1D logCurve = dataSource.getCurve1D(curInfo.getName());
		if (logCurve == null) {
			return;
		}

		final double depthLevel = logCurve.getDataDepthLevel();

		// Counts digits after the decimal point so the sampling step can be rounded to the data's
		// precision; e.g. 0.125 gives 3.
		final String dstr = Double.toString(depthLevel);

		final int index = dstr.indexOf(".");
		int decimals = 0;
		if (index == -1) {
			decimals = 0;
		} else {
			decimals = dstr.substring(index + 1).length();
		}

		// 每个像素对应的采样间隔数
		int stride = 0;
		if (sc.getDispDepthUnit().equals("meter")) {
			stride = (int) ((dep2 - dep1) / (depthLevel) / (dataSize)) + 1;
		} else {
			stride = (int) ((dep2 - dep1) / (Utilities.meterToFoot(depthLevel)) / (dataSize)) + 1;
		}

		float[] curveValues = new float[dataSize];
		if (sc.getDispDepthUnit().equals("meter")) {
			// Reads dataSize values from dep1 at a step of depthLevel times stride, rounded to the
			// data's decimals; with the numbers above the step is 2.625. In the feet branch only
			// the start depth is converted to metres.
			logCurve.readData(dep1, MathUtil.round(MathUtil.mul(MathUtil.add(depthLevel, 0.0), stride), decimals), dataSize, curveValues);
		} else {
			logCurve.readData(Utilities.footToMeter(dep1), MathUtil.round(MathUtil.mul(MathUtil.add(depthLevel, 0.0), stride), decimals), dataSize, curveValues);
		}

		for (int i = 0; i < curveValues.length; i++) {
			double curveValue = curveValues[i];
			calcTransform(curInfo.getLeftScale(), curInfo.getRightScale());

			// Scale type 0 selects linear mapping and 1 logarithmic; any other value keeps the
			// conversion already in the field.
			if (curInfo.getScaleType() == 0) {
				_conversion = Utilities.linearConversion;
			}
			if (curInfo.getScaleType() == 1) {
				_conversion = Utilities.logarithmicConversion;
			}

			// 转换数据坐标
			double value = _conversion.convert(curveValue);
			x[i] = ((value - offset) * scaleFactor);
			// Turns the 0..1 fraction into a bbox position; e.g. a fraction of 0.5 with bbox.x 10
			// and width 40 gives 30.
			x[i] = bbox.x + x[i] * bbox.width;

			if (sc.getDispDepthUnit().equals("meter")) {
				// Each sample's depth is converted back to millimetres and shifted by the header
				// height so the curve sits below the header.
				y[i] = (sc.meterToMm(dep1 + depthLevel * stride * i) + navigate.getHeadHeight());
			} else {
				y[i] = (sc.meterToMm(dep1 + Utilities.meterToFoot(depthLevel * stride * i)) + navigate.getHeadHeight());
			}

		}

		// 画曲线
		drawPolyLine(render, bbox, curveValues.length, x, y);

	}

	/**
	 * Builds the axis area as the full navigation view height beneath the header.
	 */
	private void drawTickes(cgShapeRenderer render, cgRect bbox) {

		cgRect rectBox = new cgRect(bbox);
		navRect = new lgRect();
		navRect.x = rectBox.x;
		navRect.y = navigate.getHeadHeight();
		navRect.height = navigate.getNavViewHeight();
		navRect.width = rectBox.width;

		ScaleConvertion sc = navigate.getScaleConvertion();
		double dd = 0;// 深度跨度
		double scl;
		double minor = 0;
		double dep = 0;
		double offy = 0;
		double major = 0;
		if (sc.getDispDepthUnit().equals("meter")) {
			// The label step is one twentieth of the depth range rounded to a multiple of 10,
			// minimum 1; e.g. range 2000 gives 100, range 150 gives 10 and range 50 rounds to 0
			// and becomes 1.
			dd = (navigate.getEndDepth() - navigate.getStartDepth()) / 20;
			dd = (Math.round(dd / 10)) * 10;
			if(dd == 0){
				dd = 1;
			}
			// dd需要是10的倍数，而且最大为range/20
			scl = navigate.getScaleConvertion().getScale();
			// An infinite scale leaves no usable tick spacing, so no axis is drawn.
			if (Double.isInfinite(scl)) {
				return;
			}
			// Tick spacing in millimetres at the display scale; e.g. dd 100 and scale 50000 give a
			// minor step of 0.2 and a major step of 2. offy holds how far the start depth lies
			// past the previous multiple of 10, scaled to minor steps, minus the header height.
			minor = dd * 100 / scl;// mm为单位的小刻度间距
			dep = ((int) (navigate.getStartDepth() / (10))) * (10);// 必须是10的倍数,所以以10为单位的深度为起始线深度
			offy = (navigate.getStartDepth() - dep) * minor / (dd / 10) - navigate.getHeadHeight();
			major = dd * 1000 / scl;// mm为单位的大刻度间距
		}
		else{//当单位为feet时，计算出仍然为米单位
			dd = (navigate.getEndDepth() - navigate.getStartDepth()) / 20;
			dd = (Math.round(dd / 10)) * 10;
			if(dd == 0){
				dd = 1;
			}
			// dd需要是10的倍数，而且最大为range/20
			scl = navigate.getScaleConvertion().getScale();
			if (Double.isInfinite(scl)) {
				return;
			}
			// The feet branch computes the same spacings and then passes them through footToMeter.
			minor = Utilities.footToMeter(dd * 100 / scl);// mm为单位的小刻度间距
			dep = ((int) (navigate.getStartDepth() / (10))) * (10);// 必须是10的倍数,所以以10为单位的深度为起始线深度
			offy = (navigate.getStartDepth() - dep) * minor / (dd / 10) - navigate.getHeadHeight();
			major = Utilities.footToMeter(dd * 1000 / scl);// mm为单位的大刻度间距
		}

		

		// calculate our own axis renderer

		NumericMajorMinorTickGenerator tickGenerator = new NumericMajorMinorTickGenerator(-offy, // initialPos
				major, // majorTickStep
				minor, // minorTickStep
				0.0, dep, dd, dd / 10);

		// Tick labels show whole numbers without grouping separators, e.g. 1000 rather than 1,000.
		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMaximumFractionDigits(0);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setGroupingUsed(false);
		cgMajorMinorAxisRenderer axisRenderer = new cgMajorMinorAxisRenderer(
				8.0,
				15.0,
				3.0,
				5.0,
				15.0,
				3.0,
				Math.toRadians(0.0),
				false,
				numberFormat,
				numberFormat);

		// The axis spans navRect with its baseline hidden and labels enabled through the first
		// flag only.
		cgAxisShape axis = new cgAxisShape(4, navRect, tickGenerator, axisRenderer);
		axis.setBaseLineVisible(false, false);
		axis.setLabelsVisible(true, false);
		render.render(axis, bbox);
	}

	/**
	 * 绘制曲线
	 * 
	 * @param render
	 */
	private void drawPolyLine(cgShapeRenderer render, cgRect bbox, int size, double[] x, double[] y) {
		// Draws the first size points of x and y with the polyline attribute, clipped to bbox.
		cgPolyline pline = new cgPolyline(size, x, y);
		pline.setAttribute(ploylineAttr);
		render.render(pline, bbox);
	}

	/**
	 * This and the other tree, selection, property and ordering methods below throw, so the shape
	 * is not meant to appear in a shape tree or be edited.
	 */
	@Override
	public void addNode(DefaultMutableTreeNode parent) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean asNode() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public ImageIcon getNodeIcon() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getNodeName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getTipName() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getType() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int checkStatus(BaseView view, Point vp) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Deleting and dragging do nothing for this shape.
	 */
	@Override
	public void delete() {
	}

	@Override
	public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
	}

	@Override
	public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void moveBottom() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void moveTop() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public NavigatePanel getNavigate() {
		return navigate;
	}

	/**
	 * Must be called before the first draw, since every drawing step reads its settings and data
	 * from this panel.
	 */
	public void setNavigate(NavigatePanel navigate) {
		this.navigate = navigate;
	}

}
