/*
 * Keeps an ordered list of shapes and, when asked, records each add, remove and pre-modification
 * state as an undo edit on the shape's own canvas. Both insertion paths go through the private
 * insert, which calls prepareAddShape first; findInsertIndex and prepareAddShape are protected
 * hooks whose defaults append and do nothing. The iterator refuses removal, so shapes leave the
 * list through remove or clear.
 */
package com.galmetec.logFrame.geo.util;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.undo.ListAddEdit;
import com.galmetec.logFrame.undo.ListRemoveEdit;
import com.galmetec.logFrame.undo.ModifyPropertyEdit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.undo.UndoableEdit;

public class UndoableList<E extends BaseShape> implements Iterable<E> {

    private final ArrayList<E> list = new ArrayList<>();

    /**
     * @return 返回插入索引假如是插入，而不是替换，那么返回<code>-(index)-1</code>.和{@link java.util.Collections#binarySearch(List, Object)}处理方式类似
     * @see #insert(BaseShape, boolean)
     */
    protected int findInsertIndex(E shape) {
        // Returning size makes insert(E, boolean) append, and a negative result would be decoded
        // there as -(index)-1.
        return list.size();
    }

    protected void prepareAddShape(E shape) {
    }

    @Override
    public Iterator<E> iterator() {
        return new ForEachIterator<>(list);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public int size() {
        return list.size();
    }

    public int indexOf(E shape) {
        return list.indexOf(shape);
    }

    public E get(int index) {
        return list.get(index);
    }

    /**
     * Appends without consulting findInsertIndex.
     */
    public int add(E shape, boolean undoable) {
        int pos = list.size();
        insert(pos, shape, undoable);
        return pos;
    }

    public int insert(E shape, boolean undoable) {
        int pos = findInsertIndex(shape);
        if (pos < 0) {
            pos = -pos - 1;
        }
        insert(pos, shape, undoable);
        return pos;
    }

    private void insert(int index, E shape, boolean undoable) {
        prepareAddShape(shape);
        list.add(index, shape);
        if (undoable) {
            // The edit is posted after the list change, to the undo support of the inserted
            // shape's own canvas.
            shape.getPlotCanvas().getUndoSupport().postEdit(new ListAddEdit<>(list, index));
        }
    }

    public int remove(E shape, boolean undoable) {
        // indexOf matches by equals and takes the first occurrence; an absent shape returns -1
        // without posting anything.
        int pos = list.indexOf(shape);
        if (pos < 0) {
            return -1;
        }
        remove(pos, undoable);
        return pos;
    }

    public E remove(int index, boolean undoable) {
        // The edit is built while the shape is still at index, even when undoable is false.
        UndoableEdit edit = new ListRemoveEdit<>(list, index);
        E shape = list.remove(index);
        if (undoable) {
            shape.getPlotCanvas().getUndoSupport().postEdit(edit);
        }
        return shape;
    }

    public void clear(boolean undoable) {
        // Removing from the end leaves earlier indices unchanged, so each posted edit names the
        // index the shape actually had; without undoable the loop does nothing and only list.clear
        // runs.
        for (int i = list.size() - 1; undoable && i >= 0; i--) {
            remove(i, true);
        }
        list.clear();
    }

    /**
     * 准备修改，确保编辑能够被撤销，这里不判断属性有没有修改
     */
    public E perpareShape(int index) {
        E shape = list.get(index);
        perpareModify(shape);
        return shape;
    }

    /**
     * 准备修改，确保编辑能够被撤销，这里不判断属性有没有修改
     */
    public void perpareModify(E shape) {
        // Posts the edit whether or not a property later changes, so call this before modifying
        // the shape.
        shape.getPlotCanvas().getUndoSupport().postEdit(new ModifyPropertyEdit(shape));
    }

    private static class ForEachIterator<E> implements Iterator<E> {

        private Iterator<E> iterator;

        public ForEachIterator(List<E> list) {
            iterator = list.iterator();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public E next() {
            return iterator.next();
        }

        @Override
        public void remove() {
            // Throws so that iteration cannot drop shapes outside remove and clear.
            throw new UnsupportedOperationException("UndoableList Iterator !");
        }
    }
}
