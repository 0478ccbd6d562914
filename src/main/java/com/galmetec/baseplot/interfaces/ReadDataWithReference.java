package com.galmetec.baseplot.interfaces;

import cif.dataengine.io.reference.ReferredData;

/**
 * Reads a stored curve between two depths together with the depth of each sample.
 */
public interface ReadDataWithReference {

    /** Fills {@code out} with the samples whose depths lie in [top, bottom]; returns their count. */
    int readData(double top, double bottom, ReferredData out);
}
