/*
 * Types strings into number fields and a number combo box through their documents, one insert per
 * string, and checks which characters each one keeps. DoubleField should keep a signed decimal
 * with an exponent and parse it, and IntegerField should drop points and letters. The
 * NumberComboBox editor should take only numbers and the box's items.
 */
package cif.baseutil.customfield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.baseutil.numbercombobox.NumberComboBox;

import javax.swing.JTextField;
import javax.swing.text.BadLocationException;
import org.junit.jupiter.api.Test;

class NumberFieldTest {

    /**
     * Appends at the end of the document, so each string is checked as a single insert after the
     * text already there.
     */
    private static void type(JTextField f, String s) throws BadLocationException {
        f.getDocument().insertString(f.getDocument().getLength(), s, null);
    }

    @Test
    void doubleFieldKeepsOnlyNumbers() throws BadLocationException {
        DoubleField f = new DoubleField();
        // Of these eleven inserts, "a", the second "." and "x" are expected to be dropped, leaving
        // -12.5e-3, which parses to -0.0125.
        for (String s : new String[]{"-", "1", "2", "a", ".", "5", ".", "e", "-", "3", "x"}) {
            type(f, s);
        }
        assertEquals("-12.5e-3", f.getText());
        assertEquals(-0.0125, f.getValue(), 1e-12);
        // Letters set as a whole are refused and the earlier text stays; an empty text reads as 0.
        f.setText("abc");
        assertEquals("-12.5e-3", f.getText());
        f.setText("");
        assertEquals(0, f.getValue());
        f.setText("1.0E-4");
        assertEquals(1e-4, f.getValue(), 1e-15);
    }

    @Test
    void integerFieldRefusesPointsAndLetters() throws BadLocationException {
        IntegerField f = new IntegerField();
        for (String s : new String[]{"+", "4", ".", "2", "k"}) {
            type(f, s);
        }
        assertEquals("+42", f.getText());
    }

    @Test
    void numberComboBoxTakesNumbersAndItsItems() throws BadLocationException {
        NumberComboBox box = new NumberComboBox();
        box.addItem("LEFT_AUTO");
        JTextField editor = (JTextField) box.getEditor().getEditorComponent();
        editor.setText("12.5");
        type(editor, "q");
        assertEquals("12.5", editor.getText());
        // The added item is at index 1 because index 0 is expected to hold NumberComboBox.CUSTOM,
        // which is checked last.
        box.setSelectedIndex(1);
        assertEquals("LEFT_AUTO", editor.getText());
        // "LEFT" is neither a number nor a whole item, so the editor is expected to keep the
        // selected item's text.
        editor.setText("LEFT");
        assertEquals("LEFT_AUTO", editor.getText());
        assertEquals(NumberComboBox.CUSTOM, box.getItemAt(0));
    }
}
