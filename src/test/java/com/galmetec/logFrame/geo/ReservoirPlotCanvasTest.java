package com.galmetec.logFrame.geo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.DataPath;
import cif.dataengine.mul.io.WorkspaceConfig;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logFrame.PropertiesDialog;
import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The geology section on example-data's wells W1 (deviated) and W2: where wells, their paths and
 * their zones land in the section, and the curves a well's log plot gives its tracks. Needs a
 * display.
 */
class ReservoirPlotCanvasTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    @TempDir
    Path tmp;

    private String oldHome;
    private final List<String[]> dialogPaths = new ArrayList<>();
    private ReservoirPlotCanvas canvas;

    @BeforeEach
    void open() {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        canvas = new ReservoirPlotCanvas(new DefaultPlotDataSourceFactory() {
            @Override
            public String[] getSourcePathsFromManagerDialog(String[] current) {
                dialogPaths.add(current);
                return new String[]{W2, "example-data/Demo/none"};
            }
        });
        canvas.addWells(W1, W2);
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void wellsFollowTheirSurveysSideBySideBelowTheModelOrigin() {
        List<GeoPlotWell> wells = canvas.getSectionLayer().getWellList();
        for (GeoPlotWell well : wells) {
            // vertical depth and displacement in the section plane at each survey station
            for (XYHPoint station : well.getMulWellEx().getTrajectoryData(true)) {
                assertEquals(station.h, well.MD2VD(station.md), 0.05);
                assertEquals(Math.hypot(station.x, station.y), well.MD2HD(station.md), 0.05);
            }
        }
        GeoPlotWell w1 = wells.get(0);
        GeoPlotWell w2 = wells.get(1);
        // W2 starts the section's well space right of W1
        double w2Left = w2.mapWellHeadBox.x;
        for (lgPoint p : w2.getMapLeftPoints()) {
            w2Left = Math.min(w2Left, p.x);
        }
        assertEquals(w1.calcBound(0).getMaxX() + ReservoirPlotCanvas.WELL_SPACE, w2Left, 1e-6);
        // the section's top is the model's top edge
        assertEquals(0, Math.min(w1.getBoundingBox().y, w2.getBoundingBox().y), 1e-6);
    }

    @Test
    void zonesAndOilResultsLieAlongTheWellWithTheFirstZoneTopAtTheDatum() {
        for (GeoPlotWell well : canvas.getSectionLayer().getWellList()) {
            double datumDepth = well.getMulWellEx().getDefaultZoneTable().getZoneItems()[0].getTopDep();
            int zones = 0;
            int results = 0;
            for (FormationShape shape : well.getFormationShapes()) {
                zones += shape.getFormationClass() == 2 ? 1 : 0;
                results += shape.getFormationClass() == 4 ? 1 : 0;
                double y = -(well.MD2VD(shape.getTopOrg()) - well.MD2VD(datumDepth));
                assertEquals(y, shape.getTopPoint().y, 1e-3);
                assertEquals(well.getAnchorPoint().x + well.MD2HD(shape.getBottomOrg()), shape.getBottomPoint().x, 1e-3);
            }
            assertEquals(3, zones);
            assertEquals(well.getMulWellEx().getOilResultDataTable(WorkspaceConfig.getInstance().getOilResultTableName()).getOilResultDataItems().length, results);
        }
    }

    @Test
    void eachCurveOfTheWellsLogPlotBecomesACurveOfItsTrack() {
        GeoPlotWell well = canvas.getSectionLayer().getWellList().get(0);
        well.checkProxyWell();
        ((LogPlotCanvas) well.getProxyWell().getPlotCanvas()).fastPlot(new String[]{"GR", "RT"}, W1);
        well.load(well.getProxyWell());
        canvas.doMyLayout();
        List<String> curves = new ArrayList<>();
        for (BaseGeoTrack track : well.getTracks()) {
            for (BaseGeoCurve curve : track.getCurves()) {
                curves.add(curve.getClass().getSimpleName() + " " + curve.getName() + " " + curve.getLeftScale() + " "
                        + curve.getRightScale() + " " + curve.isLogarithm());
            }
        }
        // a track each, the depth track after the first
        assertEquals(Arrays.asList("GeoCommonCurve GR 0.0 150.0 false", "GeoDepthCurve  0.0 100.0 false",
                "GeoCommonCurve RT 0.2 2000.0 true"), curves);
    }

    @Test
    void aSavedSectionReopensWithItsWellsTracksAndLayersFromTheCardAlone() {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        w1.checkProxyWell();
        ((LogPlotCanvas) w1.getProxyWell().getPlotCanvas()).fastPlot(new String[]{"GR", "RT"}, W1);
        w1.load(w1.getProxyWell());
        canvas.doMyLayout();
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        canvas.save(true).writeXMLToStream(card);

        ReservoirPlotCanvas reopened = new ReservoirPlotCanvas(new DefaultPlotDataSourceFactory());
        reopened.loadParameterCard(new ByteArrayInputStream(card.toByteArray()), "");
        assertArrayEquals(new String[]{W1, W2}, reopened.getDataPaths());
        assertEquals(describe(canvas), describe(reopened));
    }

    /** Per well: its head box, its tracks' curves and its zones and oil layers. */
    private static List<String> describe(ReservoirPlotCanvas section) {
        List<String> lines = new ArrayList<>();
        for (GeoPlotWell well : section.getSectionLayer().getWellList()) {
            lines.add(well.getName() + " " + well.mapWellHeadBox);
            for (BaseGeoTrack track : well.getTracks()) {
                for (BaseGeoCurve curve : track.getCurves()) {
                    lines.add(curve.getClass().getSimpleName() + " " + curve.getName());
                }
            }
            for (FormationShape shape : well.getFormationShapes()) {
                lines.add(shape.getFormationClass() + " " + shape.getName() + " " + shape.getTopPoint());
            }
        }
        return lines;
    }

    @Test
    void reloadingADraggedWellsDipDataKeepsBothWellsInPlace() throws Exception {
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        Point body = view(w2.getMapLeftPoints()[1], 0.5);
        press(MouseEvent.MOUSE_PRESSED, body, 0);
        press(MouseEvent.MOUSE_DRAGGED, new Point(body.x + 20, body.y + 30), 0);
        press(MouseEvent.MOUSE_RELEASED, new Point(body.x + 20, body.y + 30), 0);
        List<String> placed = describe(canvas);
        Timer confirm = new Timer(100, e -> {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog) {
                    ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).setValue(JOptionPane.OK_OPTION);
                }
            }
        });
        confirm.start();
        w2.reloadDipData();
        confirm.stop();
        assertEquals(placed, describe(canvas));
    }

    @Test
    void ctrlDraggingASelectedWellHeadMovesItAndKeepsItSelected() throws Exception {
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        lgRect head = new lgRect(w2.mapWellHeadBox);
        Point p = view(new lgPoint(head.getCenterX(), head.getCenterY()), 0);
        press(MouseEvent.MOUSE_PRESSED, p, 0);
        press(MouseEvent.MOUSE_RELEASED, p, 0);
        press(MouseEvent.MOUSE_PRESSED, p, InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_DRAGGED, new Point(p.x + 40, p.y), InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_RELEASED, new Point(p.x + 40, p.y), InputEvent.CTRL_DOWN_MASK);
        assertEquals(List.of(w2), canvas.getModel().getSelectShapes());
        assertTrue(w2.mapWellHeadBox.x > head.x + 5, w2.mapWellHeadBox + " not right of " + head);
    }

    @Test
    void undoingAWellDragRedrawsTheWellWhereItWas() throws Exception {
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        List<String> placed = describe(canvas);
        lgRect bound = new lgRect(w2.getBoundingBox());
        Point body = view(w2.getMapLeftPoints()[1], 0.5);
        press(MouseEvent.MOUSE_PRESSED, body, 0);
        press(MouseEvent.MOUSE_DRAGGED, new Point(body.x + 50, body.y + 20), 0);
        press(MouseEvent.MOUSE_RELEASED, new Point(body.x + 50, body.y + 20), 0);
        assertNotEquals(placed, describe(canvas));
        canvas.undo();
        assertEquals(placed, describe(canvas));
        assertEquals(bound, w2.getBoundingBox());
    }

    /** The view pixel of a map point moved right by {@code bodyWidths} of a well body (5 map units). */
    private Point view(lgPoint map, double bodyWidths) {
        lgPoint model = canvas.getSectionLayer().getConvertion().mapToModel(new lgPoint(map.x + bodyWidths * 10, map.y));
        lgPoint p = canvas.getMainView().MP2DP(model);
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    /** A left mouse event on the section's view, as the mouse gives it. */
    private void press(int id, Point p, int modifiers) throws Exception {
        SwingUtilities.invokeAndWait(() -> canvas.getMainView().dispatchEvent(new MouseEvent(canvas.getMainView(), id,
                System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void anImageCurveOfTheWellsLogPlotIsDrawnWarpedAlongTheWell() {
        GeoPlotWell w1 = plotted("FMI");
        BaseGeoCurve fmi = w1.getTracks().get(0).getCurves().get(0);
        assertEquals("GeoImageCurve FMI", fmi.getClass().getSimpleName() + " " + fmi.getName());
        BufferedImage image = draw(fmi);
        // at 1010 m, where W1 is deviated: coloured across the track along the path, clear beside it
        assertNotEquals(0, pixel(image, w1, 1010, (fmi.left + fmi.right) / 2) >>> 24);
        assertEquals(0, pixel(image, w1, 1010, fmi.left - 1) >>> 24);
    }

    @Test
    void aCurvesHeadIsDrawnInItsTrackHeadAndItKeepsTheDataItShows() {
        GeoPlotWell w1 = plotted("GR");
        w1.getProxyWell().getTrack(0).getCurves().get(0).getCurveHead().setLabel("Gamma");
        BaseGeoCurve gr = w1.getTracks().get(0).getCurves().get(0);
        BufferedImage image = draw(gr);
        lgPoint middle = new lgPoint((gr.modelHeadBox[2].x + gr.modelHeadBox[3].x) / 2,
                (gr.modelHeadBox[2].y + gr.modelHeadBox[3].y) / 2);
        assertTrue(w1.getBoundingBox().contains(middle), middle + " outside " + w1.getBoundingBox());
        assertNotEquals(0, image.getRGB((int) (middle.x * SCALE), (int) (middle.y * SCALE)) >>> 24);
        assertEquals("GR", gr.getName());
    }

    @Test
    void anOilLayerKeepsItsResultColoursThroughItsPropertiesPanel() {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        FormationShape oil = w1.getFormationShapesByFormationClass(4).get(0);
        double middle = (oil.getTopOrg() + oil.getBottomOrg()) / 2;
        assertEquals(0xE00000, pixel(draw(oil), w1, middle, 0) & 0xFFFFFF);
        Color line = oil.getSignal().foreColor;
        PropertiesPanel panel = oil.getPropertiesPanel();
        panel.initProperties(oil);
        panel.updateProperties();
        assertEquals(line, oil.getSignal().foreColor);
        assertEquals(0xE00000, pixel(draw(oil), w1, middle, 0) & 0xFFFFFF);
    }

    @Test
    void thePropertiesDialogsTreeNamesItsObjects() {
        PropertiesDialog dialog = new PropertiesDialog(canvas, true);
        JTree tree = (JTree) ((JScrollPane) ((JSplitPane) dialog.getContentPane().getComponent(0)).getLeftComponent())
                .getViewport().getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
            Object node = tree.getPathForRow(i).getLastPathComponent();
            rows.add(((JLabel) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, true, false, i, false))
                    .getText());
        }
        dialog.dispose();
        // the wells with their zones and results, under the global settings and the layer
        assertEquals(List.of("W1", "Section", "Section", "Section", "油层", "气层", "水层", "W2"), rows.subList(2, 10));
    }

    /** W1 given the curves {@code names} in its log plot, in tracks of their own, laid out. */
    private GeoPlotWell plotted(String... names) {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        w1.checkProxyWell();
        ((LogPlotCanvas) w1.getProxyWell().getPlotCanvas()).fastPlot(names, W1);
        w1.load(w1.getProxyWell());
        canvas.doMyLayout();
        return w1;
    }

    private static final double SCALE = 4;

    /** What {@code shape} draws at {@value #SCALE} pixels a model millimetre. */
    private static BufferedImage draw(BaseGeoShape shape) {
        BufferedImage image = new BufferedImage(1000, 1000, BufferedImage.TYPE_INT_ARGB);
        cgJava2DRenderer renderer = new cgJava2DRenderer();
        renderer.setGraphics(image.createGraphics());
        cgTransformation transformation = new cgTransformation();
        transformation.scale(SCALE, SCALE);
        renderer.setTransformation(transformation);
        shape.draw(renderer, new cgRect(0, 0, 1000, 1000));
        return image;
    }

    /** The pixel drawn at {@code depth} and {@code departure} (model length) from the path of {@code well}. */
    private static int pixel(BufferedImage image, GeoPlotWell well, double depth, double departure) {
        lgPoint p = new lgPoint();
        well.getModelPathTransform().depth2Point(depth, departure, p);
        return image.getRGB((int) (p.x * SCALE), (int) (p.y * SCALE));
    }

    @Test
    void theDataPathDialogAddsAndRemovesWells() {
        canvas.openSource();
        assertArrayEquals(new String[]{W1, W2}, dialogPaths.get(0));
        assertArrayEquals(new String[]{W2}, canvas.getDataPaths());
    }
}
