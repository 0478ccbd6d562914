/*
 * Holds the layers and editing state of a section plot and drives its layout. doMyLayout converts
 * every layer from data to map coordinates, caches those coordinates, then rebuilds the union
 * bound. For mouse editing, checkStatus runs first: it resets the status fields and records the
 * last selected geo shape that reports a status, together with a snapshot of its bound. drag and
 * dragTo then divide by that snapshot to scale each selected shape's movement. The data range,
 * side padding, attribute value range, section type and projection flag are stored here for other
 * code to read.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.curve.GeoImageRender;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;

import org.openide.util.NbBundle;

/**
 * 地层剖面图数据模型
 */
public class GeoPlotModel extends BaseModel {
	/**
	 * Cached union of all layer bounds. calcBound(0) returns it unchanged; any other flag rebuilds
	 * it.
	 */
	protected lgRect mapBound = new lgRect(0, 0, 1, 1);

	/**
	 * The status fields are filled by checkStatus when a selected geo shape reports a hit, and
	 * cleared by initStatus. statusShapeRect is the bound of that shape at hit time, and drag and
	 * dragTo divide by its width and height.
	 */
	private BaseGeoShape statusShape; // 当前状态图形
	private int statusType; // 当前状态
	private int statusAuxID1; // 当前状态覆盖物ID1
	private int statusAuxID2; // 当前状态覆盖物ID2
	/**
	 * A double, so initStatus clears it with NaN instead of the STATUS_NULL code used for the int
	 * fields.
	 */
	private double statusAuxID3; // 当前状态覆盖物Control
	private lgRect statusShapeRect; // 当前高亮的Shape外接矩形

	protected BaseGeoLayer currentLayer; // 要编辑的层

	/**
	 * Marked transient, so Java serialization skips it; initStatus sets it back to false.
	 */
	public transient boolean statusMouseUsing; // 鼠标操作中，避免丢失
	
	/**
	 * These localized layer names are read from the class's resource bundle once, when the class
	 * is initialised.
	 */
	public static final String MAIN_LAYER = NbBundle
			.getMessage(GeoPlotModel.class, "GeoPlotModel.mainLayer"); // 主地层层
	public static final String BACKGROUND_LAYER = NbBundle
			.getMessage(GeoPlotModel.class, "GeoPlotModel.backgroundLayer");//背景层
	public static final String ANNOTATION_LAYER = NbBundle
			.getMessage(GeoPlotModel.class, "GeoPlotModel.annotationLayer");//注释层
	
	/** 数据坐标起始值 */
	protected double startRange = 0;
	/** 数据坐标结束值 */
	protected double endRange = 10000;
	//数据坐标右延伸空白
	protected double rightExtendSpace = 100;
	//数据坐标左延伸空白
	protected double leftExtendSpace = 100;
	
	
	//数据属性最小值
	protected double minAttrValue = 0; 
	//数据属性最大值
	protected double maxAttrValue = 256; 
	
	// 绘制类型
	private int sectionType = 5;
	
	//是否启用地震道投影模式
	private boolean crossTrack = false;

	/** 创建地层剖面图模型 */
	public GeoPlotModel(GeoPlotCanvas controller) {
		super(controller);
	}

	/** 获取地层剖面图控制器 */
	@Override
	public GeoPlotCanvas getPlotCanvas() {
		return (GeoPlotCanvas) super.getPlotCanvas();
	}

