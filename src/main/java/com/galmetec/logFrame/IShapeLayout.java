package com.galmetec.logFrame;

import com.galmetec.plotutil.util.lgRect;

/**
 * Called after a shape's size changes so other shapes in the same model can move or resize to
 * match.
 */
public interface IShapeLayout {

	/**
	 * 当Shape的高度发生改变，重新布局Shape的位置。
	 * @param orgShape	基准Shape，对orgShape造成影响的其它Shape才会发生位置变化。
	 * @param orgRect	变化前的Shape.boundingRect
	 * @param newRect	变化后Shape的boundingRect
	 */
	public void processHeightAdjusted(BaseShape orgShape, lgRect orgRect, lgRect newRect);

	/**
	 * 当Shape的宽度发生改变，重新布局Shape的位置。
	 * @param orgShape	基准Shape，对orgShape造成影响的其它Shape才会发生位置变化。
	 * @param orgRect	变化前的Shape.boundingRect
	 * @param newRect	变化后Shape的boundingRect
	 */
	public void processWidthAdjusted(BaseShape orgShape, lgRect orgRect, lgRect newRect);
}
