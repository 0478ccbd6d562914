/*
 * Undoes and redoes adding an element to a list, by removing it and inserting it back at the same
 * index. The shape field also records the state: null means the element is in the list, and
 * non-null holds the removed element waiting to be inserted again.
 */
package com.galmetec.logFrame.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * List行为编辑：增加
 */
public class ListAddEdit<E> extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final List<E> list;
    private int index;
    private E shape;

    /**
     * 构造函数
     *
     * @param list  操作列表
     * @param shape 形状
     */
    public ListAddEdit(List<E> list, E shape) {
        this.list = list;
        // If the element is already in the list, its index is kept and shape stays null, so the
        // first undo removes it. If it is absent, index is -1 and the element is kept, so its
        // index is looked up later, on the first undo.
        this.index = list.indexOf(shape);
        if (this.index < 0) {
            this.shape = shape;
        }
    }

    /**
     * 构造函数
     *
     * @param list  操作列表
     * @param index 位置下标
     */
    public ListAddEdit(List<E> list, int index) {
        this.list = list;
        this.index = index;
        // The element is expected to sit at index already; the first undo removes whatever is
        // there.
        this.shape = null;
    }

    private void undoRedo() {
        if (this.index < 0) {
            // The element was added after construction, so its index is found now; clearing shape
            // sends the step below to the removal branch.
            this.index = this.list.indexOf(this.shape);
            this.shape = null;
        }

        if (this.shape == null) {
            // remove returns the element, which is kept so redo can insert it again.
            this.shape = this.list.remove(this.index);
        } else {
            this.list.add(this.index, this.shape);
            this.shape = null;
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
