package com.galmetec.baseplot.data;

import cif.baseutil.attribute.CifGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;

/**
 * What a stored curve or table is, for pickers and new curve heads: its name, unit, dimension
 * (1 curve, 2 image, 3 wave, 5 table, 6 discrete data), display scale, and the default place and
 * attributes of its head.
 */
public class CurveMetaInfo implements Cloneable {

    private String name = "";
    private String displayName = "";
    String unit = "";
    private byte dimension = 1;
    int timeSampleCount = 1;
    private boolean prevCurve;
    private boolean defaultCurveMetaInfo = true;
    private double leftScale = 0;
    private double rightScale = 100;
    /** The scale configured for the curve, kept while the shown scale changes. */
    double leftScaleConf = 0;
    double rightScaleConf = 100;
    /** 0 linear, 1 logarithmic. */
    int scaleType;
    private double headHeight = 30;
    private double leftPos = 0;
    private double rightPos = 1;
    private boolean clip = true;
    private boolean visible = true;
    private boolean autoCheckScale = true;
    private CifGraphicAttribute lineAttr = new CifGraphicAttribute();
    private CifGraphicAttribute labelAttr = new CifGraphicAttribute();
    private CifGraphicAttribute scaleAttr = new CifGraphicAttribute();
    private CifGraphicAttribute unitAttr = new CifGraphicAttribute();

    /** A copy with its own attributes. */
    @Override
    public CurveMetaInfo clone() {
        try {
            CurveMetaInfo copy = (CurveMetaInfo) super.clone();
            copy.lineAttr = lineAttr.duplicate();
            copy.labelAttr = labelAttr.duplicate();
            copy.scaleAttr = scaleAttr.duplicate();
            copy.unitAttr = unitAttr.duplicate();
            return copy;
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The colour as its RGB integer, "" for null. */
    public static String colorToString(Color color) {
        return color == null ? "" : Integer.toString(color.getRGB());
    }

    /** The font as {@code name,style,size}, "" for null. */
    public static String fontToString(Font font) {
        return font == null ? "" : font.getName() + "," + font.getStyle() + "," + font.getSize();
    }

    /** The attribute as {@code lineColor;lineWidth;lineStyle;fillStyle;font}. */
    public static String cgAttributeToString(cgAttribute attr) {
        return colorToString(attr.getLineColor()) + ";" + attr.getLineWidth() + ";" + attr.getLineStyle() + ";"
                + attr.getFillStyle() + ";" + fontToString(attr.getFont());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUnit() {
        return unit;
    }

    public byte getDimension() {
        return dimension;
    }

    public void setDimension(byte dimension) {
        this.dimension = dimension;
    }

    /** Values per depth of a 2D or 3D curve. */
    public int getTimeSampleCount() {
        return timeSampleCount;
    }

    /** Whether a picker shows this entry as the one chosen before. */
    public boolean isPrevCurve() {
        return prevCurve;
    }

    public void setPrevCurve(boolean prevCurve) {
        this.prevCurve = prevCurve;
    }

    /** Marks whether this is the program's default information rather than a curve's own. */
    public void setDefaultCurveMetaInfo(boolean defaultCurveMetaInfo) {
        this.defaultCurveMetaInfo = defaultCurveMetaInfo;
    }

    public double getLeftScale() {
        return leftScale;
    }

    public void setLeftScale(double leftScale) {
        this.leftScale = leftScale;
    }

    public double getRightScale() {
        return rightScale;
    }

    public void setRightScale(double rightScale) {
        this.rightScale = rightScale;
    }

    /** The scale configured for the curve: its stored scale, else 0. */
    public double getLeftScaleFromConf() {
        return leftScaleConf;
    }

    /** The scale configured for the curve: its stored scale, else 100. */
    public double getRightScaleFromConf() {
        return rightScaleConf;
    }

    public int getScaleType() {
        return scaleType;
    }

    public double getHeadHeight() {
        return headHeight;
    }

    public void setHeadHeight(double headHeight) {
        this.headHeight = headHeight;
    }

    /** Left edge of the head as a fraction of the track width. */
    public double getLeftPos() {
        return leftPos;
    }

    public void setLeftPos(double leftPos) {
        this.leftPos = leftPos;
    }

    /** Right edge of the head as a fraction of the track width. */
    public double getRightPos() {
        return rightPos;
    }

    public void setRightPos(double rightPos) {
        this.rightPos = rightPos;
    }

    public boolean isClip() {
        return clip;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isAutoCheckScale() {
        return autoCheckScale;
    }

    public void setAutoCheckScale(boolean autoCheckScale) {
        this.autoCheckScale = autoCheckScale;
    }

    public CifGraphicAttribute getLineAttr() {
        return lineAttr;
    }

    public void setLineAttr(CifGraphicAttribute lineAttr) {
        this.lineAttr = lineAttr;
    }

    public CifGraphicAttribute getLabelAttr() {
        return labelAttr;
    }

    public void setLabelAttr(CifGraphicAttribute labelAttr) {
        this.labelAttr = labelAttr;
    }

    public CifGraphicAttribute getScaleAttr() {
        return scaleAttr;
    }

    public void setScaleAttr(CifGraphicAttribute scaleAttr) {
        this.scaleAttr = scaleAttr;
    }

    public CifGraphicAttribute getUnitAttr() {
        return unitAttr;
    }

    @Override
    public String toString() {
        return name;
    }
}
