/*
 * Models one track of a well plot: a header described by six corner points plus an ordered pack of
 * curves, all tied to a GeoPlotWell that supplies the depth range, plotting mode, map/model
 * conversion and the non-linear path transform. Subclasses supply load, cacheMap, draw, addNode
 * and className2Object, and render simply forwards to draw. Per-curve work such as data2Map,
 * updateBoundingBox, bound calculation, hit-testing and ID lookup is handed to each curve in pack
 * order. The track answers a selection or lookup for itself only when no curve does. Deleting a
 * track also deletes the proxy well's track at the same index.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackPropertiesPanel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 道基础类 成员包含头和曲线图
 */
public abstract class BaseGeoTrack extends BaseGeoShape {

    /**
     * Curves in drawing and selection order; addCurve is the intended way in, because it gives
     * each curve this track's well, layer, owner handle and GeoPlotWell.
     */
    protected ShapesPack<BaseGeoCurve> curves = new ShapesPack<>();
    protected int lineMode = 7;
    protected GeoPlotWell geoPlotWell;

    protected double width;
    protected double titleHeight;
    /**
     * Left and right edges of the track across the well path, in map units; select and
     * drawSelection convert them to model lengths before sending them through the well's path
     * transform.
     */
    protected double mapLeft;
    protected double mapRight;

    /**
     * Six header points in map coordinates; calcBound mode 2 reads every element, so all six must
     * be set before it runs, and each non-zero-mode call mirrors them into modelHeadPoint.
     */
    protected lgPoint[] mapHeadPoint = new lgPoint[6];
    protected lgPoint[] modelHeadPoint = new lgPoint[6];

    /**
     * Leaves geoPlotWell null, so setGeoPlotWell must be called before calcBound, select,
     * drawSelection or delete, which all dereference it.
     */
    protected BaseGeoTrack() {
    }

    public BaseGeoTrack(GeoPlotWell geoPlotWell) {
        this.geoPlotWell = geoPlotWell;
    }

    public GeoPlotWell getGeoPlotWell() {
        return geoPlotWell;
    }

    public void setGeoPlotWell(GeoPlotWell geoPlotWell) {
        this.geoPlotWell = geoPlotWell;
    }

    public double getMapLeft() {
        return mapLeft;
    }

    public void setMapLeft(double mapLeft) {
        this.mapLeft = mapLeft;
    }

    public double getMapRight() {
        return mapRight;
    }

