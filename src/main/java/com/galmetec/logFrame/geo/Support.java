/*
 * Static polyline helpers over lgPoint arrays. They walk a given length, or a fraction of the
 * total length, to a point or vertex index, and project a point back to a distance or fraction
 * along the line. They also hit-test vertices and segments within a tolerance, map an x fraction
 * onto a polyline whose x only grows or only shrinks, and densify a polyline with smoothed points
 * tagged by source index. The fraction helpers share a one-element array that caches the total
 * length and is recomputed whenever it is negative. The class also holds the status codes used by
 * shapes and the model, and a timestamp-based id generator.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.geom.Line2D;
import java.util.ArrayList;

public class Support {
	/**状态 无 */
	public static final int STATUS_NULL = -1;
	/**当前拖动左上角*/
	public static final int STATUS_TYPE_DRAG_LEFT_TOP= 1;
	/**当前拖动中上*/
	public static final int STATUS_TYPE_DRAG_CENTER_TOP = 2;
	/**当前拖动右上角 */
	public static final int STATUS_TYPE_DRAG_RIGHT_TOP = 3;
	/**当前拖动右中 */
	public static final int STATUS_TYPE_DRAG_RIGHT_CENTER = 4;
	/**当前拖动右下 */
	public static final int STATUS_TYPE_DRAG_RIGHT_BOTTOM = 5;
	/**当前拖动下中 */
	public static final int STATUS_TYPE_DRAG_CENTER_BOTTOM = 6;
	/**当前拖动左下 */
	public static final int STATUS_TYPE_DRAG_LEFT_BOTTOM = 7;
	/**当前拖动左中 */
	public static final int STATUS_TYPE_DRAG_LEFT_CENTER = 8;
	/** 当前拖动边框 */
	public static final int STATUS_TYPE_MOVE_BORDER = 9;
	/** 当前拖动区域 */
	public static final int STATUS_TYPE_MOVE_REGION = 10;
	/** 当前拖动控制点 */
	public static final int STATUS_TYPE_POINT = 11;

	/**
	 * Width of the sequence counter that getUniqueID appends to the millisecond clock.
	 */
	private static int MAX_SN = 100000;
	private static int uidSN = 0;

	/**
	 * Each id is the current milliseconds times 100000 plus a counter that wraps at 100000.
	 * Example: clock 1000 with counter 7 gives 100000007. Within one millisecond, up to 100000
	 * calls get distinct ids.
	 */
	public static long getUniqueID() {
		long ll = System.currentTimeMillis();
		ll = ll * MAX_SN + uidSN;
		uidSN++;
		if (uidSN >= MAX_SN)
			uidSN = 0;
		return ll;
	}

	/**
	 * 按长度找出点(和结线方向无关）
	 * @param points  顶点数组
	 * @param length 长度
	 * @return lgPoint 点
	 */
	public static lgPoint length2Point(lgPoint[] points, double length) {
		// Adds up segment lengths until the target is reached. If the running length lands within
		// 0.048E-6 of the target, the vertex is returned; once it passes the target, the point is
		// interpolated inside that segment. Example: (0,0),(3,0),(3,4) with length 5 gives dp =
		// (5−3)/4 = 0.5, so (3,2). A negative length extrapolates backward along the first
		// segment; a length past the end returns a clone of the last point.
		if (points.length == 0)
			return new lgPoint();
		if (points.length == 1)
			return points[0].clone();
		double len = 0.0;
		for (int ii = 1; ii < points.length; ++ii) {
			double distance = points[ii].distance(points[ii - 1]);
			len += distance;
			if (Math.abs(len - length) < 0.048E-6)
				return points[ii].clone();
			if (len > length) {
				double dp = (length - (len - distance)) / distance;
				lgPoint resultPoint = new lgPoint();
				resultPoint.x = points[ii - 1].x + dp
						* (points[ii].x - points[ii - 1].x);
				resultPoint.y = points[ii - 1].y + dp
						* (points[ii].y - points[ii - 1].y);
				return resultPoint;
			}
		}
		return points[points.length - 1].clone();
	}

	/**
	 * 按长度找出顶点序号(和结线方向无关）
	 * @param points  顶点数组
	 * @param length 长度
	 * @return index -1 没有在线上
	 */
	public static int length2Index(lgPoint[] points, double length) {
		// Returns the end-vertex index of the segment the length falls in. Because the test is
		// strict, a length landing exactly on a vertex belongs to the next segment:
		// (0,0),(3,0),(3,4) with length 3 gives 2. A length at or past the total length gives -1.
		if (points.length == 0)
			return -1;
		if (points.length == 1)
			return 0;
		double dLen = 0.0;
		for (int ii = 1; ii < points.length; ++ii) {
			dLen += points[ii].distance(points[ii - 1]);
			if (dLen > length)
				return ii;
		}
		return -1;
	}

	/**
	 * 横线或者连线找出与point 最近点的沿线长度
	 * @return double 沿线长度
	 */
	public static double point2Length(lgPoint[] basePoints,
			lgPoint point, lgPoint destCrossPoint) {
		double ddNearest = Double.POSITIVE_INFINITY;
		double lenNearest = 0;
		int iiNearest = 0;
		double lenTotal = 0;
		lgPoint currentCrossPoint = new lgPoint();
		lgPoint crossPoint = new lgPoint();
		// The first segment that crosses the horizontal through point.y is taken at once, however
		// far away it is. Otherwise the segment nearest the point wins. The result is the length
		// up to that segment's start plus the distance from that start to the cross point.
		for (int ii = 1; ii < basePoints.length; ++ii) {
			// 横线优先
			boolean sGetHorzCrossPoint = BaseGeoLayer.sGetHorzCrossPoint(
					basePoints[ii - 1], basePoints[ii], point.y,
					currentCrossPoint);
			if (sGetHorzCrossPoint) {
				lenNearest = lenTotal;
				iiNearest = ii - 1;
				crossPoint.setLocation(currentCrossPoint);
				break;
			}
			double dd = DrawSupport.sGetDistance(point,
					basePoints[ii - 1], basePoints[ii], currentCrossPoint);
			if (dd < ddNearest) {
				ddNearest = dd;
				lenNearest = lenTotal;
				iiNearest = ii - 1;
				crossPoint.setLocation(currentCrossPoint);
			}
			double distance = basePoints[ii].distance(basePoints[ii - 1]);
			lenTotal += distance;
		}
		// destCrossPoint may be null when only the length is wanted.
		if (destCrossPoint != null)
			destCrossPoint.setLocation(crossPoint);
		return lenNearest
				+ basePoints[iiNearest].distance(crossPoint);
	}

	/** 鼠标移动判断节点或图形边界 仅适合屏幕计算 <BR>
	 * <PRE>
	 * 节点优先，否则边界<BR>
	 * 返回的n都是以1为开始的，不是数组下标
	 * <PRE>
	 * @param point 待测点
	 * @param pPoints 顶点数组
	 * @param size 顶点数
	 * @param nStatus nStatus[0]<0 边界 否则>0 = 顶点号+1<BR>
	 * @param wwLine 容差宽度
	 * @return  是否在折线附近
	 */
	public static boolean pointOnBorder(lgPoint point, lgPoint[] pPoints,
			int size, int[] nStatus, double wwLine) {
		// Vertices are tested first, inside a square of half the tolerance on each side, and give
		// 1-based vertex numbers. Segments are tested next, with the full tolerance against
		// squared segment distance. The segment ending at vertex ii is reported as -ii-1, so the
		// first segment gives -2.
		double dErr = wwLine / 2d;
		for (int ii = 0; ii < size; ++ii) {
			if (point.x >= pPoints[ii].x - dErr
					&& point.x <= pPoints[ii].x + dErr
					&& point.y >= pPoints[ii].y - dErr
					&& point.y <= pPoints[ii].y + dErr) {
				nStatus[0] = ii + 1;
				return true;
			}
		}
		// 判断边界
		double dErrSquare = wwLine * wwLine;
		// A box of the full tolerance around the point, used by the quick overlap test before the
		// exact distance check.
		double minX  = point.x - wwLine;
		double minY  = point.y - wwLine;
		double maxX  = point.x + wwLine;
		double maxY  = point.y + wwLine;
		for (int ii = 1; ii < size; ++ii) {
			// 快速判断
			if (sFastPointRectOnLineRect(point,point,minX,minY,maxX,maxY))     	
	      	{
				if (Line2D.ptSegDistSq(pPoints[ii - 1].x, pPoints[ii - 1].y,
						pPoints[ii].x, pPoints[ii].y, point.x, point.y) < dErrSquare) {
					nStatus[0] = -ii - 1;
					return true;
				}
	      	}			
		}
		return false;
	}

	private static boolean sFastPointRectOnLineRect(lgPoint p1,lgPoint p2, double minX,double minY,double maxX,double maxY)
	{
	      // Strict comparisons, so boxes that only touch along an edge count as not overlapping.
	      return (Math.min(p1.x, p2.x)<maxX)&&
	              (Math.max(p1.x, p2.x)>minX)&&
	              (Math.min(p1.y, p2.y)<maxY)&&
	              (Math.max(p1.y, p2.y)>minY) ;
	}
	
	

	private static double calculateLength(lgPoint[] points) {
		// Gives 0 when there are fewer than two points.
		double length = 0;
		for (int ii = 1; ii < points.length; ++ii) {
			length += points[ii].distance(points[ii - 1]);
		}
		return length;
	}

	/**
	 * 按长度百分比找出点(和结线方向无关）
	 * @param lengthTotal 用于缓存总长度，小于0时重新计算
	 * @param points  顶点数组
	 * @param lengthPercent 长度百分比
	 * @return lgPoint 点
	 */
	public static lgPoint lengthPercent2Point(double[] lengthTotal, lgPoint[] points,
			double lengthPercent) {
		if (points.length == 0)
			return new lgPoint();
		if (points.length == 1)
			return points[0].clone();
		// Callers that pass {-1} get the total computed and stored back. They must reset it to a
		// negative value when the points change, or a stale total is used.
		if ( lengthTotal[0] < 0)
			lengthTotal[0] = calculateLength(points);
		// The target length is the fraction of the total, then walked as in length2Point. Example:
		// total 7 with fraction 0.5 gives 3.5, which on (0,0),(3,0),(3,4) is (3,0.5).
		double lenCurrent = lengthTotal[0] * lengthPercent;
		double len = 0.0;
		for (int ii = 1; ii < points.length; ++ii) {
			double distance = points[ii].distance(points[ii - 1]);
			len += distance;
			if (Math.abs(len - lenCurrent) < 0.048E-6)
				return points[ii].clone();
			if (len > lenCurrent) {
				double dp = (lenCurrent - (len - distance)) / distance;
				lgPoint resultPoint = new lgPoint();
				resultPoint.x = points[ii - 1].x + dp
						* (points[ii].x - points[ii - 1].x);
				resultPoint.y = points[ii - 1].y + dp
						* (points[ii].y - points[ii - 1].y);
				return resultPoint;
			}
		}
		return points[points.length - 1].clone();
	}

	/**
	 * 按长度百分比找出顶点序号(和结线方向无关）
	 * @param lengthTotal 用于缓存总长度，小于0时重新计算
	 * @param points  顶点数组
	 * @param lengthPercent 长度百分比
	 * @return index -1 没有在线上
	 */
	public static int lengthPercent2Index(double[] lengthTotal,
			lgPoint[] points, double lengthPercent) {
		if (points.length == 0)
			return -1;
		if (points.length == 1)
			return 0;
		if (lengthTotal[0] < 0)
			lengthTotal[0] = calculateLength(points);
		// Like length2Index on a target of total times fraction; a fraction of 1 or more gives -1.
		double dLenCurrent = lengthTotal[0] * lengthPercent;
		double dLen = 0.0;
		for (int ii = 1; ii < points.length; ++ii) {
			dLen += points[ii].distance(points[ii - 1]);
			if (dLen > dLenCurrent) {
				return ii;
			}
		}
		return -1;
	}

	/**
	 * 横线或者连线找出与point 最近点的沿线长度比例
	 * @return double 长度比例
	 */
	public static double point2LengthPercent(lgPoint[] basePoints,
			lgPoint point, lgPoint destCrossPoint) {
		double ddNearest = Double.POSITIVE_INFINITY;
		double lenNearest = 0;
		int iiNearest = 0;
		double lenTotal = 0;
		lgPoint currentCrossPoint = new lgPoint();
		lgPoint crossPoint = new lgPoint();
		boolean found = false;
		// First pass: among all segments that cross the horizontal through point.y, keep the
		// crossing closest to the point. Squared distance is enough for that comparison. Unlike
		// point2Length, it does not stop at the first crossing.
		for (int ii = 1; ii < basePoints.length; ++ii) {
			// 横线优先
			boolean ok = BaseGeoLayer.sGetHorzCrossPoint(
					basePoints[ii - 1], basePoints[ii], point.y,
					currentCrossPoint);
			if (ok) {
				double dd = point.distanceSq(currentCrossPoint);
				if (dd < ddNearest) {
					ddNearest = dd;
					lenNearest = lenTotal;
					iiNearest = ii - 1;
					crossPoint.setLocation(currentCrossPoint);
				}
				found = true;
			}
			double distance = basePoints[ii].distance(basePoints[ii - 1]);
			lenTotal += distance;
		}
		if (found) {
			if (destCrossPoint != null)
				destCrossPoint.setLocation(crossPoint);
			return (lenNearest + basePoints[iiNearest].distance(crossPoint))
					/ lenTotal;
		}
		// The second pass, for when no segment crosses that horizontal, restarts every accumulator
		// because the first pass already summed the total length.
		ddNearest = Double.POSITIVE_INFINITY;
		lenNearest = 0;
		iiNearest = 0;
		lenTotal = 0;
		for (int ii = 1; ii < basePoints.length; ++ii) {
			double dd = DrawSupport.sGetDistance(point,
					basePoints[ii - 1], basePoints[ii], currentCrossPoint);
			if (dd < ddNearest) {
				ddNearest = dd;
				lenNearest = lenTotal;
				iiNearest = ii - 1;
				crossPoint.setLocation(currentCrossPoint);
			}
			double distance = basePoints[ii].distance(basePoints[ii - 1]);
			lenTotal += distance;
		}
		if (destCrossPoint != null)
			destCrossPoint.setLocation(crossPoint);
		// The fraction is the length to the cross point divided by the total length, so a polyline
		// of zero total length gives a non-finite result.
		return (lenNearest + basePoints[iiNearest].distance(crossPoint))
				/ lenTotal;
	}

	/**
	 * 按横坐标百分比计算点坐标 自动识别大小顺序<BR>
	 * 当按百分比画， 并且中途发生x倒序时（x坐标必须只能加大或减小），结尾就会出错
	 * <PRE>
	 * 其中，0 - nn [nn, 0]皆可 自动识别大小顺序
	 * </PRE>
	 * 
	 * @param dxLenAlls
	 *            刻度总长度（缓存后续使用）小于0:重新计算 Out
	 * @param pPoints
	 *            图形顶点数组
	 * @param nCount
	 *            图形顶点数
	 * @param dxPercent
	 *            横坐标比例
	 * @param dptRets
	 *            坐标Out
	 * @return boolean 是否成功
	 */
	public static boolean xPercentToPoint(double[] dxLenAlls, lgPoint[] pPoints,
			int nCount, double dxPercent, lgPoint[] dptRets) {
		if (nCount <= 0)
			return false;
		if (nCount == 1) {
			dptRets[0] = pPoints[0];
			return true;
		}
		// The direction comes from comparing the first and last x, so x may run either up or down,
		// but it must not reverse in between.
		double dDir = 1.;
		if (pPoints[0].x > pPoints[nCount - 1].x)
			dDir = -1.;
		if (dxLenAlls[0] < 0.) {
			dxLenAlls[0] = 0.;
			for (int ii = 1; ii < nCount; ++ii) {
				dxLenAlls[0] += dDir
						* (pPoints[ii].x - pPoints[ii - 1].x);
			}
		}
		// Looks for the first segment whose x span contains the target. Segments narrower than
		// 0.48E-4 use their midpoint instead of dividing. Example: (10,0),(0,5) at 0.4 gives a
		// total of 10, target 4, dp 0.4, so (6,2).
		double dxa = 0.;
		double dxSeg = dxPercent * dxLenAlls[0];
		lgPoint dptLast = new lgPoint(pPoints[0].x, pPoints[0].y);
		lgPoint dpt = null;
		double dxLen = 0.;
		int ii;
		for (ii = 1; ii < nCount; ++ii) {
			dpt = pPoints[ii];
			dxa = dDir * (dpt.x - dptLast.x);
			if (dxSeg >= dxLen && dxSeg <= dxLen + dxa)
				break;
			dxLen += dxa;
			dptLast = dpt;
		}
		if (ii < nCount) {
			double dp = 0.5;
			if (dxa >= 0.48E-4)
				dp = (dxSeg - dxLen) / dxa;
			// This branch writes into the existing dptRets[0], which must be non-null. The
			// single-point and past-the-end branches instead replace the slot with a vertex of
			// pPoints itself.
			dptRets[0].x = dptLast.x + dp * (dpt.x - dptLast.x);
			dptRets[0].y = dptLast.y + dp * (dpt.y - dptLast.y);
		} else {
			dptRets[0] = pPoints[nCount - 1];
		}
		return true;
	}

	public static lgPoint[] seqSmooth(ArrayList<lgPoint> arrSrcPt,
			double dInsRlev, int[][] indexses) {
		int nPts = arrSrcPt.size();
		ArrayList<lgPoint> arrPts = new ArrayList<lgPoint>();
		ArrayList<Integer> idxs = new ArrayList<Integer>();
		// With fewer than two points, the result is always two points: the given ones cloned, then
		// new lgPoints, indexed 0 and 1.
		if (nPts < 2) {
			lgPoint[] pdptDest = new lgPoint[2];
			if (indexses != null) {
				indexses[0] = new int[2];
			}
			int ii = 0;
			for (ii = 0; ii < nPts; ++ii) {
				pdptDest[ii] = arrSrcPt.get(ii).clone();
				if (indexses != null) {
					indexses[0][ii] = ii;
				}
			}
			for (ii = nPts; ii < 2; ++ii) {
				pdptDest[ii] = new lgPoint();
				if (indexses != null) {
					indexses[0][ii] = ii;
				}
			}
			nPts = 2;
			return pdptDest;
		}
		// Two copies of the first point and two of the last are padded onto each end, so the
		// smoother has neighbours at the ends. n source points become n+4 entries, and source i
		// sits at index i+2.
		int nEachPts = 2;
		nPts += 2 * nEachPts;
		double[] dxs = new double[nPts];
		double[] dys = new double[nPts];
		lgPoint dpt = arrSrcPt.get(0);
		dxs[nEachPts] = dpt.x;
		dys[nEachPts] = dpt.y;
		int ii;
		for (ii = nEachPts - 1; ii >= 0; --ii) {
			dxs[ii] = dxs[nEachPts];
			dys[ii] = dys[nEachPts];
		}
		for (ii = 1 + nEachPts; ii < nPts - 1 - nEachPts; ++ii) {
			dpt = arrSrcPt.get(ii - nEachPts);
			dxs[ii] = dpt.x;
			dys[ii] = dpt.y;
		}
		int nn = nPts - 1 - nEachPts;
		dpt = arrSrcPt.get(nPts - 1 - 2 * nEachPts);
		dxs[nn] = dpt.x;
		dys[nn] = dpt.y;
		for (ii = nEachPts; ii > 0; --ii) {
			int jj = nPts - ii;
			dxs[jj] = dxs[nn];
			dys[jj] = dys[nn];
		}
		// 依插值距离 分园弧
		double[] dts = new double[nPts];
		// Cumulative chord length is the smoothing parameter. Adding 0.5E-5 per step keeps it
		// strictly increasing, even across the duplicated padding points.
		dts[0] = 0;
		for (ii = 0; ii < nPts - 1; ++ii) {
			int jj = ii + 1;
			dts[jj] = dts[ii]
					+ DrawSupport.sGetDistance(dxs[ii], dys[ii],
							dxs[jj], dys[jj]) + 0.5E-5;
		}
		double[] daxs = new double[nPts];
		double[] dbxs = new double[nPts];
		double[] dcxs = new double[nPts];
		double[] dgxs = new double[nPts];
		double[] days = new double[nPts];
		double[] dbys = new double[nPts];
		double[] dcys = new double[nPts];
		double[] dgys = new double[nPts];
		double[] dx = new double[1], dy = new double[1];
		boolean[] bABCGInit = { false };
		// Each source vertex is output with its own index, and interpolated points follow it every
		// dInsRlev along segments at least that long. dInsRlev must be positive, or the inner loop
		// never advances. Example: a segment of length 10 with step 3 stops before 9.85 and
		// inserts points at 3, 6 and 9.
		for (ii = nEachPts; ii < nn; ++ii) {
			int pos = ii - nEachPts;
			arrPts.add(new lgPoint(dxs[ii], dys[ii]));
			idxs.add(pos);
			int jj = ii + 1;
			double dll = DrawSupport.sGetDistance(dxs[ii], dys[ii],
					dxs[jj], dys[jj]);
			if (dll < dInsRlev - 0.5E-5)
				continue;
			double dEnd = dll - 0.05 * dInsRlev;
			for (double dd = dInsRlev; dd < dEnd; dd += dInsRlev) {
				double dt = dts[ii] + dd / dll * (dts[jj] - dts[ii]);
				DrawSupport.sSeqSmooth_4(dts, dxs, dys, nPts, dt, dx, dy,
						daxs, dbxs, dcxs, dgxs, days, dbys, dcys, dgys,
						ii, bABCGInit);
				arrPts.add(new lgPoint(dx[0], dy[0]));
				idxs.add(-pos - 2);//插值点记为 -原index-2
			}
		}
		// The last source vertex, index n-1, is tagged -n, so with 3 points it is -3.
		int pos = nn - nEachPts;
		arrPts.add(new lgPoint(dxs[nn], dys[nn]));
		idxs.add(-pos - 1);//末尾点记为 -原index-1

		// 输出
		nPts = arrPts.size();
		lgPoint[] pdptDest = new lgPoint[nPts];
		if (indexses != null) {
			indexses[0] = new int[nPts];
		}
		for (ii = 0; ii < nPts; ++ii) {
			pdptDest[ii] = arrPts.get(ii);
			if (indexses != null) {
				indexses[0][ii] = idxs.get(ii);
			}
		}
		return pdptDest;
	}
}
