package com.galmetec.logplot.components;

import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.CompressionType;

/**
 * The choices of an image export, kept by the export action between runs so that the next
 * dialog opens with them: the depth range, the output directory and base name (null for the
 * dialog's defaults), the image type, the dpi entry and, for TIFF, colour and compression.
 */
public class ExportAsDepthInfo {

    private boolean depthVisible;
    private boolean fullWellExported = true;
    private double startDepth;
    private double endDepth;
    private String directory;
    private String baseName;
    private String fileType = "png";
    private int dpiIndex;
    private ColorType colorType = ColorType.RGB_24Bit;
    private CompressionType compressionType = CompressionType.NoCompression;

    /** Whether the depth range is offered, which it is only for a log plot. */
    public boolean isDepthVisible() {
        return depthVisible;
    }

    public void setDepthVisible(boolean depthVisible) {
        this.depthVisible = depthVisible;
    }

    public boolean isFullWellExported() {
        return fullWellExported;
    }

    public void setFullWellExported(boolean fullWellExported) {
        this.fullWellExported = fullWellExported;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    /** Extension of the image, without the dot. */
    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getDpiIndex() {
        return dpiIndex;
    }

    public void setDpiIndex(int dpiIndex) {
        this.dpiIndex = dpiIndex;
    }

    public ColorType getColorType() {
        return colorType;
    }

    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
    }

    public CompressionType getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(CompressionType compressionType) {
        this.compressionType = compressionType;
    }
}
