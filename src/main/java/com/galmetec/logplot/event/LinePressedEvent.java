/*
 * Holds one depth value given at construction, which can later be replaced through its setter.
 */
package com.galmetec.logplot.event;

/**
 * 鼠标在线上单击
 */
public class LinePressedEvent {

    private double pressedDepth;

    public LinePressedEvent(double pressedDepth) {
        this.pressedDepth = pressedDepth;
    }

    public double getPressedDepth() {
        return pressedDepth;
    }

    public void setPressedDepth(double pressedDepth) {
        this.pressedDepth = pressedDepth;
    }
}
