/*
 * Lets the user pick one data path of the canvas's current well and curves from it, for a
 * multi-curve cross plot. The canvas constructor maps each data path to the names of its ordinary
 * curves whose logging exists in that path's data source. It fills both lists with the first path
 * preselected, then attaches a listener so that later path changes swap the curve list. The modal
 * dialog blocks inside the constructor until it is disposed; after that the caller reads
 * getReturnStatus, getWellName and getCurveNames.
 */
package com.galmetec.logplot.event.communication;

import cif.base.Global;
import cif.baseutil.DragSelectedListener;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class CreateMultiCrossPlotDialog extends JDialog {

    /**
     * Set to 1 after an accepted OK. It is 0 after Cancel or after closing the window, since
     * DISPOSE_ON_CLOSE leaves it untouched.
     */
    private int returnStatus = 0;
    /**
     * Maps each data path to the qualifying curve names from it. It is built once, before the
     * lists are filled, and read by the path-list listener. Every path shown in the list has an
     * entry, possibly an empty array.
     */
    private HashMap<String, String[]> map = new HashMap<String, String[]>();
    private SelectedCurvesListModel listModel;

    /**
     * Builds and lays out the widgets only; it neither fills the lists nor shows the dialog.
     */
    public CreateMultiCrossPlotDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        listModel = new SelectedCurvesListModel();
    }

    /**
     * Uses the frame constructor, so the dialog is modal and owned by the canvas's frame. The
     * trailing setVisible call returns only after the dialog has been disposed.
     */
    public CreateMultiCrossPlotDialog(BaseLogPlotCanvas canvas) {
        this(Global.getFrameForComponent(canvas), true);
        PlotWell currentWell = canvas.getCurrentPlotWell();
        String[] data_Paths = currentWell.getDataSourceManager().getDataPaths();
        wellNamesList.setListData(data_Paths);
        ArrayList<BaseCurve> allCurves = currentWell.getAllCurves();
        for (String data_Path : data_Paths) {
            ArrayList<String> curveNames = new ArrayList<String>();
            for (BaseCurve curve : allCurves) {
                PlotDataSource plotDataSource = curve.getPlotDataSource();
                if (plotDataSource == null || !plotDataSource.getDataPath().equals(data_Path)) {
                    continue;
                }
                String identityName = curve.getObjectInfo().getIdentityName();
                String curveName = curve.getCurveHead().getName();
                // A curve is listed only if it is a CommonCurve and its data source reports a
                // logging under the curve's name. Discrete curves, and curves with no logging
                // behind them, never appear.
                if ("CommonCurve".equals(identityName) && plotDataSource.isLoggingExisted(curveName)) {
                    curveNames.add(curveName);
                }
            }
            map.put(data_Path, curveNames.toArray(new String[0]));
        }

        // The selection listener is not attached yet, so this block fills the curve list itself.
        // If the first path has no curves, the curve list keeps its empty initial contents. For
        // example, paths {A, B} with A mapping to {GR, DEN} show GR and DEN, with GR selected.
        if (data_Paths.length > 0) {
            wellNamesList.setSelectedIndex(0);
            String[] list = map.get(data_Paths[0]);
            if (list.length > 0) {
                curveNamesList.setListData(map.get(data_Paths[0]));
                curveNamesList.setSelectedIndex(0);
            }
        }

        // Skips adjusting events, so a mouse drag swaps the list only once. It also skips a
        // cleared selection, which keeps the last curve list on screen.
        wellNamesList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Object path = wellNamesList.getSelectedValue();
                if (!e.getValueIsAdjusting() && path != null) {
                    curveNamesList.setListData(map.get(path.toString()));
                }
            }
        });

        // Only the curve list, which accepts several selections, is given this listener.
        DragSelectedListener dc1=new DragSelectedListener(curveNamesList);
        dc1.start();

        // Must stay last: setVisible(true) on this modal dialog blocks until dispose, so the lists
        // and the listener must be ready before it.
        this.setLocationRelativeTo(canvas);
        this.setVisible(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        wellNamesList = new JList();
        jScrollPane2 = new JScrollPane();
        curveNamesList = new JList();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();
        promptLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.title")); // NOI18N

        // Single selection on the path list lets getWellName read one value. The curve list keeps
        // JList's default multiple-interval selection, which getCurveNames uses.
        wellNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(wellNamesList);

        jScrollPane2.setViewportView(curveNamesList);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Red prompt text. It stays empty until OK is pressed with no path selected.
        promptLabel.setForeground(new Color(255, 0, 0));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Across: the prompt label takes the free width left of the buttons, then a 30 pixel gap,
        // OK and Cancel. Both scroll panes span the full width, the upper one preferring 359
        // pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(promptLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addGap(30, 30, 30)
                                                .addComponent(okButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(cancelButton))
                                        .addComponent(jScrollPane2)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1)
                                                        .addComponent(jLabel2))
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Down: path label and path list (preferred 107 pixels), curve label and curve list (126
        // pixels), then the prompt and buttons after a wider gap. Extra height goes to the two
        // lists only.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jLabel1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(cancelButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(okButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addComponent(promptLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Accepts when the path list has a selected entry, and sets status 1. Otherwise it shows the
     * prompt and stays open.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        int size = wellNamesList.getModel().getSize();
        if (size > 0 && !wellNamesList.isSelectionEmpty()) {
            returnStatus = 1;
            this.dispose();
        } else {
            promptLabel.setText(NbBundle.getMessage(CreateMultiCrossPlotDialog.class, "CreateMultiCrossPlotDialog.okButtonActionPerformed.promptLabel.text")); // NOI18N
            promptLabel.setVisible(true);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Resets the status to 0 before closing, so the caller sees a rejected dialog.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        returnStatus = 0;
        this.dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Returns every listed curve when none is selected, or else only the selected ones, in list
     * order. For example, with the list {GR, DEN, NEU}, choosing DEN gives {DEN} and choosing
     * nothing gives all three. Changing the path replaces the list model, which clears the
     * selection, so picks made under the old path do not carry over.
     */
    public String[] getCurveNames() {
        int size = curveNamesList.getModel().getSize();
        String[] curveNames = new String[size];
        boolean empty = curveNamesList.getSelectedValuesList().isEmpty();
        if (empty) {
            for (int i = 0; i < size; i++) {
                curveNames[i] = curveNamesList.getModel().getElementAt(i).toString();
            }
            return curveNames;
        } else {
            List<String> selectedValuesList = curveNamesList.getSelectedValuesList();
            return selectedValuesList.toArray(new String[0]);
        }
    }

    /**
     * Call only after getReturnStatus is 1: with no path selected, getSelectedValue returns null
     * and the toString call throws a NullPointerException.
     */
    public String getWellName() {
        return wellNamesList.getSelectedValue().toString();
    }

    /**
     * 1 when accepted, 0 otherwise; read it once the constructor has returned.
     */
    public int getReturnStatus() {
        return returnStatus;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelButton;
    private JList curveNamesList;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JButton okButton;
    private JLabel promptLabel;
    private JList wellNamesList;
    // End of variables declaration//GEN-END:variables
}
