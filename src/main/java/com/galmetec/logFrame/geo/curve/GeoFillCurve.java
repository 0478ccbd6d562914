/*
 * Draws two depth-indexed log curves inside one track of a well plot and fills the area between
 * them. calcBound turns the track's map edges into model lengths `left` and `right`, clears the
 * cached arrays and calls loadDataSource. loadDataSource reads both curves and stores each sample
 * as a departure across the track plus a model point along the well path. draw clips to the track
 * band when the model is not cross-track, then fill walks both curves together by depth. It cuts
 * them into pieces at crossings and NaN gaps and hands each piece to drawFillArea, after which
 * drawBorder strokes both curves. Every drawing step reads the caches filled by loadDataSource, so
 * nothing is drawn until a load has succeeded.
 */
package com.galmetec.logFrame.geo.curve;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.dataengine.io.reference.ReferredData;

import com.galmetec.baseplot.data.CurveReaderWithReference;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.BaseGeoTrack;
import com.galmetec.logFrame.geo.GeoPlotModel;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;
import com.interactive.jgeo.welllog.model.data.cgConversion;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Arrays;

/**
 * 填充曲线
 */
public class GeoFillCurve extends BaseGeoCurve {

    // 配置
    private String name1, name2;
    /**
     * Curve values that land on the left and right track edges; after the linear or logarithmic
     * conversion they map linearly onto left..right in loadDataSource.
     */
    private double leftScale1, rightScale1;
    private double leftScale2, rightScale2;
    /**
     * When true, the values and their scale ends pass through the logarithmic conversion before
     * being placed across the track.
     */
    private boolean logarithm1, logarithm2;
    /**
     * Line attributes for the two curve borders; drawBorder scales their width by the plot's log
     * line-width ratio times the conversion factor.
     */
    private cif.baseutil.attribute.CifGraphicAttribute attr1, attr2;
    /**
     * Fill attributes picked per piece in drawFillArea: fillAttr1 where curve 1 starts left of or
     * on curve 2, fillAttr2 otherwise.
     */
    private cif.baseutil.attribute.CifGraphicAttribute fillAttr1, fillAttr2;
    private int fillStyle;
    /**
     * Passed to drawFillArea as its fillStyle. Styles 0 and 1 keep a piece by which curve is on
     * the left, and 3 and 4 by comparing middle depths. Style 2, like any other value, skips no
     * piece. Styles 0 to 2 build the trimmed left/right polygon; the rest build a plain
     * concatenated outline.
     */
    private int fillDirect;
    /**
     * Track edges in model length, set by calcBound from the track's map edges and the curve's
     * left and right positions; loadDataSource and clipBound read them.
     */
    private double left, right;
    // cache
    private double[] depths1, depths2;
    /**
     * Per-sample departures across the track in model length, index-parallel to depths1/depths2;
     * fill treats NaN entries as gaps that split the fill into pieces.
     */
    private double[] departures1, departures2;
    // 最终显示轨迹点in model
    private lgPoint[] modelPoints1, modelPoints2;

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    /**
     * Drops every cached array so draw returns early until loadDataSource fills them again.
     */
    private void clearCache() {
        depths1 = null;
        depths2 = null;
        departures1 = null;
        departures2 = null;
        modelPoints1 = null;
        modelPoints2 = null;
    }

    /**
     * 计算曲线边界
     * @param calcMode 边界类型，0--直接返回已有边界
     */
    @Override
    public lgRect calcBound(int calcMode) {
        // return mapBound
        if (calcMode == 0) {
            // Mode 0 returns the bound from the last computation without touching the caches.
            return mapBound;
        }
        // get logModel Length
        super.calcBound(calcMode);
        GeoPlotConvertion convertion = geoPlotWell.getConvertion();
        BaseGeoTrack track = (BaseGeoTrack) getUserHandle();
        double mapLeft = track.getMapLeft();
        double mapRight = track.getMapRight();
        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);
        // Edges as fractions of the track width: model edges 10 and 30 with leftPosition 0.25 and
        // rightPosition 0.75 give left 15 and right 25.
        left = modelLeft + (modelRight - modelLeft) * leftPosition;
        right = modelLeft + (modelRight - modelLeft) * rightPosition;

