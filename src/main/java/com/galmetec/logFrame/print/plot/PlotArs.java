/*
 * Renders the canvas's main view at a chosen dpi and writes it as a gzip file. The file holds a
 * PlotArsHead header followed by raw 3-byte BGR pixel rows. calcParameter must run first: it
 * stores the canvas and model and sets imageScale, the pixel size and the header dpi, which the
 * export then reads. The export draws the plot in horizontal strips of at most
 * bufferedImageMaxHeight rows. Each strip shifts the model translation and clips the render to
 * that strip's model box.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.exception.Assert;
import com.galmetec.plotutil.util.DrawSupport;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.openide.util.NbBundle;

/**
 * 将绘图按条带渲染并输出为gzip压缩的ars栅格文件.
 *
 */
public class PlotArs implements ColorMode {

    /**
     * Strip height in pixel rows, which limits how much image memory one strip takes.
     */
    private int bufferedImageMaxHeight = 500;
    private PlotArsStructure ars = new PlotArsStructure();
    private int pixelsWidth;
    private BasePlotCanvas plotCanvas;
    private BaseModel model;
    /**
     * Printer dots per screen pixel; view sizes and the graphics scale are both multiplied by it.
     */
    private double imageScale;

    /**
     * 
     * @return the ars
     */
    public PlotArsStructure getStructure() {
        return ars;
    }

    public void calcParameter(BasePlotCanvas plotCanvas, double dpi) {
        this.plotCanvas = plotCanvas;
        this.model = plotCanvas.getModel();

        ars.setDpi(dpi);
        DrawSupport.setPrinterResolution(dpi);

        setPlotArsStru();

        Assert.businessAssert(ars.width > 20000, NbBundle.getMessage(PlotArs.class, "PlotArs.calcParameter.message"));
    }

    public void exportToArsFile(String arsFileName) throws IOException {
        // Closing the gzip stream first writes its trailer. Closing the file after that releases
        // it even when the gzip constructor or the write throws.
        FileOutputStream out = new FileOutputStream(arsFileName);
        try {
            GZIPOutputStream zipout = new GZIPOutputStream(out);
            try {
                exportToArsFile(zipout);
            } finally {
                zipout.close();
            }
        } finally {
            out.close();
        }
    }

    //将绘图数据输出到Stream中：
    private void exportToArsFile(GZIPOutputStream zipout) throws IOException {
        System.currentTimeMillis();

        //write file head;
        PlotArsHead head = new PlotArsHead();
        // The header gets the same width, height and dpi that fix the number of pixel bytes
        // written after it.
        head.setBufInfo(ars.width, ars.height, ars.dpi, ars.dpi);
        head.export(zipout);

        //the scale of image equal to scale of model*imageScale;
        cgTransformation transformation = model.getTransformation();
        double scaleX = transformation.getScaleX() * imageScale;
        double scaleY = transformation.getScaleY() * imageScale;

        //a part of image file;
        int bufferedImageX = (int) Math.round(-(double) plotCanvas.getLeftSpace() * scaleX);
        int bufferedImageY = (int) Math.round(-(double) plotCanvas.getTopSpace() * scaleY);
        double modelX = (double) bufferedImageX / scaleX;
        double modelWidth = (double) pixelsWidth / scaleX;
        int bufferedImageHeight = bufferedImageMaxHeight;  //strip height;
        double modelHeight = (double) bufferedImageHeight / scaleY;

        //buffer for one strip of the image;
        BufferedImage bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_3BYTE_BGR);
        byte buf[] = new byte[bufferedImage.getWidth() * bufferedImage.getHeight() * 3];

        // For example, a height of 1200 gives strips of 500, 500 and 200 rows. The last, shorter
        // strip gets a new image and buffer, so exactly ars.height rows are written.
        for (int remainingLines = ars.height; remainingLines > 0; remainingLines -= bufferedImageHeight) {
            if (remainingLines < bufferedImageHeight) {
                bufferedImageHeight = remainingLines;
                bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_3BYTE_BGR);
                buf = new byte[bufferedImage.getWidth() * bufferedImage.getHeight() * 3];
                modelHeight = (double) bufferedImageHeight / scaleY;
            }
            double modelY = (double) bufferedImageY / scaleY;
            cgRect bbox = new cgRect();
            // The box reaches 0.1 model units above the strip, and its height grows by the same
            // amount.
            bbox.setRect(modelX, modelY - 0.1, modelWidth, modelHeight + 0.1);

            model.setTranslate(-modelX, -modelY);
            Graphics2D g2d = bufferedImage.createGraphics();

            initGraphicContext(g2d, bufferedImageX, bufferedImageY);
            plotCanvas.render(g2d, bbox);
            g2d.dispose();
            WritableRaster raster = bufferedImage.getRaster();
            // Copies the strip into buf as 3 bytes per pixel, row by row from the top, which is
            // why buf has width × height × 3 bytes.
            raster.getDataElements(0, 0, bufferedImage.getWidth(), bufferedImage.getHeight(), buf);

            zipout.write(buf);

            // Moves down by the rows just drawn, so the next strip's modelY follows straight on
            // from this one.
            bufferedImageY += bufferedImageHeight;
        }
    }
//设置页面的初始状态，如窗口坐标、颜色等：

    private void initGraphicContext(Graphics2D g2d, int bufferedImageX, int bufferedImageY) {
        g2d.setColor(Color.white);
        // Starts each strip on white, so areas the render leaves empty come out white.
        g2d.fillRect(0, 0, ars.width, ars.height);

        g2d.setClip(0, 0, ars.width, ars.height);
        g2d.translate(-bufferedImageX, -bufferedImageY);
        g2d.scale(imageScale, imageScale);
    }

    private void setPlotArsStru() {
        // For example, 300 dpi on a 96 dpi screen gives 3.125, and a view 800 pixels wide becomes
        // floor(2500) = 2500 pixels.
        imageScale = ars.dpi / Toolkit.getDefaultToolkit().getScreenResolution();

        BaseView view = plotCanvas.getMainView();

        Dimension ds = view.getLimits();
        // Both are floored, so a fractional size drops its last partial pixel.
        ars.width = pixelsWidth = (int) Math.floor(imageScale * ds.width);
        ars.height = (int) Math.floor(imageScale * ds.height);
        ars.originX = 0;
        ars.originY = 0;
    }
}
