package com.galmetec.logplot.shape.curve;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Head of a {@link HorWaveCurve}: its label, a sample of its line, the left and right end of its
 * sample scale and its unit. Its attribute is the line the waves are drawn with.
 */
public class HorWaveCurveHead extends BaseCurveHead<HorWaveCurve> {

    public HorWaveCurveHead(HorWaveCurve curve) {
        super(curve);
    }

    /** A linear head starts on the configured default scale. */
    @Override
    protected void initParam() {
        CurveDrawing.initDefaultScale(this);
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        CurveDrawing.drawScaleHead(this, rd, bbox, null, true);
    }

    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {
        CurveDrawing.loadScaleType(this, root, xml, "HorWaveCurveAttribute");
    }

    @Override
    protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        CurveDrawing.saveScaleType(this, curve, xml, "HorWaveCurveAttribute");
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead<HorWaveCurve> oldCurveHead) {
        setScaleType(oldCurveHead.getScaleType());
    }
}
