/*
 * Holds the nine settings that DepthCurve reads to draw its ticks and depth labels and to build
 * its section curve, and draws the head's own name with a unit and scale caption. Each setting
 * starts from DrawConfiguration when the head is made. loadCurveAttribute may then replace the
 * settings from a saved element, or copyCurveAttribute from another head. saveCurveAttribute
 * writes the same nine under the same attribute names, so names in load and save must stay in
 * step.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Head of a {@link DepthCurve}: its label, the display depth unit and the depth scale, as the
 * configuration asks; it keeps the settings of the depth scale, which start from the
 * configuration.
 */
public class DepthCurveHead extends BaseCurveHead<DepthCurve> {

    /**
     * Whether DepthCurve draws any ticks; it also decides whether the label inset for mark
     * position 9 applies.
     */
    private boolean ticksVisible = DrawConfiguration.areTicksVisible();
    private boolean markLabelVisible = DrawConfiguration.isMarkLabelVisible();
    /**
     * Decimals used when DepthCurve writes each major depth; the properties panel only accepts 0
     * to 10.
     */
    private int tailNums = DrawConfiguration.getTailNums();
    /**
     * DepthCurve takes the absolute value of each step and treats one below 0.000048 as 1, so a
     * step of 0 still draws a tick at every whole unit of depth.
     */
    private double majorStep = DrawConfiguration.getMajorStep();
    private double minorStep = DrawConfiguration.getMinorStep();
    /** Where the label sits: 3 below, 4 above, other values beside the major tick (9 inside it). */
    private int markPos = DrawConfiguration.getMarkPos();
    /** Where the ticks hang: 4 from the left edge, 3 from the right edge, other values right with centred labels. */
    private int tickPos = DrawConfiguration.getTickPos();
    /**
     * Lengths of the major and minor ticks across the track from the ticked edge; the major length
     * is also the label inset for mark position 9.
     */
    private double majorTick = DrawConfiguration.getMajorTick();
    private double minorTick = DrawConfiguration.getMinorTick();

    public DepthCurveHead(DepthCurve curve) {
        super(curve);
    }

    @Override
    protected void initParam() {
        label = NbBundle.getMessage(DepthCurveHead.class, "DepthCurveHead.label");
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        double zoom = getModel().getZoomFactor();
        DrawUtils.drawCurveName(rd, bbox, labelAttr, this, 1, zoom);
        // The unit is shown when units are visible; " 1:" and the depth scale follow when the
        // scale is visible, and trim drops the leading space when the unit is hidden. Unit m with
        // scale 200 gives "m 1:200", a hidden unit gives "1:200", and both off give "".
        String text = DrawConfiguration.isUnitVisible() ? getWell().getDispDepthUnit() : "";
        if (DrawConfiguration.isDepthScaleVisible()) {
            text = (text + " 1:" + getWell().getDepthScale()).trim();
        }
        DrawUtils.drawUnit(rd, bbox, text, unitAttr, zoom);
    }

    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {
        // The current value is the fallback for each attribute, so one missing from the saved
        // element keeps the configuration default.
        Node node = xml.findNode(root, "DepthCurveAttribute");
        ticksVisible = xml.parseBoolean(node, "ticksVisible", ticksVisible);
        markLabelVisible = xml.parseBoolean(node, "markLabelVisible", markLabelVisible);
        tailNums = xml.parseInt(node, "tailNums", tailNums);
        majorStep = xml.parseDouble(node, "majorStep", majorStep);
        minorStep = xml.parseDouble(node, "minorStep", minorStep);
        markPos = xml.parseInt(node, "markPos", markPos);
        tickPos = xml.parseInt(node, "tickPos", tickPos);
        majorTick = xml.parseDouble(node, "majorTick", majorTick);
        minorTick = xml.parseDouble(node, "minorTick", minorTick);
    }

    @Override
    protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        // All nine settings are written as text on one child element, which is then attached to
        // the curve's element.
        Element sub = xml.writeElement("DepthCurveAttribute");
        xml.writeAttribute(sub, "ticksVisible", Boolean.toString(ticksVisible));
        xml.writeAttribute(sub, "markLabelVisible", Boolean.toString(markLabelVisible));
        xml.writeAttribute(sub, "tailNums", Integer.toString(tailNums));
        xml.writeAttribute(sub, "majorStep", Double.toString(majorStep));
        xml.writeAttribute(sub, "minorStep", Double.toString(minorStep));
        xml.writeAttribute(sub, "markPos", Integer.toString(markPos));
        xml.writeAttribute(sub, "tickPos", Integer.toString(tickPos));
        xml.writeAttribute(sub, "majorTick", Double.toString(majorTick));
        xml.writeAttribute(sub, "minorTick", Double.toString(minorTick));
        xml.writeNode(curve, sub);
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead<DepthCurve> oldCurveHead) {
        // The cast needs the old head to be a depth scale head; another head type throws
        // ClassCastException.
        DepthCurveHead old = (DepthCurveHead) oldCurveHead;
        ticksVisible = old.ticksVisible;
        markLabelVisible = old.markLabelVisible;
        tailNums = old.tailNums;
        majorStep = old.majorStep;
        minorStep = old.minorStep;
        markPos = old.markPos;
        tickPos = old.tickPos;
        majorTick = old.majorTick;
        minorTick = old.minorTick;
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

    public int getTailNums() {
        return tailNums;
    }

    public void setTailNums(int tailNums) {
        this.tailNums = tailNums;
    }

    public double getMajorStep() {
        return majorStep;
    }

    public void setMajorStep(double majorStep) {
        this.majorStep = majorStep;
    }

    public double getMinorStep() {
        return minorStep;
    }

    public void setMinorStep(double minorStep) {
        this.minorStep = minorStep;
    }

    /**
     * markPos, majorTick and minorTick have no setters in this class, so beyond their defaults
     * only loading and copying change them.
     */
    public int getMarkPos() {
        return markPos;
    }

    public int getTickPos() {
        return tickPos;
    }

    public void setTickPos(int tickPos) {
        this.tickPos = tickPos;
    }

    public double getMajorTick() {
        return majorTick;
    }

    public double getMinorTick() {
        return minorTick;
    }
}
