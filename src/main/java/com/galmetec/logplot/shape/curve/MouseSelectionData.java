package com.galmetec.logplot.shape.curve;

/**
 * The curve values picked at one depth. Rows are ordered by depth; a depth of NaN means none was
 * picked.
 */
public class MouseSelectionData implements Comparable<MouseSelectionData> {

    private double depth = Double.NaN;
    private String[] values = new String[0];

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    /** The values of the selected curves at the depth, in curve order. */
    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }

    @Override
    public int compareTo(MouseSelectionData o) {
        return Double.compare(depth, o.getDepth());
    }
}
