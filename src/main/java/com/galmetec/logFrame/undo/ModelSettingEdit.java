/*
 * Undoes and redoes changes to a model's settings by swapping them with a PlotWellProperties
 * snapshot. Each undo or redo first takes a snapshot of the current settings. It then applies the
 * stored snapshot to the model, keeps the new one for the next swap and refreshes the plot canvas.
 */
package com.galmetec.logFrame.undo;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logplot.model.PlotWellProperties;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * 编辑模型设置;
 * 通过PlotWellProperties备份和还原模型的配置信息
 */
public class ModelSettingEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    private final BaseModel baseModel;
    private PlotWellProperties propertiesCopy = new PlotWellProperties();

    public ModelSettingEdit(BaseModel baseModel) {
        this.baseModel = baseModel;
        // This is the snapshot of the settings before the change, so the edit must be built before
        // the model is modified.
        this.propertiesCopy.initProperties(baseModel);
    }

    private void undoRedo() {
        PlotWellProperties currentProperties = new PlotWellProperties();
        // Read before updateProperties, so the settings being replaced are not lost.
        currentProperties.initProperties(this.baseModel);
        this.propertiesCopy.updateProperties(this.baseModel);

        this.propertiesCopy = currentProperties;

        // Redraws the canvas so the restored settings show.
        this.baseModel.getPlotCanvas().update(true, true);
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
