/*
 * Toggle command that switches the canvas cross line on or off, with Ctrl+L as accelerator and L
 * as mnemonic. On each run, execute forwards the inherited toggle value to the canvas. Unlike the
 * ruler action, it issues no update call of its own afterwards.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ShowCrossLineAction extends BaseToggleAction {


	public ShowCrossLineAction(BasePlotCanvas controller) {
		super(controller);
		// Ctrl+L accelerator, matching the L mnemonic returned below.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
	}
	
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/crossline16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/crossline24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(ShowCrossLineAction.class, 
				"ShowCrossLineAction.getName.name");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(ShowCrossLineAction.class,
				"ShowCrossLineAction.getTipName.name");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_L;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The toggle value is read when the event fires; this method does not flip it, so its
		// state comes from the inherited field.
		controller.showCrossLine(toggle);
	}
}
