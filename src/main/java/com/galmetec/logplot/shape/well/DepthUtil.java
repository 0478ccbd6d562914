/*
 * Declares an empty public class with no fields or methods.
 */
package com.galmetec.logplot.shape.well;

public class DepthUtil {
}
