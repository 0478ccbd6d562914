/*
 * Wraps the canvas controller's hint feature as a toggle action bound to Ctrl+H. Its icons and
 * texts come from module resources, and running it hands the inherited toggle state to the
 * controller.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 提示
 */
public class HintAction extends BaseToggleAction {
    public HintAction(BasePlotCanvas controller) {
        super(controller);
        // The accelerator is stored in the action's own property map, so Swing menu items built
        // from this action show Ctrl+H and respond to it.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        // The true argument tells the NetBeans image loader to also look for localized variants of
        // this resource path.
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/hint16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/hint24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(HintAction.class, "HintAction.getName.Hint");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HintAction.class, "HintAction.getTipName.Hint");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_H;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The toggle value is whatever state the base toggle class holds when the event fires;
        // this method only forwards it and does not flip it.
        controller.hint(toggle);
    }
}
