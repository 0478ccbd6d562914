/*
 * Draws a log curve inside a track of a section well. The curve's values between the left and
 * right scale are mapped onto a horizontal band of the track, and the curve is bent along the well
 * path by the NolinearTransform. calcBound computes the band's model edges from the track edges
 * and the leftPosition/rightPosition fractions, then clears and rebuilds the point cache through
 * loadDataSource. draw, select and drawSelection read that cache and stop when it is null. read
 * and write persist the band edges and the second attribute.
 */
package com.galmetec.logFrame.geo.curve;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.dataengine.io.reference.ReferredData;

import com.galmetec.baseplot.data.CurveReaderWithReference;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.BaseGeoTrack;
import com.galmetec.logFrame.geo.GeoPlotModel;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;
import com.interactive.jgeo.welllog.model.data.cgConversion;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.util.Arrays;

/**
 * 共道曲线
 * <p>
 * 
 */
public class GeoCommonCurve extends BaseGeoCurve {

    /**
     * Pen for segments whose scale number is not 1; it is saved under the SecondAttribute node.
     */
    private CifGraphicAttribute secondAttribute = new CifGraphicAttribute();// 半幅曲线属性
    /**
     * Model x of the band's left and right edges, set by calcBound and by read, and used for point
     * mapping and clipping.
     */
    private double left, right;

    /**
     * scaleNumbers, lengths and modelPoints are set together in loadDataSource and cleared
     * together. draw reads scaleNumbers[i] for each segment in lengths, so both arrays must have
     * the same length, and the lengths must not sum past modelPoints.length.
     */
    private int[] scaleNumbers; // 每段所用比例编号，1：使用主属性；其他：使用第二属性
    private int[] lengths;// 每段在模型点数组中的点数
    private lgPoint[] modelPoints;// 目前曲线点的模型坐标

    public GeoCommonCurve() {
        super();
    }

    /* （非 Javadoc）
     * @see com.galmetec.logFrame.geo.BaseGeoCurve#getType() 
     */
    @Override
    public int getType() {
        return -1;
    }

