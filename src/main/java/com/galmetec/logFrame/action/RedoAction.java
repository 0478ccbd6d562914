/*
 * Redo action bound to Ctrl+Y that starts disabled and, when run, asks the controller to redo only
 * if the model allows modification.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class RedoAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public RedoAction(BasePlotCanvas controller) {
        super(controller);
        // Starts disabled; other code has to enable it once something can be redone.
        setEnabled(false);
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Only a large icon is supplied.
        return null;
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/redo24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RedoAction.class, "RedoAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(RedoAction.class, "RedoAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_Y;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // When the model forbids changes, the redo is skipped silently.
        if (controller.getModel().isAllowModify()) {
            controller.redo();
        }
    }
}
