/*
 * Fills a rectangular annotation box with a lithology pattern resource, picked by symbol name and
 * tinted with a foreground and a background color. draw converts the model-space box to device
 * space so the pattern is sized to the box's device height before the rectangle is filled. drag
 * and dragTo apply the same move or resize arithmetic to a device-space copy of the box: drag only
 * paints an XOR preview, while dragTo writes the result back in model space. save writes a
 * "SymbolName" element before the superclass data and load reads it back; copy and formatPainter
 * carry the symbol fields over from another shape.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 岩性填图
 */
public class LithologySymbol extends BaseAnnotationShape {

    /**
     * Black on white by default; save writes "nullValue" for a null color, and load turns that
     * marker back into null.
     */
    private Color symbolForegroundColor = Color.BLACK;
    private Color symbolBackgroundColor = Color.WHITE;
    /**
     * Holds the resource ID; an empty string means no resource is chosen, which
     * setResourceObject(null) produces.
     */
    private String symbolName = "";

    /**
     * Scales the size only, leaving the top-left corner in place; for example, factors 2 and 0.5
     * turn a 10 x 4 box into 20 x 2.
     */
    public void setScale(float scaleWidth, float scaleHight) {
        this._bbox.width *= scaleWidth;
        this._bbox.height *= scaleHight;
    }

    @Override
    public String getIdentityName() {
        return "LithologyShape";
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        // The device-space height is what sizes the pattern, so the fill follows the on-screen
        // size of the box.
        cgRect box = Utilities.MP2DP(render, this._bbox);
        // The pattern must be set on _attr before drawRectangle, which draws using those
        // attributes.
        Utilities.setFillPattern(this._attr, this.getResourceObject(),
                this.symbolBackgroundColor, this.symbolForegroundColor, box.getHeight());
        DrawSupport.drawRectangle(render, bbox, this._attr, this._bbox);
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        lgRect rubber = view.MP2DP(this._bbox);
        // Holding Alt zeroes dy, so moves and resizes become horizontal only.
        if (SwingUtil.isAltDown(e)) {
            dy = 0d;
        }
        // operType: 0 = move, 1..8 = resize handles clockwise from the top-left corner
        switch (operType) {
            case 0:
                rubber.x += dx;
                rubber.y += dy;
                break;
            // The top-left handle shifts the origin and shrinks the size by the same amount, which
            // keeps the bottom-right corner fixed; with x=10, w=40 and dx=5 the result is x=15,
            // w=35.
            case 1:
                rubber.x += dx;
                rubber.y += dy;
                rubber.width -= dx;
                rubber.height -= dy;
                break;
            case 2:
                rubber.y += dy;
                rubber.height -= dy;
                break;
            case 3:
                rubber.y += dy;
                rubber.width += dx;
                rubber.height -= dy;
                break;
            case 4:
                rubber.width += dx;
                break;
            case 5:
                rubber.width += dx;
                rubber.height += dy;
                break;
            case 6:
                rubber.height += dy;
                break;
            case 7:
                rubber.x += dx;
                rubber.width -= dx;
                rubber.height += dy;
                break;
            case 8:
                // Case 8 falls through into default, which only breaks.
                rubber.x += dx;
                rubber.width -= dx;
            default:
                break;
        }
        // The last argument is true for any resize (operType 1 to 8) and false for a plain move.
        this.notCrossBoundingBox(rubber, view, operType != 0);
        // Only an XOR outline is painted here; the shape's box stays unchanged until dragTo.
        DrawSupport.drawXOR(view, rubber);
    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        // Repeats drag's arithmetic case by case, so the committed box matches the last preview.
        lgRect rubber = view.MP2DP(_bbox);
        if (SwingUtil.isAltDown(e)) {
            dy = 0d;
        }
        switch (operType) {
            case 0:
                rubber.x += dx;
                rubber.y += dy;
                break;
            case 1:
                rubber.x += dx;
                rubber.y += dy;
                rubber.width -= dx;
                rubber.height -= dy;
                break;
            case 2:
                rubber.y += dy;
                rubber.height -= dy;
                break;
            case 3:
                rubber.y += dy;
                rubber.width += dx;
                rubber.height -= dy;
                break;
            case 4:
                rubber.width += dx;
                break;
            case 5:
                rubber.width += dx;
                rubber.height += dy;
                break;
            case 6:
                rubber.height += dy;
                break;
            case 7:
                rubber.x += dx;
                rubber.width -= dx;
                rubber.height += dy;
                break;
            case 8:
                rubber.x += dx;
                rubber.width -= dx;
            default:
                break;
        }
        this.notCrossBoundingBox(rubber, view, operType != 0);
        // The adjusted device rectangle is converted back to model space before it is stored.
        this.setBoundingBox(view.DP2MP(rubber));
    }

