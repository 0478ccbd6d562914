package cif.baseutil.customfield;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Text field for a whole number: any character other than digits and a leading sign is refused.
 */
public class IntegerField extends JTextField {

    public IntegerField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new NumberFilter("[-+]?\\d*"));
    }
}
