/*
 * Lays out one well on a geological section plot: deviation survey samples become a trajectory of
 * measured depths and map points, a body of fixed width follows that path, and log tracks and
 * formation or oil-result intervals are placed around it. The usual order is data2Map (trajectory
 * and map path transform), then cacheMap (body span, edge lines, head box, track positions), then
 * calcBound (model-space copies and bounds). Drawing, picking and dragging read the arrays those
 * three steps fill. The conversions between measured depth, vertical depth, elevation, map length
 * and map point all rely on depths being ascending and index-aligned with mapTrajectoryPoints and
 * mapLengths. A proxy PlotWell holds the track and curve template that load copies into this
 * well's tracks, and the drag methods snapshot and restore position state so each mouse event is
 * applied to the state at drag start.
 */
package com.galmetec.logFrame.geo;

import cif.base.Global;
import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.dataengine.mul.io.MulWellEx;
import cif.dataengine.mul.io.OilResultItem;
import cif.dataengine.mul.io.TVDItem;
import cif.dataengine.mul.io.WorkspaceConfig;
import cif.dataengine.mul.io.ZoneItem;
import cif.resource.vectorlib.MetaManager;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.action.ApplyTemplateAction;
import com.galmetec.logFrame.geo.action.ReloadDipDataAction;
import com.galmetec.logFrame.geo.action.ShowPlotWellAction;
import com.galmetec.logFrame.geo.action.TrackVisibleAction;
import com.galmetec.logFrame.geo.data.DepthPoint;
import com.galmetec.logFrame.geo.data.DepthShape;
import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logFrame.geo.data.SectionPoint;
import com.galmetec.logFrame.geo.dialog.SingleWellPlotDialog;
import com.galmetec.logFrame.geo.panel.GeoPlotWellPanel;
import com.galmetec.logFrame.geo.track.GeoTrack;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoConfig;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoRenderer;
import com.galmetec.logFrame.geo.util.GeoSignal;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logFrame.geo.util.UndoableList;
import com.galmetec.logFrame.undo.ModifyPropertyEdit;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.multiwell.action.OpenParameterCardAction;
import com.galmetec.logplot.multiwell.action.OpenTemplateAction;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GEO井类，包括井图头以及井体。井图头根据锚点位置及井口水平偏移确定，井体区间为[顶界，底界]
 **/
public class GeoPlotWell extends DepthShape {

	/**
	 * 转弯点角度
	 */
	protected final static double TURNING_ANGLE = 30.0;

	/**
	 * 全井段（米）
	 */
	protected double totalDepth = 10000.0f;
	/**
	 * 方补心距（米）
	 */
	protected double kellyBushing;

	/*
	 * 全局设置
	 */
	/**
	 * 是否画边界线（默认画）
	 */
	private boolean borderLineVisible = true;
	/**
	 * 边界线的属性
	 */
	private CifGraphicAttribute borderLineAttribute = new CifGraphicAttribute();
	/**
	 * 边界区域属性
	 */
	private CifGraphicAttribute borderFillAttribute = new CifGraphicAttribute();

	/*
	 * 曲线道设置
	 */
	/**
	 * 所有道对象
	 */
	protected final ArrayList<BaseGeoTrack> tracks = new ArrayList<BaseGeoTrack>();
	/**
	 * 是否显示道头
	 */
	protected boolean trackHeadVisible = true;
	/**
	 * 是否显示道体
	 */
	protected boolean trackVisible = true;
	/**
	 * 道头是否用井眼轨迹绘制
	 */
	protected boolean trackHeadByTrajectory = false;
	/**
	 * 存储PlotWell的主控文件的数据路径
	 */
	protected String dataPathString;
	
	/*
	 * 井体及井图头设置
	 */
	/**
	 * 井体边框属性
	 */
	protected CifGraphicAttribute bodyBorderAttribute; 
	/**
	 * 轴（井体中间线）属性
	 */
	protected CifGraphicAttribute axisAttribute;
	/**
	 * 井图头字体属性
	 */
	protected CifGraphicAttribute titleFontAttribute;
	/**
	 * 井体对应的主道索引ID，即判断主道是从哪个道开始的。小于0时按0处理。
	 */
	protected int bodyTrackIndex = -1;
	/**
	 * 井体宽度（厘米）
	 */
	protected double mapBodyWidth = 10.0f;
	/**
	 * 井图头高度（厘米）
	 */
	protected double mapTrackHeadHeight = 12.0f;
	/**
	 * 井体最小宽度 厘米
	 */
	protected double mapMinBodyWidth = 1.0f;
	/**
	 * 测井曲线道最小宽度 厘米
	 */
	protected double mapMinTrackWidth = 10.0f;

	/**
	 * 测井曲线最小道高度
	 */
	protected double mapMinCurveHeadHeight = 5.0f;

	/**
	 * 最小字符字体
	 */
	protected double mapMinFontSize = 3.0f;

	/**
	 * 测井道宽度缩放比例
	 */
	protected double logWidthRatio = GeoConfig.logWidthRatio;
	/**
	 * 测井道线宽缩放比例
	 */
	protected double logLineWidthRatio = GeoConfig.logLineWidthRatio;

	/**
	 * 测井道图头字体缩放比例
	 */
	protected double logHeadFontRatio = GeoConfig.logHeadFontRatio;
	/**
	 * 测井道体字体缩放比例
	 */
	protected double logBodyFontRatio = GeoConfig.logBodyFontRatio;

	/**
	 * 井体顶部预留高度 厘米
	 */
	protected double mapTopReservedHeight = 10.0f;
	/**
	 * 井体底部预留高度 厘米
	 */
	protected double mapBottomReservedHeight = 10.0f;


	/**
	 * The symbol name is also the key looked up in the wellSymbol category when drawWellHead draws
	 * the symbol, and its colours and line width style that symbol; read, write and copy carry all
	 * four values.
	 */
	protected GeoSignal signal = new GeoSignal();// 井或连井符号的信息
	/**
	 * 井标记半径厘米
	 */
	protected double mapSignalRadius = 5.0f;

	/**
	 * 井图头偏距X 相对锚点
	 */
	protected double mapXWellHeadOffset = 0.0f;
	/**
	 * 井图头偏距Y 相对锚点
	 */
	protected double mapYWellHeadOffset = 0.0f;
	/**
	 * 井图头的外框
	 */
	protected final lgRect mapWellHeadBox = new lgRect();
	/**
	 * Offset built up by dragging the well head alone (doDrag with aux ID 2). getBodyHeadBound
	 * adds its x to the head box position but adds its y to the box height, so a vertical drag
	 * grows the box instead of moving its top.
	 */
	protected lgPoint mapWellHeadOffset = new lgPoint();
	

	/**
	 * 井绘图方式
	 */
	protected WellPlottingMode plottingMode = WellPlottingMode.INCLINED;
	/**
	 * 井剖面角度，是井口为起始的
	 */
	protected double sectionAngle = 0.0f;

	/**
	 * 轨迹点个数
	 */
	protected int trajectoryPointSize;
	/**
	 * 深度列表，与mapTrajectoryPoints一对一
	 */
	protected double[] depths;
	/**
	 *轨迹列表，与depths一对一
	 */
	protected lgPoint[] mapTrajectoryPoints;
	/**
	 * Trajectory points shifted by the well origin and converted to model coordinates; each
	 * calcBound call rebuilds them and loads them into modelPathTransform.
	 */
	private lgPoint[] modelTrajectoryPoints;
	/**
	 *累计长度数组，与depths一对一  
	 */
	protected double[] mapLengths;
	/**
	 * Running length along modelTrajectoryPoints starting at 0; drawSelection spaces its handles
	 * with it and depth2ModelLength interpolates in it.
	 */
	private double[] modelLengths;
	
	/**
	 * 旋回点的索引
	 */
	protected int whirIndex;
	/**
	 * 转弯点深度
	 */
	protected double turningDepth;
	/**
	 * Y值最深那点深度
	 */
	protected double maxYDepth;

	/**
	 * 井轨迹变换
	 */
	protected NolinearTransform mapPathTransform = new NolinearTransform();
	/**
	 * 井轨迹变换
	 */
	protected NolinearTransform modelPathTransform = new NolinearTransform();
	/**
	 * 井图头锚点深度
	 */
	protected double anchorDepth = 1000.0f;
	/**
	 * 井图头锚点
	 */
	protected lgPoint anchorPoint = new lgPoint(20, 20);
	
	/**
	 * Left body edge in map coordinates, half of mapBodyWidth left of the axis and already shifted
	 * by the well origin; cacheMap rebuilds it on every call.
	 */
	protected lgPoint[] mapLeftPoints;// multi points
	/**
	 * Right body edge, the mirror of mapLeftPoints at plus half the body width.
	 */
	protected lgPoint[] mapRightPoints;// multi points
	/**
	 * Model-coordinate copies of the edges made by calcBound; picking, fill and border drawing use
	 * these, so calcBound has to follow cacheMap before the next paint or pick.
	 */
	protected lgPoint[] modelLeftPoints;
	protected lgPoint[] modelRightPoints;
	
	/**
	 * Well data object of the current data path; buildDataPath leaves it unchanged when the path
	 * resolves to no well, and loadFormationData and caclBodyNoDipData need it set.
	 */
	protected MulWellEx mulWellEx;
	/**
	 * PlotWell living in its own LogPlotCanvas whose tracks and curves act as the template; load
	 * copies them into tracks, and write stores it under the ProxyWell node.
	 */
	protected PlotWell proxyWell;
	/**
	 * Both menu actions are built lazily by createAction and reset to null whenever a new proxy is
	 * created or clear runs, so the next popup menu builds them against the current proxy.
	 */
	protected OpenParameterCardAction openParameterCardAction;
	protected OpenTemplateAction openTemplateAction;
	/**
	 * Created together with the two actions above; the popup menu only lists it once it exists.
	 */
	protected ShowPlotWellAction showPlotWellAction = null;
	/**
	 * Toggle whose checked state getPopupMenu sets from trackVisible each time the menu is built.
	 */
	private final TrackVisibleAction trackVisibleAction = new TrackVisibleAction(this);
	protected final ReloadDipDataAction reloadDipDataAction = new ReloadDipDataAction(this);
	protected final ApplyTemplateAction applyTemplateAction = new ApplyTemplateAction(this);
	
	/**
	 * 数据源
	 */
	protected PlotDataSourceManager dataSourceManager;
	/**
	 * 数据源和井的选择
	 */
	private DataPath dataPath;
	/**
	 * 选择的轨迹名
	 */
	private String deviationName;

	/**
	 * Fallback display flags, used only when the layer is not a BaseGeoLayer; draw and select test
	 * the bit 2 for formation zones and the bit 4 for oil results.
	 */
	private int displayFlags = 28;

    /**
     * 是否为以井口为起始顶点的井轨迹
     */
    protected boolean isTopToBottomMode = true;

	/**
	 * Snapshot of topOrg and bottomOrg taken at drag start; NaN means no snapshot, which
	 * dragBackup(0) checks to choose between taking one and restoring it.
	 */
	private transient double backupTopOrg = Double.NaN;
	private transient double backupBottomOrg = Double.NaN;
	/**
	 * Null means no snapshot of the anchor point, its paired kelly bushing or the head offset;
	 * dragBackup fills and clears these the same way as the depth pair.
	 */
	private transient lgPoint backupAnchorPoint;
	private transient double backupKellyBushing;
	private transient lgPoint backupMapHeadOffset;

	/**
	 * Formations and oil results of this well; findInsertIndex below locates positions by
	 * formation class and then bottom depth, the order the binary search in findLayerData assumes,
	 * so reverse walks in select and findFormationShapeByPoint meet higher classes first.
	 */
	protected final UndoableList<FormationShape> formationShapes;
	
	/**
	 * Formation class 1 marks the well itself; pointing geoPlotWell at this object makes the
	 * inherited DepthShape code treat the well as its own base well, and getBasePtCount returns 2
	 * for it.
	 */
	public GeoPlotWell() {
		formationClass = 1;
		geoPlotWell = this;

		// The map and model path transforms get opposite clockwise settings; calcBound later loads
		// the model transform with the same depths as the map one.
		mapPathTransform.setClockWise(false);
		modelPathTransform.setClockWise(true);

		borderLineAttribute.setLineWidthForMM(0.5);

		formationShapes = new UndoableList<FormationShape>() {

			@Override
			protected int findInsertIndex(FormationShape shape) {
				// The search spans the whole list (end -1). A non-negative result is the index of
				// a shape with the same class and bottom; a negative one encodes the insertion
				// point as -(index)-1.
				return findLayerData(shape.getFormationClass(), shape.getBottomOrg(), 0, -1);
			}

			@Override
			protected void prepareAddShape(FormationShape shape) {
				// Each added formation receives this well's well, layer and owner links so it can
				// convert its depths through this well's trajectory.
				prepareAdd(shape);
			}
		};
	}
	
	/**
	 * The body border, axis and title font attributes start as null; initParameter calls this
	 * first and read replaces them from the archive, and copy, write and the draw methods
	 * dereference them, so one of the two must run first.
	 */
	public void initProperties() {
		// 道体边框属性
		bodyBorderAttribute = new CifGraphicAttribute();
		bodyBorderAttribute.setLineColor(Color.BLUE);
		bodyBorderAttribute.setLineWidth(0.25f);
		bodyBorderAttribute.setFillStyle(2);

		// 中轴线 属性
		axisAttribute = new CifGraphicAttribute();
		axisAttribute.setLineWidth(0.05f);
		axisAttribute.setLineColor(Color.LIGHT_GRAY);

		// 井图头字体属性
		titleFontAttribute = new CifGraphicAttribute();
		titleFontAttribute.setFontPointSize(12.0);

		// 构造井图头的井标志信息
		signal.name = NbBundle.getMessage(GeoPlotWell.class, "GeoPlotWell.initProperties.signalName");
		signal.foreColor = Color.BLUE;
		// The title text takes the symbol's colour; the signal name set just above comes from the
		// resource bundle and is the symbol key drawWellHead looks up.
		titleFontAttribute.setLineColor(signal.foreColor);
	}

	/**
	 * The order matters: the layer is set before buildDataPath and loadFormationData, which read
	 * the canvas and the layer's selected names; loadFormationData sets the topOrg and bottomOrg
	 * that data2Map and cacheMap use; the kelly bushing is computed only after data2Map has built
	 * the trajectory that MD2VD reads.
	 */
	public void initParameter(BaseLayer layer, String dataPath, String name,
			boolean isSetSecAngle, double sectionAngle, double anchorDepth, double x, double anchorAltitude) {
		initProperties();

		setLayer(layer);

		buildDataPath(dataPath);
		setName(name);

		loadFormationData(); // 加载地层分层数据

		// Setting an explicit angle also turns off top-to-bottom mode, so caclBodyDipData keeps
		// this angle instead of deriving one from the bottom hole position.
		if (isSetSecAngle)
			setSectionAngle(sectionAngle);
		
		data2Map(255); // 数据转换
		setPosition(anchorDepth, x, 0.0f);
		// Altitude plus vertical depth gives the kelly bushing so that MD2EE(anchorDepth) equals
		// anchorAltitude. Example: altitude -800 and anchor vertical depth 1000 give a kelly
		// bushing of 200, and 200 - 1000 = -800.
		setKellyBushing(anchorAltitude + MD2VD(anchorDepth));

		cacheMap();
		calcBound(2);
	}

	//---------------------------关于地理坐标系的属性及方法------------ //
	public GeoPlotConvertion getConvertion() {
		// Nearly every coordinate method goes through here, and the cast requires the layer to be
		// a BaseGeoLayer.
		return ((BaseGeoLayer) getLayer()).getConvertion();
	}

	public int getDisplayFlags() {
		if (getLayer() instanceof BaseGeoLayer) {
			return ((BaseGeoLayer) getLayer()).getDisplayFlags();
		} else {
			return displayFlags;
		}
	}
	
	public String getDataString(){
		return dataPathString;
	}
	
	public void setDataString(String dataPathString){
		this.dataPathString = dataPathString;
	}
	
	public int findFormationShape(FormationShape pDepthShape) {
		return formationShapes.indexOf(pDepthShape);
	}

	public int getFormationShapeCount() {
		return formationShapes.size();
	}
	
	public int getFormationCountByFormationClass(int formationClass) {
		int count = 0;
		for (FormationShape pShape : formationShapes) {
			if (formationClass == pShape.getFormationClass()) {
				count++;
			}
		}
		return count;
	}
	
	public FormationShape getFormationShape(int nIndex) {
		return formationShapes.get(nIndex);
	}

	public UndoableList<FormationShape> getFormationShapes() {
		return formationShapes;
	}

	public ArrayList<FormationShape> getFormationShapesByFormationClass(int formationClass) {
		ArrayList<FormationShape> formationShapes = new ArrayList<FormationShape>();
		for (FormationShape pChild : this.formationShapes) {
			if (pChild.getFormationClass() == formationClass) {
				formationShapes.add(pChild);
			}
		}
		return formationShapes;
	}

	private void prepareAdd(DepthShape shape) {
		shape.setWell(well);
		shape.setLayer(_layer);
		shape.setUserHandle(this);
		shape.setGeoPlotWell(this);
	}


	/**
	 * Zones (class 2) hang directly under the well. Other shapes shrink their interval by 20% of
	 * its thickness at each end and take the last listed shape of a lower class that contains the
	 * shrunk interval, so small overlaps are tolerated; for example 1000-1100 shrinks to 1020-1080
	 * and fits a parent spanning 1010-1090. With no such shape the well is the parent.
	 */
	public DepthShape getParentShape(DepthShape pShape) {
		if (pShape.getFormationClass() == 2) {
			return this;
		}

		double dErr = 0.2
				* (pShape.getBottomOrg() - pShape.getTopOrg());
		double dTopDep = pShape.getTopOrg() + dErr;
		double dBtmDep = pShape.getBottomOrg() - dErr;

		for (int ii = formationShapes.size() - 1; ii >= 0; --ii) {
			FormationShape pParent = formationShapes.get(ii);
			if (pParent.getFormationClass() < pShape.getFormationClass()) {
				if ((dTopDep >= pParent.getTopOrg()) && (dBtmDep <= pParent.getBottomOrg())) {
					return (pParent);
				}
			}
		}
		return (this);
	}

	/**
	 * 井体顶部预留高度，单位厘米
	 */
	public double getMapTopReservedHeight() {
		return mapTopReservedHeight;
	}

