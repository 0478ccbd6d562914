/*
 * Shows curve measurements in a table that lists either single-depth point readings or
 * depth-interval readings for the selected curves. Two radio buttons choose the mode: each swaps
 * the table model and switches the measurement tool's mode. initDatas loads the selected curves,
 * installs the tool on the canvas and rebuilds the active mode's rows by querying every curve
 * again at each stored depth or interval. appendInfo adds a row, selects it and sets the modify
 * flag, which clearInfo clears and doExit checks before offering to save. Rows can be edited in
 * place, removed, copied as tab-separated text, written to a file, saved as a table in a data
 * source, or passed to registered components named RegressionTopComponent.
 */
package com.galmetec.logplot.shape.curve;

import cif.base.ComponentAssistance;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDiscreteData;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.sectionselection.ValueType;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * 曲线测量信息界面
 *
 */
public class MouseSectionInfoPanel extends BaseInfoPanel {
    //单点测量数据模型
    private final MouseSelectionInfoTableModel singlePointValueTableModel = new MouseSelectionInfoTableModel();
    //区域测量数据模型
    private final SectionSelectionModel sectionValueTableModel = new SectionSelectionModel();
    // 应用到按钮
    private JButton applyToButton;
    // 复制按钮
    private JButton copyButton;
    // 退出按钮
    private JButton exitButton;
    // 标题
    private JLabel jLabel1;
    // 修改曲线测量信息按钮
    private JButton modifyBtn;
    // 删除按钮
    private JButton removeButton;
    // 创建文件按钮
    private JButton saveBtn;
    // 区域测量方式按钮
    private JRadioButton sectionValueRB;
    // 单点测量方式按钮
    private JRadioButton singlePointValueRB;
    // 表格
    private JTable table;
    // 滚动条
    private JScrollPane tableScrollPane;

