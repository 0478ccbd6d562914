/*
 * Abstract log-plot canvas that adds to BasePlotCanvas a fixed top header area, menu actions for
 * adding curves, glass-mask depth segments, and hand-off of selections to cross-plot and histogram
 * views. Curve menus come from an XML config under the install resources when it yields any usable
 * menu; otherwise they come from the registered curve descriptions, grouped by curve type. Depth
 * segments are read from the selected GlassMaskShape objects and passed, with well and curve names
 * taken from a dialog or from the selected curve heads, as Object arrays to components looked up
 * by name through ComponentAssistanceUtil. Many lookups go through the current shape, whose well
 * supplies the data source manager and the annotations, so those methods need a current shape to
 * be set. Dialogs registered as disposable are closed when the canvas is deactivated or closed.
 */
package com.galmetec.logplot.canvas;

import cif.base.ComponentAssistance;
import cif.base.ComponentAssistanceUtil;
import cif.base.Global;
import cif.dataengine.DataPath;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlot;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.BaselineChangedListener;
import com.galmetec.logFrame.DisposedDialog;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.action.HideCurveOfNoDataAction;
import com.galmetec.logFrame.action.TrackAndCurveEditAction;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.PickCurveValueAction;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.action.AddCurveAction;
import com.galmetec.logplot.action.AddCustomCurveAction;
import com.galmetec.logplot.action.AddDepthAction;
import com.galmetec.logplot.action.AddTrackAction;
import com.galmetec.logplot.action.ClearGlassMaskAction;
import com.galmetec.logplot.action.CreateCrossPlotAction;
import com.galmetec.logplot.action.CreateGlassMaskAction;
import com.galmetec.logplot.action.CreateHistogramAction;
import com.galmetec.logplot.action.CurveTypeAction;
import com.galmetec.logplot.action.MouseReadCurveValueAction;
import com.galmetec.logplot.action.OpenHistogramAction;
import com.galmetec.logplot.action.OpenMultiCrossPlotAction;
import com.galmetec.logplot.action.OpenMultiHistogramAction;
import com.galmetec.logplot.action.ShowTopViewAction;
import com.galmetec.logplot.action.table2glassmask.Table2GlassMaskAction;
import com.galmetec.logplot.event.LinePressedListener;
import com.galmetec.logplot.event.communication.CreateCrossPlotFromTempleDialog;
import com.galmetec.logplot.event.communication.CreateHistogramDialog;
import com.galmetec.logplot.event.communication.CreateMultiCrossPlotDialog;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GroupParmeter;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.logplot.shape.curve.RegisterCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.ZoomButton;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.openide.util.NbBundle;
import org.w3c.dom.Node;

/**
 * Subclasses supply the track popup menu. Everything else here works on the BaseLogPlotModel
 * returned by getModel and on the well of the current shape.
 */
public abstract class BaseLogPlotCanvas extends BasePlotCanvas {

    private static final long serialVersionUID = 1L;
    protected BasePlot topScrollPane = new BasePlot(); // 顶部固定区域ScrollPanel
    protected JPanel topPanel = new JPanel(); // 顶部固定区域
    /**
     * The view is named TOP_VIEW so that isTopView can recognize it. Static fields are initialized
     * before any instance is built, so the name is already set when this field is created.
     */
    protected BaseView topView = new BaseView(TOP_VIEW); // 顶部固定区域
    /**
     * isTopView compares a view's name with this value, so any view given the same name is treated
     * as the top view.
     */
    public static String TOP_VIEW = "topView";
    /**
     * 是否显示标题栏
     */
    protected boolean topVisible = true;

    /**
     * Fixed at five entries. The constructor fills index 0 to 4, and each action is built with its
     * own index.
     */
    public AddTrackAction[] addTrackAction = new AddTrackAction[5]; // 添加绘图轨道

    /**
     * Read through isFastPlot. Nothing in this class assigns it, so it stays false unless a
     * subclass sets it.
     */
    protected boolean fastPlot = false;
    private boolean wellNodeVisible;
    /**
     * The add and remove methods change these listener lists under the canvas lock, but the
     * getters return the live lists themselves.
     */
    protected ArrayList<BaselineChangedListener> baselineChangedListenerList;
    protected ArrayList<LinePressedListener> linePressedListeners;
    /**
     * disposeDialog closes these when the canvas is deactivated or closed. Only entries that are
     * JDialog instances are disposed.
     */
    protected ArrayList<DisposedDialog> disposedDialogs;

    //action
    public BaseAction createGlassMaskAction; // 创建Mask层
    public BaseAction clearGlassMaskAction; // 删除所有Mask层
    public BaseAction table2GlassMaskAction; // 根据数据表格创建深度段
    public BaseToggleAction showTopAction;// 显示标题栏
    public BaseToggleAction hideCurveOfNoDataAction;// 隐藏没有数据的曲线
    public BaseAction mouseReadCurveValueAction;// 单击读取曲线值
    public BaseAction singlePickValueAction;// 单选拾取曲线值
    public BaseAction multiPickValueAction;// 多选拾取曲线值
    public BaseAction trackAndCurveEditAction;// 轨道曲线综合格式化
    public BaseToggleAction mouseSelectCurveAction;
        
