/*
 * Edits a formula held in a Swing text field: button strings replace the selection at the caret,
 * clear empties the field, and both return focus to it; setTextFiled must supply the field first.
 */
package com.galmetec.logplot.shape.curve;

import javax.swing.JTextField;

/**
 * 曲线公式
 */
public class FormularText2 {

private JTextField textField = null;

public FormularText2() {

}

public void setTextFiled(JTextField textField1) {
    this.textField = textField1;
}

public void setClickedButtonString(String str) {
    this.textField.replaceSelection(str);
    this.textField.requestFocus();
}

public void clear() {
    this.textField.setText("");
    this.textField.requestFocus();
}
}
