/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * A page size that cannot be changed.
 */
public class RectangleReadOnly extends Rectangle {

    public RectangleReadOnly(float width, float height) {
        super(new com.lowagie.text.RectangleReadOnly(width, height));
    }

    RectangleReadOnly(com.lowagie.text.Rectangle rect) {
        super(new com.lowagie.text.RectangleReadOnly(rect));
    }
}
