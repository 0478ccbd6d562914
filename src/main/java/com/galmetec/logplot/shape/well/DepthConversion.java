/*
 * Maps a depth to a plot position and back. A depth first passes through a replaceable
 * FunctionConvertor, which is an identity LinearConversion by default. Its offset from the start
 * depth is then divided by the scale and multiplied by 1000, and the "feet" unit adds a Utilities
 * foot/meter step. The inverse methods undo these steps in reverse order, so both directions stay
 * consistent only while the start depth, scale, unit and convertor are unchanged between calls.
 */
package com.galmetec.logplot.shape.well;

import cif.baseutil.configuration.Config;

import com.galmetec.plotutil.util.Utilities;

/** 
 * 深度与界面位置之间的换算。 
 */
public class DepthConversion {

	private static final int DECIMAL_PLACES = Config
			.getInstance().getDecimalPlaces();
	private double stdep = 100;
	private double endep = 200;
	private float depthScale = 200;
	/**
	 * Reciprocal of the scale; the private convert overwrites it with the reciprocal of whichever
	 * scale it was given.
	 */
	private double factor = 1;
	private String dispDepthUnit = "meter";
	private FunctionConvertor proxyConvertor = new LinearConversion();

	public DepthConversion() {
	}

	/**
	 * @param startDepth
	 * @param endDepth
	 * @param scale
	 */
	public void setData(double startDepth, double endDepth, float scale) {
		stdep = startDepth;
		endep = endDepth;
		depthScale = scale;
		factor = 1.0 / scale;
	}

	public void setProxyConvertor(FunctionConvertor proxyConvertor) {
		// A null argument falls back to a fresh identity LinearConversion, so proxyConvertor is
		// never null.
		this.proxyConvertor = (proxyConvertor == null ? new LinearConversion()
				: proxyConvertor);
	}

	@Deprecated
	protected double convert(double depth, double depthScale) {
		return convert(depth, depthScale, true);
	}

	public double convert(double depth, boolean useProxy) {
		return convert(depth, depthScale, useProxy);
	}

	/**
	 * Convert depth to GUI position<br>
	 * 
	 * @param depth
	 * @param depthScale
	 * @param useProxy
	 * @return mposition
	 */
	private double convert(double depth, double depthScale, boolean useProxy) {
		if (useProxy) { // judge if use proxy
			depth = proxyConvertor.convert(depth);
		}
		// Example: with stdep 100 and scale 200, depth 150 in meters gives (150 - 100) * (1 / 200)
		// * 1000 = 250.
		factor = 1.0f / depthScale;
		if (dispDepthUnit.equalsIgnoreCase("feet")) {
			return Utilities.footToMeter((depth - stdep) * factor) * 1000.0;
		} else {
			return (depth - stdep) * factor * 1000.0;
		}
	}

	public double convert(double depth) {
		return convert(depth, depthScale, true);
	}

	/**
	 * Get the depth from trackPosition, rounded to a multiple of depLevel.<br>
	 * 
	 * @param mposition
	 * @param depLevel
	 * @return Z
	 */
	public double inverse(double mposition, double depLevel) {
		double offset;
		if (dispDepthUnit.equalsIgnoreCase("feet")) {
			offset = Utilities.meterToFoot(mposition * depthScale * 0.001);
		} else {
			offset = mposition * depthScale * 0.001;
		}
		// Rounding comes before the proxy revert, so the reverted value may not be a multiple of
		// depLevel; with depLevel 0.125 a raw depth of 150.06 becomes round(1200.48) * 0.125 =
		// 150.0. Unlike inverse1, this path always reverts through the proxy.
		double depth = Math.round((stdep + offset) / depLevel) * depLevel;
		return proxyConvertor.revert(depth);
	}

	public double inverse(double mposition) {
		return inverse1(mposition, depthScale, true);
	}

	/**
	 * mposition -> Depth
	 * 
	 * @param mposition
	 * @param useProxy
	 * @return Z
	 */
	public double inverse(double mposition, boolean useProxy) {
		return inverse1(mposition, depthScale, useProxy);
	}

	protected double inverse1(double mposition, double depthScale) {
		return inverse1(mposition, depthScale, true);
	}

	/**
	 * Get the depth from trackPosition<br>
	 * 
	 * @param mposition
	 * @param depthScale
	 * @param useProxy
	 * @return Double depth
	 */
	protected double inverse1(double mposition, double depthScale, boolean useProxy) {
		double offset;
		if (dispDepthUnit.equalsIgnoreCase("feet")) {
			offset = Utilities.meterToFoot(mposition * depthScale * 0.001);
		} else {
			offset = mposition * depthScale * 0.001;
		}

		// The raw depth is rounded to the configured decimal places before any revert; position
		// 250 with scale 200 and start 100 gives 250 * 200 * 0.001 + 100 = 150.
		double depth = Utilities.format(stdep + offset, DECIMAL_PLACES);
		if (useProxy) {
			depth = proxyConvertor.revert(depth);
		}
		return depth;
	}

	public void setStart(double startDepth) {
		stdep = startDepth;
	}

	public double getStart() {
		return stdep;
	}

	public void setEndep(double endep) {
		this.endep = endep;
	}

	public double getEndep() {
		return endep;
	}

	public void setScale(float scale) {
		depthScale = scale;
		factor = 1.0 / depthScale;
	}

	public double getScale() {
		return depthScale;
	}

	public String getDispDepthUnit() {
		return dispDepthUnit;
	}

	public void setDispDepthUnit(String dispDepthUnit) {
		this.dispDepthUnit = dispDepthUnit;
	}

	/**
	 * Only resets the unit to meters; the start depth, scale and convertor keep their values.
	 */
	public void init() {
		dispDepthUnit = "meter";
	}

}
