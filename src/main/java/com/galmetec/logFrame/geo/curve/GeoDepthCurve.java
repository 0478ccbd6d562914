/*
 * Draws a depth scale for a well plot as minor and major tick marks plus depth labels, all placed
 * through the well's path transform, and hit-tests and archives that scale. draw works out the
 * horizontal band in model units from the owning track's map edges and the curve's left and right
 * fractions. It rounds the start depth, then steps down to the bottom depth, first for minor
 * ticks, then major ticks, then labels. A label can stack measured depth, vertical depth and
 * altitude. select builds the same band as a polygon for picking, and read/write store every
 * setting as named values, with the two tick attributes in child nodes.
 */
package com.galmetec.logFrame.geo.curve;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.BaseGeoTrack;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoRenderer;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.geom.Path2D;
import java.util.ArrayList;

/**
 * Geology Depth Curve
 */
public class GeoDepthCurve extends BaseGeoCurve {

    /**
     * Every field here starts from DrawConfiguration defaults except the vertical-depth and
     * altitude flags; read later overwrites each one, passing the current value as the fallback
     * for a missing key.
     */
    private boolean ticksVisible = DrawConfiguration.areTicksVisible(); //绘制刻度
    protected boolean markLabelVisible = DrawConfiguration.isMarkLabelVisible(); //绘制刻度标志
    protected boolean verticalDepthVisible = false; //绘制垂直深度
    protected boolean altitudeVisible = false; //绘制地理高度
    protected int tailNums = DrawConfiguration.getTailNums();//尾数截取
    protected double majorStep = DrawConfiguration.getMajorStep();//主刻度步长
    protected double minorStep = DrawConfiguration.getMinorStep();//次刻度步长
    protected int markPos = DrawConfiguration.getMarkPos(); // 刻度标志位置
    /**
     * draw treats 4 as the left edge and 3 as the right edge. Any other value puts ticks on the
     * right edge and centres the labels.
     */
    private int tickPos = DrawConfiguration.getTickPos();// 刻度绘制位置
    private int tickMidPos = DrawConfiguration.getTickMidPos();// 刻度中线位置
    protected float majorTick = DrawConfiguration.getMajorTick(); // 主刻度宽度
    protected float minorTick = DrawConfiguration.getMinorTick();// 次刻度宽度
    protected CifGraphicAttribute majorTickAttribute = DrawConfiguration.getMajorTickAttribute();// 主刻度属性
    protected CifGraphicAttribute minorTickAttribute = DrawConfiguration.getMinorTickAttribute(); // 次刻度属性

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        if (!isVisible())// 首先判断是否允许绘制该对象
        {
            return;
        }

        // draw changes the field itself, so a major step of 0.00001 becomes 1 for good:
        // getMajorStep and write then report 1.
        if (Math.abs(this.majorStep) < 0.000048) {//防止非法数值，出现死循环
            this.majorStep = 1;
        }
        // A minor step that is negative or below 0.000048 is replaced by 1 in the same way.
        if (this.minorStep < 0.000048) {
            this.minorStep = 1;
        }

        // Tick widths are scaled by this ratio into map length and then converted to model length,
        // so ticks follow the plot's log-to-map scaling.
        double log2MapRatio = this.geoPlotWell.getLogWidthRatio();

        GeoPlotConvertion convertion = this.geoPlotWell.getConvertion();

