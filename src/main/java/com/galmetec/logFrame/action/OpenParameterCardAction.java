/*
 * Turns the controller's parameter-card loading into a Swing action bound to Ctrl+Shift+O. A file
 * extension chosen at construction is kept and passed to the controller each time the action runs.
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
 * 参数卡打开
 */
public class OpenParameterCardAction extends BaseAction {

    /**
     * The "wrt" initializer is always overwritten by the constructor, so the effective value is
     * whatever the caller passes, including null.
     */
    String ext = "wrt";

    public OpenParameterCardAction(BasePlotCanvas controller, String ext) {
        super(controller);
        this.ext = ext;
        // OR-ing the two masks requires both Ctrl and Shift together with O.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openCard16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openCard24.png", true);
    }

    @Override
    public String getName() {
        // The bundle keys use the OpenCardAction prefix, not this class's name, so the properties
        // file must contain those exact keys.
        return NbBundle.getMessage(OpenParameterCardAction.class,
                "OpenCardAction.getName.OpenCard");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenParameterCardAction.class,
                "OpenCardAction.getTipName.OpenCard");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_O;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The stored extension is forwarded unchanged on every run; any BaseException from loading
        // propagates to the caller.
        controller.loadParameterCard(ext);
    }
}
