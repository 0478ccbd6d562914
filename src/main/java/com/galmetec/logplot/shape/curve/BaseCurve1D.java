/*
 * Maps curve values to x positions inside the curve head's bounding box and back, through the
 * curve's conversion. calcTransform must run first, since it sets the offset and the reciprocal
 * span that both directions use.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.plotutil.util.lgRect;

public abstract class BaseCurve1D<E extends BaseCurveHead<? extends BaseCurve<E>>> extends BaseCurve<E> {
    private double offset = 0;   // log转换为曲线的偏移量
    private double scaleFactor = 0;  // log转换为曲线的缩放比例
    
    /**
     * @param objectInfo
     */
    public BaseCurve1D(ObjectInfo<? extends BaseCurve1D<E>> objectInfo) {
        super(objectInfo);
    }
    
    /**
     * 根据坐标获取表示的值
     * @param x     坐标
     * @return  x处表示的值
     */
    public float getValue(double x) {
        double mm = x - curveHead.getBoundingBox().x;
        double Value = (mm / curveHead.getBoundingBox().getWidth() / scaleFactor + offset);
        Value = _conversion.revert(Value);
        return (float) Value;
    }
    
    protected void calcTransform(double leftScale, double rightScale) {
        double cz = _conversion.convert(rightScale) - _conversion.convert(leftScale);
        if (cz != 0) {
            // scaleFactor是倒数
            scaleFactor = 1.0 / cz;
        } else {
            scaleFactor = 1;
        }
        offset = _conversion.convert(leftScale);
    }

    public double getX(double value) {
        
        value = _conversion.convert(value);
        // A value the conversion turns into NaN becomes negative infinity, giving an infinite x
        // whose sign follows scaleFactor rather than NaN.
        if (Double.isNaN(value)) {
            value = Double.NEGATIVE_INFINITY;
        }
        lgRect headBox = curveHead.getBoundingBox();
        // Linear example: scales 0 to 100 give offset 0 and scaleFactor 0.01. In a box at x 10
        // with width 200, value 50 gives factor 0.5 and x 110, and getValue(110) gives
        // 100/200/0.01+0 = 50.
        double factor = (value - offset) * scaleFactor;
        double x = headBox.x + factor * headBox.width;
        return x;
    }

    protected void calcTransform() {
        calcTransform(curveHead.getLeftScale(), curveHead.getRightScale());
    }

    public double getConvertedMinValue() {
        return _conversion.convert(curveHead.getLeftScale());
    }

    public double getConvertedMaxValue() {
        return _conversion.convert(curveHead.getRightScale());
    }
}
