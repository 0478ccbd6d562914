package com.galmetec.logplot.model;

import com.galmetec.plotutil.util.Utilities;

/**
 * A paper size offered for the page of a plot: its name, the unit label shown and its size
 * {length in centimetres, width in millimetres}; the width is what a page is matched by.
 */
public class PageDefine {

    private String name;
    private String unit;
    private final double[] size;

    public PageDefine() {
        this("", "", new double[2]);
    }

    public PageDefine(String name, String unit, double[] size) {
        this.name = name;
        this.unit = unit;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** Width of the page in millimetres. */
    public double getWidth() {
        return size[1];
    }

    public void setWidth(double width) {
        size[1] = width;
    }

    @Override
    public String toString() {
        return name + " " + Utilities.cutTail(getWidth(), 2) + " " + unit;
    }
}
