package com.galmetec.logFrame.geo;

/**
 * 提供创建井道内曲线图的接口
 */
public interface GeoCurveSource {

    /**
     * 创建对应曲线的基类
     *
     * @return 曲线的基类
     */
    BaseGeoCurve createGeoCurve();
}
