/*
 * Maps values between two paired sample tables by piecewise linear interpolation, in both
 * directions. setData keeps the caller's arrays and checks that each one is monotonic. A
 * descending array is reversed in place, so both can be binary-searched in ascending order. When
 * the tables ran in opposite directions, the fractional index found in one is mirrored before the
 * other is read. Until a valid pair is set, convert and revert return NaN.
 */
package com.galmetec.logplot.shape.well;

import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;

/** 
 * 非线性函数的 双向对应关系
 */
public class NonLinearConversion implements FunctionConvertor {

	private double[] xDatas;
	private double[] fxDatas;

	private boolean enable = false;
	private boolean sameDirection;

	protected NonLinearConversion() {
	}

	public NonLinearConversion(double[] xDatas, double[] fxDatas) {
		setData(xDatas, fxDatas);
	}

	public NonLinearConversion setData(double[] xDatas, double[] fxDatas) {
		this.xDatas = xDatas;
		this.fxDatas = fxDatas;
		init();
		return this;
	}

	private void init() {
		enable = false;
		if (xDatas == null || fxDatas == null || xDatas.length != fxDatas.length
				|| xDatas.length < 2) {
			return;
		}

		// Taken from the original order, before verify reverses any array.
		sameDirection = (xDatas[0] < xDatas[1]) == (fxDatas[0] < fxDatas[1]);
		enable = verify(xDatas) && verify(fxDatas);

	}

	private boolean verify(double[] data) {
		boolean incremental = data[0] < data[1];
		int i = 0;
		// i trails j by one, so every adjacent pair must keep the direction of the first pair.
		for (int j = 1; j < data.length; j++) {
			if (incremental != (data[i] < data[j])) {
				return false;
			} else {
				i++;
			}
		}
		if (!incremental) {
			ArrayUtils.reverse(data);
		}
		return true;
	}

	public boolean isEnable() {
		return enable;
	}

	/**
	 * 已x求f(x)
	 * 
	 * @param x
	 * @return
	 */
	@Override
	public double convert(double x) {
		if (!enable) {
			return Double.NaN;
		}
		double index = binarySearch(xDatas, x);
		// Example: x = [1,2,3] and fx = [30,20,10] (stored as [10,20,30]); convert(1.5) finds
		// index 0.5, mirrors it to 1.5 and reads 25.
		return getData(fxDatas, sameDirection ? index : xDatas.length - 1
				- index);
	}

	/**
	 * 已f(x)求x
	 * 
	 * @param fx
	 * @return
	 */
	@Override
	public double revert(double fx) {
		if (!enable) {
			return Double.NaN;
		}
		double index = binarySearch(fxDatas, fx);
		return getData(xDatas, sameDirection ? index : xDatas.length - 1
				- index);
	}

	/**
	 * 在排序的数组中搜索键
	 * 
	 * @param datas
	 * @param key
	 * @return 结果位置，为浮点数
	 */
	private double binarySearch(double[] datas, double key) {
		int index = Arrays.binarySearch(datas, key);
		if (index < 0) {
			// On a miss Arrays.binarySearch returns -(insertion point) - 1, so this is the index
			// left of the key. Clamping to the first or last segment makes keys outside the table
			// extrapolate; for example, key 0 in [1,2,3] gives index -1.
			int leftIndex = -index - 2;
			leftIndex = Math.max(leftIndex, 0);
			leftIndex = Math.min(leftIndex, datas.length - 2);

			double leftData = datas[leftIndex];
			double rightData = datas[leftIndex + 1];
			double offset = (key - leftData) / (rightData - leftData);
			return leftIndex + offset;
		} else {
			return index;
		}
	}

	private double getData(double[] datas, double index) {
		int leftIndex = (int) index;
		leftIndex = Math.max(leftIndex, 0);
		leftIndex = Math.min(leftIndex, datas.length - 2);

		double leftData = datas[leftIndex];
		double rightData = datas[leftIndex + 1];
		double offset = index - leftIndex;
		return offset * (rightData - leftData) + leftData;
	}

}
