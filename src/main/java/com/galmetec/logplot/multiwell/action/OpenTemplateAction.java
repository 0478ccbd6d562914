/*
 * Action bound to one well that, when run, asks that well to load a template. Icons come from the
 * openTemplate images, texts from the module's message bundle, and the mnemonic is T.
 */
package com.galmetec.logplot.multiwell.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 为井打开模板
 * 
 */
public class OpenTemplateAction extends BaseAction {

    /**
     * The well passed to the constructor, which is also handed to the base action; execute works
     * on this well only.
     */
    PlotWell well;

    public OpenTemplateAction(PlotWell well) {
        super(well);
        this.well = well;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/openTemplate16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/openTemplate24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenTemplateAction.class, "OpenTemplateAction.getName.OpenTemplate");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenTemplateAction.class, "OpenTemplateAction.getTipName.OpenTemplate");
    }

    @Override
    public Integer getMnemonic() {
        // The character code of T, boxed as the Integer the base action expects.
        return (int) 'T';
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        well.loadTemplate();
    }

}
