/*
 * Tests the geology section canvas on two example wells. Each test gets a fresh
 * `ReservoirPlotCanvas`, built in `open()` with a data-source factory whose dialogs are replaced.
 * The path dialog records what it is offered and returns W2 plus a path without a well. The card
 * dialog returns W1's logs card, and the template dialog returns the bytes in `template`. Tests
 * drive the canvas through its model, mouse events dispatched on its main view, the wells' popup
 * actions and offscreen drawing at a fixed scale, then compare positions, curve lists and pixels.
 * `user.home` and the data roots property are set for each test and reset in `restore()`.
 */
package com.galmetec.logFrame.geo;

import static com.galmetec.TestSupport.onEdt;
import static com.galmetec.TestSupport.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.DataPath;
import cif.dataengine.mul.io.WorkspaceConfig;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.PropertiesDialog;
import com.galmetec.logFrame.geo.action.ApplyTemplateAction;
import com.galmetec.logFrame.geo.action.ShowPlotWellAction;
import com.galmetec.logFrame.geo.action.TrackVisibleAction;
import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logFrame.geo.dialog.SingleWellPlotDialog;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.multiwell.action.OpenParameterCardAction;
import com.galmetec.logplot.multiwell.action.OpenTemplateAction;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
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

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the geology section on example-data's wells W1 (deviated) and W2: where
 * wells, their paths and their zones land in the section, the curves a well's log plot gives its
 * tracks, the well popup's actions and the single-well editor. Needs a display.
 */
class GeologyJobsTest {

    /**
     * The tests rely on getWellList() holding the wells in this order, so get(0) is W1 and get(1)
     * is W2.
     */
    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    @TempDir
    Path tmp;

    private String oldHome;
    /**
     * Each array the path dialog was opened with, in call order.
     */
    private final List<String[]> dialogPaths = new ArrayList<>();
    private ReservoirPlotCanvas canvas;
    /** What the template dialog hands on. */
    private byte[] template;

