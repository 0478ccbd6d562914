/*
 * Represents the header box of one curve inside a track's header area, and holds that curve's
 * display settings: label, unit, left and right scale values, horizontal span as fractions of the
 * track width, depth range, log/linear flag and three text attributes. The constructor places the
 * box from the track and track-head geometry, and init() then fills defaults from
 * DrawConfiguration's default curve meta info before calling the subclass hook initParam(). Mouse
 * editing runs through checkStatus (picks an edge or the interior), dragged (draws a rubber band
 * only) and draggedTo (applies the change), and operMove moves the head and its curve to another
 * track head. load and save read and write the CurveAttribute, LabelAttribute, ScaleAttribute and
 * UnitAttribute nodes, then defer to the superclass and the subclass hooks. The head and its curve
 * reference each other, and the head's user handle is its owning TrackHead.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.attribute.PixelConverter;
import cif.baseutil.configuration.Config;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.MiniToolbar;
import com.galmetec.logFrame.action.HideCurveAction;
import com.galmetec.logFrame.action.HideCurveHeadAction;
import com.galmetec.logFrame.formatpainter.FormatBean;
import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logFrame.formatpainter.GeneralFormatBean;
import com.galmetec.logFrame.undo.SequenceEdit;
import com.galmetec.logFrame.undo.UndoableEditGroup;
import com.galmetec.logplot.action.HintCurveAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackHead;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.logplot.util.ScaleHandler;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.VersionUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The type bound ties this head to a curve type whose own head type is this one, so getCurve()
 * yields the concrete curve without casts. Subclasses supply initParam, loadCurveAttribute,
 * saveCurveAttribute and copyCurveAttribute, each called as the last step of init, load, save and
 * copy respectively.
 */