	/**
	 * 设置井体顶部预留高度，单位厘米
	 */
	public void setMapTopReservedHeight(double mapTopReservedHeight) {
		this.mapTopReservedHeight = mapTopReservedHeight;
	}

	/**
	 * 井体底部预留高度，单位：厘米
	 */
	public double getMapBottomReservedHeight() {
		return mapBottomReservedHeight;
	}

	/**
	 * 设置井体底部预留高度，单位：厘米
	 *
	 * @param mapBottomReservedHeight
	 */
	public void setMapBottomReservedHeight(double mapBottomReservedHeight) {
		this.mapBottomReservedHeight = mapBottomReservedHeight;
	}

	/**
	 * 是否显示道头
	 * @return bo
	 */
	public boolean isTrackHeadVisible() {
		return trackHeadVisible;
	}

	/**
	 * 设置是否显示道头
	 * @param trackHeadVisible bo
	 */
	public void setTrackHeadVisible(boolean trackHeadVisible) {
		this.trackHeadVisible = trackHeadVisible;
	}

	public boolean isTrackVisible() {
		return trackVisible;
	}

	public void setTrackVisible(boolean trackVisible) {
		this.trackVisible = trackVisible;
	}

    // ------------------获取地层上下界----------------//
	public boolean getFormationTopBottom(String strSurfaceName,
			double[] pdFormationDep) {
		// Takes the first name match, ignoring case; pdFormationDep needs at least two slots and
		// receives top then bottom. Returns false and leaves the array untouched when no name
		// matches.
		Iterator<FormationShape> iterator = formationShapes.iterator();
		while (iterator.hasNext()) {
			final FormationShape formationShape = iterator.next();
			if (formationShape.getName().equalsIgnoreCase(strSurfaceName)) {
				pdFormationDep[0] = formationShape.getTopOrg();
				pdFormationDep[1] = formationShape.getBottomOrg();
				return true;
			}
		}
		return false;
	}

	// 获取目的层层位深度
	public double getTargetDepth(String strTarget, boolean bTopOrg) {
		// An unknown name falls back to the first formation in list order, and to totalDepth when
		// the list is empty; one of these branches assigns the result, so the -1 start value is
		// not returned.
		double dResult = -1.0f;
		boolean bExist = false;

		FormationShape pShape = null;
		Iterator<FormationShape> iterator = formationShapes.iterator();
		while (iterator.hasNext()) {
			final FormationShape pTmpShape = iterator.next();
			if (pTmpShape.getName().equalsIgnoreCase(strTarget)) {
				bExist = true;
				pShape = pTmpShape;
				break;
			}
		}

		if (!bExist) {
			if (formationShapes.isEmpty()) {
				return totalDepth;
			} else {
				pShape = formationShapes.get(0);
			}
		}

		if (bTopOrg) {
			dResult = pShape.getTopOrg();// 顶界深度
		} else {
			dResult = pShape.getBottomOrg();// 底界深度
		}
		return dResult;
	}

	/**
	 * Each call closes the manager's current sources and registers only the new path. If the path
	 * has no well, mulWellEx and the data sources stay as they were. Creating the manager the
	 * first time needs a plot canvas.
	 */
	public void buildDataPath(String dataString) {// 创建或者更新
		this.dataPathString = dataString;
		dataPath = new DataPath(dataString);
		LogWell logWell = dataPath.getWell();
		if (logWell == null) {
			return;
		}
		mulWellEx = logWell.getMulWellEx();
		// Runs before addDataSource so the registered full path already points at a category
		// rather than only the well.
		setDataPathWellToCategory();
		// 数据管理器
		if (dataSourceManager == null) {
			dataSourceManager = new PlotDataSourceManager(getPlotCanvas().getPlotDataSourceFactory());
		}
		dataSourceManager.closeDataSource();
		dataSourceManager.addDataSource(dataPath.toFullString(), null);
	}

	/**
	 * 修正path,使其变为选中一个曲线，以便后续操作可以使用
	 */
	private void setDataPathWellToCategory() {
		// At well level (3) the path is deepened to category level (4) with the default category
		// or, lacking one, the category closest in name to the well; when neither gives a name the
		// path stays at level 3.
		if (dataPath.getPathLevel() == 3) {// 如果是选择到井级，就要选择一条默认的曲线
			LogCategory category = mulWellEx.getDefaultCategory();
			if (category != null) {
				dataPath.setCategoryName(category.getCategoryName());
				dataPath.setPathLevel(4);
			} else {// 没有默认曲线时按井名查找
				LogWell well = dataPath.getWell();
				String categoryName = getDataPathString(well);
				if (StringUtils.isBlank(categoryName)) {
					return;
				}
				dataPath.setCategoryName(categoryName);
				dataPath.setPathLevel(4);
			}
		}
	}

	/**
	 * Unlike buildDataPath this keeps an existing manager and adopts dsm only when there is none.
	 * The source path is data source/workspace/well/category, with the slash before the category
	 * skipped when the prefix already ends in one.
	 */
	public void setDataPathString(DataPath dataPath,
			PlotDataSourceManager dsm) {
		LogWell well = dataPath.getWell();
		mulWellEx = well.getMulWellEx();
		if (dataSourceManager == null) {
			dataSourceManager = dsm;
		}
		dataSourceManager.closeDataSource();
		String resPath = dataPath.getDataSourceName() + "/" + dataPath.getWorkSpaceName() + "/" + dataPath.getWellName();
		final String categoryName = getDataPathString(well);
		
		String pathString = null;
		if (resPath.endsWith("/"))
			pathString = resPath + categoryName;
		else
			pathString = resPath + "/" + categoryName;
		dataSourceManager.addDataSource(pathString, null);
	}

	/**
	 * A category named exactly like the well wins. Otherwise the smallest Levenshtein distance
	 * wins, and "<=" lets a later category at equal distance replace an earlier one; if none is
	 * within the well name's length, the start index size-1 still picks the last category.
	 * Example: well W1 with categories W1A (distance 1) and X (distance 2) picks W1A. An empty
	 * list leaves index -1 and returns an empty name.
	 */
	private String getDataPathString(LogWell well) {
		String wellName = well.getWellName();
		LogCategory category = well.getLogCategory(wellName);
		if (category != null)
			return category.getCategoryName();

		ArrayList<LogCategory> categoryList = well.getLogCategoryList();
		int minDistance = wellName.length();
		int index = categoryList.size()-1;
		for (int i=0; i<categoryList.size();i++) {
			int levenshteinDistance = StringUtils.getLevenshteinDistance(wellName, categoryList.get(i).getCategoryName());
			if (levenshteinDistance <= minDistance) {
				minDistance = levenshteinDistance;
				index = i;
			}
		}
		if (index >= 0)
			return well.getLogCategory(index).getCategoryName();
		return "";
	}
	
	public double getSectionAngle() {
		return sectionAngle;
	}
	
	/**
	 * 设置剖面角度，并关闭以井口为起始的模式
	 */
	public void setSectionAngle(double sectionAngle) {
		// Any explicit angle ends top-to-bottom mode; read restores the mode from its own key and
		// then assigns sectionAngle directly, so the stored mode survives loading.
		setTopToBottomMode(false);
		this.sectionAngle = sectionAngle;
	}
	

	/**
	 * Builds a trajectory from XYH points, starting with a synthetic wellhead point at depth 0 and
	 * origin (0, 0); points whose vertical value is near 0 are skipped. Each kept point gets x 0
	 * and its vertical value as y, and the arrays are one longer than the input, so
	 * trajectoryPointSize rather than the array length marks the valid entries.
	 */
	private void xyz2sz() {// 由xy计算轨迹剖面点及深度
		double sectionRadian = Math.toRadians(sectionAngle);
		XYHPoint[] points = getMulWellEx().getTrajectoryData();
		mapTrajectoryPoints = new lgPoint[points.length + 1];
		depths = new double[points.length + 1];
			
		trajectoryPointSize = 0;
		whirIndex = -1;
		
		depths[0] = 0;
		mapTrajectoryPoints[0] = new lgPoint(0, 0);
		trajectoryPointSize = 1;
		
		lgPoint dpt = null;
		lgPoint dptLast = new lgPoint(0, 0);
		for (int ii = 0; ii < points.length; ii++) {
			final XYHPoint xyhPoint = points[ii];
			// 防止井口点的垂深无效
			if (!Function.sE(xyhPoint.h, 0.0f)) {
				double dx = xyhPoint.x;
				double dy = xyhPoint.y;
				
				dpt = new lgPoint(0, 0);
				boolean noDip = true;
				if (noDip) {
					dpt.x = 0.0f;
				} else {
					double ds = Math.sqrt(dx * dx + dy * dy);
					if (ds >= 4.8e-08) {// 向量需要单位化
						double dSin = dx / ds;
						double dCos = dy / ds;
						dpt.x = ds
								* (Math.cos(sectionRadian) * dCos + Math
										.sin(sectionRadian) * dSin);
					} else {
						dpt.x = 0.0f;
					}
				}
				dpt.y = xyhPoint.h;

				depths[trajectoryPointSize] = xyhPoint.md;
				mapTrajectoryPoints[trajectoryPointSize] = dpt;
				trajectoryPointSize++;
				
				if (whirIndex < 0)// 开始进入旋回点及之后的深度区
				{
					// While y falls or stays equal the reference point advances; the first rise
					// sets whirIndex to the point before it. Example: ys 0, -10, -20, -15 give
					// size 4 at the rise, so whirIndex is 2, the -20 point.
					if (Function.sLE(dpt.y, dptLast.y)) {
						dptLast = dpt;
					} else {
						whirIndex = trajectoryPointSize - 2;
					}
				}
			}
		}
		// With no usable points a vertical segment to totalDepth is added at elevation
		// MD2EE(totalDepth), and whirIndex is set to that last point.
		if (trajectoryPointSize == 1) {// 只有井口点，说明下面全没有轨迹点，就自己模拟一个
			double dDept = totalDepth;

			dpt = new lgPoint(0, 0);
			dpt.x = 0.0f;
			dpt.y = MD2EE(dDept);

			depths[trajectoryPointSize] = dDept;
			mapTrajectoryPoints[trajectoryPointSize] = dpt;
			trajectoryPointSize++;
			whirIndex = 1;
		}else{
			totalDepth = depths[trajectoryPointSize - 1];
		}

		// A path that never turns back upward has its last point as whirIndex.
		if (whirIndex < 0)// 井轨迹没到旋回点
		{
			whirIndex = trajectoryPointSize - 1;
		}
		// 计算井轨迹变换
		mapPathTransform.setDatas(depths, mapTrajectoryPoints, trajectoryPointSize);
	}

	/**
	 * 井体无倾角数据所形成的井道数据
	 */
	protected void caclBodyNoDipData() {
		// Fallback with no deviation data: a vertical two-point trajectory from topOrg to
		// bottomOrg, using the default category's depth range when either bound is unset. Data y
		// is minus the depth before conversion to map coordinates. This fills mapLengths but not
		// the path transform, which data2Map and reloadDipData set right after.
		plottingMode = WellPlottingMode.VERTICAL;
		if (Double.isNaN(topOrg) || Double.isNaN(bottomOrg)) {
			LogCategory category = mulWellEx.getDefaultCategory();
			topOrg = category.getCategoryStartDepth();
			bottomOrg = category.getCategoryEndDepth();
		}
		trajectoryPointSize = 2;
		depths = new double[]{topOrg, bottomOrg};
		mapTrajectoryPoints = new lgPoint[trajectoryPointSize];
		GeoPlotConvertion convertion = getConvertion();
		lgPoint p = new lgPoint(0, -topOrg);
		mapTrajectoryPoints[0] = convertion.data2Map(p);
		p.y = -bottomOrg;
		mapTrajectoryPoints[1] = convertion.data2Map(p);
		
		mapLengths = new double[trajectoryPointSize];
		for (int i = 1; i < trajectoryPointSize; ++i) {
			mapLengths[i] = mapLengths[i - 1] + mapTrajectoryPoints[i - 1].distance(mapTrajectoryPoints[i]);
		}
		whirIndex = 1;
		// totalDepth becomes bottomOrg, so cacheMap caps the body bottom there.
		totalDepth = bottomOrg;
	}
	
