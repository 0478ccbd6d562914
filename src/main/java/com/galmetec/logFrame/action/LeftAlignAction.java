/*
 * Turns the controller's left alignment into a Swing action that starts disabled. Its icons and
 * bundle texts describe it, and execution simply calls the controller.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 左对齐
 */
public class LeftAlignAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    public LeftAlignAction(BasePlotCanvas controller) {
        super(controller);
        // The action starts disabled, so buttons and menu items built from it stay greyed out
        // until other code enables it.
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/align_left16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/align_left24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(LeftAlignAction.class, "LeftAlignAction.getName.name1");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(LeftAlignAction.class, "LeftAlignAction.getTipName.name1");
    }

    @Override
    public Integer getMnemonic() {
        // Zero equals KeyEvent.VK_UNDEFINED, so no mnemonic key is given.
        return 0;
    }

    @Override
    public void execute(ActionEvent ae) throws BaseException {
        // The controller does the alignment; this method adds no checks and passes on any
        // BaseException.
        controller.leftAlign();
    }
}
