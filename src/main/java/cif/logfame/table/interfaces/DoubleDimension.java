package cif.logfame.table.interfaces;

import java.awt.geom.Dimension2D;

/**
 * A width and a height in double precision, used for the table's intercell spacing and for the
 * lower and upper bound of a drag range.
 */
public class DoubleDimension extends Dimension2D {

    public double width;
    public double height;

    public DoubleDimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }
}
