/*
 * Abstract Swing panel that shows a BaseModel of layered shapes in a scrollable BaseView and
 * connects editing, clipboard, undo, alignment, file, print and export actions to that model.
 * Mouse and key input reach it through a MouseKeyEventManager registered on the view, and file
 * drops reach it through a DropTarget. Edits change the model and then call update, which
 * rearranges and resizes the view, or refresh, which only repaints it; plot, shape-state, range
 * and squared-curve listeners are notified along the way. Parameter cards and templates are read
 * from and written to XML rooted at a Plot element. Around each load and save the macro manager is
 * switched between macro and data display. Subclasses supply the model, the data source manager
 * and the card and template types, and call buildUI once the model exists.
 */
package com.galmetec.logFrame;

import cif.base.actions.OpenFileAction;
import cif.base.actions.SaveAsFileAction;
import cif.base.actions.SaveFileAction;
import cif.base.actions.SelectWellAction;
import cif.baseutil.PathUtil;
import cif.baseutil.minitoolbar.MiniToolbarManager;
import cif.communication.Communication;
import cif.communication.CommunicationListener;
import cif.communication.DataCommunicationEvent;
import cif.communication.PlatformResourceEvent;
import cif.logfame.table.PlotTable;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.baseplot.CardStreamable;
import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.IMacroManager;
import com.galmetec.baseplot.IStreamable;
import com.galmetec.baseplot.PlotEventListener;
import com.galmetec.baseplot.WindowOperator;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.export.api.Exportable;
import com.galmetec.logFrame.action.AddAnnotationAction;
import com.galmetec.logFrame.action.BottomAlignAction;
import com.galmetec.logFrame.action.CopyAction;
import com.galmetec.logFrame.action.CutAction;
import com.galmetec.logFrame.action.DeleteAction;
import com.galmetec.logFrame.action.EnableMiniToolBarAction;
import com.galmetec.logFrame.action.ExportAction;
import com.galmetec.logFrame.action.ExportBatchAction;
import com.galmetec.logFrame.action.ExportRasterFileAction;
import com.galmetec.logFrame.action.ExportToClipboardAction;
import com.galmetec.logFrame.action.HintAction;
import com.galmetec.logFrame.action.HorizontalCenterAlignAction;
import com.galmetec.logFrame.action.HorizontalLinkAction;
import com.galmetec.logFrame.action.KeepHeightSameAction;
import com.galmetec.logFrame.action.KeepWidthHeightSameAction;
import com.galmetec.logFrame.action.KeepWidthSameAction;
import com.galmetec.logFrame.action.LeftAlignAction;
import com.galmetec.logFrame.action.MoveBottomAction;
import com.galmetec.logFrame.action.MoveTopAction;
import com.galmetec.logFrame.action.NewPlotCanvasAction;
import com.galmetec.logFrame.action.OpenDatasourceAction;
import com.galmetec.logFrame.action.OpenParameterCardAction;
import com.galmetec.logFrame.action.OpenTemplateAction;
import com.galmetec.logFrame.action.PasteAction;
import com.galmetec.logFrame.action.PasteDataAction;
import com.galmetec.logFrame.action.PrintAction;
import com.galmetec.logFrame.action.PropertiesAction;
import com.galmetec.logFrame.action.ReceiveMessageAction;
import com.galmetec.logFrame.action.RedoAction;
import com.galmetec.logFrame.action.RefreshAction;
import com.galmetec.logFrame.action.RightAlignAction;
import com.galmetec.logFrame.action.SaveAsAction;
import com.galmetec.logFrame.action.SaveParameterCardAction;
import com.galmetec.logFrame.action.SaveTemplateAction;
import com.galmetec.logFrame.action.SelectAction;
import com.galmetec.logFrame.action.ShowCrossLineAction;
import com.galmetec.logFrame.action.ShowRulerAction;
import com.galmetec.logFrame.action.TopAlignAction;
import com.galmetec.logFrame.action.UndoAction;
import com.galmetec.logFrame.action.VerticalCenterAlignAction;
import com.galmetec.logFrame.action.VerticalLinkAction;
import com.galmetec.logFrame.event.RangeChangeEvent;
import com.galmetec.logFrame.event.RangeChangeListener;
import com.galmetec.logFrame.formatpainter.FormatPainterAction;
import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.logFrame.print.plot.PlotApplication;
import com.galmetec.logFrame.print.plot.PlotStatus;
import com.galmetec.logFrame.properties.ChildShapePropertiesDialog;
import com.galmetec.logFrame.properties.LayoutPropertiesPanel;
import com.galmetec.logFrame.shape.annotate.lgShapeSelection;
import com.galmetec.logFrame.shape.ruler.DefaultRuler;
import com.galmetec.logFrame.statusline.CanvasSize;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logFrame.undo.ReducibleUndoableEditSupport;
import com.galmetec.logFrame.undo.RemoveShapeEdit;
import com.galmetec.logFrame.undo.UndoActionManager;
import com.galmetec.logFrame.undo.UndoableEditGroup;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.util.JCarnac;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgGenericPlotLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.undo.UndoableEditSupport;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 绘图版面.
 */
