/*
 * Describes a scrollbar range change on a plot canvas. The orientation, scale, min and max are
 * fixed at construction and read through getters. equals compares the three doubles with an
 * absolute tolerance, and toString prints all four fields.
 */
package com.galmetec.logFrame.event;

import javax.swing.event.ChangeEvent;

/**
 * 值域(滚动条原子状态)变化事件
 */

public class RangeChangeEvent extends ChangeEvent {

    /**
     * Per the constructor doc, HORIZONTAL is the depth range and VERTICAL is the data range.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    private final int orientation;
    private final double scale;
    private final double min;
    private final double max;

    /**
     * 值域(滚动条原子状态)变化事件. 备注: 所有状态数据均为针对内层PlotCanvas对象.
     * 值域(滚动条原子状态)变化事件
     *
     * @param source 引发该事件的PlotCanvas对象
     * @param orientation 滚动条类型. 0:水平(深度)值域滚动条. 1:竖直(数据)值域滚动条.
     * @param scale 深度或数据值域变化在PlotCanvas组件像素坐标差值中的比例
     * @param min 深度或数据值域的最小值
     * @param max 深度或数据值域的最大值
     */
    public RangeChangeEvent(Object source, int orientation, double scale, double min, double max) {
        // The source is passed to the ChangeEvent superclass, which throws
        // IllegalArgumentException for null.
        super(source);
        this.orientation = orientation;
        this.scale = scale;
        this.min = min;
        this.max = max;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * @return the scale
     */
    public double getScale() {
        return scale;
    }

    /**
     * @return the min
     */
    public double getMin() {
        return min;
    }

    /**
     * @return the max
     */
    public double getMax() {
        return max;
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 37 * hash + orientation;
        // Each double's 64-bit pattern is folded to an int by XORing its high and low halves, the
        // same mixing Double.hashCode uses.
        hash = 37 * hash + (int) (Double.doubleToLongBits(this.scale) ^ (Double.doubleToLongBits(this.scale) >>> 32));
        hash = 37 * hash + (int) (Double.doubleToLongBits(this.min) ^ (Double.doubleToLongBits(this.min) >>> 32));
        hash = 37 * hash + (int) (Double.doubleToLongBits(this.max) ^ (Double.doubleToLongBits(this.max) >>> 32));
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // This needs an exact class match, so a subclass instance never equals a plain
        // RangeChangeEvent.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final RangeChangeEvent other = (RangeChangeEvent) obj;
        if (this.orientation != other.orientation) {
            return false;
        }
        if (notEquals(this.scale, other.scale)) {
            return false;
        }
        if (notEquals(this.min, other.min)) {
            return false;
        }
        if (notEquals(this.max, other.max)) {
            return false;
        }
        return true;
    }

    private boolean notEquals(double v1, double v2) {
        // The tolerance is absolute, not relative. For example, 1.0 and 1.000005 count as equal,
        // but 1.0 and 1.00002 do not.
        return Math.abs(v1 - v2) > 0.00001;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append("orientation:");
        // Any value other than HORIZONTAL prints as VERTICAL, including codes outside 0 and 1.
        sb.append(orientation == HORIZONTAL ? "HORIZONTAL" : "VERTICAL");
        sb.append(",");
        sb.append("scale=");
        sb.append(scale);
        sb.append(",");
        sb.append("min=");
        sb.append(min);
        sb.append(",");
        sb.append("max=");
        sb.append(max);
        return sb.toString();
    }

}
