package com.galmetec.logplot.shape.curve;

import cif.logfame.table.interfaces.SubCurveName;

import com.galmetec.baseplot.data.PlotDiscreteData;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.logFrame.MouseReadValueAllowed;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Head of a {@link DiscreteCurve}: its name is the discrete data, its field the value column
 * drawn. It shows its label, or with showing type 1 the data and field ("CORE:POR"), above its
 * left and right scale and unit.
 */
public class DiscreteCurveHead extends BaseCurveHead<DiscreteCurve> implements SubCurveName, MouseReadValueAllowed {

    /** The value column drawn; blank for the first one. */
    private String fieldName = "";
    /** 0 shows the label, 1 the data and field names. */
    private int showingType = 0;

    public DiscreteCurveHead(DiscreteCurve curve) {
        super(curve);
    }

    /** A linear head starts on the configured default scale. */
    @Override
    protected void initParam() {
        CurveDrawing.initDefaultScale(this);
    }

    /** Draws the discrete data {@code name}, its column {@code index} (0 being the depth). */
    @Override
    public void setSubCurveName(String name, int index) {
        this.name = name;
        PlotDiscreteData data = getCurve().getDiscreteData(name);
        TableColumn[] columns = data == null ? new TableColumn[0] : data.getTableColumns();
        fieldName = index >= 0 && index < columns.length ? columns[index].getFieldName() : "";
    }

    @Override
    public void setShowingType(int showType) {
        this.showingType = showType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    /** The data and field drawn, "CORE:POR"; the name cross plots and histograms know it by. */
    @Override
    public String toString() {
        return name + ":" + getCurve().getFieldName();
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        CurveDrawing.drawScaleHead(this, rd, bbox, showingType == 1 ? toString() : null, false);
    }

    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {
        Node node = CurveDrawing.loadScaleType(this, root, xml, "DiscreteCurveAttribute");
        fieldName = xml.parse(node, "fieldName", fieldName);
        showingType = xml.parseInt(node, "showingType", showingType);
    }

    @Override
    protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        Element sub = CurveDrawing.saveScaleType(this, curve, xml, "DiscreteCurveAttribute");
        xml.writeAttribute(sub, "fieldName", fieldName);
        xml.writeAttribute(sub, "showingType", Integer.toString(showingType));
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead<DiscreteCurve> oldCurveHead) {
        DiscreteCurveHead old = (DiscreteCurveHead) oldCurveHead;
        setScaleType(old.getScaleType());
        fieldName = old.fieldName;
        showingType = old.showingType;
    }
}
