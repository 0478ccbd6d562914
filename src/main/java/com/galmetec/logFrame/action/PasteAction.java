/*
 * Turns the controller's paste into a Swing action bound to Ctrl+V that starts disabled. It pastes
 * only when the model currently permits modification.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 粘贴
 */
public class PasteAction extends BaseAction {

    public PasteAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so Ctrl+V and menu items built from it are inactive until
        // other code enables it.
        setEnabled(false);
        // The accelerator is set after disabling; Swing does not fire a disabled action from its
        // key binding.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/paste16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/paste24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(PasteAction.class, "PasteAction.getName.Paste");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(PasteAction.class, "PasteAction.getTipName.Paste");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_P;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The model's permission is checked on every run, not just when the action is enabled; if
        // modification is not allowed, execute does nothing and reports nothing.
        if (controller.getModel().isAllowModify()) {
            controller.paste();
        }
    }
}
