/*
 * Draws and edits the header of a geological curve shown in a track of a well plot. cacheMap takes
 * the owning track's map edges and the curve's relative positions, works out the absolute left and
 * right, and places three rows of head points plus a text angle. calcBound then converts those
 * points to model coordinates, so cacheMap must run first. draw, drawSelection and select all read
 * the converted points. Properties go to and come from an Archive under fixed keys and child-node
 * order.
 */
package com.galmetec.logFrame.geo;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;

public class BaseGeoCurve extends BaseGeoShape {
	/**
	 * Supplies the coordinate conversion, the head positions and the head font ratio; it must be
	 * set before cacheMap, calcBound or getMapHeadHeight run.
	 */
	protected GeoPlotWell geoPlotWell;
	// 曲线头部定义
	protected BaseCurveHead curveHead;

	// 曲线在道内的左右相对位置(0~1)
	protected double leftPosition = 0.0, rightPosition = 1.0;

	// 曲线显示效果的参数设置
	protected boolean useClipping = true;

	// 头部高度(绘图尺寸坐标)
	protected double headHeight;

	// 曲线数据的获取指针，引用具体文件源相关
	protected int dataPathIndex;

	// 曲线名称
	protected String name;

	// 曲线左右刻度值
	protected double leftScale, rightScale;
	// 设置坐标是否为对数坐标
	protected boolean logarithm = false;

	// 字符显示的角度，标头的基线位置
	protected double fontAngle, baseline;

	// 曲线头部矩形位置缓存
	//(left,baseline)(right,baseline)
	//(left,baseline+headHeight/2)(right,baseline+headHeight/2)
	//(left,baseline+headHeight)(right,baseline+headHeight)
	protected lgPoint mapHeadBox[] = new lgPoint[6];
	/**
	 * Model-coordinate copies of mapHeadBox, filled by calcBound in the same index order and read
	 * by draw, selection and hit testing.
	 */
	protected lgPoint modelHeadBox[] = new lgPoint[6];

	// 字体属性
	protected CifGraphicAttribute fontAttribute = new CifGraphicAttribute();
	//根据上面相对位置算出的绝对值
	protected double left, right;

	@Override
	public void cacheMap() {
		// Assumes the user handle is the owning BaseGeoTrack.
		BaseGeoTrack geoTrack = (BaseGeoTrack) getUserHandle();
		double mapLeft = geoTrack.getMapLeft();
		double mapRight = geoTrack.getMapRight();
		GeoPlotConvertion convertion = geoPlotWell.getConvertion();

		double modelLeft = convertion.getModelLength(mapLeft);
		double modelRight = convertion.getModelLength(mapRight);
		// The relative positions scale the track's model width, e.g. modelLeft 100, modelRight
		// 300, leftPosition 0.25 and rightPosition 0.75 give left 150 and right 250.
		left = modelLeft + (modelRight - modelLeft) * leftPosition;
		right = modelLeft + (modelRight - modelLeft) * rightPosition;
		//头部各行的左右端点位置
		mapHeadBox[0] = geoPlotWell.getCurveHeadPosition(mapLeft, baseline);
		mapHeadBox[1] = geoPlotWell.getCurveHeadPosition(mapRight, baseline);
		mapHeadBox[2] = geoPlotWell.getCurveHeadPosition(mapLeft,baseline + headHeight / 2);
		mapHeadBox[3] = geoPlotWell.getCurveHeadPosition(mapRight,baseline + headHeight / 2);
		mapHeadBox[4] = geoPlotWell.getCurveHeadPosition(mapLeft,
				baseline + headHeight);
		mapHeadBox[5] = geoPlotWell.getCurveHeadPosition(mapRight,
				baseline + headHeight);
		//求图纸字体的角度,字体反转
		fontAngle = -GeoUtil.getAngle(mapHeadBox[1].x - mapHeadBox[0].x,
				mapHeadBox[1].y - mapHeadBox[0].y);
		// When the track's map edges run right to left, the angle is flipped back so the text does
		// not come out upside down.
		if (mapLeft > mapRight) {
			fontAngle = -fontAngle;
		}
		
	}

