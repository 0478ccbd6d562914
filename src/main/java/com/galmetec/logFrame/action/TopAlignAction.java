/*
 * Command that forwards to the canvas's topAlign. It starts disabled, has no accelerator and
 * reports mnemonic 0. Execute performs no checks of its own, so any preconditions for the
 * alignment live in the canvas.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class TopAlignAction extends BaseAction {
	public TopAlignAction(BasePlotCanvas controller) {
		super(controller);
		// Stays disabled until other code calls setEnabled(true); until then, buttons and menu
		// items built from this action are disabled.
		setEnabled(false);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_top16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_top24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(TopAlignAction.class, "TopAlignAction.getName.name1");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(TopAlignAction.class, "TopAlignAction.getTipName.name1");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		controller.topAlign();
	}
}
