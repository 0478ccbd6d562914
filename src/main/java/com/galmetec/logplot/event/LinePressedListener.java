/*
 * Callbacks receiving a depth range and a single pressed depth.
 */
package com.galmetec.logplot.event;

/**
 * 鼠标在线上单击事件的侦听器
 */
public interface LinePressedListener {

    public void setStartAndEndDepth(double startDepth, double endDepth);

    public void linePressed(double pressedDepth);
}
