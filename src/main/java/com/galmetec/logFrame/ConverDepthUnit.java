package com.galmetec.logFrame;

/**
 * Converts depths both ways between the display unit and the drawing unit.
 */
public interface ConverDepthUnit {

	/**
	 * 转换显示深度单位到绘图深度单位.
	 * 
	 * @param v
	 *            显示深度
	 * @return 绘图深度
	 */
	public abstract double DispDepthUnit2DataDepthUnit(double v);

	/**
	 * 转换绘图深度单位到显示深度单位
	 * @param v	绘图深度
	 * @return	显示深度
	 */
	public abstract double DataDepthUnit2DispDepthUnit(double v);
}
