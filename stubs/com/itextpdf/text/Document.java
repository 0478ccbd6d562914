/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * A PDF document of pages of one size.
 */
public class Document {
    private final com.lowagie.text.Document document;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new com.lowagie.text.Document(pageSize.rect, marginLeft, marginRight, marginTop, marginBottom);
    }

    /**
     * The OpenPDF document this one stands for.
     */
    public com.lowagie.text.Document getOpenPdfDocument() {
        return document;
    }

    public void open() {
        document.open();
    }

    /**
     * Starts a new page; false when the current page is still empty.
     */
    public boolean newPage() {
        return document.newPage();
    }

    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public void close() {
        document.close();
    }
}
