package com.galmetec.logFrame.action;

import cif.baseutil.minitoolbar.MiniToolbarManager;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Toggle action that turns the canvas's mini toolbars (the quick buttons shown beside track heads,
 * curves and fillings) on or off.
 */
public class EnableMiniToolBarAction extends BaseToggleAction {

	public EnableMiniToolBarAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/miniToolbar16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/miniToolbar24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(EnableMiniToolBarAction.class, "EnableMiniToolBarAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(EnableMiniToolBarAction.class, "EnableMiniToolBarAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return 0;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		controller.setMiniToolbarEnabled(toggle);
		// A toolbar already shown closes when they are turned off.
		if (!toggle) {
			MiniToolbarManager.getDefault().dispose();
		}
	}
}