        // The user handle must be a BaseGeoTrack; any other handle makes this cast throw.
        BaseGeoTrack geoTrack = (BaseGeoTrack) this.getUserHandle();
        double mapLeft = geoTrack.getMapLeft();
        double mapRight = geoTrack.getMapRight();

        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);

        double leftPosition = this.getLeftPosition();
        double rightPosition = this.getRightPosition();

        // Example: modelLeft 100, modelRight 300, leftPosition 0.25 and rightPosition 0.75 give
        // left 150 and right 250.
        double left = modelLeft + (modelRight - modelLeft) * leftPosition;
        double right = modelLeft + (modelRight - modelLeft) * rightPosition;

        NolinearTransform pathTransform = geoPlotWell.getModelPathTransform();
        // The start depth is the depth at the map position one header height below the well's top
        // depth, so the scale begins below the track header.
        double length = geoPlotWell.depth2MapLength(geoPlotWell.getTopDepth()) + geoPlotWell.getMapTrackHeadHeight();
        double topDepth = geoPlotWell.mapLength2Depth(length);
        double bottomDepth = geoPlotWell.getBottomDepth();
        // 让topDepth尾数为0
        int td = (int) topDepth;
        // The cast drops the fraction and the loop counts up to the next multiple of 10. For
        // 1234.7, td goes 1234 to 1240; for 1230.5 it stays 1230, a little above the computed
        // depth; for -15.3 it goes -15 to -10.
        while (td % 10 != 0) {
            td++;
        }
        topDepth = td;

        // Worked out outside the ticksVisible branch because label placement also uses it when
        // markPos is 9.
        double majorTickModelLength = convertion.getModelLength(this.majorTick * log2MapRatio);
        if (ticksVisible) {
            lgPoint leftPoint = new lgPoint();
            lgPoint rightPoint = new lgPoint();

            // The tick attribute is rescaled by the conversion factor before drawing.
            CifGraphicAttribute attribute = GeoUtil.getAttribute(this.minorTickAttribute, convertion.getFactor(), 0.0);//次刻度属性

            double minorTickModelLength = convertion.getModelLength(this.minorTick * log2MapRatio);
            double leftDeparture;
            double rightDeparture;
            // With tickPos 4 the ticks run inward from the left edge; any other value makes them
            // run inward from the right edge.
            if (this.tickPos == 4) {
                leftDeparture = left;
                rightDeparture = left + minorTickModelLength;
            } else {
                leftDeparture = right - minorTickModelLength;
                rightDeparture = right;
            }

            //绘制次刻度
            for (double d = topDepth; d < bottomDepth; d += this.minorStep) {
                leftPoint.setLocation(leftDeparture, d);
                rightPoint.setLocation(rightDeparture, d);

                // The two points are in model units along the unbent track, and the path transform
                // and bounding box are passed so the renderer can place the segment along the well
                // path.
                GeoRenderer.drawLine(render, bbox, pathTransform, attribute, leftPoint, rightPoint, 0);
            }

            //绘制主刻度
            attribute = GeoUtil.getAttribute(this.majorTickAttribute, convertion.getFactor(), 0.0);
            rightPoint.x = left + this.majorTick * log2MapRatio;
            if (this.tickPos == 4) {
                leftDeparture = left;
                rightDeparture = left + majorTickModelLength;
            } else {
                leftDeparture = right - majorTickModelLength;
                rightDeparture = right;
            }

            // Major ticks are drawn after the minor ones, so where the two fall on the same depth
            // the major tick is drawn later.
            for (double d = topDepth; d < bottomDepth; d += this.majorStep) {
                leftPoint.setLocation(leftDeparture, d);
                rightPoint.setLocation(rightDeparture, d);

                GeoRenderer.drawLine(render, bbox, pathTransform, attribute, leftPoint, rightPoint, 0);
            }
        }

        //绘制刻度标志
        int alignType;
        double x;
        // The alignType codes are handed unchanged to GeoRenderer.drawText. markPos 3 and 4 pick
        // their own codes and every other markPos takes the default branch.
        if (this.tickPos == 4) {
            switch (this.markPos) {
                case 3:
                    alignType = 2;
                    break;
                case 4:
                    alignType = 1;
                    break;
                default:
                    alignType = 7;
                    break;
            }

            // Only markPos 9 with visible ticks moves the label past the end of the major tick;
            // otherwise it sits at the band edge.
            if (!ticksVisible || this.markPos != 9) {
                x = left;
            } else {
                x = left + majorTickModelLength;
            }
        } else if (this.tickPos == 3) {
            switch (this.markPos) {
                case 3:
                    alignType = 4;
                    break;
                case 4:
                    alignType = 3;
                    break;
                default:
                    alignType = 9;
                    break;
            }

            if (!ticksVisible || this.markPos != 9) {
                x = right;
            } else {
                x = right - majorTickModelLength;
            }
        } else {
            // This branch covers every tickPos other than 3 and 4. Labels go at the band's
            // midpoint with no tick offset, even though the ticks for such a tickPos are drawn on
            // the right edge.
            switch (this.markPos) {
                case 3:
                    alignType = 8;
                    break;
                case 4:
                    alignType = 10;
                    break;
                default:
                    alignType = 5;
                    break;
            }

            x = (left + right) / 2.0;
        }

        //绘制刻度标志
        CifGraphicAttribute attribute = new CifGraphicAttribute(this._attr);
        attribute.setLineWidthForMM(convertion.getModelLength(attribute.getLineWidth() * this.geoPlotWell.getLogLineWidthRatio()));
        attribute.setFontMMSize(attribute.getFontMMSize() * this.geoPlotWell.getLogBodyFontRatio());

        // One list is reused for every label, because getDisplayDepth clears it at the start of
        // each call.
        ArrayList<String> tmp = new ArrayList<String>();
        // Labels use the major-step depths even when ticks are hidden, so each label lines up with
        // where its major tick would be.
        for (double d = topDepth; d < bottomDepth; d += this.majorStep) {
            // The text angle comes from the path transform at the label depth, so labels turn with
            // the well path.
            GeoRenderer.drawText(render, bbox, pathTransform, attribute, x, d, this.getDisplayDepth(d, tmp), alignType, pathTransform.getAngle(d), this.geoPlotWell.getZoomFactor());
        }
    }

    /**
     * 获得显示深度，包含原始深度、垂直深度、地理高度
     *
     * @param d 深度
     * @return 字符串
     */
    private String getDisplayDepth(double d, ArrayList<String> tmp) {
        // The list is cleared here, so the caller can pass the same list for every label.
        tmp.clear();
        // Values are added in a fixed order, measured depth, then vertical depth, then altitude,
        // each formatted with tailNums. That order is the top-to-bottom line order of the label.
        if (this.markLabelVisible) {
            tmp.add(Utilities.notCutTail(d, this.tailNums));
        }

        if (this.verticalDepthVisible) {
            double verDepth = this.geoPlotWell.MD2VD(d);
            tmp.add(Utilities.notCutTail(verDepth, this.tailNums));
        }

        if (this.altitudeVisible) {
            double altitude = this.geoPlotWell.MD2EE(d);
            tmp.add(Utilities.notCutTail(altitude, this.tailNums));
        }

        // A single value is returned unpadded. With no flag set the list is empty, maxLength stays
        // 0 and the result is an empty string.
        if (tmp.size() == 1) {
            return tmp.get(0);
        }

        // 找到最长的那个串的长度
        int maxLength = 0;
        for (String string : tmp) {
            maxLength = Math.max(maxLength, string.length());
        }

        StringBuilder sb = new StringBuilder();
        String seperator = "\n";
        for (int i = 0; i < tmp.size(); ++i) {
            String string = tmp.get(i);
            if (i > 0) {
                sb.append(seperator);
            }

            // Shorter lines are left-padded with spaces to the longest length. For example, lines
            // of 4 and 6 characters give the first line two leading spaces, which right-aligns the
            // stack.
            for (int j = string.length(); j < maxLength; ++j) {
                sb.append(" ");
            }

            sb.append(string);
        }

        return sb.toString();
    }

    public boolean isTicksVisible() {
        return ticksVisible;
    }

    public void setTicksVisible(boolean ticksVisible) {
        this.ticksVisible = ticksVisible;
    }

    public boolean isMarkLabelVisible() {
        return markLabelVisible;
    }

    public void setMarkLabelVisible(boolean markLabelVisible) {
        this.markLabelVisible = markLabelVisible;
    }

    public boolean isVerticalDepthVisible() {
        return verticalDepthVisible;
    }

    public void setVerticalDepthVisible(boolean verticalDepthVisible) {
        this.verticalDepthVisible = verticalDepthVisible;
    }

    public boolean isAltitudeVisible() {
        return altitudeVisible;
    }

    public void setAltitudeVisible(boolean altitudeVisible) {
        this.altitudeVisible = altitudeVisible;
    }

    public int getTailNums() {
        return tailNums;
    }

    public void setTailNums(int tailNums) {
        this.tailNums = tailNums;
    }

    public double getMajorStep() {
        return majorStep;
    }

    /**
     * The value is stored as given and only corrected by the next draw call, so a zero or tiny
     * step can stay here and be archived until then.
     */
    public void setMajorStep(double majorStep) {
        this.majorStep = majorStep;
    }

    public double getMinorStep() {
        return minorStep;
    }

    public void setMinorStep(double minorStep) {
        this.minorStep = minorStep;
    }

    public int getMarkPos() {
        return markPos;
    }

    public void setMarkPos(int markPos) {
        this.markPos = markPos;
    }

    public int getTickPos() {
        return tickPos;
    }

    public void setTickPos(int tickPos) {
        this.tickPos = tickPos;
    }

    public int getTickMidPos() {
        return tickMidPos;
    }

    public void setTickMidPos(int tickMidPos) {
        this.tickMidPos = tickMidPos;
    }

    public float getMajorTick() {
        return majorTick;
    }

    public void setMajorTick(float majorTick) {
        this.majorTick = majorTick;
    }

    public float getMinorTick() {
        return minorTick;
    }

    public void setMinorTick(float minorTick) {
        this.minorTick = minorTick;
    }

    public CifGraphicAttribute getMajorTickAttribute() {
        return majorTickAttribute;
    }

    public void setMajorTickAttribute(CifGraphicAttribute majorTickAttribute) {
        this.majorTickAttribute = majorTickAttribute;
    }

    public CifGraphicAttribute getMinorTickAttribute() {
        return minorTickAttribute;
    }

    public void setMinorTickAttribute(CifGraphicAttribute minorTickAttribute) {
        this.minorTickAttribute = minorTickAttribute;
    }

    @Override
    public BaseShape select(lgPoint pt) {
        if (!isVisible())// 首先判断是否允许选择该对象
        {
            return null;
        }

        // A hit on the header returns this curve before the body polygon is tested.
        if (this.selectHead(pt)) {
            return this;
        }

        // Unlike draw, picking uses the well's raw top depth with no header shift or rounding, so
        // the pick area covers the full depth range.
        double topDepth = this.geoPlotWell.getTopDepth();
        double bottomDepth = this.geoPlotWell.getBottomDepth();

        BaseGeoTrack geoTrack = (BaseGeoTrack) this.getUserHandle();
        double mapLeft = geoTrack.getMapLeft();
        double mapRight = geoTrack.getMapRight();
        GeoPlotConvertion convertion = this.geoPlotWell.getConvertion();
        double modelLeft = convertion.getModelLength(mapLeft);
        double modelRight = convertion.getModelLength(mapRight);

        double leftPosition = this.getLeftPosition();
        double rightPosition = this.getRightPosition();

        double left = modelLeft + (modelRight - modelLeft) * leftPosition;
        double right = modelLeft + (modelRight - modelLeft) * rightPosition;

        lgPoint p1 = new lgPoint(left, topDepth);
        lgPoint p2 = new lgPoint(left, bottomDepth);

        NolinearTransform modelPathTransform = this.geoPlotWell.getModelPathTransform();
        // Each band edge is passed through the path transform as a line from top to bottom depth,
        // and the result is an array of points.
        lgPoint[] modelTrackLeftPoints = modelPathTransform.transformLine(p1, p2);
        p1.setLocation(right, topDepth);
        p2.setLocation(right, bottomDepth);
        lgPoint[] modelTrackRightPoints = modelPathTransform.transformLine(p1, p2);

        // The polygon runs down the left edge, back up the right edge in reverse order, and then
        // closes, which traces the band's outline without crossing itself.
        Path2D clipPath = new Path2D.Double();
        lgPoint p = modelTrackLeftPoints[0];
        clipPath.moveTo(p.x, p.y);
        for (int i = 1; i < modelTrackLeftPoints.length; i++) {
            p = modelTrackLeftPoints[i];
            clipPath.lineTo(p.x, p.y);
        }

        for (int i = modelTrackRightPoints.length - 1; i >= 0; i--) {
            p = modelTrackRightPoints[i];
            clipPath.lineTo(p.x, p.y);
        }
        clipPath.closePath();

        if (!clipPath.contains(pt)) {
            return null;
        }

        return this;
    }

    /////////////////////////////////////////////////////////////////////////////
    //named-value archive
    @Override
    public boolean read(Archive ar, long mapVersion) {
        // Shared properties are read first. Each key below falls back to the current field value
        // when the archive lacks it.
        this.readProperties(ar);

        this.ticksVisible = ar.getBoolean("ticksVisible", this.ticksVisible);
        this.markLabelVisible = ar.getBoolean("markLabelVisible", this.markLabelVisible);
        this.verticalDepthVisible = ar.getBoolean("verticalDepthVisible", this.verticalDepthVisible);
        this.altitudeVisible = ar.getBoolean("altitudeVisible", this.altitudeVisible);

        this.tailNums = ar.getInt("tailNums", this.tailNums);
        this.majorStep = ar.getDouble("majorStep", this.majorStep);
        this.minorStep = ar.getDouble("minorStep", this.minorStep);
        this.markPos = ar.getInt("markPos", this.markPos);
        this.tickPos = ar.getInt("tickPos", this.tickPos);

        this.tickMidPos = ar.getInt("tickMidPos", this.tickMidPos);
        this.majorTick = ar.getFloat("majorTick", this.majorTick);
        this.minorTick = ar.getFloat("minorTick", this.minorTick);

        // Child nodes are looked up by position, so positions 2 and 3 must stay in step with the
        // order of nodes write adds: MajorTickAttribute and then MinorTickAttribute.
        ar.getNodeName(2);
        // The tick attributes are replaced with new instances filled from the archive, so their
        // DrawConfiguration defaults are not kept as fallbacks.
        this.majorTickAttribute = new CifGraphicAttribute();
        ar.getAttr(this.majorTickAttribute);
        ar.back();

        ar.getNodeName(3);
        this.minorTickAttribute = new CifGraphicAttribute();
        ar.getAttr(this.minorTickAttribute);
        ar.back();

        // This closing back() matches the one at the end of write that closes the GeoDepthCurve
        // node.
        ar.back();

        return true;
    }

    @Override
    public boolean write(Archive ar) {
        // Every value below is written inside this node, and the back() at the end closes it. The
        // key names must match the ones read uses.
        ar.addNode("GeoDepthCurve");
        this.writeProperties(ar);

        ar.putAttr("ticksVisible", this.ticksVisible);
        ar.putAttr("markLabelVisible", this.markLabelVisible);
        ar.putAttr("verticalDepthVisible", this.verticalDepthVisible);
        ar.putAttr("altitudeVisible", this.altitudeVisible);
        ar.putAttr("tailNums", this.tailNums);
        ar.putAttr("majorStep", this.majorStep);
        ar.putAttr("minorStep", this.minorStep);
        ar.putAttr("markPos", this.markPos);
        ar.putAttr("tickPos", this.tickPos);

        ar.putAttr("tickMidPos", this.tickMidPos);
        ar.putAttr("majorTick", this.majorTick);
        ar.putAttr("minorTick", this.minorTick);

        // These two child nodes are written after all named values; read finds them by position,
        // so adding nodes before them shifts the indexes read depends on.
        ar.addNode("MajorTickAttribute");
            ar.putAttr(this.majorTickAttribute);
            ar.back();

        ar.addNode("MinorTickAttribute");
            ar.putAttr(this.minorTickAttribute);
            ar.back();

        ar.back();
        return true;
    }
}