    /* （非 Javadoc）
     * @see com.galmetec.logFrame.geo.BaseGeoCurve#getPropertiesPanel() 
     */
    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }
    
    //清除缓存
    private void clearCache(){
        lengths = null;
        scaleNumbers = null;
        modelPoints = null;
    }
    
    /**
     * 1、调用父类 所得边界限制，
     * 2、携带左右比例
     */ 
    @Override
    public lgRect calcBound(int stage) {
        // Stage 0 returns the cached mapBound without touching the points. Any other stage
        // recomputes the band and reloads the data.
        if (stage == 0) {
            return mapBound;
        }
        super.calcBound(stage);

        GeoPlotConvertion convertion = geoPlotWell.getConvertion();

        // 曲线道左右边界
        BaseGeoTrack geoTrack = (BaseGeoTrack) getUserHandle();
        double mapLeft = geoTrack.getMapLeft();
        double mapRight = geoTrack.getMapRight();
        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);
        // Example: modelLeft 10, modelRight 30, leftPosition 0.25 and rightPosition 0.75 give left
        // 15 and right 25.
        left = modelLeft + (modelRight - modelLeft) * leftPosition;
        right = modelLeft + (modelRight - modelLeft) * rightPosition;

        // The cache is cleared first, so if loadDataSource returns early (no data source, curve,
        // reader, samples or path) the old points are not drawn.
        clearCache();
        loadDataSource();

        return mapBound;
    }

    /**
     * 1、调用clipBound设置裁剪区域， 2、根据最新窗口和模型偏移量绘制曲线
     */
    @Override
    public void draw(cgShapeRenderer canvas, cgRect cliprect) {
        if (!isVisible()) {
            return;
        }
        super.draw(canvas, cliprect);
        if (modelPoints == null) {
            return;
        }
        GeoPlotConvertion convertion = geoPlotWell.getConvertion();
        // The line width is scaled by the well's log line width ratio times the conversion factor,
        // so strokes follow the section scale.
        CifGraphicAttribute attr = GeoUtil.getAttribute(_attr,
                geoPlotWell.getLogLineWidthRatio() * convertion.getFactor(), 0);
        CifGraphicAttribute attr2ND = GeoUtil.getAttribute(secondAttribute,
                geoPlotWell.getLogLineWidthRatio() * convertion.getFactor(), 0);

        Rectangle oldClip = canvas.getClipping();
        GeoPlotModel model = (GeoPlotModel) getModel();
        // The curve is clipped to its band only when the model is not in cross-track mode;
        // otherwise it may draw past the band edges.
        if (!model.isCrossTrack()) {
            clipBound(canvas);
        }

        // 绘制
        int start = 0;
        for (int i = 0; i < lengths.length; i++) {
            // Each segment is copied out of modelPoints starting at start, which moves forward by
            // that segment's length.
            lgPoint[] pts = Arrays.copyOfRange(modelPoints, start, start + lengths[i]);
            if (scaleNumbers[i] == 1) {
                DrawSupport.drawPolyline(canvas, cliprect, attr, pts.length, pts);

            } else {
                DrawSupport.drawPolyline(canvas, cliprect, attr2ND, pts.length, pts);
            }
            start += lengths[i];
        }

        // 恢复原裁剪区域
        if (!model.isCrossTrack()) {
            canvas.setClipping(null);
            canvas.setClipping(oldClip);
        }
    }

    /**
     * Builds a closed outline that runs down the band's left edge along the well path and back up
     * its right edge, and sets it as the clip, so the curve shows only inside its band.
     */
    private void clipBound(cgShapeRenderer canvas){
        // 左右比例缺口范围
        double top = geoPlotWell.getTopDepth();
        double bottom = geoPlotWell.getBottomDepth();
        lgPoint firstPoint = new lgPoint(left, top);
        lgPoint lastPoint = new lgPoint(left, bottom);
        NolinearTransform modelPathTransform = geoPlotWell.getModelPathTransform();
        lgPoint[] leftPts = modelPathTransform.transformLine(firstPoint, lastPoint);
        firstPoint.setLocation(right, top);
        lastPoint.setLocation(right, bottom);
        lgPoint[] rightPts = modelPathTransform.transformLine(firstPoint, lastPoint);
        // 裁剪
        Path2D.Double clipPath = new Path2D.Double();
        lgPoint pt = leftPts[0];
        clipPath.moveTo(pt.x, pt.y);
        for (int i = 1; i < leftPts.length; i++) {
            pt = leftPts[i];
            clipPath.lineTo(pt.x, pt.y);
        }
        for (int i = rightPts.length - 1; i >= 0; i--) {
            pt = rightPts[i];
            clipPath.lineTo(pt.x, pt.y);
        }
        clipPath.closePath();

        // The outline is built in model coordinates, so it goes through the renderer's
        // transformation before being used as the device clip.
        clipPath.transform(canvas.getTransformation());
        canvas.setClipping(clipPath);
    }
    
    // 从数据装载模型点（或者呈现图形列表）
    @Override
    public void loadDataSource() {
        // Data comes only from the first data source, looked up by this curve's name and read in
        // meters.
        PlotDataSource dataSource = geoPlotWell.getDataSourceManager().getDataSource(0);
        if (dataSource == null) {
            return;
        }
        PlotCurve1D plotCurve1D = dataSource.getCurve1D(getName());
        if (plotCurve1D == null) {
            return;
        }
        CurveReaderWithReference reader = plotCurve1D.getReader("meter", "");
        if (reader == null) { 
            return;
        }        
        cgAbstractConversion conversion;
        if(isLogarithm()){
            conversion = Utilities.logarithmicConversion;
        } else {
            conversion = Utilities.linearConversion;
        }
        ReferredData referredData = new ReferredData((byte) 5);
        referredData.init(100);
        // The read window starts above the top depth by the reserved map height. Example: a top at
        // map length 200 with 20 reserved reads from the depth at map length 180 down to the
        // bottom depth.
        double top = geoPlotWell.depth2MapLength(geoPlotWell.getTopOrg());
        double top2 = top - geoPlotWell.getMapTopReservedHeight();
        top = geoPlotWell.mapLength2Depth(top2);
        double bottom = geoPlotWell.getBottomOrg();
        int size = reader.readData(top, bottom, referredData);
        if (size < 1) {
            return;
        }

        // 生成视觉模型点数组
        double xLeft = ((cgConversion) conversion).convert(getLeftScale());
        double xRight = ((cgConversion) conversion).convert(getRightScale());
        double xFactor = (right - left) / (xRight - xLeft);
        NolinearTransform modelPathTransform = geoPlotWell.getModelPathTransform();
        // A path with fewer than two depths cannot place points, so the cache stays null and
        // nothing is drawn.
        if (modelPathTransform.getDepths().length < 2) {
            return;
        }

        modelPoints = new lgPoint[size];
        // All samples form one segment with scale number 1, so only the primary attribute is used
        // here.
        lengths = new int[] { size };
        scaleNumbers = new int[] { 1 };
        float[] v = referredData.dataArray.getFloatArray1D();
        double[] d = referredData.reference.getDepths();
        for (int i = 0; i < modelPoints.length; i++) {
            modelPoints[i] = new lgPoint();
            double x = left + (((cgConversion) conversion).convert(v[i]) - xLeft) * xFactor;
            double y = d[i];
            // depth2Point places the depth and band x on the bent well path, writing the result
            // into the prepared point.
            modelPathTransform.depth2Point(y, x, modelPoints[i]);
        }
    }

    /** 判断鼠标所在点是否在本曲线上或者在其曲线道内 */
    @Override
    public BaseShape select(lgPoint point) {
        // A hit on the curve head selects the curve even when no points are loaded.
        if (!isVisible()) { return null; }
        if (selectHead(point)) { return this; }
        if (modelPoints == null) { return null; }
        // 是否在曲线选择范围内
        if (isUseClipping()) {
            // 左右比例缺口范围
            double top = geoPlotWell.getTopDepth();
            double bottom = geoPlotWell.getBottomDepth();
            lgPoint firstPoint = new lgPoint(left, top);
            lgPoint lastPoint = new lgPoint(left, bottom);
            NolinearTransform modelPathTransform = geoPlotWell.getModelPathTransform();
            lgPoint[] leftPts = modelPathTransform.transformLine(firstPoint, lastPoint);
            firstPoint.setLocation(right, top);
            lastPoint.setLocation(right, bottom);
            lgPoint[] rightPts = modelPathTransform.transformLine(firstPoint,
                    lastPoint);
            // 裁剪
            Path2D.Double clipPath = new Path2D.Double();
            lgPoint pt = leftPts[0];
            clipPath.moveTo(pt.x, pt.y);
            for (int i = 1; i < leftPts.length; i++) {
                pt = leftPts[i];
                clipPath.lineTo(pt.x, pt.y);
            }
            for (int i = rightPts.length - 1; i >= 0; i--) {
                pt = rightPts[i];
                clipPath.lineTo(pt.x, pt.y);
            }
            clipPath.closePath();
            if (!clipPath.contains(point)) {
                return null;
            }
        }
        //判断是否点内曲线上
        double d = Utilities.pixels2MM(2.5) / geoPlotWell.getZoomFactor();//考虑缩放后的距离
        double struct = d*d;
        int start = 0;
        for(int i=0; i<lengths.length; i++){
            if(lengths[i] < 2)
                continue;
            boolean flag = GeoUtil.selectLine(point,modelPoints,start,lengths[i],struct);
            if(flag){
                return this;
            }
            start += lengths[i];
        }
        return null;
    }

    @Override
    public void drawSelection(cgShapeRenderer canvas, cgRect cliprect) {

        drawSelectionHead(canvas, cliprect);
        if (modelPoints == null) {
            return;
        }
        // 注意：当前只选定该曲线本身
        Rectangle oldClip = canvas.getClipping();
        // Unlike draw, which clips based on cross-track mode, the selection outline clips based on
        // isUseClipping.
        if (isUseClipping()) {
            clipBound(canvas);
        }
        //绘制
        int start = 0;
        for(int i=0; i<lengths.length; i++){
            if(lengths[i] < 2)
                continue;
            drawSelection(canvas, cliprect, modelPoints,start, lengths[i]);
            start+=lengths[i];
        }
        
        // 恢复原裁剪区域
        if (isUseClipping()) {
            canvas.setClipping(null);
            canvas.setClipping(oldClip);
        }
    }

    /** 状态数量，本类不支持，直接返回值 -1 */
    @Override
    public int checkStatus(BaseView view, Point point) {
        // Returns -1 because this curve has no status handles.
        return -1;
    }

    @Override
    public String getIdentityName() {
        return "";
    }

    @Override
    public boolean read(Archive ar, long ver) {
        readProperties(ar);
        left = ar.getDouble("left", left);
        right = ar.getDouble("right", right);
        ar.getNodeName(2);
        secondAttribute = new CifGraphicAttribute();
        ar.getAttr(secondAttribute);
        ar.back();
        ar.back();
        return true;
    }

    @Override
    public boolean write(Archive ar) {
        // Opens a GeoCommonCurve node with a nested SecondAttribute node and closes both; read
        // depends on this order.
        ar.addNode("GeoCommonCurve");
        writeProperties(ar);
        ar.putAttr("left", left);
        ar.putAttr("right", right);
        ar.addNode("SecondAttribute");
        ar.putAttr(secondAttribute);
        ar.back();
        ar.back();

        return true;
    }


}
