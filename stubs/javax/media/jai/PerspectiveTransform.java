/* Stand-in for Java Advanced Imaging (javax.media.jai), which the registries here do not serve. */
package javax.media.jai;

import java.awt.geom.Point2D;

/**
 * A projective mapping of the plane: (x, y) goes to ((m00 x + m01 y + m02) / w,
 * (m10 x + m11 y + m12) / w) with w = m20 x + m21 y + m22.
 */
public class PerspectiveTransform {
    private final double[][] m;

    private PerspectiveTransform(double[][] m) {
        this.m = m;
    }

    /**
     * The mapping taking the unit square's corners (0,0), (1,0), (1,1), (0,1) to (x0,y0),
     * (x1,y1), (x2,y2), (x3,y3).
     */
    public static PerspectiveTransform getSquareToQuad(double x0, double y0, double x1, double y1, double x2,
            double y2, double x3, double y3) {
        double dx3 = x0 - x1 + x2 - x3;
        double dy3 = y0 - y1 + y2 - y3;
        double g;
        double h;
        if (dx3 == 0 && dy3 == 0) {
            g = 0;
            h = 0;
        } else {
            double dx1 = x1 - x2, dx2 = x3 - x2, dy1 = y1 - y2, dy2 = y3 - y2;
            double det = dx1 * dy2 - dx2 * dy1;
            g = (dx3 * dy2 - dx2 * dy3) / det;
            h = (dx1 * dy3 - dx3 * dy1) / det;
        }
        return new PerspectiveTransform(new double[][] {
            {x1 - x0 + g * x1, x3 - x0 + h * x3, x0},
            {y1 - y0 + g * y1, y3 - y0 + h * y3, y0},
            {g, h, 1}});
    }

    /**
     * The inverse of {@link #getSquareToQuad}: the quadrilateral (x0,y0) ... (x3,y3) goes to the unit
     * square.
     */
    public static PerspectiveTransform getQuadToSquare(double x0, double y0, double x1, double y1, double x2,
            double y2, double x3, double y3) {
        double[][] a = getSquareToQuad(x0, y0, x1, y1, x2, y2, x3, y3).m;
        double[][] adj = new double[3][3];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                int r1 = (j + 1) % 3, r2 = (j + 2) % 3, c1 = (i + 1) % 3, c2 = (i + 2) % 3;
                adj[i][j] = a[r1][c1] * a[r2][c2] - a[r1][c2] * a[r2][c1];
            }
        }
        return new PerspectiveTransform(adj);
    }

    /**
     * Maps src; the result goes into dst, or a new point when dst is null.
     */
    public Point2D transform(Point2D src, Point2D dst) {
        double x = src.getX(), y = src.getY();
        double w = m[2][0] * x + m[2][1] * y + m[2][2];
        Point2D p = dst == null ? new Point2D.Double() : dst;
        p.setLocation((m[0][0] * x + m[0][1] * y + m[0][2]) / w, (m[1][0] * x + m[1][1] * y + m[1][2]) / w);
        return p;
    }
}
