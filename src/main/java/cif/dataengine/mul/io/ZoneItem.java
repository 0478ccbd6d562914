package cif.dataengine.mul.io;

/**
 * One zone (formation) of a well: its name and top and bottom measured depths.
 */
public class ZoneItem {

    private final String zoneName;
    private final double topDep;
    private final double bottomDep;

    public ZoneItem(String zoneName, double topDep, double bottomDep) {
        this.zoneName = zoneName;
        this.topDep = topDep;
        this.bottomDep = bottomDep;
    }

    public String getZoneName() {
        return zoneName;
    }

    public double getTopDep() {
        return topDep;
    }

    public double getBottomDep() {
        return bottomDep;
    }
}