    /**
     * These five actions are final and are created once in the constructor, each bound to this
     * canvas.
     */
    public final BaseAction createCrossPlotAction;// 创建CrossPlot
    public final BaseAction createHistogramAction;// 创建Histogram 
    public final OpenHistogramAction openHistogramAction;
    public final OpenMultiHistogramAction openMultiHistogramAction;// 创建MultiHistogram
    public final OpenMultiCrossPlotAction openMultiCrossPlotAction;// 创建MultiCrossPlot
    
    
    public AddDepthAction addDepthAction; // 添加深度轨道
    protected boolean wellMobile = false;// 多井画布同步
    public CurveTypeAction[] curveTypeAction;// 所有curveAction根据CurveType的归类
    /**
     * getCurveMenusFromCurveInfos searches this list for a curve type. The position found picks
     * the menu that was built from curveTypeAction at the same index.
     */
    protected ArrayList<Integer> curveTypes;// 所有curveAction根据CurveType的归类
    public ArrayList<AddCurveAction> addCurveActions; // 添加绘图曲线描述，命令核心以及菜单
    private ArrayList<AddCustomCurveAction> customCurveActions; // 添加自定义菜单       
    /**
     * Per-canvas map filled by registerCurve. It holds each description twice, once under its
     * identity name and once under its alias name.
     */
    private HashMap<String, ObjectInfo> curveInfoMap;
    /**
     * Keeps the mouse-selected curve information. close calls exit on it after the superclass has
     * closed.
     */
    private MouseSelectionInfoManager mouseSelectionInfoManager;// 鼠标选中曲线信息维护   
    private boolean extractionDepth;
    /**
     * Shared by the toolbar label and the zoom combo box built in addHorizontalScalingComponent.
     */
    protected final Font font;
    /**
     * Stays null until addHorizontalScalingComponent runs. Each call to that method replaces it
     * with a new button.
     */
    protected ZoomButton zoomEditorX; // 水平缩放
    protected boolean autoDepthTick = true;// 自动深度刻度

    /**
     * Builds every action up front and binds it to this canvas, so menus and toolbars built later
     * can refer to them. The curve action list starts empty until collectCurveActions or
     * registerCurve fills it.
     */
    public BaseLogPlotCanvas(PlotDataSourceFactory plotDataSourceFactory) {
        super(plotDataSourceFactory);
        
        for (int ii = 0; ii < 5; ii++) {
            addTrackAction[ii] = new AddTrackAction(this, ii);
        }
        wellNodeVisible = false;
        baselineChangedListenerList = new ArrayList<BaselineChangedListener>();
        linePressedListeners = new ArrayList<LinePressedListener>();
        disposedDialogs = new ArrayList<DisposedDialog>();
        
        createGlassMaskAction = new CreateGlassMaskAction(this);
        clearGlassMaskAction = new ClearGlassMaskAction(this);
        table2GlassMaskAction = new Table2GlassMaskAction(this);
        showTopAction = new ShowTopViewAction(this);
        hideCurveOfNoDataAction = new HideCurveOfNoDataAction(this);
        mouseReadCurveValueAction = new MouseReadCurveValueAction(this);
        singlePickValueAction = new PickCurveValueAction(this, true);
        multiPickValueAction = new PickCurveValueAction(this, false);
        trackAndCurveEditAction = new TrackAndCurveEditAction(this);
        
        createCrossPlotAction = new CreateCrossPlotAction(this);
        createHistogramAction = new CreateHistogramAction(this);
        openHistogramAction = new OpenHistogramAction(this);
        openMultiHistogramAction = new OpenMultiHistogramAction(this);
        openMultiCrossPlotAction = new OpenMultiCrossPlotAction(this);
        
        addDepthAction = new AddDepthAction(this);
        wellMobile = false;
        curveTypes = new ArrayList<Integer>();
        addCurveActions = new ArrayList<AddCurveAction>();
        customCurveActions = new ArrayList<AddCustomCurveAction>();
        curveInfoMap = new HashMap<String, ObjectInfo>();
        mouseSelectionInfoManager = new MouseSelectionInfoManager(this);
        extractionDepth = false;
        font = new Font("Dialog", Font.PLAIN, 12);
    }

    /**
     * Returns false for a null view. Otherwise it returns true only when the view's name equals
     * TOP_VIEW.
     */
    public static boolean isTopView(BaseView view) {
        return view != null && view.getName().equals(TOP_VIEW);
    }

    /**
     * Returns the shared RegisterCurve registry, the same map that collectCurveActions and the
     * config menu lookup read from.
     */
    public HashMap<String, ObjectInfo> getCurveInfoMap() {
        return RegisterCurve.getCurveInfoMap();
    }

    /**
     * 采集所有曲线Action
     */
    public void collectCurveActions() {
        // Rebuilds the list from scratch, so actions added earlier through registerCurve are
        // dropped as well.
        addCurveActions.clear();
        HashMap<String, ObjectInfo> curveInfoMap = RegisterCurve.getCurveInfoMap();
        Collection<ObjectInfo> values = curveInfoMap.values();
        // Values go through a HashSet so that a description reachable under more than one key
        // yields a single action.
        HashSet<ObjectInfo> valueSet = new HashSet<ObjectInfo>();
        for (ObjectInfo value : values) {
            valueSet.add(value);
        }
        for (Iterator iterator = valueSet.iterator(); iterator.hasNext();) {
            ObjectInfo objectInfo = (ObjectInfo) iterator.next();
            // Descriptions not flagged for the menu get no action at all, so
            // getCurveActionByObjectInfo cannot find them either.
            if (objectInfo.isDisplayedOnMenu()) {
                addCurveActions.add(new AddCurveAction(this, objectInfo));
            }
        }
        //根据曲线标识名的字母顺序排列
        Collections.sort(addCurveActions, new Comparator<AddCurveAction>() {

            @Override
            public int compare(AddCurveAction o1, AddCurveAction o2) {
                // String.compareTo orders case-sensitively by character code, so "Zeta" sorts
                // before "alpha".
                String s1 = o1.getObjectInfo().getIdentityName();
                String s2 = o2.getObjectInfo().getIdentityName();
                return s1.compareTo(s2);
            }
        });
    }

