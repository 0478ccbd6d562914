package com.galmetec.logplot.event.communication;

import com.galmetec.logplot.shape.curve.BaseCurve;

/**
 * A 1D curve offered for export, with whether it is chosen.
 */
public class ExportDataObject {

    private final BaseCurve curve;
    private boolean selected;

    public ExportDataObject(BaseCurve curve, boolean selected) {
        this.curve = curve;
        this.selected = selected;
    }

    public BaseCurve getCurve() {
        return curve;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The curve's name, as its head shows it. */
    public String getName() {
        return curve.getCurveHead().getName();
    }
}
