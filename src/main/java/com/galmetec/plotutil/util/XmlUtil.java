package com.galmetec.plotutil.util;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.resource.lithfillwidget.FillAttribute;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The XML forms of the values every shape saves. A colour is the decimal of its
 * {@link Color#getRGB()} (alpha in the top byte). A graphic attribute is written onto an element
 * as {@code Style} (line style), {@code LineColor}, {@code LineWidth} (millimetres),
 * {@code FontName}, {@code FontSize}, {@code FontStyle}, {@code FontPointSize} (fractional sizes),
 * {@code FontAngle} (text attributes), {@code FillStyle} and a child {@code <FillColor Color=""/>}
 * for a plain colour fill. A shape's box is the child {@code <BoundingBox x="" y="" width=""
 * height=""/>} and its own attribute the child {@code <Attribute .../>}. Reading keeps the current
 * value of whatever is missing.
 */
public final class XmlUtil {

    /** Attribute of a colour saved without a name. */
    private static final String COLOR = "Color";

    private XmlUtil() {
    }

    // ------------------------------------------------------------------ colours

    /** The decimal of the colour's RGB with alpha; null for null. */
    public static String formatColor(Color color) {
        return color == null ? null : Integer.toString(color.getRGB());
    }

    /** The colour written by {@link #formatColor(Color)}; {@code defaultColor} for null or other text. */
    public static Color getColor(String text, Color defaultColor) {
        if (text == null) {
            return defaultColor;
        }
        try {
            return new Color(Integer.parseInt(text.trim()), true);
        } catch (NumberFormatException ex) {
            return defaultColor;
        }
    }

    public static void saveColor(Element element, XmlReadWrite xml, String name, Color color) {
        xml.writeAttribute(element, name, formatColor(color));
    }

    /** Writes {@code color} as the element's "Color" attribute. */
    public static void saveColor(Element element, XmlReadWrite xml, Color color) {
        saveColor(element, xml, COLOR, color);
    }

    public static Color loadColor(Node node, XmlReadWrite xml, String name, Color defaultColor) {
        return xml.parseColor(node, name, defaultColor);
    }

    /** Reads the node's "Color" attribute. */
    public static Color loadColor(Node node, XmlReadWrite xml, Color defaultColor) {
        return loadColor(node, xml, COLOR, defaultColor);
    }

    /** Reads the node's "Color" attribute into the attribute's line colour. */
    public static void loadColor(Node node, XmlReadWrite xml, cgAttribute attr) {
        attr.setLineColor(loadColor(node, xml, attr.getLineColor()));
    }

    // ------------------------------------------------------------------ boxes

    public static void saveBoundingBox(Element parent, XmlReadWrite xml, lgRect box) {
        Element e = xml.writeElement("BoundingBox");
        xml.writeNode(parent, e);
        xml.writeAttribute(e, "x", Double.toString(box.x));
        xml.writeAttribute(e, "y", Double.toString(box.y));
        xml.writeAttribute(e, "width", Double.toString(box.width));
        xml.writeAttribute(e, "height", Double.toString(box.height));
    }

    /** Sets {@code box} from the parent's BoundingBox child. */
    public static void loadBoundingBox(Node parent, XmlReadWrite xml, lgRect box) {
        Node n = xml.findNode(parent, "BoundingBox");
        box.setRect(xml.parseDouble(n, "x", box.x), xml.parseDouble(n, "y", box.y),
                xml.parseDouble(n, "width", box.width), xml.parseDouble(n, "height", box.height));
    }

    // ------------------------------------------------------------------ graphic attributes

    public static void saveDefaultAttribute(Element parent, XmlReadWrite xml, CifGraphicAttribute attr) {
        Element e = xml.writeElement("Attribute");
        xml.writeNode(parent, e);
        saveAttr(e, xml, attr);
    }

    public static void loadDefaultAttribute(Node parent, XmlReadWrite xml, CifGraphicAttribute attr) {
        loadAttr(xml.findNode(parent, "Attribute"), xml, attr);
    }

    /** Writes line, font and fill of {@code attr} onto {@code element}. */
    public static void saveAttr(Element element, XmlReadWrite xml, cgAttribute attr) {
        xml.writeAttribute(element, "Style", Integer.toString(attr.getLineStyle()));
        saveColor(element, xml, "LineColor", attr.getLineColor());
        xml.writeAttribute(element, "LineWidth", Double.toString(Utilities.pixels2MM(attr.getLineWidth())));
        saveFont(element, xml, attr);
        saveFill(element, xml, attr);
    }

