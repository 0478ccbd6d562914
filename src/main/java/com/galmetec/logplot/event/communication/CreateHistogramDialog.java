/*
 * Lets the user pick one data path of the canvas's current well and a set of its curves, as input
 * for a histogram. The canvas constructor maps each data path to the names of the well's curves
 * loaded from it, fills the path list and keeps the curve list tied to the selected path. It then
 * shows the modal dialog, which blocks until OK, Cancel or closing the window disposes it. Only
 * after that should a caller read getReturnStatus, getWellNames and getCurveNames, which report
 * the final state of the two lists.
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

public class CreateHistogramDialog extends JDialog {

    /**
     * Set to 1 once OK is accepted with a path selected. It is 0 after Cancel, and also after the
     * window is closed, because DISPOSE_ON_CLOSE never touches this field.
     */
    private int returnStatus = 0;
    /**
     * Maps each data path to the display names of the curves loaded from it. It is filled once in
     * the canvas constructor and read by the path-list listener. A path with no matching curves
     * maps to an empty array, never to null.
     */
    private HashMap<String, String[]> map = new HashMap<String, String[]>();
    private SelectedCurvesListModel listModel;

    /**
     * Builds the widgets only. Filling the lists and showing the dialog are left to the caller,
     * unlike the canvas constructor.
     */
    public CreateHistogramDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        listModel = new SelectedCurvesListModel();
    }

    /**
     * Delegates to the frame constructor, so the dialog is modal and owned by the canvas's frame,
     * and then fills the lists. The final setVisible call blocks until the user closes the dialog.
     */
    public CreateHistogramDialog(BaseLogPlotCanvas canvas) {
        this(Global.getFrameForComponent(canvas), true);
        PlotWell currentWell = canvas.getCurrentPlotWell();
        String[] data_Paths = currentWell.getDataSourceManager().getDataPaths();
        wellNamesList.setListData(data_Paths);
        ArrayList<BaseCurve> allCurves = currentWell.getAllCurves();
        // Each path rescans every curve of the well. Curves without a data source, or from another
        // path, are skipped. Only the two identity names below are listed, so any other curve type
        // is left out for every path.
        for (String data_Path : data_Paths) {
            ArrayList<String> curveNames = new ArrayList<String>();
            for (BaseCurve curve : allCurves) {
                PlotDataSource plotDataSource = curve.getPlotDataSource();
                if (plotDataSource == null || !plotDataSource.getDataPath().equals(data_Path)) {
                    continue;
                }
                String identityName = curve.getObjectInfo().getIdentityName();
                String curveName = curve.getCurveHead().getName();
                // A discrete curve is listed under its head's toString text instead of its bare
                // name, so getCurveNames returns that text for such curves.
                if ("CommonCurve".equals(identityName)) {
                    curveNames.add(curveName);
                } else if ("DiscreteCurve".equals(identityName)) {
                    curveNames.add(curve.getCurveHead().toString());
                }
            }
            map.put(data_Path, curveNames.toArray(new String[0]));
        }

        // The curve list follows whichever data path is selected.
        wellNamesList.addListSelectionListener(new ListSelectionListener() {
            // Runs on every selection event, including events that are still adjusting. A cleared
            // selection, or a path missing from the map, gives an empty curve list rather than
            // null.
            public void valueChanged(ListSelectionEvent e) {
                Object selected = wellNamesList.getSelectedValue();
                String[] names = selected == null ? null : map.get(selected);
                curveNamesList.setListData(names == null ? new String[0] : names);
            }
        });

        // The listener is already registered, so selecting index 0 fills the curve list by itself.
        // The block below then reloads the same array and preselects its first curve. For example,
        // paths {A, B} with A mapping to {GR, SP} show GR and SP, with GR selected.
        if (data_Paths.length > 0) {
            wellNamesList.setSelectedIndex(0);
            String[] list = map.get(data_Paths[0]);
            if (list.length > 0) {
                curveNamesList.setListData(map.get(data_Paths[0]));
                curveNamesList.setSelectedIndex(0);
            }
        }

        DragSelectedListener d1 = new DragSelectedListener(wellNamesList);
        DragSelectedListener d2 = new DragSelectedListener(curveNamesList);
        d1.start();
        d2.start();

        // Must stay last: on a modal dialog, setVisible(true) does not return until the dialog is
        // disposed, so the lists and listeners must be in place before it.
        this.setLocationRelativeTo(canvas);
        this.setVisible(true);
    }

    /**
     * Creates the widgets and lays them out with GroupLayout. The path list is limited to a single
     * selection, while the curve list keeps JList's default multiple-interval selection, which
     * getCurveNames relies on.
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
        setTitle(NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.title")); // NOI18N

        wellNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(wellNamesList);

        jScrollPane2.setViewportView(curveNamesList);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.jLabel2.text")); // NOI18N

        Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // Red text for the warning that okButtonActionPerformed sets; the label shows nothing
        // until then.
        promptLabel.setForeground(new Color(255, 0, 0));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Across: the prompt label stretches to fill the left of the button row and sits 30 pixels
        // before OK and Cancel on the right. Both lists span the full width, with the path list
        // preferring 359 pixels.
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
        // Down: the path label, the path list (preferred 107 pixels), the curve label, the curve
        // list (126 pixels), then the button row after a larger gap. Only the lists grow when the
        // dialog gets taller.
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
     * Accepts only if a path is selected. Otherwise the dialog stays open, the status is
     * unchanged, and the localized warning appears in the prompt label.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        if (wellNamesList.getSelectedIndex() >= 0) {
            returnStatus = 1;
            this.dispose();
        } else {
            promptLabel.setText(NbBundle.getMessage(CreateHistogramDialog.class, "CreateHistogramDialog.okButtonActionPerformed.promptLabel.text")); // NOI18N
            promptLabel.setVisible(true);
        }
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        returnStatus = 0;
        this.dispose();
    }//GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Returns the selected path as a one-element array, or an empty array when none is selected,
     * since the path list allows only a single selection.
     */
    public String[] getWellNames() {
        List<String> selectedValuesList = wellNamesList.getSelectedValuesList();
        return selectedValuesList.toArray(new String[0]);
    }

    /**
     * With no curve selected this returns every listed curve; otherwise it returns only the
     * selected ones, in list order. For example, with the list {GR, SP, AC}, nothing selected
     * gives all three and selecting SP and AC gives {SP, AC}. An empty list gives an empty array
     * either way.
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
     * Meaningful once the constructor has returned: 1 for accepted, 0 for cancelled or closed.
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
