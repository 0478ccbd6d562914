package com.galmetec.logFrame.undo;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * 带压缩的撤销支持者
 * <p>
 * 主要用于优化CompoundEdit结构，以缩减过度嵌套
 * </p>
 * <p>
 * 优化的内容：
 * <ul>
 * <li>对于嵌套的CompoundEdit合并</li>
 * </ul>
 */
public class ReducibleUndoableEditSupport extends UndoableEditSupport {

    /**
     * 基本的撤销设置开关。
     * <p>
     * 与是否存在监听者一起决定是否可撤销。
     * </p>
     */
    private boolean basicUndoable = true;

    /**
     * beginUpdate builds its group through this factory, so every packed group can be reduced when
     * it is posted.
     */
    @Override
    protected CompoundEdit createCompoundEdit() {
        return new ReducibleCompoundEdit();
    }

    @Override
    protected void _postEdit(UndoableEdit e) {
        // With no listener the edit is dropped, and reduction is skipped too.
        if (getUndoableEditListeners().length == 0) {
            return;
        }

        // 如有可能可简化存储
        UndoableEdit edit = e;
        // A group holding one edit is posted as that edit alone. Nested single-edit groups
        // collapse as well.
        if (e instanceof ReducibleCompoundEdit) {
            edit = ((ReducibleCompoundEdit) e).reduce();
        }

        super._postEdit(edit);
    }

    /**
     * 此支持者是否可使用撤销和重做。
     * <p>此接口通过判断是否有监听者并考虑自己可撤销性来反馈结果。</p>
     *
     * @return 是否可使用撤销和重做
     */
    public boolean isUndoable() {
        return basicUndoable && getUndoableEditListeners().length > 0;
    }

    /**
     * 设置是否可使用撤销和重做。
     * <p>
     * 可撤销时将管理者连接为监听者；否则断开连接并清除管理者中的所有编辑。
     * </p>
     *
     * @param undoable 建议的可撤销性
     * @param listener 明确的管理者
     * @return 更新后的可撤销状态
     */
    public boolean setUndoable(boolean undoable, UndoManager listener) {
        // Removing first keeps the manager from being registered twice when undo is turned on
        // again.
        this.removeUndoableEditListener(listener);
        if (undoable) {
            this.addUndoableEditListener(listener);
        } else {
            // Turning undo off also empties the manager, so stale edits cannot be undone later.
            listener.discardAllEdits();
        }
        return isUndoable();
    }

    /**
     * 设置是否可使用撤销和重做的基本条件。
     *
     * @param undoable 可撤销性
     * @return 更新后的可撤销状态
     */
    public boolean setBasicUndoable(boolean undoable) {
        this.basicUndoable = undoable;
        return isUndoable();
    }

    /**
     * 关闭支持。
     * <p>
     * 清除所有监听者，并检查打包动作的开始与结束次数是否一致。
     * </p>
     */
    public void close() {
        listeners.clear();
        // This runs only with assertions enabled. A nonzero level means a beginUpdate without its
        // endUpdate.
        assert updateLevel == 0 : "添加撤消时，打包动作的开始次数和结束次数不一致！";
    }
}
