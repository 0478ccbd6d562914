package com.galmetec.baseplot;

import java.io.OutputStream;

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
        return canvas.save(isCard).writeXMLToStream(outputStream);
    }
}
