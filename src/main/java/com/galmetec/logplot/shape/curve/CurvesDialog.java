/*
 * Lets the user edit the group id of each groupable curve in the current well, either per cell in
 * the table or for many selected rows at once through the group name field and apply button. The
 * constructor builds one CurveInfoBean per curve that implements CanGrouped, in the order of the
 * well's curve list, and the table model reads and writes those beans. Only confirm writes the
 * edited group ids back to the curve heads. It pairs beans with curves by walking the curve list
 * again with the same filter, so the bean list order must keep matching that filtered order. The
 * caller calls showDialog and then reads getReturnStatus and isGroupAppliedToOtherWells.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.CanGrouped;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.openide.util.NbBundle;

public class CurvesDialog extends JDialog {

    /**
     * -1 after showDialog until a button is used, 1 after confirm, 0 after cancel or Escape;
     * closing the window by its frame keeps -1.
     */
    private int status = -1;
    /**
     * All curves of the model's current well, including ones that are not groupable; confirm walks
     * it again to pair curves with the beans.
     */
    private ArrayList<BaseCurve> curveList = null; // 曲线#
    /**
     * Plot model supplying the wells; kept so isGroupAppliedToOtherWells can recount them later.
     */
    private BaseLogPlotModel player;

    public CurvesDialog(java.awt.Frame parent, boolean modal, BaseLogPlotModel player) {
        super(parent, modal);
        // initComponents must run first because the setup below uses itemTable and the checkbox it
        // creates.
        initComponents();
        this.player = player;
        ArrayList<PlotWell> wells = player.getWells();
        this.curveList = player.getWell().getAllCurves();
        // The option only applies when there are several wells, so it is hidden for a single well.
        applyToOtherWellChB.setVisible(wells.size() > 1);

        for (BaseCurve cur : curveList) {
            // Non-groupable curves get no row; confirm skips them the same way, so row j still
            // matches the j-th groupable curve.
            if (!(cur instanceof CanGrouped)) {
                continue;
            }
            CurveInfoBean bean = new CurveInfoBean();
            bean.setHasGroup(true);
            bean.setCurveName(cur.getCurveHead().getName());
            // 判断曲线是否绑定文件？
            if (cur.getPlotCurve(cur.getCurveHead().getName()) == null) {
                bean.setData_null(true);
                bean.setCurveType("NOFILE");
            } else {
                bean.setData_null(false);
                bean.setCurveType(cur.getCurveType() + "D");
            }
            // The group id is stored as text so the table can show and edit it directly.
            bean.setGroupSque(cur.getCurveHead().getGroupId() + "");
            // The user handle is cast to Track, and its title fills the track column.
            Track track = (Track) cur.getUserHandle();
            bean.setTrackLabel(track.getTitle());
            curInfoBeans.add(bean);
        }
        CurvesTableModel model = new CurvesTableModel();
        itemTable.setModel(model);
        // Installed for Object.class; JTable falls back to it for the String columns this model
        // reports, since it holds no String-specific renderer.
        itemTable.setDefaultRenderer(Object.class, new RowColorTableCellRenderer());
        itemTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Apply needs at least one selected row, so it is enabled only while the selection
                // is non-empty.
                int selectedRow = itemTable.getSelectedRow();
                applyButton.setEnabled(selectedRow >= 0);
            }
        });

        // Preferred widths for the name, type, track and group columns, in that order.
        itemTable.getColumnModel().getColumn(0).setPreferredWidth(68);
        itemTable.getColumnModel().getColumn(1).setPreferredWidth(50);
        itemTable.getColumnModel().getColumn(2).setPreferredWidth(50);
        itemTable.getColumnModel().getColumn(3).setPreferredWidth(80);

        // Escape acts like the cancel button while the dialog window has focus.
        ActionListener actListenerESC =
                new ActionListener() {

                    public void actionPerformed(ActionEvent evt) {
                        cancelBtnActionPerformed(evt);
                    }
                };

        this.getRootPane().registerKeyboardAction(actListenerESC,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
                JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public int getReturnStatus() {
        return status;
    }

    /**
     * The checkbox is hidden when there is one well, so a tick left in it counts only when several
     * wells exist.
     */
    public boolean isGroupAppliedToOtherWells() {
        return player.getWells().size() > 1 && applyToOtherWellChB.isSelected();
    }

    /**
     * Resets status so a dialog shown again does not report the previous result; setVisible blocks
     * here when the dialog is modal.
     */
    public void showDialog() {
        status = -1;
        this.setVisible(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        itemTable = new JTable();
        jPanel1 = new JPanel();
        confrombtn = new JButton();
        cancelBtn = new JButton();
        jLabel4 = new JLabel();
        groupNameTxtFld = new JTextField();
        applyButton = new JButton();
        applyToOtherWellChB = new JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.title")); // NOI18N

        jScrollPane1.setViewportView(itemTable);

        confrombtn.setText(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.confrombtn.text")); // NOI18N
        confrombtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                confrombtnActionPerformed(evt);
            }
        });

        cancelBtn.setText(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        jLabel4.setText(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.jLabel4.text")); // NOI18N

        applyButton.setText(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.applyButton.text")); // NOI18N
        applyButton.setEnabled(false);
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        applyToOtherWellChB.setText(NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.applyToOtherWellChB.text")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(jLabel4)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(groupNameTxtFld)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(applyButton))
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGap(0, 150, Short.MAX_VALUE)
                            .addComponent(applyToOtherWellChB)
                            .addPreferredGap(ComponentPlacement.UNRELATED)
                            .addComponent(confrombtn)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(cancelBtn)))
                    .addContainerGap())
        );

        // Both buttons get the same width.
        jPanel1Layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelBtn, confrombtn});

        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(applyButton)
                        .addComponent(groupNameTxtFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel4))
                    .addPreferredGap(ComponentPlacement.UNRELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(confrombtn)
                        .addComponent(cancelBtn)
                        .addComponent(applyToOtherWellChB))
                    .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 285, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    private void confrombtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_confrombtnActionPerformed
        status = 1;
        // Commits a group cell still being edited, so its typed value reaches the bean before the
        // write-back.
        if (itemTable.isEditing()) {
            itemTable.getCellEditor().stopCellEditing();
        }
        // j walks curInfoBeans while i walks curveList, and both skip non-groupable curves the
        // same way, so bean j goes to the j-th CanGrouped curve. For example, with curves A
        // (groupable), B (not) and C (groupable), bean 0 goes to A and bean 1 to C.
        int j = 0;
        for (int i = 0; i < curveList.size(); i++) {
            // Stops once every bean has been written, leaving any later non-groupable curves
            // unvisited.
            if (j >= curInfoBeans.size()) { // 循环结束标志
                break;
            }
            BaseCurve cur = curveList.get(i);
            if (!(cur instanceof CanGrouped)) {
                continue;
            }
            CurveInfoBean bean = curInfoBeans.get(j);
            // This is the only place the edited group ids reach the curve heads; cancel drops all
            // edits.
            cur.getCurveHead().setGroupId(bean.getGroupSque());
            j++;
        }
        dispose();
    }//GEN-LAST:event_confrombtnActionPerformed
    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Edits held in the beans are discarded, because nothing is written to the curve heads.
        status = 0;
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