	/**
	 * 将数据坐标转换为地图坐标
	 * @param subShapeFlag  组合碎片标志
	 */
	public void data2Map(int subShapeFlag) {
		// Passes the same flag to every layer in index order. Each layer must be a BaseGeoLayer,
		// or the cast throws ClassCastException.
		int layerNum = getLayerNumber();
		for (int layerID = 0; layerID < layerNum; ++layerID) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer(layerID);
			layer.data2Map(subShapeFlag);
		}
	}

	/**
	 * 缓存各图形地图坐标
	 */
	public void cacheMap() {
		int layerNum = getLayerNumber();
		for (int layerID = 0; layerID < layerNum; ++layerID) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer(layerID);
			layer.cacheMap();
		}
	}

	/**
	 * 计算外接矩形<PRE>
	 * 如果为0 直接返回缓存的外接矩形
	 * 如果不为0 从0，0，1，1矩形开始合并各层的外接矩形并缓存
	 * </PRE>
	 */
	public lgRect calcBound(int subShapeFlag) {
		// Flag 0 means read the cache only; doMyLayout passes 2 to force a rebuild.
		if (subShapeFlag == 0)
			return mapBound;
		// The union starts from the unit rectangle at the origin, so with no layers the result is
		// that rectangle.
		mapBound = new lgRect(0, 0, 1, 1);
		int layerNum = getLayerNumber();
		for (int layerID = 0; layerID < layerNum; ++layerID) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer(layerID);
			mapBound.unionRect(layer.calcBound(subShapeFlag));
		}
		return mapBound;
	}

	/**
	 * 初始化状况
	 */
	public void initStatus() {
		// Called at the start of checkStatus, so a mouse position that hits nothing leaves no
		// stale shape or bound behind.
		statusShape = null;
		statusType = Support.STATUS_NULL;
		statusAuxID1 = Support.STATUS_NULL;
		statusAuxID2 = Support.STATUS_NULL;
		statusAuxID3 = Double.NaN;
		statusShapeRect = null;
		statusMouseUsing = false;
	}

	/**
	 * 返回当前状态图形
	 * 
	 * @return BaseGeoShape
	 */
	public BaseGeoShape getStatusShape() {
		return statusShape;
	}

	public void setStatusShape(BaseGeoShape statusShape) {
		this.statusShape = statusShape;
	}

	public int getStatusType() {
		return statusType;
	}

	public void setStatusType(int statusType) {
		this.statusType = statusType;
	}

	public int getStatusAuxID1() {
		return statusAuxID1;
	}

	public void setStatusAuxID1(int statusAuxID1) {
		this.statusAuxID1 = statusAuxID1;
	}

	public int getStatusAuxID2() {
		return statusAuxID2;
	}

	public void setStatusAuxID2(int statusAuxID2) {
		this.statusAuxID2 = statusAuxID2;
	}

	public double getStatusAuxID3() {
		return statusAuxID3;
	}

	public void setStatusAuxID3(double statusAuxID3) {
		this.statusAuxID3 = statusAuxID3;
	}

	public lgRect getStatusShapeRect() {
		return statusShapeRect;
	}

	public void setStatusShapeRect(lgRect statusShapeRect) {
		this.statusShapeRect = statusShapeRect;
	}

	/**
	 * 拖动当前所有选中图形
	 * 
	 * @param type
	 *            状态类型
	 * @param dxMap
	 *            在地图上移动的x坐标
	 * @param dyMap
	 *            在地图上移动的y坐标
	 * @param e
	 *            鼠标事件
	 * @return boolean 是否拖动成功
	 */
	public boolean drag(int type, double dxMap, double dyMap, MouseEvent e) {
		boolean draged = false;
		for (BaseShape baseShape : selectShapes) {
			BaseGeoShape baseGeoShape = (BaseGeoShape) baseShape;
			double dx = dxMap;
			double dy = dyMap;
			// Status types below STATUS_TYPE_MOVE_BORDER are the eight resize handles. For these,
			// the offset is scaled by each shape's own size relative to the hit shape's snapshot,
			// so a group resizes in proportion. Example: snapshot width 200, shape width 50, dx 20
			// gives 20 × 50 / 200 = 5. statusShapeRect must have been set by checkStatus.
			if (type < Support.STATUS_TYPE_MOVE_BORDER) {
				lgRect mapBound = baseGeoShape.calcBound(0);
				dx *= mapBound.width / statusShapeRect.width;
				dy *= mapBound.height / statusShapeRect.height;
			}
			// Every selected shape is dragged even after one succeeds; the method returns true if
			// any of them reports success.
			boolean ok = baseGeoShape.drag(type, dx, dy, e);
			if (ok) {
				draged = true;
			}
		}
		return draged;
	}

	/**
	 * 拖动当前所有选中图形到固定位置
	 * 
	 * @param type
	 *            状态类型
	 * @param dxMap
	 *            在地图上移动的x坐标
	 * @param dyMap
	 *            在地图上移动的y坐标
	 * @param e
	 *            鼠标事件
	 * @return boolean 是否拖动成功
	 */
	public boolean dragTo(int type, double dxMap, double dyMap, MouseEvent e) {
		boolean draged = false;
		for (BaseShape baseShape : selectShapes) {
			BaseGeoShape baseGeoShape = (BaseGeoShape) baseShape;
			double dx = dxMap;
			double dy = dyMap;
			// Uses the same handle scaling as drag, but hands the result to each shape's dragTo
			// instead.
			if (type < Support.STATUS_TYPE_MOVE_BORDER) {
				lgRect mapBound = baseGeoShape.calcBound(0);
				dx *= mapBound.width / statusShapeRect.width;
				dy *= mapBound.height / statusShapeRect.height;
			}
			boolean ok = baseGeoShape.dragTo(type, dx, dy, e);
			if (ok) {
				draged = true;
			}
		}
		return draged;
	}

	/**
	 * 检查鼠标当前位置在图形的状态 <PRE>
	 * 只检测被选中的图形 <BR>
	 * 结束 向 开始 顺序查找
	 * </PRE>
	 * 
	 * @param view
	 *            视图
	 * @param e
	 *            鼠标事件
	 * @return int 有状态返回状态码，无状态返回-1
	 */
	@Override
	public int checkStatus(BaseView view, MouseEvent e) {
		initStatus();
		Point point = e.getPoint();
		// Walks the selection from its end, so where selected shapes overlap, the one added last
		// wins. A shape that is not a BaseGeoShape is passed over even if it reports a status.
		for (int ii = selectShapes.size() - 1; ii >= 0; --ii) {
			BaseShape shape = selectShapes.get(ii);
			int type = shape.checkStatus(view, point);
			if (type != Support.STATUS_NULL
					&& shape instanceof BaseGeoShape) {
				statusShape = (BaseGeoShape) shape;
				// Holds the bound in a new rectangle so the drag ratio keeps the size the shape
				// had at the moment of the hit.
				statusShapeRect = new lgRect(statusShape.calcBound(0));
				statusType = type;
				statusShape.setToolCursor(e, false);
				return statusType;
			}
		}
		// Reached only when no selected geo shape is hit; the cursor is reset and the status stays
		// as initStatus left it.
		view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return Support.STATUS_NULL;
	}

	public BaseGeoLayer getCurrentLayer() {
	    return currentLayer;
	}

	public void setCurrentLayer(BaseGeoLayer currentLayer) {
	    this.currentLayer = currentLayer;
	}

	@Override
    protected void deleteShape(BaseShape shape) {
		// Geo shapes remove themselves through delete(true); any other shape goes through the base
		// model's removal.
		if(shape instanceof BaseGeoShape){
			BaseGeoShape baseGeoShape = (BaseGeoShape)shape;
			baseGeoShape.delete(true);
		}else{
			super.deleteShape(shape);
		}
    }

	public int getSectionType() {
		return sectionType;
	}

	public void setSectionType(int sectionType) {
		this.sectionType = sectionType;
	}

	/**
	 * 设置数据坐标的绘制范围
	 * @param startRange 起始值
	 * @param endRange 结束值
	 */
	public void  setDrawRange(double startRange, double endRange){
		// The two values are stored as given; nothing checks that start is below end.
		this.startRange = startRange;
		this.endRange = endRange;
	}

	public double getStartRange() {
		return startRange;
	}

	public double getEndRange() {
		return endRange;
	}

	/**获取数据坐标右延伸空白 */
	public double getRightExtendSpace() {
		return rightExtendSpace;
	}

	/**设置数据坐标右延伸空白 */
	public void setRightExtendSpace(double rightExtendSpace) {
		this.rightExtendSpace = rightExtendSpace;
	}

	/**获取数据坐标左延伸空白 */
	public double getLeftExtendSpace() {
		return leftExtendSpace;
	}

	/**设置数据坐标左延伸空白 */
	public void setLeftExtendSpace(double leftExtendSpace) {
		this.leftExtendSpace = leftExtendSpace;
	}

	/**获取数据属性最小值 */
	public double getMinAttrValue() {
		return minAttrValue;
	}

	/**设置数据属性最小值 */
	public void setMinAttrValue(double minAttrValue) {
		this.minAttrValue = minAttrValue;
	}

	/**获取数据属性最大值 */
	public double getMaxAttrValue() {
		return maxAttrValue;
	}

	/**设置数据属性最大值 */
	public void setMaxAttrValue(double maxAttrValue) {
		this.maxAttrValue = maxAttrValue;
	}
	
	/**
	 * 获取投影模式
	 * @return boolean true启用
	 */
	public boolean isCrossTrack() {
		return crossTrack;
	}

	/**
	 * 启用投影模式
	 * @param crossTrack true启用
	 */
	public void setCrossTrack(boolean crossTrack) {
		this.crossTrack = crossTrack;
	}

	/**
	 * The order matters: map coordinates must exist before they are cached. Passing 2 to calcBound
	 * makes it rebuild mapBound rather than return the stale one.
	 */
	public void doMyLayout(){
		this.data2Map(0xFF);
		this.cacheMap();//缓存各图形地图坐标
		this.calcBound(2);//缓存图形Bound区域

	}
	
	public GeoImg2DRender getImg2DRender(WellPlottingMode wellPlottingMode){

		// The plotting mode argument is not read; every call returns a new GeoImageRender.
		return new GeoImageRender();
		
	}
}
