package com.galmetec.logplot.shape.well;

/** 
 * 函数转换的 接口类 
 */
public interface FunctionConvertor {

	/**
	 * revert is the inverse, so revert(convert(x)) returns x.
	 */
	double convert(double x);

	/**
	 * inverse
	 * 
	 * @param fx
	 * @return
	 */
	double revert(double fx);

}
