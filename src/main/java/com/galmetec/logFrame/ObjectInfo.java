/*
 * Curve object info that answers yes to showing the property dialog unless a subclass overrides
 * it.
 */
package com.galmetec.logFrame;

import com.galmetec.logplot.shape.curve.BaseCurve;

/**
 * 曲线对象信息
 */
public abstract class ObjectInfo<E extends BaseCurve<?>> extends BaseObjectInfo<E> {

    /**
     * 是否进行显示属性对话框
     */
    public boolean displayPropertyDialog() {
        return true;
    }
}
