/*
 * Tests the five curve types on a LogPlotCanvas that is created lazily and shared within a test.
 * add() puts each curve in a new track over a data source, and render() fixes the well's depth
 * window before drawing into a Recorder that keeps every shape and image. Expected x values come
 * from the curve head's bounding box saved by render(), and expected y values come from the well's
 * D2Y. render() must therefore run before curveBox() and y() are used. The last test saves a card
 * holding each type and loads it into a second canvas.
 */
package com.galmetec.logplot.shape.curve;

import static com.galmetec.TestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotCurve2D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The five registered curve types on a log plot of example-data's well W1: each draws its data
 * (values at the x of their scale, depths at their y), and a card holding each type loads back
 * with its settings. Needs a display.
 */
class CurveTypesTest {

    /**
     * Resolved through the data roots set before each test.
     */
    private static final String W1 = "example-data/Demo/W1/W1";

    @TempDir
    Path tmp;

    private LogPlotCanvas canvas;

    @BeforeEach
    void roots() {
        // The temp dir is a second root so the wave test can write its own curve file; that test
        // addresses the file by the temp dir's name followed by Demo/W1/W1.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath() + File.pathSeparator + tmp);
    }

    @AfterEach
    void clearRoots() {
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void commonCurvePlacesSamplesOnLinearAndLogScale() throws Exception {
        // The 9 GR samples from 1000 are the source of the expected x values; the loop below
        // places them 0.125 apart in depth, so they span 1000 to 1001.
        PlotCurve1D gr = new PlotDataSource(W1).getCurve1D("GR");
        float[] values = new float[9];
        gr.readData(1000, 9, values);
        // Each pass adds a new track and curve to the same canvas, so the linear and log cases
        // draw separately.
        for (boolean log : new boolean[]{false, true}) {
            List<Shape> shapes = onEdt(() -> {
                CommonCurve curve = add(W1, 2, "CommonCurve", "GR");
                curve.getCurveHead().setLogarithm(log);
                // Linear runs 0 to 150; log runs 10 to 1000, which is two decades.
                curve.getCurveHead().setLeftScale(log ? 10 : 0);
                curve.getCurveHead().setRightScale(log ? 1000 : 150);
                return render(curve, 1000, 1001).shapes;
            });
            // The first recorded shape is the curve line; points() takes one vertex per path
            // segment.
            List<double[]> points = points(shapes.get(0));
            assertEquals(9, points.size());
            lgRect box = curveBox();
            for (int i = 0; i < 9; i++) {
                // Fraction of the width: a linear value of 75 gives 75/150 = 0.5, and a log value
                // of 100 gives log10(100/10)/2 = 0.5, so both land mid-track.
                double fraction = log ? Math.log10(values[i] / 10.0) / 2 : values[i] / 150.0;
                assertEquals(box.x + fraction * box.width, points.get(i)[0], 1e-6);
                assertEquals(y(1000 + i * 0.125), points.get(i)[1], 1e-6);
            }
        }
    }

    @Test
    void imageCurveColoursEachSampleByItsScale() throws Exception {
        // Five rows of 8 samples from 1000: row i of the drawn image is depth row i and column j
        // is sample j.
        PlotCurve2D fmi = new PlotDataSource(W1).getCurve2D("FMI");
        float[][] values = new float[5][8];
        fmi.readData(1000, 5, values);
        Recorder recorder = onEdt(() -> {
            Img2DCurve curve = add(W1, 0, "Img2DCurve", "FMI");
            // A scale of 50 to 51 splits the samples in two: any value at or below 50 gets the
            // left colour (64, 32, 0) and anything above gets the right colour (255, 255, 220).
            curve.getCurveHead().setLeftScale(50);
            curve.getCurveHead().setRightScale(51);
            return render(curve, 1000, 1001);
        });
        BufferedImage image = (BufferedImage) recorder.images.get(0);
        Rectangle2D area = recorder.areas.get(0);
        lgRect box = curveBox();
        assertEquals(box.x, area.getMinX(), 1e-6);
        assertEquals(box.getMaxX(), area.getMaxX(), 1e-6);
        // The image area reaches 0.125 above the first row's depth and 0.125 below the last row's.
        assertEquals(y(1000 - 0.125), area.getMinY(), 1e-6);
        assertEquals(y(1001 + 0.125), area.getMaxY(), 1e-6);
        assertEquals(5, image.getHeight());
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 8; j++) {
                Color expected = values[i][j] <= 50 ? new Color(64, 32, 0) : new Color(255, 255, 220);
                assertEquals(expected.getRGB(), image.getRGB(j, i), "row " + i + " sample " + j);
            }
        }
    }

    @Test
    void waveCurveDrawsEachRowFromItsDepthAndBreaksAtGaps() throws Exception {
        // Written under the temp root: two rows of 4 samples at 1000 and 1005 (start 1000, step
        // 5), with -99999 marking the gap in the second row.
        Path category = Files.createDirectories(tmp.resolve("Demo/W1/W1"));
        Files.write(category.resolve("category.properties"), "depthUnit=meter\n".getBytes());
        Files.write(category.resolve("WAVE.curve"), ("# dimension=3\n# start=1000\n# step=5\n# samples=4\n# null=-99999\n"
                + "1 -2 0 4\n2 -99999 -1 1\n").getBytes());
        List<Shape> shapes = onEdt(() -> {
            HorWaveCurve curve = add(tmp.getFileName() + "/Demo/W1/W1", 0, "HorWaveCurve", "WAVE");
            curve.getCurveHead().setLeftScale(0);
            curve.getCurveHead().setRightScale(4);
            return render(curve, 1000, 1005).shapes;
        });
        // the largest value, 4, rises to the next row
        double unit = (y(1005) - y(1000)) / 4;
        // The unit is the y distance per value: one row spacing divided by the right scale of 4,
        // so a value v lifts its point by v times the unit.
        lgRect box = curveBox();
        // the missing sample leaves the first of the second row alone, and a lone sample draws nothing
        double[][] expected = {{0, 1000, 1}, {1, 1000, -2}, {2, 1000, 0}, {3, 1000, 4}, {2, 1005, -1}, {3, 1005, 1}};
        List<double[]> points = new ArrayList<>();
        for (Shape shape : shapes) {
            points.addAll(points(shape));
        }
        // One path per row, and the second row's path starts after its gap.
        assertEquals(2, shapes.size());
        assertEquals(expected.length, points.size());
        for (int i = 0; i < expected.length; i++) {
            // The sample's index, not its value, sets x: with 4 samples on a 0 to 4 scale, index 3
            // sits three quarters across.
            assertEquals(box.x + expected[i][0] / 4 * box.width, points.get(i)[0], 1e-6);
            assertEquals(y(expected[i][1]) - expected[i][2] * unit, points.get(i)[1], 1e-6);
        }
    }

    @Test
    void discreteCurveDrawsTheFieldPasteChose() throws Exception {
        List<Shape> shapes = onEdt(() -> {
            // The name is left empty because the data comes from the sub-curve chosen below.
            DiscreteCurve curve = add(W1, 2, "DiscreteCurve", "");
            // as the data paste names it: the discrete data and its column (0 is the depth)
            curve.getCurveHead().setSubCurveName("CORE", 2);
            curve.getCurveHead().setLeftScale(0);
            curve.getCurveHead().setRightScale(100);
            return render(curve, 1000, 1020).shapes;
        });
        lgRect box = curveBox();
        // The two points of that field within 1000 to 1020, as depth and value; each is drawn as a
        // dot centred at its value's x (10 of 100 is a tenth across) and its depth's y.
        double[][] perm = {{1005, 10}, {1014.5, 30.16}};
        assertEquals(perm.length, shapes.size());
        for (int i = 0; i < perm.length; i++) {
            Rectangle2D dot = ((Ellipse2D) shapes.get(i)).getFrame();
            assertEquals(box.x + perm[i][1] / 100 * box.width, dot.getCenterX(), 1e-6);
            assertEquals(y(perm[i][0]), dot.getCenterY(), 1e-6);
        }
    }

    @Test
    void depthScaleTicksEveryStepOnTheChosenSide() throws Exception {
        List<Shape> shapes = onEdt(() -> {
            // Track type 1 comes with a depth curve as its first curve, which the cast relies on.
            Track track = canvas().addTrack(1, false);
            DepthCurve curve = (DepthCurve) track.getCurves().get(0);
            curve.getCurveHead().setMinorStep(2);
            curve.getCurveHead().setMajorStep(10);
            curve.getCurveHead().setTickPos(4);
            return render(curve, 999, 1011).shapes;
        });
        lgRect box = curveBox();
        // minor ticks, then major ticks, hanging from the left edge
        double[][] ticks = {{1000, 2}, {1002, 2}, {1004, 2}, {1006, 2}, {1008, 2}, {1010, 2}, {1000, 4}, {1010, 4}};
        // Over 999 to 1011, minor ticks every 2 fall on 1000 through 1010 (six of them) and major
        // ticks every 10 fall on 1000 and 1010; the second column of ticks is the tick length, 2
        // for minor and 4 for major.
        assertEquals(ticks.length, shapes.size());
        for (int i = 0; i < ticks.length; i++) {
            Line2D line = (Line2D) shapes.get(i);
            assertEquals(box.x, line.getX1(), 1e-6);
            assertEquals(box.x + ticks[i][1], line.getX2(), 1e-6);
            assertEquals(y(ticks[i][0]), line.getY1(), 1e-6);
        }
    }

    @Test
    void cardWithEachTypeLoadsBack() throws Exception {
        Map<String, BaseCurve<?>> loaded = onEdt(() -> {
            // Each of the five types gets settings other than its defaults, so a value that fails
            // to load back shows up as a mismatch.
            Track depthTrack = canvas().addTrack(1, false);
            DepthCurveHead depth = ((DepthCurve) depthTrack.getCurves().get(0)).getCurveHead();
            depth.setMajorStep(5);
            depth.setTickPos(4);
            depth.setMarkLabelVisible(false);
            CommonCurveHead common = this.<CommonCurve>add(W1, 2, "CommonCurve", "GR").getCurveHead();
            common.setLabel("Gamma");
            common.setLeftScale(10);
            common.setRightScale(1000);
            common.setLogarithm(true);
            common.setScaleType(ScaleType.Custom);
            common.getAttribute().setLineColor(Color.RED);
            this.<Img2DCurve>add(W1, 0, "Img2DCurve", "FMI").getCurveHead().setRightScale(90);
            this.<HorWaveCurve>add(W1, 0, "HorWaveCurve", "WAVE").getCurveHead().setScaleType(ScaleType.Auto_Right_Left);
            DiscreteCurveHead discrete = this.<DiscreteCurve>add(W1, 2, "DiscreteCurve", "").getCurveHead();
            discrete.setSubCurveName("CORE", 2);
            discrete.setShowingType(1);
            ByteArrayOutputStream card = new ByteArrayOutputStream();
            // The card is written with save(true) and loaded on a second canvas with W1 as its
            // data path, so only what the card holds carries over.
            canvas.save(true).writeXMLToStream(card);
            LogPlotCanvas other = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
            other.loadParameterCard(new ByteArrayInputStream(card.toByteArray()), W1);
            Map<String, BaseCurve<?>> curves = new HashMap<>();
            for (BaseCurve<?> curve : other.getWell().getAllCurves()) {
                // Keyed by identity name, so the five entries require one curve per type; a second
                // curve of the same type would replace the first and break the size check.
                curves.put(curve.getIdentityName(), curve);
            }
            return curves;
        });
        assertEquals(5, loaded.size());
        DepthCurveHead depth = (DepthCurveHead) loaded.get("DepthCurve").getCurveHead();
        assertTrue(depth.getMajorStep() == 5 && depth.getTickPos() == 4 && !depth.isMarkLabelVisible());
        BaseCurveHead<?> common = loaded.get("CommonCurve").getCurveHead();
        // Joined into one string so one assert shows every setting that differs.
        assertEquals("GR Gamma 10.0 1000.0 true Custom " + Color.RED, common.getName() + " " + common.getLabel() + " "
                + common.getLeftScale() + " " + common.getRightScale() + " " + common.isLogarithm() + " "
                + common.getScaleType() + " " + common.getAttribute().getLineColor());
        assertEquals("FMI 90.0", loaded.get("Img2DCurve").getCurveHead().getName() + " "
                + loaded.get("Img2DCurve").getCurveHead().getRightScale());
        assertEquals(ScaleType.Auto_Right_Left, loaded.get("HorWaveCurve").getCurveHead().getScaleType());
        assertEquals("CORE:PERM", loaded.get("DiscreteCurve").getCurveHead().toString());
        assertTrue(loaded.get("CommonCurve") instanceof CommonCurve && loaded.get("Img2DCurve") instanceof Img2DCurve
                && loaded.get("HorWaveCurve") instanceof HorWaveCurve && loaded.get("DiscreteCurve") instanceof DiscreteCurve);
    }

    // ------------------------------------------------------------------ helpers

    private lgRect lastBox;

    /**
     * Created on first use and kept for the rest of the test; add(), render() and y() all use this
     * one canvas.
     */
    private LogPlotCanvas canvas() {
        if (canvas == null) {
            canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
        }
        return canvas;
    }

    /** A curve of the registered type {@code id} reading {@code name} of {@code path}, in a new track of {@code trackType}. */
    @SuppressWarnings("unchecked")
    private <E extends BaseCurve<?>> E add(String path, int trackType, String id, String name) {
        // The index returned for the path becomes the curve head's data path index below.
        int index = canvas().getWell().getDataSourceManager().addDataSource(path, null, 0);
        Track track = canvas.addTrack(trackType, false);
        // The curve is built from the ObjectInfo registered under id; the unchecked cast means a
        // mismatch between id and E only fails at the caller.
        E curve = track.addCurve((ObjectInfo<E>) canvas.getCurveInfoMap().get(id));
        curve.getCurveHead().setName(name);
        curve.getCurveHead().setDataPathIndex(index);
        return curve;
    }

    /** Draws {@code curve} over the depths [from, to] as its track does, recording what it draws. */
    private Recorder render(BaseCurve<?> curve, double from, double to) {
        // Auto depth off and a fixed 990 to 1100 window keep D2Y the same for the drawing and for
        // y().
        canvas.getWell().setAutoDepth(false);
        canvas.getWell().setDepth(990, 1100);
        // A copy of the box is kept for curveBox(), which returns null until render() has run.
        lastBox = new lgRect(curve.getCurveHead().getBoundingBox());
        Recorder recorder = new Recorder();
        // The 2000 by 2000 rectangle is the area drawn into, and from/to is the depth range drawn.
        curve.render(recorder, new cgRect(0, 0, 2000, 2000), new double[]{from, to});
        return recorder;
    }

    private lgRect curveBox() {
        return lastBox;
    }

    /**
     * Uses the depth window render() set, so it must be called after render().
     */
    private double y(double depth) throws Exception {
        return onEdt(() -> canvas.getWell().D2Y(depth));
    }

    private static List<double[]> points(Shape shape) {
        List<double[]> points = new ArrayList<>();
        // Each segment contributes its first coordinate pair; a close segment fills none, so it
        // would add (0, 0).
        for (PathIterator it = shape.getPathIterator(null); !it.isDone(); it.next()) {
            double[] p = new double[6];
            it.currentSegment(p);
            points.add(new double[]{p[0], p[1]});
        }
        return points;
    }

    /** Draws on an image (model units as pixels) and keeps the shapes and images drawn. */
    private static final class Recorder extends cgJava2DRenderer {
        final List<Shape> shapes = new ArrayList<>();
        final List<Image> images = new ArrayList<>();
        final List<Rectangle2D> areas = new ArrayList<>();

        Recorder() {
            // A real image behind the graphics, with a clip set, so the parent renderer's drawing
            // goes through as usual.
            Graphics2D g = new BufferedImage(400, 1200, BufferedImage.TYPE_INT_ARGB).createGraphics();
            g.setClip(0, 0, 400, 1200);
            setGraphics(g);
        }

        @Override
        public void drawShape(Shape shape, boolean closed) {
            shapes.add(shape);
            super.drawShape(shape, closed);
        }

        @Override
        public void drawImage(Image img, Rectangle2D r) {
            images.add(img);
            areas.add(r);
            super.drawImage(img, r);
        }
    }
}
