package com.galmetec.baseplot;

/**
 * Opens program windows; given to each canvas by the window that holds it.
 */
public interface WindowOperator {

    /** Opens a new window of the same kind as the canvas's own, with the given arguments. */
    void createNewWindow(String[] args);
}
