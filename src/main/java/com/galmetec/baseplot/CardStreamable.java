package com.galmetec.baseplot;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.io.OutputStream;

import org.w3c.dom.Element;

/**
 * Writes a canvas as a parameter card or a template: an XML document with the root
 * {@code <Plot Application="CifWin">} and the version, holding what the canvas saves.
 */
public class CardStreamable implements IStreamable {

    private final IBasePlotCanvas canvas;
    private final boolean isCard;

    public CardStreamable(IBasePlotCanvas canvas, boolean isCard) {
        this.canvas = canvas;
        this.isCard = isCard;
    }

    @Override
    public boolean write(OutputStream outputStream) {
        if (outputStream == null) {
            return false;
        }
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        xml.writeNode(root);
        canvas.save(xml, root, isCard);
        return xml.writeXMLToStream(outputStream);
    }
}
