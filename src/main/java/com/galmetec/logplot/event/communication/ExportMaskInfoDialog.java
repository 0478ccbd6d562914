/*
 * Shows a read-only table of mask shapes (row position, start depth, end depth, and source name
 * cut at ".png") and writes the same rows as tab-separated text to a file the user picks. The list
 * given to the four-argument constructor is held by reference; the inner MaskTableModel reads the
 * field on every call, and saveFile receives the same list, so the table and the file show the
 * same order. The two-argument constructor must run first because it builds maskTable, which the
 * four-argument constructor then configures. Save goes through saveAs, which picks and checks the
 * file, then saveFile; Cancel disposes the dialog.
 */
package com.galmetec.logplot.event.communication;

import cif.baseutil.configuration.Config;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ExportMaskInfoDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty so the model installed in initComponents has a list to count before the
	 * four-argument constructor swaps in the caller's list.
	 */
	private ArrayList<GlassMaskShape> shapes = new ArrayList<GlassMaskShape>();
    private BasePlotCanvas controller;
    private String fileType;
    /**
     * Parent of the file chooser in saveAs; taken from the main window when the dialog is built,
     * not from this dialog.
     */
    private Frame mainFrame = WindowManager.getDefault().getMainWindow();

    public ExportMaskInfoDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    public ExportMaskInfoDialog(Frame parent, boolean modal, ArrayList<GlassMaskShape> shapes, BasePlotCanvas controller) {
        // Delegating first creates maskTable and the buttons; the renderer setup below needs
        // maskTable to exist.
        this(parent, modal);
        this.shapes = shapes;
        this.controller = controller;
        setTitle(NbBundle.getMessage(ExportMaskInfoAction.class, "ExportMaskInfoAction.titleName"));

        // Columns 1 and 2 hold the depths as numbers; each renderer reformats the value with the
        // configured display format and right-aligns it, e.g. a format "%.2f" would show 1234.5678
        // as "1234.57".
        TableColumnModel tcm = maskTable.getColumnModel();
        tcm.getColumn(1).setCellRenderer(
                new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        label.setText(String.format(Config.getInstance().getDisplayFormat(), ((Number) value).doubleValue()));
                        label.setHorizontalAlignment(SwingConstants.RIGHT);
                        return label;
                    }
                });
        tcm.getColumn(2).setCellRenderer(
                new DefaultTableCellRenderer() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                        label.setText(String.format(Config.getInstance().getDisplayFormat(), ((Number) value).doubleValue()));
                        label.setHorizontalAlignment(SwingConstants.RIGHT);
                        return label;
                    }
                });
    }

    /**
     * A new model on each call; as an inner class it reads this dialog's shapes field, not a copy.
     */
    public TableModel createMaskTableModel() {
        MaskTableModel maskTableModel = new MaskTableModel();
        return maskTableModel;
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        maskTable = new JTable();
        saveButton = new JButton();
        cancelButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Installed while shapes is still the empty default; rows appear after the four-argument
        // constructor assigns the list because getRowCount reads the field each time.
        maskTable.setModel(createMaskTableModel());
        jScrollPane1.setViewportView(maskTable);


        saveButton.setText(NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.saveButton.text")); // NOI18N
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText(NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cancelButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 251, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(cancelButton)
                .addComponent(saveButton))
                .addContainerGap())
        );

        pack();
    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        try {
            saveAs(shapes);
        } catch (IOException ex) {
            // BaseException can be thrown here without a throws clause, so it is unchecked; the
            // IOException leaves the button listener wrapped in it.
            throw new BaseException(ex.getMessage());
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        this.dispose();
    }

    public void saveAs(ArrayList<GlassMaskShape> shapes) throws IOException {
        JFileChooser ch = new JFileChooser();
        // With no base description the description becomes "*.txt", whose first dot gives ".txt"
        // in saveAs.
        FileFilter txtFilter = createFileFilter(null, true, new String[]{"txt"});
        ch.addChoosableFileFilter(txtFilter);
        ch.setFileFilter(txtFilter);
        int res = ch.showSaveDialog(mainFrame);
        // Cancelling the chooser or selecting nothing leaves without writing.
        if (res == JFileChooser.APPROVE_OPTION && ch.getSelectedFile() != null) {
            File f = ch.getSelectedFile();

            // the extension is taken from the selected filter's description
            String des = ch.getFileFilter().getDescription();
            // The extension is the description from its first dot on; with "*.txt" that is ".txt",
            // and a description without a dot also falls back to ".txt".
            if (!des.contains(".")) {
                fileType = ".txt";
            } else {
                fileType = des.substring(des.indexOf("."));
            }
            // Appends the extension only if it is missing, e.g. "mask" becomes "mask.txt" while
            // "mask.txt" stays as is.
            if (!f.getPath().endsWith(fileType)) {
                f = new File(f.getPath() + fileType);
            }
            if (!f.exists()) {
                // If the file can't be created a message names the path and nothing is written.
                if (!f.createNewFile()) {
                    // alert
                    String failMsg = NbBundle.getMessage(ExportMaskInfoDialog.class, "MSG_SaveFailed", new Object[]{f.getPath()});
                    JOptionPane.showMessageDialog(this, failMsg);
                    return;
                }
                saveFile(shapes, f);
            } else {
                // ask before overwriting an existing file
                int ret = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(ExportMaskInfoAction.class, "ExportMaskInfoAction.exists.message"),
                        NbBundle.getMessage(ExportMaskInfoAction.class, "ExportMaskInfoAction.exists.title"),
                        JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the prompt, keeps the existing file
                // untouched.
                if (ret != JOptionPane.YES_OPTION) {
                    return;
                }
                saveFile(shapes, f);
            }
        }
    }

    /**
     * Save to a file
     * 
     * @param shapes
     * @param f
     * @throws IOException
     */
    public void saveFile(ArrayList<GlassMaskShape> shapes, File f) throws IOException {
        // FileWriter replaces any existing content and uses the platform default encoding; the
        // finally block closes it even when a write fails.
        FileWriter fw = new FileWriter(f);
        try {
        DecimalFormat df = new DecimalFormat();
        for (int ii = 0; ii < shapes.size(); ii++) {
            StringBuffer stringBuffer = new StringBuffer();
            // The header is written only together with row 0, so an empty list produces an empty
            // file with no header.
            if (ii == 0) { // table title
                stringBuffer.append(NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.maskTable.title.SegmentID")
                        + "\t" + NbBundle.getMessage(ExportMaskInfoDialog.class,
                        "ExportMaskInfoDialog.maskTable.title.StartDepth")
                        + "\t" + NbBundle.getMessage(ExportMaskInfoDialog.class,
                        "ExportMaskInfoDialog.maskTable.title.EndDepth")
                        + "\t" + NbBundle.getMessage(ExportMaskInfoDialog.class,
                        "ExportMaskInfoDialog.maskTable.title.lithSymbol")
                        + "\r\n");
            }
            double startDepth = shapes.get(ii).getStartDepth();
            double endDepth = shapes.get(ii).getEndDepth();

            // Row positions are written without grouping, e.g. 12 becomes "12".
            df.applyPattern("####");
            String id = df.format(ii);
            // Depths get grouping and exactly four decimals using the default locale's symbols,
            // e.g. 1234.5 becomes "1,234.5000" in a locale using comma grouping.
            df.applyPattern("#,##0.0000");
            String startD = df.format(startDepth);
            String endD = df.format(endDepth);
            df.toPattern();

            // glassMaskShape
            String sourceName = shapes.get(ii).getSourceName();
            String substring = "";
            // A null source name gives an empty last column; otherwise the text before the first
            // ".png" is kept, e.g. "sand.png" gives "sand" and a name without ".png" is kept
            // whole.
            if (sourceName != null) {
                int indexOf = sourceName.indexOf(".png");
                if (indexOf >= 0) {
                    substring = sourceName.substring(0, indexOf);
                } else {
                    substring = sourceName;
                }
            }

            // Fields are tab-separated and each line ends with CRLF, matching the header line.
            stringBuffer.append(id + "\t" + startD + "\t" + endD + "\t" + substring + "\r\n");

            fw.write(stringBuffer.toString(), 0, stringBuffer.length());
            fw.flush();
        }
        } finally {
            fw.close();
        }
    }

    /**
     * Creates an extension filter, optionally listing the extensions in its description.
     *
     * @param description
     * @param showExtensionInDescription
     * @param extensions
     * @return
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription, String... extensions) {
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(
                    description, extensions);
        }
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * Builds a filter description from the extension list.
     *
     * @param description
     * @param extensions
     * @return
     */
    private String createFileNameFilterDescriptionFromExtensions(
            String description, String[] extensions) {
        // At least one extension is required because extensions[0] is read unconditionally; with a
        // null description and {"txt","csv"} the result is "*.txt, .csv".
        String fullDescription = (description == null)
                ? "*"
                : description + " (";
        // build the description from the extension list
        fullDescription += "." + extensions[0];
        for (int i = 1; i < extensions.length; i++) {
            fullDescription += ", .";
            fullDescription += extensions[i];
        }
        return fullDescription;
    }

    /**
     * Read-only model reading the outer shapes list directly, with one row per shape in list
     * order.
     */
    public class MaskTableModel extends AbstractTableModel {

        /**
         * Uses the same resource keys as the header in saveFile, so table and file headers match.
         */
        private String[] titles = {
            NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.maskTable.title.SegmentID"),
            NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.maskTable.title.StartDepth"),
            NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.maskTable.title.EndDepth"),
            NbBundle.getMessage(ExportMaskInfoDialog.class, "ExportMaskInfoDialog.maskTable.title.lithSymbol")};
        private static final long serialVersionUID = 1L;

        @Override
        public int getRowCount() {
            return shapes.size();
        }

        @Override
        public int getColumnCount() {
            return titles.length;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            GlassMaskShape shape = shapes.get(rowIndex);
            // A column outside 0 to 3 returns null.
            Object obj = null;
            switch (columnIndex) {
                case 0:
                    // The segment ID is the row's position in the sorted list, not a value stored
                    // on the shape.
                    obj = rowIndex;
                    break;
                case 1:
                    obj = shape.getStartDepth();
                    break;
                case 2:
                    obj = shape.getEndDepth();
                    break;
                case 3:
                    // Same ".png" trimming as saveFile, so the table and the file agree.
                    String substring = "";
                    if (shape.getSourceName() != null) {
                        int indexOf = shape.getSourceName().indexOf(".png");
                        if (indexOf >= 0) {
                            substring = shape.getSourceName().substring(0, indexOf);
                        } else {
                            substring = shape.getSourceName();
                        }
                    }
                    obj = substring;
                    break;
            }
            return obj;
        }

        @Override
        public String getColumnName(int col) {
            return titles[col];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // No cell can be edited in the table, so setValueAt is reached only through direct
            // calls.
            return false;
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // A null value is ignored; depth values must be Double and are passed through
            // Utilities.format with the configured decimal places before being set on the shape,
            // then the cell is repainted.
            if (value == null) {
                return;
            }
            switch (col) {
                case 1:
                    shapes.get(row).setStartDepth(Utilities.format(((Double) value).doubleValue(), Config.getInstance().getDecimalPlaces()));
                    break;
                case 2:
                    shapes.get(row).setEndDepth(Utilities.format(((Double) value).doubleValue(), Config.getInstance().getDecimalPlaces()));
                    break;
                case 3:
                    shapes.get(row).setSourceName((String) value);
                    break;
            }
            fireTableCellUpdated(row, col);
        }

        @Override
        public Class getColumnClass(int col) {
            // Column 0 reports Integer, so JTable's default number renderer applies there; columns
            // 1 and 2 use the renderers set in the constructor.
            if (col == 0) {
                return Integer.class;
            } else if (col == 1) {
                return Double.class;
            } else if (col == 2) {
                return Double.class;
            } else {
                return String.class;
            }
        }
    }

    /**
     * Created in initComponents; they are null until the two-argument constructor has run.
     */
    private JButton cancelButton;
    private JScrollPane jScrollPane1;
    private JTable maskTable;
    private JButton saveButton;
}
