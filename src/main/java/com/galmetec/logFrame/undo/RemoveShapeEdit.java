/*
 * Undoes and redoes removing a shape from its parent. The edit must be built before the removal,
 * since the constructor records the parent slot. Undo puts the shape back at that slot and marks
 * index -1; redo records the slot again and deletes the shape.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 删除形状的编辑
 */
public class RemoveShapeEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private int index = -1;

    public RemoveShapeEdit(BaseShape shape) {
        this.shape = shape;
        backupIndex(shape);
    }

    private void backupIndex(BaseShape shape) {
        this.index = shape.indexAtParent();
        if (this.index < 0) {
            // die() disables further undo and redo of this edit, because a shape with no parent
            // slot has nowhere to be restored to.
            die();
        }
    }

    private void undoRedo() {
        if (this.index < 0) {
            // The slot is read again on each redo, because the shape may have moved since it was
            // put back.
            backupIndex(this.shape);
            this.shape.delete();
        } else {
            this.shape.goBackTo(this.index);
            this.index = -1;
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
