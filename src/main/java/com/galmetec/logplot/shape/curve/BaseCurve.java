/*
 * Provides the shared behaviour of a well-log curve that lives in a track, owning a curve head
 * built by the subclass and a pack of annotation shapes bound to the same layer, well and owner.
 * Data is resolved through getPlotDataSource, which clamps the head's data-path index, then looked
 * up by name, optionally as '|'-separated alternatives passed through the well's redirect map, as
 * a curve, discrete data or a table. Rendering saves the graphics hints and clip, narrows the clip
 * to the track and optionally the head, draws each measured-depth interval, then restores the
 * saved state. Loading, saving, cloning, pasting and selection all rebuild or rebind the head and
 * annotations. The head must first be created by init, load or clone, because most methods use
 * curveHead without a null check.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.reference.DepthsReference;
import cif.datautil.family.FamilyManager;

import com.galmetec.baseplot.data.DepthsReferenceConversion;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotCurve2D;
import com.galmetec.baseplot.data.PlotCurve3D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDiscreteData;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.DepthMapImpl;
import com.galmetec.logFrame.DepthUnitConvertion;
import com.galmetec.logFrame.IDataChangable;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.ShapeContainer;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.SubShape;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * 抽象曲线<br>
 * <br>
 * </p>
 * 
 * @param <E>
 *            曲线头类型
 */
