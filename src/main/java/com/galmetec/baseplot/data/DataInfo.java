package com.galmetec.baseplot.data;

/**
 * Describes a stored data object to create: its name and unit.
 */
public class DataInfo {

    protected String name = "";
    protected String unit = "";
}
