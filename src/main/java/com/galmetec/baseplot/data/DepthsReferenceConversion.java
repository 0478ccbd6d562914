package com.galmetec.baseplot.data;

import cif.dataengine.io.reference.DepthsReference;

/**
 * How a curve's measured depths, in the data depth unit, become the depths a plot shows: the
 * reference depths of a depth map (when one is set) in the display depth unit.
 */
public class DepthsReferenceConversion {

    private String dataDepthUnit = "meter";
    private String dispDepthUnit = "meter";
    private DepthsReference reference;

    /** {@code reference} may be null: measured depths are shown. */
    public void init(String dataDepthUnit, String dispDepthUnit, DepthsReference reference) {
        this.dataDepthUnit = dataDepthUnit;
        this.dispDepthUnit = dispDepthUnit;
        this.reference = reference;
    }
}
