/*
 * Static geometry helpers: the angle of a vector, bounding rectangles of point sets, tests of
 * whether a point lies inside a closed outline built from point arrays or near a polyline, a
 * scaled copy of a graphic attribute and a lookup of a configuration file.
 */
package com.galmetec.logFrame.geo.util;

import cif.base.Global;
import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileFilter;

public class GeoUtil {
		
	//算出角度（度）
	public static double getAngle( double dx, double dy ) {
		// atan2 takes y first and gives −180 to 180 degrees: (0, 1) gives 90 and (−1, 0) gives
		// 180.
		return Math.toDegrees( Math.atan2( dy, dx ) );
	}
	
	public static lgRect getBound(Point2D[] points) {
		if (points == null || points.length == 0)
			return new lgRect();

		// Seeding min and max with the first point lets each value update only one side, so
		// else-if is enough; null or empty input returns a default lgRect.
		double minX = points[0].getX(), maxX = minX;
		double minY = points[0].getY(), maxY = minY;
		double v;
		for (int i = 1; i < points.length; i++) {
			v = points[i].getX();
			if (v < minX)
				minX = v;
			else if (v > maxX)
				maxX = v;
			v = points[i].getY();
			if (v < minY)
				minY = v;
			else if (v > maxY)
				maxY = v;

		}
		return new lgRect(minX, minY, maxX, maxY);
	}

	public static lgRect getBound(double[] pointXs, double[] pointYs) {
		if (pointXs == null || pointYs == null || pointXs.length == 0
				|| pointYs.length == 0)
			return new lgRect();

		double minX = pointXs[0], maxX = minX;
		double minY = pointYs[0], maxY = minY;
		double v;
		// The loop follows pointXs, so pointYs must be at least as long or indexing throws; extra
		// y values are ignored.
		for (int i = 1; i < pointXs.length; i++) {
			v = pointXs[i];
			if (v < minX)
				minX = v;
			else if (v > maxX)
				maxX = v;
			v = pointYs[i];
			if (v < minY)
				minY = v;
			else if (v > maxY)
				maxY = v;

		}
		return new lgRect(minX, minY, maxX, maxY);
	}

	public static boolean select(lgPoint point, lgPoint[] leftPts,
			lgPoint[] rightPts) {
		// Walks forward along leftPts and back along rightPts, closing a band between the two
		// curves; leftPts must hold at least one point.
		Path2D.Double path = new Path2D.Double();
		lgPoint p = leftPts[0];
		path.moveTo(p.x, p.y);

		for (int i = 1; i < leftPts.length; i++) {
			p = leftPts[i];
			path.lineTo(p.x, p.y);
		}

		for (int i = rightPts.length - 1; i >= 0; i--) {
			p = rightPts[i];
			path.lineTo(p.x, p.y);
		}
		path.closePath();

		return path.contains(point);
	}

	public static boolean select(lgPoint point, lgPoint[]... ps) {
		Path2D.Double path = new Path2D.Double();
		lgPoint p;
		boolean isStart = true;
		// All non-empty arrays join one outline in order; if none has points, the result is false.
		for (lgPoint[] points : ps) {
			if (points == null || points.length == 0)
				continue;
			for (int i = 0; i < points.length; i++) {
				p = points[i];
				if (isStart) {
					path.moveTo(p.x, p.y);
					isStart = false;
					continue;
				}
				path.lineTo(p.x, p.y);
			}
		}
		if (isStart)
			return false;

		path.closePath();

		// Path2D.Double decides containment with the non-zero winding rule by default.
		return path.contains(point);
	}
	
	public static boolean select(lgPoint point, lgPoint[] ps, int count) {
		Path2D.Double path = new Path2D.Double();
		lgPoint p = ps[0];
		path.moveTo(p.x, p.y);

		// Only the first count points form the outline; count must not exceed the array length.
		for (int i = 1; i < count; i++) {
			p = ps[i];
			path.lineTo(p.x, p.y);
		}
		
		path.closePath();
		
		return path.contains(point);
	}
	
	public static boolean selectLine(lgPoint point, lgPoint[] ps, int start, int count, double range) {
		

		for (int i = 1; i < count; i++) {
			lgPoint p1 = ps[start+i-1];
			lgPoint p2 = ps[start+i];
			// range is compared with the squared distance, so a tolerance of 3 units needs range
			// 9; a count below 2 checks no segment and returns false.
			if(Line2D.ptSegDistSq(p1.x, p1.y, p2.x, p2.y, point.x, point.y) < range)
				return true;
		}
		return false;
	}

	
	public static CifGraphicAttribute getAttribute(CifGraphicAttribute mapAtt, double lineWidthFactor,double fontfactor) {
		CifGraphicAttribute modelAtt = new CifGraphicAttribute(mapAtt);
		
		// A factor of 0 or below, or exactly 1, leaves the copied value; a 0.5 mm width with
		// factor 2 passes 1.0 to setLineWidth.
		if(lineWidthFactor>0&&lineWidthFactor!=1)
			modelAtt.setLineWidth((float)(mapAtt.getLineWidthForMM()*lineWidthFactor));
		
		if(fontfactor>0&&fontfactor!=1)
			modelAtt.setFontMMSize(mapAtt.getFontMMSize()*fontfactor);
		
		return modelAtt;
	}
	
	public static String getConfigFile(final String  fileName){
		String path = Global.getInstallationResourcePath() + File.separator
				+ "reservoirPlot";

		
		File[] files = (new File(path)).listFiles(new FileFilter(){
			
			public boolean accept(File pathname) {
				
				return pathname.getName().equals(fileName);
			}			
		});
		
		// listFiles returns null when the folder is missing, so both an absent folder and no
		// matching name return the folder path itself.
		if (files == null || files.length == 0) {
			return path;
		} else {
			return files[0].getPath();
		}
		
	   
	}
}
