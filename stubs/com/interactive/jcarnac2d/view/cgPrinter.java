/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import com.interactive.util.GetToolkitInfo;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a component. Page mode 0 puts the whole plot on one page; any other page mode spreads it
 * over as many pages as it needs, row by row. Fit mode 0 fits the plot into the page keeping its
 * proportions, 1 stretches it over the page, 2 fits its width, 3 fits its height; any other fit
 * mode keeps its size on the screen (a screen pixel becomes 72 / screen resolution points).
 */
public class cgPrinter implements Printable {
    private final cgPrintableComponent component;
    private int pageMode;
    private int fitMode;

    public cgPrinter(cgPrintableComponent component) {
        this.component = component;
    }

    public cgPrintableComponent getComponent() {
        return component;
    }

    public int getPageMode() {
        return pageMode;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getFitMode() {
        return fitMode;
    }

    public void setFitMode(int fitMode) {
        this.fitMode = fitMode;
    }

    /**
     * The x and y scale from device pixels to page points.
     */
    private double[] getScale(PageFormat pf) {
        Dimension d = component.getExportSize();
        double sx = pf.getImageableWidth() / d.width;
        double sy = pf.getImageableHeight() / d.height;
        double screen = 72.0 / GetToolkitInfo.getScreenResolution();
        switch (fitMode) {
            case 0:
                return new double[] {Math.min(sx, sy), Math.min(sx, sy)};
            case 1:
                return new double[] {sx, sy};
            case 2:
                return new double[] {sx, sx};
            case 3:
                return new double[] {sy, sy};
            default:
                return new double[] {screen, screen};
        }
    }

    /**
     * Number of page columns and rows the plot takes.
     */
    private int[] getPageGrid(PageFormat pf) {
        if (pageMode == 0) {
            return new int[] {1, 1};
        }
        Dimension d = component.getExportSize();
        double[] s = getScale(pf);
        int cols = Math.max(1, (int) Math.ceil(d.width * s[0] / pf.getImageableWidth() - 1e-9));
        int rows = Math.max(1, (int) Math.ceil(d.height * s[1] / pf.getImageableHeight() - 1e-9));
        return new int[] {cols, rows};
    }

    public int getLastPageIndex(PageFormat pf) {
        int[] grid = getPageGrid(pf);
        return grid[0] * grid[1] - 1;
    }

    public int print(Graphics g, PageFormat pf, int index) {
        if (index > getLastPageIndex(pf)) {
            return NO_SUCH_PAGE;
        }
        int cols = getPageGrid(pf)[0];
        double[] s = getScale(pf);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(pf.getImageableX(), pf.getImageableY());
            g2.clipRect(0, 0, (int) Math.ceil(pf.getImageableWidth()), (int) Math.ceil(pf.getImageableHeight()));
            g2.translate(-(index % cols) * pf.getImageableWidth(), -(index / cols) * pf.getImageableHeight());
            g2.scale(s[0], s[1]);
            component.print(g2, pf, index, this);
        } finally {
            g2.dispose();
        }
        return PAGE_EXISTS;
    }
}
