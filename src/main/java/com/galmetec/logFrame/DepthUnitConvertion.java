package com.galmetec.logFrame;

/**
 * In both methods the unit argument names the unit of the depth passed in.
 */
public interface DepthUnitConvertion {

    /**
     * Converts a depth in a unit we work on to the depth in displayed unit.
     * @param depth depth in data unit.
     * @param unit unit in which data are.
     */
    public double dataUnitToDisplayedUnit(double depth, String unit);

    /**
     * Converts a depth in a displayed unit to the depth in unit we work on.
     * @param depth depth in displayed unit.
     * @param unit unit in which are displayed depth data.
     */
    public double displayedUnitToDataUnit(double depth, String unit);
}
