package com.galmetec.logFrame;

/**
 * 标记接口：实现该接口的图形对象支持鼠标read value
 */
public interface MouseReadValueAllowed {
}
