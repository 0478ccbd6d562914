package com.galmetec.logplot.event;

import java.awt.Color;
import java.util.EventObject;

/**
 * CrossPlotCommunicationEvent
 */
public class CrossPlotCommunicationEvent extends EventObject {
    /**
     * The per-curve arrays are read by index together. Nothing here checks that their lengths
     * match. Setters store the arrays as passed, so later changes by the caller show through.
     */
    private String[] uuids;//交会图由多条测井曲线组成
    private Color[] backColors;//交会图由多条测井曲线组成
    private Color[] foreColors;//交会图由多条测井曲线组成
    private int[] alphaValues;//交会图由多条测井曲线组成
    private String[] sourceNames;//保存相关的测井点集的source name
    private String depthUnit;//深度轴所使用的单位
    /**
     * One inner array per group, in the unit named by depthUnit.
     */
    private double[][] depths;//各组的深度

    /**
     * @param source the event source
     */
    public CrossPlotCommunicationEvent(Object source) {
        // Only the source is set here. Every other field stays null until its setter runs, so
        // listeners must check before use.
        super(source);
    }

    /**
     * @return the depths
     */
    public double[][] getDepths() {
        return depths;
    }

    /**
     * @param depths the depths to set
     */
    public void setDepths(double[][] depths) {
        this.depths = depths;
    }

    /**
     * @return the uuids
     */
    public String[] getUuids() {
        return uuids;
    }

    /**
     * @param uuids the uuids to set
     */
    public void setUuids(String[] uuids) {
        this.uuids = uuids;
    }

    /**
     * @return the backColors
     */
    public Color[] getBackColors() {
        return backColors;
    }

    /**
     * @param backColors the backColors to set
     */
    public void setBackColors(Color[] backColors) {
        this.backColors = backColors;
    }

    /**
     * @return the foreColors
     */
    public Color[] getForeColors() {
        return foreColors;
    }

    /**
     * @param foreColors the foreColors to set
     */
    public void setForeColors(Color[] foreColors) {
        this.foreColors = foreColors;
    }

    /**
     * @return the alphaValues
     */
    public int[] getAlphaValues() {
        return alphaValues;
    }

    /**
     * @param alphaValues the alphaValues to set
     */
    public void setAlphaValues(int[] alphaValues) {
        this.alphaValues = alphaValues;
    }

    /**
     * @return the sourceNames
     */
    public String[] getSourceNames() {
        return sourceNames;
    }

    /**
     * @param sourceNames the sourceNames to set
     */
    public void setSourceNames(String[] sourceNames) {
        this.sourceNames = sourceNames;
    }

    /**
     * @return the depthUnit
     */
    public String getDepthUnit() {
        return depthUnit;
    }

    /**
     * @param depthUnit the depthUnit to set
     */
    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }
}
