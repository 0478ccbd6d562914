/*
 * Maps data values to horizontal coordinates and back with a linear function that puts leftScale
 * at x and rightScale at x + width. createInstance picks a plain or logarithmic mapper; init must
 * run before getX or getValue, since scale and translate start at 0.
 */
package com.galmetec.logplot.model;

import java.awt.geom.Rectangle2D;

/**
 * 值转换X对应的坐标类
 * 
 */
class ValueToX {

    /** 创建一个实例
     * @param logarithmic 是否是对数
     */
    public static ValueToX createInstance(boolean logarithmic) {
        if (logarithmic) {
            return new LogarithmicValueToX();
        } else {
            return new ValueToX();
        }
    }
    private double translate = 0; // 平移
    private double scale = 0; // 缩放
    private double leftScale; // 左比例尺
    private double rightScale; // 右比例尺
    private double x; // 位置x
    private double width; // 坐标轴宽度

    /** Creates a new instance */
    private ValueToX() {
    }

    /** 按矩形的x和宽度初始化
     */
    public void init(double leftScale, double rightScale, Rectangle2D rect) {
        init(leftScale, rightScale, rect.getX(), rect.getWidth());
    }

    /**
     * 初始化比例尺和坐标轴位置
     */
    public void init(double leftScale, double rightScale, double x, double width) {

        this.leftScale = leftScale;
        this.rightScale = rightScale;
        this.x = x;
        this.width = width;

        // 左右比例尺相同时, 以坐标轴中点为基准
        if (leftScale == rightScale) {
            // Equal ends would divide by zero, so a fixed large scale is used with the axis
            // midpoint as anchor: x=10, width=100, both scales 5 gives getX(5)=60. Otherwise,
            // scales 0 to 50 give scale 2, translate 10, getX(25)=60.
            scale = 2.147483648E9;
            translate = x + width / 2 - leftScale * scale;
        } else {
            // 比例尺宽度
            scale = (width) / (rightScale - leftScale);
            // 位移
            translate = x - leftScale * scale;
        }

    }

    /**
     * 计算值到x
     */
    public double getX(double value) {
        return scale * value + translate;
    }

    /**
     * 计算x到值
     */
    public double getValue(double xx) {
        // Inverts the mapping from the stored ends: getValue(60) on the 0-to-50 example gives 25;
        // with equal ends it always returns leftScale.
        return leftScale + (xx - x) / width * (rightScale - leftScale);
    }

    /**
     * 对数的ValueToX
     * 
     */
    private static class LogarithmicValueToX extends ValueToX {

        /** Creates a new instance of LogarithmicValueToX */
        private LogarithmicValueToX() {
        }

        @Override
        public void init(double leftScale, double rightScale, double x, double width) {
            // Stores the ends as base-10 logarithms, so 1 to 1000 puts 10 a third of the way
            // along.
            super.init(Math.log10(leftScale), Math.log10(rightScale), x, width);
        }

        @Override
        public double getX(double value) {
            // Non-positive values have no logarithm and map to -Double.MAX_VALUE.
            if (value <= 0) {
                return -Double.MAX_VALUE;
            } else {
                return super.getX(Math.log10(value));
            }
        }

        @Override
        public double getValue(double xx) {
            double value = super.getValue(xx);
            return Math.pow(10, value);
        }

    }
}
