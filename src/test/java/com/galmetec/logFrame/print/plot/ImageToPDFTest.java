/*
 * Writes one image on each of three pages, with a page break between each pair, and reads the
 * closed file back with the PDF library's reader. The test passes only if the reader counts three
 * pages and finds the paper size set before the document was created.
 */
package com.galmetec.logFrame.print.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageToPDFTest {

    @Test
    void writesOnePagePerImage(@TempDir Path dir) throws Exception {
        File pdf = dir.resolve("plot.pdf").toFile();
        ImageToPDF writer = new ImageToPDF();
        writer.setPaperSize(595, 842);
        // The scale is computed from 1190, the same width as the image written below.
        writer.setScalePercent(writer.computeScalePercent(1190));
        writer.createDocument(pdf.getPath());
        BufferedImage image = new BufferedImage(1190, 400, BufferedImage.TYPE_INT_RGB);
        writer.writePageImage(image);
        writer.newPage();
        writer.writeContinueImage(image);
        writer.newPage();
        writer.writeContinueImage1(image);
        writer.closeDocument();

        // The file is read only after closeDocument, so the reader sees the finished document.
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            assertEquals(3, reader.getNumberOfPages());
            assertEquals(595, reader.getPageSize(1).getWidth(), 0.01);
            assertEquals(842, reader.getPageSize(3).getHeight(), 0.01);
        } finally {
            // Closing the reader in finally releases the file even when an assertion fails.
            reader.close();
        }
    }
}
