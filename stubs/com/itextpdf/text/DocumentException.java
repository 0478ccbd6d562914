/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * A document could not be written.
 */
public class DocumentException extends Exception {
    private static final long serialVersionUID = 1L;

    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
