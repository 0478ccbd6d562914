/*
 * Callback that receives a ShapeStateChangedEvent with the new and previous selections.
 */
package com.galmetec.logFrame;

public interface ShapeStateChangedListener {

    void stateChanged(ShapeStateChangedEvent event);
}
