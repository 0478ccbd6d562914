/* Stand-in for the iText PDF API (com.itextpdf.text.pdf), handing the work on to OpenPDF (com.lowagie.text.pdf). */
package com.itextpdf.text.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import java.io.OutputStream;

/**
 * Writes a document as PDF to a stream.
 */
public class PdfWriter {

    private PdfWriter() {
    }

    /**
     * Makes document write itself as PDF to out from now on.
     */
    public static PdfWriter getInstance(Document document, OutputStream out) throws DocumentException {
        try {
            com.lowagie.text.pdf.PdfWriter.getInstance(document.getOpenPdfDocument(), out);
            return new PdfWriter();
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }
}
