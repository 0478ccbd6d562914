package com.galmetec.logplot.canvas;

import com.galmetec.logplot.components.ExportAsDepthDialog;
import com.galmetec.logplot.components.WellDepthRangePanel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Asks for the depth range of a well, a depth or the well's or log's top and bottom at each end.
 * OK checks the range and gives return status 1; {@link #getDepthRange()} then holds it.
 */
public class SettingDepthDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final WellDepthRangePanel depthRangePanel = new WellDepthRangePanel();
    private int returnStatus = 0;
    private double[] depthRange;

    public SettingDepthDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.depthRange.text"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        JButton okButton = new JButton(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.okButton.text"));
        okButton.addActionListener(e -> okButtonActionPerformed());
        JButton cancelButton = new JButton(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.cancelBtn.text"));
        cancelButton.addActionListener(e -> close(0));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getRootPane().setDefaultButton(okButton);
        depthRangePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 4, 10));
        getContentPane().add(depthRangePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /** Shows the depth range of {@code well}. */
    public void initProperties(PlotWell well) {
        depthRangePanel.initDepthRange(well);
    }

    /** A range the panel refuses keeps the dialog open with the reason shown. */
    private void okButtonActionPerformed() {
        VerifyResult result = depthRangePanel.logicVerify();
        if (!result.isPassed()) {
            JOptionPane.showMessageDialog(this, result.getSummary(), result.getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        depthRange = depthRangePanel.updateDepthRange();
        close(1);
    }

    private void close(int status) {
        returnStatus = status;
        setVisible(false);
        dispose();
    }

    /** 1 for OK, 0 otherwise. */
    public int getReturnStatus() {
        return returnStatus;
    }

    /** Start and end depth chosen. */
    public double[] getDepthRange() {
        return depthRange;
    }
}