public abstract class BaseCurveHead<E extends BaseCurve<? extends BaseCurveHead<E>>> extends
		BaseShape implements MiniToolbar, ScaleHandler {
	/**
	 * The curve this head describes. It is set once in the constructor and dereferenced by almost
	 * every method; only getPropertiesPanel checks it for null.
	 */
	protected E _curve;

	/**
	 * Numeric cache of leftScaleString. getLeftScale re-parses the string on every call, so the
	 * string is what counts, and the current number is passed to Utilities.parse as its second
	 * argument.
	 */
	protected double leftScale = 0;
	protected double rightScale = 100;
	protected String name = ""; // 此表头所对应数据量名

	/**
	 * setTopDepth and setBottomDepth fall back to these same values, 100 and 200, as data depths
	 * when no plot curve matches the name.
	 */
	protected double startDep = 100; // 此表头作为脏数，在表头创建时需要初始化的深度。
										// 地球物理数据有一部分数据开始深度是负值或零，
										// 不可用if(startDep > 0)的方式来判断数据是否已被初始化
	protected double endDep = 200; // 此表头作为脏数，在表头创建时需要初始化的深度。
	protected String unit = ""; // 数据量名单位
	/**
	 * Saved and loaded under the XML attribute "isHandDep".
	 */
	protected boolean depthDefinedByUser = false;
	/**
	 * With the bottom flag below, decides whether getTopDepth/getBottomDepth return a number or
	 * the LOG_TOP/LOG_BOTTOM marker.
	 */
	protected boolean topDepthDefinedByUser = false;
	protected boolean bottomDepthDefinedByUser = false;

	protected String label = ""; // 在表头上显示的名称
	protected String leftScaleString = "0";
	protected String rightScaleString = "100";
	/**
	 * leftPos and rightPos are fractions of the track width: box x = track x + leftPos * width,
	 * and box width = (rightPos - leftPos) * width. For example, a track at x=10 with width 200
	 * and positions 0.25 and 0.75 gives a box at x=60 with width 100. draggedTo clamps rightPos to
	 * at most 1 and leftPos to at least 0.
	 */
	protected double leftPos = 0.0;
	protected double rightPos = 1;
	private int positionScale = 2;

	/**
	 * init replaces these three with the default meta info's attributes, and copy gives each head
	 * its own duplicates, so a copied head does not share attribute objects with its source.
	 */
	protected CifGraphicAttribute sclAttr = new CifGraphicAttribute();
	protected CifGraphicAttribute labelAttr = new CifGraphicAttribute();
	protected CifGraphicAttribute unitAttr = new CifGraphicAttribute();
	/**
	 * Change this only through setLogarithm, which keeps the curve's value conversion in step;
	 * load, copy and init all go through it.
	 */
	protected boolean isLogarithm = false;
	protected boolean useClipping = true;
	protected boolean hint = false;

	// 默认读取第一个数据路径的曲线数据
	protected int dataPathIndex = 0;

	protected BaseCheckBoxMenuItem hintCurveMenuItem = null;

	// 每个表头绑定的组Id
	private String groupId = "";

	/**
	 * The three deprecated fields are still read in load and written in save, so files keep these
	 * values when they are loaded and saved again.
	 */
	@Deprecated
	protected boolean valueAdd = false;
	@Deprecated
	protected double depthMovedValue = 0.0;
	@Deprecated
	private boolean dataStartDepth = true;

	/**
	 * Built once on the first popup request; later requests only refresh the toggle and enable
	 * states.
	 */
	protected JPopupMenu menu;

	private ScaleType scaleType = ScaleType.Auto_Left_Right;

	/**
	 * The curve must already be attached to a track that has a track head, because geometry is
	 * read from both. At this point leftPos and rightPos still hold their field defaults 0 and 1,
	 * so the box spans the full track width, sits just below the track head's box and takes the
	 * default head height. The constructor does not call init(); callers must call it separately.
	 */
	public BaseCurveHead(E curve) {
		super();

		_curve = curve;

		_layer = _curve.getTrack().getTrackHead().getLayer();
		// 根据轨的左右坐标值及表头集的纵坐标及头宽度计算出表头Box
		lgRect rt = new lgRect();
		rt.x = _curve.getTrack().getBoundingBox().x + getLeftPos()
				* _curve.getTrack().getBoundingBox().width;
		rt.y = _curve.getTrack().getTrackHead().getBoundingBox().getMaxY();
		rt.height = DrawConfiguration.getDefaultCurveMetaInfo()
				.getHeadHeight();
		rt.width = _curve.getTrack().getBoundingBox().width
				* (getRightPos() - getLeftPos());
		setBoundingBox(rt);
		setUserHandle(_curve.getTrack().getTrackHead()); // 设置表头的用户句柄是表头集
		miniToolbarEnabled = false;
	}

	public E getCurve() {
		return _curve;
	}

	/**
	 * Final, and the order matters: attributes and positions come from the default meta info, then
	 * the log flag comes from the track grid, then the log grid's start and end overwrite the
	 * scales, and initParam runs last so subclasses see all these defaults. The label font is set
	 * to the point size of 14 pixels. Only the position fields change here; reArrangeTopBoxWidth
	 * is what turns them into box coordinates.
	 */
	public final void init() {
		CurveMetaInfo info = DrawConfiguration.getDefaultCurveMetaInfo();
		_attr = info.getLineAttr();

		labelAttr = info.getLabelAttr();
		labelAttr.setFontPointSize(PixelConverter.pixelSize2PointSize(14));

		sclAttr = info.getScaleAttr();
		unitAttr = info.getUnitAttr();
		leftPos = info.getLeftPos();
		rightPos = info.getRightPos();

		// 网格类型3为对数网格
		setLogarithm(_curve.getTrack().getGridType() == 3);
		if (isLogarithm) {
			setLeftScale(_curve.getTrack().getGrid().getLogStart());
			setRightScale(_curve.getTrack().getGrid().getLogEnd());
		}

		// Passes the default auto-check-scale setting to the curve, the same flag that save writes
		// as scaleInLogProperties.
		_curve.setScaleInLogProperties(info.isAutoCheckScale());
		initParam();
	}

	public boolean isLogarithm() {
		return isLogarithm;
	}

	/**
	 * Returns early when the flag is unchanged, so the curve's conversion is reassigned only on a
	 * real switch between Utilities.logarithmicConversion and Utilities.linearConversion.
	 */
	public void setLogarithm(boolean isLogarithm) {
		if (this.isLogarithm == isLogarithm) {
			return;
		}
		this.isLogarithm = isLogarithm;
		if (this.isLogarithm) {
			_curve._conversion = Utilities.logarithmicConversion;
		} else {
			_curve._conversion = Utilities.linearConversion;
		}
	}

	@Override
	public BaseLogPlotCanvas getPlotCanvas() {
		return (BaseLogPlotCanvas) super.getPlotCanvas();
	}

	@Override
	public String getIdentityName() {
		return getClass().getName();
	}

	/** 为底部重新画一份表头 */
	public BaseCurveHead<E> reDrawFooter(double maxY, double dh,
			double axisHeight) {
		@SuppressWarnings("unchecked")
		BaseCurveHead<E> footerAxi = (BaseCurveHead<E>) shallowClone();
		footerAxi.setLayer(getModel().getMainLayer());
		footerAxi._bbox = new lgRect(_bbox);
		footerAxi._bbox.y = maxY - dh - _bbox.height - axisHeight;
		return footerAxi;
	}

	/**
	 * Preview only: draws an XOR rubber band and changes no state. It returns -1 when moving a
	 * non-deletable head and 0 otherwise. In the top view the box is shifted up by the well's Y
	 * offset to match where that view draws headers. For TOP and LEFT the origin moves and the
	 * size shrinks by the same amount, so the opposite edge stays put.
	 */
	@Override
	public int dragged(int operType, double dx, double dy, MouseEvent e) {
		if (operType == MOVE && !isDeleteable())
			return -1;

		BaseView view = (BaseView) e.getSource();
		lgRect rubber = new lgRect(_bbox);
		if (BaseLogPlotCanvas.isTopView(view)) {
			rubber.y -= getWell().getOffsetY();
		}

		switch (operType) {
		case MOVE:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case TOP:
			rubber.y += dy;
			rubber.height -= dy;
			break;
		case RIGHT:
			rubber.width += dx;
			break;
		case BOTTOM:
			rubber.height += dy;
			break;
		case LEFT:
			rubber.width -= dx;
			rubber.x += dx;
			break;
		default:
			break;
		}

		DrawSupport.drawXOR(e, rubber);
		return 0;
	}

	/**
	 * Applies a finished drag. MOVE delegates to operMove with the drop point in model
	 * coordinates, adding the well offset back in the top view. LEFT and RIGHT change only the
	 * position fractions, and the box x and width are left for reArrangeTopBoxWidth to derive. TOP
	 * and BOTTOM change only the height, never y.
	 */
	@Override
	public int draggedTo(int operType, double dx, double dy, MouseEvent e) {
		if (operType == MOVE && !isDeleteable())
			return -1;

		double oldHeight = _bbox.height;
		TrackHead trackHead = (TrackHead) getUserHandle();
		double trackWidth = trackHead.getBoundingBox().width;
		// Smallest allowed span as a fraction, equal to two model units; a 200-wide track gives
		// 0.01.
		double minFactorOffset = 2 / trackWidth;

		switch (operType) {
		case MOVE:
			BaseView view = (BaseView) e.getSource();
			lgPoint point = view.DP2MP(e.getPoint());
			if (BaseLogPlotCanvas.isTopView(view)) {
				point.y += getWell().getOffsetY();
			}
			operMove(dx, dy, point);
			break;
		case TOP:
			_bbox.height -= dy;
			break;
		case RIGHT:
			// Example: leftPos 0.5, rightPos 0.6, dx -30, width 200 gives rightPos 0.45. The span
			// of 0.05 passes the minimum check, and the second switch then swaps the two values to
			// 0.45 and 0.5.
			setRightPos(rightPos + (dx / trackWidth));// 右侧位置

			if (rightPos > 1) // just blocking range: 0.0 <= pos <= 1.0
				setRightPos(1);
			// 曲线描绘区域的最小宽度
			if (Math.abs(leftPos - rightPos) < minFactorOffset)
				setRightPos(leftPos + minFactorOffset);
			break;
		case BOTTOM:
			_bbox.height += dy;
			break;
		case LEFT:
			setLeftPos(leftPos + (dx / trackWidth));
			if (leftPos < 0)
				setLeftPos(0);
			if (Math.abs(leftPos - rightPos) < minFactorOffset)
				setLeftPos(rightPos - minFactorOffset);
			break;
		}
		switch (operType) {
		case TOP:
		case BOTTOM:
			// A drag past the opposite edge yields a negative height, which is flipped, and the
			// result is floored at 2.
			if (_bbox.height < 0) // switch the minus and plus
				_bbox.height = -_bbox.height;
			if (_bbox.height < 2)
				_bbox.height = 2;
			// Shapes on the curve's annotation list that are not bound to depth move down by half
			// the height change, keeping their place relative to the head's middle; growing from
			// 30 to 40 moves them by 5.
			double centerOffset = (_bbox.height - oldHeight) / 2;
			if (Math.abs(centerOffset) > 1e-05) {
				cgTransformation tran = new cgTransformation();
				tran.translate(0, centerOffset);
				for (BaseShape shape : _curve.getLgShapes().getShapes()) {
					if (!shape.isBindingDepth()) {
						shape.applyTransformation(tran);
					}
				}
			}
			break;
		case RIGHT:
		case LEFT:
			if (leftPos > rightPos) { // switch the Left and Right position
				double temp = leftPos;
				leftPos = rightPos;
				rightPos = temp;
			}
			break;
		}
		return 0;
	}

	@Override
	public JPopupMenu getPopupMenu(MouseEvent e) {
		// Menu items are bound to the controller found on the first call, because the menu is
		// cached after that.
		BaseLogPlotCanvas controller = getModel().getPlotCanvas();
		if (menu == null) {
			menu = new JPopupMenu();

			DrawUtils.createCommonsMenu(menu, controller);

			menu.add(new JMenuItem(controller.deleteAction));
			menu.addSeparator();
			menu.add(DrawUtils.createAnnotateMenu(controller, false));
			menu.add(DrawUtils.createAnnotateMenu(controller, true));
			menu.add(DrawUtils.createOrderMenu(controller));

			if (hintCurveMenuItem == null) {
				hintCurveMenuItem = new BaseCheckBoxMenuItem(
						new HintCurveAction(getModel().getPlotCanvas(), this));
			}
			menu.add(hintCurveMenuItem);

			menu.addSeparator();
			// The two hide actions and their check items are created together under this single
			// null check.
			if (hideCurveAction == null) {
				hideCurveAction = new HideCurveAction(controller);
				hideCurveHeadAction = new HideCurveHeadAction(controller);
				hideCurveItem = new BaseCheckBoxMenuItem(hideCurveAction);
				hideCurveHeadItem = new BaseCheckBoxMenuItem(hideCurveHeadAction);
			}
			menu.add(hideCurveItem);
			menu.add(hideCurveHeadItem);
			menu.add(controller.createCrossPlotAction);
			menu.add(controller.createHistogramAction);
			
			menu.addSeparator();
			menu.add(controller.propertiesAction);
			
		}
		// The check marks show the hidden state: the curve item is checked when the curve is
		// invisible, and the head item when this head is.
		hideCurveAction.setToggle(!getCurve().isVisible());
		hideCurveHeadAction.setToggle(!isVisible());
		controller.createCrossPlotAction.updateEnable();
		controller.createHistogramAction.updateEnable();
		return menu;
	}

	@Override
	public BaseShape findShapeByID(long id) {
		if (this.id == id) {
			return this;
		}
		return _curve.findShapeByID(id);
	}

	@Override
	public int indexAtParent() {
		Object userHandle = getUserHandle();
		if (userHandle instanceof TrackHead) {
			TrackHead trackHead = (TrackHead) userHandle;
			return trackHead.getCurveHeads().indexOf(this);
		}
		return super.indexAtParent();
	}

	@Override
	public void goBackTo(int index) {
		Object userHandle = getUserHandle();
		if (userHandle instanceof TrackHead) {
			TrackHead trackHead = (TrackHead) userHandle;
			trackHead.addAxis(index, this);
			trackHead.getTrack().addCurve(_curve);
		} else {
			super.goBackTo(index);
		}
	}

	@Override
	public void delete() {
		if (isDeleteable()) {
			TrackHead box = (TrackHead) getUserHandle();
			box.removeAxis(this);
			box.getTrack().getCurves().remove(_curve);
		}
	}

	@Override
	public void paste(Object shape) {
		if (shape instanceof TrackHead || shape instanceof BaseCurveHead) {
			_curve.getTrack().getTrackHead().paste(shape);
		} else {
			_curve.paste(shape);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public final BaseCurveHead<E> clone() {
		try {
			return (BaseCurveHead<E>) getCurve().clone().getCurveHead();
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
		}
		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void copy(BaseShape oldShape) {
		super.copy(oldShape);

		if (oldShape instanceof BaseCurveHead) {
			BaseCurveHead oldCurveHead = (BaseCurveHead) oldShape;
			setUserHandle(oldCurveHead.getUserHandle());
			setVisible(oldCurveHead.isVisible());
			label = oldCurveHead.getLabel();
			groupId = oldCurveHead.getGroupId();
			name = oldCurveHead.getName();
			leftPos = oldCurveHead.getLeftPos();
			rightPos = oldCurveHead.getRightPos();
			setLeftScaleString(oldCurveHead.getLeftScaleString());
			setRightScaleString(oldCurveHead.getRightScaleString());
			unit = oldCurveHead.getUnit();
			depthDefinedByUser = oldCurveHead.isDepthDefinedByUser();
			topDepthDefinedByUser = oldCurveHead.isTopDepthDefinedByUser();
			bottomDepthDefinedByUser = oldCurveHead
					.isBottomDepthDefinedByUser();
			startDep = oldCurveHead.getStartDep();
			endDep = oldCurveHead.getEndDep();
			setLogarithm(oldCurveHead.isLogarithm());
			hint = oldCurveHead.hint;
			useClipping = oldCurveHead.useClipping;
			setVisible(oldCurveHead.isVisible());
			_curve.setVisible(oldCurveHead._curve.isVisible());
			dataPathIndex = oldCurveHead.getDataPathIndex();
			valueAdd = oldCurveHead.isValueAdd();
			labelAttr = oldCurveHead.getLabelAttr().duplicate(); 
			sclAttr = oldCurveHead.getSclAttr().duplicate();
			unitAttr = oldCurveHead.getUnitAttr().duplicate();  

			copyCurveAttribute(oldCurveHead);
		 }
	}

	@Override
	public void pasteProceed() {
		_curve.pasteProceed();
		_curve.loadDataSource();
	}

	@Override
	public void setPosition(double x, double y) {
	}

	/** 根据轨宽度重新计算表头位置和宽度 */
	public void reArrangeTopBoxWidth() {
		double curX = _bbox.x;
		BaseShape trk = (BaseShape) _curve.getUserHandle();
		_bbox.x = trk.getBoundingBox().x + getLeftPos()
				* trk.getBoundingBox().width;
		double curW = _bbox.width;
		for (int i = 0; i < _curve.getLgShapes().size(); i++) {
			BaseShape sh = _curve.getLgShapes().get(i);
			double scl = (sh.getBoundingBox().x - curX) / _bbox.width;
			double dx = _bbox.x + _bbox.width * scl - sh.getBoundingBox().x;
			cgTransformation tran = new cgTransformation();
			tran.translate(dx, 0);
			sh.applyTransformation(tran);
			tran = null;
		}
		lgRect rt = new lgRect();
		rt.x = _bbox.x;
		rt.y = _bbox.y;
		rt.width = (getRightPos() - getLeftPos())
				* trk.getBoundingBox().width;
		rt.height = _bbox.height;
		if (_curve.getTrack().isAnnChange()) {
			double scl = rt.width / curW;
			for (int i = 0; i < _curve.getLgShapes().size(); i++) {
				BaseShape sh = _curve.getLgShapes().get(i);
				sh.scaleX(_bbox.x, scl, sh.getBoundingBox().x >= curX);
			}
		}
		setBoundingBox(rt); // set the curve head width.
		rt = null;
	}

	/** 曲线头显示的判断：设置隐藏无数据曲线时，曲线不可见或数据无效则不显示 */
	public boolean isHeadVisible() {
		if (!isVisible()) {
			return false;
		}

		if (getModel().isCurveOfNoDataHidden()) {
			if (!(_curve.isVisible() && _curve.isDataValid())) {
				return false;
			}
		}

		return true;
	}

	@Override
	public void render(cgShapeRenderer render, cgRect box) {
		if (!isHeadVisible()) {
			return;
		}

		// Draws into the head's own box rather than the box passed in.
		draw(render, _bbox);
	}

	/** 绘制红色边框 */
	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		// Nothing is drawn when the well hides track headers.
		if (!getWell().isTrackHeaderVisible() || !isHeadVisible()) {
			return;
		}

		BaseView view = getLayer().getView();
		// In the top view the renderer is shifted up by the well offset for the head outline and
		// handles, then shifted back before the curve draws its own selection, so that part is
		// drawn unshifted.
		if (getWell().getOffsetY() != 0 && BaseLogPlotCanvas.isTopView(view)) {
			render.getTransformation().translate(0, -getWell().getOffsetY());
		}

		cgRectangle selRect = new cgRectangle(_bbox);

		// Zero alpha makes the fill fully transparent, so only the red outline shows.
		Color clr = new Color(255, 255, 255, 0);
		cgAttribute attr = new cgGraphicAttribute();
		attr.setFillColor(clr);
		attr.setLineColor(Color.red);
		attr.setLineStyle(3);
		selRect.setAttribute(attr);

		render.render(selRect, bbox);

		attr = null;

		int nHandleCount = getHandleCount();
		// Handles are numbered from 1 to getHandleCount().
		for (int nHandle = 1; nHandle <= nHandleCount; nHandle++) {
			Point2D.Double pt = getHandle(nHandle);
			DrawSupport.drawSelection(render, bbox, BaseModel.activeAttr,
					pt.x, pt.y);
		}

		if (getWell().getOffsetY() != 0 && BaseLogPlotCanvas.isTopView(view)) {
			render.getTransformation().translate(0, getWell().getOffsetY());
		}
		_curve.drawSelection(render, bbox);
	}

	@Override
	public int checkStatus(BaseView view, Point vp) {
		if (!isHeadVisible()) {
			return -1;
		}

		lgPoint pt = view.DP2MP(vp);
		lgRect ptBox = DrawSupport.getSelectionBox(vp);
		ptBox = view.DP2MP(ptBox);

		// if topView, y value need append offset
		if (view.getName().equals(LogPlotCanvas.TOP_VIEW)) {
			ptBox.y += getWell().getOffsetY();
			pt.y += getWell().getOffsetY();
		}

		if (!_bbox.contains(pt)) {
			return -1;
		}

		int oper = 0;
		if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.x, _bbox.getMaxY())) {
			oper = LEFT;
		} else if (ptBox.intersectsLine(_bbox.getMaxX(), _bbox.y,
				_bbox.getMaxX(), _bbox.getMaxY())) {
			oper = RIGHT;
		} else if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.getMaxX(),
				_bbox.y)) {
			oper = TOP;
		} else if (ptBox.intersectsLine(_bbox.x, _bbox.getMaxY(),
				_bbox.getMaxX(), _bbox.getMaxY())) {
			oper = BOTTOM;
		}

		return oper;
	}

	@Override
	public void setToolCursor(MouseEvent e, boolean drag) {
		super.setToolCursor(e, drag);
	}

	/**
	 * Does nothing, with dragged false, when the drop point is still inside this head or no track
	 * head lies under it. The new index is that of the first head in the target list whose box
	 * contains the point, found before this head is removed from its old list; with no match the
	 * head is appended. The curve moves between track curve lists only when the track head
	 * changes, and both user handles are updated last.
	 */
	public void operMove(double dx, double dy, lgPoint pt) {
		if (_bbox.contains(pt)) {
			dragged = false;
			return;
		}

		TrackHead dragTrackHead = (TrackHead) getUserHandle();
		TrackHead dropTrackHead = getWell().findHeader(pt);

		if (dropTrackHead == null) {
			dragged = false;
			return;
		}

		ArrayList<BaseCurveHead> dropCurveHeads = dropTrackHead.getCurveHeads();
		int insertIndex = -1;
		for (int i = 0; i < dropCurveHeads.size(); i++) {
			BaseCurveHead curveHead = dropCurveHeads.get(i);
			if (curveHead.getBoundingBox().contains(pt)) {
				insertIndex = i;
				break;
			}
		}

		dragTrackHead.getCurveHeads().remove(this);
		if (getUserHandle() != dropTrackHead) {
			dragTrackHead.getTrack().getCurves().remove(_curve);
			dropTrackHead.getTrack().getCurves().add(_curve);
		}

		if (insertIndex < 0) {
			insertIndex = dropTrackHead.getCurveHeads().size();
		}

		dropTrackHead.addAxis(insertIndex, this);

		setUserHandle(dropTrackHead);
		_curve.setUserHandle(dropTrackHead.getTrack());
		dragged = true;
	}

	@Override
	public void load(Node root, XmlReadWrite xml, boolean isCard,
			long drawVersion) {
		Node node = xml.findNode(root, "CurveAttribute");
		id = xml.parseLong(node, "Id", id);
		groupId = xml.parse(node, "GroupId", groupId);
		label = xml.parse(node, "label", getLabel());
		name = xml.parse(node, "name", getName());
		unit = xml.parse(node, "unit", getUnit());
		getCurve().setAutoScale(
				xml.parseBoolean(node, "scaleInLogProperties",
						getCurve().isAutoScale()));// 用于轨道自动坐标

		leftPos = xml.parseDouble(node, "leftPos", leftPos);
		rightPos = xml.parseDouble(node, "rightPos", rightPos);
		setLeftScaleString(xml.parse(node, "leftScale", leftScaleString));
		setRightScaleString(xml.parse(node, "rightScale", rightScaleString));
		if (xml.parse(node, "leftScaleString") != null) {
			setLeftScaleString(xml.parse(node, "leftScaleString",
					leftScaleString));
			setRightScaleString(xml.parse(node, "rightScaleString",
					rightScaleString));
		}

		depthDefinedByUser = xml.parseBoolean(node, "isHandDep",
				depthDefinedByUser);
		topDepthDefinedByUser = xml.parseBoolean(node,
				"topDepthDefinedByUser", topDepthDefinedByUser);
		bottomDepthDefinedByUser = xml.parseBoolean(node,
				"bottomDepthDefinedByUser", bottomDepthDefinedByUser);
		startDep = xml.parseDouble(node, "startDep", startDep);
		endDep = xml.parseDouble(node, "endDep", endDep);

		boolean visible = true;
		visible = xml.parseBoolean(node, "curveVisible", visible);
		_curve.setVisible(visible);

		setLogarithm(xml.parseBoolean(node, "isLogarithm", isLogarithm));

		useClipping = xml.parseBoolean(node, "useClipping", useClipping);
		dataStartDepth = xml.parseBoolean(node, "dataStartPos",
				dataStartDepth);
		valueAdd = xml.parseBoolean(node, "valueAdd", valueAdd);
		hint = xml.parseBoolean(node, "hint", hint);

		depthMovedValue = xml
				.parseDouble(node, "depthMovedValue", depthMovedValue);

		// A datapath_id attribute takes precedence over dataPathIndex and is turned into an index
		// by VersionUtil.
		String dataPathId = xml.parseAttribute(node, "datapath_id");
		if(dataPathId != null) {
			dataPathIndex = VersionUtil.dataPathId2Index(dataPathId);
		} else {
			dataPathIndex = xml.parseInt(node, "dataPathIndex", dataPathIndex);
		}
	

		node = xml.findNode(root, "LabelAttribute");
		DrawUtils.loadAttr(node, xml, labelAttr);

		node = xml.findNode(root, "ScaleAttribute");
		DrawUtils.loadAttr(node, xml, sclAttr);

		node = xml.findNode(root, "UnitAttribute");
		DrawUtils.loadAttr(node, xml, unitAttr);

		// 旧版本文件的标注填充色设为白色
		if (drawVersion < 20120806) {
			labelAttr.setFillColor(Color.WHITE);
			sclAttr.setFillColor(Color.WHITE);
			unitAttr.setFillColor(Color.WHITE);
		}

		super.load(root, xml, isCard, drawVersion);

		loadCurveAttribute(root, xml, drawVersion);
	}

	@Override
	public final void save(Element curve, XmlReadWrite xml, boolean isCard) {
		Element sub = xml.writeElement("CurveAttribute");

		xml.writeAttribute(sub, "Id", id + "");
		xml.writeAttribute(sub, "GroupId", "" + groupId);
		xml.writeAttribute(sub, "label", label);
		xml.writeAttribute(sub, "name", name);
		xml.writeAttribute(sub, "leftPos", Double.toString(leftPos));
		xml.writeAttribute(sub, "rightPos", Double.toString(rightPos));
		xml.writeAttribute(sub, "leftScale", leftScaleString);
		xml.writeAttribute(sub, "rightScale", rightScaleString);
		xml.writeAttribute(sub, "unit", unit);
		xml.writeAttribute(sub, "isHandDep",
				Boolean.toString(depthDefinedByUser));
		xml.writeAttribute(sub, "topDepthDefinedByUser", topDepthDefinedByUser
				+ "");
		xml.writeAttribute(sub, "bottomDepthDefinedByUser",
				bottomDepthDefinedByUser + "");
		xml.writeAttribute(sub, "startDep", Double.toString(startDep));
		xml.writeAttribute(sub, "endDep", Double.toString(endDep));
		xml.writeAttribute(sub, "curveVisible",
				Boolean.toString(_curve.isVisible()));
		xml.writeAttribute(sub, "dataStartPos", Boolean.toString(dataStartDepth));
		xml.writeAttribute(sub, "isLogarithm", Boolean.toString(isLogarithm));
		xml.writeAttribute(sub, "useClipping", useClipping + "");
		xml.writeAttribute(sub, "hint", Boolean.toString(hint));
		xml.writeAttribute(sub, "depthMovedValue",
				Double.toString(depthMovedValue));
		String[] dataPathString = getWell().getDataSourceManager().getDataPaths();
		// Clamps the stored field itself into the available paths: with 3 paths an index of 5
		// becomes 2, and with no paths it becomes 0.
		if (dataPathIndex >= dataPathString.length) {
			dataPathIndex = dataPathString.length - 1;
			if (dataPathIndex < 0) {
				dataPathIndex = 0;
			}
		}
		xml.writeAttribute(sub, "dataPathIndex",
				Integer.toString(dataPathIndex));
		xml.writeAttribute(sub, "scaleInLogProperties", _curve.isScaleInLogProperties() + "");
		xml.writeAttribute(sub, "valueAdd", Boolean.toString(valueAdd));

		xml.writeNode(curve, sub);

		sub = xml.writeElement("LabelAttribute");
		DrawUtils.saveAttr(sub, xml, labelAttr);
		xml.writeNode(curve, sub);

		sub = xml.writeElement("ScaleAttribute");
		DrawUtils.saveAttr(sub, xml, sclAttr);
		xml.writeNode(curve, sub);

		sub = xml.writeElement("UnitAttribute");

		DrawUtils.saveAttr(sub, xml, unitAttr);
		xml.writeNode(curve, sub);

		super.save(curve, xml, isCard);

		saveCurveAttribute(curve, xml);
	}

	/**
	 * Converts both depths from the well's previous display depth unit to the given one, passing
	 * 10 as the last argument of each conversion.
	 */
	public void setStartAndEndDep(String dispDepthUnit) {
		setStartDep(Utilities.convertDepthUnit(getStartDep(), dispDepthUnit,
				getWell().getOldDispDepthUnit(), 10));
		setEndDep(Utilities.convertDepthUnit(getEndDep(), dispDepthUnit,
				getWell().getOldDispDepthUnit(), 10));
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	@Override
	public void moveBottom() {
		Track track = (Track) _curve.getUserHandle();
		BaseLogPlotCanvas plotCanvas = getPlotCanvas();
		if (plotCanvas.isUndoable()) {
			UndoableEditGroup group = new UndoableEditGroup();
			group.addUndoableEdit(new SequenceEdit(_curve));
			group.addUndoableEdit(new SequenceEdit(this));
			group.postEdits(plotCanvas.getUndoSupport());
		}
		track.moveShapeToBottom(_curve);
	}

	@Override
	public void moveTop() {
		Track track = (Track) _curve.getUserHandle();
		BaseLogPlotCanvas plotCanvas = getPlotCanvas();
		if (plotCanvas.isUndoable()) {
			UndoableEditGroup group = new UndoableEditGroup();
			group.addUndoableEdit(new SequenceEdit(_curve));
			group.addUndoableEdit(new SequenceEdit(this));
			group.postEdits(plotCanvas.getUndoSupport());
		}
		track.moveShapeToTop(_curve);
	}

	@Override
	public void addNode(DefaultMutableTreeNode parent) {
	}

	// ~ Format Painter Method

	@SuppressWarnings("unchecked")
	@Override
	protected void formatPainter(BaseShape oldShape) {
		super.formatPainter(oldShape);
		if (oldShape instanceof BaseCurveHead) {
			BaseCurveHead oldCurveHead = (BaseCurveHead) oldShape;
			labelAttr.setFont(oldCurveHead.getLabelAttr().getFont());
			sclAttr.setFont(oldCurveHead.getSclAttr().getFont());
			unitAttr.setFont(oldCurveHead.getUnitAttr().getFont());
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public boolean appendFormats(FormatsPack pack) {
		pack.appendFormatBean(new GeneralFormatBean(NbBundle.getMessage(
				BaseCurveHead.class, "BaseCurveHead.appendFormats.font"), this));
		if (getCurveType() == 1) {
			pack.appendFormatBean(new GeneralFormatBean(NbBundle.getMessage(
					BaseCurveHead.class, "BaseCurveHead.appendFormats.width"),
					getAttribute()));
		}
		pack.appendFormatBean(new GeneralFormatBean(NbBundle.getMessage(
				BaseCurveHead.class,
				"BaseCurveHead.appendFormats.curveHeadHeight"), this));
		return true;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void formatPainter(FormatsPack formatsPack) {
		FormatBean formatBean = formatsPack.getFormatBean(NbBundle.getMessage(
				BaseCurveHead.class, "BaseCurveHead.formatPainter.font"));
		if (formatBean != null && formatBean.isEnable()
				&& formatBean.getItem() instanceof BaseShape) {
			formatPainter((BaseShape) formatBean.getItem());
		}
		if (getCurveType() == 1) {
			formatBean = formatsPack.getFormatBean(NbBundle.getMessage(
					BaseCurveHead.class, "BaseCurveHead.formatPainter.width"));
			if (formatBean != null && formatBean.isEnable()) {
				CifGraphicAttribute attribute = (CifGraphicAttribute) formatBean
						.getItem();
				getAttribute().setLineWidth(attribute.getLineWidth());
			}
		}
		formatBean = formatsPack
				.getFormatBean(NbBundle
						.getMessage(BaseCurveHead.class,
								"BaseCurveHead.formatPainter.curveHeadHeight"));
		if (formatBean != null && formatBean.isEnable()
				&& formatBean.getItem() instanceof BaseShape) {
			// The height bean's item is tested as a BaseShape but used as a BaseCurveHead; only
			// the box height is copied.
			BaseCurveHead header = (BaseCurveHead) formatBean.getItem();
			getBoundingBox().height = header.getBoundingBox().height;
		}
	}

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public boolean isDataStartDepth() {
		return dataStartDepth;
	}

	public void setDataStartDepth(boolean dataStartPos) {
		this.dataStartDepth = dataStartPos;
	}

	public String getUnit() {
		return unit;
	}

	public double getLeftScale() {
		// Re-parses the string on each call, so after setLeftScale rounds to the configured
		// decimal places, this returns the rounded value rather than the exact double that was
		// passed in.
		leftScale = Utilities.parse(leftScaleString, leftScale);
		return leftScale;
	}

	public void setLeftScale(double leftScale) {
		leftScaleString = Utilities.getPrecisionString(leftScale,
				Config.getInstance().getDecimalPlaces());
		this.leftScale = leftScale;
	}

	public double getRightScale() {
		rightScale = Utilities.parse(rightScaleString, rightScale);
		return rightScale;
	}

	public void setRightScale(double rightScale) {
		rightScaleString = Utilities.getPrecisionString(rightScale,
				Config.getInstance().getDecimalPlaces());
		this.rightScale = rightScale;
	}

	@Override
	public String getLeftScaleString() {
		return leftScaleString;
	}

	@Override
	public void setLeftScaleString(String leftScaleString) {
		// Updates the numeric cache before storing the string, so both fields move together.
		this.leftScale = Utilities.parse(leftScaleString, leftScale);
		this.leftScaleString = leftScaleString;
	}

	@Override
	public String getRightScaleString() {
		return rightScaleString;
	}

	@Override
	public void setRightScaleString(String rightScaleString) {
		this.rightScale = Utilities.parse(rightScaleString, rightScale);
		this.rightScaleString = rightScaleString;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getLeftPos() {
		return leftPos;
	}

	public double getRightPos() {
		return rightPos;
	}

	public void setLeftPos(double leftPos) {
		// No range check here; the clamping to 0..1 happens in draggedTo.
		if (this.leftPos != leftPos) {
			this.leftPos = leftPos;
		}
	}

	public void setRightPos(double rightPos) {
		if (this.rightPos != rightPos) {
			this.rightPos = rightPos;
		}
	}

	public int getPositionScale() {
		return positionScale;
	}

	public void setPositionScale(int positionScale) {
		this.positionScale = positionScale;
	}

	public boolean isDepthDefinedByUser() {
		return depthDefinedByUser;
	}

	public void setDepthDefinedByUser(boolean isHandDep) {
		this.depthDefinedByUser = isHandDep;
	}

	public double getStartDep() {
		return startDep;
	}

	public void setStartDep(double startDep) {
		this.startDep = startDep;
	}

	public double getEndDep() {
		return endDep;
	}

	public void setEndDep(double endDep) {
		this.endDep = endDep;
	}

	/**
	 * topDepth must not be null. The marker LOG_TOP means "follow the data": start depth becomes
	 * the matching plot curve's data start (100 when none is found), mapped through the well's
	 * depth reference. Any other text is taken as a user-entered depth. Both paths are formatted
	 * to FIGURE_SCALE.
	 */
	public void setTopDepth(String topDepth) {
		topDepthDefinedByUser = !topDepth.equals("LOG_TOP");
		PlotCurve plotCurve = getCurve().getPlotCurve(name);
		double dataStartDepth1 = plotCurve == null ? 100 : plotCurve
				.getDataStartDepth();
		double referenceDepthBy = well.getDepthReference().getReferenceDepthBy(
				dataStartDepth1);
		startDep = topDepthDefinedByUser ? Utilities.format(topDepth,
				Utilities.FIGURE_SCALE) : Utilities.format(referenceDepthBy,
				Utilities.FIGURE_SCALE).doubleValue();
	}

	/**
	 * Mirror of setTopDepth, using the LOG_BOTTOM marker, the data end depth and 200 as the
	 * fallback.
	 */
	public void setBottomDepth(String bottomDepth) {
		bottomDepthDefinedByUser = !bottomDepth.equals("LOG_BOTTOM");
		PlotCurve plotCurve = getCurve().getPlotCurve(name);
		double dataEndDepth1 = plotCurve == null ? 200 : plotCurve
				.getDataEndDepth();
		double referenceDepthBy = well.getDepthReference().getReferenceDepthBy(
				dataEndDepth1);
		endDep = bottomDepthDefinedByUser ? Utilities.format(bottomDepth,
				Utilities.FIGURE_SCALE) : Utilities.format(referenceDepthBy,
				Utilities.FIGURE_SCALE).doubleValue();
	}

	/**
	 * Inverse of setTopDepth: the formatted start depth when user-defined, otherwise the LOG_TOP
	 * marker.
	 */
	public String getTopDepth() {
		return topDepthDefinedByUser ? Utilities.cutTail(startDep,
				Utilities.FIGURE_SCALE) : "LOG_TOP";
	}

	public String getBottomDepth() {
		return bottomDepthDefinedByUser ? Utilities.cutTail(endDep,
				Utilities.FIGURE_SCALE) : "LOG_BOTTOM";
	}

	public boolean isTopDepthDefinedByUser() {
		return topDepthDefinedByUser;
	}

	public void setTopDepthDefinedByUser(boolean topDepthDefinedByUser) {
		this.topDepthDefinedByUser = topDepthDefinedByUser;
	}

	public boolean isBottomDepthDefinedByUser() {
		return bottomDepthDefinedByUser;
	}

	public void setBottomDepthDefinedByUser(boolean bottomDepthDefinedByUser) {
		this.bottomDepthDefinedByUser = bottomDepthDefinedByUser;
	}

	public boolean isUseClipping() {
		return useClipping;
	}

	public void setUseClipping(boolean useClipping) {
		this.useClipping = useClipping;
	}

	public boolean isHint() {
		return hint;
	}

	public void setHint(boolean hint) {
		this.hint = hint;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getDataPathIndex() {
		return dataPathIndex;
	}

	public void setDataPathIndex(int dataPathIndex) {
		this.dataPathIndex = dataPathIndex;
	}

	public void setLabelAttr(CifGraphicAttribute labelAttr) {
		this.labelAttr = labelAttr;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSclAttr(CifGraphicAttribute sclAttr) {
		this.sclAttr = sclAttr;
	}

	public CifGraphicAttribute getLabelAttr() {
		return labelAttr;
	}

	public CifGraphicAttribute getSclAttr() {
		return sclAttr;
	}

	public CifGraphicAttribute getUnitAttr() {
		return unitAttr;
	}

	public void setUnitAttr(CifGraphicAttribute unitAttr) {
		this.unitAttr = unitAttr;
	}

	public boolean isValueAdd() {
		return valueAdd;
	}

	public void setValueAdd(boolean valueAdd) {
		this.valueAdd = valueAdd;
	}

	@Override
	public boolean asNode() {
		return true;
	}

	@Override
	public int getType() {
		return SHAPE_CURVE;
	}

	@Override
	public final PropertiesPanel getPropertiesPanel() {
		return _curve == null ? null : _curve.getPropertiesPanel();
	}

	@Override
	public final String getNodeName() {
		return null;
	}

	@Override
	public final ImageIcon getNodeIcon() {
		return null;
	}

	@Override
	public String getTipName() {
		return null;
	}

	@Override
	public BaseLogPlotModel getModel() {
		return (BaseLogPlotModel) super.getModel();
	}

	@Override
	public final int getCurveType() {
		return _curve.getCurveType();
	}

	public void changeUnitLabel() {
	}

	protected boolean isDataSourceValid() {
		// True only when the index is non-negative, a well is attached and the data source manager
		// returns a source for that index.
		return dataPathIndex > -1 && well != null
				&& well.getDataSourceManager().getDataSource(dataPathIndex) != null;
	}

	/**
	 * Called last in init(), after all defaults are in place.
	 */
	protected abstract void initParam();

	protected abstract void loadCurveAttribute(Node root, XmlReadWrite xml,
			long drawVersion);

	protected abstract void saveCurveAttribute(Element curve, XmlReadWrite xml);

	protected abstract void copyCurveAttribute(
			BaseCurveHead<E> oldCurveHead);

	@Override
	public JComponent getMiniToolbar() {
		return null;
	}

	/**
	 * Created lazily with their check items in getPopupMenu, and reused by every later popup.
	 */
	private HideCurveAction hideCurveAction = null;
	private HideCurveHeadAction hideCurveHeadAction = null;
	private BaseCheckBoxMenuItem hideCurveItem = null;
	private BaseCheckBoxMenuItem hideCurveHeadItem = null;

	@Override
	public boolean isMiniToolbarEnabled() {
		return miniToolbarEnabled;
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	@Override
	public ScaleType getScaleType() {
		return scaleType;
	}
}