public abstract class BaseCurve<E extends BaseCurveHead<? extends BaseCurve<E>>> extends BaseShape implements
		ShapeContainer<BaseAnnotationShape>, IDataChangable, DepthUnitConvertion {

	public static boolean bingingDepth = true;
	// 曲线头
	protected E curveHead;
	// 转换
	protected cgAbstractConversion _conversion = Utilities.linearConversion;
	// lgPlot曲线是否自动刻度
	@Deprecated
	private boolean autoScale = true;
	// 数据源曲线
	private PlotCurve plotCurve = null;
	// 数据源表
	private PlotTable plotTable = null;
	// 数据源数据单位
	protected String dataDepthUnit = "meter";
	// 数据源显示单位
	@Deprecated
	protected String dispDepthUnit = "meter";
	// 曲线画的图形
	protected ShapesPack<BaseAnnotationShape> shapes = new ShapesPack<BaseAnnotationShape>();
	// 前一根曲线
	@Deprecated
	protected BaseCurve<?> lastCurve;
	// 是否通过鼠标选择
	private boolean selectedByMouse = true;

	/**
	 * Only stores the object info; curveHead stays null until init, load or clone assigns one, so
	 * calling depth, render or lookup methods before that dereferences null.
	 */
	public BaseCurve(ObjectInfo<? extends BaseCurve<E>> objectInfo) {
		this.objectInfo = objectInfo;
	}

	/**
	 * Called by init and load to replace the current head, and by clone on the new curve before
	 * copying this head's settings into it.
	 */
	public abstract E buildCurveHead();

	@Override
	public ObjectInfo<?> getObjectInfo() {
		// Narrows the inherited object info to the ObjectInfo type; a different runtime type would
		// fail here with a ClassCastException.
		return (ObjectInfo<?>) super.getObjectInfo();
	}

	@Override
	public final String getIdentityName() {
		return objectInfo.getIdentityName();
	}

	@Override
	public final String getSimpleName() {
		return super.getSimpleName();
	}

	public E getCurveHead() {
		return curveHead;
	}

	protected void setCurveHead(E curveHead) {
		this.curveHead = curveHead;
	}

	/**
	 * When set to a non-null curve, getPlotCurve and the typed getters return it directly and
	 * ignore the name passed to them.
	 */
	public void setPlotCurve(PlotCurve plotCurve) {
		this.plotCurve = plotCurve;
	}

	/**
	 * When set to a non-null table, getPlotTable returns it directly without consulting any data
	 * source.
	 */
	public void setPlotTable(PlotTable plotTable) {
		this.plotTable = plotTable;
	}

	public void setLastCurve(BaseCurve lastCurve) {
		this.lastCurve = lastCurve;
	}

	public cgAbstractConversion getConversion() {
		return _conversion;
	}

	public PlotDataSource getPlotDataSource() {
		// Clamps the head's data-path index into range before using it, e.g. with 3 paths an index
		// of 5 becomes 2 and an index of -1 becomes 0.
		String[] dataPathString = getWell().getDataSourceManager().getDataPaths();
		if (dataPathString.length > 0 && curveHead.getDataPathIndex() >= dataPathString.length) {
			curveHead.setDataPathIndex(dataPathString.length - 1);
		}
		if (dataPathString.length > 0 && curveHead.getDataPathIndex() == -1) {
			curveHead.setDataPathIndex(0);
		}
		// With no data paths at all the index is left unchanged and passed straight to the data
		// source manager.
		return getWell().getDataSourceManager().getDataSource(curveHead.getDataPathIndex());
	}

	/**
	 * 根据曲线名在数据源中查找曲线
	 * 
	 * @param curveName
	 * @return
	 */
	public final PlotCurve getPlotCurve(String curveName) {
		// A curve assigned through setPlotCurve short-circuits the search, so the name is not
		// checked against it.
		if (plotCurve != null) {
			return plotCurve;
		}
		if (curveName == null) {
			return null;
		}
		PlotDataSource dataSource = getPlotDataSource();
		if (dataSource == null) {
			return null;
		}
		// First tries the family manager, which maps the name within the data source's category to
		// a log curve, and only falls back to the plain-name search when that gives no curve.
		FamilyManager familyManager = FamilyManager.getInstance();
		LogCurve logCurve = familyManager.getLogCurve(dataSource.getCategory(), curveName);
		PlotCurve curve = dataSource.getCurve(logCurve);
		if (curve != null) {
			return curve;
		}
		// A name such as "GR|GR1" is split into alternatives that are tried left to right, and the
		// first one found wins.
		if (curveName.contains("|")) {
			return findPlotCurve(dataSource, StringUtils.split(curveName, "|"));
		} else {
			return findPlotCurve(dataSource, curveName);
		}
	}

	/**
	 * 获取曲线
	 * 
	 * @param dataSource
	 * @param curveNames
	 * @return
	 */
	private PlotCurve findPlotCurve(PlotDataSource dataSource, String... curveNames) {
		// Each non-blank name is replaced by its entry in the well's redirect map if one exists,
		// otherwise used as is, and the first name the data source resolves is returned.
		Map<String, String> redirectCurveHashMap = well.getRedirectCurveHashMap();
		for (String name : curveNames) {
			if (!StringUtils.isBlank(name)) {
				String redirectName = redirectCurveHashMap.get(name);
				String curveName = redirectName == null ? name : redirectName;
				PlotCurve thePlotCurve = dataSource.getCurve(curveName);
				if (thePlotCurve != null) {
					return thePlotCurve;
				}
			}
		}
		return null;
	}

	/**
	 * 根据曲线名在数据源中查找曲线(一维)
	 * 
	 * @param curveName
	 * @return
	 */
	public final PlotCurve1D getPlotCurve1D(String curveName) {
		// The cached curve is returned only if it has the requested dimension; a found curve of
		// another dimension yields null rather than a further search.
		if (plotCurve instanceof PlotCurve1D)
			return (PlotCurve1D) plotCurve;
		PlotCurve thePlotCurve = getPlotCurve(curveName);
		if (thePlotCurve instanceof PlotCurve1D)
			return (PlotCurve1D) thePlotCurve;
		return null;
	}

	/**
	 * 根据曲线名在数据源中查找曲线（二维）
	 * 
	 * @param curveName
	 * @return
	 */
	public final PlotCurve2D getPlotCurve2D(String curveName) {
		// Same rule as the 1D getter: a cached or found curve of another dimension gives null.
		if (plotCurve instanceof PlotCurve2D)
			return (PlotCurve2D) plotCurve;
		PlotCurve thePlotCurve = getPlotCurve(curveName);
		if (thePlotCurve instanceof PlotCurve2D)
			return (PlotCurve2D) thePlotCurve;
		return null;

	}

	/**
	 * 根据曲线名在数据源中查找曲线（三维）
	 * 
	 * @param curveName
	 * @return
	 */
	public final PlotCurve3D getPlotCurve3D(String curveName) {
		// Same rule as the 1D getter, for three-dimensional curves.
		if (plotCurve instanceof PlotCurve3D)
			return (PlotCurve3D) plotCurve;
		PlotCurve thePlotCurve = getPlotCurve(curveName);
		if (thePlotCurve instanceof PlotCurve3D)
			return (PlotCurve3D) thePlotCurve;
		return null;
	}

	public PlotDiscreteData getDiscreteData(String discreteName) {
		// Discrete data has no cached instance, so every call goes through the data source;
		// discreteName must not be null because contains is called on it.
		PlotDataSource dataSource = getPlotDataSource();
		if (dataSource == null) {
			return null;
		}
		if (discreteName.contains("|")) {
			return findPlotDiscreteData(dataSource, StringUtils.split(discreteName, "|"));
		} else {
			return findPlotDiscreteData(dataSource, discreteName);
		}
	}

	/**
	 * 获取离散点数据
	 * 
	 * @param dataSource
	 * @param curveNames
	 * @return
	 */
	private PlotDiscreteData findPlotDiscreteData(PlotDataSource dataSource, String... curveNames) {
		// Returns null before touching the redirect map when no data source is available.
		if (dataSource == null) {
			return null;
		}
		Map<String, String> redirectCurveHashMap = well.getRedirectCurveHashMap();
		for (String name : curveNames) {
			if (!StringUtils.isBlank(name)) {
				String redirectName = redirectCurveHashMap.get(name);
				String tableName = redirectName == null ? name : redirectName;
				PlotDiscreteData data = dataSource.getDiscreteData(tableName);
				if (data != null) {
					return data;
				}
			}
		}
		return null;
	}

	/**
	 * 根据表名查找表
	 * 
	 * @param tableName
	 * @return
	 */
	public PlotTable getPlotTable(String tableName) {
		// A table assigned through setPlotTable wins over the name; otherwise tableName must be
		// non-null and is split on '|' like curve names.
		if (plotTable != null)
			return plotTable;
		PlotDataSource dataSource = getPlotDataSource();
		if (dataSource == null) {
			return null;
		}
		if (tableName.contains("|")) {
			return findPlotTable(dataSource, StringUtils.split(tableName, "|"));
		} else {
			return findPlotTable(dataSource, tableName);
		}
	}

	/**
	 * 获取表
	 * 
	 * @param dataSource
	 * @param curveNames
	 * @return
	 */
	private PlotTable findPlotTable(PlotDataSource dataSource, String... curveNames) {
		if (dataSource == null) {
			return null;
		}
		Map<String, String> redirectCurveHashMap = well.getRedirectCurveHashMap();
		for (String name : curveNames) {
			if (!StringUtils.isBlank(name)) {
				String redirectName = redirectCurveHashMap.get(name);
				String tableName = redirectName == null ? name : redirectName;
				PlotTable thePlotTable = dataSource.getTable(tableName);
				if (thePlotTable != null) {
					return thePlotTable;
				}
			}
		}
		return null;
	}

	/**
	 * 获取开始显示的位置
	 * 
	 * @return
	 */
	public double getStartDepth() {
		// 是否设置了开始位置
		if (curveHead.isTopDepthDefinedByUser()) {
			// A user-defined top is never shallower than the well's drawing start, e.g. drawing
			// start 1000 and user top 950 give 1000.
			return Math.max(getWell().getDrawingSdep(), curveHead.getStartDep());
		}
		// Without a user top, the start comes from the data, with 100.0 used when no curve is
		// found.
		PlotCurve plotCurve = getPlotCurve(getCurveHead().getName());
		// 或得数据开始位置
		double dataStartDepth = plotCurve == null ? 100.0 : plotCurve.getDataStartDepth();
		// 转转到显示单位
		if (getPlotDataSource() != null) {
			// Side effect: refreshes dataDepthUnit from the data source, which the value-reading
			// helpers use later.
			dataDepthUnit = getPlotDataSource().getDepthUnit();
		}
		// The data start is converted between the well's display unit and the data unit, then
		// mapped through the well's depth reference.
		return well.getDepthReference().getReferenceDepthBy(
				Utilities.convertDepthUnit(dataStartDepth, getWell().getDispDepthUnit(), dataDepthUnit));
	}

	/**
	 * 获取结束显示的位置
	 * 
	 * @return
	 */
	public double getEndDepth() {
		// 是否设置了结束位置
		if (curveHead.isBottomDepthDefinedByUser()) {
			// A user-defined bottom is capped at the well's drawing end, e.g. drawing end 2000 and
			// user bottom 2100 give 2000.
			return Math.min(getWell().getDrawingEdep(), curveHead.getEndDep());
		}
		// Without a user bottom, the end comes from the data, with 200.0 used when no curve is
		// found.
		PlotCurve plotCurve = getPlotCurve(getCurveHead().getName());
		// 或得数据结束位置
		double dataEndDepth = plotCurve == null ? 200.0 : plotCurve.getDataEndDepth();
		// 转转到显示单位
		if (getPlotDataSource() != null) {
			dataDepthUnit = getPlotDataSource().getDepthUnit();
		}
		return well.getDepthReference().getReferenceDepthBy(
				Utilities.convertDepthUnit(dataEndDepth, getWell().getDispDepthUnit(), dataDepthUnit));
	}

	public final void init() {
		// Registers the curve with its owning track first, so getUserHandle must already return
		// that Track.
		getTrack().addCurve(this);
		CifGraphicAttribute lineAttr = DrawConfiguration.getDefaultCurveMetaInfo().getLineAttr();
		// Copies width, style and colour from the default curve line attributes into this curve's
		// own attributes.
		_attr.setLineWidth(lineAttr.getLineWidth());
		_attr.setLineStyle(lineAttr.getLineStyle());
		_attr.setLineColor(lineAttr.getLineColor());
		// The head is built before it is added as an axis and initialised, because both of the
		// next calls use it.
		curveHead = buildCurveHead();
		getTrack().getTrackHead().addAxis(curveHead);
		curveHead.init();
	}

	@Override
	public final int getType() {
		return BaseShape.SHAPE_CURVE;
	}

	@Override
	public final ShapesPack<BaseAnnotationShape> getLgShapes() {
		return shapes;
	}

	@Override
	public void addShape(BaseAnnotationShape shape, int index) {
		// Binds the annotation to this curve's layer, owner and well before inserting it at the
		// given position.
		shape.setLayer(_layer);
		shape.setUserHandle(this);
		shape.setWell(well);
		shapes.add(index, shape);
	}

	@Override
	public int getShapeIndex(BaseAnnotationShape shape) {
		return shapes.indexOf(shape);
	}

	@Override
	public final void addShape(BaseAnnotationShape shape) {
		// Same binding as the indexed overload, but appends at the end.
		shape.setLayer(_layer);
		shape.setUserHandle(this);
		shape.setWell(well);
		shapes.add(shape);
	}

	@Override
	public final void deleteShape(BaseAnnotationShape shape) {
		// Only removes the annotation; its layer, owner and well are left as they were.
		shapes.remove(shape);

	}

	@Override
	public final void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
		// A fresh head is built and given the well before it reads its own settings from the XML
		// node.
		curveHead = buildCurveHead();
		curveHead.setWell(well);
		curveHead.load(root, xml, isCard, drawVersion);
		// Runs only after the head has loaded its settings.
		loadDataSource();
		BaseLogPlotModel model = getModel();
		NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			// Each ShapeSetting child describes one annotation whose class is named by its
			// ShapeType entry.
			if (node.getNodeName().equals("ShapeSetting")) {
				Node shapeType = xml.findNode(node, "ShapeType");
				// A ShapeSetting without a ShapeType ends the whole load, so later children are
				// not read.
				if (shapeType == null)
					return;
				String strName = xml.parse(shapeType, "ShapeType");
				// The model creates the annotation from its type name; a null result shows a
				// warning dialog and that annotation is skipped.
				BaseAnnotationShape shape = (BaseAnnotationShape) model.newInstance(strName);
				if (shape == null)
					JOptionPane.showMessageDialog(getPlotCanvas(), NbBundle.getMessage(BaseCurve.class,
							"BaseCurve.Assert.message", strName), AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
				else {
					// Added before loading, so the annotation already has its layer, owner and
					// well while it reads its settings.
					addShape(shape);
					shape.load(node, xml, true, drawVersion);
				}
			}
		}
	}

	@Override
	public final void save(Element root, XmlReadWrite xml, boolean isCard) {
		// Writes a CurveSetting element holding a CurveType entry with this class name and
		// identity, then the head's settings, then the annotations.
		Element curve = xml.writeElement("CurveSetting");
		xml.writeNode(root, curve);
		Element sub = xml.writeElement("CurveType");
		xml.writeAttribute(sub, "CurveType", getClass().getName());
		xml.writeAttribute(sub, "CurveID", (this.getIdentityName()));
		xml.writeNode(curve, sub);
		curveHead.save(curve, xml, isCard);
		// Only annotations whose asNode is true are written.
		for (int i = 0; i < shapes.size(); i++) {
			BaseAnnotationShape shape = shapes.get(i);
			if (shape.asNode())
				shape.saveAnnotate(curve, xml, isCard);
		}
	}

	@Override
	public final BaseCurve<E> clone() {
		try {
			// Prefers a new instance from the object info and falls back to a shallow copy when
			// none is created.
			BaseShape clone = objectInfo.createShape();
			if (clone == null) {
				clone = super.shallowClone();
			}
			BaseCurve<E> newcurve = (BaseCurve<E>) clone;
			newcurve.setUserHandle(getUserHandle());
			newcurve.setLayer(_layer);
			newcurve.setWell(well);
			newcurve.setScaleInLogProperties(autoScale);
			// The copy gets its own newly built head, which then copies this head's settings, so
			// the two curves do not share a head object.
			newcurve.setCurveHead(newcurve.buildCurveHead());
			newcurve.getCurveHead().copy(curveHead);
			// Each annotation is cloned and added through addShape, which binds it to the new
			// curve's layer and well.
			for (BaseShape shape : this.getLgShapes().getShapes()) {
				BaseShape cloneShape = shape.clone();
				newcurve.addShape((BaseAnnotationShape) cloneShape);
			}
			return newcurve;
		} catch (Exception e) {
			// Any failure during cloning is printed and null is returned.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void pasteProceed() {
		// After pasting, the curve, its head and its annotations are rebound to the layer and well
		// of the track that now owns the curve.
		super.pasteProceed();
		// 1.获取曲线所在的道
		Track track = getTrack();
		// 2.设置曲线的属性
		setLayer(track.getLayer());
		setWell(track.getWell());
		// 3.对曲线头进行设置
		curveHead.setLayer(track.getLayer());
		curveHead.setWell(track.getWell());
		// 4.设置曲线对应的标注
		ArrayList<BaseAnnotationShape> annotationShapes = shapes.getShapes();
		for (BaseAnnotationShape baseAnnotationShape : annotationShapes) {
			baseAnnotationShape.setLayer(this._layer);
			baseAnnotationShape.setWell(this.well);
		}
	}

	@Override
	public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
		// True only when the rectangle form of select finds something.
		BaseShape selObj = select(view, modelRect);
		return selObj != null;
	}

	@Override
	public BaseShape select(lgRect rect) {
		// Hidden curves cannot be selected by rectangle or point.
		if (!isVisible())
			return null;
		return selectCurve(rect);
	}

	@Override
	public BaseShape select(lgPoint point) {
		if (!isVisible())
			return null;
		return selectCurve(point);
	}

	public final boolean selectCurveItem(double startDepth, double endDepth, boolean wholeContained) {
		// Collects the items in the depth range; in this class selectCurveItems returns null, so
		// this method returns false unless it is overridden.
		ArrayList<BaseShape> shapes = selectCurveItems(startDepth, endDepth, wholeContained);
		if (shapes != null && !shapes.isEmpty()) {
			ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
			// Walks the model's selection backwards so that removing by index does not skip
			// entries; it drops every item owned by this curve's head.
			for (int i = selectShapes.size() - 1; i >= 0; i--) {
				BaseShape shape = selectShapes.get(i);
				if (shape.getUserHandle() == curveHead) {
					selectShapes.remove(i);
				}
			}
			// New items already present in the selection are removed, again walking backwards.
			for (int i = shapes.size() - 1; i >= 0; i--) {
				BaseShape shape = shapes.get(i);
				if (selectShapes.contains(shape)) {
					shapes.remove(i);
				}
			}
			selectShapes.addAll(shapes);
			if (shapes.size() > 0) {
				// The last newly added item becomes the model's current shape.
				getModel().setCurrentShape(shapes.get(shapes.size() - 1));
			}
			return shapes.size() > 0;
		}
		return false;
	}

	/**
	 * 选择曲线点状态改变
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @param wholeContained
	 * @return
	 */
	protected ArrayList<BaseShape> selectCurveItems(double startDepth, double endDepth, boolean wholeContained) {
		// Returns null here, which makes selectCurveItem report no selection.
		return null;
	}

	/**
	 * 设置曲线刻度
	 * 
	 * @param groupParmeter
	 */
	public void setCurveScaleByGroupId(GroupParmeter groupParmeter) {
		// Auto scaling maps to Auto_Left_Right; otherwise the head is set to Custom.
		curveHead.setScaleType(groupParmeter.isAutoScale() ? ScaleType.Auto_Left_Right : ScaleType.Custom);
		if (StringUtils.isNotBlank(groupParmeter.getLeftScaleStr())) {
			curveHead.setLeftScaleString(groupParmeter.getLeftScaleStr());
			// The logarithm flag is applied only when a left or right scale string is supplied.
			curveHead.setLogarithm(groupParmeter.isLogarithm());
		}
		if (StringUtils.isNotBlank(groupParmeter.getRightScaleStr())) {
			curveHead.setRightScaleString(groupParmeter.getRightScaleStr());
			curveHead.setLogarithm(groupParmeter.isLogarithm());
		}
		// Label, unit and scale fonts are copied only for attributes present in the parameter
		// object.
		if (groupParmeter.getLabelAttr() != null)
			curveHead.getLabelAttr().setFont(groupParmeter.getLabelAttr().getFont());
		if (groupParmeter.getUnitAttr() != null)
			curveHead.getUnitAttr().setFont(groupParmeter.getUnitAttr().getFont());
		if (groupParmeter.getSclAttr() != null)
			curveHead.getSclAttr().setFont(groupParmeter.getSclAttr().getFont());
		// Stores the deprecated flag that clone copies and isScaleInLogProperties returns.
		autoScale = groupParmeter.isScaleInLogProperties();
	}

	@Override
	public BaseLogPlotCanvas getPlotCanvas() {
		return (BaseLogPlotCanvas) super.getPlotCanvas();
	}

	@Deprecated
	public String getValueByMouse(MouseEvent e) {
		return "";
	}

	/**
	 * 根据鼠标获取深度下的值
	 * 
	 * @param e
	 *            鼠标事件
	 * @param depth
	 *            鼠标的深度坐标
	 * @return
	 */
	public GetValueObject getValueByMouse(MouseEvent e, double depth) {
		// Returns null in this class; no value is reported under the mouse.
		return null;
	}

	/**
	 * 获取深度范围内的值
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @return
	 */
	public GetValueObject getValuesByMouse(MouseEvent e, double startDepth, double endDepth) {
		// Returns null in this class for a depth range.
		return null;
	}

	/**
	 * 选择曲线
	 * 
	 * @param point
	 */
	public BaseShape selectCurve(lgPoint point) {
		// Returns null in this class, so point selection selects nothing.
		return null;
	}

	/**
	 * 选择曲线
	 * 
	 * @param rect
	 * @return
	 */
	public BaseShape selectCurve(lgRect rect) {
		// Converts the rectangle's top and bottom y to depths through the well and selects with
		// wholeContained set to false.
		double startDepth = Y2D(rect.y);
		double endDepth = Y2D(rect.getMaxY());
		boolean selectCurveItem = selectCurveItem(startDepth, endDepth, false);
		// On success the head is returned as the selected shape, not the curve itself.
		return selectCurveItem ? curveHead : null;
	}

	/**
	 * 获取选择到曲线
	 * 
	 * @param startPoint
	 * @param endPoint
	 * @param view
	 * @return
	 */
	@Deprecated
	private Map<String, Object> getCurveInfo(Point startPoint, Point endPoint, BaseView view) {
		BaseView mainview = getPlotCanvas().getMainView();
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("CURRENT_CURVE", curveHead.getName() + "[" + curveHead.getLabel() + "]");
		info.put("LEFT_SCALE", curveHead.getLeftScale());
		info.put("RIGHT_SCALE", curveHead.getRightScale());
		info.put("DEPTH_SCALE", getWell().getDepthScale());
		info.put("CURRENT_CURVEWIDTH", curveHead.getBoundingBox().getWidth());
		info.put("CURRENT_CURVEISLOGARITHM", curveHead.isLogarithm());
		PlotCurve curve = getPlotCurve(curveHead.getName());
		double depthLevel = curve.getDataDepthLevel();
		if (view != mainview || curve == null) {
			return null;
		}
		// 选择的起始点的实际坐标
		lgPoint startMainPoint = mainview.DP2MP(startPoint);
		double startPointDepth = getWell().Y2D(startMainPoint.y);
		// 移动的终点的实际坐标
		lgPoint endMainPoint = mainview.DP2MP(endPoint);
		double endPointDepth = getWell().Y2D(endMainPoint.y);
		// 深度修整
		double startDep = 0;
		double endDep = 0;
		// Orders the two mouse depths so that startDep is never greater than endDep, e.g. 1205 and
		// 1200 give 1200 to 1205.
		if (endPointDepth >= startPointDepth) {
			startDep = startPointDepth;
			endDep = endPointDepth;
		} else {
			startDep = endPointDepth;
			endDep = startPointDepth;
		}
		info.put("START_DEPTH", startDep);
		info.put("END_DEPTH", endDep);
		info.put("DEPTH_LEVEL", depthLevel);
		int dimension = curve.getDimension();
		switch (dimension) {
		case 1: {
			info.put("CURRENT_VALUE", getValueByDepth1D(startDep, endDep, curve));
			break;
		}
		case 2: {
			info.put("CURRENT_VALUE", getValueByDepth2D(startDep, endDep, curve));
			break;
		}
		default:
			break;
		}
		return info;
	}

	/**
	 * 获取一维的数据
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @param curve
	 * @return
	 */
	protected float[] getValueByDepth1D(double startDepth, double endDepth, PlotCurve curve) {
		dispDepthUnit = getWell().getDispDepthUnit();
		startDepth = Utilities.convertDepthUnit(startDepth, curve.getDepthUnit(), dispDepthUnit);
		endDepth = Utilities.convertDepthUnit(endDepth, curve.getDepthUnit(), dispDepthUnit);
		double depthLevel = Utilities.convertDepthUnit(curve.getDataDepthLevel(), dataDepthUnit, dispDepthUnit);
		// Point count includes both ends, e.g. 100 to 101 at a level of 0.125 gives 8 + 1 = 9
		// values.
		int numPoint = (int) ((endDepth - startDepth) / depthLevel) + 1;
		float[] buffer = new float[numPoint];
		((PlotCurve1D) curve).readData(startDepth, numPoint, buffer);
		return buffer;
	}

	/**
	 * 获取二维的数据
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @param curve
	 * @return
	 */
	protected float[][] getValueByDepth2D(double startDepth, double endDepth, PlotCurve curve) {
		dispDepthUnit = getWell().getDispDepthUnit();
		startDepth = Utilities.convertDepthUnit(startDepth, dataDepthUnit, dispDepthUnit);
		endDepth = Utilities.convertDepthUnit(endDepth, dataDepthUnit, dispDepthUnit);
		double depthLevel = Utilities.convertDepthUnit(curve.getDataDepthLevel(), dataDepthUnit, dispDepthUnit);
		int numPoint = (int) ((endDepth - startDepth) / depthLevel) + 1;
		// The buffer has one row per depth point, each holding the curve's time-sample count.
		int pointsPerDepth = ((PlotCurve2D) curve).getTimeSampleCount();
		float[][] data = new float[numPoint][pointsPerDepth];
		((PlotCurve2D) curve).readData(startDepth, numPoint, data);
		return data;
	}

	@Override
	public int checkStatus(BaseView view, Point pt) {
		// Always reports status 0 for any point.
		return 0;
	}

	@Override
	public final boolean asNode() {
		return true;
	}

	@Override
	public void addNode(DefaultMutableTreeNode parentNode) {
		// 添加曲线
		DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(NbBundle.getMessage(BaseCurve.class,
				"BaseCurve.addNode.curNode"));
		// The node label comes from the resource bundle, but the user object is then replaced by
		// this curve.
		parentNode.add(curNode);
		curNode.setUserObject(this);
		// Only annotations whose asNode is true get child nodes under the curve.
		for (int i = 0; i < shapes.size(); i++) {
			BaseShape shape = shapes.get(i);
			if (shape.asNode()) {
				shapes.get(i).addNode(curNode);
			}
		}
	}

	/**
	 * 获取曲线所在的道
	 * 
	 * @return
	 */
	public Track getTrack() {
		// The owner is cast to Track, so a curve whose user handle is not a Track fails here with
		// a ClassCastException.
		return (Track) getUserHandle();
	}

	/**
	 * 曲线不能拖动
	 */
	@Override
	public int draggedTo(int dragType, double dxModel, double dyModel, MouseEvent e) {
		return -1;
	}

	/**
	 * 曲线不能拖动
	 */
	@Override
	public int dragged(int dragType, double dxModel, double dyModel, MouseEvent e) {
		return -1;
	}

	public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
		// Delegates to the two-argument draw, whose body is empty in this class, so nothing is
		// drawn unless it is overridden.
		draw(rd, bbox);
	}

	@Override
	@Deprecated
	protected void draw(cgShapeRenderer rd, cgRect bbox) {
	}

	@Override
	public void render(cgShapeRenderer rd, cgRect bbox) {
		// Hidden curves are skipped before any graphics state is changed.
		if (!isVisible())
			return;
		RenderingHints oldHints = null;
		// Quality rendering and antialiasing are switched on only when the head asks for it, and
		// the previous hints are kept for restoring.
		if (curveHead.isHint()) {
			oldHints = rd.getGraphics().getRenderingHints();
			rd.getGraphics().setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			rd.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		Rectangle oldClipping = rd.getClipping();
		// The curve's clip is converted to device space and intersected with the current clip, so
		// drawing never goes outside either.
		Rectangle2D clip = rd.getTransformation().transformRect(getClipping());
		Rectangle2D.intersect(oldClipping, clip, clip);
		// Passed as corner coordinates, the same form used to restore the clip; e.g. maxX 10.4
		// rounds to 10 and becomes 11, while maxY 20.6 rounds to 21, becomes 21.999 and is
		// truncated to 21.
		rd.setClipping((int) Math.round(clip.getMinX()), (int) Math.round(clip.getMinY()),
				(int) (Math.round(clip.getMaxX()) + 1), (int) (Math.round(clip.getMaxY()) + 0.999));
		try {
			// Refreshes the display unit before drawing so that draw code sees the well's current
			// unit.
			dispDepthUnit = getWell().getDispDepthUnit();
			draw(rd, bbox);
		} catch (Exception ex) {
			// Drawing errors are printed and do not skip the restore steps below.
			ex.printStackTrace();
		}
		// Restores the clip that was in place before rendering.
		rd.setClipping(oldClipping.x, oldClipping.y, (int) oldClipping.getMaxX(), (int) oldClipping.getMaxY());
		if (curveHead.isHint())
			rd.getGraphics().setRenderingHints(oldHints);
	}

	public void render(cgShapeRenderer rd, cgRect bbox, double[] referenceDepths) {
		if (!isVisible())
			return;
		RenderingHints oldHints = null;
		if (curveHead.isHint()) {
			oldHints = rd.getGraphics().getRenderingHints();
			rd.getGraphics().setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			rd.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		Rectangle oldClipping = rd.getClipping();
		Rectangle2D clip = rd.getTransformation().transformRect(getClipping());
		Rectangle2D.intersect(oldClipping, clip, clip);
		rd.setClipping((int) Math.round(clip.getMinX()), (int) Math.round(clip.getMinY()),
				(int) (Math.round(clip.getMaxX()) + 1), (int) (Math.round(clip.getMaxY()) + 0.999));
		try {
			// Limits drawing to the overlap of this curve's depth range and the requested
			// reference range, e.g. curve 1000–1500 and request 1200–1800 give 1200–1500.
			double startDepth = Math.max(getStartDepth(), referenceDepths[0]);
			double endDepth = Math.min(getEndDepth(), referenceDepths[1]);
			// Converts the reference range into measured-depth bounds, which are read as start and
			// end pairs.
			double[] drawingDepths = getMeasureDepths(bbox, new double[] { startDepth, endDepth });
			// Steps by two so that each pair produces one draw call; an array of odd length would
			// fail on its last element.
			for (int i = 0; i < drawingDepths.length; i += 2) {
				double startMD = drawingDepths[i];
				double endMD = drawingDepths[i + 1];
				draw(rd, bbox, startMD, endMD);
			}
		} catch (Exception ex) {
			Debugging.printStackTrace(ex);
		}
		rd.setClipping(oldClipping.x, oldClipping.y, (int) oldClipping.getMaxX(), (int) oldClipping.getMaxY());
		if (curveHead.isHint())
			rd.getGraphics().setRenderingHints(oldHints);
	}

	private double[] getMeasureDepths(cgRect bbox, double[] referenceDepths) {

		// With no data source, the reference depths are returned unchanged and used as measured
		// depths.
		PlotDataSource plotDataSource = getPlotDataSource();
		// 数据源缺失
		if (plotDataSource == null) {
			return referenceDepths;
		}
		dispDepthUnit = getWell().getDispDepthUnit();
		DepthMapImpl depthMap = getDepthMap();
		// Otherwise the depth map translates the reference interval into measured-depth bounds.
		return depthMap.getMeasureDepthsBy(referenceDepths[0], referenceDepths[1]);
	}

	protected DepthMapImpl getDepthMap() {
		// The well's depth reference serves as the depth map; subclasses can supply another one.
		return well.getDepthReference();
	}

	protected lgRect getClipping() {
		// Vertical limits always come from the track's bounding box.
		cgRect trackBoundingBox = getTrack().getBoundingBox();
		double minY = trackBoundingBox.getMinY();
		double maxY = trackBoundingBox.getMaxY();
		double minX, maxX;
		// Horizontal limits come from the head's box only when it asks for clipping; otherwise the
		// widest int range is used, so only the track height limits drawing.
		if (curveHead.isUseClipping()) {
			cgRect curveHeadBoundingBox = curveHead.getBoundingBox();
			minX = curveHeadBoundingBox.getMinX();
			maxX = curveHeadBoundingBox.getMaxX();
		} else {
			minX = Integer.MIN_VALUE;
			maxX = Integer.MAX_VALUE;
		}
		return new lgRect(minX, minY, maxX, maxY);
	}

	/**
	 * 装载曲线深度，并和minMax比较，获取最小和最大深度
	 * 
	 * @param curve
	 */
	@Deprecated
	public void loadDataDepth(PlotCurve curve) {
		// Does nothing except report the call as deprecated.
		Debugging.deprecatedMethod();
	}

	/**
	 * 装载曲线深度，并和minMax比较，获取最小和最大深度
	 * 
	 * @param curve
	 * @param minAndMaxDepths
	 */
	public final void loadDataDepth(PlotCurve curve, double[] minAndMaxDepths) {
		// A null curve leaves the range unchanged.
		if (curve == null) {
			return;
		}
		// 曲线的开始深度
		double min, max;
		// When the display unit is "s", the previous display unit is used for the conversion
		// instead of the current one.
		if (getWell().getDispDepthUnit().equals("s")) {
			min = Utilities.convertDepthUnit(curve.getDataStartDepth(), getWell().getOldDispDepthUnit(),
					curve.getDepthUnit());
			max = Utilities.convertDepthUnit(curve.getDataEndDepth(), getWell().getOldDispDepthUnit(),
					curve.getDepthUnit());
		} else {
			min = Utilities.convertDepthUnit(curve.getDataStartDepth(), getWell().getDispDepthUnit(),
					curve.getDepthUnit());
			max = Utilities.convertDepthUnit(curve.getDataEndDepth(), getWell().getDispDepthUnit(),
					curve.getDepthUnit());
		}
		// Only widens the range: the minimum can only go down and the maximum only up.
		minAndMaxDepths[0] = Math.min(min, minAndMaxDepths[0]);
		minAndMaxDepths[1] = Math.max(max, minAndMaxDepths[1]);
	}

	/**
	 * 装载离散点表深度，并和minAndMaxDepths比较，获取更新最小和最大深度
	 * 
	 * @param table
	 * @param minAndMaxDepths
	 */
	public final void loadDataDepth(PlotDiscreteData table, double[] minAndMaxDepths) {
		// Same rules as the curve overload, using the discrete data's start, end and unit.
		if (table == null) {
			return;
		}
		// 曲线的开始深度
		double min, max;
		if (getWell().getDispDepthUnit().equals("s")) {
			min = Utilities.convertDepthUnit(table.getStartDepth(), getWell().getOldDispDepthUnit(),
					table.getDepthUnit());
			max = Utilities.convertDepthUnit(table.getEndDepth(), getWell().getOldDispDepthUnit(),
					table.getDepthUnit());
		} else {
			min = Utilities.convertDepthUnit(table.getStartDepth(), getWell().getDispDepthUnit(),
					table.getDepthUnit());
			max = Utilities.convertDepthUnit(table.getEndDepth(), getWell().getDispDepthUnit(), table.getDepthUnit());
		}
		minAndMaxDepths[0] = Math.min(min, minAndMaxDepths[0]);
		minAndMaxDepths[1] = Math.max(max, minAndMaxDepths[1]);
	}

	/**
	 * 装载表深度，并和minMax比较，获取最小和最大深度
	 * 
	 * @param table
	 */
	@Deprecated
	public void loadDataDepth(PlotTable table) {
		// Does nothing except report the call as deprecated.
		Debugging.deprecatedMethod();
	}

	/**
	 * 装载表深度，并和minMax比较，获取最小和最大深度
	 * 
	 * @param table
	 * @param minAndMaxDepths
	 */
	public final void loadDataDepth(PlotTable table, double[] minAndMaxDepths) {
		if (table == null) {
			return;
		}
		// 得到表的记录
		TableRows rows = table.readTableRecords();
		// 如果记录数为0，则不进行深度检查
		if (rows == null || rows.getRowCount() == 0) {
			// Tables without rows leave the range unchanged.
			return;
		}
		// 求出最大和最小深度
		boolean isDepthTime = getWell().getDispDepthUnit().equals("s");
		// Like the other overloads, an "s" display unit falls back to the previous display unit.
		String displayDepthUnit = isDepthTime ? getWell().getOldDispDepthUnit() : getWell().getDispDepthUnit();
		// 初始时的开始深度
		TableColumn[] columns = table.getTableColumns();
		int depthColumnCount = 0;
		for (TableColumn column : columns) {
			// 只处理深度类型的列
			if (column.getFieldType() != 11) {
				// Only columns of field type 11 are read for depths.
				continue;
			}
			int recordNum = rows.getRowCount();
			for (int i = 0; i < recordNum; i++) {
				// Every row's depth in this column, in the chosen unit, widens the range.
				double depth = rows.getDepth(i, column.getFieldName(), displayDepthUnit);
				minAndMaxDepths[0] = Math.min(depth, minAndMaxDepths[0]);
				minAndMaxDepths[1] = Math.max(depth, minAndMaxDepths[1]);
			}
			depthColumnCount++;
			// Stops after the second such column, so at most two columns are read.
			if (depthColumnCount == 2) {
				return;
			}
		}
	}

	/**
	 * 获取曲线深度，并和minMax比较，获取最小和最大深度
	 * 
	 * @param minAndMaxDepths
	 */
	public void loadDataDepth(double[] minAndMaxDepths) {
		// Looks for a curve, then discrete data, then a table with the head's name, and uses only
		// the first one found.
		PlotCurve curve = getPlotCurve(curveHead.name);
		if (curve != null) {
			loadDataDepth(curve, minAndMaxDepths);
			return;
		}
		PlotDiscreteData discreteTable = getDiscreteData(curveHead.name);
		if (discreteTable != null) {
			loadDataDepth(discreteTable, minAndMaxDepths);
			return;
		}
		PlotTable table = getPlotTable(curveHead.name);
		if (table != null) {
			loadDataDepth(table, minAndMaxDepths);
			return;
		}
	}

	/**
	 * 求出曲线的最小、最大深度
	 * 
	 * @return
	 */
	public final double[] getMinAndMaxDepths() {
		// Starts from positive and negative infinity, so a curve with no data returns that pair
		// unchanged.
		double[] minAndMaxDepths = { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		loadDataDepth(minAndMaxDepths);
		return minAndMaxDepths;
	}

	@Override
	public final void delete() {
		// Removes the curve from its track's list; indexAtParent and goBackTo use the same list,
		// so a position read before removal can be used to reinsert the curve there.
		getTrack().getCurves().remove(this);
	}

	@Override
	public void goBackTo(int index) {
		getTrack().getCurves().add(index, this);
	}

	@Override
	public int indexAtParent() {
		return getTrack().getCurves().indexOf(this);
	}

	@Override
	public void updateBoundingBox() {
		// Refreshes only the annotations; the curve's own box is not recomputed here.
		for (BaseAnnotationShape baseAnnotationShape : shapes.getShapes()) {
			baseAnnotationShape.updateBoundingBox();
		}
	}

	@Override
	public void setPosition(double x, double y) {
	}

	@Override
	public void paste(Object shape) {
		// Only annotation shapes are accepted, and sub-shapes are ignored.
		if (shape instanceof BaseAnnotationShape && !(shape instanceof SubShape)) {
			BaseAnnotationShape baseShape = (BaseAnnotationShape) shape;
			// Added directly rather than through addShape, so only the owner is set here, not the
			// layer or well.
			shapes.add(baseShape);
			baseShape.setUserHandle(this);
			// undo
			BaseLogPlotCanvas plotCanvas = getPlotCanvas();
			// Records an undoable add only when the canvas supports undo.
			if (plotCanvas.isUndoable())
				plotCanvas.getUndoSupport().postEdit(new AddShapeEdit(baseShape));
		}
	}

	@Override
	public final void moveBottom() {
	}

	@Override
	public final void moveTop() {
	}

	@Override
	public BaseShape findShapeByID(long id) {
		// Matches this curve's own id first, then searches its annotations.
		if (this.id == id)
			return this;
		BaseShape shape = findShapeByID(getShapes().getShapes(), id);
		if (shape != null) {
			return shape;
		}
		return null;
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
	}

	public ShapesPack<BaseAnnotationShape> getShapes() {
		return shapes;
	}

	public void setShapes(ShapesPack<BaseAnnotationShape> shapes) {
		this.shapes = shapes;
	}

	public double D2Y(double depth) {
		// Depth and y conversions are both delegated to the well.
		return getWell().D2Y(depth);
	}

	public double Y2D(double y) {
		return getWell().Y2D(y);
	}

	@Override
	public final String getNodeName() {
		String label = curveHead.getLabel();
		// Falls back to the object info's simple name when the head's label is blank.
		return StringUtils.isBlank(label) ? objectInfo.getSimpleName() : label;
	}

	@Override
	public final String getTipName() {
		// Uses the head's label when a head exists, otherwise the object info's simple name.
		if (curveHead != null) {
			if (curveHead.getLabel().equals("")) {
				return curveHead.getLabel();
			} else {
				return curveHead.getLabel();
			}
		} else {
			return objectInfo.getSimpleName();
		}
	}

	@Override
	public final ImageIcon getNodeIcon() {
		// Uses the object info's icon when there is one, otherwise a bundled default image.
		if (objectInfo != null && objectInfo.getNodeIcon() != null)
			return objectInfo.getNodeIcon();
		return ImageUtilities.loadImageIcon("com/galmetec/logplot/icons/commonCurve16.png", true);
	}

	@Deprecated
	public boolean isScaleInLogProperties() {
		return autoScale;
	}

	@Deprecated
	public void setScaleInLogProperties(boolean scaleInLogProperties) {
		autoScale = scaleInLogProperties;
	}

	// 是否自动刻度
	@Deprecated
	public boolean isAutoScale() {
		// Both automatic scale directions count as automatic.
		return curveHead.getScaleType() == ScaleType.Auto_Left_Right
				|| curveHead.getScaleType() == ScaleType.Auto_Right_Left;
	}

	@Deprecated
	public void setAutoScale(boolean autoScale) {
		// True maps to Auto_Left_Right and false to Custom, so an earlier Auto_Right_Left setting
		// is not kept.
		curveHead.setScaleType(autoScale ? ScaleType.Auto_Left_Right : ScaleType.Custom);
	}

	@Override
	public BaseLogPlotModel getModel() {
		return (BaseLogPlotModel) super.getModel();
	}

	/**
	 * 根据曲线获取左刻度
	 */
	public static double getPlotCurveLeftScale(PlotCurve plotCurve) {
		// When the absolute value of the curve's left scale equals 99999, 0 is returned instead.
		return Math.abs(plotCurve.getLeftScale()) == Math.abs(-99999) ? 0 : plotCurve.getLeftScale();
	}

	/**
	 * 根据曲线获取右刻度
	 */
	public static double getPlotCurveRightScale(PlotCurve plotCurve) {
		// When the absolute value of the curve's right scale equals 99999, 100 is returned
		// instead.
		return Math.abs(plotCurve.getRightScale()) == Math.abs(-99999) ? 100 : plotCurve.getRightScale();
	}

	/**
	 * 计算需要抽取的倍数
	 * 
	 * @param plotCurve
	 * @return
	 */
	@Deprecated
	protected int calculateExtractNumber(PlotCurve plotCurve) {
		// Works out the on-screen height of one sample from the depth level and the well's depth
		// scale.
		double depLevel = Utilities.convertDepthUnit(plotCurve.getDataDepthLevel(), dispDepthUnit,
				plotCurve.getDepthUnit());
		double distance = depLevel / getWell().getDepthScale();
		double pixels;
		// Feet use 12 inches times the screen resolution; any other unit uses 1000 times the
		// pixels per millimetre.
		if (dispDepthUnit.equals("feet")) {
			pixels = distance * 12 * Toolkit.getDefaultToolkit().getScreenResolution();
		} else {
			pixels = distance * 1000 * Utilities.pixelsPerMM();
		}
		// If one sample covers less than a pixel, the factor is the whole number of samples per
		// pixel, e.g. 0.25 pixels gives 4.
		if (pixels >= 1) {
			return 1;
		} else {
			return (int) (1 / pixels);
		}
	}

	@Override
	public lgRect getRenderBoundingBox() {
		// The render box is this curve's box joined with the box of every annotation.
		lgRect rect = new lgRect(_bbox);
		for (BaseShape childShape : getLgShapes().getShapes()) {
			rect.unionRect(childShape.getBoundingBox());
		}
		return rect;
	}

	public double getDistance(Point2D point) {
		// Returns NaN in this class for any point.
		return Double.NaN;
	}

	@Override
	public boolean isDataValid() {
		// Valid when a curve or a table exists for the head's name and its depth unit matches the
		// well's display unit.
		PlotCurve curve = getPlotCurve(curveHead.name);
		PlotTable table = getPlotTable(curveHead.name);
		return (curve != null && Utilities
				.checkDepthUnitMatching(curve.getDepthUnit(), getWell().getDispDepthUnit()))
				|| (table != null && Utilities.checkDepthUnitMatching(table.getDepthUnit(),
						getWell().getDispDepthUnit()));
	}

	public boolean isSelectedByMouse() {
		return this.selectedByMouse;
	}

	public void setSelectedByMouse(boolean selectedByMouse) {
		this.selectedByMouse = selectedByMouse;
	}

	public String getDataDepthUnit() {
		// Defaults to "meter" and is refreshed from the data source by getStartDepth and
		// getEndDepth.
		return dataDepthUnit;
	}

	public double verifiedDepth(double depth, double baseDepth, double depthLevel, int extract) {
		// Snaps a depth down to a multiple of the extracted step, e.g. depth 105.3, base 100,
		// level 0.5, extract 4: 10 samples, 10/4 = 2 in integer division, 2*0.5*4 = 4, giving 104.
		int firstPts = (int) ((depth - baseDepth) / depthLevel);
		double firstDep = firstPts / extract * depthLevel * extract + baseDepth;
		return firstDep;
	}

	@Override
	public double dataUnitToDisplayedUnit(double dataDepth, String dataUnit) {
		// Returns the depth unchanged when the units match, converts only between meter and feet,
		// and returns 0 for every other pair.
		if (well.getDispDepthUnit().equalsIgnoreCase(dataUnit))
			return dataDepth;
		if (well.getDispDepthUnit().equalsIgnoreCase("meter")) {
			if (dataUnit.equalsIgnoreCase("feet"))
				return Utilities.format(Utilities.footToMeter(dataDepth), 20);
		} else if (well.getDispDepthUnit().equalsIgnoreCase("feet")) {
			if (dataUnit.equalsIgnoreCase("meter"))
				return Utilities.format(Utilities.meterToFoot(dataDepth), 20);
		} else {
			if (dataUnit.equalsIgnoreCase("meter"))
				return 0;
		}
		return 0;
	}

	@Override
	public double displayedUnitToDataUnit(double displayedDepth, String dataUnit) {
		// Mirrors dataUnitToDisplayedUnit in the opposite direction, also returning 0 for any pair
		// other than meter and feet.
		if (well.getDispDepthUnit().equalsIgnoreCase(dataUnit))
			return displayedDepth;
		if (well.getDispDepthUnit().equalsIgnoreCase("meter")) {
			if (dataUnit.equalsIgnoreCase("feet"))
				return Utilities.format(Utilities.meterToFoot(displayedDepth), 20);
		} else if (well.getDispDepthUnit().equalsIgnoreCase("feet")) {
			if (dataUnit.equalsIgnoreCase("meter"))
				return Utilities.format(Utilities.footToMeter(displayedDepth), 20);
		} else {
			if (dataUnit.equalsIgnoreCase("meter"))
				return 0;
		}
		return 0;
	}

	public boolean isHoldingSelection() {
		// This class never holds its selection.
		return false;
	}

	public DepthsReferenceConversion getDepthsReferenceConversion() {
		// Without a data source or category, the conversion is returned without being initialised;
		// otherwise it is set up from the category's depth unit, the well's display unit and the
		// depth reference named by the well.
		DepthsReferenceConversion depthsConversion = new DepthsReferenceConversion();
		PlotDataSource plotDataSource = getPlotDataSource();
		if (plotDataSource == null)
			return depthsConversion;
		LogCategory category = plotDataSource.getCategory();
		if (category == null)
			return depthsConversion;
		DepthsReference depthReference = category.getDepthReference(well.getDepthReferenceName());
		depthsConversion.init(category.getCategoryDepthUnit(), well.getDispDepthUnit(), depthReference);
		return depthsConversion;
	}

}