        // Clearing before the reload means an early return in loadDataSource leaves draw with
        // nothing to paint rather than points placed for the old edges.
        clearCache();
        loadDataSource();
        return mapBound;
    }

    /**
     * 加载数据源
     */
    @Override
    public void loadDataSource() {
        // 取数据数据源和数据接口
        PlotDataSource dataSource = geoPlotWell.getDataSourceManager().getDataSource(0);
        // Each early return leaves the caches as they were; when reached from calcBound they are
        // null, so draw does nothing.
        if (dataSource == null)
            return;
        PlotCurve1D curve1 = dataSource.getCurve1D(name1);
        PlotCurve1D curve2 = dataSource.getCurve1D(name2);
        if (curve1 == null || curve2 == null)
            return;
        CurveReaderWithReference reader1 = curve1.getReader("meter", "");
        CurveReaderWithReference reader2 = curve2.getReader("meter", "");
        if (reader1 == null || reader2 == null)
            return;

        // 线性或对数转换
        cgAbstractConversion conversion1;
        if (logarithm1)
            conversion1 = Utilities.logarithmicConversion;
        else
            conversion1 = Utilities.linearConversion;
        cgAbstractConversion conversion2;
        if (logarithm2)
            conversion2 = Utilities.logarithmicConversion;
        else
            conversion2 = Utilities.linearConversion;

        // 创建CIF ReferredData
        ReferredData referredData1 = new ReferredData((byte) 5);
        ReferredData referredData2 = new ReferredData((byte) 5);
        referredData1.init(100);
        referredData2.init(100);

        // 根据索引的方式判断 目前默认使用深度
        // 范围只填充map可视范围
        double topMap = geoPlotWell.depth2MapLength(geoPlotWell.getTopOrg());
        topMap = topMap - geoPlotWell.getMapTopReservedHeight();// 模型坐标系顶部空出一块空间
        double topDepth = geoPlotWell.mapLength2Depth(topMap);
        double bottomDepth = geoPlotWell.getBottomOrg();
        // 首先从数据接口中提取数据
        int ret1 = reader1.readData(topDepth, bottomDepth, referredData1);
        int ret2 = reader2.readData(topDepth, bottomDepth, referredData2);
        // readData's result is used as the sample count; fewer than one sample on either curve
        // leaves nothing cached.
        if (ret1 < 1 || ret2 < 1)
            return;

        double minScaledValue1 = ((cgConversion) conversion1).convert(leftScale1);
        double maxScaledValue1 = ((cgConversion) conversion1).convert(rightScale1);
        double minScaledValue2 = ((cgConversion) conversion2).convert(leftScale2);
        double maxScaledValue2 = ((cgConversion) conversion2).convert(rightScale2);
        double scaledWidth1 = this.right - this.left;// 道宽的模型坐标表示
        // Both curves are spread over the same width. For example, a linear scale 0..150 on a
        // track from 15 to 25 gives wScale 10/150, so a value of 75 lands at departure 15 +
        // 75·10/150 = 20.
        double wScale1 = scaledWidth1 / (maxScaledValue1 - minScaledValue1);
        double wScale2 = scaledWidth1 / (maxScaledValue2 - minScaledValue2);

        // 根据转换样式将曲线值转换
        // 根据深度计算转换后的每点的模型坐标值
        NolinearTransform p2ltransform = geoPlotWell.getModelPathTransform();
        // depth2Point needs a path with at least two depths; without one the arrays stay null.
        if (p2ltransform.getDepths().length < 2)
            return;
        this.modelPoints1 = new lgPoint[ret1];
        this.modelPoints2 = new lgPoint[ret2];
        float[] data1 = referredData1.dataArray.getFloatArray1D();
        float[] data2 = referredData2.dataArray.getFloatArray1D();
        this.depths1 = referredData1.reference.getDepths();
        this.depths2 = referredData2.reference.getDepths();
        departures1 = new double[ret1];
        departures2 = new double[ret2];

        // 曲线点转化
        for (int i = 0; i < modelPoints1.length; i++) {
            modelPoints1[i] = new lgPoint();
            // The departure is the converted value's offset from the converted left scale,
            // stretched to model length and shifted to the left edge; depth2Point then places the
            // (depth, departure) pair along the well path as a model point.
            departures1[i] = left + (((cgConversion) conversion1).convert(data1[i]) - minScaledValue1) * wScale1;
            p2ltransform.depth2Point(depths1[i], departures1[i], modelPoints1[i]);
        }
        for (int i = 0; i < modelPoints2.length; i++) {
            modelPoints2[i] = new lgPoint();
            departures2[i] = left + (((cgConversion) conversion2).convert(data2[i]) - minScaledValue2) * wScale2;
            p2ltransform.depth2Point(depths2[i], departures2[i], modelPoints2[i]);
        }

    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox) {
        if (!isVisible())
            return;
        // Both caches are null until loadDataSource succeeds, and fill and drawBorder index them
        // without checks.
        if (modelPoints1 == null || modelPoints2 == null)
            return;

        // 保存原剪切域
        Rectangle clip = rd.getClipping();

        // 修正剪切域为可用
        GeoPlotModel logPlotModel = (GeoPlotModel) getModel();
        // Cross-track models skip the band clip, so the fill and borders are not cut at the track
        // edges.
        if (!logPlotModel.isCrossTrack()) {// 贴边轨道 需要修正剪切域
            clipBound(rd);
        }

        // 填充面积
        fill(rd, bbox);

        // 绘制曲线边框
        drawBorder(rd, bbox);

        // 恢复剪切域
        if (!logPlotModel.isCrossTrack()) {
            // Clearing and then setting the saved clip restores the renderer's clip from before
            // clipBound.
            rd.setClipping(null);
            rd.setClipping(clip);
        }
    }

    /**
     * 填充域面积
     */
    private void fill(cgShapeRenderer rd, cgRect bbox) {

        // durationId1/2 index the current sample of each curve, and the segment examined is (id-1,
        // id). The ...R counters hold how many samples back the current piece starts, with -1
        // marking a piece broken by NaN.
        int durationId1 = 1;
        int durationId2 = 1;
        int durationId1R = 1;
        int durationId2R = 1;
        Point2D.Double lastCrossModelPoint = null;
        int count1 = departures1.length;
        int count2 = departures2.length;
        // Skips leading samples until the first segment with both ends defined, so the first
        // segment examined has no NaN end.
        for (; durationId1 < count1; durationId1++) {
            if (!(Double.isNaN(departures1[durationId1]) || Double.isNaN(departures1[durationId1 - 1])))
                break;
        }
        for (; durationId2 < count2; durationId2++) {
            if (!(Double.isNaN(departures2[durationId2]) || Double.isNaN(departures2[durationId2 - 1])))
                break;
        }
        // Walks both curves in depth order like a merge; the loop stops as soon as either curve
        // runs out of samples.
        while (durationId1 < count1 && durationId2 < count2) {
            double depth1 = depths1[durationId1];
            double depth2 = depths2[durationId2];
            Point2D.Double point = new Point2D.Double();
            boolean isHasCross = false;
            // A piece closes when neither run is broken and either the next sample of a curve is
            // NaN or the two current segments cross. It also closes when one curve is at its last
            // sample and not deeper than the other. Because of short-circuiting, getCrossPoint
            // runs only when neither next sample is NaN, so isHasCross stays false at a gap.
            if ((durationId1R != -1) && (durationId2R != -1)
                    && (durationId1 < departures1.length - 1 && Double.isNaN(departures1[durationId1 + 1])
                    || durationId2 < departures2.length - 1 && Double.isNaN(departures2[durationId2 + 1])
                    || (isHasCross = DrawUtils.getCrossPoint(point,
                    departures1[durationId1 - 1], depths1[durationId1 - 1],
                    departures1[durationId1], depths1[durationId1],
                    departures2[durationId2 - 1], depths2[durationId2 - 1],
                    departures2[durationId2], depths2[durationId2],
                    false, false)))
                    || durationId1 == count1 - 1 && depth1 <= depth2 || durationId2 == count2 - 1 && depth1 >= depth2) {
                // Side is judged at the start of the current segments; it picks the fill attribute
                // and drives the style 0/1 filter in drawFillArea.
                boolean isLeft1IsRight2 = departures1[durationId1 - 1] <= departures2[durationId2 - 1];
                int timesStart = (lastCrossModelPoint == null) ? 0 : 1;
                int timesEnd = isHasCross ? 1 : 0;
                // Example: a piece that began at the last crossing (timesStart 1), with
                // durationId1R 3 and ending at a new crossing, gives len1 = 1 + 3 + 1 + 1 = 6.
                // Those are the old crossing, samples id-3..id, then the new crossing.
                int len1 = timesStart + durationId1R + 1 + timesEnd;
                int len2 = timesStart + durationId2R + 1 + timesEnd;
                double[] x1 = new double[len1];
                double[] y1 = new double[len1];
                double[] x2 = new double[len2];
                double[] y2 = new double[len2];
                System.arraycopy(departures1, durationId1 - durationId1R, x1, timesStart, durationId1R + 1);
                System.arraycopy(depths1, durationId1 - durationId1R, y1, timesStart, durationId1R + 1);
                System.arraycopy(departures2, durationId2 - durationId2R, x2, timesStart, durationId2R + 1);
                System.arraycopy(depths2, durationId2 - durationId2R, y2, timesStart, durationId2R + 1);
                // Both outlines begin at the shared crossing point, so consecutive pieces meet
                // there.
                if (lastCrossModelPoint != null) {
                    x1[0] = lastCrossModelPoint.x;
                    y1[0] = lastCrossModelPoint.y;
                    x2[0] = lastCrossModelPoint.x;
                    y2[0] = lastCrossModelPoint.y;
                }
                if (isHasCross) {
                    x1[len1 - 1] = point.x;
                    y1[len1 - 1] = point.y;
                    x2[len2 - 1] = point.x;
                    y2[len2 - 1] = point.y;
                }
                drawFillArea(rd, bbox, x1, y1, x2, y2, len1, len2, fillDirect, isLeft1IsRight2,
                        fillAttr1, fillAttr2);
                // After a crossing the next piece starts at that point with counters 0, which the
                // advance below turns into 1; otherwise a NaN next sample marks that curve broken
                // (-1).
                if (isHasCross) {
                    durationId1R = 0;
                    durationId2R = 0;
                    lastCrossModelPoint = new Point2D.Double(point.x, point.y);
                } else {
                    durationId1R = (durationId1 < departures1.length - 1 && Double.isNaN(departures1[durationId1 + 1]))
                            ? -1 : 1;
                    durationId2R = (durationId2 < departures2.length - 1 && Double.isNaN(departures2[durationId2 + 1]))
                            ? -1 : 1;
                    lastCrossModelPoint = null;
                }
            } else {
                // A NaN current sample keeps the curve marked broken, so no piece closes across
                // the gap.
                if (Double.isNaN(departures1[durationId1]))
                    durationId1R = -1;
                if (Double.isNaN(departures2[durationId2]))
                    durationId2R = -1;
            }
            // 增加索引点
            if (durationId1 < count1 && depth1 <= depth2) {
                durationId1++;
                durationId1R++;
            }
            if (durationId2 < count2 && depth1 >= depth2) {
                durationId2++;
                durationId2R++;
            }
        }
    }

    /**
     * Fills one piece given both outlines as departures (x) and depths (y), returning false when
     * the piece is skipped or its starts cannot be aligned. Every vertex is mapped onto the well
     * path by depth2Point before the polygon is filled. checkBaseLine edits the y arrays in place,
     * and the alignment step may overwrite one x/y pair.
     */
    public boolean drawFillArea(cgShapeRenderer rd, cgRect bbox,
                                double[] x1, double[] y1, double[] x2, double[] y2,
                                int iLen1, int iLen2, int fillStyle,
                                boolean isLeft1IsRight2, cgAttribute fillAttr1,
                                cgAttribute fillAttr2) {
        NolinearTransform p2ltransform = geoPlotWell.getModelPathTransform();
        if (iLen1 <= 0 || iLen2 <= 0)
            return false;
        // Style 0 draws only where curve 1 is on the left and style 1 only where it is on the
        // right; 3 and 4 compare the depths at the middle index of each outline.
        if (fillStyle == 0 && !isLeft1IsRight2 || fillStyle == 1 && isLeft1IsRight2)
            return false;
        else if (fillStyle == 3) {
            if (y2[iLen2 / 2] < y1[iLen1 / 2])
                return false;
        } else if (fillStyle == 4) {
            if (y2[iLen2 / 2] > y1[iLen1 / 2])
                return false;
        }
        checkBaseLine(x1, y1, x2, y2, iLen1, iLen2);
        cgAttribute attribute = isLeft1IsRight2 ? fillAttr1 : fillAttr2;
        if (fillStyle == 0 || fillStyle == 1 || fillStyle == 2) {// 左右填充
            int index1 = 0;
            int index2 = 0;
            Point2D point2D = new Point2D.Double();
            // Arrays.binarySearch assumes ascending depths. A result of -1 means y1[0] lies above
            // every y2, so curve 1 starts shallower and is searched for curve 2's start instead.
            int retIndex1 = Arrays.binarySearch(y2, 0, iLen2, y1[0]);
            if (retIndex1 == -1) {
                retIndex1 = Arrays.binarySearch(y1, 0, iLen1, y2[0]);
                index1 = retIndex1 >= 0 ? retIndex1 : -retIndex1 - 1;
                if (retIndex1 < 0) {
                    index1 = -retIndex1 - 1;
                    if (index1 >= 1 && index1 < x1.length) {
                        if (index2 >= 0 && index2 < x2.length) {
                            // The sample before the insertion point is moved to where curve 1's
                            // segment meets the horizontal at depth y2[0]; the polygon takes curve
                            // 1 from index1 on.
                            DrawUtils.getCrossPoint(point2D,
                                    x1[index1], y1[index1],
                                    x1[index1 - 1], y1[index1 - 1],
                                    x2[index2], y2[index2],
                                    0d, y2[index2],
                                    true, true);
                            x1[index1 - 1] = point2D.getX();
                            y1[index1 - 1] = point2D.getY();
                        } else return false;
                    } else return false;
                }
            } else if (retIndex1 >= 0) {
                // y1[0] occurs exactly in y2, so curve 2 is taken from that index without
                // adjustment.
                index2 = retIndex1;
            } else {
                // Remaining case: curve 2 starts shallower, so it is trimmed at depth y1[0] in the
                // same way.
                index2 = retIndex1 >= 0 ? retIndex1 : -retIndex1 - 1;
                if (retIndex1 < 0) {
                    index2 = -retIndex1 - 1;
                    if (index1 >= 0 && index1 < x1.length) {
                        if (index2 >= 1 && index2 < x2.length) {
                            DrawUtils.getCrossPoint(point2D,
                                    x1[index1], y1[index1],
                                    0d, y1[index1],
                                    x2[index2 - 1], y2[index2 - 1],
                                    x2[index2], y2[index2],
                                    true, true);
                            x2[index2 - 1] = point2D.getX();
                            y2[index2 - 1] = point2D.getY();
                        } else return false;
                    } else return false;
                }
            }
            // Vertex counts run from index1/index2 to the array ends; for example, y1 of length 5
            // with index1 1 gives 4 points of curve 1.
            int len1 = y1.length - 1;
            int len2 = y2.length - 1;
            int iLen1End = len1 - index1 + 1;
            int iLen2End = len2 - index2 + 1;
            double[] xBuffer = new double[iLen1End + iLen2End];
            double[] yBuffer = new double[iLen1End + iLen2End];
            System.arraycopy(x1, index1, xBuffer, 0, iLen1End);
            // Curve 2 is appended from its last point backwards, so the outline runs down one
            // curve and back up the other.
            for (int i = 0; i < iLen2End; i++)
                xBuffer[i + iLen1End] = x2[iLen2 - 1 - i];
            System.arraycopy(y1, index1, yBuffer, 0, iLen1End);
            for (int i = 0; i < iLen2End; i++)
                yBuffer[i + iLen1End] = y2[iLen2 - 1 - i];
            lgPoint calcPoint = new lgPoint();
            for (int i = 0; i < xBuffer.length; i++) {
                p2ltransform.depth2Point(yBuffer[i], xBuffer[i], calcPoint);
                xBuffer[i] = calcPoint.x;
                yBuffer[i] = calcPoint.y;
            }
            DrawSupport.fillPolygon(rd, bbox, attribute, iLen1End + iLen2End, xBuffer, yBuffer);
        } else {// 其它填充方式
            // Example: iLen1 3 and iLen2 2 give x1[2], x1[1], x1[0], x2[0], x2[1].
            double[] xBuffer = new double[iLen1 + iLen2];
            double[] yBuffer = new double[iLen1 + iLen2];
            for (int i = 0; i < iLen1; i++)
                xBuffer[i] = x1[iLen1 - 1 - i];
            System.arraycopy(x2, 0, xBuffer, iLen1, iLen2);
            for (int i = 0; i < iLen1; i++)
                yBuffer[i] = y1[iLen1 - 1 - i];
            System.arraycopy(y2, 0, yBuffer, iLen1, iLen2);
            lgPoint calcPoint = new lgPoint();
            for (int i = 0; i < xBuffer.length; i++) {
                p2ltransform.depth2Point(yBuffer[i], xBuffer[i], calcPoint);
                xBuffer[i] = calcPoint.x;
                yBuffer[i] = calcPoint.y;
            }
            DrawSupport.fillPolygon(rd, bbox, attribute, iLen1 + iLen2, xBuffer, yBuffer);
        }
        return true;
    }

    /**
     * Handles the case where either curve's first or last segment is vertical (equal departures).
     * Both outlines then get the same end depth: the deeper of the two starts at the top and the
     * shallower of the two ends at the bottom, reversed when depths descend. Starts at 100 and
     * 100.5 with ascending depths both become 100.5. Each outline needs at least two points.
     */
    private void checkBaseLine(double[] x1, double[] y1, double[] x2, double[] y2, int len1, int len2) {
        if (len1 < 2 || len2 < 2)
            return;
        boolean topMinBottomMax = y1[0] < y1[1];
        if (x1[0] == x1[1] || x2[0] == x2[1]) {
            double depth = topMinBottomMax ? Math.max(y1[0], y2[0]) : Math.min(y1[0], y2[0]);
            y1[0] = depth;
            y2[0] = depth;
        }
        if (x1[len1 - 1] == x1[len1 - 2] || x2[len2 - 1] == x2[len2 - 2]) {
            double depth = topMinBottomMax
                    ?
                    Math.min(y1[len1 - 1], y2[len2 - 1])
                    :
                    Math.max(y1[len1 - 1], y2[len2 - 1]);
            y1[len1 - 1] = depth;
            y2[len2 - 1] = depth;
        }
    }

    /**
     * 绘制曲线边框
     */
    private void drawBorder(cgShapeRenderer rd, cgRect bbox) {
        // The polylines use the cached model points, so a successful load must come first.
        GeoPlotConvertion convertion = geoPlotWell.getConvertion();
        CifGraphicAttribute attribute1 = GeoUtil.getAttribute(
                attr1,
                geoPlotWell.getLogLineWidthRatio() * convertion.getFactor(),
                0d);
        CifGraphicAttribute attribute2 = GeoUtil.getAttribute(
                attr2,
                geoPlotWell.getLogLineWidthRatio() * convertion.getFactor(),
                0d);
        DrawSupport.drawPolyline(rd, bbox, attribute1, this.modelPoints1.length, this.modelPoints1);
        DrawSupport.drawPolyline(rd, bbox, attribute2, this.modelPoints2.length, this.modelPoints2);
    }

    /**
     * 修正直角坐标剪切域
     */
    private void clipBound(cgShapeRenderer rd) {
        // 取左右Model坐标
        double dLeftMax = geoPlotWell.getTopDepth();
        // Clips to the band between the track's left and right edges along the well path. Each
        // edge runs from the top to the bottom depth through transformLine, and the left edge
        // forward plus the right edge backward form one closed outline. The outline is moved by
        // the renderer's transformation before it replaces the clip. It reads left and right, so
        // calcBound must have run.
        double dRightMax = geoPlotWell.getBottomDepth();
        lgPoint startPoint = new lgPoint(left, dLeftMax);
        lgPoint endPoint = new lgPoint(left, dRightMax);
        NolinearTransform p2ltransform = geoPlotWell.getModelPathTransform();
        lgPoint[] modelTrackLeftPoints = p2ltransform.transformLine(startPoint, endPoint);
        startPoint.setLocation(right, dLeftMax);
        endPoint.setLocation(right, dRightMax);
        lgPoint[] modelTrackRightPoints = p2ltransform.transformLine(startPoint, endPoint);
        // 创建剪切域
        Path2D clipPath = new Path2D.Double();
        lgPoint point = modelTrackLeftPoints[0];
        clipPath.moveTo(point.x, point.y);
        for (int i = 1; i < modelTrackLeftPoints.length; i++) {
            point = modelTrackLeftPoints[i];
            clipPath.lineTo(point.x, point.y);
        }
        for (int i = modelTrackRightPoints.length - 1; i >= 0; i--) {
            point = modelTrackRightPoints[i];
            clipPath.lineTo(point.x, point.y);
        }
        clipPath.closePath();
        // transformation
        clipPath.transform(rd.getTransformation());
        rd.setClipping(clipPath);
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        // nothing to be done
    }

    @Override
    public int checkStatus(BaseView view, Point vp) {
        // nothing to be done
        return -1;
    }

    @Override
    public String getIdentityName() {
        // nothing to be done
        return "";
    }


    // setters
    public void setName1(String name1) {
        // Setters only store values; the cached arrays change only when loadDataSource runs again,
        // for example through calcBound with a non-zero mode.
        this.name1 = name1;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public void setLeftScale1(double leftScale1) {
        this.leftScale1 = leftScale1;
    }

    public void setRightScale1(double rightScale1) {
        this.rightScale1 = rightScale1;
    }

    public void setLeftScale2(double leftScale2) {
        this.leftScale2 = leftScale2;
    }

    public void setRightScale2(double rightScale2) {
        this.rightScale2 = rightScale2;
    }

    public void setLogarithm1(boolean logarithm1) {
        this.logarithm1 = logarithm1;
    }

    public void setLogarithm2(boolean logarithm2) {
        this.logarithm2 = logarithm2;
    }

    public void setAttr1(CifGraphicAttribute attr1) {
        this.attr1 = attr1;
    }

    public void setAttr2(CifGraphicAttribute attr2) {
        this.attr2 = attr2;
    }

    public void setFillAttr1(CifGraphicAttribute fillAttr1) {
        this.fillAttr1 = fillAttr1;
    }

    public void setFillAttr2(CifGraphicAttribute fillAttr2) {
        this.fillAttr2 = fillAttr2;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public void setFillDirect(int fillDirect) {
        this.fillDirect = fillDirect;
    }
}
