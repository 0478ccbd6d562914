/*
 * Undoes and redoes changes to a shape's properties by swapping the shape's state with a stored
 * clone. The clone is taken when the edit is built, before the change. Each undo or redo clones
 * the current state, copies the stored clone into the shape and keeps the new clone for the next
 * call.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 形状属性编辑
 */
public class ModifyPropertyEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private BaseShape shapeCopy;

    public ModifyPropertyEdit(BaseShape shape) {
        this.shape = shape;
        this.shapeCopy = shape.clone();
    }

    private void undoRedo() {
        // Cloned before copy overwrites the shape, so the state being replaced can be restored by
        // the next call.
        BaseShape currentShape = shape.clone();
        this.shape.copy(shapeCopy);
        this.shapeCopy = currentShape;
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
