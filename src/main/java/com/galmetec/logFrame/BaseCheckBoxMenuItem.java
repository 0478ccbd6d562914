/*
 * Checkbox menu item bound to a toggle action: it starts with the action's toggle state, listens
 * to the action, and mirrors later toggles through updateSelected.
 */
package com.galmetec.logFrame;

import javax.swing.JCheckBoxMenuItem;

@SuppressWarnings("serial")
public class BaseCheckBoxMenuItem extends JCheckBoxMenuItem implements ToggleListener {

    public BaseCheckBoxMenuItem(BaseToggleAction action) {
        super(action);

        action.addPropertyChangeListener(this);
        setSelected(action.isToggle());
    }

    @Override
    public void updateSelected(boolean toggle) {
        setSelected(toggle);
    }
}
