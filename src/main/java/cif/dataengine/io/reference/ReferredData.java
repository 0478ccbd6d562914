package cif.dataengine.io.reference;

import java.util.Arrays;

/**
 * A growable buffer of samples read with their depths: {@link #dataArray} holds the values (one
 * or more per depth, row by row) and {@link #reference} the depth of each row.
 */
public class ReferredData {

    public final DataArray dataArray = new DataArray();
    public final Reference reference = new Reference();
    private int rowCount;
    private int valuesPerRow = 1;

    /** Type of the values; they are kept as floats (type 5). */
    private final byte dataType;

    public ReferredData(byte dataType) {
        this.dataType = dataType;
    }

    /** Empties the buffer and makes room for {@code capacity} rows. */
    public void init(int capacity) {
        rowCount = 0;
        reference.depths = new double[Math.max(1, capacity)];
        dataArray.values = new float[Math.max(1, capacity) * valuesPerRow];
    }

    /** Appends one row of values at {@code depth}; every row has as many values as the first. */
    public void add(double depth, float[] row) {
        if (rowCount == 0) {
            valuesPerRow = row.length;
        }
        if (rowCount == reference.depths.length) {
            reference.depths = Arrays.copyOf(reference.depths, Math.max(1, rowCount * 2));
        }
        if ((rowCount + 1) * valuesPerRow > dataArray.values.length) {
            dataArray.values = Arrays.copyOf(dataArray.values, Math.max(2 * dataArray.values.length,
                    (rowCount + 1) * valuesPerRow));
        }
        reference.depths[rowCount] = depth;
        System.arraycopy(row, 0, dataArray.values, rowCount * valuesPerRow, valuesPerRow);
        rowCount++;
    }

    public int getRowCount() {
        return rowCount;
    }

    /** The values of a {@link ReferredData}. */
    public class DataArray {

        private float[] values = new float[0];

        /** All values row by row. */
        public float[] getFloatArray1D() {
            return Arrays.copyOf(values, rowCount * valuesPerRow);
        }
    }

    /** The depths of a {@link ReferredData}. */
    public class Reference {

        private double[] depths = new double[0];

        /** One depth per row. */
        public double[] getDepths() {
            return Arrays.copyOf(depths, rowCount);
        }
    }
}
