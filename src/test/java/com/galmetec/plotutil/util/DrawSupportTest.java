/*
 * Checks the text helpers: wrapping text to a box width, where drawn text and a filled label land
 * on a white image seen through the renderer, and how font size follows zoom, also while exporting
 * with a printer resolution set.
 */
package com.galmetec.plotutil.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.attribute.CifGraphicAttribute;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class DrawSupportTest {

    /**
     * Reads only the blue byte, so black text counts as dark and so does pure red; the upper
     * bounds are exclusive.
     */
    private static boolean anyDark(BufferedImage img, int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if ((img.getRGB(x, y) & 0xFF) < 128) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void textIsWrappedToTheBoxAndPlacedByItsAlignment() {
        CifGraphicAttribute attr = new CifGraphicAttribute();
        attr.setFont(new Font("Dialog", Font.PLAIN, 20));
        attr.setLineColor(Color.BLACK);
        attr.setFillColor(Color.RED);
        attr.setFillStyle(1);
        cgTransformation tr = new cgTransformation();
        // At 20 points ten M glyphs are wider than the 60-unit box, so they must be split; joining
        // the lines gives back the input without its newline, so no character is lost, and the
        // newline puts ab on its own last line.
        String[] lines = DrawSupport.getFormatText(tr, new cgRect(0, 0, 60, 10), attr, "MMMMMMMMMM\nab", 0, true, 1.0);
        assertTrue(lines.length > 2);
        assertEquals("MMMMMMMMMMab", String.join("", lines));
        assertEquals("ab", lines[lines.length - 1]);
        for (String line : lines) {
            assertTrue(attr.getFont().getStringBounds(line, new FontRenderContext(null, true, true)).getWidth() <= 60);
        }
        // With this flag false, the same overlong text stays on one line.
        assertEquals(1, DrawSupport.getFormatText(tr, new cgRect(0, 0, 60, 10), attr, "MMMMMMMMMM", 0, false, 1).length);

        BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(tr);
        // These arguments are expected to place the X in the lower right, so ink appears only in
        // the 60 to 100 region and none in the upper left.
        DrawSupport.drawText(r, new cgRect(0, 0, 100, 100), attr, "X", 4, 0, 2, 2, 0, 1.0, true);
        assertTrue(anyDark(img, 60, 60, 100, 100));
        assertFalse(anyDark(img, 0, 0, 60, 60));
        DrawSupport.drawLabel(r, new cgRect(0, 0, 100, 100), attr, "X", 1, 0, 0, 0, 0, 1.0, false);
        // The label is expected to paint the attribute's red fill at the box corner.
        assertEquals(Color.RED.getRGB(), img.getRGB(1, 1));
    }

    @Test
    void fontsFollowTheZoomFactorAloneAlsoWhileExportingThroughAScaledGraphics() {
        Font font = new Font("Dialog", Font.PLAIN, 10);
        assertEquals(20f, DrawSupport.getNewFont(font, 2.0).getSize2D(), 1e-4);
        try {
            DrawSupport.setExporting(true);
            // Three times the screen pixels per inch mimics an export graphics scaled by 3; the
            // font stays at 10, so that scale is not applied to the font size.
            DrawSupport.setPrinterResolution(3 * Utilities.pixelsPerMM() * 25.4);
            assertEquals(10f, DrawSupport.getFontSize(font, 1.0), 1e-4);
        } finally {
            DrawSupport.setExporting(false);
            DrawSupport.setPrinterResolution(-1);
        }
    }
}
