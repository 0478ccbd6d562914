/*
 * Scale-change callback. changeScale carries no data, so implementers must read the new scale
 * themselves.
 */
package com.galmetec.logFrame.event;

import java.util.EventListener;

/**
 * 标尺改变监听器
 */

public interface ChangeScaleListener extends EventListener {

    public void changeScale();

}