	/**
	 * Integrates depth, deviation and azimuth samples into a section trajectory with extra points
	 * every depth unit, projects each point according to plottingMode and sectionAngle, and
	 * records whirIndex, turningDepth and maxYDepth along the way; it then converts the points to
	 * map coordinates, may set the body range, and fills mapLengths.
	 */
	protected void caclBodyDipData(TVDItem[] dipData) {
		// Null or empty samples switch to the vertical two-point body, which also sets
		// plottingMode to VERTICAL.
		if ((dipData == null) || (dipData.length == 0)) {
			caclBodyNoDipData();
			return;
		}
		// In top-to-bottom mode the section direction points at the bottom hole: 90 minus the
		// atan2(y, x) angle in degrees. Example: a bottom hole at x 100, y 0 gives atan2 0 and an
		// angle of 90, and the projection below then reduces to dl*dSin, the x offset itself.
		if(this.getTopToBottomMode()){
			XYHPoint[] points = getMulWellEx().getTrajectoryData(true);
			double x = points[points.length - 1].x;
			double y = points[points.length - 1].y;
			double radin = Math.atan2(y, x);
			sectionAngle = 90 - Math.toDegrees(radin);
		}
		double kickoffPointDepth = mulWellEx.getWellTrajectory().getKickOffPointDepth();
		GeoPlotModel model = (GeoPlotModel) getModel();
		double sectionRadian = Math.toRadians(sectionAngle);
		
		whirIndex = -1;// 前部就是较小的深度区，后部就是较大的深度区。

		double turningAngleRadians = Math.toRadians(TURNING_ANGLE);//弧度转弯点
		boolean findTurning = false;
		double minY = 0.0f;

		double dx;
		double dy;
		double dz;

		ArrayList<Double> arrDep = new ArrayList<Double>();
		ArrayList<lgPoint> arrPt = new ArrayList<lgPoint>();

		lgPoint dpt = new lgPoint(0, 0);
		lgPoint dptLast = new lgPoint(0, 0);
		
		double dDept;
		double dDeviLast, dDevi;
		double dAzimLast, dAzim;
		double dAzt;
		double dll, daa, dbb;
		double dss;
		
		arrDep.add(0.0);
		arrPt.add(new lgPoint(0, 0));
		trajectoryPointSize = 1;

		// Integration starts at the kickoff depth, but when the kickoff lies at or below the first
		// sample (within 1e-5) it starts at 0 instead. Example: kickoff 500 with the first sample
		// at 300 starts at 0.
		double dDeptLast = kickoffPointDepth;// 这里假设了井轨迹点的Kickoff点在顶部
		if (dipData.length > 0) {
			if (kickoffPointDepth > dipData[0].getDepth() - 0.00001) {
				dDeptLast = 0.0f;
			}
		}
		dDeviLast = 0.0f;
		dAzimLast = 0.0f;
		dx = 0.0f;
		dy = 0.0f;
		dz = 0.0f;

		// Step between interpolated points, in depth units.
		final float fWellTrkRlev = 1.0f;// 间隔微分分析 要 小

		int cnt = dipData.length;
		for (int ii = 0; ii < cnt; ii++) {
			dDept = dipData[ii].getDepth();

			dDevi = Math.toRadians(dipData[ii].getDevi());
			dAzim = Math.toRadians(dipData[ii].getAzim());

			// A sample at depth near 0 only resets the previous depth, deviation and azimuth; it
			// adds no trajectory point.
			if (Function.sE(dDept, 0.0f)) {
				dDeptLast = dDept;
				dDeviLast = dDevi;
				dAzimLast = dAzim;
			} else {
				// -999 means the azimuth is interpolated along the interval. When one end has
				// near-zero deviation and an azimuth between -9 and 1e-5, the other end's azimuth
				// is used for the whole interval, since an upright end gives no direction of its
				// own.
				dAzt = -999.0;
				if ((Math.abs(dDeviLast) < 0.00001) && (dAzimLast < 0.00001)
						&& (dAzimLast > -9.0)) // 前一点无倾角时，有方位角时以方位角变化为变化
				{
					dAzt = dAzim;
				} else if ((Math.abs(dDevi) < 0.00001) && (dAzim < 0.00001)
						&& (dAzim > -9.0)) // 后一点无倾角时，有方位角时以方位角变化为变化
				{
					dAzt = dAzimLast;
				}

				dll = (dDept - dDeptLast);

				// Intervals longer than one step get points every step until half a step short of
				// the sample. Example: previous depth 100 and sample 103.2 give points at 101 and
				// 102 (103 is not below 102.7), then the sample itself.
				if (dll > fWellTrkRlev) {
					dss = Function.sGetDipS(dDeptLast, dDeviLast, dDept, dDevi);
					daa = Function.sGetMinRadianIncrea(dDeviLast, dDevi);
					dbb = Function.sGetMinRadianIncrea(dAzimLast, dAzim);

					for (double dDep = dDeptLast + fWellTrkRlev; dDep < dDept - 0.5 * fWellTrkRlev; dDep += fWellTrkRlev)// 把间隔点计算出来
					{
						double dDev;// 微分分析本点
						// dar is the share of the interval covered; deviation moves by that share
						// of the shortest angular change daa and is normalised by
						// sGetStdRadianPI2.
						double dar = (dDep - dDeptLast) / dll;

						dDev = Function.sGetStdRadianPI2(dDeviLast + dar * daa);
						double dAzi = dAzt;
						// Without a fixed azimuth, the azimuth advances by the ratio of sGetDipS
						// from the interval start to this point over sGetDipS for the whole
						// interval; a whole-interval value near zero keeps the start azimuth.
						if (Function.sE(dAzt, -999.0)) {
							double dbr = 0.0f;
							if (Math.abs(dss) >= 0.00001) {
								dbr = Function.sGetDipS(dDeptLast, dDeviLast,
										dDep, dDev)
										/ dss;
							}
							dAzi = Function.sGetStdRadianPI2(dAzimLast + dbr
									* dbb);
						}

						// sGetDipXYZ adds the step from the previous state to the running x, y, z;
						// the previous depth, deviation and azimuth advance at the end of each
						// step, so every step integrates only from the last point.
						double[] ret = Function.sGetDipXYZ(dx, dy, dz,
								dDeptLast, dDeviLast, dAzimLast, dDep, dDev,
								dAzi);
						dx = ret[0];
						dy = ret[1];
						dz = ret[2];

						dpt = new lgPoint(0, 0);

						// Horizontal position by mode: VERTICAL puts every point on the axis,
						// CURTAIN uses the full horizontal distance, and the other modes project
						// the offset on the section direction; offsets shorter than 4.8e-8 count
						// as zero. HORIZONTAL flattens y to 0.
						if (plottingMode == WellPlottingMode.VERTICAL) {
							dpt.x = 0.0f;
						} else {
							double dl = Math.sqrt(dx * dx + dy * dy);
							if (dl >= 4.8e-08) {// 向量需要单位化
								double dSin = dx / dl;
								double dCos = dy / dl;
								if (plottingMode == WellPlottingMode.CURTAIN) {
									dpt.x = dl;
								} else {
									dpt.x = dl
											* (Math.cos(sectionRadian) * dCos + Math
													.sin(sectionRadian) * dSin);
								}
							} else {
								dpt.x = 0.0f;
							}
						}

						dpt.y = plottingMode == WellPlottingMode.HORIZONTAL ? 0
								: dz;

						arrDep.add(dDep);
						arrPt.add(dpt);
						trajectoryPointSize++;

						// Same turn-back test as for the sample points: the point before the first
						// rise in y becomes whirIndex.
						if (whirIndex < 0)// 开始进入旋回点及之后的深度区
						{
							if (Function.sLE(dpt.y, dptLast.y)) {
								dptLast = dpt;
							} else {
								whirIndex = trajectoryPointSize - 2;
							}
						}

						// Here the depth is recorded before the flag updates, so the first
						// interpolated point steeper than TURNING_ANGLE is itself the turning
						// depth; at sample points below, the flag updates first, so a steep sample
						// keeps the previous depth.
						if (!findTurning) {
							turningDepth = dDep;// 记录第一个转弯点之前的深度
						}
						findTurning |= dDev > turningAngleRadians;

						// minY tracks the lowest y reached, making maxYDepth the measured depth of
						// the deepest vertical point; both start at 0, so a path that never goes
						// below 0 leaves maxYDepth at its old value.
						if (dpt.y < minY) {
							minY = dpt.y;
							maxYDepth = dDep;// 默认Y方向为深度，Y向量最深点
						}
						dDeptLast = dDep;
						dDeviLast = dDev;
						dAzimLast = dAzi;
					}
				}

				// The sample point itself, integrated from the last interpolated point or, for
				// short intervals, from the previous sample.
				dpt = new lgPoint(0, 0);

				double[] ret = Function.sGetDipXYZ(dx, dy, dz, dDeptLast,
						dDeviLast, dAzimLast, dDept, dDevi, dAzim);
				dx = ret[0];
				dy = ret[1];
				dz = ret[2];

				if (plottingMode == WellPlottingMode.VERTICAL) {
					dpt.x = 0.0f;
				} else {
					double dl = Math.sqrt(dx * dx + dy * dy);
					if (dl >= 4.8e-08) {// 向量需要单位化
						double dSin = dx / dl;
						double dCos = dy / dl;
						if (plottingMode == WellPlottingMode.CURTAIN) {
							dpt.x = dl;
						} else {
							dpt.x = dl
									* (Math.cos(sectionRadian) * dCos + Math
											.sin(sectionRadian) * dSin);
						}
					} else {
						dpt.x = 0.0f;
					}
				}

				dpt.y = plottingMode == WellPlottingMode.HORIZONTAL ? 0 : dz;

				arrDep.add(dDept);
				arrPt.add(dpt);
				trajectoryPointSize++;

				if (whirIndex < 0)// 开始进入旋回点及之后的深度区
				{
					if (Function.sLE(dpt.y, dptLast.y)) {
						dptLast = dpt;
					} else {
						whirIndex = trajectoryPointSize - 2;
					}
				}

				findTurning |= dDevi > turningAngleRadians;
				if (!findTurning) {
					turningDepth = dDept;
				}
				if (dpt.y < minY) {
					minY = dpt.y;
					maxYDepth = dDept;// 默认Y方向为深度，Y向量最深点深度
				}
				dDeptLast = dDept;
				dDeviLast = dDevi;
				dAzimLast = dAzim;
			}
		}

		// Reached only when no sample added a point, for example when every sample sits at depth
		// near 0; one segment to totalDepth continues with the last deviation and azimuth, and
		// here CURTAIN mode projects like the default modes.
		if (trajectoryPointSize == 1) {// 只有井口点，说明下面全没有轨迹点，就自己模拟一个
			dDept = totalDepth;
			dDevi = dDeviLast;
			dAzim = dAzimLast;

			double[] result = Function.sGetDipXYZ(dx, dy, dz, dDeptLast,
					dDeviLast, dAzimLast, dDept, dDevi, dAzim);
			dx = result[0];
			dy = result[1];
			dz = result[2];

			if (plottingMode == WellPlottingMode.VERTICAL) {
				dpt.x = 0.0f;
			} else {
				double dl = Math.hypot(dx, dy);
				if (dl >= 4.8e-08) {// 向量需要单位化
					double dSin = dx / dl;
					double dCos = dy / dl;
					dpt.x = dl
							* (Math.cos(sectionRadian) * dCos + Math
									.sin(sectionRadian) * dSin);
				} else {
					dpt.x = 0.0f;
				}
			}

			dpt.y = plottingMode == WellPlottingMode.HORIZONTAL ? 0 : dz;

			arrDep.add(dDept);
			arrPt.add(dpt);
			trajectoryPointSize++;

			if (whirIndex < 0)// 开始进入旋回点及之后的深度区
			{
				if (!Function.sLE(dpt.y, dptLast.y)) {
					whirIndex = trajectoryPointSize - 2;
				}
			}
		} else {

			// 设置总井深
			totalDepth = (float) dDeptLast;
		}

		depths = new double[trajectoryPointSize];
		mapTrajectoryPoints = new lgPoint[trajectoryPointSize];

		// Points are built in data units during the loops and converted to map coordinates only
		// here.
		GeoPlotConvertion convertion = getConvertion();// 井的数据转地理坐标系统来
		for (int ii = 0; ii < trajectoryPointSize; ++ii) {
			depths[ii] = arrDep.get(ii);
			mapTrajectoryPoints[ii] = convertion.data2Map(arrPt.get(ii));
		}
		
		// In curtain mode or section type 5, an unset body range runs from the turning depth to
		// the last depth when the well exceeds TURNING_ANGLE, and otherwise comes from the default
		// category; either way it is then clipped to the model's start and end range.
		if (plottingMode == WellPlottingMode.CURTAIN
				|| model.getSectionType() == 5) {
			if (Double.isNaN(topOrg) || Double.isNaN(bottomOrg)) {
				if (findTurning) {
					topOrg = turningDepth;
					bottomOrg = depths[depths.length - 1];
				} else {
					LogCategory category = mulWellEx.getDefaultCategory();
					topOrg = category.getCategoryStartDepth();
					bottomOrg = category.getCategoryEndDepth();
				}
			}

			if (topOrg < model.getStartRange()) {
				topOrg = model.getStartRange();
			}
			if (bottomOrg > model.getEndRange()) {
				bottomOrg = model.getEndRange();
			}
		}
		
		// Cumulative map distance per trajectory point, starting at 0; depth2MapLength and
		// mapLength2Depth interpolate between this array and depths.
		mapLengths = new double[trajectoryPointSize];
		for (int i = 1; i < trajectoryPointSize; ++i) {
			mapLengths[i] = mapLengths[i - 1] + mapTrajectoryPoints[i - 1].distance(mapTrajectoryPoints[i]);
		}

		// A path that never turns back upward uses its last point as whirIndex.
		if (whirIndex < 0)// 轨迹点没到旋回点
		{
			whirIndex = trajectoryPointSize - 1;
		}
	}

	/**
	 * 测量深度转海拔深度（补心距减垂深）
	 *
	 * @param depth
	 * @return
	 */
	public double MD2EE(double depth) {
		// Example: kelly bushing 50 and a measured depth whose vertical depth is 1000 give 50 -
		// 1000 = -950.
		return kellyBushing - MD2VD(depth);
	}

	public double VD2MD(double vDep) {
		// Vertical depth becomes elevation, and EE2MD then walks the trajectory back to a measured
		// depth.
		return EE2MD(kellyBushing - vDep);
	}

	public double HD2MD(double hDep) {
		// Horizontal displacement to measured depth through getMeasuredDepth, which needs x
		// ascending along the path.
		return getMeasuredDepth(hDep);
	}

	public double VD2EE(double vDep) {
		return kellyBushing - vDep;
	}

	public double EE2VD(double eDep) {
		return kellyBushing - eDep;
	}
	

	/**
	 * 测量深度转垂深
	 *
	 * @param dMD
	 * @return
	 */
	public double MD2VD(double dMD) {
		// Only the first trajectoryPointSize depths are searched; -1 means dMD lies before
		// depths[0] and it is returned unchanged. Past the last point the last point's vertical
		// depth is returned without extrapolation.
		int pos = Arrays.binarySearch(depths, 0, trajectoryPointSize, dMD);
		if (pos == -1) {
			return dMD;// 小于第一个深度时直接返回
		}
		if (pos < 0) {
			pos = -pos - 1;
		}

		GeoPlotConvertion geoConvertion = getConvertion();
		if (pos >= trajectoryPointSize) {
			return -geoConvertion.map2Data(mapTrajectoryPoints[trajectoryPointSize - 1]).getY();
		} else if (pos == 0) {
			return depths[0];
		}

		int ii = pos - 1;

		// Neighbours at equal depth give the mean of their vertical depths instead of dividing by
		// almost zero.
		double dma = depths[pos] - depths[ii];
		if (Math.abs(dma) < 0.00001) {// 0 可认为终端点等也存在重复情况
			return -(0.5 * (geoConvertion.map2Data(mapTrajectoryPoints[ii]).getY() 
					+ geoConvertion.map2Data(mapTrajectoryPoints[pos]).getY()));
		}

		double iiY = geoConvertion.map2Data(mapTrajectoryPoints[ii]).getY();
		// Example: depths 0 and 1000 with data y 0 and -900 give, for measured depth 500, -(0 +
		// (-900) * 500/1000) = 450.
		return -(iiY + (geoConvertion.map2Data(mapTrajectoryPoints[pos]).getY() - iiY) * (dMD - depths[ii]) / dma);//其实就是求dMD在二位数组里对应的y值用y2 - y1 / (x2 - x1) * (X - x1) + y1)
	}

	public double MD2HD(double dMD) {
		// Same lookup as MD2VD but returns the horizontal data x; an exact hit on the first point
		// returns 0.
		int pos = Arrays.binarySearch(depths, 0, trajectoryPointSize, dMD);
		if (pos == -1) {
			return dMD;// 小于第一个深度时直接返回
		}
		if (pos < 0) {
			pos = -pos - 1;
		}

		GeoPlotConvertion geoConvertion = getConvertion();
		if (pos >= trajectoryPointSize) {
			return geoConvertion.map2Data(mapTrajectoryPoints[trajectoryPointSize - 1]).getX();
		} else if (pos == 0) {
			return 0;// 起始点X为0
		}

		int ii = pos - 1;

		double dma = depths[pos] - depths[ii];
		if (Math.abs(dma) < 0.00001) {// 0 可认为终端点等也存在重复情况
			return (0.5 * (geoConvertion.map2Data(mapTrajectoryPoints[ii]).getX() + geoConvertion.map2Data(mapTrajectoryPoints[pos]).getX()));
		}

		double iiX = geoConvertion.map2Data(mapTrajectoryPoints[ii]).getX();
		return iiX + (geoConvertion.map2Data(mapTrajectoryPoints[pos]).getX() - iiX) * (dMD - depths[ii]) / dma;
	}
 
	
	/**
	 * 复制
	 *   clear(); 不用清除原纪录，因为是创建后进行的复制
	 */
	public void copy(BaseShape shape){
		// Attributes are duplicated and the anchor and head offset cloned, so the copy and the
		// source do not share these mutable objects.
		super.copy(shape);
		
		if(!(shape instanceof GeoPlotWell)) return;
		
		GeoPlotWell geoWell = (GeoPlotWell)shape;
		anchorPoint = geoWell.anchorPoint.clone();
		mapWellHeadOffset = geoWell.mapWellHeadOffset.clone();
		kellyBushing = geoWell.kellyBushing;
		trackHeadVisible = geoWell.trackHeadVisible;
		bodyTrackIndex = geoWell.bodyTrackIndex;
		mapBodyWidth = geoWell.mapBodyWidth;
		bodyBorderAttribute = geoWell.bodyBorderAttribute.duplicate();
		axisAttribute = geoWell.axisAttribute.duplicate();
		titleFontAttribute = geoWell.titleFontAttribute.duplicate();
		logWidthRatio = geoWell.logWidthRatio;
		logLineWidthRatio = geoWell.logLineWidthRatio;
		logHeadFontRatio = geoWell.logHeadFontRatio;
		logBodyFontRatio = geoWell.logBodyFontRatio;
		mapTopReservedHeight = geoWell.mapTopReservedHeight;
		mapBottomReservedHeight = geoWell.mapBottomReservedHeight;
		signal = geoWell.signal.clone();
		mapSignalRadius = geoWell.mapSignalRadius;
		mapXWellHeadOffset = geoWell.mapXWellHeadOffset;
		mapYWellHeadOffset = geoWell.mapYWellHeadOffset;
		if (mapTrajectoryPoints != null) { // laid out again as a drag does; a new copy has no trajectory yet
			cacheMap();
			calcBound(2);
		}
	}
	
	public boolean read(Archive ar, long mapVersion) {
		// Keys match write, except that the track head flag is stored under "trackVisible" and
		// top-to-bottom mode under "setSectionAngle"; a missing key keeps the current value.
		id = ar.getLong("uid",0);// 井唯一判别ID
		dataPathString = ar.getString("dataPath", dataPathString);//所属主控数据源的路径
		name = ar.getString("name", "");

		topOrg = ar.getDouble("topOrg", topOrg);
		bottomOrg = ar.getDouble("btmOrg", bottomOrg);

		totalDepth = ar.getDouble("totalDepth", totalDepth);
		kellyBushing = ar.getDouble("kellyBushing", kellyBushing);
		trackHeadVisible = ar.getBoolean("trackVisible", trackHeadVisible);
		
		setTopToBottomMode(ar.getBoolean("setSectionAngle", getTopToBottomMode()));
		bodyTrackIndex = ar.getInt("bodyTrackIndex", bodyTrackIndex);
		mapBodyWidth = ar.getDouble("mapBodyWidth", mapBodyWidth);
		mapTrackHeadHeight = ar.getDouble("mapTrackHeadHeight", mapTrackHeadHeight);

		logWidthRatio = ar.getDouble("logWidthRatio", logWidthRatio);
		logLineWidthRatio = ar.getDouble("logLineWidthRatio", logLineWidthRatio);
		logHeadFontRatio = ar.getDouble("logHeadFontRatio", logHeadFontRatio);
		logBodyFontRatio = ar.getDouble("logBodyFontRatio", logBodyFontRatio);

		mapTopReservedHeight = ar.getDouble("mapTopReservedHeight", mapTopReservedHeight);
		mapBottomReservedHeight = ar.getDouble("mapBottomReservedHeight", mapBottomReservedHeight);

		signal.name = ar.getString("signalName", signal.name);
		signal.foreColor = ar.getColor("signalFColor", signal.foreColor);
		signal.backColor = ar.getColor("signalBColor", signal.backColor);
		signal.lineWidth = ar.getFloat("signalLineWidth", signal.lineWidth);
		mapSignalRadius = ar.getDouble("mapSignalRadius", mapSignalRadius);

		mapXWellHeadOffset = ar.getDouble("mapXWellHeadOffset", mapXWellHeadOffset);
		mapYWellHeadOffset = ar.getDouble("mapYWellHeadOffset", mapYWellHeadOffset);

		// A missing plotting mode defaults to VERTICAL; valueOf throws IllegalArgumentException
		// for a name that is not a constant.
		plottingMode = WellPlottingMode.valueOf(//通过enum的name字符串获取
				ar.getString("wellPlottingMode", String.valueOf(WellPlottingMode.VERTICAL)));
		sectionAngle = ar.getDouble("sectionAngle", sectionAngle);

		anchorDepth = ar.getDouble("anchorDepth", anchorDepth);
		anchorPoint.x = ar.getDouble("anchorPointX", anchorPoint.x);
		anchorPoint.y = ar.getDouble("anchorPointY", anchorPoint.y);

		// Child nodes are read by position, so write must keep adding them in this order: body
		// border, axis, Attr, title font, formations.
		ar.getNodeName(0);
		bodyBorderAttribute = new CifGraphicAttribute();
		ar.getAttr(bodyBorderAttribute);
		ar.back();

		ar.getNodeName(1);
		axisAttribute = new CifGraphicAttribute();
		ar.getAttr(axisAttribute);
		ar.back();

		ar.getNodeName(2);
		_attr = new CifGraphicAttribute();
		ar.getAttr(_attr);
		ar.back();

		ar.getNodeName(3);
		titleFontAttribute = new CifGraphicAttribute();
		ar.getAttr(titleFontAttribute);
		ar.back();

		// Each child of the formations node becomes a FormationShape read from the archive and
		// added to formationShapes.
		ar.getNodeName(4);
		int nodeCount = ar.getNodeCount();
		for (int i = 0; i < nodeCount; ++i) {
			ar.getNodeName(i);
			final FormationShape formationShape = new FormationShape();
			formationShape.read(ar, mapVersion);
			formationShapes.add(formationShape, false);
		}
		ar.back();
		
		// The data path is rebuilt before the proxy is loaded because load(proxyWell) appends the
		// proxy's data sources to dataSourceManager.
		buildDataPath(dataPathString);
		checkProxyWell();
		// The saved proxy is applied only when a canvas existed to create it; load then rebuilds
		// the tracks from it.
		Node proxyNode = ar.getXml().findNode(ar.getLastElement(), "ProxyWell");
		if (proxyNode != null && proxyWell != null) {
			proxyWell.load(proxyNode, ar.getXml(), false, mapVersion);
			load(proxyWell);
		}
		ar.back();
		return true;
	}

