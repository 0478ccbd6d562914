package com.galmetec.plotutil.util;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes the XML of cards, templates and configuration files through DOM. Writing:
 * {@link #createDoc()}, {@link #writeElement(String)} for each element, {@link #writeNode}
 * to place it, {@link #writeAttribute} for its values, then {@link #writeXMLToStream} or
 * {@link #writeXMLToFile()}. Reading: {@link #parseDoc}, {@link #getRootNode()}, then
 * {@link #findNode}/{@link #findNodeList} over the child elements and the {@code parse}
 * methods, which fall back to the given default when the node or the attribute is missing or
 * the value does not parse.
 */
public class XmlReadWrite {

    /** Version written into new files; older files carry smaller dates. */
    static final long DRAW_VERSION = 20141117L;
    /** Root attribute holding the version. */
    private static final String VERSION_ATTRIBUTE = "Version";

    private static final Logger LOG = Logger.getLogger(XmlReadWrite.class.getName());

    private final String filePath;
    private Document doc;
    private long version;

    public XmlReadWrite() {
        this(null);
    }

    /** A reader/writer of the file at {@code filePath}. */
    public XmlReadWrite(String filePath) {
        this.filePath = filePath;
    }

    public Document getDoc() {
        return doc;
    }

    /** Starts an empty document. */
    public void createDoc() {
        doc = newBuilder().newDocument();
    }

    /** Parses the file given at construction; a missing or broken file leaves no document. */
    public void parseDoc() {
        File file = new File(filePath);
        if (!file.isFile()) {
            doc = null;
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            parseDoc(in);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read {0}: {1}", new Object[]{filePath, ex});
            doc = null;
        }
    }

    /** Parses {@code in}; broken XML leaves no document. */
    public void parseDoc(InputStream in) {
        try {
            doc = newBuilder().parse(in);
        } catch (SAXException | IOException ex) {
            LOG.log(Level.WARNING, "Cannot read XML: {0}", ex.toString());
            doc = null;
        }
    }

    /** The root element, null without a document. */
    public Node getRootNode() {
        return doc == null ? null : doc.getDocumentElement();
    }

    /** The root is named {@code rootName} and its Application attribute is {@code application}. */
    public boolean isRightFormated(String rootName, String application) {
        Node root = getRootNode();
        return root != null && rootName.equals(root.getNodeName()) && application.equals(parse(root, "Application"));
    }

    /** Marks {@code root} with the current version. */
    public void writeVersion(Element root) {
        root.setAttribute(VERSION_ATTRIBUTE, Long.toString(DRAW_VERSION));
    }

    /** Reads the version of the parsed document; 0 for files that carry none. */
    public void parseVersion() {
        version = parseLong(getRootNode(), VERSION_ATTRIBUTE, 0L);
    }

    public long getVersion() {
        return version;
    }

    public Element writeElement(String name) {
        return doc.createElement(name);
    }

    /** Makes {@code root} the document's root element. */
    public void writeNode(Element root) {
        doc.appendChild(root);
    }

    /** Appends {@code child} to {@code parent}. */
    public void writeNode(Element parent, Node child) {
        parent.appendChild(child);
    }

    /** Sets the attribute; a null value writes nothing. */
    public void writeAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }

    /**
     * The attribute is written only when it differs from {@code defaultValue}, the value that
     * reading falls back to.
     */
    public void writeAttribute(Element element, String name, String value, String defaultValue) {
        if (value != null && !value.equals(defaultValue)) {
            element.setAttribute(name, value);
        }
    }

    public void writeAttribute(Element element, String name, int value, int defaultValue) {
        if (value != defaultValue) {
            element.setAttribute(name, Integer.toString(value));
        }
    }

    public void writeAttribute(Element element, String name, double value, double defaultValue) {
        if (Double.compare(value, defaultValue) != 0) {
            element.setAttribute(name, Double.toString(value));
        }
    }

    public void writeAttribute(Element element, String name, float value, float defaultValue) {
        if (Float.compare(value, defaultValue) != 0) {
            element.setAttribute(name, Float.toString(value));
        }
    }

    public void writeAttribute(Element element, String name, boolean value, boolean defaultValue) {
        if (value != defaultValue) {
            element.setAttribute(name, Boolean.toString(value));
        }
    }

    /** The first child element of {@code parent} named {@code name}, or null. */
    public Node findNode(Node parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                return n;
            }
        }
        return null;
    }

    /** The child elements of {@code parent} named {@code name}, in document order. */
    public ArrayList<Node> findNodeList(Node parent, String name) {
        ArrayList<Node> list = new ArrayList<>();
        if (parent != null) {
            NodeList children = parent.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node n = children.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
                    list.add(n);
                }
            }
        }
        return list;
    }

    /**
     * The attribute's text, null when the node or the attribute is missing. The name's case is
     * ignored: shapes write "Name" or "id" where they read "name" or "ID".
     */
    public String parseAttribute(Node node, String name) {
        NamedNodeMap attributes = node == null ? null : node.getAttributes();
        for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
            if (attributes.item(i).getNodeName().equalsIgnoreCase(name)) {
                return attributes.item(i).getNodeValue();
            }
        }
        return null;
    }

    /** Same as {@link #parseAttribute(Node, String)}. */
    public String parse(Node node, String name) {
        return parseAttribute(node, name);
    }

    public String parse(Node node, String name, String defaultValue) {
        String value = parseAttribute(node, name);
        return value == null ? defaultValue : value;
    }

    public boolean parseBoolean(Node node, String name, boolean defaultValue) {
        String value = parseAttribute(node, name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public byte parseByte(Node node, String name, byte defaultValue) {
        return parseNumber(node, name, defaultValue, Byte::valueOf);
    }

    public int parseInt(Node node, String name, int defaultValue) {
        return parseNumber(node, name, defaultValue, Integer::valueOf);
    }

    public long parseLong(Node node, String name, long defaultValue) {
        return parseNumber(node, name, defaultValue, Long::valueOf);
    }

    public float parseFloat(Node node, String name, float defaultValue) {
        return parseNumber(node, name, defaultValue, Float::valueOf);
    }

    public double parseDouble(Node node, String name, double defaultValue) {
        return parseNumber(node, name, defaultValue, Double::valueOf);
    }

    /** The attribute read by {@code parser}; {@code defaultValue} when it is missing or no number. */
    private <T extends Number> T parseNumber(Node node, String name, T defaultValue, Function<String, T> parser) {
        try {
            String value = parseAttribute(node, name);
            return value == null ? defaultValue : parser.apply(value.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /** A colour written by {@link XmlUtil#formatColor(Color)}. */
    public Color parseColor(Node node, String name, Color defaultValue) {
        return XmlUtil.getColor(parseAttribute(node, name), defaultValue);
    }

    /** Writes the document as indented UTF-8; false on failure. The stream stays open. */
    public boolean writeXMLToStream(OutputStream out) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new DOMSource(doc), new StreamResult(out));
            return true;
        } catch (TransformerException ex) {
            LOG.log(Level.WARNING, "Cannot write XML", ex);
            return false;
        }
    }

    /** Writes the document to the file given at construction; false on failure. */
    public boolean writeXMLToFile() {
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return writeXMLToStream(out);
        } catch (IOException ex) {
            LOG.log(Level.WARNING, filePath, ex);
            return false;
        }
    }

    private static DocumentBuilder newBuilder() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // reports through the parse methods' exception instead of printing
            builder.setErrorHandler(new DefaultHandler());
            return builder;
        } catch (ParserConfigurationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
