/*
 * Draws and edits a translucent, optionally patterned rectangle that marks a depth interval on a
 * well track, and offers mask actions from its context menu. The interval is held as
 * startDepth/endDepth in depthUnit. calcBoundingBox turns it into the model-space _bbox through
 * the well's D2Y, and draggedTo turns an edited _bbox back into depths through Y2D, so box and
 * depths follow each other both ways. checkStatus turns a mouse press into a drag code, which
 * dragged previews and draggedTo applies. When the mask docks to the well width, its side edges
 * are locked. load and save keep the interval and styling in a chart-mask element, then hand over
 * to the base class.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.configuration.Config;
import cif.communication.CommunicationListener;
import cif.resource.ResourceObject;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.action.CreateCrossPlotAction;
import com.galmetec.logplot.action.CreateHistogramAction;
import com.galmetec.logplot.action.SelectAllGlassMasksAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.event.communication.CopyOneDimensionalCurveDataAction;
import com.galmetec.logplot.event.communication.ExportMaskInfoAction;
import com.galmetec.logplot.event.communication.MaskInfoPanel;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.shape.cgWellLogPattern;

import java.awt.Color;
import java.awt.Point;
import java.awt.TexturePaint;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 玻璃矩形(遮罩)
 */
public class GlassMaskShape extends BaseAnnotationShape implements Comparable<GlassMaskShape> {

