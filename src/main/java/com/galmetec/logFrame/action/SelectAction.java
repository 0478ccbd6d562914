/*
 * Toggle command that returns the canvas to its default mouse and key tool. It has no accelerator
 * and reports mnemonic 0. Execute reads neither the event nor the inherited toggle value, so every
 * run resets the tool the same way.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SelectAction extends BaseToggleAction {

	/**
	 * Fixed so that serialized instances stay compatible across rebuilds of this class.
	 */
	private static final long serialVersionUID = 1L;

	public SelectAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/select16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/select24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(SelectAction.class, "SelectAction.getName.Select");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(SelectAction.class, "SelectAction.getTipName.Select");
	}

	@Override
	public Integer getMnemonic() {
		// Returns 0 rather than a letter key code; 0 equals KeyEvent.VK_UNDEFINED.
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		controller.setDefaultMouseKeyTool();
	}
}
