/*
 * An abstract base for plot shapes that keeps a model-space bounding box, a graphic attribute and
 * a random id. It finds its canvas, model and well by trying the layer first, then the well, then
 * a parent shape reached through the user handle. Selection, handles, scaling, alignment and
 * clamping all work on the bounding box. When depth binding is on, the box's vertical extent is
 * converted to and from minDepth/maxDepth through the well. load and save mirror each other
 * through XmlReadWrite, clone builds a fresh instance by reflection and fills it with copy, and
 * dragged/draggedTo use reflection to route calls to the deprecated drag/dragTo.
 */
package com.galmetec.logFrame;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Objects;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Subclasses supply the type code, tree-node data, drawing, status hit-testing and deletion. The
 * base class owns geometry, flags, persistence of common attributes and the parent lookups.
 */
public abstract class BaseShape extends cgCommonShape implements SelectionStatuses {

    /**
     * Shape Type
     */
    public static int SHAPE_ANNO = 10;
    
    public static int SHAPE_COMBINATION = 30;
    public static int SHAPE_TRACK = 40;
    public static int SHAPE_CURVE = 50;

    protected BaseLayer _layer;
    /**
     * Model-space box that selection, handles, scaling, alignment, culling and persistence all
     * read and write. It is only ever mutated in place, never reassigned, so a reference taken
     * from getBoundingBox keeps seeing later changes.
     */
    protected lgRect _bbox = new lgRect(0, 0, 1, 1);
    /**
     * Holds the rect last passed to setBoundingBox, stored by reference rather than copied. After
     * load it is the very same object as the bounding box.
     */
    private lgRect originalRect = new lgRect(0, 0, 1, 1);
    protected boolean _hollow = false;
    @Deprecated
    protected boolean dragged = false;
    @Deprecated
    protected boolean scale = false;
    /**
     * Being transient only keeps these out of Java serialization. save still writes each of them
     * to XML when it is false.
     */
    protected transient boolean deleteable = true;
    protected transient boolean copiable = true;
    protected boolean dataLocked = false;
    /**
     * Replaced in the constructor by a random long, which may be negative. findShapeByID matches
     * against it.
     */
    protected long id = -1;
    protected String simpleName = "";//NOI18N
    protected boolean selectCurve = false;
    
    /**
     * 是否需要根据高/宽的调整而重绘自己
     */
    private boolean adaptiveWidth = false;
    private boolean adaptiveHeight = false;
    
    /**
     * 对于高宽的调整是否需要做出影响，如果为false则该对象不吸收高宽调整所带来的影响，
     * 在对构建集合中的图形对象都起作用，但对4边控制点不起作用
     */
    private boolean respondWidthAdjusted = true;
    private boolean respondHeightAdjusted = true;

    protected lgPoint pointOnClipboard;
    protected PlotWell well;
    protected BaseObjectInfo<?> objectInfo;

    protected BaseView selectedView;
    protected boolean bindingDepth = false;
    
    /**
     * Only stored, copied and persisted in this class; subclasses decide what it affects.
     */
    protected boolean fastScrollingSkipped = false;

    /**
     * Skip render and mark as a selection shape.
     */
    private boolean skipRender;
    /**
     * When true, needDrawing skips culling for this shape.
     */
    private boolean internalSelection = false;
    /**
     * NaN means no depth has been captured yet. applyDepth then fills both values from the current
     * box via resetDepth instead of moving the box.
     */
    protected double minDepth = Double.NaN;
    protected double maxDepth = Double.NaN;
	/**
	 * The same instance is also handed to the superclass. setAttribute and the constructor keep
	 * the two references pointing at one object.
	 */
	protected CifGraphicAttribute _attr = new CifGraphicAttribute();
	
	protected boolean miniToolbarEnabled = false;

	public abstract int getType();

    /**
     * 默认构造函数，ID随机生成
     */
    public BaseShape() {
        // Default look: black line, white fill and fill style 2.
        _attr.setLineColor(Color.BLACK);
        _attr.setFillColor(Color.WHITE);
        _attr.setFillStyle(2);
        // Registers this very object with the superclass, so edits made through getAttribute
        // affect what the superclass holds.
        super.setAttribute(_attr);
        // Ids are drawn at random with no uniqueness check; a collision would make findShapeByID
        // return whichever shape is searched first.
        Random rr = new Random();
        id = rr.nextLong();
    }

    /**
     * Returns graphic attribute of this shape.
     */
    @Override
    public CifGraphicAttribute getAttribute() {
        return _attr;
    }

    /**
     * Assigns new attribute to this shape.
     *
     */
    @Override
    public void setAttribute(cgAttribute attr) {
        // An attribute of another type is wrapped in a new CifGraphicAttribute, so _attr always
        // has the subclass type. The superclass then receives the wrapper, not the caller's
        // object.
        if (attr instanceof CifGraphicAttribute) {
            this._attr = (CifGraphicAttribute) attr;
        } else {
            this._attr = new CifGraphicAttribute(attr);
        }
        super.setAttribute(_attr);
    }
    
    /**
     * 设置对象唯一Id
     *
     * @param id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 获取对象唯一Id
     * @return
     */
    public long getID() {
        return id;
    }

    public void setDragged(boolean dragged) {
        this.dragged = dragged;
    }

