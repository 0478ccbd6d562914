/*
 * Prints a cgPrintableComponent through the library's cgPrinter; before printing, it sets the
 * component's export bounds to a rectangle built from its export size.
 */
package com.galmetec.logFrame.print.plot;

import com.interactive.jcarnac2d.view.cgPrintableComponent;
import com.interactive.jcarnac2d.view.cgPrinter;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

/**
 * 虚拟打印机
 */
public class PlotPrinter extends cgPrinter {

    public PlotPrinter(cgPrintableComponent cmp) {
        super(cmp);
        cmp.setExportBounds(new Rectangle(cmp.getExportSize()));
    }

    @Override
    public int print(Graphics g, PageFormat pform, int index) {
        return super.print(g, pform, index);
    }
}
