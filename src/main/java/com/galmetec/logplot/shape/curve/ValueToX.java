/*
 * Maps curve values to horizontal pixel positions and back, given a left and right scale value and
 * a box's x and width. createInstance picks a linear mapper or a base-10 logarithmic one. init
 * must be called before getX or getValue, because it sets the shared scale and translate.
 */
package com.galmetec.logplot.shape.curve;

import java.awt.geom.Rectangle2D;

class ValueToX {

    private double translate = 0f;
    private double scale = 0f;
    private double leftScale;
    private double rightScale;
    //区域信息
    private double x;//左侧x坐标
    private double width;//宽度

    public static ValueToX createInstance(boolean logarithmic) {
        return logarithmic ? new LogarithmicValueToX() : new ValueToX();
    }

    private ValueToX() {
    }

    public void init(double leftScale,
            double rightScale,
            Rectangle2D box) {
        // This call goes through the overridable four-argument init, so the logarithmic subclass
        // also takes the log of the scales here.
        init(leftScale, rightScale, box.getX(), box.getWidth());
    }

    public void init(double leftScale,
            double rightScale,
            double x, double width) {
        this.leftScale = leftScale;
        this.rightScale = rightScale;
        this.x = x;
        this.width = width;
        // If the two scale values are equal, a very large slope is used, centred so that leftScale
        // falls at the middle of the box.
        if (leftScale == rightScale) {
            scale = 2147483648.0;
            translate = (x + width / 2) - leftScale * scale;
        } else {
            // With left 0, right 100, x 10 and width 200: scale 2, translate 10, so a value of 50
            // maps to 110.
            scale = width / (rightScale - leftScale);
            translate = x - leftScale * scale;
        }
    }

    /**
     * 获取值对于坐标
     *
     */
    public double getX(double value) {
        return scale * value + translate;
    }

    /**
     * 根据坐标获取值
     *
     */
    public double getValue(double xx) {
        // This is the inverse of getX, computed from the stored bounds rather than scale; 110 in
        // the example above gives back 50.
        return leftScale + (xx - x) / width * (rightScale - leftScale);
    }

    private static class LogarithmicValueToX extends ValueToX {

        private LogarithmicValueToX() {
        }

        @Override
        public void init(double minVisibleValue,
                double maxVisibleValue,
                double x, double width) {
            // The scales are stored as log10, so 1 to 1000 over a width of 300 gives 100 pixels
            // per decade.
            super.init(Math.log10(minVisibleValue),
                    Math.log10(maxVisibleValue),
                    x,
                    width);
        }

        @Override
        public double getX(double value) {
            if (value <= 0) {
                // A logarithm is undefined for zero or negative values, so these are sent far off
                // to the left.
                return -Double.MAX_VALUE;
            }
            return super.getX(Math.log10(value));
        }

        @Override
        public double getValue(double xx) {
            final double value = super.getValue(xx);
            // The linear inverse works in log space, so the result is raised back to a power of
            // ten.
            return Math.pow(10, value);
        }
    }
}
