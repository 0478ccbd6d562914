/*
 * Shows curve values over depth intervals in a JTable whose model holds one SectionSelectionData
 * per row, sorted by start depth. initDatas builds the columns from the first mask item's property
 * names and the selected curves, adds one row per mask item, and makes the picking tool the
 * canvas's current tool in section mode. The tool then feeds new intervals through appendInfo and
 * new values through fireSectionSelectionChanged, which writes into the selected row. The modify
 * flag, set by appendInfo and cleared by clearInfo, initDatas and doExit, decides whether closing
 * asks to save. Rows leave as tab-separated text or as a new table in a data source.
 */
package com.galmetec.logFrame.shape.annotate.glassMaskShape;

import cif.baseutil.configuration.Config;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logplot.action.table2glassmask.MaskItem;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.sectionselection.ValueType;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseInfoPanel;
import com.galmetec.logplot.shape.curve.Curve1DMouseValueInfo;
import com.galmetec.logplot.shape.curve.GetValueObject;
import com.galmetec.logplot.shape.curve.MouseSectionInfoPanel;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoDialog;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.logplot.shape.curve.MouseSelectionSaveDialog;
import com.galmetec.logplot.shape.curve.SectionSelectionData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

/**
 * Curve values over the depth intervals taken from a table (the mask items of the selection
 * manager): one row per interval with its depths, the table's property values and the value of
 * each selected curve over the interval. More intervals can be picked with the mouse; the rows can
 * be copied, saved to a file or to a table of the data source.
 */
public class TableSelectionInfoPanel extends BaseInfoPanel {

    private static final long serialVersionUID = 1L;
    private final SectionTableModel model = new SectionTableModel();
    private final JTable table = new JTable(model);

    public TableSelectionInfoPanel(BaseLogPlotCanvas canvas) {
        super(canvas);
        // Drops the components the superclass constructor added, so only this panel's table and
        // buttons show.
        removeAll();
        setLayout(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, columns keep their widths; many curve columns then scroll sideways
        // in the scroll pane instead of being squeezed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click moves the glass mask onto the row the click selected.
                showSelectedSection();
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);

        JButton modifyButton = new JButton(NbBundle.getMessage(MouseSectionInfoPanel.class,
                "MouseSectionInfoPanel.modifyBtn.text"));
        // The modify and exit buttons reuse MouseSectionInfoPanel's bundle texts.
        modifyButton.addActionListener(e -> canvas.getMouseSelectionInfoManager().modifyCurve());
        JButton copyButton = new JButton(NbBundle.getMessage(TableSelectionInfoPanel.class,
                "TableSelectionInfoPanel.copyButton.text"));
        copyButton.addActionListener(e -> getToolkit().getSystemClipboard().setContents(
                new StringSelection(toText()), null));
        JButton saveButton = new JButton(NbBundle.getMessage(TableSelectionInfoPanel.class,
                "TableSelectionInfoPanel.saveButton.text"));
        saveButton.addActionListener(e -> save());
        JButton exitButton = new JButton(NbBundle.getMessage(MouseSectionInfoPanel.class,
                "MouseSectionInfoPanel.exitButton.text"));
        // Only disposes the dialog. The save question is asked by doExit, not here.
        exitButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        buttons.add(modifyButton);
        buttons.add(copyButton);
        buttons.add(saveButton);
        buttons.add(exitButton);
        add(buttons, BorderLayout.SOUTH);
    }

    @Override
    public void clearInfo() {
        // Rows are cleared directly, so the table must be told its data changed.
        model.rows.clear();
        model.fireTableDataChanged();
        modify = false;
    }