private void applyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
    // Commits an open cell edit first, so the typed value is stored before the selected rows are
    // overwritten with the field's text.
    if (itemTable.getCellEditor() != null) {
        itemTable.getCellEditor().stopCellEditing();
    }
    int[] selectedRows = itemTable.getSelectedRows();
    // The field's text, whatever it contains, becomes the group id of every selected row.
    String catagory = groupNameTxtFld.getText();
    if (catagory == null) {
        return;
    }
    for (int i = 0; i < selectedRows.length; i++) {
        CurveInfoBean bean = curInfoBeans.get(selectedRows[i]);
        // Every bean is built with hasGroup set, so all selected rows change.
        if (bean.hasGroup()) {
            curInfoBeans.get(selectedRows[i]).setGroupSque(catagory);
        }
    }
    ((AbstractTableModel) itemTable.getModel()).fireTableDataChanged();
    // fireTableDataChanged clears the selection. It is restored row by row, so only the
    // previously selected rows are selected again.
    for (int row : selectedRows) {
        itemTable.addRowSelectionInterval(row, row);
    }
}//GEN-LAST:event_applyButtonActionPerformed

    JPopupMenu menu = null;
    ArrayList<CurveInfoBean> selectBeans = new ArrayList<CurveInfoBean>();
    ListSelectionModel selectModel = new DefaultListSelectionModel();
    /**
     * Header texts for the four columns, read by the model in the order name, type, track, group.
     */
    private final String[] columnNames = new String[]{
        NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.columnNames.curveName"),
        NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.columnNames.type"),
        NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.columnNames.track"),
        NbBundle.getMessage(CurvesDialog.class, "CurvesDialog.columnNames.groupName")
    };
    /**
     * One bean per groupable curve, in curveList order with non-groupable curves skipped; its
     * index is the table row.
     */
    private ArrayList<CurveInfoBean> curInfoBeans = new ArrayList<CurveInfoBean>();

    class CurvesTableModel extends AbstractTableModel {

        @Override
        public String getColumnName(int column) {
            return columnNames[column];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only the group column, index 3, can be edited in place; the others are fixed.
            switch (columnIndex) {
                case 3:
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public Class<?> getColumnClass(int columnIndex) {
            // Every column reports String, so none gets a number or boolean renderer.
            switch (columnIndex) {

                default:
                    return String.class;
            }
        }

        @Override
        public int getRowCount() {
            return curInfoBeans.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return curInfoBeans.get(rowIndex).getCurveName();
                case 1:
                    return curInfoBeans.get(rowIndex).getCurveType();
                case 2:
                    return curInfoBeans.get(rowIndex).getTrackLabel();
                case 3:
                    return curInfoBeans.get(rowIndex).getGroupSque();
                default:
                    // Any column past 3 shows empty.
                    return null;
            }
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // JTable calls this after an in-place edit, which only column 3 allows; the value is
            // stored as its toString text.
            switch (columnIndex) {
                case 0:
                    curInfoBeans.get(rowIndex).setCurveName(aValue.toString());
                    break;
                case 1:
                    curInfoBeans.get(rowIndex).setCurveType(aValue.toString());
                    break;
                case 2:
                    curInfoBeans.get(rowIndex).setTrackLabel(aValue.toString());
                    break;
                case 3:
                    curInfoBeans.get(rowIndex).setGroupSque(aValue.toString());
                    break;
            }
        }
    }

    /**
     * Renders each cell exactly as the default renderer does; it is the renderer installed for
     * Object.class in the constructor.
     */
    class RowColorTableCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus, int row, int column) {
            Component cellComponent = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);
            return cellComponent;
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton applyButton;
    private JCheckBox applyToOtherWellChB;
    private JButton cancelBtn;
    private JButton confrombtn;
    private JTextField groupNameTxtFld;
    private JTable itemTable;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
