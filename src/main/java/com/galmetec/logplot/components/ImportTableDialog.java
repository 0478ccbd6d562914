package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.logplot.action.table2glassmask.Table2GlassMaskAction;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Picks a common table of one of a well's data sources and the two depth columns (field type 11)
 * that give the start and end depth of each of its rows. The return status is 1 when OK was
 * pressed with a table and both columns chosen, 0 otherwise.
 */
public class ImportTableDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    private int returnStatus = 0;
    private final JComboBox<PlotDataSource> sourceComboBox = new JComboBox<>();
    private final JComboBox<String> tableComboBox = new JComboBox<>();
    private final JComboBox<String> startColumnComboBox = new JComboBox<>();
    private final JComboBox<String> endColumnComboBox = new JComboBox<>();
    private final JButton okButton = new JButton(NbBundle.getMessage(Table2GlassMaskAction.class, "Table2GlassMaskDialog.okButton.text"));
    /** Column names to select first when the table has them. */
    private final List<String> columnNames;

    /**
     * @param dataSource  the source offered first; the well's other sources follow
     * @param columnNames the start and end depth columns to select first, when present
     */
    public ImportTableDialog(java.awt.Frame parent, boolean modal, PlotWell well, PlotDataSource dataSource, ArrayList<String> columnNames) {
        super(parent, modal);
        this.columnNames = columnNames;
        setTitle(NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.importBtn.text"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        if (dataSource != null) {
            sourceComboBox.addItem(dataSource);
        }
        for (PlotDataSource source : well.getDataSourceManager().getDataSources()) {
            if (dataSource == null || !source.getDataPath().equals(dataSource.getDataPath())) {
                sourceComboBox.addItem(source);
            }
        }
        sourceComboBox.addActionListener(e -> sourceChanged());
        tableComboBox.addActionListener(e -> tableChanged());
        startColumnComboBox.addActionListener(e -> updateOkButton());
        endColumnComboBox.addActionListener(e -> updateOkButton());

        JPanel form = new JPanel(new GridLayout(4, 2, 6, 4));
        form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        form.add(new JLabel(NbBundle.getMessage(DataSourceComponent.class, "DataSourceComponent.dataPathLabel.text")));
        form.add(sourceComboBox);
        form.add(new JLabel(NbBundle.getMessage(Table2GlassMaskAction.class, "Table2GlassMaskDialog.jLabel15.text")));
        form.add(tableComboBox);
        form.add(new JLabel(NbBundle.getMessage(Table2GlassMaskAction.class, "Table2GlassMaskDialog.startDepth")));
        form.add(startColumnComboBox);
        form.add(new JLabel(NbBundle.getMessage(Table2GlassMaskAction.class, "Table2GlassMaskDialog.endDepth")));
        form.add(endColumnComboBox);

        okButton.addActionListener(e -> close(1));
        JButton cancelButton = new JButton(NbBundle.getMessage(Table2GlassMaskAction.class, "Table2GlassMaskDialog.cancelButton.text"));
        cancelButton.addActionListener(e -> close(0));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getRootPane().setDefaultButton(okButton);

        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        sourceChanged();
        pack();
        setLocationRelativeTo(parent);
    }

    /** Lists the common tables of the chosen source. */
    private void sourceChanged() {
        tableComboBox.removeAllItems();
        PlotDataSource source = getRefDataSource();
        if (source != null) {
            for (String name : source.getAllCommonTableName()) {
                tableComboBox.addItem(name);
            }
        }
        tableChanged();
    }

    /**
     * Lists the depth columns of the chosen table in both column boxes, selecting the given
     * names when the table has them, else its first and second depth column.
     */
    private void tableChanged() {
        startColumnComboBox.removeAllItems();
        endColumnComboBox.removeAllItems();
        PlotTable table = getRefDataSource() == null || getTableName() == null ? null : getRefDataSource().getTable(getTableName());
        ArrayList<String> depthColumns = new ArrayList<>();
        if (table != null) {
            for (TableColumn column : table.getTableColumns()) {
                if (column.getFieldType() == 11) {
                    depthColumns.add(column.getFieldName());
                }
            }
        }
        for (String name : depthColumns) {
            startColumnComboBox.addItem(name);
            endColumnComboBox.addItem(name);
        }
        if (depthColumns.size() > 1) {
            endColumnComboBox.setSelectedIndex(1);
        }
        if (columnNames.size() > 1 && depthColumns.containsAll(columnNames.subList(0, 2))) {
            startColumnComboBox.setSelectedItem(columnNames.get(0));
            endColumnComboBox.setSelectedItem(columnNames.get(1));
        }
        updateOkButton();
    }

    /** OK needs two different depth columns. */
    private void updateOkButton() {
        okButton.setEnabled(startColumnComboBox.getSelectedItem() != null && endColumnComboBox.getSelectedItem() != null
                && !startColumnComboBox.getSelectedItem().equals(endColumnComboBox.getSelectedItem()));
    }

    private void close(int status) {
        returnStatus = status;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public PlotDataSource getRefDataSource() {
        return (PlotDataSource) sourceComboBox.getSelectedItem();
    }

    public String getTableName() {
        return (String) tableComboBox.getSelectedItem();
    }

    /** The start and end depth columns chosen. */
    public List<String> getColumnNames() {
        return Arrays.asList((String) startColumnComboBox.getSelectedItem(), (String) endColumnComboBox.getSelectedItem());
    }
}
