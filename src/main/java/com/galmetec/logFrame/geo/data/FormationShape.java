/*
 * Represents a formation or interpretation interval on a well plot. It is stored as a top and
 * bottom depth (topOrg, bottomOrg) and drawn as a band along the well path. cacheMap snaps those
 * depths to the well's sampled depths, bends the band's left and right edges through the map path
 * transform, and then refreshes the geo shapes the layer ties to this formation. calcBound builds
 * the map and model bounds from those edge arrays, so cacheMap must run before calcBound(2).
 * checkStatus hit-tests the top midpoint, the bottom midpoint and the body, and stores the hit
 * kind and press depth in the GeoPlotModel for doDrag to read.
 */
package com.galmetec.logFrame.geo.data;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.BaseGeoLayer;
import com.galmetec.logFrame.geo.BaseGeoShape;
import com.galmetec.logFrame.geo.GeoPlotModel;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logFrame.geo.panel.FormationPanel;
import com.galmetec.logFrame.geo.panel.InterpretationPanel;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoConfig;
import com.galmetec.logFrame.geo.util.GeoPattern;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoSignal;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logFrame.undo.ModifyPropertyEdit;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * Sorts by formationClass first and then by bottom depth, so a sorted list groups each class
 * together in ascending bottom depth.
 */
public class FormationShape extends DepthShape implements Comparable<FormationShape> {
	
	/**
	 * Conclusion text. For class 4 it selects the signal and pattern in initProperties, and read
	 * and write persist it.
	 */
	private String result = "";
	private GeoSignal signal = new GeoSignal();// 岩性符号设置
	private GeoPattern pattern = new GeoPattern();// 岩性花纹设置
	/**
	 * Map-space points of the left edge: index 0 is the top end and the last index is the bottom
	 * end. The right edge array below uses the same order.
	 */
	private lgPoint[] mapLeftPoints;// 左上、左下点的依次排数组
	private lgPoint[] mapRightPoints;// 右上、右下点的依次排数组
	/**
	 * Model-space versions of the edges, rebuilt only in calcBound when the model path has at
	 * least two depths; select and drawSelection use them.
	 */
	private lgPoint[] leftModelPoints;// 左上、左下点的依次排数组
	private lgPoint[] rightModelPoints;// 右上、右下点的依次排数组
	/**
	 * Depths saved at the start of a ctrl-drag. NaN means no drag is in progress, and dragBackup
	 * uses that as its flag.
	 */
	private transient double backupTopOrg = Double.NaN;
	private transient double backupBottomOrg = Double.NaN;

	public FormationShape() {
	}

	public FormationShape(GeoPlotWell geoPlotWell, String name, double topOrg, double bottomOrg) {
		super(name, topOrg, bottomOrg);
		this.geoPlotWell = geoPlotWell;
	}

	/**
	 * Only class 4 is restyled from the result; other classes keep the signal and pattern they
	 * already hold.
	 */
	public void initProperties() {
		// 解释类地层根据结论设置符号和花纹
		if (formationClass == 4) {
			GeoConfig.getSignalAndPatternByResult(result, this.signal, this.pattern);
		}
	}

