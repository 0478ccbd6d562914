/*
 * Wraps an iText Document that receives raster images scaled by a percentage. Paper size and
 * margins are set before createDocument, which opens the PDF file. Images are then added either in
 * flow layout by writePageImage or stacked downward at absolute positions by writeContinueImage,
 * with the caller starting pages through newPage. closeDocument finishes the file.
 */
package com.galmetec.logFrame.print.plot;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.RectangleReadOnly;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 用来把一幅或多幅像素图转换为PDF文档。
 */
public class ImageToPDF {

    private Rectangle paperSize;
    private float scalePercent = 100;
    private Document document;
    private float marginLeft = 0;
    private float marginRight = 0;
    private float marginTop = 0;
    private float marginBottom = 0;
    /**
     * Vertical cursor in points from the page bottom: the lower edge of the last stacked image,
     * starting at paper height minus top margin; tempCurrentY keeps that start value for
     * resetting.
     */
    private float currentY;
    private float tempCurrentY;

    public ImageToPDF() {
    }

    public void setPaperSize(Rectangle paperSize) {
        this.paperSize = paperSize;
        // marginTop is read here, so a top margin must be set before the paper size to affect the
        // cursor.
        currentY = paperSize.getHeight() - marginTop;
        tempCurrentY = currentY;
    }

    public void setPaperSize(int width, int height) {
        paperSize = new RectangleReadOnly(width, height);
        currentY = height - marginTop;
        tempCurrentY = currentY;
    }

    public float getPaperWidth() {
        return paperSize.getWidth();
    }

    public float getPaperHeight() {
        return paperSize.getHeight();
    }

    public void setScalePercent(float percent) {
        this.scalePercent = percent;
    }

    public void setMarginLeft(float margin) {
        marginLeft = margin;
    }

    public void setMarginRight(float margin) {
        marginRight = margin;
    }

    public void setMarginTop(float margin) {
        marginTop = margin;
    }

    public void setMarginBottom(float margin) {
        marginBottom = margin;
    }

    public void createDocument(String pdfFilePath) throws FileNotFoundException, DocumentException {
        document = new Document(paperSize, marginLeft, marginRight, marginTop, marginBottom);
        // PdfWriter writes into a new stream on the path, replacing an existing file; a locked or
        // unreachable path throws FileNotFoundException.
        PdfWriter.getInstance(document, new FileOutputStream(pdfFilePath));
        document.open();
    }

    /**
     * 切换到一张新页面。
     */
    public void newPage() throws DocumentException {
        document.newPage();
    }

    /**
     * 把一幅像素图按缩放比例写入当前页面。
     */
    public void writePageImage(BufferedImage bufferedImage) throws BadElementException, IOException, DocumentException {

        // White replaces transparent pixels, and false keeps the image in colour rather than
        // forcing black and white.
        Image image = Image.getInstance(bufferedImage, Color.WHITE, false);
        image.setAlignment(Image.LEFT);
        image.scalePercent(scalePercent);
        document.add(image);
    }

    public void writeContinueImage(BufferedImage bufferedImage) throws BadElementException, IOException, DocumentException {

        Image image = Image.getInstance(bufferedImage, Color.WHITE, false);
        // Steps down by the scaled height rounded to whole points, e.g. a 300-pixel block at 24
        // percent moves 72 points, matching ImageExporter's rounded page height so the last block
        // ends at y = 0.
        currentY -= Math.round(bufferedImage.getHeight() * scalePercent / 100);

        image.setAbsolutePosition(marginLeft, currentY);
        image.scalePercent(scalePercent);
        document.add(image);
        // Once the page is full the cursor returns to the top, ready for the next page the caller
        // opens.
        if (currentY <= 0) {
            currentY = tempCurrentY;
        }
    }

    public void writeContinueImage1(BufferedImage bufferedImage) throws BadElementException, IOException, DocumentException {

        Image image = Image.getInstance(bufferedImage, Color.WHITE, false);
        // Same stacking, but with an unrounded step and no return to the top.
        currentY -= bufferedImage.getHeight() * scalePercent / 100;

        image.setAbsolutePosition(marginLeft, currentY);
        image.scalePercent(scalePercent);
        document.add(image);
    }

    public void closeDocument() {
        document.close();
    }

    /**
     * Percent that fits a width onto the paper width, rounded: paper 595 and width 2480 give
     * 23.99, returned as 24.
     */
    public float computeScalePercent(float width) {
        float percent = paperSize.getWidth() / width * 100;
        percent = Math.round(percent);
        return percent;
    }
}
