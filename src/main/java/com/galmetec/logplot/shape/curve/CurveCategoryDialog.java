/*
 * Lets the user pick which curves of a well to act on, listing only curves whose head allows mouse
 * value reading and returning the picked ones to the caller. The well constructor first runs
 * initComponents, which installs a table model that reads listCurves live. It then runs initCurve,
 * which fills that list and preselects rows matching the canvas's selected curve heads. Last,
 * initListener ties the confirm button's enabled state to the row selection. After the modal
 * dialog closes, the caller reads getOptionType and, on confirm, getSelCurves.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.MouseReadValueAllowed;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;

public class CurveCategoryDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Source of tracks and curves; it stays null when the two-argument constructor is used, and
     * then the table stays empty.
     */
    private PlotWell well;
    /**
     * Tracks in well index order, used by the table model to turn a curve's track into the 1-based
     * position shown in the row text.
     */
    private ArrayList<Track> trackList;
    /**
     * Rows of the table in order: tracks by index, then each track's curves as getAllCurves
     * appends them, keeping only heads that implement MouseReadValueAllowed.
     */
    private ArrayList<BaseCurve> listCurves = new ArrayList<BaseCurve>();
    /**
     * Filled only by confirm, in ascending row order; cancel or closing the window leaves it as it
     * was.
     */
    private ArrayList<BaseCurve> selCurves = new ArrayList<BaseCurve>();
    private ListSelectionListener curveTableListener = null;
    /**
     * -1 until a button is pressed, 0 after confirm, 2 after cancel; closing the window by its
     * frame keeps -1.
     */
    private int optionType = -1;

    public CurveCategoryDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public CurveCategoryDialog(java.awt.Frame parent, PlotWell well, boolean modal) {
        this(parent, modal);
        this.well = well;
        // The order matters: the table already exists from initComponents, so initCurve can select
        // rows in it, and the listener is added only afterwards, so initCurve sets the button
        // state itself.
        setTitle(NbBundle.getMessage(MouseSelectionInfoDialog.class, "CurveCategoryDialog.title"));
        initCurve();
        initListener();
    }

    private void initListener() {
        // Any selection change re-reads the selection through confirmBtnStatus, so the confirm
        // button stays enabled only while at least one row is selected.
        curveTableListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (curveTable.getModel().getRowCount() > 0
                        && curveTable.getSelectedRow() >= 0) {
                    confirmBtnStatus();
                } else {
                    confirmBtnStatus();
                }
            }
        };
        curveTable.getSelectionModel().addListSelectionListener(curveTableListener);
    }

    /**
     * Returns the same list the table model reads, not a copy, so changes to it show up as table
     * rows.
     */
    public ArrayList<BaseCurve> getListCurves() {
        return listCurves;
    }

    public JTable getTable() {
        return curveTable;
    }

    private void initCurve() {
        int totalTrack = well.getTotalTrack();
        trackList = new ArrayList<Track>();
        ArrayList<BaseCurve> baseCurves = new ArrayList<BaseCurve>();
        for (int i = 0; i < totalTrack; i++) {
            Track track = well.getTrack(i);
            trackList.add(track);
            // getAllCurves appends into the shared list, so curves of all tracks collect in track
            // order.
            track.getAllCurves(baseCurves);
        }
        for (BaseCurve baseCurve : baseCurves) {
            if (baseCurve.getCurveHead() instanceof MouseReadValueAllowed) {
                listCurves.add(baseCurve);
            }
        }

        // Preselects the rows of curves whose heads are already selected on the plot canvas; heads
        // whose curve is not among the listed rows are skipped by the -1 check.
        ArrayList<BaseShape> selectShapes = well.getPlotCanvas().getModel().getSelectShapes();
        ArrayList<Integer> indexs = new ArrayList<Integer>();
        for (int i = 0; i < selectShapes.size(); i++) {
            if (selectShapes.get(i) instanceof BaseCurveHead) {
                BaseCurveHead head = (BaseCurveHead) selectShapes.get(i);
                if (head instanceof MouseReadValueAllowed) {
                    int indexOf = listCurves.indexOf(head.getCurve());
                    if (indexOf != -1) {
                        indexs.add(indexOf);
                    }
                }
            }
        }
        int[] indices = new int[indexs.size()];
        for (int i = 0; i < indexs.size(); i++) {
            indices[i] = indexs.get(i);
            // addRowSelectionInterval adds to the current selection rather than replacing it, so
            // several preselected heads give several selected rows; for example indexes 1 and 4
            // select just rows 1 and 4.
            curveTable.addRowSelectionInterval(indices[i], indices[i]);
        }
        // Needed here because the selection listener is registered only after this method returns.
        confirmBtnStatus();
    }

    private void confirmBtnStatus() {
        // getSelectedRow gives the lowest selected row or -1, so any non-empty selection enables
        // confirm.
        int selectedIndexs = curveTable.getSelectedRow();
        if (selectedIndexs >= 0) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    private TableModel createTableModel() {
        TableModel tableModel = new CurveTableModel();
        return tableModel;
    }

    class CurveTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        /**
         * One column, whose header comes from the resource bundle.
         */
        private String[] title = {NbBundle.getMessage(CurveCategoryDialog.class, "CurveCategoryDialog.table.title")
        };

        @Override
        public int getRowCount() {
            return listCurves.size();
        }

        @Override
        public int getColumnCount() {
            return title.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            BaseCurve baseCurve = listCurves.get(rowIndex);
            Track track = baseCurve.getTrack();
            int indexOf = trackList.indexOf(track);
            // Builds text such as " Main[2]:GR(GR1)" for a curve in the second track titled Main
            // with label GR and name GR1; a track missing from trackList would show [0] because
            // indexOf gives -1.
            String trackString = " " + track.getTitle() + "[" + (indexOf + 1) + "]"
                    + ":" + baseCurve.getCurveHead().getLabel()
                    + "(" + baseCurve.getCurveHead().getName() + ")";
            return trackString;
        }

        @Override
        public String getColumnName(int col) {
            return title[col];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Rows are read-only; the table serves only for selection.
            return false;
        }

        @Override
        public Class getColumnClass(int col) {
            // Takes the class from row 0's value, which getValueAt builds as a String.
            return getValueAt(0, col).getClass();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane2 = new JScrollPane();
        jTextArea1 = new JTextArea();
        jScrollPane1 = new JScrollPane();
        curveTable = new JTable();
        confirmBtn = new JButton();
        cancelBtn = new JButton();

        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane2.setViewportView(jTextArea1);

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The model reads listCurves on demand, so it can be set here while that list is still
        // empty and filled later by initCurve.
        curveTable.setModel(createTableModel());
        jScrollPane1.setViewportView(curveTable);

        confirmBtn.setText(NbBundle.getMessage(CurveCategoryDialog.class, "CurveCategoryDialog.confirmBtn.text")); // NOI18N
        confirmBtn.setEnabled(false);
        confirmBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confirmBtnActionPerformed(evt);
            }
        });

        cancelBtn.setText(NbBundle.getMessage(CurveCategoryDialog.class, "CurveCategoryDialog.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                            .addGap(0, 210, Short.MAX_VALUE)
                            .addComponent(confirmBtn)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelBtn)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(Alignment.CENTER)
                        .addComponent(confirmBtn)
                        .addComponent(cancelBtn))
                    .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    public int getOptionType() {
        return optionType;
    }

    private void confirmBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_confirmBtnActionPerformed
        // getSelectedRows lists rows in ascending order, and they index listCurves directly
        // because the table shows that list one row per curve without sorting.
        int[] selectedIndexs = curveTable.getSelectedRows();
        selCurves.clear();
        for (int i = 0; i < selectedIndexs.length; i++) {
            selCurves.add(listCurves.get(selectedIndexs[i]));
        }
        // Set before dispose so a caller blocked on the modal dialog reads 0 once it returns.
        optionType = 0;
        dispose();
    }//GEN-LAST:event_confirmBtnActionPerformed

    public ArrayList<BaseCurve> getSelCurves() {
        return selCurves;
    }

    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Code 2 marks cancel; selCurves is left untouched.
        optionType = 2;
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton cancelBtn;
    private JButton confirmBtn;
    private JTable curveTable;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextArea jTextArea1;
    // End of variables declaration//GEN-END:variables
}
