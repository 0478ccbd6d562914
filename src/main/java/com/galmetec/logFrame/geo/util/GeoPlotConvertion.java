/*
 * Converts between map coordinates and model coordinates using one scale, map2Model, and one
 * model-space offset. Model x = map x × map2Model + offset x, and model y = map y × −map2Model +
 * offset y, so the y axis is flipped. The point, rectangle and distance methods use these two
 * formulas or their inverses; the distance methods leave out the offset. A separate ratio
 * stretches data y into map y. Call setFactor before setOffset, because the offset is computed
 * from the current scale; write and read store the ratio, the scale and the map position of the
 * view's visible centre.
 */
package com.galmetec.logFrame.geo.util;

import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

/**
 * 模板坐标转换
 */
public class GeoPlotConvertion {

    /**
     * Multiplies data y into map y in data2Map and divides map y back in map2Data; x passes
     * through unchanged. A zero here turns map2Data results into infinities or NaN.
     */
    private double horzVertRatio = 1.0;

    /**
     * Model units per map unit. setFactor keeps it at 1000 divided by a whole number of at least
     * 1, so it never exceeds 1000 when set that way; read stores the saved value unchanged.
     */
    private double map2Model = 1.0;

    /**
     * Model position of the map origin. getOffsetPoint hands out this same object, so changes made
     * through it alter every later conversion.
     */
    private final lgPoint offsetPoint = new lgPoint(0, 0);

    /**
     * Filled by read with the saved map point; nothing in this class applies it to the offset.
     */
    public final transient lgPoint tempMapPoint = new lgPoint(0, 0);

    /**
     * Returns to factor 1 and zero offset: model x equals map x and model y equals minus map y.
     */
    public void init() {

        horzVertRatio = 1.0;
        map2Model = 1.0;

        offsetPoint.x = 0.0;
        offsetPoint.y = 0.0;

        tempMapPoint.x = 0.0;
        tempMapPoint.y = 0.0;
    }

    public double getFactor() {

        return map2Model;

    }

    public double getHorzVertRatio() {

        return horzVertRatio;
    }

    public void setHorzVertRatio(double horzVertRatio) {

        this.horzVertRatio = horzVertRatio;
    }

    public lgPoint getOffsetPoint() {

        return offsetPoint;
    }

    /**
     * Inverse of getXModel1. With map2Model 2 and offset x 10, model x 30 gives (30 − 10) / 2 =
     * 10.
     */
    public double getXMap(double dx) {

        return (dx - offsetPoint.x) / map2Model;
    }

    /**
     * Dividing by the negated scale flips the axis: with map2Model 2 and offset y 100, model y 80
     * gives (80 − 100) / −2 = 10.
     */
    public double getYMap(double dy) {

        return (dy - offsetPoint.y) / -map2Model;
    }

    /**
     * Same product as getXModel1, then passed through Function.sToInteger to give an int.
     */
    public int getXModel(double dx) {

        return Function.sToInteger(dx * map2Model + offsetPoint.x);
    }

    public double getXModel1(double dx) {

        return dx * map2Model + offsetPoint.x;
    }

    public int getYModel(double dy) {

        return Function.sToInteger(dy * -map2Model + offsetPoint.y);
    }

    public double getYModel1(double dy) {

        return dy * -map2Model + offsetPoint.y;
    }

    /**
     * Distances skip the offset because it cancels between two points; the y versions still carry
     * the sign flip.
     */
    public double getXMapDistance(double dxDist) {

        return dxDist / map2Model;
    }

    public double getYMapDistance(double dyDist) {

        return dyDist / -map2Model;
    }

    public int getXModelDistance(double dxDist) {

        return Function.sToInteger(dxDist * map2Model);
    }

    public double getXModelDistance1(double dxDist) {

        return dxDist * map2Model;
    }

    public int getYModelDistance(double dyDist) {

        return Function.sToInteger(dyDist * -map2Model);
    }

    public double getYModelDistance1(double dyDist) {

        return dyDist * -map2Model;
    }

    /**
     * Only y is stretched: with ratio 2, the point (3, 4) becomes (3, 8).
     */
    public lgPoint data2Map(lgPoint point) {

        return new lgPoint(point.x, point.y * horzVertRatio);
    }

    public lgRect data2Map(lgRect rect) {

        return new lgRect(rect.x, rect.y * horzVertRatio, rect.getMaxX(),
                rect.getMaxY() * horzVertRatio);
    }

    /**
     * Undoes data2Map by dividing y by the same ratio.
     */
    public lgPoint map2Data(lgPoint point) {

        return new lgPoint(point.x, point.y / horzVertRatio);
    }

    public lgRect map2Data(lgRect rect) {

        return new lgRect(rect.x, rect.y / horzVertRatio, rect.getMaxX(),
                rect.getMaxY() / horzVertRatio);
    }

    /**
     * converts a model point into map coordinates.
     */
    public lgPoint ModelToMap(Point2D.Double point) {

        lgPoint lgp = new lgPoint();
        // Same formulas as getXMap and getYMap; the modelToMap overloads below differ only in the
        // input type.
        lgp.offset((point.x - offsetPoint.x) / map2Model,
                (point.y - offsetPoint.y) / -map2Model);
        return lgp;
    }

    /**
     * converts a model point into map coordinates.
     */
    public lgPoint modelToMap(Point point) {

        lgPoint lgp = new lgPoint();
        lgp.offset((point.x - offsetPoint.x) / map2Model,
                (point.y - offsetPoint.y) / -map2Model);
        return lgp;
    }