	// 得到中间插值点
	public static lgPoint sPercentToPoint(lgPoint dpt1, lgPoint dpt2,
			double dPercent, double dDepart, boolean bPosiDirect) {
			// Clones are used, so swapping the ends never alters the caller's points.
			lgPoint dpt11 = dpt1.clone(), dpt22 = dpt2.clone();
			
			if (bPosiDirect) {
					// For a vertical segment the end with the larger y becomes the start, and
					// otherwise the end with the smaller x; the percent is inverted on a swap so
					// it still names the same physical point.
					if (Function.sE(dpt1.x, dpt2.x)) {
							if (dpt1.y < dpt2.y) {
									dpt22.x = dpt1.x;
									dpt22.y = dpt1.y;
									dpt11.x = dpt2.x;
									dpt11.y = dpt2.y;
									dPercent = 1 - dPercent;
							}
					} else {
							if (dpt1.x > dpt2.x) {
									dpt22.x = dpt1.x;
									dpt22.y = dpt1.y;
									dpt11.x = dpt2.x;
									dpt11.y = dpt2.y;
									dPercent = 1 - dPercent;
							}
					}
			}
			// Walks drr*dPercent along the segment from dpt11 and then dDepart across it at a
			// right angle, e.g. (0,0) to (10,0) with percent 0.5 and depart 2 gives (5,2).
			double dxa = dpt22.x - dpt11.x, dya = dpt22.y - dpt11.y;
			double drr = Math.sqrt(dxa * dxa + dya * dya);
			double dSin = dya / drr, dCos = dxa / drr;
			dxa = drr * dPercent;
			dya = dDepart;
			lgPoint dpt = new lgPoint();
			dpt.x = dpt11.x + dxa * dCos - dya * dSin;
			dpt.y = dpt11.y + (dxa * dSin + dya * dCos);
			return dpt;
	}

	// 计算模型边界和图纸边界
	@Override
	public lgRect calcBound(int calcMode) {
		// Mode 0 returns the cached bound with no recalculation.
		if (calcMode == 0)// 仅计算模型边界
			return mapBound;
		if (calcMode == 2) {
			// 计算图纸边界
			BaseGeoTrack geoTrack = (BaseGeoTrack) getUserHandle();
			mapOwnerBound = new lgRect(geoTrack.mapOwnerBound);
		}
		// Relies on cacheMap having already filled mapHeadBox.
		GeoPlotConvertion geoConvertion = geoPlotWell.getConvertion();
		for (int i = 0; i < mapHeadBox.length; i++) {
			modelHeadBox[i] = geoConvertion.mapToModel(mapHeadBox[i]);
		}

		// A hook for subclasses that runs before the bound is rebuilt.
		loadDataSource();
		mapBound = new lgRect(mapOwnerBound);

		// 计算模型边界
		calcModelBound();
		return mapBound;
	}

	// 绘制对象
	@Override
	public void draw(cgShapeRenderer rd, cgRect bbox) {
		// draw head box
		if (!curveHead.isVisible()) {
			return;
		}
		// Indices 2 and 3 are the ends of the middle row. The label sits at their midpoint, and
		// the left and right scale values sit at each end.
		lgPoint p1 = modelHeadBox[2], p2 = modelHeadBox[3];
		double x = (p1.x + p2.x) / 2;
		double y = (p1.y + p2.y) / 2;
		String label = curveHead.getLabel(); // the data name stays in name
		DrawSupport.drawText(rd, bbox, curveHead.getLabelAttr(), x, y, label, 8,
				fontAngle, 0, 0, 0, getModel().getZoomFactor());
		// A leading space on the left value and a trailing space on the right value keep each
		// number off the border.
		DrawSupport.drawText(rd, bbox, curveHead.getSclAttr(), p1.x, p1.y, " "
				+ Utilities.cutTail(String.valueOf(leftScale)), 1, fontAngle,
				0, 0, 0, getModel().getZoomFactor());
		DrawSupport.drawText(rd, bbox, curveHead.getSclAttr(), p2.x, p2.y,
				Utilities.cutTail(String.valueOf(rightScale)) + " ", 3,
				fontAngle, 0, 0, 0, getModel().getZoomFactor());

		// 绘制曲线头部边框
		DrawSupport.drawLine(rd, bbox, _attr, p1.x, p1.y, p2.x, p2.y);
		// The bottom row (0,1) gets a border line, but the top row (4,5) is never drawn.
		p1 = modelHeadBox[0];
		p2 = modelHeadBox[1];
		DrawSupport.drawLine(rd, bbox, _attr, p1.x, p1.y, p2.x, p2.y);
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		drawSelectionHead(render, bbox);
	}

