/*
 * Holds a layer's shapes and draws, selects and measures them for a log plot view. render and
 * drawSelection read the current view from the renderer's BaseViewFilter, keep it in the view
 * field while they run, and set it back to null at the end. Both shift the clip box down by a
 * well's Y offset in the top view and then shift it back. The select overloads work on the shared
 * selection list and current shape held by the model, so setModel must be called before any
 * selection or paste. Shapes join the layer through addShape, which marks them with this layer so
 * that drawing picks them up.
 */
package com.galmetec.logFrame;

import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.layers.cgShapeListLayer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.openide.util.NbBundle;

/**
 * 图形渲染层
 * 
 */
public class BaseLayer extends cgShapeListLayer implements ShapeContainer<BaseShape> {

	/**
	 * Used as a menu or display name only through getName and setName.
	 */
	protected String name;
	/**
	 * Holds the selection list, the current shape and the canvas; selection, drawSelection and
	 * paste all read it.
	 */
	protected BaseModel model;
	/**
	 * Non-null only while render or drawSelection is running, and only when the renderer has a
	 * filter.
	 */
	protected BaseView view;

	/**
	 * A 1x1 box at the origin, the same box updateBoundingBox uses when the layer is empty.
	 */
	public BaseLayer() {
		setBoundingBox(new cgRect(0.0D, 0.0D, 1.0D, 1.0D));
	}

    /**
     * Draws only shapes whose layer is this one and whose needDrawing accepts the box, stepping
     * through them from front index to back.
     */
    public void render(cgModelRenderer render, cgRect bbox) {
		if (!isVisible()) {
			return;
		}
		BaseViewFilter filter = (BaseViewFilter) render.getViewFilter();
		if (filter != null) {
			view = filter.getView();
		}

		for (int i = 0; i < getTotalShapes(); i++) {
			BaseShape shape = (BaseShape) getShape(i);
			// In the top view each well is drawn with its own Y offset. bbox is shifted before the
			// shape and shifted back right after, so the next shape sees the original box. For
			// example, y=100 with offset 40 gives 140 for the well and then 100 again.
			if (BaseLogPlotCanvas.isTopView(view) && shape instanceof PlotWell) {
				bbox.y += ((PlotWell) shape).getOffsetY();
			}
			if ((shape.getLayer() == this) && (shape.needDrawing(bbox))) {
				render.render(shape, bbox);
			}
			if (BaseLogPlotCanvas.isTopView(view) && shape instanceof PlotWell) {
				bbox.y -= ((PlotWell) shape).getOffsetY();
			}
		}
		view = null;
	}

	/**
	 * Draws selection marks for every selected shape that belongs to this layer. It also draws the
	 * parent's marks when the current sub-shape asks for it. The caller's clipping is restored
	 * before it returns.
	 */
	public final void drawSelection(cgModelRenderer render, cgRect bbox) {
		if (!isVisible()) {
			return;
		}

		BaseViewFilter filter = (BaseViewFilter) render.getViewFilter();
		if (filter != null) {
			// A filter that rejects this layer and box stops all selection drawing before the view
			// is read.
			if (!filter.filter(render, this, bbox))
				return;
		}
		if (filter != null) {
			view = filter.getView();
		}
		Rectangle rr = render.getClipping();
		// Only when neither bit of mask 0x18 is set in the view transformation type is the clip
		// narrowed. It becomes the view limits plus a 4-pixel margin, intersected with any
		// existing clip. setClipping is given corner coordinates, not a width and height.
		if ((view.getTransformation().getType() & 0x18) == 0) {
			Rectangle2D headRect = new Rectangle2D.Double(0.0D, 0.0D, view.getLimits().getWidth() + 4.0D, view.getLimits().getHeight() + 4.0D);
			if (rr != null) {
				Rectangle2D.intersect(headRect, rr, headRect);
			}
			render.setClipping((int) headRect.getMinX(), (int) headRect.getMinY(), (int) headRect.getMaxX(), (int) headRect.getMaxY());
		}
		for (int i = 0; i < model.getSelectShapes().size(); i++) {
			BaseShape shape = model.getSelectShapes().get(i);
			Debugging.softAssert(shape != null, NbBundle.getMessage(BaseLayer.class, "BaseLayer.drawSelection.failMessage"));
			if (shape != null) {
				// The box is shifted by the Y offset of the shape's own well, which may be a
				// parent well rather than the shape itself as in render.
				if (BaseLogPlotCanvas.isTopView(view) && shape.getWell() != null) {
					bbox.y += shape.getWell().getOffsetY();
				}
				if ((shape.getLayer() == this) && (shape.needDrawing(bbox))) {
					shape.drawSelection((cgShapeRenderer) render, bbox);
				}
				if (BaseLogPlotCanvas.isTopView(view) && shape.getWell() != null) {
					bbox.y -= shape.getWell().getOffsetY();
				}
			}
		}

		// The parent is reached through the sub-shape's user handle, and its marks are drawn even
		// if it is not in the selection list.
		BaseShape shape = getModel().getCurrentShape();
		if ((shape instanceof SubShape) && (((SubShape) shape).isDrawParentSelection())) {
			((BaseShape) shape.getUserHandle()).drawSelection((cgShapeRenderer) render, bbox);
		}
		// With no earlier clip, a shape renderer's clipping is cleared to null. Other renderer
		// types keep the narrowed clip.
		if (rr != null) {
			render.setClipping(rr.x, rr.y, (int) rr.getMaxX(), (int) rr.getMaxY());
		} else if ((render instanceof cgShapeRenderer)) {
			cgShapeRenderer shapeRenderer = (cgShapeRenderer) render;
			shapeRenderer.setClipping(null);
		}
		view = null;
	}

