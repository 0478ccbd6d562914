/*
 * Asks where selected curve data should be saved, either as a named table under a data source of
 * the well or as a text file. A caller first calls one of the two init overloads, which stores the
 * selection array and resets the dialog to the table option, then shows it and, once it hides,
 * reads getOptionType, getDataSourceIndex, getTableName and getFileName. The save button checks
 * the input of the active option; the table option only records the choices, while the file option
 * depends on initFileName having stored the chooser and file, and then save works out the
 * extension and confirms any overwrite. The two saveFile overloads write tab-separated rows ending
 * in CRLF, headed by the column names from the owning SaveDialog.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.components.CifDialog;
import cif.baseutil.configuration.Config;

import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.NbBundle;

public class MouseSelectionSaveDialog extends CifDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Extension with its leading dot, worked out by save from the chooser's filter description,
     * for example ".txt"; it is appended to the chosen path when missing.
     */
    private String fileType;

    private final PlotWell well;
    /**
     * Source of the header row: both saveFile overloads write its table column names first.
     */
    private final SaveDialog dialog;
    /**
     * Target picked in the chooser; save may replace it with a file whose path has fileType
     * appended, so it can differ from the text shown in fileNameTfld.
     */
    private File file;
    /**
     * Set by the matching init overload; each init call sets only one of the two arrays, and the
     * other keeps whatever an earlier call left.
     */
    private MouseSelectionData[] mouseSelectionDatas;
    private SectionSelectionData[] sectionSelectionDatas;
    /**
     * Chooser from the most recent browse; save reads its current filter, so initFileName must
     * have created it before a file save.
     */
    private JFileChooser ch;

    /**
     * Results for the caller, set by the save path: fileName is "" after a table save, the
     * adjusted path after a file save, and null after a declined overwrite.
     */
    private String fileName;
    private int dataSourceIndex;
    private String tableName;
    private int optionType = -1;

    /**
     * initComponents runs before the final fields are assigned, so nothing built there may use
     * well or dialog; the well is first used by init.
     */
    public MouseSelectionSaveDialog(Component parent, PlotWell well, SaveDialog dialog, boolean modal) {
        super(parent, modal);
        initComponents();
        this.well = well;
        this.dialog = dialog;

        super.setTitle(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.title"));
    }

    /**
     * Shared reset for both public init overloads; the text argument only relabels the table
     * option. setSelected does not fire an ActionEvent, so the enable states that
     * scatterRadioActionPerformed would set are applied here by hand.
     */
    private void init(String text) {
        scatterRadio.setText(text);
        optionType = -1;

        dataSourceComponent.setDataSource(well, 0);
        scatterRadio.setSelected(true);
        dataSourceComponent.setEnabled(true);
        tableNameTfld.setEnabled(true);
        fileNameTfld.setEnabled(true);
        fileBtn.setEnabled(false);
    }

    public void init(MouseSelectionData[] mouseSelectionDatas) {
        this.mouseSelectionDatas = mouseSelectionDatas;
        init(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.init.text1"));
    }

    public void init(SectionSelectionData[] sectionSelectionDatas) {
        this.sectionSelectionDatas = sectionSelectionDatas;
        init(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.init.text2"));
    }

    /**
     * Only records the table choice for the caller; nothing is written here. fileName is set to ""
     * so a path left by an earlier file save is not reported for this table save.
     */
    private void doDiscreteSave() {
        dataSourceIndex = dataSourceComponent.getSelectedIndex();
        tableName = tableNameTfld.getText();
        fileName = "";
    }

    /**
     * Its outcome is left in fileName, which saveBtnActionPerformed checks for null to decide
     * whether to close.
     */
    private void doFileSave() {
        save();
    }

    /**
     * A new chooser is built on each browse, with the "*.txt" filter added and selected. Only an
     * approved choice with a non-null file updates file and the read-only text field; cancelling
     * leaves both as they were, so an earlier choice still stands.
     */
    private void initFileName() {
        ch = new JFileChooser();
        FileFilter txtFilter = createFileFilter(null, true, "txt");
        ch.addChoosableFileFilter(txtFilter);
        ch.setFileFilter(txtFilter);
        if (JFileChooser.APPROVE_OPTION == ch.showSaveDialog(this)
                && ch.getSelectedFile() != null) {
            file = ch.getSelectedFile();
            fileNameTfld.setText(file.toString());
        }
    }

    /**
     * Precondition: ch and file are set. This holds when reached from the save button, because
     * fileNameTfld is read-only and only initFileName fills it, after setting both.
     */
    protected void save() {
        // The extension is taken from the first dot of the filter description: "*.txt" has its dot
        // at index 1 and gives ".txt". A description without a dot falls back to ".txt".
        String des = ch.getFileFilter().getDescription();
        if (!des.contains(".")) {
            fileType = ".txt";
        } else {
            fileType = des.substring(des.indexOf("."));
        }

        // A chosen path "/data/sel" becomes "/data/sel.txt", while "/data/sel.txt" is kept as is;
        // the exists check below runs on this adjusted name.
        if (!file.getPath().endsWith(fileType)) {
            file = new File(file.getPath() + fileType);
        }

        // A file that does not exist yet needs no confirmation; only an existing one asks before
        // fileName is set.
        if (!file.exists()) {
            catchSaveFileException();
        } else {
            int ret = JOptionPane.showConfirmDialog(this,
                    NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.message3"),
                    NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.title"),
                    JOptionPane.YES_NO_OPTION);
            // cancel
            if (ret != JOptionPane.YES_OPTION) {
                // Declining clears fileName; the save button handler then keeps the dialog open.
                fileName = null;
                return;
            }
            catchSaveFileException();
        }
    }

    /**
     * Publishes the adjusted path as fileName, the value the save button and the caller read; no
     * file is opened or written here.
     */
    private void catchSaveFileException() {
        fileName = file.getPath();
    }

    /**
     * Writes the column names line, then for each entry its array index, its depth formatted with
     * the configured display format and each value string, every field followed by a tab.
     * FileWriter truncates an existing file, and try-with-resources closes it even when a write
     * throws.
     */
    private void saveFile(MouseSelectionData[] infos) throws IOException {
        try (FileWriter fw = new FileWriter(file)) {
            StringBuilder stringBuilder = new StringBuilder();
            String[] columnNames = dialog.getTableColumnNames();
            for (String columnName : columnNames) {
                stringBuilder.append(columnName).append("\t");
            }

            // The header line stays in the builder and goes out together with the first data row;
            // setLength(0) then clears the builder after each row, so an empty array leaves the
            // file empty.
            stringBuilder.append("\r\n");
            for (int ii = 0; ii < infos.length; ii++) {
                double depth = infos[ii].getDepth();
                String[] values = infos[ii].getValues();
                // If the display format were "%.2f", a depth of 1234.5 would be written as
                // "1234.50"; the first row would then read "0", tab, "1234.50", tab, then the
                // values.
                String depthD = String.format(Config.getInstance().getDisplayFormat(), depth);
                stringBuilder.append(ii);
                stringBuilder.append("\t");
                stringBuilder.append(depthD);
                stringBuilder.append("\t");
                for (String value : values) {
                    stringBuilder.append(value);
                    stringBuilder.append("\t");
                }

                stringBuilder.append("\r\n");
                // Each row is written and flushed on its own, so rows written before a failing one
                // remain in the file.
                fw.write(stringBuilder.toString(), 0, stringBuilder.length());
                fw.flush();
                stringBuilder.setLength(0);
            }
        }
    }

    /**
     * Same layout as the other overload, but each row carries the start and end depth and then the
     * current value string of every curve entry in the section. A new builder per row needs no
     * reset; the header is added only to the first row's builder, so an empty array again leaves
     * the file empty.
     */
    private void saveFile(SectionSelectionData[] infos) throws IOException {
        try (FileWriter fw = new FileWriter(file)) {
            for (int ii = 0; ii < infos.length; ii++) {
                StringBuilder stringBuilder = new StringBuilder();
                if (ii == 0) {
                    String[] columnNames = dialog.getTableColumnNames();
                    int[] columns = new int[columnNames.length];
                    for (String columnName : columnNames) {
                        stringBuilder.append(columnName).append("\t");
                    }

                    stringBuilder.append("\r\n");
                }
                String startDepth = String.format(Config.getInstance().getDisplayFormat(), infos[ii].getStartDepth());
                String endDepth = String.format(Config.getInstance().getDisplayFormat(), infos[ii].getEndDepth());
                stringBuilder.append(ii);
                stringBuilder.append("\t");
                stringBuilder.append(startDepth);
                stringBuilder.append("\t");
                stringBuilder.append(endDepth);
                stringBuilder.append("\t");

                SectionSelectionData data = infos[ii];
                // section info
                Curve1DMouseValueInfo[] curve1DMouseValueInfos = infos[ii].getCurve1DMouseValueInfos();
                for (Curve1DMouseValueInfo curve1DInfo : curve1DMouseValueInfos) {
                    stringBuilder.append(curve1DInfo.getCurrentValueStr()).append("\t");
                }

                stringBuilder.append("\r\n");

                fw.write(stringBuilder.toString(), 0, stringBuilder.length());
                fw.flush();
            }
        }
    }

    /**
     * With showExtensionInDescription the label is built from the extensions; initFileName passes
     * a null description and "txt", giving a filter labelled "*.txt" that accepts .txt files.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }

        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Requires at least one extension, since extensions[0] is read without a check. A null
     * description starts from "*", so {"txt", "csv"} gives "*.txt, .csv", and save then appends
     * only the first extension.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? "*" : description + " (";

        // list each extension with a leading '.'
        fullDescription = fullDescription + "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }

        return fullDescription;
    }

    /**
     * Set only on the save path; getOptionType tells whether a save happened.
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Index chosen in the data source selector when a table save was made.
     */
    public int getDataSourceIndex() {
        return dataSourceIndex;
    }

    public String getTableName() {
        return tableName;
    }

    public int getOptionType() {
        return optionType;
    }

    private ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelBtn;
    private DataSourceComponent dataSourceComponent;
    private javax.swing.JButton fileBtn;
    private javax.swing.JTextField fileNameTfld;
    private javax.swing.JRadioButton fileRadio;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton saveBtn;
    private javax.swing.JRadioButton scatterRadio;
    private javax.swing.JTextField tableNameTfld;

    /**
     * Both radios share buttonGroup1, so selecting one clears the other even without the handlers'
     * own setSelected(false) calls.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();

        tableNameTfld = new javax.swing.JTextField();
        dataSourceComponent = new DataSourceComponent();
        jLabel1 = new javax.swing.JLabel();
        scatterRadio = new javax.swing.JRadioButton();
        fileRadio = new javax.swing.JRadioButton();
        fileBtn = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        fileNameTfld = new javax.swing.JTextField();
        saveBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // Closing from the title bar runs no button handler, so none of the result fields change.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.jLabel1.text")); // NOI18N

        buttonGroup1.add(scatterRadio);
        scatterRadio.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.scatterRadio.text")); // NOI18N
        scatterRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scatterRadioActionPerformed(evt);
            }
        });

        buttonGroup1.add(fileRadio);
        fileRadio.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.fileRadio.text")); // NOI18N
        fileRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileRadioActionPerformed(evt);
            }
        });

        fileBtn.setText("...");
        fileBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileBtnActionPerformed(evt);
            }
        });

        jLabel2.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.jLabel2.text")); // NOI18N

        // Read-only, so a path can only arrive through the chooser; save relies on this to find ch
        // and file set.
        fileNameTfld.setEditable(false);

        saveBtn.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.saveBtn.text")); // NOI18N
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        cancelBtn.setText(NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally: the radios sit at the left edge, the label, field and browse rows are
        // indented 15 with the fields stretching, save and cancel are pushed right by a flexible
        // gap, and the data source selector is indented 21 and free to grow.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(scatterRadio)
                                                        .addComponent(fileRadio))
                                                .addContainerGap())
                                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(saveBtn)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(cancelBtn))
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGap(15, 15, 15)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jLabel2)
                                                                        .addComponent(jLabel1))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(tableNameTfld)
                                                                        .addComponent(fileNameTfld))
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(fileBtn)))
                                                .addContainerGap())))
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(21, 21, 21)
                                .addComponent(dataSourceComponent, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );
        // Vertically, top to bottom: table option, data source selector, table name row, an 18
        // pixel gap, file option, file name row with the browse button, then a gap of at least 22
        // that takes any extra height above the buttons.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(scatterRadio)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(dataSourceComponent, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(tableNameTfld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(fileRadio)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel2)
                                        .addComponent(fileNameTfld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(fileBtn))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 22, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(saveBtn)
                                        .addComponent(cancelBtn))
                                .addContainerGap())
        );

        // Sizes the window to the preferred sizes of this layout.
        pack();
    }//GEN-END:initComponents

    /**
     * Only picks the target; nothing is saved until the save button is pressed.
     */
    private void fileBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileBtnActionPerformed
        initFileName();
    }//GEN-LAST:event_fileBtnActionPerformed

    /**
     * Runs on user clicks only. The table option enables the data source and table name inputs and
     * disables the browse button; fileRadioActionPerformed applies the mirror image.
     */
    private void scatterRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_scatterRadioActionPerformed
        boolean selected = scatterRadio.isSelected();
        fileRadio.setSelected(false);
        dataSourceComponent.setEnabled(selected);
        tableNameTfld.setEnabled(selected);
        fileNameTfld.setEnabled(selected);
        fileBtn.setEnabled(!selected);
    }//GEN-LAST:event_scatterRadioActionPerformed

    private void fileRadioActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileRadioActionPerformed
        boolean selected = fileRadio.isSelected();
        scatterRadio.setSelected(false);
        dataSourceComponent.setEnabled(!selected);
        tableNameTfld.setEnabled(!selected);
        fileNameTfld.setEnabled(!selected);
        fileBtn.setEnabled(selected);
    }//GEN-LAST:event_fileRadioActionPerformed

    /**
     * The mode is decided by scatterRadio alone, so any other state counts as the file option. On
     * a failed check or a declined overwrite the handler returns before hiding, leaving the dialog
     * open for the user to correct the input.
     */
    private void saveBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
        if (scatterRadio.isSelected()) {
            // check input
            String tableName = tableNameTfld.getText();
            if (tableName == null || "".equals(tableName)) {
                String title = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.title");
                String message = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.message");
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.PLAIN_MESSAGE);
                return;
            }

            doDiscreteSave();
        } else {
            // check input
            String fileName = fileNameTfld.getText();
            if (fileName == null || "".equals(fileName)) {
                String title = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.title1");
                String message = NbBundle.getMessage(MouseSelectionSaveDialog.class, "MouseSelectionSaveDialog.save.message1");
                JOptionPane.showMessageDialog(this, message, title, JOptionPane.PLAIN_MESSAGE);
                return;
            }

            doFileSave();
            if (this.fileName == null) {
                return;
            }
        }
        setVisible(false);
        // 0 reports a save and the cancel button sets 2. init resets it to -1 and only these two
        // buttons assign it otherwise, so closing the window leaves -1, which is no save.
        optionType = 0;
    }//GEN-LAST:event_saveBtnActionPerformed

    /**
     * Leaves fileName, tableName and dataSourceIndex unchanged; the caller recognises a cancel by
     * optionType 2.
     */
    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        optionType = 2;
        setVisible(false);
    }//GEN-LAST:event_cancelBtnActionPerformed
}
