/*
 * Drives the program's main window as Main builds it. Clicking the File menu items creates one tab
 * each, and the kind of canvas in each tab is checked in order. Close removes the selected tab,
 * leaves the tab before it selected, and takes a print tab's extra menu with it. The second test
 * calls Main.main with a card path and checks the canvas that opens, the status line, and a print
 * page written to a temporary file. Both tests use the one main window from WindowManager, which
 * tabs() and canvas() reach through its BorderLayout, and restore() clears two system properties
 * after each test.
 */
package cif.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import cif.dataengine.DataPath;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.geo.ReservoirPlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.parametercard.TextFileCardShape;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.multiwell.MultiWellPlotCanvas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.awt.StatusDisplayer;
import org.openide.windows.WindowManager;

/** The program's window as the start builds it: File > New of each kind, Close, a card given at start. */
class ProgramJobsTest {

    /**
     * The same frame is reached by every test that uses the platform's main window.
     */
    private final JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();

    @AfterEach
    void restore() {
        System.clearProperty(DataPath.ROOTS_PROPERTY);
        System.clearProperty(Global.INSTALLATION_PROPERTY);
    }

    @Test
    void fileNewOpensATabOfEachKindAndCloseClosesTheSelectedOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            new Main();
            JMenu file = frame.getJMenuBar().getMenu(0);
            // Clicks the first four File items in order; the list below expects them to open, in
            // turn, a log plot, a multi-well, a print and a reservoir canvas.
            for (int i = 0; i < 4; i++) {
                file.getItem(i).doClick(0);
            }
            JTabbedPane tabs = tabs();
            List<Class<?>> kinds = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // Each tab is a container whose first child is the canvas, so that child's class
                // tells the kind of tab.
                kinds.add(((Container) tabs.getComponentAt(i)).getComponent(0).getClass());
            }
            assertEquals(List.of(LogPlotCanvas.class, MultiWellPlotCanvas.class, PrintCanvas.class,
                    ReservoirPlotCanvas.class), kinds);
            // The last New leaves the reservoir tab selected; its canvas is kept to check what
            // Close does to it.
            BasePlotCanvas geology = canvas();
            item(file, "Close").doClick(0);
            assertEquals(3, tabs.getTabCount());
            // The closed canvas is expected to have let go of its main view, and the print tab
            // before it becomes the selected one.
            assertNull(geology.getMainView());
            assertInstanceOf(PrintCanvas.class, canvas());
        });
        // a print page closed as the only tab takes its "Print" menu off the menu bar
        SwingUtilities.invokeAndWait(() -> {
            // The counts below expect a fresh Main to leave no tab from the first step: after one
            // New and one Close, no tab is left.
            new Main();
            JMenu file = frame.getJMenuBar().getMenu(0);
            file.getItem(2).doClick(0);
            // With the print tab open, the menu bar is expected to hold three menus, one more than
            // the two left after it closes.
            assertEquals(3, frame.getJMenuBar().getMenuCount());
            item(file, "Close").doClick(0);
            assertEquals(0, tabs().getTabCount());
            assertEquals(2, frame.getJMenuBar().getMenuCount());
        });
    }

    @Test
    void aCardGivenAtStartOpensInTheCanvasOfItsKind(@TempDir Path tmp) throws Exception {
        // Main.main runs on the test thread with a relative path, so the card is found from the
        // working directory the tests run in.
        Main.main(new String[] {"example-data/Demo/W1/W1/logs.plc"});
        SwingUtilities.invokeAndWait(() -> {
            LogPlotCanvas logPlot = assertInstanceOf(LogPlotCanvas.class, canvas());
            // The card is expected to define three tracks and to load at least one curve into the
            // well.
            assertEquals(3, logPlot.getWell().getTotalTrack());
            assertFalse(logPlot.getWell().getAllCurves().isEmpty());
            // The text is set in one event-thread step and read in the next, so queued updates to
            // the status line run in between.
            StatusDisplayer.getDefault().setStatusText("Ready");
        });
        SwingUtilities.invokeAndWait(() -> {
            // The status line is the content pane's SOUTH component, and its first child is
            // expected to be the label showing the text.
            Container statusLine = (Container) ((BorderLayout) frame.getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.SOUTH);
            assertEquals("Ready", ((JLabel) statusLine.getComponent(0)).getText());
        });
        // a print page holding a text file card only: the page fits itself to its window's size
        Path page = tmp.resolve("notes.prc");
        // The page holds one parameter card with a text, a bounding box and
        // TextFileCardPrintRegistor as its registor; only the card's text is checked below.
        Files.writeString(page, "<Plot Application=\"CifWin\" Version=\"20141117\">"
                + "<ParameterCardShape plotName=\"notes.txt\"><Text text=\"Notes\"/>"
                + "<BoundingBox height=\"8\" width=\"30\" x=\"20\" y=\"20\"/>"
                + "<Plot plotRegistor=\"com.galmetec.logFrame.print.parametercard.TextFileCardPrintRegistor\"/>"
                + "</ParameterCardShape></Plot>");
        Main.main(new String[] {page.toString()});
        SwingUtilities.invokeAndWait(() -> {
            PrintCanvas printPage = assertInstanceOf(PrintCanvas.class, canvas());
            assertEquals(PrintCanvas.PREVIEW_MODE, printPage.getDisplayMode()); // the loaded page is shown as printed
            TextFileCardShape notes = (TextFileCardShape) printPage.getModel().getMainLayer().getShape(0);
            assertEquals("Notes", notes.getText());
        });
    }

    private JTabbedPane tabs() {
        return (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout())
                .getLayoutComponent(BorderLayout.CENTER);
    }

    /** The canvas of the selected tab. */
    private BasePlotCanvas canvas() {
        // Needs a selected tab: if none is selected, getSelectedComponent returns null and calling
        // getComponent on it throws NullPointerException.
        return (BasePlotCanvas) ((Container) tabs().getSelectedComponent()).getComponent(0);
    }

    /**
     * Finds an item by its text rather than its position, so the test does not depend on where
     * Close sits in the menu. The instanceof check skips children that are not items, such as
     * separators, and a missing text fails the test.
     */
    private static JMenuItem item(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no " + text);
    }
}
