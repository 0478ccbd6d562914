package com.galmetec.logFrame.statusline;

import java.awt.Component;

import org.openide.awt.StatusLineElementProvider;

/**
 * Provides the canvas size label for the status line of the main window. The label is shown or hidden as needed.
 */
public class StatusLineElement implements StatusLineElementProvider {

    @Override
    public Component getStatusLineElement() {
        // Every call returns the same label. CanvasSize controls its text and visibility.
        return CanvasSize.getLabel();
    }
    
}
