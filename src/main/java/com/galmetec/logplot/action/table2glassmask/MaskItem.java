package com.galmetec.logplot.action.table2glassmask;

import java.util.ArrayList;

/**
 * One depth interval taken from a table row: its start and end depth and the values of the
 * property columns chosen with it, the names and values kept in the same order.
 */
public class MaskItem {

    private double stdep;
    private double endep;
    private final ArrayList<String> propertyNames = new ArrayList<String>();
    private final ArrayList<String> propertyValues = new ArrayList<String>();

    public double getStdep() {
        return stdep;
    }

    public void setStdep(double stdep) {
        this.stdep = stdep;
    }

    public double getEndep() {
        return endep;
    }

    public void setEndep(double endep) {
        this.endep = endep;
    }

    public ArrayList<String> getPropertyNames() {
        return propertyNames;
    }

    public ArrayList<String> getPropertyValues() {
        return propertyValues;
    }
}
