/*
 * Draws the image curve's head: the shared scale head comes first, then a one-unit-high colour bar
 * across the middle of the box. The bar takes its colours from the owning curve's getColor, so
 * head and image stay on the same palette and scale. Loading, saving and copying keep only the
 * scale type.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgImage;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.image.BufferedImage;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Head of an {@link Img2DCurve}: its label, the colour bar of its scale across the middle, the
 * values of the scale's ends below it and its unit.
 */
public class Img2DCurveHead extends BaseCurveHead<Img2DCurve> {

    public Img2DCurveHead(Img2DCurve curve) {
        super(curve);
    }

    @Override
    protected void initParam() {
        CurveDrawing.initDefaultScale(this);
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        CurveDrawing.drawScaleHead(this, rd, bbox, null, false);
        // A 64-pixel strip; it is stretched across the box when rendered.
        BufferedImage bar = new BufferedImage(64, 1, BufferedImage.TYPE_INT_ARGB);
        // Dividing by width minus one puts pixel 0 on the left scale and pixel 63 on the right;
        // for scales 0 and 63 the step is 1. Equal ends give a step of 0, and getColor then meets
        // 0/0 and returns transparent for every pixel.
        double step = (getRightScale() - getLeftScale()) / (bar.getWidth() - 1);
        for (int i = 0; i < bar.getWidth(); i++) {
            bar.setRGB(i, 0, getCurve().getColor(getLeftScale() + step * i));
        }
        // Rendered after the scale head, so the bar lies on top of whatever the head drew at the
        // box centre.
        rd.render(new cgImage(bbox.x, bbox.getCenterY() - 0.5, bbox.width, 1, bar, true, true), bbox);
    }

    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {
        CurveDrawing.loadScaleType(this, root, xml, "Img2DCurveAttribute");
    }

    @Override
    protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        CurveDrawing.saveScaleType(this, curve, xml, "Img2DCurveAttribute");
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead<Img2DCurve> oldCurveHead) {
        // Only the scale type carries over; the new head's other settings are kept.
        setScaleType(oldCurveHead.getScaleType());
    }
}
