/*
 * Builds and shows a print page from embedded plot canvases (PrintLayoutShape) and parameter-card
 * text blocks (ParameterCardShape), all placed on the main layer of a BaseModel. Plot types come
 * from PrintRegistor instances found through the default Lookup. Shapes are added by hand
 * (addAppModule), from a print-style dialog that stacks them down the page (addPlots), or from XML
 * (load). Each of these refreshes the embedded canvases, sizes the shapes from their canvases'
 * bounding boxes, and then has recalculateBoundingBox derive the zoom. displayMode picks between
 * an edit toolbar with slider zoom and alignment tools and a preview toolbar with fit-width zoom,
 * printing and export; buildToolBar must be re-run after each mode change.
 */
package com.galmetec.logFrame.print;

import cif.base.Global;
import cif.base.MenuManager;
import cif.datautil.datatreeview.dialogs.CardStreamRW;
import cif.logfame.table.PlotTable;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.IPrintShape;
import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ITextShape;
import com.galmetec.logFrame.print.action.AddPlotsAction;
import com.galmetec.logFrame.print.action.AppendCardAction;
import com.galmetec.logFrame.print.action.EditStateAction;
import com.galmetec.logFrame.print.action.OpenPrintSourceAction;
import com.galmetec.logFrame.print.action.PreviewAction;
import com.galmetec.logFrame.print.action.PrintLayoutAction;
import com.galmetec.logFrame.print.action.ReloadTemplatesAction;
import com.galmetec.logFrame.print.parametercard.InputParameterCardFileDialog;
import com.galmetec.logFrame.print.parametercard.ParameterCardPrintRegistor;
import com.galmetec.logFrame.print.parametercard.ParameterCardShape;
import com.galmetec.logplot.action.ExportAsDepthAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.ExportButton;
import com.galmetec.logplot.components.ExportMenu;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.shapes.cgLabel;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.ToolbarWithOverflow;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 打印图层
 *
 */
public class PrintCanvas extends BasePlotCanvas {

    private static final long serialVersionUID = 1L;

    /**
     * Created lazily by getDataSourceManager, so read it through that getter; the field stays null
     * until the first call.
     */
    private PlotDataSourceManager dataSourceManager;

    /**
     * The actions are built by field initialisers, which run after the superclass constructor but
     * before the constructor body. That way they already exist when makeAction, buildToolBar and
     * buildMenu place them.
     */
    public BaseAction appendCardAction = new AppendCardAction(this);

    public BaseAction openPrintSource = new OpenPrintSourceAction(this);

    public BaseToggleAction editStateAction = new EditStateAction(this);

    public BaseToggleAction layoutAction = new PrintLayoutAction(this);

    public PreviewAction previewAction = new PreviewAction(this);

    /**
     * Only the preview toolbar holds this action; it leads to addPlots.
     */
    private AddPlotsAction addPlotsAction = new AddPlotsAction(this);

    private ReloadTemplatesAction reloadTemplatesAction = new ReloadTemplatesAction(this);

    /**
     * Second factory, kept apart from the one passed to super. Every registry's createPlotCanvas
     * and the card dialog in addParameterCard receive it. The source dialog and the data source
     * manager use the superclass factory instead.
     */
    private PlotDataSourceFactory plotCanvasDataSourceFactory;

    /**
     * Filled once by printRegistor and kept sorted by display name. getPrintRegistor searches it
     * by display name, while load matches its entries by class name.
     */
    private ArrayList<PrintRegistor> basePrintList = new ArrayList<PrintRegistor>();

    /**
     * Rows returned by the print-style dialog. setShapeRect pairs row i with the i-th
     * PrintLayoutShape on the main layer, and calculateOffsetY sums the upMargin values of these
     * rows.
     */
    private ArrayList<PrintStyleItem> printStyleItems = new ArrayList<PrintStyleItem>();

    /**
     * Stays null until the print-style dialog is confirmed with a style selected. While it is
     * null, addPlots opens the dialog with margins only and no prefilled table.
     */
    private PrintStyle currentPrintStyle = null;

    /**
     * 显示更改比例的Slider.
     */
    private JSlider scaleSlider = new JSlider();

    // 各显示模式下的编辑状态
    private boolean layoutEditState = true;

    /**
     * The edit permission for each mode is stored separately. setEditEnable writes the entry for
     * the current mode, and the toolbar builders pass it back to allowModify whenever the toolbar
     * is rebuilt.
     */
    private boolean previewEditState = true;

    /**
     * A value of -1 or below means no forced depth scale. A positive value, set by the scale menu,
     * is applied to every LogPlotCanvas that reloadOneTemplate reloads.
     */
    private int depthScale = -1;

    /**
     * Preview-mode zoom selector with two entries: the literal "100%" and a localised screen-width
     * entry. Any selection other than "100%" fits the page to the visible width.
     */
    private JComboBox zoomCmb;

    /**
     * Stays null until buildMenu runs; deactivated hands it to MenuManager.deleteMenu.
     */
    public JMenu objectJMenu = null;

    /**
     * The mode constants are public static but not final; displayMode is compared against them by
     * value.
     */
    public static int EDIT_MODE = 0;

    public static int PREVIEW_MODE = 1;

    private int displayMode;

    /**
     * Remembers whether the last addAppModule choice was a card (true) or a template or bare name
     * (false). The value is passed back into the next selection dialog.
     */
    private boolean addCard;

    /** 卡片偏移量. */
    private double step;

    /**
     * 新添加卡片的偏移位置.
     */
    private double offsetX;

    /**
     * Together with offsetX, this is the top-left corner, in millimetres like the pixels2MM
     * results, where the next added shape goes. appendCard and appendTemplate reset both to 10 and
     * add step per shape already present. addParameterCard uses whatever values they last held.
     */
    private double offsetY;

