package com.galmetec.plotutil.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    @Test
    void numbersAreRoundedHalfUpAndTrimmed() {
        assertEquals(2.35, Utilities.format(2.345, 2), 0);
        assertEquals(-2.35, Utilities.format(" -2.345 ", 2), 0);
        assertEquals(13, Utilities.format("12.5"));
        assertThrows(NumberFormatException.class, () -> Utilities.format("abc", 2));
        assertEquals(7.5, Utilities.parse("x", 7.5), 0);
        assertEquals("2.5", Utilities.cutTail(2.50001, 2));
        assertEquals("1000", Utilities.cutTail(999.996, 2));
        assertEquals("0", Utilities.cutTail(-0.001, 2));
        assertEquals("10", Utilities.cutTail("10.0"));
        assertEquals("0.00001", Utilities.cutTail("1.0E-5"));
        assertEquals("LOG_TOP", Utilities.cutTail("LOG_TOP"));
        assertEquals("2.50", Utilities.notCutTail(2.5, 2));
        assertEquals(1000.25, Utilities.measure(1000.3, 0, 0.125, RoundingMode.HALF_UP), 1e-12);
    }

    @Test
    void depthUnitsConvertBetweenMeterAndFeetOnly() {
        assertEquals(30.48, Utilities.convertDepthUnit(100, "meter", "feet"), 1e-9);
        assertEquals(100, Utilities.convertDepthUnit(30.48, "feet", "METER"), 1e-9);
        assertEquals(5, Utilities.convertDepthUnit(5, "s", "meter"), 0);
        assertEquals(3.281, Utilities.convertDepthUnit(1, "feet", "meter", 3), 0);
        assertTrue(Utilities.checkDepthUnitMatching("feet", "meter"));
        assertTrue(Utilities.checkDepthUnitMatching("s", "S"));
        assertFalse(Utilities.checkDepthUnitMatching("s", "meter"));
    }

    @Test
    void depthScalesStepAlongTheOneTwoFiveSeries() {
        assertEquals(100, Utilities.calculateDepthScale(-1, 200, 500000));
        assertEquals(500, Utilities.calculateDepthScale(1, 200, 500000));
        assertEquals(50, Utilities.calculateDepthScale(-2, 200, 500000));
        assertEquals(1000, Utilities.calculateDepthScale(3, 500, 1000));
        assertEquals(1, Utilities.calculateDepthScale(-5, 2, 1000));
        assertEquals(200, Utilities.depthScaleRounding(240));
    }

    @Test
    void deviceAndModelCoordinatesConvertBothWays() {
        cgTransformation tr = new cgTransformation();
        Utilities.buildTrans(tr);
        tr.translate(10, 20);
        double ppm = Utilities.pixelsPerMM();
        Point2D dp = Utilities.MP2DP(tr, 0, 5);
        assertEquals(10 * ppm, dp.getX(), 1e-9);
        assertEquals(25 * ppm, dp.getY(), 1e-9);
        assertEquals(5, Utilities.DP2MP(tr, dp.getX(), dp.getY()).getY(), 1e-9);
        assertEquals(25.4, Utilities.pixels2MM(Utilities.mm2Pixels(25.4)), 1e-9);

        cgPlotView view = new cgPlotView();
        view.setTransformation(tr);
        lgPoint mp = Utilities.DP2MP(view, new Point((int) Math.round(20 * ppm), 0));
        assertEquals(10, mp.x, 1 / ppm);
        assertEquals(-20, mp.y, 1e-9);
        Rectangle box = Utilities.MP2DP(view, new lgRect(-10, -20, -9.9, -19.9));
        assertEquals(new Rectangle(0, 0, 1, 1), box);
    }
}
