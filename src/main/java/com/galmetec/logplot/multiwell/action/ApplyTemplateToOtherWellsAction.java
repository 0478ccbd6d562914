package com.galmetec.logplot.multiwell.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.multiwell.MultiWellPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 * Makes the current well of a multi-well plot a template and loads it into every other well, so
 * that they all show the same tracks and curves, each from its own data.
 */
public class ApplyTemplateToOtherWellsAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public ApplyTemplateToOtherWellsAction(MultiWellPlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ApplyTemplateToOtherWellsAction.class, "ApplyTemplateToOtherWellsAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ApplyTemplateToOtherWellsAction.class,
                "ApplyTemplateToOtherWellsAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        MultiWellPlotCanvas canvas = (MultiWellPlotCanvas) controller;
        PlotWell current = canvas.getCurrentPlotWell();
        if (current == null) {
            return;
        }
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        current.getTemplateStreamable().write(template);
        // Each well reads its own stream, as loading consumes it, and takes the depths of its own
        // data.
        for (PlotWell well : canvas.getModel().getWellList()) {
            if (well != current) {
                well.loadTemplate(new ByteArrayInputStream(template.toByteArray()), true);
                well.resetPlotDepth();
            }
        }
        canvas.update(true, true);
    }
}
