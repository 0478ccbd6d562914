package com.galmetec.logFrame;

import javax.swing.JDialog;

/**
 * A shape that lives inside another shape, its parent, which it holds as its user handle. It
 * supplies its own properties dialog, and may ask for its parent's selection to be drawn along
 * with its own.
 */
public interface SubShape {

    /**
     * The dialog that edits this shape, or null when it has none.
     */
    JDialog getPropertiesDialog();

    /**
     * True when the parent's selection is drawn while this shape is the current shape.
     */
    boolean isDrawParentSelection();
}
