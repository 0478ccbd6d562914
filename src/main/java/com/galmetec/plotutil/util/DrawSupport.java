package com.galmetec.plotutil.util;

import com.galmetec.plotutil.xor.XorCanvas;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgArrow;
import com.interactive.jcarnac2d.model.shapes.cgEllipse;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Drawing helpers of the shapes.
 * <ul>
 * <li>Shapes in model coordinates through a {@link cgShapeRenderer} with a given attribute: the
 * renderer's own attribute is kept. The {@code bbox} argument is the model area being
 * repainted.</li>
 * <li>Text: the attribute's font scaled by the zoom factor, in its line colour; a label also fills
 * its text block with the attribute's fill. Alignment codes say which point of the text block
 * sits on the anchor: 1 top left, 10 top centre, 3 top right, 7 middle left, 5 centre, 9 middle
 * right, 2 bottom left, 8 bottom centre, 4 bottom right; lines are justified the same way. Angles
 * are in degrees, clockwise on the device. The spaces (horizontal and vertical offset from the
 * anchor, extra space between rows) are in screen pixels scaled like the font.</li>
 * <li>Rubber bands in XOR mode on an {@link XorCanvas}, in component coordinates (in model units when given a mouse event).</li>
 * <li>The drawing state: exporting, printer resolution and scrolling. Exports and prints draw
 * through a graphics scaled from screen pixels to their resolution, which scales fonts and line
 * widths with the rest.</li>
 * <li>Plane geometry and curve smoothing helpers.</li>
 * </ul>
 */
public final class DrawSupport {

    /** Side in pixels of the box a click selects with. */
    private static final int SELECTION_SIZE = 8;
    /** Side in pixels of a selection handle. */
    private static final int HANDLE_SIZE = 6;

    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final Graphics2D MEASURE = createMeasureGraphics();

    private static boolean exporting;
    private static boolean fastScrolling;
    private static boolean scrollBarAdjusting;
    private static boolean scrollFinished;
    private static int printerResolutionX = -1;
    private static int printerResolutionY = -1;

    private DrawSupport() {
    }

    // ------------------------------------------------------------------ state

    public static boolean isExporting() {
        return exporting;
    }

    public static void setExporting(boolean exporting) {
        DrawSupport.exporting = exporting;
    }

    public static boolean isFastScrolling() {
        return fastScrolling;
    }

    public static void setFastScrolling(boolean fastScrolling) {
        DrawSupport.fastScrolling = fastScrolling;
    }

    public static boolean isScrollBarAdjusting() {
        return scrollBarAdjusting;
    }

    public static void setScrollBarAdjusting(boolean adjusting) {
        scrollBarAdjusting = adjusting;
    }

    public static boolean isScrollFinished() {
        return scrollFinished;
    }

    public static void setScrollFinished(boolean finished) {
        scrollFinished = finished;
    }

    public static int getPrinterResolutionX() {
        return printerResolutionX;
    }

    public static int getPrinterResolutionY() {
        return printerResolutionY;
    }

    public static void setPrinterResolutionX(int dpi) {
        printerResolutionX = dpi;
    }

    public static void setPrinterResolutionY(int dpi) {
        printerResolutionY = dpi;
    }

    /** Sets both printer resolutions; a negative value means none. */
    public static void setPrinterResolution(double dpi) {
        printerResolutionX = (int) Math.round(dpi);
        printerResolutionY = printerResolutionX;
    }

    // ------------------------------------------------------------------ fonts and text sizes

    /** {@code font} at its size times the zoom factor. */
    public static Font getNewFont(Font font, double zoomFactor) {
        return font.deriveFont(getFontSize(font, zoomFactor));
    }

    /** The device size of {@code font} at the zoom factor (see {@link #getNewFont}). */
    public static float getFontSize(Font font, double zoomFactor) {
        return (float) (font.getSize2D() * zoomFactor);
    }

