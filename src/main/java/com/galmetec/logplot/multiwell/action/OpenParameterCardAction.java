/*
 * Action bound to one well that, when run, asks that well to load its parameter card. Icons come
 * from the openCard images, texts from the module's message bundle, and the mnemonic is C.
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
 * 打开井的参数卡片
 * 
 */
public class OpenParameterCardAction extends BaseAction {

    /**
     * The well passed to the constructor, which is also handed to the base action; execute works
     * on this well only.
     */
    PlotWell well;

    public OpenParameterCardAction(PlotWell well) {
        super(well);
        this.well = well;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/openCard16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/openCard24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenParameterCardAction.class, "OpenParameterCardAction.getName.OpenCard");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenParameterCardAction.class, "OpenParameterCardAction.getTipName.OpenCard");
    }

    @Override
    public Integer getMnemonic() {
        // The character code of C, boxed as the Integer the base action expects.
        return (int) 'C';
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        well.loadParameterCard();
    }

}
