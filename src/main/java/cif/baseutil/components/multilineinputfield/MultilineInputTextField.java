package cif.baseutil.components.multilineinputfield;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import javax.swing.AbstractAction;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * One-line field for text of several lines: line breaks are shown as {@value #BREAK} and typed
 * with Shift+Enter or Ctrl+Enter.
 */
public class MultilineInputTextField extends JTextField {

    /** Mark that stands for a line break in the field. */
    public static final String BREAK = "\u21b5";

    public MultilineInputTextField() {
        AbstractAction newLine = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                replaceSelection(BREAK);
            }
        };
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), "newLine");
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.CTRL_DOWN_MASK), "newLine");
        getActionMap().put("newLine", newLine);
    }

    /** Shows {@code text}, its line breaks as marks. */
    @Override
    public void setText(String text) {
        super.setText(text == null ? null : text.replace("\r\n", "\n").replace("\n", BREAK));
    }

    /** The text being edited, with its marks turned back into line breaks. */
    public String getEditingContent() {
        return getText().replace(BREAK, "\n");
    }
}
