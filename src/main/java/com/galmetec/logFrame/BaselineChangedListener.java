/*
 * Listener whose one callback receives a filled-in BaselineChangedEvent; extending EventListener
 * lets Swing listener lists hold it.
 */
package com.galmetec.logFrame;

import java.util.EventListener;

public interface BaselineChangedListener extends EventListener {
	/**
	 * 曲线基线改变事件
	 * @param baselineChangedEvent 事件对象.
	 */
	public void baselineChanged(BaselineChangedEvent baselineChangedEvent);
}
