/*
 * Applies the line f(x) = slope * x + intercept and its inverse, and is the identity mapping by
 * default.
 */
package com.galmetec.logplot.shape.well;

/** 
 * 直线
 */
public class LinearConversion implements FunctionConvertor {

	double slope = 1;
	double intercept = 0;

	public LinearConversion() {
	}

	public LinearConversion(double slope, double intercept) {
		setData(slope, intercept);
	}

	/**
	 * set slope and intercept
	 * 
	 * @param slope
	 * @param intercept
	 * @return
	 */
	public LinearConversion setData(double slope, double intercept) {
		this.slope = slope;
		this.intercept = intercept;
		return this;
	}

	@Override
	public double convert(double x) {
		return slope * x + intercept;
	}

	@Override
	public double revert(double fx) {
		// A zero slope has no inverse, so revert returns NaN; with slope 2 and intercept 1,
		// convert(3) gives 7 and revert(7) gives 3.
		return slope == 0 ? Double.NaN : (fx - intercept) / slope;
	}

}
