/*
 * Wraps the mouse event of a drag-and-drop gesture for DragAndDropListener callbacks.
 */
package com.galmetec.logFrame;

import java.awt.event.MouseEvent;

public class DragAndDropEvent {

    MouseEvent e;

    public DragAndDropEvent(MouseEvent e) {
        this.e = e;
    }
}