    public static FontMetrics getFontMetrics(Font font, double zoomFactor) {
        return MEASURE.getFontMetrics(getNewFont(font, zoomFactor));
    }

    /** Width and height in whole pixels (rounded up) of one line of text. */
    public static Dimension getTextSize(String text, Font font) {
        Rectangle2D r = font.getStringBounds(text, FRC);
        LineMetrics lm = font.getLineMetrics(text, FRC);
        return new Dimension((int) Math.ceil(r.getWidth()), (int) Math.ceil(lm.getHeight()));
    }

    /** Width of the widest line and height of all lines of a text broken at line feeds. */
    public static Dimension getMultiTextSize(Font font, String text) {
        Dimension row = new Dimension();
        int rows = sGetStrRowsAndSize(font, text, row, null);
        return new Dimension(row.width, row.height * Math.max(1, rows));
    }

    /**
     * The number of lines of {@code text} (broken at line feeds); {@code size} receives the width
     * of the widest line and the height of one line, in pixels rounded up. {@code frc} null
     * measures with antialiased fractional metrics.
     */
    public static int sGetStrRowsAndSize(Font font, String text, Dimension size, FontRenderContext frc) {
        FontRenderContext context = frc == null ? FRC : frc;
        String[] lines = splitLines(text);
        double w = 0;
        for (String line : lines) {
            w = Math.max(w, font.getStringBounds(line, context).getWidth());
        }
        size.width = (int) Math.ceil(w);
        size.height = (int) Math.ceil(font.getLineMetrics("Ag", context).getHeight());
        return text.isEmpty() ? 0 : lines.length;
    }