    /**
     * converts a model point into map coordinates.
     */
    public lgPoint modelToMap(lgPoint dpt) {

        lgPoint lgp = new lgPoint();
        lgp.offset((dpt.x - offsetPoint.x) / map2Model,
                (dpt.y - offsetPoint.y) / -map2Model);

        return lgp;
    }

    /**
     * converts a model rectangle into map coordinates.
     */
    public lgRect modelToMap(lgRect drt) {

        // With a positive scale the y flip swaps the order: a model rectangle whose y is below its
        // maxY comes out with y above maxY.
        return new lgRect((drt.x - offsetPoint.x) / map2Model,
                (drt.y - offsetPoint.y) / -map2Model,
                (drt.getMaxX() - offsetPoint.x) / map2Model,
                (drt.getMaxY() - offsetPoint.y) / -map2Model);
    }

    /**
     * converts a map point into model coordinates.
     */
    public lgPoint mapToModel(lgPoint dpt) {

        double x = dpt.x * map2Model + offsetPoint.x;
        double y = dpt.y * -map2Model + offsetPoint.y;
        return new lgPoint(x, y);
    }

    /**
     * converts a map point into integer model coordinates.
     */
    public Point mapToModel1(lgPoint dpt) {

        // The int casts truncate toward zero, so −2.7 becomes −2 and 2.7 becomes 2.
        int x = (int) (dpt.x * map2Model + offsetPoint.x);
        int y = (int) (dpt.y * -map2Model + offsetPoint.y);
        return new Point(x, y);
    }

    /**
     * converts a map rectangle into model coordinates.
     */
    public lgRect mapToModel(lgRect drt) {

        double x = drt.x * map2Model + offsetPoint.x;
        double y = drt.y * -map2Model + offsetPoint.y;
        double maxX = drt.getMaxX() * map2Model + offsetPoint.x;
        double maxY = drt.getMaxY() * -map2Model + offsetPoint.y;
        return new lgRect(x, y, maxX, maxY);
    }

    /**
     * map2Model and getModelLength compute the same product; model2Map and getMapLength compute
     * the same quotient.
     */
    public double map2Model(double length) {
        return length * map2Model;
    }

    public double model2Map(double length) {
        return length / map2Model;
    }

    public double getMapLength(double dLen) {
        return dLen / map2Model;
    }

    public double getModelLength(double dLen) {
        return dLen * map2Model;
    }

    /**
     * sets a magnification factor.
     */
    public void setFactor(double factor) {

        // Snaps the scale so that 1000 divided by it is a whole number. Factor 3 gives
        // floor(333.3) = 333, so map2Model = 1000 / 333 ≈ 3.003. Factor 2000 gives floor(0.5) = 0,
        // which is clamped to 1, so map2Model = 1000. Factor 0 makes scale infinite and map2Model
        // 0.
        double scale = Math.floor(1000 / factor);
        if (scale < 1) {
            scale = 1;
        }
        map2Model = 1000 / scale;
    }

    /**
     * sets a magnification factor.
     */
    public void setFactor(double xFactor, double yFactor) {

        // Takes the smaller factor so both extents fit: xFactor 2 and yFactor 3 use 2.
        if (xFactor < yFactor) {
            setFactor(xFactor);
        } else
            setFactor(yFactor);

    }

    /**
     * sets a magnification factor.
     */
    public void setFactor(double mapWidth, double mapHeight, double modelWidth,
            double modelHeight) {

        // Model size per map size on each axis: a map of 100 × 50 against a model of 400 × 100
        // gives 4 and 2, so the scale becomes 2.
        setFactor(modelWidth / mapWidth, modelHeight / mapHeight);
    }

    /**
     * sets the offset value.
     */
    public void setOffset(lgPoint mapPoint, lgPoint modelPoint) {

        // Solves the two conversion formulas so that mapPoint lands on modelPoint at the current
        // scale; y adds because the scale is negated. A later setFactor breaks this pairing.
        offsetPoint.x = modelPoint.x - map2Model * mapPoint.x;
        offsetPoint.y = modelPoint.y + map2Model * mapPoint.y;
    }

    /**
     * increases the offset value.
     */
    public void plusOffset(double modelXA, double modelYA) {

        // Shifts the offset in model units without touching the scale.
        offsetPoint.x = offsetPoint.x + modelXA;
        offsetPoint.y = offsetPoint.y + modelYA;
    }

    /**
     * Writes one Convertion node holding the ratio, the scale and the map point at the centre of
     * the view's visible rectangle.
     */
    public boolean write(Archive ar, BaseView view) {

        ar.addNode("Convertion");

        ar.putAttr("horzVertRatio", horzVertRatio);
        ar.putAttr("factor", map2Model);

        Rectangle vrt = view.getVisibleRect();
        lgPoint mpMP = view.DP2MP(new lgPoint(vrt.getCenterX(), vrt.getCenterY()));

        // The DP2MP result goes through ModelToMap, so it is taken here as a model point.
        lgPoint mapPoint = ModelToMap(mpMP);
        ar.putAttr("mapPointX", mapPoint.x);
        ar.putAttr("mapPointY", mapPoint.y);

        // Paired with the addNode call above.
        ar.back();

        return true;
    }

    /**
     * Missing ratio or factor attributes keep the current values, while a missing map point falls
     * back to 0. The factor is stored as read, not snapped by setFactor, and the offset is left as
     * it was; the map point only reaches tempMapPoint.
     */
    public boolean read(Archive ar, long mapVersion) {

        horzVertRatio = ar.getDouble("horzVertRatio", horzVertRatio);
        map2Model = ar.getDouble("factor", map2Model);

        tempMapPoint.x = ar.getDouble("mapPointX", 0.0);
        tempMapPoint.y = ar.getDouble("mapPointY", 0.0);

        ar.back();

        return true;
    }

}
