package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.MouseReadValueAllowed;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Head of a {@link CommonCurve}: its label, a sample of its line, its left and right scale and
 * its unit. Its attribute is the line the curve is drawn with.
 */
public class CommonCurveHead extends BaseCurveHead<CommonCurve> implements MouseReadValueAllowed {

    public CommonCurveHead(CommonCurve curve) {
        super(curve);
        // a hit on the line selects the curve through this head
        selectCurve = true;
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
        CurveDrawing.loadScaleType(this, root, xml, "CommonCurveAttribute");
    }

    @Override
    protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        CurveDrawing.saveScaleType(this, curve, xml, "CommonCurveAttribute");
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead<CommonCurve> oldCurveHead) {
        setScaleType(oldCurveHead.getScaleType());
    }
}
