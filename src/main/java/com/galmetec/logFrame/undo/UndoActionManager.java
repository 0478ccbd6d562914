/*
 * An UndoManager with a limit of 100 steps that keeps an optional undo action and redo action
 * enabled only while undo or redo is possible. Every overridden method that changes the edit list
 * calls updateAction afterwards. The actions are set from outside and may be left null.
 */
package com.galmetec.logFrame.undo;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * 撤销行为管理
 */
public class UndoActionManager extends UndoManager {

    private static final long serialVersionUID = 1L;
    /**
     * UndoManager drops the oldest edits once this count is exceeded.
     */
    private static final int DEFAULT_LIMIT = 100;//默认的撤销步数上限

    private AbstractAction undoAction;
    private AbstractAction redoAction;

    public UndoActionManager() {
        super.setLimit(DEFAULT_LIMIT);
    }

    public void setRedoAction(AbstractAction action) {
        this.redoAction = action;
    }

    public void setUndoAction(AbstractAction action) {
        this.undoAction = action;
    }

    /**
     * Setting an action does not refresh its enabled state; that happens on the next call here or
     * on the next edit, undo, redo or discard.
     */
    public void updateAction() {
        if (undoAction != null) {
            undoAction.setEnabled(this.canUndo());
        }
        if (redoAction != null) {
            redoAction.setEnabled(this.canRedo());
        }
    }

    @Override
    public synchronized boolean addEdit(UndoableEdit anEdit) {
        // The actions are refreshed whether or not the edit was accepted or merged.
        boolean result = super.addEdit(anEdit);

        updateAction();

        return result;
    }

    @Override
    public synchronized void redo() throws CannotRedoException {
        // If super.redo throws CannotRedoException, the actions are not refreshed.
        super.redo();
        updateAction();
    }

    @Override
    public synchronized void undo() throws CannotUndoException {
        // If super.undo throws CannotUndoException, the actions are not refreshed.
        super.undo();
        updateAction();
    }

    @Override
    public synchronized void discardAllEdits() {
        super.discardAllEdits();
        updateAction();
    }

}
