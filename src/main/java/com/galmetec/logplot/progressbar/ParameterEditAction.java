/*
 * Canvas action that carries one localized label, used as both its display name and its tooltip,
 * and supplies its icon and mnemonic to the base action.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ParameterEditAction extends BaseAction {

    /**
     * Read from the bundle once per instance, when the action is built.
     */
    private String processSegmentProperty = NbBundle.getMessage(ParameterEditAction.class, "ParameterEditAction.ProcessSegmentProperty");

    /**
     * Only hands the canvas to BaseAction.
     */
    public ParameterEditAction(BaseLogPlotCanvas canvas) {
        super(canvas);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return processSegmentProperty;
    }

    @Override
    public String getTipName() {
        return processSegmentProperty;
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
    }
}
