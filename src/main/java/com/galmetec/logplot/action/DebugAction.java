/*
 * Prints the canvas's current view position in depth and its visible depth range to standard
 * output when triggered with Ctrl+Alt+D.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * 调试Action
 * 
 */
public class DebugAction extends BaseAction {

	public DebugAction(LogPlotCanvas controller) {
		super(controller);
		super.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D,
				InputEvent.CTRL_MASK | InputEvent.ALT_MASK));
	}

	@Override
	public ImageIcon getSmallIcon() {
		return null;
	}

	@Override
	public ImageIcon getLargeIcon() {
		return null;
	}

	@Override
	public String getName() {
		return "Debug";
	}

	@Override
	public String getTipName() {
		return "Debug";
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_D;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The field is typed as the base canvas, so the cast is checked first; any other canvas
		// prints nothing.
		if (controller instanceof LogPlotCanvas) {
			LogPlotCanvas canvas = (LogPlotCanvas) controller;
			double viewPositionInDepth = canvas.getViewPositionInDepth();
			double[] visibleDepthRange = canvas.getVisibleDepthRange();
			System.out.println(viewPositionInDepth);
			// Each bound is padded to 8 characters with 3 decimals; for example 1000.5 and 1200
			// print as "1000.500-1200.000".
			String s = String.format("%8.3f-%8.3f", visibleDepthRange[0],
					visibleDepthRange[1]);
			System.out.println(s);
		}
	}

}
