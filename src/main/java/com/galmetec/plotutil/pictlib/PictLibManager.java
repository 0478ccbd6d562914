package com.galmetec.plotutil.pictlib;

import com.galmetec.plotutil.pictlib.PictLib.Element;
import com.galmetec.plotutil.pictlib.PictLib.Kind;
import com.galmetec.plotutil.pictlib.PictLib.Symbol;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Loads a vector symbol library and draws its symbols.
 * <p>
 * A library is a UTF-8 text file ({@code <installation>/vectorSymbol/<name>.cfg}). Lines starting
 * with {@code #} and blank lines are skipped. Each symbol is a block:
 * <pre>
 * symbol &lt;name&gt;                  the name is the rest of the line
 * line x1 y1 x2 y2 ...  [options]    open polyline, two points or more
 * polygon x1 y1 ... xn yn [options]  closed polygon, three points or more
 * circle cx cy r [options]           circle, r in box widths across and box heights down
 * end
 * </pre>
 * Coordinates are unit coordinates of the symbol's box: x 0 at the left to 1 at the right, y 0 at
 * the top to 1 at the bottom. Options: {@code color=#RRGGBB} line colour (black),
 * {@code fill=#RRGGBB} fill (none), {@code width=w} line width in pixels (1).
 */
public class PictLibManager {

    private static final Logger LOG = Logger.getLogger(PictLibManager.class.getName());
    /** Pieces each straight part is cut into when a symbol is bent along a base line. */
    private static final int BEND_STEPS = 16;

    private final PictLib pictLib = new PictLib();

    /**
     * Replaces the loaded symbols with those of the library file {@code path}; a missing or
     * unreadable file leaves the library empty and returns false. Malformed lines are skipped.
     */
    public boolean loadPictLib(String path) {
        pictLib.clear();
        try (BufferedReader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            Symbol symbol = null;
            String line;
            int number = 0;
            while ((line = reader.readLine()) != null) {
                number++;
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] words = line.split("\\s+");
                String keyword = words[0].toLowerCase(Locale.ROOT);
                if (keyword.equals("symbol")) {
                    symbol = new Symbol(line.substring(words[0].length()).trim());
                } else if (keyword.equals("end")) {
                    if (symbol != null) {
                        pictLib.addSymbol(symbol);
                    }
                    symbol = null;
                } else if (symbol != null) {
                    try {
                        symbol.elements.add(parseElement(keyword, words));
                    } catch (IllegalArgumentException ex) {
                        LOG.log(Level.WARNING, "{0}:{1}: {2}", new Object[]{path, number, ex.getMessage()});
                    }
                }
            }
            return true;
        } catch (IOException ex) {
            LOG.log(Level.WARNING, "Cannot read symbol library {0}: {1}", new Object[]{path, ex});
            return false;
        }
    }

    private static Element parseElement(String keyword, String[] words) {
        Kind kind;
        switch (keyword) {
            case "line":
                kind = Kind.LINE;
                break;
            case "polygon":
                kind = Kind.POLYGON;
                break;
            case "circle":
                kind = Kind.CIRCLE;
                break;
            default:
                throw new IllegalArgumentException("unknown element " + keyword);
        }
        List<Double> values = new ArrayList<>();
        Color color = Color.BLACK;
        Color fill = null;
        float width = 1f;
        for (int i = 1; i < words.length; i++) {
            String w = words[i];
            if (w.startsWith("color=")) {
                color = Color.decode(w.substring(6));
            } else if (w.startsWith("fill=")) {
                fill = Color.decode(w.substring(5));
            } else if (w.startsWith("width=")) {
                width = Float.parseFloat(w.substring(6));
            } else {
                values.add(Double.parseDouble(w));
            }
        }
        int n = values.size();
        boolean valid = kind == Kind.CIRCLE ? n == 3 : n % 2 == 0 && n >= (kind == Kind.LINE ? 4 : 6);
        if (!valid) {
            throw new IllegalArgumentException("wrong number of coordinates for " + keyword);
        }
        double[] v = new double[n];
        for (int i = 0; i < n; i++) {
            v[i] = values.get(i);
        }
        return new Element(kind, v, color, fill, width);
    }

    /** The loaded library. */
    public PictLib getPictLib() {
        return pictLib;
    }

    /**
     * Draws a symbol through {@code render}, in the renderer's model space.
     *
     * @param render      the renderer
     * @param attr        when not null, its line width, line style and line colour replace the
     *                    symbol's; the symbol keeps its own fills
     * @param xx1         x of the symbol's left edge
     * @param xx2         start of the symbol's width
     * @param xx3         end of the symbol's width: the box is {@code xx3 - xx2} wide
     * @param yy1         top of the box
     * @param yy2         bottom of the box
     * @param group       when not empty, the symbol is looked up as {@code group + "_" + name}
     * @param name        the symbol; an unknown name draws nothing
     * @param mode        1 stretches the symbol over the box; any other mode keeps its square
     *                    shape, as large as fits, centred in the box
     * @param baseValues  lengths along the base line at {@code basePoints} (null to compute them)
     * @param basePoints  a base line (e.g. a well trajectory) to bend the symbol along, or null:
     *                    y then is a length along the line from its first point and x an offset
     *                    across it (to the right of the line's direction on the device)
     * @param baseCount   number of base points used; fewer than 2 means no base line
     * @param outlineOnly non-zero draws the symbol without its fills
     */
    public void drawPicture(cgShapeRenderer render, cgAttribute attr, double xx1, double xx2, double xx3,
            double yy1, double yy2, String group, String name, byte mode, double[] baseValues, Point2D[] basePoints,
            int baseCount, byte outlineOnly) {
        Symbol symbol = pictLib.getSymbol(group == null || group.isEmpty() ? name : group + "_" + name);
        if (symbol == null) {
            return;
        }
        double w = xx3 - xx2;
        double h = yy2 - yy1;
        double x0 = xx1;
        double y0 = yy1;
        if (mode != 1) {
            double side = Math.min(Math.abs(w), Math.abs(h));
            x0 += (w - Math.copySign(side, w)) / 2;
            y0 += (h - Math.copySign(side, h)) / 2;
            w = Math.copySign(side, w);
            h = Math.copySign(side, h);
        }
        AffineTransform unitToBox = new AffineTransform(w, 0, 0, h, x0, y0);
        BaseLine base = basePoints != null && baseCount >= 2 ? new BaseLine(basePoints, baseValues, baseCount) : null;
        cgAttribute old = render.getAttribute();
        try {
            for (Element e : symbol.elements) {
                Shape unitShape = unitShape(e);
                Shape shape = base == null ? unitToBox.createTransformedShape(unitShape) : base.bend(unitShape, unitToBox);
                cgGraphicAttribute a = new cgGraphicAttribute();
                a.setLineColor(attr == null ? e.color : attr.getLineColor());
                a.setLineWidth(attr == null ? e.width : attr.getLineWidth());
                a.setLineStyle(attr == null ? 1 : attr.getLineStyle());
                a.setFillColor(e.fill);
                a.setFillStyle(e.fill != null && outlineOnly == 0 ? 1 : 2);
                render.setAttribute(a);
                render.drawShape(shape, e.kind != Kind.LINE);
            }
        } finally {
            render.setAttribute(old);
        }
    }

    private static Shape unitShape(Element e) {
        double[] v = e.values;
        if (e.kind == Kind.CIRCLE) {
            return new Ellipse2D.Double(v[0] - v[2], v[1] - v[2], 2 * v[2], 2 * v[2]);
        }
        Path2D.Double p = new Path2D.Double();
        p.moveTo(v[0], v[1]);
        for (int i = 2; i < v.length; i += 2) {
            p.lineTo(v[i], v[i + 1]);
        }
        if (e.kind == Kind.POLYGON) {
            p.closePath();
        }
        return p;
    }

    /** A polyline with the length along it at each point, for bending symbols. */
    private static final class BaseLine {
        private final Point2D[] points;
        private final double[] lengths;
        private final int count;

        BaseLine(Point2D[] points, double[] lengths, int count) {
            this.points = points;
            this.count = count;
            if (lengths != null && lengths.length >= count) {
                this.lengths = lengths;
            } else {
                this.lengths = new double[count];
                for (int i = 1; i < count; i++) {
                    this.lengths[i] = this.lengths[i - 1] + points[i].distance(points[i - 1]);
                }
            }
        }

        /** The shape with each box point (x across, y along) moved onto the base line. */
        Shape bend(Shape unitShape, AffineTransform unitToBox) {
            Path2D.Double out = new Path2D.Double();
            double[] c = new double[6];
            double[] last = new double[2];
            double[] start = new double[2];
            for (PathIterator it = unitShape.getPathIterator(unitToBox, 0.01); !it.isDone(); it.next()) {
                int type = it.currentSegment(c);
                if (type == PathIterator.SEG_MOVETO) {
                    Point2D p = map(c[0], c[1]);
                    out.moveTo(p.getX(), p.getY());
                    start[0] = last[0] = c[0];
                    start[1] = last[1] = c[1];
                } else if (type == PathIterator.SEG_LINETO) {
                    lineTo(out, last, c[0], c[1]);
                } else if (type == PathIterator.SEG_CLOSE) {
                    lineTo(out, last, start[0], start[1]);
                    out.closePath();
                }
            }
            return out;
        }

        private void lineTo(Path2D out, double[] last, double x, double y) {
            for (int i = 1; i <= BEND_STEPS; i++) {
                double t = (double) i / BEND_STEPS;
                Point2D p = map(last[0] + t * (x - last[0]), last[1] + t * (y - last[1]));
                out.lineTo(p.getX(), p.getY());
            }
            last[0] = x;
            last[1] = y;
        }

        /** The point at length {@code along} on the line, moved by {@code across} to its right. */
        private Point2D map(double across, double along) {
            int i = 1;
            while (i < count - 1 && lengths[i] < along) {
                i++;
            }
            Point2D a = points[i - 1];
            Point2D b = points[i];
            double seg = lengths[i] - lengths[i - 1];
            double t = seg == 0 ? 0 : (along - lengths[i - 1]) / seg;
            double dx = b.getX() - a.getX();
            double dy = b.getY() - a.getY();
            double len = Math.hypot(dx, dy);
            double nx = len == 0 ? 1 : -dy / len;
            double ny = len == 0 ? 0 : dx / len;
            return new Point2D.Double(a.getX() + t * dx + across * nx, a.getY() + t * dy + across * ny);
        }
    }
}
