/*
 * Shows a table with a tick box and a name for each offered curve; ticking writes straight into
 * that object's selected flag. Save asks for a file, forces a .txt name and confirms overwriting,
 * then calls saveFile and closes only if writing succeeds. saveFile takes the ticked curves' 1D
 * data and uses the one with the smallest depth step as the grid. It converts that step and start
 * depth to the display unit of the first chosen curve's well. For each mask it reads every curve
 * at the grid depths and writes them row by row.
 */
package com.galmetec.logplot.event.communication;

import cif.base.Global;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * Lets the user tick 1D curves and writes their samples inside the selected glass masks to a
 * text file: a header line {@code DEPTH} and the curve names, then one line per depth, fields
 * separated by tabs, lines by CRLF. The depths of a mask run from its top down to its bottom on
 * the sample grid of the finest chosen curve, in the well's display depth unit; each curve gives
 * its sample nearest to the depth, {@value #NULL_VALUE} where it has none.
 */
public class ExportDataDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    /** Written where a curve has no value. */
    private static final String NULL_VALUE = "-99999";

    /**
     * Shared with the caller; the table changes the objects' selected flags in place.
     */
    private final ArrayList<ExportDataObject> exportDataObjects;
    /** Top and bottom of each mask, in pairs. */
    private final double[] depths;

    /**
     * @param exportDataObjects the curves offered, ticked when chosen
     * @param depths            top and bottom depth of each mask, in pairs, in display depth unit
     */
    public ExportDataDialog(BasePlotCanvas controller, boolean modal, ArrayList<ExportDataObject> exportDataObjects, double[] depths) {
        super(Global.getFrameForComponent(controller), modal);
        this.exportDataObjects = exportDataObjects;
        this.depths = depths;
        setTitle(NbBundle.getMessage(ExportDataDialog.class, "CopyOneDimensionalCurveDataAction.getName.name"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        JTable table = new JTable(new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return exportDataObjects.size();
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int column) {
                // Column 0 is the tick box with no title, and column 1 is the read-only curve
                // name.
                return column == 0 ? "" : NbBundle.getMessage(ExportDataDialog.class, "CreateCrossPlotDialog.jLabel2.text");
            }

            @Override
            public Class<?> getColumnClass(int column) {
                return column == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }

            @Override
            public Object getValueAt(int row, int column) {
                ExportDataObject object = exportDataObjects.get(row);
                return column == 0 ? (Object) object.isSelected() : object.getName();
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                // The column is not checked; only column 0 is editable, so the table's Boolean
                // checkbox editor is what calls this.
                exportDataObjects.get(row).setSelected((Boolean) value);
            }
        });
        // Keeps the tick-box column narrow.
        table.getColumnModel().getColumn(0).setMaxWidth(30);

        JButton saveButton = new JButton(NbBundle.getMessage(ExportDataDialog.class, "ExportMaskInfoDialog.saveButton.text"));
        saveButton.addActionListener(e -> saveAs());
        JButton cancelButton = new JButton(NbBundle.getMessage(ExportDataDialog.class, "ExportMaskInfoDialog.cancelButton.text"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(saveButton);
        buttons.add(cancelButton);
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(320, 360);
    }

    /** Asks for a .txt file, confirms overwriting one, writes the data and closes. */
    private void saveAs() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileNameExtensionFilter("*.txt", "txt"));
        // Cancelling, or choosing no file, leaves the dialog open.
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
            return;
        }
        File file = chooser.getSelectedFile();
        // The check ignores case, so "Data.TXT" is kept and "data" becomes "data.txt"; the
        // overwrite prompt below sees the final name.
        if (!file.getName().toLowerCase(Locale.ROOT).endsWith(".txt")) {
            file = new File(file.getPath() + ".txt");
        }
        if (file.exists() && JOptionPane.showConfirmDialog(this, NbBundle.getMessage(ExportDataDialog.class, "ExportMaskInfoAction.exists.message"),
                NbBundle.getMessage(ExportDataDialog.class, "ExportMaskInfoAction.exists.title"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // On an IOException the dialog stays open, so the user can try another file.
        try {
            saveFile(file);
            dispose();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Writes the chosen curves' samples inside the masks to {@code file}, replacing it. */
    public void saveFile(File file) throws IOException {
        List<BaseCurve> curves = new ArrayList<>();
        List<PlotCurve1D> data = new ArrayList<>();
        StringBuilder header = new StringBuilder("DEPTH");
        for (ExportDataObject object : exportDataObjects) {
            // Unticked objects, and ticked ones whose curve returns no 1D data for that name, are
            // left out of the header and of the columns.
            PlotCurve1D curve1D = object.isSelected() ? object.getCurve().getPlotCurve1D(object.getName()) : null;
            if (curve1D != null) {
                // curves, data and the header columns stay aligned by index.
                curves.add(object.getCurve());
                data.add(curve1D);
                header.append('\t').append(object.getName());
            }
        }
        // PrintWriter replaces an existing file and hides write errors, so checkError is tested
        // before each normal exit.
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8.name())) {
            out.print(header + "\r\n");
            // With nothing usable chosen, the file holds only the DEPTH header line.
            if (data.isEmpty()) {
                if (out.checkError()) {
                    throw new IOException("Could not write " + file.getPath());
                }
                return;
            }
            String unit = curves.get(0).getWell().getDispDepthUnit();
            PlotCurve1D grid = data.get(0);
            // The grid is the curve with the smallest depth step; among equal steps the first
            // chosen one wins.
            for (PlotCurve1D curve1D : data) {
                if (curve1D.getDataDepthLevel() < grid.getDataDepthLevel()) {
                    grid = curve1D;
                }
            }
            // The grid step and start are converted to the display unit so they can be compared
            // directly with the mask depths.
            double level = Utilities.convertDepthUnit(grid.getDataDepthLevel(), grid.getDepthUnit(), unit);
            double origin = Utilities.convertDepthUnit(grid.getDataStartDepth(), grid.getDepthUnit(), unit);
            for (int m = 0; m + 1 < depths.length; m += 2) {
                // Each pair may come bottom first, so min and max order it; a trailing odd value
                // is skipped by the loop condition.
                double top = Math.min(depths[m], depths[m + 1]);
                double bottom = Math.max(depths[m], depths[m + 1]);
                // first is the first grid depth at or below top: origin 100, level 0.125 and top
                // 100.3 give ceil(2.4) = 3, so first = 100.375. The 1e-9 tolerance keeps a top
                // lying on the grid, up to rounding error, from moving to the next step.
                double first = origin + Math.ceil((top - origin) / level - 1e-9) * level;
                // Counts the grid depths from first down to bottom inclusive: bottom 100.8 gives
                // floor(3.4) + 1 = 4, that is 100.375 to 100.75.
                int count = (int) Math.floor((bottom - first) / level + 1e-9) + 1;
                // A mask lying between two grid depths writes nothing: top 100.3 and bottom 100.35
                // give first 100.375 and floor(-0.2) + 1 = 0.
                if (count <= 0) {
                    continue;
                }
                // One row of count samples per chosen curve, filled by readData.
                float[][] values = new float[data.size()][count];
                for (int c = 0; c < data.size(); c++) {
                    PlotCurve1D curve1D = data.get(c);
                    // Start and step are converted back into each curve's own depth unit, so
                    // curves stored in different units are read at the same grid depths.
                    curve1D.readData(Utilities.convertDepthUnit(first, unit, curve1D.getDepthUnit()),
                            Utilities.convertDepthUnit(level, unit, curve1D.getDepthUnit()), count, values[c]);
                }
                for (int k = 0; k < count; k++) {
                    // Locale.ROOT keeps the decimal separator a dot in any locale; each depth is
                    // computed as first + k * level rather than by summing steps.
                    StringBuilder line = new StringBuilder(String.format(Locale.ROOT, "%.4f", first + k * level));
                    for (float[] curveValues : values) {
                        // NaN samples are written as NULL_VALUE.
                        line.append('\t').append(Float.isNaN(curveValues[k]) ? NULL_VALUE : String.format(Locale.ROOT, "%.4f", curveValues[k]));
                    }
                    out.print(line + "\r\n");
                }
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + file.getPath());
            }
        }
    }
}