    public boolean isDragged() {
        return dragged;
    }


    /**
     * 当前shape所属的画板
     *
     * @return
     */
    public BasePlotCanvas getPlotCanvas() {
        // Resolution order is the layer's model first, then the well. The well may itself come
        // from a parent shape via getWell, which also caches it in the field. Returns null when
        // neither path yields a canvas.
        if (_layer != null) {
            BaseModel model = _layer.getModel();
            if (model != null) {
                return model.getPlotCanvas();
            }
        }
        well = getWell();
        if (well != null) {
            return well.getPlotCanvas();
        }
        return null;
    }

    public BaseObjectInfo<?> getObjectInfo() {
        return objectInfo;
    }

    public int getHandleCount() {
        return 8;
    }

    /**
     * Handles 1 to 8 walk around the box: corner (minX,minY), middle of the minY edge, corner
     * (maxX,minY), middle of the maxX edge, and so on back to the middle of the minX edge. Any
     * other number, including 0, gives the center. For a box at (0,0) sized 10x20, handle 4 is
     * (10,10) and handle 6 is (5,20).
     */
    public lgPoint getHandle(int nHandle) {
        double x, y;
        switch (nHandle) {
            case 1:
                x = _bbox.getMinX();
                y = _bbox.getMinY();
                break;
            case 2:
                x = _bbox.getCenterX();
                y = _bbox.getMinY();
                break;
            case 3:
                x = _bbox.getMaxX();
                y = _bbox.getMinY();
                break;
            case 4:
                x = _bbox.getMaxX();
                y = _bbox.getCenterY();
                break;
            case 5:
                x = _bbox.getMaxX();
                y = _bbox.getMaxY();
                break;
            case 6:
                x = _bbox.getCenterX();
                y = _bbox.getMaxY();
                break;
            case 7:
                x = _bbox.getMinX();
                y = _bbox.getMaxY();
                break;
            case 8:
                x = _bbox.getMinX();
                y = _bbox.getCenterY();
                break;
            default:
                x = _bbox.getCenterX();
                y = _bbox.getCenterY();
        }
        return new lgPoint(x, y);
    }

    /**
     * 缩放
     */
    public void scaleX(double x, double sx, boolean isChangeX) {
        // Scales about anchor x. With anchor 0, box x 10, width 4 and sx 2, the box becomes x 20,
        // width 8. When isChangeX is false only the width changes, so the left edge stays put.
        if (isChangeX) {
            _bbox.x = x + (_bbox.x - x) * sx;
        }
        _bbox.width *= sx;
    }

    /**
     * 缩放
     */
    public void scaleY(double offYSet, double offScale) {
        // Shifts the box vertically before handing the vertical factor to lgRect.scale.
        _bbox.y += offYSet;
        _bbox.scale(1, offScale);
    }

    /**
     * 缩放
     */
    public void scaleY(double startY, double offYSet, double offScale) {
        // Same shift as the two-argument form, but the scale call is also given startY.
        _bbox.y += offYSet;
        _bbox.scale(0, startY, 1, offScale);
    }

    /**
     * A rectangle selects the shape only when it encloses the whole box; mere overlap is not
     * enough. Invisible shapes are never selected.
     */
    public BaseShape select(lgRect r) {
        if (!isVisible()) {
            return null;
        }
        return r.contains(_bbox) ? this : null;
    }

    /**
     * 判断该矩形是否能选中此对象
     */
    public BaseShape select(BaseView view, lgRect modelRect) {
        // Remembers which view made the selection so subclasses can use it while hit-testing.
        selectedView = view;
        return this.select(modelRect);
    }

