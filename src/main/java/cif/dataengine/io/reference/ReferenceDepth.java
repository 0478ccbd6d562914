package cif.dataengine.io.reference;

/**
 * One point of a depth map: a measured depth and the reference depth (such as a vertical depth)
 * it corresponds to.
 */
public class ReferenceDepth {

    public double measureDepth;
    public double referenceDepth;
}
