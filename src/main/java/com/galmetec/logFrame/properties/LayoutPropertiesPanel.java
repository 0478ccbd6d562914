/*
 * Swing properties panel for a print layout shape: it picks a parameter card or a template file,
 * edits the shape's list of data source paths and its rotation, and hosts a location tab.
 * initProperties copies the shape's state into the widgets and into pending fields. The file and
 * data source buttons change only that pending state. updateProperties writes it back, loads a
 * newly chosen card or template only when modifyFilePath is set, then resizes the shape to its
 * canvas and repaints. A stream opened by the file dialog stays held in inputStream until
 * updateProperties or the next initProperties closes it.
 */
package com.galmetec.logFrame.properties;

import cif.resource.ResourceObject;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.AngleComboBoxModel;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.logplot.canvas.DataPathWrapperModel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.components.renderer.ColumnColorTableCellRenderer;
import com.galmetec.plotutil.util.AppConstants;
import com.interactive.jcarnac2d.util.cgRect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

import org.openide.util.NbBundle;

/**
 * One instance is shared through getInstance, so every field below carries over from one edited
 * shape to the next unless initProperties overwrites it.
 */
public class LayoutPropertiesPanel extends PropertiesPanel {
    /**
     * Default instance of this panel
     */
    protected static LayoutPropertiesPanel layoutPropertiesPanel = null;

    // Current plot canvas
    protected BasePlotCanvas plotCanvas = null;

    // current print layout shape
    protected PrintLayoutShape layoutShape = null;

    //template inputstream;
    protected InputStream inputStream = null;

    /**
     * Set when the file dialog returns a choice, or through setModifyFilePath. It is the only gate
     * for reloading the card or template in updateProperties, and is cleared by initProperties and
     * after each load.
     */
    protected boolean modifyFilePath = false;
    // File path
    protected String filePath = "";
    /**
     * Pending card-or-template choice. It is read from the shape in initProperties, changed only
     * when the file dialog returns a result, and written back to the shape on every
     * updateProperties.
     */
    private boolean carded;
    /**
     * Template descriptor built by the file dialog. It reaches the shape only through the template
     * branch of updateProperties.
     */
    private ResourceObject resourceFile;
    /**
     * Starts at 1 and keeps that value until a carded shape or the card dialog supplies another.
     */
    private int cardFileSource = 1;
    /**
     * Table model behind jTable1. The add, modify and delete buttons edit it, and updateProperties
     * pushes its whole list to the canvas.
     */
    private DataPathWrapperModel dataPathWrapperModel = new DataPathWrapperModel();

    /**
     * Also the model of rotatedAngleCmb, so the combo selection is read here in updateProperties.
     */
    private AngleComboBoxModel angleComboBoxModel = new AngleComboBoxModel();
    private javax.swing.JButton addDataSourceButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JRadioButton cardRadioButton;
    private javax.swing.JButton deleteDataSourceButton;
    private javax.swing.JButton filePathButton;
    private javax.swing.JTextField filePathTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTable jTable1;
    private javax.swing.JButton modifyDataSourceButton;
    private PrintShapeLocationPanel printShapeLocationPanel1;
    private javax.swing.JComboBox rotatedAngleCmb;
    private javax.swing.JRadioButton templateRadioButton;


    /**
     * Creates new form LayoutPropertiesPanel
     */
    private LayoutPropertiesPanel() {
        // Field initializers run before this body, so both models already exist when
        // initComponents installs them on the table and the combo.
        initComponents();
    }

    /**
     * Builds the panel lazily on the first call and returns that same panel on every later call.
     */
    public static PropertiesPanel getInstance() {
        if (layoutPropertiesPanel == null) {
            layoutPropertiesPanel = new LayoutPropertiesPanel();
        }
        return layoutPropertiesPanel;
    }

    /**
     * Fills the inherited titleLabel from the resource bundle, not from a component.
     */
    public void initPanelStyle() {
        titleLabel =
                NbBundle.getMessage(LayoutPropertiesPanel.class,
                "LayoutPropertiesPanel.initPanelStyle.titleLabel");
    }

