/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * A page size in points (1/72 inch).
 */
public class Rectangle {
    final com.lowagie.text.Rectangle rect;

    Rectangle(com.lowagie.text.Rectangle rect) {
        this.rect = rect;
    }

    public float getWidth() {
        return rect.getWidth();
    }

    public float getHeight() {
        return rect.getHeight();
    }
}
