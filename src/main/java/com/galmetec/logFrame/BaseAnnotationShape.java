/*
 * Base for annotation shapes on a plot canvas, which start filled and are hit-tested by their
 * bounding box, or only by its border once hollow. Removing, pasting and reordering are passed to
 * whatever parent object the user handle holds: a layer, a shape container or a well. Resizing
 * uses eight numbered handles (1 is top-left, clockwise to 8, middle-left) plus 0 for moving the
 * whole box. Each drag method builds a rubber rectangle from the bounding box and shifts it per
 * handle. drag and dragged only draw it as an XOR preview, while dragTo and draggedTo store it as
 * the new box and a snapped position.
 */
package com.galmetec.logFrame;

import com.galmetec.logFrame.formatpainter.FormatBean;
import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logFrame.formatpainter.GeneralFormatBean;
import com.galmetec.logFrame.undo.SequenceEdit;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public abstract class BaseAnnotationShape extends BaseShape implements MiniToolbar {

	public BaseAnnotationShape() {
		// Fill style 1 and _hollow false make select treat the whole box as hittable until
		// setHollow(true) is called.
		_attr.setFillStyle(1);
		_hollow = false;
	}

	@Override
	public BaseShape select(lgPoint pt) {
		if (isHollow()) {
			return Utilities.RectOnHollowRectangle(pt, getBoundingBox()) ? this : null;
		}
		else {
			return getBoundingBox().contains(pt) ? this : null;
		}
	}

	@Override
	public int getType()	{
		return SHAPE_ANNO;
	}

    /**
     * Writes a ShapeSetting element under root holding a ShapeType child with this object's
     * runtime class name, then lets the subclass's save add its own content into that same
     * element.
     */
    public final void saveAnnotate(Element root,XmlReadWrite xml,boolean isCard) {
		Element parent = xml.writeElement("ShapeSetting");
        xml.writeNode(root, parent);
        Element sub = xml.writeElement("ShapeType");
        xml.writeAttribute(sub, "ShapeType", this.getClass().getName());
        xml.writeNode(parent, sub);
        save(parent,xml,isCard);
	}

	@Override
	public void paste(Object s) {
		// Anything that is not a shape is ignored, as is any parent other than a layer or a
		// container shape.
		if(!(s instanceof BaseShape))
			return;
		Object parent = getUserHandle();
		if(parent instanceof BaseLayer){
			BaseLayer curLayer = (BaseLayer)parent;
			curLayer.paste((BaseShape)s);
		}
		else if(parent instanceof BaseShape && parent instanceof ShapeContainer) {
			BaseShape cur = (BaseShape)parent;
			cur.paste(s);
		}
	}

	@Override
	public void delete(){
		// Does nothing when the shape is not deleteable; clear runs before the shape is detached
		// from its container or well.
		if(isDeleteable()) {
			clear();
			Object parent=getUserHandle();
			if(parent instanceof ShapeContainer) {
				@SuppressWarnings("unchecked")
				ShapeContainer<BaseAnnotationShape> cur = (ShapeContainer<BaseAnnotationShape>)parent;
				cur.deleteShape(this);
			}
			else if(parent instanceof PlotWell){
				PlotWell cur = (PlotWell)parent;
				cur.deleteAnnotation(this);
			}
		}
	}
	/**
	 * @return a popup menu for this shape
	 */
	@Override
	public JPopupMenu getPopupMenu(MouseEvent e) {
		BasePlotCanvas controller = getPlotCanvas();
		JPopupMenu popup = new JPopupMenu();

		popup.add(controller.cutAction);
		popup.add(controller.copyAction);
		popup.add(controller.pasteAction);

		popup.addSeparator();
		popup.add(controller.deleteAction);
		popup.addSeparator();

		// The combine submenu is added only when the canvas has a combine action.
		// updateActionStatus(e) runs first so the combine and uncombine entries reflect this
		// event. The submenu is enabled only when more than one shape is selected.
		if(controller.combineAction != null) {
			JMenu combineMenu = new JMenu(NbBundle.getMessage(
                    BaseAnnotationShape.class, "BaseAnnotationShape.getPopupMenu.combine"));
			combineMenu.setIcon(ImageUtilities.loadImageIcon(
					"com/galmetec/logFrame/icons/combine16.png", true));
			combineMenu.add(controller.combineAction);
			combineMenu.add(controller.unCombineAction);
			controller.updateActionStatus(e);
			combineMenu.setEnabled(getModel().getSelectShapes().size()>1);
			popup.add(combineMenu);
			popup.addSeparator();
		}
		popup.add(DrawUtils.createOrderMenu(controller));

		popup.addSeparator();
		popup.add(controller.propertiesAction);

		return popup;
	}


    /**
	 * 绘制选中状态的特征点
	 *
	 * @param render 渲染器
	 * @param bbox 边框大小。
	 */
	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		int nHandleCount = getHandleCount();

		// 找到特征点大小的半径, 并将它们转换到模型坐标
		cgRect r = new cgRect(0, 0, 5, 5);
		render.getTransformation().inverseTransform(r, r);
		double halfX = r.width / 2.0;
		double halfY = r.height / 2.0;

		// 渲染特征点
		for (int nHandle = 1; nHandle <= nHandleCount; nHandle ++ ) {
			lgPoint pt = getHandle(nHandle);
			if (pt == null) continue;

			r.x = pt.x - halfX;
			r.y = pt.y - halfY;

			cgRectangle rt = new cgRectangle(r);
			rt.setAttribute(BaseModel.activeAttr);
			render.render(rt, bbox);
		}
	}

	@Override
	public boolean isHollow() {
		return _hollow;
	}

	@Override
	public void setHollow(boolean b) {
		_hollow = b;
	}
	// ---------------------------------------------
	// Graphics methods
	// ---------------------------------------------
	@Override
	public void render(cgShapeRenderer rd, cgRect bbox){
		if (!isVisible()) return;

		draw(rd, bbox);
	}

	@Override
	public int checkStatus(BaseView dv, Point vp){
		// 获得测试点的坐标
		lgPoint pt = dv.DP2MP(vp);
		lgRect ptBox = DrawSupport.getSelectionBox(vp);
		ptBox=dv.DP2MP(ptBox);

		// 确定测试点是在定界框内部还是外部
		lgRect bbox = new lgRect(getBoundingBox());
		bbox.increase(ptBox.width / 2, ptBox.height / 2);

		if (!bbox.contains(pt))
			return -1;

		// 确定测试点是否位于测试点处的特征点上
		for (int i = 1; i <= getHandleCount(); i ++) {

			lgPoint handle = getHandle(i);
			if (ptBox.contains(handle))
				return i;
		}

		// 测试点在定界框内部但不在特征点上，返回0
		return 0;
	}


	// Shape-level methods
	@Override
	public void moveTop() {
		BasePlotCanvas controller = getPlotCanvas();
        Object parent = getUserHandle();
        // The undo edit is posted only when the canvas is undoable and is created before the
        // reorder. A parent that is neither a layer nor a container leaves the order unchanged and
        // posts no edit.
        if (parent instanceof BaseLayer) {
            if (controller.isUndoable()) {
                controller.getUndoSupport().postEdit(new SequenceEdit(this));
            }
            ((BaseLayer) parent).moveShapeFront(this);
        } else if (parent instanceof ShapeContainer) {
    		@SuppressWarnings("unchecked")
    		ShapeContainer<BaseAnnotationShape> cur = (ShapeContainer<BaseAnnotationShape>) parent;
    		if (controller.isUndoable()) {
    			controller.getUndoSupport().postEdit(new SequenceEdit(this));
        	}
    		cur.getLgShapes().moveShapeFront(this);
    	}
	}

	@Override
	public void moveBottom() {
		BasePlotCanvas controller = getPlotCanvas();
        Object parent = getUserHandle();
        // Mirrors moveTop, sending the shape to the back of its layer or container's shape list.
        if (parent instanceof BaseLayer) {
            if (controller.isUndoable()) {
                controller.getUndoSupport().postEdit(new SequenceEdit(this));
            }
            ((BaseLayer) parent).moveShapeBack(this);
        } else if (parent instanceof ShapeContainer) {
    		@SuppressWarnings("unchecked")
			ShapeContainer<BaseAnnotationShape> cur = (ShapeContainer<BaseAnnotationShape>) parent;
    		if (controller.isUndoable()) {
    			controller.getUndoSupport().postEdit(new SequenceEdit(this));
    		}
    		cur.getLgShapes().moveShapeBack(this);
    	}
	}

	@Override
	public BaseShape findShapeByID(long id) {
		// An annotation matches only its own id; it has no children to search.
		return this.id == id ? this : null;
	}

	// Tree node methods
	@Override
	public boolean asNode() {
		return true;
	}

	@Override
	public void addNode(DefaultMutableTreeNode parentNode) {
		DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(NbBundle.getMessage(BaseAnnotationShape.class,
                "BaseAnnotationShape.addNode.curNode"));
		// The user object is this shape, so a selected tree node leads straight back to it.
		curNode.setUserObject(this);
	    parentNode.add(curNode);
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	@Override
	public void drag(BaseView dv, int operType,
			double dx, double dy, MouseEvent e) {
		// Compute the new bounding box
		lgRect rubber = dv.MP2DP(getBoundingBox());
		if(SwingUtil.isAltDown(e)) {
			dy = 0;
		}
		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1: // TOP-LEFT HANDLE  
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
			
		case 2: // TOP MIDDLE HANDLE
			rubber.y += dy;
			rubber.height -= dy;
			break;
			
		case 3: // TOP-RIGHT HANDLE
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
			
		case 4: // MIDDLE-RIGHT HANDLE
			rubber.width += dx;
			break;
		case 5: // BOTTOM-RIGHT HANDLE
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6: // BOTTOM-MIDDLE HANDLE
			rubber.height += dy;
			break;
		case 7: // BOTTOM-LEFT HANDLE
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8: // MIDDLE-LEFT HANDLE
			rubber.x += dx;
			rubber.width -= dx;
			break;
		default:
			break;
		}
		this.notCrossBoundingBox(rubber,dv, operType != 0);
			
	    DrawSupport.drawXOR(dv,rubber);
	}
	
	@SuppressWarnings("unused")
	@Deprecated
	@Override
	public void dragTo(BaseView dv, int operType,
			double dx, double dy, MouseEvent e) {
		// Compute the new bounding box
		lgRect rubber = dv.MP2DP(getBoundingBox());
		if(SwingUtil.isAltDown(e)) {
			dy = 0;
		}
		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1: // TOP-LEFT HANDLE  
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
			
		case 2: // TOP MIDDLE HANDLE
			rubber.y += dy;
			rubber.height -= dy;
			break;
			
		case 3: // TOP-RIGHT HANDLE
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
			
		case 4: // MIDDLE-RIGHT HANDLE
			rubber.width += dx;
			break;
		case 5: // BOTTOM-RIGHT HANDLE
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6: // BOTTOM-MIDDLE HANDLE
			rubber.height += dy;
			break;
		case 7: // BOTTOM-LEFT HANDLE
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8: // MIDDLE-LEFT HANDLE
			rubber.x += dx;
			rubber.width -= dx;
			break;
		default:
			break;
		}
		this.notCrossBoundingBox(rubber,dv, operType != 0);
		this.setBoundingBox(dv.DP2MP(rubber));
		this.setPosition(getModel().adjustX(this.getBoundingBox().x), getModel().adjustY(this.getBoundingBox().y));
	}
	@Override
    public int dragged(int dragType, double dxModel, double dyModel, MouseEvent e) {
		int refreshLevel=super.dragged(dragType, dxModel, dyModel, e);
		final int downwardCompatibilityLevel=250;
		// A 250 from the superclass means it has already handled the drag, so that value is passed
		// straight back.
		if(refreshLevel==downwardCompatibilityLevel) {
			return downwardCompatibilityLevel;
		}
		lgRect rubber = new lgRect(getBoundingBox());
		// Alt keeps only the larger axis. Example: dx=5, dy=-2 zeroes dy; equal magnitudes also
		// zero dy.
		if(SwingUtil.isAltDown(e)) {
			if(Math.abs(dxModel)<Math.abs(dyModel))
				dxModel=0;
			else
				dyModel=0;
		}
		switch (dragType) {
		case 0:
			rubber.x += dxModel;
			rubber.y += dyModel;
			break;
		case 1: // TOP-LEFT HANDLE  
			rubber.x += dxModel;
			rubber.y += dyModel;
			rubber.width -= dxModel;
			rubber.height -= dyModel;
			break;

		case 2: // TOP MIDDLE HANDLE
			rubber.y += dyModel;
			rubber.height -= dyModel;
			break;

		case 3: // TOP-RIGHT HANDLE
			rubber.y += dyModel;
			rubber.width += dxModel;
			rubber.height -= dyModel;
			break;

		case 4: // MIDDLE-RIGHT HANDLE
			rubber.width += dxModel;
			break;
		case 5: // BOTTOM-RIGHT HANDLE
			rubber.width += dxModel;
			rubber.height += dyModel;
			break;
		case 6: // BOTTOM-MIDDLE HANDLE
			rubber.height += dyModel;
			break;
		case 7: // BOTTOM-LEFT HANDLE
			rubber.x += dxModel;
			rubber.width -= dxModel;
			rubber.height += dyModel;
			break;
		case 8: // MIDDLE-LEFT HANDLE
			rubber.x += dxModel;
			rubber.width -= dxModel;
			break;
		default:
			break;
		}
		rubber.normalizeRect();
		this.checkBoundingBox(rubber, dragType);
	    DrawSupport.drawXOR(e,rubber);
	    return 0;
	}
	@Override
	public int draggedTo(int dragType, double dxModel, double dyModel, MouseEvent e) {
		int refreshLevel=super.draggedTo(dragType, dxModel, dyModel, e);
		final int downwardCompatibilityLevel=250;
		if(refreshLevel==downwardCompatibilityLevel) {
			return downwardCompatibilityLevel;
		}
		// Same as dragged, in model units, but the result becomes the new bounding box. The
		// position is then taken from that box through adjustX and adjustY; 0 is returned after
		// the commit.
		lgRect rubber = new lgRect(getBoundingBox());
		if(SwingUtil.isAltDown(e)) {
			if(Math.abs(dxModel)<Math.abs(dyModel))
				dxModel=0;
			else
				dyModel=0;
		}
		switch (dragType) {
		case 0:
			rubber.x += dxModel;
			rubber.y += dyModel;
			break;
		case 1: // TOP-LEFT HANDLE  
			rubber.x += dxModel;
			rubber.y += dyModel;
			rubber.width -= dxModel;
			rubber.height -= dyModel;
			break;

		case 2: // TOP MIDDLE HANDLE
			rubber.y += dyModel;
			rubber.height -= dyModel;
			break;

		case 3: // TOP-RIGHT HANDLE
			rubber.y += dyModel;
			rubber.width += dxModel;
			rubber.height -= dyModel;
			break;

		case 4: // MIDDLE-RIGHT HANDLE
			rubber.width += dxModel;
			break;
		case 5: // BOTTOM-RIGHT HANDLE
			rubber.width += dxModel;
			rubber.height += dyModel;
			break;
		case 6: // BOTTOM-MIDDLE HANDLE
			rubber.height += dyModel;
			break;
		case 7: // BOTTOM-LEFT HANDLE
			rubber.x += dxModel;
			rubber.width -= dxModel;
			rubber.height += dyModel;
			break;
		case 8: // MIDDLE-LEFT HANDLE
			rubber.x += dxModel;
			rubber.width -= dxModel;
			break;
		default:
			break;
		}
		rubber.normalizeRect();
		this.checkBoundingBox(rubber, dragType);
		this.setBoundingBox(rubber);
		BaseModel model=this.getModel();
		this.setPosition(model.adjustX(_bbox.x), model.adjustY(_bbox.y));
		return 0;
	}

	/**
	 * Limits dx so that point x plus view x, minus the left margin scaled to the view, does not go
	 * below 0. Example: point 30, view 0, scale 2, margin 10 gives 10; dx of -15 would reach -5,
	 * so dx becomes -10 and lands at exactly 0.
	 */
	protected double correctDx(BaseView dv,double pointXValue, double dx){
		double s=getModel().getTransformation().getScaleX();
		if (pointXValue + dv.getViewPosition().x - s * this.getPlotCanvas().getLeftSpace() + dx < 0)
			dx = -(pointXValue + dv.getViewPosition().x - s * this.getPlotCanvas().getLeftSpace());
		return dx;
	}

	/**
	 * Same limit on the vertical axis, using scaleY and the canvas's top margin.
	 */
	protected double correctDy(BaseView dv,double pointYValue, double dy){
		double s=getModel().getTransformation().getScaleY();
		if (pointYValue + dv.getViewPosition().y - s * this.getPlotCanvas().getTopSpace() + dy < 0)
			dy = -(pointYValue + dv.getViewPosition().y - s * this.getPlotCanvas().getTopSpace());
		return dy;
	}
	
	protected ImageIcon createImageIcon(Image im){
		// A null image gives a null icon. For a depth-bound shape the binding-depth badge is
		// merged at x equal to the icon's width, with its bottom aligned to the icon's bottom.
		if(im==null)
			return null;
    	Image newIcon=im;
    	if(isBindingDepth()) {
    		Image dpi = ImageUtilities.loadImage("com/galmetec/logFrame/icons/bindingDepth.png");
    		int x = im.getWidth(null);
    		int y = im.getHeight(null) - dpi.getHeight(null);
    		newIcon = ImageUtilities.mergeImages(im, dpi, x , y);
    	}
        return new ImageIcon(newIcon);
	}
	
	@Override
	public boolean appendFormats(FormatsPack pack) {
		// Offers one all-formats bean wrapping this shape and reports that formats were added.
		pack.appendFormatBean(new GeneralFormatBean<BaseAnnotationShape>(
                NbBundle.getMessage(BaseAnnotationShape.class, "BaseAnnotationShape.appendFormats.allFormat"), this));
		return true;
	}
	
	@Override
	public void formatPainter(FormatsPack formatsPack) {
		FormatBean<?> formatPainterBean = formatsPack.getFormatBean(NbBundle.getMessage(BaseAnnotationShape.class,
                "BaseAnnotationShape.formatPainter.allFormat"));
		// Does nothing when no bean exists under that name or the bean is disabled.
		if(formatPainterBean == null || !formatPainterBean.isEnable()) {
			return;
		}
		BaseAnnotationShape as = (BaseAnnotationShape) formatPainterBean.getItem();
		// The attribute is copied over only when both shapes have the same non-blank identity
		// name. The overload taking the source shape then runs whether or not the names match.
		if(!StringUtils.isBlank(as.getIdentityName()) && as.getIdentityName().equals(this.getIdentityName()))
			setAttribute(as.getAttribute().duplicate());
		formatPainter(as);
	}

	@Override
	public JComponent getMiniToolbar() {
		// No mini toolbar by default; subclasses may return one.
		return null;
	}

	@Override
	public boolean isMiniToolbarEnabled() {
		return miniToolbarEnabled;
	}
}
