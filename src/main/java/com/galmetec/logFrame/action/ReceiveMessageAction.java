/*
 * Toggle action that switches whether the plot canvas accepts messages. toggle is seeded from the
 * controller when the action is built, picks the open or closed icon and the name and tooltip
 * variants, and is written back to the controller when the action runs.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ReceiveMessageAction extends BaseToggleAction {

    public ReceiveMessageAction(BasePlotCanvas controller) {
        super(controller);
        // Seeding from the controller keeps the first icon and label in step with its real state.
        toggle = controller.isCanReceiveMessage();
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Only a large icon is supplied; the small icon is null.
        return null;
    }

    @Override
    public ImageIcon getLargeIcon() {
        if (toggle) {
            return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/receiveMessageOpen24.png", true);
        } else {
            return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/receiveMessageClose24.png", true);
        }
    }

    @Override
    public String getName() {
        if (toggle) {
            return NbBundle.getMessage(ReceiveMessageAction.class, "ReceiveMessageAction.getName");
        } else {
            return NbBundle.getMessage(ReceiveMessageAction.class, "ReceiveMessageAction.getName.No");
        }
    }

    @Override
    public String getTipName() {
        if (toggle) {
            return NbBundle.getMessage(ReceiveMessageAction.class, "ReceiveMessageAction.getTipName");
        } else {
            return NbBundle.getMessage(ReceiveMessageAction.class, "ReceiveMessageAction.getTipName.No");
        }
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_B;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Whatever value toggle holds at this point is written to the controller; how toggle
        // changes is left to BaseToggleAction.
        controller.setCanReceiveMessage(toggle);
    }
}
