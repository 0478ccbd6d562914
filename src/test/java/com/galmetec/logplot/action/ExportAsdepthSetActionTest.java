package com.galmetec.logplot.action;

import static com.galmetec.TestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.ExportAsDepthSetDialog;
import com.galmetec.logplot.components.RowItem;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The batch export of a log plot as its menu runs it: one image per depth segment of the dialog,
 * named after the well and the segment's depths, drawn over that segment only; segments whose
 * top is not above their bottom are skipped, and the well keeps its depth range. Needs a display.
 */
class ExportAsdepthSetActionTest {

    @TempDir
    Path tmp;

    @Test
    void writesOneImagePerSegmentNamedByWellAndDepths() throws Exception {
        File folder = tmp.resolve("images").toFile();
        LogPlotCanvas[] canvas = new LogPlotCanvas[1];
        SwingUtilities.invokeAndWait(() -> {
            canvas[0] = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
            canvas[0].getWell().getDataSourceManager().addDataSource("example-data/Demo/W1/W1", null);
            canvas[0].addTrack(1, true);
            canvas[0].getWell().setAutoDepth(false);
            canvas[0].getWell().setDepth(1000, 1100);
            // a plot shown rotated is exported upright for every segment and stays rotated
            canvas[0].rotate(270);
        });
        // The dialog is modal: it is filled in and confirmed from the event queue once it shows.
        Timer driver = new Timer(50, null);
        driver.addActionListener(e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof ExportAsDepthSetDialog && window.isShowing()) {
                    driver.stop();
                    ExportAsDepthSetDialog dialog = (ExportAsDepthSetDialog) window;
                    List<RowItem> rows = dialog.getRowItemLists();
                    rows.add(row(canvas[0], 1000, 1010));
                    rows.add(row(canvas[0], 1020, 1050));
                    rows.add(row(canvas[0], 1060, 1040));
                    find(dialog, JTextField.class).get(0).setText(folder.getPath());
                    find(dialog, JComboBox.class).get(0).setSelectedItem("png");
                    dialog.getRootPane().getDefaultButton().doClick();
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            driver.start();
            ExportAsdepthSetAction.of(canvas[0]).execute(null);
        });

        int short10 = ImageIO.read(new File(folder, "W1-1000.0~1010.0.png")).getHeight();
        int long30 = ImageIO.read(new File(folder, "W1-1020.0~1050.0.png")).getHeight();
        assertFalse(new File(folder, "W1-1060.0~1040.0.png").exists());
        assertEquals(2, folder.list().length);
        // 20 m more of the well at its depth scale, drawn at the screen resolution.
        PlotWell well = canvas[0].getWell();
        double pixels = 20000.0 / well.getDepthScale() / 25.4 * java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
        assertEquals(pixels, long30 - short10, 2);
        assertEquals(1000, well.getDrawingSdep(), 1e-9);
        assertEquals(1100, well.getDrawingEdep(), 1e-9);
        assertEquals(270, canvas[0].getRotationAngle());
    }

    private static RowItem row(LogPlotCanvas canvas, double top, double bottom) {
        RowItem row = new RowItem(canvas);
        row.setStartDep(top);
        row.setEndDep(bottom);
        return row;
    }
}
