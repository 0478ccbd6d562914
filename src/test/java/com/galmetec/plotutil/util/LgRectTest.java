package com.galmetec.plotutil.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.interactive.jcarnac2d.util.cgRect;

import org.junit.jupiter.api.Test;

class LgRectTest {

    private static void assertRect(double x, double y, double w, double h, cgRect r) {
        assertEquals(x, r.x, 1e-9);
        assertEquals(y, r.y, 1e-9);
        assertEquals(w, r.width, 1e-9);
        assertEquals(h, r.height, 1e-9);
    }

    @Test
    void aBoxDraggedUpAndLeftIsNormalizedAndAZeroWidthBoxStillHits() {
        // A rubber band dragged up and to the left still gives a positive size.
        assertRect(10, 5, 20, 15, new lgRect(30, 20, 10, 5));
        lgRect r = new lgRect();
        r.setRect(10, 10, -4, -6);
        r.normalizeRect();
        assertRect(6, 4, 4, 6, r);
        // A zero-width box (a vertical line) still meets a box it touches or crosses.
        lgRect line = new lgRect(10, 0, 10, 100);
        assertTrue(line.intersectsRect(new lgRect(0, 50, 10, 60)));
        assertFalse(line.intersectsRect(new lgRect(11, 0, 20, 100)));
    }
}
