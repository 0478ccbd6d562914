package com.galmetec.logFrame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.components.multilineinputfield.MultilineInputTextField;
import cif.baseutil.customfield.DoubleField;
import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logFrame.shape.annotate.lgEllipse;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.WellDepthRangePanel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs every canvas offers, on a shown log plot of example-data's W1 (GR and RT) as the start
 * opens it. Needs a display.
 */
class CanvasJobsTest {

    @TempDir
    Path tmp;

    private String oldHome;
    private JFrame frame;
    private LogPlotCanvas canvas;
    private BaseView view;

    @BeforeEach
    void open() throws Exception {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        onEdt(() -> {
            canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
            frame = new JFrame();
            frame.add(canvas);
            frame.setSize(1200, 800);
            frame.setVisible(true);
            canvas.fastPlot(new String[]{"GR", "RT"}, "example-data/Demo/W1/W1");
            view = canvas.getMainView();
            return null;
        });
    }

    @AfterEach
    void close() throws Exception {
        onEdt(() -> {
            frame.dispose();
            return null;
        });
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    private static <T> T onEdt(Callable<T> job) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(job.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Adds {@code shape} over the device box (x, y, w, h) of the main view, as the annotation tools do. */
    private <S extends BaseShape> S add(S shape, double x, double y, double w, double h) {
        canvas.addShape(shape);
        shape.setRect(view.DP2MP(new lgRect(x, y, x + w, y + h)));
        return shape;
    }

    private void mouse(int id, Point p) {
        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0
                : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
    }

    private static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(find((Container) c, type));
            }
        }
        return out;
    }

    @Test
    void pressingTheCornerHandleOfTheSelectedRectangleAndDraggingResizesIt() throws Exception {
        onEdt(() -> {
            lgRectangle rect = add(new lgRectangle(), 500, 150, 200, 100);
            mouse(MouseEvent.MOUSE_PRESSED, new Point(600, 200)); // a click inside selects it
            mouse(MouseEvent.MOUSE_RELEASED, new Point(600, 200));
            Point2D handle = view.MP2DP(rect.getHandle(5)); // bottom right
            Point from = new Point((int) Math.round(handle.getX()), (int) Math.round(handle.getY()));
            Point to = new Point(from.x + 40, from.y + 30);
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
    void anEllipseIsDrawnInsideItsBox() throws Exception {
        AtomicReference<Rectangle2D> box = new AtomicReference<>();
        BufferedImage image = onEdt(() -> {
            lgEllipse ellipse = add(new lgEllipse(), 600, 200, 200, 100);
            canvas.update(true, false);
            box.set(view.MP2DP(ellipse.getBoundingBox()));
            BufferedImage im = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            view.paint(im.getGraphics());
            return im;
        });
        int top = -1;
        int bottom = -1;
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

    @Test
    void trackPropertiesOfATrackWithoutSubTracksApply() throws Exception {
        onEdt(() -> {
            Track track = canvas.getWell().getTrack(0);
            PropertiesPanel panel = track.getTrackHead().getPropertiesPanel();
            panel.initProperties(track.getTrackHead());
            find(panel, MultilineInputTextField.class).get(0).setText("Gamma");
            find(panel, DoubleField.class).get(0).setText("55");
            assertTrue(panel.logicVerify().isPassed());
            panel.updateProperties();
            assertEquals("Gamma", track.getTitle());
            assertEquals(55, track.getBoundingBox().width, 1e-6);
            return null;
        });
    }

    @Test
    void theDefaultDepthRangePassesAndAReversedOneIsRefused() throws Exception {
        onEdt(() -> {
            PropertiesPanel panel = canvas.getPropertiesPanel();
            panel.initProperties(canvas.getModel());
            assertTrue(panel.logicVerify().isPassed());
            find(panel, WellDepthRangePanel.class).get(0).setDepthRange(1080, 1020);
            assertFalse(panel.logicVerify().isPassed());
            return null;
        });
    }
}