    public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
        // On a hit the shape is both added to the model's selection set and made the current
        // shape. The model comes from the view, so the view must be non-null.
        BaseShape selObj = this.select(view, modelRect);
        if (selObj != null) {
            BaseModel model = view.getModel();
            model.getSelectShapes().add(selObj);
            model.setCurrentShape(selObj);
            return true;
        }
        return false;
    }

    /**
     * A point selects the shape when lgRect.contains places it inside the box; invisible shapes
     * never match.
     */
    public BaseShape select(lgPoint mp) {
        if (!isVisible()) {
            return null;
        }
        return _bbox.contains(mp) ? this : null;
    }

    BaseShape select(BaseView view, lgPoint mp) {
        selectedView = view;
        return this.select(mp);
    }

    public BaseShape select(BaseView view, lgPoint mp, MouseEvent e) {
        selectedView = view;
        return this.select(mp);
    }

    /**
     * Grows a device point into a small device selection box, then maps that box into model space
     * so it can be tested against model geometry.
     */
    protected lgRect getSelectionModelBox(BaseView view, Point dp) {
        lgRect selectionBox = DrawSupport.getSelectionBox(dp);
        return Utilities.DP2MP(view, selectionBox);
    }

    protected lgRect getSelectionModelBox(BaseView view, lgPoint mp) {
        // The 4-unit device size is converted to model units by mapping a 4x4 device rect, so the
        // hit tolerance stays constant on screen at any zoom.
        double radius = 4.0;
        //Handle box
        lgRect handleBox = Utilities.DP2MP(view, new lgRect(0, 0, radius, radius));
        //ShapeBox
        return new lgRect(mp.x - handleBox.width, mp.y - handleBox.height,
                mp.x + handleBox.width, mp.y + handleBox.height);
    }

	/**
	 * Overridable when a shape paints outside its box; the default is the model box itself.
	 */
	public lgRect getRenderBoundingBox() {
		return getBoundingBox();
	}

    protected boolean needDrawing(cgRect bbox) { // cgRect bbox is Device Space
        // Depth-bound and internally selected shapes are always drawn, whatever the visible area.
        if (bindingDepth || internalSelection) {
            return true;
        }
        lgRect box = getRenderBoundingBox();
        if (box == null) {
            box = getBoundingBox();
        }
        // A null box counts as visible, so shapes without geometry are drawn rather than lost.
        return (box == null) ? true : box.intersectsRect(bbox);
    }

    public lgRect getBoundingBox() {
        return _bbox;
    }

    @Override
    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(_bbox);
    }

    public void updateBoundingBox() {
        // Its only job here is re-deriving the vertical position from the stored depths.
        applyDepth();
    }

    //根据深度应用位置
    protected void applyDepth() {
        // Checks the well field directly rather than calling getWell. A well reachable only
        // through a parent shape is used once getWell has cached it.
        if (well == null || !this.isBindingDepth()) {
            return;
        }
        if (!Double.isNaN(minDepth) && !Double.isNaN(maxDepth)) {
            // Maps depths to model y. If D2Y(1000) is 50 and D2Y(1010) is 80, minDepth 1000 and
            // maxDepth 1010 give y 50 and height 30.
            _bbox.y = getWell().D2Y(minDepth);
            _bbox.height = getWell().D2Y(maxDepth) - _bbox.y;
        } else {
            // If either depth is unset, both are captured from the current box instead.
            resetDepth();
        }
    }

    //重置深度位置
    public void resetDepth() {
        if (well == null || !this.isBindingDepth()) {
            return;
        }
        // Inverse of applyDepth: the top and bottom edges of the box are converted back to depths
        // through the well.
        minDepth = well.Y2D(_bbox.getMinY());
        maxDepth = well.Y2D(_bbox.getMaxY());
    }

    /**
     * 标注的移动顺着模型坐标系，与视图无关
     *
     * @param rect
     */
    public void setBoundingBox(lgRect rect) {
        BasePlotCanvas plotCanvas = getPlotCanvas();
        if (plotCanvas != null) {
            IShapeLayout shapeLayoutManager = plotCanvas.getShapeLayoutManager();
            if (shapeLayoutManager != null) {
            	// Size deltas are measured against the box before it is replaced. The layout
            	// manager is notified first, while getBoundingBox still returns the old box, which
            	// is why the assignment comes last.
            	double offsetX = rect.width - _bbox.width;
            	double offsetY = rect.height - _bbox.height;
                // Only adaptive shapes report a change, and only when the change exceeds the fixed
                // 4.8e-05 threshold. Going from height 10 to 10.00001 triggers nothing.
                if (this.isAdaptiveHeight()
                        && Math.abs(offsetY) > 4.8e-05) {//应该考虑一个正负的误差范围
                    //高度的调整可能会影响到新的更改区域
					shapeLayoutManager.processHeightAdjusted(this, this.getBoundingBox(), rect);//旧的位置，新的位置
                }
                if (this.isAdaptiveWidth()
                        && Math.abs(offsetX) > 4.8e-05) {//应该考虑一个正负的误差范围
                    //更新宽度进行重新计算
                	shapeLayoutManager.processWidthAdjusted(this, this.getBoundingBox(), rect);//旧的位置，新的位置
                }
            }
        }
        // The box is overwritten in place, but originalRect keeps the caller's object, so later
        // edits to that object show through originalRect.
        this._bbox.setRect(rect);
        this.setOriginalRect(rect);
    }

    public void setRect(lgRect rect) {
        // Unlike setBoundingBox, this skips the layout notification and leaves originalRect alone.
        this._bbox.setRect(rect);
    }

    @Deprecated
    public lgRect getOrignalRect() {
        return getOriginalRect();
    }

    @Deprecated
    public void setOrignalRect(lgRect orignalRect) {
        setOriginalRect(orignalRect);
    }
    
    public lgRect getOriginalRect() {
		return originalRect;
	}

    public void setOriginalRect(lgRect orignalRect) {
		this.originalRect = orignalRect;
	}

    public void applyTransformation(cgTransformation tr) {
        // Only the translation of the transformation is applied; width and height are untouched.
        _bbox.x += tr.getTranslateX();
        _bbox.y += tr.getTranslateY();
    }

    public boolean isDeleteable() {
        return deleteable;
    }

    public void setDeleteable(boolean deleteable) {
        this.deleteable = deleteable;
    }

    public boolean isCopiable() {
        return copiable;
    }

    public void setCopiable(boolean copiable) {
        this.copiable = copiable;
    }

    public boolean isAdaptiveHeight() {
        return adaptiveHeight;
    }

    public void setAdaptiveHeight(boolean adaptiveHeight) {
        this.adaptiveHeight = adaptiveHeight;
    }
    
    public boolean isAdaptiveWidth() {
        return adaptiveWidth;
    }

    public void setAdaptiveWidth(boolean adaptiveWidth) {
        this.adaptiveWidth = adaptiveWidth;
    }

    
    public boolean isRespondHeightAdjusted() {
        return respondHeightAdjusted;
    }

    public void setRespondHeightAdjusted(boolean respondHeightAdjusted) {
        this.respondHeightAdjusted = respondHeightAdjusted;
    }

    public boolean isRespondWidthAdjusted() {
        return respondWidthAdjusted;
    }

    public void setRespondWidthAdjusted(boolean respondWidthAdjusted) {
        this.respondWidthAdjusted = respondWidthAdjusted;
    }
    
    public boolean isBindingDepth() {
        return bindingDepth;
    }

    public void setBindingDepth(boolean bindingDepth) {
        this.bindingDepth = bindingDepth;
    }
    
	public boolean isFastScrollingSkipped() {
		return fastScrollingSkipped;
	}

	public void setFastScrollingSkipped(boolean fastScrollingSkipped) {
		this.fastScrollingSkipped = fastScrollingSkipped;
	}

    public boolean isDataLocked() {
        return dataLocked;
    }

    public void setDataLocked(boolean dataLocked) {
        this.dataLocked = dataLocked;
    }

    public void setPosition(double x, double y) {
        _bbox.x = x;
        _bbox.y = y;
    }

    public void size(double width, double height) {
        // Non-positive sizes are ignored per axis, so size(0, 5) changes only the height.
        if (width > 0) {
            _bbox.width = width;
        }
        if (height > 0) {
            _bbox.height = height;
        }
    }

    /**
     * Bit 1 puts the left edge at orgx, otherwise bit 2 puts the right edge there. Bit 4 puts the
     * top at orgy, otherwise bit 8 puts the bottom there. Bit 16 centers vertically and is applied
     * after the y bits, so it wins over them. Bit 32 centers horizontally but is only checked when
     * 16 is clear. For example, 17 gives x = orgx and y = orgy - height/2, while 48 centers only
     * vertically.
     */
    public void align(double orgx, double orgy, int value) {
        if ((value & 1) == 1) {
            _bbox.x = orgx;
        } else if ((value & 2) == 2) {
            _bbox.x = orgx - _bbox.width;
        }

        if ((value & 4) == 4) {
            _bbox.y = orgy;
        } else if ((value & 8) == 8) {
            _bbox.y = orgy - _bbox.height;
        }

        if ((value & 16) == 16) {
            _bbox.y = orgy - _bbox.height / 2.0;
        } else if ((value & 32) == 32) {
            _bbox.x = orgx - _bbox.width / 2.0;
        }
    }

    public void setSimpleName(String alias) {
        this.simpleName = alias;
    }

    public String getSimpleName() {
        return this.simpleName;
    }

    abstract public String getNodeName();

    abstract public ImageIcon getNodeIcon();

    public String getNodeID() {
        // The tree node id is the numeric id written as a decimal string.
        return id + "";//NOI18N
    }

    public JPopupMenu getPopupMenu(MouseEvent e) {
        return null;
    }

    abstract public String getTipName();

    public BaseModel getModel() {
        // Same lookup order as getPlotCanvas: the layer's model first, then the well's model,
        // otherwise null.
        if (_layer != null) {
            BaseModel model = _layer.getModel();
            if (model != null) {
                return model;
            }
        }
        well = getWell();
        if (well != null) {
            return well.getModel();
        }
        return null;
    }

    public BaseLayer getLayer() {
        return _layer;
    }

    public void setLayer(BaseLayer layer) {
        this._layer = layer;
    }

    /*
    * 模型对象外观角度进行重绘
    */
    public void render(cgShapeRenderer rd, cgRect bbox) {
        // Hidden or skip-render shapes are never passed to draw.
        if (isVisible() && !skipRender) {
            draw(rd, bbox);
        }
    }

    protected abstract void draw(cgShapeRenderer rd, cgRect bbox);// cgRect bbox is Device Space

    abstract public void drawSelection(cgShapeRenderer rd, cgRect bbox); // cgRect bbox is Device Space

    public abstract int checkStatus(BaseView view, Point dp);

    public abstract void addNode(DefaultMutableTreeNode node);

    abstract public void delete();

    public abstract void moveTop();

    public abstract void moveBottom();

    public abstract PropertiesPanel getPropertiesPanel();

    abstract public String getIdentityName();

    public double getPreferredSize() {
        return -1d;
    }

    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        //到底需不需要读和写boundingbox，存储的值与原值究竟有没有区别？
        XmlUtil.loadBoundingBox(root, xml, _bbox);//这里考虑到不能使用xml的openRect()，因为存在对象命名或使用不规范的情况
        // Makes originalRect the very same object as the box, so it follows every later in-place
        // change until setBoundingBox assigns a new rect.
        this.originalRect = _bbox;
        XmlUtil.loadDefaultAttribute(root, xml, _attr);
        // Visibility is read from the visible attribute of a child Visible node when that node
        // exists, otherwise from isVisible on the root, defaulting to true.
        Node sub = xml.findNode(root, "Visible");
        if (sub != null) {
            setVisible(xml.parseBoolean(sub, "visible", true));
        } else {
            setVisible(xml.parseBoolean(root, "isVisible", true));
        }
        // Each default is the field's current value, so a missing attribute keeps whatever the
        // constructor or subclass had already set.
        this.setDeleteable(xml.parseBoolean(root, "deleteable", deleteable));
        this.setCopiable(xml.parseBoolean(root, "copiable", copiable));
        
        this.setDataLocked(xml.parseBoolean(root, "dataLocked", dataLocked));
        this.setAdaptiveHeight(xml.parseBoolean(root, "AdaptiveHeight", adaptiveHeight));
        this.setAdaptiveWidth(xml.parseBoolean(root, "AdaptiveWidth", adaptiveWidth));
        this.setRespondHeightAdjusted(xml.parseBoolean(root, "RespondHeightAdjusted", respondHeightAdjusted));
        this.setRespondWidthAdjusted(xml.parseBoolean(root, "RespondWidthAdjusted", respondWidthAdjusted));
        this.setBindingDepth(xml.parseBoolean(root, "bindingDepth", bindingDepth));
        this.setFastScrollingSkipped(xml.parseBoolean(root, "fastScrollingSkipped", fastScrollingSkipped));
        // This must run after bindingDepth has been read: depths are loaded only when the loaded
        // flag is true. Otherwise they stay NaN and applyDepth will capture them from the box.
        if (isBindingDepth()) {
        	minDepth = xml.parseDouble(root, "minDepth", minDepth);
        	maxDepth = xml.parseDouble(root, "maxDepth", maxDepth);
        }
    }

    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        //到底需不需要保存boundingbox
        XmlUtil.saveBoundingBox(root, xml, _bbox);
        XmlUtil.saveDefaultAttribute(root, xml, _attr);
        //对于Visible标记的，为兼容模板编辑修改XML结构，反而不修改Visible
        //对于其它属性，则替换成不一样的属性名称，故如果isVisible为true也写上
        if (!isVisible()) {
            // Visibility is always written to the root attribute, never to a Visible child node. A
            // document that has a Visible node keeps that node's value on the next load.
            xml.writeAttribute(root, "isVisible", String.valueOf(isVisible()));//NOI18N
        }
        
        if (!deleteable) {
            xml.writeAttribute(root, "deleteable", String.valueOf(deleteable));
        }
        
        if (!copiable) {
            xml.writeAttribute(root, "copiable", String.valueOf(copiable));
        }
        
        if (this.isDataLocked()) {
            xml.writeAttribute(root, "dataLocked", String.valueOf(dataLocked));
        }
        
        xml.writeAttribute(root, "AdaptiveHeight", String.valueOf(adaptiveHeight));
        xml.writeAttribute(root, "AdaptiveWidth", String.valueOf(adaptiveWidth));
        
        xml.writeAttribute(root, "RespondHeightAdjusted", String.valueOf(respondHeightAdjusted));
        xml.writeAttribute(root, "RespondWidthAdjusted", String.valueOf(respondWidthAdjusted));
        xml.writeAttribute(root, "bindingDepth", String.valueOf(bindingDepth));
        xml.writeAttribute(root, "fastScrollingSkipped", String.valueOf(fastScrollingSkipped));
        // Depths are written with string concatenation, so an unset depth is stored as NaN.
        if (this.isBindingDepth()) {
            xml.writeAttribute(root, "minDepth", minDepth + "");
            xml.writeAttribute(root, "maxDepth", maxDepth + "");
        }
    }

    public boolean isHollow() {
        return _hollow;
    }

    public void setHollow(boolean _hollow) {
        this._hollow = _hollow;
    }

    public int getCurveType() {
        // -1 when no object info is attached; otherwise the info's curve type.
        if (objectInfo == null) {
        	return -1;
        }
        return objectInfo.getCurveType();
    }

    /**
     * 默认实现
     *
     * @param id
     * @return
     */
    public BaseShape findShapeByID(long id) {
        // Matches only the shape itself. The static collection search calls this on each element,
        // so a container can override it to search its children.
        if (this.id == id) {
            return this;
        }
        return null;
    }

    public PlotWell getWell() {
        // Only a non-null result is cached, so a lookup that finds no parent well is repeated on
        // the next call.
        if (this.well == null) {
            this.well = getWellByUserHandle();
        }
        return this.well;
    }

    private PlotWell getWellByUserHandle() {
        Object userHandle = this.getUserHandle();
        // The recursion climbs through user handles that are shapes until one has a well; a handle
        // pointing at itself is skipped.
        if ((userHandle instanceof BaseShape) && userHandle != this) {
            BaseShape parentShape = ((BaseShape) userHandle);
            return parentShape.getWell();
        }
        return null;
    }

    public void setWell(PlotWell well) {
        this.well = well;
    }
    
    public void paste(Object s) {
    }

    public boolean isSelectCurve() {
        return selectCurve;
    }

    public void pasteProceed() {
    }

    protected static <E extends BaseShape> BaseShape findShapeByID(Collection<E> shapes, long id) {
        // Searches in the collection's iteration order and returns the first match; it returns
        // null for an empty collection or when nothing matches.
        for (BaseShape shape : shapes) {
            BaseShape baseShape = shape.findShapeByID(id);
            if (baseShape != null) {
                return baseShape;
            }
        }
        return null;
    }
    
    protected final BaseShape shallowClone(){
        // Uses the superclass clone directly, without copy, so fields are shared rather than
        // duplicated.
        return (BaseShape) super.clone();
    }
    
    /**
     * 真正执行复制的地方是copy方法，这里主要是将targetShape生成
     * 没有实现Cloneable接口不能使用super作为复制的依据
     * @return
     */
    @Override
    public BaseShape clone(){
        BaseShape shape = null;
        try {
            // Needs an accessible no-argument constructor; copy then fills the new instance from
            // this one.
            shape = this.getClass().newInstance();
            shape.copy(this);
        } catch (InstantiationException ex) {// 如果类中有无参构造函数但为private,相当于没有构造函数
            Exceptions.printStackTrace(ex);
            // Fallback when instantiation fails: a superclass clone is still passed through copy,
            // and a warning dialog is shown.
            shape = (BaseShape) super.clone();
            shape.copy(this);
            JOptionPane.showMessageDialog(getPlotCanvas(), this.getClass().getName() + NbBundle.getMessage(BaseModel.class, "BaseShape.clone.message"), NbBundle.getMessage(BaseModel.class, "BaseToggleAction.actionPerformed.title"), JOptionPane.WARNING_MESSAGE);
        } catch (IllegalAccessException ex) { // 如果类中有无参构造函数但为private，则构造对象错误
            Exceptions.printStackTrace(ex);
            // Here newInstance threw before the assignment, so the method returns null after the
            // warning.
            JOptionPane.showMessageDialog(getPlotCanvas(), ex.getMessage(), NbBundle.getMessage(BaseModel.class, "BaseToggleAction.actionPerformed.title"), JOptionPane.WARNING_MESSAGE);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            // If copy itself threw, the partly filled instance is still returned after the
            // warning.
            JOptionPane.showMessageDialog(getPlotCanvas(), ex.getMessage(), NbBundle.getMessage(BaseModel.class, "BaseToggleAction.actionPerformed.title"), JOptionPane.WARNING_MESSAGE);
        }
        return shape;
    }
    
    //Carnac2D，默认剪切板中的shape是用来重现而不是复制，如果shape是复制，那么targetShape的well等属性将无法复制成功
    public void copy(BaseShape s){
        // Layer, well, user handle and clipboard point are taken by reference, while the attribute
        // is duplicated and the box fields are copied one by one. id, deleteable, copiable,
        // simpleName and the adaptive flags are not copied, so the copy keeps the random id its
        // constructor drew.
        setVisible(s.isVisible());
        setDataLocked(s.isDataLocked());
        setUserHandle(s.getUserHandle());
        this._layer = s._layer;
        this.well = s.getWell();
        this.bindingDepth = s.bindingDepth;
		this.fastScrollingSkipped = s.fastScrollingSkipped;
        this._attr = s._attr.duplicate();
        this._bbox.x = s.getBoundingBox().x;
        this._bbox.y = s.getBoundingBox().y;
        this._bbox.width = s.getBoundingBox().getWidth();
        this._bbox.height = s.getBoundingBox().getHeight();
        this.pointOnClipboard = s.getPointOnClipboard();
        // Clearing the depths makes the next applyDepth re-capture them from the copied box,
        // rather than snapping the copy back to the source's depth.
        if (this.isBindingDepth()) {
            minDepth = Double.NaN;
            maxDepth = Double.NaN;
        }
    }
    
    protected void formatPainter(BaseShape oldShape) {
    }

    public boolean appendFormats(FormatsPack pack) {
        return false;
    }

    public void formatPainter(FormatsPack formatsPack) {
    }

    /**
     * 获取shape在父容器下指定的序号，也就是获取这个shape在pack中的位置
     *
     * @return
     */
    public int indexAtParent() {
        // Returns -1 when the user handle is not a ShapeContainer; otherwise the container's index
        // for this shape.
        Object userHandle = this.getUserHandle();
        if (userHandle instanceof ShapeContainer<?>) {
            @SuppressWarnings("unchecked")
            ShapeContainer<BaseShape> shapeContainer = (ShapeContainer<BaseShape>) userHandle;
            return shapeContainer.getShapeIndex(this);
        }
        return -1;
    }

    /**
     * 往父容器指定序号位置添加shape，也就是将这个shape丢进pack中的指定position里面去
     */
    public void goBackTo(int index) {
        // Takes an index of the kind returned by indexAtParent. It does nothing when the user
        // handle is not a ShapeContainer.
        Object userHandle = this.getUserHandle();
        if (userHandle instanceof ShapeContainer<?>) {
            @SuppressWarnings("unchecked")
            ShapeContainer<BaseShape> shapeContainer = (ShapeContainer<BaseShape>) userHandle;
            shapeContainer.addShape(this, index);
        }
    }
    
    public void clear(){
    }

    public void dragComplete(){
    }
    
    public void deleteComplete(){
    }
    
    public void setSkipRender(boolean skipRender) {
        this.skipRender = skipRender;
    }

    // --------------------------------------------------------------------------------
    /**
     * Returns true, if it is class derived from <code>cgEntity</code>, not
     * derived from <code>cgShape</code>.<br> cgEntity instances will be writted
     * in .cad file not as node containing.
     */
    abstract public boolean asNode();

    /**
     * 旧版接口，为兼容性而保留，新实现请使用dragged
     */
    @Deprecated
    public void drag(BaseView currentView, int mouseDirection, double dx, double mdy, MouseEvent e) {
    }

    /**
     * 旧版接口，为兼容性而保留，新实现请使用draggedTo
     */
    @Deprecated
    public void dragTo(BaseView currentView, int mouseDirection, double dx, double mdy, MouseEvent e) {
    }
	
	// drag and dragTo methods expose mouse operation scale paramenters in device view coordinate,
	// it's not convenient to process,so provide dragged and draggedTo methods to the rescue.
	// return value stands for function result which is a logation value that represent
	// if current object deal the dragged too.
	public int dragged(int dragType, double dxModel, double dyModel, MouseEvent e) {
		// Returns -1 when no legacy drag needs the call. Otherwise the model delta is converted to
		// device space and forwarded to drag.
		if (!needDownwardCompatibility()) {
			return -1;
		}
		BaseView view = (BaseView) e.getSource();
		// Mapping both the origin and the delta and then subtracting cancels the view offset,
		// leaving only the scaled delta. With scale 2 and offset 100, (0,0) maps to 100 and (5,0)
		// to 110, so dx is 10.
		lgPoint pa = Utilities.MP2DP(view, new lgPoint(0, 0));
		lgPoint pb = Utilities.MP2DP(view, new lgPoint(dxModel, dyModel));
		double dx = pb.x - pa.x;
		double dy = pb.y - pa.y;
		drag((BaseView) e.getSource(), dragType, dx, dy, e);
		return 250;
	}
	// return value stands for function result which is a logation value that represent
	// if current object deal the dragged too.
	public int draggedTo(int dragType, double dxModel, double dyModel, MouseEvent e) {
		// Mirror of dragged for dragTo; the event source must be a BaseView.
		if (!needDownwardCompatibility()) {
			return -1;
		}
		BaseView view = (BaseView) e.getSource();
		lgPoint pa = Utilities.MP2DP(view, new lgPoint(0, 0));
		lgPoint pb = Utilities.MP2DP(view, new lgPoint(dxModel, dyModel));
		double dx = pb.x - pa.x;
		double dy = pb.y - pa.y;
		dragTo((BaseView) e.getSource(), dragType, dx, dy, e);
		return 250;
	}
	
	private boolean needDownwardCompatibility() {
		// Finds the most-derived class declaring drag/dragTo (old) and dragged/draggedTo (new),
		// and returns true only when the old pair is overridden deeper than the new one. Example:
		// subclass A overrides only drag. Then old is A and new is BaseShape, BaseShape is a
		// supertype of A, and the result is true. If A also overrides dragged, both resolve to A
		// and the result is false. With no overrides at all, both resolve to BaseShape and the
		// result is false.
		Class<?>[] declaringClass = this.getDeclaringClass();
		if (declaringClass == null) {
			return true;
		}

		Class<?> oldClazz = getFinishedClass(declaringClass[0], declaringClass[1]);
		if (oldClazz == null) {
			return false;
		}

		Class<?> newClazz = getFinishedClass(declaringClass[2], declaringClass[3]);
		if (Objects.equals(newClazz, oldClazz)) {
			new StringBuilder("\u4e3a\u4fdd\u8bc1\u65b0\u7248dragged\u548cdraggedTo\u6b63\u5e38\u5de5\u4f5c,\u8bf7\u5220\u9664")
					.append(newClazz.toString()).append("\u7684\u65e7\u7248\u7684drag\u548cdragTo\u5b9e\u73b0.");
			return false;
		} else {
			return newClazz.isAssignableFrom(oldClazz);
		}
	}

	private Class<?> getFinishedClass(Class<?> class1, Class<?> class2) {
		// Picks the more derived of two declaring classes. A null side yields the other side, and
		// a second class that is not a supertype of the first is taken as the answer.
		if (class1 == null) {
			return class2;
		} else {
			if (class2 != null && !class2.isAssignableFrom(class1)) {
				return class2;
			} else {
				return class1;
			}
		}
	}

	private Class<?>[] getDeclaringClass() {
		Class<? extends BaseShape> myClazz = this.getClass();
		Class<?>[] classes = new Class[4];
		// Slots 0 and 1 hold the legacy method pair and slots 2 and 3 the newer pair;
		// needDownwardCompatibility reads them by these positions.
		classes[0] = getDeclaringClass(myClazz, "drag", BaseView.class, int.class, double.class, double.class, MouseEvent.class);
		classes[1] = getDeclaringClass(myClazz, "dragTo", BaseView.class, int.class, double.class, double.class, MouseEvent.class);
		classes[2] = getDeclaringClass(myClazz, "dragged", int.class, double.class, double.class, MouseEvent.class);
		classes[3] = getDeclaringClass(myClazz, "draggedTo", int.class, double.class, double.class, MouseEvent.class);
		return classes;
	}

	private Class<?> getDeclaringClass(Class<? extends BaseShape> clazz, String methodName, Class<?>... parameterTypes) {
		try {
			// getMethod finds public methods, including inherited ones, so the declaring class is
			// the nearest class that overrides the method. A failed lookup yields null.
			Method method = clazz.getMethod(methodName, parameterTypes);// 如果method的对象是Null则抛出异常
			return method == null ? null : method.getDeclaringClass();
		} catch (NoSuchMethodException | SecurityException e) {
			return null;
		}
	}

    // -------------------------------------------------------------------------------------
    // --- 处理鼠标事件，实现层次性处理事件
    // ---
    // --------------------------------------------------------------------------------------
    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
        // Hovering updates the cursor in non-drag mode.
        setToolCursor(e, false);
    }

    public void mouseDoubleClicked(MouseEvent e) {
        // Opens the properties dialog only when the shape provides a panel and the model is
        // editable. The model and canvas must both resolve to non-null here.
        if (getPropertiesPanel() != null && getModel().isEditable()) {
            getPlotCanvas().showPropertiesDialog();
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        //模拟默认的滚轮之后，事件就此结束，此处需要注意，一旦实现Shape本身对滚轮的处理，就需要注意此处，BaseReaderComponent同理
        //如果不想立即结束，则可以自己实现滚轮的事件
        getPlotCanvas().mouseWheelMoved(e);
    }

    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView view = (BaseView) e.getSource();
        // A status of 0 becomes -1 when not dragging; other statuses are passed straight to the
        // view's cursor.
        int operType = this.checkStatus(view, e.getPoint());
        if (operType == 0 && !drag) {
            operType = -1;
        }
        view.setCursor(operType);
    }

    public lgPoint getPointOnClipboard() {
        return pointOnClipboard;
    }

    public void setPointOnClipboard(lgPoint pointOnScreen) {
        this.pointOnClipboard = pointOnScreen;
    }
    
    @Deprecated
    protected void notCrossBoundingBox(lgRect rubber, BaseView view) {
        notCrossBoundingBox(rubber, view, false);
    }
    
    @Deprecated
 	protected void notCrossBoundingBox(lgRect viewRubber, BaseView view, boolean resized) {
         // View-space clamp: the rubber's position plus the view offset may not fall before the
         // scaled left or top margin. With scaleX 2, left space 10, view x 5 and rubber x 10, the
         // check gives 10+5-20 = -5, so x becomes 20-5 = 15. When resized, the width shrinks by
         // the 5 moved so the right edge stays.
         double scaleX = this.getModel().getTransformation().getScaleX();
         double scaleY = this.getModel().getTransformation().getScaleY();

         if (viewRubber.x + view.getViewPosition().x - scaleX * getPlotCanvas().getLeftSpace() < 0) {
             double oldX = viewRubber.x;
             viewRubber.x = scaleX * getPlotCanvas().getLeftSpace() - view.getViewPosition().x;

             if (resized) {
                 double offset = viewRubber.x - oldX;
                 viewRubber.width -= offset;
             }
         }

         if (viewRubber.y + view.getViewPosition().y - scaleY * getPlotCanvas().getTopSpace() < 0) {
             double oldY = viewRubber.y;
             viewRubber.y = scaleY * getPlotCanvas().getTopSpace() - view.getViewPosition().y;
             if (resized) {
                 double offset = viewRubber.y - oldY;
                 viewRubber.height -= offset;
             }
         }
     }

    /**
     * 将模型坐标下的橡皮框限制在非负区域内
     * @param modelRubber
     */
    protected void checkBoundingBox(lgRect modelRubber, int dragType) {
        // Normalizes first so a dragged-out negative width or height cannot break the clamp. A
        // negative x or y is then pulled to 0: for dragType 0 the size is kept, so the box shifts.
        // For other types the size shrinks so the far edge stays: x -3, width 10 becomes x 0,
        // width 7.
        modelRubber.normalizeRect();
        if (modelRubber.x < 0) {
        	//移动要保持宽高，所以这里对宽度进行了重新调整
        	if(dragType != 0){
                modelRubber.width += modelRubber.x;
        	}
        	modelRubber.x = 0;
        }
        if (modelRubber.y < 0) {
        	if(dragType != 0){
        		modelRubber.height += modelRubber.y;
        	}
        	modelRubber.y = 0;
        }
    }
    
    protected void notCrossBoundingBox(lgRect rubber) {
        notCrossBoundingBox(rubber, false);
    }

    protected void notCrossBoundingBox(lgRect viewRubber, boolean resized) {
        // Same clamp to zero in view space. With resized, x -3 and width 10 become x 0 and width
        // 7; otherwise the box keeps width 10 and shifts right.
        if (viewRubber.x < 0) {
            if (resized) {
                viewRubber.width += viewRubber.x;
            }
            viewRubber.x = 0;
        }
        if (viewRubber.y < 0) {
            if (resized) {
                viewRubber.height += viewRubber.y;
            }
            viewRubber.y = 0;
        }
    }

    public boolean isDeleted(){
    	// A shape counts as deleted exactly when no shape event listener is attached to it.
    	return getShapeEventListener() == null;
    }

	public boolean isInternalSelection() {
		return internalSelection;
	}

	public void setInternalSelection(boolean selection) {
		this.internalSelection = selection;
	}

	public void clearSelection() {
	}

	public void setMinDepth(double minDepth) {
		this.minDepth = minDepth;
	}
	
	public void setMaxDepth(double maxDepth) {
		this.maxDepth = maxDepth;
	}

	public void setMiniToolbarEnabled(boolean miniToolbarEnabled) {
		this.miniToolbarEnabled = miniToolbarEnabled;
	}

	public boolean isMiniToolbarEnabled() {
		return miniToolbarEnabled;
	}
	
}
