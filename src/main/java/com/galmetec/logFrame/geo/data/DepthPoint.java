/*
 * Holds two well references, a dxp value, a depth for each well and an absolute point; clone
 * deep-copies only the point, so the wells stay shared between copies.
 */
package com.galmetec.logFrame.geo.data;

import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.plotutil.util.lgPoint;

public class DepthPoint implements Cloneable{
	
	public GeoPlotWell well1;
	public GeoPlotWell well2;
	public double dxp;
	public double dep1;
	public double dep2;
	public lgPoint absolatePoint=new lgPoint();

	public DepthPoint clone()
	{
		try
		{
			DepthPoint depthPoint = (DepthPoint)super.clone();
			depthPoint.absolatePoint = absolatePoint.clone();
			return depthPoint;
		}
		catch (CloneNotSupportedException e)
		{
			throw new InternalError();
		}
	}
}
