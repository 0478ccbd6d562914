/*
 * Drives the running program's windows. The start-up log plot shows GR and RT of W1 from a
 * temporary copy of example-data. Each test performs one canvas job through actions, menus, mouse
 * events or dialogs, then checks the well model, painted pixels or written files. Swing work runs
 * through onEdt, while jobs that open a modal dialog are queued with later, and the dialog is then
 * found and answered from the test thread. The plot, tab pane and main view are static and shared,
 * so every test's annotations are cleared afterwards and any depth range, data file or switch it
 * changes is restored.
 */
package com.galmetec.logFrame;

import static com.galmetec.TestSupport.copyExampleData;
import static com.galmetec.TestSupport.find;
import static com.galmetec.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.base.Main;
import cif.baseutil.components.multilineinputfield.MultilineInputTextField;
import cif.baseutil.customfield.DoubleField;
import cif.communication.Communication;
import cif.communication.DataCommunicationEvent;
import cif.dataengine.DataPath;
import cif.datautil.datatreeview.DataTree;
import cif.logfame.table.PlotTable;
import cif.logfame.table.model.DefaultPlotTableModel;

import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.plot.ExportRasterFileDlg;
import com.galmetec.logFrame.print.plot.HostnameDialog;
import com.galmetec.logFrame.print.plot.PrintDialog;
import com.galmetec.logFrame.shape.annotate.SymbolDialog;
import com.galmetec.logFrame.shape.annotate.lgEllipse;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.WellDepthRangePanel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackHeadMiniToolbar;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.util.JCarnac;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

/**
 * Jobs every canvas offers, on the log plot that the program's start opens (cif.base.Main), showing
 * GR and RT of W1 in a copy of example-data. Jobs that load other data or cards open plots of their
 * own with File > New and close them. Needs a display.
 */
class CanvasJobsTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    /**
     * Static, so that one copy of the data serves every test of the class, matching the single
     * program start in start().
     */
    @TempDir
    static Path tmp;

    private static String oldHome;
    private static Path data;
    /**
     * The main window, its tab pane, the start-up plot and that plot's main view. They are set
     * once on the event thread in start() and shared by all tests.
     */
    private static JFrame frame;
    private static JTabbedPane tabs;
    private static LogPlotCanvas canvas;
    private static BaseView view;

    @BeforeAll
    static void start() throws Exception {
        // The data copy and both properties are set before Main.main, so the program starts with
        // them in place.
        data = copyExampleData(tmp);
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, data.toString());
        Main.main(new String[0]);
        onEdt(() -> {
            frame = (JFrame) WindowManager.getDefault().getMainWindow();
            // The centre of the main window's content pane holds the tab pane of plots. Each tab's
            // first component is its canvas, as selectedCanvas reads it.
            tabs = (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
            canvas = (LogPlotCanvas) selectedCanvas();
            // Fills the start-up plot with GR and RT of W1, then clears the selection so that no
            // shape is selected when the first test runs.
            canvas.fastPlot(new String[]{"GR", "RT"}, W1);
            canvas.setSelectedObj(null);
            view = canvas.getMainView();
            return null;
        });
    }

    @AfterEach
    void clearAnnotations() throws Exception {
        onEdt(() -> {
            canvas.setSelectedObj(null);
            canvas.setDefaultMouseKeyTool();
            canvas.getWell().clearAnnotation();
            canvas.update(false, false);
            return null;
        });
    }

    @AfterAll
    static void close() throws Exception {
        // File > Close is repeated until no tab is left, the start-up plot included. The
        // properties are restored only after that.
        while (onEdt(() -> tabs.getTabCount()) > 0) {
            closePlot();
        }
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    // ------------------------------------------------------------------ helpers


    private static BasePlotCanvas selectedCanvas() {
        // The selected tab is taken to be a container whose first child is a plot canvas; the cast
        // fails otherwise.
        return (BasePlotCanvas) ((Container) tabs.getSelectedComponent()).getComponent(0);
    }

    /** File > New (the canvas's new plot action): the log plot of the new tab. */
    private static LogPlotCanvas newPlot() throws Exception {
        return onEdt(() -> {
            // Runs the shared canvas's new plot action and takes the tab selected afterwards as
            // the new plot.
            run(canvas.newPlotAction);
            return (LogPlotCanvas) selectedCanvas();
        });
    }

    /** File > Close: closes the selected tab. */
    private static void closePlot() throws Exception {
        onEdt(() -> {
            fileMenu("Close");
            return null;
        });
    }

    /** Clicks the item {@code text} of the main window's File menu. */
    private static void fileMenu(String text) {
        // Menu 0 of the menu bar is taken as File. Every item whose text matches is clicked, and
        // nothing happens when none matches.
        for (Component item : frame.getJMenuBar().getMenu(0).getMenuComponents()) {
            if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
                ((JMenuItem) item).doClick(0);
            }
        }
    }

    private static void run(Action action) {
        // The event's source is always the shared canvas. Jobs of other plots fire those plots'
        // actions directly, with their own canvas as source.
        action.actionPerformed(new ActionEvent(canvas, ActionEvent.ACTION_PERFORMED, ""));
    }

    /** Runs {@code job} later on the event thread, for jobs that open a modal dialog. */
    private static void later(Runnable job) {
        // invokeLater returns at once. onEdt uses invokeAndWait, which would block the test thread
        // while a modal dialog stays open, and then nothing could answer the dialog.
        SwingUtilities.invokeLater(job);
    }

    /** Waits until the events queued so far have run. */
    private static void idle() throws Exception {
        // Two round trips: the first runs after everything queued before it, and the second also
        // after events that those queued in turn.
        onEdt(() -> null);
        onEdt(() -> null);
    }

    /** The showing dialog that {@code test} accepts, waited for up to 10 s. */
    private static JDialog dialog(Predicate<JDialog> test) throws Exception {
        // 200 tries, 50 ms apart, is about 10 s. Each search runs on the event thread, where the
        // window list and component trees are read.
        for (int i = 0; i < 200; i++) {
            JDialog found = onEdt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && test.test((JDialog) w)) {
                        return (JDialog) w;
                    }
                }
                return null;
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    private static JDialog dialog(String title) throws Exception {
        // Matches on the exact title.
        return dialog(d -> title.equals(d.getTitle()));
    }

    private static JDialog dialog(Class<?> type) throws Exception {
        // Matches a dialog that is of the type, or that contains a component of it, such as a
        // panel or file chooser inside a plain dialog.
        return dialog(d -> type.isInstance(d) || !find(d, type).isEmpty());
    }

    /** Answers {@code dialog} on the event thread. */
    private static void answer(JDialog dialog, Consumer<JDialog> answer) throws Exception {
        // Runs the answer synchronously, so the test continues only after the buttons it clicks
        // have done their work or the dialog has closed.
        onEdt(() -> {
            answer.accept(dialog);
            return null;
        });
    }

    private static void click(Container root, String text) {
        // Clicks the first button with exactly this text, searched depth first. doClick(0) fires
        // at once, without the usual pressed delay.
        for (AbstractButton button : find(root, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                button.doClick(0);
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }


    /** Selects the first node of {@code tree} whose object {@code which} accepts. */
    private static void select(JTree tree, Predicate<Object> which) {
        // Breadth first, so a node near the root is chosen before a deeper node that the predicate
        // would also accept.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (node.getUserObject() != null && which.test(node.getUserObject())) {
                tree.setSelectionPath(new TreePath(node.getPath()));
                return;
            }
        }
        throw new AssertionError("no node");
    }

    /** Adds {@code shape} over the device box (x, y, w, h) of the main view, as the annotation tools do. */
    private static <S extends BaseShape> S add(S shape, double x, double y, double w, double h) {
        canvas.addShape(shape);
        // The device box (x, y) to (x + w, y + h) is converted by the main view into model units
        // before it is set on the shape.
        shape.setRect(view.DP2MP(new lgRect(x, y, x + w, y + h)));
        return shape;
    }

    private static void mouse(Component target, int id, int x, int y, int button, int clicks) {
        // Pressed and dragged events carry the button's down mask: right for BUTTON3, left
        // otherwise. Released, clicked and moved events carry none, because the button is up by
        // then.
        int mask = id == MouseEvent.MOUSE_RELEASED || id == MouseEvent.MOUSE_CLICKED || id == MouseEvent.MOUSE_MOVED ? 0
                : button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        // dispatchEvent delivers to the component's listeners synchronously, so on the event
        // thread the effect can be checked right after this returns.
        target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), mask, x, y, clicks, false, button));
    }

    private static void mouse(int id, Point p) {
        // A left-button event on the main view with a click count of 1.
        mouse(view, id, p.x, p.y, MouseEvent.BUTTON1, 1);
    }

    private static void drag(int x0, int y0, int x1, int y1) {
        mouse(view, MouseEvent.MOUSE_PRESSED, x0, y0, MouseEvent.BUTTON1, 1);
        // A midpoint and then the end point, so drag handlers see the movement in two steps. No
        // release is sent; the caller sends it or queues it.
        mouse(view, MouseEvent.MOUSE_DRAGGED, (x0 + x1) / 2, (y0 + y1) / 2, MouseEvent.BUTTON1, 1);
        mouse(view, MouseEvent.MOUSE_DRAGGED, x1, y1, MouseEvent.BUTTON1, 1);
    }

    /** A left click at (x, y): press, release and the click, which arrives after the double click delay. */
    private static void leftClick(Component target, int x, int y) {
        mouse(target, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, 1);
        mouse(target, MouseEvent.MOUSE_RELEASED, x, y, MouseEvent.BUTTON1, 1);
        mouse(target, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1, 1);
    }

    private static Point center(BaseView on, BaseShape shape) {
        // The shape's box in device pixels of the given view; its centre is truncated to whole
        // pixels.
        Rectangle2D box = on.MP2DP(shape.getBoundingBox());
        return new Point((int) box.getCenterX(), (int) box.getCenterY());
    }

    private static BufferedImage paint(BaseView on) {
        // An RGB image without alpha, painted by the view itself. The checks below treat white as
        // empty.
        BufferedImage image = new BufferedImage(on.getWidth(), on.getHeight(), BufferedImage.TYPE_INT_RGB);
        on.paint(image.getGraphics());
        return image;
    }

    /** Height of the non-white pixels of {@code image} in the columns [x0, x1) and rows [y0, y1). */
    private static int inkHeight(BufferedImage image, int x0, int x1, int y0, int y1) {
        // Rows are clamped to the image but columns are not, so x0 and x1 must lie inside it. For
        // example, ink on rows 10 to 14 gives 14 − 10 + 1 = 5.
        int min = Integer.MAX_VALUE;
        int max = -1;
        for (int y = Math.max(0, y0); y < Math.min(y1, image.getHeight()); y++) {
            for (int x = x0; x < x1; x++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    min = Math.min(min, y);
                    max = y;
                }
            }
        }
        return max - min + 1;
    }

    /** Rewrites the start depth of W1's GR in the data copy. */
    private static void moveGr(String from, String to) throws IOException {
        Path gr = data.resolve("Demo/W1/W1/GR.curve");
        // Replaces the text of the "# start=" line, so from must match the file exactly, such as
        // "1000.0"; otherwise the file is rewritten unchanged. The refresh test expects the end
        // depth to move by the same amount as the start.
        Files.write(gr, new String(Files.readAllBytes(gr), StandardCharsets.UTF_8).replace("# start=" + from, "# start=" + to)
                .getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ cards, templates, data sources

    @Test
    void saveCardAsWritesTheCardBesideTheDataAndOpenCardShowsItInAnotherPlot() throws Exception {
        // The rectangle is marked not selectable, so the reopened card can show that this flag was
        // saved with it.
        onEdt(() -> add(new lgRectangle(), 800, 100, 100, 60)).setRectSelectable(false);
        // Save as opens a modal dialog, so it is queued with later and answered from this thread.
        later(() -> run(canvas.saveAsAction));
        answer(dialog("Save card"), d -> {
            find(d, JTextField.class).get(0).setText("c1");
            click(d, "OK");
        });
        // Waits for the save to finish before the card file is looked for beside W1's curves.
        idle();
        assertTrue(Files.isRegularFile(data.resolve("Demo/W1/W1/c1.plc")));
        LogPlotCanvas other = newPlot();
        try {
            later(() -> other.openParameterCardAction.actionPerformed(new ActionEvent(other, 0, "")));
            answer(dialog("Open card"), d -> {
                // The card is picked in the dialog's data tree by the node whose object prints as
                // c1.plc.
                select(find(d, DataTree.class).get(0), o -> "c1.plc".equals(o.toString()));
                click(d, "OK");
            });
            onEdt(() -> {
                // The opened card brings along its data path, its tracks and curves, and its one
                // annotation.
                assertArrayEquals(new String[]{W1}, other.getDataPaths());
                assertEquals(canvas.getWell().getTotalTrack(), other.getWell().getTotalTrack());
                assertEquals(canvas.getWell().getAllCurves().size(), other.getWell().getAllCurves().size());
                assertEquals(1, other.getWell().getTotalAnnotation());
                assertFalse(((lgRectangle) other.getWell().getAnnotation(0)).isRectSelectable());
                return null;
            });
        } finally {
            closePlot();
        }
    }

    @Test
    void aSavedTemplateOpensOnAnotherWellOverItsOwnData() throws Exception {
        later(() -> run(canvas.saveTemplateAction));
        answer(dialog("Save template"), d -> {
            JComboBox<?> category = find(d, JComboBox.class).get(0);
            // The category is typed into the combo's editor. The name goes into the first other
            // editable text field, which is why the combo's own editor field is skipped.
            category.getEditor().setItem("Tests");
            find(d, JTextField.class).stream().filter(JTextField::isEditable)
                    .filter(f -> f.getParent() != category).findFirst().get().setText("c2");
            click(d, "OK");
        });
        idle();
        LogPlotCanvas other = newPlot();
        try {
            onEdt(() -> {
                // The new plot is pointed at W2 before the template is opened, so the template's
                // tracks are filled with W2's curves.
                other.updateDataSources(W2);
                return null;
            });
            later(() -> other.openTemplateAction.actionPerformed(new ActionEvent(other, 0, "")));
            answer(dialog("Open template"), d -> {
                find(d, JComboBox.class).get(0).setSelectedItem("Tests");
                JList<?> list = find(d, JList.class).get(0);
                // Index 0 of the Tests category is taken as the template just saved.
                list.setSelectedIndex(0);
                click(d, "OK");
            });
            onEdt(() -> {
                assertEquals(canvas.getWell().getTotalTrack(), other.getWell().getTotalTrack());
                assertEquals(canvas.getWell().getAllCurves().size(), other.getWell().getAllCurves().size());
                // W2's curves start above W1's
                assertTrue(other.getWell().getDrawingSdep() < canvas.getWell().getDrawingSdep(),
                        other.getWell().getDrawingSdep() + " " + canvas.getWell().getDrawingSdep());
                return null;
            });
        } finally {
            closePlot();
        }
    }

    @Test
    void selectWellAddsAWellByItsCategoryAndRemovesAnother() throws Exception {
        LogPlotCanvas other = newPlot();
        try {
            onEdt(() -> {
                other.fastPlot(new String[]{"GR"}, W1);
                return null;
            });
            // The start depth with only W1 loaded, for comparison once W1 has been replaced by W2.
            double w1Start = onEdt(() -> other.getWell().getDrawingSdep());
            later(() -> other.openDataSourceAction.actionPerformed(new ActionEvent(other, 0, "")));
            answer(dialog("Data sources"), d -> {
                find(d, DataTree.class).get(0).select("example-data/Demo/W2"); // the well stands for its category
                click(d, "Add");
                JList<?> list = find(d, JList.class).get(0);
                // After Add, index 0 of the list holds W1, which Remove takes out and leaves W2
                // alone.
                list.setSelectedIndex(0);
                click(d, "Remove");
                click(d, "OK");
            });
            onEdt(() -> {
                assertArrayEquals(new String[]{W2}, other.getDataPaths());
                assertNotEquals(w1Start, other.getWell().getDrawingSdep());
                return null;
            });
        } finally {
            closePlot();
        }
    }

    // ------------------------------------------------------------------ editing shapes

    @Test
    void draggingTheSelectedRectangleMovesIt() throws Exception {
        onEdt(() -> {
            lgRectangle rect = add(new lgRectangle(), 800, 100, 100, 60);
            // The press inside the rectangle grabs it. The drag moves it by (920 − 820, 200 − 120)
            // = (100, 80), from (800, 100) to (900, 180), while its width is kept.
            mouse(MouseEvent.MOUSE_PRESSED, new Point(820, 120));
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(870, 160));
            mouse(MouseEvent.MOUSE_DRAGGED, new Point(920, 200));
            mouse(MouseEvent.MOUSE_RELEASED, new Point(920, 200));
            Rectangle2D box = view.MP2DP(rect.getBoundingBox());
            // Two pixels of tolerance cover rounding through model units.
            assertEquals(900, box.getX(), 2);
            assertEquals(180, box.getY(), 2);
            assertEquals(100, box.getWidth(), 2);
            return null;
        });
    }

    @Test
    void pressingTheCornerHandleOfTheSelectedRectangleAndDraggingResizesIt() throws Exception {
        onEdt(() -> {
            lgRectangle rect = add(new lgRectangle(), 500, 150, 200, 100);
            mouse(MouseEvent.MOUSE_PRESSED, new Point(600, 200)); // a click inside selects it
            mouse(MouseEvent.MOUSE_RELEASED, new Point(600, 200));
            // Handle 5 is the bottom-right corner, at (500 + 200, 150 + 100) = (700, 250) for this
            // box.
            Point2D handle = view.MP2DP(rect.getHandle(5)); // bottom right
            Point from = new Point((int) Math.round(handle.getX()), (int) Math.round(handle.getY()));
            Point to = new Point(from.x + 40, from.y + 30);
            // Dragging the handle by (40, 30) grows the box to 240 × 130, keeps its top-left
            // corner at (500, 150) and leaves the rectangle selected.
            mouse(MouseEvent.MOUSE_PRESSED, from);
            mouse(MouseEvent.MOUSE_DRAGGED, to);
            mouse(MouseEvent.MOUSE_RELEASED, to);
            Rectangle2D box = view.MP2DP(rect.getBoundingBox());
            assertEquals(500, box.getX(), 4);
            assertEquals(150, box.getY(), 4);
            assertEquals(240, box.getWidth(), 4);
            assertEquals(130, box.getHeight(), 4);
            assertTrue(canvas.getModel().getSelectShapes().contains(rect));
            return null;
        });
    }

    @Test
    void copyThenPastePutsASecondRectangleOfTheSameSizeInTheWell() throws Exception {
        onEdt(() -> {
            lgRectangle rect = add(new lgRectangle(), 800, 100, 100, 60);
            // The paste is appended after the original as annotation 1. It is a new object with
            // the same size in model units.
            run(canvas.copyAction);
            run(canvas.pasteAction);
            assertEquals(2, canvas.getWell().getTotalAnnotation());
            BaseShape pasted = canvas.getWell().getAnnotation(1);
            assertTrue(pasted instanceof lgRectangle && pasted != rect);
            assertEquals(rect.getBoundingBox().width, pasted.getBoundingBox().width, 1e-9);
            assertEquals(rect.getBoundingBox().height, pasted.getBoundingBox().height, 1e-9);
            return null;
        });
    }

    @Test
    void aPastedLabelHasItsOwnBorder() throws Exception {
        onEdt(() -> {
            lgLabel label = add(new lgLabel(), 800, 100, 200, 20);
            canvas.setSelectedObj(label);
            run(canvas.copyAction);
            run(canvas.pasteAction);
            lgLabel pasted = (lgLabel) canvas.getWell().getAnnotation(1);
            // Changing the pasted label's border colour must leave the original's alone, so the
            // two labels do not share a border attribute.
            pasted.getBorderLineAttribute().setLineColor(Color.RED);
            assertNotEquals(Color.RED, label.getBorderLineAttribute().getLineColor());
            return null;
        });
    }

    @Test
    void deleteRemovesTheSelectedRectangleFromTheWell() throws Exception {
        onEdt(() -> {
            add(new lgRectangle(), 800, 100, 100, 60);
            lgEllipse kept = add(new lgEllipse(), 950, 100, 100, 60);
            // Only the rectangle, annotation 0, is selected. After the delete the ellipse is the
            // one annotation left, now at index 0.
            canvas.setSelectedObj(canvas.getWell().getAnnotation(0));
            run(canvas.deleteAction);
            assertEquals(1, canvas.getWell().getTotalAnnotation());
            assertSame(kept, canvas.getWell().getAnnotation(0));
            return null;
        });
    }

    @Test
    void bringToFrontAndSendToBackReorderTheWellsAnnotations() throws Exception {
        onEdt(() -> {
            lgRectangle first = add(new lgRectangle(), 800, 100, 100, 60);
            lgEllipse second = add(new lgEllipse(), 850, 120, 100, 60);
            canvas.setSelectedObj(first);
            // Bring to front moves the selected rectangle behind the ellipse in the annotation
            // list. Send to back returns it to index 0.
            run(canvas.moveTopAction);
            assertSame(first, canvas.getWell().getAnnotation(1));
            run(canvas.moveBottomAction);
            assertSame(first, canvas.getWell().getAnnotation(0));
            assertSame(second, canvas.getWell().getAnnotation(1));
            return null;
        });
    }

    @Test
    void horizontalLinkOfThePrintPagePutsTheSelectedShapesEndToEndOnTheFirstOnesTop() throws Exception {
        onEdt(() -> {
            // A separate print page in edit mode on the canvas's data source factory, with its own
            // toolbar and actions. It is closed at the end.
            PrintCanvas page = new PrintCanvas(canvas.getPlotDataSourceFactory(), canvas.getPlotDataSourceFactory(),
                    PrintCanvas.EDIT_MODE);
            lgRectangle first = new lgRectangle();
            lgRectangle second = new lgRectangle();
            page.addShape(first);
            first.setRect(new lgRect(10, 10, 40, 30));
            page.addShape(second);
            second.setRect(new lgRect(60, 50, 70, 80));
            page.setSelectedObj(first);
            // The second shape is added to the selection directly, after the first, so the first
            // is the shape the link measures from.
            page.getModel().getSelectShapes().add(second);
            // Refreshes the page's action states for the two-shape selection before the toolbar
            // button is clicked.
            page.updateActionStatus(null);
            for (AbstractButton button : find(page.getTopToolBar(), AbstractButton.class)) {
                if (button.getAction() == page.horizontalLinkAction) {
                    button.doClick(0);
                }
            }
            // The second box, 10 wide and 30 high, is moved so that its left edge meets the
            // first's right edge at 40 and its top meets the first's top at 10.
            assertEquals(new lgRect(40, 10, 50, 40), second.getBoundingBox());
            page.close();
            return null;
        });
    }

    @Test
    void theFormatPainterGivesTheClickedRectangleTheLineOfTheSelectedOne() throws Exception {
        onEdt(() -> {
            lgRectangle source = add(new lgRectangle(), 800, 100, 100, 60);
            lgRectangle target = add(new lgRectangle(), 950, 100, 100, 60);
            source.getAttribute().setLineColor(java.awt.Color.RED);
            source.getAttribute().setLineWidth(3f);
            canvas.setSelectedObj(source);
            AbstractButton button = canvas.formatPainterAction.getFormatPainterTool().getFormatPainterButton();
            button.doClick(0);
            // Besides doClick, a MOUSE_CLICKED event is delivered to the button near its left
            // edge.
            mouse(button, MouseEvent.MOUSE_CLICKED, 5, button.getHeight() / 2, MouseEvent.BUTTON1, 1);
            // A click inside the second rectangle, at (1000, 130), gives it the red colour and
            // 3-wide line taken from the selected one.
            mouse(MouseEvent.MOUSE_PRESSED, new Point(1000, 130));
            mouse(MouseEvent.MOUSE_RELEASED, new Point(1000, 130));
            assertEquals(java.awt.Color.RED, target.getAttribute().getLineColor());
            assertEquals(3f, target.getAttribute().getLineWidth(), 1e-6);
            return null;
        });
    }

    @Test
    void propertiesDialogAppliesTheRectangleTheCurveAndTheCanvasPages() throws Exception {
        BaseCurve<?> gr = onEdt(() -> {
            lgRectangle rect = add(new lgRectangle(), 800, 100, 100, 60);
            lgRect box = rect.getBoundingBox();
            rect.setRect(new lgRect(box.x, 10.25, box.getMaxX(), 30.5)); // top and height with two decimals
            canvas.setSelectedObj(rect);
            run(canvas.propertiesAction);
            return canvas.getWell().getAllCurves().stream().filter(c -> "GR".equals(c.getCurveHead().getName()))
                    .findFirst().get();
        });
        // The well's depth range is kept as text, because the canvas page below changes it to
        // 1020–1060 and the finally block must put it back.
        String top = onEdt(() -> canvas.getWell().getTopDepthStr());
        String bottom = onEdt(() -> canvas.getWell().getBottomDepthStr());
        try {
            JDialog dialog = dialog(PropertiesDialog.class);
            answer(dialog, d -> {
                // The fields are x, y, width and height in that order. Only the width is changed,
                // and Apply must keep the two-decimal top and height exactly.
                JTextField width = find(d, JTextField.class).get(2); // x, y, width, height
                width.setText("40");
                click(d, "Apply");
                assertEquals(10.25, canvas.getWell().getAnnotation(0).getBoundingBox().y, 1e-6);
                assertEquals(20.25, canvas.getWell().getAnnotation(0).getBoundingBox().height, 1e-6);
                // Selecting the GR curve object in the tree switches the dialog to that curve's
                // page.
                select(find(d, JTree.class).get(0), o -> o == gr);
                JTextField label = labelled(d, "Label:");
                label.setText("Gamma");
                click(d, "Apply");
                JTree tree = find(d, JTree.class).get(0);
                // Row 0 of the tree is taken as the canvas page, where the depth range is set
                // before OK applies every page.
                tree.setSelectionRow(0);
                find(d, WellDepthRangePanel.class).get(0).setDepthRange(1020, 1060);
                click(d, "OK");
            });
            onEdt(() -> {
                assertEquals(40, canvas.getWell().getAnnotation(0).getBoundingBox().width, 1e-6);
                assertEquals("Gamma", gr.getCurveHead().getLabel());
                assertEquals(1020, canvas.getWell().getDrawingSdep(), 1e-6);
                assertEquals(1060, canvas.getWell().getDrawingEdep(), 1e-6);
                return null;
            });
        } finally {
            onEdt(() -> {
                canvas.getWell().setTopDepthStr(top);
                canvas.getWell().setBottomDepthStr(bottom);
                canvas.update(false, true);
                return null;
            });
        }
    }

    /** The text field beside the label {@code text}. */
    private static JTextField labelled(Container root, String text) {
        // Returns the component that follows the label in its parent, cast to a text field. A
        // label that is its parent's last child is never matched.
        for (JLabel label : find(root, JLabel.class)) {
            if (text.equals(label.getText())) {
                Container parent = label.getParent();
                for (int i = 0; i < parent.getComponentCount() - 1; i++) {
                    if (parent.getComponent(i) == label) {
                        return (JTextField) parent.getComponent(i + 1);
                    }
                }
            }
        }
        throw new AssertionError("no field " + text);
    }

    @Test
    void trackPropertiesOfATrackWithoutSubTracksApply() throws Exception {
        onEdt(() -> {
            Track track = canvas.getWell().getTrack(0);
            // The panel is filled from the track head directly, without the dialog, then verified
            // and applied.
            PropertiesPanel panel = track.getTrackHead().getPropertiesPanel();
            panel.initProperties(track.getTrackHead());
            double width = track.getBoundingBox().width;
            String title = track.getTitle();
            find(panel, MultilineInputTextField.class).get(0).setText("Gamma");
            find(panel, DoubleField.class).get(0).setText("55");
            // the arrows of the scale line count step it by one
            assertEquals(track.getGrid().getMinorXNums() + 1, find(panel, JSpinner.class).get(0).getNextValue());
            // logicVerify must pass before updateProperties applies the title Gamma and the width
            // of 55.
            assertTrue(panel.logicVerify().isPassed());
            panel.updateProperties();
            assertEquals("Gamma", track.getTitle());
            assertEquals(55, track.getBoundingBox().width, 1e-6);
            // The old title and width are written back and applied, so later tests find the track
            // as it was.
            find(panel, MultilineInputTextField.class).get(0).setText(title);
            find(panel, DoubleField.class).get(0).setText(String.valueOf(width));
            panel.updateProperties();
            canvas.update(false, false);
            return null;
        });
    }

    @Test
    void theDefaultDepthRangePassesAndAReversedOneIsRefused() throws Exception {
        onEdt(() -> {
            PropertiesPanel panel = canvas.getPropertiesPanel();
            panel.initProperties(canvas.getModel());
            assertTrue(panel.logicVerify().isPassed());
            // A top of 1080 below a bottom of 1020 must fail verification.
            find(panel, WellDepthRangePanel.class).get(0).setDepthRange(1080, 1020);
            assertFalse(panel.logicVerify().isPassed());
            return null;
        });
    }

    // ------------------------------------------------------------------ view

    @Test
    void refreshReadsTheWellsDataAgain() throws Exception {
        // Moving GR's start from 1000.0 to 1040 shifts its end from 1100 to 1140 once the data are
        // read again. The finally block moves it back and refreshes.
        moveGr("1000.0", "1040");
        try {
            onEdt(() -> {
                // Before the refresh the plot still ends at 1100, so changing the file alone does
                // not change the drawing.
                assertEquals(1100, canvas.getWell().getDrawingEdep(), 1e-6);
                run(canvas.refreshAction);
                assertEquals(1140, canvas.getWell().getDrawingEdep(), 1e-6);
                return null;
            });
        } finally {
            moveGr("1040", "1000.0");
            onEdt(() -> {
                run(canvas.refreshAction);
                return null;
            });
        }
    }

    @Test
    void rulerCrossLineAndHintsOfTheDisplayMenuShowTheRulersALineAtTheMouseAndSmoothDrawing() throws Exception {
        // The count is taken in the same event as the toggle. The next onEdt call runs after the
        // events this one queued, and by then two more rulers must show.
        long shown = onEdt(() -> {
            run(canvas.rulerAction);
            return rulers();
        });
        onEdt(() -> {
            assertTrue(rulers() >= shown + 2); // above and left of the plot
            // The ruler action toggles, so running it again hides the rulers. The cross line and
            // hints are switched on and back off the same way.
            run(canvas.rulerAction);
            run(canvas.showCrossLineAction);
            mouse(view, MouseEvent.MOUSE_MOVED, 1000, 250, MouseEvent.NOBUTTON, 0);
            Point at = view.getViewPosition();
            // The cache is in view coordinates shifted by the view position, so x = 1000 becomes
            // 1000 − at.x. Row 50 lies on the vertical line, well away from the horizontal one at
            // y = 250.
            assertNotEquals(0xffffff, view.getCache().getRGB(1000 - at.x, 50) & 0xffffff); // the vertical line
            run(canvas.showCrossLineAction);
            run(canvas.hintAction);
            // The hints are JCarnac's global rendering hints, so they must be switched off again
            // for later tests.
            assertEquals(RenderingHints.VALUE_ANTIALIAS_ON, JCarnac.getRenderingHints().get(RenderingHints.KEY_ANTIALIASING));
            run(canvas.hintAction);
            assertEquals(RenderingHints.VALUE_ANTIALIAS_OFF, JCarnac.getRenderingHints().get(RenderingHints.KEY_ANTIALIASING));
            return null;
        });
    }

    private static long rulers() {
        // Rulers are the plot views that are not a BaseView and that are showing with a width.
        return find(canvas, cgPlotView.class).stream().filter(v -> !(v instanceof BaseView) && v.isShowing() && v.getWidth() > 0)
                .count();
    }

    @Test
    void ctrlWheelUpOverThePlotHalvesItsDepthScale() throws Exception {
        onEdt(() -> {
            double scale = canvas.getWell().getDepthScale();
            // Ctrl with a wheel rotation of −1 at (600, 300) halves the depth scale, for example
            // 1:200 to 1:100, and the combo shows the new ratio. Setting the combo back restores
            // the scale.
            view.dispatchEvent(new MouseWheelEvent(view, MouseEvent.MOUSE_WHEEL, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, 600, 300, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
            assertEquals(scale / 2, canvas.getWell().getDepthScale(), 1e-6);
            assertEquals("1:" + (int) (scale / 2), canvas.depthCmb.getSelectedItem());
            canvas.depthCmb.setSelectedItem("1:" + (int) scale);
            return null;
        });
    }

    // ------------------------------------------------------------------ annotation tools

    @Test
    void eachAnnotationToolOfThePopupDrawsItsShapeWhereTheMouseDrags() throws Exception {
        List<JMenuItem> tools = onEdt(() -> {
            // The tools are the items of the popup submenu whose text matches the add annotation
            // action's name; the result is null if there is no such submenu.
            for (Component c : canvas.getPopupMenu(null).getComponents()) {
                if (c instanceof JMenu && canvas.addAnnotationAction.getName().equals(((JMenu) c).getText())) {
                    return find(((JMenu) c).getPopupMenu(), JMenuItem.class);
                }
            }
            return null;
        });
        List<Rectangle2D> boxes = new ArrayList<>();
        for (int i = 0; i < tools.size(); i++) {
            // Four boxes of 100 × 80 per row, 150 px apart. Tool 5, for example, draws at (650 +
            // 150, 20 + 150) = (800, 170).
            int x = 650 + (i % 4) * 150;
            int y = 20 + (i / 4) * 150;
            boxes.add(new Rectangle2D.Double(x, y, 100, 80));
            JMenuItem tool = tools.get(i);
            onEdt(() -> {
                tool.doClick(0);
                if (tool.getText().startsWith("Poly")) { // clicked corners, the last with the right button
                    leftClick(view, x, y);
                    mouse(view, MouseEvent.MOUSE_MOVED, x + 100, y + 10, MouseEvent.NOBUTTON, 0);
                    leftClick(view, x + 100, y + 10);
                    mouse(view, MouseEvent.MOUSE_MOVED, x + 50, y + 80, MouseEvent.NOBUTTON, 0);
                    leftClick(view, x + 50, y + 80);
                    mouse(view, MouseEvent.MOUSE_MOVED, x, y + 70, MouseEvent.NOBUTTON, 0);
                    // A right press and release at the fourth corner end the shape.
                    mouse(view, MouseEvent.MOUSE_PRESSED, x, y + 70, MouseEvent.BUTTON3, 1);
                    mouse(view, MouseEvent.MOUSE_RELEASED, x, y + 70, MouseEvent.BUTTON3, 1);
                } else {
                    // The other tools are dragged across the box. The release is queued with
                    // later, because the tools from index 7 on open a modal dialog that would
                    // block this onEdt call.
                    drag(x, y, x + 100, y + 80);
                    later(() -> mouse(view, MouseEvent.MOUSE_RELEASED, x + 100, y + 80, MouseEvent.BUTTON1, 1));
                }
                return null;
            });
            if (i >= 7) { // image, lithology symbol, mud log profile, oil and gas symbol: confirmed in their dialog
                answer(dialog(SymbolDialog.class), d -> click(d, "OK"));
            }
            // Waits for the shape to be added before the next tool is chosen.
            idle();
        }
        onEdt(() -> {
            List<String> drawn = new ArrayList<>();
            for (int i = 0; i < canvas.getWell().getTotalAnnotation(); i++) {
                BaseShape shape = canvas.getWell().getAnnotation(i);
                drawn.add(shape.getClass().getSimpleName());
                Rectangle2D box = view.MP2DP(shape.getBoundingBox());
                // Each shape's centre must lie in the box of the tool with the same index, so the
                // annotations must be in menu order.
                assertTrue(boxes.get(i).contains(box.getCenterX(), box.getCenterY()), drawn + " " + box);
            }
            assertEquals(List.of("lgRectangle", "lgLine", "lgPolyline", "lgPolygon", "lgEllipse", "lgLabel", "lgRectLabel",
                    "lgImage", "LithologySymbol", "MudProfile", "OilGasSymbol"), drawn);
            return null;
        });
    }

    @Test
    void aClickWithTheLabelToolPutsALabelOfTheTextSizeThere() throws Exception {
        onEdt(() -> {
            for (Component c : canvas.getPopupMenu(null).getComponents()) {
                if (c instanceof JMenu && canvas.addAnnotationAction.getName().equals(((JMenu) c).getText())) {
                    // Item 5 of the tools is the label tool, matching its place in the list
                    // checked above.
                    find(((JMenu) c).getPopupMenu(), JMenuItem.class).get(5).doClick(0); // Label
                }
            }
            leftClick(view, 800, 100);
            BaseShape label = canvas.getWell().getAnnotation(0);
            assertTrue(label instanceof lgLabel);
            Rectangle2D box = view.MP2DP(label.getBoundingBox());
            assertEquals(800, box.getX(), 2);
            // A single click gives no drag box, so the label's height is its text size.
            assertEquals(((lgLabel) label).getTextSize(), box.getHeight(), 2);
            return null;
        });
    }

    @Test
    void anEllipseIsDrawnInsideItsBox() throws Exception {
        AtomicReference<Rectangle2D> box = new AtomicReference<>();
        BufferedImage image = onEdt(() -> {
            lgEllipse ellipse = add(new lgEllipse(), 800, 200, 200, 100);
            // The view is redrawn before painting, so the image holds the new ellipse.
            canvas.update(true, false);
            box.set(view.MP2DP(ellipse.getBoundingBox()));
            return paint(view);
        });
        int top = -1;
        int bottom = -1;
        // Scans the box's centre column down the first 500 rows for the first and last non-white
        // pixels.
        for (int y = 0; y < 500; y++) {
            if ((image.getRGB((int) box.get().getCenterX(), y) & 0xffffff) != 0xffffff) {
                top = top < 0 ? y : top;
                bottom = y;
            }
        }
        // within the selection handles drawn on the box's top and bottom middles
        assertEquals(box.get().getMinY(), top, 4);
        assertEquals(box.get().getMaxY(), bottom, 4);
    }

    // ------------------------------------------------------------------ output

    @Test
    void copyToClipboardPutsThePlotAt200DpiWithItsTextScaledLikeTheRest() throws Exception {
        Rectangle2D label = onEdt(() -> {
            // The label is placed 100 px right of the well's box, so the ink measured around it
            // belongs to the label alone.
            int right = (int) view.MP2DP(canvas.getWell().getBoundingBox()).getMaxX();
            lgLabel text = add(new lgLabel(), right + 100, 100, 200, 20);
            canvas.setSelectedObj(null);
            canvas.update(false, false);
            return view.MP2DP(text.getBoundingBox());
        });
        int x0 = (int) label.getMinX() - 2;
        int x1 = (int) label.getMaxX() + 2;
        // The label's ink height on screen, measured with 30 px of margin above and below and 2 px
        // on each side.
        int onScreen = onEdt(() -> inkHeight(paint(view), x0, x1, (int) label.getMinY() - 30, (int) label.getMaxY() + 30));
        onEdt(() -> {
            run(canvas.exportToClipboardAction);
            return null;
        });
        idle();
        BufferedImage copied = (BufferedImage) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.imageFlavor);
        // The clipboard image is expected at 200 dpi, so device sizes scale by 200 over the screen
        // resolution. At 96 dpi, for example, 20 px of text becomes about 42 px.
        double ratio = 200.0 / Toolkit.getDefaultToolkit().getScreenResolution();
        assertEquals(onEdt(() -> view.getLimits().width) * ratio, copied.getWidth(), 2);
        // The tolerance is a quarter of the expected height.
        assertEquals(onScreen * ratio, inkHeight(copied, (int) (x0 * ratio), (int) (x1 * ratio), 0, copied.getHeight()),
                onScreen * ratio / 4);
    }

    @Test
    void exportImageOfAMultiWellPlotWritesThePngNamedInTheFileChooser() throws Exception {
        BasePlotCanvas wells = onEdt(() -> {
            // A multi-well plot of W1 and W2 in its own tab, which is closed at the end.
            fileMenu("New multi-well plot");
            BasePlotCanvas plot = selectedCanvas();
            plot.updateDataSources(new String[]{W1, W2});
            return plot;
        });
        try {
            // The toolbar's export button is found by its action and clicked later, because it
            // opens a modal file chooser.
            later(() -> find(wells.getTopToolBar(), AbstractButton.class).stream()
                    .filter(b -> b.getAction() == wells.exportImgAction).findFirst().get().doClick(0));
            answer(dialog(JFileChooser.class), d -> {
                JFileChooser chooser = find(d, JFileChooser.class).get(0);
                chooser.setSelectedFile(tmp.resolve("wells").toFile()); // the chosen type's extension is added
                chooser.approveSelection();
            });
            idle();
            BufferedImage image = ImageIO.read(tmp.resolve("wells.png").toFile());
            // The image has the full width of the main view's limits.
            assertEquals(onEdt(() -> wells.getMainView().getLimits().width), image.getWidth());
        } finally {
            closePlot();
        }
    }

    @Test
    void exportRasterFileWritesTheChosenDepthRangeAsAnArsFile() throws Exception {
        File ars = tmp.resolve("w1.ars").toFile();
        later(() -> run(canvas.exportRasterFileAction));
        // The depth range dialog comes first, set to 1010–1030 m, followed by the dialog that
        // takes the output path.
        answer(dialog(WellDepthRangePanel.class), d -> {
            find(d, WellDepthRangePanel.class).get(0).setDepthRange(1010, 1030);
            click(d, "OK");
        });
        answer(dialog(ExportRasterFileDlg.class), d -> {
            find(d, JTextField.class).get(0).setText(ars.getPath());
            click(d, "OK");
        });
        idle();
        double fullHeight = onEdt(() -> canvas.getBoundingBox().getHeight());
        // The file is gzip compressed. After a header int come the width, the height and two dpi
        // values that must be equal, then three bytes for each pixel.
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(ars)))) {
            assertEquals(0x01240801, in.readInt());
            int w = in.readInt();
            int h = in.readInt();
            double dpi = in.readDouble();
            assertEquals(dpi, in.readDouble());
            // Only 20 m of the well are drawn, so the rows must stay under half the canvas height
            // converted from mm to pixels (height / 25.4 × dpi).
            assertTrue(w > 0 && h > 0 && h < fullHeight / 25.4 * dpi / 2, h + " rows of " + fullHeight + " mm at " + dpi);
            assertEquals((long) w * h * 3, in.readAllBytes().length);
        }
    }

    @Test
    void theHostListOfThePrintDialogKeepsAnAddedPlotterHost() throws Exception {
        later(() -> run(canvas.printAction));
        // The depth range dialog is accepted unchanged, and the print dialog opens after it.
        answer(dialog(WellDepthRangePanel.class), d -> click(d, "OK"));
        JDialog print = dialog(PrintDialog.class);
        onEdt(() -> {
            // The first combo lists the printer types, and the item "FTP printer" is selected.
            JComboBox<?> types = find(print, JComboBox.class).get(0);
            for (int i = 0; i < types.getItemCount(); i++) {
                if ("FTP printer".equals(String.valueOf(types.getItemAt(i)))) {
                    types.setSelectedIndex(i);
                }
            }
            return null;
        });
        later(() -> find(print, AbstractButton.class).stream().filter(b -> "settingButton".equals(b.getName())).findFirst()
                .get().doClick(0));
        JDialog hosts = dialog(HostnameDialog.class);
        // The add button is the one whose icon's string form ends in /add.png; it opens an input
        // dialog for the host name.
        later(() -> find(hosts, AbstractButton.class).stream().filter(b -> b.getIcon() != null
                && String.valueOf(b.getIcon()).endsWith("/add.png")).findFirst().get().doClick(0));
        answer(dialog(JOptionPane.class), d -> {
            find(d, JTextField.class).get(0).setText("plotter1");
            click(d, "OK");
        });
        answer(hosts, d -> click(d, "OK"));
        Object host = onEdt(() -> find(print, JComboBox.class).stream().filter(c -> "printerNameComboBox".equals(c.getName()))
                .findFirst().get().getSelectedItem());
        answer(print, d -> click(d, "Cancel"));
        assertEquals("plotter1", host);
        // The host list lives under .logplot/print in the user's folder, which points into tmp. A
        // leading byte order mark is removed before comparing.
        assertEquals(List.of("plotter1"), Files.readAllLines(tmp.resolve(".logplot/print/plotterhosts.txt")).stream()
                .map(s -> s.replace("\uFEFF", "")).toList());
    }

    // ------------------------------------------------------------------ tables, status line, mini toolbars, messages

    @Test
    void aCardHoldingATableKeepsItsMergedCellsDrawsThemAndACellEditsAndSplits() throws Exception {
        File card = tmp.resolve("table.plc").toFile();
        onEdt(() -> {
            DefaultPlotTableModel cells = new DefaultPlotTableModel();
            cells.createTableColumn(2);
            cells.addRow(new Object[]{"a", "b"});
            cells.addRow(new Object[]{"c", "d"});
            PlotTable table = new PlotTable();
            // A 2 × 2 table over a 200 × 60 px box. Cells (0, 0) and (0, 1) are merged, so row 0
            // spans both columns.
            table.setBoundingBox(view.DP2MP(new lgRect(800, 100, 1000, 160)));
            table.setPlotModel(cells);
            canvas.addShape(table);
            table.combine(new int[]{0}, new int[]{0, 1});
            try (OutputStream out = new FileOutputStream(card)) {
                // The whole canvas is saved as a card and opened in a new plot, so the merge must
                // survive saving and loading.
                canvas.save(true).writeXMLToStream(out);
            }
            return null;
        });
        LogPlotCanvas other = newPlot();
        try {
            onEdt(() -> {
                other.openDrawWindow(card.getPath(), true, null);
                PlotTable table = (PlotTable) other.getWell().getAnnotation(0);
                BaseView on = other.getMainView();
                Rectangle2D box = on.MP2DP(table.getBoundingBox());
                BufferedImage image = paint(on);
                assertArrayEquals(new int[]{1, 2}, table.getCellAttr().getSpan(0, 0));
                // the line between the columns of the second row, none across the merged first row
                assertNotEquals(0xffffff, image.getRGB((int) box.getCenterX(), (int) box.getCenterY() + 10) & 0xffffff);
                assertEquals(0xffffff, image.getRGB((int) box.getCenterX(), (int) box.getCenterY() - 10) & 0xffffff);
                // A point inside the bottom-right cell (1, 1). Two clicks there open its editor.
                int x = (int) box.getMaxX() - 20;
                int y = (int) box.getMaxY() - 10;
                for (int i = 0; i < 2; i++) {
                    leftClick(on, x, y);
                }
                return null;
            });
            JDialog editor = dialog(d -> "Editor".equals(d.getName()));
            answer(editor, d -> {
                JTextComponent text = find(d, JTextComponent.class).get(0);
                text.setText("e");
                // The down key is pressed before the editor is disposed, and cell (1, 1) must then
                // hold "e".
                text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
                d.dispose();
            });
            onEdt(() -> {
                PlotTable table = (PlotTable) other.getWell().getAnnotation(0);
                assertEquals("e", table.getPlotTableModel().getValueAt(1, 1));
                // Splitting (0, 0) leaves (0, 1) spanning one row and one column again.
                table.split(0, 0);
                assertArrayEquals(new int[]{1, 1}, table.getCellAttr().getSpan(0, 1));
                // Row 1 is merged across both columns before rows are inserted above it.
                table.combine(new int[]{1}, new int[]{0, 1});
                ((DefaultPlotTableModel) table.getPlotTableModel()).insertBlankRow(0, 1);
                // two rows inserted above move the merged row down by two
                assertArrayEquals(new int[]{1, 2}, table.getCellAttr().getSpan(3, 0));
                return null;
            });
        } finally {
            closePlot();
        }
    }

    @Test
    void theStatusLineShowsTheModelPointUnderTheMouseAndTheCanvasSize() throws Exception {
        // The size label is the label in the south of the main window whose text ends in mm.
        JLabel size = onEdt(() -> find((Container) ((BorderLayout) frame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.SOUTH), JLabel.class).stream()
                .filter(l -> l.getText() != null && l.getText().endsWith("mm")).findFirst().get());
        onEdt(() -> {
            mouse(view, MouseEvent.MOUSE_MOVED, 700, 300, MouseEvent.NOBUTTON, 0);
            Point2D p = view.DP2MP(new Point(700, 300));
            // The status text holds the mouse's model point, formatted with two decimals.
            assertTrue(StatusDisplayer.getDefault().getStatusText()
                    .contains(String.format("(%4.2f, %4.2f)", p.getX(), p.getY())), StatusDisplayer.getDefault().getStatusText());
            add(new lgRectangle(), 1100, 100, 100, 60);
            canvas.update(true, false);
            Rectangle2D box = canvas.getBoundingBox();
            // Adding a rectangle at x = 1100 and redrawing updates the size label to width ×
            // height, rounded to whole mm.
            assertEquals(String.format("%1.0f \u00D7 %1.0fmm", box.getWidth(), box.getHeight()), size.getText());
            return null;
        });
    }

    @Test
    void theMiniToolbarsSwitchDecidesWhetherClickingATrackHeadShowsItsToolbar() throws Exception {
        BaseView top = canvas.getTopView();
        Point head = onEdt(() -> { // on the track's title, above its curves' heads
            Rectangle2D box = top.MP2DP(canvas.getWell().getTrack(1).getTrackHead().getBoundingBox());
            return new Point((int) box.getCenterX(), (int) box.getMinY() + 5);
        });
        onEdt(() -> {
            leftClick(top, head.x, head.y);
            return null;
        });
        // Gives a toolbar time to appear before checking that none does.
        Thread.sleep(400);
        assertFalse(onEdt(CanvasJobsTest::miniToolbarShows));
        onEdt(() -> {
            run(canvas.enableMiniToolBarAction);
            // With the switch on, a click on the head shows the toolbar, which is polled for up to
            // 40 × 50 ms = 2 s.
            leftClick(top, head.x + 1, head.y);
            return null;
        });
        for (int i = 0; i < 40 && !onEdt(CanvasJobsTest::miniToolbarShows); i++) {
            Thread.sleep(50);
        }
        try {
            assertTrue(onEdt(CanvasJobsTest::miniToolbarShows));
        } finally {
            // The switch is turned off again in every case, and the toolbar must then be gone.
            onEdt(() -> {
                run(canvas.enableMiniToolBarAction);
                return null;
            });
        }
        assertFalse(onEdt(CanvasJobsTest::miniToolbarShows));
    }

    private static boolean miniToolbarShows() {
        for (Window w : Window.getWindows()) {
            // The mini toolbar shows in a JWindow of its own.
            if (w instanceof JWindow && w.isShowing() && !find(w, TrackHeadMiniToolbar.class).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Test
    void aDataChangeMessageForTheWellReloadsItUnlessReceivingIsStopped() throws Exception {
        try {
            moveGr("1000.0", "1040");
            onEdt(() -> {
                // A message for W2 leaves W1's plot ending at 1100. One for W1 reloads it to 1140
                // after GR's start moved to 1040.
                Communication.getInstance().dispatchEvent(new DataCommunicationEvent(this, W2));
                assertEquals(1100, canvas.getWell().getDrawingEdep(), 1e-6);
                Communication.getInstance().dispatchEvent(new DataCommunicationEvent(this, W1));
                assertEquals(1140, canvas.getWell().getDrawingEdep(), 1e-6);
                return null;
            });
            moveGr("1040", "1060.00"); // each write changes the length, so that the file reads as changed
            onEdt(() -> {
                // With receiving switched off, a message for W1 does not reload, so the end stays
                // at 1140 rather than 1060 + 100 = 1160.
                run(canvas.receiveMessageAction);
                Communication.getInstance().dispatchEvent(new DataCommunicationEvent(this, W1));
                assertEquals(1140, canvas.getWell().getDrawingEdep(), 1e-6);
                return null;
            });
        } finally {
            moveGr("1060.00", "1000.0");
            onEdt(() -> {
                // Receiving is turned back on if it is off, and the plot is refreshed from the
                // restored file.
                if (!canvas.isCanReceiveMessage()) {
                    run(canvas.receiveMessageAction);
                }
                run(canvas.refreshAction);
                return null;
            });
        }
    }
}
