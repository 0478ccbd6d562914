/*
 * Toggle command that shows or hides the ruler on the canvas, bound to Ctrl+R with R as mnemonic.
 * Execute runs two steps in order: it passes the inherited toggle value to the canvas, then calls
 * the canvas update with both flags false.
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

public class ShowRulerAction extends BaseToggleAction {


	public ShowRulerAction(BasePlotCanvas controller) {
		super(controller);
		// Ctrl+R accelerator, matching the R mnemonic returned below.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/ruler16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/ruler24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(ShowRulerAction.class, "ShowRulerAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(ShowRulerAction.class, "ShowRulerAction.getTipName");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_R;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The ruler state is set before update runs, so update works from the new value rather
		// than the previous one.
		controller.showRuler(toggle);
		//TODO 是否重绘
		controller.update(false,false);
	}
}
