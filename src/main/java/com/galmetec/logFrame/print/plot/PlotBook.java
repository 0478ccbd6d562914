package com.galmetec.logFrame.print.plot;

import com.interactive.jcarnac2d.view.cgPrinter;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

/**
 * The pages of one plot for a printer job: as many pages of the given format as the printer needs
 * to lay out the plot, each printed by that printer.
 */
public class PlotBook implements Pageable {

    private final cgPrinter printer;
    private final PageFormat pageFormat;

    public PlotBook(cgPrinter printer, PageFormat pageFormat) {
        this.printer = printer;
        this.pageFormat = pageFormat;
    }

    @Override
    public int getNumberOfPages() {
        return printer.getLastPageIndex(pageFormat) + 1;
    }

    @Override
    public PageFormat getPageFormat(int pageIndex) {
        checkIndex(pageIndex);
        return pageFormat;
    }

    @Override
    public Printable getPrintable(int pageIndex) {
        checkIndex(pageIndex);
        return printer;
    }

    /**
     * The Pageable contract asks for this exception past the last page.
     */
    private void checkIndex(int pageIndex) {
        if (pageIndex < 0 || pageIndex >= getNumberOfPages()) {
            throw new IndexOutOfBoundsException("page " + pageIndex);
        }
    }
}