public abstract class BasePlotCanvas extends JPanel implements ClipboardOwner,
        IBasePlotCanvas, Exportable, DialogStatus {

    private static final long serialVersionUID = 1L;
    /**
     * Name given to the main BaseView. It is a static field that is not final, so every canvas
     * shares this one value.
     */
    public static String MAIN_VIEW = "mainView"; // 主要显示区域

    protected DrawConfiguration configuration = new DrawConfiguration();
    protected PlotDataSourceFactory plotDataSourceFactory;
    // 监听器列表
    protected ArrayList<PlotEventListener> plotEventlistenerList = new ArrayList<PlotEventListener>();
    /**
     * Listeners told when the selection differs from the previous selection. The
     * MouseKeyEventManager is added to this list in the constructor.
     */
    protected ArrayList<ShapeStateChangedListener> shapeStateChangedListeners = new ArrayList<ShapeStateChangedListener>();
    protected ArrayList<DragAndDropListener> dragAndDropListener = new ArrayList<DragAndDropListener>();
    /**
     * Listener types whose events are being sent at this moment. fireRangeChanged adds a type
     * before the loop and removes it after, and isDispatching reads this list so a listener can
     * detect that it was called from inside a dispatch.
     */
    protected ArrayList<Class<? extends EventListener>> dispatchingTypes = new ArrayList<Class<? extends EventListener>>();
    // 是否接收通信消息
    protected boolean canReceiveMessage = true;
    /**
     * Returned by getZoomFactor. The actual X and Y zoom is kept in the model.
     */
    protected double zoomFactor = 1.0;

    /**
     * Base model-to-device transformation. updateView clones it, adds the margin translation and
     * gives the clone to the main view, so this field itself is not shifted.
     */
    protected cgTransformation _trans = new cgTransformation(); // 模型坐标系变换
    // 图形绘图类
    protected BaseModel model;
    /**
     * The drawing surface. close sets it to null, and methods that dereference it without a null
     * check must not be called after that.
     */
    protected BaseView mainView = new BaseView(MAIN_VIEW);
    /**
     * Scroll pane that holds mainView; buildUI installs the view in its viewport.
     */
    protected BasePlot mainScrollPane = new BasePlot();
    protected JPanel mainPanel = new JPanel();
    protected JToolBar topToolBar;
    protected JToolBar bottomBar;
    // 动作及组件
    public NewPlotCanvasAction newPlotAction = new NewPlotCanvasAction(this);
    /**
     * These action fields are initialised before any subclass constructor body runs, and they call
     * getParameterCardExt and getTemplateType. Overrides of those methods must not depend on
     * subclass instance fields.
     */
    public BaseAction openParameterCardAction = new OpenParameterCardAction(
            this, getParameterCardExt());
    public BaseAction openTemplateAction = new OpenTemplateAction(this,
            getTemplateType());
    public BaseAction saveParameterCardAction = new SaveParameterCardAction(
            this, getParameterCardExt());
    public BaseAction saveTemplateAction = new SaveTemplateAction(this,
            getTemplateType());
    public BaseAction saveAsAction = new SaveAsAction(this,
            getParameterCardExt());
    public BaseAction redoAction = new RedoAction(this);
    public BaseAction undoAction = new UndoAction(this);
    public BaseAction openDataSourceAction = new OpenDatasourceAction(this);
    public BaseAction deleteAction = new DeleteAction(this);
    public BaseAction propertiesAction = new PropertiesAction(this);
    public BaseAction addAnnotationAction = new AddAnnotationAction(this);
    public BaseAction copyAction = new CopyAction(this);
    public BaseAction cutAction = new CutAction(this);
    public BaseAction pasteAction = new PasteAction(this);
    public FormatPainterAction formatPainterAction = new FormatPainterAction(
            this);
    public BaseToggleAction selectAction = new SelectAction(this);
    public BaseAction moveTopAction = new MoveTopAction(this);
    public BaseAction moveBottomAction = new MoveBottomAction(this);
    public BaseToggleAction hintAction = new HintAction(this);
    public BaseAction refreshAction = new RefreshAction(this); // 刷新
    public BaseAction exportImgAction = new ExportAction(this);
    public BaseAction exportBatchImgAction = ExportBatchAction.of(this);
    public BaseAction exportToClipboardAction = new ExportToClipboardAction(
            this); // 导出到剪切板
    public BaseAction printAction = new PrintAction(this);
    public BaseAction exportRasterFileAction = new ExportRasterFileAction(this);
    public BaseAction leftAlignAction = new LeftAlignAction(this); // 左对齐
    public BaseAction rightAlignAction = new RightAlignAction(this); // 右对齐
    public BaseAction horizontalLinkAction = new HorizontalLinkAction(this);
    public BaseAction topAlignAction = new TopAlignAction(this); // 顶部对齐
    public BaseAction bottomAlignAction = new BottomAlignAction(this); // 底部对齐
    public BaseAction verticalLinkAction = new VerticalLinkAction(this);
    public BaseAction horizontalCenterAlignAction = new HorizontalCenterAlignAction(
            this);
    public BaseAction verticalCenterAlignAction = new VerticalCenterAlignAction(
            this);
    public BaseAction widthHeightSameAction = new KeepWidthHeightSameAction(
            this); // 高度、宽度保持相同
    public BaseAction widthSameAction = new KeepWidthSameAction(this); // 宽度保持相同
    public BaseAction heightSameAction = new KeepHeightSameAction(this); // 高度保持相同
    /**
     * The -1 is passed through unchanged to PasteDataAction.
     */
    public BaseAction pasteDataAction = new PasteDataAction(this, -1); // 数据栏粘贴快捷操作
    public BaseToggleAction rulerAction = new ShowRulerAction(this);
    public ReceiveMessageAction receiveMessageAction = new ReceiveMessageAction(
            this);

    public BaseToggleAction showCrossLineAction = new ShowCrossLineAction(this);
    public BaseToggleAction enableMiniToolBarAction = new EnableMiniToolBarAction(
            this);

    // 参数
    protected boolean isParameterCard = true;
    /**
     * Folder the current card belongs to. saveParameterCard compares it with the data path to
     * decide whether the save dialog is shown. saveCard clears it to "" when a save returns no
     * name.
     */
    protected String parameterCardPath = "";
    protected String parameterCardName = ""; // 卡片或模版的名字
    /** 是否在平铺状态下操作 */
    protected boolean setSplit = false;
    protected String wellType; // 井类型
    protected boolean isLoadFinished = true; // 加载成功，用于程序内部，且只在加载参数卡时设置
    // 绘图辅助线
    protected boolean isRulerVisible = false;
    /**
     * Read and written only through its accessors here; updateView reapplies it after each layout
     * pass.
     */
    protected boolean crossLineShowed = false;
    /**
     * Set to true after a card or template load and after restorePlotStatus. Other code reads it
     * through isDrawCrossLinePause to rebuild the cross line.
     */
    protected boolean drawCrossLinePause = false;
    protected Color crossLineColor = Color.BLACK;
    // 标尺
    protected boolean deactivated = false;
    /**
     * Created in buildUI, so showRuler cannot be called before the UI is built.
     */
    protected DefaultRuler ruler;
    protected JPopupMenu menu;
    /**
     * Device point where the popup menu was opened. When fromPopupMenu is also set, paste places
     * shapes relative to this point.
     */
    protected Point menuPosition;
    /**
     * Device-space top-left corner of the area last copied by copyToClipboard. paste uses it to
     * place shapes that came from this same model.
     */
    protected lgPoint dp;
    // 打印和输出参数设置
    protected PlotStatus plotStatus = new PlotStatus();
    // 菜单栏
    protected boolean fromPopupMenu = false;

    /**
     * Called by checkSizeAdjusted when an adaptive shape's size differs from its original
     * rectangle.
     */
    private IShapeLayout shapeLayoutManager = new DefaultShapeLayout();
    /**
     * Holds the undo history. undoSupport posts edits to it, and it enables or disables the undo
     * and redo actions.
     */
    private UndoActionManager undoManager = new UndoActionManager();
    /**
     * Entry point for posting edits. cut groups edits through it, and paste brackets multi-shape
     * pastes with beginUpdate and endUpdate.
     */
    private ReducibleUndoableEditSupport undoSupport = new ReducibleUndoableEditSupport();

    protected WindowOperator windowOperator; // 窗体操作
    protected IMacroManager macroManager; // 宏管理器
    protected boolean macroMode = false; // 是否处于宏模式
    /**
     * Passed to the factory's save dialog call. saveAs forces it to true; saveParameterCard sets
     * it only when the card path differs from the data path.
     */
    protected boolean showSaveCardDialog;
    /** 导出为图片 */
    private boolean exporting = false;
    /**
     * Holds only a flag with getter and setter. The mini toolbar manager itself is disposed in
     * setDialogVisible.
     */
    private boolean miniToolbarEnabled = false;
    // 鼠标事件管理类
    protected MouseKeyEventManager mouseKeyEventManager = new MouseKeyEventManager();
    /**
     * Exposed by reference through getSquaredCurveChangedListenerList, so callers iterate the live
     * list.
     */
    protected ArrayList<SquaredCurveChangedListener> squaredCurveChangedListenerList = new ArrayList<SquaredCurveChangedListener>();
    // 监听器
    protected CommunicationListener communicationlistener = new CommunicationListener() {
        @Override
        public void communicationNotified(EventObject e) {
            // Inside this anonymous class, this is the listener, not the canvas, so only events
            // whose source is this listener object are skipped.
            if (this.equals(e.getSource())) {
                return;
            }
            communicationEventPerformed(e);
        }
    };
    /**
     * Two writers share the canvas: the true flag writes a parameter card, the false flag writes a
     * template. saveCard and the template saves hand them to the output code.
     */
    protected IStreamable cardStreamable = new CardStreamable(this, true);
    protected IStreamable templateStreamable = new CardStreamable(this, false);
    // 右键菜单
    private HashMap<Class<? extends BaseShape>, Action[]> popupMenuMap = new HashMap<Class<? extends BaseShape>, Action[]>();
    /**
     * The dialog most recently opened by showPropertiesDialog. close and deactivated dispose it.
     */
    private JDialog propertiesDialog;

    public BaseAction combineAction;

    public BaseAction unCombineAction;

    /**
     * Registers for platform communication, wires mouse and key handling and undo, and makes the
     * panel accept dropped files. The factory field is assigned at the end, after the drop target
     * exists.
     */
    public BasePlotCanvas(PlotDataSourceFactory plotDataSourceFactory) {
        // This listener is removed in close, or earlier if setCanReceiveMessage(false) is called.
        Communication.getInstance().addCommunicationListener(
                communicationlistener);
        mouseKeyEventManager.setCanvas(this);
        addShapeStateChangedListener(mouseKeyEventManager);
        // Routes every posted edit into undoManager, which then updates the enabled state of the
        // undo and redo actions.
        undoSupport.addUndoableEditListener(undoManager);
        undoManager.setUndoAction(undoAction);
        undoManager.setRedoAction(redoAction);

        // Accepts only lists of files. Each dropped file whose extension equals the parameter card
        // extension is loaded as a card. Several such files load one after another, and each load
        // clears the canvas first, so the last one is what remains.
        DropTargetListener listener = new DropTargetAdapter() {

            @Override
            public void drop(DropTargetDropEvent e) {

                // Drops without a file list are rejected in the else branch below.
                if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    try {
                        Object transferData = e.getTransferable()
                                .getTransferData(DataFlavor.javaFileListFlavor);
                        if (transferData instanceof List<?>) {
                            List<?> list = (List<?>) transferData;
                            for (Object object : list) {
                                // Elements of javaFileListFlavor data are java.io.File objects, so
                                // this cast holds for standard file drops.
                                File f = (File) object;
                                String path = f.getCanonicalPath();
                                System.out.println(path);
                                String parameterCardExt = getParameterCardExt();
                                if (parameterCardExt.equals(PathUtil
                                        .getExtension(path)))
                                    loadParameterCard(new FileInputStream(f),
                                            null);
                                getTemplateType();

                            }
                            // The drop is reported complete only when the transfer data was a
                            // List; flavor or I/O failures are only printed.
                            e.dropComplete(true);

                        }
                    } catch (UnsupportedFlavorException ex) {
                        Debugging.printStackTrace(ex);
                    } catch (IOException ex) {
                        Debugging.printStackTrace(ex);
                    }

                } else {
                    e.rejectDrop();
                }
            }
        };
        // Constructing a DropTarget with a component registers it as that component's drop target,
        // so no reference needs to be kept.
        @SuppressWarnings("unused")
        DropTarget dt = new DropTarget(this, DnDConstants.ACTION_COPY_OR_MOVE, listener);
        this.plotDataSourceFactory = plotDataSourceFactory;

    }

    /**
     * Data events reload the data sources only when at least one sent path matches one of this
     * canvas's paths (see matching). A platform resource event with notification code 1 resets the
     * model's meta manager; other codes are ignored.
     */
    protected void communicationEventPerformed(EventObject e) {
        if (e instanceof DataCommunicationEvent) {
            DataCommunicationEvent dataCommunicationEvent = (DataCommunicationEvent) e;
            String[] dataPathStrings = dataCommunicationEvent.getDataPathStrings();
            boolean matching = matching(dataPathStrings);
            if (matching) {
                updateDataSources();
            }
        } else if (e instanceof PlatformResourceEvent) {
            PlatformResourceEvent platformResourceEvent = (PlatformResourceEvent) e;
            // Only code 1 is handled. Its meaning is defined by the platform event, not here.
            switch (platformResourceEvent.operatingNotification) {
            case 1:
                getModel().resetMetaManager();
                break;
            default:
                break;
            }
        }
    }

    // 判断通知管理器发送的数据路径是否与本画板的数据路径匹配
    public boolean matching(String... dataPathStrings) {
        // Null or empty input on either side gives false. Otherwise two paths match when the
        // longer one starts with the shorter one, ignoring case. For example, "/Data/W1" sent
        // against "/data/w1/logs" here matches, because "/data/w1/logs" starts with "/Data/W1"
        // ignoring case.
        if (dataPathStrings == null || dataPathStrings.length == 0) {
            return false;
        }
        String[] myDataPathStrings = getDataPaths();
        if (myDataPathStrings == null || myDataPathStrings.length == 0) {
            return false;
        }
        // Each comparison overwrites the flag, but both loops break on the first true, so the
        // result means that any pair matched.
        boolean matching = false;
        for (String dataPathString : dataPathStrings) {
            for (String myDataPathString : myDataPathStrings) {
                // Compares in the direction where the longer string is tested for the shorter
                // prefix, so a parent path and a child path match whichever side sends which.
                if (myDataPathString.length() > dataPathString.length()) {
                    matching = StringUtils.startsWithIgnoreCase(myDataPathString, dataPathString);
                } else {
                    matching = StringUtils.startsWithIgnoreCase(dataPathString, myDataPathString);
                }
                if (matching) {
                    break;
                }
            }
            if (matching) {
                break;
            }
        }
        return matching;
    }

    /**
     * Needs ruler, which buildUI creates; updateView calls this with the ruler toggle state after
     * each layout.
     */
    public void showRuler(boolean flag) {
        isRulerVisible = flag;
        ruler.displayRuler(flag);
    }

    /**
     * Only stores the flag; updateView calls this after each layout so the state carries over.
     */
    public void showCrossLine(@SuppressWarnings("hiding") boolean flag) {
        crossLineShowed = flag;
    }

    /**
     * Tears the canvas down in order: disposes the dialog, drops undo history, clears and detaches
     * the mouse and key manager, leaves platform communication, clears listener lists, then clears
     * shapes and data sources. clearAll still runs while mainView is set, so clearAllShape can
     * reset the scroll position before mainView becomes null.
     */
    @Override
    public void close() {
        if (propertiesDialog != null) {
            propertiesDialog.dispose();
        }

        // Undo edits may hold shapes, so they are discarded before the shapes are cleared below.
        undoManager.discardAllEdits();
        undoSupport.close();
        mouseKeyEventManager.clear(); // 先清除鼠标事件管理类的现场
        if (mainView != null) {
            mainView.removeKeyListener(mouseKeyEventManager);
            mainView.removeMouseListener(mouseKeyEventManager);
            mainView.removeMouseMotionListener(mouseKeyEventManager);
            mainView.removeMouseWheelListener(mouseKeyEventManager);
        }
        // Without this step the singleton Communication would keep calling this canvas after it is
        // closed.
        Communication.getInstance().removeCommunicationListener(communicationlistener);
        deactivated();
        shapeStateChangedListeners.clear();
        dragAndDropListener.clear();
        plotEventlistenerList.clear();
        squaredCurveChangedListenerList.clear();
        // Also closes the data source through getDataSourceManager, so that method must still work
        // at this point.
        clearAll();
        mainScrollPane.clear();
        // From here on, methods that use mainView without a null check (updateView, scrollTo,
        // paste and others) must not be called.
        mainView = null;
        setDialogVisible(false);
    }

    /**
     * Disposes the shared MiniToolbarManager instance. close calls this as its last step.
     */
    @Override
    public void setDialogVisible(boolean visible) {
        MiniToolbarManager.getDefault().dispose();
    }

    /**
     * Marks the canvas inactive, drops the view's cache, closes any open properties dialog, clears
     * the status line with an empty remaining message and deregisters the canvas-size status
     * entry.
     */
    public void deactivated() {
        deactivated = true;
        if (getMainView() != null) {
            getMainView().clearCache();
        }
        if (propertiesDialog != null) {
            propertiesDialog.dispose();
        }
        showInfo("", true);
        CanvasSize.deactivate(this);
    }

    /**
     * Defaults to a DefaultShapeLayout. Setting null makes checkSizeAdjusted skip size adjustment
     * but still reset each shape's original rectangle.
     */
    public IShapeLayout getShapeLayoutManager() {
        return shapeLayoutManager;
    }

    /** 图层水平、垂直移动时的对齐调整器. */
    public void setShapeLayoutManager(IShapeLayout shapeLayoutManager) {
        this.shapeLayoutManager = shapeLayoutManager;
    }

    /**
     * Kept as an alias of addShapeStateChangedListener.
     */
    @Deprecated
    public synchronized void addStateChangeListener(
            ShapeStateChangedListener listener) {
        addShapeStateChangedListener(listener);
    }

    /**
     * Adding the same listener twice makes it receive each event twice, since the backing
     * ArrayList keeps duplicates.
     */
    public synchronized void addShapeStateChangedListener(
            ShapeStateChangedListener listener) {
        shapeStateChangedListeners.add(listener);
    }

    public synchronized void removeShapeStateChangedListener(
            ShapeStateChangedListener listener) {
        shapeStateChangedListeners.remove(listener);
    }

    /**
     * Fires only when the model reports that the current selection is not equal to the last one.
     * The event carries both lists so listeners can compare old and new.
     */
    public void fireShapeStateChanged() {
        // Guards against duplicate notifications when a mouse action leaves the selection
        // unchanged.
        if (!model.selectedequals()) {

            ShapeStateChangedEvent event = new ShapeStateChangedEvent(model
                    .getSelectShapes(), model.getLastSelectShapes());
            for (int i = 0; i < shapeStateChangedListeners.size(); i++) {
                shapeStateChangedListeners.get(i).stateChanged(event);
            }

        }
    }

    public synchronized void addDragAndDropListener(
            DragAndDropListener listener) {
        dragAndDropListener.add(listener);
    }

    public synchronized void removeDragAndDropListener(
            DragAndDropListener listener) {
        dragAndDropListener.remove(listener);
    }

    /**
     * 向所有监听者发送拖放事件通知。
     */
    public void fireDragAndDropChanged(MouseEvent e) {
        // Wraps the raw mouse event. Listeners are called in the order they were added.
        DragAndDropEvent event = new DragAndDropEvent(e);
        for (int i = 0; i < dragAndDropListener.size(); i++) {
            dragAndDropListener.get(i).dragAndDrop(event);
        }
    }

    /**
     * setModified and dataModified iterate this list in insertion order.
     */
    public synchronized void addPlotEventListener(PlotEventListener listener) {
        plotEventlistenerList.add(listener);
    }

    public synchronized void removePlotEventListener(PlotEventListener listener) {
        plotEventlistenerList.remove(listener);
    }

    /**
     * Uses JComponent's inherited listenerList, not one of the ArrayLists above, so these
     * listeners are read with getListeners in fireRangeChanged.
     */
    public synchronized void addRangeChangeListener(RangeChangeListener listener) {
        this.listenerList.add(RangeChangeListener.class, listener);
    }

    public synchronized void removeRangeChangeListener(RangeChangeListener listener) {
        this.listenerList.remove(RangeChangeListener.class, listener);
    }

    /**
     * Builds the event from the part of the model now visible. Orientation 0 takes the X zoom and
     * the visible X range; any other value takes Y. For example, a visible model rectangle from
     * x=20 to x=120 with X zoom 0.5 gives ratio 0.5, lower 20 and upper 120.
     */
    protected RangeChangeEvent createRangeChangeEvent(int orientation) {
        double newRangeRatio;

        double lower;
        double upper;
        // The device-space visible rectangle is converted back to model coordinates, so lower and
        // upper are in model units.
        Rectangle visibleRect = mainView.getVisibleRect();
        lgRect modelRect = mainView.DP2MP(visibleRect);
        if (orientation == 0) {
            newRangeRatio = model._zoomFactorX;
            lower = modelRect.getMinX();
            upper = modelRect.getMaxX();
        } else {
            newRangeRatio = model._zoomFactorY;
            lower = modelRect.getMinY();
            upper = modelRect.getMaxY();
        }
        RangeChangeEvent event = new RangeChangeEvent(this, orientation, newRangeRatio, lower, upper);
        return event;
    }

    /**
     * Returns early when nobody listens, so the view is not queried for nothing.
     */
    public void fireRangeChanged(int orientation) {

        RangeChangeListener[] listeners = listenerList.getListeners(RangeChangeListener.class);
        if (listeners.length == 0) {
            return;
        }
        RangeChangeEvent event = createRangeChangeEvent(orientation);
        // The base builder never returns null; the check lets an overriding createRangeChangeEvent
        // skip the dispatch.
        if (event == null) {
            return;
        }
        // While the loop runs, isDispatching(RangeChangeListener.class) returns true. A listener
        // that changes the range again can use this to avoid firing back.
        dispatchingTypes.add(RangeChangeListener.class);
        for (RangeChangeListener rangeChangeListener : listeners) {
            rangeChangeListener.rangeChanged(event);
        }
        dispatchingTypes.remove(RangeChangeListener.class);
    }

    /**
     * Uses ArrayList.contains, so a type added twice by nested dispatch still counts until both
     * entries are removed.
     */
    public boolean isDispatching(Class<? extends EventListener> clazz) {
        return dispatchingTypes.contains(clazz);
    }

    /**
     * Reattaches the mouse and key manager. With canModify false only the wheel listener is
     * attached, so the view can still scroll and zoom but not edit, and the selection is cleared.
     */
    public void addMouseKeyListener(boolean canModify) {
        // Removing first keeps registration to at most one copy, because Swing adds a listener
        // again even if it is already registered.
        mainView.removeKeyListener(mouseKeyEventManager);
        mainView.removeMouseListener(mouseKeyEventManager);
        mainView.removeMouseMotionListener(mouseKeyEventManager);
        mainView.removeMouseWheelListener(mouseKeyEventManager);

        if (canModify) {
            mainView.addKeyListener(mouseKeyEventManager);
            mainView.addMouseListener(mouseKeyEventManager);
            mainView.addMouseMotionListener(mouseKeyEventManager);
        }
        // The wheel listener is attached in both modes.
        mainView.addMouseWheelListener(mouseKeyEventManager);
        model.setHaveMouseKeyEvent(true);
        if (!canModify) {
            model.removeSelect();
        }
    }

    /**
     * Leaves the wheel listener attached, unlike addMouseKeyListener's removal step, so scrolling
     * still works after editing is switched off.
     */
    public void removeMouseKeyListener() {
        mainView.removeKeyListener(mouseKeyEventManager);
        mainView.removeMouseListener(mouseKeyEventManager);
        mainView.removeMouseMotionListener(mouseKeyEventManager);
        model.setHaveMouseKeyEvent(false);
        model.removeSelect();
    }

    /**
     * add key or mouse button action <br>
     * 往画板添加鼠标键盘处理<br>
     * 如果相应类型的处理已经存在，则替换原有的处理。
     * 
     * @param tool
     *            按键处理
     */
    public void addMouseKeyTool(BaseTool tool) {
        // Per the doc comment above, a tool of a type that already exists replaces the old one;
        // that is handled by the tools object.
        getTools().addTool(tool);
    }

    public void removeMouseKeyTool(BaseTool tool) {
        getTools().removeTool(tool);
    }

    /**
     * Reads through the manager's tools, the same object getTools returns.
     */
    public BaseTool getCurMouseKeyTool() {
        return mouseKeyEventManager.getTools().getCurTool();
    }

    /**
     * set the current key tool 修改当前按键处理为指定类型<br>
     * 如果不存在这种类型，什么事情也不做。
     * 
     * @param Clazz
     *            指定类型（按键）
     */
    public void setCurMouseKeyTool(Class<? extends BaseShape> Clazz) {
        // Selects the tool registered for that shape class; per the doc comment, an unknown class
        // leaves the current tool in place.
        mouseKeyEventManager.getTools().setCurTool(Clazz);
    }

    /**
     * Overload that selects an already built tool instance.
     */
    public void setCurMouseKeyTool(BaseTool tool) {
        mouseKeyEventManager.getTools().setCurTool(tool);
    }

    /** 设置光标为缺省的选择模式，这样当用户有别的选择操作时，不显示缺省操作的光标。 */
    public void setDefaultMouseKeyTool() {
        // After close mainView is null, so this returns instead of failing.
        if (getMainView() == null) {
            return;
        }

        mouseKeyEventManager.getTools().setDefaultTool();
        getMainView().setCursor(Cursor.getDefaultCursor());
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * add MouseKeyAdaper 为画板预加MouseKeyAdaper并获得事件<br>
     * 若要撤销一个adapter，请调用removeMouseKeyAdaptor。
     * 
     * @param adaptor
     *            要预加的事件处理器
     */
    public void addMouseKeyAdaptor(MouseKeyAdaptor adaptor) {
        mouseKeyEventManager.addMouseKeyAdaptor(adaptor);
    }

    /**
     * remove a MouseKeyAdaper 撤销MouseKey事件处理器，从一个MouseKey事件处理器列表中。
     * 
     * @param adaptor
     *            本次所要撤销的MouseKey事件处理器
     */
    public void removeMouseKeyAdaptor(MouseKeyAdaptor adaptor) {
        mouseKeyEventManager.removeMouseKeyAdaptor(adaptor);
    }

    /**
     * allow to modify shape or not<br>
     * false --- may not modify .
     */
    public void allowModify(boolean flag) {
        // Clearing the selection ensures no shape stays selected while modification is being
        // switched on or off.
        model.setAllowModify(flag);
        model.removeSelect();
    }

    /**
     * Notifies every plot listener and then updates the save-as action through setSaveEnable.
     */
    void setModified(boolean modified) {
        for (PlotEventListener listener : plotEventlistenerList) {
            listener.canvasModified(modified);
        }
        setSaveEnable(modified);
    }

    /**
     * With isAuto, the X zoom is chosen so the model's width fills the visible width in
     * millimetres; otherwise factor is applied to X only. Y is kept at 1 in both cases.
     */
    public void zoomX(boolean isAuto, double factor) {
        if (isAuto) {
            // 显示整个图
            double mmPerInch = 25.399500000000003;
            // Screen dots per inch; dividing a pixel width by this and multiplying by mm per inch
            // gives millimetres. For example, 960 px at 96 dpi is 10 in, about 253.99 mm.
            double dotPerInch = Toolkit.getDefaultToolkit().getScreenResolution();
            Rectangle visibleRect = getMainView().getVisibleRect();
            // Continuing the example, a model 500 mm wide then gets factorX = 253.99 / 500, about
            // 0.508.
            double mmVisibleWidth = visibleRect.width / dotPerInch * mmPerInch;
            double mmVisibleHeight = visibleRect.height / dotPerInch * mmPerInch;

            cgRect modelbox = model.getBoundingBox();
            // Quadrants 1 and 3 use the visible height, because the drawing is turned a quarter
            // turn. Quadrant 2 falls through both branches, so auto mode does not zoom then.
            if (model.rotationQuadrants == 0) {
                double factorX = mmVisibleWidth / modelbox.width;
                model.zoom(factorX, 1);
            } else if (model.rotationQuadrants == 1
                    || model.rotationQuadrants == 3) {
                double factorX = mmVisibleHeight / modelbox.width;
                model.zoom(factorX, 1);
            }
        } else {
            model.zoom(factor, 1) ;
        }
        // Reload is requested so data-driven shapes are rebuilt at the new zoom before the view is
        // sized.
        update(false, true);
        int rotationQuadrants = model.getRotationQuadrants();
        // For rotated layouts the vertical scroll offset is then set to the fixed value 50000
        // while x is kept.
        if (rotationQuadrants != 0) {
            Point loc = mainView.getViewPosition();
            loc.y = 50000;
            mainView.setViewPosition(loc);
        }
    }

    /**
     * Only changes the model's factors. The caller must call update or refresh for the view to
     * follow.
     */
    @Override
    public void zoom(double factorX, double factorY) {
        model.zoom(factorX, factorY);

    }

    /** 以固定比例缩放 */
    @Deprecated
    public void zoom(double factorX, double factorY, @SuppressWarnings("unused") double lineWidthFactor) {

        // The line-width factor is ignored, and Debugging is told that a deprecated method was
        // used.
        model.zoom(factorX, factorY);
        Debugging.deprecatedMethod();
    }

    /**
     * Control or the middle button turns the wheel into zoom; otherwise it scrolls vertically.
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (e.isControlDown()) {
            zoomedByMouseWheelMoved(e);
        } else if (SwingUtil.isMiddleMouseButtonDown(e)) {
            zoomedByMouseWheelMoved(e);
        } else {
            scrolledByMouseWheelMoved(e);
        }
    }

    /**
     * Wheel away from the user (negative rotation) zooms in by multiplying; toward the user zooms
     * out by dividing. The new factors are clamped to 10 when growing and 0.01 when shrinking. A
     * rotation of 0 changes nothing but still calls update.
     */
    protected void zoomedByMouseWheelMoved(MouseWheelEvent e) {
        double oldFactorx = model.getZoomX();
        double oldFactory = model.getZoomY();
        // Negated so that a positive value means zoom in. A rotation of 2 scales by 2 ×
        // ZOOM_FACTOR at once.
        int wheelRotation = -e.getWheelRotation();
        if (wheelRotation > 0) {
            // For example, old factor 1.0 and rotation 1 give 1.0 × ZOOM_FACTOR, then clamped to
            // at most 10.
            double newFactorx = oldFactorx * wheelRotation * AppConstants.ZOOM_FACTOR;
            double newFactory = oldFactory * wheelRotation * AppConstants.ZOOM_FACTOR;
            // 放大时最大到10
            if (newFactorx > 10) {
                newFactorx = 10;
            }
            if (newFactory > 10) {
                newFactory = 10;
            }
            zoom(newFactorx, newFactory);
        } else if (wheelRotation < 0) {
            // abs is needed because wheelRotation is negative here; the result is then clamped to
            // at least 0.01.
            double newFactorx = Math.abs(oldFactorx / (wheelRotation * AppConstants.ZOOM_FACTOR));
            double newFactory = Math.abs(oldFactory / (wheelRotation * AppConstants.ZOOM_FACTOR));
            // 缩小时最小到0.01
            if (newFactorx < 0.01) {
                newFactorx = 0.01;
            }
            if (newFactory < 0.01) {
                newFactory = 0.01;
            }
            zoom(newFactorx, newFactory);
        }
        update();
    }

    /**
     * Scrolls the enclosing BasePlot, reached as view → JViewport → BasePlot, so the event source
     * must be a BaseView placed this way.
     */
    protected void scrolledByMouseWheelMoved(MouseWheelEvent e) {
        BaseView view = (BaseView) e.getSource();
        // The cast fails if the view is not inside a BasePlot's viewport, as buildUI arranges it.
        BasePlot container = (BasePlot) ((JViewport) view.getParent()).getParent();
        // A disabled scroll bar means the content fits, so wheel motion is ignored.
        if (!container.getVerticalScrollBar().isEnabled()) {
            return;
        }
        int line = e.getWheelRotation();
        int pos = container.getVerticalScrollBar().getValue();
        // 100 pixels per wheel notch. For example, value 250 with rotation -3 gives -50, which
        // becomes 0 below; the upper end is left to JScrollBar.setValue, which keeps the value
        // inside the model's range.
        pos += line * 100;
        if (pos < 0) {
            pos = 0;
        }
        // 滚动前设置重画，避免出现重叠现象。
        view.setRedraw(true);
        container.getVerticalScrollBar().setValue(pos);
    }

    /**
     * Layout pass that neither marks the canvas modified nor reloads data.
     */
    protected void update() {
        update(false, false);
    }

    /**
     * Asks the tools whether the current tool wants wheel events.
     */
    public boolean mouseWheelMoved() {
        return getTools().mouseWheelMoved();
    }

    /**
     * Loads macros as well; use the three-argument form to skip them.
     */
    @Override
    public void update(boolean modefied, boolean reload) {
        update(modefied, reload, true);
    }

    /**
     * 添加这个控制重要的用处是，允许插件捕捉自定义元素的事件，在这之后可以再决定是调用update还是refresh
     */
    public void update(boolean modefied, boolean reload, boolean loadMacro) {
        // In macro mode the macros and data are loaded; otherwise the manager refreshes, loads
        // data and shows data values.
        if (loadMacro && getMacroManager() != null) {
            if (isMacroMode()) {
                getMacroManager().loadMacro();
                getMacroManager().loadData();
            } else {
                getMacroManager().refresh();
                getMacroManager().loadData();
                getMacroManager().displayData();
            }
        }
        // Reset before reload so reloaded data is placed from a fresh depth state.
        model.resetPlotDepth();
        // reload is empty here; subclasses fill it. Plot listeners are then told the data changed.
        if (reload) {
            reload();
            dataModified();
        }
        // Rearranging and recomputing bounds must come before updateView, which sizes the view
        // from the main layer's bounding box.
        model.rearrange();
        model.updateBoundBox();
        updateView();
        // A true modefied always sets the flag. A false one only writes false when the model is
        // already unmodified, so a plain update never clears an existing modified state.
        if (modefied || !model.isModified()) {
            model.setModified(modefied);
        }
        Rectangle2D boundingBox = getBoundingBox();
        // For example, a 210.4 × 297.6 bounding box gives "210 × 298mm".
        String format = "%1.0f × %1.0fmm";
        String text = String.format(format, boundingBox.getWidth(), boundingBox.getHeight());
        CanvasSize.updateSizeInfo(this, text);
    }

    /**
     * Redraws fully; macros are reloaded when a manager exists.
     */
    public void refresh(boolean modefied, boolean reload) {
        refresh(true, modefied, reload);
    }

    /**
     * Unlike update, does not rearrange, recompute bounds or resize the view, so it suits changes
     * that keep shape sizes. Macros are reloaded whenever a manager exists, whatever the
     * arguments.
     */
    public void refresh(boolean redraw, boolean modefied, boolean reload) {
        if (getMacroManager() != null) {
            if (isMacroMode()) {
                getMacroManager().loadMacro();
                getMacroManager().loadData();
            } else {
                getMacroManager().refresh();
                getMacroManager().loadData();
                getMacroManager().displayData();
            }
        }

        // Notifies plot listeners inline, as dataModified does.
        if (reload) {
            reload();

            for (PlotEventListener listener : plotEventlistenerList) {
                listener.dataModified();
            }
        }
        // The modified flag follows the same rule as in update: false never clears an existing
        // modified state.
        model.resetPlotDepth();
        refreshView(redraw);
        if (modefied || !model.isModified()) {
            model.setModified(modefied);
        }
    }

    /**
     * Forces a full redraw of the given view, not just a repaint of the cached image.
     */
    protected void refresh(BaseView view) {
        view.setRedraw(true);
        view.setDirtyMark(true);
        view.repaint();
    }

    /** dummy reload method */
    protected void reload() {
    }

    /** refresh the view */
    protected void updateView() {
        // The view covers the main layer's box grown by the page margins. For example, a 200 ×
        // 1000 mm layer with left and right margins of 10 and top and bottom margins of 20 gives
        // 220 × 1040 mm.
        cgRect mbox = new cgRect(model.getMainLayer().getBoundingBox());
        // Only the main layer's box is used here, while getBoundingBox unions all layers.
        mbox.height += model.getBottomSpace() + model.getTopSpace();
        mbox.width += model.getRightSpace() + model.getLeftSpace();
        // A clone is shifted so the base _trans stays without margin offset; each call starts from
        // the unshifted transform again.
        cgTransformation tran = (cgTransformation) _trans.cloneTransformation();
        tran.translate(model.getLeftSpace(), model.getTopSpace());
        // Rounds the translation to whole device units before the view uses it.
        fixedOffset(tran);
        mainView.setRedraw(true);
        mainView.setTransformation(tran);
        mainView.setPageWidth(model.getPageWidth());
        mainView.setDrawAllBorder(true);
        mainView.setBoundingBox(mbox);
        // The model box converted to device pixels sets the view's preferred size and hence the
        // scroll range.
        Rectangle box = Utilities.MP2DP(mainView, mbox);

        mainView.setSize(new java.awt.Dimension(box.width, box.height));

        // The ruler exists only after buildUI; updateView can run earlier from buildUI's own last
        // line, after the ruler is created.
        if (ruler != null) {
            ruler.updateRuler(model, mainView);
            showRuler(rulerAction.isToggle()); // update the ruler length
        }
        // Reapplies the cross-line flag after the layout change.
        showCrossLine(crossLineShowed); // update the cross line length
    }

    /**
     * 变换的平移分量取整，防止后续转换时出现飘移。
     */
    protected void fixedOffset(AffineTransform transform) {
        // The six entries are m00, m10, m01, m11, m02, m12; entries 4 and 5 are the translation.
        double[] matrix = new double[6];
        transform.getMatrix(matrix);
        // The cast truncates toward zero, so 12.7 becomes 12 and -3.6 becomes -3; scale and shear
        // are left as they are.
        matrix[4] = (int) (matrix[4]);
        matrix[5] = (int) (matrix[5]);
        transform.setTransform(matrix[0], matrix[1], matrix[2], matrix[3],
                matrix[4], matrix[5]);
    }

    /**
     * Marks the view dirty and repaints. With redraw false the view may reuse what it has cached.
     */
    protected void refreshView(boolean redraw) {
        mainView.setRedraw(redraw);
        mainView.setDirtyMark(true);
        mainView.repaint();
    }

    /**
     * Always false here; export and restore code reads it through backupPlotStatus.
     */
    public boolean isTopVisible() {
        return false;
    }

    @SuppressWarnings("unused")
    public void setTopVisible(boolean flag) {
    }

    public boolean isBottomVisible() {
        return false;
    }

    @SuppressWarnings("unused")
    public void setBottomVisible(boolean flag) {

    }

    /**
     * Lays out toolbars, the scrollable main view and the rulers. model must already be set, since
     * the ruler and view filter take it. Toolbars are added only if a subclass assigned them
     * before this call.
     */
    protected void buildUI() {
        setMinimumSize(new java.awt.Dimension(0, 0));

        // The ruler's left and top tick views are placed beside the scroll pane below.
        ruler = new DefaultRuler(this,model); // 标尺
        mainView.setModel(model);
        // The filter is also given to export renderers in buildRenderer.
        mainView.setViewFilter(new BaseViewFilter(model, mainView));
        mainView.setTransformation((cgTransformation) _trans.clone());
        // Cache mode value 3 is passed unchanged to the view.
        mainView.setCacheMode(3);

        // Both calls are needed: the viewport displays the view, and the BasePlot keeps its own
        // reference to it.
        mainScrollPane.setViewportView(mainView); // add component to viewport
        mainScrollPane.setView(mainView);

        // The plot layout takes BorderLayout position names as constraints for the centre, left
        // and top parts.
        mainPanel.setLayout(new cgGenericPlotLayout());
        mainPanel.add(mainScrollPane, BorderLayout.CENTER);
        mainPanel.add(ruler.getLeftMainTickesView(), BorderLayout.WEST);
        mainPanel.add(ruler.getTopTickesView(), BorderLayout.NORTH);

        setLayout(new BorderLayout());
        // Both toolbars are optional; a null bar is simply left out.
        if (this.topToolBar != null) {
            this.add(topToolBar, BorderLayout.NORTH);
        }

        this.add(mainPanel);
        if (bottomBar != null) {
            this.add(bottomBar, BorderLayout.SOUTH);
        }

        updateView();
    }

    /**
     * Used by deleteActionOfTopToolbar and subclasses; it may be null if no top bar was built.
     */
    public JToolBar getTopToolBar() {
        return topToolBar;
    }

    /**
     * 在状态栏显示鼠标位置的坐标信息。
     */
    public void showInfo(MouseEvent e) {
        // The event source must be a BaseView, since its DP2MP converts the pixel position to
        // model millimetres.
        BaseView view = (BaseView) e.getSource();
        Point pt = e.getPoint();
        // Converts the pixel under the mouse to model coordinates shown in the status text.
        Point2D pt2d = view.DP2MP(pt);

        StringBuilder sb = new StringBuilder();
        // Device pixel coordinates are added only in debugging mode.
        if (Debugging.isDebugging()) {
            sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.device"));
            sb.append(" (");
            sb.append(pt.x);
            sb.append(", ");
            sb.append(pt.y);
            sb.append(") ");
            sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.point"));
            sb.append(",   ");
        }
        sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.model"));
        sb.append(" (");
        // Two decimals, for example 12.3 shown as "12.30" and 7 as "7.00".
        sb.append(String.format("%4.2f", pt2d.getX()));
        sb.append(", ");
        sb.append(String.format("%4.2f", pt2d.getY()));
        sb.append(") ");
        sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.mm"));
        showInfo(sb.toString(), true);
    }

    /**
     * remain true uses the overload with importance 1000; false uses the plain call.
     */
    public final void showInfo(String str, boolean remain) {
        if (remain) {
            StatusDisplayer.getDefault().setStatusText(str, 1000);
        } else {
            StatusDisplayer.getDefault().setStatusText(str);
        }
    }

    // 用XOR方式绘制穿过鼠标位置的十字辅助线
    protected void drawCrossedLineXOR(BaseView view, Point mousePoint) {
        // The vertical line runs over the visible height starting at the view position; the
        // horizontal line runs over the visible width.
        Point p = view.getViewPosition();
        Rectangle r = view.getVisibleRect();
        DrawSupport.drawLineXOR(view, crossLineColor, mousePoint.x, p.y, mousePoint.x,
                r.height + p.y);
        DrawSupport.drawLineXOR(view, crossLineColor, p.x, mousePoint.y, p.x + r.width,
                mousePoint.y);
    }

    /**
     * A canvas without a model counts as unmodified.
     */
    public boolean isModified() {
        if (model != null) {
            return model.isModified();
        } else {
            return false;
        }
    }

    /**
     * When a card name is set (the field starts as "", so it is non-null unless set to null),
     * save-as stays enabled; otherwise it follows the modified flag.
     */
    private void setSaveEnable(boolean b) {
        if (getParameterCardName() != null) {
            if (saveAsAction != null) {
                saveAsAction.setEnabled(true);
            }
        } else {
            if (saveAsAction != null) {
                saveAsAction.setEnabled(b);
            }
        }
    }
    /**
     * Shows the factory's source-manager dialog with the current paths. A null result means the
     * user cancelled, and the method returns false. The window title is refreshed in both cases.
     */
    public boolean openSource() {
        String[] pathStrings = getDataPaths();
        // The dialog starts from the current paths, which may be null when no data source manager
        // exists.
        String[] newPathStrings = getPlotDataSourceFactory().getSourcePathsFromManagerDialog(pathStrings);
        if (newPathStrings != null) {
            updateDataSources(newPathStrings);
        }
        // Called even after a cancel, so the title matches the manager's state.
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager != null) {
            dataSourceManager.setMainWindowTitle();
        }
        return newPathStrings != null;
    }

    /**
     * Replaces the sources with the given list, reloads macros, and updates with modified and
     * reload both true.
     */
    public void updateDataSources(String[] newDataPaths) {
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager == null) {
            return;
        }
        dataSourceManager.updateDataSources(newDataPaths);
        updateDataSourceMacro();
        update(true, true);
    }

    /** 加入一个数据源, 并更新 */
    @Override
    public void updateDataSources(String dataPath) {
        // Adds one source, then scrolls to the top-left before the layout so the new data is shown
        // from its start.
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager == null) {
            return;
        }
        dataSourceManager.updateDataSources(dataPath);
        updateDataSourceMacro();
        // Setting the position before update keeps the scroll position from being derived from the
        // old layout.
        mainView.setViewPosition(0, 0);
        update(true, true);
    }

    /** 更新数据源, 内部调用 */
    public void updateDataSources() {
        // Re-reads the current paths; used when a communication event says the data changed. It
        // reloads without marking the canvas modified.
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager == null) {
            return;
        }
        String[] dataPaths = getDataPaths();
        dataSourceManager.updateDataSources(dataPaths);
        updateDataSourceMacro();
        // modified is false because the card itself did not change, only its data.
        update(false, true);
    }

    /**
     * Returns null when there is no data source manager; callers such as matching treat that as no
     * paths.
     */
    @Override
    public String[] getDataPaths() {
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager == null) {
            return null;
        }
        return dataSourceManager.getDataPaths();
    }

    /**
     * The first path counts as the main one; null when there are no paths.
     */
    public String getMainDataPath() {
        String[] dataPaths = getDataPaths();
        if (dataPaths != null && dataPaths.length > 0) {
            return dataPaths[0];
        } else {
            return null;
        }
    }

    /**
     * Reloads data through the macro manager, then shows either macros or values according to
     * macroMode.
     */
    protected void updateDataSourceMacro() {
        if (getMacroManager() != null) {
            getMacroManager().loadData();
            if (macroMode) {
                getMacroManager().displayMacro();
            } else {
                getMacroManager().displayData();
            }
        }
    }

    /**
     * Returns null here; getLayoutPropertiesPanel supplies the shared layout panel.
     */
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    public JDialog getPropertiesDialog() {
        return propertiesDialog;
    }

    /**
     * Always the singleton layout panel, not a per-canvas instance.
     */
    @Override
    public PropertiesPanel getLayoutPropertiesPanel() {
        return LayoutPropertiesPanel.getInstance();
    }

    /**
     * Sets action availability from the current shape and selection size. The event argument is
     * not read, so callers pass null.
     */
    public void updateActionStatus(@SuppressWarnings("unused") MouseEvent e) {
        BaseShape shape = model.getCurrentShape();
        setAttrEnable(shape);

        setMoveEnable(shape != null);

        // All alignment, same-size and link actions need at least two selected shapes.
        int selectedCount = model.getSelectShapes().size();
        leftAlignAction.setEnabled(selectedCount > 1);
        rightAlignAction.setEnabled(selectedCount > 1);
        topAlignAction.setEnabled(selectedCount > 1);
        bottomAlignAction.setEnabled(selectedCount > 1);
        horizontalCenterAlignAction.setEnabled(selectedCount > 1);
        verticalCenterAlignAction.setEnabled(selectedCount > 1);
        widthHeightSameAction.setEnabled(selectedCount > 1);
        widthSameAction.setEnabled(selectedCount > 1);
        heightSameAction.setEnabled(selectedCount > 1);

        horizontalLinkAction.setEnabled(selectedCount > 1);
        verticalLinkAction.setEnabled(selectedCount > 1);
    }

    /**
     * With a null shape, cut, copy and delete are disabled and the format painter is turned off.
     * showPropertiesDialog uses that to lock editing while a dialog is open.
     */
    protected void setAttrEnable(BaseShape shape) {
        boolean copiable = shape != null && shape.isCopiable();
        boolean deleteable = shape != null && shape.isDeleteable();

        // Cut needs both copy and delete rights, plus permission to modify the model.
        cutAction.setEnabled(copiable && deleteable && model.isAllowModify());
        copyAction.setEnabled(copiable && model.isAllowModify());
        deleteAction.setEnabled(deleteable && model.isAllowModify());

        // When the painter is not the current tool, it is enabled only if the shape contributes
        // formats to a fresh pack.
        if (getTools().getCurTool() != formatPainterAction.getFormatPainterTool()) {
            formatPainterAction.setEnabled(shape != null
                    && shape.appendFormats(new FormatsPack()));
        } else {
            // When the painter is the current tool it stays enabled while a shape is selected.
            formatPainterAction.setEnabled(shape != null);
            // Outside continued mode the painter works once: the default tool returns and its
            // button is released.
            if (!formatPainterAction.getFormatPainterTool()
                    .getFormatPainterButton().isContinued()) {
                getTools().setDefaultTool();
                formatPainterAction.getFormatPainterTool()
                        .getFormatPainterButton().setSelected(false);
            } else if (getTools().getCurTool() == formatPainterAction
                    .getFormatPainterTool()) {
                // In continued mode, losing the selection ends painting; the button's selected
                // state follows whether a shape is selected.
                if (shape == null) {
                    getTools().setDefaultTool();
                }
                formatPainterAction.getFormatPainterTool()
                        .getFormatPainterButton().setSelected(shape != null);
            }
        }

        // A current shape that cannot be deleted blocks paste, matching paste's own early return.
        boolean pasteFlag = true;
        if (shape != null && !shape.isDeleteable()) {
            pasteFlag = false;
        }
        if (!pasteFlag) {
            pasteAction.setEnabled(false);
        } else {
            // Paste becomes enabled only when the system clipboard holds shapes in the
            // lgShapeSelection flavor.
            Clipboard clip = getToolkit().getSystemClipboard();
            Transferable contents = null;
            // Clipboard.getContents throws IllegalStateException when the clipboard is not
            // available; contents then stays null.
            try {
                contents = clip.getContents(this);
            } catch (IllegalStateException e) {
                Debugging.printStackTrace(e);
            }
            if (contents != null
                    && contents
                            .isDataFlavorSupported(lgShapeSelection.shapeFlavor)) {
                pasteAction.setEnabled(true);
            }
        }
    }

    /**
     * Layer order actions need a current shape.
     */
    protected void setMoveEnable(boolean b) {
        moveBottomAction.setEnabled(b);
        moveTopAction.setEnabled(b);
    }

    /**
     * Built once on first call and cached, so later calls return the same menu instance.
     */
    public JPopupMenu getPopupMenu(MouseEvent e) {
        if (menu == null) {
            menu = new JPopupMenu();
            menu.add(pasteAction);
            // 刷新
            menu.addSeparator();
            menu.add(refreshAction);
            // 辅助阅读线
            menu.addSeparator();
            menu.add(new BaseCheckBoxMenuItem(showCrossLineAction));

            menu.addSeparator();
            menu.add(propertiesAction);

        }

        return menu;
    }

    /**
     * Opens a non-modal dialog.
     */
    public JDialog showPropertiesDialog() {
        return showPropertiesDialog(false);
    }
    
    /**
     * Keyed by the shape's runtime class, so the actions apply to that class and its subclasses in
     * addRegisteredAction.
     */
    public void registerActionArray(BaseShape shape, Action[] actions) {
		popupMenuMap.put(shape.getClass(), actions);
	}

    /**
     * A later call for the same class replaces earlier actions, since the map keeps one entry per
     * class.
     */
    public void registerActions(Class<? extends BaseShape> clazz, Action... actions) {
        popupMenuMap.put(clazz, actions);
    }

    /**
     * Adds the actions of each registered class of which shape is an instance, so a subclass shape
     * also gets its superclasses' actions. HashMap iteration decides the order of those groups.
     */
    public void addRegisteredAction(BaseShape shape, JPopupMenu popupMenu, boolean withSeparator) {
        if (shape == null || popupMenu == null) {
            return;
        }
        if (withSeparator) {
            popupMenu.addSeparator();
        }
        // Iteration order of a HashMap's key set is unspecified, so group order can differ from
        // registration order.
        Set<Class<? extends BaseShape>> keys = popupMenuMap.keySet();
        for (Class<? extends BaseShape> clazz : keys) {
           // isInstance matches the class and all its subclasses, unlike the exact-class key used
           // when registering.
           if (clazz.isInstance(shape)) {
               Action[] actions = popupMenuMap.get(clazz);
               if (actions == null || actions.length == 0) {
                   continue;
               }
               for (Action action : actions) {
                   popupMenu.add(action);
               }
               if (withSeparator) {
                   popupMenu.addSeparator();
               }
           }
       }
    }

    /**
     * Returns null when modification is not allowed or a SubShape offers no dialog. A modal dialog
     * blocks in setVisible until closed, so the returned dialog is already closed then.
     */
    public JDialog showPropertiesDialog(boolean modal) {
        // A read-only model gets no properties dialog at all.
        if (!model.isAllowModify()) {
            return null;
        }
        
        // 1.获取组件属性框;
        if (model.getCurrentShape() instanceof SubShape) {
            // A SubShape supplies its own dialog; other shapes get a new PropertiesDialog that
            // restores its saved size.
            propertiesDialog = ((SubShape) model.getCurrentShape()).getPropertiesDialog();
        } else {
            propertiesDialog = new PropertiesDialog(this, modal);
            ((PropertiesDialog) propertiesDialog).readComponentSize();
        }
        
        // Only the SubShape branch can give null here.
        if (propertiesDialog == null) {
            return null;
        }
        
        // 2.设置窗体位置；
        propertiesDialog.setLocationRelativeTo(this);
        
        // 3.刷新画面; 去掉辅助线，取得组件属性框；
        if (isCrossLineShowed()) {
            refresh(false, false);
        } else {
            refresh(false, false, false); // 不在此处读取宏
        }
        
        // 4.设置监听器；
        if (!modal && (propertiesDialog instanceof PropertiesDialog|| propertiesDialog instanceof ChildShapePropertiesDialog)) {
            // While a non-modal dialog is open, editing actions are off; the window listener below
            // turns them back on for the then-current shape when the dialog closes.
            setAttrEnable(null); // 先冲掉
            propertiesDialog.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e) {
                    setAttrEnable(getCurrentShape());
                }
            });
        }
       
        // 5.显示窗体
        propertiesDialog.setVisible(true);
        return propertiesDialog;
    }

    /**
     * Nothing needs to happen when the clipboard passes to another owner.
     */
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {

    }

    /**
     * Delegates to the model; null when nothing is selected.
     */
    public BaseShape getCurrentShape() {
        return model.getCurrentShape();
    }

    /**
     * 功能:复制图形
     */
    public final void copy() {
        // Does nothing on an empty selection, but action status is still updated.
        if (model.selectShapes.size() > 0) {
            String ShapeContent = null;
            // A single selected shape that supplies text content is copied as plain text instead
            // of as shapes.
            if (model.selectShapes.size() == 1) {
                if (model.selectShapes.get(0) instanceof ICopyContent) {
                    ShapeContent = ((ICopyContent) model.selectShapes.get(0)).copyObjectContent();
                }
            }

            // A null text result, or any selection of two or more shapes, falls back to copying
            // all copiable selected shapes.
            if (ShapeContent == null) {
                ArrayList<BaseShape> copiableShapes = new ArrayList<BaseShape>();
                for (BaseShape shape : model.selectShapes) {
                    if (shape.isCopiable()) {
                        copiableShapes.add(shape);
                    }
                }
                copyToClipboard(copiableShapes);
            } else {
                // StringSelection is both contents and owner, so this canvas gets no lostOwnership
                // call for text copies.
                StringSelection stringSelection = new StringSelection(ShapeContent);
                Clipboard systemClipBoard = Toolkit.getDefaultToolkit().getSystemClipboard();
                systemClipBoard.setContents(stringSelection, stringSelection);
            }
        }
        updateActionStatus(null);
    }

    /**
     * 参数所指定的图形复制到剪切板，以相对原点的偏移来确定在剪切板上的位置。
     * 
     * @param shapes
     *            指定图形
     */
    private void copyToClipboard(List<BaseShape> shapes) {
        // An empty list leaves the clipboard and dp unchanged.
        if (shapes == null || shapes.isEmpty()) {
            return;
        }
        Clipboard clip = getToolkit().getSystemClipboard();
        // 所有要复制到剪切板的对象组合成的大矩形
        lgRect rect = new lgRect((model.selectShapes.get(0)).getBoundingBox());

        // The union starts from the first selected shape's box and grows by each shape being
        // copied.
        for (BaseShape shape : shapes) {
            rect.unionRect(shape.getBoundingBox());
        }
        // Top-left corner of the union in model coordinates.
        lgPoint rectPoint = new lgPoint(rect.x, rect.y);

        /*
         * 取大矩形左上点为原点，记录各图形相对于该点的位移，粘贴时按此相对位移摆放剪切板上所有图形
         */
        dp = mainView.MP2DP(rectPoint);

        // Offsets are written for every selected shape, in device pixels from the union's corner.
        // For example, union corner (100, 40) and shape corner (130, 90) give offset (30, 50).
        for (BaseShape shape : model.selectShapes) {
            double modelX = shape.getBoundingBox().x;
            double modelY = shape.getBoundingBox().y;
            lgPoint shapeDP = mainView.MP2DP(new lgPoint(modelX, modelY));

            // Device units, so paste can add them to a device point such as the popup position.
            double dPRelToUnionRectX = shapeDP.x - dp.x;
            double dpRelToUnionRectY = shapeDP.y - dp.y;
            shape.setPointOnClipboard(new lgPoint(dPRelToUnionRectX, dpRelToUnionRectY));
        }

        // Only the filtered list is put on the clipboard, with this canvas as owner.
        lgShapeSelection shapeSelect = new lgShapeSelection(shapes);
        clip.setContents(shapeSelect, this);
        // A new copy restarts the paste offset sequence.
        pasteCount = 1; // 重新设置粘贴的次数（用于粘贴后的偏移）
    }

    /**
     * 功能:剪切图形
     */
    public final void cut() {
        // 需要能复制、删除；
        ArrayList<BaseShape> canCutShapes = new ArrayList<BaseShape>();
        // Only shapes that are both copiable and deletable are cut; others stay selected and in
        // place.
        for (BaseShape shape : model.selectShapes) {
            if (shape.isCopiable() && shape.isDeleteable()) {
                canCutShapes.add(shape);
            }
        }
        // Returning here skips backup, clipboard and undo when nothing qualifies.
        if (canCutShapes.isEmpty()) {
            return;
        }
        
        // Saves the selection so undo can restore it.
        model.backupSelectShapes();
        copyToClipboard(canCutShapes);
        // All removals go into one group so a single undo brings back the whole cut. They are
        // posted before the shapes are deleted.
        if (isUndoable()) {
            UndoableEditGroup group = new UndoableEditGroup();
            for (BaseShape shape : canCutShapes) {
                group.addUndoableEdit(new RemoveShapeEdit(shape));
            }
            group.postEdits(undoSupport);
        }

        // When a SubShape is cut, its parent (the user handle) is selected afterwards; with
        // several SubShapes the last one's parent wins.
        BaseShape parentShape = null;
        // Each shape is removed from the selection list as it is deleted.
        for (BaseShape shape : canCutShapes) {
            if (shape instanceof SubShape) {
                parentShape = (BaseShape) shape.getUserHandle();
            }
            shape.delete();
            model.selectShapes.remove(shape);
        }

        // Clears the current shape when it was among the removed ones.
        if (!model.selectShapes.contains(model.getCurrentShape())) {
            model.setCurrentShape(null);
        }
        
        // setSelectedObj replaces the whole remaining selection with the parent.
        if (parentShape != null) {
            setSelectedObj(parentShape);
        }
        
        // Notifies listeners, refreshes enabled actions and lays out as modified, without reload.
        fireShapeStateChanged();
        setAttrEnable(getCurrentShape());
        update(true, false);
        updateActionStatus(null);
    }

    /**
     * Static, so all canvases share one counter. It grows by one after each paste not started from
     * the popup menu and is reset to 1 by each copy.
     */
    private static int pasteCount = 1;

    /**
     * Lets other code read the shared paste offset counter.
     */
    public static int getPasteCount() {
        return pasteCount;
    }

    /**
     * 功能:粘贴
     */
    public final void paste() {
        // Shape data is tried first, then plain text; other clipboard contents are ignored.
        Clipboard clip = getToolkit().getSystemClipboard();
        Transferable contents = clip.getContents(this);
        if (contents == null) {
            return;
        }
		Object obj = null;
        // Only the shape flavor goes through this placement branch.
        if (contents.isDataFlavorSupported(lgShapeSelection.shapeFlavor)) {

			try {
				obj = contents.getTransferData(lgShapeSelection.shapeFlavor);
			} catch (Exception ex) {
				Exceptions.printStackTrace(ex);
			}
			if (obj == null) {
				return;
			}
			// A current shape that cannot be deleted blocks pasting shapes into it.
			if (model.getCurrentShape() != null
					&& !model.getCurrentShape().isDeleteable()) {
				return;
			}

			// The shape flavor's transfer data is an array of shapes; each is cloned so the
			// clipboard copy can be pasted again.
			BaseShape[] shapes = (BaseShape[]) obj;
            // Grouping is used only for two or more shapes, so one undo removes the whole paste.
            if (isUndoable() && shapes.length > 1) {
                getUndoSupport().beginUpdate();
            }
            // Each clone is placed, inserted, laid out and then finished with pasteProceed, one
            // shape at a time.
            for (BaseShape shape : shapes) {
                BaseShape shape1 = shape.clone();
                // From the popup menu, shapes go to the menu position plus their clipboard offset,
                // converted to model units.
                if (isFromPopupMenu()) {
                    lgPoint orgPoint = new lgPoint(menuPosition.x, menuPosition.y);
                    lgPoint pointOnClipboard = shape1.getPointOnClipboard();
                    lgPoint point = new lgPoint(orgPoint.x + pointOnClipboard.x, orgPoint.y + pointOnClipboard.y);
                    lgPoint point1 = mainView.DP2MP(point);
                    shape1.setPosition(point1.x, point1.y);
                } else {
                    // Shapes from this same model are placed at the copied union's corner plus
                    // offset, shifted by 2 model units per paste. For example, the first paste
                    // after a copy moves them by (2, 2) and the second by (4, 4). Shapes from
                    // another model keep the position in the clone.
                    if (shape.getModel() == model) {
                        lgPoint orgPoint = new lgPoint(dp.x, dp.y);
                        lgPoint pointOnClipboard = shape1.getPointOnClipboard();
                        lgPoint point = new lgPoint(orgPoint.x + pointOnClipboard.x, orgPoint.y + pointOnClipboard.y);
                        lgPoint point1 = mainView.DP2MP(point);
                        // Needs dp from a previous copy on this canvas.
                        shape1.setPosition(point1.x + pasteCount * 2, point1.y + pasteCount * 2);
                    }
                }
                // With a current shape, that shape decides where the clone goes; otherwise it goes
                // into the layer with the same name.
                if (model.getCurrentShape()!=null) {
                 // 各个图形不一样的粘贴过程
                    model.getCurrentShape().paste(shape1); 
                }else{
                    paste(shape1); 
                }
                
                // Run per shape so later pastes see the updated layout.
                model.rearrange();
                model.updateBoundBox();
                shape1.pasteProceed();
            }
            // Popup pastes place at a chosen point, so they do not advance the shared counter.
            if (!isFromPopupMenu()) {
            pasteCount++;
            }
            if (isUndoable() && shapes.length > 1) {
                getUndoSupport().endUpdate();
            }
            update(true, true);
        } else if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            // A text paste needs a target shape, since only the shape can interpret the string.
            if (model.getCurrentShape() == null) {
                return;
            }
            String str = "";
            try {
                str = (String) contents.getTransferData(DataFlavor.stringFlavor);
            } catch (UnsupportedFlavorException ex) {
                Exceptions.printStackTrace(ex);
            } catch (IOException ex) {
                Exceptions.printStackTrace(ex);
            }
            model.getCurrentShape().paste(str);
            refresh(true, false);
        }
    }

    /** 普通图形 */
    protected void paste(BaseShape shape1) {
        // Finds the first layer whose name equals the shape's layer name ignoring case. If none
        // matches, the shape is not added anywhere.
        int index = -1;
        Iterator<?> layers = model.getLayers();
        while (layers.hasNext()) {
            index++;
            BaseLayer layer = (BaseLayer) layers.next();
            // Matching is by name, not by object, so shapes from another model land in this
            // model's layer of the same name.
            if (layer.getName().equalsIgnoreCase(shape1.getLayer().getName())) {
                layer.paste(shape1);
                break;
            }
        }
    }

    /**
     * 功能:删除图形
     */
    public void delete() {
        // Needs a current shape; the model's delete then works on the selection.
        if (model.getCurrentShape() == null) {
            return;
        }
        // Has to run before model.delete, which removes the shapes being recorded.
        model.backupSelectShapes(); // backup select shapes for undo
        model.delete();
        update(true, false);
        setCursor(Cursor.getDefaultCursor());
        updateActionStatus(null);
        fireShapeStateChanged();
    }

    /**
     * Clears the selection after redo, since selected shapes may no longer exist, and updates with
     * reload.
     */
    public void redo() {
        if (undoManager.canRedo()) {
            undoManager.redo();
            model.removeSelect();
            fireShapeStateChanged();
            setAttrEnable(null);
            update(true, true);
        }
    }

    /**
     * Same sequence as redo, in the other direction.
     */
    public void undo() {
        if (undoManager.canUndo()) {
            undoManager.undo();
            model.removeSelect();
            fireShapeStateChanged();
            setAttrEnable(null);
            update(true, true);
        }
    }

    /**
     * 功能:清除图形再管理类中的引用
     */
    public void clearAll() {
        // Clears shapes first, then closes the data source; load uses this for cards and
        // clearAllShape for templates, so a template load keeps the data sources.
        clearAllShape();
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager != null) {
            dataSourceManager.closeDataSource();
        }
    }

    /**
     * Scrolls to the origin, clears the selection without undo backup, lets each shape release its
     * resources, empties each layer and finally clears the model.
     */
    public void clearAllShape() {
        // mainView may already be null during close.
        if (mainView != null) {
            mainView.setViewPosition(0, 0);
        }
        // false skips the undo backup and the listener notification.
        removeSelectList(false);
        Iterator<?> layers = model.getLayers();
        while (layers.hasNext()) {
            BaseLayer layer = (BaseLayer) layers.next();
            // Each shape is cleared before removeAllShapes drops it from its layer.
            for (int ii = 0; ii < layer.getTotalShapes(); ii++) {
                ((BaseShape) layer.getShape(ii)).clear();
            }
            layer.removeAllShapes();
        }
        model.clear();
    }

    /**
     * Replaces the whole selection with the given shape. null just clears it. Listeners are
     * notified in both cases.
     */
    public void setSelectedObj(BaseShape shape) {
        removeSelectList(false);
        if (shape != null) {
            model.setCurrentShapeBySelectedShape(shape);
            model.getSelectShapes().add(model.getCurrentShape());
        }
        updateActionStatus(null);
        fireShapeStateChanged();
    }

    /**
     * With flag true the selection is backed up for undo and listeners are notified; false clears
     * silently.
     */
    protected void removeSelectList(boolean flag) {
        if (flag) {
            model.backupSelectShapes();
        }
        model.removeSelect();
        setCursor(Cursor.getDefaultCursor());
        if (flag) {
            fireShapeStateChanged();
        }
    }

    /**
     * Adds to the main layer, selects the shape and records an undoable add when undo is on.
     */
    public void addShape(BaseShape shape) {
        model.getMainLayer().addShape(shape);
        setSelectedObj(shape);
        if (isUndoable()) {
            undoSupport.postEdit(new AddShapeEdit(shape));
        }
    }

    /**
     * Adds a print layout shape that shows another canvas loaded from a card file. The shape's box
     * starts at (x, y) and takes the loaded canvas's width and height.
     */
    @Deprecated
    public void addPlotCard(IBasePlotCanvas plotCanvas, String dataPath, String fileName, double x,
            double y) {
        PrintLayoutShape layoutShape = new PrintLayoutShape();
        model.getMainLayer().addShape(layoutShape);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(dataPath + File.separator + fileName);
        } catch (FileNotFoundException ex) {
            return;
        }
        plotCanvas.loadParameterCard(inputStream, dataPath);
        double height1 = plotCanvas.getBoundingBox().getHeight();
        double width1 = plotCanvas.getBoundingBox().getWidth();
        // The box is given as corners: for a 100 × 300 canvas at (10, 20) the rectangle runs to
        // (110, 320).
        layoutShape.setBoundingBox(new lgRect(x, y, x + width1, y + height1));
        layoutShape.setPlotName(fileName);
        layoutShape.setFilePath(dataPath);
        layoutShape.setCarded(true);
        layoutShape.setIBasePlotCanvas(plotCanvas);
        update(true, false);
    }

    /**
     * Brings the current shape forward and redraws with the modified flag set.
     */
    public void moveTop() {
        BaseShape shape = model.getCurrentShape();
        if (shape == null) {
            return;
        }
        shape.moveTop();
        refresh(true, false);
    }

    /**
     * 向下移动选择图形一层
     */
    public void moveBottom() {
        // refresh(true, false) marks the canvas modified without reloading.
        BaseShape shape = model.getCurrentShape();
        if (shape == null) {
            return;
        }
        shape.moveBottom();
        refresh(true, false);
    }

    /**
     * Does nothing here.
     */
    public void export() {

    }

    /**
     * Sets antialiasing in the map returned by JCarnac's static getRenderingHints, then redraws;
     * refresh also marks the canvas modified.
     */
    public void hint(boolean flag) {
        if (flag) {
            JCarnac.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON); // 打开抗锯齿

        } else {
            JCarnac.getRenderingHints().put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF); // 关闭抗锯齿

        }
        refresh(true, false);
    }

    // ----------Basic Get Methods--------------
    @Override
    public BaseView getMainView() {
        // null after close.
        return mainView;
    }

    /**
     * The tool set lives in the mouse and key manager; this and getCurMouseKeyTool read the same
     * object.
     */
    public BaseTools getTools() {
        return mouseKeyEventManager.getTools();
    }

    public MouseKeyEventManager getMouseKeyEventManager() {
        return mouseKeyEventManager;
    }

    /**
     * 从对话框中选择参数卡并加载
     * 
     * @param ext
     *            参数卡扩展名
     */
    public final boolean loadParameterCard(String ext) {
        // Asks to save unsaved work first: Yes saves as a card or template according to the
        // current type, No goes on without saving, Cancel stops. The factory's file dialog
        // returning null also stops. Returns true only when a card was loaded.
        int ret;
        // Only asks when the main layer has shapes and the model is modified.
        if (model.getMainLayer().getTotalShapes() > 0 && isModified()) {
            ret = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(
                    BasePlotCanvas.class, "BasePlotCanvas.loadParameter.ret.message"), NbBundle
                    .getMessage(BasePlotCanvas.class, "BasePlotCanvas.loadParameter.ret.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // Closing the confirm box gives CLOSED_OPTION, which is treated like No.
            if (ret == JOptionPane.YES_OPTION) {
                if (this.isParameterCard) {
                    saveParameterCard(getParameterCardExt());
                } else {
                    saveTemplate(getTemplateType());
                }
            } else if (ret == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        // The dialog gives the stream, the file name and the data path together.
        CardInputParam inputParam = plotDataSourceFactory.getCardInputStreamFromDialog(ext);
        if (inputParam == null) {
            return false;
        }
        // The name is set before loading so anything that reads it while loading sees the new
        // card.
        parameterCardName = inputParam.getCardFileName();
        loadParameterCard(inputParam.getInputStream(), inputParam.getDataPath());
        this.drawCrossLinePause = true; // 无论加载参数卡、模版或返回上次状态，都需要重建辅助线
        model.setModified(false);
        return true;
    }

    /**
     * Same save prompt as for cards, with the template messages. The chosen template's file name
     * becomes the card name and its full path the card path.
     */
    public final boolean loadTemplate(int type) {
        int ret;
        if (model.getMainLayer().getTotalShapes() > 0 && isModified()) {
            ret = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(
                    BasePlotCanvas.class, "BasePlotCanvas.loadParameter.ret.message1"), NbBundle
                    .getMessage(BasePlotCanvas.class, "BasePlotCanvas.loadParameter.ret.title1"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                if (this.isParameterCard) {
                    saveParameterCard(getParameterCardExt());
                } else {
                    saveTemplate(getTemplateType());
                }
            } else if (ret == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        // The type picks which templates the dialog offers.
        TemplateInputParam inputParam = plotDataSourceFactory.getTemplateInputStreamFromDialog(type);
        if (inputParam == null) {
            return false;
        }
        parameterCardName = inputParam.getTemplateName();
        // Keeps only the part after the last separator; a name without a separator is kept whole.
        int index = parameterCardName.lastIndexOf(File.separator);
        if (index >= 0) {
            this.parameterCardName = parameterCardName.substring(index + 1);
        }
        // Receives the full template name, not the folder of the template.
        this.setParameterCardPath(inputParam.getTemplateName());
        loadTemplate(inputParam.getInputStream(), true);
        this.drawCrossLinePause = true; // 无论加载参数卡、模版或返回上次状态，都需要重建辅助线
        model.setModified(false);
        this.saveParameterCardAction.setEnabled(true);
        return true;
    }

    /**
     * The path is set before loading so load and the macro manager see it.
     */
    @Override
    public final void loadParameterCard(InputStream inputStream, String currentPath) {
        setParameterCardPath(currentPath); // set param card home
        load(inputStream, true, true);
    }

    /** 从输入流加载模版 */
    @Override
    public Object loadTemplate(InputStream inputStream, boolean clear) {
        // Always returns null.
        load(inputStream, false, clear);
        return null;
    }

    /** 参数：模版名称, templatename.template, templatename.workLow. */
    public Object loadTemplate(String templatePath) {
        // A missing file is skipped silently and null is returned.
        File templateFile = new File(templatePath);

        if (templateFile.exists()) {
            ResourceObject resourceFile = new ResourceObject();
            resourceFile.setName(templatePath);
            // The resource contents are read as a byte array.
            loadTemplate(new ByteArrayInputStream((byte[]) ResourceUtilities
                    .getDefault().getResourceObjectContents(
                            resourceFile)), true);
        }

        return null;
    }

    /**
     * Does nothing for a null stream. Otherwise it closes the stream in every later path, clears
     * undo after a successful load, and scrolls to the top-left.
     */
    private void load(InputStream inputStream, boolean isCard, boolean clear) {
        if (inputStream == null) {
            return;
        }

        // The whole stream is parsed before any change, but clearing happens before the format
        // check below.
        XmlReadWrite xml = new XmlReadWrite();
        xml.parseDoc(inputStream);
        // Setting the type first means later saves know whether a card or a template is loaded.
        setParameterCardType(isCard); // 设置是否为卡片
        isLoadFinished = false; // 开始加载

        // A card clears shapes and data sources; a template clears only shapes, so its data
        // sources stay in place.
        if (clear) {
            // model.init resets the model only when clearing, so clear false adds the file's
            // content onto the existing model.
            if (isCard) {
                clearAll();
            } else {
                clearAllShape();
            }
            model.init();
        }

        // Requires a Plot root with Application CifWin, the form that save writes. Anything else
        // shows a warning and stops.
        if (!xml.isRightFormated("Plot", "CifWin")) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(LogPlotCanvas.class,
                            "LogPlotCanvas.load.message"), NbBundle.getMessage(LogPlotCanvas.class,
                            "LogPlotCanvas.load.title"), JOptionPane.WARNING_MESSAGE);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            return;
        }
        Node root = xml.getRootNode();
        // The version must be parsed before load, which passes it on to the model.
        xml.parseVersion(); // 需要初始化版本号
        load(root, xml, isCard, xml.getVersion());
        // Shapes may load at a size different from the one saved, so adaptive shapes are adjusted
        // here, after the model is built.
        checkSizeAdjusted(); // 检测画布收缩，并处理
        // Close failures are ignored; the content is already read.
        try {
            inputStream.close();
        } catch (IOException e) {
        }
        // Starts each new drawing at the top-left corner.
        mainView.setViewPosition(0, 0);
        dataModified();
        update();
        isLoadFinished = true; // 加载完毕
        // A loaded drawing is the new baseline, so undo cannot go back past it.
        undoManager.discardAllEdits(); // 载入图时清理undo/redo
    }

    /**
     * Builds the model from XML, then loads macros and data and shows either macros or values
     * according to macro mode, then updates the window title.
     */
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        model.load(root, xml, isCard, drawVersion);
        if (getMacroManager() != null) {
            getMacroManager().loadMacro();
            getMacroManager().loadData();
            if (isMacroMode()) {
                getMacroManager().displayMacro();
            } else {
                getMacroManager().displayData();
            }
        }
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        if (dataSourceManager != null) {
            dataSourceManager.setMainWindowTitle();
        }
    }

    /**
     * 检查组件尺寸是否与原始尺寸不同，如果有，交给布局管理器调整高度或宽度
     * 
     */
    public void checkSizeAdjusted() {
        // Walks every shape of every layer. For example, an adaptive-height shape saved 50 high
        // that now measures 62 differs by 12, so the layout manager moves its neighbours.
        int cnt = getModel().getLayerNumber();
        for (int ii = 0; ii < cnt; ii++) {
            BaseLayer layer = (BaseLayer) getModel().getLayer(ii);
            int cnt1 = layer.getTotalShapes();
            for (int jj = 0; jj < cnt1; jj++) {
                BaseShape shape = (BaseShape) layer.getShape(jj);
                // 判断是否发生了收缩
                if (getShapeLayoutManager() != null) {
                    // Differences are current minus original; any non-zero value counts, with no
                    // tolerance.
                    double offsetHeight = shape.getBoundingBox().height
                            - shape.getOriginalRect().height;
                    double offsetWidth = shape.getBoundingBox().width
                            - shape.getOriginalRect().width;
                    // Height and width are handled separately; a shape can trigger both.
                    if (shape.isAdaptiveHeight() && Math.abs(offsetHeight) > 0) {
                        getShapeLayoutManager().processHeightAdjusted(shape,
                                shape.getOriginalRect(), shape.getBoundingBox());
                    }
                    if (shape.isAdaptiveWidth() && Math.abs(offsetWidth) > 0) {
                        getShapeLayoutManager().processWidthAdjusted(shape,
                                shape.getOriginalRect(), shape.getBoundingBox());
                    }

                }
                // Resets the reference even for shapes that were not adjusted, so the next check
                // compares against the current size.
                shape.setOriginalRect(shape.getBoundingBox());
            }
        }

    }

    /**
     * The save dialog is shown only when the card path differs from the data path, compared
     * ignoring case; otherwise the card is saved in place.
     */
    public final void saveParameterCard(String extname) {

        // StringUtils.equalsIgnoreCase treats two nulls as equal and one null as different.
        showSaveCardDialog = !StringUtils.equalsIgnoreCase(getParameterCardPath(),
                getDataPathString());
        saveCard(extname);
    }

    /** 在同一size下创建模版 */
    public void saveTemplate(int type) {
        // null means the save was cancelled, and the name and modified flag are left alone.
        String temp = plotDataSourceFactory.saveTemplateOutputStreamFromDialog(templateStreamable,
                type);
        if (temp != null) {
            int index = temp.lastIndexOf(File.separator);
            if (index >= 0) {
                this.parameterCardName = temp.substring(index + 1);
            } else {
                this.parameterCardName = temp;
            }
            model.setModified(false);
        }
    }

    /**
     * Writes the template into memory and stores it as a resource. Returns true only when the
     * resource update returns 0, and only then takes the name and clears the modified flag.
     */
    public boolean saveTemplate(String templatePath) {
        // The buffer starts at 1024 bytes and grows as needed.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
        if (!templateStreamable.write(outputStream)) {
            return false;
        }
        // Only path and template type are given; the other fields are null or false.
        ResourceObject resourceFile = new ResourceObject(templatePath, getTemplateType(), null,
                null, null, false);
        int ret = ResourceUtilities.getDefault()
                .updateResourceObject(resourceFile, outputStream.toByteArray());
        // 0 is the success code from updateResourceObject.
        if (ret == 0) {
            int index = templatePath.lastIndexOf(File.separator);
            if (index >= 0) {
                this.parameterCardName = templatePath.substring(index + 1);
            } else {
                this.parameterCardName = templatePath;
            }
            model.setModified(false);
        }
        return ret == 0;
    }

    /** 另存为参数卡 */
    public final void saveAs(String ext) {
        // Forces the dialog so the user can choose a new name or place.
        showSaveCardDialog = true;
        saveCard(ext);
    }

    /**
     * "" when no data source manager exists.
     */
    protected String getDataPathString() {
        PlotDataSourceManager dataSourceManager = getDataSourceManager();
        return dataSourceManager == null ? "" : dataSourceManager.getDataPath();
    }

    /**
     * Uses the current card name, or the export file name when it is blank. On success it stores
     * the returned name, clears modified and moves the card path to the data path when one exists.
     * On cancel it clears the card path.
     */
    public final void saveCard(String ext) {
        String temp;
        String cardName;
        // isBlank covers null, "" and spaces only.
        if (StringUtils.isBlank(parameterCardName)) {
            cardName = getExportFileName();
        } else {
            cardName = this.parameterCardName;
        }
        temp = plotDataSourceFactory.saveCardOutputStreamFromDialog(cardStreamable,
                getDataPathString(), ext, cardName, showSaveCardDialog);

        // A non-null result means the factory wrote the card under the returned name.
        if (temp != null) {
            this.parameterCardName = temp;
            model.setModified(false);
            String dataPathString = getDataPathString();
            if (!StringUtils.isBlank(dataPathString)) {
                this.setParameterCardPath(dataPathString);
            }
        } else {
            // After a cancel the empty path makes the next saveParameterCard show the dialog,
            // unless the data path is also empty.
            parameterCardPath = "";
        }
    }

    /**
     * Writes the Plot root with Application CifWin, which is what load checks, and then fills it
     * through the overridable save.
     */
    public final XmlReadWrite save(boolean isCard) {
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        // Root name and application attribute must stay in step with the isRightFormated check in
        // load.
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        // next step is to parser the canvas object
        xml.writeNode(root);
        return save(xml, root, isCard);
    }

    /**
     * Puts the macro manager into the display the file should hold, saves the model, then switches
     * back to data display outside macro mode.
     */
    @Override
    public XmlReadWrite save(XmlReadWrite xml, Element root, boolean isCard) {
        // For a card, macros are first stored in the global properties.
        if (getMacroManager() != null) {
            if (isCard) {
                getMacroManager().saveMacroToGlobalProperites();
                if (isMacroMode()) {
                    getMacroManager().loadMacro();
                    getMacroManager().loadData();
                } else {
                    getMacroManager().displayParamCardMacro();
                }
            } else {
                if (!isMacroMode()) {
                    getMacroManager().displayMacro();
                }
            }
        }
        // The model is saved while the macro manager is in the display chosen above.
        model.save(root, xml, isCard);
        // Restores value display so the screen shows data again after saving.
        if (getMacroManager() != null) {
            if (!isMacroMode()) {
                getMacroManager().displayData();
            }
        }

        return xml;
    }

    /**
     * Printing is handed off to PlotApplication.
     */
    public void print() {
        PlotApplication app = new PlotApplication();
        app.print(this);
    }

    /**
     * Export to that file type is also handed off to PlotApplication.
     */
    public void exportToArsFile() {
        PlotApplication app = new PlotApplication();
        app.exportToArsFile(this);
    }

    /**
     * First half of a save/restore pair around print or export: records visibility, zoom and
     * modified state and shows a wait cursor until restorePlotStatus.
     */
    public void backupPlotStatus() {
        this.getMainView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        plotStatus.setTopVisible(this.isTopVisible());
        plotStatus.setBottomVisible(this.isBottomVisible());
        plotStatus.setOldFactorX(getModel().getZoomX());
        plotStatus.setOldFactorY(getModel().getZoomY());
        plotStatus.setModefied(getModel().isModified());
    }

    /**
     * Undoes switchToExportStatus using the values from backupPlotStatus, which must have run
     * first.
     */
    public void restorePlotStatus() {
        // Clears the printer resolution override with -1 and turns off exporting mode.
        DrawSupport.setPrinterResolution(-1);
        DrawSupport.setExporting(false);
        this.setTopVisible(plotStatus.isTopVisible());
        this.setBottomVisible(plotStatus.isBottomVisible());
        // Drops any translation applied for printing before the zoom is restored.
        getModel().setTranslate(0, 0);
        zoom(plotStatus.getOldFactorX(), plotStatus.getOldFactorY());
        getModel().setModified(plotStatus.isModefied());
        update(false, false);
        this.getMainView().setCursor(Cursor.getDefaultCursor());
        this.setDrawCrossLinePause(true);
    }

    /**
     * Kept for old callers; with assertions on, it fails at once.
     */
    @Deprecated
    public void switchToPrintStatus() {
        // Only runs with JVM assertions enabled; without them the call goes on to
        // switchToExportStatus.
        assert false : "Call the Deprecated Method !";
        switchToExportStatus();
    }

    /**
     * Prepares for export: hides top and bottom parts, sets zoom to 1 and lays out again. Call
     * backupPlotStatus before and restorePlotStatus after.
     */
    public void switchToExportStatus() {
        this.getMainView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.setTopVisible(false);
        this.setBottomVisible(false);
        // Zoom 1 puts the model at its base scale for the export.
        this.zoom(1, 1);
        update(false, false);
        // Set after the layout so the update itself runs in normal mode.
        DrawSupport.setExporting(true);
    }

    public PlotStatus getPlotStatus() {
        return plotStatus;
    }

    /**
     * isExporting returns true while this draws the model into the given graphics.
     */
    @Override
    public void render(Graphics2D g2d, Rectangle2D rt) {
        // Shapes can check isExporting during draw to change their output for export.
        exporting = true;
        cgJava2DRenderer render = buildRenderer(g2d);

        getModel().draw(render, new lgRect(rt));
        exporting = false;
    }

    /**
     * The renderer gets its own clone of the model transform and the main view's filter, so
     * exporting does not change the view's transform.
     */
    protected cgJava2DRenderer buildRenderer(Graphics2D g2d) {
        cgJava2DRenderer render = new cgJava2DRenderer();
        render.setGraphics(g2d);
        // Uses the model's transform, not the view's, so margins and scroll added in updateView
        // are not part of the export.
        cgTransformation clone = (cgTransformation) model.getTransformation()
                .cloneTransformation();
        render.setTransformation(clone);
        // Without a filter the renderer keeps its own default.
        cgViewFilter filter = mainView.getViewFilter();
        if (filter != null) {
            render.setViewFilter(filter);
        }
        return render;
    }

    public boolean isExporting() {
        return exporting;
    }

    public Action getDeleteAction() {
        return deleteAction;
    }

    public Action getOpenDataAction() {
        return openDataSourceAction;
    }

    public Action getPropertiesAction() {
        return propertiesAction;
    }

    public Action getAddAnnotationAction() {
        return addAnnotationAction;
    }

    /**
     * Quadrants times 90, for example 3 gives 270.
     */
    public int getRotationAngle() {
        return this.model.rotationQuadrants * 90;
    }

    /** 设置旋转类型,只能在初始化或更新数据源之前调用 */
    public void setRotationAngle(int rotationAngle) {
        // Integer division then remainder: 270 gives 3, 450 gives 1, 100 gives 1, and -90 gives
        // -1, since Java's remainder keeps the sign.
        this.model.rotationQuadrants = (rotationAngle / 90) % 4;
    }

    /**
     * Maps old type codes to quadrants: 1 to 3, 2 to 1, anything else to 0.
     */
    @Deprecated
    public void setRotationType(int rotationType) {
        switch (rotationType) {
        case 1:
            this.model.rotationQuadrants = 3;
            break;
        case 2:
            this.model.rotationQuadrants = 1;
            break;
        default:
            this.model.rotationQuadrants = 0;
            break;
        }
    }

    /**
     * Returns the quadrant count, not the code given to setRotationType; type 1 reads back as 3.
     */
    @Deprecated
    public int getRotationType() {
        return model.rotationQuadrants;
    }

    public void setSplit(boolean setSplit) {
        this.setSplit = setSplit;
    }

    public boolean isCanReceiveMessage() {
        return canReceiveMessage;
    }

    /**
     * Joins or leaves platform communication at once; the constructor has already joined once.
     */
    @Override
    public void setCanReceiveMessage(boolean canReceiveMessage) {
        // The flag is stored before the listener is added or removed.
        this.canReceiveMessage = canReceiveMessage;
        if (canReceiveMessage) {
            Communication.getInstance().addCommunicationListener(communicationlistener);
        } else {
            Communication.getInstance().removeCommunicationListener(communicationlistener);
        }
    }

    public void setWellType(String wellTy) {
        this.wellType = wellTy;
    }

    public String getWellType() {
        return this.wellType;
    }

    /**
     * Only the vertical position changes; y is truncated to whole pixels.
     */
    public void setMainViewPosition(double y) {
        mainView.setViewPosition(mainView.getViewPosition().x, (int) y);
    }

    @Override
    public cgTransformation getTransformation() {
        return _trans;
    }

    public boolean isRulerVisible() {
        return isRulerVisible;
    }

    public boolean isCrossLineShowed() {
        return crossLineShowed;
    }

    public void setCrossLineShowed(boolean crossLineShowed) {
        this.crossLineShowed = crossLineShowed;
    }

    public boolean isDrawCrossLinePause() {
        return drawCrossLinePause;
    }

    public void setDrawCrossLinePause(boolean drawCrossLinePause) {
        this.drawCrossLinePause = drawCrossLinePause;
    }

    public Color getCrossLineColor() {
        return crossLineColor;
    }

    public void setCrossLineColor(Color crossLineColor) {
        this.crossLineColor = crossLineColor;
    }

    public boolean isParameterCardType() {
        return isParameterCard;
    }

    /** 是否是参数卡，否则就是模版 */

    public void setParameterCardType(boolean card) {
        this.isParameterCard = card;
    }

    @Deprecated
    public String getParameterCardFile() {
        return getParameterCardName();
    }

    public String getParameterCardName() {
        return parameterCardName;
    }

    /** 设置卡片名 */
    public void setParameterCardName(String parameterCardName) {
        this.parameterCardName = parameterCardName;
    }

    public BasePlot getMainPlot() {
        return mainScrollPane;
    }

    public DrawConfiguration getConfiguration() {
        return configuration;
    }

    public UndoableEditSupport getUndoSupport() {
        return undoSupport;
    }

    public void setSaveAs(boolean saveAs) {
        showSaveCardDialog = saveAs;
    }

    /**
     * Union of every layer's box, unlike updateView, which uses only the main layer and adds
     * margins.
     */
    @Override
    public lgRect getBoundingBox() {
        // The starting rectangle comes from lgRect's no-argument constructor.
        lgRect rect = new lgRect();
        for (int ii = 0; ii < model.getLayerNumber(); ii++) {
            rect.unionRect(model.getLayer(ii).getBoundingBox());
        }
        return rect;
    }

    @Override
    public PlotDataSourceFactory getPlotDataSourceFactory() {
        return plotDataSourceFactory;
    }

    /**
     * 
     * @param file
     *            可以是一个字符串对应的文件名，或一个对应资源文件对象，或者是一个输入流
     * @param isCard
     *            参数卡，或者模版
     */
    public void openDrawWindow(Object file, boolean isCard, String dataPath) {
        // Accepts a file name, a resource object or an open stream; any other type, or a missing
        // file, does nothing.
        InputStream inputStream = null;
        // A missing file leaves the stream null and the method returns below.
        if (file instanceof String) {
            try {
                inputStream = new FileInputStream((String) file);
            } catch (FileNotFoundException e) {

            }
        } else if (file instanceof ResourceObject) {
            inputStream = Utilities.getInputStreamFromResourceFile((ResourceObject) file);
        } else if (file instanceof InputStream) {
            inputStream = (InputStream) file;
        }

        // Stops silently when no stream could be made.
        if (inputStream == null) {
            return;
        }
        // A card takes the data path as its card path; a template is loaded first and then gets
        // the data source added.
        if (isCard) {
            loadParameterCard(inputStream, dataPath);
        } else {
            loadTemplate(inputStream, true);
            // The source is added with the card path set by earlier code, and the update reloads
            // so the template shows that data.
            PlotDataSourceManager dataSourceManager = getDataSourceManager();
            if (dataPath != null && dataSourceManager != null)
            {
                dataSourceManager.addDataSource(dataPath, getParameterCardPath());
            }
            update(false, true);
        }
    }

    public BaseModel getModel() {
        return model;
    }

    public double getZoomFactor() {
        return zoomFactor;
    }

    // Align actions
    public void rightAlign() {
        // Each alignment passes its own code to model.align and lays out as modified.
        model.align(2);
        update(true, false);
    }

    public void leftAlign() {
        model.align(1);
        update(true, false);
    }

    public void topAlign() {
        model.align(4);
        update(true, false);
    }

    public void bottomAlign() {
        model.align(8);
        update(true, false);
    }

    public void horizontalCenterAlign() {
        model.align(16);
        update(true, false);
    }

    public void verticalCenterAlign() {
        model.align(32);
        update(true, false);
    }

    /**
     * Links the selected shapes horizontally, then aligns them with code 4.
     */
    public void horizontalLink() {
        model.horizonalLink();
        // 根据该修改后的大约居中位置来水平对齐
        model.align(4);
        update(true, false);
    }

    public void verticalLink() {
        model.verticalLink();
        // 根据该修改后的大约居中位置来垂直对齐
        model.align(1);
        update(true, false);
    }

    // Size same
    public void keepHeightSame() {
        // Same-size codes: 2 here, 1 for width and 3 for both.
        model.sameSize(2);
        update(true, false);
    }

    public void keepWidthSame() {
        model.sameSize(1);
        update(true, false);
    }

    public void keepWidthHeightSame() {
        model.sameSize(3);
        update(true, false);
    }

    public WindowOperator getWindowOperator() {
        return windowOperator;
    }

    public void setWindowOperator(WindowOperator windowOperator) {
        this.windowOperator = windowOperator;
    }

    public boolean isDrawBorderVisible() {
        return mainView.isBorderVisible();
    }

    public void setDrawBorderVisible(boolean isBorderVisible) {
        mainView.setDrawBorder(isBorderVisible);
    }

    /**
     * Reads the model's field directly, while the other margins use getters.
     */
    public float getBottomSpace() {
        return model.bottomSpace;
    }

    public float getLeftSpace() {
        return model.getLeftSpace();
    }

    public float getRightSpace() {
        return model.getRightSpace();
    }

    public float getTopSpace() {
        return model.getTopSpace();
    }

    public Color getBackgoundColor() {
        return model.getBackgroundColor();
    }

    public void setBackgroundColor(Color color) {
        model.setBackgroundColor(color);
    }

    public Point getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(Point menuPosition) {
        this.menuPosition = menuPosition;
    }

    /**
     * true only when the flag is set and a position was recorded.
     */
    public boolean isFromPopupMenu() {
        return fromPopupMenu && menuPosition != null;
    }

    public void setFromPopupMenu(boolean fromPopupMenu) {
        this.fromPopupMenu = fromPopupMenu;
    }

    @Override
    public void setParameterCardPath(String parameterCardPath) {
        this.parameterCardPath = parameterCardPath;
    }

    public String getParameterCardPath() {
        return parameterCardPath;
    }

    public IMacroManager getMacroManager() {
        return macroManager;
    }

    public void setMacroManager(IMacroManager macroManager) {
        this.macroManager = macroManager;
    }

    public boolean isMacroMode() {
        return macroMode;
    }

    public void setMacroMode(boolean macroMode) {
        this.macroMode = macroMode;
    }

    /**
     * Card name without its last extension, for example "well.plot.card" gives "well.plot". A
     * blank or null name comes back unchanged.
     */
    public String getCardName() {
        String cardName = getParameterCardName();
        if (!StringUtils.isBlank(cardName)) {
            // lastIndexOf removes only the final extension.
            int index = cardName.lastIndexOf(".");
            if (index != -1) {
                cardName = cardName.substring(0, index);
            }
        }
        return cardName;
    }

    /**
     * Combines the well folder name and the card name as "folder_card". For example, data path
     * ending in W1 and card "main.card" give "W1_main". Either part alone is used by itself; null
     * when both are blank.
     */
    public String getPrintJobName() {
        String cardName = getParameterCardName();
        if (!StringUtils.isBlank(cardName)) {
            int index = cardName.lastIndexOf(".");
            if (index != -1) {
                cardName = cardName.substring(0, index);
            }
        }
        boolean hasCardName = !StringUtils.isBlank(cardName);
        // The data path is preferred; the card path is used when no data path exists.
        String wellCategery = getDataPathString();
        if (StringUtils.isBlank(wellCategery)) {
            wellCategery = getParameterCardPath();
        }
        if (!StringUtils.isBlank(wellCategery)) {
            // Keeps the last path segment only.
            int index = wellCategery.lastIndexOf(File.separator);
            if (index != -1) {
                wellCategery = wellCategery.substring(index + 1);
            }
        }
        boolean hasWellCategery = !StringUtils.isBlank(wellCategery);
        String printJobName;
        // Both present gives folder_card; only one gives that one.
        if (hasCardName) {
            printJobName = hasWellCategery ? wellCategery + "_" + cardName : cardName;
        } else {
            printJobName = hasWellCategery ? wellCategery : null;
        }
        return printJobName;
    }

    /**
     * Builds "title-source". The title comes from the enclosing TopComponent. The source is the
     * data folder name, or else the main window title before its last " - ", or else a timestamp.
     */
    public String getExportFileName() {
        String name = "";
        // Walks up the parents; a canvas not inside a TopComponent gets no title part.
        TopComponent tc = getTopComponent(this);
        if (tc != null) {
            String titleName = tc.getName();
            String colon = "：";
            // 去除 *
            if (titleName.endsWith("*")) {
                // Drops the trailing modified marker before parsing the title.
                titleName = titleName.substring(0, titleName.lastIndexOf("*"));
            }
            // Text after the full-width colon is the name; without a colon, parsing starts at 0.
            int beginIndex = titleName.contains(colon) ? titleName.indexOf(colon) + 1 : 0;
            // The colon prefix is cut only when the title has a dot. For example, "Card：plot.card"
            // gives "plot", while "Card：plot" stays whole.
            if (titleName.contains(".")) {
                titleName = titleName.substring(beginIndex, titleName.lastIndexOf("."));
            }
            name += titleName + "-";
        }

        // The data folder's last segment comes after the dash, for example "plot-W1".
        String dataPathString = getDataPathString();
        if (StringUtils.isNotBlank(dataPathString)) {
            int index = dataPathString.lastIndexOf(File.separator);
            if (index != -1) {
                name += dataPathString.substring(index + 1);
            } else {
                name += dataPathString;
            }
        } else {
            // Falls back to the main window's title when there is no data path.
            JFrame mainFrame = (JFrame) WindowManager.getDefault().getMainWindow();
            String srcTitle = mainFrame.getTitle();
            // index > 0 keeps at least one character; a title starting with " - " goes to the
            // timestamp.
            int index = srcTitle.lastIndexOf(" - ");
            if (index > 0) {
                name += srcTitle.substring(0, index);
            } else {
                // Timestamp form such as year.month.day-hour.minute.
                name += new SimpleDateFormat("yyyy.MM.dd-HH.mm").format(Calendar.getInstance().getTime());
            }
        }
        return name;
    }

    /**
     * Recursive search up the parent chain; null once it passes the root.
     */
    private TopComponent getTopComponent(Container container) {
        if (container == null) {
            return null;
        }
        if (container instanceof TopComponent) {
            TopComponent topComponent = (TopComponent) container;
            return topComponent;
        }
        return getTopComponent(container.getParent());
    }

    /**
     * Collects text-bearing shapes from the main layer only: top-level text shapes or plot tables,
     * plus text children of containers without adding any one twice.
     */
    @Override
    public ArrayList<cgShape> getTextShapes() {
        ArrayList<cgShape> shapes = new ArrayList<cgShape>();
        BaseLayer mainLayer = model.getMainLayer();
        for (int i = 0; i < mainLayer.getTotalShapes(); i++) {
            cgShape shape = mainLayer.getShape(i);
            // PlotTable counts here at top level only.
            if (shape instanceof ITextShape || shape instanceof PlotTable) {
                shapes.add(shape);
            }
            // A container can also be a text shape; it is then added above and its children are
            // checked too.
            if (shape instanceof ShapeContainer<?>) {
                ShapeContainer<?> container = (ShapeContainer<?>) shape;
                for (Object object : container.getLgShapes().getShapes()) {
                    BaseShape baseShape = (BaseShape) object;
                    // The contains check keeps a child out when it is already in the list.
                    if (baseShape instanceof ITextShape && !shapes.contains(baseShape)) {
                        shapes.add(baseShape);
                    }
                }
            }
        }
        return shapes;
    }

    /**
     * Many operations call this and return early on null.
     */
    public abstract PlotDataSourceManager getDataSourceManager();

    /**
     * Binds the platform's global action keys to this canvas's actions in the given map. The
     * NetBeans callback actions then run these when that map is active.
     */
    public void buildMap(ActionMap actionMap) {
        // Each SystemAction class is looked up as a singleton, and its action map key is bound to
        // the matching canvas action.
        CallbackSystemAction systemAction = (CallbackSystemAction) SystemAction
                .findObject(OpenFileAction.class);
        actionMap.put(systemAction.getActionMapKey(), openParameterCardAction);

        systemAction = (CallbackSystemAction) SystemAction.findObject(SaveFileAction.class);
        actionMap.put(systemAction.getActionMapKey(), saveParameterCardAction);
        systemAction = (CallbackSystemAction) SystemAction.findObject(SaveAsFileAction.class);
        actionMap.put(systemAction.getActionMapKey(), saveAsAction);
        systemAction = (CallbackSystemAction) SystemAction.findObject(
                cif.base.actions.PrintAction.class, true);
        actionMap.put(systemAction.getActionMapKey(), printAction);

        systemAction = (CallbackSystemAction) SystemAction
                .findObject(cif.base.actions.OpenTemplateAction.class);
        actionMap.put(systemAction.getActionMapKey(), openTemplateAction);

        systemAction = (CallbackSystemAction) SystemAction
                .findObject(cif.base.actions.SaveTemplateAction.class);
        actionMap.put(systemAction.getActionMapKey(), saveTemplateAction);

        systemAction = (CallbackSystemAction) SystemAction.findObject(SelectWellAction.class);
        actionMap.put(systemAction.getActionMapKey(), openDataSourceAction);

        systemAction = (CallbackSystemAction) SystemAction
                .findObject(cif.base.actions.ExportAction.class);
        actionMap.put(systemAction.getActionMapKey(), exportImgAction);

        // Undo, redo and the edit actions are bound here and again in activateShortcutKey.
        actionMap.put((SystemAction
                .findObject(cif.base.actions.RedoAction.class, true)).getActionMapKey(), redoAction);

        actionMap.put((SystemAction
                .findObject(cif.base.actions.UndoAction.class, true)).getActionMapKey(), undoAction);

        actionMap.put((SystemAction
                .findObject(cif.base.actions.CutAction.class, true)).getActionMapKey(), cutAction);

        actionMap.put((SystemAction
                .findObject(cif.base.actions.CopyAction.class, true)).getActionMapKey(), copyAction);

        actionMap.put((SystemAction
                .findObject(cif.base.actions.PasteAction.class, true)).getActionMapKey(), pasteAction);

        actionMap.put((SystemAction
                .findObject(cif.base.actions.DeleteAction.class, true)).getActionMapKey(), deleteAction);

    }

    /**
     * Turns on or off the same fourteen actions that buildMap binds.
     */
    public void setActionsEnabled(boolean actionsEnabled) {
        openParameterCardAction.setEnabled(actionsEnabled);
        saveParameterCardAction.setEnabled(actionsEnabled);
        saveAsAction.setEnabled(actionsEnabled);
        printAction.setEnabled(actionsEnabled);
        openTemplateAction.setEnabled(actionsEnabled);
        saveTemplateAction.setEnabled(actionsEnabled);
        openDataSourceAction.setEnabled(actionsEnabled);
        exportImgAction.setEnabled(actionsEnabled);
        redoAction.setEnabled(actionsEnabled);
        undoAction.setEnabled(actionsEnabled);

        cutAction.setEnabled(actionsEnabled);
        copyAction.setEnabled(actionsEnabled);
        pasteAction.setEnabled(actionsEnabled);
        deleteAction.setEnabled(actionsEnabled);
    }

    /** 初始化编辑菜单 */
    @Deprecated
    public void activateEditMenu(ActionMap actionMap) {
        // The given map is not used; the keys go into this panel's own map.
        activateShortcutKey();
    }

    /** 激活快捷菜单 */
    protected void activateShortcutKey() {
        // Binds the six edit keys in this component's own ActionMap, so they work when focus is
        // inside the canvas.
        ActionMap actionMap = getActionMap();
        actionMap.put((SystemAction.findObject(
                cif.base.actions.RedoAction.class, true)).getActionMapKey(), redoAction);

        actionMap.put((SystemAction.findObject(
                cif.base.actions.UndoAction.class, true)).getActionMapKey(), undoAction);

        actionMap.put((SystemAction.findObject(
                cif.base.actions.CutAction.class, true)).getActionMapKey(), cutAction);

        actionMap.put((SystemAction.findObject(
                cif.base.actions.CopyAction.class, true)).getActionMapKey(), copyAction);

        actionMap.put((SystemAction.findObject(
                cif.base.actions.PasteAction.class, true)).getActionMapKey(), pasteAction);

        actionMap.put((SystemAction.findObject(
                cif.base.actions.DeleteAction.class, true)).getActionMapKey(), deleteAction);
    }

    /**
     * 是否可撤销
     */
    public final boolean isUndoable() {
        // The undo support decides both undoable flags.
        return undoSupport.isUndoable();
    }

    /**
     * 设置undo功能
     */
    protected final boolean setUndoable(boolean undoable) {
        // The manager is passed so the support can attach or detach it.
        return undoSupport.setUndoable(undoable, undoManager);
    }

    /**
     * Delegates the basic undoable flag to the undo support.
     */
    protected final boolean setBasicUndoable(boolean basicUndoable) {
        return undoSupport.setBasicUndoable(basicUndoable);
    }

    public double getPageWidth() {
        return getModel().getPageWidth();
    }

    public boolean isMiniToolbarEnabled() {
        return miniToolbarEnabled;
    }

    public void setMiniToolbarEnabled(boolean miniToolbarEnabled) {
        this.miniToolbarEnabled = miniToolbarEnabled;
    }

    /**
     * Removes the first toolbar button bound to the action, then removes doubled or edge
     * separators. topToolBar must not be null.
     */
    public void deleteActionOfTopToolbar(BaseAction action) {
        int componentCount = topToolBar.getComponentCount();
        for (int i = 0; i < componentCount; i++) {
            Component component = topToolBar.getComponent(i);
            if (component instanceof AbstractButton) {
                AbstractButton abstractButton = (AbstractButton) component;
                Action action1 = abstractButton.getAction();
                // Compares by identity, so a different action object with the same name is not
                // removed.
                if (action1 == action) {
                    // After removal, the component at i is the one that followed the button.
                    topToolBar.remove(i);
                    // 如果删除后前后相邻的都为Separator, 删除一个
                    if (i != 0 && i != componentCount - 1) {
                        // Checked only when the button was neither first nor last. For example, in
                        // [A, |, B, |, C] removing B at 2 leaves two separators at 1 and 2, and
                        // one is removed to give [A, |, C].
                        Component component1 = topToolBar.getComponent(i);
                        Component component2 = topToolBar.getComponent(i - 1);
                        if (component1 instanceof JSeparator && component2 instanceof JSeparator) {
                            topToolBar.remove(i);
                        }
                    }
                    break;
                }
            }
        }

        // 删除多余Separator
        componentCount = topToolBar.getComponentCount();
        // A separator left at either end of the bar is removed.
        if (componentCount > 0) {
            Component firstComponent = topToolBar.getComponent(0);
            Component lastComponent = topToolBar.getComponent(componentCount - 1);
            if (firstComponent instanceof JSeparator) {
                topToolBar.remove(firstComponent);
            }
            if (lastComponent instanceof JSeparator) {
                topToolBar.remove(lastComponent);
            }
        }
    }

    /**
     * Always false here.
     */
    public boolean isEditable() {
        return false;
    }

    /**
     * Converts the model point to device pixels and scrolls there, truncating to whole pixels.
     */
    public void scrollTo(lgPoint point) {
        lgPoint pointDevice = mainView.MP2DP(point);
        mainView.setViewPosition(new Point((int) pointDevice.x, (int) pointDevice.y));
    }

    /**
     * Only x changes; the vertical position is kept.
     */
    public void scrollXTo(double x) {
        lgPoint pointDevice = mainView.MP2DP(new lgPoint(x, 0));
        mainView.setViewPosition((int) pointDevice.x, mainView.getViewPosition().y);
    }

    /**
     * Only y changes; the horizontal position is kept.
     */
    public void scrollYTo(double y) {
        lgPoint pointDevice = mainView.MP2DP(new lgPoint(0, y));
        mainView.setViewPosition(mainView.getViewPosition().x, (int) pointDevice.y);
    }

    /**
     * Tells each plot listener that data changed; update calls this after a reload.
     */
    public void dataModified() {
        for (PlotEventListener listener : plotEventlistenerList) {
            listener.dataModified();
        }
    }

    /** 清除undo */
    public void resetUndo() {
        // Used after loads that must not be undone.
        undoManager.discardAllEdits();
    }

    public synchronized void addSquaredCurveChangedListener(SquaredCurveChangedListener listener) {
        squaredCurveChangedListenerList.add(listener);
    }

    /**
     * Returns the live list, so changes by callers affect later notifications.
     */
    public ArrayList<SquaredCurveChangedListener> getSquaredCurveChangedListenerList() {
        return squaredCurveChangedListenerList;
    }

    public synchronized void removeSquaredCurveChangedListener(
            SquaredCurveChangedListener listener) {
        squaredCurveChangedListenerList.remove(listener);
    }
}
