/*
 * Turns the controller's open-source command into a Swing action bound to Ctrl+Shift+D. It carries
 * 16- and 24-pixel icons and bundle texts and is enabled from the start.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 数据源打开
 */
public class OpenDatasourceAction extends BaseAction {

    public OpenDatasourceAction(BasePlotCanvas controller) {
        super(controller);
        // OR-ing the two masks requires both Ctrl and Shift together with D.
        this.putValue(AbstractAction.ACCELERATOR_KEY,
                KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openDataSource16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/openDataSource24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenDatasourceAction.class,
                "OpenDatasourceAction.getName.OpenDatasource");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(OpenDatasourceAction.class,
                "OpenDatasourceAction.getTipName.OpenDatasource");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_C;
    }

    /**
     * Unlike most sibling actions, this override declares no BaseException, so the controller call
     * it makes cannot throw that checked exception.
     */
    @Override
    public void execute(ActionEvent e) {
        // The controller handles the whole opening flow; this action passes no arguments.
        controller.openSource();
    }
}
