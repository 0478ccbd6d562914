/*
 * A compound edit that can remove needless nesting and allows undo or redo only when every child
 * edit allows it. reduce works from the bottom up: it replaces each nested reducible child with
 * that child's reduced form, then returns its single remaining child in place of itself.
 */
package com.galmetec.logFrame.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

/**
 * 可精简的复合编辑。
 * <p>
 * 用于优化CompoundEdit结构，缩减过度的嵌套。
 * </p>
 */
class ReducibleCompoundEdit extends CompoundEdit {

    private static final long serialVersionUID = 1L;

    protected ReducibleCompoundEdit() {

    }

    /**
     * 去除冗余的编辑嵌套。
     * <p>
     * 先精简其中可精简的子复合编辑；若只包含一个编辑，则直接返回该编辑。
     * </p>
     *
     * @return 精简后的组织或组织中唯一的编辑
     */
    protected UndoableEdit reduce() {
        for (int i = 0; i < edits.size(); ++i) {
            UndoableEdit edit = edits.get(i);
            if (edit instanceof ReducibleCompoundEdit) {
                UndoableEdit newEdit = ((ReducibleCompoundEdit) edit).reduce();
                if (newEdit != edit) {
                    // set keeps the child's position, so the order of the edits is unchanged.
                    edits.set(i, newEdit);
                }
            }
        }
        // Example: a compound holding one compound that holds edit X. The inner reduce returns X,
        // which replaces the child; the outer compound then has one entry and returns X. An empty
        // compound returns itself.
        return edits.size() == 1 ? edits.get(0) : this;
    }

    private boolean canRedoAllEdits() {
        boolean canRedo = true;
        for (UndoableEdit edit : edits) {
            // &= does not short-circuit, so canRedo is asked of every child.
            canRedo &= edit.canRedo();
        }
        return canRedo;
    }

    private boolean canUndoAllEdits() {
        boolean canUndo = true;
        for (UndoableEdit edit : edits) {
            canUndo &= edit.canUndo();
        }
        return canUndo;
    }

    @Override
    public boolean canRedo() {
        // The super check also requires the compound to be finished, with end() already called.
        return super.canRedo() && canRedoAllEdits();
    }

    @Override
    public boolean canUndo() {
        return super.canUndo() && canUndoAllEdits();
    }

}