    /**
     * Binds the description to this canvas and stores it under both its identity and alias names.
     * If it is flagged for the menu, a menu action is also appended, without re-sorting.
     */
    public void registerCurve(ObjectInfo curveInfo) {
        // Returns early only when both names are already keys. If just one is present, both
        // entries are overwritten with this description.
        if (curveInfoMap.get(curveInfo.getIdentityName()) != null && curveInfoMap.get(curveInfo.getAliasName()) != null) {
            return;
        }
        curveInfo.setPlotCanvas(this);
        curveInfoMap.put(curveInfo.getIdentityName(), curveInfo);
        curveInfoMap.put(curveInfo.getAliasName(), curveInfo);
        if (curveInfo.isDisplayedOnMenu()) {
            addCurveActions.add(new AddCurveAction(this, curveInfo));
        }
    }

    /**
     * Custom actions are appended without a duplicate check. They appear only in menus built from
     * curve infos, not in config-based menus.
     */
    public void registerCurve(AddCustomCurveAction addCurveAction) {
        customCurveActions.add(addCurveAction);
    }

    public ArrayList<AddCustomCurveAction> getCustomCurveActions() {
        return customCurveActions;
    }

    public MouseSelectionInfoManager getMouseSelectionInfoManager() {
        return mouseSelectionInfoManager;
    }

    /**
     * Adds the curve to the model's selected track. Returns null when no track is selected.
     */
    public <E extends BaseCurve<?>> E addCurve(ObjectInfo<E> curveInfo, boolean displayPropertiesDlg) {
        Track track = getModel().getSelectedTrack();
        if (track != null) {
            return track.addCurve(curveInfo, displayPropertiesDlg);
        }
        return null;
    }

    public abstract JPopupMenu getTrackPopupMenu(MouseEvent e);

    /**
     * A config file that is missing, has no root, or yields no usable menu falls back to menus
     * grouped by curve type.
     */
    public ArrayList<JMenu> getCurveMenus() {
        ArrayList<JMenu> curveMenus = getCurveMenusFromConfig();
        if (curveMenus == null || curveMenus.isEmpty()) {
            curveMenus = getCurveMenusFromCurveInfos();
        }
        return curveMenus;
    }

    /**
     * Builds one JMenu per curveTypeAction entry, then places each action into the menu whose
     * index matches its curve type's position in curveTypes.
     */
    private ArrayList<JMenu> getCurveMenusFromCurveInfos() {
        ArrayList<JMenu> curveMenus = new ArrayList<JMenu>();
        for (CurveTypeAction curveTypeAction1 : curveTypeAction) {
            curveMenus.add(new JMenu(curveTypeAction1));
        }
        for (AddCurveAction addCurve : addCurveActions) {
            if (addCurve.getObjectInfo().isDisplayedOnMenu()) {
                // The returned position is used directly as an index into curveMenus. A negative
                // or out-of-range value drops the action from every menu.
                int index = Function.sFind(curveTypes, addCurve.getObjectInfo().getCurveType());
                if (index >= 0 && index < curveTypeAction.length) {
                    curveMenus.get(index).add(addCurve);
                }
            }
        }
        // Custom actions follow the same placement rule, using their own curve type rather than an
        // ObjectInfo's.
        for (AddCustomCurveAction addCurve : getCustomCurveActions()) {
            int index = Function.sFind(curveTypes, addCurve.getCurveType());
            if (index >= 0 && index < curveTypeAction.length) {
                curveMenus.get(index).add(addCurve);
            }
        }
        return curveMenus;
    }

    /**
     * Returns null when the file or its root node is absent. That null, like an empty list, makes
     * getCurveMenus use the curve-info menus instead.
     */
    private ArrayList<JMenu> getCurveMenusFromConfig() {
        String installationResourcePath = Global.getInstallationResourcePath("draw", "config" + File.separator + "curveMenus.xml");
        File configFile = new File(installationResourcePath);
        if (!configFile.exists()) {
            return null;
        }
        XmlReadWrite xml = new XmlReadWrite(installationResourcePath);
        xml.parseDoc();
        Node rootNode = xml.getRootNode();
        if (rootNode == null) {
            return null;
        }
        ArrayList<JMenu> curveMenus = new ArrayList<JMenu>();
        // Each Menu node found under the root becomes a candidate top-level menu, named by its
        // Name attribute.
        ArrayList<Node> menuList = xml.findNodeList(rootNode, "Menu");
        for (Node subMenu : menuList) {
            JMenu menu1 = new JMenu(xml.parseAttribute(subMenu, "Name"));
            boolean configAvailable = addMenu(xml, subMenu, menu1);
            // A top-level menu is kept only if its subtree adds at least one registered curve. For
            // example, a menu whose only Curve ID is not in the registry is dropped entirely.
            if (configAvailable) {
                String iconString = xml.parseAttribute(subMenu, "Icon");
                // The icon file is resolved under config/icons in the draw resources, using the
                // Icon attribute as the file name.
                menu1.setIcon(new ImageIcon(Global.getInstallationResourcePath("draw", "config" + File.separator + "icons" + File.separator + iconString)));
                curveMenus.add(menu1);
            }
        }
        return curveMenus;
    }

