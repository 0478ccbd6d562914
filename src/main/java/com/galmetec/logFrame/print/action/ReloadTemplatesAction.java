/*
 * Asks for confirmation, then has the print canvas reload all its templates at once and updates
 * the canvas. It acts on the canvas passed at construction rather than on a shape, so one instance
 * serves the whole canvas.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 重新加载所有模板
 */
public class ReloadTemplatesAction extends BaseAction {


	/**
	 * The controller stored here is what execute checks for being a PrintCanvas.
	 */
	public ReloadTemplatesAction(BasePlotCanvas controller) {
		super(controller);
	}

	/**
	 * @return 小图标(16px)
	 */
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/reload16.png", true);
	}
	/**
	 * @return 大图标(24px)
	 */
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/reload24.png", true);
	}

	public String getName() {
		return NbBundle.getMessage(ReloadTemplatesAction.class, "ReloadTemplatesAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(ReloadTemplatesAction.class, "ReloadTemplatesAction.getTipName");
	}

	/**
	 * @return 助记符
	 */
	public Integer getMnemonic() {
		return -1;
	}

	/**
	 * 执行器
	 */
	public void execute(ActionEvent e) throws BaseException {
		// Any controller that is not a PrintCanvas makes the action silently do nothing.
		if (!(controller instanceof PrintCanvas)) return;
		final PrintCanvas printCanvas = (PrintCanvas) controller;
		
		int flag = JOptionPane.showConfirmDialog(printCanvas, NbBundle.getMessage(ReloadTemplatesAction.class, "ReloadTemplatesAction.execute.message"), NbBundle.getMessage(ReloadTemplatesAction.class, "ReloadTemplatesAction.execute.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Only an explicit OK continues; Cancel or closing the dialog returns before anything is
		// reloaded.
		if (flag != JOptionPane.OK_OPTION) {
			return;
		}
		printCanvas.reloadTemplates();
		// The update follows the reload unconditionally, with no isDisplayable check.
		printCanvas.update(false, false);	
	}

}
