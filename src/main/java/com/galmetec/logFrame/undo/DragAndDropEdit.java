/*
 * Undoes and redoes a drag that may change a shape's bounding box, its slot in its parent and its
 * user handle. The constructor takes a snapshot of all three. Each undo or redo swaps that
 * snapshot with the shape's current values, so one method serves both directions.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.util.lgRect;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 拖动编辑
 */
public class DragAndDropEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private int index;
    private Object userHandle;
    private lgRect boundingBox = new lgRect();

    public DragAndDropEdit(BaseShape shape) {
        this.shape = shape;
        this.index = shape.indexAtParent();
        this.userHandle = shape.getUserHandle();
        this.boundingBox.setRect(shape.getBoundingBox());
    }

    private void undoRedo() {
        final int currentIndex = this.shape.indexAtParent();
        final Object currentUserHandle = this.shape.getUserHandle();
        final lgRect currentRect = new lgRect(this.shape.getBoundingBox());

        // Handles are compared by reference. Only when the slot or the handle differs is the shape
        // detached, given the stored handle, put back at the stored slot, and its current slot and
        // handle kept as the new snapshot; otherwise only the box is swapped.
        if (this.index != currentIndex || this.userHandle != currentUserHandle) {
            this.shape.delete();
            this.shape.setUserHandle(this.userHandle);
            // The handle is set while the shape is detached, before goBackTo puts it back.
            this.shape.goBackTo(this.index);
            this.index = currentIndex;
            this.userHandle = currentUserHandle;
        }
        // The box is swapped in every case, after any move.
        this.shape.setBoundingBox(this.boundingBox);
        this.boundingBox.setRect(currentRect);
    }

    @Override
    public void redo() throws CannotRedoException {
        if (canRedo()) {
            super.redo();
            undoRedo();
        }
    }

    @Override
    public void undo() throws CannotUndoException {
        if (canUndo()) {
            super.undo();
            undoRedo();
        }
    }

}
