package com.galmetec.plotutil.pictlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.base.Global;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PictLibManagerTest {

    private static BufferedImage image;

    private static cgJava2DRenderer renderer() {
        image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 100);
        cgJava2DRenderer r = new cgJava2DRenderer();
        r.setGraphics(g);
        r.setTransformation(new cgTransformation());
        return r;
    }

    @Test
    void shippedLibrariesLoadWithTheirNames() {
        PictLibManager m = new PictLibManager();
        assertTrue(m.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", "result.cfg")));
        assertEquals(Arrays.asList("油层", "气层", "水层", "油水同层", "气水同层", "干层", "Oil layer"),
                m.getPictLib().getPictLibNameList(""));
        assertEquals(Arrays.asList("Oil layer"), m.getPictLib().getPictLibNameList("LAYER"));
        assertTrue(m.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", "wellSymbol.cfg")));
        assertTrue(m.getPictLib().getPictLibNameList("").contains("Oil well"));
    }

    @Test
    void badLinesAreSkippedAndAMissingFileLeavesTheLibraryEmpty(@TempDir Path dir) throws Exception {
        Path lib = dir.resolve("t.cfg");
        Files.write(lib, ("# test\nsymbol A b\nline 0 0\ncircle 0.5 0.5 0.5 fill=#00FF00\nsquare 1 2\nend\n"
                + "line 0 0 1 1\nsymbol C\nend\n").getBytes(StandardCharsets.UTF_8));
        PictLibManager m = new PictLibManager();
        assertTrue(m.loadPictLib(lib.toString()));
        assertEquals(Arrays.asList("A b", "C"), m.getPictLib().getPictLibNameList(""));
        assertEquals(1, m.getPictLib().getSymbol("A b").elements.size());
        assertFalse(m.loadPictLib(dir.resolve("none.cfg").toString()));
        assertTrue(m.getPictLib().getPictLibNameList("").isEmpty());
    }

    @Test
    void drawsIntoTheBoxOrBentAlongABaseLine() {
        PictLibManager m = new PictLibManager();
        m.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", "result.cfg"));
        cgJava2DRenderer r = renderer();
        m.drawPicture(r, null, 10, 10, 50, 20, 60, "", "油层", (byte) 1, null, null, 0, (byte) 0);
        assertEquals(0xE00000, image.getRGB(30, 40) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(70, 40) & 0xFFFFFF);
        m.drawPicture(r, null, 10, 10, 50, 20, 60, "", "Unknown", (byte) 1, null, null, 0, (byte) 0);

        // base line along +x at y 80: the box's y (20..40) runs along it, x (-10..10) across it
        r = renderer();
        Point2D[] base = {new Point2D.Double(0, 80), new Point2D.Double(100, 80)};
        m.drawPicture(r, null, -10, -10, 10, 20, 40, null, "水层", (byte) 1, null, base, 2, (byte) 0);
        assertEquals(0x3060FF, image.getRGB(30, 80) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(30, 60) & 0xFFFFFF);
        assertEquals(0xFFFFFF, image.getRGB(60, 80) & 0xFFFFFF);
    }

    @Test
    void anAttributeGivesTheSymbolItsLineColourAndTheSymbolKeepsItsFills() {
        PictLibManager m = new PictLibManager();
        m.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", "result.cfg"));
        cgJava2DRenderer r = renderer();
        cgGraphicAttribute attr = new cgGraphicAttribute();
        attr.setLineColor(Color.BLUE);
        attr.setFillColor(Color.GREEN);
        // "油层" (oil): a red box with a black outline
        m.drawPicture(r, attr, 10, 10, 50, 20, 60, "", "油层", (byte) 1, null, null, 0, (byte) 0);
        assertEquals(0xE00000, image.getRGB(30, 40) & 0xFFFFFF);
        assertEquals(0x0000FF, image.getRGB(12, 40) & 0xFFFFFF);
    }
}
