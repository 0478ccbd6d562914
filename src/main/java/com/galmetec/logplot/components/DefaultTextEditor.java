/*
 * Prepares one reused text area as the editor for a value. It applies the attribute's font, or a
 * plain 12-point Dialog font, shows the value's text, with null shown as empty, and selects it
 * all.
 */
package com.galmetec.logplot.components;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class DefaultTextEditor implements ITextEditor {

	protected JTextArea area = new JTextArea();

	public JTextComponent getTableCellEditorComponent(cgAttribute fontAttribute, Object value, boolean isSelected) {
		area.setText(""); // Reset

		Font f = fontAttribute.getFont();
		if (f == null) {
			f = new Font("Dialog", Font.PLAIN, 12);
		}
		area.setFont(f);

		String s = value == null ? "" : String.valueOf(value);
		area.setText(s);
		// Selecting everything makes the first keystroke replace the old text.
		area.selectAll();

		return area;
	}

}