    /**
     * 曲线测量信息表格初始化
     */
    public MouseSectionInfoPanel(BaseLogPlotCanvas canvas) {
        super(canvas);
        initComponents();
        // Single selection keeps getSelectedRow meaningful for the click-to-navigate and
        // value-change handlers; this must follow initComponents because the table is created
        // there.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * 界面组件初始化
     */
    private void initComponents() {
        // Creates the label, mode buttons, scrolling table and action buttons, connects each
        // listener to a private handler, then lays them out: title and mode buttons on top, the
        // table in the middle, the action buttons in a right-aligned row below.
        jLabel1 = new JLabel();
        singlePointValueRB = new JRadioButton();
        sectionValueRB = new JRadioButton();
        tableScrollPane = new JScrollPane();
        table = new JTable();
        modifyBtn = new JButton();
        applyToButton = new JButton();
        removeButton = new JButton();
        copyButton = new JButton();
        saveBtn = new JButton();
        exitButton = new JButton();

        org.openide.awt.Mnemonics
                .setLocalizedText(jLabel1, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.jLabel1.text")); // NOI18N

        // Single-point mode is the starting mode, matching the point model set on the table below;
        // the two radio buttons are not put in a ButtonGroup here, so each handler clears the
        // other button itself.
        singlePointValueRB.setSelected(true);
        org.openide.awt.Mnemonics
                .setLocalizedText(singlePointValueRB, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.singlePointValueRB.text")); // NOI18N
        singlePointValueRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                singlePointValueRBActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics
                .setLocalizedText(sectionValueRB, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.sectionValueRB.text")); // NOI18N
        sectionValueRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                sectionValueRBActionPerformed(evt);
            }
        });

        // Each resize of the scroll pane reapplies the per-curve column widths through
        // initTableHeader.
        tableScrollPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent evt) {
                tableScrollPaneComponentResized(evt);
            }
        });

        table.setModel(singlePointValueTableModel);
        // With auto-resize off, the widths computed from curve name lengths are kept as set, and
        // the scroll pane scrolls sideways when the columns are wider than the viewport.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                tableMouseClicked(evt);
            }
        });
        tableScrollPane.setViewportView(table);

        org.openide.awt.Mnemonics
                .setLocalizedText(modifyBtn, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.modifyBtn.text")); // NOI18N
        modifyBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                modifyBtnActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics
                .setLocalizedText(applyToButton, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.applyToButton.text")); // NOI18N
        applyToButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                applyToButtonActionPerformed(evt);
            }
        });

        removeButton
                .setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/delete16.png"))); // NOI18N
        removeButton.setToolTipText(
                NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.removeButton.toolTipText")); // NOI18N
        removeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        copyButton.setIcon(new ImageIcon(
                getClass().getResource("/com/galmetec/logFrame/icons/copy16.png"))); // NOI18N
        copyButton.setToolTipText(
                NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.copyButton.toolTipText", new Object[0])); // NOI18N
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyButtonActionPerformed(evt);
            }
        });

        saveBtn.setIcon(new ImageIcon(
                getClass().getResource("/com/galmetec/logFrame/icons/save16.png"))); // NOI18N
        saveBtn.setToolTipText(NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.saveBtn.toolTipText")); // NOI18N
        saveBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics
                .setLocalizedText(exitButton, NbBundle.getMessage(MouseSectionInfoPanel.class, "MouseSectionInfoPanel.exitButton.text")); // NOI18N
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                exitButtonActionPerformed(evt);
            }
        });

        // The table stretches with the panel horizontally; the zero-to-max gaps push the button
        // row to the right edge and the title row to the left, and the copy button is fixed at 49
        // pixels wide.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tableScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGap(0, 0, Short.MAX_VALUE)
                                                .addComponent(modifyBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(applyToButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(removeButton)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(copyButton, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(saveBtn)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(exitButton))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(singlePointValueRB)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(sectionValueRB)
                                                .addGap(0, 0, Short.MAX_VALUE)))
                                .addContainerGap())
        );
        // Vertically the table prefers 220 pixels and takes all extra height, while the title row
        // and the button row keep their preferred heights and are centre-aligned.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel1)
                                        .addComponent(singlePointValueRB)
                                        .addComponent(sectionValueRB))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(tableScrollPane, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(removeButton)
                                        .addComponent(saveBtn)
                                        .addComponent(exitButton)
                                        .addComponent(applyToButton)
                                        .addComponent(modifyBtn)
                                        .addComponent(copyButton))
                                .addContainerGap())
        );
    }

    /**
     * 单点测量按钮点击处理
     */
    private void singlePointValueRBActionPerformed(ActionEvent evt) {
        // The model is swapped before the widths are set so that they apply to the point table's
        // columns; the tool is then told that single-point mode is active.
        table.setModel(singlePointValueTableModel);
        singlePointValueRB.setSelected(true);
        sectionValueRB.setSelected(false);
        tool.setSinglePointModel(true);
        setSinglePointValueColumnWidth();
    }

    /**
     * 区域测量按钮点击处理
     */
    private void sectionValueRBActionPerformed(ActionEvent evt) {
        singlePointValueRB.setSelected(false);
        sectionValueRB.setSelected(true);
        // Rows are read here only to decide further down whether a first row should be selected by
        // default.
        SectionSelectionData[] infos = sectionValueTableModel.getInfos();
        // setModel rebuilds the column model, so the editors must be attached after it; columns
        // from index 3 on are the per-curve value columns, and the three leading columns keep
        // their default editors.
        table.setModel(sectionValueTableModel);
        TableColumnModel tcm = table.getColumnModel();
        for (int i = 3; i < tcm.getColumnCount(); i++) {
            tcm.getColumn(i).setCellEditor(new SectionSelectionInfoModelCellEditor());
        }
        tool.setSinglePointModel(false);
        initSectionValueTable();
        // 区域测量表格默认选中第一行
        if (infos.length > 0 && table.getSelectedRow() < 0) {
            table.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * 表格大小改变处理
     */
    private void tableScrollPaneComponentResized(ComponentEvent evt) {
        initTableHeader();
    }

    /**
     * 修改曲线按钮事件处理
     */
    private void modifyBtnActionPerformed(ActionEvent evt) {
        // Curve modification is handled entirely by the canvas's selection info manager.
        canvas.getMouseSelectionInfoManager().modifyCurve();
    }

    /**
     * '应用到'按钮事件处理
     */
    private void applyToButtonActionPerformed(ActionEvent evt) {
        // Sends the numeric curve columns to every ComponentAssistance whose component class name
        // is RegressionTopComponent, as an Object[] of names, a data matrix and depths.
        Lookup.Result<ComponentAssistance> result = Lookup.getDefault().lookupResult(ComponentAssistance.class);
        // dispColumns maps each on-screen column position to its model index, so columns reordered
        // by dragging headers are read in the order shown.
        int[] dispColumns = new int[table.getColumnCount()];
        for (int i = 0; i < table.getColumnCount(); i++) {
            dispColumns[i] = table.getColumnModel().getColumn(i).getModelIndex();
        }
        for (ComponentAssistance ca : result.allInstances()) {
            if (ca.getComponentClassName().equals("RegressionTopComponent")) {
                if (singlePointValueRB.isSelected()) {
                    String[] columnNames = singlePointValueTableModel.getColumnNames();
                    // The first two view positions are skipped as non-curve columns. Example:
                    // model columns [0,1,A,B] shown as [0,1,B,A] give dispColumns {0,1,3,2}, so
                    // names becomes {B, A}.
                    String[] names = new String[columnNames.length - 2];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = columnNames[dispColumns[i + 2]];
                    }
                    MouseSelectionData[] infos = singlePointValueTableModel.getInfos();
                    double[] depths = new double[infos.length];
                    // data is indexed [curve column][row], so each inner array holds one column's
                    // values down all rows.
                    double[][] data = new double[names.length][infos.length];
                    for (int i = 0; i < infos.length; i++) {
                        MouseSelectionData mouseSelectionData = infos[i];
                        depths[i] = mouseSelectionData.getDepth();
                    }
                    for (int i = 0; i < data.length; i++) {
                        double[] ds = data[i];
                        for (int j = 0; j < ds.length; j++) {
                            // A row's value array starts at the first curve column, hence the
                            // model index minus 2; Double.valueOf throws NumberFormatException if
                            // a cell holds non-numeric text.
                            ds[j] = Double.valueOf(infos[j].getValues()[dispColumns[i + 2]-2]);
                        }
                    }
                    Object[] args = {
                            names, //names
                            data, //data
                            depths //depths
                    };
                    ca.openComponent(args);
                } else {
                    String[] columnNames = sectionValueTableModel.getColumnNames();
                    // In interval mode three leading columns come before the curves, so the offset
                    // is 3, and values come from each curve entry's current value instead of from
                    // strings.
                    String[] names = new String[columnNames.length - 3];
                    for (int i = 0; i < names.length; i++) {
                        names[i] = columnNames[dispColumns[i + 3]];
                    }
                    SectionSelectionData[] infos = sectionValueTableModel.getInfos();
                    double[][] data = new double[names.length][infos.length];
                    for (int i = 0; i < data.length; i++) {
                        double[] ds = data[i];
                        for (int j = 0; j < ds.length; j++) {
                            ds[j] = infos[j].getCurve1DMouseValueInfos()[dispColumns[i + 3] - 3].getCurrentValue();
                        }
                    }
                    // Interval rows pass null in place of a depth array.
                    Object[] args = {
                            names, //names
                            data, //data
                            null //depths
                    };
                    ca.openComponent(args);
                }
            }
        }
    }

    /**
     * 删除按钮事件处理
     */
    private void removeButtonActionPerformed(ActionEvent evt) {
        removeSelectedRow();
    }

    /**
     * 复制按钮事件处理
     */
    private void copyButtonActionPerformed(ActionEvent evt) {
        copy2Clipboard();
    }

    /**
     * 保存按钮事件处理
     */
    private void saveBtnActionPerformed(ActionEvent evt) {
        // && binds tighter than ||, so each mode is paired with its own model's row count; saving
        // an empty table for the active mode only shows a message.
        if (singlePointValueRB.isSelected() && singlePointValueTableModel.getInfos().length == 0
                || sectionValueRB.isSelected() && sectionValueTableModel.getInfos().length == 0) {
            String title = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title1");
            String message = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message1");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.DEFAULT_OPTION);
            return;
        }
        canvas.getMouseSelectionInfoManager().saveDialog();
    }

    /**
     * 退出按钮事件处理
     */
    private void exitButtonActionPerformed(ActionEvent evt) {
        // Only the owning dialog is disposed here; the save prompt and clearing in doExit are not
        // called by this handler.
        dialog.dispose();
    }

    /**
     * 单击表格事件，跳到对应的区域选择
     */
    private void tableMouseClicked(MouseEvent evt) {
        // Only interval rows navigate: the clicked row's interval becomes the glass shape's range,
        // and the view scrolls so that the interval's middle depth sits mid-viewport.
        if (sectionValueRB.isSelected()) {
            int selectedRow = table.getSelectedRow();
            if (selectedRow < 0) {
                return;
            }
            SectionSelectionData data = sectionValueTableModel.getInfos()[selectedRow];
            // 更新曲线选择区域
            glassShape.setStartDepth(data.getStartDepth());
            glassShape.setEndDepth(data.getEndDepth());
            glassShape.updateBoundingBox();

            BaseView view = canvas.getMainView();
            // Example: start 1000 and end 1020 give a centre of 1010, which the well turns into a
            // model Y and MP2DP into a device Y; the new view top is that Y minus half the visible
            // height.
            double cent = (data.getStartDepth() + data.getEndDepth()) / 2;
            double D2Y = glassShape.getWell().D2Y(cent);

            lgPoint MP2DP = view.MP2DP(new lgPoint(0, D2Y));
            //滚动视图，使选择区域居中
            Rectangle visibleRect = view.getVisibleRect();

            Point viewPosition = view.getViewPosition();
            // Only y changes; x keeps the current horizontal scroll position.
            view.setViewPosition(viewPosition.x, (int) (MP2DP.y - visibleRect.height / 2));

            //刷新
            canvas.refresh(false, false);
        }
    }

    /**
     * 设置单点信息表头宽度
     */
    private void setSinglePointValueColumnWidth() {
        // Point mode only. Each curve column gets its name's pixel width plus four times the font
        // size as both minimum and preferred width; with a 12-point font and a 30-pixel name that
        // is 30 + 48 = 78.
        if (singlePointValueRB.isSelected()) {
            int size = selCurves.size();
            Font font = canvas.getFont();
            FontMetrics fontMetrics = getFontMetrics(font);
            int comboxHeight = 4 * font.getSize();
            for (int i = 0; i < size; i++) {
                BaseCurve baseCurve = selCurves.get(i);
                String curveName = baseCurve.getCurveHead().getName();
                int stringWidth = fontMetrics.stringWidth(curveName);
                // Curve i maps to view column i+2; the table must have at least selCurves.size()+2
                // columns, otherwise getColumn throws.
                table.getColumnModel().getColumn(i + 2).setMinWidth(stringWidth + comboxHeight);
                table.getColumnModel().getColumn(i + 2).setPreferredWidth(stringWidth + comboxHeight);
            }
        }
    }

    /**
     * 初始化区域选择信息表格
     */
    private void initSectionValueTable() {
        // Interval mode only. The three leading columns get fixed widths of 40, 80 and 80 pixels;
        // curve columns from index 3 use the same name-width-plus-four-font-sizes rule as point
        // mode.
        if (sectionValueRB.isSelected()) {
            TableColumnModel columnModel = table.getTableHeader().getColumnModel();
            int curveCount = selCurves.size();
            // The header's shared default renderer is centred here, which affects every header
            // cell of this table.
            DefaultTableCellRenderer renderer =
                    (DefaultTableCellRenderer) table.getTableHeader().getDefaultRenderer();
            renderer.setHorizontalAlignment(JLabel.CENTER);
            columnModel.getColumn(0).setMinWidth(40);
            columnModel.getColumn(0).setPreferredWidth(40);
            columnModel.getColumn(1).setMinWidth(80);
            columnModel.getColumn(1).setPreferredWidth(80);
            columnModel.getColumn(2).setMinWidth(80);
            columnModel.getColumn(2).setPreferredWidth(80);
            Font font = canvas.getFont();
            FontMetrics fontMetrics = getFontMetrics(font);

            int comboxHeight = 4 * font.getSize();
            for (int i = 0; i < curveCount; i++) {
                BaseCurve baseCurve = selCurves.get(i);
                String curveName = baseCurve.getCurveHead().getName();
                int stringWidth = fontMetrics.stringWidth(curveName);
                columnModel.getColumn(i + 3).setMinWidth(stringWidth + comboxHeight);
                columnModel.getColumn(i + 3).setPreferredWidth(stringWidth + comboxHeight);
            }
        }
    }

    /**
     * 初始化表头
     */
    private void initTableHeader() {
        // Each routine checks its own radio button, so only the active mode's widths are applied.
        setSinglePointValueColumnWidth();
        initSectionValueTable();
    }

    /**
     * 移除选中行
     */
    private void removeSelectedRow() {
        //移除表格选中的行
        int[] selectedRows = table.getSelectedRows();
        // Rows are removed from the highest index down so that no removal shifts an index still to
        // be removed; for selection {2,5}, row 5 goes first, then row 2.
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
        //删除后，选中上一个 或 第一个
        int rowCount = table.getRowCount();
        // The first originally selected index picks the new selection: 0 selects row 0, an index
        // equal to the new row count (the former last row) selects the row before it, and any
        // other index selects the row that moved into it. Example: 5 rows, remove row 4, rowCount
        // 4, row 3 is selected.
        if (rowCount > 0) {
            ListSelectionModel selectionModel = table.getSelectionModel();
            //移除第一条则选中第一条；否则选中原位置的行
            if (selectedRows[0] == 0) {
                selectionModel.setSelectionInterval(0, 0);
            } else if (selectedRows[0] == rowCount) {  //最后一条选中上一条
                selectionModel.setSelectionInterval(selectedRows[0] - 1, selectedRows[0] - 1);
            } else {
                selectionModel.setSelectionInterval(selectedRows[0], selectedRows[0]);
            }

            table.scrollRectToVisible(table.getCellRect(selectedRows[0], 0, true));
        }
    }

    /**
     * 退出
     */
    @Override
    public void doExit() {
        // With unsaved changes the user gets yes/no/cancel; only yes opens the save dialog, and no
        // and cancel both go on to clear the flag and empty the tables.
        if (modify) {
            String title = NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title");
            String message = NbBundle.getMessage(
                    MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message");
            int optionType = JOptionPane.showConfirmDialog(this, message, title,
                    JOptionPane.YES_NO_CANCEL_OPTION);
            //是，保存
            if (optionType == JOptionPane.YES_OPTION) {
                canvas.getMouseSelectionInfoManager().saveDialog();
            }
            modify = false;
        }
        // Both models are emptied before the superclass exit runs.
        clearInfo();
        super.doExit();
    }

    /**
     * 复制表格内容到剪贴板
     */
    private void copy2Clipboard() {
        // Produces the same tab-separated text that saveFile writes and puts it on the system
        // clipboard with no ownership listener.
        StringBuilder builder = copy2StringBuilder();
        // 转换为文本
        StringSelection stringSelection = new StringSelection(builder.toString());
        // 添加到剪贴版
        getToolkit().getSystemClipboard().setContents(stringSelection, null);
    }

    /**
     * 清除信息
     */
    @Override
    public void clearInfo() {
        //清除单点曲线数据
        singlePointValueTableModel.removeAll();
        //清除区域曲线数据
        sectionValueTableModel.removeAll();

        // Empty tables count as unmodified.
        modify = false;
    }

    /**
     * 初始化界面中信息
     */
    @Override
    public void initDatas() {
        modify = false;
        // selCurves must be set first, because setBaseCurves and both rebuild loops read it.
        selCurves = canvas.getMouseSelectionInfoManager().getSelCurves();
        //设置选中曲线
        setBaseCurves(selCurves, canvas.getModel().getWell());
        //初始化测量工具及各测量方法对应的表格
        tool.setBaseLogPlotCanvas(canvas);
        tool.setCreateable(true);
        canvas.setCurMouseKeyTool(tool);
        // Only the active mode keeps rows; the other model is emptied. Editors are attached after
        // setBaseCurves, whose structure change rebuilds the columns and would drop editors set
        // earlier.
        if (isSinglePointValue()) {
            sectionValueTableModel.removeAll();
            initMouseSelectionDatas();
            TableColumnModel tcm = table.getColumnModel();
            // Point value columns start at index 2; their editor writes edited text back into the
            // row's value strings.
            for (int i = 2; i < tcm.getColumnCount(); i++) {
                tcm.getColumn(i).setCellEditor(new MouseSelectionInfoModelCellEditor());
            }
        } else {
            singlePointValueTableModel.removeAll();
            initSectionSelectionDatas();
            TableColumnModel tcm = table.getColumnModel();
            // Interval curve columns start at index 3; their editor parses the text and stores it
            // as the curve entry's current value.
            for (int i = 3; i < tcm.getColumnCount(); i++) {
                tcm.getColumn(i).setCellEditor(new SectionSelectionInfoModelCellEditor());
            }
        }
    }

    /**
     * 设置选中曲线并刷新表格结构
     */
    public void setBaseCurves(ArrayList<BaseCurve> baseCurves, PlotWell well) {
        // Both models receive the curves so that either can be shown, but only the visible one
        // fires a structure change, which makes the JTable rebuild its columns; the widths and
        // renderers set next apply to those new columns.
        selCurves = baseCurves;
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

    /**
     * 表格数据格式化
     */
    private void tableColumnFormat() {
        // One shared renderer goes on every current column; columns rebuilt by a later model swap
        // return to the default renderer until this runs again.
        TableColumnModel tcm = table.getColumnModel();
        int columnCount = tcm.getColumnCount();
        TableRenderer tableRenderer = new TableRenderer();
        for (int i = 0; i < columnCount; i++) {
            tcm.getColumn(i).setCellRenderer(tableRenderer);
        }
    }

    /**
     * 判断状态
     */
    @Override
    public boolean isSinglePointValue() {
        return singlePointValueRB.isSelected();
    }

    /**
     * 初始化单点信息
     */
    private void initMouseSelectionDatas() {
        // The current rows are read before removeAll. Each depth is then queried on every selected
        // curve, and the value strings are joined in curve order into a new row added through
        // appendInfo.
        MouseSelectionData[] datas = getMouseSelectionDatas();
        singlePointValueTableModel.removeAll();
        if (datas.length > 0) {
            double[] depths = new double[datas.length];
            ArrayList<String> valuesList = new ArrayList<>();
            for (int j = 0; j < datas.length; j++) {
                MouseSelectionData data = new MouseSelectionData();
                depths[j] = datas[j].getDepth();
                valuesList.clear();
                for (int i = 0; i < selCurves.size(); i++) {
                    BaseCurve baseCurve = selCurves.get(i);
                    // Start and end depth are both the row depth; whatever number of strings a
                    // curve returns is appended to the row.
                    GetValueObject object = baseCurve.getValuesByMouse(null, depths[j], depths[j]);
                    String[] values = object.getValues();
                    valuesList.addAll(Arrays.asList(values));
                    // A depth outside this curve's well drawing range does not end the row, so the
                    // row still holds values for every curve.
                    if (depths[j] < baseCurve.getWell().getDrawingSdep() || depths[j] > baseCurve.getWell().getDrawingEdep()) {
                        continue;
                    }
                }
                data.setValues(valuesList.toArray(new String[0]));
                data.setDepth(depths[j]);
                // Rows whose depth is NaN are dropped.
                if (!Double.isNaN(data.getDepth())) {
                    appendInfo(data);
                }
            }
        }
    }

    /**
     * 初始化区域信息
     */
    private void initSectionSelectionDatas() {
        // Rows are read before the model is cleared; each stored interval is then queried on every
        // selected curve to build a new row.
        SectionSelectionData[] datas = getSectionSelectionDatas();
        sectionValueTableModel.removeAll();
        if (datas.length > 0) {
            for (SectionSelectionData data1 : datas) {
                SectionSelectionData data = new SectionSelectionData();
                double startDepth = data1.getStartDepth();
                double endDepth = data1.getEndDepth();
                ArrayList<Curve1DMouseValueInfo> curve1DInfos = new ArrayList<>();
                for (int i = 0; i < selCurves.size(); i++) {
                    BaseCurve baseCurve = selCurves.get(i);
                    GetValueObject object = baseCurve.getValuesByMouse(null, startDepth, endDepth);
                    // Only Curve1DMouseValueInfo results are kept; any other result type adds
                    // nothing to the row.
                    if (object instanceof Curve1DMouseValueInfo) {
                        Curve1DMouseValueInfo curve1DInfo = (Curve1DMouseValueInfo) object;
                        curve1DInfos.add(curve1DInfo);
                        // An interval outside this curve's drawing range does not end the row;
                        // later curves are still evaluated.
                        if (startDepth < baseCurve.getWell().getDrawingSdep() || startDepth > baseCurve.getWell().getDrawingEdep()
                                || endDepth < baseCurve.getWell().getDrawingSdep() || endDepth > baseCurve.getWell().getDrawingEdep()) {
                            continue;
                        }
                    }
                }
                data.setCurve1DMouseValueInfos(curve1DInfos.toArray(new Curve1DMouseValueInfo[0]));
                data.setStartDepth(startDepth);
                data.setEndDepth(endDepth);
                // A row is dropped if either end depth is NaN.
                if (!Double.isNaN(data.getStartDepth()) && !Double.isNaN(data.getEndDepth())) {
                    appendInfo(data);
                }
            }
        }
    }

    /**
     * 追加信息
     */
    @Override
    public void appendInfo(MouseSelectionData data) {
        // insertRow gives the index where the row landed, or -1, which processingAfterAppendInfo
        // treats as nothing added.
        int insertIndex = singlePointValueTableModel.insertRow(data);
        processingAfterAppendInfo(insertIndex);
    }

    /**
     * 追加信息
     */
    @Override
    public void appendInfo(SectionSelectionData data) {
        // Each curve entry takes the panel's current value type before insertion; only entries
        // whose current value is NaN are recalculated, so values already set or edited are kept.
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

    /**
     * 信息追加后的数据处理
     */
    private void processingAfterAppendInfo(int insertIndex) {
        // Selects and scrolls to the new row and sets the modify flag; -1 leaves the selection and
        // the flag unchanged.
        if (insertIndex != -1) {
            ListSelectionModel selectionModel = table.getSelectionModel();
            selectionModel.setSelectionInterval(insertIndex, insertIndex);
            table.scrollRectToVisible(table.getCellRect(insertIndex, 0, true));
            modify = true;
        }
    }

    /**
     * 变化事件
     */
    @Override
    public void fireSectionSelectionChanged(String[] messages) {
        // messages holds curve name, new value, curve entry index and a ValueType constant name,
        // in that order. parseDouble, parseInt and valueOf throw on malformed text.
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        String curveName = messages[0];
        double value = Double.parseDouble(messages[1]);
        int index = Integer.parseInt(messages[2]);
        // The value type is stored on the panel before any match is attempted, so rows appended
        // later use it even when no entry matches.
        valueType = ValueType.valueOf(messages[3]);
        SectionSelectionData[] infos = sectionValueTableModel.getInfos();
        for (int i = 0; i < infos.length; i++) {
            if (i == selectedRow) {
                SectionSelectionData info = infos[i];
                Curve1DMouseValueInfo[] curve1DMouseValueInfos = info.getCurve1DMouseValueInfos();
                for (int j = 0; j < curve1DMouseValueInfos.length; j++) {
                    Curve1DMouseValueInfo curve1DMouseValueInfo = curve1DMouseValueInfos[j];
                    // The value goes only to the selected row's entry at the given index whose
                    // curve name equals the message name, compared ignoring case after trimming
                    // the message name.
                    if (curveName.trim().equalsIgnoreCase(curve1DMouseValueInfo.getCurveName()) && index == j) {
                        curve1DMouseValueInfo.setCurrentValue(value);
                    }
                }
            }
        }
        // A whole-table data change clears the JTable selection, so the edited row is selected
        // again.
        sectionValueTableModel.fireTableDataChanged();
        table.setRowSelectionInterval(selectedRow, selectedRow);
    }

    @Override
    public MouseSelectionData[] getMouseSelectionDatas() {
        return singlePointValueTableModel.getInfos();
    }

    @Override
    public SectionSelectionData[] getSectionSelectionDatas() {
        return sectionValueTableModel.getInfos();
    }

    @Override
    public String[] getTableColumnNames() {
        // Column names follow the active mode's model.
        if (singlePointValueRB.isSelected()) {
            return singlePointValueTableModel.getColumnNames();
        }
        return sectionValueTableModel.getColumnNames();
    }

    @Override
    public void setModify(boolean modify) {
        this.modify = modify;
    }

    /**
     * 保存制定路径的文件
     */
    @Override
    public void saveFile(String fileName) {
        // FileWriter uses the platform default charset; an IOException is reported through the
        // platform's Exceptions handler instead of being thrown, so callers get no sign of
        // failure.
        File file = new File(fileName);
        CharSequence context;
        try (FileWriter fw = new FileWriter(file)) {
            StringBuilder stringBuilder = copy2StringBuilder();
            context = stringBuilder;
            fw.write(context.toString(), 0, context.length());
            fw.flush();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * 保存到表格
     */
    @Override
    public void saveTable(int dataSourceIndex, String tableName) {
        // A missing data source returns without notice; a name equal, ignoring case, to any
        // discrete data, common table or curve name in the source shows a message and stops.
        PlotDataSource dataSource = canvas.getDataSourceManager().getDataSource(dataSourceIndex);
        if (dataSource == null) {
            return;
        }

        int[] dispColumns = new int[table.getColumnCount()];
        for (int i = 0; i < table.getColumnCount(); i++) {
            dispColumns[i] = table.getColumnModel().getColumn(i).getModelIndex();
        }

        //获取表名，并判断是否存在
        String[] allDiscreteDataNames = dataSource.getAllDiscreteDataName();
        String[] allCommonTableNames = dataSource.getAllCommonTableName();
        PlotCurve[] allPlotCurves = dataSource.getAllCurves();
        ArrayList<String> names = new ArrayList<>();
        names.addAll(Arrays.asList(allDiscreteDataNames));
        names.addAll(Arrays.asList(allCommonTableNames));
        for (PlotCurve plotCurve : allPlotCurves) {
            names.add(plotCurve.getCurveName());
        }

        for (String name : names) {
            if (name.equalsIgnoreCase(tableName)) {
                String title = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.title2");
                String message = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.message2");
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.DEFAULT_OPTION);
                return;
            }
        }

        String dispDepthUnit = canvas.getModel().getDispDepthUnit();
        TableColumn[] tableColumns = createTableHead();

        // Field j takes its value from view column j+1, so the first view column is not stored;
        // dispColumns maps each view position to the model column to read.
        TableRows rows = new TableRows(tableColumns, dataSource.getDepthUnit());
        rows.init(table.getRowCount());
        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < tableColumns.length; j++) {
                String value = table.getModel().getValueAt(i, dispColumns[j + 1]).toString();
                // Fields of type 6 are stored as plain values; the others are stored as depths
                // converted from the display depth unit, and every cell must parse as a double.
                if (tableColumns[j].getFieldType() == 6) {
                    rows.setValue(i, j, Double.parseDouble(value));
                } else {
                    rows.setDepthValue(i, j, Double.parseDouble(value), dispDepthUnit);
                }
            }
        }

        // Point rows become discrete data; interval rows become a common table.
        if (singlePointValueRB.isSelected()) {
            PlotDiscreteData discreteData =
                    dataSource.createDiscreteData(tableName, tableColumns);
            discreteData.writeDiscreteDataRecords(rows);
        } else {
            PlotTable commonTable =
                    dataSource.createCommonTable(tableName, tableColumns);
            commonTable.writeTableRecords(rows);
        }
    }

    /**
     * Defines one field for each view column after the first. A header equal, ignoring case, to
     * the localized depth label (point mode) or to the start or end depth label (interval mode)
     * becomes a type 11 field in meters; every other column becomes a type 6 field with no unit.
     */
    private TableColumn[] createTableHead() {
        TableColumn[] tableColumns = new TableColumn[table.getColumnCount() - 1];
        if (singlePointValueRB.isSelected()) {
            //深度列作为深度字段，其余列作为数值字段
            String depColumn = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.doDiscreteSave.depthColumn");
            for (int i = 0; i < tableColumns.length; i++) {
                String field = table.getColumnModel().getColumn(i + 1).getHeaderValue().toString();
                if (field.equalsIgnoreCase(depColumn)) {
                    tableColumns[i] = new TableColumn(field, "meter", (byte) 11);
                } else {
                    tableColumns[i] = new TableColumn(field, "", (byte) 6);
                }
            }
        } else {
            String depColumn1 = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.doDiscreteSave.startDepth");
            String depColumn2 = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.doDiscreteSave.endDepth");
            for (int i = 0; i < tableColumns.length; i++) {
                String field = table.getColumnModel().getColumn(i + 1).getHeaderValue().toString();
                if (field.equalsIgnoreCase(depColumn1)) {
                    tableColumns[i] = new TableColumn(field, "meter", (byte) 11);
                } else if (field.equalsIgnoreCase(depColumn2)) {
                    tableColumns[i] = new TableColumn(field, "meter", (byte) 11);
                } else {
                    tableColumns[i] = new TableColumn(field, "", (byte) 6);
                }
            }
        }
        return tableColumns;
    }

    /**
     * 表格的数据复制到StringBuilder中
     */
    private StringBuilder copy2StringBuilder() {
        // The header line lists the visible column names in on-screen order, then there is one
        // line per row; cells come from the model through dispColumns, so reordered columns stay
        // under their headers.
        StringBuilder stringBuilder = new StringBuilder();
        int[] dispColumns = new int[table.getColumnCount()];
        for (int i = 0; i < table.getColumnCount(); i++) {
            dispColumns[i] = table.getColumnModel().getColumn(i).getModelIndex();
        }
        String name;
        for (int i = 0; i < table.getColumnCount(); i++) {
            name = table.getColumnName(i);
            stringBuilder.append(name).append("\t");
        }
        // Every line, the header included, ends with a tab followed by CRLF; an empty table gives
        // the header line only.
        stringBuilder.append("\r\n");
        for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
                stringBuilder.append(table.getModel().getValueAt(row, dispColumns[col]).toString()).append("\t");
            }
            stringBuilder.append("\r\n");
        }
        return stringBuilder;
    }

    /**
     * 自定义表格显示渲染
     */
    class TableRenderer extends DefaultTableCellRenderer {

        /**
         * Starting from the superclass label keeps the selection colours and value text.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            JLabel label =
                    (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            // Alignment is set on every call because the same label instance renders every cell.
            if (column == 0) {
                label.setHorizontalAlignment(JLabel.CENTER);
            } else {
                label.setHorizontalAlignment(JLabel.RIGHT);
            }

            return label;
        }
    }

    /**
     * 自定义单点测量表格单元
     */
    class MouseSelectionInfoModelCellEditor extends DefaultCellEditor {

        /**
         * row and col record the cell being edited, because getCellEditorValue, which JTable calls
         * when editing stops, has no parameters.
         */
        int row;
        int col;

        public MouseSelectionInfoModelCellEditor() {
            super(new JTextField());
        }

        @Override
        public Object getCellEditorValue() {
            Object obj = super.getCellEditorValue();
            int selectedRow = row;
            if (selectedRow >= 0 && col > 0) {
                MouseSelectionData data = singlePointValueTableModel.getInfos()[selectedRow];
                String str[] = data.getValues();
                // View column col maps to value index col-2, after the two leading columns; the
                // same text is returned, so the table's setValueAt also receives it.
                str[col - 2] = (String) obj;
                data.setValues(str);
            }
            return obj;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.row = row;
            this.col = column;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }

    /**
     * 自定义区域测量表格单元
     */
    class SectionSelectionInfoModelCellEditor extends DefaultCellEditor {

        int row;
        int col;

        public SectionSelectionInfoModelCellEditor() {
            super(new JTextField());
        }

        @Override
        public Object getCellEditorValue() {
            Object obj = super.getCellEditorValue();
            int selectedRow = row;
            if (selectedRow >= 0) {
                SectionSelectionData data = sectionValueTableModel.getInfos()[selectedRow];
                Curve1DMouseValueInfo[] infos = data.getCurve1DMouseValueInfos();
                // The curve entry is col minus the model's curve start index; parseDouble throws
                // NumberFormatException on non-numeric text.
                infos[col - sectionValueTableModel.getCurveStartIdx()].setCurrentValue(Double.parseDouble((String) obj));
            }
            return obj;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.row = row;
            this.col = column;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }
    }
}
