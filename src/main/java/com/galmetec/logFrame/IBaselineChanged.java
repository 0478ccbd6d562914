/*
 * Single callback through which a BaselineChangedEvent is fired when a baseline is created or
 * modified.
 */
package com.galmetec.logFrame;

/**
 * 定义创建基线的事件触发。
 */
public interface IBaselineChanged {

	public void fireBaselineCreatedOrModified(BaselineChangedEvent evt);
}
