/*
 * Holds shared constants as interface fields, which Java makes implicitly public, static and
 * final.
 */
package com.galmetec.logFrame.geo.util;

public interface GeoConstants {

	public static final int STRATUM_CLASS = 2;
	public static final int OIL_CLASS = 4;
	public static final double EXTRA_DEPTH_START = 50000D;
	public static final double MOUSE_DRAG_ERROR = 20.0D;
	public static final double Error_mm = 1.0D;
	public static final String CONFIG_PATH = "reservoirPlot";

}
