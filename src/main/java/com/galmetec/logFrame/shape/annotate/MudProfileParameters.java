/*
 * Holds the depth range, colours and five lithology code strings of one mud-log profile entry.
 * compose joins the five codes into name, and clone gives the shallow copy that MudProfile.copy
 * uses so that shapes stay separate.
 */
package com.galmetec.logFrame.shape.annotate;

import java.awt.Color;

/**
 * 录井剖面图参数
 *
 */

public class MudProfileParameters implements Cloneable {

    private double startDepth = 0.0;
    private double endDepth = 0.0;

    /**
     * Null until setName or compose assigns it.
     */
    private String name; // 名称 = 含油气产状 + 包含物 + 岩性前缀 + 构造 + 主岩性
    private Color backgroundColor = Color.red; // 背景颜色
    /**
     * Null until it is set; it is saved and loaded as the ColorCode attribute.
     */
    private String colorCode; // 颜色编码

    /**
     * The five codes default to empty strings, so compose joins only what has been set; a code set
     * to null appears as the text "null".
     */
    private String oiloccurence = ""; // 含油气产状代码
    private String inclusion = ""; // 包含物
    private String prefix = ""; // 岩性前缀、牵引方向、色调前缀
    private String struct = ""; // 旋回、沉积构造
    private String litho = ""; // 主岩性
    private boolean coreLoss = false; // 岩心缺失

    /**
     * Because the class implements Cloneable, Object.clone does not throw here, so a
     * field-by-field copy is returned.
     */
    @Override
    public MudProfileParameters clone() {
        MudProfileParameters mudPar = null;
        try {
            mudPar = (MudProfileParameters) super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return mudPar;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getOiloccurence() {
        return oiloccurence;
    }

    public void setOiloccurence(String oiloccurence) {
        this.oiloccurence = oiloccurence;
    }

    public String getInclusion() {
        return inclusion;
    }

    public void setInclusion(String inclusion) {
        this.inclusion = inclusion;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getStruct() {
        return struct;
    }

    public void setStruct(String struct) {
        this.struct = struct;
    }

    public String getLitho() {
        return litho;
    }

    public void setLitho(String litho) {
        this.litho = litho;
    }

    public boolean isCoreLoss() {
        return coreLoss;
    }

    public void setCoreLoss(boolean coreLoss) {
        this.coreLoss = coreLoss;
    }

    /**
     * 岩石相名称拟合
     *
     * @return 岩石相名称
     */
    public String compose() {
        // 组合岩性描述名称
        this.name = oiloccurence + inclusion + prefix + struct + litho;

        // Example: codes "x", "", "", "" and "y" give "xy"; the join also overwrites name, so a
        // later save writes the composed text.
        return this.name;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }
}
