package cif.baseutil.trajectory;

/**
 * One point of a well trajectory: east ({@code x}) and north ({@code y}) offsets from the well
 * head, vertical depth ({@code h}) and measured depth ({@code md}).
 */
public class XYHPoint {

    public double x;
    public double y;
    public double h;
    public double md;

    public XYHPoint(double x, double y, double h, double md) {
        this.x = x;
        this.y = y;
        this.h = h;
        this.md = md;
    }
}