    /**
     * One row per mask item of the manager, then the picking tool in section mode, so that more
     * intervals can be added or a row's value changed with the mouse.
     */
    @Override
    public void initDatas() {
        clearInfo();
        MouseSelectionInfoManager manager = canvas.getMouseSelectionInfoManager();
        selCurves = manager.getSelCurves();
        ArrayList<MaskItem> items = manager.getMaskItems();
        // Property columns come from the first item's names only; with no items there are none. An
        // item with fewer values shows "" in the missing cells.
        model.setColumns(items.isEmpty() ? Collections.<String>emptyList() : items.get(0).getPropertyNames(), selCurves);
        for (MaskItem item : items) {
            SectionSelectionData data = createSection(item.getStdep(), item.getEndep());
            data.setPropertyValue(item.getPropertyValues());
            appendInfo(data);
        }
        // The rows read from the table are no change of the user's.
        modify = false;
        // The tool is set up before it becomes current: section mode rather than single point, and
        // createable, so new intervals can be dragged out with the mouse.
        tool.setBaseLogPlotCanvas(canvas);
        tool.setSinglePointModel(false);
        tool.setCreateable(true);
        canvas.setCurMouseKeyTool(tool);
    }

    /**
     * The values of the selected curves from startDepth to endDepth.
     */
    private SectionSelectionData createSection(double startDepth, double endDepth) {
        SectionSelectionData data = new SectionSelectionData();
        ArrayList<Curve1DMouseValueInfo> infos = new ArrayList<>();
        for (BaseCurve curve : selCurves) {
            // A curve whose result is not a Curve1DMouseValueInfo gets no entry, so infos can hold
            // fewer entries than selCurves.
            GetValueObject object = curve.getValuesByMouse(null, startDepth, endDepth);
            if (object instanceof Curve1DMouseValueInfo) {
                infos.add((Curve1DMouseValueInfo) object);
            }
        }
        data.setCurve1DMouseValueInfos(infos.toArray(new Curve1DMouseValueInfo[0]));
        data.setStartDepth(startDepth);
        data.setEndDepth(endDepth);
        return data;
    }

    /**
     * Adds the row in start depth order and selects it; each curve's value is worked out with the
     * current statistic unless it has one.
     */
    @Override
    public void appendInfo(SectionSelectionData data) {
        for (Curve1DMouseValueInfo info : data.getCurve1DMouseValueInfos()) {
            // Every value takes the panel's current statistic. Only NaN values are calculated, so
            // a value already set is kept.
            info.setValueType(valueType);
            if (Double.isNaN(info.getCurrentValue())) {
                info.calculateCurrentValue();
            }
        }
        model.rows.add(data);
        // The new row can land anywhere after sorting, so indexOf finds it for the insert event,
        // the selection and the scroll. For example, with rows starting at 100 and 200, a row
        // starting at 150 ends up at index 1.
        Collections.sort(model.rows);
        int index = model.rows.indexOf(data);
        model.fireTableRowsInserted(index, index);
        // Selecting the new row also makes it the row that later fireSectionSelectionChanged calls
        // write into.
        table.setRowSelectionInterval(index, index);
        table.scrollRectToVisible(table.getCellRect(index, 0, true));
        modify = true;
    }

    /**
     * From the picking tool: params are the curve name, its new value, its place in the row and the
     * ValueType name; the selected row takes the value.
     */
    @Override
    public void fireSectionSelectionChanged(String[] params) {
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        // A non-numeric params[2] throws NumberFormatException, and one outside the row's infos
        // throws ArrayIndexOutOfBoundsException.
        int index = Integer.parseInt(params[2]);
        // valueOf throws IllegalArgumentException on an unknown name. The panel's statistic
        // changes even when the curve name below does not match, so later appendInfo calls use it.
        valueType = ValueType.valueOf(params[3]);
        Curve1DMouseValueInfo info = model.rows.get(selectedRow).getCurve1DMouseValueInfos()[index];
        // The value is taken only when the names match, ignoring case and surrounding spaces in
        // params[0]. The row is repainted either way.
        if (params[0].trim().equalsIgnoreCase(info.getCurveName())) {
            info.setCurrentValue(Double.parseDouble(params[1]));
        }
        model.fireTableRowsUpdated(selectedRow, selectedRow);
    }

