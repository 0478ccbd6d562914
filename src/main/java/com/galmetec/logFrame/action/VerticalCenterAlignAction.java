/*
 * Command that forwards to the canvas's verticalCenterAlign. It starts disabled, has no
 * accelerator and reports mnemonic 0. It uses the same resource key for both its name and its
 * tooltip, so both show the same text.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class VerticalCenterAlignAction extends BaseAction {

	private static final long serialVersionUID = 1L;

	public VerticalCenterAlignAction(BasePlotCanvas controller) {
		super(controller);
		// While disabled, buttons and menu items built from this action are disabled, and other
		// code must enable it.
		setEnabled(false);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_verticalcenter24.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_verticalcenter24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(VerticalCenterAlignAction.class,
				"VerticalCenterAlignAction.verticalcenteralign");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(VerticalCenterAlignAction.class,
				"VerticalCenterAlignAction.verticalcenteralign");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// Forwards directly; any checks on what can be aligned happen in the canvas.
		controller.verticalCenterAlign();
	}
}