	@Deprecated
    public final boolean select(BaseView view, lgRect modelRect) {
		Debugging.deprecatedMethod();
		model.removeSelect();
		boolean flag = false;
		for (int i = getTotalShapes() - 1; i >= 0; i--) {
			BaseShape shape = (BaseShape) getShape(i);
			if ((shape instanceof PlotWell)) {
				PlotWell well = (PlotWell) shape;
				int cnt = well.getTotalTrackHead();
				for (int ii = 0; ii < cnt; ii++) {
					BaseShape track = well.getTrackHead(ii);
					BaseShape selObj = track.select(view, modelRect);
					if (selObj != null) {
						model.getSelectShapes().add(selObj);
						model.setCurrentShape(selObj);
						flag = true;
					}
				}
				cnt = well.getTotalTrack();
				for (int ii = 0; ii < cnt; ii++) {
					Track track = well.getTrack(ii);
					BaseShape selObj = track.select(view, modelRect);
					if (selObj != null) {
						model.getSelectShapes().add(selObj);
						model.setCurrentShape(selObj);
						flag = true;
					}
				}
				cnt = well.getTotalAnnotation();
				for (int ii = 0; ii < cnt; ii++) {
					BaseAnnotationShape annotationShape = well.getAnnotation(ii);
					BaseShape selObj = annotationShape.select(view, modelRect);
					if (selObj != null) {
						model.getSelectShapes().add(selObj);
						model.setCurrentShape(selObj);
						flag = true;
					}
				}
			} else {
				BaseShape selObj = shape.select(view, modelRect);
				if (selObj != null) {
					model.getSelectShapes().add(selObj);
					model.setCurrentShape(selObj);
					flag = true;
				}
			}
		}
		return flag;
	}

    /**
     * The current shape is read before removeSelect clears the selection. This lets the curve
     * behind a selected curve head try the rectangle first. If that curve accepts, no other shape
     * is asked.
     */
    public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
		BaseShape currentShape = model.getCurrentShape();
		BaseCurve<?> currentCurve = null;

		if ((currentShape instanceof BaseCurveHead)) {
			BaseCurveHead<?> baseCurveHead = (BaseCurveHead<?>) currentShape;
			currentCurve = baseCurveHead.getCurve();
		}

		model.removeSelect();
		boolean result = false;
		if (currentCurve != null) {
			result |= currentCurve.select(view, modelRect, e);
		}
		if (result) {
			return true;
		}

		// Unlike the point overload, this asks every shape and does not stop at the first hit. The
		// result is true if any shape returned true.
		for (int i = getTotalShapes() - 1; i >= 0; i--) {
			BaseShape shape = (BaseShape) getShape(i);
			boolean selected = shape.select(view, modelRect, e);
			result |= selected;
		}

