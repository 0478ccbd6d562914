/*
 * Undo command bound to Ctrl+Z with Z as mnemonic. It starts disabled. Even when enabled, execute
 * first checks the canvas model's modification flag and calls undo only when modification is
 * allowed, so a model that forbids changes ignores the request without an error.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class UndoAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public UndoAction(BasePlotCanvas controller) {
		super(controller);
		// Stays disabled until other code calls setEnabled(true).
		setEnabled(false);
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
	}

	@Override
	public ImageIcon getSmallIcon() {
		// No small icon is supplied; only the 24-pixel image is loaded.
		return null;
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/undo24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(UndoAction.class, "UndoAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(UndoAction.class, "UndoAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_Z;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The model is dereferenced without a null check, so the canvas must already have a model
		// when this runs.
		if (controller.getModel().isAllowModify()) {
			controller.undo();
		}
	}
}
