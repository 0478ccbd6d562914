/*
 * One row of a print style's layout: description, alignment and shape type kept as display names,
 * numeric left and top offsets, a source, and a linked layout shape that has no table column.
 */
package com.galmetec.logFrame.print;

public class PrintStyleItem {

    /**
     * 说明
     */
    public String description = "";
    /**
     * 对齐方式
     */
    public String alignType = "";
    /**
     * 左偏移
     */
    public Double leftMargin = 2.0;
    /**
     * 上边距
     */
    public Double upMargin = 2.0;
    /**
     * 类型
     */
    public String shapeType = "";
    /**
     * 上一曲线当前状态的类型
     */
    public String lastShapeType = null;
    /**
     * 地图
     */
    public String shapeSource = "";
    /**
     * 图形节点
     */
    private PrintLayoutShape printLayoutShape = null;

    public Object getValue(int index) {
	// Index order is the column order PrintStyleModel uses, 0 for description through 5 for
	// source; any other index gives the empty string.
	switch (index) {
	case 0:
	    return description;
	case 1:
	    return alignType;
	case 2:
	    return leftMargin;
	case 3:
	    return upMargin;
	case 4:
	    return shapeType;
	case 5:
	    return shapeSource;
	default:
	    return "";
	}
    }

    public PrintLayoutShape getPrintLayoutShape() {
	return printLayoutShape;
    }

    public void setPrintLayoutShape(PrintLayoutShape printLayoutShape) {
	this.printLayoutShape = printLayoutShape;
    }
}
