package com.galmetec.logplot.shape.curve;

import com.galmetec.baseplot.data.PlotCurve2D;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.CanGrouped;
import com.galmetec.logFrame.geo.GeoCurveSource;
import com.galmetec.logFrame.geo.curve.GeoImageCurve;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgImage;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

/**
 * A 2D curve (an image log) drawn as a colour image across the head's width: each depth row of
 * the data curve named by the head is one line of the image, each of its samples one column,
 * coloured from dark to light between the head's left and right scale. Missing values stay
 * transparent. In a geology section it becomes a {@link GeoImageCurve}.
 */
public class Img2DCurve extends BaseCurve<Img2DCurveHead> implements GeoCurveSource, CanGrouped {

    /** Colours of the scale's left end, two steps between and its right end. */
    private static final Color[] PALETTE = {new Color(64, 32, 0), new Color(170, 90, 10), new Color(240, 190, 60),
            new Color(255, 255, 220)};

    public Img2DCurve(Img2DCurveInfo objectInfo) {
        super(objectInfo);
    }

    @Override
    public Img2DCurveHead buildCurveHead() {
        return new Img2DCurveHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new CurvePropertiesPanel((byte) 2);
    }

    /** The section's image curve of the same data, scale and place in the track. */
    @Override
    public GeoImageCurve createGeoCurve() {
        GeoImageCurve geoCurve = new GeoImageCurve();
        CurveDrawing.copyTo(curveHead, geoCurve);
        return geoCurve;
    }

    @Override
    public void loadDataSource() {
        CurveDrawing.loadDepthUnit(this);
    }

    /** The colour (ARGB) of {@code value} on the head's scale; transparent for NaN. */
    public int getColor(double value) {
        double t = (value - curveHead.getLeftScale()) / (curveHead.getRightScale() - curveHead.getLeftScale());
        if (Double.isNaN(t)) {
            return 0;
        }
        t = Math.max(0, Math.min(1, t)) * (PALETTE.length - 1);
        int i = Math.min((int) t, PALETTE.length - 2);
        double f = t - i;
        Color a = PALETTE[i];
        Color b = PALETTE[i + 1];
        return new Color((int) Math.round(a.getRed() + f * (b.getRed() - a.getRed())),
                (int) Math.round(a.getGreen() + f * (b.getGreen() - a.getGreen())),
                (int) Math.round(a.getBlue() + f * (b.getBlue() - a.getBlue()))).getRGB();
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
        PlotCurve2D data = getPlotCurve2D(curveHead.getName());
        CurveDrawing.Rows rows = CurveDrawing.readRows(this, data, startMD, endMD);
        if (rows == null) {
            return;
        }
        float[][] values = rows.values;
        int count = values.length;
        int samples = data.getTimeSampleCount();
        BufferedImage image = new BufferedImage(samples, count, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < samples; j++) {
                image.setRGB(j, i, getColor(values[i][j]));
            }
        }
        // each row covers half a sample level above and below its depth
        double top = CurveDrawing.y(this, CurveDrawing.toDisplay(this, data, rows.first - rows.level / 2));
        double bottom = CurveDrawing.y(this,
                CurveDrawing.toDisplay(this, data, rows.first + (count - 0.5) * rows.level));
        lgRect box = curveHead.getBoundingBox();
        rd.render(new cgImage(box.x, top, box.width, bottom - top, image, true, true), bbox);
    }

    /** The head when {@code point} lies on the image. */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        return CurveDrawing.covers(this, getPlotCurve2D(curveHead.getName()), point) ? curveHead : null;
    }

    /** The sample under the mouse: its column and value at {@code depth}; null without an event. */
    @Override
    public GetValueObject getValueByMouse(MouseEvent e, double depth) {
        PlotCurve2D data = getPlotCurve2D(curveHead.getName());
        if (e == null || data == null) {
            return null;
        }
        lgPoint point = ((BaseView) e.getSource()).DP2MP(e.getPoint());
        lgRect box = curveHead.getBoundingBox();
        if (point.x < box.x || point.x > box.getMaxX()) {
            return null;
        }
        int samples = data.getTimeSampleCount();
        int column = Math.min(samples - 1, (int) ((point.x - box.x) / box.width * samples));
        float[][] row = new float[1][samples];
        data.readData(CurveDrawing.toData(this, data, CurveDrawing.measuredDepth(this, depth)), 1, row);
        return new Curve2DMouseValueInfo(curveHead.getLabel(), column, curveHead.getUnit(), row[0][column]);
    }
}
