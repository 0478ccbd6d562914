/*
 * Contract for a scale that stores a left string, a right string and a ScaleType, each with a
 * setter and getter.
 */
package com.galmetec.logplot.util;

/**
 * 标尺接口
 */
public interface ScaleHandler {

    /**
     * 左边刻度字符串
     */
    void setLeftScaleString(String s);

    /**
     * 右边刻度字符串
     */
    void setRightScaleString(String s);

    /**
     * 右边刻度字符串
     */
    String getRightScaleString();

    /**
     * 左边刻度字符串
     */
    String getLeftScaleString();

    /**
     * 刻度类型
     */
    void setScaleType(ScaleType scaleType);

    ScaleType getScaleType();
}
