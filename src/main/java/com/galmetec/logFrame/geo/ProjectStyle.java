package com.galmetec.logFrame.geo;

import cif.baseutil.attribute.CifGraphicAttribute;

/**
 * Projection style of a section: style holds CURTAIN, LINE or ANGLE, and setStyle does not check
 * the range. Each instance starts with its own attribute, but setAttribute stores the given
 * object, so styles given one attribute share it.
 */
public class ProjectStyle {
	public static final int CURTAIN = 0;
	public static final int LINE = 1;
	public static final int ANGLE = 2;
	private int style = CURTAIN;
	private double angle = 0;
	private CifGraphicAttribute attribute = new CifGraphicAttribute();

	/**
	 * Returns the style.
	 * @return int
	 */
	public int getStyle() {
		return style;
	}

	/**
	 * Sets the style.
	 * @param style The style to set
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Returns the angle.
	 * @return double
	 */
	public double getAngle() {
		return angle;
	}

	/**
	 * Sets the angle.
	 * @param angle The angle to set
	 */
	public void setAngle(double angle) {
		this.angle = angle;
	}

	/**
	 * Returns the attribute.
	 * @return CifGraphicAttribute
	 */
	public CifGraphicAttribute getAttribute() {
		return attribute;
	}

	/**
	 * Sets the attribute.
	 * @param attribute The attribute to set
	 */
	public void setAttribute(CifGraphicAttribute attribute) {
		this.attribute = attribute;
	}

}
