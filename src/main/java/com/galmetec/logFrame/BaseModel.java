/*
 * Holds the drawing model behind a plot canvas: one main layer of shapes, the current selection,
 * page margins, snap steps, zoom state and background color. Rendering enters through render,
 * which picks a path from the canvas rotation angle. Each path rebuilds the view's cached image
 * only when the view asks for a redraw or has no cache, copies that image to the view position,
 * then draws the selection and interaction tool shapes on top. Loading reads the Context margins,
 * then the data sources, then each ShapeSetting by class name, and saving writes them in the same
 * order. Alignment, linking and sizing all use the first selected shape as their reference.
 */
package com.galmetec.logFrame;

import cif.base.Global;
import cif.baseutil.attribute.CifGraphicAttribute;
import cif.logfame.table.PlotTable;
import cif.resource.symbol.CoreParam;
import cif.resource.vectorlib.MetaManager;

import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.logFrame.print.parametercard.ParameterCardShape;
import com.galmetec.logFrame.shape.annotate.OilGasSymbol;
import com.galmetec.logFrame.undo.RemoveShapeEdit;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BaseModel extends cgContainerModel {

    /**
     * Size that the smaller side of the box passed to render must exceed for a scroll-bar drag to
     * count as fast scrolling.
     */
    public static final double OFFSET_LIMIT = 100d;
    /**
     * Name given to the layer created in buildLayer, so getLayer(String) can find that layer
     * again.
     */
    public static final String MAINLAYER = "mainlayer";
    /**
     * True when the os.name system property starts with "win", ignoring case; render skips whole
     * frames during fast scrolling only when this is false.
     */
    protected final static boolean WIN_SYSTEM;
    /**
     * Set by render and draw from the renderer's view filter. The drawRotation methods,
     * isFullPaint and the renderer builders read its cache, position and visible rect, so it must
     * be set before they run.
     */
    private BaseView currentRenderedView;
    /**
     * Smaller of the X and Y zoom factors; the adjust methods divide the snap steps by it.
     */
    protected double _zoomFactor = 1.0;
    protected double _zoomFactorX = 1.0;
    protected double _zoomFactorY = 1.0;
    /**
     * Both attributes are static and shared by every model: the first constructor creates them and
     * later constructors reuse them.
     */
    public  static cgGraphicAttribute selectAttr; //表格选中状态下衬色
    public static cgGraphicAttribute activeAttr;//激活态衬色
    /**
     * Change flag; setModified forces it to false whenever every layer is empty.
     */
    protected boolean _modified = false;
    /**
     * Page margins, default 2. init restores them, and save and load round-trip them as TopMargin,
     * BottomMargin, LeftMargin and RightMargin. The top and bottom margins also shift the rotated
     * drawing in drawRotation270 and buildRenderer270.
     */
    protected float topSpace = 2f;
    protected float bottomSpace = 2f;
    protected float leftSpace = 2f;
    protected float rightSpace = 2f;
    /**
     * Stored count of quarter turns; zoom swaps the X and Y scale when it is 1 or 3 and scales as
     * given when it is 0.
     */
    protected int rotationQuadrants = 0;
    protected float pageWidth = 279.3945f;
    /**
     * Snap steps before zoom; adjustX and adjustY divide them by _zoomFactor, so the steps get
     * finer as the zoom increases.
     */
    protected float xStep = 1f;
    protected float yStep = 1f;
    /**
     * Shape found under the mouse by checkStatus or picked from the model tree; delete reads it to
     * find a SubShape parent to reselect afterwards.
     */
    private BaseShape currentShape;
    /**
     * Current selection in selection order; element 0 is the reference shape for align, sameSize,
     * verticalLink and horizonalLink.
     */
    protected ArrayList<BaseShape> selectShapes = new SelectionList();
    /**
     * Snapshot filled by backupSelectShapes, which selectedequals compares against.
     */
    protected ArrayList<BaseShape> lastSelectShapes = new ArrayList<>();
    private boolean popupMenuEnable = true;
    protected boolean editable = true;
    protected boolean haveMouseKeyEvent = true;
    /**
     * Shape picked in the model tree; this can be a child shape while currentShape holds its
     * parent.
     */
    private BaseShape currentNodeShape;
    /**
     * Offsets kept only through setTranslate and their getters.
     */
    private double translateX = 0d;
    private double translateY = 0d;
    private Color backgroundColor = Color.white;
    /**
     * Static vector library manager, shared by all models. getPictLibManager() loads it lazily,
     * and resetMetaManager drops it.
     */
    private static PictLibManager pictLibManager;
    protected BaseLayer mainLayer;
    /**
     * Taken from the controller in the constructor; zoom and buildTransformation change this
     * instance in place rather than replacing it.
     */
    protected cgTransformation transformation;
    /**
     * Owning canvas; it supplies the rotation angle, undo support, data sources and mouse tools
     * used throughout this class.
     */
    protected BasePlotCanvas controller;

    static {

        // A missing os.name property counts as not Windows.
        String os = System.getProperty("os.name");
        WIN_SYSTEM = (os == null) ? false : os.toLowerCase().startsWith("win");

    }

    /**
     * The canvas must already supply a transformation, because buildTransformation runs on it
     * immediately; buildLayer then creates mainLayer, so mainLayer is non-null once construction
     * ends.
     */
    public BaseModel(BasePlotCanvas controller) {
        this.controller = controller;
        // Created only if no earlier model has already set them.
        if (selectAttr == null) {
            selectAttr = new CifGraphicAttribute();
            selectAttr.setLineWidth(1.0f);
            selectAttr.setLineColor(Color.red);
            selectAttr.setFillColor(Color.GRAY);
        }
        if (activeAttr == null) {
            activeAttr = new CifGraphicAttribute();
            activeAttr.setLineWidth(1.0f);
            activeAttr.setLineColor(Color.red);
            activeAttr.setFillColor(Color.white);
        }
        transformation = controller.getTransformation();
        buildTransformation();
        buildLayer();
    }

   /**
    * zoom(1.0, 1.0) takes the reset branch, which rebuilds the transformation and sets all three
    * zoom factors to 1. Only the margins are restored here; the steps, background and rotation
    * keep their values.
    */
   public void init() {
        zoom(1.0, 1.0);//缩放比例由模型管理
        topSpace = 2f;
        bottomSpace = 2f;
        leftSpace = 2f;
        rightSpace = 2f;
    }

    /**
     * 通过累计偏移量进行滚动按钮定位
     *
     * @param g2d
     */
    protected void setTranslateXY(Graphics2D g2d, BaseView view, cgModelRenderer rd) {
        // The offset is the view position minus the renderer's translation, rounded to integers.
        // For example, a view at x=300 with a translation of 100 gives 200, and the graphics are
        // shifted 200 pixels left.
        int offsetx = view.getViewPosition().x - Function.sToInteger(rd.getTransformation().getTranslateX());
        int offsety = view.getViewPosition().y - Function.sToInteger(rd.getTransformation().getTranslateY());
        g2d.translate(-offsetx, -offsety);
    }

    @Override
    public void render(cgModelRenderer renderer, cgRect bbox) {
        // Without a view there is no cache to draw into, so nothing is painted.
        BaseViewFilter filter = (BaseViewFilter) renderer.getViewFilter();
        if (filter == null || filter.getView() == null) {
            return;
        }
        //bbox的宽或高为0时无需绘制
        if (bbox.width == 0 || bbox.height == 0) {
            return;
        }
        // 当前渲染的view
        currentRenderedView = filter.getView();
        // Fast scrolling holds only while the scroll bar is dragging and the box's smaller side is
        // over OFFSET_LIMIT. For example, a 150 by 400 box qualifies and an 80 by 400 box does
        // not.
        DrawSupport.setFastScrolling(DrawSupport.isScrollBarAdjusting() && Math.min(bbox.width, bbox.height) > OFFSET_LIMIT);
        // Off Windows the whole frame is skipped while fast scrolling, leaving the previous pixels
        // in place.
        if (!WIN_SYSTEM && DrawSupport.isFastScrolling()) {
            return;
        }
        // Export draws straight into the given renderer, bypassing the cache, the rotation and the
        // selection or tool overlays.
        if (DrawSupport.isExporting()) {
            draw(renderer, bbox);
            return;
        }
        // Only the angles 0, 90 and 270 paint anything here; 270 uses the graphics-rotation path.
        switch (getPlotCanvas().getRotationAngle()) {
            case 0:
                drawNormal(renderer, bbox);
                break;
            case 90:
                drawRotation90(renderer, bbox);
                break;
            case 270:
                drawRotation270r(renderer, bbox);
                break;
            default:
                break;
        }
        // The redraw flag is cleared only when the clip covers the whole visible rect. A partial
        // repaint that rebuilt the cache from a smaller box therefore keeps the flag, and the next
        // paint rebuilds the cache again.
        boolean fullPaint = isFullPaint(renderer);
        if (fullPaint) { //当前渲染图片完成之后才设置
            currentRenderedView.clearRedraw();
        }

    }

    /**
     * A null clip counts as not full. For example, with a visible rect of 800 by 600, a clip of
     * 800 by 600 gives true and a clip of 800 by 300 gives false.
     */
    private boolean isFullPaint(cgModelRenderer rd) {
        Rectangle r = rd.getClipping();
        BaseView view = currentRenderedView;
        Rectangle visibleRect = view.getVisibleRect();
        double hh = visibleRect.height;
        double ww = visibleRect.width;
        return r != null && r.height >= hh && r.width >= ww;
    }

    /**
     * The cache is rebuilt only on a redraw request or when it is missing. Plain scrolling and
     * overlay changes reuse it, so any change to how shapes look needs the view marked for redraw
     * to appear.
     */
    private void drawNormal(cgModelRenderer rd, cgRect bbox) {
        BufferedImage cache = currentRenderedView.getCache();
        if (currentRenderedView.isRedraw() || cache == null) {
            cache = currentRenderedView.createCache(); //为视口创建渲染缓存

            // createCache can return null; in that case this pass paints nothing, including the
            // overlays.
            if (cache == null) {
                return;
            }
            cgJava2DRenderer o2dRenderer = buildRenderer(rd, cache);
            draw(o2dRenderer, bbox);
            currentRenderedView.resetXorCount();

        }
        ((cgShapeRenderer) rd).getGraphics().drawImage(cache, currentRenderedView.getViewPosition().x, currentRenderedView.getViewPosition().y, null); //将绘好的图片画入视图
        // Selection marks and tool shapes go onto the live graphics after the image has been
        // drawn, so they are never baked into the cache.
        if (this.needDrawSelection()) {
            this.drawSelection(rd, bbox);
        }
        MouseKeyEventManager tools = controller.mouseKeyEventManager;
        if (tools.needDrawing()) {
            tools.drawToolShape(rd, bbox);
        }
        // The cross line appears only while it is shown and not paused; draw lifts the pause after
        // each full model draw.
        if (getPlotCanvas().isCrossLineShowed() && !getPlotCanvas().isDrawCrossLinePause()) {
            this.drawToolShape((cgShapeRenderer) rd, bbox, this);
        }

    }

    /**
     * Hook for subclasses to draw the cross line; it draws nothing here.
     */
    public  void drawToolShape(cgShapeRenderer render, cgRect bbox, BaseModel model) {
    }

    private void drawRotation90(cgModelRenderer rd, cgRect bbox) {
    }

    private void drawRotation270(cgModelRenderer rd, cgRect bbox) {
        // Ratio of Y scale to X scale, used to swap the box axes. For example, with scaleX 2,
        // scaleY 4 and bbox x=10, y=5, w=20, h=30: the ratio is 2, the new y is 10/2=5, the new
        // height is 20/2=10, and the new width is 30*2 plus the top margin 2, giving 62.
        double scale = rd.getTransformation().getScaleY() / rd.getTransformation().getScaleX();

        double xx = bbox.x / scale;
        bbox.x = bbox.y * scale - currentRenderedView.getViewPosition().y / rd.getTransformation().getScaleX();
        bbox.y = xx;
        double width = bbox.height * scale;
        bbox.height = bbox.width / scale;
        bbox.width = width + this.getTopSpace();
        // Model width minus the bottom margin and the scaled bottom edge of the view; adding it
        // moves the box's x to the part of the model the rotated view shows.
        double ww = this.getBoundingBox().getWidth() - this.getBottomSpace() - (currentRenderedView.getViewPosition().y
                + currentRenderedView.getVisibleRect().height) / rd.getTransformation().getScaleX();
        bbox.x += ww;

        BufferedImage cache = currentRenderedView.getCache();
        if (currentRenderedView.isRedraw() || cache == null) {
            cache = currentRenderedView.createCache();
            if (cache == null) {
                return;
            }
            cgJava2DRenderer o2dRenderer = buildRenderer270(rd, cache, false);
            this.draw(o2dRenderer, bbox);
            currentRenderedView.resetXorCount();
        }
        // The cache is drawn without rotation first and then turned into a second buffer by the
        // canvas angle about the origin.
        BufferedImage rotatedBuffer = currentRenderedView.createRotatedCache();
        AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(getPlotCanvas().getRotationAngle()), 0, 0);
        AffineTransformOp ao = new AffineTransformOp(at, null);
        Graphics2D g2d1 = (Graphics2D) rotatedBuffer.getGraphics();
        // Drawing at y equal to the cache width moves the rotated image, which lies at negative y
        // after a turn about the origin, back into the buffer.
        g2d1.drawImage(cache, ao, 0, cache.getWidth());
        ((cgShapeRenderer) rd).getGraphics().drawImage(rotatedBuffer, this.currentRenderedView.getViewPosition().x, this.currentRenderedView.getViewPosition().y, null);
        MouseKeyEventManager tools = controller.mouseKeyEventManager;
        BufferedImage buf = null;
        cgJava2DRenderer render = null;
        boolean needDrawSelection = this.needDrawSelection();
        boolean needDrawToolsShape = tools.needDrawing();
        // A transparent ARGB buffer is made only when there is a selection or tool shape to
        // overlay; it is rotated the same way as the cache and drawn over it.
        if (needDrawSelection || needDrawToolsShape) {
            buf = new BufferedImage(cache.getWidth(), cache.getHeight(), BufferedImage.TYPE_INT_ARGB);
            render = buildRenderer270(rd, buf, true);
        }
        if (this.needDrawSelection()) {
            drawSelection(render, bbox);
        }
        if (needDrawToolsShape) {
            tools.drawToolShape(render, bbox);
        }
        if (render != null) {
            rotatedBuffer = new BufferedImage(buf.getHeight(), buf.getWidth(), BufferedImage.TYPE_INT_ARGB);
            at = AffineTransform.getRotateInstance(Math.toRadians(getPlotCanvas().getRotationAngle()), 0, 0);
            ao = new AffineTransformOp(at, null);
            g2d1 = (Graphics2D) rotatedBuffer.getGraphics();
            g2d1.drawImage(buf, ao, 0, buf.getWidth());
            ((cgShapeRenderer) rd).getGraphics().drawImage(rotatedBuffer, this.currentRenderedView.getViewPosition().x, this.currentRenderedView.getViewPosition().y, null);
        }
    }

    /**
     * Here the rotation lives in the cache's own graphics, set up by buildRenderer270r, so the
     * cache is copied unrotated. Overlays go through buildRenderer270rr onto the live graphics.
     */
    private void drawRotation270r(cgModelRenderer rd, cgRect bbox) {
        BufferedImage cache = currentRenderedView.getCache();
        if (currentRenderedView.isRedraw() || cache == null) {
            cache = currentRenderedView.createCache();
            if (cache == null) {
                return;
            }
            cgJava2DRenderer o2dRenderer = buildRenderer270r(rd, cache, false);
            this.draw(o2dRenderer, bbox);
            currentRenderedView.resetXorCount();
        }
        ((cgShapeRenderer) rd).getGraphics().drawImage(cache, currentRenderedView.getViewPosition().x, currentRenderedView.getViewPosition().y, null);
        MouseKeyEventManager tools = controller.mouseKeyEventManager;
        cgModelRenderer render = null;
        boolean needDrawSelection = this.needDrawSelection();
        boolean needDrawToolsShape = tools.needDrawing();
        // The rotated overlay renderer is built only when something needs overlaying.
        if (needDrawSelection || needDrawToolsShape) {
            render = buildRenderer270rr(rd);
        }
        if (this.needDrawSelection()) {
            drawSelection(render, bbox);
        }
        if (needDrawToolsShape) {
            tools.drawToolShape(render, bbox);
        }
        // buildRenderer270rr returns rd itself at zero quarter turns, so only a graphics copy it
        // created is disposed, never the caller's graphics.
        if (render != null && render != rd) {
            ((cgShapeRenderer) render).getGraphics().dispose();
        }
    }

    /**
     * Fills the whole box with backgroundColor before any check, so the box is cleared even when
     * no view is attached.
     */
    public void draw(cgModelRenderer rd, cgRect bbox) {
        cgAttribute attribute = new CifGraphicAttribute();
        attribute.setFillColor(backgroundColor);
        attribute.setLineStyle(2);
        DrawSupport.drawRectangle((cgShapeRenderer) rd, bbox, attribute);
        BaseViewFilter filter = (BaseViewFilter) rd.getViewFilter();
        if (filter == null || filter.getView() == null) {
            return;
        }
        if (bbox.width == 0 || bbox.height == 0) {
            return;
        }

        currentRenderedView = filter.getView();
        // The container model's render draws each layer's shapes into rd.
        super.render(rd, bbox);
        //兼容标注中套用模板时，底部游标交点皆出现在开头的
        getPlotCanvas().getTools().currentCrossPoint = null;
        // Lifting the pause lets drawNormal show the cross line again on the next paint.
        getPlotCanvas().setDrawCrossLinePause(false);

    }

    private boolean needDrawSelection() {
        return getSelectShapes().size() > 0;
    }

    /**
     * Each layer draws its own selection marks; every layer is cast to BaseLayer.
     */
    private void drawSelection(cgModelRenderer rd, cgRect bbox) {
        for (int ii = 0; ii < getLayerNumber(); ii++) {
            ((BaseLayer) getLayer(ii)).drawSelection(rd, bbox);
        }
    }

    /**
     * The graphics are shifted by minus the view position, so shapes drawn at absolute device
     * coordinates land at the cache origin. The renderer otherwise copies rd's transformation and
     * view filter. The cache starts out transparent, and draw then paints the background over it.
     */
    private cgJava2DRenderer buildRenderer(cgModelRenderer rd, BufferedImage cache) {
        Graphics2D g2d = (Graphics2D) cache.getGraphics();
        this.initGraphicContext(g2d, cache.getWidth(), cache.getHeight(), true);
        Point viewPosition = currentRenderedView.getViewPosition();
        g2d.translate(-viewPosition.x, -viewPosition.y); //按视口位置平移
        cgJava2DRenderer o2dRenderer = new cgJava2DRenderer();
        o2dRenderer.setGraphics(g2d);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        o2dRenderer.setTransformation(rd.getTransformation());
        o2dRenderer.setViewFilter(rd.getViewFilter());
        return o2dRenderer;
    }

    /**
     * The X offset depends on whether the scaled model width fits in the cache. For example, with
     * width 100 and scaleX 2, 200 is less than a cache width of 500, so the offset is the bottom
     * margin 2 times 2, giving 4. Otherwise the offset aligns the bottom margin with the view's y
     * position. This renderer uses the model's own transformation rather than rd's.
     */
    private cgJava2DRenderer buildRenderer270(cgModelRenderer rd, BufferedImage cache, boolean isSec) {
        Graphics2D g2d = (Graphics2D) cache.getGraphics();
        this.initGraphicContext(g2d, cache.getWidth(), cache.getHeight(), isSec);
        int offsetx;
        if (Function.sToInteger(getBoundingBox().getWidth() * rd.getTransformation().getScaleX()) < cache.getWidth()) {
            offsetx = Function.sToInteger(getBottomSpace() * rd.getTransformation().getScaleX());
        } else {
            offsetx = currentRenderedView.getViewPosition().y + cache.getWidth() - Function.sToInteger((getBoundingBox().getWidth() - getBottomSpace()) * rd.getTransformation().getScaleX());
        }
        int offsety = Function.sToInteger(rd.getTransformation().getTranslateX()) - currentRenderedView.getViewPosition().x;
        g2d.translate(offsetx, offsety);
        cgJava2DRenderer o2dRenderer = new cgJava2DRenderer();
        o2dRenderer.setGraphics(g2d);
        o2dRenderer.setTransformation(this.getTransformation());
        o2dRenderer.setViewFilter(rd.getViewFilter());
        return o2dRenderer;
    }

    private cgJava2DRenderer buildRenderer270r(cgModelRenderer rd, BufferedImage cache, boolean isSec) {
        int type = rd.getTransformation().getType();
        AffineTransform at1 = AffineTransform.getQuadrantRotateInstance(-1);
        int type1 = at1.getType();
        // 270 degrees gives 3 quarter turns and 90 gives 1.
        int numquadrants = getPlotCanvas().getRotationAngle() / 90;
        Graphics2D g2d = (Graphics2D) cache.getGraphics();
        this.initGraphicContext(g2d, cache.getWidth(), cache.getHeight(), true);
        Point viewPosition = currentRenderedView.getViewPosition();
        g2d.translate(-viewPosition.x, -viewPosition.y); //按视口位置平移
        // Applied after the translate call, so points are rotated first and then shifted by the
        // view position.
        g2d.transform(AffineTransform.getQuadrantRotateInstance(numquadrants));
        cgJava2DRenderer o2dRenderer = new cgJava2DRenderer();
        o2dRenderer.setGraphics(g2d);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        //反向旋转抵消画笔的旋转,再叠加原变换
        cgTransformation at = new cgTransformation();
        at.quadrantRotate(-numquadrants);
        at.concatenate(rd.getTransformation());
        o2dRenderer.setTransformation(at);
        o2dRenderer.setViewFilter(rd.getViewFilter());
        return o2dRenderer;
    }

    /**
     * Pairs the same rotation with a counter-rotated transformation as buildRenderer270r, but on a
     * copy of the live graphics, with no view shift and no cache. At zero quarter turns rd is
     * returned unchanged.
     */
    protected cgModelRenderer buildRenderer270rr(cgModelRenderer rd) {
        int numquadrants = getPlotCanvas().getRotationAngle() / 90;
        if (numquadrants == 0) {
            return rd; //不需要转直接返回
        }
        Graphics2D g2d = (Graphics2D) ((cgShapeRenderer) rd).getGraphics().create();
        g2d.transform(AffineTransform.getQuadrantRotateInstance(numquadrants));
        cgJava2DRenderer o2dRenderer = new cgJava2DRenderer();
        o2dRenderer.setGraphics(g2d);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
        cgTransformation at = new cgTransformation();
        at.quadrantRotate(-numquadrants);
        at.concatenate(rd.getTransformation());
        o2dRenderer.setTransformation(at);
        o2dRenderer.setViewFilter(rd.getViewFilter());
        return o2dRenderer;

    }

    /**
     * When isSec is true the image is filled with fully transparent white, for overlays and
     * first-pass caches; when false it is filled with opaque white. Either way the clip is set to
     * the image bounds, so drawing stays inside it.
     */
    private void initGraphicContext(Graphics2D g2d, int width, int height, boolean isSec) {
        if (isSec) {
            g2d.setColor(new Color(255, 255, 255, 0));
        } else {
            g2d.setColor(new Color(255, 255, 255, 255));
        }

        g2d.fillRect(0, 0, width, height);
        g2d.setClip(0, 0, width, height); //解决边框画出视口问题

    }

    /**
     * Runs from the constructor. An override must still set mainLayer, because load and
     * clearTableCellSelection write to it directly.
     */
    protected void buildLayer() {
        mainLayer = new BaseLayer();
        mainLayer.setName(MAINLAYER);
        mainLayer.setModel(this);
        addLayer(mainLayer);
    }

    /**
     * The attribute names written here must match those read by loadCommonContext, or the saved
     * values will not come back.
     */
    protected void saveCommonContext(Element root, XmlReadWrite xml, Element e) {
        xml.writeAttribute(e, "TopMargin", String.valueOf(topSpace));
        xml.writeAttribute(e, "BottomMargin", String.valueOf(bottomSpace));
        xml.writeAttribute(e, "LeftMargin", String.valueOf(leftSpace));
        xml.writeAttribute(e, "RightMargin", String.valueOf(rightSpace));
        xml.writeAttribute(e, "rotationQuadrants", String.valueOf(rotationQuadrants));
        xml.writeAttribute(e, "pageWidth", String.valueOf(pageWidth));
        xml.writeAttribute(e, "xStep", String.valueOf(xStep));
        xml.writeAttribute(e, "yStep", String.valueOf(yStep));
        XmlUtil.saveColor(e, xml, "BackgroundColor", backgroundColor);
        xml.writeAttribute(e, "borderVisible", String.valueOf(controller.isDrawBorderVisible()));
    }

    /**
     * Any attribute missing from the node keeps the current value as its default. For example,
     * with no TopMargin, topSpace stays 2.
     */
    protected void loadCommonContext(XmlReadWrite xml, Node e) {
        topSpace = xml.parseFloat(e, "TopMargin", topSpace);
        bottomSpace = xml.parseFloat(e, "BottomMargin", bottomSpace);
        leftSpace = xml.parseFloat(e, "LeftMargin", leftSpace);
        rightSpace = xml.parseFloat(e, "RightMargin", rightSpace);
        rotationQuadrants = xml.parseInt(e, "rotationQuadrants", rotationQuadrants);
        pageWidth = xml.parseFloat(e, "pageWidth", pageWidth);
        xStep = xml.parseFloat(e, "xStep", xStep);
        yStep = xml.parseFloat(e, "yStep", yStep);
        backgroundColor = xml.parseColor(e, "BackgroundColor", backgroundColor);
        controller.setDrawBorderVisible(xml.parseBoolean(e, "borderVisible", controller.isDrawBorderVisible()));
    }

    /**
     * Shapes are appended to the main layer in document order. A shape whose class cannot be
     * resolved is skipped. A shape whose load throws is still added, keeping whatever it read
     * before the failure.
     */
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        Node eContext = xml.findNode(root, "Context");
        loadCommonContext(xml,  eContext);
        Node eTemp = xml.findNode(root, "TemplateSettings");
        //先加载DataSource，再加载Shape
        if (getPlotCanvas().getDataSourceManager() != null) {
            getPlotCanvas().getDataSourceManager().loadDataSource(eTemp, xml, getPlotCanvas().getParameterCardPath(), isCard, drawVersion);
        }
        // Only ShapeSetting children of TemplateSettings are read; elements that save writes
        // directly under root are not rebuilt here.
        ArrayList<Node> nodeList = xml.findNodeList(eTemp, "ShapeSetting");
        for (Node eChild : nodeList) {
            Node e = xml.findNode(eChild, "ShapeType");
            String strName = xml.parseAttribute(e, "ShapeType");
            BaseShape shape = newInstance(strName);
            if (shape == null) {
                continue;
            }
            // The layer and user handle are set before shape.load runs.
            shape.setLayer(mainLayer);
            shape.setUserHandle(mainLayer);
            try {
                shape.load(eChild, xml, isCard, drawVersion);
            } catch (Exception ex) {
                Debugging.printStackTrace(ex);
            }
            mainLayer.addShape(shape);
        }
    }

    /**
     * 根据类名实例化形体
     *
     * @param className
     * @return
     */
    public BaseShape newInstance(String className) {
        if (StringUtils.isBlank(className)) {
            return null;
        }
        if (className.startsWith("com.galmetec.basedraw.shape")) { //兼容旧版
            className = className.replace("com.galmetec.basedraw.shape", "com.galmetec.logFrame.shape.annotate");
        }

        if ("com.galmetec.logFrame.shape.annotate.ResonanceToolSymbol".equals(className)) {
            return new OilGasSymbol();
        }

        Class<?> theClass = loadClassForName(className);
        if (theClass == null) {
            return null;
        }
        try {
            return (BaseShape) theClass.newInstance();
        } catch (InstantiationException | IllegalAccessException ex) {
            Debugging.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Tries the class loader of the controller's class first, then this model's class loader.
     */
    private Class<?> loadClassForName(String className) {
        Class<?> theClass = loadClassForName(className, controller);
        if (theClass == null) {
            theClass = loadClassForName(className, this);
        }
        return theClass;
    }

    /**
     * Class.forName with initialize set to true runs the class's static initializers. A missing
     * class is logged and gives null.
     */
    private Class<?> loadClassForName(String className, Object classLoaderSource) {
        if (classLoaderSource == null) {
            return null;
        }
        try {
            return Class.forName(className, true, classLoaderSource.getClass().getClassLoader());
        } catch (ClassNotFoundException ex) {
            Debugging.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Writes Context, then TemplateSettings with the data sources first and the shapes after.
     * PrintLayoutShape and ParameterCardShape write themselves directly under root; every other
     * shape is wrapped in a ShapeSetting with a ShapeType child.
     */
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element Context = xml.writeElement("Context");
        saveCommonContext(root, xml, Context);
        xml.writeNode(root, Context);
        Element eTemp = xml.writeElement("TemplateSettings");
        xml.writeNode(root, eTemp);
        //先保存DataSource，再保存Shape
        if (getPlotCanvas().getDataSourceManager() != null) {
            getPlotCanvas().getDataSourceManager().saveDataSource(eTemp, xml, isCard);
        }
        int cnt = getLayerNumber();
        for (int ii = 0; ii < cnt; ii++) {
            BaseLayer layer = (BaseLayer) getLayer(ii);
            for (int i = 0; i < layer.getTotalShapes(); i++) {
                BaseShape shape = (BaseShape) layer.getShape(i);
                if (shape instanceof PrintLayoutShape || shape instanceof ParameterCardShape) {
                    shape.save(root, xml, isCard);
                } else {
                    Element SS = xml.writeElement("ShapeSetting");
                    xml.writeNode(eTemp,SS);
                    Element e = xml.writeElement("ShapeType");
                    // The fully qualified class name lets newInstance rebuild the shape on load.
                    xml.writeAttribute(e, "ShapeType", shape.getClass().getName());
                    xml.writeNode(SS,e);
                    shape.save(SS, xml, isCard);
                }

            }
        }
    }

    public void updateBoundBox() {
        for (int i = 0; i < getLayerNumber(); i++) {
            BaseLayer layer = (BaseLayer) getLayer(i);
            layer.updateBoundingBox();
        }
    }

    /**
     * Returns the first layer whose name equals the argument, or null if none matches.
     */
    public BaseLayer getLayer(String name) {
        for (int i = 0; i < getLayerNumber(); i++) {
            BaseLayer layer = (BaseLayer) getLayer(i);
            if (layer.getName().equals(name)) {
                return layer;
            }
        }
        return null;
    }

    public BaseLayer getMainLayer() {
        return mainLayer;
    }

    /**
     * Layers are searched in order, and the first match is returned.
     */
    public BaseShape findShapeByID(long id) {
        for (int i = 0; i < getLayerNumber(); i++) {
            BaseShape shape = ((BaseLayer) getLayer(i)).findShapeByID(id);
            if (shape != null) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Copies the shape references into the backup list; the shapes themselves are not copied.
     */
    public void backupSelectShapes() {
        lastSelectShapes.clear();
        for (int i = 0; i < selectShapes.size(); i++) {
            lastSelectShapes.add(selectShapes.get(i));
        }
    }

    /**
     * True when both lists have the same size and every current shape equals some backed-up shape,
     * in any order. For example, [A, B] matches [B, A].
     */
    public boolean selectedequals() {
        boolean flag = true;
        int cnt = selectShapes.size();
        int cnt1 = lastSelectShapes.size();
        if (cnt != cnt1) {
            return false;
        }
        for (int ii = 0; ii < cnt; ii++) {
            boolean flag1 = false;
            BaseShape selectShape = selectShapes.get(ii);
            for (int jj = 0; jj < cnt1; jj++) {
                BaseShape lastShape = lastSelectShapes.get(jj);
                if (selectShape.equals(lastShape)) {
                    flag1 = true;
                    break;
                }
            }
            if (!flag1) {
                return false;
            }
        }
        return flag;
    }

    /**
     * Empties both lists but, unlike removeSelect, leaves currentShape and table cell selections
     * alone.
     */
    public void clear() {
        selectShapes.clear();
        lastSelectShapes.clear();
    }

    /**
     * Only shapes reporting isDeleteable are removed. With undo on, all removals sit inside one
     * begin/end update, so they undo as one step. The SubShape parent of currentShape is read
     * before removeSelect sets currentShape to null. deleteComplete runs on the parent of the last
     * deleted SubShape.
     */
    public void delete() {
        //判断选中的shape是否需要删除
        ArrayList<BaseShape> deleteableShapes = new ArrayList<>();
        for (BaseShape shape : selectShapes) {
            if (shape.isDeleteable()) {
                deleteableShapes.add(shape);
            }
        }
        if (deleteableShapes.isEmpty()) {
            return;
        }

        boolean undoable = controller.isUndoable();
        if (undoable) {
            controller.getUndoSupport().beginUpdate();
        }
        BaseShape parentShape = null;
        if (currentShape != null && currentShape instanceof SubShape) {
            parentShape = (BaseShape) currentShape.getUserHandle();
        }

        this.removeSelect();

        BaseShape parent = null;
        for (int i = 0; i < deleteableShapes.size(); i++) {
            BaseShape shape = deleteableShapes.get(i);
            if (shape instanceof SubShape) {
                parent = (BaseShape) shape.getUserHandle();
            }
            this.deleteShape(shape);
        }
        if (undoable) {
            controller.getUndoSupport().endUpdate();
        }
        if (parent != null) {
            parent.deleteComplete();
        }
        if (parentShape != null) {
            getPlotCanvas().setSelectedObj(parentShape);
        }
    }

    /**
     * The remove edit is posted before shape.delete runs.
     */
    protected void deleteShape(BaseShape shape) {
        controller.getUndoSupport().postEdit(new RemoveShapeEdit(shape));
        shape.delete();
    }

    /**
     * The first selected shape whose checkStatus is not -1 becomes currentShape; -1 means no shape
     * reported a status.
     */
    @Deprecated
    public final int checkStatus(BaseView view, Point vp) {
        int type = -1;
        for (int i = 0; i < selectShapes.size(); i++) {
            BaseShape shape = selectShapes.get(i);
            type = shape.checkStatus(view, vp);
            if (type != -1) {
                currentShape = shape;
                break;
            }
        }
        return type;
    }

    public int checkStatus(BaseView view, MouseEvent e) {
        Point point = e.getPoint();
        int type = -1;
        // With Shift held this returns -1 at once and leaves currentShape unchanged.
        if (e.isShiftDown()) {
            return type;
        }
        for (int i = 0; i < selectShapes.size(); i++) {
            BaseShape shape = selectShapes.get(i);
            type = shape.checkStatus(view, point);
            if (type != -1) {
                currentShape = shape;
                break;
            }
        }

        return type;
    }

    public final float getXStep() {
        return xStep;
    }

    public final float getYStep() {
        return yStep;
    }

    public void setxStep(float xStep) {
        this.xStep = xStep;
    }

    public void setyStep(float yStep) {
        this.yStep = yStep;
    }

    public final BaseShape getCurrentShape() {
        return currentShape;
    }

    public final void setCurrentShape(BaseShape curShape) {
        currentShape = curShape;
    }

    public void removeSelect() {
        selectShapes.clear();
        clearTableCellSelection();
        currentShape = null;
    }

    private void clearTableCellSelection() {
        for (int i = 0; i < mainLayer.getTotalShapes(); i++) {
            cgShape shape = mainLayer.getShape(i);
            if (shape instanceof PlotTable) {
                PlotTable plotTable = (PlotTable) shape;
                plotTable.getSelectionModel().clearSelection();
            }
        }
    }

    /**
     * Removes only the first equal entry; currentShape is left as it is.
     */
    public void removeSelect(BaseShape shape) {
        selectShapes.remove(shape);
    }

    /**
     * Returns the live list, so changes made by callers change the selection itself.
     */
    public ArrayList<BaseShape> getSelectShapes() {
        return selectShapes;
    }

    public ArrayList<BaseShape> getLastSelectShapes() {
        return lastSelectShapes;
    }

    public double getZoomX() {
        return _zoomFactorX;
    }

    public double getZoomY() {
        return _zoomFactorY;
    }

    public double getZoomFactor() {
        return _zoomFactor;
    }

    public cgTransformation getTransformation() {
        return transformation;
    }

    public void setTransformation(cgTransformation tran) {
        transformation = tran;
    }

    /**
     * An empty model is always reported as unmodified. The resulting value is also pushed to the
     * canvas.
     */
    public void setModified(boolean modified) {
        if (isEmpty()) {
            modified = false;
        }
        this._modified = modified;
        getPlotCanvas().setModified(modified);
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * True when there are no layers or every layer is empty.
     */
    protected boolean isEmpty() {
        boolean flag = true;
        for (int ii = 0; ii < getLayerNumber(); ii++) {
            if (!((BaseLayer) getLayer(ii)).isEmpty()) {
                return false;
            }
        }
        return flag;
    }

    public BasePlotCanvas getPlotCanvas() {
        return controller;
    }

    /**
     * Zoom 1,1 resets everything. Otherwise the old translation is saved, the transformation is
     * rebuilt and scaled, and the saved translation is mapped through Utilities.DP2MP and applied
     * again. For quadrants 1 and 3 the X and Y values are swapped. For example, zoom(2, 3) sets
     * _zoomFactor to 2.
     */
    public void zoom(double zoomX, double zoomY) {
        if (zoomX == 1.0 && zoomY == 1.0) {
            resetTransformation();
        } else {
            double tx = transformation.getTranslateX();
            double ty = transformation.getTranslateY();
            Utilities.buildTrans(transformation);
            if (rotationQuadrants == 0) {
                transformation.scale(zoomX, zoomY);
                Point2D DP2MP = Utilities.DP2MP(transformation, tx, ty);
                transformation.translate(DP2MP.getX(), DP2MP.getY());

            } else if (rotationQuadrants == 1 || rotationQuadrants == 3) {
                transformation.scale(zoomY, zoomX);
                Point2D DP2MP = Utilities.DP2MP(transformation, ty, tx);
                transformation.translate(DP2MP.getX(), DP2MP.getY());
            }
            _zoomFactorX = zoomX;
            _zoomFactorY = zoomY;
            _zoomFactor = Math.min(_zoomFactorX, _zoomFactorY);
        }
    }

    protected void buildTransformation() {
        Utilities.buildTrans(this.transformation);
    }

    private void resetTransformation() {
        buildTransformation();
        _zoomFactorX = 1.0;
        _zoomFactorY = 1.0;
        _zoomFactor = 1.0;
    }

    public void resetPlotDepth() {
    }

    public void rearrange() {
    }

    /**
     * Each offset is cut toward zero to a multiple of the transformed step. For example, with a
     * transformed X step of 5, dx=12.7 gives 10 and dx=-12.7 gives -10.
     */
    public final Point2D adjust(double dx, double dy) {
        double stepX = xStep / _zoomFactor;
        double stepY = yStep / _zoomFactor;
        Point2D p2d = getTransformation().transform(new Point2D.Double(stepX, stepY), null);

        float x = (float) ((int) (dx / p2d.getX()) * p2d.getX());
        float y = (float) ((int) (dy / p2d.getY()) * p2d.getY());

        return new Point2D.Float(x, y);
    }

    @Deprecated
    public final double adjust(double x) {
        return adjustX(x);
    }

    /**
     * Rounds to the nearest multiple of xStep divided by _zoomFactor. For example, with xStep 1
     * and zoom 2 the step is 0.5, so x=1.3 rounds to 1.5.
     */
    public final double adjustX(double x) {
        double step = xStep / _zoomFactor;
        return Math.round(x / step) * step;
    }

    public final double adjustY(double y) {
        double step = yStep / _zoomFactor;
        return Math.round(y / step) * step;
    }

    /**
     * Reports deprecated use and always returns 1.0.
     */
    @Deprecated
    public double getLineWidthFactor() {
        Debugging.deprecatedMethod();
        return 1.0;
    }

    @Deprecated
    public boolean isAllowModify() {
        return isEditable();
    }

    public boolean isEditable() {
        return editable;
    }

    @Deprecated
    public void setAllowModify(boolean allowModify) {
        setEditable(allowModify);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isPopupMenuEnable() {
        return popupMenuEnable;
    }

    public void setPopupMenuEnable(boolean popupMenuEnable) {
        this.popupMenuEnable = popupMenuEnable;
    }

    public boolean isHaveMouseKeyEvent() {
        return haveMouseKeyEvent;
    }

    public void setHaveMouseKeyEvent(boolean haveMouseKeyEvent) {
        this.haveMouseKeyEvent = haveMouseKeyEvent;
    }

    public double getTranslateX() {
        return translateX;
    }

    public void setTranslate(double translateX, double translateY) {
        this.translateX = translateX;
        this.translateY = translateY;
    }

    /**
     * The view from the latest render or draw; null before the first one.
     */
    public BaseView getView() {
        return currentRenderedView;
    }

    public double getTranslateY() {
        return translateY;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public float getPageWidth() {
        return pageWidth;
    }

    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;
    }

    public float getBottomSpace() {
        return bottomSpace;
    }

    public void setBottomSpace(float bottomSpace) {
        this.bottomSpace = bottomSpace;
    }

    public float getLeftSpace() {
        return leftSpace;
    }

    public void setLeftSpace(float leftSpace) {
        this.leftSpace = leftSpace;
    }

    public float getRightSpace() {
        return rightSpace;
    }

    public void setRightSpace(float rightSpace) {
        this.rightSpace = rightSpace;
    }

    public float getTopSpace() {
        return topSpace;
    }

    public void setTopSpace(float topSpace) {
        this.topSpace = topSpace;
    }

    public int getRotationQuadrants() {
        return rotationQuadrants;
    }

    public void setRotationQuadrants(int rotationQuadrants) {
        this.rotationQuadrants = rotationQuadrants;
    }

    /**
     * 准备需要显示的数据，建立树结构
     *
     * @return 返回树根节点
     */
    protected DefaultMutableTreeNode preparedTreeNodeData() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
        int cnt = getLayerNumber();
        for (int ii = 0; ii < cnt; ii++) {
            int num = getLayer(ii).getTotalShapes();
            for (int i = 0; i < num; i++) {
                BaseShape shape = (BaseShape) ((BaseLayer) getLayer(ii)).getShape(i);
                if (shape.asNode()) {
                    shape.addNode(root);
                }
            }
        }

        return root;
    }

    public boolean asNode() {
        return true;
    }

    /**
     * 增加节点
     *
     * @param root
     */
    public void addNode(DefaultMutableTreeNode root) {
        DefaultMutableTreeNode shapeNode = new DefaultMutableTreeNode();
        shapeNode.setUserObject(this);
        root.add(shapeNode);
    }

    /**
     * 获取模型树选中的形体
     *
     * @return
     */
    public BaseShape getCurrentNodeShape() {
        return currentNodeShape;
    }

    /**
     * 设置模型树选中的形体
     *
     * @param currentNodeShape
     */
    public void setCurrentNodeShape(BaseShape currentNodeShape) {
        this.currentNodeShape = currentNodeShape;
    }

    /**
     * 根据模型树选中的节点形体获取当前形体
     *
     * @param selectedShape
     */
    public void setCurrentShapeBySelectedShape(BaseShape selectedShape) {
        currentNodeShape = selectedShape;
        if (currentNodeShape instanceof IChildShape) { //选中子形体时以其父形体为当前形体
            currentShape = (BaseShape) selectedShape.getUserHandle();
        } else {
            currentShape = selectedShape;
        }
    }

    /**
     * 获取节点名称
     *
     * @return
     */
    public String getName() {
        return NbBundle.getMessage(BaseModel.class, "BaseModel.getName.globalSetting");
    }

    public String getNodeName() {
        return this.getName();
    }

    public ImageIcon getNodeIcon() {
        return  null;
    }

    public String getNodeID() {
        return "-";
    }

    public String getTipName() {
        return this.getName();
    }


    /**
     * 获取矢量图库管理器
     *
     * @return
     */
    public PictLibManager getPictLibManager() {
        if (pictLibManager == null) {
            pictLibManager = new PictLibManager();
            pictLibManager.loadPictLib(Global.getInstallationResourcePath( "vectorSymbol", "result.cfg"));
        }
        return pictLibManager;
    }

    /**
     * 根据文件名称，获取矢量图库管理器
     *
     * @param fileName
     * @return
     */
    public PictLibManager getPictLibManager(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return getPictLibManager();
        }
        String configFileName = fileName.contains(".cfg") ? fileName : fileName + ".cfg";
        PictLibManager pictLib = new PictLibManager();
        pictLib.loadPictLib(Global.getInstallationResourcePath( "vectorSymbol", configFileName));
        return pictLib;
    }

    /**
     * 根据子路径及文件名称，获取矢量图库管理器
     *
     * @param subPath
     * @param fileName
     * @return
     */
    public PictLibManager getPictLibManager(String subPath, String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return getPictLibManager();
        }

        if (subPath == null || subPath.isEmpty()) {
            subPath = "vectorSymbol";
        }

        String configFileName = fileName.contains(".cfg") ? fileName : fileName + ".cfg";
        PictLibManager pictLib = new PictLibManager();
        pictLib.loadPictLib(Global.getInstallationResourcePath(subPath, configFileName));
        return pictLib;
    }


    /**
     * 重置矢量库管理器、符号库
     */
    public void resetMetaManager() {
        pictLibManager = null; //重置矢量库管理器
        MetaManager.reload(); //重置符号库
        CoreParam.reloadCoreParam(); //重置道数岩性配置
    }

    /**
     * 垂直方向首尾相接
     */
    public void verticalLink() {
        if (getSelectShapes().size() < 2) {
            return;
        }
        BaseShape before = getSelectShapes().get(0);
        for (int i = 1; i < getSelectShapes().size(); i++) {
            BaseShape shape = getSelectShapes().get(i);
            shape.getBoundingBox().y = before.getBoundingBox().getMaxY();
            before = shape;
        }
    }

    /**
     * 水平方向首尾相接
     */
    public void horizonalLink() {
        if (selectShapes.size() < 2) {
            return;
        }
        BaseShape before = getSelectShapes().get(0);
        for (int i = 1; i < getSelectShapes().size(); i++) {
            BaseShape shape = getSelectShapes().get(i);
            shape.getBoundingBox().x = before.getBoundingBox().getMaxX();
            before = shape;
        }
    }

    /**
     * 对齐
     */
    public void align(int value) {
        if (getSelectShapes().size() < 2) {
            return;
        }
        double orgx = 0;
        double orgy = 0;
        lgRect boundingBox = (getSelectShapes().get(0)).getBoundingBox();
        if ((value & 1) == 1) {
            orgx = boundingBox.x;
        } else if ((value & 2) == 2) {
            orgx = boundingBox.getMaxX();
        }

        if ((value & 4) == 4) {
            orgy = boundingBox.getMinY();
        } else if ((value & 8) == 8) {
            orgy = boundingBox.getMaxY();
        }

        //内容区域
        if ((value & 0x10) == 16) {
            orgy = (boundingBox.y + boundingBox.getMaxY()) / 2;
        } else if ((value & 0x20) == 32) {
            orgx = (boundingBox.x + boundingBox.getMaxX()) / 2;
        }

        for (int i = 1; i < getSelectShapes().size(); i++) {
            BaseShape shape = getSelectShapes().get(i);
            shape.align(orgx, orgy, value);
        }
    }

    /**
     * 设置与模版等同的大小
     *
     * @param value
     */
    public void sameSize(int value) {
        if (getSelectShapes().size() < 2) {
            return;
        }
        double width = 0;
        double height = 0;
        if ((value & 1) == 1) { //宽
            width = (getSelectShapes().get(0)).getBoundingBox().width;
        }
        if ((value & 2) == 2) { //高
            height = (getSelectShapes().get(0)).getBoundingBox().height;
        }

        for (int i = 1; i < getSelectShapes().size(); i++) {
            BaseShape shape = getSelectShapes().get(i);
            shape.size(width, height);
        }
    }

    /**
     * 某类型形体
     *
     * @return
     */
    public <E extends BaseShape> ArrayList<E> getShapes(Class<E> clazz) {
        ArrayList<E> shapes = new ArrayList<E>();
        int layerNumber = getLayerNumber();
        for (int i = 0; i < layerNumber; i++) {
            cgLayer layer = getLayer(i);
            if (layer instanceof BaseLayer) {
                BaseLayer baseLayer = (BaseLayer) layer;
                int count = layer.getTotalShapes();
                for (int j = 0; j < count; j++) {
                    BaseShape shape = (BaseShape) baseLayer.getShape(j);
                    if (clazz.isInstance(shape)) {
                        shapes.add((E) shape);
                    }
                }
            }
        }
        return shapes;
    }
}
