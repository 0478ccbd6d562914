/*
 * A modal Swing dialog that lets the user review and rename the logs parsed from clipboard data
 * before they are imported, either as separate curves (type 0) or as one table. The constructor
 * builds the widgets and fills three parallel lists (original names, new names, units) from the
 * parser. It then hands them to an inner table model that edits those lists in place. Edits to new
 * names in curve mode are checked against the other rows and against curves and tables already in
 * the data source. OK runs the final checks and closes with status 1, while Escape or Cancel close
 * with 0; callers then read the lists, table name, depth unit and sample interval.
 */
package com.galmetec.logFrame.pastedata;

import cif.baseutil.splittext.ParseLogDataFromClipBoard;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class RenameDialog extends JDialog {

    /**
     * Both collaborators stay null when the two-argument constructor is used alone; every renaming
     * check dereferences them.
     */
    private PlotDataSource currentDataSource = null;
    private ParseLogDataFromClipBoard parseDataFromClip = null;
    /**
     * The three lists are kept parallel: index i in each refers to the same parsed log, and the
     * table model reads all three by row.
     */
    private final ArrayList<String> modifiedNameList = new ArrayList<>();
    private final ArrayList<String> originalNameList = new ArrayList<>();
    private final ArrayList<String> unitNameList = new ArrayList<>();
    /**
     * Base name from which renaming0 builds suffixed candidates; it must be set before renaming0
     * runs.
     */
    private String tempOriginalName = "";
    /**
     * Starts at 0, so closing the window any way other than OK reports 0.
     */
    private int returnStatus = 0;
    /**
     * Suffix counter for renaming0; it is never reset, so numbering continues upward across every
     * lookup made by this dialog.
     */
    private int number = 1;
    private int type = 0;   // type = 0 --> import curves, type = 1 --> import table

    /**
     * Only sets owner and modality; no widgets are created here, so the component fields stay null
     * unless initComponents runs.
     */
    public RenameDialog(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Order matters: initComponents must run before initListener (which installs okButton as
     * default) and before setRenamingList1 writes into tableNameTxtFld. The fields are assigned
     * before either list builder reads them.
     */
    public RenameDialog(PlotDataSource currentDataSource, ParseLogDataFromClipBoard parseDataFromClip, int type) {
        this(WindowManager.getDefault().getMainWindow(), true);
        initComponents();
        initListener();
        this.currentDataSource = currentDataSource;
        this.parseDataFromClip = parseDataFromClip;
        this.type = type;

        // Shows the parser's depth level trimmed with cutTail at FIGURE_SCALE; getSampleInterval
        // later reads the possibly edited text back.
        sampleIntervalTxtFld.setText(Utilities.cutTail(parseDataFromClip.getDepthLevel(), Utilities.FIGURE_SCALE));

        // Type 1 shows the table-name row and hides the sample-interval pair; every other type
        // does the reverse.
        boolean visible = type == 1;
        tableNameLabel.setVisible(visible);
        tableNameTxtFld.setVisible(visible);
        sampleIntervalLabel.setVisible(!visible);
        sampleIntervalTxtFld.setVisible(!visible);

        // Any type other than 0 takes the table branch here.
        if (type == 0) {  // curve
            setRenamingList();
        } else {      // table
            // Starting table name; renaming0 replaces it with a suffixed form if a curve or table
            // already uses it.
            String discreteTableName = "defaultDiscreteTable";
            setRenamingList1(discreteTableName);
        }

        // set table model
        renameTable.setModel(new RenameTableModel());
        // The header's default renderer is cast to DefaultTableCellRenderer so its labels can be
        // centered.
        DefaultTableCellRenderer render = (DefaultTableCellRenderer) renameTable.getTableHeader().getDefaultRenderer();
        render.setHorizontalAlignment(SwingConstants.CENTER);
        // Only column 0, the read-only original-name column, gets the gray renderer.
        renameTable.getColumnModel().getColumn(0).setCellRenderer(new TableColumnRenderer());

        setTitle(NbBundle.getMessage(RenameDialog.class, "RenameDialog.title"));
    }

    /**
     * Escape closes with status 0 and Enter runs the same handler as OK, so keyboard use gets the
     * same validation as the buttons. The true flag makes both fire on key release.
     */
    private void initListener() {
        ActionListener escAction = new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                doClose(0);
            }
        };
        getRootPane().registerKeyboardAction(escAction, KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);

        ActionListener enterAction = new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                okButtonActionPerformed(e);
            }
        };
        getRootPane().registerKeyboardAction(enterAction, KeyStroke.getKeyStroke(
                KeyEvent.VK_ENTER, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Curve mode: each new name is the parsed name plus the data source's new-curve suffix. For
     * example, a log named GR with a suffix of _1 becomes GR_1. The lists are cleared first so a
     * second call does not append duplicate rows.
     */
    private void setRenamingList() {
        modifiedNameList.clear();
        originalNameList.clear();
        unitNameList.clear();

        int logCount = parseDataFromClip.getLogCount();
        String newCurveSuffix = currentDataSource.getNewCurveSuffix();
        for (int i = 0; i < logCount; i++) {
            String curveName = parseDataFromClip.getName(i);
            modifiedNameList.add(curveName + newCurveSuffix); // rename i
            originalNameList.add(curveName);
            unitNameList.add(parseDataFromClip.getUnit(i));
        }
    }

    /**
     * Table mode: log names are copied unchanged into both name lists, and only the table name is
     * made unique.
     */
    private void setRenamingList1(String originalTableName) {
        modifiedNameList.clear();
        originalNameList.clear();
        unitNameList.clear();

        tempOriginalName = originalTableName;
        // Resolves a free name before it is shown, so the field never starts with a name the data
        // source already holds.
        String name = renaming0(originalTableName); // renaming auto
        tableNameTxtFld.setText(name);

        int logCount = parseDataFromClip.getLogCount();
        for (int i = 0; i < logCount; i++) {
            String curveName = parseDataFromClip.getName(i);
            modifiedNameList.add(curveName);
            originalNameList.add(curveName);
            unitNameList.add(parseDataFromClip.getUnit(i));
        }
    }

    /**
     * Table model backed directly by the dialog's lists. Its row count is the new-name list's
     * size, and its three column titles come from the resource bundle.
     */
    class RenameTableModel extends AbstractTableModel {

        private final String[] title = {
            NbBundle.getMessage(RenameDialog.class, "RenameDialog.tableModel.title0"), // original name
            NbBundle.getMessage(RenameDialog.class, "RenameDialog.tableModel.title1"), // new name
            NbBundle.getMessage(RenameDialog.class, "RenameDialog.tableModel.title2")  // unit
        };

        public RenameTableModel() {
        }

        @Override
        public int getRowCount() {
            return modifiedNameList.size();
        }

        @Override
        public int getColumnCount() {
            return title.length;
        }

        @Override
        public String getColumnName(int col) {
            return title[col];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return columnIndex != 0; // column 0 (original name) is read-only
        }

        /**
         * Returns null for any column index outside 0 to 2.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object name = null;
            switch (columnIndex) {
                case 0: // original name
                    name = originalNameList.get(rowIndex);
                    break;

                case 1: // modified name
                    name = modifiedNameList.get(rowIndex);
                    break;

                case 2:
                    name = unitNameList.get(rowIndex);
                    break;
            }
            return name;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            if (value != null) {
                switch (col) {
                    case 1: // modified name
                        // Only curve mode checks new names for clashes; in table mode any text is
                        // stored as is.
                        if (type == 0) {
                            boolean needRenaming = needRenaming(row, value.toString());
                            if (needRenaming) {
                                JOptionPane.showMessageDialog(renameTable,
                                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.renaming.message"),
                                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.renaming.warning"),
                                        JOptionPane.WARNING_MESSAGE);
                            } else {
                                modifiedNameList.set(row, value.toString()); // curve
                            }
                        } else {
                            modifiedNameList.set(row, value.toString()); // table
                        }
                        break;

                    case 2: // unit name
                        unitNameList.set(row, value.toString());
                        break;
                }

                fireTableCellUpdated(row, col);
            }
        }
    }

    /**
     * Renderer that paints the read-only column light gray with black text.
     */
    class TableColumnRenderer extends DefaultTableCellRenderer {

        Color lightGray = new Color(240, 240, 240); // light light gray

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            JLabel label = (JLabel) super.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

            // The gray is set after super, so it also replaces the selection color; selected rows
            // still show gray in this column.
            if (column == 0) {
                label.setBackground(lightGray);
                label.setForeground(Color.BLACK);
            }
            return label;
        }
    }

    /**
     * Returns the name unchanged if no curve or table in the data source has it. Otherwise it
     * tries tempOriginalName plus "_" plus the counter and recurses. For example, if
     * defaultDiscreteTable and defaultDiscreteTable_1 both exist, it tries _1 and then _2, and
     * returns defaultDiscreteTable_2 if that is free.
     */
    private String renaming0(String name) {
        PlotCurve curve = currentDataSource.getCurve(name);
        PlotTable table = currentDataSource.getTable(name);

        if (curve == null && table == null) { // default
            return name;
        } else {
            name = tempOriginalName + "_" + number++;
            return renaming0(name); // recursive loop
        }
    }

    /**
     * A name clashes if another row already holds it, ignoring case, or if the data source has it.
     * The edited row itself is skipped, so retyping a row's current name passes the row check. For
     * example, with rows GR_1 and SP_1, changing row 1 to gr_1 is rejected.
     */
    private boolean needRenaming(int row, String name0) {
        for (int i = 0; i < modifiedNameList.size(); i++) {
            String name = modifiedNameList.get(i);
            if (row != i && name.equalsIgnoreCase(name0)) { // other name equals renamed name
                return true;
            }
        }
        boolean needRenaming0 = needRenaming0(name0); // existed in this data source
        return needRenaming0;
    }

    /**
     * True when the data source returns a curve or a table for this name; the match follows
     * whatever lookup getCurve and getTable use.
     */
    private boolean needRenaming0(String name) {
        PlotCurve curve = currentDataSource.getCurve(name);
        PlotTable table = currentDataSource.getTable(name);

        return curve != null || table != null; // equals existed curve name
    }

    /**
     * Case-insensitive search of the names parsed from the clipboard.
     */
    private boolean needRenaming1(String name) {
        for (int i = 0; i < parseDataFromClip.getLogCount(); i++) {
            if (name.equalsIgnoreCase((parseDataFromClip.getName(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes by the caller also change the dialog's
     * model.
     */
    public ArrayList<String> getModifiedNameList() {
        return modifiedNameList;
    }

    /**
     * Returns the live list of parsed names, in the same row order as the new names.
     */
    public ArrayList<String> getOriginalNameList() {
        return originalNameList;
    }

    /**
     * Only type 1 reads the text field; every other type gets an empty string.
     */
    public String getTableName() {
        if (type == 1) { // table
            return tableNameTxtFld.getText();
        } else {
            return "";
        }
    }

    /**
     * Yields one of the two combo entries; a DefaultComboBoxModel built from an array selects its
     * first item, so this is meter unless changed.
     */
    public String getDepthUnit() {
        return depthUnitComboBox.getSelectedItem().toString();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        renameTable = new JTable();
        okButton = new JButton();
        cancelButton = new JButton();
        depthUnitComboBox = new JComboBox<>();
        jLabel1 = new JLabel();
        sampleIntervalLabel = new JLabel();
        sampleIntervalTxtFld = new JTextField();
        tableNameLabel = new JLabel();
        tableNameTxtFld = new JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jScrollPane1.setPreferredSize(new Dimension(300, 300));

        jScrollPane1.setViewportView(renameTable);

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        // The two depth units offered.
        depthUnitComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"meter", "feet"}));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(sampleIntervalLabel, org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.sampleIntervalLabel.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(tableNameLabel, org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.tableNameLabel.text")); // NOI18N

        // Rows from top to bottom: table name, rename table, unit and sample interval, then
        // buttons. GroupLayout leaves no space for the components hidden by the constructor.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(tableNameLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(tableNameTxtFld))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(depthUnitComboBox, 0, 118, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(sampleIntervalLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(sampleIntervalTxtFld, -1, 118, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, -1, -1, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(okButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cancelButton)))
                .addContainerGap())
        );

        // Gives OK and Cancel the same width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, okButton});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(tableNameLabel)
                    .addComponent(tableNameTxtFld, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, -1, 134, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(sampleIntervalLabel)
                    .addComponent(depthUnitComboBox, -2, -1, -2)
                    .addComponent(sampleIntervalTxtFld, -2, -1, -2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(cancelButton)
                    .addComponent(okButton))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Stops any active cell edit first, so text typed but not yet committed passes through
     * setValueAt and its checks before the dialog closes. In table mode, a blank or already used
     * table name shows a warning and keeps the dialog open. Curve mode closes at once because
     * names were checked as they were edited.
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        if (renameTable.getCellEditor() != null && renameTable.getRowCount() > 0) {
            renameTable.getCellEditor().stopCellEditing(); // avoid edit not saved into model
        }

        if (type == 1) { // table
            boolean blank = StringUtils.isBlank(tableNameTxtFld.getText());
            if (blank) {
                JOptionPane.showMessageDialog(renameTable,
                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.message"),
                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.warning"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
            boolean needRenaming = needRenaming0(tableNameTxtFld.getText());
            if (needRenaming) {
                JOptionPane.showMessageDialog(renameTable,
                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.renaming.message"),
                        NbBundle.getMessage(RenameDialog.class, "RenameDialog.renaming.warning"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }
        doClose(1);
    }

    /**
     * The status is stored before disposal, so a caller can read it once the modal dialog returns
     * control.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Disposing also hides the window, so there is no separate setVisible call here.
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        returnStatus = 0;
        dispose();
    }
    /**
     * Return the exit code of this dialog.
     *
     * @return 1 if user press button [OK], 0 if pressed button
     * [CANCEL].
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    private JButton cancelButton;
    private JComboBox depthUnitComboBox;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JButton okButton;
    private JTable renameTable;
    private JLabel sampleIntervalLabel;
    private JTextField sampleIntervalTxtFld;
    private JLabel tableNameLabel;
    private JTextField tableNameTxtFld;

    /**
     * Converts the field text with Utilities.format at FIGURE_SCALE; the field can still be read
     * after the dialog has been disposed.
     */
    public double getSampleInterval() {
        return Utilities.format(sampleIntervalTxtFld.getText(), Utilities.FIGURE_SCALE);
    }
}
