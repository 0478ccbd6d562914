package com.galmetec.logFrame;

import java.util.EventListener;

/**
 * Listener a canvas keeps for changes of its squared curves (BasePlotCanvas
 * addSquaredCurveChangedListener); the canvas only holds the list.
 */
public interface SquaredCurveChangedListener extends EventListener {
}
