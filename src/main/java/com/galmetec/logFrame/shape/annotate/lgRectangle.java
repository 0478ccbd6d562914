/*
 * Annotation rectangle that draws its own bounding box through DrawSupport, with fill style 1 set
 * when it is created. It also carries a selectable flag that decides whether hit-testing through
 * select can return it. The flag is written to and read from a "rectangle" XML element next to the
 * base shape data, and copy passes it between rectangles. Display names come from resource bundle
 * keys, the icon from a classpath image, and the properties panel from RectangleProPane.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 矩形
 */
public class lgRectangle extends BaseAnnotationShape {

    /**
     * 是否可以选中.
     */
    @Deprecated
    private boolean rectSelectable = true;

    /**
     * New rectangles start with fill style 1 on the inherited attributes, and the selectable flag
     * starts as true.
     */
    public lgRectangle() {
        super();
        _attr.setFillStyle(1);
    }

    @Override
    public String getIdentityName() {
        return "rectangleShape";
    }

    @Override
    public BaseShape select(lgPoint pt) {
        // When the flag is false this returns null, so a click never picks the rectangle;
        // otherwise the base hit test decides.
        if (rectSelectable) {
            return super.select(pt);
        } else {
            return null;
        }
    }

    public boolean isRectSelectable() {
        return rectSelectable;
    }

    public void setRectSelectable(boolean rectSelectable) {
        this.rectSelectable = rectSelectable;
    }

    @Override
    public void copy(BaseShape shape) {
        super.copy(shape);
        // The flag carries over only when the source is also an lgRectangle; other shapes copy
        // just the base state.
        if (shape instanceof lgRectangle) {
            lgRectangle rectangle = (lgRectangle) shape;
            rectSelectable = rectangle.rectSelectable;
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard,
            long drawVersion) {
        // Reads the selectable attribute of the rectangle child node, falling back to the current
        // flag value, before the base shape loads the rest.
        Node node = xml.findNode(root, "rectangle");
        setRectSelectable(xml.parseBoolean(node, "selectable", rectSelectable));
        super.load(root, xml, isCard, drawVersion);
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element element = xml.writeElement("rectangle");
        xml.writeAttribute(element, "selectable", String.valueOf(rectSelectable));
        xml.writeNode(root, element);
        super.save(root, xml, isCard);
    }

    public String getObjName() {
        return this.getClass().getName();
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        cgRectangle r = new cgRectangle(_bbox);
        DrawSupport.drawRectangle(render, this._bbox, this._attr, r);
    }

    @Override
    public int getType() {
        return BaseShape.SHAPE_ANNO + 1;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return RectangleProPane.getPropPane();
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(lgRectangle.class, "lgRectangle.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(lgRectangle.class, "lgRectangle.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(ImageUtilities.loadImage(
                "com/galmetec/logFrame/icons/rectangle16.png"));
    }
}
