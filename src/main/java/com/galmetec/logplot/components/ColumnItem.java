/*
 * A mutable column description holding a name, a width ratio that defaults to 1, and a macro text,
 * and it can be copied with clone.
 */
package com.galmetec.logplot.components;

public class ColumnItem implements Cloneable {

	private String columnName = "";
	private double widthRatio = 1;
	private String macroText = "";

	public ColumnItem() {
		super();
	}

	public ColumnItem(String columnName) {
		super();
		this.columnName = columnName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public double getWidthRatio() {
		return widthRatio;
	}

	public void setWidthRatio(double widthRatio) {
		this.widthRatio = widthRatio;
	}

	public String getMacroText() {
		return macroText;
	}

	public void setMacroText(String macroText) {
		this.macroText = macroText;
	}

	@Override
	protected ColumnItem clone() {
		try {
			return (ColumnItem) super.clone();
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}
}
