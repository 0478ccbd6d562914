/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

import java.awt.Color;
import java.io.IOException;

/**
 * A picture to put on a page.
 */
public class Image {
    public static final int LEFT = com.lowagie.text.Image.LEFT;

    final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /**
     * The picture of img with its transparent parts in color; forceBW makes it black and white.
     */
    public static Image getInstance(java.awt.Image img, Color color, boolean forceBW)
            throws BadElementException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(img, color, forceBW));
        } catch (com.lowagie.text.BadElementException e) {
            throw new BadElementException(e);
        }
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    public void scalePercent(float percent) {
        image.scalePercent(percent);
    }

    /**
     * Puts the lower left corner of the picture at (x, y) on the page, in points from the lower
     * left corner of the page.
     */
    public void setAbsolutePosition(float x, float y) {
        image.setAbsolutePosition(x, y);
    }
}
