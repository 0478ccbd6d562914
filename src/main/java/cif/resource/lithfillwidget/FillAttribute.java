package cif.resource.lithfillwidget;

import java.awt.Color;

/**
 * A lithology fill: the pattern's name in the lithology pattern library ("" for a plain fill),
 * the colour of the pattern's strokes and the colour behind them (null for none).
 */
public class FillAttribute {

    private String sourceName = "";
    private Color foreColor = Color.BLACK;
    private Color backColor = Color.WHITE;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public Color getForeColor() {
        return foreColor;
    }

    public void setForeColor(Color foreColor) {
        this.foreColor = foreColor;
    }

    public Color getBackColor() {
        return backColor;
    }

    public void setBackColor(Color backColor) {
        this.backColor = backColor;
    }
}
