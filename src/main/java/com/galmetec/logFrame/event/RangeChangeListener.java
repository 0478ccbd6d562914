package com.galmetec.logFrame.event;

import java.util.EventListener;

/**
 * 值域(滚动条原子状态)变化监听
 */

public interface RangeChangeListener extends EventListener {

    /**
     * 值域改变监听方法
     *
     * @param e 值域变化事件
     */
    public void rangeChanged(RangeChangeEvent e);
}
