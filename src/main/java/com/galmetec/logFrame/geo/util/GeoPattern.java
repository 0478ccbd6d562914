/*
 * A mutable style holding a name, a fore color and a back color. The static setters fill a given
 * instance in place and ignore null. set copies another pattern's fields. clone is shallow, which
 * is enough because java.awt.Color is immutable.
 */
package com.galmetec.logFrame.geo.util;

import java.awt.Color;

public class GeoPattern implements Cloneable {

	public String name = "";
	public Color foreColor = Color.BLACK;
	public Color backColor = Color.WHITE;

	static void setPattern(GeoPattern pattern, String name, int foreColor, int backColor) {
		if (pattern != null) {
			pattern.name = name;
			// The int overload reads each value as a packed RGB int through Color(int).
			pattern.foreColor = new Color(foreColor);
			pattern.backColor = new Color(backColor);
		}
	}

	static void setPattern(GeoPattern pattern, String name, Color foreColor, Color backColor) {
		if (pattern != null) {
			pattern.name = name;
			pattern.foreColor = foreColor;
			pattern.backColor = backColor;
		}
	}

	public void set(GeoPattern pattern) {
		if (pattern != null) {
			name = pattern.name;
			foreColor = pattern.foreColor;
			backColor = pattern.backColor;
		}
	}

	@Override
	public GeoPattern clone() {
		try {
			return (GeoPattern) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

}
