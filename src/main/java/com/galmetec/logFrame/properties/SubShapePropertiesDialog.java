/*
 * Hosts a PropertiesPanel in a dialog with confirm and cancel buttons. The public constructor
 * delegates to the private one, which picks the owner and modality and builds the button bar. It
 * then puts the panel in the centre, takes the dialog's title and icon from it, and centres the
 * dialog on the canvas. Confirm verifies the panel, applies its values, refreshes the canvas and
 * closes; cancel closes without applying anything.
 */
package com.galmetec.logFrame.properties;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

public class SubShapePropertiesDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * The canvas that is refreshed after a confirmed edit.
     */
    private BasePlotCanvas controller;
    private PropertiesPanel propertiesPanel;
    private JButton cancelBtn;
    private JButton conformBtn;
    private JPanel jPanel1;

    /**
     * The owner is the window containing the canvas. The panel's title icon must be non-null,
     * because getImage is called on it.
     */
    public SubShapePropertiesDialog(BasePlotCanvas canvas, boolean modal, PropertiesPanel propertiesPanel) {

        this(SwingUtilities.getWindowAncestor(canvas), modal);

        this.propertiesPanel = propertiesPanel;
        this.controller = canvas;
        add(propertiesPanel, "Center");
        setTitle(propertiesPanel.getTitleLabel());
        setIconImage(propertiesPanel.getTitleIcon().getImage());
        // This pack is needed again because initComponents packed the dialog before the properties
        // panel was added.
        pack();
        setLocationRelativeTo(canvas);
    }

    private SubShapePropertiesDialog(Window owner, boolean modal) {

        // If the canvas is not inside a window, the shared JOptionPane root frame becomes the
        // owner. modal true gives the default modality type; false makes the dialog modeless.
        super((owner == null) ? JOptionPane.getRootFrame() : owner, (modal) ? DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);

        this.initComponents();
    }

    private void initComponents() {

        this.jPanel1 = new JPanel();
        this.conformBtn = new JButton();
        this.cancelBtn = new JButton();

        // Closing from the title bar disposes the dialog without calling updateProperties, which
        // has the same effect as cancel.
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        this.conformBtn.setText(NbBundle.getMessage(SubShapePropertiesDialog.class, "SubShapePropertiesDialog.conformBtn.text")); // NOI18N
        this.conformBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                conformBtnActionPerformed(evt);
            }
        });

        this.cancelBtn.setText(NbBundle.getMessage(SubShapePropertiesDialog.class, "SubShapePropertiesDialog.cancelBtn.text")); // NOI18N
        this.cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // Buttons are right-aligned, with a leading gap of at least 270 that absorbs any extra
        // width.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap(270, Short.MAX_VALUE).addComponent(this.conformBtn).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelBtn).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, Short.MAX_VALUE).addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.conformBtn).addComponent(this.cancelBtn)).addContainerGap()));

        // The button bar goes south, leaving the centre for the properties panel the public
        // constructor adds.
        this.getContentPane().add(this.jPanel1, "South");

        this.pack();
    }

    /**
     * Properties are written before the refresh, so the canvas redraws with the new values. Input
     * the panel's checks refuse is reported and the dialog stays open.
     */
    private void conformBtnActionPerformed(ActionEvent evt) {
        VerifyResult result = propertiesPanel.logicVerify();
        if (!result.isPassed()) {
            JOptionPane.showMessageDialog(this, result.getSummary(), result.getTitle(), JOptionPane.ERROR_MESSAGE);
            return;
        }
        propertiesPanel.updateProperties();
        controller.refresh(false, false);
        dispose();
    }

    /**
     * Edits made in the panel are discarded, since updateProperties is never called.
     */
    private void cancelBtnActionPerformed(ActionEvent evt) {
        dispose();
    }
}
