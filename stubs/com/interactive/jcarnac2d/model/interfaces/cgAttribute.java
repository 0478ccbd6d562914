/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;

/**
 * How a shape is drawn: line colour, width and style, fill paint and style, and font. Line
 * style 1 is solid and 2 draws no line; fill style 1 fills and 2 leaves the inside empty. Text is
 * drawn in the line colour.
 */
public interface cgAttribute {

    Color getLineColor();

    void setLineColor(Color color);

    float getLineWidth();

    void setLineWidth(float width);

    int getLineStyle();

    void setLineStyle(int style);

    Paint getFillColor();

    void setFillColor(Paint paint);

    int getFillStyle();

    void setFillStyle(int style);

    Font getFont();

    void setFont(Font font);
}
