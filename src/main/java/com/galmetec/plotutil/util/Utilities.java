package com.galmetec.plotutil.util;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.dataengine.DataPath;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;
import com.interactive.jgeo.welllog.model.data.cgConversion;
import com.interactive.jgeo.welllog.model.shape.cgWellLogPattern;
import com.interactive.util.GetToolkitInfo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;

/**
 * Shared helpers of the plots: number formatting, depth units, conversions between device
 * pixels and model millimetres, depth scales, cursors and remembered files.
 */
public final class Utilities {

    /** Decimals of sizes and positions in millimetres. */
    public static final int FIGURE_BORDER = 2;
    /** Decimals of depths and curve scales. */
    public static final int FIGURE_SCALE = 5;
    /** Decimals of depths and lengths shown in dialogs. */
    public static final int FIGURE_SCALE_DISP = 4;
    /** No decimals. */
    public static final int FIGURE_INTEGER = 0;

    /** One foot in metres. */
    private static final double FOOT = 0.3048;

    /**
     * 16 x 16 ordered dither thresholds (0-255): a gray level below the threshold of its pixel
     * becomes black when gray is turned into black and white.
     */
    public static final int[][] colorPattern = createColorPattern();

    private static final double PIXELS_PER_MM = GetToolkitInfo.getScreenResolution() / 25.4;

    /** Category of the lithology patterns in the resource library. */
    private static final String LITH_SYMBOL = "lithSymbol";

    /** Values drawn as they are. */
    public static final cgAbstractConversion linearConversion = new cgConversion(false);
    /** Values drawn on a logarithmic (base 10) scale. */
    public static final cgAbstractConversion logarithmicConversion = new cgConversion(true);

    /** Distance in model millimetres within which a point is on an outline: 4 screen pixels. */
    private static final double HOLLOW_TOLERANCE = 4 / PIXELS_PER_MM;

    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(Utilities.class);

    private Utilities() {
    }

    // ------------------------------------------------------------------ numbers

