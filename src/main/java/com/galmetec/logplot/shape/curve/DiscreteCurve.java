package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.PlotDiscreteData;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.CanGrouped;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * Discrete data drawn as points: each record of the discrete data named by the head, at its depth,
 * its value of the head's field placed between the head's left and right scale.
 */
public class DiscreteCurve extends BaseCurve1D<DiscreteCurveHead> implements CanGrouped {

    /** Radius of a drawn point. */
    private static final double RADIUS = 0.8;

    public DiscreteCurve(DiscreteCurveInfo objectInfo) {
        super(objectInfo);
    }

    @Override
    public DiscreteCurveHead buildCurveHead() {
        return new DiscreteCurveHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new CurvePropertiesPanel((byte) 6);
    }

    @Override
    public void loadDataSource() {
        CurveDrawing.loadDepthUnit(this);
    }

    /** The top of the data unless the head sets one: the shallowest record. */
    @Override
    public double getStartDepth() {
        PlotDiscreteData data = getDiscreteData(curveHead.getName());
        if (data == null || curveHead.isTopDepthDefinedByUser() || Double.isNaN(data.getStartDepth())) {
            return super.getStartDepth();
        }
        return getDepthMap().getReferenceDepthBy(
                Utilities.convertDepthUnit(data.getStartDepth(), getWell().getDispDepthUnit(), data.getDepthUnit()));
    }

    /** The bottom of the data unless the head sets one: the deepest record. */
    @Override
    public double getEndDepth() {
        PlotDiscreteData data = getDiscreteData(curveHead.getName());
        if (data == null || curveHead.isBottomDepthDefinedByUser() || Double.isNaN(data.getEndDepth())) {
            return super.getEndDepth();
        }
        return getDepthMap().getReferenceDepthBy(
                Utilities.convertDepthUnit(data.getEndDepth(), getWell().getDispDepthUnit(), data.getDepthUnit()));
    }

    /** Valid with discrete data whose depths can be shown in the display unit. */
    @Override
    public boolean isDataValid() {
        PlotDiscreteData data = getDiscreteData(curveHead.getName());
        return data != null && Utilities.checkDepthUnitMatching(data.getDepthUnit(), getWell().getDispDepthUnit());
    }

    /**
     * The records as {depths (display unit), values of the field}, null without data, a depth
     * column or a value column.
     */
    double[][] getRecords() {
        PlotDiscreteData data = getDiscreteData(curveHead.getName());
        TableRows rows = data == null ? null : data.readTableRecords();
        if (rows == null) {
            return null;
        }
        TableColumn[] columns = rows.getTableColumns();
        int depthColumn = 0;
        while (depthColumn < columns.length && columns[depthColumn].getFieldType() != 11) {
            depthColumn++;
        }
        int valueColumn = getFieldColumn(columns);
        if (depthColumn == columns.length || valueColumn < 0) {
            return null;
        }
        String unit = getWell().getDispDepthUnit();
        double[][] records = new double[2][rows.getRowCount()];
        for (int r = 0; r < rows.getRowCount(); r++) {
            records[0][r] = rows.getDepth(r, columns[depthColumn].getFieldName(), unit);
            records[1][r] = rows.getFieldValue(r, valueColumn).getDouble();
        }
        return records;
    }

    /** The column of the head's field, else the first value column; -1 when there is none. */
    private int getFieldColumn(TableColumn[] columns) {
        int first = -1;
        for (int c = columns.length - 1; c >= 0; c--) {
            if (columns[c].getFieldType() != 11) {
                if (columns[c].getFieldName().equalsIgnoreCase(curveHead.getFieldName())) {
                    return c;
                }
                first = c;
            }
        }
        return first;
    }

    /** The name of the drawn field: the head's, else the first value column's, else "". */
    String getFieldName() {
        PlotDiscreteData data = getDiscreteData(curveHead.getName());
        TableColumn[] columns = data == null ? new TableColumn[0] : data.getTableColumns();
        int column = getFieldColumn(columns);
        return column < 0 ? curveHead.getFieldName() : columns[column].getFieldName();
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
        double[][] records = getRecords();
        if (records == null) {
            return;
        }
        calcTransform(curveHead.getLeftScale(), curveHead.getRightScale());
        CifGraphicAttribute attr = curveHead.getAttribute().duplicate();
        attr.setFillColor(attr.getLineColor());
        attr.setFillStyle(1);
        for (int r = 0; r < records[0].length; r++) {
            double x = getX(records[1][r]);
            if (records[0][r] >= startMD && records[0][r] <= endMD && Double.isFinite(x)) {
                DrawSupport.drawEllipse(rd, bbox, attr, x, CurveDrawing.y(this, records[0][r]), RADIUS, RADIUS);
            }
        }
    }

    /** Index of the record drawn nearest to {@code point} within 4 pixels, -1 when none. */
    private int findRecord(double[][] records, double x, double y) {
        calcTransform(curveHead.getLeftScale(), curveHead.getRightScale());
        int found = -1;
        double nearest = Utilities.pixels2MM(4);
        for (int r = 0; records != null && r < records[0].length; r++) {
            double dx = Double.isNaN(x) ? 0 : getX(records[1][r]) - x;
            double distance = Math.hypot(dx, CurveDrawing.y(this, records[0][r]) - y);
            if (distance <= nearest) {
                nearest = distance;
                found = r;
            }
        }
        return found;
    }

    /** The head when {@code point} lies on a drawn point. */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        return findRecord(getRecords(), point.x, point.y) < 0 ? null : curveHead;
    }

    /** The value of the record drawn at {@code depth} (NaN when none is there); the event may be null. */
    @Override
    public GetValueObject getValueByMouse(MouseEvent e, double depth) {
        double[][] records = getRecords();
        if (records == null) {
            return null;
        }
        int r = findRecord(records, Double.NaN, D2Y(depth));
        return new Curve1DMouseValueInfo(curveHead.getLabel(), new double[]{r < 0 ? Double.NaN : records[1][r]},
                new double[]{depth});
    }

    /** The records between the two depths, with their depths (display unit). */
    @Override
    public GetValueObject getValuesByMouse(MouseEvent e, double startDepth, double endDepth) {
        double[][] records = getRecords();
        if (records == null) {
            return null;
        }
        double top = CurveDrawing.measuredDepth(this, startDepth);
        double bottom = CurveDrawing.measuredDepth(this, endDepth);
        int count = 0;
        double[][] inside = new double[2][records[0].length];
        for (int r = 0; r < records[0].length; r++) {
            if (records[0][r] >= top && records[0][r] <= bottom) {
                inside[0][count] = records[0][r];
                inside[1][count++] = records[1][r];
            }
        }
        return new Curve1DMouseValueInfo(curveHead.getLabel(), Arrays.copyOf(inside[1], count),
                Arrays.copyOf(inside[0], count));
    }
}
