/*
 * Single callback handing over the curves selected in a tree control.
 */
package com.galmetec.logFrame;

import java.util.Collection;

public interface CustomInfoStyle {

    public void modifyRegisteredCurves(Collection<? extends ObjectInfo> curvesSelectedByTreeControl);
}
