/*
 * Holds the minor, mid and major depth-tick spacings and rescales them in proportion whenever the
 * depth scale changes. The last rounded scale is kept as the baseline for the next change.
 */
package com.galmetec.logplot.shape.track;

import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.util.Utilities;

public class IntervalObject implements Cloneable {

    private double minor = 1.0;     // 小刻度的间隔
    private double mid = 5.0;       // 中刻度的间隔
    private double major = 10.0;    // 大刻度的间隔
    private double originalDepthScale = 200.0;   // 纵坐标比例尺
    private BaseLogPlotCanvas canvas = null;

    /**
     * Changes and returns this same object. With no canvas, or with auto depth ticks on, the
     * spacings are multiplied by the ratio of the new scale to the old one. For example, the
     * defaults 1, 5 and 10 at 200 become 2.5, 12.5 and 25 when depthScale rounds to 500, and a
     * repeat call at 500 leaves them unchanged. With auto ticks off, the spacings stay as they are
     * but the baseline still moves.
     */
    public IntervalObject getIntervalObject(double depthScale) {

        long depthScaleRounding = Utilities.depthScaleRounding(depthScale);
        if (canvas == null || canvas.isAutoDepthTick()) {
            double value = depthScaleRounding / originalDepthScale;
            minor *= value;
            mid *= value;
            major *= value;
        }
        originalDepthScale = depthScaleRounding;

        return this;
    }

    public void setPlotCanvas(BaseLogPlotCanvas canvas) {
        this.canvas = canvas;
    }

    public double getMinor() {
        return minor;
    }

    public double getMid() {
        return mid;
    }

    public double getMajor() {
        return major;
    }

    public void setMinor(double minor) {
        this.minor = minor;
    }

    public void setMid(double mid) {
        this.mid = mid;
    }

    public void setMajor(double major) {
        this.major = major;
    }

    /**
     * @param originalDepthScale the originalDepthScale to set
     */
    public void setOriginalDepthScale(double originalDepthScale) {
        // Rounded the same way getIntervalObject rounds, so the ratio compares like with like.
        this.originalDepthScale = Utilities.depthScaleRounding(originalDepthScale);
    }

    public double getOriginalDepthScale() {
        return originalDepthScale;
    }

    @Override
    public IntervalObject clone() {
        try {
            return (IntervalObject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
