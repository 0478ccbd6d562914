package com.galmetec.logFrame;

/**
 * Notifies about the visibility state of dialogs.
 */
public interface DialogStatus {   
    /**
     * @param open whether the dialog is visible
     */
    public void setDialogVisible(boolean open);
}
