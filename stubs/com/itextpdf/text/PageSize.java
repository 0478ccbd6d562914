/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * Standard paper sizes.
 */
public final class PageSize {
    public static final Rectangle A3 = new RectangleReadOnly(com.lowagie.text.PageSize.A3);
    public static final Rectangle A4 = new RectangleReadOnly(com.lowagie.text.PageSize.A4);
    public static final Rectangle A5 = new RectangleReadOnly(com.lowagie.text.PageSize.A5);

    private PageSize() {
    }
}
