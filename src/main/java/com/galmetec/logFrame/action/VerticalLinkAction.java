/*
 * Command that forwards to the canvas's verticalLink operation. It is created disabled, has no
 * accelerator and reports mnemonic 0. Icons and localized strings are looked up each time the
 * getters are called, and nothing is cached in this class.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class VerticalLinkAction extends BaseAction {
	public VerticalLinkAction(BasePlotCanvas controller) {
		super(controller);
		// Disabled at creation; other code must call setEnabled(true) before the action can be
		// triggered from the UI.
		setEnabled(false);

	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/smart_vert16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/smart_vert24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(VerticalLinkAction.class, "VerticalLinkAction.getName.name1");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(VerticalLinkAction.class, "VerticalLinkAction.getTipName.name1");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// Any BaseException thrown by the canvas reaches the caller of execute unchanged.
		controller.verticalLink();
	}
}
