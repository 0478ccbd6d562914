/*
 * Defines a command that asks the plot canvas to save its parameter card under a file extension
 * fixed when the action is built, with Ctrl+S as accelerator and S as mnemonic. Icons come from
 * classpath images and labels from the package resource bundle. The saving itself happens in the
 * canvas; this class only forwards the stored extension.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SaveParameterCardAction extends BaseAction {

	/**
	 * The constructor always replaces this initial value with its argument, null included, so
	 * execute passes whatever the caller supplied.
	 */
	String ext = "wrt";

	public SaveParameterCardAction(BasePlotCanvas controller, String ext) {
		super(controller);
		this.ext = ext;
		// Registers Ctrl+S as the accelerator, which menus built from this action display and
		// respond to.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
	}

	@Override
	public ImageIcon getSmallIcon() {
		// The true flag lets ImageUtilities look for a localized variant of the image before the
		// plain one.
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/save16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/save24.png", true);
	}

	@Override
	public String getName() {
		// NbBundle resolves the key in the Bundle properties of this class's package and throws
		// MissingResourceException if the key is absent.
		return NbBundle.getMessage(SaveParameterCardAction.class, "SaveAction.getName.Name");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(SaveParameterCardAction.class, "SaveAction.getTipName.Name");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_S;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		// The extension is passed on unchanged, so checking it and raising any BaseException is
		// left to the canvas call.
		controller.saveParameterCard(ext);
	}
}
