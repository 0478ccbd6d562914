/*
 * Undoes and redoes removing an element from a list. The constructors record the element and its
 * index before the removal. Undo inserts the element back at that index and redo removes it again;
 * a null shape marks that the element is in the list.
 */
package com.galmetec.logFrame.undo;

import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * List行为编辑：删除
 */
public class ListRemoveEdit<E> extends AbstractUndoableEdit {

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
    public ListRemoveEdit(List<E> list, E shape) {
        this.list = list;
        this.shape = shape;
        // The index is read here, so the edit must be built before the caller removes the element;
        // an absent element gives -1.
        this.index = list.indexOf(shape);
    }

    /**
     * 构造函数
     *
     * @param list  操作列表
     * @param index 位置下标
     */
    public ListRemoveEdit(List<E> list, int index) {
        this.list = list;
        this.index = index;
        // get throws IndexOutOfBoundsException when index is outside the list.
        this.shape = list.get(index);
    }

    private void undoRedo() {
        // On the first undo shape is non-null, so the element is added back; the following redo
        // finds null and removes it, keeping it again.
        if (this.shape == null) {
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
