/*
 * Copies the selected shapes of the canvas to the clipboard. The action supplies its icons and its
 * bundle-localized name and tooltip, and on execution hands straight off to the canvas's copy
 * method. It starts disabled and carries Ctrl+C as its accelerator, so the canvas has to enable it
 * before it can be triggered.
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
 * 复制: puts the selected shapes on the clipboard.
 */
public class CopyAction extends BaseAction {

    /**
     * Disabled until the canvas finds a copiable selection.
     */
    public CopyAction(BasePlotCanvas controller) {
        super(controller);
        setEnabled(false);
        // Stored under the standard accelerator key, so menu items built from this action show
        // Ctrl+C.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/copy16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/copy24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(CopyAction.class, "CopyAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(CopyAction.class, "CopyAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        // The mnemonic letter C matches the accelerator letter.
        return KeyEvent.VK_C;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Unlike cut and delete, there is no modify check here, since copying leaves the canvas
        // unchanged.
        controller.copy();
    }
}
