package cif.baseutil.customfield;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Text field for a decimal number: typing or setting text that cannot be (the start of) a number,
 * such as letters or a second point, is refused. Plain and exponent forms are accepted.
 */
public class DoubleField extends JTextField {

    /** Whole numbers, decimals and exponent forms, and their unfinished starts ("-", ".", "1e"). */
    static final String DOUBLE = "[-+]?(\\d*\\.?\\d*|(\\d+\\.?\\d*|\\.\\d+)[eE][-+]?\\d*)";

    public DoubleField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new NumberFilter(DOUBLE));
    }

    /** The number in the field; 0 while the text is empty or unfinished ("-", "."). */
    public double getValue() {
        try {
            return Double.parseDouble(getText().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
