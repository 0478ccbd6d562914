/*
 * Reads and writes a DOM tree through a cursor. nodePath is a stack whose last entry is the
 * current node: addNode and getNodeName push, back pops, and every put or get acts on the current
 * node. Scalar values are stored as attributes through XmlReadWrite, and each getter passes its
 * default down to it. Arrays are packed as big-endian bytes and stored as Base64 text in a CDATA
 * child element. The constructor strips text nodes so that whitespace does not shift child
 * indices. Callers must balance each push with a back().
 */
package com.galmetec.logFrame.geo.util;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;

import java.awt.Color;
import java.awt.Font;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

import org.apache.commons.net.util.Base64;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 使用DOM读取XML文件
 */
public class Archive {
    private final XmlReadWrite xml;//XML读取写入工具
    private final boolean isCard;
    /**
     * The first entry is the root, or the node set by setNodePositionName. The last entry is the
     * node every read and write targets.
     */
    private final LinkedList<Node> nodePath = new LinkedList<>();//表示层次结构的图
    private final Node root;//根节点

    /**
     * Modifies the given DOM in place by removing every text node below root. A null root is still
     * pushed, and cleanup is skipped.
     */
    public Archive(Node root, XmlReadWrite xml, boolean isCard) {
        this.xml = xml;
        this.isCard = isCard;
        this.root = root;
        nodePath.add(root);
        removeNullNode(root);

    }

    /**
     * 根据传递进来的rootNode将树的空节点删除
     *
     * @param node：XML树中根节点
     */
    private void removeNullNode(Node node) {
        if (node == null) {
            return;
        }
        NodeList childNodes = node.getChildNodes();

        // Walks backwards because the NodeList is live: removing a child shifts later indices, and
        // a forward loop would skip the node that follows each removal.
        for (int i = childNodes.getLength() - 1; i >= 0; i--) {
            Node subNode = childNodes.item(i);
            // CDATA sections have their own node type, so the Base64 payloads written by
            // putAttr(String, byte[]) survive this pass.
            if (subNode.getNodeType() == Node.TEXT_NODE) {
                node.removeChild(subNode);
            } else {
                removeNullNode(subNode);
            }
        }
    }

    /**
     * Creates the element as a child of the current node and makes it current. The current node
     * must be an Element for the cast to succeed.
     */
    public void addNode(String nodeName) {
        Element node = xml.writeElement(nodeName);
        xml.writeNode((Element) nodePath.getLast(), node);
        nodePath.add(node);
    }

    /**
     * Calling back at the root clears the path. After that, anything that calls nodePath.getLast()
     * throws NoSuchElementException until setNodePositionName sets a node again.
     */
    public void back() {
        if (nodePath.size() <= 1) {
            nodePath.clear();
        } else {
            nodePath.remove(nodePath.size() - 1);
        }
    }

