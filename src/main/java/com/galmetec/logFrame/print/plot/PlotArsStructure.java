package com.galmetec.logFrame.print.plot;

/**
 * Description of an .ars raster: its size in pixels, its resolution in dots per inch, the origin
 * of the plot in it and the path of the file.
 */
public class PlotArsStructure {

    public int width;
    public int height;
    public double dpi;
    public double originX;
    public double originY;
    public String path = "";

    public void setDpi(double dpi) {
        this.dpi = dpi;
    }
}
