/*
 * Integer codes for the plot colour modes, numbered 1 to 9 as interface constants; each code is
 * distinct, so a mode is chosen and compared by plain int equality.
 */
package com.galmetec.logFrame.print.plot;

/**
 * 颜色模式
 */

public interface ColorMode {

	public static final int BLACK_AND_WHITE = 1; 		//黑白模式

	public static final int GRAYSCALE = 2; 				// 灰度模式

	public static final int COLOR_8 = 3; 				// 8 位彩色

	public static final int COLOR_INDEX = 4; 			// 索引颜色

	public static final int COLOR_24BIT = 5; 			// 24位彩色

	public static final int IMITATIONAL_GRAYSCALE = 6;	// 仿灰度模式

	public static final int COLOR_INDEX_256 = 7; 		// 索引颜色256

	public static final int COLOR_24BIT_BY_PLANE = 8; 	// 24位彩色,按颜色分平面

	public static final int COLOR_KCMY_ISYS = 9; 		// KCMY 四色
}
