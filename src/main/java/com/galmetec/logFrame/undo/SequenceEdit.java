/*
 * Undoes and redoes a change of a shape's order within its parent. The slot before the change is
 * stored. Each undo or redo reads the current slot, detaches the shape, puts it back at the stored
 * slot and stores the slot it just left, so successive calls swap between the two positions.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public class SequenceEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private int index;

    public SequenceEdit(BaseShape shape) {
        this.shape = shape;
        this.index = shape.indexAtParent();
    }

    private void undoRedo() {
        // Read before delete detaches the shape.
        final int currentIndex = this.shape.indexAtParent();
        this.shape.delete();
        this.shape.goBackTo(this.index);
        this.index = currentIndex;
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
