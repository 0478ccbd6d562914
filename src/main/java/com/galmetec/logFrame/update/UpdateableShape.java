package com.galmetec.logFrame.update;

import com.galmetec.logFrame.BaseShape;

/**
 * 能够更新自己信息的Shape
 */
public interface UpdateableShape<E extends BaseShape> extends Updateable<E> {
}
