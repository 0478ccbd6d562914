/*
 * A canvas action that leaves the whole job to the canvas's exportToArsFile when executed; the
 * class itself only supplies the raster icons, the localized name and tooltip, and a mnemonic.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ExportRasterFileAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public ExportRasterFileAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/raster16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/raster24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExportRasterFileAction.class, "ExportRasterFileAction.getName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportRasterFileAction.class, "ExportRasterFileAction.getTipName.tipName");
    }

    @Override
    public Integer getMnemonic() {
        return 78;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // No dialog, file choice or status backup happens here, and nothing is caught, so whatever
        // exportToArsFile throws passes unchanged to the caller of execute.
        controller.exportToArsFile();
    }

}