    /**
     * Recursively fills the menu from Menu and Curve nodes. Returns true when this node or any
     * nested menu added at least one curve action.
     */
    private boolean addMenu(XmlReadWrite xml, Node node, JMenu menu) {
        boolean configAvailable = false;
        ArrayList<Node> menuList = xml.findNodeList(node, "Menu");
        for (Node subMenu : menuList) {
            JMenu menu1 = new JMenu(xml.parseAttribute(subMenu, "Name"));
            String iconString = xml.parseAttribute(subMenu, "Icon");
            menu1.setIcon(new ImageIcon(Global.getInstallationResourcePath("draw", "config" + File.separator + "icons" + File.separator + iconString)));
            // The submenu is attached before its content is known, so a nested menu with no
            // registered curve still appears, empty, inside a parent that is kept.
            menu.add(menu1);
            boolean curveExisted = addMenu(xml, subMenu, menu1);
            if (curveExisted) {
                configAvailable = true;
            }
        }
        ArrayList<Node> curveList = xml.findNodeList(node, "Curve");
        for (Node subCurve : curveList) {
            String curveID = xml.parseAttribute(subCurve, "ID");
            // Curve IDs are looked up in the RegisterCurve registry, and unknown IDs are skipped
            // without notice.
            ObjectInfo info = RegisterCurve.getCurveInfoMap().get(curveID);
            if (info != null) {
                menu.add(new AddCurveAction(this, info));
                configAvailable = true;
            }
        }
        return configAvailable;
    }

    /**
     * With useGlassMask false, the multi flag is ignored and the plain cross plot from the
     * selected curves is used.
     */
    public void createCrossPlot(boolean useGlassMask, boolean isMultiCrossPlot) {
        if (useGlassMask) {
            if (isMultiCrossPlot) {
                createMultiCrossPlotUseGlassMask();
            } else {
                createCrossPlotUseGlassMask();
            }
        } else {
            createCrossPlot();
        }
    }


    protected void createMultiCrossPlotUseGlassMask() {
        ArrayList<GlassMaskShape> glassMaskShapes = getSelectedGlassMaskShapes();
        CreateMultiCrossPlotDialog dialog = new CreateMultiCrossPlotDialog(this);
        // Only a return status of 1 proceeds.
        if (dialog.getReturnStatus() == 1 && !glassMaskShapes.isEmpty()) {
            double[] depthSegment = new double[2];
            // Only the first selected mask's depth range is used. With no mask selected, nothing
            // is opened.
            depthSegment[0] = glassMaskShapes.get(0).getStartDepth();
            depthSegment[1] = glassMaskShapes.get(0).getEndDepth();
            ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
            // Nothing opens when no assistance component is registered under this name.
            ComponentAssistance assistance = util.getAssistanceInstance("MultiCrossViewTopComponent");
            if (assistance != null) {
                assistance.openComponent(new Object[]{dialog.getWellName(), dialog.getCurveNames(), depthSegment});
            }
        }
    }

    /**
     * Builds one depth row per selected mask and opens the cross chart. The mode value and the
     * fourth parameter depend on whether the dialog's source is a resource.
     */
    protected void createCrossPlotUseGlassMask() {
        ArrayList<GlassMaskShape> glassMaskShapes = getSelectedGlassMaskShapes();
        CreateCrossPlotFromTempleDialog dialog = new CreateCrossPlotFromTempleDialog(this);
        if (dialog.getReturnStatus() == 1) {
            if (!dialog.isFromResource()) {
                // Each row is start then end depth. For example, masks at 1000–1020 and 1100–1150
                // give {{1000,1020},{1100,1150}}. With no selected mask the array has zero rows.
                double[][] depthSegments = new double[glassMaskShapes.size()][2];
                for (int i = 0; i < depthSegments.length; i++) {
                    depthSegments[i][0] = glassMaskShapes.get(i).getStartDepth();
                    depthSegments[i][1] = glassMaskShapes.get(i).getEndDepth();
                }
                ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
                ComponentAssistance assistance = util.getAssistanceInstance("CrossChartTopComponent");
                assistance.openComponent(new Object[]{3, depthSegments, dialog.getWellNames(), dialog.getCurveNames(), false});
            } else {
                double[][] depthSegments = new double[glassMaskShapes.size()][2];
                for (int i = 0; i < depthSegments.length; i++) {
                    depthSegments[i][0] = glassMaskShapes.get(i).getStartDepth();
                    depthSegments[i][1] = glassMaskShapes.get(i).getEndDepth();
                }
                ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
                ComponentAssistance assistance = util.getAssistanceInstance("CrossChartTopComponent");
                assistance.openComponent(new Object[]{5, depthSegments, dialog.getWellNames(), dialog.getSelectedInputStream(), false});
            }
        }
    }

    /**
     * Acts only when exactly two or three supported curve heads are selected; any other count does
     * nothing.
     */
    protected void createCrossPlot() {
        ArrayList<String> selectedCurveNames = getSelectedCurveNames();
        if (selectedCurveNames.size() == 2 || selectedCurveNames.size() == 3) {
            ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
            ComponentAssistance assistance = util.getAssistanceInstance("CrossChartTopComponent");
            // The array length is the name count plus one. With two names that gives three slots,
            // 0 through 2, which are exactly the slots filled below.
            Object[] parameters = new Object[selectedCurveNames.size() + 1];
            parameters[0] = 0;
            parameters[1] = getDataSourceManager().getDataPaths();
            parameters[2] = selectedCurveNames.toArray(new String[0]);
            assistance.openComponent(parameters);
        }
    }

