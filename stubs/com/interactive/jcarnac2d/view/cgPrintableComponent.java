/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * A component a cgPrinter can print.
 */
public interface cgPrintableComponent {

    /**
     * The device size of everything there is to export.
     */
    Dimension getExportSize();

    /**
     * The device rectangle to export or print; its top left lands on the origin of the graphics.
     */
    void setExportBounds(Rectangle bounds);

    /**
     * Draws the export bounds on g for page pageIndex.
     */
    void print(Graphics g, PageFormat pageFormat, int pageIndex, cgPrinter printer);
}
