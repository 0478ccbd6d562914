/*
 * Builds a well-log plotting canvas from up to three views that share one LogPlotModel: a header
 * view, the main view and a footer view, nested in two split panes. Construction runs init, which
 * creates the model and ruler, the actions and toolbars, and the split state read from
 * DrawConfiguration. After that, setTopVisible and setBottomVisible rebuild the split-pane
 * nesting, and updateView recomputes each view's bounding box, transformation and size. The
 * toolbar combo boxes and wheel zoom change the well's depth scale, display unit and rotation
 * while keeping a chosen depth in place. When the model's rotation is 270 degrees, layout,
 * visibility and positioning go through parallel *270 methods that use horizontal splits and swap
 * the x and y axes; the fastPlot methods add data sources and build tracks and curves from curve
 * metadata.
 */
package com.galmetec.logplot.canvas;

import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;
import cif.logfame.table.PlotTable;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BasePlot;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.BaseViewFilter;
import com.galmetec.logFrame.BaselineChangedEvent;
import com.galmetec.logFrame.BigButton;
import com.galmetec.logFrame.IBaselineChanged;
import com.galmetec.logFrame.ITextShape;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.action.PasteDataAction;
import com.galmetec.logFrame.event.RangeChangeEvent;
import com.galmetec.logFrame.formatpainter.DropDownToggleButton;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.action.AddCurveAction;
import com.galmetec.logplot.action.AddTrackAction;
import com.galmetec.logplot.action.CurveTypeAction;
import com.galmetec.logplot.action.CurvesGroupAndVisibleAction;
import com.galmetec.logplot.action.ExitAction;
import com.galmetec.logplot.action.ExportAsDepthAction;
import com.galmetec.logplot.action.ExportAsdepthSetAction;
import com.galmetec.logplot.action.MagnifyCurveAction;
import com.galmetec.logplot.action.MouseSelectCurveAction;
import com.galmetec.logplot.action.MoveAction;
import com.galmetec.logplot.action.OpenSectionAction;
import com.galmetec.logplot.action.ShowBottomViewAction;
import com.galmetec.logplot.action.ShowNavigateAction;
import com.galmetec.logplot.components.ExportButton;
import com.galmetec.logplot.components.ExportMenu;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.model.ModelPropertiesPanel;
import com.galmetec.logplot.print.LogPlotLayoutPropertiesPanel;
import com.galmetec.logplot.print.LogPlotPrintApplication;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GetValueObject;
import com.galmetec.logplot.shape.navigate.NavigatePanel;
import com.galmetec.logplot.shape.ruler.DrawRuler;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.logplot.util.FastPlotConfiguration;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgGenericPlotLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.ToolbarWithOverflow;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * @function 测井画布
 */
public class LogPlotCanvas extends BaseLogPlotCanvas {

    // /////////////////////////////////////////////////////////////////////
    // Member
    // /////////////////////////////////////////////////////////////////////

    /**
     * 属性对象标识常量
     */
    protected static String BOTTOM_VIEW = "bottomView";

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 1L;

    // ////////////////////////////////////
    // Window
    // ////////////////////////////////////
    /**
     * 是否显示下视图
     */
    protected boolean bottomVisible = false;

    /**
     * 底部滚动面板
     */
    protected BasePlot bottomScrollPane = new BasePlot();

    /**
     * 底部面板
     */
    protected JPanel bottomPanel = new JPanel();

    /**
     * 下视图
     */
    protected BaseView bottomView = new BaseView(BOTTOM_VIEW);

    /**
     * 下分屏面板
     */
    protected JSplitPane bottomSplitPane;

    /**
     * 上分屏面板
     */
    protected JSplitPane topSplitPane;

    /**
     * 拆分窗口高度
     */
    protected static int SPLITHEIGHT = 100;

    /**
     * 拆分窗口宽度
     */
    protected static int SPLITWIDTH = 2;

    /**
     * 上拆分窗口位置
     */
    protected int splitTopPos;

    /**
     * 下拆分窗口位置
     */
    protected int splitBottomPos;

    /**
     * 是否为下第一次分割
     */
    protected boolean firstSplitBottom = true;

    /**
     * 是否为上第一次分割
     */
    protected boolean firstSplitTop = true;

    // ////////////////////////////////////
    // Action
    // ////////////////////////////////////
    /**
     * 打开 section 动作
     */
    public OpenSectionAction openSectionAction;

    /**
     * 组合曲线动作
     */
    public BaseAction curveGroupAction;

    /**
     * 导航动作
     */
    public BaseToggleAction navigateAction;

    /**
     * 显示/关闭下视图动作
     */
    public BaseToggleAction showBottomAction;

    /**
     * 是否绘制选择矩形对象
     */
    public BaseToggleAction isDrawSelectRectAction;

    /**
     * 移动动作
     */
    public MoveAction moveAction;

    /**
     * 退出应用程序
     */
    public ExitAction exitAction;

    /**
     * 放缩曲线
     */
    public MagnifyCurveAction magnifyCurveAction;

    /**
     * 深度比例尺
     */
    public JComboBox<String> depthCmb;

    /**
     * 深度单位下拉框
     */
    public JComboBox<String> depthUnitCmb;

    /**
     * 旋转JComboBox
     */
    private JComboBox<String> rotationCmb;

    /**
     * 测井菜单中实时加载数据
     */
    public BaseCheckBoxMenuItem reloadDataActionMenuItem;

    /**
     * 航行工具栏按钮
     */
    protected BaseToggleButton navigateBtn = null;

    /**
     * 是否显示刻度工作区按钮
     */
    protected BaseToggleButton tickesBtn = null;

    /**
     * 十字光标
     */
    public static Image crossCursor = ImageUtilities
            .loadImage("com/galmetec/logFrame/icons/crossCursor32.png");

    // ////////////////////////////////////
    // log plot
    // ////////////////////////////////////
    /**
     * 是否显示航行面板
     */
    protected boolean isNavigateBarVisible = false;
    // ////////////////////////////////////
    // Utils
    // ////////////////////////////////////
    /**
     * 航行面板
     */
    private NavigatePanel navigatePanel = null;
    // ////////////////////////////////////
    // Utils
    // ////////////////////////////////////
    /**
     * 绘制刻度对象
     */
    protected DrawRuler plotRuler = null;

    /**
     * 顶部工具栏是否可见
     */
    protected boolean isTopToolbarVislble = true;

    /**
     * 底部工具栏是否可见
     */
    protected boolean isBottomToolbarVisible = true;
    // ////////////////////////////////////
    // local
    // ////////////////////////////////////
    /**
     * 道右键菜单
     */
    protected JPopupMenu trackMenu = null;

    /**
     * 上绘制参数卡按钮
     */
    protected BaseToggleButton split1Btn = null;

    /**
     * 下绘制参数卡按钮
     */
    protected BaseToggleButton split2Btn = null;

    /**
     * 公制
     */
    protected static final String metric = NbBundle.getMessage(LogPlotCanvas.class,
            "LogPlotCanvas.staticVar.metric");

    /**
     * 英制
     */
    protected static final String feet = NbBundle.getMessage(LogPlotCanvas.class,
            "LogPlotCanvas.staticVar.feet");

    /**
     * 时间
     */
    protected static final String time = NbBundle.getMessage(LogPlotCanvas.class,
            "LogPlotCanvas.staticVar.time");

    /**
     * Progress-bar listeners registered by callers. Adding and removing synchronize on the canvas,
     * the getter returns this same list rather than a copy, and close() empties it.
     */
    private ArrayList<ProcessBarFromDrawListener> processBarListenerList = new ArrayList<>();

    /**
     * Built only when the top toolbar is created; the data-analysis button asks it to prepare its
     * items each time before the popup is shown.
     */
    private CrossPlotMenu crossPlotMenu;

    // ////////////////////////////////////
    // Constructors
    // ////////////////////////////////////

    protected LogPlotCanvas(PlotDataSourceFactory plotDataSourceFactory) {
        // Only passes the factory to the base class and does not call init, so the model, ruler,
        // actions, toolbars and layout that init builds do not exist after this constructor alone.
        super(plotDataSourceFactory);
    }

    public LogPlotCanvas(PlotDataSourceFactory plotDataSourceFactory, boolean canModify) {
        // Shorthand for an editable or read-only canvas with both toolbars shown and the header
        // view visible.
        this(plotDataSourceFactory, canModify, true, true);
    }

    public LogPlotCanvas(
            PlotDataSourceFactory plotDataSourceFactory,
            boolean canModify,
            boolean showTopToolbar,
            boolean showBottomToolbar) {
        // Forwards with the header view visible.
        this(plotDataSourceFactory, canModify, showTopToolbar, showBottomToolbar, true);
    }

    public LogPlotCanvas(
            PlotDataSourceFactory plotDataSourceFactory,
            boolean canModify,
            boolean showTopToolbar,
            boolean showBottomToolbar,
            boolean topViewVisible) {

        super(plotDataSourceFactory);

        // The split panes must exist before init, because buildUI and the visibility setters place
        // panels in them. Vertical orientation matches rotation 0; rotate() replaces both panes
        // when the orientation changes.
        topSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        topSplitPane.setName("topSplitPane");
        bottomSplitPane.setName("bottomSplitPane");

        // Both flags must be set before init, because buildToolBar and buildUI only create and add
        // the toolbars whose flag is true.
        isTopToolbarVislble = showTopToolbar;
        isBottomToolbarVisible = showBottomToolbar;

        init(canModify);

        // Overrides whatever header visibility initContext took from DrawConfiguration. A false
        // value still goes through setTopVisible, which removes and re-adds the panels.
        setTopVisible(topViewVisible);

        // init already ended with updateView. The view sizes are recomputed once more here only
        // when the header is shown, because showing it changes the main view's box and
        // translation.
        if (topViewVisible) {
            updateView();
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // Process bar Listener
    // /////////////////////////////////////////////////////////////////////

    /**
     * 增加 进度条刷新对象
     *
     * @param listener 监听对象
     */
    public synchronized void addProcessBarFromDrawListener(ProcessBarFromDrawListener listener) {
        // Synchronized together with removal, so registrations from other threads do not
        // interleave on the plain ArrayList.
        processBarListenerList.add(listener);
    }

    /**
     * 移除 进度条刷新对象
     *
     * @param listener 监听对象
     */
    public synchronized void removeProcessBarFromDrawListener(ProcessBarFromDrawListener listener) {
        processBarListenerList.remove(listener);
    }

    /**
     * Returns the live list, so changes made by the caller act directly on the registered
     * listeners.
     */
    public ArrayList<ProcessBarFromDrawListener> getProcessBarListenerList() {
        return processBarListenerList;
    }

    /**
     * @param baselineChangedEvent 基线改变 监听对象
     */
    public void fireBaselineCreatedOrModified(BaselineChangedEvent baselineChangedEvent) {

        // 获得对应曲线列表
        Track track = getWell().getTrack(baselineChangedEvent.getTrackIndex());
        // The track is found by the index carried in the event. When the well has no track for
        // that index, the event is dropped.
        if (track != null) {
            ArrayList<BaseCurve> curves = track.getCurves().getShapes();

            // Forwards the event only to curves that implement IBaselineChanged and whose head
            // name equals the event's curve name. Other curves in the same track are left alone,
            // and a track with no matching curve receives nothing.
            for (BaseCurve<?> baseCurve : curves) {

                if (baseCurve instanceof IBaselineChanged) {

                    IBaselineChanged iBaselineChanged = (IBaselineChanged) baseCurve;

                    if (baselineChangedEvent.getCurveName().equals(
                            baseCurve.getCurveHead().getName())) {

                        // 刷新
                        iBaselineChanged.fireBaselineCreatedOrModified(baselineChangedEvent);
                    }

                }
            }

        }

    }

    // ////////////////////////////////////
    // overrider
    // ////////////////////////////////////

    /**
     * initialize the log view
     */
    protected void init(boolean canModify) {

        // 设置数据对象
        model = new LogPlotModel(this);

        // 初始化基本信息
        plotRuler = new DrawRuler(this, (LogPlotModel) model);
        // Order matters: the model and ruler come first because makeAction reads the well's depth
        // scale and buildUI asks the ruler for its tick views. Actions precede buildToolBar
        // because the buttons wrap them, and buildUI precedes initContext because the visibility
        // setters move panels that buildUI has populated.
        makeAction();
        buildToolBar();
        buildUI();
        initContext();
        // buildUI has already run at this point, so the divider listeners it adds depend on the
        // model's allow-modify state as it was before this call.
        allowModify(canModify);
        // Passes true whatever canModify is, so key, mouse, motion and wheel listeners are always
        // attached to all three views at start-up.
        addMouseKeyListener(true);
        addShapeStateChangedListener((LogPlotModel) this.model);
        addDragAndDropListener((LogPlotModel) this.model);

        topSplitPane.setBorder(null);
        bottomSplitPane.setBorder(null);

        // The navigation panel follows the saved configuration. The toggle is then set from the
        // resulting flag, so the menu item and the toolbar button start in the right state.
        showNavigateBar(DrawConfiguration.isShowNavigate());
        navigateAction.setToggle(isNavigateBarVisible);
        updateView();
    }

    /**
     * 初始化 上下文
     */
    private void initContext() {

        // Clearing both first-split flags stops the resize listeners from replacing the configured
        // positions with their defaults (pane height minus SPLITHEIGHT, and SPLITHEIGHT).
        firstSplitBottom = false;
        firstSplitTop = false;
        // Configuration position 1 feeds the lower divider and position 2 feeds the upper one.
        splitBottomPos = DrawConfiguration.getSplitWindowPos1();
        splitTopPos = DrawConfiguration.getSplitWindowPos2();

        // A split-window count of 1 shows only the main view, 2 adds the header and 3 adds the
        // footer as well. Any other count leaves both flags as they were.
        if (DrawConfiguration.getSplitWindowNumber() == 1) {
            topVisible = false;
            bottomVisible = false;
        } else if (DrawConfiguration.getSplitWindowNumber() == 2) {
            topVisible = true;
            bottomVisible = false;

        } else if (DrawConfiguration.getSplitWindowNumber() == 3) {
            topVisible = true;
            bottomVisible = true;
        }

        // The setters run only for views that should be shown. buildUI ended by adding mainPanel
        // directly to the canvas, which takes it out of its split pane, so the hidden layout needs
        // no extra work.
        if (topVisible) {
            setTopVisible(topVisible);
        }

        if (bottomVisible) {
            setBottomVisible(bottomVisible);
        }
    }

    /**
     * 增加 组合 shape 监听函数
     *
     * @param e 事件对象
     */
    @Override
    protected void communicationEventPerformed(EventObject e) {
        // Base handling runs first, then the model sees the same event, so both layers react to
        // one communication event.
        super.communicationEventPerformed(e);
        getModel().communicationEventPerformed(e);
    }

    /**
     * 创建动作
     */
    protected void makeAction() {

        // 打开section
        openSectionAction = new OpenSectionAction(this);

        // 组合曲线
        curveGroupAction = new CurvesGroupAndVisibleAction(this);

        // 鼠标属性读取对象
        mouseSelectCurveAction = new MouseSelectCurveAction(this);

        // 导出动作
        exportImgAction = new ExportAsDepthAction(this);
        // The batch export action comes from a factory method, while the single export action is
        // built directly.
        exportBatchImgAction = ExportAsdepthSetAction.of(this);

        // 全局所有曲线类型
        ArrayList<String> curveTypeNames = new ArrayList<>();
        ArrayList<ImageIcon> imageIcons = new ArrayList<>();

        // AppConstants.CURVE_TYPE and CURVE_TYPE_NAME are read as parallel arrays by index. The
        // icon path is built from the type value, and a failed load adds a null icon, so
        // curveTypes, curveTypeNames and imageIcons stay aligned.
        for (int ii = 0; ii < AppConstants.CURVE_TYPE.length; ii++) {
            curveTypes.add(AppConstants.CURVE_TYPE[ii]);
            curveTypeNames.add(AppConstants.CURVE_TYPE_NAME[ii]);
            ImageIcon image = null;

            try {
                image = ImageUtilities.loadImageIcon(
                        "com/galmetec/logFrame/icons/curveType16_"
                                + AppConstants.CURVE_TYPE[ii] + ".png", true);
            } catch (Exception e) {
                Exceptions.printStackTrace(e);
            }
            imageIcons.add(image);
        }

        // Registered add-curve actions contribute extra types only above 20 and only once each.
        // For example, a plug-in type 25 adds one entry with its group name and icon, while type 5
        // or a second type-25 action is skipped.
        for (AddCurveAction addCurve : addCurveActions) {

            int curveType = addCurve.getObjectInfo().getCurveType();

            if (curveType > 20 && !curveTypes.contains(curveType)) {
                curveTypes.add(curveType);
                curveTypeNames.add(addCurve.getObjectInfo().getGroupName());
                imageIcons.add(addCurve.getObjectInfo().getGroupIcon());
            }

        }

        // Builds one CurveTypeAction per collected type from the name and icon at the same index;
        // the type value itself is not passed to the action.
        curveTypeAction = new CurveTypeAction[curveTypes.size()];

        for (int i = 0; i < curveTypes.size(); i++) {
            curveTypeAction[i] = new CurveTypeAction(this,
                    curveTypeNames.get(i),
                    imageIcons.get(i));
        }

        // 显示/关闭导航
        navigateAction = new ShowNavigateAction(this);

        // 显示/关闭下视图
        showBottomAction = new ShowBottomViewAction(this);
        // 移动动作
        moveAction = new MoveAction(this, false, true);
        // 退出应用程序
        exitAction = new ExitAction(this);
        magnifyCurveAction = new MagnifyCurveAction(this);

        // Editable depth-scale box with preset ratios. The text a user types is parsed by the
        // listener below.
        depthCmb = new JComboBox<>();
        String[] items = {"1:10", "1:20", "1:50", "1:100", "1:200", "1:500"};
        depthCmb.setModel(new DefaultComboBoxModel<>(items));
        depthCmb.setEditable(true);
        // The initial item is built from the well's current scale with cutTail(..., 1), for
        // example "1:200" when the scale is 200.
        depthCmb.setSelectedItem("1:" + Utilities.cutTail(getWell().getDepthScale(), 1));
        // Preferred, minimum and maximum sizes are all 90x20, so the toolbar can neither stretch
        // nor shrink the box.
        depthCmb.setPreferredSize(new Dimension(90, 20));
        depthCmb.setMinimumSize(new Dimension(90, 20));
        depthCmb.setMaximumSize(new Dimension(90, 20));
        depthCmb.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {

                JComboBox cmb = (JComboBox) e.getSource();
                String str = (String) cmb.getSelectedItem();
                // Accepts only "1:n" or a bare "n" made of digits; any other text is ignored. For
                // example "1:250" splits to ["1","250"] and gives 250, while "300" gives 300.
                if (str.matches("^1:\\d+|\\d+")) {
                    String[] ss = str.split(":");

                    // 输入 "1:n" 或 "n"，n 为深度比例
                    int depthScale = 0;
                    if (ss.length == 1) {
                        depthScale = (int) Utilities.format(str, Utilities.FIGURE_SCALE);
                    } else {
                        depthScale = (int) Utilities.format(ss[1], Utilities.FIGURE_SCALE);
                    }

                    // Scales below 1, such as "0" or "1:0", are raised to 1, so the well never
                    // gets a zero scale.
                    depthScale = depthScale <= 1 ? 1 : depthScale;

                    //记录视图位置
                    Point loc = mainView.getViewPosition();
                    lgPoint DP2MP = mainView.DP2MP(loc);

                    int x = loc.x;
                    int y = loc.y;

                    double depth = getWell().Y2D1(DP2MP.y, getWell().getDepthScale(),
                            false);
                    getWell().setDepthScale(depthScale);

                    // 偏移量
                    int rotationQuadrants = model.getRotationQuadrants();
                    // When rotated, depth runs along x, so only x is moved; otherwise only y is
                    // moved, and the other coordinate is kept.
                    if (rotationQuadrants != 0) {
                        x = (int) Utilities.MP2DP(mainView.getTransformation(),
                                0, getWell().D2Y(depth, false)).getX();
                    } else {
                        y = (int) Utilities.MP2DP(mainView.getTransformation(),
                                0, getWell().D2Y(depth, false)).getY();
                    }
                    loc.setLocation(x, y);
                    mainView.setViewPosition(loc);

                    // 强制刷新
                    if (isLoadFinished) {
                        update(false, true);
                    }

                }
            }
        });

        depthUnitCmb = new JComboBox<>();
        String[] unitItems = {metric, feet, time};
        depthUnitCmb.setModel(new DefaultComboBoxModel<>(unitItems));
        depthUnitCmb.setPreferredSize(new Dimension(90, 20));
        depthUnitCmb.setMinimumSize(new Dimension(90, 20));
        depthUnitCmb.setMaximumSize(new Dimension(90, 20));
        // The unit box is synced before its listener is registered, so the initial selection does
        // not trigger a depth reload. The same applies to depthCmb's initial item, set above.
        reviewDepthUnitComboBox();

        depthUnitCmb.addActionListener(new ActionListener() {

            // Starts empty, so the first real selection always counts as a change. Later events
            // that repeat the last handled label are ignored.
            String oldSelectItem = "";

            @Override
            public void actionPerformed(ActionEvent e) {

                if (!depthUnitCmb.getSelectedItem().toString().trim()
                        .equals(oldSelectItem)) {

                    // After loading, metres and feet reset the well's start and end depths for
                    // that unit (which rereads data) before the display unit is set, while time
                    // only changes the display unit. The ruler and unit labels are then refreshed,
                    // the depth map is rebuilt and the whole plot is updated.
                    if (isLoadFinished) {

                        // model
                        if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(metric)) {

                            // 设置 开始深度 和 结束深度，重新导入数据
                            getModel().getWell().setStartAndEndDep("meter");//根据用户设置的单位来设置开始和结束开始，以及读取数据
                            getModel().setDispDepthUnit("meter");//设置显示在控件的单位

                        } else if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(feet)) {

                            // 设置 开始深度 和 结束深度，重新导入数据
                            getModel().getWell().setStartAndEndDep("feet");
                            getModel().setDispDepthUnit("feet");

                        } else if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(time)) {

                            getModel().setDispDepthUnit("s");
                        }

                        plotRuler.updateRuler();

                        getModel().changeUnitLabel();

                        // 重新定位深度
                        LogCategory category = getWell().getDataSourceManager().getCategory(getWell().getDataPathIndex());
                        // The depth map is rebuilt from the category of the current data path.
                        // When the data source manager returns no category, that step is skipped,
                        // and the full update still runs.
                        if (category != null) {
                            getWell().createDepthMapImpl(category.getCategoryName(), getWell().getDepthReferenceName());
                        }

                        update(true, true);
                    } else {

                        // model
                        if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(metric)) {

                            getModel().setDispDepthUnit("meter");

                        } else if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(feet)) {


                            // 设置 开始深度 和 结束深度，重新导入数据
                            getModel().getWell().setStartAndEndDep("feet");
                            getModel().setDispDepthUnit("feet");

                        } else if (depthUnitCmb.getSelectedItem().toString().trim()
                                .equalsIgnoreCase(time)) {

                            getModel().setDispDepthUnit("s");
                        }

                        plotRuler.updateRuler();

                        getModel().changeUnitLabel();
                    }