    /**
     * Dispatches on type: 1 opens a cross chart for two or three given names, 2 a multi-cross
     * view, 3 one histogram per selected head, and 4 a multi-histogram. Other types do nothing.
     */
    public void dataAnalysisAction(int type, String[] curveNames) {
        switch (type) {
            case 1:
                // For type 1, both cases pass the current data path and the given names. Name
                // arrays of any other length fall through and open nothing.
                switch (curveNames.length) {
                    case 2:
                        ComponentAssistance ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("CrossChartTopComponent");
                        if (ca != null) {
                            ca.openComponent(new Object[]{0, new String[]{getDataSourceManager().getDataPath()}, curveNames});
                        }
                        return;
                    case 3:
                        ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("CrossChartTopComponent");
                        if (ca != null) {
                            ca.openComponent(new Object[]{0, new String[]{getDataSourceManager().getDataPath()}, curveNames});
                        }
                        return;
                }
                break;
            case 2:
                // Types 2 to 4 ignore the curveNames argument and use the current selection
                // instead.
                curveNames = getSelectedCurveNames().toArray(new String[0]);
                ArrayList<BaseCurveHead> curveHeads = getSelectedCurveHeads();
                DataPath[] selectionDataPaths = new DataPath[curveHeads.size()];
                String[] dataPaths = getDataSourceManager().getDataPaths();
                for (int i = 0; i < curveHeads.size(); i++) {
                    // Each head's data path index selects its path from the manager's list. For
                    // example, heads with indices 1 and 0 map to dataPaths[1] and dataPaths[0].
                    selectionDataPaths[i] = new DataPath(dataPaths[curveHeads.get(i).getDataPathIndex()]);
                }
                ComponentAssistance ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("MultiCrossViewTopComponent");
                if (ca != null) {
                    // Only the first selected head's data path goes to the multi-cross view, along
                    // with all the names.
                    ca.openComponent(new Object[]{selectionDataPaths[0], curveNames});
                }
                break;
            case 3:
                curveNames = getSelectedCurveNames().toArray(new String[0]);
                curveHeads = getSelectedCurveHeads();
                dataPaths = getDataSourceManager().getDataPaths();
                // Names and heads come from the same selection in the same order and with the same
                // curve-type filter, so curveNames[i] belongs to curveHeads.get(i).
                for (int i = 0; i < curveHeads.size(); i++) {
                    BaseCurveHead curveHead = curveHeads.get(i);
                    ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("HistChartAppTopComponent");
                    if (ca != null) {
                        ca.openComponent(new Object[]{0, new String[]{dataPaths[curveHead.getDataPathIndex()]}, curveNames[i]});
                    }
                }
                break;
            case 4:
                // Builds parallel arrays of data paths and names, one entry per selected head.
                curveHeads = getSelectedCurveHeads();
                curveNames = getSelectedCurveNames().toArray(new String[0]);
                String[] selectedDataPaths = new String[curveHeads.size()];
                dataPaths = getDataSourceManager().getDataPaths();
                for (int i = 0; i < curveHeads.size(); i++) {
                    selectedDataPaths[i] = dataPaths[curveHeads.get(i).getDataPathIndex()];
                }
                ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("MultiHistogramTopComponent");
                if (ca != null) {
                    ca.openComponent(new Object[]{selectedDataPaths, curveNames});
                }
                break;
        }
    }

    /**
     * With useGlassMask false, the multi flag is ignored and one histogram opens per selected
     * curve name.
     */
    public void createHistogram(boolean useGlassMask, boolean isMultiHistogram) {
        if (useGlassMask) {
            if (isMultiHistogram) {
                createMultiHistogramUseGlassMask();
            } else {
                createHistogramUseGlassMask();
            }
        } else {
            createHistogram();
        }
    }

    /**
     * Opens one histogram per curve chosen in the dialog. Each histogram receives every selected
     * mask's depth segment and all chosen wells.
     */
    protected void createHistogramUseGlassMask() {
        ArrayList<GlassMaskShape> glassMaskShapes = getSelectedGlassMaskShapes();
        CreateHistogramDialog dialog = new CreateHistogramDialog(this);
        if (dialog.getReturnStatus() == 1) {
            double[][] depthSegments = new double[glassMaskShapes.size()][2];
            for (int i = 0; i < depthSegments.length; i++) {
                depthSegments[i][0] = glassMaskShapes.get(i).getStartDepth();
                depthSegments[i][1] = glassMaskShapes.get(i).getEndDepth();
            }
            for (String curveName : dialog.getCurveNames()) {
                ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
                ComponentAssistance assistance = util.getAssistanceInstance("HistChartAppTopComponent");
                assistance.openComponent(new Object[]{3, depthSegments, dialog.getWellNames(), curveName, true});
            }
        }
    }

