/*
 * Single callback that receives a DragAndDropEvent for a drag-and-drop gesture.
 */
package com.galmetec.logFrame;

public interface DragAndDropListener {

    public void dragAndDrop(DragAndDropEvent e);
}
