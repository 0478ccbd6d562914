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
 * 剪切: puts the selected shapes on the clipboard and removes them.
 */
public class CutAction extends BaseAction {

    /**
     * Disabled until the canvas finds a selection that may be copied and deleted.
     */
    public CutAction(BasePlotCanvas controller) {
        super(controller);
        setEnabled(false);
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/cut16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/cut24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(CutAction.class, "CutAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(CutAction.class, "CutAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_T;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // A read-only canvas is not changed, as for paste.
        if (controller.getModel().isAllowModify()) {
            controller.cut();
        }
    }
}