    @Override
    public void copy(BaseShape shape) {
        // The cast throws ClassCastException when shape is not a LithologySymbol.
        super.copy(shape);
        LithologySymbol lithologySymbol = (LithologySymbol) shape;
        this.symbolForegroundColor = lithologySymbol.getSymbolForgroundColor();
        this.symbolBackgroundColor = lithologySymbol.getSymbolBackgroundColor();
        this.symbolName = lithologySymbol.symbolName;
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        // This element is attached to root before super.save writes the common shape data; load
        // finds it by its name.
        Element element = xml.writeElement("SymbolName");
        xml.writeAttribute(element, "symbolName", this.symbolName);
        if (symbolForegroundColor != null) {
            // getRGB packs alpha along with RGB, and load rebuilds the color with new Color(i,
            // true), so transparency survives a round trip.
            xml.writeAttribute(element, "foregroundColor", Integer.toString(symbolForegroundColor.getRGB()));
        } else {
            xml.writeAttribute(element, "foregroundColor", "nullValue");
        }
        if (symbolBackgroundColor != null) {
            xml.writeAttribute(element, "backgroundColor", Integer.toString(symbolBackgroundColor.getRGB()));
        } else {
            xml.writeAttribute(element, "backgroundColor", "nullValue");
        }
        xml.writeNode(root, element);
        super.save(root, xml, isCard);
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        int i;
        Node node = xml.findNode(root, "SymbolName");
        this.symbolName = xml.parse(node, "symbolName", this.symbolName);
        // The current color's RGB string is the fallback, so a missing attribute keeps the current
        // color, while the literal "nullValue" clears it.
        if (xml.parse(node, "foregroundColor", this.symbolForegroundColor.getRGB() + "").equals("nullValue")) {
            this.symbolForegroundColor = null;
        } else {
            i = xml.parseInt(node, "foregroundColor", this.symbolForegroundColor.getRGB());
            this.symbolForegroundColor = new Color(i, true);
        }
        if (xml.parse(node, "backgroundColor", this.symbolBackgroundColor.getRGB() + "").equals("nullValue")) {
            this.symbolBackgroundColor = null;
        } else {
            i = xml.parseInt(node, "backgroundColor", this.symbolBackgroundColor.getRGB());
            this.symbolBackgroundColor = new Color(i, true);
        }

        super.load(root, xml, isCard, drawVersion);
    }

    public ResourceObject getResourceObject() {
        // Looked up again on every call from symbolName, so changing the name changes the pattern
        // at the next draw.
        return ResourceUtilities.getDefault().getResourceObject(13, "lithSymbol", this.symbolName);
    }

    public void setResourceObject(ResourceObject resourceObject) {
        // A null resource clears the name, so getResourceObject then looks up an empty ID.
        if (resourceObject == null)
            this.symbolName = "";
        else
            this.symbolName = resourceObject.getID();
    }

    public Color getSymbolBackgroundColor() {
        return symbolBackgroundColor;
    }

    public void setSymbolBackgroundColor(Color symbolBackgroundColor) {
        this.symbolBackgroundColor = symbolBackgroundColor;
    }

    public Color getSymbolForgroundColor() {
        return symbolForegroundColor;
    }

    public void setSymbolForgroundColor(Color symbolForegroundColor) {
        this.symbolForegroundColor = symbolForegroundColor;
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(LithologySymbol.class, "LithologySymbol.getNodeName.name");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/lithSymbol16.png"));
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(LithologySymbol.class, "LithologySymbol.getTipName.tipName");
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        // A new panel is created on each call; it receives the shape through initProperties.
        PropertiesPanel panel = new LithologySymbolPanel();
        return panel;
    }

    @Override
    protected void formatPainter(BaseShape oldShape) {
        // Copies only the two colors; the symbol name and the geometry stay as they are.
        if (oldShape instanceof LithologySymbol) {
            LithologySymbol lithologySymbol = (LithologySymbol) oldShape;
            this.symbolForegroundColor = lithologySymbol.getSymbolForgroundColor();
            this.symbolBackgroundColor = lithologySymbol.getSymbolBackgroundColor();
        }
    }
}
