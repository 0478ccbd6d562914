/*
 * Wraps the canvas's template-saving operation as a command that carries an integer style chosen
 * when the action is created. The action starts enabled, shows save-template icons and localized
 * text, uses P as mnemonic and registers no accelerator. Execute hands the stored style to the
 * canvas, so the meaning of each style value is decided there.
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

public class SaveTemplateAction extends BaseAction {
    /**
     * Kept exactly as given and passed on each run, with no range check here.
     */
    int style;

    public SaveTemplateAction(BasePlotCanvas controller, int style) {
        super(controller);
        this.style = style;
        // Explicitly enabled, unlike the alignment, link and undo actions in this package, which
        // start disabled.
        setEnabled(true);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
            "com/galmetec/logFrame/icons/saveTemplate16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
            "com/galmetec/logFrame/icons/saveTemplate24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveTemplateAction.class,
            "SaveTemplateAction.getName.SaveTemplate");
    }

    @Override
    public String getTipName() {
            return NbBundle.getMessage(SaveTemplateAction.class,
                "SaveTemplateAction.getTipName.SaveTemplate");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_P;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        controller.saveTemplate(style);
    }
}
