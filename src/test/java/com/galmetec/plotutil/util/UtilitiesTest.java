/*
 * Checks number rounding and trimming, depth-unit conversion and stepping of depth scales along
 * the 1-2-5 series.
 */
package com.galmetec.plotutil.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.RoundingMode;

import org.junit.jupiter.api.Test;

class UtilitiesTest {

    @Test
    void numbersAreRoundedHalfUpAndTrimmed() {
        // Half up: 2.345 becomes 2.35, and the padded string -2.345 becomes -2.35 once its spaces
        // are trimmed.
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
        // Steps of 0.125 from origin 0: 1000.3 / 0.125 = 8002.4, rounded half up to 8002, gives
        // 1000.25.
        assertEquals(1000.25, Utilities.measure(1000.3, 0, 0.125, RoundingMode.HALF_UP), 1e-12);
    }

    @Test
    void depthUnitsConvertBetweenMeterAndFeetOnly() {
        // The expected values show the second argument is the target unit and the third the
        // source: 100 feet are 30.48 meters, and unit names ignore case.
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
        // From 200, one step down gives 100, one up gives 500 and two down give 50.
        assertEquals(100, Utilities.calculateDepthScale(-1, 200, 500000));
        assertEquals(500, Utilities.calculateDepthScale(1, 200, 500000));
        assertEquals(50, Utilities.calculateDepthScale(-2, 200, 500000));
        // Three steps up from 500 would pass 1000, so the third argument caps the result; in the
        // next line, five steps down from 2 stop at 1.
        assertEquals(1000, Utilities.calculateDepthScale(3, 500, 1000));
        assertEquals(1, Utilities.calculateDepthScale(-5, 2, 1000));
        assertEquals(200, Utilities.depthScaleRounding(240));
    }
}
