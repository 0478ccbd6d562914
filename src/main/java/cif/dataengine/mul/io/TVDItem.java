package cif.dataengine.mul.io;

/**
 * One station of a deviation survey: measured depth, inclination and azimuth, both in degrees.
 */
public class TVDItem {

    private double depth;
    private double devi;
    private double azim;

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public double getDevi() {
        return devi;
    }

    public void setDevi(double devi) {
        this.devi = devi;
    }

    public double getAzim() {
        return azim;
    }

    public void setAzim(double azim) {
        this.azim = azim;
    }
}
