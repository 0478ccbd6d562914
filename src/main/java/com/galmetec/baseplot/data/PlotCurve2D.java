package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

/**
 * A 2D curve (an image log): each depth row holds {@link #getTimeSampleCount()} values.
 */
public class PlotCurve2D extends PlotCurve {

    PlotCurve2D(LogCategory category, LogCurve logCurve) {
        super(category, logCurve);
    }
}
