/*
 * Shows the curve values picked with the mouse on a log-plot canvas in one table, in one of two
 * modes: one row per single depth, or one row per depth range with a single computed value per
 * curve. initDatas places the dialog at the canvas's upper right and clears both table models. It
 * then loads the selected curves from the canvas's selection manager, installs the mouse tool and
 * rebuilds rows by querying each curve again. The radio buttons decide which of two models the one
 * JTable shows and which mode the tool uses, and curve column widths follow each curve's name.
 * Rows can be removed, copied as tab-separated text, saved, or handed to another component found
 * through Lookup. The modify flag is raised when a row is inserted and makes closing ask to save.
 */
package com.galmetec.logplot.shape.curve;

import cif.base.ComponentAssistance;

import com.galmetec.logFrame.DisposedDialog;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.sectionselection.MouseMovingLineListener;
import com.galmetec.logplot.sectionselection.ValueType;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public class MouseSelectionInfoDialog extends javax.swing.JDialog implements DisposedDialog, MouseMovingLineListener, SaveDialog {

    /**
     * Set to true only when a row is really inserted and reset by clearInfo; doExit asks whether
     * to save only while it is true.
     */
    private boolean modify = false;
    /**
     * The two models take turns on the same JTable; which one is shown follows the radio buttons,
     * and each keeps its rows while hidden.
     */
    private final MouseSelectionInfoTableModel singlePointValueTableModel = new MouseSelectionInfoTableModel();
    private final SectionSelectionModel sectionValueTableModel = new SectionSelectionModel();
    /**
     * The list order sets the column order: curve i sits at column i+2 in single-point mode and at
     * column i+3 in section mode.
     */
    private ArrayList<BaseCurve> baseCurves;
    /**
     * Installed on the canvas by initDatas; doExit removes its mask shape and puts the canvas back
     * on its default tool.
     */
    private final MouseSelectionValueTool tool = new MouseSelectionValueTool();
    /**
     * Given to every curve value of each section row that is appended, and replaced by the value
     * type named in fireSectionSelectionChanged messages, so it also affects rows added after a
     * change.
     */
    private ValueType valueType = ValueType.Average_Value;
    private BaseLogPlotCanvas canvas;
    /**
     * initSectionValueTable runs on every resize and every switch to section mode, so this flag
     * keeps the table mouse listener from being added more than once.
     */
    private boolean sectionMouseListenerAdded = false;

    public MouseSelectionInfoDialog(java.awt.Frame parent, BaseLogPlotCanvas canvas, boolean modal) {
        super(parent, modal);
        // initComponents creates the table, buttons and radio buttons, so it must run before
        // anything below touches them.
        initComponents();
        this.canvas = canvas;
        tool.setBaseLogPlotCanvas(canvas);
        initDialog();
        // Only one row can be selected, and fireSectionSelectionChanged edits just that row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * The canvas must be showing, because getLocationOnScreen throws
     * IllegalComponentStateException for a component that is not on screen.
     */
    public void initDatas() {
        int topToolBarHeight = 0;
        javax.swing.JToolBar topToolBar = canvas.getTopToolBar();
        if (topToolBar != null) {
            topToolBarHeight = topToolBar.getHeight();
        }
        // x is the canvas's screen x plus its visible width, minus the dialog width and the
        // vertical scroll bar width; for example 100 + 800 − 300 − 16 = 584. y drops below the top
        // toolbar's height when there is a toolbar, so the dialog sits at the upper right of the
        // plot.
        setLocation(canvas.getLocationOnScreen().x + (int) canvas.getVisibleRect().getWidth()
                - this.getWidth() - canvas.getMainPlot().getVerticalScrollBar().getWidth(), canvas.getLocationOnScreen().y
                + topToolBarHeight);
        // Empties both models and resets modify, so rows appended below count as new changes.
        clearInfo();
        MouseSelectionInfoManager infoManager = canvas.getMouseSelectionInfoManager();
        baseCurves = infoManager.getSelCurves();
        // Rebuilds the columns of the active model and recomputes widths and renderers before any
        // rows are appended.
        setBaseCurves(baseCurves, canvas.getModel().getWell());
        canvas.setCurMouseKeyTool(tool);
        this.setVisible(true);
        // The radio button selected when the dialog opens decides which set of rows is rebuilt.
        if (isSinglePointValue()) {
            initMouseSelectionDatas();
        } else {
            initSectionSelectionDatas();
        }
    }

    /**
     * For each stored row, asks every curve again for its values at that depth, passing the depth
     * as both range ends. It joins the returned strings in curve order into one row and appends
     * the row, which inserts it, selects it and marks the dialog modified.
     */
    public void initMouseSelectionDatas() {
        MouseSelectionData[] datas = getMouseSelectionDatas();
        if (datas.length > 0) {
            double[] depths = new double[datas.length];
            ArrayList<String> valuesList = new ArrayList<String>();
            for (int j = 0; j < datas.length; j++) {
                // Each row gets a fresh data object because the model keeps the appended object
                // itself.
                MouseSelectionData data = new MouseSelectionData();
                depths[j] = datas[j].getDepth();
                // The one list is reused, so it must be emptied before each depth or values from
                // the previous row would carry over.
                valuesList.clear();
                for (int i = 0; i < baseCurves.size(); i++) {
                    BaseCurve baseCurve = baseCurves.get(i);
                    GetValueObject object = baseCurve.getValuesByMouse(null, depths[j], depths[j]);
                    String[] values = object.getValues();
                    // Every string a curve returns is added, so a row holds as many values as all
                    // curves return together.
                    valuesList.addAll(Arrays.asList(values));
                    // A depth outside this curve's well drawing range does not skip later curves,
                    // so the row still holds values for every curve.
                    if (depths[j] < baseCurve.getWell().getDrawingSdep() || depths[j] > baseCurve.getWell().getDrawingEdep()) {
                        continue;
                    }
                }
                data.setValues(valuesList.toArray(new String[0]));
                data.setDepth(depths[j]);
                // The check runs after the values are gathered, so a NaN depth still queries every
                // curve, but the row is not appended.
                if (Double.isNaN(data.getDepth())) {
                    continue;
                }
                appendInfo(data);
            }
        }
    }

    /**
     * For each stored depth range, asks every curve for its values over start to end, keeps the
     * per-curve result objects and appends them as a new row. Appending then sets the current
     * value type on each result and computes its value.
     */
    public void initSectionSelectionDatas() {
        SectionSelectionData[] datas = getSectionSelectionDatas();
        if (datas.length > 0) {
            for (SectionSelectionData data1 : datas) {
                SectionSelectionData data = new SectionSelectionData();
                double startDepth = data1.getStartDepth();
                double endDepth = data1.getEndDepth();
                ArrayList<Curve1DMouseValueInfo> curve1DInfos = new ArrayList<Curve1DMouseValueInfo>();
                for (int i = 0; i < baseCurves.size(); i++) {
                    BaseCurve baseCurve = baseCurves.get(i);
                    GetValueObject object = baseCurve.getValuesByMouse(null, startDepth, endDepth);
                    // Only results of this type are kept; any other result adds nothing, so a row
                    // can hold fewer entries than there are curves.
                    if (object instanceof Curve1DMouseValueInfo) {
                        Curve1DMouseValueInfo curve1DInfo = (Curve1DMouseValueInfo) object;
                        curve1DInfos.add(curve1DInfo);
                        // The range check covers both ends. If either end lies outside this
                        // curve's well range, later curves are still evaluated.
                        if (startDepth < baseCurve.getWell().getDrawingSdep() || startDepth > baseCurve.getWell().getDrawingEdep()
                                || endDepth < baseCurve.getWell().getDrawingSdep() || endDepth > baseCurve.getWell().getDrawingEdep()) {
                            continue;
                        }
                    }
                }
                data.setCurve1DMouseValueInfos(curve1DInfos.toArray(new Curve1DMouseValueInfo[0]));
                data.setStartDepth(startDepth);
                data.setEndDepth(endDepth);
                // A range with either end NaN is dropped after the curves have been queried.
                if (Double.isNaN(data.getStartDepth()) || Double.isNaN(data.getEndDepth())) {
                    continue;
                }
                // appendInfo calculates the current value of each entry that is still NaN, using
                // valueType.
                appendInfo(data);
            }
        }
    }

    private void initDialog() {
        setTitle(NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.name.title")); // NOI18N
    }

    /**
     * Each helper checks its own radio button, so only the active mode's column widths are set.
     */
    private void initTableHeader() {
        setSinglePointValueColumnWidth();
        initSectionValueTable();
    }

    /**
     * Section columns are laid out as row number at 0, start depth at 1, end depth at 2, then one
     * column per curve from 3, matching the clipboard format in copySectionValueData.
     */
    private void initSectionValueTable() {
        if (sectionValueRB.isSelected()) {
            TableColumnModel columnModel = table.getTableHeader().getColumnModel();
            int curveCount = baseCurves.size();
            if (!sectionMouseListenerAdded) {
            sectionMouseListenerAdded = true;
            table.addMouseListener(new MouseAdapter() {

                @Override
                public void mouseClicked(MouseEvent e) {
                    if (sectionValueRB.isSelected()) {
                        int selectedRow = table.getSelectedRow();
                        if (selectedRow < 0) {
                            return;
                        }
                    }
                }
            });
            }
            // The cast holds only while the header uses a DefaultTableCellRenderer; it centers
            // every header title.
            DefaultTableCellRenderer render = (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
            render.setHorizontalAlignment(SwingConstants.CENTER);
            columnModel.getColumn(0).setMinWidth(40);
            columnModel.getColumn(0).setPreferredWidth(40);
            columnModel.getColumn(1).setMinWidth(80);
            columnModel.getColumn(1).setPreferredWidth(80);
            columnModel.getColumn(2).setMinWidth(80);
            columnModel.getColumn(2).setPreferredWidth(80);

            Font font = canvas.getFont();
            FontMetrics fontMetrics = getFontMetrics(font);
            // Each curve column gets its name's pixel width plus four times the font size; with a
            // 12-point font and a 60 px name that is 60 + 48 = 108 px.
            int comboxHeight = 4 * font.getSize();
            for (int i = 0; i < curveCount; i++) {
                BaseCurve baseCurve = baseCurves.get(i);
                String curveName = baseCurve.getCurveHead().getName();
                int stringWidth = fontMetrics.stringWidth(curveName);
                // Curve i maps to column i+3, so the section model must expose at least curveCount
                // + 3 columns, or getColumn throws.
                columnModel.getColumn(i + 3).setMinWidth(stringWidth + comboxHeight);
                columnModel.getColumn(i + 3).setPreferredWidth(stringWidth + comboxHeight);
            }
        }
    }

    
    /**
     * messages holds the curve name, the new value as text, the entry's index within the row, and
     * a ValueType constant name, in that order. Bad number text throws NumberFormatException, and
     * an unknown type name throws IllegalArgumentException. Only the selected row is changed; an
     * entry is updated when the trimmed name matches its curve name, ignoring case, and its
     * position equals the index.
     */
    public void fireSectionSelectionChanged(String[] messages) {
        int selectedRow = table.getSelectedRow();
        if(selectedRow<0){
            return;
        }
        String curveName = messages[0];
        double value = Double.parseDouble(messages[1]);
        int index = Integer.parseInt(messages[2]);
        // Stored before any match is found, so later appended rows use this type even if no entry
        // here matched.
        valueType = ValueType.valueOf(messages[3]);
        SectionSelectionData[] infos = sectionValueTableModel.getInfos();
        for (int i = 0; i < infos.length; i++) {
            if(i == selectedRow){
                SectionSelectionData info = infos[i];
                Curve1DMouseValueInfo[] curve1DMouseValueInfos = info.getCurve1DMouseValueInfos();
                for (int j = 0; j < curve1DMouseValueInfos.length; j++) {
                    Curve1DMouseValueInfo curve1DMouseValueInfo = curve1DMouseValueInfos[j];
                    if((curveName.trim().equalsIgnoreCase(curve1DMouseValueInfo.getCurveName()))
                            && index == j){
                        curve1DMouseValueInfo.setCurrentValue(value);
                    }
                }
            }
        }
        // A full data-changed event makes JTable clear its selection, so the selected row is
        // selected again on the next line.
        sectionValueTableModel.fireTableDataChanged();
        table.setRowSelectionInterval(selectedRow, selectedRow);
    }

    /**
     * Both models get the curves so that switching modes later shows matching columns. Only the
     * visible model fires a structure change, which makes JTable rebuild its columns. Widths and
     * renderers are set after that, because the rebuilt columns start without them.
     */
    public void setBaseCurves(ArrayList<BaseCurve> baseCurves, PlotWell well) {
        this.baseCurves = baseCurves;
        singlePointValueTableModel.setBaseCurves(baseCurves, well);
        sectionValueTableModel.setBaseCurves(baseCurves, well);
        if (singlePointValueRB.isSelected()) {
            singlePointValueTableModel.fireTableStructureChanged();
        } else {
            sectionValueTableModel.fireTableStructureChanged();
        }
        initTableHeader();
        tableColumnFormat();
    }

    /*
     * Set the Column Cell Renderer
     */
    private void tableColumnFormat() {
        //Create Cell Style Renderer 
        TableColumnModel tcm = table.getColumnModel();
        // Column count is read after the last structure change; columns created later by setModel
        // keep the default renderer.
        int columnCount = tcm.getColumnCount();
        // One renderer instance serves every column, so it sets the alignment again on each call
        // instead of keeping it from an earlier cell.
        TableRenderer tableRenderer = new TableRenderer();
        for (int i = 0; i < columnCount; i++) {
            tcm.getColumn(i).setCellRenderer(tableRenderer);
        }
    }

    public void fireAutoDownRow() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    //Cell Renderer
    class TableRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // The cast holds because DefaultTableCellRenderer is itself a JLabel and returns
            // itself.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // The row-number column is centered and every value column is right aligned, so digits
            // line up.
            if (column == 0) {
                label.setHorizontalAlignment(SwingConstants.CENTER);
            } else {
                label.setHorizontalAlignment(SwingConstants.RIGHT);
            }
            return label;
        }
    }

    protected boolean isModify() {
        return modify;
    }

    public void setModify(boolean modify) {
        this.modify = modify;
    }

    public MouseSelectionData[] getMouseSelectionDatas() {
        return singlePointValueTableModel.getInfos();
    }

    public SectionSelectionData[] getSectionSelectionDatas() {
        return sectionValueTableModel.getInfos();
    }

    public String[] getTableColumnNames() {
        if (singlePointValueRB.isSelected()) {
            return singlePointValueTableModel.getColumnNames();
        } else {
            return sectionValueTableModel.getColumnNames();
        }
    }

    protected void appendInfo(MouseSelectionData data) {
        // insertRow returns the new row's index, or -1 when nothing was inserted; then no
        // selection changes and modify stays as it was.
        int insertIndex = singlePointValueTableModel.insertRow(data);
        processingAfterAppendInfo(insertIndex);
    }

    protected void appendInfo(SectionSelectionData data) {
        // Every entry takes the dialog's current value type, but only entries whose current value
        // is still NaN are recalculated, so a value chosen earlier is kept.
        Curve1DMouseValueInfo[] infos = data.getCurve1DMouseValueInfos();
        for (Curve1DMouseValueInfo info : infos) {
            info.setValueType(valueType);
            if (Double.isNaN(info.getCurrentValue())) {
                info.calculateCurrentValue();
            }
        }
        int insertIndex = sectionValueTableModel.insertRow(data);
        processingAfterAppendInfo(insertIndex);
    }

    private void processingAfterAppendInfo(int insertIndex) {
        // Selects and scrolls to the newly inserted row, and marks unsaved changes only when an
        // insert happened.
        if (insertIndex != -1) {
            ListSelectionModel selectionModel = table.getSelectionModel();
            selectionModel.setSelectionInterval(insertIndex, insertIndex);
            table.scrollRectToVisible(table.getCellRect(insertIndex, 0, true));
            modify = true;
        }
    }

    public void clearInfo() {
        singlePointValueTableModel.removeAll();
        sectionValueTableModel.removeAll();
        modify = false;
    }

    /**
     * getSelectedRows is ascending, so rows are removed from the highest index down; removing
     * selection [1, 3] forward would shift row 3 to index 2 before its turn.
     */
    private void removeSelectedRow() {
        int[] selectedRows = table.getSelectedRows();
        if (selectedRows.length == 0) {
            return;
        }
        for (int i = selectedRows.length - 1; i >= 0; i--) {
            if (singlePointValueRB.isSelected()) {
                singlePointValueTableModel.removeRow(selectedRows[i]);
            } else {
                sectionValueTableModel.removeRow(selectedRows[i]);
            }
        }
        int rowCount = table.getRowCount();
        if (rowCount > 0) {
            ListSelectionModel selectionModel = table.getSelectionModel();
            // The row that now takes the removed row's place is selected. With 5 rows and row 4
            // removed, rowCount becomes 4, which equals the removed index, so row 3 is selected.
            // Removing row 2 selects the row that moved up into index 2.
            if (selectedRows[0] == 0) {
                selectionModel.setSelectionInterval(0, 0);
            } else if (selectedRows[0] == rowCount) {
                selectionModel.setSelectionInterval(selectedRows[0] - 1, selectedRows[0] - 1);
            } else {
                selectionModel.setSelectionInterval(selectedRows[0], selectedRows[0]);
            }
            table.scrollRectToVisible(table.getCellRect(selectedRows[0], 0, true));
        }
    }

    private void doExit() {
        // YES saves through the selection manager and then closes, NO closes without saving, and
        // CANCEL or closing the prompt returns and leaves the dialog open.
        if (modify) {
            String title = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title"); // NOI18N
            String message = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message"); // NOI18N
            int optionType = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_CANCEL_OPTION);
            if (optionType == JOptionPane.YES_OPTION) {
                canvas.getMouseSelectionInfoManager().saveDialog();
            } else if (optionType != JOptionPane.NO_OPTION) {
                return;
            }
        }
        // After disposal the mask shape is removed from the canvas and the canvas goes back to its
        // default mouse tool, so the selection tool does not stay active.
        dispose();
        tool.removeMaskShape();
        canvas.setDefaultMouseKeyTool();
    }

    /**
     * Fires a data change and then a structure change on the single-point model only, so its
     * columns are rebuilt from the model.
     */
    public void refreshDialog() {
        singlePointValueTableModel.fireTableDataChanged();
        singlePointValueTableModel.fireTableStructureChanged();
    }

    /**
     * Single-point columns are row number at 0, depth at 1, then curve i at i+2, matching
     * copySinglePointValueData; the width formula is the same as in section mode.
     */
    private void setSinglePointValueColumnWidth() {
        if (singlePointValueRB.isSelected()) {
            int size = baseCurves.size();
            Font font = canvas.getFont();
            FontMetrics fontMetrics = getFontMetrics(font);
            int comboxHeight = 4 * font.getSize();
            for (int i = 0; i < size; i++) {
                BaseCurve baseCurve = baseCurves.get(i);
                String curveName = baseCurve.getCurveHead().getName();
                int stringWidth = fontMetrics.stringWidth(curveName);
                table.getColumnModel().getColumn(i + 2).setMinWidth(stringWidth + comboxHeight);
                table.getColumnModel().getColumn(i + 2).setPreferredWidth(stringWidth + comboxHeight);
            }
        }
    }

    public boolean isSinglePointValue() {
        return singlePointValueRB.isSelected();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        tableScrollPane = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        modifyBtn = new javax.swing.JButton();
        applyToButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        saveBtn = new javax.swing.JButton();
        exitButton = new javax.swing.JButton();
        singlePointValueRB = new javax.swing.JRadioButton();
        sectionValueRB = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        copyButton = new javax.swing.JButton();

        // The window does not close on its own; formWindowClosing sends the close through doExit,
        // which may cancel it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // Each resize of the scroll pane recomputes the active mode's column widths.
        tableScrollPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                tableScrollPaneComponentResized(evt);
            }
        });

        // Starts on the single-point model, matching singlePointValueRB being selected below.
        table.setModel(singlePointValueTableModel);
        // With auto resize off, the computed preferred widths are kept and wide tables scroll
        // horizontally.
        table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        tableScrollPane.setViewportView(table);

        modifyBtn.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.modifyBtn.text")); // NOI18N
        modifyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyBtnActionPerformed(evt);
            }
        });

        applyToButton.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.applyToButton.text")); // NOI18N
        applyToButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyToButtonActionPerformed(evt);
            }
        });

        removeButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/delete16.png"))); // NOI18N
        removeButton.setToolTipText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        saveBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/save16.png"))); // NOI18N
        saveBtn.setToolTipText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.saveBtn.toolTipText")); // NOI18N
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        exitButton.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.exitButton.text")); // NOI18N
        exitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(singlePointValueRB);
        singlePointValueRB.setSelected(true);
        singlePointValueRB.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.singlePointValueRB.text")); // NOI18N
        singlePointValueRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                singlePointValueRBActionPerformed(evt);
            }
        });

        buttonGroup1.add(sectionValueRB);
        sectionValueRB.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.sectionValueRB.text")); // NOI18N
        sectionValueRB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sectionValueRBActionPerformed(evt);
            }
        });

        jLabel1.setText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.jLabel1.text")); // NOI18N

        copyButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/copy16.png"))); // NOI18N
        copyButton.setToolTipText(org.openide.util.NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.copyButton.toolTipText", new Object[] {})); // NOI18N
        copyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(tableScrollPane)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(modifyBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(applyToButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(removeButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(copyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 49, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(saveBtn)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(exitButton))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(singlePointValueRB)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sectionValueRB)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(singlePointValueRB)
                    .addComponent(sectionValueRB))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tableScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(removeButton)
                    .addComponent(saveBtn)
                    .addComponent(exitButton)
                    .addComponent(applyToButton)
                    .addComponent(modifyBtn)
                    .addComponent(copyButton))
                .addContainerGap())
        );

        // Gives all six buttons the same height whether they show an icon or text.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {applyToButton, copyButton, exitButton, modifyBtn, removeButton, saveBtn});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_saveBtnActionPerformed
        // Saving is refused with a message when the model of the active mode has no rows.
        if ((singlePointValueRB.isSelected() && singlePointValueTableModel.getInfos().length == 0)
                || (sectionValueRB.isSelected() && sectionValueTableModel.getInfos().length == 0)) {
            String title = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title1"); // NOI18N
            String message = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message1"); // NOI18N
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.PLAIN_MESSAGE);
            return;
        }
        // The manager does the saving; modify is not reset here.
        canvas.getMouseSelectionInfoManager().saveDialog();
    }// GEN-LAST:event_saveBtnActionPerformed

    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_removeButtonActionPerformed
        removeSelectedRow();
    }// GEN-LAST:event_removeButtonActionPerformed

    private void exitButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_exitButtonActionPerformed
        doExit();
    }// GEN-LAST:event_exitButtonActionPerformed

    private void modifyBtnActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_modifyBtnActionPerformed
        canvas.getMouseSelectionInfoManager().modifyCurve();
    }// GEN-LAST:event_modifyBtnActionPerformed

    private void singlePointValueRBActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_singlePointValueRBActionPerformed
        // setModel rebuilds the table columns, so the curve widths are applied again after the
        // switch.
        table.setModel(singlePointValueTableModel);
        tool.setSinglePointModel(true);
        setSinglePointValueColumnWidth();
    }// GEN-LAST:event_singlePointValueRBActionPerformed

    private void sectionValueRBActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_sectionValueRBActionPerformed
        // Rows are read before the switch so the check below uses the section model's contents.
        SectionSelectionData[] infos = sectionValueTableModel.getInfos();
        table.setModel(sectionValueTableModel);
        tool.setSinglePointModel(false);
        initSectionValueTable();
        // Selects the first row when rows exist and none is selected, so
        // fireSectionSelectionChanged has a row to edit.
        if (infos.length > 0 && table.getSelectedRow() < 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }// GEN-LAST:event_sectionValueRBActionPerformed

    private void applyToButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_applyToButtonActionPerformed
        // Every registered ComponentAssistance whose component class name equals the literal is
        // opened with the current mode's data. args holds the curve names, a value matrix indexed
        // [curve][row], and the depths.
        Lookup.Result<ComponentAssistance> result = Lookup.getDefault().lookupResult(ComponentAssistance.class);
        for (ComponentAssistance ca : result.allInstances()) {
            if (ca.getComponentClassName().equals("RegressionTopComponent")) {
                if (singlePointValueRB.isSelected()) {
                    String[] columnNames = singlePointValueTableModel.getColumnNames();
                    // Names skip the row-number and depth columns, leaving the curve columns.
                    String[] names = Arrays.copyOfRange(columnNames, 2, columnNames.length);
                    MouseSelectionData[] infos = singlePointValueTableModel.getInfos();
                    double[] depths = new double[infos.length];
                    double[][] data = new double[names.length][infos.length];
                    for (int i = 0; i < infos.length; i++) {
                        MouseSelectionData mouseSelectionData = infos[i];
                        depths[i] = mouseSelectionData.getDepth();
                    }
                    for (int i = 0; i < data.length; i++) {
                        double[] ds = data[i];
                        for (int j = 0; j < ds.length; j++) {
                            // Value strings are parsed with Double.valueOf, so a non-numeric value
                            // throws NumberFormatException. Value i of each row is assumed to
                            // belong to curve name i; with 2 curves and 3 rows, data is 2×3.
                            ds[j] = Double.valueOf(infos[j].getValues()[i]);
                        }
                    }
                    Object[] args = {names, data, depths};
                    ca.openComponent(args);
                } else {
                    String[] columnNames = sectionValueTableModel.getColumnNames();
                    // Names skip the row-number, start and end columns. Each entry's current value
                    // is used, and depths are passed as null because a row spans a range.
                    String[] names = Arrays.copyOfRange(columnNames, 3, columnNames.length);
                    SectionSelectionData[] infos = sectionValueTableModel.getInfos();
                    double[][] data = new double[names.length][infos.length];
                    for (int i = 0; i < data.length; i++) {
                        double[] ds = data[i];
                        for (int j = 0; j < ds.length; j++) {
                            ds[j] = infos[j].getCurve1DMouseValueInfos()[i].getCurrentValue();
                        }
                    }
                    Object[] args = {names, data, null};
                    ca.openComponent(args);
                }
            }
        }
    }// GEN-LAST:event_applyToButtonActionPerformed

    private void tableScrollPaneComponentResized(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_tableScrollPaneComponentResized
        // Uses the same width calculation as mode changes, for whichever mode is active.
        initTableHeader();
    }// GEN-LAST:event_tableScrollPaneComponentResized

    private void formWindowClosing(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_formWindowClosing
        doExit();
    }// GEN-LAST:event_formWindowClosing

    private void copyButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_copyButtonActionPerformed
        if (singlePointValueRB.isSelected()) {
            copySinglePointValueData();
        } else {
            copySectionValueData();
        }
    }// GEN-LAST:event_copyButtonActionPerformed

    /**
     * Writes a tab-separated header line with all column names, then one line per row: a 1-based
     * number, the depth and each value, such as "1\t1520.5\t12.3\t45.6". Lines are joined with
     * CRLF with no trailing line break, and the text replaces the system clipboard contents.
     */
    private void copySinglePointValueData() {
        StringBuilder stringBuilder = new StringBuilder();
        String[] columnNames = singlePointValueTableModel.getColumnNames();
        for (int i = 0; i < columnNames.length; i++) {
            stringBuilder.append(columnNames[i]);
            if(i != columnNames.length - 1){
                stringBuilder.append("\t");
            }
        }
        stringBuilder.append("\r\n");
        MouseSelectionData[] infos = singlePointValueTableModel.getInfos();
        for (int i = 0; i < infos.length; i++) {
            MouseSelectionData info = infos[i];
            stringBuilder.append(i + 1).append("\t");
            stringBuilder.append(info.getDepth()).append("\t");
            String[] values = info.getValues();
            for (int j = 0, valueLength = values.length; j < valueLength; j++) {
                stringBuilder.append(values[j]);
                if(j != valueLength - 1){
                    stringBuilder.append("\t");
                }
            }
            if(i != infos.length - 1){
                stringBuilder.append("\r\n");
            }
        }
        StringSelection stringSelection = new StringSelection(stringBuilder.toString());
        getToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

    /**
     * Same format as the single-point copy, but each line holds number, start depth, end depth and
     * each entry's current value as a double, so a value that was never calculated shows as NaN.
     */
    private void copySectionValueData() {
        StringBuilder stringBuilder = new StringBuilder();
        String[] columnNames = sectionValueTableModel.getColumnNames();
        for (int i = 0; i < columnNames.length; i++) {
            stringBuilder.append(columnNames[i]);
            if(i != columnNames.length - 1){
                stringBuilder.append("\t");
            }
        }
        stringBuilder.append("\r\n");
        SectionSelectionData[] infos = sectionValueTableModel.getInfos();
        for (int i = 0; i < infos.length; i++) {
            SectionSelectionData info = infos[i];
            stringBuilder.append(i + 1).append("\t");
            stringBuilder.append(info.getStartDepth()).append("\t");
            stringBuilder.append(info.getEndDepth()).append("\t");
            Curve1DMouseValueInfo[] values = info.getCurve1DMouseValueInfos();
            for (int j = 0, valueLength = values.length; j < valueLength; j++) {
                stringBuilder.append(values[j].getCurrentValue());
                if(j != valueLength - 1){
                    stringBuilder.append("\t");
                }
            }
            if(i != infos.length - 1){
                stringBuilder.append("\r\n");
            }
        }
        StringSelection stringSelection = new StringSelection(stringBuilder.toString());
        getToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton applyToButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton copyButton;
    private javax.swing.JButton exitButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JButton modifyBtn;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton saveBtn;
    private javax.swing.JRadioButton sectionValueRB;
    private javax.swing.JRadioButton singlePointValueRB;
    private javax.swing.JTable table;
    private javax.swing.JScrollPane tableScrollPane;
    // End of variables declaration//GEN-END:variables
}
