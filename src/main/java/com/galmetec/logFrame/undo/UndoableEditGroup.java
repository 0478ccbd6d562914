/*
 * Collects edits for a small batch and posts them to an UndoableEditSupport. When there is more
 * than one edit, they are wrapped in one compound update so they undo as a single step.
 */
package com.galmetec.logFrame.undo;

import java.util.ArrayList;

import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * 可撤销编辑行为组，为小批量处理的事务
 */
public class UndoableEditGroup {

    private ArrayList<UndoableEdit> edits = new ArrayList<UndoableEdit>();

    public UndoableEditGroup() {

    }

    /**
     * 添加更新编辑
     *
     * @param undoableEdit 可撤销编辑
     */
    public void addUndoableEdit(UndoableEdit undoableEdit) {
        // Null edits and edits that cannot be undone are skipped.
        if (undoableEdit != null && undoableEdit.canUndo()) {
            edits.add(undoableEdit);
        }
    }

    /**
     * 发布编辑
     *
     * @param undoableEditSupport 可撤销编辑支持者
     */
    public void postEdits(UndoableEditSupport undoableEditSupport) {
        if (edits.isEmpty()) {
            return;
        }

        if (undoableEditSupport == null) {
            // Without a support object, the gathered edits are thrown away.
            edits.clear();
            return;
        }

        // A single edit is posted on its own, with no compound around it.
        final boolean needPack = edits.size() > 1;
        if (needPack) {
            // beginUpdate nests inside any update the support already has open, so the edits then
            // join that outer compound.
            undoableEditSupport.beginUpdate();
        }

        for (UndoableEdit undoableEdit : edits) {
            undoableEditSupport.postEdit(undoableEdit);
        }

        if (needPack) {
            undoableEditSupport.endUpdate();
        }
    }

}
