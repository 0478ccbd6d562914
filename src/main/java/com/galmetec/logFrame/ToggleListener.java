package com.galmetec.logFrame;

import java.util.EventListener;

/**
 * Told the new state of a BaseToggleAction each time it is toggled, so that buttons and menu items
 * bound to it show the same state.
 */
public interface ToggleListener extends EventListener {

    void updateSelected(boolean toggle);
}
