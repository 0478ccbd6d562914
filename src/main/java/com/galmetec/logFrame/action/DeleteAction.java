/*
 * Removes the selected shapes from the canvas. It starts disabled and is bound to the plain Delete
 * key. On execution it first asks the model whether modification is allowed and only then calls
 * the canvas's delete, so on a read-only model it does nothing.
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
 * 删除: removes the selected shapes.
 */
public class DeleteAction extends BaseAction {

    /**
     * Disabled until the canvas finds a deletable selection.
     */
    public DeleteAction(BasePlotCanvas controller) {
        super(controller);
        setEnabled(false);
        // A modifier mask of 0 means the bare Delete key, with no Ctrl, Shift or Alt.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/delete16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/delete24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(DeleteAction.class, "DeleteAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(DeleteAction.class, "DeleteAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        // The mnemonic uses D, while the accelerator is the Delete key.
        return KeyEvent.VK_D;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // A read-only model keeps its selection, and the call returns quietly without raising an
        // error.
        if (controller.getModel().isAllowModify()) {
            controller.delete();
        }
    }
}