	// 绘制选中头部边框
	protected void drawSelectionHead(cgShapeRenderer render, cgRect bbox) {
		// Marks only the bottom and middle rows, the same four points that selectHead tests.
		for (int i = 0; i < 4; i++) {
			drawSelection(render, bbox, modelHeadBox[i]);
		}
	}

	// 选中检测，先检测头部
	@Override
	public BaseShape select(lgPoint pt) {
		// A hit on the head takes priority over the shape's own selection.
		if (selectHead(pt)) {
			return this;
		} else {
			return super.select(pt);
		}
	}

	// 头点选中判断
	protected boolean selectHead(lgPoint pt) {
		return GeoUtil.select(pt, modelHeadBox, 4);
	}

	public double getBaseline() {
		return baseline;
	}

	public void setBasePosition(double baseline) {
		this.baseline = baseline;
	}

	public double getMapHeadHeight() {
		// Head height is scaled by the plot well's head font ratio.
		return headHeight * geoPlotWell.getLogHeadFontRatio();
	}

	public double getHeadHeight() {
		return headHeight;
	}

	public void setHeadHeight(double headHeight) {
		this.headHeight = headHeight;
	}

	public double getLeftPosition() {
		return leftPosition;
	}

	public void setLeftPosition(double leftPosition) {
		this.leftPosition = leftPosition;
	}

	public double getRightPosition() {
		return rightPosition;
	}

	public void setRightPosition(double rightPosition) {
		this.rightPosition = rightPosition;
	}

	public boolean isUseClipping() {
		return useClipping;
	}

	public void setUseClipping(boolean useClipping) {
		this.useClipping = useClipping;
	}

	public String getName() {
		return name;
	}

