/*
 * Converts a log-plot track into a track that can be drawn along a well path, and saves and
 * restores it. load copies the source track's width, title, line mode and line attributes, and
 * wraps each convertible curve. cacheMap must run before draw. It fills mapHeadPoint, stacks the
 * curve heads using geoPlotWell, and then lets each curve cache its own mapping. draw renders the
 * border lines and the title, then every curve. read and write move the same fields through
 * Archive in a fixed child order (four attribute nodes, then Curves), so the two methods must
 * change together.
 */
package com.galmetec.logFrame.geo.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.BaseGeoTrack;
import com.galmetec.logFrame.geo.GeoCurveSource;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logFrame.geo.curve.GeoCommonCurve;
import com.galmetec.logFrame.geo.curve.GeoDepthCurve;
import com.galmetec.logFrame.geo.curve.GeoFillCurve;
import com.galmetec.logFrame.geo.curve.GeoImageCurve;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoRenderer;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.util.DrawConfiguration;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

/**
 * 轨道的Geo格式：井轨道信号曲线、井轨道等参数的映射
 */
public class GeoTrack extends BaseGeoTrack {
    private String title = NbBundle.getMessage(GeoTrack.class, "GeoTrack.title");// 轨道名
    private CifGraphicAttribute leftLineAttr = DrawConfiguration.getTrackLeftBorder();// 左边界线属性
    private CifGraphicAttribute rightLineAttr = DrawConfiguration.getTrackRightBorder();// 右边界线属性
    private CifGraphicAttribute scaleAttribute = DrawConfiguration.getMajorTickAttribute();// 刻度线属性
    private CifGraphicAttribute titleAttribute = new CifGraphicAttribute();// 标题属性

    /**
     * Leaves geoPlotWell unset, and cacheMap, draw, drawTrack and drawTrackHead all dereference
     * it, so it has to be assigned before any of them runs.
     */
    protected GeoTrack() {
    }

    public GeoTrack(GeoPlotWell geoPlotWell) {
        this.geoPlotWell = geoPlotWell;
    }

    /**
     * If the source track's title is hidden, titleHeight is forced to 0, which later makes
     * drawTrackHead return early. Only curves that implement GeoCurveSource are converted; any
     * other curve is dropped, and converted curves keep the source order.
     */
    @Override
    public void load(Track track) {
        width = track.getBoundingBox().width;// 宽度=井轨道的包围盒宽度
        title = track.getTitle();// 标题
        titleHeight = track.getTrackHead().getTitleHeight();
        if (!track.getTrackHead().getTrackTitle().isVisible()) {
            titleHeight = 0;
        }
        _attr = track.getAttribute();// 轨道绘制风格
        leftLineAttr = track.getLeftLineAttr();// 左边界线属性
        rightLineAttr = track.getRightLineAttr();// 右边界线属性
        scaleAttribute = track.getScaleAttribute();// 刻度线属性
        titleAttribute = track.getTrackHead().getTrackTitle().getAttribute();// 标题属性

        // lineMode is a bit set tested in drawTrack: bit 1 draws the left border, bit 2 the right
        // border, and bit 4 the top, head-bottom and bottom lines.
        lineMode = track.getLineMode();

        for (BaseCurve<?> baseCurve : track.getCurves()) {
            if (baseCurve instanceof GeoCurveSource) {
                GeoCurveSource geoCurveSource = (GeoCurveSource) baseCurve;
                BaseGeoCurve geoCurve = geoCurveSource.createGeoCurve();
                addCurve(geoCurve);
            }
        }
    }

    @Override
    public void cacheMap() {
        // Indices 2 and 3 hold the head top at the left and right edges, and 4 and 5 hold the
        // curve top there. The right edge is mapLeft + width * logWidthRatio, so mapLeft must
        // already be set; indices 0 and 1 copy index 2.
        mapHeadPoint[2] = geoPlotWell.getCurveHeadTopPoint(mapLeft);
        mapHeadPoint[3] = geoPlotWell.getCurveHeadTopPoint(mapLeft + width * geoPlotWell.getLogWidthRatio());
        mapHeadPoint[4] = geoPlotWell.getCurveTopPoint(mapLeft);
        mapHeadPoint[5] = geoPlotWell.getCurveTopPoint(mapLeft + width * geoPlotWell.getLogWidthRatio());
        mapHeadPoint[0] = mapHeadPoint[2];
        mapHeadPoint[1] = mapHeadPoint[2];

        // 根据曲线头高度，从上到下排好曲线头
        double mapTrackHeadHeight = geoPlotWell.getMapTrackHeadHeight();
        // Walking from the last curve to the first stacks heads upward from the bottom of the
        // track head, so the first curve ends up on top. Example: head height 30, curves A(10)
        // then B(20): B centres at top+20, A at top+5. If the head heights add up to more than the
        // track head, the earliest curves get centres above the top. A curve's base position is
        // the height of its head's bottom above the top origin, as getCurveHeadPosition reads it.
        for (int i = curves.size() - 1; i >= 0; i--) {
            BaseGeoCurve curve = curves.get(i);
            // 卡尺矩形中心点
            double mapHeadHeight = curve.getMapHeadHeight();
            // The head centre is the map length of the top depth plus the head height still
            // unused, minus half this curve's head. In the example, B gives 0 + 30 - 10 = 20.
            double midLength = geoPlotWell.depth2MapLength(geoPlotWell.getTopDepth()) + mapTrackHeadHeight - mapHeadHeight / 2;
            curve.setBasePosition(geoPlotWell.depth2MapLength(geoPlotWell.getTopOrg()) - midLength - mapHeadHeight / 2);
            // Shrinking the remaining height is what places the next, earlier curve directly above
            // this one.
            mapTrackHeadHeight -= mapHeadHeight;
        }

        // Each curve's own cacheMap runs only after every curve's base position has been set.
        for (BaseGeoCurve geoCurve : curves) {
            geoCurve.cacheMap();
        }
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        // A hidden track draws nothing, not even its curves. When the well hides tracks, only the
        // curves are drawn.
        if (!isVisible()) {
            return;
        }
        if (geoPlotWell.isTrackVisible()) {
            drawTrack(render, bbox);
            drawTrackHead(render, bbox);
        }
        for (BaseGeoCurve geoCurve : curves) {
            geoCurve.draw(render, bbox);
        }
    }

