package com.galmetec.logFrame.geo;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

/**
 * 地质平台的2D绘图管理者
 */
public interface GeoImg2DRender {

    /**
     * 将BaseGeoCurve绘制到指定的边界中
     */
    void draw(BaseGeoCurve shape, cgShapeRenderer render, cgRect p);
}
