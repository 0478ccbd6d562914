/*
 * Registers the process bar type with the frame: curveType 8, kept off the menu, identity and
 * alias names, tip and simple names from one bundle key, and a factory that builds a ProcessBar
 * bound to this info.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ProcessBarInfo extends ObjectInfo<ProcessBar> {

	public ProcessBarInfo() {
		super();
		curveType = 8;
		displayedOnMenu = false;
	}

	@Override
	public ImageIcon getNodeIcon() {
		return ImageUtilities.loadImageIcon("", true);
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(ProcessBarInfo.class,
				"ProcessBarInfo.name");
	}

	@Override
	public String getIdentityName() {
		return "ProcessBar";
	}

	@Override
	public ProcessBar createShape() {
		// Each call creates a new ProcessBar.
		return new ProcessBar(this);
	}

	@Override
	public String getSimpleName() {
		return NbBundle.getMessage(ProcessBarInfo.class,
				"ProcessBarInfo.name");
	}

	@Override
	public String getAliasName() {
		return "com.galmetec.logFrame.progressbar.ProcessBar";
	}

}
