/*
 * Toolbar toggle button with an icon only, showing the action's selected state through
 * ToggleListener callbacks.
 */
package com.galmetec.logFrame;

import javax.swing.JToggleButton;

public class BaseToggleButton extends JToggleButton implements ToggleListener {

    private static final long serialVersionUID = 1L;

    public BaseToggleButton(BaseToggleAction action) {
        super(action);
        setText("");
        setIcon(action.getLargeIcon());
        action.addPropertyChangeListener(this);
        setSelected(action.isToggle());
    }

	@Override
	public void updateSelected(boolean toggle) {
		setSelected(toggle);
	}
}