    /** {@code value} rounded half up to {@code decimals} decimals. */
    public static Double format(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The number in {@code text} rounded half up to {@code decimals} decimals.
     *
     * @throws NumberFormatException when the text holds no number
     */
    public static double format(String text, int decimals) {
        return format(Double.parseDouble(text.trim()), decimals);
    }

    /**
     * The number in {@code text} rounded to an integer.
     *
     * @throws NumberFormatException when the text holds no number
     */
    public static int format(String text) {
        return (int) Math.round(Double.parseDouble(text.trim()));
    }

    /** The number in {@code text}, {@code defaultValue} when there is none. */
    public static double parse(String text, double defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /** {@code value} with at most {@code decimals} decimals (rounded half up), trailing zeros cut: 2.50 gives "2.5". */
    public static String cutTail(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        BigDecimal d = BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros();
        return d.signum() == 0 ? "0" : d.toPlainString();
    }

    /** A number's text without trailing zeros and without exponent: "10.0" gives "10"; other text is kept. */
    public static String cutTail(String text) {
        try {
            BigDecimal d = new BigDecimal(text.trim()).stripTrailingZeros();
            return d.signum() == 0 ? "0" : d.toPlainString();
        } catch (NumberFormatException ex) {
            return text;
        }
    }

    /** {@code value} with exactly {@code decimals} decimals (rounded half up): 2.5 with 2 gives "2.50". */
    public static String notCutTail(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return Double.toString(value);
        }
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** The text of a scale value to {@code decimals} decimals, as {@link #cutTail(double, int)}. */
    public static String getPrecisionString(double value, int decimals) {
        return cutTail(value, decimals);
    }

    /**
     * Snaps {@code value} onto the grid {@code base + k * step}, k rounded by {@code mode}; a
     * step of 0 keeps the value.
     */
    public static double measure(double value, double base, double step, RoundingMode mode) {
        if (step == 0) {
            return value;
        }
        BigDecimal bStep = BigDecimal.valueOf(step);
        BigDecimal bBase = BigDecimal.valueOf(base);
        BigDecimal k = BigDecimal.valueOf(value).subtract(bBase).divide(bStep, 0, mode);
        return k.multiply(bStep).add(bBase).doubleValue();
    }

    /** Replaces every {@code target} in {@code text} by {@code replacement}, literally. */
    public static String replaceAll(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }

    // ------------------------------------------------------------------ depth units and scales

    /**
     * Converts a depth in {@code fromUnit} to {@code toUnit} (the target unit comes first, as all
     * callers pass it), between "meter" and "feet" (case ignored); other pairs (equal units, time)
     * keep the value.
     */
    public static double convertDepthUnit(double value, String toUnit, String fromUnit) {
        if ("feet".equalsIgnoreCase(fromUnit) && "meter".equalsIgnoreCase(toUnit)) {
            return footToMeter(value);
        }
        if ("meter".equalsIgnoreCase(fromUnit) && "feet".equalsIgnoreCase(toUnit)) {
            return meterToFoot(value);
        }
        return value;
    }

    /** {@link #convertDepthUnit(double, String, String)} rounded to {@code decimals} decimals. */
    public static double convertDepthUnit(double value, String toUnit, String fromUnit, int decimals) {
        return format(convertDepthUnit(value, toUnit, fromUnit), decimals);
    }

    /**
     * Data in {@code dataUnit} can be shown in {@code displayUnit}: both are lengths ("meter" or
     * "feet", converted into each other) or they are the same unit (case ignored), e.g. time "s".
     */
    public static boolean checkDepthUnitMatching(String dataUnit, String displayUnit) {
        return isLength(dataUnit) && isLength(displayUnit)
                || dataUnit != null && displayUnit != null && dataUnit.trim().equalsIgnoreCase(displayUnit.trim());
    }

    private static boolean isLength(String unit) {
        return "meter".equalsIgnoreCase(unit) || "feet".equalsIgnoreCase(unit);
    }

    public static double footToMeter(double feet) {
        return feet * FOOT;
    }

    public static double meterToFoot(double meter) {
        return meter / FOOT;
    }

    /** The depth scale of the 1-2-5 series (1, 2, 5, 10, 20, 50, ...) nearest to {@code scale}. */
    public static long depthScaleRounding(double scale) {
        if (scale <= 1) {
            return 1;
        }
        long best = 1;
        for (long decade = 1; decade <= scale * 10; decade *= 10) {
            for (long m : new long[]{1, 2, 5}) {
                long candidate = m * decade;
                if (Math.abs(candidate - scale) < Math.abs(best - scale)) {
                    best = candidate;
                }
            }
        }
        return best;
    }

    /**
     * The depth scale after turning the mouse wheel by {@code wheelRotation} notches from
     * {@code depthScale}: each notch is one step along the 1-2-5 series, towards larger scales
     * (less detail) for positive rotation, kept within 1 and {@code maxDepthScale}.
     */
    public static int calculateDepthScale(int wheelRotation, double depthScale, int maxDepthScale) {
        long scale = depthScaleRounding(depthScale);
        for (int i = 0; i < Math.abs(wheelRotation); i++) {
            scale = wheelRotation > 0 ? nextScale(scale) : previousScale(scale);
        }
        return (int) Math.max(1, Math.min(maxDepthScale, scale));
    }

    private static long nextScale(long scale) {
        long decade = 1;
        while (decade * 10 <= scale) {
            decade *= 10;
        }
        long m = scale / decade;
        return m < 2 ? 2 * decade : m < 5 ? 5 * decade : 10 * decade;
    }

    private static long previousScale(long scale) {
        if (scale <= 1) {
            return 1;
        }
        long decade = 1;
        while (decade * 10 < scale) {
            decade *= 10;
        }
        long m = scale / decade;
        return m > 5 ? 5 * decade : m > 2 ? 2 * decade : m > 1 ? decade : decade / 10 * 5;
    }

    // ------------------------------------------------------------------ pixels and millimetres

    /** Screen pixels in one millimetre (the screen resolution, 96 dpi without a screen). */
    public static double pixelsPerMM() {
        return PIXELS_PER_MM;
    }

    public static double pixels2MM(double pixels) {
        return pixels / PIXELS_PER_MM;
    }

    public static double mm2Pixels(double mm) {
        return mm * PIXELS_PER_MM;
    }

    public static float mm2Pixels(float mm) {
        return (float) (mm * PIXELS_PER_MM);
    }

    /** Sets {@code tr} to the base transformation of a plot at zoom 1: model millimetres to screen pixels. */
    public static void buildTrans(cgTransformation tr) {
        tr.setToScale(PIXELS_PER_MM, PIXELS_PER_MM);
    }

    /** The model point of the device point (x, y) under {@code tr}; null when tr cannot be inverted. */
    public static Point2D DP2MP(cgTransformation tr, double x, double y) {
        try {
            return tr.inverseTransform(new Point2D.Double(x, y), null);
        } catch (NoninvertibleTransformException ex) {
            Debugging.printStackTrace(ex);
            return null;
        }
    }

    /** The device point of the model point (x, y) under {@code tr}. */
    public static Point2D MP2DP(cgTransformation tr, double x, double y) {
        return tr.transform(new Point2D.Double(x, y), null);
    }

    /** The model point of a point of the view. */
    public static lgPoint DP2MP(cgPlotView view, Point2D p) {
        Point2D mp = DP2MP(view.getTransformation(), p.getX(), p.getY());
        return mp == null ? null : new lgPoint(mp.getX(), mp.getY());
    }

    /** The point of the view of a model point. */
    public static lgPoint MP2DP(cgPlotView view, Point2D p) {
        Point2D dp = MP2DP(view.getTransformation(), p.getX(), p.getY());
        return new lgPoint(dp.getX(), dp.getY());
    }

    /** The model rectangle of a rectangle of the view; null when the view's transformation cannot be inverted. */
    public static lgRect DP2MP(cgPlotView view, Rectangle2D r) {
        try {
            return new lgRect(view.getTransformation().inverseTransformRect(r, null));
        } catch (NoninvertibleTransformException ex) {
            Debugging.printStackTrace(ex);
            return null;
        }
    }

    /** The smallest rectangle of whole pixels of the view that covers a model rectangle. */
    public static Rectangle MP2DP(cgPlotView view, Rectangle2D r) {
        return view.getTransformation().transformRect(r).getBounds();
    }

    /**
     * The model length of {@code pixels} device pixels under the renderer's transformation, by its
     * mean scale (the square root of the area factor).
     */
    public static double DP2MP(cgShapeRenderer render, double pixels) {
        return pixels / Math.sqrt(Math.abs(render.getTransformation().getDeterminant()));
    }

    /** The device rectangle of a model rectangle under the renderer's transformation. */
    public static cgRect MP2DP(cgShapeRenderer render, Rectangle2D r) {
        return render.getTransformation().transformRect(r);
    }

    /**
     * {@code pt} lies on the outline of {@code rect}: within 4 screen pixels (in millimetres) of one of its
     * edges.
     */
    public static boolean RectOnHollowRectangle(Point2D pt, Rectangle2D rect) {
        Rectangle2D outer = new Rectangle2D.Double(rect.getX() - HOLLOW_TOLERANCE, rect.getY() - HOLLOW_TOLERANCE,
                rect.getWidth() + 2 * HOLLOW_TOLERANCE, rect.getHeight() + 2 * HOLLOW_TOLERANCE);
        Rectangle2D inner = new Rectangle2D.Double(rect.getX() + HOLLOW_TOLERANCE, rect.getY() + HOLLOW_TOLERANCE,
                rect.getWidth() - 2 * HOLLOW_TOLERANCE, rect.getHeight() - 2 * HOLLOW_TOLERANCE);
        return outer.contains(pt) && !inner.contains(pt);
    }

    // ------------------------------------------------------------------ cursors

    /** Cursor of the drawing tools. */
    public static Cursor PenCursor() {
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
    }

    /** Cursor over a shape that a click selects and a drag moves. */
    public static Cursor MOVECLICKCursor() {
        return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
    }

    /** Cursor over a node of a line or polygon that a drag moves. */
    public static Cursor MOVENODECursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    // ------------------------------------------------------------------ remembered files

    /** The folder last used for {@code key}, else the user's home. */
    public static String getCurrentFileDir(String key) {
        return PREFERENCES.get("dir." + key, System.getProperty("user.home"));
    }

    public static void setCurrentFileDir(String key, String dir) {
        PREFERENCES.put("dir." + key, dir);
    }

    /** The file last used for {@code key}, else {@code defaultFile}. */
    public static String getCurrentFile(String key, String defaultFile) {
        return PREFERENCES.get("file." + key, defaultFile);
    }

    public static void setCurrentFile(String key, String file) {
        PREFERENCES.put("file." + key, file);
    }

    /**
     * The file names, as a card's plot name holds them, of the parameter cards kept in the folder
     * of the data path {@code dataPath} with the extension {@code extension} (with or without dot,
     * case ignored).
     */
    public static String[] getParamCardNames(String dataPath, String extension) {
        String suffix = "." + (extension.startsWith(".") ? extension.substring(1) : extension).toLowerCase();
        ArrayList<String> names = new ArrayList<>();
        File folder = new DataPath(dataPath).getFolder();
        File[] files = folder == null ? null : folder.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (f.isFile() && name.toLowerCase().endsWith(suffix)) {
                    names.add(name);
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The scale of the automatic curve scales of curve {@code curveName} in the data path
     * {@code dataPath}: the data's range widened to round values (a power of ten at each end for a
     * logarithmic scale), {left, right}, swapped when {@code reversed}. Without the curve or its
     * data: 0 to 100, or 1 to 1000 for a logarithmic scale.
     */
    public static double[] getLeftRightScale(String curveName, String dataPath, boolean logarithm, boolean reversed) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        PlotCurve1D curve = new PlotDataSource(dataPath).getCurve1D(curveName);
        if (curve != null && curve.readData(curve.getDepthUnit())) {
            for (float v : curve.getValues()) {
                if (!Float.isNaN(v) && (!logarithm || v > 0)) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        double left;
        double right;
        if (min > max) {
            left = logarithm ? 1 : 0;
            right = logarithm ? 1000 : 100;
        } else if (logarithm) {
            left = Math.pow(10, Math.floor(Math.log10(min)));
            right = Math.pow(10, Math.ceil(Math.log10(max)));
            right = right == left ? left * 10 : right;
        } else {
            double step = max == min ? 1 : Math.pow(10, Math.floor(Math.log10(max - min)));
            left = Math.floor(min / step) * step;
            right = Math.ceil(max / step) * step;
            right = right == left ? left + step : right;
        }
        return reversed ? new double[]{right, left} : new double[]{left, right};
    }

    // ------------------------------------------------------------------ resources

    /** The lithology pattern {@code name} of the "lithSymbol" category, or null. */
    public static ResourceObject getLithSymbolResourceFile(String name) {
        return ResourceUtilities.getDefault().getResourceObject(ResourceUtilities.LITH_PATTERN, LITH_SYMBOL, name);
    }

    /** The first lithology pattern of the "lithSymbol" category, the one a new image starts with; null when there is none. */
    public static ResourceObject getPreservedLithSymbol() {
        ResourceObject[] symbols = ResourceUtilities.getDefault().getResourceObjects(ResourceUtilities.LITH_PATTERN, LITH_SYMBOL);
        return symbols.length == 0 ? null : symbols[0];
    }

    /** The contents of a template resource as a stream; null when it cannot be read. */
    public static InputStream getInputStreamFromResourceFile(ResourceObject resource) {
        Object contents = resource == null ? null : ResourceUtilities.getDefault().getResourceObjectContents(resource);
        return contents instanceof byte[] ? new ByteArrayInputStream((byte[]) contents) : null;
    }

    /** The image of a fill pattern resource; null when it cannot be read. */
    public static BufferedImage getPatternImageFromResourceFile(ResourceObject resource) {
        Object contents = resource == null ? null : ResourceUtilities.getDefault().getResourceObjectContents(resource);
        return contents instanceof BufferedImage ? (BufferedImage) contents : null;
    }

    /** The image a resource holds: a fill pattern, or an image file's contents; null when there is none. */
    public static BufferedImage getBufferedImageFromResourceFile(ResourceObject resource) {
        Object contents = resource == null ? null : ResourceUtilities.getDefault().getResourceObjectContents(resource);
        if (contents instanceof BufferedImage) {
            return (BufferedImage) contents;
        }
        if (contents instanceof byte[]) {
            try {
                return ImageIO.read(new ByteArrayInputStream((byte[]) contents));
            } catch (IOException ex) {
                Debugging.printStackTrace(ex);
            }
        }
        return null;
    }

    /**
     * Fills with the lithology pattern {@code patternName} in the given colours, or plain
     * {@code background} when the name is blank or unknown.
     */
    public static void setFillColor(CifGraphicAttribute attr, String patternName, Color background, Color foreground) {
        BufferedImage image = patternName == null || patternName.trim().isEmpty() ? null
                : getPatternImageFromResourceFile(getLithSymbolResourceFile(patternName));
        attr.setFillColor(image == null ? background : cgWellLogPattern.loadPattern(image, background, foreground));
        attr.setFillStyle(1);
    }

    /**
     * Fills with the pattern {@code resource} in the given colours, one tile scaled to
     * {@code height} device pixels, or plain {@code background} without a pattern.
     */
    public static void setFillPattern(CifGraphicAttribute attr, ResourceObject resource, Color background,
            Color foreground, double height) {
        BufferedImage image = getPatternImageFromResourceFile(resource);
        if (image == null || height <= 0) {
            attr.setFillColor(background);
        } else {
            BufferedImage tile = cgWellLogPattern.loadPattern(image, background, foreground).getImage();
            double scale = height / tile.getHeight();
            attr.setFillColor(new TexturePaint(tile, new Rectangle2D.Double(0, 0, tile.getWidth() * scale, height)));
        }
        attr.setFillStyle(1);
    }

    private static int[][] createColorPattern() {
        int[][] p = new int[16][16];
        for (int y = 0; y < 16; y++) {
            for (int x = 0; x < 16; x++) {
                // Bayer matrix: the bits of (x xor y) and y interleaved, lowest level first.
                int v = 0;
                int xc = x ^ y;
                int yc = y;
                for (int bit = 0; bit < 4; bit++) {
                    v = (v << 2) | ((xc & 1) << 1) | (yc & 1);
                    xc >>= 1;
                    yc >>= 1;
                }
                p[y][x] = v;
            }
        }
        return p;
    }
}