    public void setMapRight(double mapRight) {
        this.mapRight = mapRight;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public abstract void load(Track track);

    /**
     * 将曲线转换成map
     */
    @Override
    public void data2Map(int subShapeFlags) {
        // Only the curves are converted here; the header is handled separately by cacheMap.
        for (BaseGeoCurve geoCurve : curves) {
            geoCurve.data2Map(subShapeFlags);
        }
    }

    /**
     * 将头转换成map
     */
    @Override
    public abstract void cacheMap();

    /**
     * 计算范围:由头部分与曲线部分组成
     */
    @Override
    public lgRect calcBound(int calcMode) {
        // Mode 0 returns the cached bound untouched. Mode 2 rebuilds the owner bound from the
        // header and well geometry. Any other mode reuses the previous mapOwnerBound and only
        // refreshes the model head points and the curve bounds.
        if (calcMode == 0) {
            return mapBound;
        } else if (calcMode == 2) {
            // calculate child (model)shape's boundary rectangle;
            // 计算头边界
            mapOwnerBound = new lgRect(mapHeadPoint[0], mapHeadPoint[0]);
            for (lgPoint point : mapHeadPoint) {
                mapOwnerBound.unionRect(point);
            }
            // 计算曲线边界
            lgPoint orignal = geoPlotWell.getMapWellOriginal();
            double topDepth = geoPlotWell.getTopDepth();
            double bottomDepth = geoPlotWell.getBottomDepth();
            if (geoPlotWell.getPlottingMode() == WellPlottingMode.HORIZONTAL
                    || geoPlotWell.getPlottingMode() == WellPlottingMode.VERTICAL) {
                // 垂直航向作图时曲线范围等于轨迹范围
                lgPoint leftPoint = geoPlotWell.depth2Point(topDepth, mapLeft);
                // Opposite corners, the left edge at top depth and the right edge at bottom depth,
                // span the track rectangle for these straight plotting modes.
                lgPoint rightPoint = geoPlotWell.depth2Point(bottomDepth, mapRight);
                lgRect bound = new lgRect(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y);
                mapOwnerBound.union(bound);
            } else {
                // 其它作图时曲线范围为整个井身
                lgPoint[] lp = geoPlotWell.getBodyTrack(topDepth, bottomDepth, mapLeft);
                lgPoint[] rp = geoPlotWell.getBodyTrack(topDepth, bottomDepth, mapRight);
                lgRect l = GeoUtil.getBound(lp);
                // The bound of each edge polyline is shifted by the map well origin before
                // joining, so it lands in the same map frame as the header points.
                l.x += orignal.x;
                l.y += orignal.y;
                lgRect r = GeoUtil.getBound(rp);
                r.x += orignal.x;
                r.y += orignal.y;
                mapOwnerBound.unionRect(l);
                mapOwnerBound.unionRect(r);
            }
        }
        GeoPlotConvertion geoConvertion = geoPlotWell.getConvertion();
        // Runs for every mode except 0, keeping modelHeadPoint in step with mapHeadPoint.
        for (int i = 0; i < mapHeadPoint.length; i++) {
            modelHeadPoint[i] = geoConvertion.mapToModel(mapHeadPoint[i]);
        }
        // A copy is taken so that the curve unions below do not widen mapOwnerBound, which later
        // non-zero, non-2 calls reuse.
        mapBound = new lgRect(mapOwnerBound);
        for (BaseGeoCurve geoCurve : curves) {
            mapBound.unionRect(geoCurve.calcBound(calcMode));
        }
        calcModelBound();
        return mapBound;
    }

    @Override
    public void render(cgShapeRenderer render, cgRect bbox) {
        draw(render, bbox);
    }

    @Override
    public abstract void draw(cgShapeRenderer render, cgRect bbox);

    public void addCurve(BaseGeoCurve curve) {
        // A null curve is ignored rather than added.
        if (curve == null) return;
        curve.setWell(well);
        curve.setLayer(_layer);
        curve.setUserHandle(this);
        curve.setGeoPlotWell(geoPlotWell);
        curves.add(curve);
    }

    public void removeCurve(BaseGeoCurve curve) {
        curves.remove(curve);
    }

    /** 树节点相关 **/
    @Override
    public abstract void addNode(DefaultMutableTreeNode parent);

    @Override
    public boolean asNode() {
        return true;
    }

    @Override
    public int getType() {
        return BaseShape.SHAPE_TRACK;
    }

    @Override
    public BaseShape findShapeByID(long id) {
        // Depth-first search: the track's own id first, then each curve in pack order, with the
        // first match returned.
        if (this.id == id) return this;
        for (int i = 0; i < curves.size(); i++) {
            BaseGeoCurve curve = curves.get(i);
            BaseShape shape = curve.findShapeByID(id);
            if (shape != null) return shape;
        }
        return null;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Pressing on a track clears the model's mouse-status flag; other model types are left
        // alone.
        if (getModel() instanceof GeoPlotModel) {
            GeoPlotModel model = (GeoPlotModel) getModel();
            model.statusMouseUsing = false;
        }
    }

    @Override
    public BaseShape select(lgPoint p) {
        // 先判断曲线是否被选中
        BaseShape curve = curves.select(p);
        if (curve != null) return curve;
        // 在判断道是否被选中
        if (geoPlotWell.isTrackVisible()) {
            NolinearTransform tf = geoPlotWell.getModelPathTransform();
            double topDepth = geoPlotWell.getTopDepth();
            double bottomDepth = geoPlotWell.getBottomDepth();
            GeoPlotConvertion convertion = geoPlotWell.getConvertion();
            double left = convertion.getModelLength(mapLeft);
            double right = convertion.getModelLength(mapRight);
            // Each edge becomes a polyline following the well path from top to bottom depth, so
            // the hit test works on curved wells too.
            lgPoint[] p1 = tf.transformLine(new lgPoint(left, topDepth), new lgPoint(left, bottomDepth));
            lgPoint[] p2 = tf.transformLine(new lgPoint(right, topDepth), new lgPoint(right, bottomDepth));
            if (GeoUtil.select(p, p1, p2)) {
                return this;
            }
        }
        return null;
    }

    /**
     * 如果当前道中包含“数值曲线”，加载数据源中的数据
     */
    private void reLoadCurveData() {
        // Reloads the data source of every curve in the pack; the instanceof check guards the cast
        // from BaseShape.
        for (int j = 0; j < curves.size(); j++) {
            BaseShape curve = curves.get(j);
            if (curve instanceof BaseGeoCurve) {
                BaseGeoCurve baseCurve = (BaseGeoCurve) curve;
                baseCurve.loadDataSource();
            }
        }
    }

    @Override
    public int checkStatus(BaseView view, Point p) {
        // Always reports status 0 for a track.
        return 0;
    }

    @Override
    public void delete() {
        // 删除本名井道，则对应的代理井道也要删除
        if (this.isDeleteable()) {
            // The index is read before removeTrack, because it pairs this track with the proxy
            // well's track, and after removal indexOf would no longer find it.
            int index = this.geoPlotWell.getTracks().indexOf(this);
            this.geoPlotWell.removeTrack(this);
            this.geoPlotWell.getProxyWell().deleteTrack(this.geoPlotWell.getProxyWell().getTrack(index));
            // Keeps the body track index in range. For example, with 3 tracks and index 2, one
            // deletion leaves size 2 and sets the index to 1; deleting the last remaining track
            // sets it to -1.
            if (this.geoPlotWell.getBodyTrackIndex() >= this.geoPlotWell.getTracks().size()) {
                this.geoPlotWell.setBodyTrackIndex(this.geoPlotWell.getTracks().size() - 1);
            }
        }
    }

    @Override
    public void updateBoundingBox() {
        for (BaseGeoCurve baseCurve : curves) {
            baseCurve.updateBoundingBox();
        }
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new TrackPropertiesPanel();
    }

    /**
     * Tracks ignore z-order moves; moveBottom and moveTop do nothing.
     */
    @Override
    public void moveBottom() {

    }

    @Override
    public void moveTop() {

    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        if (geoPlotWell.isTrackVisible()) {
            GeoPlotConvertion convertion = geoPlotWell.getConvertion();
            double left = convertion.getModelLength(mapLeft);
            double right = convertion.getModelLength(mapRight);
            // 头
            double top = geoPlotWell.getTopDepth();
            // The edge lines start below the header (the depth reached after the track head
            // height), while the corner handles sit at the well's top depth.
            double topCd = geoPlotWell.getTrackTopDepth(geoPlotWell.getMapTrackHeadHeight());
            double bottom = geoPlotWell.getBottomDepth();
            NolinearTransform tf = geoPlotWell.getModelPathTransform();
            lgPoint tempPoint = new lgPoint();
            // One handle is drawn at each top corner, reusing tempPoint as the output buffer.
            tf.depth2Point(top, left, tempPoint);
            drawSelection(render, bbox, tempPoint);
            tf.depth2Point(top, right, tempPoint);
            drawSelection(render, bbox, tempPoint);
            lgPoint[] p1 = tf.transformLine(new lgPoint(left, topCd), new lgPoint(left, bottom));
            lgPoint[] p2 = tf.transformLine(new lgPoint(right, topCd), new lgPoint(right, bottom));
            drawSelection(render, bbox, p1, 0, p1.length);
            drawSelection(render, bbox, p2, 0, p2.length);
        }
    }

    @Override
    public void drag(BaseView view, int operType, double x, double y, MouseEvent e) {
        // 不处理拖动
    }

    @Override
    public void dragTo(BaseView view, int operType, double x, double y, MouseEvent e) {
        // 不处理拖动
    }

    @Override
    public String getIdentityName() {
        return "track";
    }

    private void drawCurve(cgShapeRenderer render, cgRect bbox, ShapesPack<BaseAnnotationShape> annotationShapes) {
        // Skips drawing when hidden or when the track lies wholly left or right of the requested
        // box.
        if (!isVisible()) return;
        lgRect renderBox = getRenderBoundingBox();
        if (renderBox.getMaxX() < bbox.getX() || renderBox.getX() > bbox.getMaxX()) return;
        // update bbox's x,with for each curve, x,width of bbox is the track's x,width
        cgRect crvBox = new cgRect(getBoundingBox().x, bbox.y, getBoundingBox().getMaxX(), bbox.getMaxY());
        drawCurve(render, crvBox);
        // 收集曲线中的内容
        for (int j = 0; j < curves.size(); j++) {
            BaseShape curve = curves.get(j);
            // Only curves that are BaseCurve instances contribute annotation shapes to the
            // caller's pack.
            if (curve instanceof BaseCurve) {
                BaseCurve<?> baseCurve = (BaseCurve) curve;
                for (BaseAnnotationShape annotationShape : baseCurve.getLgShapes().getShapes()) {
                    annotationShapes.add(annotationShape);
                }
            }
        }
    }

    private void drawCurve(cgShapeRenderer render, cgRect bbox) {
        ArrayList<BaseGeoCurve> baseCurves = curves.getShapes();
        for (BaseGeoCurve baseCurve : baseCurves) {
            // During fast scrolling, curves flagged as skippable are not rendered, which cuts
            // redraw cost.
            if (DrawSupport.isFastScrolling() && baseCurve.isFastScrollingSkipped()) {
                continue;
            }
            render.render(baseCurve, bbox);
        }
    }

    public abstract Object className2Object(String name);

    public ShapesPack<BaseGeoCurve> getCurves() {
        return curves;
    }
}
