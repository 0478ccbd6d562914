/*
 * Shows a small overview panel beside the log plot canvas. It draws a navigation curve and a bar
 * that marks the part of the plot now on screen, and lets the user move the canvas by pressing,
 * dragging or wheeling in the panel. updateNavigateBar follows the canvas: it reads scroll data
 * through ScrollParam, derives the head height, the track height and the two ratios myScale and
 * myFactor, then places the bar. updateMainView runs the other way, turning a pointer y into a
 * main view position, and both also refresh the depth scale and the view's bounding box.
 * showNavigate(true) hooks the canvas's view, wheel and scroll bar events so the bar keeps
 * tracking the canvas.
 */
package com.galmetec.logplot.shape.navigate;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BaseTools;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.ScaleConvertion;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.event.cgViewChangeEvent;
import com.interactive.jcarnac2d.event.cgViewChangeEventListener;
import com.interactive.jcarnac2d.model.layers.cgShapeListLayer;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlot;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * 导航窗口。
 */
public final class NavigatePanel extends JPanel implements MouseListener,
		MouseMotionListener, MouseWheelListener {

	private static final long serialVersionUID = 1L;
	/** 绘图控制器 */
	public LogPlotCanvas plotConvas = null;
	/** 绘图控制器使用的模型 */
	public cgContainerModel model = new cgContainerModel();
	/** 导航窗口需要使用的绘图控件 */
	public cgPlot mainPlot = new cgPlot();
	/** 导航窗口需要使用的绘图视图 */
	public BaseView mainView = new BaseView();
	/** 导航窗口需要使用的图层，用于绘制导航框 */
	public cgShapeListLayer layer = new cgShapeListLayer();
	/** 绘图控制器的工具类 */
	public BaseTools tools = null;
	/** 变换矩阵 */
	public cgTransformation trans = new cgTransformation();
	/** 比例变换 */
	private ScaleConvertion convert = new ScaleConvertion();
	/** 导航曲线 */
	public NavigateCurve navigateCurve = new NavigateCurve();
	/** 导航窗口视图高度 */
	private double navViewHeight = 0;
	/** 导航窗口视图高度，像素 */
	private int navViewHeightPixel = 0;
	/** 绘图控制器视图高度 */
	private double mainViewHeight = 0;
	/** 导航窗口头空白高度 */
	private double headHeight = 15;
	/** 两个视图比例系数 */
	private double myScale = 0;
	/** 两个视图比例系数 */
	private double myFactor = 0;
	/** 导航框高度 */
	private double navBarHeight = 0;
	/** 导航框位置 */
	private double navBarPosition = 0;
	/** 导航窗口宽度 */
	private double navigateWidth = 100;
	/** 导航窗口高度 */
	private double navigateHeight = 150;
	/** 默认显示的导航， GR */
	private String defaultName = "GR";
	/** 数据源模型 */
	private LogPlotModel drawModel = null;
	/** 导航窗口使用的曲线默认为GR */
	private CurveMetaInfo navigateCurveInfo = PlotDataSourceManager
			.getCurveMetaInfo(defaultName);
	/** 该道的开始深度 */
	private double startDepth;
	/** 该道的结束深度 */
	private double endDepth;
	/** 导航框颜色 */
	private Color blockColor = DrawConfiguration.getNavigateBlock();
	/** 导航曲线颜色 */
	private Color polylineColor = DrawConfiguration.getNavigateCurve();
	/** 导航窗口背景颜色 */
	private Color backColor = DrawConfiguration.getNavigateBackground();
	/** 导航曲线线条属性 */
	private CifGraphicAttribute lineAttribute = new CifGraphicAttribute();
	/** 主窗口视图变化监听 */
	private NavigateViewChangeEventListener viewChangeListener = new NavigateViewChangeEventListener();
	/** 主窗口鼠标滚动监听 */
	private NavigateMouseWheelListener mouseWheelListener = new NavigateMouseWheelListener();
	/** 主窗口滚动条监听 */
	private NavigateAdjustmentListener adjustmentListener = new NavigateAdjustmentListener();
	/** 导航窗口数据源所在数据源集合（dataSources）下标 */
	private int dataPathIndex;

	/**
	 * 获取导航窗口使用的曲线的名称。
	 * 
	 * @return 曲线名称
	 */
	public String getCurveName() {
		// Gives the name from whatever meta info setNavigateCurveInfo last stored. By default that
		// is the GR meta info fetched at field initialisation, which works because defaultName is
		// declared above that field.
		return navigateCurveInfo.getName();
	}

	/**
	 * 空构造方法。
	 */
	public NavigatePanel() {

	}

	/**
	 * 导航窗口构造方法，以绘图控制器作为参数。
	 * 
	 * @param plotConvas 绘图控制器 
	 */
	public NavigatePanel(LogPlotCanvas plotConvas) {
		// The transformation comes from the canvas before buildUI installs it on the navigation
		// view, so that view and the conversions here use the canvas's transformation rather than
		// the default one created with the field.
		trans = plotConvas.getTransformation();
		initComponents();// 初始化组件
		this.plotConvas = plotConvas;
		// Most accessors below read the model from the canvas again, so this cached copy is
		// refreshed whenever they run.
		drawModel = this.plotConvas.getModel();
		// The left and right scales of the curve meta info are reset from configuration each time
		// a panel is built this way.
		navigateCurveInfo.setLeftScale(navigateCurveInfo
				.getLeftScaleFromConf());// 设置左刻度
		navigateCurveInfo.setRightScale(navigateCurveInfo
				.getRightScaleFromConf());// 设置右刻度
		buildUI();
	}

	/**
	 * 显示导航窗口，并设置监听。
	 * 
	 * @param flag 设置是否显示的标志
	 */
	public void showNavigate(boolean flag) {
		// Visibility changes first. When showing, listeners go onto the canvas's main view and
		// onto the scroll bar that runs along depth (the horizontal one in horizontal display),
		// and the bar is placed once so it matches the current view before any event arrives.
		setVisible(flag);
		if (flag) {
			plotConvas.getMainView().addViewChangeEventListener(
					viewChangeListener);
			plotConvas.getMainView().addMouseWheelListener(mouseWheelListener);

			JScrollBar scrollBar = plotConvas.getMainPlot()
					.getVerticalScrollBar();
			if (plotConvas.isHorizontalDisplay()) {
				scrollBar = plotConvas.getMainPlot().getHorizontalScrollBar();
			}
			scrollBar.addAdjustmentListener(adjustmentListener);
			updateNavigateBar();
		} else {
			// The bar to detach from is chosen by the display mode at hide time, so the mode
			// should match the one used when the listener was added.
			plotConvas.getMainView().removeViewChangeEventListener(
					viewChangeListener);
			plotConvas.getMainView()
					.removeMouseWheelListener(mouseWheelListener);

			JScrollBar scrollBar = plotConvas.getMainPlot()
					.getVerticalScrollBar();
			if (plotConvas.isHorizontalDisplay()) {
				scrollBar = plotConvas.getMainPlot().getHorizontalScrollBar();
			}
			scrollBar.removeAdjustmentListener(adjustmentListener);
		}
	}

	/**
	 * 获取数据源集合。
	 * 
	 * @return 数据源集合
	 */
	public ArrayList<PlotDataSource> getDataSources() {
		// The model is fetched from the canvas on each call, so a model replaced on the canvas is
		// seen.
		drawModel = plotConvas.getModel();
		return drawModel.getWell().getDataSourceManager().getDataSources();
	}

	/**
	 * 设置数据源所在dataSources中下标。
	 * 
	 * @param dataPathIndex 下标
	 */
	public void setDataPathIndex(int dataPathIndex) {
		// Only stored here; getDataSource reads it later, and it starts at zero.
		this.dataPathIndex = dataPathIndex;
	}

	/**
	 * 获取数据源数据源所在dataSources中下标。
	 * 
	 * @return 下标
	 */
	public int getDataPathIndex() {
		return dataPathIndex;
	}

	/**
	 * 获取数据源。
	 * 
	 * @return 数据源
	 */
	public PlotDataSource getDataSource() {
		// Looks up the data source at dataPathIndex in the current model's manager.
		drawModel = plotConvas.getModel();
		return drawModel.getWell().getDataSourceManager()
				.getDataSource(dataPathIndex);
	}

	/**
	 * 将导航窗口中的值转化为主窗口中的值，y轴。
	 * 
	 * @param mm 输入值
	 * @return 转化后的值
	 */
	private double navToMain(double mm) {
		// myScale is zero until an update runs, so before that every result is zero. With myScale
		// 15, a 10 mm offset in the navigation track maps to 150 mm in the main view.
		return mm * getMyScale();
	}

	/**
	 * 将主窗口中的值转化为导航窗口中的值，y轴。
	 * 
	 * @param mm 输入值
	 * @return 转化后的值
	 */
	private double mainToNav(double mm) {
		// The reverse of navToMain, using myFactor, which is set alongside myScale as its
		// reciprocal ratio.
		return mm * getMyFactor();
	}

	/**
	 * 初始化组件。
	 */
	private void initComponents() {
		setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		// BorderLayout lets the plot added in buildUI fill the whole panel.
		setLayout(new BorderLayout());
	}

	/**
	 * 导航窗口的初始化视图。
	 */
	public void buildUI() {
		// The layer that will hold the navigation curve is put into the model before the model is
		// given to the view.
		model.addLayer(layer);
		mainView.setModel(model);
		mainView.setCacheMode(1);// 缓存优化
		// main首页窗口设置变换矩阵
		mainView.setTransformation(trans);

		Dimension ds = new Dimension();// 导航窗口的大小
		// The same fixed size goes to minimum, maximum, preferred and actual size, so layouts keep
		// the panel at navigateWidth by navigateHeight; setDimension repeats this when those
		// fields change.
		ds.setSize(navigateWidth, navigateHeight);
		setMinimumSize(ds);
		setMaximumSize(ds);
		setPreferredSize(ds);
		setSize(ds);

		mainPlot.setView(mainView);
		// This box is only a starting extent; each update replaces the view's box with the panel's
		// size converted to mm.
		cgRect rt = new cgRect(0, 0, 60, 150);
		layer.setBoundingBox(rt);
		model.setBoundingBox(rt);
		mainView.setBoundingBox(rt);

		navigateCurve.setNavigate(this);// 获取主窗口
		layer.addShape(navigateCurve);// 添加图形

		// A press below the head and each drag step move the main view.
		mainView.addMouseListener(this);// 鼠标事件
		mainView.addMouseMotionListener(this);
		mainView.addMouseWheelListener(this);// 鼠标滚轮事件
		add(mainPlot);// 将视图放到画布

		// 大小改变时，重新绘制导航框
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				// A resize changes the panel's size in mm, so the head height, the ratios and the
				// bar must be recomputed.
				updateNavigateBar();
			}
		});
	}

	/**
	 * 获取视图相关参数。
	 * 
	 * @param controller 绘图控制器
	 * @param trans 变换矩阵
	 * @return 视图相关参数
	 */
	public ScrollParam getScrollParam(LogPlotCanvas controller,
			cgTransformation trans) {
		// The canvas and transformation go into ScrollParam, and its three sizes are filled here
		// from the canvas's main view. getNavBarHeight and getNavBarPosition dereference them, so
		// a ScrollParam built elsewhere needs them set first.
		ScrollParam scp = new ScrollParam(controller, trans);
		scp.setScrollableAmount(controller.getMainView().getScrollableAmount());
		Point poc = controller.getMainView().getViewPosition();
		scp.setViewPosition(poc);
		// Only the width and height of the visible rectangle are kept; its origin comes from
		// getViewPosition instead.
		Dimension dm = new Dimension(controller.getMainView()
				.getVisibleRect().width, controller.getMainView()
				.getVisibleRect().height);
		scp.setVisibleAmount(dm);
		return scp;
	}

	/**
	 * 更新主窗口。
	 * 
	 * @param y y轴
	 */
	private void updateMainView(int y) {
		// A noninvertible transformation ends the update at that step without any report.
		try {
			/** 根据高度值，在窗口显示位置的鼠标点，获取导航窗口 */
			int hh = this.getHeight();
			// Records the panel height in pixels for other readers.
			setNavViewHeightPixel(hh);// 导航板像素
			int ww = this.getWidth();
			Point pt = new Point(ww, hh);
			// The inverse of the bottom-right pixel corner is used as the panel's width and height
			// in mm.
			Point2D p2d = trans.inverseTransform(pt, null);
			// 获取导航参数
			ScrollParam scp = getScrollParam(plotConvas, trans);
			// 设置导航窗口高度
			mainViewHeight = scp.getMainViewHeight();
			// The head height is chosen from the full height: under 30 mm the head takes 10
			// percent, otherwise a fixed 16 mm. A 20 mm panel gets a 2 mm head and a 150 mm panel
			// gets 16 mm.
			setHeadHeight(p2d.getY());
			if (getHeadHeight() < 30) {
				setHeadHeight(p2d.getY() * 0.1);// 导航窗口头占10%
			} else {
				setHeadHeight(16);
			}
			// Continuing the example, a 150 mm panel leaves 134 mm for the depth track.
			navViewHeight = p2d.getY() - getHeadHeight();
			// 主窗口高度与左侧导航板高度的比值
			setMyScale(getMainViewHeight() / getNavViewHeight());
			// For a 2000 mm main view and a 134 mm track, myScale is about 14.93 and myFactor
			// about 0.067. myScale must be set before navToMain runs below.
			setMyFactor(navViewHeight / mainViewHeight);
			// The bar height is the visible pixel length converted to mm and shrunk by myFactor.
			navBarHeight = scp.getNavBarHeight(getMyFactor());
			// The pointer y is converted to mm and becomes the bar's top directly, before the main
			// view position is clamped.
			double yy = trans.inverseTransform(
					new Point2D.Double(0, y), null).getY();
			setNavBarPosition(yy);

			// originY shifts the target past the track head in the main view, but only when the
			// head is not shown at the top.
			double originY = plotConvas.getModel().getWell()
					.getTrackHeadHeight();
			if (plotConvas.isTopVisible()) {// 如果头显示
				originY = 0;
			}
			boolean horizontalDisplay = plotConvas.isHorizontalDisplay();

			// Removes the head from the pointer position, scales to main view mm and adds the
			// offset. For yy 50, head 16 and myScale 15 this gives 510 mm plus originY.
			double manmm = navToMain(yy - headHeight) + originY;
			// mmToPixel converts both coordinates of (manmm, manmm), and only y is kept.
			double mainY = mmToPixel(manmm).getY();
			// The farthest scroll position is the scrollable length minus the visible length,
			// measured along the width in horizontal display.
			double maxViewPosition = scp.getScrollableAmount().getHeight()
					- scp.getVisibleAmount().getHeight();
			if (horizontalDisplay) {
				maxViewPosition = scp.getScrollableAmount().getWidth()
						- scp.getVisibleAmount().getWidth();
			}
			if (mainY > maxViewPosition) {
				mainY = maxViewPosition;// 极限值
			}
			// The canvas is moved and redrawn, then the navigation depth scale is recomputed from
			// the canvas's current depth range.
			plotConvas.setMainViewPosition(mainY);// 设置主视图位置
			plotConvas.update(false, false);
			updateScale();
			// 更新主视图
			cgRect bbox = new cgRect();
			bbox.x = 0;
			bbox.y = 0;
			bbox.width = p2d.getX();
			bbox.height = p2d.getY();
			// The view is marked dirty and its box resized to the panel's mm size, so the curve
			// layer redraws at the new extent.
			mainView.setDirtyMark(true);
			mainView.setBoundingBox(bbox);
		} catch (NoninvertibleTransformException e) {
		}
	}

	/**
	 * 更新导航框。
	 */
	public void updateNavigateBar() {
		// Runs the same head and ratio steps as updateMainView, but reads the bar position from
		// the canvas instead of moving the canvas. A noninvertible transformation ends it
		// silently.
		try {
			/** 根据高度值，在窗口显示位置的鼠标点，获取导航窗口 */
			int hh = this.getHeight();
			setNavViewHeightPixel(hh);// 导航板像素
			int ww = this.getWidth();
			Point pt = new Point(ww, hh);
			Point2D p2d = trans.inverseTransform(pt, null);

			// 获取导航参数
			ScrollParam scp = getScrollParam(plotConvas, trans);
			// 设置导航窗口高度
			mainViewHeight = scp.getMainViewHeight();

			setHeadHeight(p2d.getY());
			if (getHeadHeight() < 30) {
				setHeadHeight(p2d.getY() * 0.1);// 导航窗口头占10%
			} else {
				setHeadHeight(16);
			}
			navViewHeight = p2d.getY() - getHeadHeight();
			// 主窗口高度与左侧导航板高度的比值
			setMyScale(getMainViewHeight() / getNavViewHeight());
			setMyFactor(getNavViewHeight() / getMainViewHeight());
			setNavBarHeight(scp.getNavBarHeight(getMyFactor()));
			// The canvas's scroll offset in mm, scaled by myFactor, lies within the track, so
			// headHeight is added to place the bar below the head. An offset of 300 mm with factor
			// 0.067 and head 16 gives about 36 mm.
			setNavBarPosition(scp.getNavBarPosition(getMyFactor()) + headHeight);
			
			// The depth scale is refreshed on each call because the canvas's drawn depth range can
			// have changed.
			updateScale();
			// 更新主视图
			cgRect bbox = new cgRect();
			bbox.x = 0;
			bbox.y = 0;
			bbox.width = p2d.getX();
			bbox.height = p2d.getY();
			mainView.setDirtyMark(true);
			mainView.setBoundingBox(bbox);
		} catch (NoninvertibleTransformException e) {
		}
	}

	/** 
	 * 事件相关处理。
	 */

	/**
	 * 鼠标双击事件。在头部区域双击时显示导航窗口属性对话框。
	 */
	public void mouseClicked(MouseEvent e) {
		// 鼠标双击(连续点击两次)，显示导航窗口属性
		if (e.getClickCount() >= 2) {
			// 高度值
			double yy = e.getY();
			// 增加一个参考点
			double hh = trans.transform(new Point2D.Double(0, headHeight), null).getY();
			// 点击位置在导航窗口头部区域内
			if (yy <= hh) {
				// 导航窗口参数设置显示
				NavPropertiesPane dialog = new NavPropertiesPane(JOptionPane.getFrameForComponent(plotConvas), this, true);
				// The dialog opens only for double clicks on or above the head's lower edge, with
				// that edge converted from mm to pixels.
				dialog.setLocationRelativeTo(plotConvas);// 最佳的显示位置
				dialog.setVisible(true);
				// Afterwards the size fields are applied again, so width or height values stored
				// on this panel take effect.
				setDimension();
			}
		}
	}

	/** 鼠标拖动监听开始 */
	boolean flag = false;
	/** 旧的高度值 */
	private double oldY = 0;

	/**
	 * A press at or below the head's lower edge in pixels is handled as a drag, so a single press
	 * jumps the main view there. Presses in the head do nothing here.
	 */
	public void mousePressed(MouseEvent e) {
		// 高度值
		int yy = e.getY();
		// 增加一个参考点
		double hh = trans.transform(new Point2D.Double(0, headHeight), null).getY();
		// 点击在头部以下时按拖动处理
		if (yy >= hh) {
			mouseDragged(e);
		}
	}

	/** 是否更新主窗口 */
	public boolean update = false;
	/** 鼠标拖动距离 */
	public double distance = 0;

	/**
	 * Every drag step moves the main view to the pointer's y and repaints the panel so the bar is
	 * redrawn.
	 */
	public void mouseDragged(MouseEvent e) {
		// 获取像素值
		int yy = e.getY();
		updateMainView(yy);
		repaint();
	}

	/** 鼠标拖动监听结束 */
	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * 鼠标进入事件，转换焦点。
	 */
	public void mouseEntered(MouseEvent e) {
		// Assumes the event source is a cgPlotView; focus moves to it when the pointer enters.
		cgPlotView view = (cgPlotView) e.getSource();
		view.requestFocusInWindow();
	}

	public void mouseExited(MouseEvent e) {
		// 鼠标离开事件，默认方式
	}

	/**
	 * 得到导航条的高度
	 * 
	 * @return 导航条高度.
	 */
	public double getNavBarHeight() {
		return navBarHeight;
	}

	/**
	 * 设置导航条的高度.
	 * 
	 * @param navBarHeight
	 *            导航条高度
	 */
	public void setNavBarHeight(double navBarHeight) {
		this.navBarHeight = navBarHeight;
	}

	/**
	 * 得到导航条的位置
	 * 
	 * @return 导航条位置
	 */
	public double getNavBarPosition() {
		return navBarPosition;
	}

	/**
	 * 设置导航条的位置
	 * 
	 * @param navBarPosition
	 *            导航条位置
	 */
	public void setNavBarPosition(double navBarPosition) {
		this.navBarPosition = navBarPosition;
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置。
	 * 
	 * @param x
	 * @return
	 */
	public Point2D mmToPixel(double x) {
		// The single value is used as both x and y, so callers read just the coordinate they need.
		return mmToPixel(new Point2D.Double(x, x));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Point2D mmToPixel(double x, double y) {
		return mmToPixel(new Point2D.Double(x, y));
	}

	/**
	 * 返回一个 Point2D 对象，它是在 Point2D 的坐标系中指定点的变换位置
	 * 
	 * @param pt
	 * @return
	 */
	public Point2D mmToPixel(Point2D.Double pt) {
		return trans.transform(pt, null);
	}

	/**
	 * 返回指定矩形坐标系中的一个变换的矩形。
	 * 
	 * @param rt
	 * @return
	 */
	public cgRect mmToPixel(cgRect rt) {
		return trans.transformRect(rt);
	}

	/**
	 * 返回一个 Point2D 对象，它是在该 Point2D 的坐标系中指定点反变换的位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Point2D pixelToMm(double x, double y) {
		return pixelToMm(new Point2D.Double(x, y));
	}

	/**
	 * 返回一个 Point2D 对象，它是在该 Point2D 的坐标系中指定点反变换的位置
	 * 
	 * @param x
	 * @return
	 */
	public Point2D pixelToMm(double x) {
		return pixelToMm(new Point2D.Double(x, x));
	}

	/**
	 * 返回一个 Point2D 对象，它是在该 Point2D 的坐标系中指定点反变换的位置
	 * 
	 * @param pt
	 * @return
	 */
	public Point2D pixelToMm(Point2D.Double pt) {
		try {
			// Returns null when the transformation cannot be inverted, so callers must check the
			// result before using it.
			return trans.inverseTransform(pt, null);
		} catch (NoninvertibleTransformException e) {
			return null;
		}
	}

	/**
	 * 得到导航窗口中的曲线
	 * 
	 * @return
	 */
	public CurveMetaInfo getNavigateCurveInfo() {
		return navigateCurveInfo;
	}

	/**
	 * 设置导航窗口中的曲线
	 * 
	 * @param curveDB
	 */
	public void setNavigateCurveInfo(CurveMetaInfo curveDB) {
		this.navigateCurveInfo = curveDB;
	}

	/**
	 * 获取下拉框中的数据
	 * 
	 * @param index
	 *            下标
	 * @return 数据
	 */
	public CurveMetaInfo[] getConCurveInfos(int index) {
		// -1 means no selection and gives null rather than an empty array.
		if (index == -1) {
			return null;
		}
		drawModel = plotConvas.getModel();
		// Asks the current model's manager for the curve meta infos of data source index, filtered
		// by the one-byte array passed.
		CurveMetaInfo[] curInfos = drawModel.getWell().getDataSourceManager()
				.getCurveMetaInfos(index, new byte[] { 1 });
		return curInfos;
	}

	/**
	 * 得到主窗口高度与左侧导航板高度的比值
	 * 
	 * @return 比例
	 */
	public double getMyScale() {
		return myScale;
	}

	/**
	 * 设置主窗口高度与左侧导航板高度的比值
	 * myScale
	 */
	public void setMyScale(double myScale) {
		this.myScale = myScale;
	}

	/**
	 * 获取myFactor
	 *
	 * @return myFactor
	 */
	public double getMyFactor() {
		return myFactor;
	}

	/**
	 * 设置myFactor
	 * 
	 * @param myFactor
	 */
	public void setMyFactor(double myFactor) {
		this.myFactor = myFactor;
	}

	private void updateScale() {
		// Reads the drawn depth range and derives depth per metre of track: the depth divided by
		// the track height in metres.
		drawModel = plotConvas.getModel();
		// 该道开始深度
		setStartDepth(drawModel.getWell().getDrawingSdep());
		// 该道结束深度
		setEndDepth(drawModel.getWell().getDrawingEdep());
		double depth = getEndDepth() - getStartDepth();// 深度
		// 深度是米或英尺
		double s = 1;
		// Only the exact string meter takes the metric branch; any other unit converts the track
		// height to feet first. For example, 1000 m over a 134 mm track gives about 7463.
		if (drawModel.getDispDepthUnit().equals("meter")) {
			// 比例系数为 深度与该道高度的比值
			s = depth / (getNavViewHeight() / 1000.0);
		} else {
			s = depth / (Utilities.meterToFoot(getNavViewHeight() / 1000.0));
		}
		// The unit is passed on together with the start depth, the end depth and the computed
		// ratio.
		getScaleConvertion().setDispDepthUnit(drawModel.getDispDepthUnit());
		// 设置该道参数，开始深度、结束深度、比例系数
		getScaleConvertion().initScaleParam(getStartDepth(), getEndDepth(), s);
	}

	public ScaleConvertion getScaleConvertion() {
		return convert;
	}

	public void setScaleConvertion(ScaleConvertion convert) {
		this.convert = convert;
	}

	/**
	 * 得到开始深度
	 * 
	 * @return
	 */
	public double getStartDepth() {
		return startDepth;
	}

	/**
	 * 设置开始深度
	 * 
	 * @param startDepth
	 */
	public void setStartDepth(double startDepth) {
		this.startDepth = startDepth;
	}

	/**
	 * 得到导航曲线线条属性
	 * 
	 * @return 线条属性
	 */
	public CifGraphicAttribute getLineAttribute() {
		return lineAttribute;
	}

	/**
	 * 设置导航曲线线条属性
	 * 
	 * @param lineAttribute
	 */
	public void setLineAttribute(CifGraphicAttribute lineAttribute) {
		this.lineAttribute = lineAttribute;
	}

	/**
	 * 获取结束深度
	 * 
	 * @return 结束深度
	 */
	public double getEndDepth() {
		return endDepth;
	}

	/**
	 * 设置结束深度
	 * 
	 * @param endDepth
	 */
	public void setEndDepth(double endDepth) {
		this.endDepth = endDepth;
	}

	/**
	 * 获取窗口像素
	 * 
	 * @return
	 */
	public int getNavViewHeightPixel() {
		return navViewHeightPixel;
	}

	/**
	 * 设置窗口像素
	 * 
	 * @param navViewHeightPixel
	 */
	public void setNavViewHeightPixel(int navViewHeightPixel) {
		this.navViewHeightPixel = navViewHeightPixel;
	}

	/**
	 * 获取窗口polylineColor
	 * 
	 * @return polylineColor
	 */
	public Color getPolylineColor() {
		return polylineColor;
	}

	/**
	 * 设置polylineColor
	 * 
	 * @param polylineColor
	 */
	public void setPolylineColor(Color polylineColor) {
		this.polylineColor = polylineColor;
	}

	/**
	 * 获取背景颜色
	 * 
	 * @return 背景颜色
	 */
	public Color getBackColor() {
		return backColor;
	}

	/**
	 * 设置背景颜色
	 * 
	 * @param backColor
	 */
	public void setBackColor(Color backColor) {
		this.backColor = backColor;
	}

	public Color getBlockColor() {
		return blockColor;
	}

	public void setBlockColor(Color blockColor) {
		this.blockColor = blockColor;
	}

	/**
	 * 获取导航窗口头部高度
	 * 
	 * @return 头部高度
	 */
	public double getHeadHeight() {
		return headHeight;
	}

	/**
	 * 设置导航窗口头部高度
	 * 
	 * @param headHeight
	 */
	public void setHeadHeight(double headHeight) {
		this.headHeight = headHeight;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Nothing changes while the curve has no navRect. Otherwise the pointer is converted to
		// mm, and a hand cursor shows over the rectangle.
		if (navigateCurve.navRect != null) {
			// 当前点
			Point2D fx = null;
			try {
				// If the inversion fails, fx stays null and the default cursor is set.
				fx = trans.inverseTransform(e.getPoint(), null);
			} catch (NoninvertibleTransformException e1) {
			}
			if (fx != null && navigateCurve.navRect.contains(fx)) {
				setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			} else {
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Each wheel step moves from the bar's current pixel top by the scroll amount plus the head's
	 * pixel height. With bar 40, amount 3 and head 10, the target is 53 going down or 27 going up.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		// 导航框当前位置
		Point2D n = trans.transform(new Point2D.Double(0, getNavBarPosition()), null);
		// 增加一个参考点
		double h = trans.transform(new Point2D.Double(0, headHeight), null).getY();
		if (e.getWheelRotation() > 0) {
			// 向下滚动
			int cur = (int) (n.getY() + e.getScrollAmount() + h);
			updateMainView(cur);
		} else {
			// 逆向
			int cur = (int) (n.getY() - e.getScrollAmount() - h);
			// Upward targets stop at zero; downward targets are left to the clamp in
			// updateMainView.
			if (cur < 0) {
				cur = 0;
			}
			updateMainView(cur);
		}
	}

	public double getNavViewHeight() {
		return navViewHeight;
	}

	public double getMainViewHeight() {
		return mainViewHeight;
	}

	/**
	 * 监听主窗口的滚动条变化，导航窗口自动适应主窗口改变
	 * 
	 */
	class NavigateAdjustmentListener implements AdjustmentListener {

		@Override
		public void adjustmentValueChanged(AdjustmentEvent e) {
			// Each scroll bar change re-places the bar from the canvas's new position.
			updateNavigateBar();
		}

	}

	/**
	 * 监听主窗口的视图变化，导航窗口自动适应主窗口改变
	 * 
	 */
	class NavigateViewChangeEventListener implements cgViewChangeEventListener {

		public void viewChanged(cgViewChangeEvent ce) {
			// Any view change on the canvas re-places the bar through the same recomputation.
			updateNavigateBar();
		}

	}

	/**
	 * 监听鼠标的滚轮事件，导航窗口自动适应主窗口改变
	 * 
	 */
	class NavigateMouseWheelListener implements MouseWheelListener {

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			// Wheel turns over the canvas view also move the bar, through the same recomputation.
			updateNavigateBar();
		}

	}

	/**
	 * 获取导航窗口的宽度
	 * 
	 * @return
	 */
	public double getNavigateWidth() {
		return navigateWidth;
	}

	/**
	 * 设置导航窗口的宽度
	 * 
	 * @param navigateWidth
	 */
	public void setNavigateWidth(double navigateWidth) {
		this.navigateWidth = navigateWidth;
	}

	/**
	 * 获取导航窗口的高度
	 * 
	 * @return
	 */
	public double getNavigateHeight() {
		return navigateHeight;
	}

	public void setNavigateHeight(double navigateHeight) {
		this.navigateHeight = navigateHeight;
	}

	/**
	 * 调整导航窗口大小
	 */
	public void setDimension() {
		Dimension ds = new Dimension();// 导航窗口的大小
		ds.setSize(navigateWidth, navigateHeight);
		setMinimumSize(ds);
		setMaximumSize(ds);
		setPreferredSize(ds);
		setSize(ds);
	}

}
