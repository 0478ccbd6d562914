package com.galmetec.logplot.components;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import javax.swing.text.JTextComponent;

/**
 * Gives the component in which the text of a label shape is edited in place, set up with the
 * shape's font and its current text.
 */
public interface ITextEditor {

    /**
     * @param fontAttribute attribute whose font the editor takes
     * @param value         the text to edit
     * @param isSelected    whether the shape is selected
     * @return the editing component
     */
    JTextComponent getTableCellEditorComponent(cgAttribute fontAttribute, Object value, boolean isSelected);
}
