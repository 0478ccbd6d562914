/*
 * ObjectInfo whose createShape hands all the work to the subclass's freedomCreateShape and returns
 * null. The canvas set through setPlotCanvas stays available to subclasses through getPlotCanvas.
 */
package com.galmetec.logFrame;

/**
 * 提供无控制的创建Shape的接口，由freedomCreateShape完成创建。
 */
public abstract class FreedomObjectInfo extends ObjectInfo {

	private BasePlotCanvas plotCanvas;

	protected BasePlotCanvas getPlotCanvas() {
		return plotCanvas;
	}

	@Override
	public void setPlotCanvas(BasePlotCanvas plotCanvas) {
		this.plotCanvas = plotCanvas;
	}

	@Override
	public BaseShape createShape() {
		freedomCreateShape();
		return null;
	}

	protected abstract void freedomCreateShape();
}