	@Override
	public void cacheMap() {
		// The returned map supplies the sample indices and the depths actually used, so topDepth
		// and bottomDepth come from here rather than straight from topOrg and bottomOrg.
		Map<String, Number> verResult = this.verTopBtmDepAndIdx(topOrg, bottomOrg, -1);
		this.topIdx = verResult.get("TOP_INDEX").intValue();
		this.btmIdx = verResult.get("BOTTOM_INDEX").intValue();
		this.topDepth = verResult.get("TOP_DEP").doubleValue();
		this.bottomDepth = verResult.get("BOTTOM_DEP").doubleValue();
		this.topPoint = this.geoPlotWell.depth2Point(topDepth, true);
		this.bottomPoint = this.geoPlotWell.depth2Point(bottomDepth, true);

		NolinearTransform pathTransform = geoPlotWell.getMapPathTransform();// 图上的路径模型 计算地层样式的矩形框
		double bodyWidth = geoPlotWell.getMapBodyWidth();
		// Each edge starts as a vertical line half a body width from the axis, with depth as y.
		// For example, bodyWidth 20 puts the left edge at x=-10 from topDepth to bottomDepth.
		lgPoint p1 = new lgPoint(-bodyWidth / 2, topDepth);
		lgPoint p2 = new lgPoint(-bodyWidth / 2, bottomDepth);
		this.mapLeftPoints = pathTransform.transformLine(p1, p2);
		p1.setLocation(bodyWidth / 2, topDepth);
		p2.setLocation(bodyWidth / 2, bottomDepth);
		this.mapRightPoints = pathTransform.transformLine(p1, p2);
		// The transformed points are relative to the well, so each one is shifted by the well's
		// map origin.
		lgPoint mapWellOriginal = this.geoPlotWell.getMapWellOriginal();
		for (lgPoint point : this.mapLeftPoints) {
			point.x += mapWellOriginal.x;
			point.y += mapWellOriginal.y;
		}
		for (lgPoint point : this.mapRightPoints) {
			point.x += mapWellOriginal.x;
			point.y += mapWellOriginal.y;
		}

		// Dependent geo shapes are refreshed after this band changes, and each recomputes its
		// cache and its map-space bound.
		ArrayList<BaseGeoShape> shapeList = null;
		if (getLayer() instanceof BaseGeoLayer) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer();
			shapeList = layer.findGeoShapeByFormationShape(this);
		}
		if (shapeList != null) {
			for (BaseGeoShape shape : shapeList) {
				shape.cacheMap();
				shape.calcBound(2);
			}
		}

	}

	@Override
	public lgRect calcBound(int calcMode) {
		// Mode 0 only returns the cached bound. Mode 2 rebuilds the owner bound from the map
		// edges. Any other mode keeps the previous mapOwnerBound and recomputes the rest.
		if (calcMode == 0) {
			return this.mapBound;
		}

		if (calcMode == 2) {
			// 数据设备坐标系边界
			mapOwnerBound = new lgRect(mapLeftPoints[0], mapLeftPoints[0]);
			lgRect leftBound = GeoUtil.getBound(this.mapLeftPoints);
			lgRect rightBound = GeoUtil.getBound(this.mapRightPoints);
			mapOwnerBound.unionRect(leftBound);
			mapOwnerBound.unionRect(rightBound);
		}
		// 数据模型坐标系边界
		NolinearTransform pathTransform = geoPlotWell.getModelPathTransform();
		// With fewer than two path depths, the model edges and the bounding box are left as they
		// were.
		if (pathTransform.getDepths().length >= 2) {
			double bodyWidth = geoPlotWell.getConvertion().getModelLength(geoPlotWell.getMapBodyWidth());
			lgPoint p1 = new lgPoint(-bodyWidth / 2, topOrg);
			lgPoint p2 = new lgPoint(-bodyWidth / 2, bottomOrg);
			this.leftModelPoints = pathTransform.transformLine(p1, p2);
			p1.setLocation(bodyWidth / 2, topOrg);
			p2.setLocation(bodyWidth / 2, bottomOrg);
			this.rightModelPoints = pathTransform.transformLine(p1, p2);
			lgRect leftBound = GeoUtil.getBound(this.leftModelPoints);
			lgRect rightBound = GeoUtil.getBound(this.rightModelPoints);
			leftBound.unionRect(rightBound);
			setBoundingBox(leftBound);
		}
		// 图上坐标系边界
		this.mapBound = new lgRect(this.mapOwnerBound);
		this.calcModelBound();
		return this.mapBound;
	}

	private double getMouseDepth(MouseEvent e) {
		return this.getMouseDepth((BaseView) e.getSource(), e.getPoint());
	}

	/**
	 * 计算鼠标位置的地层深度
	 */
	private double getMouseDepth(BaseView view, Point point) {
		// The device point goes to model space through the view, then to map space through the
		// layer's conversion (or the well's when there is no BaseGeoLayer), and the well turns
		// that map point into a depth.
		lgPoint modelPoint = view.DP2MP(point);
		GeoPlotConvertion convertion = null;
		if (this.getLayer() instanceof BaseGeoLayer) {
			convertion = ((BaseGeoLayer) this.getLayer()).getConvertion();
		} else {
			convertion = this.geoPlotWell.getConvertion();
		}
		lgPoint mapPoint = convertion.modelToMap(modelPoint);
		return this.geoPlotWell.point2Depth(mapPoint, null);
	}

	@Override
	public int checkStatus(BaseView view, java.awt.Point vp) {
		lgPoint pt = view.DP2MP(vp);
		lgRect ptBox = DrawSupport.getSelectionBox(vp);
		ptBox = view.DP2MP(ptBox);

		GeoPlotConvertion convertion = null;
		if (this.getLayer() instanceof BaseGeoLayer) {
			convertion = ((BaseGeoLayer) this.getLayer()).getConvertion();
		} else {
			convertion = this.geoPlotWell.getConvertion();
		}
		lgPoint mapPoint = convertion.modelToMap(pt);
		lgRect mapBox = convertion.modelToMap(ptBox);
		lgRect bbox = new lgRect(mapBound);
		// The bound is grown by half the pick box on each side, so a click just outside the edge
		// still passes this quick reject.
		bbox.increase(mapBox.width / 2, mapBox.height / 2);
		if (!bbox.contains(mapPoint)) {
			return -1;
		}
		// 地层样式中点位置拉拽
		double centerX = (mapLeftPoints[0].x + mapRightPoints[0].x) / 2;
		double centerY = (mapLeftPoints[0].y + mapRightPoints[0].y) / 2;
		if (mapBox.contains(centerX, centerY)) {
			if (getModel() instanceof GeoPlotModel) {
				((GeoPlotModel) getModel()).setStatusAuxID1(2);
			}
			return 11;
		}
		int leftIndex = mapLeftPoints.length - 1;
		int rightIndex = mapLeftPoints.length - 1;
		centerX = (mapLeftPoints[leftIndex].x + mapRightPoints[rightIndex].x) / 2;
		centerY = (mapLeftPoints[leftIndex].y + mapRightPoints[rightIndex].y) / 2;
		if (mapBox.contains(centerX, centerY)) {
			if (getModel() instanceof GeoPlotModel) {
				((GeoPlotModel) getModel()).setStatusAuxID1(6);
			}
			return 11;
		}

		// The body test uses the two edge polylines as the band outline.
		if (GeoUtil.select(mapPoint, mapLeftPoints, mapRightPoints)) {
			double pressDepth = this.getMouseDepth(view, vp);
			if (getModel() instanceof GeoPlotModel) {
				((GeoPlotModel) getModel()).setStatusAuxID3(pressDepth);
			}
			return 10;
		}

		return -1;
	}

	/**
	 * 设置在视图上，鼠标所对应的图形的，光标
	 * 
	 * @param e
	 * @param drag
	 */
	@Override
	public void setToolCursor(MouseEvent e, boolean drag) {
		// checkStatus here yields only -1, 10 or 11. Cases 2 and 6 share the node-move cursor with
		// 11.
		BaseView view = (BaseView) e.getSource();
		int operType = checkStatus(view, e.getPoint());
		switch (operType) {
		case 2:
		case 6:
		case 11:
			view.setCursor(Utilities.MOVENODECursor());
			break;
		case 10:
			view.setCursor(Utilities.MOVECLICKCursor());
			break;
		default:
			view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			break;
		}
	}

	@Override
	public int dragBackup(int id) {
		if (id == 0) { // 单次拖动（拖动开始）
			if (Double.isNaN(backupTopOrg)) {
				backupTopOrg = topOrg;
				backupBottomOrg = bottomOrg;
			} else {
				topOrg = backupTopOrg;
				bottomOrg = backupBottomOrg;
			}
		} else if (id == 1) { // 单次拖动（拖动结束）
			if (!Double.isNaN(backupTopOrg)) {
				topOrg = backupTopOrg;
				bottomOrg = backupBottomOrg;
				backupTopOrg = Double.NaN;
				backupBottomOrg = Double.NaN;
			}
		} else { // 清空临时数据
			backupTopOrg = Double.NaN;
			backupBottomOrg = Double.NaN;
		}
		this.cacheMap();
		return -1;
	}

	@Override
	public boolean drag(int statusType, double dxMap, double dyMap, MouseEvent e) {
		// Without Ctrl the drag is declined and the depths stay untouched.
		if (!e.isControlDown()) { // ctrl键控制拖动
			return false;
		}
		dragBackup(0);
		doDrag(statusType, dxMap, dyMap, e);
		return true;
	}

	@Override
	public boolean dragTo(int statusType, double dxMap, double dyMap, MouseEvent e) {
		if (!e.isControlDown()) {
			return false;
		}
		dragBackup(1);
		// The edit is created while the depths hold their pre-drag values, and the final offset is
		// applied afterwards.
		getPlotCanvas().getUndoSupport().postEdit(new ModifyPropertyEdit(this));// 对应的编辑
		doDrag(statusType, dxMap, dyMap, e);
		return true;
	}

	private void doDrag(int statusType, double dxMap, double dyMap, MouseEvent e) {
		switch (statusType) {
		case 10:
			// 移动线上的点
			double depth = this.getMouseDepth(e);
			// The offset is the current mouse depth minus the press depth stored by checkStatus.
			// Pressed at 1200 and now at 1203.5, both ends shift by 3.5, so the thickness is kept.
			double dd = depth - ((GeoPlotModel) this.getModel()).getStatusAuxID3();
			this.topOrg += dd;
			this.bottomOrg += dd;
			System.out.println("ID:" + System.identityHashCode(this) + "offset:" + dd);
			break;
		case 11:
			// 移动地层样式中点位置拉拽
			int statusAuxID1 = ((GeoPlotModel) getModel()).getStatusAuxID1();
			// The moved top midpoint is converted back to a depth and then clamped to keep the
			// minimum layer height. With bottom 1500 and a minimum of 1, a top of 1500.4 becomes
			// 1499.
			if (statusAuxID1 == 2) {
				double centerX = (mapLeftPoints[0].x + mapRightPoints[0].x) / 2;
				double centerY = (mapLeftPoints[0].y + mapRightPoints[0].y) / 2;
				lgPoint mapTop = new lgPoint(centerX + dxMap, centerY + dyMap);
				topOrg = this.geoPlotWell.point2Depth(mapTop, null);
				if (topOrg > bottomOrg - GeoConfig.getMinInterLayerHeight()) {
					topOrg = bottomOrg - GeoConfig.getMinInterLayerHeight();
				}
			} else if (statusAuxID1 == 6) {
				int leftIndex = mapLeftPoints.length - 1;
				int rightIndex = mapLeftPoints.length - 1;
				double centerX = (mapLeftPoints[leftIndex].x + mapRightPoints[rightIndex].x) / 2;
				double centerY = (mapLeftPoints[leftIndex].y + mapRightPoints[rightIndex].y) / 2;
				lgPoint mapBottom = new lgPoint(centerX + dxMap, centerY + dyMap);
				bottomOrg = this.geoPlotWell.point2Depth(mapBottom, null);
				if (bottomOrg < topOrg + GeoConfig.getMinInterLayerHeight()) {
					bottomOrg = topOrg + GeoConfig.getMinInterLayerHeight();
				}
			}
			break;
		default:
			break;
		}
		// After any change, the band is re-cached and its map bound rebuilt, and then the layer
		// refreshes its plane border mirror for this well.
		this.cacheMap();
		this.calcBound(2);
		if (getLayer() instanceof BaseGeoLayer) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer();
			layer.updatePlaneBorderMirror(this.geoPlotWell);
		}
	}

	public lgPoint[] getLeftModelPoints() {
		return leftModelPoints;
	}

	public lgPoint[] getRightModelPoints() {
		return rightModelPoints;
	}

	public lgPoint[] getLeftMapPoints() {
		return mapLeftPoints;
	}

	public lgPoint[] getRightMapPoints() {
		return mapRightPoints;
	}

	/**
	 * 选择
	 * 
	 * @param pt
	 * @return
	 */
	@Override
	public BaseShape select(lgPoint pt) {
		// The hit test runs in model coordinates, using the edges built by calcBound.
		if (GeoUtil.select(pt, leftModelPoints, rightModelPoints)) {
			return this;
		}
		return null;
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		// 是否可视
		if (!this.checkVisible()) {
			return;
		}
		// 画选中的区域
		this.drawSelection(render, bbox, leftModelPoints, rightModelPoints);
	}

	@Override
	public void draw(cgShapeRenderer rd, cgRect bbox) {
		// Draws the signal's picture between the model-length positions of the top and bottom
		// depths along the well trajectory, using the signal's fore and back colours as the line
		// and fill colours.
		PictLibManager pictLibManager = geoPlotWell.getModel().getPictLibManager();
		double topLengthPosition = geoPlotWell.depth2ModelLength(topDepth);
		double bottomLengthPosition = geoPlotWell.depth2ModelLength(bottomDepth);
		double halfWidth = geoPlotWell.getConvertion().getModelLength(geoPlotWell.getMapBodyWidth()) / 2;
		_attr.setLineColor(signal.foreColor);
		_attr.setFillColor(signal.backColor);
		pictLibManager.drawPicture(rd, _attr, -halfWidth, -halfWidth, halfWidth, topLengthPosition, bottomLengthPosition, null, signal.name, (byte) 1,
				geoPlotWell.getModelLengths(), geoPlotWell.getModelTrajectoryPoints(), geoPlotWell.getModelTrajectoryPoints().length, (byte) 0);
	}

	/**
	 * 比较方法 区分地层和解释
	 * 
	 * @param o
	 * @return
	 */
	@Override
	public int compareTo(FormationShape o) {
		// Class decides first, and depth breaks ties only within the same class.
		if (this.formationClass == o.formationClass) {
			return Double.compare(this.bottomOrg, o.bottomOrg);
		} else {
			return Integer.compare(this.formationClass, o.formationClass);
		}
	}

	/**
	 * 是否在起始点之后存在
	 * 
	 * @return
	 */
	public boolean afterWhirPt() {
		// Uses the well depth at the whir index. The result is true only when both top and bottom
		// are not less than that depth.
		double dWhirDep = this.geoPlotWell.getDepths()[this.geoPlotWell.getWhirIndex()];
		return (this.topOrg >= dWhirDep && this.bottomOrg >= dWhirDep);
	}

	public GeoSignal getSignal() {
		return signal;
	}

	public void setSignal(GeoSignal signal) {
		this.signal = signal;
	}

	public GeoPattern getPattern() {
		return pattern;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	@Override
	public void delete() {
		// 删除该地层对应的平面数据
		if (getLayer() instanceof BaseGeoLayer) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer();
			layer.deletePlanesByFormation(this);
		}
		geoPlotWell.getFormationShapes().remove(this, true);
	}

	/**
	 * 拷贝
	 * 
	 * @param shape
	 */
	@Override
	public void copy(BaseShape shape) {
		super.copy(shape);
		if (!(shape instanceof FormationShape)) {
			return;
		}
		FormationShape formationShape = (FormationShape) shape;

		// Signal and pattern are cloned so the copy can be restyled independently. The result
		// string is shared.
		this.signal = formationShape.signal.clone();
		this.pattern = formationShape.pattern.clone();
		this.result = formationShape.result;
	}

	@Override
	public boolean read(Archive ar, long mapVersion) {
		// Missing keys keep the current values, except uid, which falls back to 0. The closing
		// back() matches the one in write.
		this.id = ar.getLong("uid", 0L);
		this.topOrg = ar.getDouble("topOrg", this.topOrg);
		this.bottomOrg = ar.getDouble("btmOrg", this.bottomOrg);
		this.formationClass = ar.getInt("formationClass", this.formationClass);
		this.name = ar.getString("name", this.name);
		this.result = ar.getString("result", this.result);
		ar.getAttr("signal", this.signal);
		ar.getAttr("pattern", this.pattern);
		ar.back();
		return true;
	}

	@Override
	public boolean write(Archive ar) {
		ar.addNode("FormationShape");
		// Keys must match those used in read; for example, the bottom depth is stored as btmOrg.
		ar.putAttr("uid", this.getUniqueId());
		ar.putAttr("topOrg", this.topOrg);
		ar.putAttr("btmOrg", this.bottomOrg);
		ar.putAttr("formationClass", this.formationClass);
		ar.putAttr("name", this.name);
		ar.putAttr("result", this.result);
		ar.putAttr("signal", this.signal);
		ar.putAttr("pattern", this.pattern);
		ar.back();
		return true;
	}

	@Override
	public String getNodeName() {
		// Class 2 gets a fixed section label. Other classes show the signal name, or a blank label
		// when that name is empty or whitespace.
		if (this.formationClass == 2) {
			return NbBundle.getMessage(FormationShape.class, "FormationShape.getNodeName.section");
		} else {
			if (StringUtils.isBlank(this.signal.name)) {
				return NbBundle.getMessage(FormationShape.class, "FormationShape.getNodeName.blank");
			} else {
				return this.signal.name;
			}
		}
	}

	@Override
	public ImageIcon getNodeIcon() {
		return null;
	}

	@Override
	public String getTipName() {
		return getNodeName();
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		// Class 2 gets the formation panel, and every other class gets the interpretation panel.
		if (this.formationClass == 2) {
			return new FormationPanel();
		} else {
			return new InterpretationPanel();
		}
	}

	@Override
	public boolean asNode() {
		return true;
	}

}
