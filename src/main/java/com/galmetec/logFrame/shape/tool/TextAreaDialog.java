/*
 * Undecorated dialog holding one text area inside a borderless scroll pane, with setters that pass
 * text, caret, size, font and wrapping options to that area. Both scrollbars are disabled, and the
 * area wraps lines at word boundaries unless the caller turns this off.
 */
package com.galmetec.logFrame.shape.tool;

import javax.swing.GroupLayout;

public class TextAreaDialog extends javax.swing.JDialog {

    /** Creates new form TextAreaDialog
     * @param parent parent frame
     * @param modal is modal
    */
    public TextAreaDialog(java.awt.Frame parent, boolean modal) {
        // initComponents must run first because it creates the text area the wrap settings are
        // applied to.
        super(parent, modal);
        initComponents();
        jTextArea1.setWrapStyleWord(true);
        jTextArea1.setLineWrap(true);
    }

    public void setText(String s) {
        // Null is shown as an empty area rather than passed on.
        if (s == null) {
            jTextArea1.setText("");
        } else {
            jTextArea1.setText(s);
        }
    }

    public String getText() {
        return jTextArea1.getText();
    }

    public void setCaretPosition(int p) {
        jTextArea1.setCaretPosition(p);
    }

    /**
     * Changes the text area's preferred size; the dialog is packed only in initComponents.
     */
    public void setRowsAndColumns(int rows, int columns) {
        jTextArea1.setColumns(columns);
        jTextArea1.setRows(rows);
    }

    public void setTextFont(java.awt.Font font) {
        jTextArea1.setFont(font);
    }
    
    public void setWrapStyleWord(boolean wrap) {
        jTextArea1.setWrapStyleWord(wrap);
    }
    
    public void setLineWrap(boolean wrap) {
        jTextArea1.setLineWrap(wrap);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextArea1 = new javax.swing.JTextArea();

        // Closing the window disposes it instead of hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setUndecorated(true);
        jScrollPane1.setBorder(null);
        // With both scrollbars off, text beyond the visible area can only be reached through the
        // caret.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the dialog, starting at 202 wide and 35 high, and can grow without
        // limit.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 202, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
        );
        pack();
    }

    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
}