		return result;
	}

	/**
	 * 选择图形
	 * 
	 * @param view
	 * @param modelPoint
	 * @param e
	 * @return
	 */
    public boolean select(BaseView view, lgPoint modelPoint, MouseEvent e) {
		// Ctrl means multi-select and Shift keeps the current shape unchanged. For a normal shape,
		// Ctrl-clicking an unselected shape adds it, and Ctrl-clicking a selected one removes it.
		// A plain click replaces the whole selection. Even after a Ctrl removal the shape still
		// becomes current unless Shift is held.
		BaseShape selectedShape = getSelectedShape(view, modelPoint, e);
		if (selectedShape == null) {
			return false;
		} else {
			boolean isMultiSelect = e.isControlDown();
			// For an internal-selection shape a Ctrl click never removes it. A plain click trims
			// the list down to just this shape, keeping its entry rather than clearing and adding
			// again.
			if (selectedShape.isInternalSelection()) {
				if (!isMultiSelect) {
					ArrayList<BaseShape> selectShapes = model.getSelectShapes();
					// The loop walks backwards so that remove(i) does not shift indexes that are
					// still to be checked.
					for (int i = selectShapes.size() - 1; i >= 0; i--) {
						if (selectedShape != selectShapes.get(i)) {
							selectShapes.remove(i);
						}
					}
				}
				if (!model.getSelectShapes().contains(selectedShape)) {
					model.getSelectShapes().add(selectedShape);
				}
				model.setCurrentShape(selectedShape);
			} else {
				if (!model.getSelectShapes().contains(selectedShape)) {
					if (!isMultiSelect) {
						model.removeSelect();
					}
					model.getSelectShapes().add(selectedShape);
				} else {
					if (isMultiSelect) {
						model.removeSelect(selectedShape);
					}
				}
				if (!e.isShiftDown()) {
					model.setCurrentShape(selectedShape);
				}
			}
			return true;
		}

	}

	/**
	 * The shape at the highest index is tested first, so the topmost hit wins.
	 */
	protected BaseShape getSelectedShape(lgPoint modelPoint) {
		for (int i = getTotalShapes() - 1; i >= 0; i--) {
			BaseShape shape = (BaseShape) getShape(i);
			BaseShape selectedShape = shape.select(modelPoint);
			if (selectedShape != null) {
				return selectedShape;
			}
		}
		return null;
	}

	/**
	 * Uses two passes: first all non-well shapes, then the wells, each from top index down. Any
	 * non-well shape under the point wins over a well, whatever its stacking index.
	 */
	protected BaseShape getSelectedShape(BaseView view, lgPoint modelPoint, MouseEvent e) {
		int count = getTotalShapes();
		for (int i = count - 1; i >= 0; i--) {
			BaseShape shape = (BaseShape) getShape(i);
			if (!(shape instanceof PlotWell)) {
				BaseShape selectedShape = shape.select(view, modelPoint, e);
				if (selectedShape != null) {
					return selectedShape;
				}
			}
		}

		for (int i = count - 1; i >= 0; i--) {
			BaseShape shape = (BaseShape) getShape(i);
			if ((shape instanceof PlotWell)) {
				BaseShape selectedShape = shape.select(view, modelPoint, e);
				if (selectedShape != null) {
					return selectedShape;
				}
			}
		}

		return null;
	}

	/**
	 * Searches front to back and leaves the search inside each shape to that shape's
	 * findShapeByID. The first match found is returned.
	 */
	public BaseShape findShapeByID(long id) {
		for (int i = 0; i < getTotalShapes(); i++) {
			BaseShape shape = (BaseShape) getShape(i);
			BaseShape findsShape = shape.findShapeByID(id);
			if (findsShape != null) {
				return findsShape;
			}
		}
		return null;
	}

    /**
     * Calls each shape's updateBoundingBox first, then anchors the layer box at the origin and
     * sizes it to the largest right and bottom edges. For example, shapes ending at x=120 and x=80
     * give width 120. Because max starts at 0, negative extents never shrink the box.
     */
    public void updateBoundingBox() {
		cgRect bbox = getBoundingBox();

		if (getTotalShapes() > 0) {
			double maxX = 0;
			double maxY = 0;
			for (int i = 0; i < getTotalShapes(); i++) {
				BaseShape shape = (BaseShape) getShape(i);
				shape.updateBoundingBox();
				cgRect box = shape.getRenderBoundingBox();
				maxX = box.getMaxX() > maxX ? box.getMaxX() : maxX;
				maxY = box.getMaxY() > maxY ? box.getMaxY() : maxY;
			}
			bbox.x = 0.0D;
			bbox.y = 0.0D;
			bbox.width = maxX;
			bbox.height = maxY;
		} else {
			bbox.x = 0.0D;
			bbox.y = 0.0D;
			bbox.width = 1.0D;
			bbox.height = 1.0D;
		}
		setBoundingBox(bbox);
	}

	/**
	 * 获取实际边框,此边框是由图形中各个元素的最小值和和最大值组成的包围框
	 * 
	 * @return
	 */
	public cgRect getTrimBoundingBox() {
		// With no shapes, a newly built lgRect is returned as it is.
		lgRect rect = new lgRect();
		if (getTotalShapes() <= 0) {
			return rect;
		}

		// Uses the shapes' current render boxes without refreshing them. For example, boxes
		// (10,20,30,40) and (5,50,10,10) give x=5, y=20, width 35, height 40.
		double maxX = 0;
		double maxY = 0;
		double minX = 99999;
		double minY = 99999;

		for (int i = 0; i < getTotalShapes(); i++) {
			BaseShape shape = (BaseShape) getShape(i);
			cgRect box = shape.getRenderBoundingBox();
			maxX = box.getMaxX() > maxX ? box.getMaxX() : maxX;
			maxY = box.getMaxY() > maxY ? box.getMaxY() : maxY;
			minX = box.getMinX() < minX ? box.getMinX() : minX;
			minY = box.getMinY() < minY ? box.getMinY() : minY;
		}
		rect.x = minX;
		rect.y = minY;
		rect.width = maxX - minX;
		rect.height = maxY - minY;
		return rect;
	}

	@Deprecated
	public void moveShapeToBottom(BaseShape shape) {
		// An index of 0 is already the bottom and -1 means the shape is not in this layer; both
		// cases are skipped.
		int shapeIndex = getShapeIndex(shape);

		if (shapeIndex > 0) {
			moveShapeBack(shape);
		}
	}

	@Deprecated
	public void moveShapeToTop(BaseShape shape) {
		int shapeIndex = getShapeIndex(shape);
		// Skipped when the shape is absent or already at the last index, which is drawn last and
		// tested first.
		if ((shapeIndex > -1) && (shapeIndex != getTotalShapes() - 1)) {
			moveShapeFront(shape);
		}
	}

	/**
	 * Returns the most recently appended entry of the model's selection list.
	 */
	public BaseShape getLastSelectShape() {
		if (model.getSelectShapes().isEmpty()) {
			return null;
		}
		return model.getSelectShapes().get(model.getSelectShapes().size() - 1);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BaseModel getModel() {
		return model;
	}

	public void setModel(BaseModel model) {
		this.model = model;
	}

	public BaseView getView() {
		return view;
	}

	@Override
	public void addShape(BaseShape shape) {
		// The layer and the user handle are set before insertion. render and drawSelection skip
		// any shape whose getLayer() is not this layer.
		shape.setLayer(this);
		shape.setUserHandle(this);
		super.addShape(shape);
	}

	@Override
    public void addShape(BaseShape shape, int index) {
		shape.setLayer(this);
		shape.setUserHandle(this);
		// Inserts at the given index, which sets the shape's drawing and hit-test order.
		super.addShapeAtIndex(shape, index);
	}

    public void paste(BaseShape shape) {
		// Only annotations and wells are accepted, and other shapes are ignored. After addShape,
		// the user handle is changed to the model's main layer. An AddShapeEdit is posted only
		// when the canvas is undoable.
		if (((shape instanceof BaseAnnotationShape)) || ((shape instanceof PlotWell))) {
			addShape(shape);
			shape.setUserHandle(model.mainLayer);
			BasePlotCanvas plotCanvas = model.getPlotCanvas();
			if (plotCanvas.isUndoable()) {
				plotCanvas.getUndoSupport().postEdit(new AddShapeEdit(shape));
			}
		}
	}

	@Override
    public int getShapeIndex(BaseShape shape) {
		return super.getShapeIndex(shape);
	}

	@Override
    public void deleteShape(BaseShape shape) {
		super.removeShape(shape);
	}

	@Override
    public ShapesPack<BaseShape> getLgShapes() {
		// Builds a new pack on each call, keeping only the entries that are BaseShape instances,
		// in layer order.
		ShapesPack<BaseShape> shapesPack = new ShapesPack<BaseShape>();
		ArrayList<cgShape> shapesList = getShapesList();

		for (cgShape shape : shapesList) {
			if (shape instanceof BaseShape) {
				BaseShape baseShape = (BaseShape) shape;
				shapesPack.add(baseShape);
			}
		}
		return shapesPack;
	}

	protected boolean isEmpty() {
		return getTotalShapes() == 0;
	}

	@Deprecated
	public final boolean select(BaseView view, lgPoint pt, boolean isMultiSelect) {
		Debugging.deprecatedMethod();
		return false;
	}

	@Deprecated
	public final void drawSelection(cgModelRenderer render, cgRect bbox, BaseShape shape) {
		// With a filter present, the shape is skipped only if it is not depth-bound and its render
		// box misses bbox. Without a filter, it is always drawn when the layer is visible.
		if (!isVisible())
			return;
		BaseViewFilter filter = (BaseViewFilter) render.getViewFilter();
		if (filter != null && !shape.isBindingDepth() && (!shape.getRenderBoundingBox().intersectsRect(bbox)))
			return;
		shape.drawSelection((cgShapeRenderer) render, bbox);
	}

}
