package com.galmetec.logplot.components;

import com.galmetec.logFrame.print.plot.ImageExporter;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.CompressionType;
import com.galmetec.plotutil.util.AppConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * Dialog of a batch image export: the depth segments to export, one image each (edited in an
 * {@link ExportAsDepthSetPanel}), the folder the images go to, the image type, the dpi and, for
 * TIFF and PDF, colour, compression and page size. The choices are read through the getters once
 * the dialog is closed and count only when {@link #getOptionType()} is OK_OPTION.
 */
public class ExportAsDepthSetDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    private static final String[] FILE_TYPES = {"png", "tif", "jpg", "gif", "bmp", "pdf"};

    private final LogPlotCanvas canvas;
    private final ExportAsDepthSetPanel depthSetPanel;
    /** Stays -1 when the window is closed from its frame. */
    private int optionType = -1;
    private final int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
    private final JTextField directoryField = new JTextField(30);
    private final JComboBox<String> fileTypeComboBox = new JComboBox<>(FILE_TYPES);
    private final JComboBox<String> dpiComboBox = new JComboBox<>(new String[]{screenResolution
            + NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.ScreenResolution"), "100", "150", "200", "300", "600"});
    private final JComboBox<ColorType> colorComboBox = new JComboBox<>(ColorType.values());
    private final JComboBox<CompressionType> compressionComboBox = new JComboBox<>(CompressionType.values());
    private final JComboBox<String> pageSizeComboBox = new JComboBox<>(ImageExporter.PAGE_SIZE);

    /**
     * Opens with the choices of {@code info}: its folder (the default one when it has none), image
     * type, dpi entry, colour and compression.
     */
    public ExportAsDepthSetDialog(java.awt.Frame parent, boolean modal, ExportAsDepthInfo info, LogPlotCanvas canvas) {
        super(parent, modal);
        this.canvas = canvas;
        depthSetPanel = new ExportAsDepthSetPanel(this);
        setTitle(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.title"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        directoryField.setText(StringUtils.isBlank(info.getDirectory()) ? AppConstants.DEFAULT_DIRECTORY : info.getDirectory());
        fileTypeComboBox.setSelectedItem(info.getFileType());
        dpiComboBox.setSelectedIndex(info.getDpiIndex());
        colorComboBox.setSelectedItem(info.getColorType());
        compressionComboBox.setSelectedItem(info.getCompressionType());
        fileTypeComboBox.addActionListener(e -> imageTypeChanged());
        imageTypeChanged();

        JButton selectButton = new JButton("...");
        selectButton.addActionListener(e -> selectDirectory());
        JPanel pathPanel = new JPanel(new BorderLayout(4, 0));
        pathPanel.add(directoryField, BorderLayout.CENTER);
        pathPanel.add(selectButton, BorderLayout.EAST);
        pathPanel.add(fileTypeComboBox, BorderLayout.WEST);

        JPanel form = new JPanel(new GridBagLayout());
        addRow(form, 0, "ExportAsDepthDialog.imagePathLabel.text", pathPanel);
        addRow(form, 1, "ExportAsDepthDialog.dpiLabel.text", dpiComboBox);
        addRow(form, 2, "ExportAsDepthDialog.colorLabel.text", colorComboBox);
        addRow(form, 3, "ExportAsDepthDialog.compressionLabel.text", compressionComboBox);
        addRow(form, 4, "ExportAsDepthDialog.jLabel1.text", pageSizeComboBox);

        JButton okButton = new JButton(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.okButton.text"));
        okButton.addActionListener(e -> okButtonActionPerformed());
        JButton cancelButton = new JButton(NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.cancelBtn.text"));
        cancelButton.addActionListener(e -> close(JOptionPane.CANCEL_OPTION));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getRootPane().setDefaultButton(okButton);

        JPanel south = new JPanel(new BorderLayout());
        south.add(form, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(depthSetPanel, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        pack();
    }

    private static void addRow(JPanel form, int row, String labelKey, JComponent field) {
        PropertiesPanel.addRow(form, row, NbBundle.getMessage(ExportAsDepthDialog.class, labelKey), field);
    }

    /** Colour and compression apply to TIFF only, the page size to PDF only. */
    private void imageTypeChanged() {
        boolean tif = "tif".equals(getFileType());
        colorComboBox.setEnabled(tif);
        compressionComboBox.setEnabled(tif);
        pageSizeComboBox.setEnabled("pdf".equals(getFileType()));
    }

    private void selectDirectory() {
        JFileChooser chooser = new JFileChooser(directoryField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            directoryField.setText(chooser.getSelectedFile().getPath());
        }
    }

    /** A blank folder is refused; a missing one is created. */
    private void okButtonActionPerformed() {
        if (StringUtils.isBlank(getImagePathName())) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(ExportAsDepthDialog.class, "ExportAsDepthDialog.okButtonActionPerformed.message1"));
            return;
        }
        new File(getImagePathName()).mkdirs();
        close(JOptionPane.OK_OPTION);
    }

    private void close(int option) {
        optionType = option;
        setVisible(false);
        dispose();
    }

    public int getOptionType() {
        return optionType;
    }

    public LogPlotCanvas getCanvas() {
        return canvas;
    }

    /** The depth segments, one image each. */
    public List<RowItem> getRowItemLists() {
        return depthSetPanel.getFreeEditRows();
    }

    /** The folder the images are written to. */
    public String getImagePathName() {
        return directoryField.getText().trim();
    }

    public boolean isDefaultDirectory() {
        return new File(getImagePathName()).equals(new File(AppConstants.DEFAULT_DIRECTORY));
    }

    /** Extension of the images, without the dot. */
    public String getFileType() {
        return (String) fileTypeComboBox.getSelectedItem();
    }

    public int getCbDpiIndex() {
        return dpiComboBox.getSelectedIndex();
    }

    /** The chosen dpi as a number; the first entry stands for the screen resolution. */
    public String getSelectedDpi() {
        return dpiComboBox.getSelectedIndex() <= 0 ? String.valueOf(screenResolution) : (String) dpiComboBox.getSelectedItem();
    }

    public ColorType getColorType() {
        return (ColorType) colorComboBox.getSelectedItem();
    }

    public CompressionType getCompressionType() {
        return (CompressionType) compressionComboBox.getSelectedItem();
    }

    /** Index into {@link ImageExporter#PAGE_SIZE}; 0 (no paging) unless the images are PDF. */
    public int getPageSizeIndex() {
        return "pdf".equals(getFileType()) ? pageSizeComboBox.getSelectedIndex() : 0;
    }
}
