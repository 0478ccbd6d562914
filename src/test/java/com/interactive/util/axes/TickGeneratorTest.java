package com.interactive.util.axes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TickGeneratorTest {

    /** Each tick as "position:value:type". */
    private static List<String> ticks(TickGenerator g) {
        List<String> out = new ArrayList<String>();
        while (g.hasNext()) {
            Object v = g.next();
            out.add(Math.round(g.getTickPosition() * 1000) / 1000.0 + ":" + v + ":" + g.getTickType());
        }
        return out;
    }

    @Test
    void majorAndMinorTicksOfARuler() {
        // A ruler starting at 2 mm: minor tick every mm, major every 10 mm, labels in mm.
        NumericMajorMinorTickGenerator g = new NumericMajorMinorTickGenerator(2, 10, 1, 0, 0, 10, 1);
        g.reset(0, 100, 9.5, 13, 4);
        assertEquals(List.of("10.0:8.0:2", "11.0:9.0:2", "12.0:10.0:3", "13.0:11.0:2"), ticks(g));
        // At 1 pixel per mm the minor ticks would crowd together and are left out.
        g.reset(0, 100, 0, 30, 1);
        assertEquals(List.of("2.0:0.0:1", "12.0:10.0:1", "22.0:20.0:1"), ticks(g));
        // Outside the axis nothing is produced, even in the region.
        g.reset(0, 5, 6, 20, 4);
        assertEquals(List.of(), ticks(g));
    }

    @Test
    void depthGridLines() {
        // Depth 1002 lies 8.5 units above the top; lines every 2 m, 5 units per metre.
        NumericTickGenerator g = new NumericTickGenerator(-8.5, 10, 1002, 2);
        g.reset(0, 40, 0, 40, 1);
        assertEquals(List.of("1.5:1004.0:1", "11.5:1006.0:1", "21.5:1008.0:1", "31.5:1010.0:1"), ticks(g));
    }

    @Test
    void logarithmicTicksEitherWay() {
        // 100 units per decade with 1 at x = 0.
        NumericLogTickGenerator g = new NumericLogTickGenerator(100, 0, 10);
        g.reset(0, 100, 0, 100, 1);
        List<String> t = ticks(g);
        assertEquals(10, t.size());
        assertEquals("0.0:1.0:1", t.get(0));
        assertEquals("30.103:2.0:2", t.get(1));
        assertEquals("100.0:10.0:1", t.get(9));
        // Reversed axis (right to left): 1 at x = 200, 100 at x = 0.
        g = new NumericLogTickGenerator(-100, 200, 10);
        g.reset(200, 0, 200, 0, 1);
        t = ticks(g);
        assertEquals("0.0:100.0:1", t.get(0));
        assertEquals("200.0:1.0:1", t.get(t.size() - 1));
    }
}
