/*
 * Shows a modal dialog where the user types the name of a parameter card data file and confirms or
 * cancels. The constructor builds the widgets, centres the window and blocks in setVisible until
 * the select button, the cancel button, Escape or the window close button disposes it. The caller
 * then reads isOk to learn whether the select button was used and getFileNameTextField to fetch
 * the entered text.
 */
package com.galmetec.logFrame.print.parametercard;

import com.galmetec.plotutil.util.SwingUtil;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.openide.util.NbBundle;

public class InputParameterCardFileDialog extends javax.swing.JDialog {

    /**
     * Stays false unless the select button is pressed, so closing the window from its frame also
     * counts as cancel.
     */
    private boolean ok = false;

    private javax.swing.JButton selectCardBtn;
    private javax.swing.JButton cancelBut;
    private javax.swing.JLabel jLabel1;
    private JTextField fileNameTextField;

    /**
     * 设置卡片数据文件
     * @param parent
     */
    public InputParameterCardFileDialog(java.awt.Frame parent) {
        // The true flag makes the dialog modal, which lets the constructor wait for the user's
        // answer.
        super(parent, true);
        initComponents();

        // [ESC]键关闭
        java.awt.event.ActionListener al = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButActionPerformed(evt);
            }
        };
        // Escape goes through the same handler as the cancel button, and WHEN_IN_FOCUSED_WINDOW
        // lets it fire whichever child holds the focus.
        this.getRootPane().registerKeyboardAction(al,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);

        setTitle(NbBundle.getMessage(InputParameterCardFileDialog.class, "InputParameterCardFileDialog.text"));
        SwingUtil.setLocationToCenterOfScreen(this);
        // For a modal dialog this call returns only once the dialog is disposed, so the
        // constructor itself waits for the choice.
        this.setVisible(true);
    }

    private void initComponents() {
        cancelBut = new javax.swing.JButton();
        selectCardBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        fileNameTextField = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        cancelBut.setText(NbBundle.getMessage(InputParameterCardFileDialog.class, "InputParameterCardFileDialog.cancelBut.text"));
        cancelBut.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButActionPerformed(evt);
            }
        });

        selectCardBtn.setText(NbBundle.getMessage(InputParameterCardFileDialog.class, "InputParameterCardFileDialog.selectCardBtn.text"));
        selectCardBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectCardBtnActionPerformed(evt);
            }
        });

        jLabel1.setText(NbBundle.getMessage(InputParameterCardFileDialog.class, "InputParameterCardFileDialog.jLabel1.text"));

        // The field starts with the text "..." and nothing here checks it, so a caller reading it
        // after OK may still get that text.
        fileNameTextField.setText("...");

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The text field prefers 156 pixels but may grow without limit, so widening the dialog
        // widens only the field.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(selectCardBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelBut))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fileNameTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Both buttons get the same width, the larger of their preferred widths.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {cancelBut, selectCardBtn});

        // The stretchable unrelated gap between the label row and the button row absorbs any extra
        // height, keeping the buttons at the bottom.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(fileNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(cancelBut)
                    .addComponent(selectCardBtn))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Shared by the cancel button and the Escape binding; it closes the dialog and leaves the
     * result as not confirmed.
     */
    private void cancelButActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
        ok = false;
    }

    /**
     * Marks the dialog as confirmed; the file name is not read or checked here, only left in the
     * field for the caller.
     */
    private void selectCardBtnActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
        ok = true;
    }

    public boolean isOk() {
        return ok;
    }

    public JTextField getFileNameTextField() {
        return fileNameTextField;
    }
}
