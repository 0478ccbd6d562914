/*
 * Prints a cgPrintableComponent through java.awt.print by overriding print. Indexes past the last
 * page return NO_SUCH_PAGE, and each other page is drawn by printPage. printPage records the
 * printer resolution in DrawSupport, picks x and y scales from the page and fit modes, moves the
 * origin to the imageable area and lets the component draw itself.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.DrawSupport;
import com.interactive.jcarnac2d.view.cgPrintableComponent;
import com.interactive.jcarnac2d.view.cgPrinter;
import com.interactive.util.GetToolkitInfo;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;

import org.openide.util.Exceptions;

public class MyPrinter extends cgPrinter {

    public MyPrinter(cgPrintableComponent printableComponent) {
        super(printableComponent);
    }
    @Override
    public int print(Graphics g, PageFormat pform, int index) {
        int result;
        int lastPageIdx = getLastPageIndex(pform);
        if (index > lastPageIdx) {
            result = NO_SUCH_PAGE;
        } else {
            try {
                printPage(g, pform, index);
                result = PAGE_EXISTS;
            } catch (OutOfMemoryError e) {
                Exceptions.printStackTrace(e);
                result = NO_SUCH_PAGE;
            }
        }
        return result;
    }

    private void printPage(Graphics g, PageFormat pform, int index) {
        cgPrintableComponent component = getComponent();
        // Each page sets export bounds to the full export size at the origin.
        component.setExportBounds(new Rectangle(component.getExportSize()));
        Graphics2D g2 = (Graphics2D) g;
        AffineTransform transform = g2.getTransform();
        // Device scale times 72 gives dots per inch, e.g. 4.1667 becomes 300; abs keeps mirrored
        // axes positive.
        int resolutionX = (int) Math.round(transform.getScaleX() * 72);
        int resolutionY = (int) Math.round(transform.getScaleY() * 72);
        DrawSupport.setPrinterResolutionX(Math.abs(resolutionX));
        DrawSupport.setPrinterResolutionY(Math.abs(resolutionY));
        double pageWidth = pform.getImageableWidth();
        double pageHeight = pform.getImageableHeight();
        int plotWidth = component.getExportSize().width;
        int plotHeight = component.getExportSize().height;
        double scalex = 1.0, scaley = 1.0;
        // Page mode 0 puts the whole plot on one page. Fit mode 0 scales both axes by the tighter
        // ratio, e.g. page 540x720 and plot 1080x720 give min(0.5, 1.0) = 0.5. Fit mode 1
        // stretches each axis separately.
        if (getPageMode() == 0) {
            if (getFitMode() == 0) {
                scalex = Math.min(pageWidth / plotWidth, pageHeight / plotHeight);
                scaley = scalex;
            } else if (getFitMode() == 1) {
                scalex = pageWidth / plotWidth;
                scaley = pageHeight / plotHeight;
            } else {
                // Other fit modes print at screen size in 72-point units, e.g. a 96-dpi screen
                // gives 0.75.
                double scrRes = GetToolkitInfo.getScreenResolution();
                double pageRes = 72.0;

                scalex = pageRes / scrRes;
                scaley = pageRes / scrRes;
            }
        } else {
            double scrRes = GetToolkitInfo.getScreenResolution();
            double pageRes = 72.0;

            // Width is fitted to the page. In page mode 1 height uses the same scale, otherwise it
            // keeps the screen-to-print ratio.
            if (getFitMode() == 2) {
                scalex = pageWidth / plotWidth;
                if (getPageMode() == 1) {
                    scaley = scalex;
                } else {
                    scaley = pageRes / scrRes;
                }
            } else if (getFitMode() == 3) {
                scaley = pageHeight / plotHeight;
                if (getPageMode() == 1) {
                    scalex = scaley;
                } else {
                    scalex = pageRes / scrRes;
                }
            } else {
                // Any other fit mode prints at natural screen size on both axes.
                scalex = pageRes / scrRes;
                scaley = scalex;
            }
        }
        // Translating before scaling keeps the imageable offset in page points instead of scaled
        // units.
        g2.translate(pform.getImageableX(), pform.getImageableY());

        g2.scale(scalex, scaley);
        component.print(g2, pform, index, this);
    }
}
