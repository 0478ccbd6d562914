package com.galmetec.baseplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A canvas written as a card or template reads back as a Plot document holding its content. */
class CardStreamableTest {

    /** A canvas whose save writes one Model node telling whether it was saved as a card. */
    private static IBasePlotCanvas canvas() {
        return (IBasePlotCanvas) Proxy.newProxyInstance(IBasePlotCanvas.class.getClassLoader(),
                new Class<?>[] {IBasePlotCanvas.class}, (proxy, method, args) -> {
                    assertEquals("save", method.getName());
                    XmlReadWrite xml = (XmlReadWrite) args[0];
                    Element model = xml.writeElement("Model");
                    xml.writeAttribute(model, "card", String.valueOf(args[2]));
                    xml.writeNode((Element) args[1], model);
                    return xml;
                });
    }

    private static XmlReadWrite writeAndRead(boolean isCard) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new CardStreamable(canvas(), isCard).write(out));
        XmlReadWrite xml = new XmlReadWrite();
        xml.parseDoc(new ByteArrayInputStream(out.toByteArray()));
        return xml;
    }

    @Test
    void cardAndTemplateReadBack() {
        for (boolean isCard : new boolean[] {true, false}) {
            XmlReadWrite xml = writeAndRead(isCard);
            assertTrue(xml.isRightFormated("Plot", "CifWin"));
            xml.parseVersion();
            assertTrue(xml.getVersion() > 0);
            Node model = xml.findNode(xml.getRootNode(), "Model");
            assertEquals(String.valueOf(isCard), xml.parse(model, "card"));
        }
        assertFalse(new CardStreamable(canvas(), true).write(null));
    }
}
