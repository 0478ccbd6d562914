package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Action that aligns the selected items to the bottom edge of the first one.
 */
public class BottomAlignAction extends BaseAction {
	public BottomAlignAction(BasePlotCanvas controller) {
		super(controller);
		// Enabled by the canvas once two or more shapes are selected.
		setEnabled(false);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_bottom16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_bottom24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(BottomAlignAction.class, "BottomAlignAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(BottomAlignAction.class, "BottomAlignAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		controller.bottomAlign();
	}
}
