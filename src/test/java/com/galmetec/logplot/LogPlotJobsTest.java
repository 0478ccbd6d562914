package com.galmetec.logplot;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cif.base.Main;
import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.communication.processbar.SegmentWrapper;
import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;
import com.galmetec.logplot.components.LeftAndRightScalePanel;
import com.galmetec.logplot.components.MagnifyCurveDialog;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.progressbar.ProcessCurve;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.CurvesDialog;
import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs of the log plot on example-data's well W1, run through the dialogs and actions the plot
 * offers. Needs a display.
 */
class LogPlotJobsTest {

    private static final String W1 = "example-data/Demo/W1/W1";

    private LogPlotCanvas canvas;

    @BeforeEach
    void open() throws Exception {
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        SwingUtilities.invokeAndWait(() -> canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true));
    }

    @Test
    void curvesGroupedInTheDialogShareTheScaleSetOnOne() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR", "DEN", "RT"}, W1);
            CurvesDialog dialog = new CurvesDialog(null, false, canvas.getModel());
            JTable table = find(dialog, JTable.class::isInstance);
            assertEquals(3, table.getRowCount());
            table.setRowSelectionInterval(0, 1);
            ((JTextField) find(dialog, JTextField.class::isInstance)).setText("A");
            button(dialog, "Apply").doClick();
            button(dialog, "OK").doClick();

            List<BaseCurve> curves = canvas.getWell().getAllCurves();
            BaseCurve gr = curves.get(0);
            PropertiesPanel panel = gr.getPropertiesPanel();
            panel.initProperties(gr);
            LeftAndRightScalePanel scale = find(panel, LeftAndRightScalePanel.class::isInstance);
            ((JComboBox<?>) scale.getComponent(1)).setSelectedItem("0");
            ((JComboBox<?>) scale.getComponent(4)).setSelectedItem("300");
            panel.updateProperties();

            assertEquals("[GR A 0.0 300.0, DEN A 0.0 300.0, RT  0.2 2000.0]", scales(curves));
        });
    }

    @Test
    void processBarAndCurveAddedFromTheTrackMenuReachTheProcessingModule() throws Exception {
        List<String> received = new ArrayList<>();
        ProcessBarFromDrawListener module = (ProcessBarFromDrawListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{ProcessBarFromDrawListener.class}, (proxy, method, args) -> {
                    received.add(method.getName() + (args != null && args[args.length - 1] instanceof SegmentWrapper[]
                            ? " " + segments((SegmentWrapper[]) args[args.length - 1]) : ""));
                    return null;
                });
        SwingUtilities.invokeAndWait(() -> {
            LogPlotCanvas plot = (LogPlotCanvas) Main.Kind.LOG_PLOT.create(new DefaultPlotDataSourceFactory());
            plot.getProcessBarListenerList().clear();
            plot.addProcessBarFromDrawListener(module);
            plot.fastPlot(new String[]{"GR", "DEN"}, W1);
            List<BaseCurve> curves = plot.getWell().getAllCurves();
            plot.setSelectedObj(curves.get(2).getTrack().getTrackHead());
            plot.getCustomCurveActions().get(0).actionPerformed(null);
            ProcessBar bar = (ProcessBar) plot.getWell().getAllCurves().get(3);
            bar.getCurveHead().addDepthSegment(1010, 1020, 0);
            plot.setSelectedObj(curves.get(0).getTrack().getTrackHead());
            plot.getCustomCurveActions().get(1).actionPerformed(null);
            ProcessCurve curve = (ProcessCurve) plot.getWell().getAllCurves().get(1);
            assertEquals(1, curve.getValues().size());
            assertEquals(1020, curve.getValues().get(0).getEndDepth(), 1e-9);
        });
        assertEquals(Arrays.asList("addProcessBarFromDraw", "addSegmentFromDraw [1010.0-1020.0]",
                "setSegmentSelectionFromDraw", "addProcessCurveFromDraw"), received);
    }

    @Test
    void magnifyWindowOpensFittedToItsWidthWithTheSelectedCurve() throws Exception {
        JFrame frame = new JFrame();
        try {
            SwingUtilities.invokeAndWait(() -> {
                frame.add(canvas);
                frame.setSize(900, 700);
                frame.setVisible(true);
                canvas.fastPlot(new String[]{"GR"}, W1);
                canvas.setSelectedObj(canvas.getWell().getAllCurves().get(0).getCurveHead());
                canvas.magnifyCurveAction.execute(null);
            });
            SwingUtilities.invokeAndWait(() -> {
                MagnifyCurveDialog dialog = null;
                for (Window window : Window.getWindows()) {
                    if (window instanceof MagnifyCurveDialog && window.isShowing()) {
                        dialog = (MagnifyCurveDialog) window;
                    }
                }
                MagnifyCurveCanvas magnified = find(dialog, MagnifyCurveCanvas.class::isInstance);
                assertEquals("GR", magnified.getWell().getAllCurves().get(1).getCurveHead().getName());
                double visibleMM = magnified.getMainView().getVisibleRect().width
                        / (double) Toolkit.getDefaultToolkit().getScreenResolution() * 25.3995;
                assertEquals(visibleMM, magnified.getModel().getBoundingBox().width * magnified.getModel().getZoomX(), 0.5);
                dialog.dispose();
            });
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test
    void glassMasksFromTheFirstTableOfTheFirstDataPath() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            canvas.fastPlot(new String[]{"GR"}, W1);
            canvas.setSelectedObj(canvas.getWell().getAllCurves().get(0).getCurveHead());
        });
        // The dialog is modal: all its rows are chosen and confirmed from the event queue once it
        // shows.
        Timer driver = new Timer(50, null);
        driver.addActionListener(e -> {
            for (Window window : Window.getWindows()) {
                if ("Table2GlassMaskDialog".equals(window.getClass().getSimpleName()) && window.isShowing()) {
                    driver.stop();
                    button((Container) window, "Select all").doClick();
                    button((Container) window, "OK").doClick();
                    window.dispose();
                }
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            driver.start();
            canvas.table2GlassMaskAction.execute(null);
        });
        List<String> masks = new ArrayList<>();
        for (GlassMaskShape mask : canvas.getAllGlassMaskShapes()) {
            masks.add(mask.getStartDepth() + "-" + mask.getEndDepth());
        }
        // LITH's four rows
        assertEquals(Arrays.asList("1000.0-1020.0", "1020.0-1045.0", "1045.0-1070.0", "1070.0-1100.0"), masks);
    }

    private static String segments(SegmentWrapper[] wrappers) {
        List<String> list = new ArrayList<>();
        for (SegmentWrapper w : wrappers) {
            list.add(w.getStartDepth() + "-" + w.getEndDepth());
        }
        return list.toString();
    }

    private static String scales(List<BaseCurve> curves) {
        List<String> list = new ArrayList<>();
        for (BaseCurve curve : curves) {
            if (curve.getCurveHead().getName().length() > 0) {
                list.add(curve.getCurveHead().getName() + " " + curve.getCurveHead().getGroupId() + " "
                        + curve.getCurveHead().getLeftScale() + " " + curve.getCurveHead().getRightScale());
            }
        }
        return list.toString();
    }

    private static AbstractButton button(Container container, String text) {
        return find(container, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T find(Container container, Predicate<Component> test) {
        for (Component c : container.getComponents()) {
            if (test.test(c)) {
                return (T) c;
            }
            if (c instanceof Container) {
                T found = find((Container) c, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
