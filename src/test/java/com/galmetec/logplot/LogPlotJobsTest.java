/*
 * Drives a log plot canvas through its menus, dialogs, toolbars and mouse tools on example-data's
 * well W1. The checks are made on the model, the data files, the exported files or painted pixels.
 * One frame lives for the whole class, and each test gets a fresh canvas, created the way the
 * start creates it, in place of the previous one. Modal dialogs are answered by polling timers
 * from whenShown, which must be armed before the action that opens the dialog. close stops the
 * timers and disposes every dialog and JWindow, so nothing carries over to the next test. Helpers
 * turn model positions and depths into view pixels and send synthetic mouse and key events to the
 * views.
 */
package com.galmetec.logplot;

import static com.galmetec.TestSupport.find;
import static com.galmetec.TestSupport.onEdt;
import static com.galmetec.TestSupport.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.base.Main;
import cif.baseutil.components.multilineinputfield.MultilineInputTextField;
import cif.baseutil.customfield.DoubleField;
import cif.baseutil.minitoolbar.MiniToolbarManager;
import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.communication.processbar.SegmentWrapper;
import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.fastfilling.FastFilling;
import com.galmetec.logFrame.pastedata.RenameDialog;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoDialog;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;
import com.galmetec.logplot.canvas.SettingDepthDialog;
import com.galmetec.logplot.components.ExportAsDepthDialog;
import com.galmetec.logplot.components.LeftAndRightScalePanel;
import com.galmetec.logplot.components.MagnifyCurveDialog;
import com.galmetec.logplot.components.WellDepthRangePanel;
import com.galmetec.logplot.components.visibleoptiontreetable.TrackAndCurveEditDialog;
import com.galmetec.logplot.event.communication.ExportMaskInfoDialog;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.progressbar.ProcessCurve;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.CurveCategoryDialog;
import com.galmetec.logplot.shape.curve.CurvesDialog;
import com.galmetec.logplot.shape.curve.MouseSelectionSaveDialog;
import com.galmetec.logplot.shape.navigate.NavigatePanel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackBodyMiniToolbar;
import com.galmetec.logplot.shape.track.TrackHeadMiniToolbar;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.shape.well.ScrollScreenDialog;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.lowagie.text.pdf.PdfReader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs of the log plot on example-data's well W1, run through the menus, toolbars, dialogs and
 * mouse tools the plot offers, on a log plot shown as the start shows it. Needs a display.
 */
class LogPlotJobsTest {

    /**
     * Relative to the working directory. The picks and paste tests copy files out of this
     * directory into a temp root, so what they save lands there and not in example-data.
     */
    private static final String W1 = "example-data/Demo/W1/W1";

    /**
     * Created once and shown for all tests; only its content pane changes between tests.
     */
    private static JFrame frame;

    /** The timers waiting for the dialogs of the test running. */
    private static final List<Timer> drivers = Collections.synchronizedList(new ArrayList<>());

    /**
     * Replaced in open before each test; it is written and read on the event thread, or before the
     * event thread is started by a test.
     */
    private LogPlotCanvas canvas;

