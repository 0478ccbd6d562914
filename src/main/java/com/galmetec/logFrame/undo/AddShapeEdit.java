/*
 * Undoes and redoes the addition of a shape by switching between taking it out of its parent and
 * putting it back. Undo and redo both call the same toggle, so the index field records the state:
 * negative means the shape is in place, and non-negative holds the slot it was taken from.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 添加形状的编辑
 */
public class AddShapeEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    /**
     * -1 means the shape is attached, so the first undo removes it.
     */
    private int index = -1;

    public AddShapeEdit(BaseShape shape) {
        this.shape = shape;
        this.index = -1;
    }

    private void undoRedo() {
        if (index < 0) {
            index = shape.indexAtParent();
            if (index < 0) {
                // die() makes canUndo and canRedo return false from now on, because a shape with
                // no parent slot cannot be put back; the delete below still runs.
                die();
            }
            shape.delete();
        } else {
            shape.goBackTo(index);
            // Resetting to -1 makes the next call remove the shape again.
            index = -1;
        }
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
