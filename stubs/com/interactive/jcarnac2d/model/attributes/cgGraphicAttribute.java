/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.attributes;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

/**
 * The plain attribute: a black solid line one pixel wide, a white fill and a 12 point Dialog
 * font.
 */
public class cgGraphicAttribute implements cgAttribute {
    protected Color lineColor = Color.BLACK;
    protected float lineWidth = 1f;
    protected int lineStyle = 1;
    protected Paint fillColor = Color.WHITE;
    protected int fillStyle = 1;
    protected Font font = new Font("Dialog", Font.PLAIN, 12);

    public cgGraphicAttribute() {
    }

    /**
     * Copies every setting of attr.
     */
    public cgGraphicAttribute(cgAttribute attr) {
        if (attr != null) {
            lineColor = attr.getLineColor();
            lineWidth = attr.getLineWidth();
            lineStyle = attr.getLineStyle();
            fillColor = attr.getFillColor();
            fillStyle = attr.getFillStyle();
            font = attr.getFont();
        }
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(Color color) {
        lineColor = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int style) {
        lineStyle = style;
    }

    public Paint getFillColor() {
        return fillColor;
    }

    public void setFillColor(Paint paint) {
        fillColor = paint;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int style) {
        fillStyle = style;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