    @BeforeAll
    static void show() throws Exception {
        // A real, visible frame size gives the views the dimensions that hit testing, painting and
        // the pixel checks rely on.
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            frame.setSize(1200, 800);
            frame.setVisible(true);
        });
    }

    @AfterAll
    static void hide() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @BeforeEach
    void open() throws Exception {
        // Set before the canvas is created; tests that save data point it at their temp directory
        // instead, and close clears it.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        SwingUtilities.invokeAndWait(() -> {
            canvas = (LogPlotCanvas) Main.Kind.LOG_PLOT.create(new DefaultPlotDataSourceFactory());
            // removeAll drops the previous test's canvas, and validate lays the new one out before
            // any test clicks on it.
            frame.getContentPane().removeAll();
            frame.add(canvas);
            frame.validate();
        });
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The drivers are stopped before any window is disposed. A driver whose dialog never
            // appeared could otherwise act on a window of the next test.
            drivers.forEach(Timer::stop);
            drivers.clear();
            // Mini toolbars are JWindows owned by the manager, so the manager is disposed as well
            // as the windows swept below.
            MiniToolbarManager.getDefault().dispose();
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog || window instanceof JWindow) {
                    window.dispose();
                }
            }
        });
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void curvesGroupedInTheDialogShareTheScaleSetOnOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Three curves give the dialog's table three rows.
            canvas.fastPlot(new String[]{"GR", "DEN", "RT"}, W1);
            CurvesDialog dialog = new CurvesDialog(null, false, canvas.getModel());
            JTable table = find(dialog, JTable.class::isInstance);
            assertEquals(3, table.getRowCount());
            // rows apart stay the only ones selected after an apply
            table.setRowSelectionInterval(0, 0);
            table.addRowSelectionInterval(2, 2);
            // Rows 0 and 2 are selected apart, and Apply must keep exactly those two, not the
            // range between them.
            button(dialog, "Apply").doClick();
            assertArrayEquals(new int[]{0, 2}, table.getSelectedRows());
            // Rows 0 and 1, GR and DEN, get the group id "A" typed into the first text field that
            // find returns.
            table.setRowSelectionInterval(0, 1);
            ((JTextField) find(dialog, JTextField.class::isInstance)).setText("A");
            button(dialog, "Apply").doClick();
            button(dialog, "OK").doClick();

            List<BaseCurve> curves = canvas.getWell().getAllCurves();
            BaseCurve gr = curves.get(0);
            // The properties panel is filled from GR before its scale panel is edited, and
            // updateProperties writes the edits back.
            PropertiesPanel panel = gr.getPropertiesPanel();
            panel.initProperties(gr);
            LeftAndRightScalePanel scale = find(panel, LeftAndRightScalePanel.class::isInstance);
            ((JComboBox<?>) scale.getComponent(1)).setSelectedItem("0");
            ((JComboBox<?>) scale.getComponent(4)).setSelectedItem("300");
            panel.updateProperties();

            // DEN, in group A, takes GR's new 0 to 300 scale. RT has an empty group id, which
            // shows as the double space, and keeps 0.2 to 2000.
            assertEquals("[GR A 0.0 300.0, DEN A 0.0 300.0, RT  0.2 2000.0]", scales(curves));

            // a curve scaled automatically from right to left passes the check of its properties
            gr.getCurveHead().setScaleType(ScaleType.Auto_Right_Left);
            panel.initProperties(gr);
            assertTrue(panel.logicVerify().isPassed());
        });
    }

    @Test
    void processBarAndCurveAddedFromTheTrackMenuReachTheProcessingModule() throws Exception {
        List<String> received = new ArrayList<>();
        // A dynamic proxy answers for the processing module. Each call is recorded as its method
        // name, followed by the depth ranges when the last argument is a SegmentWrapper array.
        // Every call returns null.
        ProcessBarFromDrawListener module = (ProcessBarFromDrawListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ProcessBarFromDrawListener.class}, (proxy, method, args) -> {
                    received.add(method.getName() + (args != null && args[args.length - 1] instanceof SegmentWrapper[]
                            ? " " + segments((SegmentWrapper[]) args[args.length - 1]) : ""));
                    return null;
                });
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the list first leaves the proxy as the only listener, so received holds
            // only the calls this test causes.
            canvas.getProcessBarListenerList().clear();
            canvas.addProcessBarFromDrawListener(module);
            canvas.fastPlot(new String[]{"GR", "DEN"}, W1);
            List<BaseCurve> curves = canvas.getWell().getAllCurves();
            canvas.setSelectedObj(curves.get(2).getTrack().getTrackHead());
            // The first custom curve action, run while a track head is selected, adds a process
            // bar, found at index 3 once the curves are read again.
            canvas.getCustomCurveActions().get(0).actionPerformed(null);
            ProcessBar bar = (ProcessBar) canvas.getWell().getAllCurves().get(3);
            // Adding the segment 1010 to 1020 is what the proxy records as "addSegmentFromDraw
            // [1010.0-1020.0]".
            bar.getCurveHead().addDepthSegment(1010, 1020, 0);
            canvas.setSelectedObj(curves.get(0).getTrack().getTrackHead());
            // The second custom action, on GR's track, adds a process curve at index 1. That curve
            // already holds one value, ending at 1020 as the bar's segment does.
            canvas.getCustomCurveActions().get(1).actionPerformed(null);
            ProcessCurve curve = (ProcessCurve) canvas.getWell().getAllCurves().get(1);
            assertEquals(1, curve.getValues().size());
            assertEquals(1020, curve.getValues().get(0).getEndDepth(), 1e-9);
        });
        // received is written on the event thread and read here after invokeAndWait returns, so
        // every recorded call is visible; the list also fixes the order of the calls.
        assertEquals(Arrays.asList("addProcessBarFromDraw", "addSegmentFromDraw [1010.0-1020.0]",
                "setSegmentSelectionFromDraw", "addProcessCurveFromDraw"), received);
    }

    @Test
    void magnifyWindowOpensFittedToItsWidthWithTheSelectedCurve() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            canvas.setSelectedObj(canvas.getWell().getAllCurves().get(0).getCurveHead());
            // The action only opens the dialog, so the dialog is looked for with showing after
            // invokeAndWait has returned.
            canvas.magnifyCurveAction.execute(null);
        });
        MagnifyCurveDialog dialog = (MagnifyCurveDialog) showing(MagnifyCurveDialog.class::isInstance);
        SwingUtilities.invokeAndWait(() -> {
            MagnifyCurveCanvas magnified = find(dialog, MagnifyCurveCanvas.class::isInstance);
            // In the magnified well the selected curve is the second curve, at index 1.
            assertEquals("GR", magnified.getWell().getAllCurves().get(1).getCurveHead().getName());
            // Converts the visible width from pixels to millimetres at the screen's resolution. At
            // 96 dpi, 960 pixels is 10 inches, about 254 mm, and the model's width times its
            // horizontal zoom must match that within half a millimetre.
            double visibleMM = magnified.getMainView().getVisibleRect().width
                    / (double) Toolkit.getDefaultToolkit().getScreenResolution() * 25.3995;
            assertEquals(visibleMM, magnified.getModel().getBoundingBox().width * magnified.getModel().getZoomX(), 0.5);
        });
    }

    @Test
    void glassMasksFromTheFirstTableOfTheFirstDataPath() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            // The curve head is selected before the action runs.
            canvas.setSelectedObj(canvas.getWell().getAllCurves().get(0).getCurveHead());
        });
        // The dialog is modal: all its rows are chosen and confirmed once it shows.
        whenShown(w -> "Table2GlassMaskDialog".equals(w.getClass().getSimpleName()), window -> {
            button(window, "Select all").doClick();
            button(window, "OK").doClick();
            window.dispose();
        });
        // The driver is armed above because this invokeAndWait does not return until the modal
        // dialog is closed by the driver's OK and dispose.
        SwingUtilities.invokeAndWait(() -> canvas.table2GlassMaskAction.execute(null));
        List<String> masks = new ArrayList<>();
        // Each mask is listed as its start and end depth, in the order the canvas returns them.
        for (GlassMaskShape mask : canvas.getAllGlassMaskShapes()) {
            masks.add(mask.getStartDepth() + "-" + mask.getEndDepth());
        }
        // LITH's four rows
        assertEquals(Arrays.asList("1000.0-1020.0", "1020.0-1045.0", "1045.0-1070.0", "1070.0-1100.0"), masks);
    }

    @Test
    void eachItemOfTheTrackMenuAddsItsKindOfTrack() throws Exception {
        List<String> tracks = onEdt(() -> {
            // doClick(0) fires each item of the canvas menu's Track submenu at once, with no press
            // delay, so each item adds one track after the last.
            for (Component item : ((JMenu) item(canvas.getPopupMenu(null), "Track")).getMenuComponents()) {
                ((JMenuItem) item).doClick(0);
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < canvas.getWell().getTotalTrack(); i++) {
                Track track = canvas.getWell().getTrack(i);
                // Each track is named by its grid class and the labels of its curve heads, which
                // tells the five kinds apart.
                list.add(track.getGrid().getClass().getSimpleName() + " " + labels(track));
            }
            return list;
        });
        // blank, depth (with its depth scale), linear, logarithmic, dip
        assertEquals(Arrays.asList("TrackGrid0 []", "TrackGrid1 [Depth]", "TrackGrid2 []", "TrackGrid3 []", "TrackGrid4 []"),
                tracks);
    }

    @Test
    void trackHeadMiniToolbarSetsTheTitleWidthAndType() throws Exception {
        Track track = onEdt(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            ((AbstractButton) find(canvas, c -> "Mini Toolbars".equals(c.getName()))).doClick(0);
            return canvas.getWell().getTrack(0);
        });
        // The click lands on the middle of the track title as the top view shows it; miniToolbar
        // returns once the toolbar window is showing.
        Window window = miniToolbar(canvas.getTopView(), onEdt(() -> top(track.getTrackHead().getTrackTitle().getBoundingBox())));
        onEdt(() -> {
            TrackHeadMiniToolbar bar = find(window, TrackHeadMiniToolbar.class::isInstance);
            // type sets the text and then calls the key listeners, as the fields apply their value
            // on a key release.
            type(find(bar, MultilineInputTextField.class::isInstance), "Gamma");
            type(find(bar, DoubleField.class::isInstance), "80");
            ((JComboBox<?>) find(bar, JComboBox.class::isInstance)).setSelectedIndex(2);
            assertEquals("Gamma 80.0 TrackGrid3", track.getTitle() + " " + track.getBoundingBox().width + " "
                    + track.getGrid().getClass().getSimpleName());
            return null;
        });
    }

    @Test
    void curveHeadMenuHintsAndHidesAndTheCanvasMenuHidesCurvesWithoutData() throws Exception {
        onEdt(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN"}, W1);
            BaseCurveHead<?> gr = head("GR");
            canvas.setSelectedObj(gr);
            JPopupMenu menu = gr.getPopupMenu(null);
            // antialiasWhileDrawing forces anti-aliasing off before the render, so only the
            // curve's own hint can turn it on.
            assertNotEquals(RenderingHints.VALUE_ANTIALIAS_ON, antialiasWhileDrawing(gr.getCurve()));
            item(menu, "Hints").doClick(0);
            assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, antialiasWhileDrawing(gr.getCurve()));
            item(menu, "Hide Curve").doClick(0);
            // Once the curve is hidden it draws no line, so the recorder keeps its null.
            assertEquals(null, antialiasWhileDrawing(gr.getCurve()));
            // Hiding the curve leaves its head visible; only Hide Curve Head hides the head.
            assertTrue(gr.isHeadVisible());
            item(menu, "Hide Curve Head").doClick(0);
            assertFalse(gr.isHeadVisible());

            // a curve added to DEN's track before it is given a name has no data
            canvas.setSelectedObj(head("DEN").getCurve().getTrack().getTrackHead());
            // The curve is added to the selected DEN track without a name, so it has no data.
            BaseCurve<?> unnamed = canvas.addCurve(canvas.getCurveInfoMap().get("CommonCurve"), false);
            // Only the unnamed curve's head is hidden; DEN, which has data, keeps its head.
            item(canvas.getPopupMenu(null), "Hide Curves Without Data").doClick(0);
            assertFalse(unnamed.getCurveHead().isHeadVisible());
            assertTrue(head("DEN").isHeadVisible());
            return null;
        });
    }

    @Test
    void editTracksAndCurvesHidesTheTracksAndHeadsUnticked() throws Exception {
        onEdt(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN"}, W1);
            TrackAndCurveEditDialog dialog = new TrackAndCurveEditDialog(canvas, false);
            JTable table = find(dialog, JTable.class::isInstance);
            // row looks a row up by the text of its first column. Column 2 of GR's row is the
            // head's tick box: unticking it hides the head but leaves the curve shown.
            int gr = row(table, "GR(GR)");
            table.setValueAt(false, gr, 2);
            // the row above a curve's is its track's
            table.setValueAt(false, row(table, "DEN(DEN)") - 1, 1);
            // edits under a collapsed track are applied too
            ((JTree) table.getCellRenderer(gr - 1, 0)).collapseRow(gr - 1);
            button(dialog, "OK").doClick(0);
            // Expected: GR's head is hidden while its curve and track stay visible, and DEN's
            // whole track is hidden.
            assertFalse(head("GR").isVisible());
            assertTrue(head("GR").getCurve().isVisible());
            assertFalse(head("DEN").getCurve().getTrack().isVisible());
            assertTrue(head("GR").getCurve().getTrack().isVisible());
            return null;
        });
    }

    @Test
    void glassMasksDrawnWithTheToolAreSelectedExportedAndCleared(@TempDir Path tmp) throws Exception {
        // The chooser is given "masks", and the export writes masks.txt, the file read back below.
        File list = tmp.resolve("masks.txt").toFile();
        List<GlassMaskShape> masks = onEdt(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            canvas.setSelectedObj(head("GR").getCurve().getTrack().getTrackHead());
            // The menu item turns on the mask tool; each pair of clicks makes one mask, so four
            // clicks at 1005, 1010, 1020 and 1025 make two.
            item(canvas.getTrackPopupMenu(null), "Create Glass Mask").doClick(0);
            double x = head("GR").getBoundingBox().getCenterX();
            for (double depth : new double[]{1005, 1010, 1020, 1025}) {
                click(canvas.getMainView(), main(x, depth));
            }
            // a right click leaves the tool
            mouse(canvas.getMainView(), MouseEvent.MOUSE_RELEASED, main(x, 1030), MouseEvent.BUTTON3);
            List<GlassMaskShape> all = canvas.getAllGlassMaskShapes();
            canvas.setSelectedObj(all.get(0));
            // The mask item selects every glass mask, which must then equal all masks on the
            // canvas.
            item(all.get(0).getPopupMenu(null), "Select Glass Masks").doClick(0);
            assertEquals(all, canvas.getSelectedGlassMaskShapes());
            return all;
        });
        double[] picked = {1005, 1010, 1020, 1025};
        for (int i = 0; i < 4; i++) {
            // Worked: i = 0 and 1 check mask 0's start 1005 and end 1010, and i = 2 and 3 check
            // mask 1's start 1020 and end 1025.
            GlassMaskShape mask = masks.get(i / 2);
            // within the depth of a pixel
            assertEquals(picked[i], i % 2 == 0 ? mask.getStartDepth() : mask.getEndDepth(), 0.06);
        }
        // The export dialog and its file chooser are modal.
        whenShown(ExportMaskInfoDialog.class::isInstance, dialog -> {
            // Both drivers run from the event queue, so the chooser's driver can fire inside the
            // modal loop that Save opens, and Cancel runs once Save returns.
            button(dialog, "Save").doClick(0);
            button(dialog, "Cancel").doClick(0);
        });
        whenShown(w -> find(w, JFileChooser.class::isInstance) != null, window -> {
            JFileChooser chooser = find(window, JFileChooser.class::isInstance);
            chooser.setSelectedFile(new File(tmp.toFile(), "masks"));
            chooser.approveSelection();
        });
        // invokeAndWait returns only after both modal windows have closed, so the file is complete
        // when it is read.
        SwingUtilities.invokeAndWait(() -> item(masks.get(0).getPopupMenu(null), "Export Glass Masks").doClick(0));
        List<String> lines = Files.readAllLines(list.toPath());
        assertEquals("No.\tStart Depth\tEnd Depth\tLithology", lines.get(0));
        // One header line and one line for each of the two masks.
        assertEquals(3, lines.size());
        for (int i = 0; i < 2; i++) {
            // Commas are stripped before parsing, so a depth written with grouping, such as
            // "1,005.0", parses as 1005.0.
            String[] row = lines.get(i + 1).replace(",", "").split("\t");
            // The export numbers the masks from 0.
            assertEquals(String.valueOf(i), row[0]);
            assertEquals(masks.get(i).getStartDepth(), Double.parseDouble(row[1]), 1e-4);
            assertEquals(masks.get(i).getEndDepth(), Double.parseDouble(row[2]), 1e-4);
        }
        assertTrue(onEdt(() -> {
            // The canvas menu item clears every mask.
            item(canvas.getPopupMenu(null), "Clear Glass Masks(T)").doClick(0);
            return canvas.getAllGlassMaskShapes().isEmpty();
        }));
    }

    @Test
    void histogramOfACurveAndOfSeveralCurvesReachTheSuitesWindows() throws Exception {
        List<String> received = onEdt(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN"}, W1);
            canvas.setSelectedObj(head("DEN"));
            // run as the item runs it, but let a failure fail the test instead of showing a dialog
            ((BaseAction) item(head("DEN").getPopupMenu(null), "Histogram").getAction()).execute(null);
            // suiteWindow waits for the window, reads its lines and disposes it.
            List<String> lines = suiteWindow("HistChartAppTopComponent");
            // with a second curve head selected, from the toolbar's data analysis menu
            canvas.getModel().getSelectShapes().add(head("GR"));
            // With DEN and GR both among the selected shapes, updateEnable must enable the
            // multi-curve histogram action.
            canvas.openMultiHistogramAction.updateEnable();
            assertTrue(canvas.openMultiHistogramAction.isEnabled());
            canvas.openMultiHistogramAction.execute(null);
            lines.addAll(suiteWindow("MultiHistogramTopComponent"));
            return lines;
        });
        // The single histogram lists mode, path and curve; the multi histogram lists W1 once for
        // each curve, then the curves in the order they were selected.
        assertEquals(Arrays.asList("mode: 0", "data paths (1):", "    " + W1, "curve: DEN",
                "data paths (2):", "    " + W1, "    " + W1, "curves (2):", "    DEN", "    GR"), received);
    }

    @Test
    void pickedValuesAreSavedAsATableAndHandedToRegression(@TempDir Path tmp) throws Exception {
        // The category file and two curves are copied into a temp root, so the PICKS table saved
        // below lands there and not in example-data.
        Path category = Files.createDirectories(tmp.resolve("Demo/W1/W1"));
        for (String name : new String[]{"category.properties", "GR.curve", "DEN.curve"}) {
            Files.copy(Paths.get(W1, name), category.resolve(name));
        }
        System.setProperty(DataPath.ROOTS_PROPERTY, tmp.toString());
        // The well path starts with the temp directory's own name, under the root set just above.
        String w1 = tmp.getFileName() + "/Demo/W1/W1";
        // Armed before Pick Values opens the category dialog: rows 0 and 1 are chosen and
        // confirmed.
        whenShown(CurveCategoryDialog.class::isInstance, dialog -> {
            ((JTable) find(dialog, JTable.class::isInstance)).setRowSelectionInterval(0, 1);
            button(dialog, "OK").doClick(0);
        });
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN"}, w1);
            // at 1:10 a pixel is under 3 mm of depth, so a click lands on the depth aimed at
            canvas.depthCmb.setSelectedItem("1:10");
            // The menu item turns on value picking; the clicks below are sent in a later
            // event-thread run.
            item(canvas.getPopupMenu(null), "Pick Values").doClick(0);
        });
        List<String> regression = onEdt(() -> {
            double x = head("GR").getBoundingBox().getCenterX();
            // Two clicks at 1015 and 1020 m on GR's column pick two depths and open the values
            // dialog.
            click(canvas.getMainView(), main(x, 1015));
            click(canvas.getMainView(), main(x, 1020));
            Window values = showing(TableSelectionInfoDialog.class::isInstance);
            // over the plot's top right corner
            assertTrue(new Rectangle(canvas.getLocationOnScreen(), canvas.getSize()).contains(values.getBounds()));
            // choosing the curves again keeps the values picked
            whenShown(CurveCategoryDialog.class::isInstance, dialog -> button(dialog, "OK").doClick(0));
            button(values, "Curves...").doClick(0);
            // After the curves are chosen again, the table still has the two rows picked.
            assertEquals(2, ((JTable) find(values, JTable.class::isInstance)).getRowCount());
            // The save button is found by its tooltip, since its text is not used to find it.
            JButton save = find(values, c -> c instanceof JButton && "Save the values".equals(((JButton) c).getToolTipText()));
            // the save dialog closed by its window saves nothing
            whenShown(MouseSelectionSaveDialog.class::isInstance,
                    dialog -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
            save.doClick(0);
            // A save dialog closed from its window leaves no PICKS table in the data source.
            assertEquals(null, new PlotDataSource(w1).getDiscreteData("PICKS"));
            whenShown(MouseSelectionSaveDialog.class::isInstance, dialog -> {
                ((JTextField) find(dialog, JTextField.class::isInstance)).setText("PICKS");
                button(dialog, "Save").doClick(0);
            });
            // This save goes through the dialog that names the table PICKS and presses Save.
            save.doClick(0);
            button(values, "Apply To").doClick(0);
            // Apply To hands the curves, values and depths on to the regression window, whose
            // lines are returned.
            return suiteWindow("RegressionTopComponent");
        });
        // The data source is read after onEdt returns, so the saved table is on disk.
        TableRows rows = new PlotDataSource(w1).getDiscreteData("PICKS").readTableRecords();
        List<String> saved = new ArrayList<>();
        for (int i = 0; i < rows.getRowCount(); i++) {
            saved.add(rows.getString(i, 0) + " " + rows.getString(i, 1) + " " + rows.getString(i, 2));
        }
        // GR and DEN at 1015 and 1020 m, as the table shows them
        assertEquals(Arrays.asList("1015 94.02 2.4", "1020 114.75 2.3"), saved);
        // Values are grouped by curve, GR then DEN, each in the order of the depths picked.
        assertEquals(Arrays.asList("curves (2):", "    GR", "    DEN", "values (2):", "    [94.02, 114.75]",
                "    [2.4, 2.3]", "depths: [1015.0, 1020.0]"), regression);
    }

    @Test
    void clipboardDataArePastedAsCurvesAndAsATable(@TempDir Path tmp) throws Exception {
        Path category = Files.createDirectories(tmp.resolve("Demo/W1/W1"));
        for (String name : new String[]{"category.properties", "GR.curve"}) {
            Files.copy(Paths.get(W1, name), category.resolve(name));
        }
        System.setProperty(DataPath.ROOTS_PROPERTY, tmp.toString());
        String w1 = tmp.getFileName() + "/Demo/W1/W1";
        // A header row DEPT, A, B, followed by three rows of tab-separated numbers, half a depth
        // unit apart.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                new StringSelection("DEPT\tA\tB\n1000\t10\t1\n1000.5\t20\t2\n1001\t30\t3\n"), null);
        // the depths in feet, every half foot
        whenShown(RenameDialog.class::isInstance, dialog -> {
            ((JComboBox<?>) find(dialog, JComboBox.class::isInstance)).setSelectedItem("feet");
            button(dialog, "OK").doClick(0);
        });
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR"}, w1);
            // Paste Curves reads the clipboard and asks for the depth unit through the rename
            // dialog, which the driver answers with feet.
            item(canvas.getPopupMenu(null), "Paste Curves").doClick(0);
        });
        PlotDataSource source = new PlotDataSource(w1);
        // Curve A is looked up under the name the data source gives new curves, with its suffix.
        PlotCurve a = source.getCurve1D("A" + source.getNewCurveSuffix());
        // three samples, 1000 to 1001 ft, scaled to the values up to the last one
        assertEquals(1001 * 0.3048, a.getDataEndDepth(), 1e-6);
        assertEquals(30, a.getRightScale(), 1e-9);

        // The second paste accepts the rename dialog as it stands.
        whenShown(RenameDialog.class::isInstance, dialog -> button(dialog, "OK").doClick(0));
        // a failing paste reports in a warning; closed, so the labels below tell what went wrong
        whenShown(w -> w instanceof JDialog && AppConstants.WARNING.equals(((JDialog) w).getTitle()), Window::dispose);
        String labels = onEdt(() -> {
            // Track 0 is selected, so the table is pasted into it.
            canvas.setSelectedObj(canvas.getWell().getTrack(0).getTrackHead());
            item(canvas.getPopupMenu(null), "Paste Table").doClick(0);
            return labels(canvas.getWell().getTrack(0));
        });
        // The pasted table's columns A and B end the track's labels.
        assertTrue(labels.endsWith("A, B]"), labels);
    }

    @Test
    void exportImageToAPathWithoutExtensionWritesAPngOfThatNameWithTheExtension(@TempDir Path tmp) throws Exception {
        File plot = tmp.resolve("plot").toFile();
        whenShown(ExportAsDepthDialog.class::isInstance, dialog -> {
            // The path field is found as the text field whose text contains a file separator.
            JTextField path = find(dialog, c -> c instanceof JTextField && ((JTextField) c).getText().contains(File.separator));
            path.setText(plot.getPath());
            button(dialog, "OK").doClick(0);
        });
        onEdt(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            // The export dialog is modal, so execute returns after the driver's OK.
            canvas.exportImgAction.execute(null);
            return null;
        });
        // "plot" had no extension, so the image is written as plot.png.
        assertTrue(ImageIO.read(new File(plot.getPath() + ".png")) != null);
        // a PDF's blocks fill its page: none is placed below the bottom edge
        File pdf = tmp.resolve("plot.pdf").toFile();
        whenShown(ExportAsDepthDialog.class::isInstance, dialog -> {
            JTextField path = find(dialog, c -> c instanceof JTextField && ((JTextField) c).getText().contains(File.separator));
            path.setText(pdf.getPath());
            // The resolution combo is found by its second item being "100", and index 1 chooses
            // it.
            JComboBox<?> dpi = find(dialog, c -> c instanceof JComboBox && "100".equals(((JComboBox<?>) c).getItemAt(1)));
            dpi.setSelectedIndex(1);
            button(dialog, "OK").doClick(0);
        });
        onEdt(() -> {
            canvas.exportImgAction.execute(null);
            return null;
        });
        // The page content is decoded as ISO-8859-1, one byte to one character. In a PDF content
        // stream "a b c d e f cm" sets the transformation matrix, and the regex captures f, the
        // vertical offset; a negative f would place a block below the page's bottom edge.
        Matcher placed = Pattern.compile("(\\S+) cm").matcher(new String(new PdfReader(pdf.getPath()).getPageContent(1), "ISO-8859-1"));
        while (placed.find()) {
            assertTrue(Double.parseDouble(placed.group(1)) >= 0, placed.group());
        }
    }

    @Test
    void viewsNavigatorAndMiddleButtonMoveWhatTheMainViewShows() throws Exception {
        // A one-element array carries the view position out of one lambda into the next.
        int[] before = new int[1];
        ScrollScreenDialog scroll = onEdt(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            JPopupMenu menu = canvas.getPopupMenu(null);
            // Each view item toggles: Top View hides the top view, Bottom View shows and then
            // hides the bottom view, and Top View shows the top view again.
            item(menu, "Top View").doClick(0);
            assertFalse(canvas.getTopView().isShowing());
            item(menu, "Bottom View").doClick(0);
            assertTrue(canvas.getBottomView().isShowing());
            item(menu, "Bottom View").doClick(0);
            item(menu, "Top View").doClick(0);
            assertTrue(canvas.getTopView().isShowing());
            assertFalse(canvas.getBottomView().isShowing());

            item(menu, "Navigator").doClick(0);
            // validate lays out the navigator, so its height used below is not zero.
            frame.validate();
            BaseView navigator = ((NavigatePanel) find(canvas, NavigatePanel.class::isInstance)).mainView;
            BaseView view = canvas.getMainView();
            int top = view.getViewPosition().y;
            // A press at the navigator's middle moves the main view there. A drag up to a quarter
            // of its height moves the view back, but not as far as the top, so top < quarter <
            // middle.
            mouse(navigator, MouseEvent.MOUSE_PRESSED, new Point(50, navigator.getHeight() / 2), MouseEvent.BUTTON1);
            int middle = view.getViewPosition().y;
            mouse(navigator, MouseEvent.MOUSE_DRAGGED, new Point(50, navigator.getHeight() / 4), MouseEvent.BUTTON1);
            int quarter = view.getViewPosition().y;
            assertTrue(top < quarter && quarter < middle, top + " " + quarter + " " + middle);

            before[0] = quarter;
            canvas.setSelectedObj(canvas.getWell().getTrack(0).getTrackHead());
            Rectangle visible = view.getVisibleRect();
            // A middle-button press on the main view, with a track head selected, opens the scroll
            // dialog.
            mouse(view, MouseEvent.MOUSE_PRESSED, new Point(visible.x + 100, visible.y + 100), MouseEvent.BUTTON2);
            ScrollScreenDialog dialog = (ScrollScreenDialog) showing(ScrollScreenDialog.class::isInstance);
            Point pressed = dialog.getPressingPointLocation();
            // the mouse moved below where it was pressed scrolls down until a click
            mouse(dialog, MouseEvent.MOUSE_MOVED, new Point(pressed.x, pressed.y + 100), MouseEvent.NOBUTTON);
            // The dialog is returned, so it can be checked after the sleep below.
            return dialog;
        });
        // Sleeping outside the event thread leaves it free to run the scrolling for half a second.
        Thread.sleep(500);
        onEdt(() -> {
            assertTrue(canvas.getMainView().getViewPosition().y > before[0]);
            // A left press on the dialog stops the scrolling and closes it.
            mouse(scroll, MouseEvent.MOUSE_PRESSED, new Point(10, 10), MouseEvent.BUTTON1);
            assertFalse(scroll.isShowing());
            return null;
        });
    }

    @Test
    void bottomBarSetsTheDepthRangeZoomDepthScaleUnitAndHorizontalDisplay() throws Exception {
        // The depth range dialog is modal, so its driver is armed before the button that opens it:
        // it sets 1020 to 1050 and confirms.
        whenShown(SettingDepthDialog.class::isInstance, dialog -> {
            ((WellDepthRangePanel) find(dialog, WellDepthRangePanel.class::isInstance)).setDepthRange(1020, 1050);
            button(dialog, "OK").doClick(0);
        });
        onEdt(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            // The button text starts with two spaces, and button matches the text exactly.
            button(canvas, "  Depth Range").doClick(0);
            PlotWell well = canvas.getWell();
            assertEquals("1020.0-1050.0", well.getDrawingSdep() + "-" + well.getDrawingEdep());
            // The zoom combo is found by its first item, "25%"; "200%" sets the horizontal zoom to
            // 2.
            JComboBox<?> zoom = find(canvas, c -> c instanceof JComboBox && "25%".equals(((JComboBox<?>) c).getItemAt(0)));
            zoom.setSelectedItem("200%");
            assertEquals(2.0, canvas.getModel().getZoomX(), 1e-9);
            canvas.depthCmb.setSelectedItem("1:500");
            assertEquals(500, well.getDepthScale(), 1e-9);
            // Worked: in feet the range shows as 1020 / 0.3048, about 3346.46, to 1050 / 0.3048,
            // about 3444.88.
            canvas.depthUnitCmb.setSelectedItem("Feet");
            assertEquals("feet", canvas.getModel().getDispDepthUnit());
            assertEquals(1020 / 0.3048, well.getDrawingSdep(), 1e-6);
            assertEquals(1050 / 0.3048, well.getDrawingEdep(), 1e-6);
            ((JCheckBox) find(canvas, c -> c instanceof JCheckBox && "Horizontal".equals(((JCheckBox) c).getText()))).doClick(0);
            assertTrue(canvas.isHorizontalDisplay());
            // The horizontal display turns the model by 3 quadrants.
            assertEquals(3, canvas.getModel().getRotationQuadrants());
            return null;
        });
    }

    @Test
    void draggingATrackHeadReordersTheTracksAndACurveHeadMovesItsCurve() throws Exception {
        onEdt(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN"}, W1);
            BaseView view = canvas.getTopView();
            Track gr = head("GR").getCurve().getTrack();
            Track den = head("DEN").getCurve().getTrack();
            // Dragging GR's track title onto DEN's puts GR's track after DEN's, leaving the order
            // Depth, DEN, GR.
            drag(view, top(gr.getTrackHead().getTrackTitle().getBoundingBox()),
                    top(den.getTrackHead().getTrackTitle().getBoundingBox()));
            List<String> order = new ArrayList<>();
            for (int i = 0; i < canvas.getWell().getTotalTrack(); i++) {
                order.add(labels(canvas.getWell().getTrack(i)));
            }
            assertEquals(Arrays.asList("[Depth]", "[DEN]", "[GR]"), order);
            // Dragging GR's head onto DEN's head moves the curve into DEN's track and leaves GR's
            // old track empty.
            drag(view, top(head("GR").getBoundingBox()), top(head("DEN").getBoundingBox()));
            assertEquals("[GR, DEN] []", labels(den) + " " + labels(gr));
            assertEquals(den, head("GR").getCurve().getTrack());
            return null;
        });
    }

    @Test
    void fillButtonOfTheTrackBodyMiniToolbarFillsBetweenTheCurvesBesideTheClick() throws Exception {
        Track track = onEdt(() -> {
            // The single inner array plots GR and DEN in one track, so the fill can go between
            // them.
            canvas.fastPlot(new String[][]{{"GR", "DEN"}}, W1);
            ((AbstractButton) find(canvas, c -> "Mini Toolbars".equals(c.getName()))).doClick(0);
            return head("GR").getCurve().getTrack();
        });
        // at 1020 m DEN (2.303 on 1.95 to 2.95) lies left of the track's middle, GR (114.75 on 0 to 150) right
        Window bar = miniToolbar(canvas.getMainView(), onEdt(() -> main(track.getBoundingBox().getCenterX(), 1020)));
        onEdt(() -> {
            ((JButton) find(find(bar, TrackBodyMiniToolbar.class::isInstance), JButton.class::isInstance)).doClick(0);
            // The first button of the body toolbar fills the area; the toolbar closes once it is
            // pressed.
            assertFalse(bar.isShowing());
            BaseView view = canvas.getMainView();
            // The main view is painted into an image, so the colour of the fill can be read at a
            // pixel.
            BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            view.paint(image.getGraphics());
            List<FastFilling> fills = track.getFillAreaByCurve1D().getShapes().getShapes();
            assertEquals(1, fills.size());
            assertEquals("DEN GR", fills.get(0).getLeftCurve().getCurveHead().getName() + " "
                    + fills.get(0).getRightCurve().getCurveHead().getName());
            // between the grid lines there, in the colour of a new filling
            lgRect box = track.getBoundingBox();
            // A point at 56% of the track's width and 1021.3 m lies between DEN and GR and away
            // from the grid lines, where the new fill's colour is expected.
            Point p = main(box.x + 0.56 * box.width, 1021.3);
            assertEquals(new Color(0, 191, 255).getRGB(), image.getRGB(p.x, p.y));
            return null;
        });
    }

    /** Runs {@code then} on the first showing window that passes {@code test}, once, from the event queue. */
    private static void whenShown(Predicate<Window> test, Consumer<Window> then) {
        // Polls every 50 ms on the event thread. The timer stops before then runs, so a modal
        // dialog that then opens cannot make it run a second time. A driver whose window never
        // shows is stopped in close.
        Timer driver = new Timer(50, null);
        driver.addActionListener(e -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && test.test(window)) {
                    driver.stop();
                    then.accept(window);
                    return;
                }
            }
        });
        drivers.add(driver);
        driver.start();
    }

    /** What the suite's stand-in window {@code component} lists; the window is closed. */
    private static List<String> suiteWindow(String component) throws InterruptedException {
        // The dialog is matched by its title, built from the component name; showing waits until
        // it appears.
        JDialog window = (JDialog) showing(w -> w instanceof JDialog
                && (component + " (stand-in)").equals(((JDialog) w).getTitle()));
        ListModel<?> lines = ((JList<?>) find(window, JList.class::isInstance)).getModel();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < lines.getSize(); i++) {
            // Each line is the toString of one element of the dialog's list.
            list.add(lines.getElementAt(i).toString());
        }
        // The window is disposed, so a later lookup under the same title finds the next one.
        window.dispose();
        return list;
    }

    /** The item named {@code text} in {@code menu} or its submenus. */
    private static JMenuItem item(Container menu, String text) {
        // Depth-first: each item at one level is checked before the search goes into a submenu,
        // and the first match wins. It returns null when nothing matches, so a caller's doClick
        // then throws a NullPointerException.
        for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
            JMenuItem found = c instanceof JMenu ? item((JMenu) c, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private BaseCurveHead<?> head(String name) {
        // Returns the head of the first curve whose head has that name, or null.
        for (BaseCurve<?> curve : canvas.getWell().getAllCurves()) {
            if (name.equals(curve.getCurveHead().getName())) {
                return curve.getCurveHead();
            }
        }
        return null;
    }

    /** The labels of the curve heads {@code track}'s head shows. */
    private static String labels(Track track) {
        List<String> list = new ArrayList<>();
        for (BaseCurveHead<?> head : track.getTrackHead().getCurveHeads()) {
            list.add(head.getLabel());
        }
        return list.toString();
    }

    private static int row(JTable table, String name) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (name.equals(String.valueOf(table.getValueAt(i, 0)))) {
                return i;
            }
        }
        // A missing row fails the test with the name looked for.
        throw new AssertionError("no row " + name);
    }

    /** The main view's point at model x and {@code depth}. */
    private Point main(double x, double depth) {
        // The depth becomes model y through the well's D2Y and is then mapped to device pixels by
        // the main view. Both coordinates are rounded to the nearest pixel.
        lgPoint p = canvas.getMainView().MP2DP(new lgPoint(x, canvas.getWell().D2Y(depth)));
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    /** The top view's point at the middle of {@code box}; the top view shows the heads moved up by the well's offset. */
    private Point top(lgRect box) {
        // The box is copied, so the shape's own bounding box is not shifted.
        lgRect shown = new lgRect(box);
        shown.y -= canvas.getWell().getOffsetY();
        lgRect device = canvas.getTopView().MP2DP(shown);
        return new Point((int) device.getCenterX(), (int) device.getCenterY());
    }

    private static void mouse(Component view, int id, Point p, int button) {
        // Only the button used is held: the modifiers are set for a press and a drag, and cleared
        // for a release, click or move.
        int down = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK
                : button == MouseEvent.BUTTON2 ? InputEvent.BUTTON2_DOWN_MASK
                : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
        boolean held = id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED;
        // A drag carries NOBUTTON as its button, as AWT reports drags; each event counts as one
        // click.
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), held ? down : 0, p.x, p.y, 1, false,
                id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button));
    }

    private static void click(Component view, Point p) {
        // A press and release at one point, sent straight to the component.
        mouse(view, MouseEvent.MOUSE_PRESSED, p, MouseEvent.BUTTON1);
        mouse(view, MouseEvent.MOUSE_RELEASED, p, MouseEvent.BUTTON1);
    }

    /** A click on {@code p} of the plot's view, and the mini toolbar it opens once the click is known not to be a double click. */
    private static Window miniToolbar(Component view, Point p) throws Exception {
        // dispatchEvent does not make MOUSE_CLICKED from a press and release, so the click event
        // is sent as well.
        SwingUtilities.invokeAndWait(() -> {
            click(view, p);
            mouse(view, MouseEvent.MOUSE_CLICKED, p, MouseEvent.BUTTON1);
        });
        // Polls outside the event thread, 100 times at 50 ms, up to 5 seconds, so the event thread
        // can wait out the double-click interval and show the toolbar.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            Window bar = onEdt(() -> {
                for (Window window : Window.getWindows()) {
                    // The first showing JWindow is taken to be the toolbar.
                    if (window instanceof JWindow && window.isShowing()) {
                        return window;
                    }
                }
                return null;
            });
            if (bar != null) {
                return bar;
            }
        }
        throw new AssertionError("no mini toolbar");
    }

    /** A click on what is at {@code from}, then a drag of it to {@code to}. */
    private static void drag(Component view, Point from, Point to) {
        // The first click selects the shape, and the press, two drag steps and release then move
        // it from from to to.
        click(view, from);
        mouse(view, MouseEvent.MOUSE_PRESSED, from, MouseEvent.BUTTON1);
        // The middle step gives the drag a move before it reaches its end point.
        mouse(view, MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2), MouseEvent.BUTTON1);
        mouse(view, MouseEvent.MOUSE_DRAGGED, to, MouseEvent.BUTTON1);
        mouse(view, MouseEvent.MOUSE_RELEASED, to, MouseEvent.BUTTON1);
    }

    /** Types {@code text} into {@code field} as keys do: the field's key listeners hear the last key go up. */
    private static void type(JTextField field, String text) {
        field.setText(text);
        // The key is '0' only so that there is a key event; the listeners are called directly
        // rather than through the event queue.
        KeyEvent key = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_0, '0');
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(key);
        }
    }

    /** The anti-aliasing in force while {@code curve} draws its line, null when it draws none. */
    private static Object antialiasWhileDrawing(BaseCurve<?> curve) {
        Object[] hint = new Object[1];
        // The renderer records the anti-aliasing hint at each drawShape, so the value kept is the
        // one from the last shape drawn. When nothing is drawn, it stays null.
        cgJava2DRenderer renderer = new cgJava2DRenderer() {
            @Override
            public void drawShape(Shape shape, boolean closed) {
                hint[0] = getGraphics().getRenderingHint(RenderingHints.KEY_ANTIALIASING);
            }
        };
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        // The clip covers the 2000 by 2000 rectangle passed to render.
        g.setClip(0, 0, 2000, 2000);
        renderer.setGraphics(g);
        // whatever the plots' shared hints are
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        // The curve is rendered for depths 1000 to 1010.
        curve.render(renderer, new cgRect(0, 0, 2000, 2000), new double[]{1000, 1010});
        return hint[0];
    }

    private static String segments(SegmentWrapper[] wrappers) {
        List<String> list = new ArrayList<>();
        for (SegmentWrapper w : wrappers) {
            // Each segment becomes "start-end", for example "1010.0-1020.0".
            list.add(w.getStartDepth() + "-" + w.getEndDepth());
        }
        return list.toString();
    }

    private static String scales(List<BaseCurve> curves) {
        List<String> list = new ArrayList<>();
        for (BaseCurve curve : curves) {
            // Curves whose head has an empty name are left out of the list.
            if (curve.getCurveHead().getName().length() > 0) {
                list.add(curve.getCurveHead().getName() + " " + curve.getCurveHead().getGroupId() + " "
                        + curve.getCurveHead().getLeftScale() + " " + curve.getCurveHead().getRightScale());
            }
        }
        return list.toString();
    }

    private static AbstractButton button(Container container, String text) {
        // The first AbstractButton found whose text is exactly text.
        return find(container, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
    }
}