    /** Reads what {@link #saveAttr(Element, XmlReadWrite, cgAttribute)} wrote; a null node changes nothing. */
    public static void loadAttr(Node node, XmlReadWrite xml, cgAttribute attr) {
        if (node == null) {
            return;
        }
        attr.setLineStyle(xml.parseInt(node, "Style", attr.getLineStyle()));
        attr.setLineColor(loadColor(node, xml, "LineColor", attr.getLineColor()));
        String width = xml.parseAttribute(node, "LineWidth");
        if (width != null) {
            attr.setLineWidth(Utilities.mm2Pixels((float) Utilities.parse(width, Utilities.pixels2MM(attr.getLineWidth()))));
        }
        loadFont(node, xml, attr);
        loadFill(node, xml, attr);
    }

    /** Font name, size, style, fractional point size and, for a text attribute, its angle. */
    public static void saveFont(Element element, XmlReadWrite xml, cgAttribute attr) {
        Font font = attr.getFont();
        if (font != null) {
            xml.writeAttribute(element, "FontName", font.getName());
            xml.writeAttribute(element, "FontSize", Integer.toString(font.getSize()));
            xml.writeAttribute(element, "FontStyle", Integer.toString(font.getStyle()));
            if (font.getSize2D() != font.getSize()) {
                xml.writeAttribute(element, "FontPointSize", Float.toString(font.getSize2D()));
            }
        }
        if (attr instanceof CifGraphicAttribute) {
            xml.writeAttribute(element, "FontAngle", Integer.toString(((CifGraphicAttribute) attr).getFontAngle()));
        }
    }

    private static void loadFont(Node node, XmlReadWrite xml, cgAttribute attr) {
        Font old = attr.getFont() == null ? Font.decode("Dialog") : attr.getFont();
        Font font = new Font(xml.parse(node, "FontName", old.getName()), xml.parseInt(node, "FontStyle", old.getStyle()),
                xml.parseInt(node, "FontSize", old.getSize()));
        float pointSize = xml.parseFloat(node, "FontPointSize", 0f);
        attr.setFont(pointSize != 0f ? font.deriveFont(pointSize) : font);
        if (attr instanceof CifGraphicAttribute) {
            CifGraphicAttribute a = (CifGraphicAttribute) attr;
            a.setFontAngle(xml.parseInt(node, "FontAngle", a.getFontAngle()));
        }
    }

    /** The fill style and, for a plain colour, a FillColor child. */
    public static void saveFill(Element element, XmlReadWrite xml, cgAttribute attr) {
        xml.writeAttribute(element, "FillStyle", Integer.toString(attr.getFillStyle()));
        Paint fill = attr.getFillColor();
        if (fill instanceof Color) {
            Element e = xml.writeElement("FillColor");
            xml.writeNode(element, e);
            saveColor(e, xml, (Color) fill);
        }
    }

    public static void loadFill(Node node, XmlReadWrite xml, cgAttribute attr) {
        attr.setFillStyle(xml.parseInt(node, "FillStyle", attr.getFillStyle()));
        Node fill = xml.findNode(node, "FillColor");
        if (fill != null) {
            Paint old = attr.getFillColor();
            attr.setFillColor(loadColor(fill, xml, old instanceof Color ? (Color) old : null));
        }
    }

    // ------------------------------------------------------------------ lithology fills

    /** The fill's pattern name and colours onto {@code element}; a missing back colour means none. */
    public static void saveAttr(Element element, XmlReadWrite xml, FillAttribute fill) {
        xml.writeAttribute(element, "SourceName", fill.getSourceName());
        saveColor(element, xml, "ForeColor", fill.getForeColor());
        saveColor(element, xml, "BackColor", fill.getBackColor());
    }

    /** Reads what {@link #saveAttr(Element, XmlReadWrite, FillAttribute)} wrote; a null node changes nothing. */
    public static void loadAttr(Node node, XmlReadWrite xml, FillAttribute fill) {
        if (node == null) {
            return;
        }
        fill.setSourceName(xml.parse(node, "SourceName", fill.getSourceName()));
        fill.setForeColor(loadColor(node, xml, "ForeColor", fill.getForeColor()));
        fill.setBackColor(loadColor(node, xml, "BackColor", null));
    }
}
