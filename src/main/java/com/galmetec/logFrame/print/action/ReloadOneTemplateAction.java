/*
 * Confirms with the user, then has the print canvas reload the template behind one print layout
 * shape and refreshes the canvas view. execute goes ahead only when the stored shape is a
 * PrintLayoutShape whose canvas is a PrintCanvas; in any other case it does nothing.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 重新加载当前打印布局所用的模板
 */
public class ReloadOneTemplateAction extends BaseAction {

	/**
	 * The shape given here is the one execute later type-checks and hands to reloadOneTemplate.
	 */
	public ReloadOneTemplateAction(BaseShape shape) {
		super(shape);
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
		return NbBundle.getMessage(ReloadOneTemplateAction.class, "ReloadOneTemplateAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(ReloadOneTemplateAction.class, "ReloadOneTemplateAction.getTipName");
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
		// Both type checks return silently, so the action is a no-op when attached to any other
		// kind of shape or canvas.
		if (!(shape instanceof PrintLayoutShape)) {
			return;
		}
		PrintLayoutShape printLayoutShape = (PrintLayoutShape) shape;
		BasePlotCanvas plotCanvas = printLayoutShape.getPlotCanvas();
		if (!(plotCanvas instanceof PrintCanvas)) {
			return;
		}
		PrintCanvas printCanvas = (PrintCanvas) plotCanvas;
		
		int flag = JOptionPane.showConfirmDialog(printCanvas, NbBundle.getMessage(ReloadOneTemplateAction.class, "ReloadOneTemplateAction.execute.message"), NbBundle.getMessage(ReloadOneTemplateAction.class, "ReloadOneTemplateAction.execute.title"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Cancel and closing the dialog (CLOSED_OPTION) both return here and leave the template
		// untouched.
		if (flag != JOptionPane.OK_OPTION) {
			return;
		}
		// The shape itself, not its canvas, tells the canvas which template to reload.
		printCanvas.reloadOneTemplate(shape);
		// The repaint is skipped while the canvas is not attached to a native screen resource.
		if (printCanvas.isDisplayable()) {
            printCanvas.update(false, false);
        }
	}

}