    @BeforeEach
    void open() {
        // The old home is kept for restore(); the data roots are set to the absolute example-data
        // directory.
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        canvas = new ReservoirPlotCanvas(new DefaultPlotDataSourceFactory() {
            @Override
            public String[] getSourcePathsFromManagerDialog(String[] current) {
                dialogPaths.add(current);
                // The second path holds no well, so openSource should leave W2 alone.
                return new String[]{W2, "example-data/Demo/none"};
            }

            @Override
            public CardInputParam getCardInputStreamFromDialog(String ext) {
                // The card is named logs plus the requested extension and read from W1, e.g.
                // logs.plc for a parameter card.
                return new CardInputParam("logs" + ext, W1, getInputStreamByDataSource(W1, "logs" + ext), 1);
            }

            @Override
            public TemplateInputParam getTemplateInputStreamFromDialog(int templateType) {
                TemplateInputParam param = new TemplateInputParam();
                // A new stream over template on each call; template must be set first, else
                // ByteArrayInputStream throws NullPointerException.
                param.setInputStream(new ByteArrayInputStream(template));
                return param;
            }
        });
        // Both wells are in the section before each test runs.
        canvas.addWells(W1, W2);
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        // The roots property is removed whatever its value was before open().
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void wellsFollowTheirSurveysSideBySideBelowTheModelOrigin() {
        List<GeoPlotWell> wells = canvas.getSectionLayer().getWellList();
        for (GeoPlotWell well : wells) {
            // vertical depth and displacement in the section plane at each survey station
            for (XYHPoint station : well.getMulWellEx().getTrajectoryData(true)) {
                // MD2VD and MD2HD must reproduce each station's vertical depth and horizontal
                // displacement from the wellhead to within 0.05.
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
        // W2 starts exactly WELL_SPACE past W1's right bound from calcBound(0).
        assertEquals(w1.calcBound(0).getMaxX() + ReservoirPlotCanvas.WELL_SPACE, w2Left, 1e-6);
        // the section's top is the model's top edge
        assertEquals(0, Math.min(w1.getBoundingBox().y, w2.getBoundingBox().y), 1e-6);
    }

    @Test
    void zonesAndOilResultsLieAlongTheWellWithTheFirstZoneTopAtTheDatum() {
        for (GeoPlotWell well : canvas.getSectionLayer().getWellList()) {
            // The top of the default zone table's first zone is the datum that maps to y = 0.
            double datumDepth = well.getMulWellEx().getDefaultZoneTable().getZoneItems()[0].getTopDep();
            int zones = 0;
            int results = 0;
            for (FormationShape shape : well.getFormationShapes()) {
                // Formation class 2 counts zones and class 4 oil results; each well needs 3 zones
                // and one shape per oil result item.
                zones += shape.getFormationClass() == 2 ? 1 : 0;
                results += shape.getFormationClass() == 4 ? 1 : 0;
                // y is the vertical depth below the datum, negated: a top at vertical 1015 with
                // the datum at vertical 1000 gives -15.
                double y = -(well.MD2VD(shape.getTopOrg()) - well.MD2VD(datumDepth));
                assertEquals(y, shape.getTopPoint().y, 1e-3);
                // The bottom's x is the anchor x plus the horizontal displacement at the bottom
                // depth.
                assertEquals(well.getAnchorPoint().x + well.MD2HD(shape.getBottomOrg()), shape.getBottomPoint().x, 1e-3);
            }
            assertEquals(3, zones);
            assertEquals(well.getMulWellEx().getOilResultDataTable(WorkspaceConfig.getInstance().getOilResultTableName()).getOilResultDataItems().length, results);
        }
    }

    @Test
    void eachCurveOfTheWellsLogPlotBecomesACurveOfItsTrack() {
        GeoPlotWell well = plotted("GR", "RT");
        List<String> curves = new ArrayList<>();
        // Each curve as class, name, left and right scale and log flag; the depth curve's empty
        // name leaves a double space in the expected text.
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
        // W1 gets tracks first, so the card holds more than bare wells.
        GeoPlotWell w1 = plotted("GR", "RT");
        ByteArrayOutputStream card = new ByteArrayOutputStream();
        canvas.save(true).writeXMLToStream(card);

        // A plain factory, so the reopened section has only the card to rebuild from.
        ReservoirPlotCanvas reopened = new ReservoirPlotCanvas(new DefaultPlotDataSourceFactory());
        reopened.loadParameterCard(new ByteArrayInputStream(card.toByteArray()), "");
        assertArrayEquals(new String[]{W1, W2}, reopened.getDataPaths());
        // describe includes head boxes and zone top points, so the layout must match as well as
        // the content.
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
        // The well's body is grabbed to the right of its second left path point, then dragged 20
        // pixels right and 30 down.
        Point body = view(w2.getMapLeftPoints()[1], 0.5);
        press(MouseEvent.MOUSE_PRESSED, body, 0);
        press(MouseEvent.MOUSE_DRAGGED, new Point(body.x + 20, body.y + 30), 0);
        press(MouseEvent.MOUSE_RELEASED, new Point(body.x + 20, body.y + 30), 0);
        List<String> placed = describe(canvas);
        // The Timer fires on the event thread every 100 ms while reloadDipData runs and sets OK on
        // every showing JDialog, whose first content component is taken as a JOptionPane, so a
        // confirmation can't block the call.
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
        // The reload must leave every well and shape where the drag put them.
        assertEquals(placed, describe(canvas));
    }

    @Test
    void ctrlDraggingASelectedWellHeadMovesItAndKeepsItSelected() throws Exception {
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        // A copy, as the drag moves the well's own head box.
        lgRect head = new lgRect(w2.mapWellHeadBox);
        Point p = view(new lgPoint(head.getCenterX(), head.getCenterY()), 0);
        // A plain click selects the well first; a Ctrl-drag then moves the selected head 40 pixels
        // right.
        press(MouseEvent.MOUSE_PRESSED, p, 0);
        press(MouseEvent.MOUSE_RELEASED, p, 0);
        press(MouseEvent.MOUSE_PRESSED, p, InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_DRAGGED, new Point(p.x + 40, p.y), InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_RELEASED, new Point(p.x + 40, p.y), InputEvent.CTRL_DOWN_MASK);
        // W2 must be the only selected shape afterwards.
        assertEquals(List.of(w2), canvas.getModel().getSelectShapes());
        // The head must end more than 5 units right of where it started.
        assertTrue(w2.mapWellHeadBox.x > head.x + 5, w2.mapWellHeadBox + " not right of " + head);
    }

    @Test
    void undoingAWellDragRedrawsTheWellWhereItWas() throws Exception {
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        List<String> placed = describe(canvas);
        // A copy, as the drag changes the well's bounding box.
        lgRect bound = new lgRect(w2.getBoundingBox());
        Point body = view(w2.getMapLeftPoints()[1], 0.5);
        press(MouseEvent.MOUSE_PRESSED, body, 0);
        press(MouseEvent.MOUSE_DRAGGED, new Point(body.x + 50, body.y + 20), 0);
        press(MouseEvent.MOUSE_RELEASED, new Point(body.x + 50, body.y + 20), 0);
        // The drag must change the layout, or the undo check would prove nothing.
        assertNotEquals(placed, describe(canvas));
        canvas.undo();
        assertEquals(placed, describe(canvas));
        assertEquals(bound, w2.getBoundingBox());
    }

    /** The view pixel of a map point moved right by {@code bodyWidths} of a well body (5 map units). */
    private Point view(lgPoint map, double bodyWidths) {
        // Shifts the map point in map x, converts map to model through the section layer and model
        // to device through the main view, then rounds to whole pixels.
        lgPoint model = canvas.getSectionLayer().getConvertion().mapToModel(new lgPoint(map.x + bodyWidths * 10, map.y));
        lgPoint p = canvas.getMainView().MP2DP(model);
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    /** A left mouse event on the section's view, as the mouse gives it. */
    private void press(int id, Point p, int modifiers) throws Exception {
        // Dispatched on the event thread and waited for, so each event is handled before the next;
        // the left-button mask is always added, so drags carry it too.
        SwingUtilities.invokeAndWait(() -> canvas.getMainView().dispatchEvent(new MouseEvent(canvas.getMainView(), id,
                System.currentTimeMillis(), modifiers | InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void anImageCurveOfTheWellsLogPlotIsDrawnWarpedAlongTheWell() {
        // FMI's image curve is the only curve of W1's first track.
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
        // The head label is changed in the proxy well's plot; the section curve must still carry
        // the data name GR.
        w1.getProxyWell().getTrack(0).getCurves().get(0).getCurveHead().setLabel("Gamma");
        BaseGeoCurve gr = w1.getTracks().get(0).getCurves().get(0);
        BufferedImage image = draw(gr);
        // The middle of the head box's edge from corner 2 to corner 3, in model units; times SCALE
        // it is the pixel checked for ink.
        lgPoint middle = new lgPoint((gr.modelHeadBox[2].x + gr.modelHeadBox[3].x) / 2,
                (gr.modelHeadBox[2].y + gr.modelHeadBox[3].y) / 2);
        assertTrue(w1.getBoundingBox().contains(middle), middle + " outside " + w1.getBoundingBox());
        assertNotEquals(0, image.getRGB((int) (middle.x * SCALE), (int) (middle.y * SCALE)) >>> 24);
        assertEquals("GR", gr.getName());
    }

    @Test
    void anOilLayerKeepsItsResultColoursThroughItsPropertiesPanel() {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        // W1's first oil result shape, formation class 4.
        FormationShape oil = w1.getFormationShapesByFormationClass(4).get(0);
        double middle = (oil.getTopOrg() + oil.getBottomOrg()) / 2;
        // Drawn, the path pixel at the layer's middle depth must have the result colour 0xE00000
        // in its low 24 bits, before and after the panel round trip.
        assertEquals(0xE00000, pixel(draw(oil), w1, middle, 0) & 0xFFFFFF);
        Color line = oil.getSignal().foreColor;
        PropertiesPanel panel = oil.getPropertiesPanel();
        // initProperties then updateProperties copies the shape into the panel and back unchanged,
        // which must keep the line colour.
        panel.initProperties(oil);
        panel.updateProperties();
        assertEquals(line, oil.getSignal().foreColor);
        assertEquals(0xE00000, pixel(draw(oil), w1, middle, 0) & 0xFFFFFF);
        // the last result of the configuration is offered too
        oil.setResult("干层");
        oil.initProperties();
        panel.initProperties(oil);
        panel.updateProperties();
        assertEquals("干层", oil.getSignal().name);
    }

    @Test
    void thePropertiesDialogsTreeNamesItsObjects() {
        PropertiesDialog dialog = new PropertiesDialog(canvas, true);
        // The tree sits in a scroll pane on the left of the split pane that is the dialog
        // content's first component.
        JTree tree = (JTree) ((JScrollPane) ((JSplitPane) dialog.getContentPane().getComponent(0)).getLeftComponent())
                .getViewport().getView();
        List<String> rows = new ArrayList<>();
        // getRowCount grows as rows are expanded, so expanding each row in turn walks the whole
        // tree.
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
            Object node = tree.getPathForRow(i).getLastPathComponent();
            // Each row's text is what the tree's renderer shows for that node.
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
        // W1's proxy log plot is filled by fastPlot with the named curves, W1 reloads its tracks
        // from the proxy, and the section is laid out again so positions include the new tracks.
        w1.checkProxyWell();
        ((LogPlotCanvas) w1.getProxyWell().getPlotCanvas()).fastPlot(names, W1);
        w1.load(w1.getProxyWell());
        canvas.doMyLayout();
        return w1;
    }

    private static final double SCALE = 4;

    /** What {@code shape} draws at {@value #SCALE} pixels a model millimetre. */
    private static BufferedImage draw(BaseGeoShape shape) {
        // A 1000 by 1000 transparent ARGB image, so undrawn pixels keep alpha 0; at SCALE 4 it
        // covers model coordinates 0 to 250.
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
        // depth2Point maps depth and sideways departure to a model point, which SCALE turns into a
        // pixel index; a point outside 0 to 250 makes getRGB throw.
        well.getModelPathTransform().depth2Point(depth, departure, p);
        return image.getRGB((int) (p.x * SCALE), (int) (p.y * SCALE));
    }

    @Test
    void theDataPathDialogAddsAndRemovesWells() {
        // The stub dialog is offered both wells and returns W2 and a path without a well, leaving
        // W2 as the only data path.
        canvas.openSource();
        assertArrayEquals(new String[]{W1, W2}, dialogPaths.get(0));
        assertArrayEquals(new String[]{W2}, canvas.getDataPaths());
    }

    @Test
    void theScaleBoxZoomsTheSectionAndFitScreenShowsItWhole() throws Exception {
        JFrame frame = new JFrame();
        // laid out on the event thread, after what the opening left queued there
        SwingUtilities.invokeAndWait(() -> {
            // Laid out on the event thread, after what the opening left queued there, so the view
            // has a real size.
            frame.add(canvas);
            frame.pack();
            frame.setSize(900, 600);
            frame.validate();
        });
        // The scale box is the second component of the panel in the canvas's south region.
        JComboBox<?> scale = (JComboBox<?>) ((Container) ((BorderLayout) canvas.getLayout())
                .getLayoutComponent(BorderLayout.SOUTH)).getComponent(1);
        SwingUtilities.invokeAndWait(() -> scale.setSelectedItem("200%"));
        // Choosing 200% sets the model's x zoom to 2.
        assertEquals(2, canvas.getModel().getZoomX());
        // The last item is taken as fit to screen.
        SwingUtilities.invokeAndWait(() -> scale.setSelectedIndex(scale.getItemCount() - 1));
        Rectangle visible = canvas.getMainView().getVisibleRect();
        lgRect shown = canvas.getMainView().MP2DP(canvas.getModel().getBoundingBox());
        frame.dispose();
        // the whole section, as large as the view lets it be
        assertTrue(shown.width <= visible.width + 1 && shown.height <= visible.height + 1, shown + " larger than " + visible);
        // The larger of the two ratios of shown to visible size must be 1 within 0.01, so one side
        // fills the view.
        assertEquals(1, Math.max(shown.width / visible.width, shown.height / visible.height), 0.01);
    }

    @Test
    void aCardPutIntoAWellIsAppliedAsTemplateToTheOtherAndATemplateReplacesAWellsTracks() throws Exception {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        // The card dialog stub hands W1 its logs.plc, giving GR, the depth track and RT.
        run(item(w1, OpenParameterCardAction.class)); // logs.plc of W1
        assertEquals(List.of("GR", "", "RT"), names(w1));
        // Applying W1's plot as template gives W2 the same curves in the same order.
        run(item(w1, ApplyTemplateAction.class));
        assertEquals(names(w1), names(w2));
        // W2, grown by its tracks, keeps the well space right of W1
        assertEquals(w1.calcBound(0).getMaxX() + ReservoirPlotCanvas.WELL_SPACE, w2.calcBound(0).x, 1e-6);

        LogPlotCanvas plot = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), false);
        // A separate W2 log plot with DEN is saved to bytes that the template dialog stub then
        // returns.
        plot.fastPlot(new String[]{"DEN"}, W2);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        plot.save(false).writeXMLToStream(out);
        template = out.toByteArray();
        run(item(w2, OpenTemplateAction.class));
        // W2's tracks are replaced: DEN and the depth track remain, GR and RT are gone.
        assertEquals(List.of("DEN", ""), names(w2));
    }

    @Test
    void showTracksHidesTheTrackFramesAndTheWellsPropertiesReshapeIt() throws Exception {
        GeoPlotWell w1 = plotted("GR");
        BaseGeoTrack track = w1.getTracks().get(0);
        // Inked pixel count with track display on, the baseline for the next draw.
        int shown = inked(draw(track));
        // The action turns track display off, and its menu item's selection must show that.
        run(item(w1, TrackVisibleAction.class));
        assertFalse(item(w1, TrackVisibleAction.class).isSelected());
        // the curve stays, the frame and the head go
        assertTrue(inked(draw(track)) < shown);

        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        // Panel components by index: 1 is the name field, 7 the width between the well's left and
        // right path, 3 the symbol button.
        PropertiesPanel panel = w2.getPropertiesPanel();
        panel.initProperties(w2);
        ((JTextField) panel.getComponent(1)).setText("W2b");
        ((JTextField) panel.getComponent(7)).setText("20");
        // opening the symbol's popup keeps the well's symbol colour
        Color symbol = w2.getSignal().foreColor;
        JFrame window = new JFrame();
        // The panel is shown in a frame so that clicking the symbol button can open its popup.
        window.add(panel);
        window.pack();
        window.setVisible(true);
        ((AbstractButton) panel.getComponent(3)).doClick(0);
        window.dispose();
        panel.updateProperties();
        assertEquals(symbol, w2.getSignal().foreColor);
        assertEquals("W2b", w2.getName());
        // The first right and left path points must lie the typed width apart.
        assertEquals(20, w2.getMapRightPoints()[0].distance(w2.getMapLeftPoints()[0]), 1e-3);
    }

    @Test
    void ctrlDraggingMovesAnOilLayerAlongTheWellAndAZonesBottomHandleMovesItsBottom() throws Exception {
        GeoPlotWell w1 = canvas.getSectionLayer().getWellList().get(0);
        FormationShape oil = w1.getFormationShapesByFormationClass(4).get(0);
        FormationShape zone = w1.getFormationShapesByFormationClass(2).get(0);
        double oilTop = oil.getTopOrg();
        double thickness = oil.getBottomOrg() - oilTop;
        // Ctrl-dragging from the oil layer's middle 30 pixels down moves the whole layer deeper
        // and keeps its thickness.
        Point middle = at(w1, oilTop + thickness / 2);
        ctrlDrag(middle, middle, 30);
        assertTrue(oil.getTopOrg() > oilTop + 1, oil.getTopOrg() + " not below " + oilTop);
        assertEquals(thickness, oil.getBottomOrg() - oil.getTopOrg(), 1e-9);

        double zoneTop = zone.getTopOrg();
        double zoneBottom = zone.getBottomOrg();
        // The zone is selected 2 below its top, then its bottom handle is dragged, which must move
        // only the bottom.
        ctrlDrag(at(w1, zoneTop + 2), at(w1, zoneBottom), 30);
        assertEquals(zoneTop, zone.getTopOrg());
        assertTrue(zone.getBottomOrg() > zoneBottom + 1, zone.getBottomOrg() + " not below " + zoneBottom);
    }

    /** A click at {@code select}, then a Ctrl-drag from {@code from} down by {@code dy} pixels. */
    private void ctrlDrag(Point select, Point from, int dy) throws Exception {
        press(MouseEvent.MOUSE_PRESSED, select, 0);
        press(MouseEvent.MOUSE_RELEASED, select, 0);
        press(MouseEvent.MOUSE_PRESSED, from, InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_DRAGGED, new Point(from.x, from.y + dy), InputEvent.CTRL_DOWN_MASK);
        press(MouseEvent.MOUSE_RELEASED, new Point(from.x, from.y + dy), InputEvent.CTRL_DOWN_MASK);
    }

    /** The view pixel of the path of {@code well} at {@code depth}. */
    private Point at(GeoPlotWell well, double depth) {
        lgPoint model = new lgPoint();
        // Departure 0 is on the well path itself.
        well.getModelPathTransform().depth2Point(depth, 0, model);
        lgPoint p = canvas.getMainView().MP2DP(model);
        return new Point((int) Math.round(p.x), (int) Math.round(p.y));
    }

    @Test
    void theSingleWellEditorExitsApplyingItsPlotToTheCurrentWellOrToAllWells() throws Exception {
        GeoPlotWell w1 = plotted("GR");
        GeoPlotWell w2 = canvas.getSectionLayer().getWellList().get(1);
        int tracks = w1.getTracks().size();
        // Option 1 applies the edited plot to W1 only, so W2 keeps no tracks.
        editAndExit(w1, 1);
        assertEquals(tracks + 1, w1.getTracks().size());
        assertTrue(w2.getTracks().isEmpty());
        // Option 0 applies it to all wells: W1 gains the second added track and W2 gets W1's full
        // track list.
        editAndExit(w1, 0);
        assertEquals(tracks + 2, w1.getTracks().size());
        assertEquals(tracks + 2, w2.getTracks().size());
        assertEquals(names(w1), names(w2));
    }

    /**
     * Edit Well on {@code well}: a linear track is added in the editor, which is left by Exit and
     * Apply Template with the option {@code choice} (0 all wells, 1 the current well).
     */
    private void editAndExit(GeoPlotWell well, int choice) throws Exception {
        // Queued with invokeLater so this thread can go on and wait for the editor with showing()
        // while the event thread handles the click.
        SwingUtilities.invokeLater(() -> item(well, ShowPlotWellAction.class).doClick(0));
        Window editor = showing(w -> w instanceof SingleWellPlotDialog);
        LogPlotCanvas plot = (LogPlotCanvas) ((JDialog) editor).getContentPane().getComponent(0);
        // A track is added through the editor's well on the event thread.
        SwingUtilities.invokeAndWait(() -> plot.getWell().addTrack(2, true));
        // The first tool bar button is Exit, also queued, as it brings up the question dialog this
        // thread then waits for.
        SwingUtilities.invokeLater(() -> ((AbstractButton) plot.getTopToolBar().getComponent(0)).doClick());
        JOptionPane question = (JOptionPane) ((JDialog) showing(w -> w instanceof JDialog
                && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)).getContentPane().getComponent(0);
        // Setting the option pane's value to one of its options answers as a click on that option
        // would.
        SwingUtilities.invokeAndWait(() -> question.setValue(question.getOptions()[choice]));
        // Waits up to 200 × 50 ms = 10 s for the editor to close.
        for (int i = 0; i < 200 && editor.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(editor.isShowing());
    }

    /** The item of the well's popup menu that runs an action of {@code type}. */
    private static AbstractButton item(GeoPlotWell well, Class<?> type) {
        // getPopupMenu(null) builds the well's menu; the first item whose action is an instance of
        // type is returned.
        for (Component item : well.getPopupMenu(null).getComponents()) {
            if (item instanceof AbstractButton && type.isInstance(((AbstractButton) item).getAction())) {
                return (AbstractButton) item;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in the well's menu");
    }

    /** Runs the item's action on the event thread, as a click does. */
    private static void run(AbstractButton item) throws Exception {
        onEdt(() -> {
            ((BaseAction) item.getAction()).execute(null);
            return null;
        });
    }

    /** The names of the curves of the well's tracks, left to right. */
    private static List<String> names(GeoPlotWell well) {
        List<String> names = new ArrayList<>();
        for (BaseGeoTrack track : well.getTracks()) {
            for (BaseGeoCurve curve : track.getCurves()) {
                names.add(curve.getName());
            }
        }
        return names;
    }

    /** The number of pixels drawn in {@code image}. */
    private static int inked(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Counts pixels whose alpha is not 0.
                count += image.getRGB(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return count;
    }
}
