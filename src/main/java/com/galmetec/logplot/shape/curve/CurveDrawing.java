package com.galmetec.logplot.shape.curve;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * What the curve types share: placing a measured depth of the display unit on the plot (through
 * the well's depth reference), reading depths in a curve's data unit, and the head of a curve
 * drawn on a left/right scale.
 */
final class CurveDrawing {

    private CurveDrawing() {
    }

    /**
     * Gives the geology section's curve {@code geoCurve} what {@code head} holds: the head itself
     * (label, place in the track, height, line, clipping), the data named and its data path, the
     * scale and the font.
     */
    static void copyTo(BaseCurveHead<?> head, BaseGeoCurve geoCurve) {
        geoCurve.copyFrom(head);
        geoCurve.setName(head.getName());
        geoCurve.setDataPathIndex(head.getDataPathIndex());
        geoCurve.setLeftScale(head.getLeftScale());
        geoCurve.setRightScale(head.getRightScale());
        geoCurve.setLogarithm(head.isLogarithm());
        geoCurve.setFontAttribute(head.getLabelAttr());
    }

    /** The y of the measured depth {@code md} (display unit). */
    static double y(BaseCurve<?> curve, double md) {
        return curve.D2Y(curve.getDepthMap().getReferenceDepthBy(md));
    }

    /** The measured depth drawn at the (reference) depth {@code depth}: the first one, or the depth itself. */
    static double measuredDepth(BaseCurve<?> curve, double depth) {
        double[] mds = curve.getDepthMap().getMeasureDepthsBy(depth, depth);
        return mds.length > 0 ? mds[0] : depth;
    }

    /** The display-unit depth {@code md} in the data unit of {@code data}. */
    static double toData(BaseCurve<?> curve, PlotCurve data, double md) {
        return Utilities.convertDepthUnit(md, data.getDepthUnit(), curve.getWell().getDispDepthUnit());
    }

    /** The data-unit depth {@code depth} of {@code data} in the display unit. */
    static double toDisplay(BaseCurve<?> curve, PlotCurve data, double depth) {
        return Utilities.convertDepthUnit(depth, curve.getWell().getDispDepthUnit(), data.getDepthUnit());
    }

    /**
     * The rows of a 2D or 3D curve {@code data} (none when null) within the measured depths
     * [fromMD, toMD], read; null when none lies there.
     */
    static Rows readRows(BaseCurve<?> curve, PlotCurve data, double fromMD, double toMD) {
        if (data == null) {
            return null;
        }
        double level = data.getDataDepthLevel();
        int rowCount = (int) Math.round((data.getDataEndDepth() - data.getDataStartDepth()) / level) + 1;
        int first = (int) Math.ceil((toData(curve, data, fromMD) - data.getDataStartDepth()) / level - 1e-9);
        int last = (int) Math.floor((toData(curve, data, toMD) - data.getDataStartDepth()) / level + 1e-9);
        first = Math.max(first, 0);
        last = Math.min(last, rowCount - 1);
        if (first > last) {
            return null;
        }
        Rows rows = new Rows(data.getDataStartDepth() + first * level, level,
                new float[last - first + 1][data.getTimeSampleCount()]);
        data.readData(rows.first, rows.values.length, rows.values);
        return rows;
    }

    /** Rows read for drawing: the data depth of the first, the depth step and each row's samples. */
    static final class Rows {

        final double first;
        final double level;
        final float[][] values;

        Rows(double first, double level, float[][] values) {
            this.first = first;
            this.level = level;
            this.values = values;
        }
    }

    /** Whether {@code point} lies within the head's width and the depths of {@code data}. */
    static boolean covers(BaseCurve<?> curve, PlotCurve data, lgPoint point) {
        lgRect box = curve.getCurveHead().getBoundingBox();
        if (data == null || point.x < box.x || point.x > box.getMaxX()) {
            return false;
        }
        double md = measuredDepth(curve, curve.Y2D(point.y));
        double top = toDisplay(curve, data, data.getDataStartDepth());
        double bottom = toDisplay(curve, data, data.getDataEndDepth());
        return md >= top && md <= bottom;
    }

    /**
     * The head of a curve on a scale: the label (or {@code text} when given) in the upper half, a
     * sample of the curve line across the middle when {@code line}, the left and right scale below
     * it and the unit between them.
     */
    static void drawScaleHead(BaseCurveHead<?> head, cgShapeRenderer rd, cgRect bbox, String text, boolean line) {
        double zoom = head.getModel().getZoomFactor();
        if (text == null) {
            DrawUtils.drawCurveName(rd, bbox, head.labelAttr, head, 1, zoom);
        } else {
            DrawUtils.drawCurveName(rd, bbox, text, head.labelAttr, 1, zoom);
        }
        if (line) {
            DrawUtils.drawLine(rd, head.getAttribute(), bbox);
        }
        if (DrawConfiguration.isDrawCurveScale()) {
            DrawUtils.drawLeftScale(rd, bbox, head.getLeftScaleString(), head.sclAttr, zoom, 1, true);
            DrawUtils.drawRightScale(rd, bbox, head.getRightScaleString(), head.sclAttr, zoom, 1, true);
        }
        DrawUtils.drawUnit(rd, bbox, head.unitAttr, head);
    }

    /** A linear head starts on the configured default scale; a logarithmic one keeps its grid's. */
    static void initDefaultScale(BaseCurveHead<?> head) {
        if (!head.isLogarithm()) {
            CurveMetaInfo info = DrawConfiguration.getDefaultCurveMetaInfo();
            head.setLeftScale(info.getLeftScale());
            head.setRightScale(info.getRightScale());
        }
    }

    /** Writes the head's scale type (automatic or custom) as the element {@code name}. */
    static Element saveScaleType(BaseCurveHead<?> head, Element curve, XmlReadWrite xml, String name) {
        Element sub = xml.writeElement(name);
        xml.writeAttribute(sub, "scaleType", head.getScaleType().name());
        xml.writeNode(curve, sub);
        return sub;
    }

    /** Reads what {@link #saveScaleType} wrote; returns the element, null when absent. */
    static Node loadScaleType(BaseCurveHead<?> head, Node curve, XmlReadWrite xml, String name) {
        Node node = xml.findNode(curve, name);
        if (node != null) {
            head.setScaleType(ScaleType.valueOf(xml.parse(node, "scaleType", head.getScaleType().name())));
        }
        return node;
    }

    /** A curve's data depth unit: the unit of its data source, when it has one. */
    static void loadDepthUnit(BaseCurve<?> curve) {
        PlotDataSource dataSource = curve.getPlotDataSource();
        if (dataSource != null) {
            curve.dataDepthUnit = dataSource.getDepthUnit();
        }
    }
}
