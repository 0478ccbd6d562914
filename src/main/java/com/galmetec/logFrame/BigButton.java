/*
 * JButton built from a BaseAction that hides the action's text.
 */
package com.galmetec.logFrame;

import javax.swing.JButton;

@Deprecated
@SuppressWarnings("serial")
public class BigButton extends JButton {
	
	public BigButton(BaseAction a) {
		super(a);
		super.setHideActionText(true);
	}

}
