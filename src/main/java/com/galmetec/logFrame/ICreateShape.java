/*
 * Creates a shape at a depth and axis position in a well, and looks up the annotation shape under
 * a point.
 */
package com.galmetec.logFrame;

import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgPoint;

/**
 * 创建一个新的Shape。
 */
public interface ICreateShape {
	public void createShape(PlotWell well, double depth, double yAxis);

	public BaseAnnotationShape shapeMouseOn(lgPoint p);
}
