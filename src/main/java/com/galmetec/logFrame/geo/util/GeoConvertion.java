/*
 * Converts between geo coordinates and model coordinates with one AffineTransform. setData builds
 * the forward transform, either from explicit scale factors and an anchor point pair or from a
 * source and target rectangle. The geoToModel overloads apply it to points, arrays and rectangles.
 * The modelToGeo overloads compute a fresh inverse on every call and apply it the same way. clone
 * copies the transform so that copies can be changed independently.
 */
package com.galmetec.logFrame.geo.util;

import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 进行坐标转换
 * 
 * 地理坐标->模型坐标
 * 
 * 
 */
public class GeoConvertion implements Cloneable {

	private Point2D offset;
	/**
	 * Forward transform; the six-argument setData rebuilds it in place, and setData(lgRect,
	 * lgRect) swaps in a new object. No inverse is cached.
	 */
	private AffineTransform geoToModel;

	public GeoConvertion() {
		this.offset = new Point2D.Double();
		this.geoToModel = new AffineTransform();
	}

	@Override
	public GeoConvertion clone() {
		GeoConvertion clone;
		try {
			clone = (GeoConvertion) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
		clone.offset = (Point2D) offset.clone();
		clone.geoToModel = (AffineTransform) geoToModel.clone();
		return clone;
	}

	public double getScaleX() {
		return geoToModel.getScaleX();
	}

	public double getScaleY() {
		return geoToModel.getScaleY();
	}

	public void setData(lgRect mapBound, lgRect drawBound) {
		double hFactor = drawBound.width / mapBound.width;
		double vFactor = drawBound.height / mapBound.height;
		double factor = Math.min(hFactor, vFactor);
		setData(factor, factor, mapBound.x, mapBound.y, drawBound.x, drawBound.getMaxY());
		geoToModel = new cgTransformation(mapBound, drawBound, true, true);
	}

	/**
	 * 
	 * @param hFactor
	 * @param vFactor
	 * @param geoPoint
	 *            - 井深为0,对应的地理坐标
	 * @param modelPoint
	 *            - 井深为0,对应的模型坐标
	 */
	public void setData(double hFactor, double vFactor, Point2D geoPoint, Point2D modelPoint) {
		setData(hFactor, vFactor, geoPoint.getX(), geoPoint.getY(), modelPoint.getX(), modelPoint.getY());
	}

	/**
	 * 
	 * @param hFactor
	 * @param vFactor
	 * @param geoX
	 *            - 井深为0,对应的地理坐标X
	 * @param geoY
	 *            - 井深为0,对应的地理坐标Y
	 * @param modelX
	 *            - 井深为0,对应的模型坐标X
	 * @param modelY
	 *            - 井深为0,对应的模型坐标Y
	 */
	public void setData(double hFactor, double vFactor, double geoX, double geoY, double modelX, double modelY) {
		// Steps are applied to a point in reverse order: subtract geo, scale, then add model. With
		// factors 2, 2, geo (100, 0) and model (10, 20), the point (103, 5) becomes (3, 5), then
		// (6, 10), then (16, 30).
		geoToModel.setToIdentity();
		geoToModel.translate(modelX, modelY);
		geoToModel.scale(hFactor, vFactor);
		geoToModel.translate(-geoX, -geoY);
		// The inverse is discarded; this only reports a zero factor through Debugging and leaves
		// the transform as set.
		try {
			geoToModel.createInverse();
		} catch (NoninvertibleTransformException ex) {
			Debugging.printStackTrace(ex);
		}
	}

	private void setOffset(lgPoint geoPoint, lgPoint modelPoint) {
		setData(geoToModel.getScaleX(), geoToModel.getScaleY(), geoPoint, modelPoint);
	}

	/**
	 * Uses one lgPoint as both source and destination, which AffineTransform allows, so a single
	 * object is created.
	 */
	public lgPoint geoToModel(double geox, double geoy) {
		lgPoint p = new lgPoint(geox, geoy);
		geoToModel(p, p);
		return p;
	}

	public Point2D geoToModel(Point2D ptSrc, Point2D ptDst) {
		return geoToModel.transform(ptSrc, ptDst);
	}

	public Rectangle2D geoToModel(Rectangle2D rectSrc, Rectangle2D rectDst) {
		return transform(geoToModel, rectSrc, rectDst);
	}

	public void geoToModel(double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts) {
		geoToModel.transform(srcPts, srcOff, dstPts, dstOff, numPts);
	}

	/**
	 * pointXs and pointYs must be at least as long as geoPoints; one scratch point is reused for
	 * every conversion.
	 */
	public void geoToModel(Point2D[] geoPoints, double[] pointXs, double[] pointYs) {
		lgPoint modelPoint = new lgPoint();
		for (int i = 0; i < geoPoints.length; i++) {
			Point2D geoPoint = geoPoints[i];
			geoToModel(geoPoint, modelPoint);
			pointXs[i] = modelPoint.x;
			pointYs[i] = modelPoint.y;
		}
	}

	/**
	 * Maps only the min and max corners, which is enough for scale-and-translate transforms;
	 * setFrameFromDiagonal reorders them, so a negative vertical scale still yields a positive
	 * height. A null rectDst makes a clone of the source to hold the result.
	 */
	private Rectangle2D transform(AffineTransform transform, Rectangle2D rectSrc, Rectangle2D rectDst) {
		double[] xys = new double[] { rectSrc.getMinX(), rectSrc.getMinY(), rectSrc.getMaxX(), rectSrc.getMaxY() };
		// the last argument is a point count, each point takes two values
		transform.transform(xys, 0, xys, 0, xys.length / 2);
		Rectangle2D rect = (rectDst != null) ? rectDst : (Rectangle2D) rectSrc.clone();
		rect.setFrameFromDiagonal(xys[0], xys[1], xys[2], xys[3]);
		return rect;
	}

	/**
	 * On a non-invertible transform it logs and returns a matrix with zero scale and NaN
	 * translation, so modelToGeo then gives NaN coordinates.
	 */
	private AffineTransform createInverse() {
		try {
			return geoToModel.createInverse();
		} catch (NoninvertibleTransformException ex) {
			Debugging.printStackTrace(ex);
			return new AffineTransform(0.0D, 0.0D, 0.0D, 0.0D, Double.NaN, Double.NaN);
		}
	}

	/********* 模型->地理，反变换 *****************************************************************************/

	public lgPoint modelToGeo(double x, double y) {
		AffineTransform inverse = createInverse();
		if (inverse == null) {
			return null;
		}
		lgPoint p = new lgPoint(x, y);
		inverse.transform(p, p);
		return p;
	}

	public Point2D modelToGeo(Point2D ptSrc, Point2D ptDst) {
		AffineTransform inverse = createInverse();
		if (inverse == null) {
			return null;
		}
		return inverse.transform(ptSrc, ptDst);
	}

	public Rectangle2D modelToGeo(Rectangle2D rectSrc, Rectangle2D rectDst) {
		AffineTransform inverse = createInverse();
		if (inverse == null) {
			return null;
		}
		return transform(inverse, rectSrc, rectDst);
	}

}
