/*
 * Round-trips a plot document through the XML writer and reader over an in-memory stream: builds a
 * root with two tracks, default graphic attributes and a bounding box, then reads it back and
 * checks attribute lookups, defaults and the version. A second test feeds unclosed XML and checks
 * that the reader ends with no document and gives empty or neutral answers.
 */
package com.galmetec.plotutil.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.attribute.CifGraphicAttribute;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class XmlReadWriteTest {

    @Test
    void aCardRoundTripsWithAttributesDefaultsAndVersion() {
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        xml.writeNode(root);
        for (int i = 0; i < 2; i++) {
            Element track = xml.writeElement("Track");
            xml.writeNode(root, track);
            xml.writeAttribute(track, "name", "T" + i);
            // A value equal to its default is not written, which is why index is absent on the
            // first track and width on both; a null value, as for label below, writes nothing
            // either.
            xml.writeAttribute(track, "index", i, 0);
            xml.writeAttribute(track, "width", 2.5, 2.5);
            xml.writeAttribute(track, "label", null);
        }
        CifGraphicAttribute attr = new CifGraphicAttribute();
        attr.setLineColor(new Color(10, 20, 30, 40));
        attr.setLineWidth(3f);
        attr.setLineStyle(4);
        attr.setFont(new Font("Serif", Font.BOLD, 12).deriveFont(10.5f));
        attr.setFontAngle(90);
        attr.setFillColor(Color.ORANGE);
        attr.setFillStyle(2);
        XmlUtil.saveDefaultAttribute(root, xml, attr);
        lgRect box = new lgRect(1, 2, 11, 22);
        XmlUtil.saveBoundingBox(root, xml, box);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer reports success with true.
        assertTrue(xml.writeXMLToStream(out));

        XmlReadWrite read = new XmlReadWrite();
        read.parseDoc(new ByteArrayInputStream(out.toByteArray()));
        // The check needs both the root name and the Application attribute to match.
        assertTrue(read.isRightFormated("Plot", "CifWin"));
        assertFalse(read.isRightFormated("Plot", "Other"));
        read.parseVersion();
        assertEquals(XmlReadWrite.DRAW_VERSION, read.getVersion());
        Node r = read.getRootNode();
        assertEquals(2, read.findNodeList(r, "Track").size());
        Node t0 = read.findNode(r, "Track");
        Node t1 = read.findNodeList(r, "Track").get(1);
        assertEquals("T0", read.parse(t0, "name"));
        // Attribute lookup ignores the case of the name.
        assertEquals("T0", read.parse(t0, "NAME"));
        assertNull(read.parseAttribute(t0, "index"));
        assertEquals(1, read.parseInt(t1, "index", 0));
        // Width was never written, so the 2.5 here comes from the default argument.
        assertEquals(2.5, read.parseDouble(t1, "width", 2.5), 0);
        assertNull(read.parse(t1, "label"));
        // parse falls back to its default when the node is not found.
        assertEquals("x", read.parse(read.findNode(r, "Missing"), "name", "x"));
        // The name holds T0, which is not a number, so the default 7 comes back instead of an
        // exception.
        assertEquals(7, read.parseInt(t0, "name", 7));

        CifGraphicAttribute loaded = new CifGraphicAttribute();
        XmlUtil.loadDefaultAttribute(r, read, loaded);
        // The alpha of 40 survives the round trip along with the RGB values.
        assertEquals(new Color(10, 20, 30, 40), loaded.getLineColor());
        assertEquals(3f, loaded.getLineWidth(), 1e-4);
        assertEquals(4, loaded.getLineStyle());
        assertEquals("Serif", loaded.getFont().getName());
        assertEquals(Font.BOLD, loaded.getFont().getStyle());
        // The fractional size 10.5 is expected back exactly.
        assertEquals(10.5f, loaded.getFont().getSize2D(), 0);
        assertEquals(90, loaded.getFontAngle());
        assertEquals(Color.ORANGE, loaded.getFillColor());
        assertEquals(2, loaded.getFillStyle());
        lgRect loadedBox = new lgRect();
        XmlUtil.loadBoundingBox(r, read, loadedBox);
        assertEquals(box, loadedBox);
    }

    @Test
    void brokenXmlLeavesNoDocument() {
        XmlReadWrite xml = new XmlReadWrite();
        // The root element is never closed, so parsing fails without throwing.
        xml.parseDoc(new ByteArrayInputStream("<Plot Application=\"CifWin\">".getBytes(StandardCharsets.UTF_8)));
        assertNull(xml.getRootNode());
        assertFalse(xml.isRightFormated("Plot", "CifWin"));
        // With no root, the node search gives an empty list rather than failing.
        assertTrue(xml.findNodeList(xml.getRootNode(), "Track").isEmpty());
        xml.parseVersion();
        // The version stays at 0 when there is no document to read it from.
        assertEquals(0, xml.getVersion());
    }
}