    // 形状的颜色
    private Color backColor = new Color(255, 255, 0, 102);
    /**
     * Pattern foreground colour. draw swaps a null value for fully transparent black before
     * recolouring the lithology pattern.
     */
    private Color foreColor = java.awt.Color.BLACK;
    /**
     * Opacity used when painting. draw rebuilds backColor with this alpha, so backColor's own
     * alpha (102 by default) is replaced on screen.
     */
    private int alphaValue = backColor.getAlpha();
    // 真实数据值 深度区间
    private double startDepth;
    private double endDepth;
    /**
     * Unit of startDepth/endDepth. calcBoundingBox switches it between "meter" and "feet" to
     * follow the well's display unit.
     */
    private String depthUnit = "meter";
    private Object userObject;//用户对象,可以关联一个基于形状的对象
    /**
     * Listener held only through its getter and setter; nothing in this class calls it.
     */
    private CommunicationListener listener;
    //记录形状的唯一标识
    private String uuid;
    // 图案的编号
    private String sourceName;

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }

    // 选择后alpha值
    private int selectAlphaValue = backColor.getAlpha();
    //左右边界是否自动停靠在当前井道中
    private boolean lRPositionAutoSetted = true;


    /**
     * Popup menu and its actions are created on the first getPopupMenu call and reused afterwards,
     * so every action stays bound to the canvas seen at that first call.
     */
    private JPopupMenu menu;
    private SelectAllGlassMasksAction selectAllGlassMasksAction;
    private ExportMaskInfoAction exportMaskInfoAction;
    private CopyOneDimensionalCurveDataAction copyOneDimensionalCurveDataAction;
    private CreateCrossPlotAction createCrossPlotAction;
    private CreateCrossPlotAction createMultiCrossPlotAction;
    private CreateHistogramAction createHistogramAction;
    private CreateHistogramAction createMultiHistogramAction;


    /**
     * Builds the menu lazily, then refreshes the enabled state of the multi cross-plot action on
     * every call, because the selection can change between popups.
     */
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        BasePlotCanvas canvas = getPlotCanvas();
        if (menu == null) {
            menu = new JPopupMenu();
            selectAllGlassMasksAction = new SelectAllGlassMasksAction(canvas);
            exportMaskInfoAction = new ExportMaskInfoAction(canvas);
            copyOneDimensionalCurveDataAction = new CopyOneDimensionalCurveDataAction(canvas);
            createCrossPlotAction = new CreateCrossPlotAction(canvas, true, false);
            createMultiCrossPlotAction = new CreateCrossPlotAction(canvas, true, true);

            createHistogramAction = new CreateHistogramAction(canvas, true, false);
            createMultiHistogramAction = new CreateHistogramAction(canvas, true, true);

            menu.add(selectAllGlassMasksAction);
            menu.add(exportMaskInfoAction);
            menu.add(copyOneDimensionalCurveDataAction);
            menu.add(createCrossPlotAction);
            menu.add(createMultiCrossPlotAction);
            menu.add(createHistogramAction);
            menu.add(createMultiHistogramAction);

            menu.add(canvas.deleteAction);
            menu.add(canvas.propertiesAction);
        }
        // The multi-mask cross-plot entry is enabled only while zero or one glass masks are
        // selected. With two masks selected it is disabled.
        createMultiCrossPlotAction.setEnabled(getSelectedGlassMaskShapes().size() <= 1);

        return menu;
    }

    /**
     * Filters the model's current selection down to glass masks, keeping selection order. Other
     * shape types are dropped, so an empty list means no mask is selected.
     */
    protected ArrayList<GlassMaskShape> getSelectedGlassMaskShapes() {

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

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }


    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }


    /**
     * True if any argument equals this shape's uuid, ignoring case. With no arguments the result
     * is false. StringUtils.equalsIgnoreCase treats two nulls as equal, so a null uuid matches a
     * null argument.
     */
    public boolean matching(String... uuids) {
        for (String s : uuids) {
            if (StringUtils.equalsIgnoreCase(uuid, s))
                return true;
        }
        return false;
    }


    public int getAlphaValue() {
        return alphaValue;
    }

    public void setAlphaValue(int alphaValue) {
        this.alphaValue = alphaValue;
    }

    public Color getBackColor() {
        return backColor;
    }

    public void setBackColor(Color backColor) {
        this.backColor = backColor;
    }

    public Color getForeColor() {
        return foreColor;
    }

    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Binds the shape to depth and sets a translucent orange fill. draw replaces the fill colour
     * on every paint from the pattern or backColor.
     */
    public GlassMaskShape() {
        super();
        setBindingDepth(true);
        _attr.setFillStyle(1);
        _attr.setFillColor(new Color(Color.ORANGE.getRed(), Color.ORANGE.getGreen(), Color.ORANGE.getBlue(), 50));
    }

    @Override
    public String getIdentityName() {
        return "glassRectangleShape";
    }

    public String getObjName() {
        String classname = getClass().getName();
        return classname;
    }

    /**
     * The box can only be placed once a well is known, because calcBoundingBox returns at once
     * without one. Assigning the well therefore recomputes it straight away.
     */
    @Override
    public void setWell(PlotWell well) {
        super.setWell(well);
        calcBoundingBox();
    }


    /**
     * Rebuilds _bbox from the depth interval. X comes from the well body when auto-docking is on,
     * otherwise the current box's X extent is kept. Y comes from D2Y of both depths after the unit
     * handling below.
     */
    private void calcBoundingBox() {
        if (this.well == null) {
            return;
        }
        // Defaults to the existing horizontal extent, used when the mask is free-standing
        // (lRPositionAutoSetted false).
        double x1 = _bbox.x, x2 = _bbox.getMaxX();
        if (lRPositionAutoSetted) {
            lgRect well_bbox = well.getBodyBoundingBox();
            x1 = well_bbox.x;
            x2 = well_bbox.getMaxX();
        }

        // Both depths pass through Utilities.convertDepthUnit with the well's display unit and the
        // stored unit before being mapped to Y.
        startDepth = Utilities.convertDepthUnit(startDepth, this.getWell().getDispDepthUnit(), this.depthUnit);
        endDepth = Utilities.convertDepthUnit(endDepth, this.getWell().getDispDepthUnit(), this.depthUnit);
        // After converting, the unit label is switched to match a meter/feet display unit. Any
        // other unit pair leaves depthUnit unchanged.
        if (depthUnit.equalsIgnoreCase("meter") && getWell().getDispDepthUnit().equalsIgnoreCase("feet")) {
            depthUnit = "feet";
        } else if (depthUnit.equalsIgnoreCase("feet") && getWell().getDispDepthUnit().equalsIgnoreCase("meter")) {
            depthUnit = "meter";
        }

        // Depth-to-Y mapping is the well's. The rectangle spans from the start depth's Y to the
        // end depth's Y.
        double y1 = this.well.D2Y(startDepth);
        double y2 = this.well.D2Y(endDepth);
        _bbox = new lgRect(x1, y1, x2, y2);
    }

    /**
     * Rebuilds the box with a caller-chosen horizontal extent and Y from the current depths.
     * Unlike the private overload, it does no unit handling and needs a well to be set.
     */
    public void calcBoundingBox(double x1, double x2) {

        double y1 = this.getWell().D2Y(startDepth);
        double y2 = this.getWell().D2Y(endDepth);
        _bbox = new lgRect(x1, y1, x2, y2);
    }


    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {

        // Each paint resets the line style on the shared attribute object, which is also used for
        // the fill set below.
        _attr.setLineStyle(2);

        // Works on a copy of the bounding box, so the clipping below never alters the shape's
        // stored _bbox.
        cgRect _bbox = new cgRect(getBoundingBox());
        final cgRect plotRect = new cgRect(well.getBodyBoundingBox());

        //判断两个Rect是否相交
        final boolean intersects = _bbox.intersects(plotRect);
        if (!intersects) {
            return;
        }
        //如果相交 计算出相交部分的区域
        Rectangle2D.intersect(_bbox, plotRect, _bbox);

        // A non-blank sourceName selects a lithology pattern resource. A load failure is only
        // logged, and painting falls back to the plain colour fill.
        cgWellLogPattern pattern = null;
        if (!StringUtils.isBlank(sourceName)) {
            try {
                //加载岩性符号图案
                ResourceObject rf = Utilities.getLithSymbolResourceFile(sourceName);
                pattern = cgWellLogPattern.loadPattern(Utilities.getPatternImageFromResourceFile(rf));
            } catch (Exception e) {
                Debugging.printStackTrace(e);
            }
        }

        // Fill precedence: recoloured pattern first, then backColor at alphaValue, otherwise fill
        // style 2.
        if (pattern != null) {
            Color fg = foreColor;
            Color bg = backColor;
            if (bg == null)
                bg = new Color(0, 0, 0, 0);
            if (fg == null)
                fg = new Color(0, 0, 0, 0);

            // The background keeps backColor's RGB but takes alphaValue. For example, backColor
            // (255,255,0,102) with alphaValue 30 paints yellow at alpha 30.
            bg = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), alphaValue);
            // The loaded pattern is used as a TexturePaint to get its image. The image is then
            // reloaded with the chosen background and foreground colours.
            pattern = cgWellLogPattern.loadPattern(((TexturePaint) (Object) pattern).getImage(), bg, fg);
            _attr.setFillColor(pattern);
            _attr.setFillStyle(1);

        } else if (backColor != null) {
            Color c = new Color(backColor.getRed(), backColor.getGreen(), backColor.getBlue(), alphaValue);
            _attr.setFillColor(c);
            _attr.setFillStyle(1);
        } else {
            _attr.setFillStyle(2);
        }

        // Renders the clipped rectangle, so no part of the mask is drawn outside the well body.
        cgRectangle r = new cgRectangle(_bbox);
        r.setAttribute(_attr);
        render.render(r, bbox);

    }


    /**
     * 鼠标位置对齐图形相应位置，图形的八个控制点与鼠标点击的匹配
     *
     * @param view 当前图形所在的面板
     * @param vp   鼠标当前点，屏幕坐标系中
     * @return 返回八个控制点，如果鼠标没有在控制点上面，返回0，返回-1表示点击在了图形外面
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {

        // Status codes: -1 means outside, 0 means inside but off any handle or edge, 1..n is a
        // handle number, and 2/6/8/4 are the top, bottom, left and right edges from
        // isPointOnBorder.
        int checkStatus = 0;
        lgPoint pt = view.DP2MP(vp);
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        // Enlarging the box by half the selection box gives a click just outside the edge the same
        // tolerance as the handle test.
        lgRect bbox = new lgRect(getBoundingBox());
        bbox.increase(ptBox.width / 2, ptBox.height / 2);
        if (!bbox.contains(pt)) {
            checkStatus = -1;
        }


        // The handle test runs in model coordinates against the converted selection box. The first
        // handle inside it wins, even when the press lies outside the enlarged box.
        boolean flag = false;
        for (int i = 1; i <= getHandleCount(); i++) {
            lgPoint handle = getHandle(i);
            if (ptBox.contains(handle)) {
                checkStatus = i;
                flag = true;
                break;
            }
        }
        if (!flag) {
            // The border test result replaces the status, except that an outside result (-1) set
            // above is kept when the point is not on an edge.
            int borderStatus = isPointOnBorder(view.MP2DP(_bbox), vp);
            if (borderStatus != 0 || checkStatus != -1) {
                checkStatus = borderStatus;
            }
        }

        // While docked to the well width, only vertical resizing is allowed. Top handles 1..3
        // become the top edge (2), bottom handles 5..7 become the bottom edge (6), and side codes
        // are rejected. For example, pressing corner handle 1 returns 2, so the drag moves only
        // the top edge.
        if (lRPositionAutoSetted) {
            switch (checkStatus) {
                case 0:
                    //点击的内部  移动或者占位
                    return 0;
                case 1:
                case 2:
                case 3:
                    //上边界
                    return 2;
                // Side edges map to -1 because their X comes from the well body and cannot be
                // dragged.
                case 4:
                case 8:
                    //左右边界
                    return -1;
                case 5:
                case 6:
                case 7:
                    //下边界
                    return 6;
                default:
                    return -1;
            }
        } else {
            return checkStatus;
        }

    }


    /**
     * @param bboxDevice 形状在设备（屏幕）坐标系中
     * @param point      当前鼠标点在屏幕坐标系中
     * @return 控制点
     */
    private int isPointOnBorder(lgRect bboxDevice, java.awt.Point point) {
        // Tests the edges in order top, bottom, left, right with a 4-pixel tolerance, all in
        // device coordinates. A point near a corner gets the first match, so the top-left corner
        // returns 2 and the bottom-right returns 6.
        boolean isOn;
        lgPoint p1, p2;
        // 上边 返回状态值2
        p1 = new lgPoint(bboxDevice.x, bboxDevice.y);
        p2 = new lgPoint(bboxDevice.getMaxX(), bboxDevice.y);
        int handleSize = 4;
        isOn = DrawSupport.sPointOnLine(point, p1, p2, handleSize);
        if (isOn) {
            return 2;
        }
        //下边，返回状态值6
        p1 = new lgPoint(bboxDevice.x, bboxDevice.getMaxY());
        p2 = new lgPoint(bboxDevice.getMaxX(), bboxDevice.getMaxY());
        isOn = DrawSupport.sPointOnLine(point, p1, p2, handleSize);
        if (isOn) {
            return 6;
        }
        //左边，返回状态值8
        p1 = new lgPoint(bboxDevice.x, bboxDevice.y);
        p2 = new lgPoint(bboxDevice.x, bboxDevice.getMaxY());
        isOn = DrawSupport.sPointOnLine(point, p1, p2, handleSize);
        if (isOn) {
            return 8;
        }

        //右边，返回状态值4
        p1 = new lgPoint(bboxDevice.getMaxX(), bboxDevice.y);
        p2 = new lgPoint(bboxDevice.getMaxX(), bboxDevice.getMaxY());
        isOn = DrawSupport.sPointOnLine(point, p1, p2, handleSize);
        if (isOn) {
            return 4;
        }
        return 0;
    }


    /**
     * Draws the selection look only when the mask's bottom lies below the top of the well body.
     * Otherwise the whole mask sits above the well and nothing is drawn.
     */
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {

        final double depth = well.D2Y(endDepth);
        //如果框选的选择区域在井顶之上  则不绘制
        if (depth <= getWell().getBodyBoundingBox().y)
            return;
        // The base selection drawing runs before the clip check, so it appears even when the
        // clipped outline below is skipped.
        super.drawSelection(render, bbox);

        cgRect _bbox = new cgRect(getBoundingBox());
        final cgRect plotRect = new cgRect(well.getBodyBoundingBox());

        //判断两个Rect是否相交
        boolean intersects = _bbox.intersects(plotRect);
        if (!intersects) {
            return;
        }
        //如果相交 计算出相交部分的区域
        Rectangle2D.intersect(_bbox, plotRect, _bbox);

        cgRectangle rectangle = new cgRectangle(_bbox);
        cgAttribute attr = new cgGraphicAttribute();

        // The outline uses line style 7 with no fill colour, drawn over the area clipped to the
        // well body.
        attr.setLineStyle(7);
        // With no backColor, the outline is skipped after the base selection has already been
        // drawn.
        if (backColor == null)
            return;
        attr.setFillColor(null);
        rectangle.setAttribute(attr);
        attr.setFillStyle(1);
        render.render(rectangle, _bbox);
    }


    /**
     * @param dragType 拖拽的操作类型
     * @param dxModel  当前拖行在模型坐标中的X轴参量
     * @param dyModel  当前拖行在模型坐标中的Y轴参量
     * @param e        鼠标事件对象
     * @return 0
     */
    @Override
    public int dragged(int dragType, double dxModel, double dyModel, MouseEvent e) {

        // Preview only: a copy of _bbox is adjusted for the drag code and drawn as an XOR rubber
        // band. The shape's state and depths are not touched here.
        lgRect rubber = new lgRect(_bbox);
        switch (dragType) {
            // A move (code 0) shifts only Y, so horizontal mouse motion never moves the mask.
            case 0:
                //这应该是移动
                rubber.y += dyModel;
                break;

            // Top drags move y and shrink height by the same amount, keeping the bottom fixed. For
            // example, dyModel -10 raises the top by 10 and adds 10 to the height.
            case 1:
                //点击在左上角
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            case 2:
                //点击在上边界
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            case 3:
                //点击在右上角
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            // The right edge changes width only. The left edge (case 8) moves x and takes the same
            // amount off width, keeping the right side fixed.
            case 4:
                //点击在右边界
                rubber.width += dxModel;
                break;
            case 5:
                //点击在右下角
                rubber.height += dyModel;
                break;
            case 6:
                //点击在下边界
                rubber.height += dyModel;
                break;
            case 7:
                //点击在左下角
                rubber.height += dyModel;
                break;
            case 8:
                //点击在左边界
                rubber.x += dxModel;
                rubber.width -= dxModel;
                break;
        }

        // XOR drawing lets the next preview erase this one by drawing the same rectangle again.
        DrawSupport.drawXOR(e, rubber);
        return 0;
    }

    /**
     * draggedTo方法和dragged方法操作差不多，都是基于不同类型的拖拽的运行规则，
     * 修改图形的属性
     */

    @Override
    public int draggedTo(int dragType, double dxModel, double dyModel, MouseEvent e) {
        // Applies the same per-code geometry as dragged, but commits it to _bbox and recomputes
        // the depth interval from it.
        lgRect rubber = new lgRect(_bbox);
        switch (dragType) {
            case 0:
                //这应该是移动
                rubber.y += dyModel;
                break;

            case 1:
                //点击在左上角
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            case 2:
                //点击在上边界
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            case 3:
                //点击在右上角
                rubber.y += dyModel;
                rubber.height -= dyModel;
                break;
            case 4:
                //点击在右边界
                rubber.width += dxModel;
                break;
            case 5:
                //点击在右下角
                rubber.height += dyModel;
                break;
            case 6:
                //点击在下边界
                rubber.height += dyModel;
                break;
            case 7:
                //点击在左下角
                rubber.height += dyModel;
                break;
            case 8:
                //点击在左边界
                rubber.x += dxModel;
                rubber.width -= dxModel;
                break;

        }
        // The model snaps x and y of the new box. Height is kept, so snapping y shifts the bottom
        // by the same amount.
        _bbox = new lgRect(rubber);
        _bbox.x = getModel().adjustX(_bbox.x);
        _bbox.y = getModel().adjustY(_bbox.y);
        // Depths are read back from the snapped box through Y2D and rounded to the configured
        // decimal places. Later redraws rebuild the box from these rounded depths.
        int decimalPlaces = Config.getInstance().getDecimalPlaces();
        startDepth = Utilities.format(getWell().Y2D(_bbox.y), decimalPlaces);
        endDepth = Utilities.format(getWell().Y2D(_bbox.getMaxY()), decimalPlaces);
        return 0;

    }

    /**
     * Type code one above the plain annotation code, used to tell glass masks apart from other
     * annotations.
     */
    @Override
    public int getType() {
        return SHAPE_ANNO + 1;
    }


    /**
     * 获得当前图形类型所对应的属性面板
     */
    @Override
    public PropertiesPanel getPropertiesPanel() {
        // Returns the properties panel shared by MaskInfoPanel rather than a panel made for this
        // shape.
        PropertiesPanel propPane = MaskInfoPanel.getPropPane();
        return propPane;
    }


    /**
     * 是否作为节点显示
     *
     * @return true
     */
    @Override
    public boolean asNode() {
        return true;
    }

    /**
     * 获得节点的显示名称
     *
     * @return 节点显示名称
     */
    @Override
    public String getNodeName() {
        return NbBundle.getMessage(GlassMaskShape.class, "lgGlassRectangle.String.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(GlassMaskShape.class, "lgGlassRectangle.String.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/rectangle16.png"));
    }


    public CommunicationListener getListener() {
        return listener;
    }

    public void setListener(CommunicationListener listener) {
        this.listener = listener;
    }

    /**
     * Copies base state, then the pattern name, depth interval, horizontal extent, top, opacities
     * and docking flag from another glass mask. The argument must be a GlassMaskShape, or the cast
     * fails.
     */
    @Override
    public void copy(BaseShape r) {

        super.copy(r);

        GlassMaskShape other = (GlassMaskShape) r;

        this.sourceName = other.sourceName;


        this.startDepth = other.startDepth;
        this.endDepth = other.endDepth;

        // Only x, width and y are copied into the existing box. The depths copied above are what
        // calcBoundingBox uses to rebuild the vertical extent.
        this._bbox.x = other._bbox.x;
        this._bbox.width = other._bbox.width;
        this._bbox.y = other._bbox.y;

        this.alphaValue = other.alphaValue;
        this.selectAlphaValue = other.selectAlphaValue;
        // The attribute is duplicated, so later style changes on either shape do not affect the
        // other.
        this._attr = other.getAttribute().duplicate();

        this.lRPositionAutoSetted = other.islRPositionAutoSetted();
    }


    /**
     * Reads the chart-mask child, with each attribute falling back to the current field value when
     * absent. The base class then loads its own state from the same root.
     */
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {

        Node sub = xml.findNode(root, "chart-mask");
        this.startDepth = xml.parseDouble(sub, "startDepth", this.startDepth);
        this.endDepth = xml.parseDouble(sub, "endDepth", this.endDepth);

        this.depthUnit = xml.parse(sub, "depthUnit", this.depthUnit);

        this.sourceName = xml.parse(sub, "sourceName", this.sourceName);

        this.backColor = xml.parseColor(sub, "backColor", this.backColor);
        this.foreColor = xml.parseColor(sub, "foreColor", this.foreColor);

        this.alphaValue = xml.parseInt(sub, "alphaValue", this.alphaValue);

        this.lRPositionAutoSetted = xml.parseBoolean(sub, "lRPositionAutoSetted", this.lRPositionAutoSetted);

        // Base loading runs last, after the mask fields it may rely on are in place.
        super.load(root, xml, isCard, drawVersion);

    }


    /**
     * Writes the mask attributes into a chart-mask element under root, then lets the base class
     * save. The attribute names match those read by load.
     */
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element sub = xml.writeElement("chart-mask");
        xml.writeAttribute(sub, "startDepth", this.startDepth + "");
        xml.writeAttribute(sub, "endDepth", this.endDepth + "");
        xml.writeAttribute(sub, "depthUnit", this.depthUnit);

        xml.writeAttribute(sub, "sourceName", this.sourceName);
        xml.writeAttribute(sub, "backColor", XmlUtil.formatColor(this.backColor));
        xml.writeAttribute(sub, "foreColor", XmlUtil.formatColor(this.foreColor));
        xml.writeAttribute(sub, "alphaValue", this.alphaValue + "");
        xml.writeAttribute(sub, "lRPositionAutoSetted", this.lRPositionAutoSetted + "");

        // The mask element is attached before the base class writes its own nodes, the same order
        // load reads them in.
        xml.writeNode(root, sub);
        super.save(root, xml, isCard);
    }


    public boolean islRPositionAutoSetted() {
        return lRPositionAutoSetted;
    }

    public void setlRPositionAutoSetted(boolean lRPositionAutoSetted) {
        this.lRPositionAutoSetted = lRPositionAutoSetted;
    }


    /**
     * Creates the mask as a user-drawn shape: it sets the interval and default yellow, takes the
     * model's display depth unit, adds itself to the well, selects itself, and records an undo
     * step when the canvas supports it.
     */
    public void createShape(PlotWell well, double startDepth, double endDepth) {

        setStartDepth(startDepth);
        setEndDepth(endDepth);
        setBackColor(new Color(255, 255, 0, 102));
        setVisible(true);

        BaseLogPlotCanvas canvas = well.getPlotCanvas();
        BaseLogPlotModel model = canvas.getModel();
        // The unit comes from the model display unit, so the given depths are taken to be in that
        // unit.
        setDepthUnit(model.getDispDepthUnit());

        // Adding to the well comes before selection, so the canvas selects a shape that already
        // belongs to the well.
        well.addAnnotation(this);
        setVisible(true); // 用户直接绘制的是可见的
        canvas.setSelectedObj(this);

        // The undo step is posted only after the shape is fully added, so undoing removes a
        // complete shape.
        if (canvas.isUndoable()) {//如果支持撤销操作
            canvas.getUndoSupport().postEdit(new AddShapeEdit(this));
        }
        // Repaints through the model's canvas once all changes are in place.
        getModel().getPlotCanvas().update(true, false);
    }


    /**
     * 遮罩排序
     */
    public int compareTo(GlassMaskShape o) {

        // Orders masks by start depth, then end depth. For example, [100,120] sorts before
        // [100,130], which sorts before [110,115].
        final int compare = Double.compare(startDepth, o.startDepth);
        if (compare == 0) {
            return Double.compare(endDepth, o.endDepth);
        }
        return compare;
    }

    /**
     * Lets the base class update first, then rebuilds the box from the depth interval so the
     * depths decide the vertical position.
     */
    @Override
    public void updateBoundingBox() {
        super.updateBoundingBox();
        calcBoundingBox();
    }
}
