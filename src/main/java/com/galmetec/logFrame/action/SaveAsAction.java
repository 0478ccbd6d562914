/*
 * Save-as action that passes a fixed file extension to the controller's saveAs, with save-as
 * icons, localized labels and mnemonic V.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SaveAsAction extends BaseAction {

    /**
     * The "wrt" default is always replaced by the constructor argument, even when that argument is
     * null.
     */
    String ext = "wrt";

    public SaveAsAction(BasePlotCanvas controller, String ext) {
        super(controller);
        this.ext = ext;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/saveAs16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/saveAs24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveAsAction.class, "SaveAsAction.getName.SaveAs");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SaveAsAction.class, "SaveAsAction.getTipName.SaveAs");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_V;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The extension chosen at construction is forwarded unchanged on every run.
        controller.saveAs(ext);
    }
}
