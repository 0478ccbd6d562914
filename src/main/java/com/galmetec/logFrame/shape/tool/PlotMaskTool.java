/*
 * Picks a depth range on one well with two clicks and passes the result to ICreateShape. While the
 * mouse moves, a horizontal line that follows the cursor spans the well's bounding box and is kept
 * in the model's selection. The first valid release fixes startDepth and a start line, and flips
 * flag. The second fixes endDepth, calls createShape and resets flag. Afterwards the tool either
 * stays active in multiMode or hands control back to lastTool or the default tool. Separately,
 * drawToolShape draws a blue line at the externally set depth on the view given to setView. It can
 * also scroll that view once after setScrollYNeed(true).
 */
package com.galmetec.logFrame.shape.tool;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ICreateShape;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logFrame.SubShape;
import com.galmetec.logFrame.undo.ModifyShapeEdit;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * 厚度手动选取工具
 */
public class PlotMaskTool extends SelectTool {

	/**
	 * Tool restored after a range is completed, used only when the canvas is a BaseLogPlotCanvas
	 * in extraction-depth mode.
	 */
	private SelectTool lastTool;
	private double startDepth = Double.NaN;
	private double endDepth = Double.NaN;

	/**
	 * Depth drawn by drawToolShape; set from outside through setDepth and not changed by the mouse
	 * handlers.
	 */
	private double depth;

	/** 是否为第一次选择  */
	private transient boolean flag = true;

	/**
	 * startLine marks the chosen start depth; movingLine follows the cursor until the range is
	 * complete.
	 */
	private final SelectedLine startLine = new SelectedLine();
	private final SelectedLine movingLine = new SelectedLine();

	/**
	 * ARGB colour with alpha 0x66, so it is partly transparent; setBackgroundColor falls back to
	 * the same value on null.
	 */
	private Color backgroundColor = new Color(0x66FFFF00, true);

	private final CifGraphicAttribute _attr = new CifGraphicAttribute();

	private final ICreateShape iCreateShape;

	private PlotWell well;
	private boolean multiMode = false;
	private boolean otherShapesAllowSelected = false;
	private BaseView baseView;
	private boolean scrollYNeed;

	public PlotMaskTool(final ICreateShape iCreateShape) {
		super();
		this.iCreateShape = iCreateShape;
		_attr.setLineColor(Color.BLUE);
	}

