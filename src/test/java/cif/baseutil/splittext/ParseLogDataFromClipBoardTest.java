/*
 * Puts text on the system clipboard and checks what ParseLogDataFromClipBoard makes of it: a line
 * of names with the depth column first, an optional line of units, then rows split by tabs or
 * spaces. Rows should come back sorted by depth, with empty cells read as NaN. The parser should
 * refuse text with a bad number, no data rows, no line of names, or no log column.
 */
package cif.baseutil.splittext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import org.junit.jupiter.api.Test;

/** Needs a display (clipboard): run under xvfb-run. */
class ParseLogDataFromClipBoardTest {

    /**
     * The parser reads the clipboard set just before it is made; the text itself is the failure
     * message if parseLogData's result differs.
     */
    private static ParseLogDataFromClipBoard parse(String text, boolean expected) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        ParseLogDataFromClipBoard p = new ParseLogDataFromClipBoard();
        assertEquals(expected, p.parseLogData(), text);
        return p;
    }

    @Test
    void tabRowsWithUnitsAreSortedByDepth() {
        // The rows come in depth order 101, 100, 102. After parsing, the depths and the GR values
        // are both in ascending depth order, so values move with their rows, and the step is 101 -
        // 100 = 1.
        ParseLogDataFromClipBoard p = parse("DEPT\tGR\tSP\nm\tAPI\tmV\n101\t60\t-20\n100\t50.5\t-10\n102\t70\t-30\n", true);
        assertEquals(2, p.getLogCount());
        assertEquals("SP", p.getName(1));
        assertTrue(p.isUnitLineExisted());
        assertEquals("API", p.getUnit(0));
        assertArrayEquals(new double[]{100, 101, 102}, p.getDepth());
        assertArrayEquals(new float[]{50.5f, 60, 70}, p.getData(0));
        assertEquals(100, p.getStartDepth());
        assertEquals(102, p.getEndDepth());
        assertEquals(1, p.getDepthLevel(), 1e-9);
    }

    @Test
    void missingValuesReadAsNaN() {
        // Space-split rows cannot mark an empty cell, so the short second row leaves SP as NaN at
        // depth 100.5. With tabs, an empty cell between two tabs reads as NaN.
        ParseLogDataFromClipBoard p = parse("DEPT GR SP\n100 1 2\n100.5 3\n", true);
        assertFalse(p.isUnitLineExisted());
        assertEquals("", p.getUnit(1));
        assertTrue(Float.isNaN(p.getData(1)[1]));
        p = parse("DEPT\tGR\tSP\n100\t\t2\n", true);
        assertTrue(Float.isNaN(p.getData(0)[0]));
        assertEquals(2f, p.getData(1)[0]);
    }

    @Test
    void badTextIsRefused() {
        parse("DEPT\tGR\n100\t5x\n", false);
        parse("DEPT\tGR\n\tn/a\n", false);
        parse("DEPT\tGR\nm\tAPI\n", false);
        parse("100\t5\n101\t6\n", false);
        parse("DEPT\n100\n", false);
    }
}