	/** The node name of the log plot's curve it shows. */
	@Override
	public String getNodeName() {
		// Falls back to the stored name when no curve head has been attached through copyFrom.
		return curveHead == null ? name : curveHead.getCurve().getNodeName();
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLeftScale() {
		return leftScale;
	}

	public void setLeftScale(double leftScale) {
		this.leftScale = leftScale;
	}

	public double getRightScale() {
		return rightScale;
	}

	public void setRightScale(double rightScale) {
		this.rightScale = rightScale;
	}

	public boolean isLogarithm() {
		return logarithm;
	}

	public void setLogarithm(boolean logarithm) {
		this.logarithm = logarithm;
	}

	public double getFontAngle() {
		return fontAngle;
	}

	public void setFontAngle(double fontAngle) {
		this.fontAngle = fontAngle;
	}

	public BaseGeoTrack getBaseGeoTrack() {
		return (BaseGeoTrack) getUserHandle();
	}

	// 数据删除
	@Override
	public final void delete() {
		// A curve that is not attached to a track is left as it is.
		BaseGeoTrack geoTrack = getBaseGeoTrack();
		if (geoTrack != null)
			geoTrack.removeCurve(this);
	}

	// 标准曲线不允许提升到顶层
	@Override
	public final void moveTop() {
	}

	// 标准曲线不允许沉降到底层
	@Override
	public final void moveBottom() {
	}

	// 鼠标事件处理,鼠标拖动
	@Override
	public int draggedTo(int dragType, double dxModel, double dyModel,
			MouseEvent e) {
		// -1 is returned for any drag, so dragging never moves the curve.
		return -1;
	}

	// 鼠标事件处理,鼠标拖动
	@Override
	public int dragged(int dragType, double dxModel, double dyModel,
			MouseEvent e) {
		// Returns -1 in the same way as draggedTo.
		return -1;
	}

	public GeoPlotWell getGeoPlotWell() {
		return geoPlotWell;
	}

	public void setGeoPlotWell(GeoPlotWell geoPlotWell) {
		this.geoPlotWell = geoPlotWell;
	}

	public CifGraphicAttribute getFontAttribute() {
		return fontAttribute;
	}

	public void setFontAttribute(CifGraphicAttribute fontAttribute) {
		this.fontAttribute = fontAttribute;
	}

	public int getDataPathIndex() {
		return dataPathIndex;
	}

	public void setDataPathIndex(int dataPathIndex) {
		this.dataPathIndex = dataPathIndex;
	}

	/**
	 * Empty here, so calcBound loads nothing unless a subclass overrides this.
	 */
	public void loadDataSource() {
	}

	/**
	 * Keeps a reference to the head and copies only its layout, attribute and clipping; name,
	 * scales and baseline are left unchanged.
	 */
	public void copyFrom(BaseCurveHead curveHead) {
		this.curveHead = curveHead;
		setLeftPosition(curveHead.getLeftPos());
		setRightPosition(curveHead.getRightPos());
		// Head height is taken from the height of the head's bounding box.
		setHeadHeight(curveHead.getBoundingBox().height);
		setAttribute(curveHead.getAttribute());

		setUseClipping(curveHead.isUseClipping());
	}

	protected void writeProperties(Archive ar) {
		ar.putAttr("leftPosition", leftPosition);
		ar.putAttr("rightPosition", rightPosition);
		ar.putAttr("useClipping", useClipping);
		ar.putAttr("headHeight", headHeight);
		ar.putAttr("dataPathIndex", dataPathIndex);
		ar.putAttr("name", name);
		ar.putAttr("leftScale", leftScale);
		ar.putAttr("rightScale", rightScale);
		ar.putAttr("logarithm", logarithm);
		// The baseline is stored under the key "baselineDepth", which readProperties must match.
		ar.putAttr("baselineDepth", baseline);
		// The font attribute is written as the first child node and the drawing attribute as the
		// second; readProperties reads them back by index, so this order must not change.
		ar.addNode("FontAttribute");
		ar.putAttr(fontAttribute);
		ar.back();
		ar.addNode("Attr");
		ar.putAttr(_attr);
		ar.back();
	}

	protected void readProperties(Archive ar) {
		// A missing key keeps the field's current value as its default.
		leftPosition = ar.getDouble("leftPosition", leftPosition);
		rightPosition = ar.getDouble("rightPosition", rightPosition);
		useClipping = ar.getBoolean("useClipping", useClipping);
		headHeight = ar.getDouble("headHeight", headHeight);
		dataPathIndex = ar.getInt("dataPathIndex", dataPathIndex);
		name = ar.getString("name", name);
		leftScale = ar.getDouble("leftScale", leftScale);
		rightScale = ar.getDouble("rightScale", rightScale);
		logarithm = ar.getBoolean("logarithm", logarithm);
		baseline = ar.getDouble("baselineDepth", baseline);
		ar.getNodeName(0);
		// A new attribute object is created before each child node is read in.
		fontAttribute = new CifGraphicAttribute();
		ar.getAttr(fontAttribute);
		ar.back();
		ar.getNodeName(1);
		_attr = new CifGraphicAttribute();
		ar.getAttr(_attr);
		ar.back();
	}

	public BaseCurveHead getCurveHead() {
		return curveHead;
	}

}