    /**
     * Expands every combination of segment, well and curve into parallel arrays for a single
     * multi-histogram view.
     */
    protected void createMultiHistogramUseGlassMask() {
        ArrayList<GlassMaskShape> glassMaskShapes = getSelectedGlassMaskShapes();
        CreateHistogramDialog dialog = new CreateHistogramDialog(this);
        if (dialog.getReturnStatus() == 1) {
            double[][] depthSegments = new double[glassMaskShapes.size()][2];
            for (int i = 0; i < depthSegments.length; i++) {
                depthSegments[i][0] = glassMaskShapes.get(i).getStartDepth();
                depthSegments[i][1] = glassMaskShapes.get(i).getEndDepth();
            }
            // For example, 2 segments, 3 wells and 2 curves give 12 entries. The curve changes
            // fastest, then the well, then the segment.
            int length = depthSegments.length * dialog.getWellNames().length * dialog.getCurveNames().length;
            String[] wellNames1 = new String[length];
            String[] curveNames1 = new String[length];
            double[][] depthSegments1 = new double[length][2];
            int index = 0;
            for (double[] depthSegment : depthSegments) {
                for (String wellName : dialog.getWellNames()) {
                    for (String curveName : dialog.getCurveNames()) {
                        // Entries for the same segment share one two-element array rather than a
                        // copy.
                        depthSegments1[index] = depthSegment;
                        wellNames1[index] = wellName;
                        curveNames1[index] = curveName;
                        index++;
                    }
                }
            }
            ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
            ComponentAssistance assistance = util.getAssistanceInstance("MultiHistogramTopComponent");
            assistance.openComponent(new Object[]{wellNames1, curveNames1, depthSegments1});
        }
    }

    /**
     * Opens one histogram per selected curve name, each given all of the manager's data paths.
     */
    protected void createHistogram() {
        ArrayList<String> selectedCurveNames = getSelectedCurveNames();
        for (String selectedCurveName : selectedCurveNames) {
            ComponentAssistanceUtil util = ComponentAssistanceUtil.getInstance();
            ComponentAssistance assistance = util.getAssistanceInstance("HistChartAppTopComponent");
            assistance.openComponent(new Object[]{0, getDataSourceManager().getDataPaths(), selectedCurveName});
        }
    }

    /**
     * Keeps the model's selection order, so the first mask here is the first selected.
     */
    public ArrayList<GlassMaskShape> getSelectedGlassMaskShapes() {
        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
        ArrayList<GlassMaskShape> glassMaskShapes = new ArrayList<GlassMaskShape>();
        for (BaseShape baseShape : selectShapes) {
            if (baseShape instanceof GlassMaskShape) {
                GlassMaskShape glassMaskShape = (GlassMaskShape) baseShape;
                glassMaskShapes.add(glassMaskShape);
            }
        }
        return glassMaskShapes;
    }

    /**
     * Reads annotations from the current well, so a current shape must be set.
     */
    public ArrayList<GlassMaskShape> getAllGlassMaskShapes() {
        ArrayList<GlassMaskShape> glassMaskShapes = new ArrayList<GlassMaskShape>();
        getCurrentPlotWell().getAnnotations(GlassMaskShape.class, glassMaskShapes);
        return glassMaskShapes;
    }

    /**
     * Keeps only heads whose curve identity is CommonCurve or DiscreteCurve. Other curve kinds are
     * never passed to the analysis views.
     */
    public ArrayList<BaseCurveHead> getSelectedCurveHeads() {
        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
        ArrayList<BaseCurveHead> curveHeads = new ArrayList<BaseCurveHead>();
        for (BaseShape baseShape : selectShapes) {
            if (baseShape instanceof BaseCurveHead) {
                BaseCurveHead<?> curveHead = (BaseCurveHead) baseShape;
                String identityName = curveHead.getCurve().getObjectInfo().getIdentityName();
                if ("CommonCurve".equals(identityName) || "DiscreteCurve".equals(identityName)) {
                    curveHeads.add(curveHead);
                }
            }

        }
        return curveHeads;
    }

