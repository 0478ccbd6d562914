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
    void cornersInAnyOrderAndNormalizing() {
        // A rubber band dragged up and to the left still gives a positive size.
        assertRect(10, 5, 20, 15, new lgRect(30, 20, 10, 5));
        lgRect r = new lgRect();
        r.setRect(10, 10, -4, -6);
        r.normalizeRect();
        assertRect(6, 4, 4, 6, r);
    }

    @Test
    void unionIntersectionAndHits() {
        lgRect r = new lgRect(0, 0, 10, 10);
        r.unionRect(new lgPoint(15, -5));
        assertRect(0, -5, 15, 15, r);
        cgRect u = r.union(new lgRect(20, 0, 25, 1));
        assertRect(0, -5, 25, 15, u);
        assertRect(0, -5, 25, 15, r);
        assertRect(5, 0, 5, 5, new lgRect(0, 0, 10, 5).intersection(new lgRect(5, -5, 20, 20)));
        // A zero-width box (a vertical line) still meets a box it touches or crosses.
        lgRect line = new lgRect(10, 0, 10, 100);
        assertTrue(line.intersectsRect(new lgRect(0, 50, 10, 60)));
        assertTrue(new lgRect(0, 0, 10, 10).intersectsRect(5, 5, 1, 1));
        assertFalse(line.intersectsRect(new lgRect(11, 0, 20, 100)));
    }

    @Test
    void growAndScale() {
        lgRect r = new lgRect(10, 10, 20, 30);
        r.increase(2, 3);
        assertRect(8, 7, 14, 26, r);
        r = new lgRect(10, 10, 20, 30);
        r.scale(0, 5, 1, 2);
        assertRect(10, 15, 10, 40, r);
        r.scale(2, 0.5);
        assertRect(20, 7.5, 20, 20, r);
        r.scaleSize(0.5, 2);
        assertRect(20, 7.5, 10, 40, r);
        lgRect copy = r.clone();
        copy.x = 99;
        assertEquals(20, r.x, 1e-9);
    }
}
