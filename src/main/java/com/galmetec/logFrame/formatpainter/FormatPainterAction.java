/*
 * Wraps a FormatPainterTool in an action tied to one plot canvas. The constructor hands the canvas
 * to the tool, and createDropDownToggleButton asks the tool to build or reuse its drop-down toggle
 * button, with this action attached. The icon, name and tooltip come from the icons path and the
 * resource bundle.
 */
package com.galmetec.logFrame.formatpainter;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 格式刷
 */
public class FormatPainterAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	private FormatPainterTool formatPainterTool = new FormatPainterTool();

	public FormatPainterAction(BasePlotCanvas controller) {
		super(controller);
		// Starts disabled, and the tool's button click handler does nothing beyond adjusting the
		// cursor while this action is disabled.
		setEnabled(false);
		formatPainterTool.setCanvas(controller);
	}

	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/"
				+ "formatPainter24.png", true);
	}

	public String getName() {
		return NbBundle.getMessage(FormatPainterAction.class,
				"FormatPainterAction.getName");
	}

	public String getTipName() {
		return NbBundle.getMessage(FormatPainterAction.class,
				"FormatPainterAction.getTipName");
	}

	public Integer getMnemonic() {
		return -1;
	}

	public FormatPainterTool getFormatPainterTool() {
		return formatPainterTool;
	}

	public DropDownToggleButton createDropDownToggleButton() {
		// The tool creates the button and popup only once, so repeated calls return the same
		// button rebound to this action.
		return formatPainterTool.createFormatPainterButton(this);
	}

	public void execute(ActionEvent e) throws BaseException {
		System.out.println();
	}
}