    /**
     * Moves the glass mask of the tool onto the selected row's interval.
     */
    private void showSelectedSection() {
        int selectedRow = table.getSelectedRow();
        if (selectedRow < 0) {
            return;
        }
        SectionSelectionData data = model.rows.get(selectedRow);
        // Both depths are set before updateBoundingBox so the mask's bounds match the row before
        // the canvas redraws.
        glassShape.setStartDepth(data.getStartDepth());
        glassShape.setEndDepth(data.getEndDepth());
        glassShape.updateBoundingBox();
        canvas.refresh(false, false);
    }

    @Override
    public SectionSelectionData[] getSectionSelectionDatas() {
        // Returns the rows in their current sorted order.
        return model.rows.toArray(new SectionSelectionData[0]);
    }

    @Override
    public String[] getTableColumnNames() {
        return model.columnNames.toArray(new String[0]);
    }

    /**
     * Asks whether to save rows the user added or changed, then ends the picking.
     */
    @Override
    public void doExit() {
        if (modify) {
            int option = JOptionPane.showConfirmDialog(this,
                    NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message"),
                    NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION);
            // Only Yes opens the manager's save dialog. No and Cancel both just drop the changes,
            // and in every case modify is cleared and the superclass exit runs.
            if (option == JOptionPane.YES_OPTION) {
                canvas.getMouseSelectionInfoManager().saveDialog();
            }
            modify = false;
        }
        super.doExit();
    }