    /**
     * 画轨道
     */
    private void drawTrack(cgShapeRenderer rd, cgRect bbox) {
        // The map-space edges are converted to model units, and each line is drawn through the
        // well's path transform, so the lines follow the well path rather than a straight axis.
        NolinearTransform pathTransform = geoPlotWell.getModelPathTransform();
        double topDepth = geoPlotWell.getTopDepth();
        double bottomDepth = geoPlotWell.getBottomDepth();
        GeoPlotConvertion convertion = geoPlotWell.getConvertion();
        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);
        // All line widths are scaled by the log line-width ratio times the conversion factor.
        double lineWidthFactor = this.geoPlotWell.getLogLineWidthRatio() * convertion.getFactor();
        // For example, lineMode 7 draws all five lines, while 3 draws only the two side borders.
        if ((lineMode & 4) == 4) {
            // 四周边界。画出顶、中（曲线头底），底三条线
            CifGraphicAttribute attribute = GeoUtil.getAttribute(_attr, lineWidthFactor, 0);
            GeoRenderer.drawLine(rd, bbox, pathTransform, attribute, modelLeft, topDepth, modelRight, topDepth, 0);
            // The middle line sits at the bottom of the track head. It is computed the same way as
            // in cacheMap: the map length of the top depth plus the head height, converted back to
            // a depth.
            double midLength = geoPlotWell.depth2MapLength(geoPlotWell.getTopDepth()) + geoPlotWell.getMapTrackHeadHeight();
            double midDepth = geoPlotWell.mapLength2Depth(midLength);
            GeoRenderer.drawLine(rd, bbox, pathTransform, attribute, modelLeft, midDepth, modelRight, midDepth, 0);
            GeoRenderer.drawLine(rd, bbox, pathTransform, attribute, modelLeft, bottomDepth, modelRight, bottomDepth, 0);
        }
        if ((lineMode & 1) == 1) {
            CifGraphicAttribute attribute = GeoUtil.getAttribute(leftLineAttr, lineWidthFactor, 0);
            GeoRenderer.drawLine(rd, bbox, pathTransform, attribute, modelLeft, topDepth, modelLeft, bottomDepth, 1);
        }
        if ((lineMode & 2) == 2) {
            CifGraphicAttribute attribute = GeoUtil.getAttribute(rightLineAttr, lineWidthFactor, 0);
            GeoRenderer.drawLine(rd, bbox, pathTransform, attribute, modelRight, topDepth, modelRight, bottomDepth, 1);
        }
    }

    /**
     * 画井轨道标题
     */
    private void drawTrackHead(cgShapeRenderer rd, cgRect bbox) {
        // titleHeight is 0 when load found the title hidden, or when that value was read back from
        // the archive.
        if (titleHeight == 0) {
            return;
        }
        GeoPlotConvertion convertion = geoPlotWell.getConvertion();
        double log2MapRatio = geoPlotWell.getLogHeadFontRatio();
        // The title height is scaled by the head font ratio and then converted to model units.
        // That same ratio times the factor also scales the title font and the separator line.
        double mapTitleHeight = convertion.getModelLength(titleHeight * log2MapRatio);
        // Half the title height down from the track top, so the text baseline sits mid-head.
        double baselineDepth = geoPlotWell.getTrackTopDepth(mapTitleHeight / 2);// 放在标题头中间底线之上
        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);

        // 画标题
        double departure = (modelLeft + modelRight) / 2.0;
        NolinearTransform pathtTransform = geoPlotWell.getModelPathTransform();
        CifGraphicAttribute attribute = GeoUtil.getAttribute(titleAttribute, 0, log2MapRatio * convertion.getFactor());
        GeoRenderer.drawText(rd, bbox, pathtTransform, attribute, departure,
                baselineDepth, title, 5, pathtTransform.getAngle(baselineDepth), geoPlotWell.getZoomFactor());

        // The separator line goes at the full title height, just below the text.
        baselineDepth = geoPlotWell.getTrackTopDepth(mapTitleHeight);
        // 画横向底线
        attribute = GeoUtil.getAttribute(_attr, log2MapRatio * convertion.getFactor(), 0);
        GeoRenderer.drawLine(rd, bbox, pathtTransform, attribute, modelLeft, baselineDepth, modelRight, baselineDepth, 0);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getNodeName() {
        return title;
    }

    /**
     * The track's tree node holds this object. Curves are added in reverse list order, last curve
     * first, and any curve whose asNode() is false is left out.
     */
    @Override
    public void addNode(DefaultMutableTreeNode rootNode) {
        DefaultMutableTreeNode trackNode = new DefaultMutableTreeNode();
        rootNode.add(trackNode);
        trackNode.setUserObject(this);
        for (int i = curves.size() - 1; i >= 0; i--) {
            BaseGeoCurve curve = curves.get(i);
            if (curve.asNode()) {
                curve.addNode(trackNode);
            }
        }
    }

    /**
     * Maps the four class names stored in the archive to new, empty curves. A blank or unknown
     * name gives null, which read uses to skip that child.
     */
    @Override
    public Object className2Object(String className) {
        if (StringUtils.isBlank(className)) {
            return null;
        }
        switch (className) {
            case "GeoCommonCurve":
                return new GeoCommonCurve();
            case "GeoDepthCurve":
                return new GeoDepthCurve();
            case "GeoFillCurve":
                return new GeoFillCurve();
            case "GeoImageCurve":
                return new GeoImageCurve();
        }
        return null;
    }

    @Override
    public boolean read(Archive ar, long mapVersion) {
        title = ar.getString("title", title);
        lineMode = ar.getInt("lineMode", lineMode);
        width = ar.getDouble("width", width);
        titleHeight = ar.getDouble("titleHeight", titleHeight);
        mapLeft = ar.getDouble("mapLeft", mapLeft);
        mapRight = ar.getDouble("mapRight", mapRight);
        // getNodeName(index) pushes that child onto the archive path and back() pops it. The
        // indices 0 to 3 therefore rely on write adding the four attribute nodes in this order.
        ar.getNodeName(0);// LeftLineAttr
        leftLineAttr = new CifGraphicAttribute();
        ar.getAttr(leftLineAttr);
        ar.back();
        ar.getNodeName(1);// RightLineAttr
        rightLineAttr = new CifGraphicAttribute();
        ar.getAttr(rightLineAttr);
        ar.back();

        ar.getNodeName(2);// ScaleAttribute
        scaleAttribute = new CifGraphicAttribute();
        ar.getAttr(scaleAttribute);
        ar.back();

        ar.getNodeName(3);// TitleAttribute
        titleAttribute = new CifGraphicAttribute();
        ar.getAttr(titleAttribute);
        ar.back();

        ar.getNodeName(4);// Curves
        // Each child of Curves is named after a curve class. A known curve reads its own child and
        // is expected to leave the path where it found it.
        int cnt = ar.getNodeCount();
        for (int i = 0; i < cnt; i++) {
            String className = ar.getNodeName(i);
            BaseGeoCurve curve = (BaseGeoCurve)className2Object(className);
            if (curve != null) {
                // The curve is added before it reads and is removed again if its read fails, so a
                // bad entry leaves no partly read curve behind.
                addCurve(curve);
                if (!curve.read(ar, mapVersion)) {
                    removeCurve(curve);
                }
            } else if (className != null) {
                ar.back();
            }
        }
        // The first back() leaves Curves. The second pops the track node itself, one level more
        // than this method pushed.
        ar.back();
        ar.back();
        // Returns true even when curves were dropped or unknown children were skipped.
        return true;
    }

    /**
     * Adds its own GeoTrack node under the current node, then nests the four attribute nodes and
     * Curves as children 0 to 4, which is the layout read indexes into.
     */
    @Override
    public boolean write(Archive ar) {
        ar.addNode("GeoTrack");
        ar.putAttr("title", title);
        ar.putAttr("lineMode", lineMode);
        ar.putAttr("width", width);
        ar.putAttr("titleHeight", titleHeight);
        ar.putAttr("mapLeft", mapLeft);
        ar.putAttr("mapRight", mapRight);
        ar.addNode("LeftLineAttr");// 0
        ar.putAttr(leftLineAttr);
        ar.back();
        ar.addNode("RightLineAttr");// 1
        ar.putAttr(rightLineAttr);
        ar.back();

        ar.addNode("ScaleAttribute");// 2
        ar.putAttr(scaleAttribute);
        ar.back();

        ar.addNode("TitleAttribute");// 3
        ar.putAttr(titleAttribute);
        ar.back();

        ar.addNode("Curves");// 4
        for (BaseGeoCurve curve : curves) {
            curve.write(ar);
        }
        ar.back();
        ar.back();
        return true;
    }
}
