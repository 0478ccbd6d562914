/*
 * Restores a shape's bounding box on undo and redo by swapping the shape's current rectangle with
 * a stored one. The constructor stores the box as it was before the change. Each later call writes
 * the stored box to the shape and keeps the box it replaced, so alternating undo and redo flip
 * between the two.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.util.lgRect;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 形状包围盒的编辑
 */
public class BoundingEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private lgRect boundingBox = new lgRect();

    public BoundingEdit(BaseShape shape) {
        this.shape = shape;
        this.boundingBox.setRect(shape.getBoundingBox());
    }

    private void undoRedo() {
        // A copy is taken before setBoundingBox runs, so the value being replaced is kept for the
        // next swap.
        lgRect currentRect = new lgRect(this.shape.getBoundingBox());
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
