/*
 * Toggles a hand-drag mode on a plot canvas. The one adaptor built in the constructor is added to
 * the controller when the toggle is on and removed when it is off. The model is made non-editable
 * while the mode is active.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.event.HandMoveMouseKeyAdaptor;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 切换手形移动模式的Action
 */
public class MoveAction extends BaseToggleAction {
    /**
     * One instance is kept for the action's lifetime, so the same object that was added is the one
     * removed.
     */
    private final HandMoveMouseKeyAdaptor adaptor;

    public MoveAction(BasePlotCanvas controller, boolean leftRight, boolean upDown) {
	super(controller);

	// The two flags are passed straight to the adaptor to set which drag directions it allows.
	this.adaptor = new HandMoveMouseKeyAdaptor(leftRight, upDown);
	this.adaptor.setUseTools(false);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/hand24.png", true);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/hand16.png", true);
    }

    @Override
    public String getName() {
	return NbBundle.getMessage(MoveAction.class, "MoveAction.getName");
    }

    @Override
    public String getTipName() {
	return NbBundle.getMessage(MoveAction.class, "MoveAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
	return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
	if (this.toggle) {
	    this.controller.addMouseKeyAdaptor(this.adaptor);
	} else {
	    this.controller.removeMouseKeyAdaptor(this.adaptor);
	}

	// Editing is turned off while hand-move is on and back on when it is off.
	this.controller.getModel().setEditable(!this.toggle);
    }

    public HandMoveMouseKeyAdaptor getAdaptor() {
	return this.adaptor;
    }
}
