/*
 * Holds a signal's drawing style (name, foreground and background colour, line width), with static
 * setters that fill an existing instance, a copy-from method and a shallow clone.
 */
package com.galmetec.logFrame.geo.util;

import java.awt.Color;

public class GeoSignal implements Cloneable {
	public String name = "";

	public Color foreColor = Color.BLACK;

	public Color backColor = Color.WHITE;

	public float lineWidth = .3f;

	/**
	 * Builds opaque colours from packed RGB ints, since new Color(int) ignores the top byte; a
	 * null signal is skipped.
	 */
	static void setSignal(GeoSignal signal, String name, int fColor, int bColor,
			float lineWidth) {

		if (signal == null)

			return;

		signal.name = name;

		signal.foreColor = new Color(fColor);
		
		signal.backColor = new Color(bColor);

		signal.lineWidth = lineWidth;
	}

	static void setSignal(GeoSignal signal, String name, Color fColor,
			Color bColor,float lineWidth) {

		if (signal == null)

			return;

		signal.name = name;

		signal.foreColor = fColor;

		signal.backColor = bColor;

		signal.lineWidth = lineWidth;
	}

	/**
	 * Copies the Color references; Color objects are immutable, so the two signals can share them.
	 */
	public void set(GeoSignal signal) {

		if (signal == null)

			return;

		name = signal.name;

		foreColor = signal.foreColor;

		backColor = signal.backColor;

		lineWidth = signal.lineWidth;
	}

	@Override
	public GeoSignal clone() {

		GeoSignal copy;

		try {

			// Shallow field copy; the catch cannot fire because the class implements Cloneable.
			copy = (GeoSignal) super.clone();

		} catch (CloneNotSupportedException e) {

		    throw new InternalError();
		}

		return copy;

	}
}
