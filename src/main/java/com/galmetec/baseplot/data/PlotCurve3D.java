package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

/**
 * A 3D curve (wave trains): each depth row holds {@link #getTimeSampleCount()} samples of one wave.
 */
public class PlotCurve3D extends PlotCurve {

    PlotCurve3D(LogCategory category, LogCurve logCurve) {
        super(category, logCurve);
    }
}
