/*
 * Checks that MouseSelectionInfoTableModel keeps its rows sorted by depth and that insertRow
 * returns the row each one landed in.
 */
package com.galmetec.logplot.shape.curve;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Picked points are listed by depth, whatever the order they were picked in. */
class MouseSelectionDataTest {

    @Test
    void pointsAreListedByDepth() {
        MouseSelectionInfoTableModel model = new MouseSelectionInfoTableModel();
        double[] picked = {1010, 1000, 1005};
        int[] rows = new int[3];
        for (int i = 0; i < picked.length; i++) {
            MouseSelectionData data = new MouseSelectionData();
            data.setDepth(picked[i]);
            rows[i] = model.insertRow(data);
        }
        // 1010 goes into the empty model at row 0, 1000 goes before it at row 0, and 1005 falls
        // between them at row 1.
        assertArrayEquals(new int[]{0, 0, 1}, rows);
        assertEquals("[1000.0, 1005.0, 1010.0]", Arrays.toString(Arrays.stream(model.getInfos()).mapToDouble(MouseSelectionData::getDepth).toArray()));
    }
}
