/*
 * Undoes and redoes a general change to a shape, covering its properties, its slot in its parent
 * and its user handle. A clone and the slot are taken when the edit is built. Each undo or redo
 * clones the current state and copies the stored clone into the shape, first detaching and
 * reinserting the shape if its slot or handle changed. It then keeps the new clone.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseShape;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 形状全面编辑
 */
public class ModifyShapeEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseShape shape;
    private int index;
    private BaseShape shapeCopy;

    public ModifyShapeEdit(BaseShape shape) {
        this.shape = shape;
        this.index = shape.indexAtParent();
        this.shapeCopy = shape.clone();
    }

    /**
     * 从父级删除形状，恢复备份的用户句柄后放回原位置并还原属性。
     *
     * @param currentIndex 当前位置，作为下次还原的位置
     */
    private void moveShape(final int currentIndex) {
        this.shape.delete();
        this.shape.setUserHandle(shapeCopy.getUserHandle());
        this.shape.goBackTo(this.index);
        this.shape.copy(this.shapeCopy);
        // currentIndex was read before delete, so it is the slot the shape held before this move,
        // which the next call puts it back into.
        this.index = currentIndex;
    }

    private void undoRedo() {
        // The clone and the slot are both read before anything changes, so together they describe
        // the state being replaced.
        BaseShape currentShape = shape.clone();
        int currentIndex = this.shape.indexAtParent();
        // 位置与用户句柄均未变时只还原属性，否则移动形状并还原属性
        if (this.index == currentIndex && shape.getUserHandle() == shapeCopy.getUserHandle()) {
            this.shape.copy(this.shapeCopy);
        } else {
            moveShape(currentIndex);
        }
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