    @Override
    public void initProperties(final Object userObject) {
        // Cleared first, so a file picked for a previous shape but never applied is not loaded
        // into this one.
        modifyFilePath = false;
        // Releases any stream left over from an unapplied dialog choice before the panel is bound
        // to the new shape.
        closeInputStream();
        // userObject must be a PrintLayoutShape, or this cast throws ClassCastException.
        layoutShape = (PrintLayoutShape) userObject;
        plotCanvas = (BasePlotCanvas) layoutShape.getIBasePlotCanvas();
        // Shows the folder and the name joined by the platform separator. updateProperties splits
        // that text back at the last separator.
        filePathTextField.setText(layoutShape.getFilePath() + File.separator + layoutShape.getPlotName());

        dataPathWrapperModel.initDataSources(plotCanvas.getDataPaths());
        addDataSourceButton.setEnabled(true);
        deleteDataSourceButton.setEnabled(true);
        modifyDataSourceButton.setEnabled(true);
        angleComboBoxModel.setSelectedAngle(layoutShape.getRotationDegree());
        printShapeLocationPanel1.initProperties(layoutShape);

        // Only one of cardFileSource and resourceFile is refreshed. The other keeps whatever an
        // earlier shape or dialog left in it.
        carded = layoutShape.isCarded();
        if (carded == true) {
            cardFileSource = layoutShape.getCardFileSource();
        } else {
            resourceFile = layoutShape.getTemplateResourceFile();
        }
        // The radio buttons have no listeners. Switching them only chooses which dialog the file
        // button opens, and carded changes only when that dialog returns a result.
        cardRadioButton.setSelected(layoutShape.isCarded());
        templateRadioButton.setSelected(!layoutShape.isCarded());

        // Selects the first data source row, or does nothing when the list is empty.
        setRowSelection(0);
    }

    @Override
    public void updateProperties() {

        // Written even when no file was chosen. carded changes only together with modifyFilePath,
        // so in that case it still equals the shape's value.
        layoutShape.setCarded(carded);
        if (modifyFilePath == true) {
            // Splits at the last separator. For "plots/a.card" with separator "/", index is 5,
            // name is "a.card" and path is "plots". With no separator, index is -1, so name is the
            // whole text and path stays "".
            String fullString = filePathTextField.getText();
            int index = fullString.lastIndexOf(File.separator);
            String name = fullString.substring(index + 1);
            String path = "";
            if (index >= 0) {
                path = fullString.substring(0, index);
            }
            layoutShape.setPlotName(name);
            layoutShape.setFilePath(path);
            // Reads back the flag stored on the shape just above, so it follows the pending
            // choice.
            if (layoutShape.isCarded() == true) {
                layoutShape.setCardFileSource(cardFileSource);
                // Copies the parameter card path from the canvas returned by getPlotCanvas onto
                // the embedded canvas before the card stream is loaded into it.
                plotCanvas.setParameterCardPath(layoutShape.getPlotCanvas().getParameterCardPath());
                plotCanvas.loadParameterCard(inputStream, null);
            } else {
                plotCanvas.loadTemplate(inputStream, true);
                layoutShape.setTemplateResourceFile(resourceFile);
            }
            // The stream has been consumed by the load. Closing it and clearing the flag keeps a
            // second apply from loading the same stream again.
            closeInputStream();
            modifyFilePath = false;
        }


        layoutShape.setRotationDegree(angleComboBoxModel.getSelectedAngle());

        printShapeLocationPanel1.updateProperties();

        // Data sources are pushed on every update, whether or not a file was chosen.
        plotCanvas.updateDataSources(dataPathWrapperModel.getDataSources());
        if (plotCanvas.getDataSourceManager() != null) {
            plotCanvas.getDataSourceManager().setMainWindowTitle();
        }
        // Taken after any card or template load and after the data source update, so the shape is
        // sized to the canvas's new extent.
        cgRect rect = plotCanvas.getBoundingBox();
        double height = rect.getHeight();
        double width = rect.getWidth();
        layoutShape.adjustSize(width, height);
        // Only a PrintCanvas host gets its bounding box recalculated. Any other host is just
        // repainted below.
        if (layoutShape.getPlotCanvas() instanceof PrintCanvas) {
            ((PrintCanvas) layoutShape.getPlotCanvas()).recalculateBoundingBox(true);
        }

        layoutShape.getPlotCanvas().update(true, false);


    }

    /**
     * Only the location tab is checked. The file choice and the data source paths pass unverified.
     */
    @Override
    public VerifyResult logicVerify() {
        return printShapeLocationPanel1.logicVerify();
    }

    /**
     * Setting this true makes the next updateProperties run its reload branch with whatever stream
     * and path text the panel holds at that time.
     */
    public void setModifyFilePath(boolean modifyFilePath) {
        this.modifyFilePath = modifyFilePath;
    }

