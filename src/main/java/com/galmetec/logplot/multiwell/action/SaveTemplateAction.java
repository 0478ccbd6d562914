/*
 * Action bound to one well that, when run, asks that well to save its template. Icons come from
 * the openTemplate images, texts from the module's message bundle, and the mnemonic is S.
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
 * 保存井的模板
 * 
 */
public class SaveTemplateAction extends BaseAction {

    /**
     * Fixed serial version for serialized instances of this action.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The well passed to the constructor, which is also handed to the base action; execute works
     * on this well only.
     */
    PlotWell well;

    public SaveTemplateAction(PlotWell well) {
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
        return NbBundle.getMessage(SaveTemplateAction.class, "SaveTemplateAction.getName.SaveTemplate");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SaveTemplateAction.class, "SaveTemplateAction.getTipName.SaveTemplate");
    }

    @Override
    public Integer getMnemonic() {
        // The character code of S, boxed as the Integer the base action expects.
        return (int) 'S';
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        well.saveTemplate();
    }

}
