package cif.dataengine.io.reference;

import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableRecords;

/**
 * Maps measured depths to reference depths through points given in measured-depth order, such as
 * the rows of a depth-index table (column 0 measured depth, column 1 reference depth). Between
 * points the reference depth is interpolated linearly, beyond them it follows the nearest pair.
 */
public class DepthsReference {

    protected ReferenceDepth[] points = new ReferenceDepth[0];

    public void initData(ReferenceDepth[] points) {
        this.points = points.clone();
    }

    /** Takes one point per row of a two-column depth-index table. */
    public void initData(LogTable depthTable) {
        TableRecords records = new TableRecords();
        depthTable.readTableRecords(records);
        ReferenceDepth[] rds = new ReferenceDepth[records.getRowCount()];
        for (int i = 0; i < rds.length; i++) {
            rds[i] = new ReferenceDepth();
            rds[i].measureDepth = records.getRecordDoubleData(i, 0);
            rds[i].referenceDepth = records.getRecordDoubleData(i, 1);
        }
        initData(rds);
    }

    /** The reference depth of a measured depth; without points the depth itself. */
    public double getReferenceDepthBy(double measureDepth) {
        if (points.length == 0) {
            return measureDepth;
        }
        if (points.length == 1) {
            return measureDepth - points[0].measureDepth + points[0].referenceDepth;
        }
        int i = 1;
        while (i < points.length - 1 && points[i].measureDepth < measureDepth) {
            i++;
        }
        ReferenceDepth a = points[i - 1];
        ReferenceDepth b = points[i];
        double span = b.measureDepth - a.measureDepth;
        return span == 0 ? a.referenceDepth
                : a.referenceDepth + (measureDepth - a.measureDepth) / span * (b.referenceDepth - a.referenceDepth);
    }
}
