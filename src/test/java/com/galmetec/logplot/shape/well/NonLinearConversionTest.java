/*
 * Checks NonLinearConversion from measured depths to reference depths and back, beyond the table's
 * ends, and with a table that does not run one way.
 */
package com.galmetec.logplot.shape.well;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The measured-to-reference depth mapping that depth tracks convert through. */
class NonLinearConversionTest {

    @Test
    void mapsBothWaysAndExtrapolates() {
        NonLinearConversion c = new NonLinearConversion(new double[] {1000, 1010, 1020},
                new double[] {990, 998, 1004});
        // 1005 is halfway from 1000 to 1010, so it maps halfway from 990 to 998, which is 994.
        assertEquals(994, c.convert(1005), 1e-9);
        assertEquals(1005, c.revert(994), 1e-9);
        // Past the end, the last segment's slope (6 over 10) continues: 1004 + 5 × 0.6 = 1007.
        assertEquals(1007, c.convert(1025), 1e-9);
    }

    @Test
    void opposingDirectionsPairReversedIndices() {
        NonLinearConversion c = new NonLinearConversion(new double[] {0, 10, 20},
                new double[] {100, 50, 0});
        // 5 is halfway from 0 to 10, so it maps halfway from 100 to 50, which is 75; revert maps
        // 25 back, since it lies halfway from 50 to 0, giving 15.
        assertEquals(75, c.convert(5), 1e-9);
        assertEquals(15, c.revert(25), 1e-9);
    }

    @Test
    void nonMonotonicTableIsDisabled() {
        NonLinearConversion c = new NonLinearConversion(new double[] {0, 10, 5},
                new double[] {0, 1, 2});
        // The measured column 0, 10, 5 turns back on itself, so every conversion gives NaN.
        assertTrue(Double.isNaN(c.convert(1)));
    }
}
