/*
 * Menu action that selects every glass mask on a log plot canvas and then fires a shape state
 * change, so views and listeners see the new selection. It has no icon and only acts when its
 * controller is a BaseLogPlotCanvas.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 *
 * 遮罩选择
 *
 */
public class SelectAllGlassMasksAction extends BaseAction {

    public SelectAllGlassMasksAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SelectAllGlassMasksAction.class, "SelectAllGlassMasksAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SelectAllGlassMasksAction.class, "SelectAllGlassMasksAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Other controller types make the action a no-op. The state change is fired only after the
        // selection is complete.
        if (controller instanceof BaseLogPlotCanvas) {
            BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
            canvas.selectAllGlassMasks();
            canvas.fireShapeStateChanged();
        }
    }
}
