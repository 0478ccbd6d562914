package com.galmetec.logplot.sectionselection;

/**
 * Told when the value of a curve in the selected section changes, as when a line is moved over
 * the section with the mouse or another statistic is chosen.
 */
public interface MouseMovingLineListener {

    /**
     * @param messages the curve name, the new value, the position of the curve in the section's
     *                 row and the name of the {@link ValueType} that gave the value
     */
    void fireSectionSelectionChanged(String[] messages);
}
