package cif.dataengine.mul.io;

/**
 * One oil/gas conclusion of a well: the layer, its top and bottom measured depths and the
 * conclusion text.
 */
public class OilResultItem {

    private final String layerName;
    private final double topDep;
    private final double bottomDep;
    private final String description;

    public OilResultItem(String layerName, double topDep, double bottomDep, String description) {
        this.layerName = layerName;
        this.topDep = topDep;
        this.bottomDep = bottomDep;
        this.description = description;
    }

    public String getLayerName() {
        return layerName;
    }

    public double getTopDep() {
        return topDep;
    }

    public double getBottomDep() {
        return bottomDep;
    }

    public String getDescription() {
        return description;
    }
}
