/*
 * Holds one curve's sampled values, optionally with matching depths, and derives a current value
 * from them. calculateCurrentValue fills min, max and current value according to valueType. For
 * Depth_Value it calls getValue with the section's current depth, which interpolates between
 * samples. The string getters share one two-decimal pattern, and the min and max getters switch to
 * the curve head's scale when myScale is off.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logplot.sectionselection.ValueType;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;

import java.util.Arrays;

public class Curve1DMouseValueInfo implements GetValueObject {
    private String curveName;
    private ValueType valueType = ValueType.Average_Value;
    private double[] values;
    private double[] depths;
    private double minValue;
    private double maxValue;
    /**
     * String.format uses the default locale, so the decimal separator may differ; 3.14159 becomes
     * "3.14".
     */
    private String format = "%4.2f"; //默认保留两位小数
    private double currentValue = Double.NaN;
    /**
     * Values are converted before summing and the mean is reverted afterwards, so the average is
     * taken in converted space.
     */
    private cgAbstractConversion conversion = Utilities.linearConversion;
    private BaseCurveHead curveHead = null;
    private boolean myScale = true;
    private SectionSelectionData sectionData;

    public void setSectionData(SectionSelectionData sectionData) {
        this.sectionData = sectionData;
    }

    public Curve1DMouseValueInfo(String curveName, double[] values) {
        this.curveName = curveName;
        this.values = values;
        // Without depths, getValue with a real depth, getStartDepth and getEndepth cannot be used.
        this.depths = null;
    }

    public Curve1DMouseValueInfo(String curveName, double[] values, double[] depths) {
        this.curveName = curveName;
        this.values = values;
        this.depths = depths;
    }

    @Override
    public String getFormatString() {
        // With no values, NaN is formatted instead of values[0].
        return curveName + ":" + getStrValue(values.length > 0 ? values[0] : Double.NaN);
    }

    /** 获取跟曲线深度对应的数值
     * @param depth
     * @return
     */
    public double getValue(double depth) {
        // A NaN depth yields the average, with valueType switched and restored around the call.
        // This also stops calculateCurrentValue, under Depth_Value, from calling back here forever
        // when the section depth is NaN.
        if (Double.isNaN(depth)) { //深度无效时取平均值
            ValueType old = valueType;
            valueType = ValueType.Average_Value;
            calculateCurrentValue();
            valueType = old;
            return currentValue;
        }
        // depths must be sorted ascending and parallel to values, since binarySearch relies on
        // that order.
        int pos = Arrays.binarySearch(depths, depth);
        if (pos < 0) {
            // The insertion point is clamped to 1..length-1 so pos-1 and pos both index samples,
            // which needs at least two depths; outside the range the end pair is extrapolated.
            // Example: depths [100,101,102] and values [10,20,40]: 101.5 gives pos 2 and
            // 20+0.5*20=30, while 99 gives pos 1 and 10-1*10=0.
            pos = -pos - 1;
            if (pos == 0) {
                pos = 1;
            } else if (pos >= depths.length) {
                pos = depths.length - 1;
            }
            currentValue = values[pos - 1] + (depth - depths[pos - 1]) / (depths[pos] - depths[pos - 1]) * (values[pos] - values[pos - 1]);
        } else {
            currentValue = values[pos];
        }
        return currentValue;
    }

    public double getStartDepth() {
        return depths[0];
    }

    public double getEndepth() {
        return depths[depths.length - 1];
    }

    @Override
    public String[] getTitles() {
        return new String[]{curveName};
    }

    @Override
    public String[] getValues() {
        String[] valuesStr = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            valuesStr[i] = getStrValue(values[i]);
        }
        // An empty array yields one "NaN" entry, so callers always get at least one string.
        if (values.length == 0) {
            valuesStr = new String[]{String.valueOf(Double.NaN)};
        }
        return valuesStr;
    }

    /** 计算当前值方法
     *
     */
    public void calculateCurrentValue() {  
        // Example: [1,2,6] with linear conversion gives min 1, max 6 and average 3. A NaN sample
        // fails both comparisons but makes the sum, and so the average, NaN.
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MAX_VALUE;
        double totalValue = 0;
        for (double value : values) {
            if (value <= minValue) {
                minValue = value;
            }
            if (value >= maxValue) {
                maxValue = value;
            }
            totalValue += conversion.convert(value);
        }
        // Empty input would leave the start sentinels in place, so min and max are set to NaN
        // instead.
        if (values.length == 0) {
            minValue = Double.NaN;
            maxValue = Double.NaN;
        }
        if (valueType == ValueType.Min_Value) {
            currentValue = minValue;
        } else if (valueType == ValueType.Max_Value) {
            currentValue = maxValue;
        } else if (valueType == ValueType.Average_Value) {
            currentValue = values.length > 0 ? conversion.revert(totalValue / values.length) : Double.NaN;
        } else {
            // Depth_Value needs setSectionData to have been called first.
            currentValue = getValue(sectionData.getCurrentDepth());
        }
    }

    public String getCurveName() {
        return this.curveName;
    }

    public double getMinValue() {
        // minValue and maxValue are only filled by calculateCurrentValue; with myScale false,
        // curveHead must be set.
        return this.myScale ? minValue : this.curveHead.getLeftScale();
    }

    public double getMaxValue() {
        return this.myScale ? maxValue : this.curveHead.getRightScale();
    }

    public double getLeftScale() {
        return this.curveHead.getLeftScale();
    }

    public double getCurrentValue() {
        return Utilities.format(currentValue, 2);
    }

    public void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * Returns the very array passed to the constructor, so changes made through it show on both
     * sides.
     */
    public double[] getSectionValues() {
        return this.values;
    }

    public String getCurrentValueStr() {
        return String.format(format, getCurrentValue()).trim();
    }

    private String getStrValue(double value) {
        return String.format(format, value).trim();
    }

    public ValueType getValueType() {
        return this.valueType;
    }

    public void setValueType(ValueType valueType) {
        this.valueType = valueType;
    }

    public cgAbstractConversion getConversion() {
        return this.conversion;
    }

    public void setConversion(cgAbstractConversion conversion) {
        this.conversion = conversion;
    }

    public BaseCurveHead getCurveHead() {
        return this.curveHead;
    }

    public void setCurveHead(BaseCurveHead curveHead) {
        this.curveHead = curveHead;
    }

    public boolean isMyScale() {
        return this.myScale;
    }

    public void setMyScale(boolean myScale) {
        this.myScale = myScale;
    }

    public void setCurrentDepth(double depth) {
        // Requires setSectionData first; the depth is stored on the section object, not here.
        this.sectionData.setCurrentDepth(depth);
    }
}