    private void save() {
        // With no rows there is nothing to save, so a message shows instead of the save dialog.
        if (model.rows.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.message1"),
                    NbBundle.getMessage(MouseSelectionInfoDialog.class, "MouseSelectionInfoDialog.title1"),
                    JOptionPane.DEFAULT_OPTION);
            return;
        }
        canvas.getMouseSelectionInfoManager().saveDialog();
    }

    /**
     * The rows as tab-separated text under a line of column names.
     */
    private String toText() {
        // The header comes from columnNames and each cell from getValueAt, so the text matches the
        // table: formatted depths and "" for blanks, with lines ending in "\r\n".
        StringBuilder builder = new StringBuilder(String.join("\t", model.columnNames)).append("\r\n");
        for (int row = 0; row < model.getRowCount(); row++) {
            for (int col = 0; col < model.getColumnCount(); col++) {
                builder.append(col > 0 ? "\t" : "").append(model.getValueAt(row, col));
            }
            builder.append("\r\n");
        }
        return builder.toString();
    }

    @Override
    public void saveFile(String fileName) {
        // Overwrites any existing file. A write failure is only reported through
        // Exceptions.printStackTrace, and the caller is not told.
        try (FileWriter writer = new FileWriter(fileName)) {
            writer.write(toText());
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Writes the intervals and curve values as a new table of the data source; the property
     * columns, which are text, stay out. A name already used in the data source is refused.
     */
    @Override
    public void saveTable(int dataSourceIndex, String tableName) {
        PlotDataSource dataSource = canvas.getDataSourceManager().getDataSource(dataSourceIndex);
        // An unknown data source index writes nothing and shows no message.
        if (dataSource == null) {
            return;
        }
        // The new name is checked against both common table names and discrete data names,
        // ignoring case.
        List<String> names = new ArrayList<>(Arrays.asList(dataSource.getAllCommonTableName()));
        names.addAll(Arrays.asList(dataSource.getAllDiscreteDataName()));
        for (String name : names) {
            if (name.equalsIgnoreCase(tableName)) {
                JOptionPane.showMessageDialog(this,
                        NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.message2"),
                        NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.title2"),
                        JOptionPane.DEFAULT_OPTION);
                return;
            }
        }
        // Curve columns start after the number, start, end and property columns. For example, with
        // 2 properties and 3 curves: 8 columns, curveStart 5, and 2 + 8 - 5 = 5 table columns (two
        // depths and three curves).
        int curveStart = 3 + model.propertyCount;
        TableColumn[] columns = new TableColumn[2 + model.getColumnCount() - curveStart];
        columns[0] = new TableColumn(model.columnNames.get(1), "meter", (byte) 11);
        columns[1] = new TableColumn(model.columnNames.get(2), "meter", (byte) 11);
        for (int c = 2; c < columns.length; c++) {
            columns[c] = new TableColumn(model.columnNames.get(curveStart + c - 2), "", (byte) 6);
        }
        String depthUnit = canvas.getModel().getDispDepthUnit();
        // The table is built in the data source's depth unit, while each depth is handed over
        // together with the canvas's display unit.
        TableRows rows = new TableRows(columns, dataSource.getDepthUnit());
        rows.init(model.rows.size());
        for (int r = 0; r < model.rows.size(); r++) {
            SectionSelectionData data = model.rows.get(r);
            rows.setDepthValue(r, 0, data.getStartDepth(), depthUnit);
            rows.setDepthValue(r, 1, data.getEndDepth(), depthUnit);
            Curve1DMouseValueInfo[] infos = data.getCurve1DMouseValueInfos();
            // Bounded by infos.length, so a row with fewer values than curve columns leaves the
            // remaining cells unset.
            for (int c = 2; c < columns.length && c - 2 < infos.length; c++) {
                rows.setValue(r, c, infos[c - 2].getCurrentValue());
            }
        }
        // The table is created only after every row is filled, so a name clash or a missing data
        // source leaves the data source untouched.
        dataSource.createCommonTable(tableName, columns).writeTableRecords(rows);
    }

    /**
     * Columns: row number, start and end depth, the table's property columns, then one column per
     * curve.
     */
    private static class SectionTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;
        private final ArrayList<String> columnNames = new ArrayList<>();
        private final ArrayList<SectionSelectionData> rows = new ArrayList<>();
        /**
         * The number of property columns after the three fixed ones. getValueAt and saveTable use
         * it to find where the curve columns start.
         */
        private int propertyCount;

        void setColumns(List<String> propertyNames, List<BaseCurve> curves) {
            columnNames.clear();
            columnNames.add(NbBundle.getMessage(TableSelectionInfoPanel.class, "TableSelectionInfoPanel.number"));
            columnNames.add(NbBundle.getMessage(MouseSelectionSaveDialog.class,
                    "MouseSelectionSaveDialog.doDiscreteSave.startDepth"));
            columnNames.add(NbBundle.getMessage(MouseSelectionSaveDialog.class,
                    "MouseSelectionSaveDialog.doDiscreteSave.endDepth"));
            columnNames.addAll(propertyNames);
            propertyCount = propertyNames.size();
            for (BaseCurve curve : curves) {
                columnNames.add(curve.getCurveHead().getName());
            }
            // Makes the JTable rebuild its columns from the new names.
            fireTableStructureChanged();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return columnNames.size();
        }

        @Override
        public String getColumnName(int column) {
            return columnNames.get(column);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            SectionSelectionData data = rows.get(rowIndex);
            if (columnIndex == 0) {
                // The row number comes from the row's position, so rows renumber after each sorted
                // insert.
                return rowIndex + 1;
            }
            if (columnIndex < 3) {
                // Columns 1 and 2 show the start and end depth in the configured display format.
                return String.format(Config.getInstance().getDisplayFormat(),
                        columnIndex == 1 ? data.getStartDepth() : data.getEndDepth());
            }
            int property = columnIndex - 3;
            if (property < propertyCount) {
                List<String> values = data.getPropertyValue();
                // A missing property value shows as "".
                return values != null && property < values.size() ? values.get(property) : "";
            }
            Curve1DMouseValueInfo[] infos = data.getCurve1DMouseValueInfos();
            int curve = property - propertyCount;
            // A curve column beyond the row's values shows as "".
            return curve < infos.length ? infos[curve].getCurrentValueStr() : "";
        }
    }
}
