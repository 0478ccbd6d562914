/*
 * Print action that hands the whole job to the controller's print routine, binding Ctrl+P and
 * supplying printer icons and a localized label.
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

/**
 * 打印
 */
public class PrintAction extends BaseAction {

    public PrintAction(BasePlotCanvas controller) {
        super(controller);
        // Stored as the accelerator value, so Swing menus show and fire Ctrl+P for this action.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/printer16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/printer24.png", true);
    }

    @Override
    public String getName() {
        // Name and tooltip read the same resource key, so menu text and tooltip match.
        return NbBundle.getMessage(PrintAction.class, "PrintAction.getTipName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(PrintAction.class, "PrintAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_N;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Printing is wholly delegated; a BaseException from it propagates to the caller.
        controller.print();
    }
}
