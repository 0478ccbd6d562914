package com.galmetec.logplot.sectionselection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.galmetec.logplot.shape.curve.Curve1DMouseValueInfo;
import com.galmetec.logplot.shape.curve.SectionSelectionData;

import org.junit.jupiter.api.Test;

/**
 * How the section window sets a section's values: the statistic chosen for every curve, or each
 * curve's value at the depth clicked, mapped from the window's height onto the section.
 */
class SectionSelectionDialogTest {

    @Test
    void setsEachCurveToTheChosenStatisticOrToItsValueAtTheClickedDepth() {
        SectionSelectionData section = new SectionSelectionData();
        section.setStartDepth(1000);
        section.setEndDepth(1002);
        Curve1DMouseValueInfo gr = new Curve1DMouseValueInfo("GR", new double[]{10, 30, 20}, new double[]{1000, 1001, 1002});
        Curve1DMouseValueInfo rt = new Curve1DMouseValueInfo("RT", new double[]{4, 2, 6}, new double[]{1000, 1001, 1002});
        section.setCurve1DMouseValueInfos(new Curve1DMouseValueInfo[]{gr, rt});

        SectionSelectionDialog.applyValueType(section, ValueType.Max_Value);
        assertEquals(30, gr.getCurrentValue());
        assertEquals(6, rt.getCurrentValue());
        SectionSelectionDialog.applyValueType(section, ValueType.Average_Value);
        assertEquals(20, gr.getCurrentValue());
        // No depth clicked yet: the values stay.
        assertFalse(SectionSelectionDialog.applyValueType(section, ValueType.Depth_Value));
        assertEquals(ValueType.Average_Value, gr.getValueType());

        // Below a 32 px head, 3/4 down a 432 px window is 3/4 down the section.
        section.setCurrentDepth(SectionSelectionDialog.yToDepth(section, 332, 432));
        assertEquals(1001.5, section.getCurrentDepth(), 1e-9);
        SectionSelectionDialog.applyValueType(section, ValueType.Depth_Value);
        assertEquals(25, gr.getCurrentValue());
        assertEquals(4, rt.getCurrentValue());
        assertEquals(ValueType.Depth_Value, rt.getValueType());
    }
}
