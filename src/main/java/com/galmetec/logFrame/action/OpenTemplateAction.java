/*
 * Turns the controller's template loading into a Swing action bound to Ctrl+Shift+M. An integer
 * style fixed at construction is passed to the controller on every run.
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
 * 模板打开
 */
public class OpenTemplateAction extends BaseAction {

    /**
     * The style is set only by the constructor and never changed afterward; its meaning is decided
     * entirely by the controller's loadTemplate.
     */
    int	style;

    public OpenTemplateAction(BasePlotCanvas controller, int style) {
        super(controller);
        this.style = style;
        // OR-ing the two masks means the key stroke needs both Ctrl and Shift together with M.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_M, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openTemplate16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openTemplate24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenTemplateAction.class,
                "OpenTemplateAction.getName.OpenTemplate");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenTemplateAction.class,
                "OpenTemplateAction.getTipName.OpenTemplate");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_P;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Each run loads with the same style given at construction; exceptions from loading are
        // not caught here.
        controller.loadTemplate(style);
    }

}
