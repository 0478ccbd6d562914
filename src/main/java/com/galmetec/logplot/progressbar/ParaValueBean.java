package com.galmetec.logplot.progressbar;

/**
 * One depth interval of a process curve: the value of the processing parameter over it, which
 * parameter that is, and whether the interval is processed.
 */
public class ParaValueBean {

    private double startDepth;
    private double endDepth;
    private int parameterIndex;
    private double value;
    private boolean processCurve;

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public int getParameterIndex() {
        return parameterIndex;
    }

    public void setParameterIndex(int parameterIndex) {
        this.parameterIndex = parameterIndex;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isProcessCurve() {
        return processCurve;
    }

    public void setProcessCurve(boolean processCurve) {
        this.processCurve = processCurve;
    }
}
