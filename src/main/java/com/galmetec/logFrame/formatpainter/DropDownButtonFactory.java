package com.galmetec.logFrame.formatpainter;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/** This class produces buttons with a popup menu attached. */
public final class DropDownButtonFactory {
    /** The menu is attached to the button using this property name. */
    public static final String PROP_DROP_DOWN_MENU = "dropDownMenu";

    /**
     * Private constructor: the class offers only static factory methods and is never instantiated.
     */
    private DropDownButtonFactory() {
    }

    /**
     * Creates a toggle button with the menu attached.
     * @param icon button icon
     * @param dropDownMenu popup menu to attach
     * @return created toggle button
     */
    public static DropDownToggleButton createDropDownToggleButton(Icon icon, JPopupMenu dropDownMenu) {
        // Each call builds a new button, so callers wanting one shared button must cache it, as
        // FormatPainterTool does.
        return new DropDownToggleButton(icon, dropDownMenu);
    }
    
}
