package com.galmetec.logFrame.update;

import com.galmetec.logplot.shape.curve.BaseCurve;

/**
 * 能够更新自己信息的Curve
 */
public interface UpdateableCurve<E extends BaseCurve<?>> extends UpdateableShape<E> {
}
