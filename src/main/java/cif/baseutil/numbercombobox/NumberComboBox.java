package cif.baseutil.numbercombobox;

import java.awt.Toolkit;
import java.util.regex.Pattern;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import org.openide.util.NbBundle;

/**
 * Editable combo box for a number or one of its listed keywords. Item 0 is always the entry for
 * a value of the user's own ("Custom"); callers add their keywords after it and replace the
 * custom entry by a number when it is picked. The editor refuses any text that is neither (the
 * start of) a number nor one of the items.
 */
public class NumberComboBox extends JComboBox<String> {

    /** Text of item 0, the user-defined value. */
    public static final String CUSTOM = NbBundle.getMessage(NumberComboBox.class, "NumberComboBox.custom");

    private static final Pattern NUMBER = Pattern.compile("[-+]?(\\d*\\.?\\d*|(\\d+\\.?\\d*|\\.\\d+)[eE][-+]?\\d*)");

    public NumberComboBox() {
        setEditable(true);
        setEditor(new BasicComboBoxEditor());
        JTextField field = (JTextField) getEditor().getEditorComponent();
        ((AbstractDocument) field.getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, string, attr);
            }

            @Override
            public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
                replace(fb, offset, length, "", null);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                String old = fb.getDocument().getText(0, fb.getDocument().getLength());
                String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
                if (isAccepted(result)) {
                    fb.replace(offset, length, text, attrs);
                } else {
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        addItem(CUSTOM);
    }

    private boolean isAccepted(String text) {
        if (NUMBER.matcher(text.trim()).matches()) {
            return true;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (text.equals(getItemAt(i))) {
                return true;
            }
        }
        return false;
    }
}
