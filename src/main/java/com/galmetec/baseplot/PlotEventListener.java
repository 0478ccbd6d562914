package com.galmetec.baseplot;

import java.util.EventListener;

/**
 * Told about changes of a canvas: its drawing was modified or saved, or its data were reloaded.
 */
public interface PlotEventListener extends EventListener {

    /** The canvas's modified flag became {@code modified}. */
    void canvasModified(boolean modified);

    /** The canvas read its data again. */
    void dataModified();
}
