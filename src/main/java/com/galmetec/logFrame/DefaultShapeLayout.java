/*
 * Shifts and stretches the other shapes of a model after one shape's size changes. Both methods
 * walk every shape in every layer and skip the changed shape and any shape not opted in for that
 * axis. Shapes starting at or beyond the old far edge are pushed by that edge's movement. Shapes
 * enclosing the old rectangle are moved and resized by the change.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.util.lgRect;

public class DefaultShapeLayout implements IShapeLayout {

	/**
	 * Tolerances that let a shape starting slightly before the old far edge still count as lying
	 * beyond it.
	 */
	private double errorX = 0.5;
	private double errorY = 1;

	@Override
	public void processHeightAdjusted(BaseShape orgShape, lgRect orgRect, lgRect newRect) {
		int cnt = orgShape.getModel().getLayerNumber();
		for (int ii = 0; ii < cnt; ii++) {
			BaseLayer layer = (BaseLayer) orgShape.getModel().getLayer(ii);
			int cnt1 = layer.getTotalShapes();
			for (int jj = 0; jj < cnt1; jj++) {
				BaseShape shape = (BaseShape) layer.getShape(jj);
				if (!shape.equals(orgShape)) {
					if (shape.isRespondHeightAdjusted()) {
						// Example: the old max y is 100 and the new one is 120; a shape at y 99.5
						// passes 99.5 + 1 >= 100 and moves down 20.
						if (shape.getBoundingBox().getY() + errorY >= orgRect.getMaxY())
							shape.getBoundingBox().y += newRect.getMaxY() - orgRect.getMaxY();
						if (shape.getBoundingBox().contains(orgRect)) {
							shape.getBoundingBox().y += newRect.getY() - orgRect.getY();
							shape.getBoundingBox().height += newRect.getHeight() - orgRect.getHeight();
						}
					} else
						continue;
				}
			}

		}
	}

	@Override
	public void processWidthAdjusted(BaseShape orgShape, lgRect orgRect, lgRect newRect) {
		int cnt = orgShape.getModel().getLayerNumber();
		for (int ii = 0; ii < cnt; ii++) {
			BaseLayer layer = (BaseLayer) orgShape.getModel().getLayer(ii);
			int cnt1 = layer.getTotalShapes();
			for (int jj = 0; jj < cnt1; jj++) {
				BaseShape shape = (BaseShape) layer.getShape(jj);
				if (!shape.equals(orgShape)) {
					if (shape.isRespondWidthAdjusted()) {
						// Width decisions test the original rectangle, while height decisions test
						// the current bounding box; both apply the change to the bounding box.
						if (shape.getOriginalRect().getX() + errorX >= orgRect.getMaxX())
							shape.getBoundingBox().x += newRect.getMaxX() - orgRect.getMaxX();
						if (shape.getOriginalRect().contains(orgRect)) {
							shape.getBoundingBox().x += newRect.getX() - orgRect.getX();
							shape.getBoundingBox().width += newRect.getWidth() - orgRect.getWidth();
						}
					} else
						continue;
				}
			}
		}
	}

}
