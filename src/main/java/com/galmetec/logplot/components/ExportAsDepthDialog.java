/*
 * Modal settings dialog for exporting a plot canvas to an image or PDF file: it collects a depth
 * range, a DPI, an output path, TIFF colour and compression choices and a PDF page size. The
 * four-argument constructor fills the controls from an ExportAsDepthInfo and the canvas, then a
 * listener on the path field turns the TIFF-only and PDF-only controls on or off as the extension
 * changes. The OK handler checks the path, derives the file type, checks memory for some formats
 * and confirms overwriting before it records OK_OPTION. Callers show the dialog, then read
 * getOptionType and the getters once it has closed.
 */
package com.galmetec.logplot.components;

import cif.baseutil.PathUtil;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.plot.ImageExporter;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.CompressionType;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ExportAsDepthDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Not read anywhere in this class.
     */
    private int maxWidth = 600;
    /**
     * Result code for the caller: -1 until OK or Cancel finishes, so closing the window with its
     * close box (DISPOSE_ON_CLOSE) leaves it at -1.
     */
    private int optionType = -1;
    /**
     * Entry 0 is the screen DPI plus a localised suffix, so it is not a plain number;
     * okButtonActionPerformed handles index 0 separately and only entries 1..5 are pure numbers.
     * This initializer runs before the constructor body, calling an instance method that needs no
     * other field.
     */
    private String[] dpis = {getScreenResolution(), "100", "150", "200", "300", "600"};
    /**
     * Labels for the PDF page size combo; getPageSizeIndex returns a position in this array.
     */
    private String[] pageSize = ImageExporter.PAGE_SIZE;
    /**
     * Set only when OK is pressed with a PDF path; otherwise it keeps 0 or its earlier value.
     */
    private int pageSizeIndex;
    /**
     * Order of entries here is the order shown in the colour combo; the constructor selects by
     * item, not by index.
     */
    private ColorType[] colors = {ColorType.RGB_24Bit, ColorType.Index_256, ColorType.Gray, ColorType.BW, ColorType.GrayByBW};
    private CompressionType[] compressions = {CompressionType.NoCompression, CompressionType.LZW};
    /**
     * Starts as the screen-resolution label and is replaced when OK is pressed.
     */
    private String selectedDpi = dpis[0];
    /**
     * Source of default directory, default file name, plot size and well depths; stays null when
     * the two-argument constructor is used, and every method that reads it then needs it set.
     */
    private BasePlotCanvas canvas;
    /**
     * Extension of the chosen file; OK stores it without a dot ("png"), the path chooser stores it
     * with one (".png").
     */
    private String fileType;
    /**
     * Extensions are kept without a leading dot; callers add the dot where an exact suffix is
     * needed.
     */
    private static String BMP = "bmp";
    private static String PNG = "png";
    private static String JPG = "jpg";
    private static String GIF = "gif";
    private static String TIF = "tif";
    private static String PDF = "pdf";

    /**
     * Creates new form ExportAsDepthDialog
     */
    public ExportAsDepthDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Fills every control from info; the path text is built as directory, separator, base name,
     * dot and info's file type, e.g. "D:\data" + "\" + "well1" + "." + "tif".
     */
    public ExportAsDepthDialog(java.awt.Frame parent, boolean modal, ExportAsDepthInfo info, BasePlotCanvas canvas) {
        super(parent, modal);

        initComponents();

        this.canvas = canvas;

        // Depth range controls are shown only when the info allows it
        boolean depthVisible = info.isDepthVisible();
        fullWellExportedCheckBox.setVisible(depthVisible);
        startDepthLabel.setVisible(depthVisible);
        startDepthField.setVisible(depthVisible);
        jLabel2.setVisible(depthVisible);
        endDepthField.setVisible(depthVisible);

        // The depth fields show the info's depths even when the full-well box is ticked; they are
        // only disabled then.
        fullWellExportedCheckBox.setSelected(info.isFullWellExported());
        startDepthField.setText(Utilities.cutTail(info.getStartDepth(), Utilities.FIGURE_SCALE_DISP));
        endDepthField.setText(Utilities.cutTail(info.getEndDepth(), Utilities.FIGURE_SCALE_DISP));
        startDepthField.setEnabled(!fullWellExportedCheckBox.isSelected());
        endDepthField.setEnabled(!fullWellExportedCheckBox.isSelected());
        // info's index must lie within dpis (0..5) or the combo rejects it.
        dpiComboBox.setSelectedIndex(info.getDpiIndex());

        String directory = info.getDirectory();
        // A blank stored directory or base name falls back to one derived from the canvas.
        if (StringUtils.isBlank(directory)) {
            directory = this.getDefaultDirectory();
        }

        String baseName = info.getBaseName();
        if (StringUtils.isBlank(baseName)) {
            baseName = this.getDefaultBaseName();
        }
        imagePathTextField.setText(directory + File.separator + baseName + "." + info.getFileType());
        colorComboBox.setSelectedItem(info.getColorType());
        compressionComboBox.setSelectedItem(info.getCompressionType());

        // Every edit to the path text, typed or set in code, re-runs imageTypeChanged so the
        // format-specific controls follow the extension.
        imagePathTextField.getDocument().addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                imageTypeChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                imageTypeChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                imageTypeChanged();
            }
        });

        // Needed once by hand because the text was set before the listener existed.
        imageTypeChanged();
    }

    private String getDefaultDirectory() {
        String[] dataPaths = canvas.getDataPaths();
        if (dataPaths != null && dataPaths.length > 0 && StringUtils.isNotBlank(dataPaths[0])) {
            String dataPath = dataPaths[0];
            int loc = dataPath.indexOf("//");
            return loc >= 0 ? dataPath.substring(loc + 2) : dataPath; // 去掉协议部分
        } else {
            return AppConstants.DEFAULT_DIRECTORY;
        }
    }

    private String getDefaultBaseName() {
        return canvas.getExportFileName();
    }

    /**
     * Compares the directory part of the current path with the default one, ignoring case; a null
     * directory part counts as not default.
     */
    public boolean isDefaultDirectory() {
        String directory = PathUtil.getFullPathNoEndSeparator(imagePathTextField.getText());
        return directory != null && directory.equalsIgnoreCase(getDefaultDirectory());
    }

    /**
     * A prefix match, so "well1_copy" still counts as the default when the default base name is
     * "well1".
     */
    public boolean isDefaultFileName() {
        String fileName = PathUtil.getBaseName(imagePathTextField.getText());
        return fileName != null && fileName.startsWith(getDefaultBaseName());
    }

    /**
     * Returns the raw field text; no numeric check is made here, so callers must parse it and
     * handle bad input.
     */
    public String getStartDepth() {
        return startDepthField.getText();
    }

    public String getEndDepth() {
        return endDepthField.getText();
    }

    public int getOptionType() {
        return optionType;
    }

    public String getSelectedDpi() {
        return selectedDpi;
    }

    /**
     * Read both when building dpis and when OK is pressed with index 0, so the stored DPI reflects
     * the resolution at that moment.
     */
    public String getScreenResolution() {
        int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        String description = NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.ScreenResolution");
        return screenResolution + description;
    }

    public JTextField getStartDepthField() {
        return startDepthField;
    }

    public JTextField getEndDepthField() {
        return endDepthField;
    }

    public JCheckBox getFullWellExportedChB() {
        return fullWellExportedCheckBox;
    }

    public int getCbDpiIndex() {
        return dpiComboBox.getSelectedIndex();
    }

    /**
     * Colour and compression apply only to ".tif" paths and page size only to ".pdf" paths; the
     * checks ignore case, so ".TIF" also enables them.
     */
    private void imageTypeChanged() {
        // colorType compression
        boolean enabled = StringUtils.endsWithIgnoreCase(imagePathTextField.getText(), "." + TIF);
        colorLabel.setEnabled(enabled);
        colorComboBox.setEnabled(enabled);
        compressionLabel.setEnabled(enabled);
        compressionComboBox.setEnabled(enabled);
        // pageSize
        enabled = StringUtils.endsWithIgnoreCase(imagePathTextField.getText(), "." + PDF);
        pageSizeComboBox.setEnabled(enabled);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        fullWellExportedCheckBox = new javax.swing.JCheckBox();
        startDepthLabel = new javax.swing.JLabel();
        startDepthField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        endDepthField = new javax.swing.JTextField();
        dpiLabel = new javax.swing.JLabel();
        dpiComboBox = new javax.swing.JComboBox<String>();
        imagePathLabel = new javax.swing.JLabel();
        imagePathTextField = new javax.swing.JTextField();
        selectPathButton = new javax.swing.JButton();
        colorLabel = new javax.swing.JLabel();
        colorComboBox = new javax.swing.JComboBox<ColorType>();
        compressionLabel = new javax.swing.JLabel();
        compressionComboBox = new javax.swing.JComboBox<CompressionType>();
        pageSizeComboBox = new javax.swing.JComboBox<String>();
        jLabel1 = new javax.swing.JLabel();
        cancelBtn = new javax.swing.JButton();
        okButton = new javax.swing.JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.title")); // NOI18N
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));

        fullWellExportedCheckBox.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.fullWellExportedCheckBox.text")); // NOI18N
        fullWellExportedCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fullWellExportedCheckBoxActionPerformed(evt);
            }
        });

        startDepthLabel.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.startDepthLabel.text")); // NOI18N

        jLabel2.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.jLabel2.text")); // NOI18N

        dpiLabel.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.dpiLabel.text")); // NOI18N

        dpiComboBox.setModel(new DefaultComboBoxModel<String>(dpis));

        imagePathLabel.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.imagePathLabel.text")); // NOI18N

        imagePathTextField.setBackground(new java.awt.Color(240, 240, 240));

        selectPathButton.setText("...");
        selectPathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectPathButtonActionPerformed(evt);
            }
        });

        colorLabel.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.colorLabel.text")); // NOI18N

        colorComboBox.setModel(new DefaultComboBoxModel<ColorType>(colors));

        compressionLabel.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.compressionLabel.text")); // NOI18N

        compressionComboBox.setModel(new DefaultComboBoxModel<CompressionType>(compressions));

        pageSizeComboBox.setModel(new DefaultComboBoxModel<String>(pageSize));

        jLabel1.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.jLabel1.text")); // NOI18N

        cancelBtn.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.cancelBtn.text")); // NOI18N
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        okButton.setText(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontal layout: the check box on its own row, then a column of labels aligned right
        // beside a column of fields that stretch, then OK and Cancel pushed to the right by a gap
        // of at least 225.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(fullWellExportedCheckBox)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addGap(30, 30, 30)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(startDepthLabel, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                                .addComponent(dpiLabel, GroupLayout.Alignment.TRAILING)
                                                .addComponent(imagePathLabel, GroupLayout.Alignment.TRAILING)
                                                .addComponent(colorLabel, GroupLayout.Alignment.TRAILING)
                                                .addComponent(compressionLabel, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(imagePathTextField)
                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(selectPathButton))
                                                .addComponent(colorComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(dpiComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(endDepthField)
                                                .addComponent(startDepthField)
                                                .addComponent(compressionComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(pageSizeComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGroup(layout.createSequentialGroup()
                                        .addContainerGap(225, Short.MAX_VALUE)
                                        .addComponent(okButton)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(cancelBtn)))
                        .addContainerGap())
        );
        // Vertical layout: one row per label/field pair, centred on each other, separated by
        // unrelated gaps, with the two buttons sharing a baseline at the bottom.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(fullWellExportedCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(startDepthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(startDepthLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(endDepthField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(dpiComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(dpiLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(selectPathButton)
                                .addComponent(imagePathTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(imagePathLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(colorComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(colorLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(compressionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(compressionLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(pageSizeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(okButton)
                                .addComponent(cancelBtn))
                        .addContainerGap())
        );

        // Makes OK and Cancel the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{cancelBtn, okButton});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Index 0 is the screen-resolution entry, so its label is rebuilt rather than taken from the
     * combo.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        if (dpiComboBox.getSelectedIndex() == 0) {
            selectedDpi = getScreenResolution();
        } else {
            selectedDpi = dpiComboBox.getSelectedItem().toString();
        }

        String fileName = imagePathTextField.getText();
        // An empty path shows a message and leaves the dialog open with optionType unchanged.
        if (fileName.isEmpty() == true) {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.okButtonActionPerformed.message1"));
            return;
        }

        // These suffix checks are case-sensitive and have no dot, so "plot.PNG" or "plotpng" are
        // treated differently from imageTypeChanged; a path with none of them gets ".png", e.g.
        // "D:\out\plot" becomes "D:\out\plot.png".
        if (!fileName.endsWith(PNG) && !fileName.endsWith(TIF) && !fileName.endsWith(BMP) && !fileName.endsWith(JPG) && !fileName.endsWith(GIF) && !fileName.endsWith(PDF)) {
            fileName += "." + PNG;
            imagePathTextField.setText(fileName);
        }
        // Everything after the last dot, e.g. "png" for "D:\out\plot.png".
        fileType = fileName.substring(fileName.lastIndexOf('.') + 1);

        File file = new File(fileName);
        // BMP, JPG and GIF take the size check; PNG, TIF and PDF skip it.
        if (!fileType.endsWith(PNG) && !fileType.endsWith(TIF) && !fileType.endsWith(PDF)) {
            // 其他格式必须强制内存校验
            long freeMemory = Runtime.getRuntime().freeMemory();
            Dimension ds = canvas.getMainView().getLimits();
            // Estimates 4 bytes per pixel of the plot limits and refuses if that exceeds half the
            // JVM's free heap; e.g. a 2000 x 10000 plot needs 80,000,000 bytes, so at least
            // 160,000,000 bytes must be free. The cast to long keeps the product from overflowing
            // int.
            if ((long) ds.width * ds.height * 4 > freeMemory * 0.5) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.plotTooBig"), AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        if (fileType.endsWith(PDF)) {
            pageSizeIndex = pageSizeComboBox.getSelectedIndex();
        }

        // An existing file needs a Yes before going on; any other answer returns with the dialog
        // still open.
        if (file.exists()) {
            int ret = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.exists.message"),
                    NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.exists.title"),
                    JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) {
                return;
            }
            dispose();
        }
        // Set only after every check passed; the caller reads it after the dialog closes.
        optionType = JOptionPane.OK_OPTION;

        this.setVisible(false);
        dispose();
    }//GEN-LAST:event_okButtonActionPerformed

    /**
     * Marks the result as cancelled; the getters still return whatever the controls hold.
     */
    private void cancelBtnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        optionType = JOptionPane.CANCEL_OPTION;

        this.setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /**
     * Ticking the box disables the depth fields and fills them with the well's drawing depths,
     * which requires canvas to be a LogPlotCanvas; unticking re-enables them but keeps those
     * values.
     */
    private void fullWellExportedCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fullWellExportedCheckBoxActionPerformed
        startDepthField.setEnabled(!fullWellExportedCheckBox.isSelected());
        endDepthField.setEnabled(!fullWellExportedCheckBox.isSelected());

        if (fullWellExportedCheckBox.isSelected()) {
            PlotWell well = ((LogPlotCanvas) canvas).getWell();
            startDepthField.setText(Utilities.cutTail(well.getDrawingSdep(), Utilities.FIGURE_SCALE_DISP));
            endDepthField.setText(Utilities.cutTail(well.getDrawingEdep(), Utilities.FIGURE_SCALE_DISP));
        }
    }//GEN-LAST:event_fullWellExportedCheckBoxActionPerformed

    /**
     * Opens a save chooser limited to the six export formats, starting in the folder and with the
     * base name of the current path, and with the filter matching its extension.
     */
    private void selectPathButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectPathButtonActionPerformed
        JFileChooser dlg = new JFileChooser();
        FileFilter pngFilter = createFileFilter(null, true, PNG);
        FileFilter tifFilter = createFileFilter(null, true, TIF);
        FileFilter jpgFilter = createFileFilter(null, true, JPG);
        FileFilter gifFilter = createFileFilter(null, true, GIF);
        FileFilter bmpFilter = createFileFilter(null, true, BMP);
        FileFilter pdfFilter = createFileFilter(null, true, PDF);

        dlg.addChoosableFileFilter(bmpFilter);
        dlg.addChoosableFileFilter(gifFilter);
        dlg.addChoosableFileFilter(jpgFilter);
        dlg.addChoosableFileFilter(tifFilter);
        dlg.addChoosableFileFilter(pngFilter);
        dlg.addChoosableFileFilter(pdfFilter);
        dlg.setMultiSelectionEnabled(false);
        dlg.setAcceptAllFileFilterUsed(false);

        String filePath = imagePathTextField.getText();
        // A path whose extension matches none of the filters opens with the TIFF filter.
        FileFilter currentFilter = tifFilter;
        if (filePath.endsWith(PNG)) {
            currentFilter = pngFilter;
        } else if (filePath.endsWith(TIF)) {
            currentFilter = tifFilter;
        } else if (filePath.endsWith(JPG)) {
            currentFilter = jpgFilter;
        } else if (filePath.endsWith(GIF)) {
            currentFilter = gifFilter;
        } else if (filePath.endsWith(BMP)) {
            currentFilter = bmpFilter;
        } else if (filePath.endsWith(PDF)) {
            currentFilter = pdfFilter;
        }
        dlg.setFileFilter(currentFilter);

        File file = new File(filePath);
        File parentFile = file.getParentFile();
        // Missing parent folders are created on disk before the chooser opens, even if the user
        // then cancels.
        if (parentFile != null && !parentFile.exists()) {
            parentFile.mkdirs();
        }
        String baseName = PathUtil.getBaseName(filePath);
        dlg.setSelectedFile(new File(parentFile, baseName));

        if (dlg.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }

        file = dlg.getSelectedFile();
        // Filter descriptions here look like "*.png", so the text from the first dot on is ".png".
        String description = dlg.getFileFilter().getDescription();
        int index = description.indexOf(".");
        fileType = description.substring(index);

        String strPath = file.getPath();
        int len = strPath.length();
        // Append the selected filter's extension unless the path already carries a known one
        if (len < 5 || strPath.charAt(len - 5) == '\\'
                || !strPath.endsWith(".png") && !strPath.endsWith(".tif") && !strPath.endsWith(".jpg") && !strPath.endsWith(".bmp") && !strPath.endsWith(".gif") && !strPath.endsWith(".pdf")) {
            strPath += fileType;
        }
        imagePathTextField.setText(strPath);
        // Called by hand as well as by the listener so the TIFF and PDF controls match the new
        // path.
        imageTypeChanged();
    }//GEN-LAST:event_selectPathButtonActionPerformed

    /**
     * Builds a filter matching the given extensions; with the flag set, the description is
     * replaced by the generated one.
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * A null description gives "*" followed by the dotted extensions joined by ", ", e.g. "*.png"
     * here or "*.png, .tif" for two; a non-null one gives "Images (" followed by the same list.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? "*" : description + " (";
        fullDescription += "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        return fullDescription;
    }

    public boolean isFullWellExported() {
        return fullWellExportedCheckBox.isSelected();
    }

    public String getImagePathName() {
        return imagePathTextField.getText();
    }

    /**
     * Returns the selection even when the combo is disabled for non-TIFF paths.
     */
    public ColorType getColorType() {
        return (ColorType) colorComboBox.getSelectedItem();
    }

    public CompressionType getCompressionType() {
        return (CompressionType) compressionComboBox.getSelectedItem();
    }

    /**
     * Null until OK or the path chooser has set it.
     */
    public String getFileType() {
        return fileType;
    }

    /**
     * Meaningful only when the chosen file is a PDF.
     */
    public int getPageSizeIndex() {
        return pageSizeIndex;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JComboBox colorComboBox;
    private javax.swing.JLabel colorLabel;
    private javax.swing.JComboBox compressionComboBox;
    private javax.swing.JLabel compressionLabel;
    private javax.swing.JComboBox<String> dpiComboBox;
    private javax.swing.JLabel dpiLabel;
    private javax.swing.JTextField endDepthField;
    private javax.swing.JCheckBox fullWellExportedCheckBox;
    private javax.swing.JLabel imagePathLabel;
    private javax.swing.JTextField imagePathTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton okButton;
    private javax.swing.JComboBox<String> pageSizeComboBox;
    private javax.swing.JButton selectPathButton;
    private javax.swing.JTextField startDepthField;
    private javax.swing.JLabel startDepthLabel;
    // End of variables declaration//GEN-END:variables
}