	public void reloadDipData() { // 重建井眼轨迹
		// Only an explicit Cancel stops; any other result rebuilds. The kelly bushing is re-read
		// from the well properties every time, unlike data2Map, which fills it only when it is 0.
		int optionType = JOptionPane.showConfirmDialog(getPlotCanvas(),
				NbBundle.getMessage(GeoPlotWell.class, "GeoPlotWell.reloadDipData.message"),
				NbBundle.getMessage(GeoPlotWell.class, "GeoPlotWell.reloadDipData.title"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
		if(optionType == JOptionPane.CANCEL_OPTION) return;
		
		if (mulWellEx != null) {
			kellyBushing = mulWellEx.getWellProperties().getKellyBushing().floatValue();
			caclBodyDipData(mulWellEx.getTVD());
		}

		mapPathTransform.setDatas(depths, mapTrajectoryPoints, trajectoryPointSize);

		// The whole layer is re-mapped, cached and bounded, not only this well.
		if (getLayer() instanceof BaseGeoLayer) {//重算图层上的所有井
			BaseGeoLayer layer = (BaseGeoLayer) getLayer();
			layer.data2Map(255);
			layer.cacheMap();
			layer.calcBound(2);
		}

		getPlotCanvas().update(true, true);
	}

	public boolean write(Archive ar) {
		// Attribute names and child node order here must stay in step with read.
		ar.addNode("Well");
		String className = GeoPlotWell.class.getName();
		ar.putAttr("classname", className);
		ar.putAttr("uid", getUniqueId());// 井唯一标识ID
		ar.putAttr("dataPath", dataPathString);//井所属主控数据源
		ar.putAttr("name", name);
		ar.putAttr("topOrg", topOrg);
		ar.putAttr("btmOrg", bottomOrg);

		ar.putAttr("totalDepth", totalDepth);
		ar.putAttr("kellyBushing", kellyBushing);
		ar.putAttr("trackVisible", trackHeadVisible);
		ar.putAttr("setSectionAngle", getTopToBottomMode());
		ar.putAttr("bodyTrackIndex", bodyTrackIndex);
		ar.putAttr("mapBodyWidth", mapBodyWidth);
		ar.putAttr("mapTitleFontHeight", (float)titleFontAttribute.getFontPointSize());
		ar.putAttr("mapTrackHeadHeight", mapTrackHeadHeight);

		ar.putAttr("logWidthRatio", logWidthRatio);
		ar.putAttr("logLineWidthRatio", logLineWidthRatio);
		ar.putAttr("logHeadFontRatio", logHeadFontRatio);
		ar.putAttr("logBodyFontRatio", logBodyFontRatio);

		ar.putAttr("mapTopReservedHeight", mapTopReservedHeight);
		ar.putAttr("mapBottomReservedHeight", mapBottomReservedHeight);

		ar.putAttr("signalName", signal.name);
		ar.putAttr("signalFColor", signal.foreColor);
		ar.putAttr("signalBColor", signal.backColor);
		ar.putAttr("signalLineWidth", signal.lineWidth);
		ar.putAttr("mapSignalRadius", mapSignalRadius);

		ar.putAttr("mapXWellHeadOffset", mapXWellHeadOffset);
		ar.putAttr("mapYWellHeadOffset", mapYWellHeadOffset);

		ar.putAttr("wellPlottingMode", String.valueOf(plottingMode));
		ar.putAttr("sectionAngle", sectionAngle);

		ar.putAttr("anchorDepth", anchorDepth);
		ar.putAttr("anchorPointX", anchorPoint.x);
		ar.putAttr("anchorPointY", anchorPoint.y);

		ar.addNode("BodyBorderAttribute");
		ar.putAttr(bodyBorderAttribute);
		ar.back();

		ar.addNode("AxisAttribute");
		ar.putAttr(axisAttribute);
		ar.back();

		ar.addNode("Attr");
		ar.putAttr(_attr);
		ar.back();

		ar.addNode("TitleFontAttribute");
		ar.putAttr(titleFontAttribute);
		ar.back();
		
		ar.addNode("FormationShapes");
		for (FormationShape pShape : formationShapes) {
			pShape.write(ar);
		}
		ar.back();

		if (proxyWell != null) { // its tracks and curves: the template of its log plot
			ar.addNode("ProxyWell");
			proxyWell.save(ar.getLastElement(), ar.getXml(), false);
			ar.back();
		}

		ar.back();
		return true;
	}

	// 加载地层分层及油气结论数据
	public void loadFormationData() {
		// mulWellEx must be set; with no zone rows the method returns before oil results are
		// loaded as well.
		ZoneItem[] zoneItems = mulWellEx.getDefaultZoneTable().getZoneItems();
		if (zoneItems.length == 0) {
			return;
		}

		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		String[] layerNames = new String[0];
		// Only zones whose names are selected on the layer load; with none selected, only the
		// first zone's name is used.
		if (getLayer() instanceof BaseGeoLayer) {
			BaseGeoLayer layer = (BaseGeoLayer) getLayer();
			layerNames = layer.getSelectedLayerNames();
		}

		if (layerNames.length == 0) {
			layerNames = new String[]{zoneItems[0].getZoneName()};
		}
		if (layerNames != null) {
			// Sorted so binarySearch can test membership; zones sharing a selected name each
			// become a shape.
			Arrays.sort(layerNames);//排序后用二分法查找
		}

		for (ZoneItem zoneItem : zoneItems) {
			String layerName = zoneItem.getZoneName();
			if (layerNames != null) {//只加载选中层位名称的地层数据
				if (Arrays.binarySearch(layerNames, layerName) < 0) {
					continue;
				}
			}
			double top = zoneItem.getTopDep();
			double bottom = zoneItem.getBottomDep();
			FormationShape formationData = new FormationShape(this, zoneItem.getZoneName(), 
					zoneItem.getTopDep(), zoneItem.getBottomDep());
			formationData.setFormationClass(2);
			formationData.initProperties();
			formationShapes.add(formationData, false);
			formationData.setGeoPlotWell(this);

			min = Math.min(min, top);
			max = Math.max(max, bottom);
		}
		// 确定井体数据上下界
		if (min < max) {
			// The body range spans from the shallowest selected top to the deepest selected
			// bottom; with no match min stays infinite and topOrg and bottomOrg keep their values.
			topOrg = min;
			bottomOrg = max;
		}

		String tableName = WorkspaceConfig.getInstance().getOilResultTableName();
		OilResultItem[] oilResultItems = mulWellEx.getOilResultDataTable(tableName).getOilResultDataItems();
		final double topOrgDepth = topOrg;
		final double bottomOrgDepth = bottomOrg;
		for (OilResultItem oilResultItem : oilResultItems) {
			final double topDepthOrg = oilResultItem.getTopDep();
			final double bottomDepthOrg = oilResultItem.getBottomDep();
			//超出上下界就不显示，并按层厚留出误差范围
			final double layerHeight = bottomDepthOrg - topDepthOrg;
			// An oil result is dropped when it overlaps the body by less than an eighth of its
			// thickness at either end. Example: body 1000-1200 keeps 1195-1235 (error 5, and 1195
			// is not above 1195) but drops 1197-1237.
			final double error = layerHeight / 8;
			if (topDepthOrg > bottomOrgDepth - error) {
				continue;
			}
			if (bottomDepthOrg < topOrgDepth + error) {
				continue;
			}

			final FormationShape formationData = new FormationShape(this, oilResultItem.getLayerName(),
					topDepthOrg, bottomDepthOrg);
			// Oil results form class 4 and carry their description as the result text.
			formationData.setFormationClass(4);
			formationData.setResult(oilResultItem.getDescription());
			formationData.initProperties();
			formationShapes.add(formationData, false);
		}

	}

	// 返回插入点，如果求得索引位置等于bottomDep，可以认为是target
	private int findLayerData(int classID, double bottonDepth, int start, int end) {
		// Binary search over [start, end) assuming ascending class and then bottom depth; returns
		// the matching index or -(insertion)-1. Example: entries 2/1000, 2/1200, 4/1100 and query
		// 2/1100: mid 1 (2/1200) narrows to [0, 1), whose 2/1000 is shallower, so -2 comes back
		// (insert at 1).
		if (end < 0) {// 如果end < 0则为遍历全部数组
			end = formationShapes.size();
		}

		int len = end - start;
		if (len <= 0) {
			return -start - 1;// 返回插入点
		}
		
		// With one element left the answer is either that index or an insertion point just before
		// or just after it.
		if (len == 1) {
			FormationShape pLayerDt = formationShapes.get(start);
			if ((pLayerDt.getFormationClass() == classID) && Function.sE(pLayerDt.getBottomOrg(), bottonDepth)) {
				return start;
			} else if (pLayerDt.getFormationClass() < classID) {
				return -end - 1;
			} else if (pLayerDt.getFormationClass() == classID && pLayerDt.getBottomOrg() < bottonDepth) {
				return -end - 1;
			} else {
				return -start - 1;
			}
		}
		int mid = (start + end) / 2;
		FormationShape pLayerDt = formationShapes.get(mid);
		if ((pLayerDt.getFormationClass() == classID) && Function.sE(pLayerDt.getBottomOrg(), bottonDepth)) {
			return mid;
		} else if (pLayerDt.getFormationClass() < classID) {
			return findLayerData(classID, bottonDepth, mid, end);
		} else if (pLayerDt.getFormationClass() == classID && pLayerDt.getBottomOrg() < bottonDepth) {
			return findLayerData(classID, bottonDepth, mid, end);
		} else {
			return findLayerData(classID, bottonDepth, start, mid);
		}

	}

	//----------------------------------------------------------------------------//
	public void data2Map(int subShapeFlags) {
		// Bit 1 rebuilds the trajectory and its map transform; bit 2 passes the flags on to
		// formations and tracks, and 255 sets both. A kelly bushing of exactly 0 counts as unset
		// and is read from the well properties; without mulWellEx the transform is reloaded from
		// the existing arrays.
		if ((subShapeFlags & 1) != 0) {// 井体
			if (mulWellEx != null) {
				if (kellyBushing == 0f) {
					kellyBushing = mulWellEx.getWellProperties().getKellyBushing().floatValue();
				}
				caclBodyDipData(mulWellEx.getTVD());
			}

			mapPathTransform.setDatas(depths, mapTrajectoryPoints, trajectoryPointSize);
		}

		if ((subShapeFlags & 2) != 0) {// 层位和道
			for (FormationShape pDepthShape : formationShapes) {
				pDepthShape.data2Map(subShapeFlags);
			}
			for (BaseGeoTrack track : tracks) {
				track.data2Map(subShapeFlags);
			}
		}
	}

	/**
	 * cacheMap: 更新topDepth、bottomDepth、topPoint、bottomPoint及井体左右边线，
	 * 然后缓存各道和层位
	 */
	public void cacheMap() {
		// The body top lies mapTopReservedHeight above topOrg along the trajectory, plus the head
		// height when heads follow the trajectory; the bottom lies mapBottomReservedHeight below
		// bottomOrg. Example: topOrg at length 300 with reserve 10 and head height 12 puts
		// topDepth at length 290, or 278 with trajectory heads.
		double topOrgLength = depth2MapLength(topOrg);
		topOrgLength -= mapTopReservedHeight;

		if(trackHeadByTrajectory){
			topDepth = mapLength2Depth(topOrgLength - mapTrackHeadHeight);
		}else{
			topDepth = mapLength2Depth(topOrgLength);	
		}

		double bottomOrgLength = depth2MapLength(bottomOrg);
		bottomOrgLength += mapBottomReservedHeight;
		bottomDepth = mapLength2Depth(bottomOrgLength);

		// Lengths past the well bottom come back from mapLength2Depth as 50000-plus markers; the
		// cap returns them to totalDepth.
		if (bottomDepth > totalDepth) {
			bottomDepth = totalDepth;
		}

		// Both points include the well origin offset.
		topPoint = geoPlotWell.depth2Point(topDepth, true);
		bottomPoint = geoPlotWell.depth2Point(bottomDepth, true);

		// 井体左右边线，距中轴线各半个井体宽度
		double distance;
		distance = mapBodyWidth / 2;
		// transformLine gives the offset lines relative to the path, so both edges are shifted by
		// the well origin afterwards.
		mapLeftPoints = mapPathTransform.transformLine(new lgPoint(-distance, topDepth), new lgPoint(-distance, bottomDepth));
		mapRightPoints = mapPathTransform.transformLine(new lgPoint(distance, topDepth), new lgPoint(distance, bottomDepth));

		lgPoint mapWellOriginal = getMapWellOriginal();

		for (lgPoint p : mapLeftPoints) {
			p.x += mapWellOriginal.x; // 转绘制坐标
			p.y += mapWellOriginal.y;
		}

		for (lgPoint p : mapRightPoints) {
			p.x += mapWellOriginal.x; // 转绘制坐标
			p.y += mapWellOriginal.y;
		}

		// Body top including the origin offset; the head box is hung from this point.
		lgPoint mapTrajectoryPoint = depth2Point(topDepth);// 取井体顶点坐标
		getBodyHeadBound(mapTrajectoryPoint);

		// Track left and right positions must be set before each track caches its own geometry.
		calcTrack();

		// 道和层位
		for (BaseGeoTrack track : tracks) {
			track.cacheMap();
		}
		for (FormationShape pShape : formationShapes) {
			pShape.cacheMap();
		}
	}
	
	/**
	 * 由深度、井斜、方位数组生成井斜数据
	 *
	 * @param depths
	 * @param devis
	 * @param azims
	 * @return
	 */
	public TVDItem[] getDipData(double[] depths, double[] devis, double[] azims) {
		// Builds samples for caclBodyDipData; devis and azims need at least as many entries as
		// depths, in degrees, since caclBodyDipData converts them with toRadians.
		int cnt = depths.length;
		TVDItem[] dipDataItem = new TVDItem[cnt];
		for (int i = 0; i < cnt; i++) {
			dipDataItem[i] = new TVDItem();
			dipDataItem[i].setDepth(depths[i]);
			dipDataItem[i].setDevi(devis[i]);
			dipDataItem[i].setAzim(azims[i]);
		}
		return dipDataItem;
	}

	protected void getBodyHeadBound(lgPoint mapTrajectoryPoint) {
		// 井图头外框的长宽由井名文字大小决定
		float times = 10.0f;
		String headText = " " + name;
		// The text is measured at ten times the font size and scaled back, so the integer
		// Dimension keeps one decimal. Example: a 12 pt title measured at 120 pt and 453 px wide
		// yields 45.3.
		Font font = _attr.getFont().deriveFont((float)titleFontAttribute.getFontPointSize() * times);
		Dimension textSize = DrawSupport.getTextSize(headText, font);
		mapWellHeadBox.width = textSize.width / times;
		mapWellHeadBox.height = textSize.height / times;

		// The box top follows the body top plus the Y offset; a non-zero symbol radius widens it
		// by the symbol diameter.
		mapWellHeadBox.y = mapTrajectoryPoint.y + mapYWellHeadOffset;

		if (!Function.sE(mapSignalRadius, 0.0)) {
			mapWellHeadBox.width += 2.0 * mapSignalRadius;
		}

		// Centred on the body top's x, then moved by the X offset and the dragged head offset.
		mapWellHeadBox.x = mapTrajectoryPoint.x + mapXWellHeadOffset - mapWellHeadBox.width / 2
				+ mapWellHeadOffset.x;
		mapWellHeadBox.height += mapWellHeadOffset.y;
	}

	/**
	 * 井图头的原点
	 *
	 * @return lgPoint
	 */
	public lgPoint getMapWellOriginal() {
		// The origin x is anchorPoint.x and the origin y is the kelly bushing scaled by
		// horzVertRatio, so the wellhead elevation sets the vertical placement. Example: kelly
		// bushing 200 and ratio 0.5 put the origin at y 100.
		lgPoint offsetPoint = new lgPoint(0, anchorDepth);
		mapPathTransform.transform(offsetPoint, offsetPoint);

		offsetPoint.x = anchorPoint.getX();
		offsetPoint.y = kellyBushing * getConvertion().getHorzVertRatio();

		return offsetPoint;
	}

	public lgPoint[] getMapTrajectoryPoints() {
		return mapTrajectoryPoints;
	}

	public void setMapTrajectoryPoints(lgPoint[] mapTrajectoryPoints) {
		this.mapTrajectoryPoints = mapTrajectoryPoints;
	}

	/**
	 * 模型坐标系下的井轨迹点
	 * @return
	 */
	public lgPoint[] getModelTrajectoryPoints() {
		return modelTrajectoryPoints;
	}

	/**
	 * 模型坐标系下的井轨迹变换
	 * @return
	 */
	public NolinearTransform getModelPathTransform() {
		return modelPathTransform;
	}

	/**
	 * 计算井的总体边界，包括井图头、井体、道及层位
	 *
	 * @param calcMode
	 */
	public lgRect calcBound(int calcMode) {
		// Mode 0 returns the cached bound. Mode 2 rebuilds the well's own bound from the head box
		// and body edges, while other modes keep the previous mapOwnerBound; every non-zero mode
		// rebuilds the model trajectory, lengths, transform and edges and unions the track and
		// formation bounds computed with the same mode.
		if (calcMode == 0) {
			return mapBound;
		}

		if (calcMode == 2) {
			mapOwnerBound = new lgRect(mapWellHeadBox);// 囊括井图头
			
			lgRect leftBound = GeoUtil.getBound(mapLeftPoints);
			lgRect rightBound = GeoUtil.getBound(mapRightPoints);

			mapOwnerBound.unionRect(leftBound);//各点合并求外框
			mapOwnerBound.unionRect(rightBound);
		}
        GeoPlotConvertion convertion = getConvertion();
		lgPoint wellOriginal = getMapWellOriginal();
		// Model points include the well origin; modelLengths accumulate between consecutive model
		// points.
		modelTrajectoryPoints = new lgPoint[trajectoryPointSize];
		modelLengths = new double[trajectoryPointSize];
		for (int i = 0; i < modelTrajectoryPoints.length; i++) {
			Point2D p = mapTrajectoryPoints[i];
			double x = p.getX() + wellOriginal.x;
			double y = p.getY() + wellOriginal.y;
			modelTrajectoryPoints[i] = convertion.mapToModel(new lgPoint(x, y));
			if (i == 0) {
				modelLengths[i] = 0.0f;
			} else {
				// 累计模型长度
				modelLengths[i] = modelLengths[i - 1] 
						+ modelTrajectoryPoints[i].distance(modelTrajectoryPoints[i - 1]);
			}
		}

		modelPathTransform.setDatas(depths, modelTrajectoryPoints, trajectoryPointSize);//把轨迹数组放到模型下
		modelLeftPoints = new lgPoint[mapLeftPoints.length];
		modelRightPoints = new lgPoint[mapRightPoints.length];
		for (int i = 0; i < mapLeftPoints.length; i++) {
			modelLeftPoints[i] = convertion.mapToModel(mapLeftPoints[i]);
		}
		for (int i = 0; i < mapRightPoints.length; i++) {
			modelRightPoints[i] = convertion.mapToModel(mapRightPoints[i]);
		}

		mapBound = new lgRect(mapOwnerBound);// 井的外框

		for (BaseGeoTrack track : tracks) {// 由所有道及层位的的外框包含
			mapBound.unionRect(track.calcBound(calcMode));
		}
		for (FormationShape pShape : formationShapes) {
			mapBound.unionRect(pShape.calcBound(calcMode));
		}

		// The model bound is derived once mapBound holds all children.
		calcModelBound();
		return mapBound;
	}

	public void delete() {
	}

	// 获取井体指定偏距处的轨迹线
	public lgPoint[] getBodyTrack(double topDepth, double bottomDepth,
			double dDistance) {
		// Offset line dDistance from the axis between the two depths, relative to the path with no
		// origin shift.
		lgPoint[] points = this.mapPathTransform.transformLine(new lgPoint(
				dDistance, topDepth), new lgPoint(dDistance, bottomDepth));
		return points;
	}

	public lgPoint[] getModelBodyTrack(double topDepth, double bottomDepth,
			double dDistance, boolean insertPoint) {
		// With insertPoint the model line follows every trajectory vertex between the depths;
		// otherwise only the two end points are transformed, giving a straight chord.
		if(insertPoint){
		   return modelPathTransform.transformLine(new lgPoint(dDistance,
					topDepth), new lgPoint(dDistance, bottomDepth));
		}
		lgPoint[] points = new lgPoint[2];
		points[0] = new lgPoint();
		points[1] = new lgPoint();
		points[0].x = dDistance;
		points[0].y = topDepth;
		points[1].x = dDistance;
		points[1].y = bottomDepth;
		
		modelPathTransform.transform(points[0], points[0]);
		modelPathTransform.transform(points[1], points[1]);
		return points;
	}

	public lgPoint[] getModelVertBodyTrack(double topDepth, double bottomDepth, double dDistance) {
		// The depth pair comes from getMaxMDByVD on topOrg and bottomOrg.
		double[] dep = modelPathTransform.getMaxMDByVD(topOrg, bottomOrg);
		lgPoint[] points = new lgPoint[2];
		points[0] = new lgPoint();
		points[1] = new lgPoint();
		points[0].x = dDistance;
		points[0].y = dep[0];
		points[1].x = dDistance;
		points[1].y = dep[1];

		modelPathTransform.transform(points[0], points[0]);
		modelPathTransform.transform(points[1], points[1]);
		return points;
	}

	public void checkProxyWell() {
		// The proxy is created once, and only when the well sits on a canvas.
		if (proxyWell != null) {
			return;
		}
		final BasePlotCanvas canvas = getPlotCanvas();
		if (canvas != null) {
			createProxyWell(canvas.getPlotDataSourceFactory());
		}
	}

	protected void createProxyWell(PlotDataSourceFactory factory) {
		// A new proxy drops the actions bound to the previous one so getPopupMenu rebuilds them.
		proxyWell = new LogPlotCanvas(factory, false).getWell();
		openParameterCardAction = null;
		openTemplateAction = null;
	}

	protected void createAction() {
		// Both actions are bound to the proxy current at this call.
		openParameterCardAction = new OpenParameterCardAction(proxyWell) {

			public void execute(ActionEvent e) throws BaseException {
				final CardInputParam inputParam = GeoPlotWell.this.proxyWell
						.getPlotCanvas().getPlotDataSourceFactory()
						.getCardInputStreamFromDialog(".plc");
				if (inputParam == null) {
					return;
				}
				GeoPlotWell.this.proxyWell.loadParameterCard(inputParam
						.getInputStream(), inputParam.getDataPath());

				// After the card loads, the proxy is saved to XML with its offsets set to 0 and
				// reloaded as a template into its cleared canvas; the offsets are then restored,
				// so the template itself carries none.
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				final XmlReadWrite xml = new XmlReadWrite();
				xml.createDoc();
				final Element root = xml.writeElement("Plot");
				xml.writeAttribute(root, "Application", "CifWin");
				xml.writeVersion(root);
				xml.writeNode(root);

				final PlotWell plotWell = GeoPlotWell.this.proxyWell;

				double offsetX = plotWell.getOffsetX();
				double offsetY = plotWell.getOffsetY();
				plotWell.setOffsetX(0.0);
				plotWell.setOffsetY(0.0);
				plotWell.save(root, xml, false);

				xml.writeXMLToStream(outputStream);
				final ByteArrayInputStream in = new ByteArrayInputStream(
						outputStream.toByteArray());

				GeoPlotWell.this.proxyWell.getPlotCanvas().clearAll();
				GeoPlotWell.this.proxyWell.getPlotCanvas().clearAllShape();

				GeoPlotWell.this.proxyWell.getPlotCanvas().getModel().init();
				GeoPlotWell.this.proxyWell.getPlotCanvas().loadTemplate(in, false);
				GeoPlotWell.this.proxyWell.setTrackHeaderVisible(GeoPlotWell.this.trackHeadVisible);
				plotWell.setOffsetX(offsetX);
				plotWell.setOffsetY(offsetY);
				// Copies the proxy's tracks into this well, then the canvas lays out and repaints.
				GeoPlotWell.this.load(GeoPlotWell.this.proxyWell);

				final GeoPlotCanvas canvas = (GeoPlotCanvas) GeoPlotWell.this
						.getPlotCanvas();
				canvas.doMyLayout();
				canvas.update(true, true);
			}
		};

		openTemplateAction = new OpenTemplateAction(proxyWell) {

			public void execute(ActionEvent e) throws BaseException {
				final TemplateInputParam inputParam = GeoPlotWell.this.proxyWell.getPlotCanvas().getPlotDataSourceFactory()
						.getTemplateInputStreamFromDialog(4);
				if (inputParam == null) {
					return;
				}
				GeoPlotWell.this.proxyWell.loadTemplate(inputParam.getInputStream(), true);
				GeoPlotWell.this.proxyWell.setTrackHeaderVisible(GeoPlotWell.this.trackHeadVisible);
				GeoPlotWell.this.load(GeoPlotWell.this.proxyWell);

				final GeoPlotCanvas canvas = (GeoPlotCanvas) GeoPlotWell.this.getPlotCanvas();
				canvas.doMyLayout();
				canvas.update(true, true);
			}
		};

		showPlotWellAction = new  ShowPlotWellAction(this);
	}

	public double getZoomFactor() {
		return getModel().getZoomFactor();
	}

	public void clear() {
		// Dropped action references are rebuilt at the next popup menu.
		tracks.clear();
		openParameterCardAction = null;
		openTemplateAction = null;
		super.clear();
	}

	public void load(PlotWell plotWell) {
		// Replaces the proxy, clears the tracks, appends the proxy's data sources to this well's
		// manager (which must exist) and builds one track per proxy track.
		proxyWell = plotWell;

		clear();//清除所有道

		final PlotDataSourceManager proxyDataSourceManager = plotWell.getDataSourceManager();
		if (proxyDataSourceManager.getDataSources().size() > 0) {
			dataSourceManager.getDataSources().addAll(proxyDataSourceManager.getDataSources());
		}

		final int totalTrack = plotWell.getTotalTrack();
		for (int i = 0; i < totalTrack; i++) {
			final Track track = plotWell.getTrack(i);
			final BaseGeoTrack geoTrack = createTrack();
			// Added before loading so the track already has its well, layer and owner links.
			addTrack(geoTrack);
			geoTrack.load(track);//加载该道
			if (isDepthCurve(track)) {//如果包含深度曲线
				// The body goes right after the first track holding a depth curve: a depth curve
				// in track 0 gives index 1, so track 0 sits left of the body; an index already set
				// (0 or more) is kept.
				if (bodyTrackIndex < 0) {
					bodyTrackIndex = i + 1;
				}
			}
		}

		// Hidden track heads take no height.
		mapTrackHeadHeight = proxyWell.getTrackHeadHeight();
		if (!trackHeadVisible) {
			mapTrackHeadHeight = 0.0f;
		}

		// Depth scale is 1000 over the conversion factor, truncated to int; factor 2 gives 500.
		proxyWell.setDepthScale((int) (1000.0f / getConvertion().getFactor()));
	}

	protected void calcTrack() {
		GeoPlotConvertion convertion = getConvertion();
		// Tracks before bodyIndex stack leftward from the left body edge and the rest rightward,
		// each width scaled by logWidthRatio and converted to map units. Example: body width 10,
		// bodyIndex 1 and map widths 20 and 30 put track 0 at -25..-5 and track 1 at 5..35.
		int bodyIndex = bodyTrackIndex < 0 ? 0 : bodyTrackIndex;
		if (bodyIndex > tracks.size()) {
			bodyIndex = tracks.size();
		}

		double departure = -mapBodyWidth / 2;
		for (int i = bodyIndex - 1; i >= 0; i--) {//在井体左边排列道
			if (tracks.isEmpty()) {
				break;
			}
			BaseGeoTrack geoTrack = tracks.get(i);
			geoTrack.setMapRight(departure);

			double mapTrackWidth = convertion.model2Map(geoTrack.getWidth()
					* logWidthRatio);
			departure -= mapTrackWidth;
			geoTrack.setMapLeft(departure);
		}

		departure = mapBodyWidth / 2;
		for (int i = bodyIndex; i < tracks.size(); i++) {//井体右边排列道
			BaseGeoTrack geoTrack = tracks.get(i);
			geoTrack.setMapLeft(departure);

			double mapTrackWidth = convertion.model2Map(geoTrack.getWidth() * logWidthRatio);
			departure += mapTrackWidth;
			geoTrack.setMapRight(departure);
		}
	}

	protected BaseGeoTrack createTrack() {
		return new GeoTrack(this);
	}

	protected boolean isDepthCurve(Track track) {
		track.getCurves();
		for (BaseCurve<?> curve : track.getCurves().getShapes()) {
			// A track counts as a depth track when any curve's identity name is DepthCurve.
			if (curve.getObjectInfo().getIdentityName().equals("DepthCurve")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 按地图外框更新模型坐标系下的外框
	 */
	public void updateBoundingBox() {
		// Nothing happens until calcBound has produced mapBound.
		if (mapBound != null) {
			GeoPlotConvertion convertion = getConvertion();
			setBoundingBox(convertion.mapToModel(mapBound));
		}
	}

	public void resetDepth() {
		super.resetDepth();
	}

	private Point2D getMapPoint(double depth) {
		// An exact depth returns the stored point object itself; otherwise the point is
		// interpolated linearly, with the first or last segment extending the line outside the
		// depth range.
		int insertIndex = Arrays.binarySearch(depths, 0, trajectoryPointSize, depth);
		if (insertIndex > -1) {
			return mapTrajectoryPoints[insertIndex];
		} else {
			int right = -insertIndex - 1;// 右点
			if (right == 0) {
				right = 1;
			} else if (right == trajectoryPointSize) {
				right = trajectoryPointSize - 1;
			}
			int left = right - 1;

			double leftDepth = depths[left];
			double rightDepth = depths[right];

			Point2D leftPoint = mapTrajectoryPoints[left];
			Point2D rightPoint = mapTrajectoryPoints[right];

			double temp = (depth - leftDepth) / (rightDepth - leftDepth);
			double x = leftPoint.getX() + temp* (rightPoint.getX() - leftPoint.getX());
			double y = leftPoint.getY() + temp* (rightPoint.getY() - leftPoint.getY());
			return new lgPoint(x, y);
		}

	}

	public void setPosition(double depth, double mapX, double mapY) {
		// mapY is stored in anchorPoint, but getMapWellOriginal takes the vertical origin from the
		// kelly bushing.
		anchorDepth = depth;
		anchorPoint = new lgPoint(mapX, mapY);
	}

	public void setTrajectory(double[] depths, lgPoint[] points, int size) {
		// Only the transform changes; depths and mapTrajectoryPoints stay as they are.
		mapPathTransform.setDatas(depths, points, size);
	}

	// ------------------- 右键菜单 -----------------------//
	public JPopupMenu getPopupMenu(MouseEvent e) {
		// Card and template items appear only when a proxy exists; missing actions are built on
		// demand.
		checkProxyWell();

		JPopupMenu menu = new JPopupMenu();
		if (proxyWell != null) {
			if ((openParameterCardAction == null)
					|| (openTemplateAction == null)
					|| (showPlotWellAction == null)) {
				createAction();
			}
			menu.add(openParameterCardAction);
			menu.add(openTemplateAction);
		}

		menu.addSeparator();
		menu.add(reloadDipDataAction);
		menu.add(applyTemplateAction);

		menu.addSeparator();
		menu.add(new BaseCheckBoxMenuItem(trackVisibleAction));
		if (showPlotWellAction != null) {
			menu.add(showPlotWellAction);
		}

		menu.addSeparator(); 
		menu.add(getPlotCanvas().propertiesAction);
		// The toggle's checked state is synced after the items are added.
		trackVisibleAction.setToggle(trackVisible);
		return menu;
	}

	@Override
	public String getNodeName() {
		return getName();
	}

	@Override
	public ImageIcon getNodeIcon() {
		return null;
	}

	@Override
	public String getTipName() {
		return getName();
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return new GeoPlotWellPanel();
	}

	@Override
	public String getIdentityName() {
		return "GeoWell";
	}

	@Override
	public void addNode(DefaultMutableTreeNode parentNode) {
		// Tree node for the well, followed by its tracks and then its formations.
		DefaultMutableTreeNode wellNode = new DefaultMutableTreeNode();//生成树中的子节点
		parentNode.add(wellNode);
		wellNode.setUserObject(this);
		for (BaseGeoTrack track : tracks) {
			track.addNode(wellNode);
		}
		for (FormationShape pShape : formationShapes) {
			pShape.addNode(wellNode);
		}
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        GeoPlotConvertion convertion = getConvertion();
        // Handles are drawn in model coordinates, starting with the head box's two top corners.
        lgRect modelHeadBox = convertion.mapToModel(mapWellHeadBox);
        // 井图头上边两个角点
        drawSelection(render, bbox, new lgPoint(modelHeadBox.x, modelHeadBox.y));
        drawSelection(render, bbox, new lgPoint(modelHeadBox.getMaxX(), modelHeadBox.y));
        
        // 井体 四个角点
        double leftTopX = modelLeftPoints[0].x;
        double leftTopY = modelLeftPoints[0].y;
        double leftBottomX = modelLeftPoints[modelLeftPoints.length - 1].x;
        double leftBottomY = modelLeftPoints[modelLeftPoints.length - 1].y;
        
        double rightTopX = modelRightPoints[0].x;
        double rightTopY = modelRightPoints[0].y;
        double rightBottomX = modelRightPoints[modelRightPoints.length - 1].x;
        double rightBottomY = modelRightPoints[modelRightPoints.length - 1].y;

        // Body top handles use the head box's left and right x with the edges' top y.
        drawSelection(render, bbox, new lgPoint(modelHeadBox.x, leftTopY), 2);
        drawSelection(render, bbox, new lgPoint(modelHeadBox.getMaxX(), rightTopY));
        
        // Intermediate handles are spaced from the trajectory index where topDepth falls, one each
        // time the accumulated model length exceeds 16 device pixels; when topDepth lies past
        // every depth the method returns before these and the centre handles.
        int firstIndex = Arrays.binarySearch(depths, topDepth);
        if (firstIndex < 0) {
            firstIndex = -1 - firstIndex;
        }
       
        if(firstIndex == modelLengths.length) return;
        
        double length = modelLengths[firstIndex];
        
        // 16 pixels converted to model units with the renderer's X scale.
        double minLength = 16.0 / render.getTransformation().getScaleX();
        for (int i = 1; i < modelLeftPoints.length - 1; i++) {
        	if (modelLengths[i + firstIndex] - length >= minLength) {//跨越一个步长时加画一个点，不能太密集。
                double x = (modelLeftPoints[i].x + modelRightPoints[i].x) / 2.0;
                double y = (modelRightPoints[i].y + modelLeftPoints[i].y) / 2.0;
                length = modelLengths[i + firstIndex];
                drawSelection(render, bbox, new lgPoint(x, y));//左右边线中点
            }
        }
        
        // White handles at the body top and bottom centres, which checkStatus treats as the edge
        // resize handles.
        drawSelection(render, bbox, new lgPoint((leftTopX + rightTopX) / 2.0, (leftTopY + rightTopY) / 2.0), Color.WHITE);
        drawSelection(render, bbox, new lgPoint((leftBottomX + rightBottomX) / 2.0, (leftBottomY + rightBottomY) / 2.0), Color.WHITE);
	}

	@Override
	public BaseShape select(lgPoint pt) {
		BaseShape shape;
		
		// Formations are checked from the end of the list, and only visible ones whose class bit
		// is set in the display flags.
		final int flags = getDisplayFlags();
		for (int i = formationShapes.size() - 1; i >= 0; --i) {// 逆序查询
			FormationShape pDepthShape = formationShapes.get(i);
			if (!pDepthShape.isVisible()) {
				continue;
			}
			if (pDepthShape.getFormationClass() == 4) {// 油气结论
				if ((flags & 4) != 4) {
					continue;
				}
			} else if (pDepthShape.getFormationClass() == 2) {// 地层
				if ((flags & 2) != 2) {
					continue;
				}
			} else {
				continue;
			}
			shape = pDepthShape.select(pt);
			if (shape != null) {
				return shape;
			}
		}
		// 选择道
		for (int i = tracks.size() - 1; i >= 0; i--) {
			shape = tracks.get(i).select(pt);
			if (shape != null) {   
				return shape;
			}
		}

        GeoPlotConvertion convertion = getConvertion();
        lgRect modelHeadBox = convertion.mapToModel(mapWellHeadBox);
        if (modelHeadBox.contains(pt)) {
            return this;
        }
        // After formations and tracks come the head box, then the body polygon, then the left edge
        // line alone.
        if (GeoUtil.select(pt, modelLeftPoints, modelRightPoints)) {  
            return this;
        }
        if (GeoUtil.select(pt, modelLeftPoints, modelLeftPoints.length)) {   
            return this;
        }
        return null;
	}
	
    public boolean selectWell(lgPoint modelPoint) {
        return GeoUtil.select(modelPoint, modelLeftPoints, modelRightPoints);
    }

	@Override
	public void draw(cgShapeRenderer rd, cgRect cgBox) {
		// Painting order sets the stacking: body fill, axis, visible formations allowed by the
		// flags, tracks, border, and the head last so it stays on top.
		fillBody(rd, cgBox);
		drawAxis(rd, cgBox);
				
		final int flags = getDisplayFlags();
		for (FormationShape pDepthShape : formationShapes) {
			if (!pDepthShape.isVisible()) {
				continue;
			}
			if (pDepthShape.getFormationClass() == 4) {// 油气结论
				if ((flags & 4) == 4) {
					pDepthShape.render(rd, cgBox);
				}
			} else if (pDepthShape.getFormationClass() == 2) {// 地层
				if ((flags & 2) == 2) {
					pDepthShape.render(rd, cgBox);
				}
			}
		}
		for (BaseGeoTrack track : tracks) {
			track.draw(rd, cgBox);
		}
		drawBorder(rd, cgBox);
		drawWellHead(rd, cgBox);// 井图头
	}

	/**
	 * 画井图头：井标记及井名
	 */
	protected void drawWellHead(cgShapeRenderer rd, cgRect cgBox) {
        // The symbol is a square of side twice the model radius at the head's left, centred
        // vertically; the label starts after it.
        GeoPlotConvertion geoConvertion = getConvertion();
        lgRect modelHead = geoConvertion.mapToModel(mapWellHeadBox);
        double modelRadius = geoConvertion.getModelLength(mapSignalRadius);
        double fontSize = geoConvertion.getModelLength(titleFontAttribute.getFontPointSize());
        CifGraphicAttribute fontAttribute = new CifGraphicAttribute(titleFontAttribute);

        if (!Function.sE(modelRadius, 0.0f)) {
            // 先画井标记
            CifGraphicAttribute lineAttribute = new CifGraphicAttribute(_attr);
            lineAttribute.setFillColor(signal.backColor);
            lineAttribute.setLineColor(signal.foreColor);
            lineAttribute.setLineWidthForMM(signal.lineWidth);
            rd.setAttribute(lineAttribute);
            MetaManager manager = MetaManager.getDefault();
            // Symbol code looked up by the signal name in the wellSymbol category.
            String code = manager.getCode("wellSymbol", signal.name);
            lgRect rect = new lgRect();// just for signal

            rect.height = rect.width = 2.0 * modelRadius;
            rect.x = modelHead.x;
            rect.y = modelHead.getCenterY() - modelRadius;
            manager.render(rd, rect, code);
        }
        fontAttribute.setFontMMSize(fontSize);

        modelHead.x += 2.0 * modelRadius;
        DrawSupport.drawLabel(rd, modelHead, fontAttribute, " " + name, 0, 0, 0.0f,
                7, getModel() == null ? 1.0 : getModel().getZoomFactor(), false);
	}

	// 画井体填充色
	protected void fillBody(cgShapeRenderer rd, cgRect cgBox) {
		// Nothing is filled when the body width is 0 or less.
		if (mapBodyWidth > 0.0) {
			// 设置边框属性
			CifGraphicAttribute lineAttribute = new CifGraphicAttribute(bodyBorderAttribute);
			lineAttribute.setFillColor(Color.WHITE);
			lineAttribute.setFillStyle(1);
			lineAttribute.setLineColor(null);
			lineAttribute.setLineWidth(0);
			float lineWidth = (float) getConvertion().getModelLength(bodyBorderAttribute.getLineWidth());
			lineWidth = Utilities.mm2Pixels(lineWidth);
			lineAttribute.setLineWidth(lineWidth);

			// Outline runs down the left edge and back up the right edge, which is copied in
			// reverse, so the ring closes without crossing.
			lgPoint[] points = new lgPoint[modelLeftPoints.length
					+ modelRightPoints.length];

			System.arraycopy(modelLeftPoints, 0, points, 0,
					modelLeftPoints.length);
			for (int i = 0; i < modelRightPoints.length; i++) {
				points[points.length - i - 1] = modelRightPoints[i];//倒序过来了
			}
			DrawSupport.drawPolygon(rd, cgBox, lineAttribute, points.length,
					points);
		}
	}

	protected void drawAxis(cgShapeRenderer rd, cgRect cgBox) {
		// Centre line from topDepth to bottomDepth, drawn through the model path transform.
		CifGraphicAttribute lineAttribute = new CifGraphicAttribute(
				axisAttribute);
		GeoRenderer.drawLine(rd, cgBox, modelPathTransform, lineAttribute,
				new lgPoint(0, topDepth), new lgPoint(0, bottomDepth), 1);
	}

    protected void drawBorder(cgShapeRenderer rd, cgRect bbox) {
        // Only the two edge lines are stroked; the top and bottom ends stay open.
        if (mapBodyWidth > 0.0) {
            // 设置边框属性
            CifGraphicAttribute lineAttribute = new CifGraphicAttribute(bodyBorderAttribute);
            DrawSupport.drawPolyline(rd, bbox, lineAttribute, modelLeftPoints.length, modelLeftPoints);
            DrawSupport.drawPolyline(rd, bbox, lineAttribute, modelRightPoints.length, modelRightPoints);
        }
	}

	// 画锚点
	private void drawAnchor(cgShapeRenderer rd, cgRect cgBox) {
		// Red dot of radius 1 at the anchor depth on the path, shifted by the well origin and
		// converted to model coordinates.
		CifGraphicAttribute attribute = new CifGraphicAttribute();
		attribute.setLineColor(Color.RED);
		attribute.setFillColor(Color.RED);
		double r = 1;
		lgPoint p = new lgPoint(0, anchorDepth);
		mapPathTransform.transform(p, p);// 获得锚点

		lgPoint wellOriginal = getMapWellOriginal();
		p.x += wellOriginal.x;
		p.y += wellOriginal.y; // 图点
		p = getConvertion().mapToModel(p);
		DrawSupport.drawEllipse(rd, cgBox, attribute, p.getX(), p.getY(), r, r);
	}

	// 画空井轨迹线
	private void drawEmptyWell(cgShapeRenderer rd, cgRect cgBox) {
		// Red line along the map path from the first to the last trajectory depth.
		CifGraphicAttribute attribute = new CifGraphicAttribute();
		attribute.setLineColor(Color.RED);
		GeoRenderer.drawLine(rd, cgBox, mapPathTransform, attribute,
				new lgPoint(0, depths[0]), new lgPoint(0,
						depths[trajectoryPointSize - 1]), 1);
	}

	// 索引对应的井深
	private void drawDepths(cgShapeRenderer rd, cgRect cgBox) {
		// Writes each depth value at its position on the map path, rotated to the path angle
		// there.
		CifGraphicAttribute attribute = new CifGraphicAttribute();
		attribute.setLineColor(Color.BLACK);
		attribute.setFillColor(null);
		for (double d : depths) {
			GeoRenderer.drawText(rd, cgBox, mapPathTransform, attribute, 0, d,
					String.valueOf(d), 5,
					mapPathTransform.getAngle(d), getZoomFactor());
		}
	}

	public NolinearTransform getMapPathTransform() {
		return mapPathTransform;
	}

	public void setMapPathTransform(NolinearTransform mapPathTransform) {
		this.mapPathTransform = mapPathTransform;
	}

	/**
	 * 返回一井中每个深度的在模型坐标系中的累计长度
	 * @return 累计长度
	 */
	public double[] getModelLengths() {
		return modelLengths;
	}

	public int getTrajectoryPointSize() {
		return trajectoryPointSize;
	}

	public double[] getDepths() {
		return depths;
	}

	public ArrayList<BaseGeoTrack> getTracks() {
		return tracks;
	}

	public void setDepths(double[] depths) {
		this.depths = depths;
	}

	public int getWhirIndex() {
		return whirIndex;
	}

	public void setWhirIndex(int whirIndex) {
		this.whirIndex = whirIndex;
	}

	public int getBodyTrackIndex() {
		return bodyTrackIndex;
	}

	public void setBodyTrackIndex(int bodyTrackIndex) {
		this.bodyTrackIndex = bodyTrackIndex;
	}

	public void addTrack(BaseGeoTrack geoTrack) {
		geoTrack.setWell(well);
		geoTrack.setLayer(_layer);
		geoTrack.setUserHandle(this);
		geoTrack.setGeoPlotWell(this);
		tracks.add(geoTrack);
	}

	public void removeTrack(BaseGeoTrack geoTrack) {
		tracks.remove(geoTrack);
	}

	public PlotDataSourceManager getDataSourceManager() {
		return dataSourceManager;
	}

	public void setDataSourceManager(PlotDataSourceManager dataSourceManager) {
		this.dataSourceManager = dataSourceManager;
	}

	public double getMapTrackHeadHeight() {
		return mapTrackHeadHeight;
	}

	public void setMapTrackHeadHeight(double mapTrackHeadHeight) {
		this.mapTrackHeadHeight = mapTrackHeadHeight;
	}

	public double getMapBodyWidth() {
		return mapBodyWidth;
	}

	public void setMapBodyWidth(double mapBodyWidth) {
		this.mapBodyWidth = mapBodyWidth;
	}

	public double getLogWidthRatio() {
		return logWidthRatio;
	}

	public void setLogWidthRatio(double logWidthRatio) {
		this.logWidthRatio = logWidthRatio;
	}

	public double getLogLineWidthRatio() {
		return logLineWidthRatio;
	}

	public void setLogLineWidthRatio(double logLineWidthRatio) {
		this.logLineWidthRatio = logLineWidthRatio;
	}

	public double getLogHeadFontRatio() {
		return logHeadFontRatio;
	}

	public void setLogHeadFontRatio(double logHeadFontRatio) {
		this.logHeadFontRatio = logHeadFontRatio;
	}

	public double getLogBodyFontRatio() {
		return logBodyFontRatio;
	}

	public void setLogBodyFontRatio(double logBodyFontRatio) {
		this.logBodyFontRatio = logBodyFontRatio;
	}

	public double getKellyBushing() {
		return kellyBushing;
	}

	public void setKellyBushing(double kellyBushing) {
		this.kellyBushing = kellyBushing;
	}

	public double getAnchorDepth() {
		return anchorDepth;
	}

	public void setAnchorDepth(double anchorDepth) {
		this.anchorDepth = anchorDepth;
	}
	
	public void setAnchorPoint(double shift, double depth){
		anchorPoint.x = shift;
		anchorDepth = depth;
	}

	public void showPlotWell() {
		final BasePlotCanvas canvas = getPlotCanvas();
		final SingleWellPlotDialog dialog = new SingleWellPlotDialog(Global
				.getFrameForComponent(canvas), true, canvas, this);
		dialog.setTitle(name);
		dialog.setVisible(true);
	}

	// 深度转地图坐标点，offset为true时加上井原点偏移
	public lgPoint depth2Point(double dDepth, boolean offset) {
		// Unlike depth2Point(double, double), 50000-plus marker depths go to the transform
		// unchanged here.
		lgPoint point = new lgPoint();

		mapPathTransform.depth2Point(dDepth, 0f, point);

		if (offset) {
			lgPoint wellOriginal = getMapWellOriginal();
			point.x += wellOriginal.x;
			point.y += wellOriginal.y;
		}
		return point;
	}

	public double depth2ModelLength(double measureDepth) {
		// Marker depths of 50000 or more add their excess, scaled by the conversion factor, to the
		// last model length. Outside the sampled range the length changes one for one with depth
		// from the end points; inside it is interpolated linearly.
		if (measureDepth >= 50000) {
			int nn = trajectoryPointSize - 1;
			return modelLengths[nn] + (measureDepth - 50000) * getConvertion().getFactor();
		}
		
		final int pos = Arrays.binarySearch(depths, 0, trajectoryPointSize,
				measureDepth);
		if (pos >= 0) {
			return modelLengths[pos];
		}
		int nn;
		int ii;
		double dDep1;
		double dDep2;
		double dLen1;
		double dLen2;
		ii = -pos - 1;
		if (ii >= trajectoryPointSize) {
			nn = trajectoryPointSize - 1;
			dDep1 = dDep2 = depths[nn];
			dDep2 += 100;
			dLen1 = dLen2 = modelLengths[nn];
			dLen2 += 100;
		} else if (ii == 0) {
			dDep1 = dDep2 = depths[0];
			dDep1 -= 100;
			dLen1 = dLen2 = modelLengths[0];
			dLen1 -= 100;
		} else {
			nn = ii - 1;
			dDep1 = depths[nn];
			dDep2 = depths[ii];
			dLen1 = modelLengths[nn];
			dLen2 = modelLengths[ii];
		}
		return dLen1
				+ (measureDepth - dDep1) / (dDep2 - dDep1) * (dLen2 - dLen1);
	}

	public double depth2MapLength(double measureDepth) {
		// Negative depths pass through unchanged. Markers add their excess to the last length: a
		// last length of 800 and depth 50010 give 810, the inverse of mapLength2Depth.
		if (measureDepth < 0) {
			return measureDepth;
		}
		
		if (measureDepth >= 50000) {
			int nn = trajectoryPointSize - 1;
			return mapLengths[nn] + measureDepth - 50000;
		}
		
		final int pos = Arrays.binarySearch(depths, 0, trajectoryPointSize, measureDepth);
		if (pos >= 0) {
			return mapLengths[pos];
		}
		
		int nn;
		int ii;
		double dDep1;
		double dDep2;
		double dLen1;
		double dLen2;
		ii = -pos - 1;
		if (ii >= trajectoryPointSize) {
			nn = trajectoryPointSize - 1;
			dDep1 = dDep2 = depths[nn];
			dDep2 += 100;
			dLen1 = dLen2 = mapLengths[nn];
			dLen2 += 100;
		} else if (ii == 0) {
			dDep1 = dDep2 = depths[0];
			dDep1 -= 100;
			dLen1 = dLen2 = mapLengths[0];
			dLen1 -= 100;
		} else {
			nn = ii - 1;
			dDep1 = depths[nn];
			dDep2 = depths[ii];
			dLen1 = mapLengths[nn];
			dLen2 = mapLengths[ii];
		}
		return dLen1
				+ (measureDepth - dDep1) / (dDep2 - dDep1) * (dLen2 - dLen1);
	}

	public double mapLength2Depth(double mapLength) {
		// Lengths at or past the end become 50000 plus the excess: last length 800 and 810 give
		// 50010. Before the first point depth changes one for one: length -10 with depths[0] at 0
		// gives -10.
		if (mapLength >= mapLengths[trajectoryPointSize - 1]) {// 超出井底时用50000以上的深度标记
			int nn = trajectoryPointSize - 1;
			return mapLength - mapLengths[nn] + 50000;
		}
		final int pos = Arrays.binarySearch(mapLengths, 0, trajectoryPointSize, mapLength);
		if (pos >= 0) {
			return depths[pos];
		}

		int nn;
		int ii;
		double dDep1;
		double dDep2;
		double dLen1;
		double dLen2;
		ii = -pos - 1;
		if (ii >= trajectoryPointSize) {
			nn = trajectoryPointSize - 1;
			dDep1 = dDep2 = depths[nn];
			dDep2 += 100;
			dLen1 = dLen2 = mapLengths[nn];
			dLen2 += 100;
		} else if (ii == 0) {
			dDep1 = dDep2 = depths[0];
			dDep1 -= 100;
			dLen1 = dLen2 = mapLengths[0];
			dLen1 -= 100;
		} else {
			nn = ii - 1;
			dDep1 = depths[nn];
			dDep2 = depths[ii];
			dLen1 = mapLengths[nn];
			dLen2 = mapLengths[ii];
		}
		return dDep1 + (mapLength - dLen1) / (dLen2 - dLen1) * (dDep2 - dDep1);
	}
	
	// 绝对坐标转到相对于两口井的深度及比例

	public void abs2RelPt_1P(GeoPlotWell pDipBase, lgPoint dPoint, DepthPoint pStru, lgPoint[] pdptBase,
			int cntBase) {
		// Expresses a map point as a depth on this well, a depth on the base well at the same y,
		// and the horizontal share dxp between the two trajectory points. Example: x 150 between
		// trajectory x 100 and 300 gives 0.25; equal x gives 0.5.
		lgPoint dpt1 = new lgPoint();
		lgPoint dpt2 = new lgPoint();

		pStru.dep1 = this.point2Depth(dPoint, dpt1);
		pStru.dep2 = pDipBase.point2Depth(dPoint, dpt2);
		
		double dxa = dpt2.x - dpt1.x;
		if (Function.sE(dxa, 0.0f)) {
			pStru.dxp = 0.5f;
		} else {
			pStru.dxp = (dPoint.x - dpt1.x) / dxa;
		}
		// With a base line of two or more points the point is rebuilt by rel2AbsPt_1P and the
		// query y is corrected by the summed error, for at most ten passes or until the error is
		// under 4.8e-8.
		if ((pdptBase != null) && (cntBase >= 2))// 地层已经有井轨迹变化在里面，要考虑悬高
		{
			int ii;
			double dya;
			double dyaLast;
			lgPoint dpt = new lgPoint();

			dyaLast = 0.0f;
			for (ii = 0; ii < 10; ++ii)// 迭代10次
			{
				rel2AbsPt_1P(pDipBase, pStru.dxp, pStru.dep1, pStru.dep2, dpt, pdptBase, cntBase);
				dya = dpt.y - dPoint.y;
				if (Math.abs(dya) < 4.8e-8) {
					break;
				}

				dyaLast += dya;
				dpt.y = dPoint.y - dyaLast;

				pStru.dep1 = this.point2Depth(dpt, dpt1);
				pStru.dep2 = pDipBase.point2Depth(dpt, dpt2);
				
				dxa = dpt2.x - dpt1.x;
				if (Function.sE(dxa, 0.0f)) {
					pStru.dxp = 0.5f;
				} else {
					pStru.dxp = (dPoint.x - dpt1.x) / dxa;
				}
			}
		}
	}
	
	public void abs2RelPt_1P(GeoPlotWell pDipBase, lgPoint dPoint,
			SectionPoint pStru, lgPoint[] pdptBase, int cntBase) {
		// Same algorithm as the DepthPoint overload, filling a SectionPoint.
		lgPoint dpt1 = new lgPoint();
		lgPoint dpt2 = new lgPoint();

		pStru.dep1 = this.point2Depth(dPoint, dpt1);
		pStru.dep2 = pDipBase.point2Depth(dPoint, dpt2);

		double dxa = dpt2.x - dpt1.x;
		if (Function.sE(dxa, 0.0f)) {
			pStru.dxp = 0.5f;
		} else {
			pStru.dxp = (dPoint.x - dpt1.x) / dxa;
		}
		if ((pdptBase != null) && (cntBase >= 2))// 地层已经有井轨迹变化在里面，要考虑悬高
		{
			int ii;
			double dya;
			double dyaLast;
			lgPoint dpt = new lgPoint();

			dyaLast = 0.0f;
			for (ii = 0; ii < 10; ++ii)// 迭代10次
			{
				rel2AbsPt_1P(pDipBase, pStru.dxp, pStru.dep1, pStru.dep2, dpt,
						pdptBase, cntBase);
				dya = dpt.y - dPoint.y;
				if (Math.abs(dya) < 4.8e-8) {
					break;
				}

				dyaLast += dya;
				dpt.y = dPoint.y - dyaLast;

				pStru.dep1 = this.point2Depth(dpt, dpt1);
				pStru.dep2 = pDipBase.point2Depth(dpt, dpt2);

				dxa = dpt2.x - dpt1.x;
				if (Function.sE(dxa, 0.0f)) {
					pStru.dxp = 0.5f;
				} else {
					pStru.dxp = (dPoint.x - dpt1.x) / dxa;
				}
			}
		}
	}
	
	public void rel2AbsPt_1P(GeoPlotWell pDipBase, double dxPer,
			double dDept1, double dDept2, lgPoint dptDest, lgPoint[] pdptBase,
			int cntBase) {
		// Inverse of abs2RelPt_1P: interpolates between the two wells' points at the given depths,
		// adding the sStruBLOffset at the destination x when a base line of two or more points is
		// given.
		lgPoint dpt1 = depth2Point(dDept1);
		lgPoint dpt2 = pDipBase.depth2Point(dDept2);

		dptDest.x = dpt1.x + dxPer * (dpt2.x - dpt1.x);
		if ((pdptBase == null) || (cntBase < 2))
		{
			dptDest.y = dpt1.y + dxPer * (dpt2.y - dpt1.y);
		} else {// 地层已经有井轨迹变化在里面，要考虑悬高
			dptDest.y = dpt1.y + dxPer * (dpt2.y - dpt1.y)
					+ DrawSupport.sStruBLOffset(pdptBase, cntBase, dpt1, dpt2,
							dptDest.x);
		}
	}

	/**
	 * 地图点按Y坐标转为井深
	 * 
	 * @param point  地图点
	 * @param destPoint  对应的井轨迹点，可为null
	 * @return
	 */
	public double point2Depth(lgPoint point, lgPoint destPoint) {
		// y is taken relative to the well origin and looked up in the transform's descending y
		// values; an exact hit returns that depth.
		lgPoint wellOriginal = getMapWellOriginal();// 井名点作为原点
		double offsetX = wellOriginal.x;
		double offsetY = wellOriginal.y;
		double dy = point.y - offsetY;// 使轨迹跟深度区在同一坐标系中

		double[] depths = mapPathTransform.getDepths();
		double[] pointXs = mapPathTransform.getPointXs();
		double[] pointYs = mapPathTransform.getPointYs();

		int pos = binarySearchReversed(pointYs, 0, pointYs.length, dy);// Y递减
		if (pos >= 0) {
			if (destPoint != null) {
				destPoint.x = pointXs[pos] + offsetX;
				destPoint.y = pointYs[pos] + offsetY;
			}
			return depths[pos];
		} else {
			pos = -pos - 1;// mapTrajectoryPoints[ii]和depths数据是相对应的
			// Below the last point the depth clamps to the last depth, and destPoint continues
			// straight down at the last x.
			if (pos >= pointYs.length) {// 差不多是在地层外，数据进行外推
				int index = pos - 1;
				lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);// 插在最后，
				double dya = pointYs[pos - 1] - dy;
				if (destPoint != null) {
					destPoint.x = dpt1.x + offsetX;
					destPoint.y = dpt1.y - dya + offsetY;
				}
				return depths[pos - 1];
			} else if (pos == 0) {// 差不多是在地层外，数据进行外推
				double dDept1 = depths[0];
				int index = 0;
				lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);
				double dya = dy - dpt1.y;
				if (destPoint != null) {
					destPoint.x = dpt1.x + offsetX;
					destPoint.y = dpt1.y + dya + offsetY;// 维持了深度插值的规律
				}
				return dDept1 - dya;
			}

			double dDept1 = depths[pos - 1];
			double dDept2 = depths[pos];

			int index = pos - 1;
			lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);
			index = pos;
			lgPoint dpt2 = new lgPoint(pointXs[index], pointYs[index]);
			double dya = dpt2.y - dpt1.y;
			// A flat segment gives its midpoint depth.
			double dyp = 0.5f;
			if (!Function.sE(dya, 0.0f)) {
				dyp = (dy - dpt1.y) / dya;// 按线段插值到Y为dy的比例
			}
			if (destPoint != null) {
				destPoint.x = dpt1.x + dyp * (dpt2.x - dpt1.x) + offsetX;
				destPoint.y = dpt1.y + dyp * (dpt2.y - dpt1.y) + offsetY;
			}
			return dDept1 + (dDept2 - dDept1) * dyp;
		}

	}

	/**
	 * 水平位移转到深度
	 * @param hDep 水平位移
	 * @return 深度
	 */
	public double getMeasuredDepth(double hDep) {
		// Arrays.binarySearch needs the transform's x values ascending. Before the first x depth
		// grows one unit per map unit (x0 0, depth 0 and dx -5 give 5); past the last x the last
		// depth is returned.
		lgPoint wellOriginal = getMapWellOriginal();// 井名点作为原点
		double offsetX = wellOriginal.x;
		double dx = hDep - offsetX;// 使轨迹跟深度区在同一坐标系中

		double[] mDepths = mapPathTransform.getDepths();
		double[] pointXs = mapPathTransform.getPointXs();
		double[] pointYs = mapPathTransform.getPointYs();

		int pos = Arrays.binarySearch(pointXs, 0, pointXs.length, dx);
		if (pos >= 0) {
			return mDepths[pos];
		} else {
			pos = -pos - 1;// mapTrajectoryPoints[ii]和depths数据是相对应的
			if (pos >= pointXs.length) {// 差不多是在地层外，数据进行外推
				int index = pos - 1;
				lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);
				double dxa = pointXs[pos - 1] - dx;
				return mDepths[pos - 1];
			} else if (pos == 0) {// 差不多是在地层外，数据进行外推
				double dDept1 = mDepths[0];
				int index = 0;
				lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);
				double dxa = dx - dpt1.x;
				return dDept1 - dxa;
			}

			double dDept1 = mDepths[pos - 1];
			double dDept2 = mDepths[pos];

			int index = pos - 1;
			lgPoint dpt1 = new lgPoint(pointXs[index], pointYs[index]);
			index = pos;
			lgPoint dpt2 = new lgPoint(pointXs[index], pointYs[index]);
			double dxa = dpt2.x - dpt1.x;
			double dxp = 0.5f;
			if (!Function.sE(dxa, 0.0f)) {
				dxp = (dx - dpt1.x) / dxa;
			}
			return dDept1 + (dDept2 - dDept1) * dxp;
		}
	}