                    // Recorded after handling, so the next event with the same label does nothing.
                    oldSelectItem = depthUnitCmb.getSelectedItem().toString()
                            .trim();

                }
            }

        });

        // Only 0 and 270 degrees are offered; rotate() maps them to rotation quadrants 0 and 3.
        rotationCmb = new JComboBox<>();
        String[] rotationItems = {"0", "270"};
        rotationCmb.setModel(new DefaultComboBoxModel<>(rotationItems));
        rotationCmb.setPreferredSize(new Dimension(90, 20));
        rotationCmb.setMinimumSize(new Dimension(90, 20));
        rotationCmb.setMaximumSize(new Dimension(90, 20));
        rotationCmb.setSelectedItem("0");

        rotationCmb.addActionListener(new ActionListener() {

            String oldSelectItem = "";

            @Override
            public void actionPerformed(ActionEvent e) {

                if (!rotationCmb.getSelectedItem().toString().trim()
                        .equals(oldSelectItem)) {

                    // The selected text is parsed as an integer angle and applied only after
                    // loading. Before that the choice is only recorded, so selecting the same item
                    // again later is filtered out as unchanged.
                    if (isLoadFinished) {
                        int rotationAngle = Integer.parseInt(rotationCmb.getSelectedItem().
                                toString().trim());
                        rotate(rotationAngle);

                    }

                    oldSelectItem = rotationCmb.getSelectedItem().toString().trim();
                }
            }
        });
    }

    /**
     * 创建工具条
     */
    protected void buildToolBar() {

        // The top toolbar holds, in order: parameter-card and data-source actions, print and
        // export, clipboard, refresh and undo actions, then move, split and ruler toggles,
        // navigation, format painter, analysis tools, and the message and mini-toolbar buttons.
        if (isTopToolbarVislble) {

            topToolBar = new ToolbarWithOverflow();

            topToolBar.add(openParameterCardAction);
            topToolBar.add(saveParameterCardAction);
            topToolBar.add(openDataSourceAction);
            topToolBar.addSeparator();
            topToolBar.add(printAction);

            // 导出图片
            topToolBar.add(new ExportButton(this));

            // 操作
            topToolBar.addSeparator();
            topToolBar.add(cutAction);
            topToolBar.add(copyAction);
            topToolBar.add(pasteAction);
            topToolBar.add(refreshAction);
            topToolBar.add(undoAction);
            topToolBar.add(redoAction);

            // 操作
            topToolBar.addSeparator();
            topToolBar.add(new BaseToggleButton(moveAction));

            // 绘制参数卡
            split1Btn = new BaseToggleButton(showTopAction);
            topToolBar.add(split1Btn);
            // Each split toggle button wraps the same action that setTopVisible and
            // setBottomVisible toggle. The initial selection mirrors the visibility flags as they
            // stand when the toolbar is built.
            split2Btn = new BaseToggleButton(showBottomAction);
            topToolBar.add(split2Btn);
            split1Btn.setSelected(isTopVisible());
            split2Btn.setSelected(isBottomVisible());

            // 刻度工作区
            tickesBtn = new BaseToggleButton(rulerAction);
            topToolBar.add(tickesBtn);

            // 航行地图
            navigateBtn = new BaseToggleButton(navigateAction);
            topToolBar.add(navigateBtn);

            // 格式刷
            topToolBar.addSeparator();
            DropDownToggleButton formatPainterButton = formatPainterAction
                    .createDropDownToggleButton();
            topToolBar.add(formatPainterButton);

            // 分析
            topToolBar.addSeparator();

            // magnify tools
            topToolBar.add(magnifyCurveAction);

            // Plot Data Analysis button
            final JPopupMenu crossPlotPopupMenu = new JPopupMenu();
            crossPlotPopupMenu.add(openHistogramAction);
            crossPlotPopupMenu.add(openMultiHistogramAction);
            crossPlotMenu = new CrossPlotMenu(this);

            crossPlotPopupMenu.add(crossPlotMenu);
            crossPlotPopupMenu.add(openMultiCrossPlotAction);

            final JButton crossPlotButton = new JButton();
            crossPlotButton.setFocusable(false);
            crossPlotButton.setIcon(ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/dataAnalysis24.png", true));
            crossPlotButton.setToolTipText(NbBundle.getMessage(LogPlotCanvas.class,
                    "LogPlotCanvas.dataAnalysis"));
            // Before the analysis popup opens, each histogram and cross-plot action recomputes
            // whether it is enabled and the cross-plot menu prepares its items. The popup is then
            // placed directly under the button, at y equal to the button height.
            crossPlotButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    openHistogramAction.updateEnable();
                    openMultiHistogramAction.updateEnable();
                    openMultiCrossPlotAction.updateEnable();
                    crossPlotMenu.popupDataAnalysisAction();
                    crossPlotPopupMenu.show(crossPlotButton, 0,
                            crossPlotButton.getHeight());
                }
            });
            topToolBar.add(crossPlotButton);

            JPanel filledPanel = new JPanel();
            FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);

            flowLayout.setVgap(-1);
            flowLayout.setHgap(3);

            filledPanel.setLayout(flowLayout);
            topToolBar.add(filledPanel);

            // 接收消息
            final BigButton receiveMessagebutton = new BigButton(receiveMessageAction);
            receiveMessagebutton.setName(receiveMessageAction.getName());
            receiveMessagebutton.setToolTipText(receiveMessageAction.getTipName());
            // After each mouse release, the button copies the action's current large icon, name
            // and tip again, so it shows whatever state the action switched to.
            receiveMessagebutton.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseReleased(MouseEvent e) {
                    receiveMessagebutton
                            .setIcon(receiveMessageAction.getLargeIcon());
                    receiveMessagebutton.setName(receiveMessageAction.getName());
                    receiveMessagebutton.setToolTipText(receiveMessageAction
                            .getTipName());
                }
            });
            receiveMessagebutton.setContentAreaFilled(false);

            // Takes its icon, name and tip from the mini-toolbar action once, when the button is
            // built.
            BaseToggleButton miniToolBarButton = new BaseToggleButton(enableMiniToolBarAction);
            miniToolBarButton.setIcon(enableMiniToolBarAction.getLargeIcon());
            miniToolBarButton.setName(enableMiniToolBarAction.getName());
            miniToolBarButton.setToolTipText(enableMiniToolBarAction.getTipName());

            topToolBar.add(receiveMessagebutton);
            topToolBar.add(miniToolBarButton);

            topToolBar.setFloatable(false);
        }

        // The bottom toolbar holds depth settings, horizontal scaling, depth scale, depth unit and
        // the horizontal-rotation checkbox, separated in that order.
        if (isBottomToolbarVisible) {

            // 下方工具条
            bottomBar = new ToolbarWithOverflow();
            addDepthSettingComponent(bottomBar);
            bottomBar.addSeparator();
            addHorizontalScalingComponent(bottomBar);
            bottomBar.addSeparator();
            addDepthScaleComponent(bottomBar);
            bottomBar.addSeparator();
            addDepthUnitComponent(bottomBar);
            bottomBar.addSeparator();
            addHorizontalRotatingComponent(bottomBar);
            bottomBar.setFloatable(false);
        }
    }

    /**
     * 添加 深度比例尺 组件
     *
     * @param toolBar
     */
    public void addDepthScaleComponent(JToolBar toolBar) {
        // A null toolbar is ignored. depthCmb is a single shared instance, and a Swing component
        // has one parent, so adding it to a second toolbar moves it there.
        if (toolBar == null) {
            return;
        }
        JLabel depthScale = new JLabel("  "
                + NbBundle.getMessage(LogPlotCanvas.class,
                "LogPlotCanvas.actionPerformed.depthScaling.JLabel"));
        depthScale.setFont(font);
        depthCmb.setFont(font);
        toolBar.add(depthScale);
        toolBar.add(depthCmb);
    }

    /**
     * 添加 深度单位 组件
     *
     * @param toolBar
     */
    public void addDepthUnitComponent(JToolBar toolBar) {
        // Same pattern as the depth-scale component: a null toolbar is ignored, and the shared
        // depthUnitCmb moves to whichever toolbar received it last.
        if (toolBar == null) {
            return;
        }
        JLabel depthUnit = new JLabel(
                "  "
                        + NbBundle.getMessage(LogPlotCanvas.class,
                        "LogPlotCanvas.actionPerformed.depthUnit.JLabel"));
        depthUnit.setFont(font);
        depthUnitCmb.setFont(font);
        toolBar.add(depthUnit);
        toolBar.add(depthUnitCmb);
    }

    /**
     * One checkbox shared by every toolbar it is added to. Each call to
     * addHorizontalRotatingComponent registers another action listener on it, and load() invokes
     * only the first of them.
     */
    private final JCheckBox horizontalRotatingCheckBox = new JCheckBox();

    /**
     * 添加 水平旋转 组件
     *
     * @param toolBar
     */
    public void addHorizontalRotatingComponent(JToolBar toolBar) {


        // Without a toolbar, nothing is added and no listener is registered, so load() later finds
        // no listener to run.
        if (toolBar == null) {
            return;
        }
        horizontalRotatingCheckBox.setSelected(isHorizontalDisplay);
        horizontalRotatingCheckBox.setText(NbBundle.getMessage(LogPlotCanvas.class,
                "LogPlotCanvas.actionPerformed.rotationType.JLabel"));
        horizontalRotatingCheckBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                // Navigation is switched off through its own action before rotating, so the
                // navigation panel is closed by the usual path and does not survive into the
                // rebuilt layout.
                if (navigateAction.isToggle()) {
                    navigateAction.setToggle(false);
                    navigateAction.execute(evt);
                }

                // validate() lays out the rebuilt panes before the viewport is moved. The old
                // vertical scroll offset becomes the horizontal one, so (0, 1200) becomes (1200,
                // 50000) when turning horizontal, and (1200, y) becomes (0, 1200) when turning
                // back.
                if (horizontalRotatingCheckBox.isSelected()) {
                    Point viewPosition = getMainView().getViewPosition();
                    rotate(270);
                    validate();
                    getMainView().setViewPosition(
                            new Point(viewPosition.y, 50000));
                    isHorizontalDisplay = true;
                } else {
                    Point viewPosition = getMainView().getViewPosition();
                    rotate(0);
                    validate();
                    getMainView().setViewPosition(
                            new Point(0, viewPosition.x));
                    isHorizontalDisplay = false;
                }

                // 强制刷新
                model.zoom(model.getZoomX(), model.getZoomY());
                updateView();
            }
        });
        toolBar.add(horizontalRotatingCheckBox);
    }

    /**
     * Written to and read from the XML attribute "isHorizontalDisplay", and kept in step with the
     * checkbox by its listener.
     */
    private boolean isHorizontalDisplay = false;

    public boolean isHorizontalDisplay() {
        return isHorizontalDisplay;
    }

    /**
     * Moves the viewport only along the depth axis, y when vertical and x when horizontal, and
     * keeps the other coordinate. The value is truncated to an int, so 512.9 becomes 512.
     */
    @Override
    public void setMainViewPosition(double xory) {

        if (!isHorizontalDisplay) {
            mainView.setViewPosition(
                    mainView.getViewPosition().x,
                    (int) xory);
        } else {
            mainView.setViewPosition(
                    (int) xory,
                    mainView.getViewPosition().y);
        }
    }

    public void rotate(int angle) {
        // Integer division gives the quadrant count, so 270 becomes 3 and 0 stays 0.
        // getRotationAngle is read only after the model holds the new quadrants.
        model.setRotationQuadrants((angle / 90) % 4);
        // removeAll also detaches the toolbars; buildUI adds them back with the rebuilt panes.
        this.removeAll();
        if (getRotationAngle() == 0) {
            topSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            bottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        } else {
            topSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            bottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        }
        topSplitPane.setName("topSplitPane");
        bottomSplitPane.setName("bottomSplitPane");
        topSplitPane.setBorder(null);
        bottomSplitPane.setBorder(null);
        buildUI();
        // Clearing the first-split flags makes the new panes keep the stored divider positions
        // instead of resetting to their defaults on the first resize.
        firstSplitBottom = false;
        firstSplitTop = false;
        // Visibility is reapplied so the header and footer are placed into the freshly built split
        // panes.
        if (isTopVisible()) {
            setTopVisible(isTopVisible());
        }
        if (isBottomVisible()) {
            setBottomVisible(isBottomVisible());
        }
        updateView();
    }

    /**
     * 是否显示标尺
     */
    @Override
    public void showRuler(boolean rulerVisible) {

        // Returns early when nothing changes, so the 25-pixel divider shift is applied only once
        // per real change.
        if (this.isRulerVisible == rulerVisible) {
            return;
        }

        this.isRulerVisible = rulerVisible;

        plotRuler.showRuler(rulerVisible);

        // With the header shown, the upper divider moves by 25 pixels to make room for the ruler
        // or to take it back. For example, 100 becomes 125 when the ruler is shown and returns to
        // 100 when it is hidden.
        if (topVisible) {

            if (rulerVisible) {
                this.splitTopPos += 25;

            } else {
                this.splitTopPos -= 25;
            }

            topSplitPane.setDividerLocation(splitTopPos);
        }


    }

    /**
     * @return 是否 显示 导航 工具栏
     */
    public boolean isNavigateBarVisible() {
        return isNavigateBarVisible;
    }

    /**
     * 是否显示航行面板
     */
    public void showNavigateBar(boolean flag) {

        // Returns early when the state is unchanged, so a repeated show does not add another
        // panel.
        if (isNavigateBarVisible == flag) {
            return;
        }

        isNavigateBarVisible = flag;

        // Each show creates a new NavigatePanel and places it on the east side. Hiding keeps the
        // panel and only calls showNavigate(false) on the most recent one.
        if (isNavigateBarVisible) {
            navigatePanel = new NavigatePanel(this);
            navigatePanel.setAutoscrolls(true);
            this.add(navigatePanel, BorderLayout.EAST);
        }

        // The null check covers a hide request before any panel has been created.
        if (navigatePanel != null) {
            navigatePanel.showNavigate(flag);
        }
        invalidate();
        updateUI();
    }

    /**
     * close the log view
     */
    @Override
    public void close() {
        // Base cleanup runs first. Listeners, shapes and view wiring are then released here, so
        // the canvas should not be used afterwards: topView and bottomView are set to null.
        super.close();

        // remove listener
        processBarListenerList.clear();

        model.getMainLayer().removeAllShapes();

        // The top scroll pane is cleared only when the top view still exists, while the bottom
        // scroll pane below is cleared in either case.
        if (topView != null) {
            topView.removeKeyListener(mouseKeyEventManager);
            topView.removeMouseListener(mouseKeyEventManager);
            topView.removeMouseMotionListener(mouseKeyEventManager);
            topView.removeMouseWheelListener(mouseKeyEventManager);
            topScrollPane.clear();
            topView = null;
        }

        if (bottomView != null) {
            bottomView.removeKeyListener(mouseKeyEventManager);
            bottomView.removeMouseListener(mouseKeyEventManager);
            bottomView.removeMouseMotionListener(mouseKeyEventManager);
            bottomView.removeMouseWheelListener(mouseKeyEventManager);
        }
        bottomScrollPane.clear();
        bottomView = null;
    }

    /**
     * 清空所有
     */
    @Override
    public void clearAll() {

        // Both viewports are moved back to the origin before the base class clears content, so a
        // later plot starts at the top-left corner.
        if (topView != null) {
            topView.setViewPosition(0, 0);
        }

        if (mainView != null) {
            mainView.setViewPosition(0, 0);
        }

        super.clearAll();

    }

    @Override
    public void clearAllShape() {
        // After the base class empties the main layer, the well is added again, so the layer keeps
        // the well that tracks and curves hang from.
        super.clearAllShape();
        model.getMainLayer().addShape(getWell());
    }

    @Override
    protected void paste(BaseShape shape1) {
        // Pasted shapes go to the well, which decides where they belong.
        getWell().paste(shape1);
    }

    /**
     * 载入
     */
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Base state, including the well, is loaded first, so the depth scale and display unit
        // read below are the loaded ones.
        super.load(root, xml, isCard, drawVersion);

        // A missing attribute keeps the current value as the default.
        isHorizontalDisplay = xml.parseBoolean(root, "isHorizontalDisplay", isHorizontalDisplay);

        // setSelected does not fire an ActionEvent, so the first registered listener is called
        // directly to apply the loaded rotation. Without a listener, for example when there is no
        // bottom toolbar, the loaded flag is stored but the canvas is not rotated.
        horizontalRotatingCheckBox.setSelected(isHorizontalDisplay);
        ActionListener[] actionListeners = horizontalRotatingCheckBox.getActionListeners();

        if (actionListeners.length > 0) {
            ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
            actionListeners[0].actionPerformed(e);
        }

        // 设置
        reviewDepthUnitComboBox();
        // The scale is formatted with FIGURE_INTEGER, for example "1:500". The depth-scale
        // listener then applies it and keeps the depth at the top edge of the viewport.
        depthCmb.setSelectedItem("1:" + Utilities.cutTail(getModel().getWell().getDepthScale(), Utilities.FIGURE_INTEGER));

        //如果载入窗口则重置窗口大小
        if (bottomSplitPane != null) {
            bottomSplitPane.revalidate();
        }
        if (topSplitPane != null) {
            topSplitPane.revalidate();
        }
        // Cleared so the resize listeners keep the loaded divider positions.
        firstSplitBottom = false;
        firstSplitTop = false;
    }

    /**
     * 保存
     */
    @Override
    public XmlReadWrite save(XmlReadWrite xml, Element root, boolean isCard) {

        // 判断数据源是否与已有参数卡对应，若不对应需要提示用户另保存,若参数卡名字为空用数据源的名字
        if (getDataSourceManager() != null) {
            // When the first data path differs from the parameter-card path, a save-card dialog is
            // requested. When the card path is blank, it takes the data path. For example, data
            // "a.dat" with an empty card path sets the dialog flag and the card path becomes
            // "a.dat".
            String firstDataPath = getDataSourceManager().getDataPath();
            if (firstDataPath != null && !firstDataPath.equals(getParameterCardPath())) {
                showSaveCardDialog = true;
            }
            if (StringUtils.isNotBlank(firstDataPath) && StringUtils.isBlank(parameterCardPath)) {
                setParameterCardPath(firstDataPath);
            }
        }
        // The horizontal flag is written before base saving, and load() reads it back after base
        // loading.
        xml.writeAttribute(root, "isHorizontalDisplay", isHorizontalDisplay + "");
        return super.save(xml, root, isCard);
    }

    /**
     * @param b 刻度尺位置改变
     */
    private void isRemove(boolean b) {


        // true moves the top tick-mark view from the main panel into the header panel, and false
        // moves it back to the top of the main panel. The visibility setters call this so the
        // ruler sits above whichever view shows the top of the tracks.
        if (b) {
            mainPanel.remove(plotRuler.getTopTickesView());
            topPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);

        } else {
            topPanel.remove(plotRuler.getTopTickesView());
            mainPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);
        }
    }

    /**
     * 对LogPlotCanvas窗体中的各元素在容器中的布局及初始化
     */
    @Override
    protected void buildUI() {

        // At 270 degrees the whole layout is built by buildUI270 instead.
        if (getRotationAngle() == 270) {
            buildUI270();
            return;
        }

        // A view receives the model and cache mode only the first time. On later rebuilds only the
        // filter and transformation are replaced.
        if (topView.getModel() == null) {
            topView.setModel(model);
            topView.setCacheMode(3);
        }
        topView.setViewFilter(new BaseViewFilter(model, topView));
        // Each view gets its own clone of _trans, because the updateView methods translate each
        // view differently and must not change the shared transformation.
        topView.setTransformation((cgTransformation) _trans.clone());
        topScrollPane.setViewportView(topView);
        topScrollPane.setView(topView);

        topPanel.setLayout(new cgGenericPlotLayout());
        topPanel.add(topScrollPane, BorderLayout.CENTER);
        topPanel.add(plotRuler.getLeftTopTickesView(), BorderLayout.WEST);

        if (mainView.getModel() == null) {
            mainView.setModel(model);
            mainView.setCacheMode(3);
        }
        mainView.setViewFilter(new BaseViewFilter(model, mainView));
        mainView.setTransformation((cgTransformation) _trans.clone());
        mainScrollPane.setViewportView(mainView);
        mainScrollPane.setView(mainView);

        mainPanel.setLayout(new cgGenericPlotLayout());
        mainPanel.add(mainScrollPane, BorderLayout.CENTER);
        mainPanel.add(plotRuler.getLeftMainTickesView(), BorderLayout.WEST);

        mainPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);

        if (bottomView.getModel() == null) {
            bottomView.setModel(model);
            bottomView.setCacheMode(3);
        }
        bottomView.setViewFilter(new BaseViewFilter(model, bottomView));
        bottomView.setTransformation((cgTransformation) _trans.clone());
        bottomScrollPane.setViewportView(bottomView);
        bottomScrollPane.setView(bottomView);
        bottomPanel.setLayout(new cgGenericPlotLayout());
        bottomPanel.add(bottomScrollPane, BorderLayout.CENTER);
        bottomPanel.add(plotRuler.getLeftBottomTickesView(), BorderLayout.WEST);

        // Every cross-link is removed before the horizontal ones are added again, so repeated
        // calls to buildUI leave exactly one registration. At rotation 0 only horizontal scroll
        // bars are linked: scrolling sideways in one view moves the other two, while vertical
        // positions stay independent.
        topScrollPane.getVerticalScrollBar().removeAdjustmentListener(mainScrollPane);
        topScrollPane.getVerticalScrollBar().removeAdjustmentListener(bottomScrollPane);

        mainScrollPane.getVerticalScrollBar().removeAdjustmentListener(topScrollPane);
        mainScrollPane.getVerticalScrollBar().removeAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getVerticalScrollBar().removeAdjustmentListener(topScrollPane);
        bottomScrollPane.getVerticalScrollBar().removeAdjustmentListener(mainScrollPane);

        topScrollPane.getHorizontalScrollBar().removeAdjustmentListener(mainScrollPane);
        topScrollPane.getHorizontalScrollBar().removeAdjustmentListener(bottomScrollPane);

        mainScrollPane.getHorizontalScrollBar().removeAdjustmentListener(topScrollPane);
        mainScrollPane.getHorizontalScrollBar().removeAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getHorizontalScrollBar().removeAdjustmentListener(topScrollPane);
        bottomScrollPane.getHorizontalScrollBar().removeAdjustmentListener(mainScrollPane);

        topScrollPane.getHorizontalScrollBar().addAdjustmentListener(mainScrollPane);
        topScrollPane.getHorizontalScrollBar().addAdjustmentListener(bottomScrollPane);

        mainScrollPane.getHorizontalScrollBar().addAdjustmentListener(topScrollPane);
        mainScrollPane.getHorizontalScrollBar().addAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getHorizontalScrollBar().addAdjustmentListener(topScrollPane);
        bottomScrollPane.getHorizontalScrollBar().addAdjustmentListener(mainScrollPane);


        // The nesting is: the lower split pane holds the upper split pane over the footer panel,
        // and the upper split pane holds the header panel over the main panel. A resize weight of
        // 1.0 gives all extra space to the upper component; the resize listeners below restore the
        // stored divider positions.
        bottomSplitPane.setTopComponent(topSplitPane);
        bottomSplitPane.setBottomComponent(bottomPanel);
        bottomSplitPane.setDividerSize(SPLITWIDTH);
        bottomSplitPane.setResizeWeight(1.0);
        bottomSplitPane.setDividerLocation(this.splitBottomPos);
        topSplitPane.setTopComponent(topPanel);
        topSplitPane.setBottomComponent(mainPanel);
        topSplitPane.setResizeWeight(1.0);
        topSplitPane.setDividerSize(SPLITWIDTH);
        topSplitPane.setDividerLocation(this.splitTopPos);

        // The divider is found as the split pane's child that is neither of its two panels.
        Component divider1 = getSplitDivider(topSplitPane);

        // Divider dragging, double-click hiding and resize handling are installed only when the
        // model allows modification.
        if (model.isAllowModify()) {
            divider1.addMouseListener(new MouseAdapter() {

                private int mainlast;

                // Double-clicking the upper divider hides the header view and updates the plot.
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        setTopVisible(false);
                        update(true, false);
                    }
                }

                public void mousePressed(MouseEvent e) {
                    super.mousePressed(e);
                    // Remembers the press position relative to the divider, so the release
                    // position gives the drag distance.
                    mainlast = e.getY();
                }

                public void mouseReleased(MouseEvent e) {
                    // The divider and the main viewport move by the same distance, so the content
                    // stays put on screen. For example, dragging down 30 pixels turns splitTopPos
                    // 100 into 130 and viewport y 500 into 530. setTopPosition then aligns the
                    // header; the ruler is refreshed even when there was no movement.
                    int oldPos = splitTopPos;
                    splitTopPos += e.getY() - mainlast;
                    if (Math.abs(e.getY() - mainlast) > 0) {
                        Point location = mainView.getViewPosition();
                        mainView.setViewPosition(new Point(location.x,
                                location.y + (splitTopPos - oldPos)));
                        setTopPosition();
                        update(true, false);
                    }
                    plotRuler.updateRuler();

                }
            });

            Component divider2 = getSplitDivider(bottomSplitPane);
            divider2.addMouseListener(new MouseAdapter() {

                private int splitlast;

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        setBottomVisible(false);
                        update(true, false);
                    }
                }

                public void mousePressed(MouseEvent e) {
                    super.mousePressed(e);
                    splitlast = e.getY();
                }

                public void mouseReleased(MouseEvent e) {
                    // The new lower divider position sets the main view's visible height: from the
                    // upper divider when the header is shown, otherwise from the top. For example,
                    // 600 minus 100 gives 500. The main view's bottom-edge y is then converted to
                    // model y and back into the footer's device space, so the footer continues
                    // where the main view ends.
                    splitBottomPos += e.getY() - splitlast;
                    Point location = mainView.getViewPosition();
                    int mainViewHeight;

                    if (topVisible) {
                        mainViewHeight = splitBottomPos - splitTopPos;
                    } else {
                        mainViewHeight = splitBottomPos;
                    }
                    double newY = location.y + mainViewHeight;
                    double modelY = Utilities.DP2MP(mainView.getTransformation(), 0, newY).getY();
                    newY = Utilities.MP2DP(bottomView.getTransformation(), 0, modelY).getY();

                    if (Math.abs(e.getY() - splitlast) > 0) {

                        plotRuler.updateRuler();
                        bottomView.setViewPosition(new Point((int) location.getX(), (int) (newY)));
                        update(true, false);

                    }
                }
            });

            bottomSplitPane.addComponentListener(new ComponentAdapter() {

                // On the first resize only, the lower divider is placed SPLITHEIGHT above the
                // bottom of the pane, for example 800 minus 100 gives 700. After that, resizing
                // leaves it alone.
                public void componentResized(ComponentEvent e) {

                    if (model.isAllowModify()) {

                        if (firstSplitBottom) {
                            splitBottomPos = bottomSplitPane.getHeight()
                                    - SPLITHEIGHT;
                            bottomSplitPane.setDividerLocation(splitBottomPos);
                            firstSplitBottom = false;
                        }
                    }

                }
            });

            topSplitPane.addComponentListener(new ComponentAdapter() {

                // On the first resize the upper divider goes to SPLITHEIGHT. After that, every
                // resize resets it, to a fixed 200 while setSplit is set and otherwise to
                // splitTopPos, countering the 1.0 resize weight.
                public void componentResized(ComponentEvent e) {

                    if (model.isAllowModify()) {

                        if (firstSplitTop) {
                            splitTopPos = SPLITHEIGHT;
                            topSplitPane.setDividerLocation(splitTopPos);
                            firstSplitTop = false;

                        } else {

                            if (setSplit) {
                                topSplitPane.setDividerLocation(200);
                            } else {
                                topSplitPane.setDividerLocation(splitTopPos);
                            }
                        }
                    }
                }
            });
        }

        // mainPanel is added without a constraint, so BorderLayout puts it in the centre. This
        // also takes it out of the upper split pane, so after buildUI alone only the main view is
        // shown until a visibility setter rearranges the panes.
        setLayout(new BorderLayout());
        if (isTopToolbarVislble) {
            add(topToolBar, BorderLayout.NORTH);
        }
        add(mainPanel);

        if (isBottomToolbarVisible) {
            add(bottomBar, BorderLayout.SOUTH);
        }
    }

    @Override
    public void addMouseKeyListener(boolean canModify) {
        // Every listener is removed first, so repeated calls never register the shared handler
        // twice.
        topView.removeKeyListener(mouseKeyEventManager);
        topView.removeMouseListener(mouseKeyEventManager);
        topView.removeMouseMotionListener(mouseKeyEventManager);
        topView.removeMouseWheelListener(mouseKeyEventManager);

        mainView.removeKeyListener(mouseKeyEventManager);
        mainView.removeMouseListener(mouseKeyEventManager);
        mainView.removeMouseMotionListener(mouseKeyEventManager);
        mainView.removeMouseWheelListener(mouseKeyEventManager);

        bottomView.removeKeyListener(mouseKeyEventManager);
        bottomView.removeMouseListener(mouseKeyEventManager);
        bottomView.removeMouseMotionListener(mouseKeyEventManager);
        bottomView.removeMouseWheelListener(mouseKeyEventManager);

        // Key, click and motion handling depends on canModify, but wheel listeners are attached in
        // both cases, so a read-only canvas can still scroll and zoom with the wheel.
        if (canModify) {
            topView.addKeyListener(mouseKeyEventManager);
            topView.addMouseListener(mouseKeyEventManager);
            topView.addMouseMotionListener(mouseKeyEventManager);

            mainView.addKeyListener(mouseKeyEventManager);
            mainView.addMouseListener(mouseKeyEventManager);
            mainView.addMouseMotionListener(mouseKeyEventManager);

            bottomView.addKeyListener(mouseKeyEventManager);
            bottomView.addMouseListener(mouseKeyEventManager);
            bottomView.addMouseMotionListener(mouseKeyEventManager);
        }
        topView.addMouseWheelListener(mouseKeyEventManager);
        mainView.addMouseWheelListener(mouseKeyEventManager);
        bottomView.addMouseWheelListener(mouseKeyEventManager);
    }

    @Override
    public void removeMouseKeyListener() {
        // Wheel listeners are left in place, matching addMouseKeyListener, which attaches them
        // even for read-only canvases.
        topView.removeKeyListener(mouseKeyEventManager);
        topView.removeMouseListener(mouseKeyEventManager);
        topView.removeMouseMotionListener(mouseKeyEventManager);

        mainView.removeKeyListener(mouseKeyEventManager);
        mainView.removeMouseListener(mouseKeyEventManager);
        mainView.removeMouseMotionListener(mouseKeyEventManager);

        bottomView.removeKeyListener(mouseKeyEventManager);
        bottomView.removeMouseListener(mouseKeyEventManager);
        bottomView.removeMouseMotionListener(mouseKeyEventManager);
    }

    @Override
    public void setTopVisible(boolean flag) {

        // At 270 degrees visibility is handled by setTopVisible270 instead.
        if (getRotationAngle() == 270) {
            setTopVisible270(flag);
            return;
        }

        // Both values start at the current visible height. The new one changes by splitTopPos only
        // when visibility really changes, for example 600 becomes 500 when a 100-pixel header
        // appears.
        oldMainViewHeight = mainView.getVisibleRect().height;
        newMainViewHeight = mainView.getVisibleRect().height;

        // 设置参数
        showTopAction.setToggle(flag);

        // 移除相关属性
        removeComponent();

        // topVisible still holds the old state throughout this body, which the checks against it
        // rely on. It is updated only at the end.
        if (flag) {

            if (!topVisible) {
                newMainViewHeight -= splitTopPos;
            }

            // 下视图已显示
            if (bottomVisible) {
                add(bottomSplitPane);
                bottomSplitPane.setTopComponent(topSplitPane);
                bottomSplitPane.setBottomComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);
                topSplitPane.setTopComponent(topPanel);
                topSplitPane.setBottomComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);

                mainScrollPane.removeExternalVerticalScrollBar(bottomScrollPane);
                topScrollPane.removeExternalVerticalScrollBar(bottomScrollPane);

                mainScrollPane.setExternalHorizontalScrollBar(bottomScrollPane);
                topScrollPane.setExternalHorizontalScrollBar(bottomScrollPane);

            } else {
                // With no footer, the upper split pane alone is placed on the canvas, and the
                // header pane shares the main pane's horizontal bar.
                add(topSplitPane);
                topScrollPane.removeExternalVerticalScrollBar(mainScrollPane);
                topScrollPane.setExternalHorizontalScrollBar(mainScrollPane);
                topSplitPane.setTopComponent(topPanel);
                topSplitPane.setBottomComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);
            }

        } else {

            if (topVisible) {
                newMainViewHeight += splitTopPos;
            }

            // With the footer still shown, the main panel moves directly into the lower split pane
            // and keeps sharing the footer's horizontal bar.
            if (bottomVisible) {
                bottomSplitPane.setTopComponent(mainPanel);
                bottomSplitPane.setBottomComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);

                mainScrollPane.removeExternalVerticalScrollBar(bottomScrollPane);
                mainScrollPane.setExternalHorizontalScrollBar(bottomScrollPane);

                add(bottomSplitPane);

            } else {
                add(mainPanel);
            }

            // The hidden header's cached image is dropped, so a later show paints it again.
            topView.clearCache();
        }

        // The top ruler follows the header: into the header panel when shown, back to the main
        // panel when hidden.
        isRemove(flag);

        topVisible = flag;

        revalidate();
    }

    private void setTopPosition() {

        if (getRotationAngle() == 270) {
            setTopPosition270();
            return;
        }

        // pp is the header view's device y for the bottom of the track heads, at model y equal to
        // the track-head height. If that exceeds the visible header height, the header view
        // scrolls so the heads end at the divider, for example pp 180 with splitTopPos 100 gives
        // 80; otherwise it scrolls to 0.
        int pp = (int) Utilities.MP2DP(topView.getTransformation(), 0, getWell().getTrackHeadHeight()).getY();

        if (pp > splitTopPos) {
            Point loc = new Point(topView.getViewPosition().x, pp - splitTopPos);
            topView.setViewPosition(loc);
        } else {
            topView.setViewPosition(new Point(topView.getViewPosition().x, 0));
        }
    }

    /**
     * @param flag 显示下视图组件
     */
    public void showBottomView(boolean flag) {
        // Unlike setBottomVisible, this also runs a full update afterwards.
        setBottomVisible(flag);
        update(true, false);
    }

    /**
     * Main-view visible heights captured when visibility changes.
     */
    private int oldMainViewHeight = 0;
    private int newMainViewHeight = 0;

    /**
     * 设置是否显示下视图 与setTopVisible类似
     *
     * @param flag
     */
    @Override
    public void setBottomVisible(boolean flag) {

        if (getRotationAngle() == 270) {
            setBottomVisible270(flag);
            return;
        }

        // -1 disables the fixed-point branch in the 270-degree view update, so the next layout
        // works from the main view's far edge instead of a wheel position.
        this.viewFixedPosition = -1;

        oldMainViewHeight = mainView.getVisibleRect().height;

        int mainViewHeight;

        mainViewHeight = mainView.getVisibleRect().height;

        Point location = mainView.getViewPosition();

        // update parameter
        showBottomAction.setToggle(flag);

        // remove components
        removeComponent();

        // mainViewHeight becomes the main view's band: between the two dividers when the header is
        // shown, otherwise from the top to the lower divider.
        if (flag) {

            add(bottomSplitPane);

            if (topVisible) {
                mainViewHeight = splitBottomPos - splitTopPos;
                bottomSplitPane.setTopComponent(topSplitPane);
                bottomSplitPane.setBottomComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);
                topSplitPane.setTopComponent(topPanel);
                topSplitPane.setBottomComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);

                topScrollPane.removeExternalVerticalScrollBar(bottomScrollPane);
                topScrollPane.setExternalHorizontalScrollBar(bottomScrollPane);
            } else {
                mainViewHeight = splitBottomPos;
                bottomSplitPane.setTopComponent(mainPanel);
                bottomSplitPane.setBottomComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);
            }

            mainScrollPane
                    .removeExternalVerticalScrollBar(bottomScrollPane);
            mainScrollPane.setExternalHorizontalScrollBar(bottomScrollPane);

            // The depth at the main view's bottom edge is mapped into a transformation translated
            // like the footer view's (left margin, minus the track-head height). The footer then
            // starts SPLITWIDTH pixels past that depth, so its content continues below the main
            // view.
            double modelYY = Utilities.DP2MP(mainView.getTransformation(),
                    0, location.y + mainViewHeight).getY();
            double maxDepth = getWell().Y2D1(modelYY, getWell().getDepthScale(), false);

            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), -getWell().getTrackHeadHeight());
            int newY = Function.sToInteger(Utilities.MP2DP(tran, 0, getWell().D2Y(maxDepth, false)).getY());

            // 设置新的大小
            cgRect mbox = new cgRect(model.getMainLayer().getBoundingBox());
            // The footer gets the main layer's box plus all four margins, converted to device
            // units, so it can scroll over the whole plot.
            mbox.height += model.getTopSpace() + model.getBottomSpace();
            mbox.width += model.getLeftSpace() + model.getRightSpace();
            Rectangle box = Utilities.MP2DP(bottomView, mbox);
            bottomView.setSize(new Dimension(box.width, box.height));

            bottomView.setViewPosition(mainView.getViewPosition().x,
                    newY + SPLITWIDTH);

        } else {

            // The main pane gets its own horizontal bar back, because it was sharing the footer's.
            mainScrollPane.setHorizontalScrollBar(mainScrollPane
                    .getHorizontalScrollBar());

            if (topVisible) {
                topSplitPane.setTopComponent(topPanel);
                topSplitPane.setBottomComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);
                topScrollPane.removeExternalVerticalScrollBar(mainScrollPane);
                topScrollPane.setExternalHorizontalScrollBar(mainScrollPane);
                add(topSplitPane);
            } else {
                add(mainPanel);
            }

            // The hidden footer's cached image is dropped, so a later show paints it again.
            bottomView.clearCache();
        }

        // The header's visibility is unchanged here, so the ruler stays with the header panel if
        // the header is shown.
        isRemove(topVisible);
        bottomVisible = flag;
        revalidate();
    }

    /**
     * 判断是否显示下视图
     */
    @Override
    public boolean isBottomVisible() {
        return bottomVisible;
    }

    /**
     * 删除相关组件
     */
    private void removeComponent() {
        // Container.remove does nothing for a component that is not a child, so this can run
        // whatever the current nesting is. Callers then add back only what the new layout needs.
        remove(bottomSplitPane);
        remove(topSplitPane);
        remove(mainScrollPane);
        bottomSplitPane.remove(mainScrollPane);
        bottomSplitPane.remove(topSplitPane);
        bottomSplitPane.remove(bottomScrollPane);
        topSplitPane.remove(topScrollPane);
        topSplitPane.remove(mainScrollPane);
    }

    /**
     * @param redraw 刷新全部重绘
     */
    @Override
    protected void refreshView(boolean redraw) {
        // Header and footer views are redrawn only while visible; the main view is handled by the
        // base class.
        super.refreshView(redraw);

        if (topVisible) {
            topView.setRedraw(redraw);
            topView.setDirtyMark(true);
            topView.repaint();
        }

        if (bottomVisible) {
            bottomView.setRedraw(redraw);
            bottomView.setDirtyMark(true);
            bottomView.repaint();
        }
    }

    /**
     * 更新主视图大小
     */
    private void updateViewMain() {

        PlotWell well = getCurrentPlotWell();

        mainView.getTransformation().getTranslateX();
        mainView.getTransformation().getTranslateY();

        mainView.getViewPosition();

        // The main view's box and translation depend on the neighbouring views. Alone, it gets all
        // margins. With both neighbours, the head height (and, with a footer, twice the head
        // height) is cut from its height and it is shifted up by the head height. For example, a
        // box 5000 high with heads 150 high gives 4700.
        cgRect mbox = new cgRect(this.getBoundingBox());
        cgTransformation tran = (cgTransformation) _trans.cloneTransformation();

        if ((!topVisible) && (!bottomVisible)) {
            mbox.height += model.getTopSpace() + model.getBottomSpace();
            mbox.width += model.getLeftSpace() + model.getRightSpace();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            // Borders are drawn only on sides with no adjacent header or footer, so adjoining
            // views look continuous.
            mainView.setDrawAllBorder(true);
        } else if ((topVisible) && (bottomVisible)) {
            mbox.width += model.getLeftSpace() + model.getRightSpace();

            if (well.isFooterVisible()) {
                mbox.height -= 2 * well.getTrackHeadHeight();
            } else {
                mbox.height -= well.getTrackHeadHeight();
            }
            tran.translate(model.getLeftSpace(), -well.getTrackHeadHeight());
            mainView.setDrawAllBorder(true);
            mainView.setDrawTopBordder(false);
            mainView.setDrawBottomBordder(false);
        } else if (topVisible) {
            mbox.width += model.getLeftSpace() + model.getRightSpace();
            mbox.height += -well.getTrackHeadHeight() + model.getBottomSpace() + model.getTopSpace();
            tran.translate(model.getLeftSpace(), model.getTopSpace() - well.getTrackHeadHeight());
            mainView.setDrawAllBorder(true);
            mainView.setDrawTopBordder(false);
        } else {

            if (well.isFooterVisible()) {
                mbox.height -= well.getTrackHeadHeight();
            }
            mbox.width += model.getLeftSpace() + model.getRightSpace();
            mbox.height += model.getTopSpace();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            mainView.setDrawAllBorder(true);
            mainView.setDrawBottomBordder(false);
        }

        mainView.setBoundingBox(mbox);
        mainView.setTransformation(tran);

        // The device-space size of the model box becomes the component size, which determines the
        // scroll range.
        Rectangle box = Utilities.MP2DP(mainView, mbox);

        mainView.setSize(new Dimension(box.width, box.height));
    }

    /**
     * 更新上视图大小
     */
    private void updateViewTop() {

        PlotWell well = getCurrentPlotWell();

        topView.getTransformation().getTranslateX();
        topView.getTransformation().getTranslateY();

        cgRect rt = new cgRect(this.getBoundingBox());
        cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
        // The header view covers the full width with margins but only the track heads plus the top
        // margin in height. For example, a head 150 high with a top margin of 20 gives 170.
        rt.width += model.getLeftSpace() + model.getRightSpace();
        rt.height = well.getTrackHeadHeight() + model.getTopSpace();
        topView.setBoundingBox(rt);
        tran.translate(model.getLeftSpace(), model.getTopSpace());
        topView.setTransformation(tran);

        Rectangle box = Utilities.MP2DP(topView, rt);

        topView.setSize(new Dimension(box.width, box.height));
        topView.setDrawAllBorder(true);
        topView.setDrawBottomBordder(false);
    }

    /**
     * 更新下视图大小
     */
    private void updateViewBottom() {

        PlotWell well = getCurrentPlotWell();

        bottomView.getTransformation().getTranslateX();
        bottomView.getTransformation().getTranslateY();

        cgRect mbox = new cgRect(this.getBoundingBox());
        cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
        // The footer view drops the head height, adds the bottom margin and is shifted up by the
        // head height, matching the offset used when the footer is positioned in setBottomVisible.
        mbox.width += model.getLeftSpace() + model.getRightSpace();
        mbox.height -= well.getTrackHeadHeight();
        mbox.height += model.getBottomSpace();
        tran.translate(model.getLeftSpace(), -well.getTrackHeadHeight());
        bottomView.setDrawAllBorder(true);
        bottomView.setDrawTopBordder(false);
        bottomView.setBoundingBox(mbox);
        bottomView.setTransformation(tran);

        Rectangle box = Utilities.MP2DP(bottomView, mbox);

        // 更新 视图大小
        bottomView.setSize(new Dimension(box.width, box.height));
    }

    /**
     * 采用工具条放缩时，画图中心位置固定，而不是原点不变 放缩,平移的时候改变控件绘制坐标映射
     */
    @Override
    protected void updateView() {

        // Any non-zero rotation is laid out by updateView(int). At rotation 0 the three views are
        // sized one by one and all receive the model's page width.
        int rotationQuadrants = model.getRotationQuadrants();
        if (rotationQuadrants != 0) {

            updateView(rotationQuadrants);

        } else {

            updateViewTop();
            updateViewMain();
            updateViewBottom();
            topView.setRedraw(true);
            topView.setPageWidth(model.getPageWidth());
            mainView.setRedraw(true);
            mainView.setPageWidth(model.getPageWidth());
            bottomView.setRedraw(true);
            bottomView.setPageWidth(model.getPageWidth());

        }
    }

    /**
     * 根据指定拆分窗口位置获得响应的拆分窗口分界线
     *
     * @return rst 拆分window 边界 鼠标拖动事件 绑定位置
     */
    private Component getSplitDivider(JSplitPane splitPane1) {
        // A JSplitPane's children are its two components plus the divider, so the first child that
        // is neither is returned. null comes back only when no such child exists.
        Component left = splitPane1.getLeftComponent();
        Component right = splitPane1.getRightComponent();

        for (int i = 0; i < splitPane1.getComponentCount(); i++) {
            Component component = splitPane1.getComponent(i);

            if (component != left && component != right) {
                return component;
            }
        }
        return null;
    }

    /**
     * Delegates to the well; the int selects the track kind and the flag controls bounding-box
     * updating there.
     */
    public Track addTrack(int type, boolean updateBoundingBox) {
        return getWell().addTrack(type, updateBoundingBox);
    }

    /**
     * Add the shape to the Layer, if there are selected shapes != null, we'll add it to the
     * selection shape
     */
    @Override
    public void addShape(BaseShape shape) {

        // 是否要具有深度关联程度 默认为 深度值 随动
        shape.setBindingDepth(true);

        // A new shape goes to the selected curve first, otherwise to the selected track, otherwise
        // to the well as an annotation. Each path selects the shape and records an undoable add.
        // The cast requires a BaseAnnotationShape, and any other shape throws ClassCastException.
        if (((BaseLogPlotModel) model).getSelectedCurve() != null) {
            // 当前要添加到的曲线

            BaseCurve curve = ((BaseLogPlotModel) model).getSelectedCurve();

            // The default binding to depth set above applies to track and well annotations; shapes
            // on a curve take the static BaseCurve setting instead.
            shape.setBindingDepth(BaseCurve.bingingDepth);

            curve.addShape((BaseAnnotationShape) shape);
            setSelectedObj(shape);

            if (isUndoable()) {
                getUndoSupport().postEdit(new AddShapeEdit(shape));
            }

        } else if (((BaseLogPlotModel) model).getSelectedTrack() != null) {
            // 当前选中的 track
            Track track = ((BaseLogPlotModel) model).getSelectedTrack();
            track.addShape((BaseAnnotationShape) shape);
            setSelectedObj(shape);

            if (isUndoable()) {
                getUndoSupport().postEdit(new AddShapeEdit(shape));
            }

        } else {
            getWell().addAnnotation((BaseAnnotationShape) shape);
            setSelectedObj(shape);

            if (isUndoable()) {
                getUndoSupport().postEdit(new AddShapeEdit(shape));
            }
        }
    }

    @Override
    protected void reload() {
        getWell().reloadCurveData();
    }

    public void setDepthScale(int scale) {
        // Only the well's scale changes; depthCmb and the viewport are not updated here.
        getWell().setDepthScale(scale);
    }

    public void setDepth(double startDepth, double endDepth) {
        // Auto depth is turned off first, so the explicit range is not replaced by an automatic
        // one, then a full update redraws.
        getWell().setAutoDepth(false);
        getWell().setDepth(startDepth, endDepth);
        update(true, true);
    }

    /**
     * Passes the flag to the model; no view update is triggered here.
     */
    public void setFooterVisible(boolean b) {
        ((BaseLogPlotModel) model).setFooterVisible(b);
    }

    public void setHeaderVisible(boolean b) {
        ((BaseLogPlotModel) model).setTrackHeaderVisible(b);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {

        // A new panel is created on every call, while the layout panel below is a shared instance.
        return new ModelPropertiesPanel();
    }

    @Override
    public PropertiesPanel getLayoutPropertiesPanel() {

        return LogPlotLayoutPropertiesPanel.getInstance();
    }

    @Override
    public void exportToArsFile() {

        // A fresh print application is created for each export and each print.
        new LogPlotPrintApplication().exportToArsFile(this);

    }

    @Override
    public void print() {

        new LogPlotPrintApplication().print(this);
    }

    @Override
    public void backupPlotStatus() {
        // Base state is saved first, then the depth range is saved only when printing may change
        // it. restorePlotStatus undoes the two steps in reverse order.
        super.backupPlotStatus();
        // 备份深度范围
        if (plotStatus.isChangePrintDepthRange()) {
            plotStatus.setAutoDepth(getWell().isAutoDepth());
            plotStatus.setStartDepth(getWell().getDrawingSdep());
            plotStatus.setEndDepth(getWell().getDrawingEdep());
        }

    }

    @Override
    public void restorePlotStatus() {
        // 恢复深度范围
        if (plotStatus.isChangePrintDepthRange()) {
            // The depth range is restored before the base state, the reverse of backupPlotStatus.
            getWell().setAutoDepth(plotStatus.isAutoDepth());
            getWell().setDepth(plotStatus.getStartDepth(), plotStatus.getEndDepth());
        }
        super.restorePlotStatus();
    }

    @Override
    public void switchToExportStatus() {

        // 深度范围
        if (plotStatus.isChangePrintDepthRange()) {
            // For export, the print depth range replaces the drawing range with auto depth off.
            // restorePlotStatus puts the saved range back afterwards.
            getWell().setAutoDepth(false);
            getWell().setDepth(plotStatus.getPrintStartDepth(),
                    plotStatus.getPrintEndDepth());
        }

        super.switchToExportStatus();
    }

    /**
     * 右键菜单
     */
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {

        // The popup is built once and cached. Later calls only refresh whether pasting is enabled.
        if (menu == null) {

            menu = new JPopupMenu();

            // Commons Menu
            DrawUtils.createCommonsMenu(menu, this);

            // Paste Data Menu
            JMenu pasteDataMenu = new JMenu(this.pasteDataAction);
            pasteDataMenu.add(new PasteDataAction(this, 0));
            pasteDataMenu.add(new PasteDataAction(this, 1));
            menu.add(pasteDataMenu);

            menu.addSeparator();
            menu.add(deleteAction);
            menu.add(refreshAction);
            menu.addSeparator();
            menu.add(newPlotAction);
            menu.addSeparator();

            // add track
            JMenu trackMenu = new JMenu(new AddTrackAction(this, -1));

            // The first five add-track actions are bound to the well current when the menu is
            // first built.
            for (int i = 0; i < 5; i++) {
                addTrackAction[i].setWell(this.getWell());
                trackMenu.add(this.addTrackAction[i]);
            }
            menu.add(trackMenu);

            // Annotation Menu
            menu.add(DrawUtils.createAnnotateMenu(this));

            menu.addSeparator();
            menu.add(this.mouseReadCurveValueAction);
            menu.add(this.clearGlassMaskAction);
            menu.add(this.trackAndCurveEditAction);
            menu.add(this.curveGroupAction);
            menu.add(this.hintAction);
            menu.add(this.hideCurveOfNoDataAction);

            // style
            menu.addSeparator();
            JMenu displayedStyleMenu = new JMenu(NbBundle.getMessage(LogPlotCanvas.class,
                    "LogPlotCanvas.getPopupMenu.displayedStyle"));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showTopAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showBottomAction));
            displayedStyleMenu.addSeparator();
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(navigateAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(rulerAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showCrossLineAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(enableMiniToolBarAction));
            menu.add(displayedStyleMenu);

            menu.addSeparator();
            
            menu.add(printAction);
            
            menu.add(new ExportMenu(this));
            menu.addSeparator();
            
            menu.add(propertiesAction);
        }

        // 设置可用
        PasteDataAction pasteDataAction = (PasteDataAction) this.pasteDataAction;
        pasteDataAction.setActionEnabled();
        return menu;
    }

    /**
     * 道右键菜单
     */
    @Override
    public JPopupMenu getTrackPopupMenu(MouseEvent e) {

        // Built once and cached like the canvas menu. It adds depth, curve-type, glass-mask and
        // annotation entries for use on tracks.
        if (this.trackMenu == null) {

            // new popup menu
            trackMenu = new JPopupMenu();

            // Commons Menu
            DrawUtils.createCommonsMenu(trackMenu, this);

            // Paste Data Menu
            JMenu pasteDataMenu = new JMenu(this.pasteDataAction);
            pasteDataMenu.add(new PasteDataAction(this, 0));
            pasteDataMenu.add(new PasteDataAction(this, 1));
            trackMenu.add(pasteDataMenu);

            trackMenu.addSeparator();
            trackMenu.add(deleteAction);
            trackMenu.add(refreshAction);
            trackMenu.addSeparator();

            // add track 	
            JMenu _trackMenu = new JMenu(new AddTrackAction(this, -1));
            for (int i = 0; i < 5; i++) {
                addTrackAction[i].setWell(this.getWell());
                _trackMenu.add(this.addTrackAction[i]);
            }
            trackMenu.add(_trackMenu);

            trackMenu.add(addDepthAction);

            // The curve actions are collected before the menus are read. Only menus with at least
            // one item are added, so empty curve groups do not appear.
            collectCurveActions();
            ArrayList<JMenu> curveMenus = getCurveMenus();
            for (JMenu jMenu : curveMenus) {
                if (jMenu.getItemCount() > 0) {
                    trackMenu.add(jMenu);
                }
            }

            JMenu annotateMenu = DrawUtils.createAnnotateMenu(this);
            trackMenu.add(annotateMenu);

            trackMenu.addSeparator();
            trackMenu.add(this.mouseReadCurveValueAction);

            JMenu glassMaskMenu = new JMenu(NbBundle.getMessage(LogPlotCanvas.class,
                    "LogPlotCanvas.getTrackPopupMenu.glassMask"));
            glassMaskMenu.add(this.createGlassMaskAction);
            glassMaskMenu.add(this.clearGlassMaskAction);
            glassMaskMenu.add(this.table2GlassMaskAction);
            glassMaskMenu.setIcon(ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/glassMask16.png", true));
            trackMenu.add(glassMaskMenu);

            trackMenu.add(this.trackAndCurveEditAction);
            trackMenu.add(this.curveGroupAction);
            trackMenu.add(this.hintAction);
            trackMenu.add(this.hideCurveOfNoDataAction);

            // style
            trackMenu.addSeparator();
            JMenu displayedStyleMenu = new JMenu(NbBundle.getMessage(LogPlotCanvas.class,
                    "LogPlotCanvas.getPopupMenu.displayedStyle"));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showTopAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showBottomAction));
            displayedStyleMenu.addSeparator();
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(navigateAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(rulerAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(showCrossLineAction));
            displayedStyleMenu.add(new BaseCheckBoxMenuItem(enableMiniToolBarAction));
            trackMenu.add(displayedStyleMenu);

            trackMenu.addSeparator();
            trackMenu.add(printAction);

            trackMenu.add(new ExportMenu(this));
            trackMenu.addSeparator();
            trackMenu.add(propertiesAction);
        }
        // 设置可用
        PasteDataAction pasteDataAction = (PasteDataAction) this.pasteDataAction;
        pasteDataAction.setActionEnabled();

        return trackMenu;
    }

    /**
     * 显示鼠标移动的坐标信息
     *
     * @param e     鼠标事件
     * @param depth 深度值
     */
    public void showStateInfo(MouseEvent e, double depth) {

        // The event source must be a BaseView for the cast. The device coordinates shown while
        // debugging come from the raw event point, and the model coordinates from the view's
        // inverse mapping.
        BaseView view = (BaseView) e.getSource();
        Point pt = e.getPoint();
        Point2D pt2d = view.DP2MP(pt);
        StringBuilder sb = new StringBuilder();

        if (Debugging.isDebugging()) {
            sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.device"));
            sb.append(" (");
            sb.append(pt.x);
            sb.append(", ");
            sb.append(pt.y);
            sb.append(") ");
            sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.point"));
            sb.append(", ");
        }
        sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.model"));
        sb.append(" (");
        sb.append(String.format("%4.2f", pt2d.getX()));
        sb.append(", ");
        sb.append(String.format("%4.2f", pt2d.getY()));
        sb.append(") ");
        sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.mm"));

        // With a time unit, only coordinates are shown, with no depth or drawing range.
        if ("s".equals(getModel().getWell().getDispDepthUnit())) {
            showInfo(sb.toString(), true);
            return;
        }

        // depth
        sb.append(", ");
        sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.depth"));
        sb.append(": ");
        sb.append(String.format("%4.2f", depth));
        sb.append(", ");

        // 深度单位
        PlotWell well = getCurrentPlotWell();
        // Internal unit codes are turned into short suffixes ("meter" into "m", "feet" into "ft").
        // The suffix is added after the end of the drawing range, for example "1000.00 --
        // 2000.00m".
        String depthUnit = well.getDispDepthUnit().trim();
        String unitString = null;
        if (depthUnit.equals("meter")) {
            unitString = "m";
        } else if (depthUnit.equals("feet")) {
            unitString = "ft";
        } else if (depthUnit.equals("s")) {
            unitString = "s";
        }

        // 绘制深度范围
        sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.startDepth"));
        sb.append(String.format("%4.2f", well.getDrawingSdep()));
        sb.append(" -- ");
        sb.append(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.showStateInfo.endDepth"));
        sb.append(String.format("%4.2f", well.getDrawingEdep()));
        sb.append(unitString);

        showInfo(sb.toString(), true);
    }

    // /////////////////////////////////////////////////////////////////////
    // UI Utils
    // /////////////////////////////////////////////////////////////////////
    /**
     * 显示鼠标对应 信息
     */
    @Override
    public void showInfo(MouseEvent e) {

        BaseView view = (BaseView) e.getSource();
        lgPoint modelPoint = view.DP2MP(e.getPoint());
        PlotWell well = getWell();
        // Depth comes from the model y through the well's mapping and Utilities.measure, with the
        // well's depth level and half-up rounding.
        double depth = Utilities.measure(well.Y2D(modelPoint.y), 0,
                well.getDepthLevel(), RoundingMode.HALF_UP);

        // Outside curve-reading mode, the bar shows coordinates and depth for any view.
        if (!getModel().isMouseReadCurveValue()) {
            // public show state information method;
            showStateInfo(e, depth);
            return;
        }

        // Curve values are read only over the main view; the other views show nothing in this
        // mode.
        if (view != getMainView()) {
            return;
        }

        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();

        if (selectShapes != null) {

            // Coordinates are shown instead of values when nothing is selected or when any
            // selected shape is not a curve head, either directly or through its user handle.
            if (selectShapes.isEmpty()) {
                showStateInfo(e, depth);
                return;
            }

            for (BaseShape shape : selectShapes) {

                if (!(shape instanceof BaseCurveHead)
                        && !(shape.getUserHandle() instanceof BaseCurveHead)) {
                    // public show state information method;
                    showStateInfo(e, depth);
                    return;
                }

            }
        }

        // get depth value
        String depthStr = NbBundle.getMessage(LogPlotCanvas.class,
                "LogPlotCanvas.showStateInfo.depth")
                + String.format(": %4.2f", depth);

        String ss = "";

        for (int i = 0; i < selectShapes.size(); i++) {
            BaseShape shape = selectShapes.get(i);
            BaseCurveHead head;

            if (shape instanceof BaseCurveHead) {
                head = (BaseCurveHead) shape;

            } else if (shape.getUserHandle() instanceof BaseCurveHead) {
                head = (BaseCurveHead) shape.getUserHandle();
            } else {
                continue;
            }

            // For common curves, the cursor becomes a crosshair while it is over the curve line
            // itself.
            if (head.getCurve().getIdentityName()
                    .equals("CommonCurve")) {

                BaseShape curveb = head.getCurve().select(modelPoint);

                if (curveb != null && curveb.isSelectCurve()) {
                    view.setCursor(Cursor
                            .getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
                }

            }

            // Each selected curve's value at this depth is appended, separated by three spaces.
            // When no curve returns a value, only the depth is shown.
            GetValueObject info = head.getCurve().getValueByMouse(e, depth);

            if (info != null) {
                ss = ss.trim() + "   " + info.getFormatString();
            }

        }

        if (ss.trim().isEmpty()) {
            ss = depthStr;
        } else {
            ss = depthStr + "   " + ss;
        }

        showInfo(ss, true);
    }

    /**
     * 更新action
     */
    @Override
    public void updateActionStatus(MouseEvent e) {

        // Move is enabled for annotations and curve heads. Curve-type actions are enabled for any
        // other selected shape, such as a track, and are disabled for a curve head or when nothing
        // is selected.
        BaseShape shape = model.getCurrentShape();

        setAttrEnable(shape);

        if (shape != null) {

            if (shape instanceof BaseAnnotationShape
                    || shape instanceof BaseCurveHead) {//是否是具有注释属性的元素
                setMoveEnable(true);
            } else {
                setMoveEnable(false);
            }
            setCurveActionStatus((shape instanceof BaseCurveHead) ? false : true);
        } else {
            setMoveEnable(false);
            setCurveActionStatus(false);
        }
    }

    /**
     * The depth action and every curve-type action share one enabled state.
     */
    private void setCurveActionStatus(boolean flag) {

        addDepthAction.setEnabled(flag);

        for (CurveTypeAction typeAction : curveTypeAction) {

            typeAction.setEnabled(flag);
        }
    }

    // ////////////////////////////////////
    // getter / setter
    // ////////////////////////////////////

    /**
     * @return 获取 拆分位置（上/中间）
     */
    public int getSplitTopPos() {
        // Position in pixels of the divider between header and main view.
        return splitTopPos;
    }

    /**
     * 获取 拆分位置 （中间/下）
     *
     * @return the splitBottomPos
     */
    public int getSplitBottomPos() {
        return splitBottomPos;
    }

    /**
     * @return Deprecated 获取 拆分位置（上/中间）
     */
    @Deprecated
    public int getPos() {
        // Deprecated alias of getSplitTopPos.
        return splitTopPos;
    }

    /**
     * 获取 拆分位置 （中间/下）
     *
     * @return the splitBottomPos
     * @deprecated
     */
    @Deprecated
    public int getSplitpos() {
        // Deprecated alias of getSplitBottomPos.
        return splitBottomPos;
    }

    /**
     * 设置 拆分位置（上/中间）
     *
     *
     * @param splitTopPos
     */
    public void setSplitTopPos(int splitTopPos) {
        // Only stores the value; the divider moves at the next layout or visibility change that
        // calls setDividerLocation with it.
        this.splitTopPos = splitTopPos;
    }

    /**
     * 设置 拆分位置（中间/下）
     *
     * @param splitBottomPos
     */
    public void setSplitBottomPos(int splitBottomPos) {
        // Only stores the value, like setSplitTopPos.
        this.splitBottomPos = splitBottomPos;
    }

    /**
     * 设置 拆分位置（上/中间） 已弃用
     *
     * @param pos
     */
    @Deprecated
    public void setPos(int pos) {
        // Deprecated alias of setSplitTopPos.
        this.splitTopPos = pos;
    }

    /**
     * 设置 拆分位置 （中间/底部）
     *
     * @param splitpos
     * @deprecated
     */
    @Deprecated
    public void setSplitpos(int splitpos) {
        // Deprecated alias of setSplitBottomPos.
        this.splitBottomPos = splitpos;
    }

    /**
     * 获得 底部视图
     */
    public BaseView getBottomView() {
        return bottomView;
    }

    /**
     * @return 获取 底部工具条
     */
    public JToolBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public JToolBar getTopToolBar() {
        return topToolBar;
    }

    // ////////////////////////////////////
    // override Methods (from ITemplate)
    // ////////////////////////////////////
    @Override
    public String getParameterCardExt() {

        // Extension used for this canvas's parameter cards.
        return ".plc";
    }

    /**
     * 获得 模型 类型
     *
     * @return 模型类型
     */
    @Override
    public int getTemplateType() {
        return 4;
    }

    /**
     * 获得 基本控全 窗体
     *
     * @return bottomScrollPane
     */
    public BasePlot getBottomPlot() {
        return bottomScrollPane;
    }

    @Override
    public LogPlotModel getModel() {
        // Narrows the base model to the LogPlotModel that init creates.
        return (LogPlotModel) super.getModel();
    }

    public PlotWell getWell() {

        return getModel().getWell();
    }

    @Override
    public final PlotWell getCurrentPlotWell() {
        // Final, so the well used by the canvas helpers is always the model's well.
        return getWell();
    }

    @Override
    public void setDrawBorderVisible(boolean isBorderVisible) {
        // Applies one border setting to all three views, whether they are visible or not.
        mainView.setDrawBorder(isBorderVisible);
        topView.setDrawBorder(isBorderVisible);
        bottomView.setDrawBorder(isBorderVisible);
    }

    /**
     * 保持不动的位置（放缩用）
     */
    private double viewFixedPosition = 0d;

    /**
     * The wheel zoom sets this to the mouse's device y and setBottomVisible sets it to -1.
     * updateView270 uses it only when positive and then resets it to 0.
     */
    public void setViewFixedPosition(double viewFixedPosition) {
        this.viewFixedPosition = viewFixedPosition;
    }

    /**
     * 根据指定的深度，设置主视图的视图位置
     */
    @Deprecated
    public void setViewPostionByDepth(double depth) {
        // Centres the depth in the main view: its device coordinate minus half the visible size,
        // clamped at 0. For example, y 3000 with 800 visible gives 2600. Other rotation angles do
        // nothing.
        if (getRotationAngle() == 0) {
            double vh = mainView.getVisibleRect().getHeight();
            double y = getWell().D2Y(depth, false);
            double viewPostion = Utilities.MP2DP(mainView, new lgPoint(0, y)).y - vh / 2d;
            if (viewPostion < 0) {
                viewPostion = 0d;
            }
            setMainViewPosition(viewPostion);
        } else if (getRotationAngle() == 270) {
            double vw = mainView.getVisibleRect().getWidth();
            double x = getWell().D2Y(depth, false);
            double viewPostion = Utilities.MP2DP(mainView, new lgPoint(x, 0)).getX() - vw / 2d;
            if (viewPostion < 0) {
                viewPostion = 0d;
            }
            mainView.setViewPosition(Function.sToInteger(viewPostion), mainView.getViewPosition().y);
        }
    }

    /**
     * 根据指定的深度，设置主视图的视图位置 百分比percentageOnView，深度在可视图之中的位置.
     */
    public void setViewPositionByDepth(double depth, int percentageOnView) {

        // Places the depth at the given percentage of the visible size from the leading edge. For
        // example, 25 percent of 800 with the depth at 3000 gives 2800. Negative results are
        // clamped to 0, and rotation angles other than 0 and 270 do nothing.
        if (getRotationAngle() == 0) {//保持当前视图的相对位置
            double mpY = getWell().D2Y(depth, false);
            double dpY = Utilities.MP2DP(mainView, new lgPoint(0, mpY)).y;
            double visibleHeight = mainView.getVisibleRect().getHeight();
            double viewPostion = dpY - visibleHeight * percentageOnView / 100d;
            if (viewPostion < 0) {
                viewPostion = 0d;
            }
            setMainViewPosition(viewPostion);
        } else if (getRotationAngle() == 270) {
            double mpX = getWell().D2Y(depth, false);
            double dpX = Utilities.MP2DP(mainView, new lgPoint(mpX, 0)).x;
            double visibleWidth = mainView.getVisibleRect().getWidth();
            double viewPostion = dpX - visibleWidth * percentageOnView / 100d;
            if (viewPostion < 0) {
                viewPostion = 0d;
            }
            mainView.setViewPosition(Function.sToInteger(viewPostion), mainView.getViewPosition().y);
        }
    }

    /**
     * 获取主视图视图位置对应的深度值
     *
     * @return 深度值
     */
    public double getViewPositionInDepth() {
        // Returns the depth at the viewport's top-left corner, always taken from the model y.
        Point point = mainView.getViewPosition();
        double modelY = Utilities.DP2MP(mainView, point).y;
        double depth = getWell().Y2D(modelY);
        return depth;
    }

    /**
     * 主视图可视区域的函数
     *
     * @return 深度范围的函数 [ 最小深度，最大深度]
     */
    public double[] getVisibleDepthRange() {
        // The visible rectangle is converted to model space and its y limits to depths, then
        // clipped to the drawing range. For example, a visible 1900–2100 with drawing 1000–2000
        // gives [1900, 2000].
        Rectangle visibleRect = mainView.getVisibleRect();
        lgRect modelRect = Utilities.DP2MP(mainView, visibleRect);

        PlotWell well = getWell();
        double minDepth = well.getDrawingSdep();
        double maxDepth = well.getDrawingEdep();
        double minY = modelRect.getMinY();
        double maxY = modelRect.getMaxY();
        double[] depths = new double[2];
        depths[0] = Math.max(minDepth, well.Y2D(minY));
        depths[1] = Math.min(maxDepth, well.Y2D(maxY));
        return depths;
    }

    @Override
    public final PlotDataSourceManager getDataSourceManager() {

        // Final, so data sources always come from the current well.
        return getWell().getDataSourceManager();
    }

    /**
     * 获取含文字的图形
     *
     */
    @Override
    public ArrayList<cgShape> getTextShapes() {

        // Only the well's own annotations are searched, and only text shapes and plot tables are
        // returned.
        ArrayList<cgShape> shapes = new ArrayList<cgShape>();

        int cnt = getWell().getTotalAnnotation();

        for (int i = 0; i < cnt; i++) {
            BaseShape shape = getWell().getAnnotation(i);

            if (shape instanceof ITextShape) {
                shapes.add(shape);
            } else if (shape instanceof PlotTable) {
                shapes.add(shape);
            }
        }

        return shapes;
    }

    /**
     * 清空所有蒙版
     */
    public final void clearGlassMask() {
        // Clears glass masks on the current well.
        clearGlassMask(getWell());

    }

    /**
     * Create a common glass mask.
     *
     * @param currentDep 深度
     * @param depLength 深度长度
     * @return the glassMask shape which was created.
     * */
    public final GlassMaskShape createGlassMask(double currentDep, double depLength) {
        // Creates the mask on the current well at the given depth and length.
        return createGlassMask(getWell(), currentDep, depLength);
    }

    /**
     * 鼠标操作--滚轮缩放
     *
     * @param e 鼠标事件
     */
    @Override
    protected void zoomedByMouseWheelMoved(MouseWheelEvent e) {

        // Wheel zoom works only at rotation 0.
        if (getRotationAngle() != 0) {
            return;
        }

        BaseView view = (BaseView) e.getSource();
        Point pt = view.getViewPosition();

        // 锁定点
        lgPoint DP2MP = view.DP2MP(pt);

        // (*) 缩放用到 视图放缩比例
        double depth = getWell().Y2D1(DP2MP.y, getWell().getDepthScale(), false);

        int wheelRotation = e.getWheelRotation();
        double oldDepthScale = getWell().getDepthScale();
        int newDepthScale = Utilities.calculateDepthScale(wheelRotation,
                oldDepthScale, 500000);

        // The mouse's device y is stored as the fixed position for the next layout.
        viewFixedPosition = e.getPoint().getY();
        getWell().setDepthScale(newDepthScale);

        // setSelectedItem notifies the depth-scale listener, which applies the same scale again
        // and repositions the viewport with it.
        depthCmb.setSelectedItem("1:" + newDepthScale);

        // 按下中键
        if (SwingUtil.isMiddleMouseButtonDown(e)) {
            // With the middle button held, the horizontal zoom scales by old over new depth scale,
            // so both axes zoom together. For example, zoom 1.0 with scale 200 becoming 100 gives
            // 2.0, and the zoom editor shows "200%".
            double oldFactorX = model.getZoomX();
            double factorX = oldFactorX * oldDepthScale / newDepthScale;

            zoomX(false, factorX);

            if (zoomEditorX != null) {
                zoomEditorX.setSelectedObj((int) (model.getZoomX() * 100) + "%");
            }
        }

        // The remembered depth is mapped under the new scale and the viewport y is set to it,
        // keeping that depth at the top edge.
        double y = Utilities.MP2DP(view.getTransformation(), 0,
                getWell().D2Y(depth, false)).getY();
        pt.setLocation(pt.x, y);
        view.setViewPosition(pt);


    }

    public void fastPlot(String[] curveNames, String dataPath) {
        // Clears the plot and uses the configured colours and depth-track interval.
        clearAll();
        fastPlot(curveNames, dataPath, FastPlotConfiguration.getColors(), FastPlotConfiguration.getDepthTrackInterval());
    }

    /**
     * 输入一系列曲线快速绘制
     *
     * @param curveNames        曲线列表名
     * @param dataPath          添加测井数据文件
     * @param colorArr          曲线颜色
     * @param depthViewInterval 每隔多少道显示一个深度道
     */
    public void fastPlot(String[] curveNames, String dataPath, Color[] colorArr, int depthViewInterval) {
        // fastPlot stays true while tracks and curves are added and is reset once the build is
        // finished.
        fastPlot = true;
        PlotDataSourceManager dataSourceManager = getWell().getDataSourceManager();
        // Curves are looked up at data-source index 0, and the display unit is taken from it.
        // After clearAll, that is the source added here.
        dataSourceManager.addDataSource(dataPath, getParameterCardPath());
        String depthUnit = dataSourceManager.getDataSource(0).getDepthUnit();

        getWell().setDispDepthUnit(depthUnit);

        // Each found curve of dimension 1 to 3 gets its own track, and unknown names or dimensions
        // are skipped. Colours cycle by input index. A depth track follows each curve whose index
        // is a multiple of the interval, so an interval of 3 gives one after curves 0, 3 and 6.
        // The colour array must not be empty and the interval must not be zero, otherwise the
        // modulo throws.
        for (int i = 0; i < curveNames.length; i++) {
            CurveMetaInfo curveMetaInfo = dataSourceManager.getCurveMetaInfo(0, curveNames[i]);

            if (curveMetaInfo != null) {
                ObjectInfo objectInfo = getObjectInfo(curveMetaInfo);
                if (objectInfo != null) {
                    Track track = addTrack(curveMetaInfo);
                    BaseCurve<?> curve = track.addCurve(objectInfo, false, false);
                    // 初始化曲线对象的信息
                    initCurve(curve, curveMetaInfo, colorArr[i % colorArr.length], 0);
                    if (i % depthViewInterval == 0) {
                        Track depthTrack = addTrack(1, false);
                        depthTrack.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.fastPlot.depthTrack"));
                    }
                }
            }
        }
        // The plot is updated, then marked unmodified, so the programmatic build does not count as
        // a user edit.
        update(false, true);
        model.setModified(false);
        fastPlot = false;
    }

    public void fastPlot(String[] dataPaths) {

        // Clears the plot and uses the configured colours and depth-track interval.
        clearAll();
        fastPlot(dataPaths, FastPlotConfiguration.getColors(), FastPlotConfiguration.getDepthTrackInterval());

    }

    public void fastPlot(String[] dataPaths, Color[] colorArr, int depthViewInterval) {
        fastPlot = true;
        PlotDataSourceManager dataSourceManager = getWell().getDataSourceManager();
        // Each path names one curve. Its source is added, its index found in the manager's list,
        // and the curve is looked up there by logging name, so curves from different files end up
        // on their own tracks.
        for (int i = 0; i < dataPaths.length; i++) {
            DataPath dPath = new DataPath(dataPaths[i]);
            PlotDataSource dataSource = dataSourceManager.addDataSource(dPath.toString(4, true), getParameterCardPath());
            int index = dataSourceManager.getDataSources().indexOf(dataSource);
            CurveMetaInfo curveMetaInfo = dataSourceManager.getCurveMetaInfo(index, dPath.getLoggingName());
            if (curveMetaInfo != null) {
                ObjectInfo objectInfo = getObjectInfo(curveMetaInfo);
                if (objectInfo != null) {
                    Track track = addTrack(curveMetaInfo);
                    BaseCurve<?> curve = track.addCurve(objectInfo, false, false);
                    // 初始化曲线对象的信息
                    initCurve(curve, curveMetaInfo, colorArr[i % colorArr.length], index);
                    if (i % depthViewInterval == 0) {
                        Track depthTrack = addTrack(1, false);
                        depthTrack.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.fastPlot.depthTrack"));
                    }
                }
            }
        }
        // The display unit is taken from the first data source after all paths have been added.
        String depthUnit = dataSourceManager.getDataSource(0).getDepthUnit();

        getWell().setDispDepthUnit(depthUnit);
        update(false, true);
        model.setModified(false);
        fastPlot = false;
    }

    private ObjectInfo getObjectInfo(CurveMetaInfo curveMetaInfo) {
        ObjectInfo objectInfo;
        // Dimension 1, 2 and 3 select the common, 2D image and horizontal wave curve kinds. Any
        // other dimension, or a kind missing from the map, gives null, and callers skip that
        // curve.
        switch (curveMetaInfo.getDimension()) {
            case 1:
                objectInfo = getCurveInfoMap().get("CommonCurve");
                break;
            case 2:
                objectInfo = getCurveInfoMap().get("Img2DCurve");
                break;
            case 3:
                objectInfo = getCurveInfoMap().get("HorWaveCurve");
                break;
            default:
                objectInfo = null;
                break;
        }
        return objectInfo;
    }

    public void fastPlot(String[][] curveNames, String dataPath) {
        clearAll();
        // Clears the plot and uses the configured colours and depth-track interval.
        fastPlot(curveNames, dataPath, FastPlotConfiguration.getColors(), FastPlotConfiguration.getDepthTrackInterval());
    }

    /**
     * 输入多组曲线快速绘制，每组曲线放入同一道中
     *
     * @param curveNames        曲线列表名
     * @param dataPath          添加测井数据文件
     * @param colorArr          曲线颜色
     * @param depthViewInterval 每隔多少道显示一个深度道
     */
    public void fastPlot(String[][] curveNames, String dataPath, Color[] colorArr, int depthViewInterval) {
        fastPlot = true;
        PlotDataSourceManager dataSourceManager = getWell().getDataSourceManager();

        dataSourceManager.addDataSource(dataPath, getParameterCardPath());
        String depthUnit = dataSourceManager.getDataSource(0).getDepthUnit();
        getWell().setDispDepthUnit(depthUnit);
        int count = 0;
        // Curves in one group share one track, created on the group's first usable curve. A group
        // without usable curves adds no curve track, but its depth track still follows when the
        // group index is a multiple of the interval. Colours cycle by the running count of curves,
        // not by group.
        for (int i = 0; i < curveNames.length; i++) {
            Track track = null;
            for (String curveName : curveNames[i]) {
                CurveMetaInfo curveMetaInfo = dataSourceManager.getCurveMetaInfo(0, curveName);
                if (curveMetaInfo != null) {
                    ObjectInfo objectInfo = getObjectInfo(curveMetaInfo);
                    if (objectInfo != null) {
                        if (track == null) {
                            track = addTrack(curveMetaInfo);
                        }
                        BaseCurve<?> curve = track.addCurve(objectInfo, false, false);
                        // 初始化曲线对象的信息
                        initCurve(curve, curveMetaInfo, colorArr[count % colorArr.length], 0);
                        count++;
                    }
                }
            }
            if (i % depthViewInterval == 0) {
                Track depthTrack = addTrack(1, false);
                depthTrack.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.fastPlot.depthTrack"));
            }
        }
        update(false, true);
        model.setModified(false);
        fastPlot = false;
    }

    private Track addTrack(CurveMetaInfo curveMetaInfo) {
        Track track;
        // One-dimensional curves with scale type 1 get a logarithmic-grid track whose ends come
        // from the curve's scale; other one-dimensional curves get a linear track. Images, waves
        // and others share one track kind and differ only by label.
        switch (curveMetaInfo.getDimension()) {
            case 1:
                if (curveMetaInfo.getScaleType() == 1) {
                    track = addTrack(3, false);
                    track.getGrid().setLogStart(curveMetaInfo.getLeftScale());
                    track.getGrid().setLogEnd(curveMetaInfo.getRightScale());
                } else {
                    track = addTrack(2, false);
                }
                track.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.fastPlot.commonCurve"));
                break;
            case 2:
                track = addTrack(0, false);
                track.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.fastPlot.imageTrack"));
                break;
            case 3:
                track = addTrack(0, false);
                track.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.addTrack.waveTrack"));
                break;
            default:
                track = addTrack(0, false);
                track.getTrackHead().setLabel(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.addTrack.otherCurve"));
                break;
        }
        return track;
    }

    private void initCurve(BaseCurve<?> curve, CurveMetaInfo curveMetaInfo, Color lineColor, int dataPathIndex) {
        BaseCurveHead<?> curveHead = curve.getCurveHead();
        curveHead.setName(curveMetaInfo.getName());
        curveHead.setLabel(curveMetaInfo.getDisplayName());
        curveHead.setUnit(curveMetaInfo.getUnit());
        curveHead.setDataPathIndex(dataPathIndex);
        curveHead.getAttribute().setLineColor(lineColor);
        // Wave curves span 0 to their time-sample count; other curves take their metadata scale.
        // Scale type 1 means logarithmic, matching the grid chosen in addTrack.
        if (curveMetaInfo.getDimension() == 3) {
            curveHead.setLeftScale(0d);
            curveHead.setRightScale(curveMetaInfo.getTimeSampleCount());
        } else {
            curveHead.setLeftScale(curveMetaInfo.getLeftScale());
            curveHead.setRightScale(curveMetaInfo.getRightScale());
        }
        curveHead.setLogarithm(curveMetaInfo.getScaleType() == 1);
    }

    /**
     * Mirrors buildUI for the 270-degree layout: vertical scroll bars are linked instead of
     * horizontal ones, the split panes use left and right components, and the dividers read x
     * offsets.
     */
    private void buildUI270() {

        if (topView.getModel() == null) {
            topView.setModel(model);
            topView.setCacheMode(3);
        }
        topView.setViewFilter(new BaseViewFilter(model, topView));
        topView.setTransformation((cgTransformation) _trans.clone());
        topScrollPane.setViewportView(topView);
        topScrollPane.setView(topView);

        topPanel.setLayout(new cgGenericPlotLayout());
        topPanel.add(topScrollPane, BorderLayout.CENTER);
        topPanel.add(plotRuler.getLeftTopTickesView(), BorderLayout.WEST);

        if (mainView.getModel() == null) {
            mainView.setModel(model);
            mainView.setCacheMode(3);
        }
        mainView.setViewFilter(new BaseViewFilter(model, mainView));
        mainView.setTransformation((cgTransformation) _trans.clone());
        mainScrollPane.setViewportView(mainView);
        mainScrollPane.setView(mainView);

        mainPanel.setLayout(new cgGenericPlotLayout());
        mainPanel.add(mainScrollPane, BorderLayout.CENTER);
        mainPanel.add(plotRuler.getLeftMainTickesView(), BorderLayout.WEST);
        mainPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);

        if (bottomView.getModel() == null) {
            bottomView.setModel(model);
            bottomView.setCacheMode(3);
        }
        bottomView.setViewFilter(new BaseViewFilter(model, bottomView));
        bottomView.setTransformation((cgTransformation) _trans.clone());
        bottomScrollPane.setViewportView(bottomView);
        bottomScrollPane.setView(bottomView);
        bottomPanel.setLayout(new cgGenericPlotLayout());
        bottomPanel.add(bottomScrollPane, BorderLayout.CENTER);
        bottomPanel.add(plotRuler.getLeftBottomTickesView(), BorderLayout.WEST);

        // Horizontal links are removed too, so a change from 0 to 270 degrees drops the old
        // horizontal coupling before the vertical one is added.
        topScrollPane.getHorizontalScrollBar().removeAdjustmentListener(mainScrollPane);
        topScrollPane.getHorizontalScrollBar().removeAdjustmentListener(bottomScrollPane);

        mainScrollPane.getHorizontalScrollBar().removeAdjustmentListener(topScrollPane);
        mainScrollPane.getHorizontalScrollBar().removeAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getHorizontalScrollBar().removeAdjustmentListener(topScrollPane);
        bottomScrollPane.getHorizontalScrollBar().removeAdjustmentListener(mainScrollPane);

        topScrollPane.getVerticalScrollBar().removeAdjustmentListener(mainScrollPane);
        topScrollPane.getVerticalScrollBar().removeAdjustmentListener(bottomScrollPane);

        mainScrollPane.getVerticalScrollBar().removeAdjustmentListener(topScrollPane);
        mainScrollPane.getVerticalScrollBar().removeAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getVerticalScrollBar().removeAdjustmentListener(topScrollPane);
        bottomScrollPane.getVerticalScrollBar().removeAdjustmentListener(mainScrollPane);

        topScrollPane.getVerticalScrollBar().addAdjustmentListener(mainScrollPane);
        topScrollPane.getVerticalScrollBar().addAdjustmentListener(bottomScrollPane);

        mainScrollPane.getVerticalScrollBar().addAdjustmentListener(topScrollPane);
        mainScrollPane.getVerticalScrollBar().addAdjustmentListener(bottomScrollPane);

        bottomScrollPane.getVerticalScrollBar().addAdjustmentListener(topScrollPane);
        bottomScrollPane.getVerticalScrollBar().addAdjustmentListener(mainScrollPane);

        bottomSplitPane.setLeftComponent(topSplitPane);
        bottomSplitPane.setRightComponent(bottomPanel);
        bottomSplitPane.setDividerSize(SPLITWIDTH);
        bottomSplitPane.setResizeWeight(1.0);
        bottomSplitPane.setDividerLocation(this.splitBottomPos);
        topSplitPane.setLeftComponent(topPanel);
        topSplitPane.setRightComponent(mainPanel);
        topSplitPane.setResizeWeight(1.0);
        topSplitPane.setDividerSize(SPLITWIDTH);
        topSplitPane.setDividerLocation(this.splitTopPos);

        Component divider1 = getSplitDivider(topSplitPane);

        if (model.isAllowModify()) {
            // Same divider behaviour as in buildUI, measured along x: a drag shifts splitTopPos
            // and the main viewport's x by the same amount, and a double-click hides the view.
            divider1.addMouseListener(new MouseAdapter() {

                private int mainlast;

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        setTopVisible(false);
                        update(true, false);
                    }
                }

                public void mousePressed(MouseEvent e) {
                    super.mousePressed(e);
                    mainlast = e.getX();
                }

                public void mouseReleased(MouseEvent e) {
                    int oldPos = splitTopPos;
                    splitTopPos += e.getX() - mainlast;
                    if (Math.abs(e.getX() - mainlast) > 0) {
                        Point location = mainView.getViewPosition();
                        mainView.setViewPosition(new Point(location.x + (splitTopPos - oldPos), location.y));
                        setTopPosition();
                        update(true, false);
                    }
                    plotRuler.updateRuler();
                }
            });

            Component divider2 = getSplitDivider(bottomSplitPane);
            divider2.addMouseListener(new MouseAdapter() {

                private int splitlast;

                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        setBottomVisible(false);
                        update(true, false);
                    }
                }

                public void mousePressed(MouseEvent e) {
                    super.mousePressed(e);
                    splitlast = e.getX();
                }

                // The lower divider's new x sets the main view's visible width, and the main
                // view's far edge is carried into the footer view through model space, as in the
                // vertical case.
                public void mouseReleased(MouseEvent e) {
                    splitBottomPos += e.getX() - splitlast;
                    Point location = mainView.getViewPosition();
                    int mainViewHeight;

                    if (topVisible) {
                        mainViewHeight = splitBottomPos - splitTopPos;
                    } else {
                        mainViewHeight = splitBottomPos;
                    }
                    double newX = location.x + mainViewHeight;
                    double modelX = Utilities.DP2MP(mainView.getTransformation(), newX, 0).getX();
                    newX = Utilities.MP2DP(bottomView.getTransformation(), modelX, 0).getX();

                    if (Math.abs(e.getX() - splitlast) > 0) {
                        plotRuler.updateRuler();
                        bottomView.setViewPosition(new Point((int) newX, (int) (location.getY())));
                        update(true, false);
                    }
                }
            });

            // On the first resize only, the lower divider is placed SPLITHEIGHT before the end of
            // the pane's height.
            bottomSplitPane.addComponentListener(new ComponentAdapter() {

                public void componentResized(ComponentEvent e) {
                    if (model.isAllowModify()) {
                        if (firstSplitBottom) {
                            splitBottomPos = bottomSplitPane.getHeight() - SPLITHEIGHT;
                            bottomSplitPane.setDividerLocation(splitBottomPos);
                            firstSplitBottom = false;
                        }
                    }
                }
            });

            // Resets the upper divider on every resize, to 200 while setSplit is set and otherwise
            // to splitTopPos.
            topSplitPane.addComponentListener(new ComponentAdapter() {

                public void componentResized(ComponentEvent e) {
                    if (model.isAllowModify()) {
                        if (firstSplitTop) {
                            splitTopPos = SPLITHEIGHT;
                            topSplitPane.setDividerLocation(splitTopPos);
                            firstSplitTop = false;
                        } else {
                            if (setSplit) {
                                topSplitPane.setDividerLocation(200);
                            } else {
                                topSplitPane.setDividerLocation(splitTopPos);
                            }
                        }
                    }
                }
            });
        }

        // As in buildUI, mainPanel goes to the centre, which detaches it from the split pane until
        // a visibility setter runs.
        setLayout(new BorderLayout());
        if (isTopToolbarVislble) {
            add(topToolBar, BorderLayout.NORTH);
        }
        add(mainPanel);

        if (isBottomToolbarVisible) {
            add(bottomBar, BorderLayout.SOUTH);
        }
    }

    public void setTopVisible270(boolean flag) {

        // The width values drive updateView270: the old width sets where the depth is measured,
        // and the new width, changed by splitTopPos only on a real change, sets where it is placed
        // again.
        oldMainViewWidth = mainView.getVisibleRect().width;
        newMainViewWidth = mainView.getVisibleRect().width;

        oldMainViewHeight = mainView.getVisibleRect().height;

        // 设置参数
        showTopAction.setToggle(flag);

        // 移除相关属性
        removeComponent();

        if (flag) {

            if (!topVisible) {
                newMainViewWidth -= splitTopPos;
            }

            // 下视图已显示
            if (bottomVisible) {
                add(bottomSplitPane);
                bottomSplitPane.setLeftComponent(topSplitPane);
                bottomSplitPane.setRightComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);

                topSplitPane.setLeftComponent(topPanel);
                topSplitPane.setRightComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);

                mainScrollPane.removeExternalHorizontalScrollBar(bottomScrollPane);
                topScrollPane.removeExternalHorizontalScrollBar(bottomScrollPane);

                mainScrollPane.setExternalVerticalScrollBar(bottomScrollPane);
                topScrollPane.setExternalVerticalScrollBar(bottomScrollPane);

            } else {
                add(topSplitPane);
                topScrollPane.removeExternalHorizontalScrollBar(mainScrollPane);
                topScrollPane.setExternalVerticalScrollBar(mainScrollPane);

                topSplitPane.setLeftComponent(topPanel);
                topSplitPane.setRightComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);
            }

        } else {

            // Hiding the header adds its width back to the main view's planned width, for example
            // 500 plus 100 gives 600.
            if (topVisible) {
                newMainViewWidth += splitTopPos;
            }

            if (bottomVisible) {
                bottomSplitPane.setLeftComponent(mainPanel);
                bottomSplitPane.setRightComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);

                mainScrollPane.removeExternalHorizontalScrollBar(bottomScrollPane);
                mainScrollPane.setExternalVerticalScrollBar(bottomScrollPane);

                add(bottomSplitPane);

            } else {
                add(mainPanel);
            }

            topView.clearCache();
        }

        isRemove(flag);

        topVisible = flag;

        revalidate();
    }

    private void setTopPosition270() {
        // The head's device y from the header view's transformation decides how far the header
        // view scrolls along x. It scrolls so the heads end at the divider, otherwise it stays at
        // 0.
        int pp = (int) Utilities.MP2DP(topView.getTransformation(), 0, getWell().getTrackHeadHeight()).getY();

        if (pp > splitTopPos) {
            Point loc = new Point(pp - splitTopPos, topView.getViewPosition().y);
            topView.setViewPosition(loc);
        } else {
            topView.setViewPosition(new Point(0, topView.getViewPosition().y));
        }
    }
    /**
     * One-shot widths set by the 270-degree visibility changes and reset to 0 once updateView270
     * has used them.
     */
    private int oldMainViewWidth = 0;
    private int newMainViewWidth = 0;

    private void setBottomVisible270(boolean flag) {

        // As in setBottomVisible, the fixed wheel position is switched off so layout works from
        // the main view's far edge.
        this.viewFixedPosition = -1;

        oldMainViewWidth = mainView.getVisibleRect().width;

        int mainViewWidth;

        mainViewWidth = mainView.getVisibleRect().width;
        oldMainViewHeight = mainView.getVisibleRect().height;
        Point location = mainView.getViewPosition();

        // update parameter
        showBottomAction.setToggle(flag);

        // remove components
        removeComponent();

        if (flag) {

            add(bottomSplitPane);

            if (topVisible) {
                mainViewWidth = splitBottomPos - splitTopPos;
                bottomSplitPane.setLeftComponent(topSplitPane);
                bottomSplitPane.setRightComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);
                topSplitPane.setLeftComponent(topPanel);
                topSplitPane.setRightComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);

                topScrollPane.removeExternalHorizontalScrollBar(bottomScrollPane);
                topScrollPane.setExternalVerticalScrollBar(bottomScrollPane);
            } else {
                mainViewWidth = splitBottomPos;
                bottomSplitPane.setLeftComponent(mainPanel);
                bottomSplitPane.setRightComponent(bottomPanel);
                bottomSplitPane.setResizeWeight(1.0);
                bottomSplitPane.setDividerLocation(splitBottomPos);
            }

            mainScrollPane.removeExternalHorizontalScrollBar(bottomScrollPane);
            mainScrollPane.setExternalVerticalScrollBar(bottomScrollPane);

            // The depth at the main view's right edge is mapped into the footer's offset
            // transformation, and the footer starts SPLITWIDTH pixels beyond it.
            double modelXX = Utilities.DP2MP(mainView.getTransformation(), location.x + mainViewWidth, 0).getX();
            double maxDepth = getWell().Y2D1(modelXX, getWell().getDepthScale(), false);

            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), -getWell().getTrackHeadHeight());
            int newX = Function.sToInteger(Utilities.MP2DP(tran, getWell().D2Y(maxDepth, false), 0).getX());

            // 设置新的大小
            cgRect mbox = new cgRect(this.getBoundingBox());
            mbox.height += model.getLeftSpace() + model.getRightSpace();
            mbox.width += model.getTopSpace() + model.getBottomSpace();
            Rectangle box = Utilities.MP2DP(bottomView, mbox);
            bottomView.setSize(new Dimension(box.height, box.width));

            bottomView.setViewPosition(newX + SPLITWIDTH, mainView.getViewPosition().y);
        } else {

            // The main pane gets its own vertical bar back, because it was sharing the footer's.
            mainScrollPane.setVerticalScrollBar(mainScrollPane.getVerticalScrollBar());

            if (topVisible) {
                topSplitPane.setLeftComponent(topPanel);
                topSplitPane.setRightComponent(mainPanel);
                topSplitPane.setDividerLocation(splitTopPos);
                topScrollPane.removeExternalHorizontalScrollBar(mainScrollPane);
                topScrollPane.setExternalVerticalScrollBar(mainScrollPane);
                add(topSplitPane);
            } else {
                add(mainPanel);
            }

            bottomView.clearCache();
        }

        isRemove(topVisible);
        bottomVisible = flag;
        revalidate();
    }

    /**
     * 采用工具条放缩时，画图中心位置固定，而不是原点不变 放缩,平移的时候改变控件绘制坐标映射
     */
    private void updateView270() {

        PlotWell well = getCurrentPlotWell();

        // The ruler is refreshed first, so its ticks follow the new scale and layout.
        plotRuler.updateRuler();

        Point loc = mainView.getViewPosition();
        double oldscaleY = mainView.getTransformation().getScaleY();

        int mainViewWidth = mainView.getVisibleRect().width;

        // A width captured by a visibility change takes precedence over the current one once and
        // is then reset to 0.
        if (oldMainViewWidth > 0) {
            mainViewWidth = oldMainViewWidth;
            oldMainViewWidth = 0;
        }

        int maxX = loc.x + mainViewWidth;

        double maxDepth;

        // The depth to keep in place is taken at the wheel position when one is set, otherwise at
        // the right edge. The old depth scale is used because the scale may have changed since the
        // last layout.
        if (this.viewFixedPosition > 0) {//画布中心位置

            double modelXX = Utilities.DP2MP(mainView.getTransformation(), this.viewFixedPosition, 0).getX();
            maxDepth = getWell().Y2D1(modelXX, getWell().getOldDepthScale(), false);
        } else {

            double modelX = Utilities.DP2MP(mainView.getTransformation(),
                    maxX, 0).getX();
            maxDepth = getWell().Y2D1(modelX, getWell().getOldDepthScale(), false);
        }

        double oldTransY = mainView.getTransformation().getTranslateY();

        double newScaleY = model.getTransformation().getScaleY();

        // As in updateViewMain, each visibility combination sets its own translation, bounding
        // box, offsets and borders. Sizes swap width and height because the device axes are
        // rotated.
        if ((!topVisible) && (!bottomVisible)) {

            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            mainView.setTransformation(tran);

            cgRect mbox = new cgRect(this.getBoundingBox());
            mbox.height += model.getLeftSpace() + model.getRightSpace();
            mbox.width += model.getTopSpace() + model.getBottomSpace();
            Rectangle box = Utilities.MP2DP(mainView, mbox);
            mainView.setSize(new Dimension(box.height, box.width));
            mainView.setBoundingBox(mbox);

            mainView.setDrawAllBorder(true);

        } else if ((topVisible) && (bottomVisible)) {

            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            topView.setTransformation(tran);

            cgRect rt = new cgRect(this.getBoundingBox());
            rt.width += model.getTopSpace() + model.getBottomSpace();
            rt.height = well.getTrackHeadHeight() + model.getTopSpace();
            Rectangle box = Utilities.MP2DP(topView, rt);
            topView.setSize(new Dimension(box.height, box.width));
            topView.setBoundingBox(rt);
            topView.setDrawAllBorder(true);
            topView.setDrawBottomBordder(false);

            tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(-getWell().getTrackHeadHeight(), model.getLeftSpace());
            mainView.setTransformation(tran);
            rt = new cgRect(this.getBoundingBox());
            rt.width += model.getTopSpace() + model.getBottomSpace();

            if (getModel().getWell().isFooterVisible()) {
                rt.height -= 2 * getWell().getTrackHeadHeight();
            }
            box = Utilities.MP2DP(mainView, rt);

            mainView.setBoundingBox(rt);
            mainView.setSize(new Dimension(box.height, box.width));
            mainView.setTopOffset(model.getTopSpace());
            mainView.setLeftOffset(0);
            mainView.setRightOffset(model.getRightSpace());
            mainView.setDrawLeftBordder(false);

            tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(-getWell().getTrackHeadHeight(), model.getLeftSpace());
            bottomView.setTransformation(tran);
            rt = new cgRect(this.getBoundingBox());
            rt.width += model.getTopSpace() + model.getBottomSpace();
            rt.height += model.getBottomSpace();

            if (getModel().getWell().isFooterVisible()) {
                rt.height -= getWell().getTrackHeadHeight();
            }

            box = Utilities.MP2DP(bottomView, rt);
            bottomView.setSize(new Dimension(box.height, box.width));

            bottomView.setBoundingBox(rt);
            bottomView.setTopOffset(model.getTopSpace());
            bottomView.setLeftOffset(0);
            bottomView.setRightOffset(model.getRightSpace());
            bottomView.setDrawLeftBordder(false);

        } else if (topVisible) {
            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            topView.setTransformation(tran);

            cgRect rt = new cgRect(this.getBoundingBox());
            rt.width += model.getTopSpace() + model.getBottomSpace();
            rt.height = well.getTrackHeadHeight() + model.getLeftSpace();
            Rectangle box = Utilities.MP2DP(topView, rt);
            topView.setSize(new Dimension(box.height, box.width));
            topView.setBoundingBox(rt);
            topView.setTopOffset(model.getTopSpace());
            topView.setLeftOffset(model.getLeftSpace());
            topView.setRightOffset(model.getRightSpace());
            topView.setDrawLeftBordder(true);

            tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(-getWell().getTrackHeadHeight(), model.getLeftSpace());
            mainView.setTransformation(tran);
            rt = new cgRect(this.getBoundingBox());
            rt.width += model.getTopSpace() + model.getBottomSpace();
            rt.height += -getWell().getTrackHeadHeight() + model.getRightSpace();
            box = Utilities.MP2DP(mainView, rt);
            mainView.setSize(new Dimension(box.height, box.width));
            mainView.setBoundingBox(rt);
            mainView.setTopOffset(model.getTopSpace());
            mainView.setLeftOffset(0);
            mainView.setRightOffset(model.getRightSpace());
            mainView.setDrawLeftBordder(false);
        } else {
            cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(model.getLeftSpace(), model.getTopSpace());
            mainView.setTransformation(tran);
            cgRect mbox = new cgRect(this.getBoundingBox());
            mbox.width += model.getTopSpace() + model.getBottomSpace();

            if (getModel().getWell().isFooterVisible()) {
                mbox.height -= getWell().getTrackHeadHeight();
            }
            mbox.height += model.getLeftSpace();
            Rectangle box = Utilities.MP2DP(mainView, mbox);
            mainView.setSize(new Dimension(box.height, box.width));
            mainView.setBoundingBox(mbox);
            mainView.setTopOffset(model.getTopSpace());
            mainView.setLeftOffset(model.getLeftSpace());
            mainView.setRightOffset(model.getRightSpace());
            mainView.setDrawLeftBordder(true);

            tran = (cgTransformation) _trans.cloneTransformation();
            tran.translate(-getWell().getTrackHeadHeight(), model.getLeftSpace());
            bottomView.setTransformation(tran);
            mbox.height += model.getRightSpace() - model.getLeftSpace();
            box = Utilities.MP2DP(bottomView, mbox);

            bottomView.setBoundingBox(mbox);
            bottomView.setSize(new Dimension(box.height, box.width));

            bottomView.setTopOffset(model.getTopSpace());
            bottomView.setLeftOffset(0);
            bottomView.setRightOffset(model.getRightSpace());
            bottomView.setDrawLeftBordder(false);

        }

        if (topVisible) {
            this.setTopPosition();
        }

        double newTransY = mainView.getTransformation().getTranslateY();

        // The cross-axis scroll position is rescaled with the scale change. For example, y 300
        // with translation 0 and scale going from 1 to 2 gives 600. It is reset to 0 when negative
        // or when the content fits.
        double newY = ((loc.y - oldTransY) * newScaleY / oldscaleY) + newTransY;

        if (newY < 0 || mainView.getPreferredSize().height <= mainView.getVisibleRect().getHeight()) {
            newY = 0;
        }

        if (newMainViewWidth > 0) {
            mainViewWidth = newMainViewWidth;
            newMainViewWidth = 0;
        }

        double newX;

        // The remembered depth is placed back under the wheel position or at the right edge. The
        // result is reset to 0 when negative or when the content is no wider than the view.
        if (this.viewFixedPosition > 0) {
            newX = Utilities.MP2DP(mainView.getTransformation(),
                    getWell().D2Y(maxDepth, false), 0).getX()
                    - (this.viewFixedPosition - mainView.getViewPosition().x);
        } else {
            newX = Utilities.MP2DP(mainView.getTransformation(),
                    getWell().D2Y(maxDepth, false), 0).getX()
                    - mainViewWidth;
        }

        if (newX < 0 || mainView.getPreferredSize().width <= mainViewWidth) {
            newX = 0;
        }
        loc.setLocation(newX, newY);

        // 刷新大小
        topView.setRedraw(true);
        topView.setPageWidth(model.getPageWidth());
        // 更新 视图位置
        mainView.setRedraw(true);
        mainView.setViewPosition(loc);
        mainView.setPageWidth(model.getPageWidth());

        bottomView.setRedraw(true);
        // 因为大小更改，需要重新计算
        bottomView.setPageWidth(model.getPageWidth());

        // 记录当前深度比例
        getWell().setOldDepthScale();

        // Reset so a wheel position applies to one layout only.
        viewFixedPosition = 0;
    }

    /**
     * 按旋转象限更新各视图的转换对象和大小
     *
     * @param rotationQuadrants
     */
    private void updateView(int rotationQuadrants) {

        PlotWell well = getCurrentPlotWell();

        plotRuler.updateRuler();

        Rectangle visibleRect = mainView.getVisibleRect();
        // The visible area is converted back into unrotated model space, so its height can be
        // compared with the plot's width.
        cgRect modelVisibleRect = _trans.inverseTransform(visibleRect);

        double wellHeadHeight = well.getTrackHeadHeight();

        lgRect boundingBox = this.getBoundingBox();
        lgRect dataBoundingBox = new lgRect();
        // Includes all four margins, so each view's box covers the plot plus its border space.
        dataBoundingBox.width = boundingBox.width + model.getLeftSpace() + model.getRightSpace();
        dataBoundingBox.height = boundingBox.height + model.getTopSpace() + model.getBottomSpace();

        cgTransformation viewTransformation = (cgTransformation) _trans.cloneTransformation();
        viewTransformation.quadrantRotate(rotationQuadrants);

        // 宽度不小于可视区域在模型中的高度
        if (rotationQuadrants == 3 || rotationQuadrants == 2) {
            dataBoundingBox.width = Math.max(dataBoundingBox.width, modelVisibleRect.height);
        }

        // Each view rotates a clone of _trans by the quadrants and then translates by top margin
        // minus width. The header view's box is only the heads plus the top margin.
        if (topVisible) {
            cgTransformation topTrans = (cgTransformation) _trans.cloneTransformation();
            topTrans.quadrantRotate(rotationQuadrants);
            topTrans.translate(model.getTopSpace() - dataBoundingBox.width, model.getLeftSpace());

            cgRect topBox = new cgRect(dataBoundingBox);
            topBox.height = wellHeadHeight + model.getTopSpace();
            topView.setBoundingBox(topBox);
            topView.setTransformation(topTrans);
            topView.setSize(topView.getLimits());
            topView.setDrawAllBorder(true);
            topView.setDrawBottomBordder(false);

        }
        // The footer drops the top margin and, when track headers are shown, the head height. It
        // is shifted by the head height so it continues the main view's depth.
        if (bottomVisible) {
            bottomView.setDrawAllBorder(true);
            bottomView.setDrawTopBordder(false);
            lgRect bottomBox = new lgRect(dataBoundingBox);
            bottomBox.height -= model.getTopSpace();

            if (well.isTrackHeaderVisible()) {
                bottomBox.height -= wellHeadHeight;
            }
            cgTransformation bottomTrans = (cgTransformation) _trans.cloneTransformation();
            bottomTrans.quadrantRotate(rotationQuadrants);
            bottomTrans.translate(model.getTopSpace() - dataBoundingBox.width, model.getLeftSpace() - wellHeadHeight);
            bottomView.setBoundingBox(bottomBox);
            bottomView.setTransformation(bottomTrans);
            bottomView.setSize(bottomView.getLimits());
        }

        lgRect mbox = new lgRect(dataBoundingBox);

        // The main view drops the head height once for a visible header with track headers, and
        // once more for a visible footer with footers enabled.
        if (topVisible && well.isTrackHeaderVisible()) {
            mbox.height -= wellHeadHeight;
        }

        if (bottomVisible && well.isFooterVisible()) {
            mbox.height -= wellHeadHeight;
        }

        mainView.setBoundingBox(mbox);
        cgTransformation mainTrans = (cgTransformation) _trans.cloneTransformation();
        mainTrans.quadrantRotate(rotationQuadrants);

        // The main view is shifted by the head height only while the header view is shown, so
        // depth starts where the header ends.
        double offset = topVisible ? wellHeadHeight : 0;
        mainTrans.translate(model.getTopSpace() - dataBoundingBox.width, model.getLeftSpace() - offset);
        mainView.setTransformation(mainTrans);
        mainView.setSize(mainView.getLimits());

        mainView.setDrawAllBorder(true);
        // Borders are drawn on the sides next to the header and footer views only when those views
        // are visible.
        mainView.setDrawLeftBordder(topVisible);
        mainView.setDrawRightBordder(bottomVisible);

        // 刷新大小
        topView.setRedraw(true);
        topView.setPageWidth(model.getPageWidth());
        mainView.setRedraw(true);

        mainView.setPageWidth(model.getPageWidth());

        bottomView.setRedraw(true);
        // 因为大小更改，需要重新计算
        bottomView.setPageWidth(model.getPageWidth());

        // 记录当前深度比例
        well.setOldDepthScale();
    }

    public double getRichDepth() {
        // Delegates to the current well.
        return getModel().getWell().getRichDepth();
    }

    /**
     * Delegates to the current well's curve redirection map.
     */
    public Map<String, String> getRedirectCurveHashMap() {
        return getModel().getWell().getRedirectCurveHashMap();
    }

    public void setRedirectCurveHashMap(Map<String, String> redirectCurveHashMap) {
        getModel().getWell().setRedirectCurveHashMap(redirectCurveHashMap);
    }

    /**
     * 显示鼠标对应 信息
     */
    private void showInfo270(MouseEvent e) {

        // A 270-degree counterpart of showInfo with some differences: only shapes that are
        // themselves curve heads are read, and progress-bar curves are not hit-tested for the
        // crosshair cursor. Any curve type can set the cursor.
        BaseView view = (BaseView) e.getSource();
        lgPoint point = ((BaseView) e.getSource()).DP2MP(e.getPoint());

        PlotWell well = this.getWell();

        double depth = Utilities.measure(well.Y2D(point.y), 0,
                well.getDepthLevel(), RoundingMode.HALF_UP);

        if (!getModel().isMouseReadCurveValue()) {
            // public show state information method;
            showStateInfo(e, depth);
            return;
        }

        if (view != getMainView()) {
            return;
        }

        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();

        if (selectShapes != null) {

            if (selectShapes.isEmpty()) {
                showStateInfo(e, depth);
                return;
            }

            for (BaseShape shape : selectShapes) {

                if (!(shape instanceof BaseCurveHead)
                        && !(shape.getUserHandle() instanceof BaseCurveHead)) {
                    // public show state information method;
                    showStateInfo(e, depth);
                    return;
                }

            }
        }

        // get depth value
        String depthStr = NbBundle.getMessage(LogPlotCanvas.class,
                "LogPlotCanvas.showStateInfo.depth")
                + String.format(": %4.2f", depth);

        String ss = "";

        for (int i = 0; i < selectShapes.size(); i++) {
            BaseShape shape = selectShapes.get(i);
            BaseCurveHead head;

            if (shape instanceof BaseCurveHead) {
                head = (BaseCurveHead) shape;
            } else {
                continue;
            }
            BaseShape curveb = null;
            if (!(head.getCurve() instanceof ProcessBar)) {
                curveb = head.getCurve().select(point);
            }

            if (curveb != null && curveb.isSelectCurve()) {
                view.setCursor(Cursor
                        .getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
            }
            GetValueObject info = head.getCurve().getValueByMouse(e, depth);

            if (info != null) {
                ss = ss.trim() + "   " + info.getFormatString();
            }

        }

        if (ss.trim().isEmpty()) {
            ss = depthStr;
        } else {
            ss = depthStr + "   " + ss;
        }

        showInfo(ss, true);
    }

    /** Toolbar **/
    @Override
    public boolean isEditable() {

        // Each call removes the open-card, save-card and print actions from the top toolbar before
        // reporting the canvas as editable.
        deleteActionOfTopToolbar(openParameterCardAction);
        deleteActionOfTopToolbar(saveParameterCardAction);
        deleteActionOfTopToolbar(printAction);
        return true;
    }

    @Override
    protected RangeChangeEvent createRangeChangeEvent(int orientation) {
        RangeChangeEvent event = super.createRangeChangeEvent(orientation);

        // Only the depth axis is converted: vertical at 0 degrees, horizontal at 270. Its limits
        // become depths, and the scale is 1000 divided by the depth scale, so scale 200 gives 5.0.
        // Events for the other axis are returned unchanged.
        if ((orientation == SwingConstants.VERTICAL && getRotationAngle() == 0)
                || (orientation == SwingConstants.HORIZONTAL && getRotationAngle() == 270)) {
            PlotWell well = getWell();
            double scale = 1000.0 / well.getDepthScale();
            double min = well.Y2D(event.getMin());
            double max = well.Y2D(event.getMax());

            return new RangeChangeEvent(this, orientation, scale, min, max);
        }

        return event;
    }

    @Override
    public ArrayList<BaseCurve> getCurves(String curveID) {

        // Passes null as the well lookup's second argument and returns matching curves by ID.
        return getWell().getCurves(curveID, null);
    }

    public void reviewDepthUnitComboBox() {
        // Maps internal unit codes to the localized labels. An unknown code leaves the selection
        // unchanged. makeAction calls this before the unit listener exists, load() after, so only
        // the load call can trigger a reload.
        String depthUnit = ((BaseLogPlotModel) model).getDispDepthUnit().trim();
        if ("meter".equals(depthUnit)) {
            depthUnitCmb.setSelectedItem(metric);
        } else if ("feet".equals(depthUnit)) {
            depthUnitCmb.setSelectedItem(feet);
        } else if ("s".equals(depthUnit)) {
            depthUnitCmb.setSelectedItem(time);
        }
    }
}