	@Override
	public void mouseMoved(MouseEvent e) {

		// Without a well there is no bounding box to position a line in, so every mouse handler
		// here returns early.
		if (well == null) {
			return;
		}
		BaseView view = (BaseView) e.getSource();
		BaseModel model = view.getModel();

		Point point = e.getPoint();
		lgPoint pointModel = view.DP2MP(point);
		lgRect boundingBox = well.getBoundingBox();
		// The line spans the full width of the well's bounding box at the cursor's model y.
		lgPoint pt1 = new lgPoint(boundingBox.x, pointModel.y);
		lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pointModel.y);
		movingLine.setPoints(pt1, pt2);
		ArrayList<BaseShape> selectShapes = model.getSelectShapes();
		// The contains check keeps the selection from holding the same line more than once across
		// repeated moves.
		if (!selectShapes.contains(movingLine)) {
			movingLine.setLayer(model.getMainLayer());
			movingLine.setWell(well);
			selectShapes.add(movingLine);
		}
		model.getPlotCanvas().refresh(false, false, false);

	}

	@Override
	public void mouseDragged(MouseEvent e) {

		if (well == null) {
			return;
		}
		//		忽略右键拖动
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			return;
		}
		// A drag with no press yet initialises the anchor and selection here, as a press would.
		if (!pressed && !dragged) {
			ptFirst = e.getPoint();
			ptCur = e.getPoint();
			selectObject(e);
			pressed = true;
		}

		BaseView view = (BaseView) e.getSource();
		BaseModel model = view.getModel();

		// This offset uses ptCur from the previous event; the same mode dispatch then runs again
		// after ptCur moves to this event's point.
		Point2D p2d = model.adjust((double) ptCur.x - ptFirst.x, (double) ptCur.y - ptFirst.y);
		double dx = p2d.getX();
		double dy = p2d.getY();

		// In None mode only the cursor line moves; Size resizes the current shape; any other mode
		// drags every selected shape.
		if (getSelectMode() == SelectTool.SelectMode.None) {

			Point point = e.getPoint();
			lgPoint pointModel = view.DP2MP(point);
			lgRect boundingBox = well.getBoundingBox();
			lgPoint pt1 = new lgPoint(boundingBox.x, pointModel.y);
			lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pointModel.y);
			movingLine.setPoints(pt1, pt2);
			ArrayList<BaseShape> selectShapes = model.getSelectShapes();
			if (!selectShapes.contains(movingLine)) {
				movingLine.setLayer(model.getMainLayer());
				movingLine.setWell(well);
				selectShapes.add(movingLine);
			}
			model.getPlotCanvas().refresh(false, false, false);
		} else if (getSelectMode() == SelectTool.SelectMode.Size) {
			if (getDragType() >= 1 && getDragType() <= 8
					&& model.getRotationQuadrants() != 0) {
			}
			model.getCurrentShape().drag(view, getDragType(), dx, dy, e);
		} else {
			for (int i = 0; i < model.getSelectShapes().size(); i++) {
				BaseShape shape = model.getSelectShapes().get(i);
				shape.drag(view, getDragType(), dx, dy, e);
			}
		}

		ptCur = e.getPoint();

		p2d = model.adjust((double) ptCur.x - ptFirst.x, (double) ptCur.y - ptFirst.y);
		dx = p2d.getX();
		dy = p2d.getY();

		if (getSelectMode() == SelectTool.SelectMode.None) {

			Point point = e.getPoint();
			lgPoint pointModel = view.DP2MP(point);
			lgRect boundingBox = well.getBoundingBox();
			lgPoint pt1 = new lgPoint(boundingBox.x, pointModel.y);
			lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pointModel.y);
			movingLine.setPoints(pt1, pt2);
			ArrayList<BaseShape> selectShapes = model.getSelectShapes();
			if (!selectShapes.contains(movingLine)) {
				movingLine.setLayer(model.getMainLayer());
				movingLine.setWell(well);
				selectShapes.add(movingLine);
			}
			model.getPlotCanvas().refresh(false, false, false);
		} else if (getSelectMode() == SelectTool.SelectMode.Size) {
			if (getDragType() >= 1 && getDragType() <= 8
					&& model.getRotationQuadrants() != 0) {
			}
			model.getCurrentShape().drag(view, getDragType(), dx, dy, e);
		} else {
			for (int i = 0; i < model.getSelectShapes().size(); i++) {
				BaseShape shape = model.getSelectShapes().get(i);
				shape.drag(view, getDragType(), dx, dy, e);
			}
		}

		dragged = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (well == null) {
			return;
		}
		// The shared release handling runs for every button before the depth-picking logic below.
		mouseReleasedPreprocessing(e);

		BaseView view = (BaseView) e.getSource();
		BaseModel model = view.getModel();

		if (e.getButton() == MouseEvent.BUTTON2) {
			return;
		}

		lgPoint pointModel = view.DP2MP(e.getPoint());
		lgRect boundingBox = well.getBoundingBox();

		// flag true means the start depth has not been picked yet.
		if (flag) {
			// A right click before any start depth cancels the tool: the cursor line is removed
			// and the default tool returns.
			if (e.getButton() == MouseEvent.BUTTON3) {
				model.getSelectShapes().remove(movingLine);
				model.getPlotCanvas().setDefaultMouseKeyTool();

				model.getPlotCanvas().refresh(false, false, false);
				return;
			}
			// Y2D maps model y to depth, rounded to FIGURE_SCALE; a click outside the drawing
			// depth range is ignored and flag stays true, so the user can try again.
			startDepth = Utilities.format(well.Y2D(pointModel.y), Utilities.FIGURE_SCALE);
			if (startDepth < well.getDrawingSdep() || startDepth > well.getDrawingEdep()) {
				return;
			}
			lgPoint pt1 = new lgPoint(boundingBox.x, pointModel.y);
			lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pointModel.y);
			startLine.setPoints(pt1, pt2);
			startLine.setLayer(model.getMainLayer());
			startLine.setWell(well);
			// Clearing the selection also drops movingLine until the next mouseMoved adds it back.
			model.getSelectShapes().clear();
			model.getSelectShapes().add(startLine);

			flag = false;
		} else {
			// Start and end are passed in click order, not sorted. For example, a start of 1200.5
			// and an end of 1180.0 reach createShape in that order.
			endDepth = Utilities.format(well.Y2D(pointModel.y), Utilities.FIGURE_SCALE);
			if (endDepth < well.getDrawingSdep() || endDepth > well.getDrawingEdep()) {
				return;
			}
			iCreateShape.createShape(well, startDepth, endDepth);
			resetVariable();
			// In multiMode a left click keeps the tool active for another range; a right click, or
			// single mode, leaves it.
			if (e.getButton() == MouseEvent.BUTTON3 || !multiMode) {
				if (model.getPlotCanvas() instanceof BaseLogPlotCanvas) {
					BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) model.getPlotCanvas();
					boolean extractionDepth = canvas.isExtractionDepth();
					if (extractionDepth && lastTool != null) {
						canvas.getTools().setCurTool(lastTool);
					} else {
						canvas.setDefaultMouseKeyTool();
					}
				} else {
					model.getPlotCanvas().setDefaultMouseKeyTool();
				}
			}
		}
	}

	@Override
	protected void selectObject(MouseEvent e) {
		BaseView view = (BaseView) e.getSource();
		BaseModel model = view.getModel();

		//		已选定起始深度时保持起始线处于选中状态
		if (!flag) {
			if (!(model.getSelectShapes().contains(startLine))) {
				model.getSelectShapes().add(startLine);
			}
		}

	}

	/**
	 * Finishes a gesture the way the selection tool does, but with this tool's selectObject. A
	 * right button prepares the context menu and a left button completes a rubber-band select, a
	 * resize or a move. Every path calls reset except the middle-button return.
	 */
	public void mouseReleasedPreprocessing(MouseEvent e) {

		BaseView view = (BaseView) e.getSource();
		BaseModel model = view.getModel();

		// Both points take the release position, so p2 below is the release point.
		ptLast = ptCur = e.getPoint();

		if (!pressed) {
			selectObject(e);
		}

		if (SwingUtilities.isRightMouseButton(e)) {
			Clipboard clip = model.getPlotCanvas().getToolkit().getSystemClipboard();
			Transferable contents = clip.getContents(this);

			// Paste is enabled only when the system clipboard has contents for this requester.
			model.getPlotCanvas().pasteAction.setEnabled(contents != null);

			model.getPlotCanvas().setMenuPosition(e.getPoint());

			// In multiMode a right click also leaves the tool.
			if (multiMode) {
				model.getPlotCanvas().setDefaultMouseKeyTool();
			}
		} else if (SwingUtil.isMiddleMouseButton(e)) {
			return;
		} else {
			// With no anchor point there is no gesture to finish, so only the reset runs.
			if (ptFirst == null || ptLast == null) {
				super.reset();
				return;
			}
			cgRect rubber = new cgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
			lgPoint p1 = view.DP2MP(ptFirst);
			lgPoint p2 = view.DP2MP(ptCur);
			double xStep = model.getXStep(), yStep = model.getYStep();
			// Offsets are snapped to the model grid. For example, with xStep 0.5 a raw offset of
			// 1.3 gives round(2.6) = 3, so the shape moves 1.5.
			double dxModel = Math.round((p2.x - p1.x) / xStep) * xStep;
			double dyModel = Math.round((p2.y - p1.y) / yStep) * yStep;

			if (getSelectMode() == SelectTool.SelectMode.None) {

				// Either side above 2.5 device pixels counts as a drag-select; anything smaller is
				// treated as a click.
				if (rubber.width > 2.5 || rubber.height > 2.5) {

					lgRect rectView = new lgRect(rubber);
					if (view.select(rectView, e)) {
						model.getPlotCanvas().refresh(false, false, false);
						model.getPlotCanvas().fireShapeStateChanged();
					}

				}
			} else if (getSelectMode() == SelectTool.SelectMode.Size) {
				if (rubber.width > 2.5 || rubber.height > 2.5) {
					BaseShape currentShape = model.getCurrentShape();
					if (model.getPlotCanvas().isUndoable()) {
						// The edit is created before draggedTo changes the shape, and it is posted
						// only when the canvas is undoable.
						model.getPlotCanvas().getUndoSupport().postEdit(new ModifyShapeEdit(currentShape));
					}
					/*using model coordinates to set the relative position of points*/
					currentShape.draggedTo(getDragType(), dxModel, dyModel, e);
					currentShape.resetDepth();
					if (currentShape instanceof SubShape) {
						Object userHandlePair = currentShape.getUserHandle();
						if (userHandlePair instanceof BaseShape) {
							((BaseShape) userHandlePair).dragComplete();
						}
					}
					model.getPlotCanvas().fireDragAndDropChanged(e);
					model.getPlotCanvas().update(true, false);
				} else {
					model.getPlotCanvas().refresh(false, false);
				}
			} else {
				if (dragged) {
					if (model.getCurrentShape() != null) {
						/** 所有UndoableEdit在beginUpdate（）和endUpdate（）之间添加，组成一个组合编辑 */
						UndoableEditSupport undoSupport = model.getPlotCanvas().getUndoSupport();
						undoSupport.beginUpdate();
						ArrayList<UndoableEdit> edits = new ArrayList<UndoableEdit>();

						for (int i = 0; i < model.getSelectShapes().size(); i++) {
							BaseShape shape = model.getSelectShapes().get(i);

							// The current shape is skipped here and moved last, so a SubShape
							// owner's dragComplete runs after every other shape has moved.
							if (!shape.equals(model.getCurrentShape())) {
								if (model.getPlotCanvas().isUndoable()) {
									edits.add(new ModifyShapeEdit(shape));
								}
								shape.draggedTo(getDragType(), dxModel, dyModel, e);
								shape.resetDepth();
							}
						}

						if (model.getPlotCanvas().isUndoable()) {
							edits.add(new ModifyShapeEdit(model.getCurrentShape()));
						}
						model.getCurrentShape().draggedTo(getDragType(), dxModel, dyModel, e);
						model.getCurrentShape().resetDepth();

						if (model.getCurrentShape() instanceof SubShape) {
							Object userHandlePair = model.getCurrentShape().getUserHandle();
							if (userHandlePair instanceof BaseShape) {
								((BaseShape) userHandlePair).dragComplete();
							}
						}

						// The edits are posted only after all shapes have moved, and they stay
						// inside the begin/end pair so they form one undo step.
						if (!edits.isEmpty()) {
							for (UndoableEdit undoableEdit : edits) {
								undoSupport.postEdit(undoableEdit);
							}
						}

						undoSupport.endUpdate();

						model.getPlotCanvas().fireDragAndDropChanged(e);
						model.getPlotCanvas().update(true, false);
					}
				}
			}
		}

		super.reset();

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see BaseTool#drawToolShape(cgShapeRenderer, cgRect, BaseModel)
	 */
	@Override
	protected void drawToolShape(cgShapeRenderer render, cgRect bbox, BaseModel model) {
		// Only the view bound through setView draws the line; other views of the same model skip
		// it.
		if (getCurrentRenderedView(model) == baseView) {
			PlotWell currentPlotWell = ((LogPlotCanvas) model.getPlotCanvas()).getCurrentPlotWell();
			lgRect boundingBox = currentPlotWell.getBoundingBox();

			double modelY = currentPlotWell.D2Y(depth);
			Rectangle visibleRect = baseView.getVisibleRect();
			lgRect modelVisibleRect = Utilities.DP2MP(baseView, visibleRect);
			double depthY = currentPlotWell.D2Y(depth);
			// 深度线靠近可视区域上下边缘时滚动视图，保留五分之一高度的缓冲区
			if (scrollYNeed) {
				// For example, a visible height of 500 gives a margin of 100. A line within 100 of
				// the top is scrolled to sit 100 below it. A line within 100 of the bottom shifts
				// the view down by its overshoot plus 100.
				double distance = modelVisibleRect.height / 5d;
				if (modelY < modelVisibleRect.y + distance) {
					scrollYTo(baseView, depthY - distance);
				} else if (modelY > modelVisibleRect.getMaxY() - distance) {
					scrollYTo(baseView, baseView.DP2MP(baseView.getViewPosition()).y + (modelY - modelVisibleRect.getMaxY())
							+ distance);
				}
				// Scrolling happens once for each setScrollYNeed(true), so the view is not dragged
				// along on every repaint.
				scrollYNeed = false;
			}
			DrawSupport.drawLine(render, bbox, _attr, boundingBox.x, modelY, boundingBox.getMaxX(), modelY);

		}
	}

	private void scrollYTo(BaseView view, double y) {
		// Only y is converted; the horizontal view position is kept, and the device y is truncated
		// to int.
		lgPoint pointDevice = view.MP2DP(new lgPoint(0, y));
		view.setViewPosition(view.getViewPosition().x, (int) pointDevice.y);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		super.mouseWheelMoved(e);
		// A wheel scroll cancels any pending auto-scroll, so the next draw does not undo the
		// user's scrolling.
		scrollYNeed = false;
	}

	@Override
	protected boolean needDrawing() {
		return true;
	}

	/**
	 * getter
	 * 
	 * @return the depth
	 */
	public double getDepth() {
		return depth;
	}

	/**
	 * setter
	 * 
	 * @param depth
	 *            the depth to set
	 */
	public void setDepth(double depth) {
		this.depth = depth;
	}

	public void setView(BaseView baseView) {
		this.baseView = baseView;
	}

	/**
	 * Makes the next valid release pick a start depth again; startDepth and endDepth keep their
	 * last values.
	 */
	public void resetVariable() {
		flag = true;
	}

	/**
	 * getter
	 * 
	 * @return the startDepth
	 */
	public double getStartDepth() {
		return startDepth;
	}

	/**
	 * getter
	 * 
	 * @return the endDepth
	 */
	public double getEndDepth() {
		return endDepth;
	}

	/**
	 * getter
	 * 
	 * @return backgroundColor
	 */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * setter
	 * 
	 * @param backgroundColor
	 */
	public void setBackgroundColor(Color backgroundColor) {
		if (backgroundColor == null) {
			this.backgroundColor = new Color(0x66FFFF00, true);
		} else {
			this.backgroundColor = backgroundColor;
		}
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public boolean isOtherShapesAllowSelected() {
		return otherShapesAllowSelected;
	}

	public void setOtherShapesAllowSelected(boolean otherShapesAllowSelected) {
		this.otherShapesAllowSelected = otherShapesAllowSelected;
	}

	public void setWell(PlotWell well) {
		this.well = well;
	}

	public void setLastTool(SelectTool lastTool) {
		this.lastTool = lastTool;
	}

	/**
	 * setter
	 *
	 * @param scrollYNeed the scrollYNeed to set
	 */
	public void setScrollYNeed(boolean scrollYNeed) {
		this.scrollYNeed = scrollYNeed;
	}

}
