/*
 * Renders a BasePlotCanvas into a PDF or raster image file at a given dpi. The public export
 * overloads fill in defaults (gray colour, no compression, page index 0). They open an output
 * stream for formats that need one, then call doExport. doExport builds a Rasterization that cuts
 * the plot into image blocks and passes each block to a RasterAdapter callback. For PDF the
 * callback places blocks on ImageToPDF pages, for PNG and TIFF it streams them to an ImageWriter,
 * and any other type is drawn whole and written by ImageIO.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.imageWriter.BmpWriter;
import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.CompressionType;
import com.galmetec.plotutil.imageWriter.ImageWriter;
import com.galmetec.plotutil.imageWriter.PngWriter;
import com.galmetec.plotutil.imageWriter.tiff.TiffWriter;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

public class ImageExporter {

    private static final String PNG = "png";
    private static final String TIFF = "tif";
    private static final String BMP = "bmp";
    private static final String PDF = "pdf";
    //每页最长为200英寸。
    private static final int MAX_PDF_PAGE_INCH = 200;
    /**
     * Labels indexed like pageSizeIndex: entry 0 is the localized no-paging choice, and entries 1
     * to 3 match A3, A4 and A5 in getPageRectangle.
     */
    public static String[] PAGE_SIZE = {
            NbBundle.getMessage(ImageExporter.class, "ImageExporter.pageSize.noPaging"), "A3", "A4", "A5"
    };

    private int accumulateHeight = 0;

    /**
     * Gray colour here; the next overload then adds no compression and page index 0.
     */
    public static boolean export(BasePlotCanvas canvas, double dpi, String fileType, String imagePath) throws IOException {
        return export(canvas, dpi, fileType, imagePath, ColorType.Gray);
    }

    public static boolean export(BasePlotCanvas canvas, double dpi, String fileType, String imagePath, ColorType colorType) throws IOException {
        return export(canvas, dpi, fileType, imagePath, colorType, CompressionType.NoCompression, 0);
    }

    /**
     * Returns true once the file is written, and false after showing an error dialog when the PDF
     * document cannot be created; IO errors from opening or writing propagate.
     */
    public static boolean export(BasePlotCanvas canvas, double dpi, String fileType, String imagePath, ColorType colorType,
                                 CompressionType compression, int pageSizeIndex) throws IOException {
        FileOutputStream output = null;
        // The stream is opened only for file types other than "tif" or "pdf", because the TIFF
        // writer and ImageToPDF create their own files. Parent folders are created only on this
        // path.
        if (!fileType.equalsIgnoreCase(TIFF) && !fileType.equalsIgnoreCase(PDF)) {
            File file = new File(imagePath);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // Creates or truncates the file; doExport owns this stream and closes it in its
            // finally blocks.
            output = new FileOutputStream(imagePath);
        }
        return doExport(canvas, dpi, fileType, imagePath, colorType, compression, pageSizeIndex, output);
    }

    /**
     * Index 1, 2 and 3 give A3, A4 and A5; 0 and every other value fall back to A4, though
     * doExport calls this only for a nonzero index.
     */
    private static Rectangle getPageRectangle(int pageSizeIndex) {
        Rectangle rectangle = null;
        switch (pageSizeIndex) {
            case 1:
                rectangle = PageSize.A3;
                break;
            case 2:
                rectangle = PageSize.A4;
                break;
            case 3:
                rectangle = PageSize.A5;
                break;
            default:
                rectangle = PageSize.A4;
                break;

        }
        return rectangle;
    }

    private static boolean doExport(BasePlotCanvas canvas, double dpi, String fileType, String imagePath, ColorType colorType,
                                    final CompressionType compression, final int pageSizeIndex, final OutputStream output) throws IOException {
        // Pixel width and height are read right after construction, before any block height limit
        // or full-size mode is set.
        final Rasterization rasterization = new Rasterization(canvas, dpi);
        final int pixelsWidth = rasterization.getPixelsWidth();
        final int pixelsHeight = rasterization.getPixelsHeight();
        final int pageSizeIndexCopy = pageSizeIndex;
        if (fileType.equalsIgnoreCase(PDF)) {
            final ImageToPDF imageToPDF = new ImageToPDF();
            // PDF units are 1/72 inch, so this maps pixels to points: at 300 dpi the scale is 0.24
            // and images go in at 24 percent, making 300 pixels one inch.
            float scale = (float) (72.0 / dpi);
            imageToPDF.setScalePercent(scale * 100);
            int inchPerPage = 0;
            if (pageSizeIndex != 0) {
                Rectangle pageRectangle = getPageRectangle(pageSizeIndex);
                imageToPDF.setPaperSize((int) pageRectangle.getWidth(), (int) pageRectangle.getHeight());
                // Caps each raster block at one page of pixels, so each block fills at most one
                // page; for example, an A4 height of 842 points at 300 dpi gives 842 / 0.24 = 3508
                // pixels.
                rasterization.setMaxImageHeight((int) (imageToPDF.getPaperHeight() / scale));
                try {
                    imageToPDF.createDocument(imagePath);
                } catch (FileNotFoundException | DocumentException ex) {
                    //Pdf被占用，或者存在。
                    JOptionPane.showMessageDialog(canvas,
                            NbBundle.getMessage(ImageExporter.class, "ImageExporter.doExport.message"),
                            NbBundle.getMessage(ImageExporter.class, "ImageExporter.doExport.title"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;

                }
            } else {
                // Without paging each block is at most dpi pixels tall, i.e. one inch, so
                // inchPerPage also counts blocks per page.
                rasterization.setMaxImageHeight((int) dpi);
                // Rounded as ImageToPDF rounds each block, so the blocks fill the page exactly.
                int pdfHeight = Math.round(pixelsHeight * scale);
                int pdfWidth = (int) (pixelsWidth * scale);
                double inchHeight = pixelsHeight / dpi;
                // Taller plots are split into equal pages: 450 inches gives pageCount ceil(2.25) =
                // 3 and inchPerPage 150, so each page is 150 * 72 = 10800 points tall.
                if (inchHeight > MAX_PDF_PAGE_INCH) {
                    int pageCount = (int) Math.ceil(inchHeight / MAX_PDF_PAGE_INCH);
                    inchPerPage = (int) Math.ceil(inchHeight / pageCount);
                    imageToPDF.setPaperSize(pdfWidth, inchPerPage * 72);
                } else {
                    // The count is kept one above the whole inches, so with one-inch blocks the
                    // page test in the adapter fires only for the first block and the whole plot
                    // stays on one page.
                    inchPerPage = (int) inchHeight + 1;
                    imageToPDF.setPaperSize(pdfWidth, pdfHeight);
                }
                try {
                    imageToPDF.createDocument(imagePath);
                } catch (FileNotFoundException | DocumentException ex) {
                    //Pdf被占用，或者存在。
                    JOptionPane.showMessageDialog(canvas,
                            NbBundle.getMessage(ImageExporter.class, "ImageExporter.doExport.message1"),
                            NbBundle.getMessage(ImageExporter.class, "ImageExporter.doExport.title1"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            // Final copy so the anonymous adapter can read it.
            final int imageCountPerPage = inchPerPage;

            RasterAdapter rasterImageAdapter = new RasterAdapter() {
                // Counts blocks in no-paging mode; the modulo test opens a page before block 0,
                // imageCountPerPage, twice that, and so on.
                int imageIndex = 0;

                @Override
                public void dealWithRaster(BufferedImage rasterImage) throws IOException {
                    try {
                        if (pageSizeIndexCopy != 0) {
                            //当有指定页面时，每页只放置一条数据。
                            imageToPDF.newPage();
                            imageToPDF.writePageImage(rasterImage);
                        } else {
                            //当使用自适配时，每n幅图像换一页。
                            if (imageIndex % imageCountPerPage == 0) {
                                imageToPDF.newPage();
                            }
                            imageToPDF.writeContinueImage(rasterImage);
                            imageIndex++;
                        }
                    } catch (DocumentException ex) {
                        // A block that fails aborts the export.
                        throw new IOException(ex);
                    }
                }
            };
            // PDF blocks are always 24-bit BGR, whatever colorType was passed.
            rasterization.setImageType(BufferedImage.TYPE_3BYTE_BGR);
            try {
                rasterization.rasterize(rasterImageAdapter);
            } finally {
                // Runs even when rasterizing throws, so the PDF document is always closed.
                imageToPDF.closeDocument();
            }
        } else {
            if (fileType.equalsIgnoreCase(PNG) || fileType.equalsIgnoreCase(TIFF)) {
                // Held as Object and cast to ImageWriter at each use.
                Object imageWriter;
                if (fileType.equalsIgnoreCase(PNG)) {
                    imageWriter = new PngWriter(pixelsWidth, pixelsHeight, output);
                } else if (fileType.equalsIgnoreCase(BMP)) {
                    imageWriter = new BmpWriter(pixelsWidth, pixelsHeight, output);
                } else if (fileType.equalsIgnoreCase(TIFF)) {
                    // TIFF resolution takes whole dpi, e.g. 299.6 becomes 300.
                    int resolution = (int) Math.round(dpi);
                    TiffWriter tiffWriter = new TiffWriter();
                    tiffWriter.setRowsPerStrip(500);
                    tiffWriter.setImageWidth(pixelsWidth);
                    tiffWriter.setImageHeight(pixelsHeight);
                    tiffWriter.setResolution(resolution);
                    tiffWriter.setColorType(colorType);
                    // Only LZW turns compression on; every other CompressionType writes
                    // uncompressed data.
                    boolean compress = compression == CompressionType.LZW ? true : false;
                    tiffWriter.setCompression(compress);
                    // Each colour type sets TIFF sample layout and photometric value and the
                    // matching raster image type: RGB is three 8-bit samples (2), Index_256 one
                    // 8-bit palette index (3), BW and GrayByBW one bit with zero as white (0),
                    // Gray eight bits with zero as black (1).
                    switch (colorType) {
                        case RGB_24Bit:
                            tiffWriter.setBitsPerSample(8);
                            tiffWriter.setSamplesPerPixel(3);
                            tiffWriter.setPhotometric(2);
                            rasterization.setImageType(BufferedImage.TYPE_3BYTE_BGR);
                            break;
                        case Index_256:
                            tiffWriter.setBitsPerSample(8);
                            tiffWriter.setSamplesPerPixel(1);
                            tiffWriter.setPhotometric(3);
                            rasterization.setImageType(BufferedImage.TYPE_BYTE_INDEXED);
                            // A 1x1 indexed image is made only to read the default palette that
                            // TYPE_BYTE_INDEXED images get; its entries become the TIFF colour
                            // map.
                            BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_INDEXED);
                            IndexColorModel colorModel = (IndexColorModel) bufferedImage.getColorModel();
                            int[] rgbs = new int[colorModel.getMapSize()];
                            colorModel.getRGBs(rgbs);
                            tiffWriter.setColorMap(rgbs);
                            break;
                        case BW:
                        case GrayByBW:
                            tiffWriter.setBitsPerSample(1);
                            tiffWriter.setSamplesPerPixel(1);
                            tiffWriter.setPhotometric(0);
                            rasterization.setImageType(BufferedImage.TYPE_BYTE_GRAY);
                            break;
                        case Gray:
                            tiffWriter.setBitsPerSample(8);
                            tiffWriter.setSamplesPerPixel(1);
                            tiffWriter.setPhotometric(1);
                            rasterization.setImageType(BufferedImage.TYPE_BYTE_GRAY);
                            break;
                    }
                    // The TIFF writer opens its own file at imagePath, which is why export opened
                    // no stream, and the header must be written before any block.
                    tiffWriter.createOutputTiffFile(imagePath);
                    tiffWriter.writeHeader();
                    imageWriter = tiffWriter;
                } else {
                    return false;
                }
                RasterAdapter rasterImageAdapter = new RasterAdapter() {
                    @Override
                    public void dealWithRaster(BufferedImage rasterImage) throws IOException {
                        ((ImageWriter) imageWriter).writeBlock(rasterImage);
                    }
                };
                // finish runs after the last block; the stream is flushed only when one exists,
                // i.e. for PNG.
                try {
                    rasterization.rasterize(rasterImageAdapter);
                    ((ImageWriter) imageWriter).finish();
                    if (output != null) {
                        output.flush();
                    }
                } finally {
                    // The stream is closed for stream-based writers; the TIFF writer has no stream
                    // and closes its own file instead.
                    if (output != null) {
                        output.close();
                    } else if (imageWriter instanceof TiffWriter) {
                        ((TiffWriter) imageWriter).close();
                    }
                }
            } else {
                //其他格式，整幅交给ImageIO写出
                rasterization.setFullSize(true);
                RasterAdapter rasterImageAdapter = new RasterAdapter() {
                    @Override
                    public void dealWithRaster(BufferedImage rasterImage) throws IOException {
                        // fileType is used as the ImageIO format name; ImageIO.write returns false
                        // instead of throwing when no writer matches that name.
                        ImageIO.write(rasterImage, fileType, output);
                    }
                };
                rasterization.setImageType(BufferedImage.TYPE_3BYTE_BGR);
                try {
                    // Flush and close wrap the whole-image write; close runs even when rasterizing
                    // throws.
                    rasterization.rasterize(rasterImageAdapter);
                    output.flush();
                } finally {
                    output.close();
                }
            }
        }
        // Reached by every export that did not return early or throw.
        return true;
    }
}