    public void putAttr(String attrName, String value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, value);
    }

    public String getString(String attrName, String defaultValue) {
        return xml.parse(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, int value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    public int getInt(String attrName, int defaultValue) {
        return xml.parseInt(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, double value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    /**
     * Unlike putAttr(String, double), the value is formatted with Utilities.cutTail(value, 6)
     * rather than String.valueOf.
     */
    public void putAttr6(String attrName, double value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, Utilities.cutTail(value, 6));
    }

    public double getDouble(String attrName, double defaultValue) {
        return xml.parseDouble(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, float value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    public float getFloat(String attrName, float defaultValue) {
        return xml.parseFloat(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, byte value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    public byte getByte(String attrName, byte defaultValue) {
        return xml.parseByte(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, long value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    public long getLong(String attrName, long defaultValue) {
        return xml.parseLong(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, boolean value) {
        xml.writeAttribute((Element) nodePath.getLast(), attrName, String.valueOf(value));
    }

    public boolean getBoolean(String attrName, boolean defaultValue) {
        return xml.parseBoolean(nodePath.getLast(), attrName, defaultValue);
    }

    public void putAttr(String attrName, Color value) {
        XmlUtil.saveColor((Element) nodePath.getLast(), xml, attrName, value);
    }

    public Color getColor(String attrName, Color defaultValue) {
        return XmlUtil.loadColor(nodePath.getLast(), xml, attrName, defaultValue);
    }

    /**
     * Reads the colour that saveColor wrote without an attribute name.
     * getAttr(CifGraphicAttribute) uses this form.
     */
    public Color getColor(Color defaultValue) {
        return XmlUtil.loadColor(nodePath.getLast(), xml, defaultValue);
    }

    /////////////////////////////////////////GeoSignal///////////////////////////////////////////////////////////
    public void putAttr(String nodeName, GeoSignal signal) {
        Element signalNode = xml.writeElement(nodeName);
        xml.writeNode((Element) nodePath.getLast(), signalNode);
        xml.writeAttribute(signalNode, "name", signal.name);
        xml.writeAttribute(signalNode, "foreColor", XmlUtil.formatColor(signal.foreColor));
        xml.writeAttribute(signalNode, "backColor", XmlUtil.formatColor(signal.backColor));
        xml.writeAttribute(signalNode, "lineWidth", String.valueOf(signal.lineWidth));
    }

    /**
     * Looks up the child by name and uses the signal's current field values as the defaults. A
     * null signal is ignored.
     */
    public void getAttr(String nodeName, GeoSignal signal) {
        if (signal == null) {
            return;
        }
        Node signalNode = xml.findNode(nodePath.getLast(), nodeName);
        signal.name = xml.parse(signalNode, "name", signal.name);
        signal.foreColor = xml.parseColor(signalNode, "foreColor", signal.foreColor);
        signal.backColor = xml.parseColor(signalNode, "backColor", signal.backColor);
        signal.lineWidth = xml.parseFloat(signalNode, "lineWidth", signal.lineWidth);
    }

    /////////////////////////////////////////GeoPattern///////////////////////////////////////////////////////////
    public void putAttr(String nodeName, GeoPattern pattern) {
        Element signalNode = xml.writeElement(nodeName);
        xml.writeNode((Element) nodePath.getLast(), signalNode);
        xml.writeAttribute(signalNode, "name", pattern.name);
        xml.writeAttribute(signalNode, "foreColor", XmlUtil.formatColor(pattern.foreColor));
        xml.writeAttribute(signalNode, "backColor", XmlUtil.formatColor(pattern.backColor));
    }

    public void getAttr(String nodeName, GeoPattern pattern) {
        if (pattern == null) {
            return;
        }
        Node signalNode = xml.findNode(nodePath.getLast(), nodeName);
        pattern.name = xml.parse(signalNode, "name", pattern.name);
        pattern.foreColor = xml.parseColor(signalNode, "foreColor", pattern.foreColor);
        pattern.backColor = xml.parseColor(signalNode, "backColor", pattern.backColor);
    }

    /////////////////////////////////////////CifGraphicAttribute///////////////////////////////////////////////////////////
    public void putAttr(CifGraphicAttribute value) {
        Element element = (Element) nodePath.getLast();
        xml.writeAttribute(element, "Style", Integer.toString(value.getLineStyle()));
        XmlUtil.saveColor(element, xml, value.getLineColor());
        xml.writeAttribute(element, "LineWidth", Double.toString(value.getLineWidth()));
        XmlUtil.saveFont(element, xml, value);
        XmlUtil.saveFill(element, xml, value);
    }

    /**
     * Missing Style and LineWidth fall back to 1. A missing font falls back to Dialog, and its
     * name, size and style fill any absent font attribute.
     */
    public void getAttr(CifGraphicAttribute attr) {
        Element node = (Element) nodePath.getLast();
        int i = xml.parseInt(node, "Style", 1);
        attr.setLineStyle(i);
        attr.setLineColor(getColor(attr.getLineColor()));
        float width = xml.parseFloat(node, "LineWidth", 1f);
        attr.setLineWidth(width);
        Font oldFont = attr.getFont();
        if (oldFont == null) {
            oldFont = Font.decode("Dialog");
        }
        String name = xml.parse(node, "FontName", oldFont.getName());
        int size = xml.parseInt(node, "FontSize", oldFont.getSize());
        int style = xml.parseInt(node, "FontStyle", oldFont.getStyle());
        Font font = new Font(name, style, size);
        // A non-zero FontPointSize overrides the integer size and allows fractional sizes. For
        // example, FontSize 10 with FontPointSize 10.5 yields a 10.5 pt font.
        double pointSize = xml.parseDouble(node, "FontPointSize", 0);
        if (pointSize != 0) {
            font = font.deriveFont((float) pointSize);
        }
        attr.setFont(font);

        if (attr instanceof CifGraphicAttribute) {
            int angle = xml.parseInt(node, "FontAngle", 0);
            attr.setFontAngle(angle);
        }
        XmlUtil.loadFill(node, xml, attr);
    }

    /////////////////////////////////////////bytes///////////////////////////////////////////////////////////
    public void putAttr(String attrName, byte[] value) {
        String base64String = Base64.encodeBase64String(value);
        Element coverNode = xml.writeElement(attrName);
        xml.writeNode((Element) nodePath.getLast(), coverNode);
        CDATASection bytesCDATASection = xml.getDoc().createCDATASection(base64String);
        xml.writeNode(coverNode, bytesCDATASection);
    }

    /**
     * Returns the default when the child is missing or has no CDATA child. Only the first CDATA
     * child is decoded.
     */
    public byte[] getBytes(String attrName, byte[] defaultValue) {
        Node coverNode = xml.findNode(nodePath.getLast(), attrName);
        if (coverNode == null) {
            return defaultValue;
        }
        NodeList childList = coverNode.getChildNodes();
        for (int i = 0; i < childList.getLength(); i++) {
            Node childNode = childList.item(i);
            if (childNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                String base64String = childNode.getNodeValue();
                return Base64.decodeBase64(base64String);
            }
        }
        return defaultValue;
    }

    /////////////////////////////////////////ints///////////////////////////////////////////////////////////
    public void putAttr(String attrName, int[] value) {
        // ByteBuffer.allocate returns a heap buffer, so hasArray holds. The byte order is
        // big-endian, 4 bytes per int; for example, {1, 2} becomes 8 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(value.length * 4);
        IntBuffer intBuffer = byteBuffer.asIntBuffer();
        intBuffer.put(value);
        if (byteBuffer.hasArray()) {
            byte[] bytes = byteBuffer.array();
            putAttr(attrName, bytes);
        }
    }

    public int[] getInts(String attrName, int[] defaultValue) {
        byte[] bytes = getBytes(attrName, null);
        if (bytes == null) {
            return defaultValue;
        }
        IntBuffer intBuffer = ByteBuffer.wrap(bytes).asIntBuffer();
        // Any trailing bytes short of a full int are ignored. For example, 10 bytes yield 2 ints.
        int[] values = new int[bytes.length / 4];
        intBuffer.get(values);
        return values;
    }

    /////////////////////////////////////////float///////////////////////////////////////////////////////////
    public void putAttr(String attrName, float[] value) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(value.length * 4);
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(value);
        if (byteBuffer.hasArray()) {
            byte[] bytes = byteBuffer.array();
            putAttr(attrName, bytes);
        }
    }

    public float[] getFloats(String attrName, float[] defaultValue) {
        byte[] bytes = getBytes(attrName, null);
        if (bytes == null) {
            return defaultValue;
        }
        FloatBuffer floatBuffer = ByteBuffer.wrap(bytes).asFloatBuffer();
        float[] values = new float[bytes.length / 4];
        floatBuffer.get(values);
        return values;
    }

    /////////////////////////////////////////double///////////////////////////////////////////////////////////
    public void putAttr(String attrName, double[] value) {
        // Each double takes 8 bytes, so an array of 3 doubles is stored as 24 bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(value.length * 8);
        DoubleBuffer doubleBuffer = byteBuffer.asDoubleBuffer();
        doubleBuffer.put(value);
        if (byteBuffer.hasArray()) {
            byte[] bytes = byteBuffer.array();
            putAttr(attrName, bytes);
        }
    }

    public double[] getDoubles(String attrName, double[] defaultValue) {
        byte[] bytes = getBytes(attrName, null);
        if (bytes == null) {
            return defaultValue;
        }
        DoubleBuffer doubleBuffer = ByteBuffer.wrap(bytes).asDoubleBuffer();
        double[] values = new double[bytes.length / 8];
        doubleBuffer.get(values);
        return values;
    }

    /**
     * Counts every child of the current node. Text nodes present at construction are already gone.
     */
    public int getNodeCount() {
        return nodePath.getLast().getChildNodes().getLength();
    }

    /**
     * Pushes the child only when it exists and is an element. On null, nothing is pushed, so
     * callers must call back() only after a non-null result.
     */
    public String getNodeName(int index) {
        NodeList childNodes = nodePath.getLast().getChildNodes();
        if (index >= childNodes.getLength()) {
            return null;
        }
        Node item = childNodes.item(index);
        if (item.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        nodePath.add(item);
        return item.getNodeName();
    }

    /**
     * A null parent means the root. The path is cleared first, so on failure no node is current.
     * On success the found node is the only entry, and one back() from it clears the path.
     */
    public Node setNodePositionName(Node parentNode, String nodeName) {
        if (parentNode == null) {
            parentNode = root;
        }
        Node findNode = xml.findNode(parentNode, nodeName);
        nodePath.clear();
        if (findNode == null) {
            return null;
        }
        if (findNode.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        nodePath.add(findNode);
        return findNode;
    }

    public XmlReadWrite getXml() {
        return xml;
    }

    public boolean isCard() {
        return isCard;
    }

    /**
     * Throws ClassCastException if the current node is not an element.
     */
    public Element getLastElement() {
        return (Element) nodePath.getLast();
    }
}
