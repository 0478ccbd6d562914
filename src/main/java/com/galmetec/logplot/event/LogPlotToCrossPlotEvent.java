package com.galmetec.logplot.event;

import java.util.EventObject;

/**
 * 由log plot 传送到 cross plot 的 事件
 */
public class LogPlotToCrossPlotEvent extends EventObject {

    /**
     * Both arrays start null and are stored as passed rather than copied. A caller that changes
     * one after setting it changes what listeners see. Values are in the unit named by depthUnit.
     */
    private double[] startDepths;
    private double[] endDepths;
    private String depthUnit;

    /**
     * Constructs a prototypical Event.
     *
     * @param source The object on which the Event initially occurred.
     * @throws IllegalArgumentException if source is null.
     */
    public LogPlotToCrossPlotEvent(Object source) {
        super(source);
    }

    /**
     * @return the endDepth
     */
    public double[] getEndDepths() {
        return endDepths;
    }

    /**
     * @param selectedEndDepth the endDepth to set
     */
    public void setEndDepths(double[] selectedEndDepth) {
        this.endDepths = selectedEndDepth;
    }

    /**
     * @return the startDepth
     */
    public double[] getStartDepths() {
        return startDepths;
    }

    /**
     * @param selectedStartDepth the startDepth to set
     */
    public void setStartDepths(double[] selectedStartDepth) {
        this.startDepths = selectedStartDepth;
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
