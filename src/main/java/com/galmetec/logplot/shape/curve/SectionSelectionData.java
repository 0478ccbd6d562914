package com.galmetec.logplot.shape.curve;

import java.util.ArrayList;

/**
 * Rows are ordered by start depth only. equals is not overridden, so two objects with the same
 * start depth compare as 0 but are still distinct.
 */
public class SectionSelectionData implements Comparable<SectionSelectionData> {

    /**
     * NaN means "not set" for all three depths.
     */
    private double startDepth = Double.NaN;//开始深度
    private double endDepth = Double.NaN;//结束深度
    private double currentDepth = Double.NaN;//当前深度
    private ArrayList<String> propertyValues;//属性字符串值
    private Curve1DMouseValueInfo[] curve1DMouseValueInfos;

    /**
     * Getter for property startDepth.
     *
     * @return Value of property startDepth.
     *
     */
    public double getStartDepth() {
        return startDepth;
    }

    /**
     * 设置选中部分的属性值
     *
     */
    public void setPropertyValue(ArrayList<String> value) {
        this.propertyValues = value;
    }

    /**
     * 获取选中部分的属性值
     *
     */
    public ArrayList<String> getPropertyValue() {
        return propertyValues;
    }

    /**
     * Setter for property startDepth.
     *
     * @param startDepth New value of property startDepth.
     *
     */
    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    /**
     * Getter for property endDepth.
     *
     * @return Value of property endDepth.
     *
     */
    public double getEndDepth() {
        return endDepth;
    }

    /**
     * Setter for property endDepth.
     *
     * @param endDepth New value of property endDepth.
     *
     */
    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    /**
     * 获取选测曲线数据
     *
     */
    public Curve1DMouseValueInfo[] getCurve1DMouseValueInfos() {
        return curve1DMouseValueInfos;
    }

    /**
     * 设置选测曲线数据
     *
     */
    public void setCurve1DMouseValueInfos(Curve1DMouseValueInfo[] curve1DMouseValueInfos) {
        this.curve1DMouseValueInfos = curve1DMouseValueInfos;
    }

    public double getCurrentDepth() {
        return currentDepth;
    }

    public void setCurrentDepth(double currentDepth) {
        this.currentDepth = currentDepth;
    }

    @Override
    public int compareTo(SectionSelectionData o) {
        // Double.compare puts NaN after every number, so rows without a start depth sort last.
        return Double.compare(startDepth, o.getStartDepth());
    }
}
