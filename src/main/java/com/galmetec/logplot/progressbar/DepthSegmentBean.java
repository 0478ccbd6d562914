/*
 * Value holder for one depth segment: start, end, min and max depths, a parameter index, a
 * non-process flag and a free value. Setters store raw numbers; each depth getter rounds on read,
 * to the owning ProcessBar's depth precision when the constructor found one and to the configured
 * decimal places otherwise. Ordering and toString both use the raw values.
 */
package com.galmetec.logplot.progressbar;

import cif.baseutil.configuration.Config;

import com.galmetec.plotutil.util.Utilities;

/**
 * 处理段的封装，包含起始深度和截止深度
 */
public class DepthSegmentBean implements Comparable<DepthSegmentBean>{

    public double getStartDepth(){
        // processBar is null when the source DepthSegment had no user handle, which selects the
        // configured precision instead.
        if(processBar != null){
            return Utilities.format(startDepth, processBar.getDepthPrecision());
        }else{
            return Utilities.format(startDepth, Config.getInstance().getDecimalPlaces());
        }
    }

    public void setStartDepth(double startDepthD) {
        this.startDepth = startDepthD;
    }

    public double getEndDepth() {
        if(processBar != null){
            return Utilities.format(endDepth, processBar.getDepthPrecision());
        }else{
            return Utilities.format(endDepth, Config.getInstance().getDecimalPlaces());
        }
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public double getMinDepth() {
        if(processBar != null){
            return Utilities.format(minDepth, processBar.getDepthPrecision());
        }else{
            return Utilities.format(minDepth, Config.getInstance().getDecimalPlaces());
        }
    }

    public void setMinDepth(double minDepth) {
        this.minDepth = minDepth;
    }

    public double getMaxDepth() {
        if(processBar != null){
            return Utilities.format(maxDepth, processBar.getDepthPrecision());
        }else{
            return Utilities.format(maxDepth, Config.getInstance().getDecimalPlaces());
        }
    }

    public void setMaxDepth(double maxDepth) {
        this.maxDepth = maxDepth;
    }

    public int getParameterIndex() {
        return parameterIndex;
    }

    public void setParameterIndex(int dataIndex) {
        this.parameterIndex = dataIndex;
    }

    public boolean isNonProcessSegment() {
        return nonProcessSegment;
    }

    public void setNonProcessSegment(boolean nonProcessSegment) {
        this.nonProcessSegment = nonProcessSegment;
    }
    
    /**
     * Depths as set, unrounded; the getters round what they return and leave these fields
     * unchanged.
     */
    private double startDepth;
    private double endDepth;
    private double minDepth;
    private double maxDepth;
    private int parameterIndex;
    private boolean nonProcessSegment = false;
    
    private double value;
    private ProcessBar processBar;

    @Override
    public String toString() {
        String format;
        // Raw values with three decimals in 8-wide fields; parameter index 3 and start 1000.5 give
        // "parameter index: 3  start:1000.500".
        format = "parameter index:%2d  start:%8.3f  end:%8.3f  min:%8.3f  max:%8.3f";
        return String.format(format, parameterIndex, startDepth, endDepth, minDepth, maxDepth);
    }

    public DepthSegmentBean(DepthSegment depthSegment) {
        // Only the owning curve is taken from the segment; all depths stay at 0 until set.
        if(depthSegment.getUserHandle() != null){
            processBar =  depthSegment.getUserHandle().getCurve();
        }
    }

    @Override
    public int compareTo(DepthSegmentBean o) {
        // Compares raw start depths, so two beans that report the same rounded start can still
        // sort apart.
        return Double.compare(startDepth, o.startDepth);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
    
}
