package cif.baseutil.customfield;

import java.awt.Toolkit;
import java.util.regex.Pattern;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Refuses any edit whose result would not match the pattern, so a field holds only text that is
 * a number or the start of one; a refused edit leaves the text as it was and beeps.
 */
class NumberFilter extends DocumentFilter {

    private final Pattern pattern;

    NumberFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String string, AttributeSet attr)
            throws BadLocationException {
        replace(fb, offset, 0, string, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        String old = fb.getDocument().getText(0, fb.getDocument().getLength());
        String result = old.substring(0, offset) + (text == null ? "" : text) + old.substring(offset + length);
        if (pattern.matcher(result).matches()) {
            fb.replace(offset, length, text, attrs);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    @Override
    public void remove(FilterBypass fb, int offset, int length) throws BadLocationException {
        replace(fb, offset, length, "", null);
    }
}