    /**
     * Uses the same filter and order as getSelectedCurveHeads, so the two lists line up index by
     * index.
     */
    protected ArrayList<String> getSelectedCurveNames() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
        for (BaseShape baseShape : selectShapes) {
            if (baseShape instanceof BaseCurveHead) {
                BaseCurveHead<?> curveHead = (BaseCurveHead) baseShape;
                String identityName = curveHead.getCurve().getObjectInfo().getIdentityName();
                if ("CommonCurve".equals(identityName)) {
                    names.add(curveHead.getName());
                } else if ("DiscreteCurve".equals(identityName)) {
                    // Discrete curves are named by toString, while common curves use getName.
                    names.add(curveHead.toString());
                }
            }

        }
        return names;
    }

    /**
     * Adds each unselected mask of the current well to the model's selection list. Existing
     * selections stay, and the contains check prevents duplicates.
     */
    public void selectAllGlassMasks() {
        ArrayList<GlassMaskShape> selectedGlassMaskShapes = getSelectedGlassMaskShapes();
        PlotWell currentPlotWell = getCurrentPlotWell();
        int count = currentPlotWell.getTotalAnnotation();
        for (int i = 0; i < count; i++) {
            BaseShape shape = currentPlotWell.getAnnotation(i);
            if (shape instanceof GlassMaskShape && !selectedGlassMaskShapes.contains((GlassMaskShape) shape)) {
                getModel().getSelectShapes().add((GlassMaskShape) shape);
            }
        }
        refresh(false, false);
    }

    /**
     * clear all GlassMasks
     */
    public void clearGlassMask(PlotWell well) {
        // Walks from the last index down. If delete removes the shape from the well's list, the
        // indices still to visit are not shifted.
        int count = well.getTotalAnnotation();
        for (int ii = count - 1; ii >= 0; ii--) {
            BaseShape shape = well.getAnnotation(ii);
            if (shape instanceof GlassMaskShape) {
                ((GlassMaskShape) shape).delete();
            }
        }
        refresh(false, false);
    }

    /**
     * Adds a visible mask to the well, selects it, records an undo edit when undo is enabled, and
     * updates the canvas.
     */
    public GlassMaskShape createGlassMask(PlotWell well, double currentDep, double depLength) {
        GlassMaskShape maskShape = new GlassMaskShape();
        maskShape.setStartDepth(currentDep);
        // The end depth is the start plus the length. For example, 1000 and 20 give a segment from
        // 1000 to 1020.
        maskShape.setEndDepth(currentDep + depLength);
        // Semi-transparent yellow: alpha 102 out of 255, about 40 percent opacity.
        Color backColor = new Color(255, 255, 0, 102);
        maskShape.setBackColor(backColor);
        maskShape.setDepthUnit(((BaseLogPlotModel) model).getDispDepthUnit());
        well.addAnnotation(maskShape);
        maskShape.setVisible(true);
        setSelectedObj(maskShape);
        if (isUndoable()) {
            getUndoSupport().postEdit(new AddShapeEdit(maskShape));
        }
        getModel().getPlotCanvas().update(true, false);
        return maskShape;
    }

    /**
     * The mask is fully created, selected, recorded for undo and drawn with the default color
     * before this color replaces it, so the undo edit is posted before the recolor.
     */
    public GlassMaskShape createGlassMask(PlotWell well, Color backgroundColor, double currentDep, double depLength) {
        GlassMaskShape glassMaskShape = createGlassMask(well, currentDep, depLength);
        glassMaskShape.setBackColor(backgroundColor);
        return glassMaskShape;
    }

    /**
     * Returns the current shape itself when it is a well, the current shape's well otherwise, and
     * null when there is no current shape.
     */
    public PlotWell getCurrentPlotWell() {
        BaseShape currentShape = getCurrentShape();
        if (currentShape instanceof PlotWell) {
            return (PlotWell) currentShape;
        } else {
            return currentShape == null ? null : currentShape.getWell();
        }
    }

    /**
     * 根据曲线描述获取对应的添加曲线Action
     *
     * @param objectInfo
     */
    public AddCurveAction getCurveActionByObjectInfo(ObjectInfo objectInfo) {
        for (AddCurveAction action : addCurveActions) {
            if (objectInfo.getIdentityName().equals(action.getObjectInfo().getIdentityName())) {
                return action;
            }
        }
        return null;
    }

    /**
     * Returns null when no current well can be found. Callers such as createCrossPlot use the
     * result without checking for null.
     */
    @Override
    public PlotDataSourceManager getDataSourceManager() {
        PlotWell well = getCurrentPlotWell();
        return well == null ? null : well.getDataSourceManager();
    }

    /**
     * 按组设置所有井中曲线的比例
     */
    public void setCurveScaleByGroupId(GroupParmeter groupParmeter, String group) {
        // Applies the group scale to every well in the model, not only the current one.
        ArrayList<PlotWell> wells = getModel().getWells();
        for (PlotWell plotWell : wells) {
            plotWell.setCurveScaleByGroupId(groupParmeter, group);
        }
    }
    
    /**
     * The cast throws ClassCastException if the model is anything other than a BaseLogPlotModel.
     */
    @Override
    public BaseLogPlotModel getModel() {
        return (BaseLogPlotModel) super.getModel();
    }

    /**
     * Stores the flag, then refreshes so the header area is shown or hidden.
     */
    public void showTopView(boolean flag) {
        setTopVisible(flag);
        update(true, false);
    }

    /**
     * 是否显示顶部区域
     */
    @Override
    public boolean isTopVisible() {
        return topVisible;
    }

    public BaseView getTopView() {
        return topView;
    }

    public BasePlot getTopPlot() {
        return topScrollPane;
    }

    /**
     * Dialogs are disposed first, then the superclass closes, and the mouse selection manager
     * exits last.
     */
    @Override
    public void close() {
        disposeDialog();
        super.close();
        mouseSelectionInfoManager.exit();
    }

    private void disposeDialog() {
        // Iterates over a snapshot. If disposing a dialog removes it from disposedDialogs, the
        // loop is not disturbed.
        Object[] toArray = disposedDialogs.toArray();
        for (Object disposedDialog : toArray) {
            if (disposedDialog instanceof JDialog) {
                JDialog dialog = (JDialog) disposedDialog;
                dialog.dispose();
            }
        }
        // Restores the default mouse tool after closing the dialogs.
        setDefaultMouseKeyTool();
    }

    @Override
    public void deactivated() {
        // Closes registered dialogs whenever the canvas loses activation, not only when it is
        // closed.
        super.deactivated();
        disposeDialog();
    }

    public boolean isWellNodeVisible() {
        return wellNodeVisible;
    }

    public void setWellNodeVisible(boolean wellNodeVisible) {
        this.wellNodeVisible = wellNodeVisible;
    }

    @Override
    public void moveTop() {
        // Does nothing when there is no current shape. Otherwise it reorders that shape and
        // refreshes.
        BaseShape shape = model.getCurrentShape();
        if (shape == null) {
            return;
        }
        shape.moveTop();
        update(true, false);
    }

    @Override
    public void moveBottom() {
        BaseShape shape = model.getCurrentShape();
        if (shape == null) {
            return;
        }
        shape.moveBottom();
        update(true, false);
    }

    /**
     * Adding the same listener twice stores it twice. remove takes out one occurrence per call.
     */
    public synchronized void addBaselineChangedListener(BaselineChangedListener listener) {
        baselineChangedListenerList.add(listener);
    }

    public ArrayList<BaselineChangedListener> getBaselineChangedListenerList() {
        return baselineChangedListenerList;
    }

    public synchronized void removeBaselineChangedListener(BaselineChangedListener listener) {
        baselineChangedListenerList.remove(listener);
    }

    public synchronized void addLinePressedListener(LinePressedListener listener) {
        linePressedListeners.add(listener);
    }

    public synchronized void removeLinePressedListener(LinePressedListener listener) {
        linePressedListeners.remove(listener);
    }

    public ArrayList<LinePressedListener> getLinePressedListeners() {
        return linePressedListeners;
    }

    public void addDisposedDialog(DisposedDialog dialog) {
        disposedDialogs.add(dialog);
    }

    public void removeDisposedDialog(DisposedDialog dialog) {
        disposedDialogs.remove(dialog);
    }

    public ArrayList<DisposedDialog> getDisposedDialogs() {
        return disposedDialogs;
    }

    public boolean isWellMobile() {
        return wellMobile;
    }

    public void setWellMobile(boolean multiWellMobile) {
        this.wellMobile = multiWellMobile;
    }

    public boolean isExtractionDepth() {
        return extractionDepth;
    }

    public void setExtractionDepth(boolean extractionDepth) {
        this.extractionDepth = extractionDepth;
    }

    /**
     * Collects matching curves from every well in the model into one list, in well order.
     */
    public ArrayList<BaseCurve> getCurves(String curveID) {
        ArrayList<BaseCurve> curves = new ArrayList<BaseCurve>();
        ArrayList<PlotWell> wells = getModel().getWells();
        for (PlotWell well : wells) {
            well.getCurves(curveID, curves);
        }
        return curves;
    }

    /**
     * 创建工具栏额外组件:横向缩放
     */
    public void addHorizontalScalingComponent(JToolBar toolBar) {
        // Does nothing for a null toolbar, so zoomEditorX stays as it was.
        if (toolBar == null) {
            return;
        }
        //横向缩放
        zoomEditorX = new ZoomButton(0);
        JComboBox zoomButtonX = zoomEditorX.getGUIAsButton(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.buildToolBar.zoomButtonX"));
        zoomButtonX.setEditable(true);
        
        // The combo box starts at the model's current zoom. For example, a zoom of 1.25 shows
        // "125%".
        int factor = (int) (model.getZoomX() * 100.0);
        String str = Integer.toString(factor) + "%";
        zoomEditorX.setSelectedObj(str);
        zoomButtonX.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                JComboBox combo = (JComboBox) e.getSource();
                String str = String.valueOf(combo.getSelectedItem());

                // Accepts digits with an optional leading "-" and an optional trailing "%".
                // Anything else, such as "1.5" or "abc", goes to the else branch, which calls
                // zoomX(true, 1.0) and then shows the model's actual zoom, so the box never keeps
                // rejected text.
                if (str.matches("^(-)?(\\d)+(%)?")) {

                    // Removes the percent sign. For example, "120%" becomes "120", and a bare
                    // "120" is kept as is.
                    str = str.split("%")[0];
                    float d = (float) Double.parseDouble(str);
                    // Clamps to the range 15 to 500. For example, "800%" becomes 500 and a zoom
                    // factor of 5.0, and "-20" becomes 15 and 0.15.
                    d = d > 500 ? 500 : d; //缩放比例限制在15%到500%之间

                    d = d < 15 ? 15 : d;
                    zoomX(false, d / 100);
                    // Shows the clamped value, so out-of-range input is replaced in the box.
                    zoomEditorX.setSelectedObj((int) d + "%");

                } else {
                    zoomX(true, 1.0);
                    zoomEditorX.setSelectedObj((int) (model.getZoomX() * 100.0) + "%");
                }
            }
        });
      
        JLabel horScaling = new JLabel("  " + NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.zoomLableX.text"));
        horScaling.setFont(font);
        zoomButtonX.setFont(font);
        toolBar.add(horScaling);
        toolBar.add(zoomButtonX);
    }

    /**
     * 创建工具栏额外组件:提供深度范围设置功能
     */
    public void addDepthSettingComponent(JToolBar toolBar) {
        // Does nothing for a null toolbar.
        if (toolBar == null) {
            return;
        }
        JButton jButton = new JButton();
        jButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The modal dialog is filled from the current well, so a current shape must exist
                // when the button is pressed.
                SettingDepthDialog dialog = new SettingDepthDialog(Global.getFrameForComponent(BaseLogPlotCanvas.this), true);
                dialog.initProperties(getCurrentPlotWell());
                dialog.setLocationRelativeTo(BaseLogPlotCanvas.this);
                dialog.setVisible(true);
                if (dialog.getReturnStatus() == 1) {
                    double[] depthRange = dialog.getDepthRange();
                    // Index 0 and index 1 of the range are passed to the well's setDepth as its
                    // two depth bounds, and the canvas then refreshes.
                    getCurrentPlotWell().setDepth(depthRange[0], depthRange[1]);
                    update(false, true, false);
                }
            }
        });
        jButton.setText("  " + NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.depthRange.text"));
        toolBar.add(jButton);
    }

    public boolean isFastPlot() {
        return fastPlot;
    }

    public boolean isAutoDepthTick() {
        return autoDepthTick;
    }

    public void setAutoDepthTick(boolean autoDepthTick) {
        this.autoDepthTick = autoDepthTick;
    }
}