    /**
     * Can be called any number of times. Because the field is set to null, later calls do nothing
     * until a new stream is stored.
     */
    private void closeInputStream() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                // Nothing more can be done with a stream that fails to close.
            }
            inputStream = null;
        }
    }

    /**
     * Clamps the requested row into range. With 3 rows, index 5 becomes 2. With an empty model,
     * the selection is left untouched.
     */
    private void setRowSelection(int index) {
        int rowCount = dataPathWrapperModel.getRowCount();
        if (rowCount == 0) {
            return;
        }
        index = Math.min(index, rowCount - 1);
        jTable1.setRowSelectionInterval(index, index);
    }

    /**
     * Called from initComponents after jTable1 has its model, because the column count comes from
     * that model's columns.
     */
    private void setTableParam() {
        //关闭jtable的自动缩放模式
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        //设置表格的选择模式为单选
        jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        //禁用拖放
        jTable1.setDragEnabled(false);
        //获取表格的列模型
        DefaultTableColumnModel dtm = (DefaultTableColumnModel) jTable1.getColumnModel();

        // Installed for columns whose class is String, so it applies only to the columns the model
        // reports that way.
        ColumnColorTableCellRenderer ctlr = new ColumnColorTableCellRenderer();
        jTable1.setDefaultRenderer(String.class, ctlr);

        initListener();
        int count = dtm.getColumnCount();

        // Only the first two columns get widths, 80 and 400. Any further columns keep the default
        // width.
        for (int i = 0; i < count; i++) {
            TableColumn tc = dtm.getColumn(i);

            if (i == 0) {
                tc.setPreferredWidth(80);
            }
            if (i == 1) {
                tc.setPreferredWidth(400);
            }
        }
        //设置第一行被选中
        if (jTable1.getRowCount() > 0) {
            // At construction the shared model may still be empty, so this guard can skip the
            // selection. initProperties selects a row again later.
            jTable1.setRowSelectionInterval(0, 0);
        }
    }

    private void initListener() {
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel5 = new javax.swing.JPanel();
        cardRadioButton = new javax.swing.JRadioButton();
        jLabel2 = new javax.swing.JLabel();
        templateRadioButton = new javax.swing.JRadioButton();
        jLabel1 = new javax.swing.JLabel();
        filePathTextField = new javax.swing.JTextField();
        filePathButton = new javax.swing.JButton();
        rotatedAngleCmb = new javax.swing.JComboBox<String>();
        jLabel4 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        addDataSourceButton = new javax.swing.JButton();
        modifyDataSourceButton = new javax.swing.JButton();
        deleteDataSourceButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        printShapeLocationPanel1 = new PrintShapeLocationPanel();

        // Both radio buttons share buttonGroup1, so selecting one clears the other.
        buttonGroup1.add(cardRadioButton);
        cardRadioButton.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.cardRadioButton.text_2")); // NOI18N

        jLabel2.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.jLabel2.text_1")); // NOI18N

        buttonGroup1.add(templateRadioButton);
        templateRadioButton.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.templateRadioButton.text_1")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.jLabel1.text")); // NOI18N

        // Disabled, so the path changes only through the dialog, which keeps the text in step with
        // modifyFilePath and inputStream.
        filePathTextField.setEnabled(false);

        filePathButton.setText("..."); // NOI18N
        filePathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                filePathButtonActionPerformed(evt);
            }
        });

        rotatedAngleCmb.setModel(angleComboBoxModel);

        jLabel4.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.jLabel4.text")); // NOI18N

        jScrollPane1.setMinimumSize(new java.awt.Dimension(400, 120));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(400, 120));

        // The model must be set before setTableParam, which sizes the columns that this model
        // defines.
        jTable1.setModel(this.dataPathWrapperModel);
        setTableParam();
        jScrollPane1.setViewportView(jTable1);

        addDataSourceButton.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.addDataSourceButton.text")); // NOI18N
        addDataSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addDataSourceButtonActionPerformed(evt);
            }
        });

        modifyDataSourceButton.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.modifyDataSourceButton.text")); // NOI18N
        modifyDataSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyDataSourceButtonActionPerformed(evt);
            }
        });

        deleteDataSourceButton.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.deleteDataSourceButton.text")); // NOI18N
        deleteDataSourceButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDataSourceButtonActionPerformed(evt);
            }
        });

        jLabel3.setText(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.jLabel3.text")); // NOI18N

        // The first tab stacks the card/template row, the file row, the data source buttons, the
        // table and the rotation row. Only the table grows vertically.
        javax.swing.GroupLayout jPanel5Layout = new javax.swing.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(cardRadioButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(templateRadioButton)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(rotatedAngleCmb, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(260, 260, 260))
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel3))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanel5Layout.createSequentialGroup()
                                .addComponent(filePathTextField)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(filePathButton))
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(addDataSourceButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(modifyDataSourceButton)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(deleteDataSourceButton))))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 437, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(templateRadioButton)
                    .addComponent(cardRadioButton)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(filePathTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)
                    .addComponent(filePathButton))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(addDataSourceButton)
                    .addComponent(modifyDataSourceButton)
                    .addComponent(deleteDataSourceButton)
                    .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 236, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(rotatedAngleCmb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addContainerGap())
        );

        // Two tabs: the form built above, then the location panel that is filled in initProperties
        // and applied in updateProperties.
        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.jPanel5.TabConstraints.tabTitle"), jPanel5); // NOI18N
        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.printShapeLocationPanel1.TabConstraints.tabTitle"), printShapeLocationPanel1); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(jTabbedPane1)
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The selected radio button decides between the card dialog and the template dialog. A null
     * result means the dialog was cancelled and nothing changes.
     */
    private void filePathButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_filePathButtonActionPerformed
        if (this.cardRadioButton.isSelected()) {
            CardInputParam inputParam = plotCanvas.getPlotDataSourceFactory().getCardInputStreamFromDialog(
                    plotCanvas.getParameterCardExt());
            if (inputParam != null) {
                // Builds the same folder-separator-name text that updateProperties later splits
                // into path and plot name.
                this.filePathTextField.setText(inputParam.getDataPath() + File.separator + inputParam.getCardFileName());
                // Closes the stream from any earlier choice before it is replaced, so only one
                // stream is held at a time.
                closeInputStream();
                this.inputStream = inputParam.getInputStream();
                this.filePath = inputParam.getDataPath();
                this.cardFileSource = inputParam.getCardFileSource();
                this.modifyFilePath = true;
                this.carded = true;
            }
        } else {
            // The template dialog is limited to the canvas's template type.
            TemplateInputParam inputParam = plotCanvas.getPlotDataSourceFactory().getTemplateInputStreamFromDialog(plotCanvas.getTemplateType());
            if (inputParam != null) {
                this.filePathTextField.setText(inputParam.getCategory() + File.separator + inputParam.getTemplateName());
                closeInputStream();
                this.inputStream = inputParam.getInputStream();
                this.filePath = inputParam.getCategory();
                // A new descriptor is built from the dialog values and stored on the shape only
                // when updateProperties runs its template branch.
                this.resourceFile = new ResourceObject();
                resourceFile.setResourceType(inputParam.getTemplateType());
                resourceFile.setName(inputParam.getTemplateName());
                resourceFile.setCategory(inputParam.getCategory());

                this.modifyFilePath = true;
                this.carded = false;
            }
        }
    }//GEN-LAST:event_filePathButtonActionPerformed

    private void addDataSourceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addDataSourceButtonActionPerformed
        // A null path means the dialog was cancelled, and the table stays unchanged.
        String inputDataPath = plotCanvas.getPlotDataSourceFactory().getSourcePathFromDialog();
        if (inputDataPath == null) {
            return;
        }

        dataPathWrapperModel.addRow(inputDataPath);
        // The new row is appended, so the last index selects it.
        int index = dataPathWrapperModel.getRowCount() - 1;
        setRowSelection(index);
    }//GEN-LAST:event_addDataSourceButtonActionPerformed

    private void modifyDataSourceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifyDataSourceButtonActionPerformed
        // An empty table returns silently, while a table with no selected row shows a warning
        // instead.
        if (this.dataPathWrapperModel.getRowCount() == 0) {
            return;
        }
        int pos = jTable1.getSelectedRow();
        if (pos != -1) {
            String inputDataPath = plotCanvas.getPlotDataSourceFactory().getSourcePathFromDialog();
            if (inputDataPath == null) {
                return;
            }
            // Only column 1 of the selected row is replaced. Column 0 keeps its value.
            dataPathWrapperModel.setValueAt(inputDataPath, pos, 1);
        } else {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.modifyDataSource.message"),
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_modifyDataSourceButtonActionPerformed

    private void deleteDataSourceButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteDataSourceButtonActionPerformed
        if (this.dataPathWrapperModel.getRowCount() == 0) {
            return;
        }
        int pos = jTable1.getSelectedRow();
        if (pos != -1) {
            // After removal, the same index is reselected and clamped. With 3 rows, deleting row 2
            // selects row 1. Deleting the only row leaves nothing to select.
            dataPathWrapperModel.removeRow(pos);
            setRowSelection(pos);
        } else {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(LayoutPropertiesPanel.class, "LayoutPropertiesPanel.deleteDataSource.message"),
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
        }
    }//GEN-LAST:event_deleteDataSourceButtonActionPerformed
}
