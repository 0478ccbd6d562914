/* Stand-in for the iText PDF API (com.itextpdf.text), handing the work on to OpenPDF (com.lowagie.text). */
package com.itextpdf.text;

/**
 * An element could not be made.
 */
public class BadElementException extends DocumentException {
    private static final long serialVersionUID = 1L;

    public BadElementException(Exception cause) {
        super(cause);
    }
}
