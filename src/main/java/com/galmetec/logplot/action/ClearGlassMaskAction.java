/*
 * Action bound to the T mnemonic that clears the glass masks of the canvas model's current well.
 * It acts only when the controller is a BaseLogPlotCanvas; for any other canvas, execute does
 * nothing.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 清空当前阴影
 */
public class ClearGlassMaskAction extends BaseAction {

    public ClearGlassMaskAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/deleteGlassMask16.png", true);
        return imageIcon;
    }

    @Override
    public ImageIcon getLargeIcon() {
        ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/deleteGlassMask24.png", true);
        return imageIcon;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ClearGlassMaskAction.class,
                "ClearGlassMaskAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ClearGlassMaskAction.class,
                "ClearGlassMaskAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_T;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The instanceof check guards the cast, because the constructor accepts any
        // BasePlotCanvas.
        if (this.controller instanceof BaseLogPlotCanvas) {
            BaseLogPlotCanvas baseLogPlotCanvas = (BaseLogPlotCanvas) this.controller;
            // The well comes from the model's getWell rather than from the selected shape, and it
            // is handed to clearGlassMask without a null check.
            PlotWell curWell = baseLogPlotCanvas.getModel().getWell();
            ((BaseLogPlotCanvas) controller).clearGlassMask(curWell);
        }
    }

}