    /**
     * Order matters in this constructor. The registries are collected before the model exists.
     * makeAction must run before buildToolBar, because the preview toolbar adds zoomCmb and both
     * builders enable or disable exportImgAction. topToolBar is created just before being filled,
     * and mainView is touched only after buildUI.
     */
    public PrintCanvas(PlotDataSourceFactory plotDataSourceFactory, PlotDataSourceFactory plotCanvasDataSourceFactory,
            int dispMode) {
        super(plotDataSourceFactory);

        scaleSlider.setMajorTickSpacing(100);
        scaleSlider.setMinorTickSpacing(10);
        scaleSlider.setPaintTicks(true);
        // The value is set while the slider still has JSlider's default 0–100 range. The bounded
        // range model keeps it inside the 1–100 range set next, so a zoomFactor of 1 shows as 100.
        scaleSlider.setValue((int) (zoomFactor * 100));

        scaleSlider.setPaintTrack(true);
        scaleSlider.setAutoscrolls(true);
        scaleSlider.setMinimum(1);
        scaleSlider.setMaximum(100);
        scaleSlider.setPreferredSize(new Dimension(300, 33));
        // The listener forwards to scaleSliderStateChanged, which ignores events raised while the
        // value is still adjusting.
        scaleSlider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                scaleSliderStateChanged(evt);
            }
        });

        // This preview default is overwritten by dispMode once the model has been created.
        displayMode = PREVIEW_MODE;

        addCard = true;

        // Step between cascaded shapes, in the same millimetre units as the offsets; the third
        // appended shape, for example, starts at (30, 30).
        step = 10.0;
        offsetX = 10.0;
        offsetY = 10.0;

        this.plotCanvasDataSourceFactory = plotCanvasDataSourceFactory;
        // Registries are gathered before the model is built, so getBasePrintList already holds
        // them for any later call.
        printRegistor();
        model = new BaseModel(this);
        displayMode = dispMode;

        // Creates exportImgAction and zoomCmb, which both toolbar builders depend on.
        makeAction();

        topToolBar = new ToolbarWithOverflow();
        topToolBar.setFloatable(false);

        buildToolBar();

        buildUI();

        mainView.setDrawBorder(true);
    }

    /**
     * Copies every PrintRegistor from the default Lookup into basePrintList and sorts the list
     * with String.compareTo on display names. The sort is case-sensitive and throws if any
     * registry returns a null display name.
     */
    private void printRegistor() {

        Lookup.Result<PrintRegistor> result = Lookup.getDefault().lookupResult(PrintRegistor.class);
        for (PrintRegistor bp : result.allInstances()) {
            basePrintList.add(bp);
        }

        // 列表根据 名称进行排序
        Collections.sort(basePrintList, new Comparator<PrintRegistor>() {
            @Override
            public int compare(PrintRegistor o1, PrintRegistor o2) {
                return o1.getDisplayName().compareTo(o2.getDisplayName());
            }
        });
    }

    public ArrayList<PrintRegistor> getBasePrintList() {
        return basePrintList;
    }

    /**
     * Returns the first registry whose display name equals type exactly, or null when none does.
     * type must not be null, since equals is called on it.
     */
    public PrintRegistor getPrintRegistor(String type) {
        for (PrintRegistor ibp : basePrintList) {
            if (type.equals(ibp.getDisplayName())) {
                return ibp;
            }
        }

        return null;
    }

    public PlotDataSourceFactory getPlotCanvasDataSourceFactory() {
        return plotCanvasDataSourceFactory;
    }

    /**
     * Create the action for the toolbar, menu, and push menu.
     */
    private void makeAction() {
        // 导出为图片
        exportImgAction = new ExportAsDepthAction(this);

        // 控制缩放比例
        zoomCmb = new JComboBox();
        // Sets up the image-export action and a fixed-size 90×20 zoom combo with two items,
        // starting at "100%". The listener below checks the selection text against "100%", so the
        // other item's localised text must never trim to "100%".
        String[] zoomItems = new String[] { "100%",
            NbBundle.getMessage(PrintCanvas.class, "PrintCanvas.makeAction.ScreenWidth") };
        zoomCmb.setModel(new DefaultComboBoxModel(zoomItems));
        zoomCmb.setPreferredSize(new Dimension(90, 20));
        zoomCmb.setMinimumSize(new Dimension(90, 20));
        zoomCmb.setMaximumSize(new Dimension(90, 20));
        zoomCmb.setSelectedItem("100%");
        // "100%" resets the zoom to 1:1; any other item fits the page width through zoom(true).
        // Both paths end with update(false, false).
        zoomCmb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (zoomCmb.getSelectedItem().toString().trim().equalsIgnoreCase("100%")) {
                    zoom(1, 1);
                } else {
                    zoom(true);
                }
                update(false,false);
            }
        });
    }

    /**
     * Clears the toolbar and refills it for the current displayMode. The layout and preview
     * toggles are set to mirror the mode first, and the layout toggle then decides which builder
     * runs, so the two cannot disagree.
     */
    private void buildToolBar() {

        topToolBar.removeAll();

        layoutAction.setToggle(displayMode == EDIT_MODE);
        previewAction.setToggle(displayMode == PREVIEW_MODE);
        addMouseKeyListener(true);

        if (layoutAction.isToggle()) {
            buildEditToolBar();
        } else {
            buildPreviewToolBar();
        }
        topToolBar.revalidate();
        topToolBar.repaint();
    }

    /**
     * The edit toolbar holds card, alignment, linking and sizing tools plus the zoom slider.
     * Printing and both export actions are disabled and card appending is enabled, the reverse of
     * the preview toolbar.
     */
    private void buildEditToolBar() {
        topToolBar.add(openParameterCardAction);
        topToolBar.add(saveParameterCardAction);
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(appendCardAction);
        topToolBar.add(openPrintSource);
        topToolBar.add(propertiesAction);
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(refreshAction);
        topToolBar.add(leftAlignAction);
        topToolBar.add(rightAlignAction);
        topToolBar.add(topAlignAction);
        topToolBar.add(bottomAlignAction);
        topToolBar.add(horizontalCenterAlignAction);
        topToolBar.add(verticalCenterAlignAction);

        topToolBar.add(horizontalLinkAction);
        topToolBar.add(verticalLinkAction);
        topToolBar.add(widthSameAction);
        topToolBar.add(heightSameAction);
        topToolBar.add(widthHeightSameAction);
        topToolBar.addSeparator(new Dimension(2, 27));
        topToolBar.add(new BaseToggleButton(rulerAction));
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(new JLabel(NbBundle.getMessage(PrintCanvas.class, "PrintLayoutCanvas.dispType.JLabel")));
        topToolBar.add(scaleSlider);

        // The layout is set after the items have been added. A vertical gap of -1 pulls the
        // 27-pixel-high separators and the slider tight against the bar.
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        flowLayout.setVgap(-1);
        flowLayout.setHgap(3);
        topToolBar.setLayout(flowLayout);

        allowModify(layoutEditState);
        editStateAction.setToggle(layoutEditState);
        printAction.setEnabled(false);
        exportRasterFileAction.setEnabled(false);
        exportImgAction.setEnabled(false);
        appendCardAction.setEnabled(true);
    }

    /**
     * The preview toolbar holds printing, export, plot adding and template reloading, with the
     * zoom combo in place of the slider. appendCardAction is disabled here and enabled again in
     * edit mode.
     */
    private void buildPreviewToolBar() {
        topToolBar.add(openParameterCardAction);
        topToolBar.add(saveParameterCardAction);
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(addPlotsAction);
        topToolBar.add(reloadTemplatesAction);
        topToolBar.add(openPrintSource);
        topToolBar.add(refreshAction);
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(printAction);
        topToolBar.add(new ExportButton(this));
        topToolBar.addSeparator(new Dimension(2, 27));

        topToolBar.add(new BaseToggleButton(rulerAction));
        topToolBar.addSeparator(new Dimension(2, 27));

        JLabel label = new JLabel(" " + NbBundle.getMessage(PrintCanvas.class, "PrintLayoutCanvas.dispType.JLabel")
                + "  ");
        topToolBar.add(label);
        topToolBar.add(zoomCmb);

        allowModify(previewEditState);
        editStateAction.setToggle(previewEditState);
        printAction.setEnabled(true);

        exportRasterFileAction.setEnabled(true);
        exportImgAction.setEnabled(true);
        appendCardAction.setEnabled(false);

    }

    // 设置缩放比例
    private void scaleSliderStateChanged(ChangeEvent evt) {
        // Zooms only once dragging ends; the slider value is a percentage, so releasing at 35 sets
        // zoomFactor to 0.35.
        if (!((JSlider) evt.getSource()).getValueIsAdjusting()) {
            zoomFactor = ((JSlider) evt.getSource()).getValue() / 100.0;
            zoom(zoomFactor, zoomFactor);
            update();
        }
    }

    /**
     * Switches to edit mode and re-applies the slider's zoomFactor instead of the combo's choice,
     * then rebuilds the toolbar and refreshes the canvas and the view.
     */
    public void printLayout() {
        displayMode = EDIT_MODE;
        zoom(zoomFactor, zoomFactor);
        buildToolBar();
        update();
        updateView();
    }

    /**
     * Switches to preview mode and re-applies the combo's zoom choice, so a page that was fitted
     * to width stays fitted after returning from edit mode.
     */
    public void preview() {
        displayMode = PREVIEW_MODE;
        if (zoomCmb.getSelectedItem().toString().trim().equalsIgnoreCase("100%")) {
            zoom(1, 1);
        } else {
            zoom(true);
        }
        buildToolBar();
        ruler.displayRuler(isRulerVisible);
        update();
    }

    /**
     * When isAuto is true, scales the model so its width fills the visible width of the main view;
     * when false, it does nothing. scale is the screen resolution divided by modelInch. At 96 dpi,
     * for example, 96 / 25.3995 ≈ 3.78. With a visible width of 800 and a model width of 200,
     * factor = 800 / 200 / 3.78 ≈ 1.06. The width first passes through a freshly built
     * cgTransformation, and only the x result is kept.
     */
    public void zoom(boolean isAuto) {
        if (isAuto) {
            cgTransformation trans = new cgTransformation();
            double modelInch = 25.399500000000003;
            double devInch = Toolkit.getDefaultToolkit().getScreenResolution();

            double scale = devInch / modelInch;

            double width = model.getBoundingBox().width;
            double height = model.getBoundingBox().height;

            width = trans.transform(new Point2D.Double(width, width), null).getX();
            height = trans.transform(new Point2D.Double(height, height), null).getX();

            float factor = (float) (getMainView().getVisibleRect().getBounds().width / width / scale);

            model.zoom(factor, factor);
        }

    }

    /**
     * Loads a print template from the stream. When dataSource is non-null, each embedded canvas is
     * pointed at that path first, so its bounding box reflects the new data before the shape takes
     * its width and height. The page is then previewed and printed.
     */
    public void print(InputStream inputStream, String dataSource) {
        loadTemplate(inputStream, true);

        if (dataSource != null) {

            /**
             * 跟新卡片范围.
             */
            for (int i = 0; i < model.getMainLayer().getTotalShapes(); i++) {
                // The cast assumes every shape on the main layer is a BaseShape.
                com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(i);
                if (shape instanceof PrintLayoutShape) {
                    IBasePlotCanvas plotCanvas = ((PrintLayoutShape) shape).getIBasePlotCanvas();
                    plotCanvas.updateDataSources(dataSource);
                    double itemHeight = plotCanvas.getBoundingBox().getHeight();
                    double itemWidth = plotCanvas.getBoundingBox().getWidth();
                    shape.getBoundingBox().width = itemWidth;
                    shape.getBoundingBox().height = itemHeight;
                }
            }
        }

        preview();
        print();

    }

    /**
     * Opens the plot-type selection dialog. A new instance of the chosen registry class is made
     * through its no-argument constructor, so each added plot gets its own registry and canvas; if
     * instantiation fails, the stack trace is printed and nothing is added. Parameter-card
     * registries go to addParameterCard. Other registries create a canvas and then append a card
     * or a template, and the canvas is updated only when that step succeeds.
     */
    public void addAppModule() {
        SelectionAppicationDialog sad = new SelectionAppicationDialog(Global.getFrameForComponent(this), addCard,
                getBasePrintList());

        // A return value of 1 means the dialog was confirmed; any other value leaves the page
        // unchanged.
        if (sad.getRet() == 1) {
            if (sad.getSelectedBasePrint() != null) {
                PrintRegistor basePrint = sad.getSelectedBasePrint();
                addCard = sad.isCardSelected();
                PrintRegistor newRegistor;
                try {
                    newRegistor = basePrint.getClass().newInstance();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }

                if (newRegistor instanceof ParameterCardPrintRegistor) {
                    addParameterCard((ParameterCardPrintRegistor) newRegistor);
                } else {
                    newRegistor.createPlotCanvas(plotCanvasDataSourceFactory);
                    boolean success = false;
                    if (addCard) {
                        success = appendCard(newRegistor);
                    } else {
                        success = appendTemplate(newRegistor);
                    }
                    if (!success) {
                        return;
                    }
                    update(true,false);
                }

            }
        }

    }

    /**
     * Collects the text shapes and PlotTable shapes of the main layer, plus the text shapes that
     * each embedded plot canvas reports.
     */
    @Override
    public ArrayList<cgShape> getTextShapes() {
        ArrayList<cgShape> shapes = new ArrayList<cgShape>();
        BaseLayer mainLayer = model.getMainLayer();
        for (int i = 0; i < mainLayer.getTotalShapes(); i++) {
            cgShape shape = mainLayer.getShape(i);
            if (shape instanceof ITextShape || shape instanceof PlotTable) {
                shapes.add(shape);
            } else if (shape instanceof PrintLayoutShape) {
                IBasePlotCanvas plotCanvas = ((PrintLayoutShape) shape).getIBasePlotCanvas();
                shapes.addAll(plotCanvas.getTextShapes());
            }
        }
        return shapes;
    }

    /**
     * 获取基类的图标.
     * 
     * @param registor
     */
    private ImageIcon getNodeIcon(PrintRegistor registor) {

        // Prefers the registry's own icon. Failing that, it reads the task-pane icon file from the
        // installation's taskPane/icons resource folder, or uses the bare file name when that
        // folder path is null. It returns null when the name is blank or reading fails.
        ImageIcon nodeIcon = registor.getNodeIcon();
        if (nodeIcon != null) {
            return nodeIcon;
        }

        /**
         * 没有ImageIcon 就从getTaskPaneIcon 中读取.
         */
        String iconFileName = registor.getTaskPaneIcon();
        if (StringUtils.isNotBlank(iconFileName)) {

            try {
                String resourceIconsPath = Global.getInstallationResourcePath("taskPane", "icons");
                if (resourceIconsPath != null) {
                    resourceIconsPath += File.separator + iconFileName;
                } else {
                    resourceIconsPath = iconFileName;
                }
                File file = new File(resourceIconsPath);
                BufferedImage plotImage = ImageIO.read(file);
                return new ImageIcon(plotImage);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        return null;
    }

    /**
     * With addCard set, builds a card shape whose text is the content of a card file chosen in a
     * dialog, sized from its label. Otherwise it builds a shape holding only a typed name, at
     * 50×10. Both shapes go to the current offsetX/offsetY.
     */
    private void addParameterCard(ParameterCardPrintRegistor printRegistor) {
        if (addCard) {// 添加有参卡片
            IPrintShape createPrintShape = printRegistor.createPrintShape();
            ParameterCardShape shape;
            // The registry's own print shape is used only when it is a ParameterCardShape; any
            // other result is replaced by a plain ParameterCardShape.
            if (createPrintShape instanceof ParameterCardShape) {
                shape = (ParameterCardShape) createPrintShape;
            } else {
                shape = new ParameterCardShape();
            }

            // 选择主参数卡片
            String cardSuffix = shape.getCardExtension();
            CardInputParam inputParam = plotCanvasDataSourceFactory.getCardInputStreamFromDialog(cardSuffix);
            // A null result means the card dialog was cancelled; the method returns before any
            // shape is added or the zoom is recalculated.
            if (inputParam == null) {
                return;
            }
            shape.setPlotName(inputParam.getCardFileName());
            shape.setFilePath(inputParam.getDataPath());
            shape.setCardFileSource(inputParam.getCardFileSource());
            shape.setNodeIcon(getNodeIcon(printRegistor));
            shape.setThumbnail(printRegistor.getThumbnail());

            shape.setCarded(true);
            // The lines are joined with "\n" and no trailing newline, so "a\nb\n" becomes "a\nb".
            // The reader uses the platform default charset.
            StringBuilder sb = new StringBuilder();
            try {
                InputStreamReader inputStreamReader = new InputStreamReader(inputParam.getInputStream());
                BufferedReader reader = new BufferedReader(inputStreamReader);
                String separator = "";
                String oneLine;
                while ((oneLine = reader.readLine()) != null) {
                    sb.append(separator);
                    sb.append(oneLine);
                    separator = "\n";
                }
                reader.close();
                inputStreamReader.close();
            } catch (Exception ex) {
                // If reading fails, the shape has not yet been added, so the page stays unchanged.
                ex.printStackTrace();
                return;
            }
            shape.setText(sb.toString());
            addShape(shape);

            // The size comes from the shape's label after the shape has been added, converted from
            // pixels to millimetres.
            cgLabel label = shape.getOriginalLabel();
            double height = Utilities.pixels2MM(label.getHeight());
            double width = Utilities.pixels2MM(label.getWidth());

            // Blank card text would give an unusable label size, so a 50×10 box is used instead.
            if (shape.getText() == null || shape.getText().trim().isEmpty()) {
                height = 10D;
                width = 50D;
            }

            shape.setRect(new lgRect(offsetX, offsetY, offsetX + width, offsetY + height));
        } else {// 添加无参卡片
            // In this branch the shape is flagged as not carded. reloadOneTemplate later sets its
            // text to empty instead of reading a file.
            InputParameterCardFileDialog inputFile = new InputParameterCardFileDialog(new JFrame());
            if (inputFile.isOk()) {
                ParameterCardShape shape = new ParameterCardShape();
                shape.setPlotName(inputFile.getFileNameTextField().getText());
                shape.setNodeIcon(getNodeIcon(printRegistor));
                shape.setThumbnail(printRegistor.getThumbnail());
                shape.setCarded(false);

                addShape(shape);

                shape.setRect(new lgRect(offsetX, offsetY, offsetX + 50, offsetY + 10));
            }
        }

        // The zoom is recalculated and the canvas redrawn even when the name dialog was cancelled.
        recalculateBoundingBox(false);
        update(true,false);

    }

    /**
     * Append a new plot to the print canvas.
     * 
     * @param basePrint
     */
    private boolean appendCard(PrintRegistor basePrint) {

        // 先根据规则选择卡片
        CardInputParam inputParam = basePrint.getPlotCanvas().getPlotDataSourceFactory()
                .getCardInputStreamFromDialog(basePrint.getPlotCanvas().getParameterCardExt());
        // appendCard asks the registry canvas's own factory for a card with that canvas's
        // extension; a null answer means cancelled, and false is returned. The card is loaded into
        // the canvas at once, so its bounding box gives the new shape's size.
        if (inputParam == null) {
            return false;
        }

        // 直接加载数据
        IBasePlotCanvas plotCanvas = basePrint.getPlotCanvas();
        plotCanvas.loadParameterCard(inputParam.getInputStream(), inputParam.getDataPath());

        // 不接受刷新消息
        plotCanvas.setCanReceiveMessage(false);

        Rectangle2D rect = plotCanvas.getBoundingBox();
        double height = rect.getHeight();
        double width = rect.getWidth();
        PrintLayoutShape layoutShape = new PrintLayoutShape();

        // The offsets are reset and then cascaded by the number of shapes present before this one
        // is added: with 2 existing shapes the new shape starts at (30, 30).
        offsetX = 10.0;
        offsetY = 10.0;
        offsetX += step * model.getMainLayer().getTotalShapes();
        offsetY += step * model.getMainLayer().getTotalShapes();
        addShape(layoutShape);
        layoutShape.setRect(new com.galmetec.plotutil.util.lgRect(offsetX, offsetY, offsetX + width, offsetY + height));
        layoutShape.setPlotName(inputParam.getCardFileName());
        layoutShape.setFilePath(inputParam.getDataPath());
        layoutShape.setCardFileSource(inputParam.getCardFileSource());
        layoutShape.setNodeIcon(getNodeIcon(basePrint));
        layoutShape.setThumbnail(basePrint.getThumbnail());
        layoutShape.setCarded(true);
        layoutShape.setIBasePlotCanvas(plotCanvas);

        // The registry's class name is stored with the shape; load matches it against
        // basePrintList to rebuild the canvas from XML.
        layoutShape.setRegistorClassName(basePrint.getClass().getName());

        recalculateBoundingBox(false);

        return true;
    }

    private boolean appendTemplate(PrintRegistor basePrint) {
        // 先根据规则选择模板
        TemplateInputParam inputParam = basePrint.getPlotCanvas().getPlotDataSourceFactory()
                .getTemplateInputStreamFromDialog(basePrint.getPlotCanvas().getTemplateType());
        // As in appendCard, a null answer from the template dialog means cancelled and returns
        // false.
        if (inputParam == null) {
            return false;
        }

        // 直接加载数据
        IBasePlotCanvas plotCanvas = basePrint.getPlotCanvas();
        java.lang.Object object = plotCanvas.loadTemplate(inputParam.getInputStream(), true);

        Rectangle2D rect = plotCanvas.getBoundingBox();
        double height = rect.getHeight();
        double width = rect.getWidth();
        // When loadTemplate returns a BaseShape, that shape's bounding box replaces the canvas's
        // box as the size of the layout shape.
        if (object != null && object instanceof BaseShape) {
            height = ((BaseShape) object).getBoundingBox().getHeight();
            width = ((BaseShape) object).getBoundingBox().getWidth();
        }

        PrintLayoutShape layoutShape = new PrintLayoutShape();

        offsetX = 10.0;
        offsetY = 10.0;
        offsetX += step * model.getMainLayer().getTotalShapes();
        offsetY += step * model.getMainLayer().getTotalShapes();
        addShape(layoutShape);
        layoutShape.setRect(new com.galmetec.plotutil.util.lgRect(offsetX, offsetY, offsetX + width, offsetY + height));
        layoutShape.setPlotName(inputParam.getTemplateName());
        layoutShape.setFilePath(inputParam.getCategory());
        // The template is recorded as a ResourceObject so that reloadOneTemplate can reopen it
        // through Utilities.getInputStreamFromResourceFile.
        ResourceObject resourceFile = new ResourceObject();
        resourceFile.setResourceType(inputParam.getTemplateType());
        resourceFile.setName(inputParam.getTemplateName());
        resourceFile.setCategory(inputParam.getCategory());

        layoutShape.setTemplateResourceFile(resourceFile);
        layoutShape.setNodeIcon(getNodeIcon(basePrint));
        layoutShape.setThumbnail(basePrint.getThumbnail());
        layoutShape.setCarded(false);
        layoutShape.setIBasePlotCanvas(plotCanvas);

        layoutShape.setRegistorClassName(basePrint.getClass().getName());

        recalculateBoundingBox(false);

        return true;
    }

    /**
     * Runs the print-style dialog, prefilled from the last confirmed style when there is one. On
     * confirmation, every PrintLayoutShape is removed and each style row builds or reuses its own
     * layout shape. The shapes are then stacked down the page by setShapeRect and the canvas is
     * redrawn.
     */
    public void addPlots() {
        PrintStyleDesignDialog printStyleDesignDialog = new PrintStyleDesignDialog(Global.getFrameForComponent(this),
                true, getModel());

        if (currentPrintStyle == null) {
            // 初始化
            printStyleDesignDialog.initPageMarginInfo();
        } else {
            printStyleDesignDialog.initPrintStyleTable(printStyleItems, currentPrintStyle);
            printStyleDesignDialog.initPageMarginInfo();
        }
        printStyleDesignDialog.setVisible(true);

        if (printStyleDesignDialog.getReturnStatus() == 1) {

            // 删除之前添加的基类
            ArrayList<BaseShape> shapes = model.getMainLayer().getLgShapes().getShapes();
            // Walks backwards so that removing by index never shifts an entry that has not been
            // visited yet.
            for (int i = shapes.size() - 1; i >= 0; i--) {
                BaseShape baseShape = shapes.get(i);
                if (baseShape instanceof PrintLayoutShape) {
                    shapes.remove(i);
                    model.getMainLayer().deleteShape(baseShape);
                }
            }

            printStyleItems = printStyleDesignDialog.getPrintStyleItems();
            currentPrintStyle = printStyleDesignDialog.getSelectedPrintStyle();
            // Without a selected style, the method returns after the old layout shapes were
            // removed and before any redraw.
            if (currentPrintStyle == null) {
                return;
            }
            setPageMargin(currentPrintStyle);

            for (PrintStyleItem printStyleItem : printStyleItems) {
                // Column 4 holds a registry display name with a SHAPE_TYPE suffix, and column 5
                // holds the card or template reference. Suffixes 1 and 2 load a card through
                // addCardOrFile; suffix 0 loads a template through addTemplate.
                String shapeTypeStr = printStyleItem.getValue(4).toString();
                String plotName = printStyleItem.getValue(5).toString();

                ArrayList<PrintRegistor> printRegistors = printStyleDesignDialog.getPrintRegistors();
                // Each row keeps its layout shape across dialog runs, so reopening the dialog
                // reuses the existing shapes.
                if (printStyleItem.getPrintLayoutShape() == null) {
                    PrintLayoutShape layoutShape = new PrintLayoutShape();
                    printStyleItem.setPrintLayoutShape(layoutShape);
                }

                for (final PrintRegistor printRegistor : printRegistors) {

                    if (shapeTypeStr.equalsIgnoreCase(printRegistor.getDisplayName()
                            + PrintStyleConstants.SHAPE_TYPE[1])
                            || shapeTypeStr.equalsIgnoreCase(printRegistor.getDisplayName()
                                    + PrintStyleConstants.SHAPE_TYPE[2])) {

                        // A new plot canvas is created only when the row's shape type differs from
                        // the one recorded on the previous run; otherwise the existing canvas is
                        // reloaded in place.
                        if (!StringUtils.equalsIgnoreCase(printStyleItem.shapeType, printStyleItem.lastShapeType)) {
                            printStyleItem.getPrintLayoutShape().setIBasePlotCanvas(
                                    printRegistor.createPlotCanvas(plotCanvasDataSourceFactory));
                        }

                        addCardOrFile(printStyleItem, printRegistor, plotName);

                    } else if (shapeTypeStr.equalsIgnoreCase(printRegistor.getDisplayName()
                            + PrintStyleConstants.SHAPE_TYPE[0])) {

                        if (!StringUtils.equalsIgnoreCase(printStyleItem.shapeType, printStyleItem.lastShapeType)) {
                            printStyleItem.getPrintLayoutShape().setIBasePlotCanvas(
                                    printRegistor.createPlotCanvas(plotCanvasDataSourceFactory));
                        }

                        addTemplate(printStyleItem, printRegistor, plotName);
                    }
                }
                // Records the type just processed, so the next run can tell whether the row
                // changed.
                printStyleItem.lastShapeType = printStyleItem.shapeType;
            }

            // The layout shapes are gathered in layer order because setShapeRect pairs them with
            // printStyleItems by index.
            ArrayList<PrintLayoutShape> printLayoutShapes = new ArrayList<PrintLayoutShape>();
            for (BaseShape shape : model.getMainLayer().getLgShapes().getShapes()) {
                if (shape instanceof PrintLayoutShape) {
                    printLayoutShapes.add((PrintLayoutShape) shape);
                }
            }
            setShapeRect(printLayoutShapes, printStyleItems);
            update(true, true);
        }
    }

    /**
     * CardStreamRW parses plotName into a card stream, path and file name. The card is loaded into
     * the row's canvas before its shape is added, and the card source is fixed at 1.
     */
    private void addCardOrFile(PrintStyleItem printStyleItem, final PrintRegistor printRegistor, String plotName) {
        IBasePlotCanvas plotCanvas = printStyleItem.getPrintLayoutShape().getIBasePlotCanvas();

        CardStreamRW cardStreamRW = new CardStreamRW();
        cardStreamRW.parse(plotName);
        InputStream cardFileStream = cardStreamRW.getCardFileStream();
        // 加载参数卡

        plotCanvas.loadParameterCard(cardFileStream, cardStreamRW.getCardFilePath());

        // 不接受刷新消息
        plotCanvas.setCanReceiveMessage(false);

        addShape(printStyleItem.getPrintLayoutShape());
        printStyleItem.getPrintLayoutShape().setPlotName(cardStreamRW.getCardFileName());
        printStyleItem.getPrintLayoutShape().setFilePath(cardStreamRW.getCardFilePath());
        printStyleItem.getPrintLayoutShape().setCardFileSource(1);
        printStyleItem.getPrintLayoutShape().setNodeIcon(getNodeIcon(printRegistor));
        printStyleItem.getPrintLayoutShape().setThumbnail(printRegistor.getThumbnail());
        printStyleItem.getPrintLayoutShape().setCarded(true);
        printStyleItem.getPrintLayoutShape().setIBasePlotCanvas(plotCanvas);

        printStyleItem.getPrintLayoutShape().setRegistorClassName(printRegistor.getClass().getName());
    }

    /**
     * Resolves plotName to a template resource and loads it into the row's canvas. An unparseable
     * name or a missing stream returns before the shape is added, so that row contributes no
     * layout shape.
     */
    private void addTemplate(PrintStyleItem printStyleItem, final PrintRegistor printRegistor, String plotName) {
        IBasePlotCanvas plotCanvas = printStyleItem.getPrintLayoutShape().getIBasePlotCanvas();
        ResourceObject resourceObject = ResourceUtilities.getDefault().parseToResourceObject(plotName);
        if (resourceObject == null) {
            return;
        }
        InputStream inputStream = Utilities.getInputStreamFromResourceFile(resourceObject);
        if (inputStream == null) {
            return;
        }
        // TemplateInputParam only carries the resource fields here, mirroring the parameter object
        // that appendTemplate receives from its dialog.
        TemplateInputParam inputParam = new TemplateInputParam();
        inputParam.setTemplateType(resourceObject.getResourceType());
        inputParam.setInputStream(inputStream);
        inputParam.setTemplateName(resourceObject.getName());
        inputParam.setCategory(resourceObject.getCategory());
        plotCanvas.loadTemplate(inputParam.getInputStream(), true);
        addShape(printStyleItem.getPrintLayoutShape());
        printStyleItem.getPrintLayoutShape().setPlotName(inputParam.getTemplateName());
        printStyleItem.getPrintLayoutShape().setFilePath(inputParam.getCategory());
        ResourceObject resourceFile = new ResourceObject();
        resourceFile.setResourceType(inputParam.getTemplateType());
        resourceFile.setName(inputParam.getTemplateName());
        resourceFile.setCategory(inputParam.getCategory());

        printStyleItem.getPrintLayoutShape().setTemplateResourceFile(resourceFile);
        printStyleItem.getPrintLayoutShape().setNodeIcon(getNodeIcon(printRegistor));
        printStyleItem.getPrintLayoutShape().setThumbnail(printRegistor.getThumbnail());
        printStyleItem.getPrintLayoutShape().setCarded(false);
        printStyleItem.getPrintLayoutShape().setIBasePlotCanvas(plotCanvas);
        printStyleItem.getPrintLayoutShape().setRegistorClassName(printRegistor.getClass().getName());
    }

    /**
     * Places each layout shape at its stacked y position and sets x from the row's alignment
     * within the printable width, that is the page width minus both page margins. Take page width
     * 210, margins 20 and 20, row margin 5, shape width 100. Type 2 gives x = 210-20-20-5-100 =
     * 65. Type 0 gives x = 5. Type 1 gives x = 170/2 + 5 - 50 = 40. Any other type leaves the
     * shape where it was.
     */
    private void setShapeRect(ArrayList<PrintLayoutShape> printLayoutShapes, ArrayList<PrintStyleItem> printStyleItems) {
        for (int i = 0; i < printLayoutShapes.size(); i++) {
            PrintLayoutShape layoutShape = printLayoutShapes.get(i);
            Rectangle2D bBox = layoutShape.getIBasePlotCanvas().getBoundingBox();
            double calculatedOffsetY = calculateOffsetY(printStyleItems, printLayoutShapes, i);
            PrintStyleItem printStyleItem = printStyleItems.get(i);
            if (printStyleItem.alignType.equalsIgnoreCase(PrintStyleConstants.getAlignTypeStr(2))) {
                double x = currentPrintStyle.pageWidth - currentPrintStyle.pageRightMargin
                        - currentPrintStyle.pageLeftMargin - printStyleItem.leftMargin - bBox.getWidth();
                layoutShape.setRect(new lgRect(x, calculatedOffsetY, x + bBox.getWidth(), calculatedOffsetY
                        + bBox.getHeight()));
            } else if (printStyleItem.alignType.equalsIgnoreCase(PrintStyleConstants.getAlignTypeStr(0))) {
                layoutShape.setRect(new lgRect(printStyleItem.leftMargin, calculatedOffsetY, printStyleItem.leftMargin
                        + bBox.getWidth(), calculatedOffsetY + bBox.getHeight()));
            } else if (printStyleItem.alignType.equalsIgnoreCase(PrintStyleConstants.getAlignTypeStr(1))) {
                double x = (currentPrintStyle.pageWidth - currentPrintStyle.pageRightMargin - currentPrintStyle.pageLeftMargin)
                        / 2f
                        + printStyleItem.leftMargin - (bBox.getWidth() / 2);
                layoutShape.setRect(new lgRect(x, calculatedOffsetY, x + bBox.getWidth(), calculatedOffsetY
                        + bBox.getHeight()));
            }
        }
    }

    /**
     * Returns the sum of the upMargin values of rows 0 to index plus the heights of shapes 0 to
     * index-1. With margins 5, 3, 4 and heights 100, 50, index 2 gives 5+3+100+4+50 = 162.
     * printStyleItems must not be empty.
     */
    private double calculateOffsetY(ArrayList<PrintStyleItem> printStyleItems,
            ArrayList<PrintLayoutShape> printLayoutShapes, int index) {
        double coordinateY = printStyleItems.get(0).upMargin;
        for (int i = 1; i <= index; i++) {
            coordinateY += printStyleItems.get(i).upMargin
                    + printLayoutShapes.get(i - 1).getIBasePlotCanvas().getBoundingBox().getHeight();
        }
        return coordinateY;
    }

    /**
     * Copies the style's page width and four page margins into the model.
     */
    private void setPageMargin(PrintStyle printStyle) {
        getModel().setPageWidth(printStyle.pageWidth);
        getModel().setLeftSpace(printStyle.pageLeftMargin);
        getModel().setRightSpace(printStyle.pageRightMargin);

        getModel().setTopSpace(printStyle.pageUpMargin);
        getModel().setBottomSpace(printStyle.pageDownMargin);
    }

    /**
     * Finds the farthest right and bottom edges of the layout and card shapes, then takes the
     * smaller ratio of scroll-pane size (in mm) to those edges. Example: a pane of 211.7×158.75 mm
     * against edges at 400×300 gives 0.529. This rounds to 0.53, becomes 0.52 after subtracting
     * 0.01, and sets the slider's minimum and value to 52. With setMinimumOnly, only the slider
     * minimum is changed.
     */
    public void recalculateBoundingBox(boolean setMinimumOnly) {

        // 计算矩形区域.
        double maxX = 0;
        double maxY = 0;

        for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(index);
            if (shape instanceof PrintLayoutShape || shape instanceof ParameterCardShape) {
                lgRect box = shape.getBoundingBox();
                maxX = (box.getMaxX() > maxX) ? box.getMaxX() : maxX;
                maxY = (box.getMaxY() > maxY) ? box.getMaxY() : maxY;
            }
        }

        // With no layout or card shapes the maxima stay 0. For a pane of non-zero size the ratios
        // become infinite, and the cap further down brings the factor to 1.
        Rectangle modelRect = mainScrollPane.getBounds();

        double factorX = Utilities.pixels2MM(modelRect.getWidth()) / maxX;
        double factorY = Utilities.pixels2MM(modelRect.getHeight()) / maxY;

        double factor = (factorX < factorY) ? factorX : factorY;

        // 保证最小的尺寸大小.
        for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(index);
            if (shape instanceof PrintLayoutShape) {
                lgRect box = ((PrintLayoutShape) shape).getBoundingBox();
                if ((box.width * factor) < 10.0) {
                    factor = 10.0 / box.width;
                } else if ((box.height * factor) < 10.0) {
                    factor = 10.0 / box.height;
                }
            }
        }

        factor = Math.round(factor * 100) / 100.0;

        if (factor > 0.01) {
            factor -= 0.01;
        }

        // 不能大于1,不然里面的线都会一起放大.
        if (factor > 1) {
            factor = 1;
        }

        // The slider is marked as adjusting before its range and value change, so its listener
        // does not zoom a second time.
        scaleSlider.setValueIsAdjusting(true);

        if (setMinimumOnly) {
            scaleSlider.setMinimum((int) (factor * 100));
        } else {
            zoomFactor = factor;

            // At full scale the minimum is set to 50, not 100, so the slider can still shrink the
            // page to half size.
            if (zoomFactor == 1.0) {
                scaleSlider.setMinimum(50);
                scaleSlider.setValue(100);
            } else {
                scaleSlider.setMinimum((int) (zoomFactor * 100));
                scaleSlider.setValue((int) (zoomFactor * 100));
            }

            zoom(zoomFactor, zoomFactor);
        }
    }

    /**
     * Calls update(false, true) on every embedded canvas that is a BasePlotCanvas.
     */
    @Override
    protected void reload() {
        for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(index);
            if (shape instanceof PrintLayoutShape) {
                PrintLayoutShape layoutShape = (PrintLayoutShape) shape;
                IBasePlotCanvas plotCanvas = layoutShape.getIBasePlotCanvas();
                if (plotCanvas instanceof BasePlotCanvas) {
                    BasePlotCanvas basePlotCanvas = (BasePlotCanvas) plotCanvas;
                    basePlotCanvas.update(false, true);
                }
            }
        }
    }

    /**
     * Reloads every shape and marks the model modified when at least one shape was reloaded.
     */
    public void reloadTemplates() {
        boolean flag = false;
        for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(index);
            boolean reloadOneTemplate = reloadOneTemplate(shape);
            if (reloadOneTemplate) {
                flag = true;
            }
        }
        if (flag) {
            model.setModified(true);
        }

    }

    /**
     * A layout shape reloads its card, or else its template resource, into its canvas. The card is
     * looked up at its stored path, then at this canvas's parameter-card path. Any positive
     * depthScale is applied, and the shape is resized to the canvas. A card shape re-reads its
     * file with the same fallback. It returns false when neither path yields a stream or reading
     * fails, and for any other shape type.
     */
    public boolean reloadOneTemplate(BaseShape shape) {
        if (shape instanceof PrintLayoutShape) {
            PrintLayoutShape layoutShape = (PrintLayoutShape) shape;
            IBasePlotCanvas plotCanvas = layoutShape.getIBasePlotCanvas();

            if (layoutShape.isCarded()) {// 加载卡片文件
                String cardFile = layoutShape.getFilePath();
                InputStream inputStream = getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(layoutShape.getCardFileSource(),
                        cardFile, layoutShape.getPlotName());
                if (inputStream == null) {
                    cardFile = getParameterCardPath();
                    inputStream = getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(
                            layoutShape.getCardFileSource(), cardFile, layoutShape.getPlotName());
                }

                plotCanvas.loadParameterCard(inputStream, cardFile);

            } else {// 加载模板文件
                InputStream inputStream = Utilities.getInputStreamFromResourceFile(layoutShape
                        .getTemplateResourceFile());
                plotCanvas.loadTemplate(inputStream, true);
            }

            // 设置比例尺
            if (depthScale > 0 && plotCanvas instanceof LogPlotCanvas) {
                LogPlotCanvas logPlotCanvas = (LogPlotCanvas) plotCanvas;
                logPlotCanvas.getWell().setDepthScale(depthScale);
                logPlotCanvas.update(false, true);
            }

            double height = plotCanvas.getBoundingBox().getHeight();
            double width = plotCanvas.getBoundingBox().getWidth();
            ((PrintLayoutShape) shape).adjustSize(width, height);
            return true;
        } else if (shape instanceof ParameterCardShape) {

            ParameterCardShape parameterCardShape = (ParameterCardShape) shape;
            // A card shape that is not carded keeps text empty, so its text is cleared and the
            // shape resized.
            String text = "";
            String sep = "";
            if (parameterCardShape.isCarded()) {
                try {
                    InputStream inputStream = getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(parameterCardShape.getCardFileSource(), parameterCardShape
                            .getFilePath(), parameterCardShape.getPlotName());
                    if (inputStream == null) {
                        inputStream = getPlotCanvasDataSourceFactory().getCardInputStreamFromPath(
                                parameterCardShape.getCardFileSource(), getParameterCardPath(),
                                parameterCardShape.getPlotName());
                    }
                    if (inputStream == null) {
                        return false;
                    }
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    String temp;
                    while ((temp = reader.readLine()) != null) {
                        text += sep + temp;
                        sep = "\n";
                    }
                    reader.close();
                    inputStreamReader.close();
                } catch (IOException ex) {
                    return false;
                }
            }

            parameterCardShape.setText(text);
            parameterCardShape.adjustSize();
            return true;
        }
        return false;
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long dataVersion) {

        super.load(root, xml, isCard, dataVersion);

        // Step 3、加载布局节点
        ArrayList<Node> nodeList = xml.findNodeList(root, "LayoutShape");
        for (int i = 0; i < nodeList.size(); i++) {
            Node layoutNode = nodeList.get(i);
            Node plotNode = xml.findNode(layoutNode, "Plot");
            String plotRegistor = xml.parse(plotNode, "plotRegistor", "");
            for (int j = 0; j < basePrintList.size(); j++) {
                PrintRegistor registor = basePrintList.get(j);
                if (registor.getClass().getName().equals(plotRegistor)) {

                    // Step 3.1、加载布局属性
                    PrintLayoutShape shape = new PrintLayoutShape();
                    addShape(shape);
                    shape.setRegistorClassName(plotRegistor);
                    shape.load(layoutNode, xml, isCard, dataVersion);

                    // Step 3.2、加载布局矩形
                    com.galmetec.plotutil.util.lgRect box = new com.galmetec.plotutil.util.lgRect();
                    XmlUtil.loadBoundingBox(layoutNode, xml, box);
                    // The rectangle read from XML is kept as the original rectangle. Its width and
                    // height are replaced further down by the canvas's computed size, while its
                    // position is kept.
                    shape.setOriginalRect(new com.galmetec.plotutil.util.lgRect(box));

                    // Step 3.3、加载布局组件内容
                    IBasePlotCanvas plotCanvas = registor.createPlotCanvas(plotCanvasDataSourceFactory);
                    plotCanvas.setParameterCardPath(getParameterCardPath());
                    plotCanvas.load(plotNode, xml, isCard, dataVersion);

                    // 不是复制卡时更新布局组件的数据源
                    if (!isCard) {
                        // When this is not a card copy, the embedded canvas is re-pointed at the
                        // first data source of this canvas's manager, if there is one.
                        PlotDataSource dataSource = getDataSourceManager().getDataSource(0);
                        if (dataSource != null) {
                            plotCanvas.updateDataSources(dataSource.getDataPath());
                        }
                    }

                    // Step 3.4、更新布局，计算布局的边界大小
                    plotCanvas.update(false, false);

                    // Step 3.5、更新布局组件矩形到布局矩形
                    box.width = plotCanvas.getBoundingBox().getWidth();
                    box.height = plotCanvas.getBoundingBox().getHeight();
                    shape.setRect(box);

                    // Step 3.6、保存组件
                    shape.setIBasePlotCanvas(plotCanvas);

                    // Step 3.7、设置布局图标及缩略图
                    shape.setNodeIcon(getNodeIcon(registor));
                    shape.setThumbnail(registor.getThumbnail());
                    break;
                }
            }
        }

        // Step 4、加载参数卡节点
        nodeList = xml.findNodeList(root, "ParameterCardShape");
        for (int i = 0; i < nodeList.size(); i++) {
            Node layoutNode = nodeList.get(i);
            Node plotNode = xml.findNode(layoutNode, "Plot");
            String plotRegistor = xml.parse(plotNode, "plotRegistor", "");
            for (int j = 0; j < basePrintList.size(); j++) {
                PrintRegistor registor = basePrintList.get(j);
                if (registor.getClass().getName().equals(plotRegistor)) {

                    // Step 4.1、加载参数卡属性
                    IPrintShape printShape = registor.createPrintShape();
                    // Starts as a plain card shape and is replaced by the registry's print shape
                    // only when that shape is a BaseShape.
                    BaseShape shape = new ParameterCardShape();
                    if (printShape instanceof BaseShape) {
                        shape = (BaseShape) printShape;
                    } else {
                        shape = new ParameterCardShape();
                    }
                    addShape(shape);
                    shape.load(layoutNode, xml, isCard, dataVersion);

                    // Step 4.2、加载参数卡矩形
                    com.galmetec.plotutil.util.lgRect box = new com.galmetec.plotutil.util.lgRect();
                    XmlUtil.loadBoundingBox(layoutNode, xml, box);
                    shape.setOriginalRect(new com.galmetec.plotutil.util.lgRect(box));
                    shape.setRect(box);

                    if (shape instanceof ParameterCardShape) {
                        ParameterCardShape parameterCardShape = (ParameterCardShape) shape;
                        parameterCardShape.setNodeIcon(getNodeIcon(registor));
                        parameterCardShape.setThumbnail(registor.getThumbnail());
                    }

                    break;
                }
            }
        }

        // Step 5、重新计算模型边界，以及预览当前页面
        recalculateBoundingBox(false);
        preview();
    }

    @Override
    public XmlReadWrite save(XmlReadWrite xml, Element root, boolean isCard) {

        // 设置主数据源路径
        int count = model.getMainLayer().getTotalShapes();
        for (int i = 0; i < count; i++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(i);
            if (shape instanceof PrintLayoutShape) {
                PrintLayoutShape printLayoutShape = ((PrintLayoutShape) shape);
                if (printLayoutShape.getIBasePlotCanvas() instanceof BasePlotCanvas) {
                    BasePlotCanvas basePlotCanvas = (BasePlotCanvas) printLayoutShape.getIBasePlotCanvas();
                    String firstDataPath = basePlotCanvas.getMainDataPath();
                    // 在保存卡的提醒时不能使用基类对应的参数卡作为提醒依据，应使用打印参数卡作为提醒依据
                    if (firstDataPath != null && !firstDataPath.equals(getParameterCardPath())) {
                        showSaveCardDialog = true;
                    }
                    setParameterCardPath(StringUtils.isBlank(firstDataPath) ? getParameterCardPath() : firstDataPath);
                    break;
                }
            }
        }

        return super.save(xml, root, isCard);
    }

    /**
     * Each embedded canvas is closed before the base class clears the shapes, so none is left open
     * once its shape is gone. Every layout shape must hold a canvas at this point.
     */
    @Override
    public void clearAll() {
        for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
            com.galmetec.logFrame.BaseShape shape = (com.galmetec.logFrame.BaseShape) model.getMainLayer().getShape(index);
            if (shape instanceof PrintLayoutShape) {
                ((PrintLayoutShape) shape).getIBasePlotCanvas().close();
            }
        }
        super.clearAll();
    }

    /**
     * Asks for a new source path; null means cancelled. The replaceable shapes go to a modal
     * replace panel. Only after OK are layout shapes re-pointed and resized and card shapes
     * updated, followed by this canvas's own data sources and the window title. The final update
     * loads data only when the panel's saveData returned true.
     */
    public void openPrintSource() {
        String dataString = getPlotDataSourceFactory().getSourcePathFromDialog();
        if (dataString != null) {

            ArrayList<Replaceable> arrayList = new ArrayList<Replaceable>();
            for (int index = 0; index < model.getMainLayer().getTotalShapes(); index++) {
                Object shape = model.getMainLayer().getShape(index);
                if (shape instanceof Replaceable) {
                    Replaceable replaceable = (Replaceable) shape;
                    arrayList.add(replaceable);
                }
            }

            QuicklyReplaceCardPanel quicklyReplaceCardPanel = new QuicklyReplaceCardPanel();
            quicklyReplaceCardPanel.initData(dataString, arrayList.toArray(new Replaceable[0]));
            Frame frameForComponent = JOptionPane.getFrameForComponent(this);
            // The dialog is modal, so setVisible blocks until it closes and the option type read
            // afterwards is the user's answer.
            JDialog dialog = new JDialog(frameForComponent, true);
            dialog.add(quicklyReplaceCardPanel, BorderLayout.CENTER);
            dialog.setTitle(quicklyReplaceCardPanel.getName());
            dialog.pack();
            dialog.setMaximumSize(dialog.getSize());
            dialog.setLocationRelativeTo(frameForComponent);
            dialog.setVisible(true);

            if (quicklyReplaceCardPanel.getOptionType() == JOptionPane.OK_OPTION) {
                boolean needLoadData = quicklyReplaceCardPanel.saveData();

                for (Replaceable replaceable : arrayList) {
                    if (replaceable instanceof PrintLayoutShape) {
                        PrintLayoutShape printLayoutShape = (PrintLayoutShape) replaceable;
                        IBasePlotCanvas plotCanvas = printLayoutShape.getIBasePlotCanvas();

                        plotCanvas.updateDataSources(dataString);

                        double shapeWidth = plotCanvas.getBoundingBox().getWidth();
                        double shapeHeight = plotCanvas.getBoundingBox().getHeight();

                        printLayoutShape.adjustSize(shapeWidth, shapeHeight);

                    } else if (replaceable instanceof ParameterCardShape) {
                        ParameterCardShape parameterCardShape = (ParameterCardShape) replaceable;
                        parameterCardShape.updateDataSource(dataString, true);
                    }
                }

                updateDataSources(dataString);

                getDataSourceManager().setMainWindowTitle();

                update(true, needLoadData);
            }
        }
    }

    @Override
    public PlotDataSourceManager getDataSourceManager() {
        if (dataSourceManager == null) {
            dataSourceManager = new PlotDataSourceManager(getPlotDataSourceFactory());
        }
        return dataSourceManager;
    }

    /**
     * When the base class has no path, uses the first non-blank first path of a layout shape, in
     * layer order. Only index 0 of each canvas's paths is tried.
     */
    @Override
    protected String getDataPathString() {

        String dataPathString = super.getDataPathString();

        if (StringUtils.isBlank(dataPathString)) {
            // 如果没有则获取第一个布局组件的数据源作为新的数据源

            BaseLayer mainLayer = getModel().getMainLayer();

            int totalShapes = mainLayer.getTotalShapes();
            for (int index = 0; index < totalShapes; index++) {
                Object shape = mainLayer.getShape(index);
                if (shape instanceof PrintLayoutShape) {
                    IBasePlotCanvas plotCanvas = ((PrintLayoutShape) shape).getIBasePlotCanvas();
                    String[] dataPaths = plotCanvas.getDataPaths();
                    if (dataPaths != null && dataPaths.length > 0) {
                        if (StringUtils.isNotBlank(dataPaths[0])) {
                            dataPathString = dataPaths[0];
                            break;
                        }

                    }
                }
            }

        }

        return dataPathString;
    }

    /**
     * When the base class has no paths, gathers every non-blank path of every layout shape in
     * layer order, keeping duplicates. If none are found, the base result (null or empty) is
     * returned.
     */
    @Override
    public String[] getDataPaths() {
        String[] dataPaths = super.getDataPaths();
        if (dataPaths == null || dataPaths.length == 0) {
            // 如果没有则获取所有的布局组件对应数据源

            ArrayList<String> dataPathList = new ArrayList<String>();

            BaseLayer mainLayer = getModel().getMainLayer();

            int totalShapes = mainLayer.getTotalShapes();
            for (int index = 0; index < totalShapes; index++) {
                Object shape = mainLayer.getShape(index);
                if (shape instanceof PrintLayoutShape) {
                    IBasePlotCanvas plotCanvas = ((PrintLayoutShape) shape).getIBasePlotCanvas();
                    String[] plotDataPaths = plotCanvas.getDataPaths();
                    if (plotDataPaths != null && plotDataPaths.length > 0) {
                        for (String dataPath : plotDataPaths) {
                            if (StringUtils.isNotBlank(dataPath)) {
                                dataPathList.add(dataPath);
                            }
                        }

                    }
                }
            }

            if (!dataPathList.isEmpty()) {

                dataPaths = dataPathList.toArray(new String[dataPathList.size()]);
            }
        }

        return dataPaths;
    }

    /**
     * Both overloads change only this canvas's data source manager; the embedded canvases are
     * re-pointed separately, as in openPrintSource.
     */
    @Override
    public void updateDataSources(String[] newDataPaths) {
        getDataSourceManager().updateDataSources(newDataPaths);
    }

    @Override
    public void updateDataSources(String dataPath) {
        getDataSourceManager().updateDataSources(dataPath);
    }

    /**
     * Takes effect on the toolbar the next time buildToolBar calls allowModify with the stored
     * state; the delete action changes at once.
     */
    public void setEditEnable(boolean isEditEnable) {
        deleteAction.setEnabled(isEditEnable);
        if (displayMode == PREVIEW_MODE) {
            previewEditState = isEditEnable;
        } else {
            layoutEditState = isEditEnable;
        }
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return PrintPropertiesPanel.getInstance();
    }

    public int getDisplayMode() {
        return displayMode;
    }

    /**
     * Cards for this canvas use the ".prc" extension; a registry canvas reports its own through
     * getParameterCardExt, which appendCard uses.
     */
    @Override
    public String getParameterCardExt() {
        return ".prc";
    }

    @Override
    public int getTemplateType() {
        return 5;
    }

    /**
     * The menu is built on first use and cached in menu, so later calls return the same instance
     * whatever the event.
     */
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        if (menu == null) {
            menu = new JPopupMenu();

            DrawUtils.createCommonsMenu(menu, this);

            menu.addSeparator();

            menu.add(DrawUtils.createAnnotateMenu(this));

            menu.addSeparator();

            menu.add(deleteAction);
            menu.add(refreshAction);

            menu.addSeparator();

            menu.add(newPlotAction);

            menu.addSeparator();

            menu.add(printAction);
            menu.add(new ExportMenu(this));
            menu.addSeparator();

            menu.add(propertiesAction);
        }

        return menu;
    }

    /**
     * Builds one menu entry per fixed ratio, each setting depthScale through ScaleAction and then
     * updating the canvas.
     */
    public JMenu createDepthScaleMenu() {
        JMenu scaleMenu = new JMenu(
                NbBundle.getMessage(PrintCanvas.class, "PrintCanvas.createDepthScaleMenu.scaleMenu"));

        // Each instance carries one scale label as its name and tooltip, with no icon.
        class ScaleAction extends BaseAction {
            private String scale;

            public ScaleAction(String scale) {
                super(PrintCanvas.this);
                this.scale = scale;
                init();
            }

            @Override
            public ImageIcon getSmallIcon() {
                return null;
            }

            @Override
            public String getName() {
                return scale;
            }

            @Override
            public String getTipName() {
                return scale;
            }

            @Override
            public Integer getMnemonic() {
                return 0;
            }

            /**
             * Accepts "1:N" or a bare "N"; the part after the colon, or the whole string, is
             * converted with Utilities.format, so "1:200" sets depthScale to 200. A result of zero
             * or less falls back to 10, and any other text gives -1, which turns the forced scale
             * off.
             */
            @Override
            public void execute(ActionEvent e) throws BaseException {
                if (scale.matches("^1:\\d+|\\d+")) {
                    String[] ss = scale.split(":");
                    if (ss.length == 1) {
                        depthScale = (int) Utilities.format(scale, Utilities.FIGURE_SCALE);
                    } else {
                        depthScale = (int) Utilities.format(ss[1], Utilities.FIGURE_SCALE);
                    }
                    depthScale = depthScale <= 0 ? 10 : depthScale;
                } else {
                    depthScale = -1;
                }

                // 重新更新
                PrintCanvas.this.update(false, true);
            }
        }

        scaleMenu.add(new ScaleAction("1:10"));
        scaleMenu.add(new ScaleAction("1:20"));
        scaleMenu.add(new ScaleAction("1:50"));
        scaleMenu.add(new ScaleAction("1:100"));
        scaleMenu.add(new ScaleAction("1:200"));
        scaleMenu.add(new ScaleAction("1:500"));
        scaleMenu.add(new ScaleAction("1:800"));
        scaleMenu.add(new ScaleAction("1:1000"));

        return scaleMenu;
    }

    /**
     * In preview mode the wheel scrolls the page through scrolledByMouseWheelMoved instead of the
     * base handling.
     */
    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        if (displayMode == EDIT_MODE) {
            super.mouseWheelMoved(e);
        } else {
            scrolledByMouseWheelMoved(e);
        }
    }

    /**
     * Builds the object menu with the mode toggles, edit state, print and export entries, card
     * appending, source replacement and the depth-scale submenu; objectJMenu is replaced on every
     * call.
     */
    public void buildMenu() {
        objectJMenu = new JMenu(NbBundle.getMessage(PrintCanvas.class, "PrintCanvas.buildMenu.JMenu"));
        objectJMenu.setMnemonic('P');

        BaseCheckBoxMenuItem previewMenuItem = new BaseCheckBoxMenuItem(previewAction);
        BaseCheckBoxMenuItem layoutMenuItem = new BaseCheckBoxMenuItem(layoutAction);

        objectJMenu.add(previewMenuItem);
        objectJMenu.add(layoutMenuItem);
        objectJMenu.add(new BaseCheckBoxMenuItem(editStateAction));
        objectJMenu.addSeparator();

        objectJMenu.add(printAction);
        objectJMenu.add(exportRasterFileAction);
        objectJMenu.add(exportImgAction);
        objectJMenu.addSeparator();

        objectJMenu.add(appendCardAction);
        objectJMenu.addSeparator();

        objectJMenu.add(openPrintSource);
        objectJMenu.add(createDepthScaleMenu());
        objectJMenu.add(propertiesAction);
    }

    @Override
    public void deactivated() {
        super.deactivated();
        MenuManager.deleteMenu(objectJMenu);

    }

    /**
     * Keeps the order of the model's selection and skips selected shapes that are not layout
     * shapes.
     */
    private ArrayList<PrintLayoutShape> getPrintLayoutShapes() {
        ArrayList<PrintLayoutShape> printLayoutShapes = new ArrayList<PrintLayoutShape>();
        ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
        for (BaseShape selectShape : selectShapes) {
            if (selectShape instanceof PrintLayoutShape) {
                PrintLayoutShape printLayoutShape = (PrintLayoutShape) selectShape;
                printLayoutShapes.add(printLayoutShape);
            }
        }

        return printLayoutShapes;
    }

    /**
     * Two or more selected layout shapes show their names joined by ",  ". Deleting the last comma
     * leaves trailing spaces, so "A,  B,  " becomes "A,  B  ". Nothing is shown when that comma is
     * at index 0. One selection shows its absolute path. With none, the cursor's model position in
     * mm is shown to two decimals, preceded by device coordinates in debugging mode.
     */
    @Override
    public void showInfo(MouseEvent e) {

        ArrayList<PrintLayoutShape> printLayoutShapes = getPrintLayoutShapes();
        if (printLayoutShapes.size() >= 2) {
            StringBuilder sb = new StringBuilder();
            for (PrintLayoutShape printLayoutShape : printLayoutShapes) {
                sb.append(printLayoutShape.getPlotNameWithSuffix());
                sb.append(",  ");
            }
            int index = sb.lastIndexOf(",  ");
            if (index > 0) {
                sb.deleteCharAt(sb.lastIndexOf(",  "));
                showInfo(sb.toString(), true);
            }
        } else if (printLayoutShapes.size() == 1) {
            showInfo(printLayoutShapes.get(0).getAbsolutePath(), true);
        } else {
            BaseView view = (BaseView) e.getSource();
            Point pt = e.getPoint();
            Point2D pt2d = view.DP2MP(pt);
            StringBuilder sb = new StringBuilder();
            if (Debugging.isDebugging()) {
                sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.device"));
                sb.append(" (").append(pt.x).append(", ").append(pt.y).append(") ");
                sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.point"));
                sb.append(",   ");
            }

            if (pt2d != null) {
                sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.model"));
                sb.append(" (").append(String.format("%4.2f", pt2d.getX())).append(", ")
                .append(String.format("%4.2f", pt2d.getY()));
                sb.append(") ");
                sb.append(NbBundle.getMessage(BasePlotCanvas.class, "BasePlotCanvas.showInfo.mm"));
            }
            showInfo(sb.toString(), true);
        }

    }

}
