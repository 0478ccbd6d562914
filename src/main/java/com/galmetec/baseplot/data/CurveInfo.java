package com.galmetec.baseplot.data;

/**
 * Describes a curve to create with {@link PlotDataSource#createCurve}: name, unit, depth range
 * and sample level in the data source's depth unit, and display scale (-99999 when unset).
 */
public abstract class CurveInfo extends DataInfo {

    private double startDepth;
    private double endDepth;
    private double depthLevel = 0.125;
    private double leftScale = -99999;
    private double rightScale = -99999;

    /** Dimension of the curve: 1, 2 or 3. */
    abstract int getDimension();

    public void setCurveName(String curveName) {
        this.name = curveName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public void setDepthLevel(double depthLevel) {
        this.depthLevel = depthLevel;
    }

    double getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(double leftScale) {
        this.leftScale = leftScale;
    }

    double getRightScale() {
        return rightScale;
    }

    public void setRightScale(double rightScale) {
        this.rightScale = rightScale;
    }
}
