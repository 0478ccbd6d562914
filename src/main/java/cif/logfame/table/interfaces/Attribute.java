/*
 * Holds display settings for cell text and borders: colours, text angle and alignment, left and
 * top border flags with their line attributes, and an optional font. It moves these settings to
 * and from XML. load reads the child element named "attribute" under the given node, and save
 * writes that same element with the same attribute names and defaults. copy fills this object from
 * another one and returns it.
 */
package cif.logfame.table.interfaces;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Attribute {

    /**
     * Foreground colour; black by default and the fallback when load finds no value.
     */
    protected Color foreground = Color.black;
    /** 背景色 */
    protected Color background = Color.white;
    /** 文本旋转角度 */
    protected int angle = 0;
    /** 文本对齐方式 */
    protected int align = 5;
    /** 左边框:线型 */
    protected boolean leftLine = true;
    /** 上边框:线型 */
    protected boolean topLine = true;
    /** 左边框:属性 */
    protected cgAttribute leftAttr = null;
    /** 上边框:属性 */
    protected cgAttribute topAttr = null;

    /**
     * While null, save writes no font element; load replaces it only when a font element exists.
     */
    protected Font font = null;

    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Every value below is read from the "attribute" child, the same element that save creates
        // under its root.
        Node attrNode = xml.findNode(root, "attribute");
        foreground = XmlUtil.getColor(xml.parse(attrNode, "foreground"), Color.BLACK);
        background = XmlUtil.getColor(xml.parse(attrNode, "background"), Color.WHITE);
        // These defaults match the field initialisers and the defaults passed in save: angle 0,
        // align 5, and both lines on.
        angle = xml.parseInt(attrNode, "angle", 0);
        align = xml.parseInt(attrNode, "align", 5);
        leftLine = xml.parseBoolean(attrNode, "left-line", true);
        topLine = xml.parseBoolean(attrNode, "top-line", true);

        // A border attribute is rebuilt only when its element exists. If the element is absent,
        // the current leftAttr or topAttr stays as it was rather than being reset to null.
        Node leftAttrNode = xml.findNode(attrNode, "left-attr");
        if (leftAttrNode != null) {
            leftAttr = new CifGraphicAttribute();
            DrawUtils.loadAttr(leftAttrNode, xml, leftAttr);
        }
        Node topAttrNode = xml.findNode(attrNode, "top-attr");
        if (topAttrNode != null) {
            topAttr = new CifGraphicAttribute();
            DrawUtils.loadAttr(topAttrNode, xml, topAttr);
        }
        Node fontNode = xml.findNode(attrNode, "font");
        if (fontNode != null) {
            // Missing font parts fall back to Dialog, plain, size 12, the same defaults that save
            // passes.
            String name = xml.parse(fontNode, "name", "Dialog");
            int style = xml.parseInt(fontNode, "style", Font.PLAIN);
            int size = xml.parseInt(fontNode, "size", 12);
            font = new Font(name, style, size);
        }
    }

    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element sub = xml.writeElement("attribute");
        xml.writeNode(root, sub);
        xml.writeAttribute(sub, "foreground", XmlUtil.formatColor(foreground));
        xml.writeAttribute(sub, "background", XmlUtil.formatColor(background));
        xml.writeAttribute(sub, "angle", angle, 0);
        xml.writeAttribute(sub, "align", align, 5);
        xml.writeAttribute(sub, "left-line", leftLine, true);
        xml.writeAttribute(sub, "top-line", topLine, true);

        // Border and font children are written only when set, which matches load reading them only
        // when present.
        if (leftAttr != null) {
            Element leftAttrElement = xml.writeElement("left-attr");
            xml.writeNode(sub, leftAttrElement);
            DrawUtils.saveAttr(leftAttrElement, xml, leftAttr);
        }
        if (topAttr != null) {
            Element topAttrElement = xml.writeElement("top-attr");
            xml.writeNode(sub, topAttrElement);
            DrawUtils.saveAttr(topAttrElement, xml, topAttr);
        }
        if (font != null) {
            Element fontElement = xml.writeElement("font");
            xml.writeNode(sub, fontElement);
            xml.writeAttribute(fontElement, "name", font.getName(), "Dialog");
            xml.writeAttribute(fontElement, "style", font.getStyle(), 0);
            xml.writeAttribute(fontElement, "size", font.getSize(), 12);
        }
    }

    public Attribute copy(Attribute oldAttribute) {
        // Colours and scalar settings are taken over directly. The border attributes and the font
        // get new objects built from the source's values.
        foreground = oldAttribute.foreground;
        background = oldAttribute.background;
        angle = oldAttribute.angle;
        align = oldAttribute.align;
        leftLine = oldAttribute.leftLine;
        topLine = oldAttribute.topLine;

        // A null border attribute or font in the source leaves this object's own value in place
        // rather than clearing it.
        if (oldAttribute.leftAttr != null) {
            leftAttr = new CifGraphicAttribute(oldAttribute.leftAttr);
        }
        if (oldAttribute.topAttr != null) {
            topAttr = new CifGraphicAttribute(oldAttribute.topAttr);
        }
        if (oldAttribute.font != null) {
            font = new Font(oldAttribute.font.getName(), oldAttribute.font.getStyle(), oldAttribute.font.getSize());
        }
        // Returning this lets new Attribute().copy(other) yield a filled object in one expression.
        return this;
    }
}