	// 在降序数组中二分查找
	private static int binarySearchReversed(double[] a, int fromIndex, int toIndex, double key) {
		// Arrays.binarySearch mirrored for descending arrays, keeping its -0.0 and NaN ordering by
		// comparing bits; returns the index or -(insertion)-1. Example: [0, -100, -200] with key
		// -150 returns -3, insertion at 2.
		int low = fromIndex;
		int high = toIndex - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			double midVal = a[mid];
			if (midVal > key) {
				low = mid + 1;
			} else if (midVal < key) {
				high = mid - 1;
			} else {
				long midBits = Double.doubleToLongBits(midVal);
				long keyBits = Double.doubleToLongBits(key);
				if (midBits == keyBits) {
					return mid;
				} else if (midBits < keyBits) {// (-0.0, 0.0) or (!NaN, NaN)
					low = mid + 1;
				} else {// (0.0, -0.0) or (NaN, !NaN)
					high = mid - 1;
				}
			}
		}
		return -(low + 1); // key not found.
	}
	
	public lgPoint depth2Point(double x) {
		// Zero lateral distance, with the well origin offset.
		return depth2Point(x, 0);
	}

	/**
	 * 深度转地图坐标点，含井原点偏移
	 *
	 * @param dDepth
	 * @param distance 距轨迹的横向偏距
	 * @return
	 */
	public lgPoint depth2Point(double dDepth, double distance) {
		lgPoint wellOriginal = getMapWellOriginal();
		double offsetX = wellOriginal.x;
		double offsetY = wellOriginal.y;

		lgPoint point = new lgPoint();
		// Marker depths run straight down from the point before whirIndex by their excess: 50020
		// lands 20 below it. This needs whirIndex of at least 1.
		if (Function.sGE(dDepth, 50000f))// 超出井底的深度标记，数据进行外推
		{
			final double[] pointXs = mapPathTransform.getPointXs();
			final double[] pointYs = mapPathTransform.getPointYs();

			int nn = whirIndex - 1;
			point.x = pointXs[nn] + offsetX;
			point.y = pointYs[nn] - dDepth + 50000f
						+ offsetY;
			return point;
		}

		mapPathTransform.depth2Point(dDepth, distance, point);
		
		point.x += offsetX;
		point.y += offsetY;
		return point;
	}

	// 基准点个数
	public int getBasePtCount(boolean bChkWhir) {
		// topIdx and btmIdx are optionally clamped to the base well's whirIndex; the count is
		// btmIdx - topIdx + 3 with a floor of 2, so indices 4 and 7 give 6.
		if (this == geoPlotWell)
			return 2;

		int nTopIdx = this.topIdx;
		int nBtmIdx = this.btmIdx;
		if (bChkWhir) {
			if (nTopIdx >= geoPlotWell.getWhirIndex())
				nTopIdx = geoPlotWell.getWhirIndex();
			if (nBtmIdx >= geoPlotWell.getWhirIndex())
				nBtmIdx = geoPlotWell.getWhirIndex() - 1;
		}
		int nCount = nBtmIdx - nTopIdx + 3;
		if (nCount < 2)
			nCount = 2;
		return nCount;
	}

	/** 获取相应井道顶部的深度 **/
	public double getTrackTopDepth(double baselineY) {//按高度进行划定
		return getDepthByHight(topDepth, baselineY);
	}

	// 从基准深度沿轨迹长度偏移一定高度后的深度
	public double getDepthByHight(double baseMDepth, double height) {
		// Moves along the trajectory's map length; a positive height goes deeper. Example: base at
		// length 300 and height -12 give the depth at length 288.
		double topOrgLength = depth2MapLength(baseMDepth);
		topOrgLength += height;

		return mapLength2Depth(topOrgLength);
	}

	/** 获取曲线顶部的轨迹点 **/
	public lgPoint getCurveTopPoint(double dDistance) {
		// Same top as cacheMap computes, without the head height.
		double topOrgLength = depth2MapLength(topOrg);
		topOrgLength -= mapTopReservedHeight;
		double dTop = mapLength2Depth(topOrgLength);
		return depth2Point(dTop, dDistance);
	}

	/** 获取曲线道头顶部的轨迹点 **/
	public lgPoint getCurveHeadTopPoint(double dDistance) {
		// The returned point sits at the cached body top topDepth.
		double topOrgLength = depth2MapLength(topOrg);
		topOrgLength -= mapTopReservedHeight;

		double dTop = mapLength2Depth(topOrgLength - mapTrackHeadHeight);
		return depth2Point(topDepth, dDistance);
	}

	/** 获取相应道头在顶界处的轨迹点，后续如该基本准确，可直接作为道头直线的起点 **/
	public lgPoint getTrackHeadBasePosition(double dDistance) {
		return depth2Point(topOrg, dDistance);
	}

	/** 获取相应道头的正确位置，用于标签及刻度绘制 **/
	public lgPoint getCurveHeadPosition(double widthDist, double heightDist) {
		// With trajectory heads the position is heightDist back up the trajectory from topOrg.
		// Otherwise two points 10 apart sideways at topOrg give the track's direction, and the
		// vertical offset is rotated by that angle about the first point.
		if (trackHeadByTrajectory) {
			double depth = getDepthByHight(topOrg, -heightDist);// 从轨迹顶界位置起算
			return GeoPlotWell.this.depth2Point(depth, widthDist);
		}

		lgPoint[] pts = new lgPoint[2];
		pts[0] = depth2Point(topOrg, widthDist);// 找到曲线起点坐标
		pts[1] = depth2Point(topOrg, widthDist + 10);

		// 根据道头高度算出所在位置的结束点
		final double model2Map = getConvertion().getMapLength(heightDist);
		double dRadian = Math.atan2(pts[1].y - pts[0].y, pts[1].x - pts[0].x);

		final lgPoint destPt = new lgPoint(pts[0].x, pts[0].y + model2Map);

		return DrawSupport.sRetrorRotate(pts[0].x, pts[0].y, destPt.x,
				destPt.y, dRadian);// 将xOy坐标系中的一点(fXdst, fYdst)，旋转角度dAngle（进行反向旋转）到xOy坐标系后的坐标
	}

	public boolean isTrackHeadByTrajectory() {
		return trackHeadByTrajectory;
	}

	public void setTrackHeadByTrajectory(boolean trackHeadByTrajectory) {
		this.trackHeadByTrajectory = trackHeadByTrajectory;
	}

	/** 获取道头顶界位置 **/
	public lgPoint getTrackHeadTopPosition(double dDistance) {
		// With trajectory heads cacheMap already put topDepth above the heads, so that depth is
		// used directly; otherwise the full head height is rotated as in getCurveHeadPosition.
		if (trackHeadByTrajectory) {
			return GeoPlotWell.this.depth2Point(topDepth, dDistance);
		}

		lgPoint[] pts = new lgPoint[2];
		pts[0] = depth2Point(topOrg, dDistance);// 找到曲线起点坐标
		pts[1] = depth2Point(topOrg, dDistance + 10);

		// 根据道头高度算出所在位置的结束点
		final double mapHH = getConvertion().getMapLength(mapTrackHeadHeight);
		double dRadian = Math.atan2(pts[1].y - pts[0].y, pts[1].x - pts[0].x);

		final lgPoint destPt = new lgPoint(pts[0].x, pts[0].y + mapHH);

		final lgPoint headPosition = DrawSupport.sRetrorRotate(pts[0].x, pts[0].y, destPt.x, destPt.y, dRadian);// 将xOy坐标系中的一点(fXdst,fYdst)，旋转角度dAngle（进行反向旋转）到xOy坐标系后的坐标

		return headPosition;
	}

	/**
	 * 由井深及垂向偏移求旋回点之前对应的井深
	 */
	public double VO2DD_1P(double dDipDep, double dVertOffset) {
		// Only points up to whirIndex are searched, since y stops decreasing after it. Past that
		// point VERTICAL mode returns the depth at whirIndex and other modes return dDipDep +
		// dVertOffset.
		lgPoint dptDip = depth2Point(dDipDep, false);
		double dy = dptDip.y - dVertOffset;
		int pos = binarySearchReversed(mapPathTransform.getPointYs(), 0, whirIndex + 1, dy);
		if (pos >= 0) {
			return depths[pos];
		}
		pos = -pos - 1;
		if (pos > whirIndex) {// 超过旋回点
			return plottingMode == WellPlottingMode.VERTICAL ? depths[whirIndex] : dDipDep + dVertOffset;
		}

		double dDept1;
		double dDept2;
		lgPoint dpt1;
		lgPoint dpt2;
		// Above the first point a helper segment 100 units up gives one depth unit per map unit.
		if (pos == 0) {// 在首点之上，向上外推
			dDept1 = dDept2 = depths[0];
			dDept1 -= 100;
			dpt2 = mapTrajectoryPoints[0].clone();
			dpt1 = dpt2.clone();
			dpt1.y += 100;
		} else {
			dDept1 = depths[pos - 1];
			dDept2 = depths[pos];
			dpt1 = mapTrajectoryPoints[pos - 1];
			dpt2 = mapTrajectoryPoints[pos];
		}

		double dya = dpt2.y - dpt1.y;
		if (Function.sE(dya, 0.0f)) {
			return 0.5 * (dDept2 + dDept1);
		}
		dya = (dDept2 - dDept1) * (dy - dpt1.y) / dya;
		return dDept1 + dya;
	}

	/**
	 * 求地图点在井轨迹上的最近点对应的井深及垂深，返回轨迹段索引，超出误差范围时返回-1。
	 * 注意：mapPoint会被转到井轨迹坐标
	 */
	public int getTrackDepth(lgPoint mapPoint, double[] dDepth, double[] dVertDep, int nErrPts) {
		// mapPoint itself is moved into trajectory coordinates. Above the first point a vertical
		// segment above the wellhead is used; otherwise each segment's distance from sGetDistance
		// is compared and the nearest kept, skipping a point object that repeats the previous one.
		lgPoint wellOriginal = getMapWellOriginal();
		mapPoint.x -= wellOriginal.x;// 转到井轨迹坐标
		mapPoint.y -= wellOriginal.y;

		double dDepBase = depths[0];
		lgPoint dptBase = mapTrajectoryPoints[0];
		lgPoint dpt1 = new lgPoint();
		lgPoint dpt2 = new lgPoint();
		double dNearest = 0.0;
		lgPoint dptCross = new lgPoint();
		double dDept1;
		double dDept2;
		int nPos;
		if (mapPoint.y >= dptBase.y) {// 在首点之上，向上外推
			dDept1 = dDepBase - 100;
			dDept2 = dDepBase;
			dpt1.x = dpt2.x = dptBase.x;
			dpt1.y = dptBase.y + 100;
			dpt2.y = dptBase.y;
			nPos = 0;

			dptCross.x = dptBase.x;
			dptCross.y = mapPoint.y;
			dNearest = Math.abs(mapPoint.x - dptCross.x);
		} else {// 找距离最近的轨迹段
			dpt1 = dptBase;
			nPos = -1;
			lgPoint dptNearest = new lgPoint();
			for (int ii = 1; ii < trajectoryPointSize; ii++) {
				dpt2 = mapTrajectoryPoints[ii];
				if (dpt2 != dpt1) {
					double dd = DrawSupport.sGetDistance(mapPoint, dpt1, dpt2, dptNearest);
					if (nPos == -1 || dd < dNearest) {
						dNearest = dd;
						dptCross = dptNearest.clone();
						nPos = ii;
					}
					dpt1 = dpt2;
				}
			}
			dDept1 = depths[nPos - 1];
			dDept2 = depths[nPos];
			dpt1 = mapTrajectoryPoints[nPos - 1];
			dpt2 = mapTrajectoryPoints[nPos];
		}

		// A negative nErrPts disables the distance limit; otherwise the pixel count becomes a map
		// distance through getXMapDistance.
		if (nErrPts >= 0 && dNearest >= getConvertion().getXMapDistance(nErrPts)) {
			return -1;
		}

		double dxa1 = dpt2.x - dpt1.x;
		double dya1 = dpt2.y - dpt1.y;
		double dxa2 = dptCross.x - dpt1.x;
		double dya2 = dptCross.y - dpt1.y;
		// dp is the foot point's share along the segment; its sign follows the dominant axis, so a
		// foot before the segment start gives a negative share and depth is extrapolated.
		double dp = Math.sqrt(dxa2 * dxa2 + dya2 * dya2) / Math.sqrt(dxa1 * dxa1 + dya1 * dya1);
		// 按主方向判断交点在起点的哪一侧
		if (Math.abs(dxa1) > Math.abs(dya1)) {
			if (dxa1 * dxa2 < 0.0) {
				dp = -dp;
			}
		} else if (dya1 * dya2 < 0.0) {
			dp = -dp;
		}

		dDepth[0] = dDept1 + dp * (dDept2 - dDept1);
		// Vertical depth is depths[0] plus the drop in y: first point at y 0 and foot at -350 give
		// 350.
		dVertDep[0] = dDepBase + dptBase.y - dptCross.y;
		return nPos;
	}

	public WellPlottingMode getPlottingMode() {
		return plottingMode;
	}

	public void setPlottingMode(WellPlottingMode plottingMode) {
		this.plottingMode = plottingMode;
	}

	public lgPoint[] getMapLeftPoints() {
		return mapLeftPoints;
	}

	public void setMapLeftPoints(lgPoint[] mapLeftPoints) {
		this.mapLeftPoints = mapLeftPoints;
	}

	public lgPoint[] getMapRightPoints() {
		return mapRightPoints;
	}

	public void setMapRightPoints(lgPoint[] mapRightPoints) {
		this.mapRightPoints = mapRightPoints;
	}

	public double getMapMinBodyWidth() {
		return mapMinBodyWidth;
	}

	public void setMapMinBodyWidth(double mapMinBodyWidth) {
		this.mapMinBodyWidth = mapMinBodyWidth;
	}

	public double getMapMinTrackWidth() {
		return mapMinTrackWidth;
	}

	public void setMapMinTrackWidth(double mapMinTrackWidth) {
		this.mapMinTrackWidth = mapMinTrackWidth;
	}

	public double getMapMinCurveHeadHeight() {
		return mapMinCurveHeadHeight;
	}

	public void setMapMinCurveHeadHeight(double mapMinCurveHeadHeight) {
		this.mapMinCurveHeadHeight = mapMinCurveHeadHeight;
	}

	public void setTitleFontAttribute(CifGraphicAttribute titleFontAttribute) {
		this.titleFontAttribute = titleFontAttribute;
	}

	public CifGraphicAttribute getTitleFontAttribute() {
		return titleFontAttribute;
	}

	public double getMapSignalRadius() {
		return mapSignalRadius;
	}

	public PlotWell getProxyWell() {
		return proxyWell;
	}

	public void setMapSignalRadius(double mapSignalRadius) {
		this.mapSignalRadius = mapSignalRadius;
	}

	public CifGraphicAttribute getBodyBorderAttribute() {
		return bodyBorderAttribute;
	}

	public void setBodyBorderAttribute(CifGraphicAttribute bodyBorderAttribute) {
		this.bodyBorderAttribute = bodyBorderAttribute;
	}

	public CifGraphicAttribute getAxisAttribute() {
		return axisAttribute;
	}

	public void setAxisAttribute(CifGraphicAttribute axisAttribute) {
		this.axisAttribute = axisAttribute;
	}

	public void setSignal(GeoSignal signal) {
		this.signal = signal;
	}

	public GeoSignal getSignal() {
		return signal;
	}

	public double getMapXWellHeadOffset() {
		return mapXWellHeadOffset;
	}

	public void setMapXWellHeadOffset(double mapXWellHeadOffset) {
		this.mapXWellHeadOffset = mapXWellHeadOffset;
	}

	public double getMapYWellHeadOffset() {
		return mapYWellHeadOffset;
	}

	public void setMapYWellHeadOffset(double mapYWellHeadOffset) {
		this.mapYWellHeadOffset = mapYWellHeadOffset;
	}

	public double getMapMinFontSize() {
		return mapMinFontSize;
	}
	
	public void setMapMinFontSize(double mapMinFontSize) {
		this.mapMinFontSize = mapMinFontSize;
	}

	public FormationShape findFormationShapeByPoint(lgPoint modelPoint, int fmtClass) {
		FormationShape pDepthShape;
		int i;
		// fmtClass 0 accepts any class; the list is walked from the end and a shape counts only
		// when its select returns the shape itself rather than a child.
		final int count = formationShapes.size();

		for (i = (count - 1); i >= 0; --i) // 倒序遍历，优先选中上面的
		{
			pDepthShape = formationShapes.get(i);
			if ((fmtClass != 0)
					&& (pDepthShape.getFormationClass() != fmtClass)) {
				continue;
			}
			if (pDepthShape == pDepthShape.select(modelPoint)) {
				return pDepthShape;
			}
		}
		return null;
	}

	public double getTotalDepth() {
		return totalDepth;
	}

	public int getFormationCount(int layerClass) {
		int nCount = 0;
		for (FormationShape pDepthShape : formationShapes) {
			if (layerClass == pDepthShape.getFormationClass()) {
				nCount++;
			}
		}
		return nCount;
	}

	/**
	 * 海拔深度转测量深度
	 *
	 * @param dEE
	 * @return
	 */
	public double EE2MD(double dEE) {
		// point2Depth subtracts the origin y, kellyBushing * ratio, leaving minus the vertical
		// depth scaled. Example: kelly bushing 200, elevation -800 and ratio 1 give dy -1000.
		final lgPoint mapPoint = new lgPoint(0, dEE * getConvertion().getHorzVertRatio());
		return point2Depth(mapPoint, null);
	}

	public FormationShape findFormationByUID(long uniqueId) {
		for (FormationShape pDepthShape : formationShapes) {
			if (pDepthShape.getUniqueId() == uniqueId) {
				return pDepthShape;
			}
		}

		return null;
	}

	//----------------------------------关于鼠标和键盘的处理开始--------------------------------------//

	@Override
	public void mousePressed(MouseEvent e){
        // Drag snapshots are discarded first (dragBackup(2) also recaches). A press on a formation
        // returns with statusMouseUsing left false, so the well does not take the drag.
        GeoPlotModel model = null;
        if (getModel() instanceof GeoPlotModel) {
            model = (GeoPlotModel) getModel();
            model.statusMouseUsing = false;
            dragBackup(2);
        }
        BaseView view = (BaseView) e.getSource();
        lgPoint modelPoint = view.DP2MP(e.getPoint());
        for (int i = formationShapes.size() - 1; i >= 0; i--) {
            FormationShape shape = formationShapes.get(i);
            BaseShape selectedShape = shape.select(modelPoint);
            if (selectedShape != null) {
                return;
            }
        }
        if (model == null) return;
        // Without Ctrl a head move (status 10, aux 2) becomes a whole-well move (aux 6); with Ctrl
        // the head moves alone.
        if (!e.isControlDown()) {
            // 未按Ctrl移动井图头时，改为移动整口井
            if (model.getStatusType() == 10 && model.getStatusAuxID1() == 2) {
                model.setStatusAuxID1(6);
            }
        }

        model.statusMouseUsing = true;
    }

    public int dragBackup(int id) {
        // Mode 0 snapshots on the first call and restores on later ones, so each drag event
        // applies its delta to the drag-start state rather than to the previous event's result.
        // Mode 1 restores everything but clears only the depth snapshot; any other value clears
        // all snapshots. Every mode recaches and returns -1.
        if (id == 0) { // 0：备份
            if (Double.isNaN(backupTopOrg)) {
                backupTopOrg = topOrg;
                backupBottomOrg = bottomOrg;
            } else {
                topOrg = backupTopOrg;
                bottomOrg = backupBottomOrg;
            }
            if (backupAnchorPoint == null) {
                backupAnchorPoint = anchorPoint.clone();
                backupKellyBushing = kellyBushing;
            } else {
                anchorPoint = backupAnchorPoint.clone();
                kellyBushing = backupKellyBushing;
            }
            if (backupMapHeadOffset == null) {
                backupMapHeadOffset = mapWellHeadOffset.clone();
            } else {
                mapWellHeadOffset = backupMapHeadOffset.clone();
            }

        } else if (id == 1) { // 1：恢复
            if (!Double.isNaN(backupTopOrg)) {
                topOrg = backupTopOrg;
                bottomOrg = backupBottomOrg;
                backupTopOrg = Double.NaN;
                backupBottomOrg = Double.NaN;
            }
            if (backupAnchorPoint != null) {
                anchorPoint = backupAnchorPoint.clone();
                kellyBushing = backupKellyBushing;
            }
            if (backupMapHeadOffset != null) {
                mapWellHeadOffset = backupMapHeadOffset.clone();
            }
        } else { // 2：终结
            backupTopOrg = Double.NaN;
            backupBottomOrg = Double.NaN;
            backupAnchorPoint = null;
            backupKellyBushing = Double.NaN;
            backupMapHeadOffset = null;

        }

        cacheMap();
        return -1;
    }

    /**
     * 拖动图元
     *
     * @param statusType
     * @param dxMap
     * @param dyMap
     * @return boolean
     */
    public boolean drag(int statusType, double dxMap, double dyMap,MouseEvent e) {
        // Snapshot or restore first, then apply this event's delta.
        dragBackup(0);
        doDrag(statusType, dxMap, dyMap, e);

        
        return true;
    }

    /**
     * 拖动完成
     *
     * @param statusType
     * @param dxMap
     * @param dyMap
     * @return boolean
     */
    public boolean dragTo(int statusType, double dxMap, double dyMap,MouseEvent e) {
        // Back to the drag-start state, post the undo edit, then apply the final delta.
        dragBackup(1);
        getPlotCanvas().getUndoSupport().postEdit(new ModifyPropertyEdit(this));
        doDrag(statusType, dxMap, dyMap, e);
        return true;
    }

    private void doDrag(int statusType, double dxMap, double dyMap, MouseEvent e) {
        int operID;
        switch (statusType) {
            case 10:// 移动
                operID = ((GeoPlotModel) getModel()).getStatusAuxID1();
                // Head-only move: only the dragged head offset changes.
                if (operID == 2) {// 移动井图头
                    mapWellHeadOffset.x += dxMap;
                    mapWellHeadOffset.y += dyMap;
                } else if (operID == 6) {// 移动整口井
                    // The kelly bushing changes by dy over horzVertRatio so the origin y moves by
                    // exactly dy: ratio 0.5 and dy 5 raise the kelly bushing by 10 and the origin
                    // by 5.
                    anchorPoint = new lgPoint(anchorPoint.x + dxMap, anchorPoint.y + dyMap);
                    kellyBushing += dyMap / getConvertion().getHorzVertRatio();
                }
                break;

            case 11:// 改变大小
                operID = ((GeoPlotModel) getModel()).getStatusAuxID1();
                if (operID == 2) {
                    // 拖顶边 注意，Y向下为正
                    lgPoint mapTop = new lgPoint(topPoint.x + dxMap, topPoint.y + dyMap);
                    // Top edge: the dragged point becomes a depth, moves deeper along the
                    // trajectory by the head height, becomes a point again, is raised by the
                    // reserved height in y, and the result becomes topOrg.
                    double depth = point2Depth(mapTop, null);
                    double mapLength = depth2MapLength(depth);
                    mapLength += mapTrackHeadHeight;
                    depth = mapLength2Depth(mapLength);
                    mapTop = depth2Point(depth);
                    mapTop.y -= mapTopReservedHeight;
                    topOrg = point2Depth(mapTop, null);
                } else if (operID == 6) {
                    // 拖底边
                    lgPoint mapBottom = new lgPoint(bottomPoint.x + dxMap, bottomPoint.y + dyMap);
                    // Bottom edge: the reserved height is added in map y before conversion to
                    // bottomOrg.
                    mapBottom.y += mapBottomReservedHeight;
                    bottomOrg = point2Depth(mapBottom, null);
                }
                break;
            default:
                break;
        }
        // Relayout of this well, then the layer updates its bound for it.
        cacheMap();
        calcBound(2);

        if (getLayer() instanceof BaseGeoLayer) {
            BaseGeoLayer layer = (BaseGeoLayer) getLayer();
            layer.calcBoundForWell(this, 2);
        }
    }

    public int checkStatus(BaseView view, Point vp) {
        lgPoint pt = view.DP2MP(vp);
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        GeoPlotConvertion convertion = getConvertion();
        lgPoint mapPoint = convertion.modelToMap(pt);
        lgRect mapBox = convertion.modelToMap(ptBox);
        // Quick reject: mapBound grown by half the pick box must contain the point.
        lgRect bbox = new lgRect(mapBound);
        bbox.increase(mapBox.width / 2.0, mapBox.height / 2.0);
        if (!bbox.contains(mapPoint)) {
            return -1;
        }

        // 井体 四个角点
        double leftTopX = mapLeftPoints[0].x;
        double leftTopY = mapLeftPoints[0].y;
        double leftBottomX = mapLeftPoints[mapLeftPoints.length - 1].x;
        double leftBottomY = mapLeftPoints[mapLeftPoints.length - 1].y;

        double rightTopX = mapRightPoints[0].x;
        double rightTopY = mapRightPoints[0].y;
        double rightBottomX = mapRightPoints[mapRightPoints.length - 1].x;
        double rightBottomY = mapRightPoints[mapRightPoints.length - 1].y;

        // 拖顶边
        double centerX = (leftTopX + rightTopX) / 2.0;
        double centerY = (leftTopY + rightTopY) / 2.0;
        // Checks run top-edge handle, bottom-edge handle, head, body, so handles win over the
        // areas around them: edge handles give resize 11 with aux 2 (top) or 6 (bottom), the head
        // gives move 10 with aux 2, and the body gives move 10 with aux 6.
        if (mapBox.contains(centerX, centerY)) {
        	if ((getModel() instanceof GeoPlotModel)){
        		((GeoPlotModel)getModel()).setStatusAuxID1(2);
        	}
            return 11;
        }

        // 拖底边
        centerX = (leftBottomX + rightBottomX) / 2.0;
        centerY = (leftBottomY + rightBottomY) / 2.0;
        if (mapBox.contains(centerX, centerY)) {
        	if ((getModel() instanceof GeoPlotModel))
        		((GeoPlotModel)getModel()).setStatusAuxID1(6);
            return 11;
        }

        if (mapWellHeadBox.contains(mapPoint)) {
        	if ((getModel() instanceof GeoPlotModel))
        		((GeoPlotModel)getModel()).setStatusAuxID1(2);
            return 10;
        }
        if (GeoUtil.select(mapPoint, mapLeftPoints, mapRightPoints)) {
        	if ((getModel() instanceof GeoPlotModel))
        		((GeoPlotModel)getModel()).setStatusAuxID1(6);
            return 10;
        }
        return -1;
    }

    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView view = (BaseView) e.getSource();
        // Resize handles get the node cursor, move areas the move cursor, everything else the
        // default.
        int operType = checkStatus(view, e.getPoint());
        switch (operType) {
            case 2:
            case 6:
            case 11:// 拖动点
            	view.setCursor(Utilities.MOVENODECursor());
                break;
            case 10:// 移动
                view.setCursor(Utilities.MOVECLICKCursor());
                break;
            default:
                view.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                break;
        }
    }
    //----------------------------------关于鼠标和键盘的处理结束--------------------------------------//


	public MulWellEx getMulWellEx(){
		return mulWellEx;
	}
	
	public DataPath getDataPath(){
		return dataPath;
	}
	
	public void setDataPath(DataPath dataPath){
		this.dataPath = dataPath;
	}
	
	public String getDeviationName(){
		return deviationName;
	}
	
	public void setDeviationName(String deviationName){
		this.deviationName = deviationName;
	}
	
	public lgPoint getAnchorPoint(){
		return anchorPoint;
	}

	public lgRect getFitBox(double angle) {
		// Box in map coordinates, origin included, covering the turning point, the deepest
		// vertical point and the well bottom.
		lgPoint turning =  depth2Point(turningDepth);
		lgRect rect = new lgRect(turning.x, turning.y, turning.x, turning.y);
		
		lgPoint deepest = depth2Point(maxYDepth);
		rect.add(deepest);
		
		lgPoint endPoint = depth2Point(totalDepth);
		rect.add(endPoint);
		return rect;
	}
	
    public boolean getTopToBottomMode() {
		return isTopToBottomMode;
	}

	public void setTopToBottomMode(boolean isTopToBottomMode) {
		this.isTopToBottomMode = isTopToBottomMode;
	}

	/**
    * 是否画边界线
    *
    * @return boolean
    */
    public boolean isBorderLineVisible() {
        return borderLineVisible;
    }

    public void setBorderLineVisible(boolean bVisible) {
        this.borderLineVisible = bVisible;
    }

    /**
     * 边界线的属性
     *
     * @return
     */
    public CifGraphicAttribute getBorderLineAttribute() {
        return borderLineAttribute;
    }

    public void setBorderLineAttribute(CifGraphicAttribute borderLineAttribute) {
        this.borderLineAttribute = borderLineAttribute;
    }


    /**
     * 边界区域属性
     *
     * @return
     */
    public CifGraphicAttribute getBorderFillAttribute() {
        return borderFillAttribute;
    }

    public void setBorderFillAttribute(CifGraphicAttribute borderFillAttribute) {
        this.borderFillAttribute = borderFillAttribute;
    }
}
