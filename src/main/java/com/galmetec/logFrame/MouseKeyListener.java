package com.galmetec.logFrame;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

/**
 * 鼠标键盘事件监听接口
 *
 */
public interface MouseKeyListener extends MouseListener,
        MouseWheelListener, MouseMotionListener, KeyListener {
}