    /**
     * The lines of {@code text} as drawn in {@code box} (model space, shown through {@code tr}):
     * broken at line feeds and, with {@code autoWrap}, wherever a line would get wider than the
     * box on the device (its height for text turned by 90 or 270 degrees).
     */
    public static String[] getFormatText(cgTransformation tr, cgRect box, cgAttribute attr, String text, double angle,
            boolean autoWrap, double zoomFactor) {
        String[] lines = splitLines(text == null ? "" : text);
        if (!autoWrap) {
            return lines;
        }
        cgRect device = tr.transformRect(box);
        long quarter = Math.round(angle / 90.0);
        boolean upright = Math.abs(angle - quarter * 90.0) < 1e-6 && (quarter & 1) == 1;
        double limit = upright ? device.getHeight() : device.getWidth();
        Font font = getNewFont(attr.getFont(), zoomFactor);
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            StringBuilder current = new StringBuilder();
            for (int i = 0; i < line.length(); i++) {
                current.append(line.charAt(i));
                if (current.length() > 1 && font.getStringBounds(current.toString(), FRC).getWidth() > limit) {
                    out.add(current.substring(0, current.length() - 1));
                    current.delete(0, current.length() - 1);
                }
            }
            out.add(current.toString());
        }
        return out.toArray(new String[0]);
    }

    private static String[] splitLines(String text) {
        return text.replace("\r", "").split("\n", -1);
    }

    private static Graphics2D createMeasureGraphics() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        return g;
    }

    // ------------------------------------------------------------------ text

    /**
     * Draws {@code text} (lines broken at line feeds) in {@code box}, anchored at the point of the
     * box that {@code align} names; with {@code clip} nothing is drawn outside the box.
     */
    public static void drawText(cgShapeRenderer render, cgRect box, cgAttribute attr, String text, int align,
            double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor, boolean clip) {
        drawBoxText(render, box, attr, text, align, angle, hSpace, vSpace, rowSpace, zoomFactor, clip, false);
    }

    /** As {@link #drawText(cgShapeRenderer, cgRect, cgAttribute, String, int, double, double, double, double, double, boolean)}, the text block filled first. */
    public static void drawLabel(cgShapeRenderer render, cgRect box, cgAttribute attr, String text, int align,
            double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor, boolean clip) {
        drawBoxText(render, box, attr, text, align, angle, hSpace, vSpace, rowSpace, zoomFactor, clip, true);
    }

    /** A filled label in {@code box}, with the spaces before the angle and the alignment. */
    public static void drawLabel(cgShapeRenderer render, cgRect box, cgAttribute attr, String text, int hSpace,
            int vSpace, float angle, int align, double zoomFactor, boolean clip) {
        drawBoxText(render, box, attr, text, align, angle, hSpace, vSpace, 0, zoomFactor, clip, true);
    }

    /** Draws {@code text} anchored by {@code align} at the model point (x, y). */
    public static void drawText(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x, double y,
            String text, int align, double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor) {
        Point2D org = render.getTransformation().transform(new Point2D.Double(x, y), null);
        drawTextAt(render, attr, text, org, align, angle, hSpace, vSpace, rowSpace, zoomFactor, null, false);
    }

    /** As {@link #drawText(cgShapeRenderer, cgRect, cgAttribute, double, double, String, int, double, double, double, double, double)}, the text block filled first. */
    public static void drawLabel(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x, double y,
            String text, int align, double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor) {
        Point2D org = render.getTransformation().transform(new Point2D.Double(x, y), null);
        drawTextAt(render, attr, text, org, align, angle, hSpace, vSpace, rowSpace, zoomFactor, null, true);
    }

    /** Text at the model point (x, y) at the font's own size (zoom factor 1). */
    public static void sDrawFmtText(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x, double y,
            String text, int align, double angle, int hSpace, int vSpace, int rowSpace) {
        drawText(render, bbox, attr, x, y, text, align, angle, hSpace, vSpace, rowSpace, 1.0);
    }

    private static void drawBoxText(cgShapeRenderer render, cgRect box, cgAttribute attr, String text, int align,
            double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor, boolean clip, boolean label) {
        cgRect device = render.getTransformation().transformRect(box);
        double x = column(align) == 0 ? device.getMinX() : column(align) == 1 ? device.getCenterX() : device.getMaxX();
        double y = row(align) == 0 ? device.getMinY() : row(align) == 1 ? device.getCenterY() : device.getMaxY();
        drawTextAt(render, attr, text, new Point2D.Double(x, y), align, angle, hSpace, vSpace, rowSpace, zoomFactor,
                clip ? device : null, label);
    }

    /** 0 left, 1 centre, 2 right. */
    private static int column(int align) {
        return align == 10 || align == 5 || align == 8 ? 1 : align == 3 || align == 9 || align == 4 ? 2 : 0;
    }

    /** 0 top, 1 middle, 2 bottom. */
    private static int row(int align) {
        return align == 7 || align == 5 || align == 9 ? 1 : align == 2 || align == 8 || align == 4 ? 2 : 0;
    }

    private static void drawTextAt(cgShapeRenderer render, cgAttribute attr, String text, Point2D org, int align,
            double angle, double hSpace, double vSpace, double rowSpace, double zoomFactor, Shape clip, boolean label) {
        if (text == null || render.getGraphics() == null) {
            return;
        }
        String[] lines = splitLines(text);
        Font font = getNewFont(attr.getFont(), zoomFactor);
        LineMetrics lm = font.getLineMetrics("Ag", FRC);
        double lineHeight = lm.getHeight();
        double rowGap = rowSpace * zoomFactor;
        double w = 0;
        for (String line : lines) {
            w = Math.max(w, font.getStringBounds(line, FRC).getWidth());
        }
        double h = lines.length * lineHeight + (lines.length - 1) * rowGap;
        int col = column(align);
        int row = row(align);
        double dx = col == 0 ? hSpace * zoomFactor : col == 2 ? -w - hSpace * zoomFactor : -w / 2;
        double dy = row == 0 ? vSpace * zoomFactor : row == 2 ? -h - vSpace * zoomFactor : -h / 2;

        Graphics2D g = (Graphics2D) render.getGraphics().create();
        try {
            if (clip != null) {
                g.clip(clip);
            }
            g.translate(org.getX(), org.getY());
            g.rotate(Math.toRadians(angle));
            g.translate(dx, dy);
            Paint fill = attr.getFillColor();
            if (label && attr.getFillStyle() == 1 && fill != null) {
                g.setPaint(fill);
                g.fill(new Rectangle2D.Double(0, 0, w, h));
            }
            g.setFont(font);
            g.setColor(attr.getLineColor() == null ? Color.BLACK : attr.getLineColor());
            for (int i = 0; i < lines.length; i++) {
                double lw = font.getStringBounds(lines[i], FRC).getWidth();
                double lx = col == 0 ? 0 : col == 2 ? w - lw : (w - lw) / 2;
                g.drawString(lines[i], (float) lx, (float) (i * (lineHeight + rowGap) + lm.getAscent()));
            }
        } finally {
            g.dispose();
        }
    }

    // ------------------------------------------------------------------ shapes

    private static void draw(cgShapeRenderer render, cgAttribute attr, Shape shape, boolean closed) {
        cgAttribute old = render.getAttribute();
        render.setAttribute(attr);
        try {
            render.drawShape(shape, closed);
        } finally {
            render.setAttribute(old);
        }
    }

    /** Fills {@code shape} (model space) with the attribute's fill when its fill style is 1. */
    private static void fill(cgShapeRenderer render, cgAttribute attr, Shape shape) {
        Paint paint = attr.getFillColor();
        if (attr.getFillStyle() == 1 && paint != null) {
            Graphics2D g = render.getGraphics();
            Paint old = g.getPaint();
            g.setPaint(paint);
            g.fill(render.getTransformation().createTransformedShape(shape));
            g.setPaint(old);
        }
    }

    public static void drawLine(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x1, double y1,
            double x2, double y2) {
        draw(render, attr, new Line2D.Double(x1, y1, x2, y2), false);
    }

    /** Draws the toolkit line {@code line} with {@code attr}. */
    public static void drawLine(cgShapeRenderer render, cgRect bbox, cgAttribute attr, cgLine line) {
        line.setAttribute(attr);
        line.render(render, bbox);
    }

    /** Draws the rectangle {@code rect}: filled (by the fill style) and outlined. */
    public static void drawRectangle(cgShapeRenderer render, cgRect rect, cgAttribute attr) {
        draw(render, attr, new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), true);
    }

    public static void drawRectangle(cgShapeRenderer render, cgRect bbox, cgAttribute attr, cgRect rect) {
        drawRectangle(render, rect, attr);
    }

    public static void drawRectangle(cgShapeRenderer render, cgRect bbox, cgAttribute attr, cgRectangle rect) {
        rect.setAttribute(attr);
        rect.render(render, bbox);
    }

    /** The rectangle with the corners (x1, y1) and (x2, y2). */
    public static void drawRectangle(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x1, double y1,
            double x2, double y2) {
        drawRectangle(render, new cgRect(x1, y1, x2, y2), attr);
    }

    /** Fills {@code rect} without an outline. */
    public static void fillRectangle(cgShapeRenderer render, cgRect rect, cgAttribute attr) {
        fill(render, attr, new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()));
    }

    /** The ellipse of centre (x, y) and radii rx, ry. */
    public static void drawEllipse(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x, double y,
            double rx, double ry) {
        draw(render, attr, new Ellipse2D.Double(x - rx, y - ry, 2 * rx, 2 * ry), true);
    }

    public static void drawEllipse(cgShapeRenderer render, cgRect bbox, cgAttribute attr, cgEllipse ellipse) {
        ellipse.setAttribute(attr);
        ellipse.render(render, bbox);
    }

    public static void drawArrow(cgShapeRenderer render, cgRect bbox, cgAttribute attr, cgArrow arrow) {
        arrow.setAttribute(attr);
        arrow.render(render, bbox);
    }

    public static void drawPolygon(cgShapeRenderer render, cgRect bbox, cgAttribute attr, List<? extends Point2D> points) {
        draw(render, attr, path(points.toArray(new Point2D[0]), points.size(), true), true);
    }

    public static void drawPolygon(cgShapeRenderer render, cgRect bbox, cgAttribute attr, int count, double[] xs,
            double[] ys) {
        draw(render, attr, path(xs, ys, count, true), true);
    }

    public static void drawPolygon(cgShapeRenderer render, cgRect bbox, cgAttribute attr, int count, Point2D[] points) {
        draw(render, attr, path(points, count, true), true);
    }

    public static void drawPolyline(cgShapeRenderer render, cgRect bbox, cgAttribute attr, int count, double[] xs,
            double[] ys) {
        draw(render, attr, path(xs, ys, count, false), false);
    }

    public static void drawPolyline(cgShapeRenderer render, cgRect bbox, cgAttribute attr, int count, Point2D[] points) {
        draw(render, attr, path(points, count, false), false);
    }

    /** Fills the polygon without an outline. */
    public static void fillPolygon(cgShapeRenderer render, cgRect bbox, cgAttribute attr, int count, double[] xs,
            double[] ys) {
        fill(render, attr, path(xs, ys, count, true));
    }

    /** A selection handle: a square of 6 pixels centred on the model point (x, y). */
    public static void drawSelection(cgShapeRenderer render, cgRect bbox, cgAttribute attr, double x, double y) {
        Point2D p = render.getTransformation().transform(new Point2D.Double(x, y), null);
        double half = HANDLE_SIZE / 2.0;
        cgAttribute old = render.getAttribute();
        render.setAttribute(attr);
        try {
            render.drawDeviceShape(new Rectangle2D.Double(p.getX() - half, p.getY() - half, HANDLE_SIZE, HANDLE_SIZE), true);
        } finally {
            render.setAttribute(old);
        }
    }

    public static void drawSelection(cgShapeRenderer render, cgRect bbox, cgAttribute attr, Point2D point) {
        drawSelection(render, bbox, attr, point.getX(), point.getY());
    }

    private static Path2D path(double[] xs, double[] ys, int count, boolean closed) {
        Path2D.Double p = new Path2D.Double();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                p.moveTo(xs[i], ys[i]);
            } else {
                p.lineTo(xs[i], ys[i]);
            }
        }
        if (closed && count > 0) {
            p.closePath();
        }
        return p;
    }

    private static Path2D path(Point2D[] points, int count, boolean closed) {
        double[] xs = new double[count];
        double[] ys = new double[count];
        for (int i = 0; i < count; i++) {
            xs[i] = points[i].getX();
            ys[i] = points[i].getY();
        }
        return path(xs, ys, count, closed);
    }

    // ------------------------------------------------------------------ XOR rubber bands

    /**
     * A graphics of {@code canvas} in XOR mode over white, drawing black: drawing the same thing
     * twice leaves the canvas as it was. Null while the canvas cannot be drawn on.
     */
    public static Graphics2D getXorGraphics2D(XorCanvas canvas) {
        Graphics2D g = canvas.createXorGraphics2D();
        if (g != null) {
            g.setColor(Color.BLACK);
            g.setXORMode(Color.WHITE);
        }
        return g;
    }

    public static void drawXOR(XorCanvas canvas, Shape shape) {
        Graphics2D g = getXorGraphics2D(canvas);
        if (g != null) {
            g.draw(shape);
            g.dispose();
        }
    }

    /** XOR drawing of a shape in model units on the view the mouse event comes from, through its transformation. */
    public static void drawXOR(MouseEvent e, Shape modelShape) {
        cgPlotView view = (cgPlotView) e.getSource();
        drawXOR((XorCanvas) view, view.getTransformation().createTransformedShape(modelShape));
    }

    public static void drawLineXOR(XorCanvas canvas, int x1, int y1, int x2, int y2) {
        drawLineXOR(canvas, Color.BLACK, x1, y1, x2, y2);
    }

    /** A line that shows in {@code color} over white. */
    public static void drawLineXOR(XorCanvas canvas, Color color, int x1, int y1, int x2, int y2) {
        Graphics2D g = getXorGraphics2D(canvas);
        if (g != null) {
            g.setColor(color);
            g.drawLine(x1, y1, x2, y2);
            g.dispose();
        }
    }

    /** The closed polygon of the first {@code count} points. */
    public static void drawPolygonXOR(XorCanvas canvas, int[] xs, int[] ys, int count) {
        Graphics2D g = getXorGraphics2D(canvas);
        if (g != null) {
            g.drawPolygon(xs, ys, count);
            g.dispose();
        }
    }

    // ------------------------------------------------------------------ geometry

    /** The box of 8 pixels centred on the device point {@code p}. */
    public static lgRect getSelectionBox(Point p) {
        double half = SELECTION_SIZE / 2.0;
        return new lgRect(p.x - half, p.y - half, p.x + half, p.y + half);
    }

    public static double sGetDistance(double x1, double y1, double x2, double y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * Distance from {@code p} to the segment from {@code a} to {@code b}; {@code nearest}, when not
     * null, receives the segment's point nearest to {@code p}.
     */
    public static double sGetDistance(Point2D p, Point2D a, Point2D b, Point2D nearest) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((p.getX() - a.getX()) * dx + (p.getY() - a.getY()) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        double nx = a.getX() + t * dx;
        double ny = a.getY() + t * dy;
        if (nearest != null) {
            nearest.setLocation(nx, ny);
        }
        return Math.hypot(p.getX() - nx, p.getY() - ny);
    }

    /** {@code p} lies within {@code tolerance} of the segment from {@code a} to {@code b}. */
    public static boolean sPointOnLine(Point p, Point2D a, Point2D b, int tolerance) {
        return sGetDistance(p, a, b, null) <= tolerance;
    }

    /**
     * The point (x, y) given in axes turned by {@code radian} about (x0, y0), in the original
     * axes: (x0, y0) plus the offset turned by {@code radian}.
     */
    public static lgPoint sRetrorRotate(double x0, double y0, double x, double y, double radian) {
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        double dx = x - x0;
        double dy = y - y0;
        return new lgPoint(x0 + dx * cos - dy * sin, y0 + dx * sin + dy * cos);
    }

    /**
     * Offset in Y of a base line at {@code x} from its chord between {@code p1.x} and {@code p2.x}:
     * the base line's Y at x minus the straight line through its Y at the two ends. The base line
     * is the first {@code count} points, in order of X; beyond its ends it stays level.
     */
    public static double sStruBLOffset(lgPoint[] base, int count, lgPoint p1, lgPoint p2, double x) {
        double y1 = baseY(base, count, p1.x);
        double y2 = baseY(base, count, p2.x);
        double chord = p2.x == p1.x ? y1 : y1 + (x - p1.x) / (p2.x - p1.x) * (y2 - y1);
        return baseY(base, count, x) - chord;
    }

    private static double baseY(lgPoint[] base, int count, double x) {
        if (x <= base[0].x) {
            return base[0].y;
        }
        for (int i = 1; i < count; i++) {
            if (x <= base[i].x) {
                double span = base[i].x - base[i - 1].x;
                return span == 0 ? base[i].y : base[i - 1].y + (x - base[i - 1].x) / span * (base[i].y - base[i - 1].y);
            }
        }
        return base[count - 1].y;
    }

    /**
     * Akima interpolation of the parametric curve (ts, xs, ys) at {@code t} inside segment
     * {@code index}: dx[0] and dy[0] receive the point. The cubic coefficients of every segment
     * (a, b, c, g for x and for y) are computed into the given arrays on the first call, when
     * {@code init[0]} is false, which then becomes true. Each segment needs two points on either
     * side, so the caller repeats the end points twice.
     */
    public static void sSeqSmooth_4(double[] ts, double[] xs, double[] ys, int count, double t, double[] dx,
            double[] dy, double[] axs, double[] bxs, double[] cxs, double[] gxs, double[] ays, double[] bys,
            double[] cys, double[] gys, int index, boolean[] init) {
        if (!init[0]) {
            akima(ts, xs, count, axs, bxs, cxs, gxs);
            akima(ts, ys, count, ays, bys, cys, gys);
            init[0] = true;
        }
        double s = t - ts[index];
        dx[0] = axs[index] + s * (bxs[index] + s * (cxs[index] + s * gxs[index]));
        dy[0] = ays[index] + s * (bys[index] + s * (cys[index] + s * gys[index]));
    }

    private static void akima(double[] ts, double[] vs, int n, double[] a, double[] b, double[] c, double[] g) {
        double[] m = new double[n - 1];
        for (int i = 0; i < n - 1; i++) {
            m[i] = (vs[i + 1] - vs[i]) / (ts[i + 1] - ts[i]);
        }
        double[] d = new double[n];
        for (int i = 0; i < n; i++) {
            if (i < 2 || i > n - 3) {
                d[i] = m[Math.min(Math.max(i - 1, 0), n - 2)];
                continue;
            }
            double w1 = Math.abs(m[i + 1] - m[i]);
            double w2 = Math.abs(m[i - 1] - m[i - 2]);
            d[i] = w1 + w2 < 1e-12 ? (m[i - 1] + m[i]) / 2 : (w1 * m[i - 1] + w2 * m[i]) / (w1 + w2);
        }
        for (int i = 0; i < n - 1; i++) {
            double h = ts[i + 1] - ts[i];
            a[i] = vs[i];
            b[i] = d[i];
            c[i] = (3 * m[i] - 2 * d[i] - d[i + 1]) / h;
            g[i] = (d[i] + d[i + 1] - 2 * m[i]) / (h * h);
        }
    }

    /**
     * The points of a smooth curve (Catmull-Rom spline) through {@code points}, closed back to the
     * first point when {@code closed}, with at most {@code step} (model units) between points.
     */
    public static ArrayList<lgPoint> smooth5(ArrayList<lgPoint> points, double step, boolean closed) {
        int n = points.size();
        ArrayList<lgPoint> out = new ArrayList<>();
        if (n < 3) {
            out.addAll(points);
            return out;
        }
        int segments = closed ? n : n - 1;
        for (int i = 0; i < segments; i++) {
            lgPoint p0 = points.get(closed ? (i - 1 + n) % n : Math.max(i - 1, 0));
            lgPoint p1 = points.get(i);
            lgPoint p2 = points.get((i + 1) % n);
            lgPoint p3 = points.get(closed ? (i + 2) % n : Math.min(i + 2, n - 1));
            int k = Math.max(1, (int) Math.ceil(p1.distance(p2) / step));
            for (int j = 0; j < k; j++) {
                double t = (double) j / k;
                double t2 = t * t;
                double t3 = t2 * t;
                out.add(new lgPoint(
                        0.5 * (2 * p1.x + (p2.x - p0.x) * t + (2 * p0.x - 5 * p1.x + 4 * p2.x - p3.x) * t2
                                + (3 * p1.x - p0.x - 3 * p2.x + p3.x) * t3),
                        0.5 * (2 * p1.y + (p2.y - p0.y) * t + (2 * p0.y - 5 * p1.y + 4 * p2.y - p3.y) * t2
                                + (3 * p1.y - p0.y - 3 * p2.y + p3.y) * t3)));
            }
        }
        if (!closed) {
            out.add(points.get(n - 1));
        }
        return out;
    }
}
