/*
 * Holds the display settings of a curve group: scale and value text for both ends, group type,
 * second scale, turn-back counts, draw type, text attributes, log flag, source curve and
 * auto-scale flag. Almost every member is a plain field with a getter and setter. Only
 * getLeftValue and getRightValue compute anything, parsing the value text into numbers.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;

/**
 * 曲线组属性对象
 */
public class GroupParmeter {
/**
 * Scale and value ends are kept as text and start empty, which the numeric getters report as NaN.
 */
private String leftScaleStr = "";
private String rightScaleStr = "";
private String leftValueStr = "";
private String rightValueStr = "";
/**
 * Image or VDL groups are 2, all others 1. CURVE_GROUP_TYPE_1D is an alias of the others' value.
 */
public final static int CURVE_GROUP_TYPE_IMGORVDL = 2;
public final static int CURVE_GROUP_TYPE_OTHERS = 1;
private int curveGroupType = CURVE_GROUP_TYPE_OTHERS;
/**
 * Same value as CURVE_GROUP_TYPE_OTHERS, so a 1D group and an ordinary group cannot be told apart
 * by type.
 */
public final static int CURVE_GROUP_TYPE_1D = CURVE_GROUP_TYPE_OTHERS;
/**
 * These start at -1; no range is checked when they are set.
 */
private double secondScale = -1;
private int upTurnBackNum = -1;
private int downTurnBackNum = -1;
private int drawType = -1;
private CifGraphicAttribute labelAttr;
private CifGraphicAttribute unitAttr;
private CifGraphicAttribute sclAttr;
private boolean logarithm = false;
/**
 * Curve this group was built from; stays null until setSourceCurve is called.
 */
private BaseCurve<?> sourceCurve;
/**
 * Shared by isAutoScale/setAutoScale and the deprecated scale-in-log-properties accessors, so
 * setting either pair changes the other.
 */
private boolean autoScale = true;

public GroupParmeter() {
}

public String getLeftScaleStr() {
    return this.leftScaleStr;
}

public void setLeftScaleStr(String leftScaleStr) {
    this.leftScaleStr = leftScaleStr;
}

public String getRightScaleStr() {
    return this.rightScaleStr;
}

public void setRightScaleStr(String rightScaleStr) {
    this.rightScaleStr = rightScaleStr;
}

public String getLeftValueStr() {
    return this.leftValueStr;
}

public void setLeftValueStr(String leftValueStr) {
    this.leftValueStr = leftValueStr;
}

public String getRightValueStr() {
    return this.rightValueStr;
}

public void setRightValueStr(String rightValueStr) {
    this.rightValueStr = rightValueStr;
}

/**
 * Parses leftValueStr; text that is not a number, such as "" or "abc", yields NaN instead of
 * throwing, while "12.5" gives 12.5.
 */
public double getLeftValue() {
    try {
        return Double.parseDouble(leftValueStr);
    } catch(NumberFormatException e) {
        return Double.NaN;
    }
}

/**
 * Same parsing rule as getLeftValue, applied to rightValueStr.
 */
public double getRightValue() {
    try {
        return Double.parseDouble(rightValueStr);
    } catch(NumberFormatException e) {
        return Double.NaN;
    }
}

public int getCurveGroupType() {
    return this.curveGroupType;
}

public void setCurveGroupType(int curveGroupType) {
    this.curveGroupType = curveGroupType;
}

public int getDownTurnBackNum() {
    return this.downTurnBackNum;
}

public void setDownTurnBackNum(int downTurnBackNum) {
    this.downTurnBackNum = downTurnBackNum;
}

public double getSecondScale() {
    return this.secondScale;
}

public void setSecondScale(double secondScale) {
    this.secondScale = secondScale;
}

public int getUpTurnBackNum() {
    return this.upTurnBackNum;
}

public void setUpTurnBackNum(int upTurnBackNum) {
    this.upTurnBackNum = upTurnBackNum;
}

public boolean isLogarithm() {
    return logarithm;
}

public void setLogarithm(boolean logarithm) {
    this.logarithm = logarithm;
}

public BaseCurve<?> getSourceCurve() {
    return sourceCurve;
}

public void setSourceCurve(BaseCurve<?> sourceCurve) {
    this.sourceCurve = sourceCurve;
}

public int getDrawType() {
    return this.drawType;
}

public void setDrawType(int drawType) {
    this.drawType = drawType;
}

public CifGraphicAttribute getLabelAttr() {
    return labelAttr;
}

public void setLabelAttr(CifGraphicAttribute labelAttr) {
    this.labelAttr = labelAttr;
}

public CifGraphicAttribute getUnitAttr() {
    return unitAttr;
}

public void setUnitAttr(CifGraphicAttribute unitAttr) {
    this.unitAttr = unitAttr;
}

public CifGraphicAttribute getSclAttr() {
    return sclAttr;
}

public void setSclAttr(CifGraphicAttribute sclAttr) {
    this.sclAttr = sclAttr;
}

/**
 * Deprecated alias that reads the autoScale flag.
 */
@Deprecated
public boolean isScaleInLogProperties() {
    return autoScale;
}

@Deprecated
public void setScaleInLogProperties(boolean scaleInLogProperties) {
    this.autoScale = scaleInLogProperties;
}

public boolean isAutoScale() {
    return autoScale;
}

public void setAutoScale(boolean autoScale) {
    this.autoScale = autoScale;
}
}
