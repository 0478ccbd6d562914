/*
 * Handles mouse presses that select shapes on a plot view. On a log canvas it also records the
 * depth of the press and draws a blue horizontal line at that depth across the current well. When
 * the canvas is extracting depths and the left button lands inside the well's track range, the
 * depth and a depth range go to every line-pressed listener. The range is the current glass mask's
 * if one is current, otherwise the well's drawing range. The line appears only in the view that
 * took the last press, and setScrollYNeed asks the next draw to scroll it into view once.
 */
package com.galmetec.logFrame;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.event.LinePressedListener;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

/**
 * 选中线的状态
 */

public class PressedLineTool extends SelectTool {

    /**
     * The view that received the last press; drawToolShape draws only when this view is being
     * rendered.
     */
    private BaseView view;//要移动所在的容器
    private double depth;//深度
    /**
     * One-shot request to scroll the line into view on the next draw; cleared after that draw and
     * by any wheel scroll.
     */
    private boolean scrollYNeed;

    private final CifGraphicAttribute _attr = new CifGraphicAttribute(); // Lines atributes

    public PressedLineTool(BaseView v) {
        view = v;
        _attr.setLineColor(Color.BLUE);
    }

    @Override
    protected void selectObject(MouseEvent e) {
        isRepaint = false;
        // The event source becomes the tool's view, so the line follows whichever view was clicked
        // last.
        BaseView baseView = (BaseView) e.getSource();
        view = baseView;
        BaseModel model = baseView.getModel();
        setSelectMode(SelectMode.None);
        Point ptView = e.getPoint();
        // The selection is backed up before the click changes it, and selectedequals is read
        // afterwards to decide on a repaint.
        model.backupSelectShapes();

        //If the point is in select an area was selected
        setDragType(model.checkStatus(baseView, e));
        setSelectMode();

        //Don't change selection if point is over a sizing cursor
        if (getSelectMode() != SelectMode.Size || getDragType() == 1024) {
            baseView.select(ptView, e);
        }

        //If the selection changes redraw
        if (!model.selectedequals()) {
            isRepaint = true;
        }
        //Process the status of the selected figure
        setDragType(model.checkStatus(baseView, e));
        setSelectMode();

        BasePlotCanvas plotCanvas = model.getPlotCanvas();
        if (plotCanvas instanceof BaseLogPlotCanvas) {
            BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) plotCanvas;
            PlotWell currentPlotWell = canvas.getCurrentPlotWell();
            lgPoint pointModel = baseView.DP2MP(ptView);

            //如果正处于深度提取状态下,且记录点在井的道数范围之内
            if (canvas.isExtractionDepth() && pointModel.y >= currentPlotWell.getTrackMinY()
                    && pointModel.y <= currentPlotWell.getTrackMaxY()
                    && e.getButton() == MouseEvent.BUTTON1) {//记录深度
                // Set when a selected glass mask reports its top or bottom sizing status at the
                // click; no depth is then recorded, so dragging a mask border does not fire
                // listeners.
                boolean attenLocation = false;//当前选择对象为掩蔽遮幅时,判断是否正处于边线位置

                ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
                for (BaseShape baseShape : selectShapes) {
                    if (baseShape instanceof GlassMaskShape) {
                        GlassMaskShape glassMaskShape = (GlassMaskShape) baseShape;
                        int checkStatus = glassMaskShape.checkStatus(baseView, e.getPoint());
                        // the statuses of the mask's bottom and top border lines
                        if (checkStatus == SelectionStatuses.STATUS_BSIZE || checkStatus == SelectionStatuses.STATUS_TSIZE) {
                            attenLocation = true;
                        }
                    }
                }

                //如果当前不是在遮幅的边线上
                if (!attenLocation) {
                    ArrayList<GlassMaskShape> allGlassMaskShapes = canvas.getAllGlassMaskShapes();
                    // Only the first mask whose bounding box holds the click is selected, because
                    // the loop breaks on the first match.
                    for (GlassMaskShape glassMaskShape : allGlassMaskShapes) {
                        boolean contains = glassMaskShape.getBoundingBox().contains(pointModel);
                        if (contains) {
                            canvas.setSelectedObj(glassMaskShape);
                            isRepaint = true;
                            break;
                        }
                    }

                    depth = currentPlotWell.Y2D(pointModel.y);
                    for (LinePressedListener linePressedListener : canvas.getLinePressedListeners()) {
                        // The current shape is read after the mask selection above, so a mask just
                        // picked here already supplies its own start and end depth.
                        if (!(model.getCurrentShape() instanceof GlassMaskShape)) {
                            linePressedListener.setStartAndEndDepth(currentPlotWell.getDrawingSdep(),
                                    currentPlotWell.getDrawingEdep());
                        } else {//如果正处于掩蔽遮幅中
                            GlassMaskShape glassMaskShape = (GlassMaskShape) model.getCurrentShape();
                            linePressedListener.setStartAndEndDepth(glassMaskShape.getStartDepth(),
                                    glassMaskShape.getEndDepth());
                        }
                        linePressedListener.linePressed(depth);
                    }
                }
            }

            //Clear the shape selected for future works (for example Text)
            if (model.getCurrentShape() == null) {
                ArrayList<BaseShape> lastSelectShapes = model.getLastSelectShapes();
                for (BaseShape baseShape : lastSelectShapes) {
                    if (baseShape instanceof Clearable) {
                        Clearable clearable = (Clearable) baseShape;
                        clearable.clear();
                    }
                }
            }

            //If you select a properties object, set the tool cursor
            if (model.getCurrentShape() != null) {
                model.getCurrentShape().setToolCursor(e, true);
                // The press is forwarded to the current shape; if that shape reports an internal
                // selection, a repaint is forced.
                model.getCurrentShape().mousePressed(e); //Manages the click in a particular shape
                if (model.getCurrentShape().isInternalSelection()) {
                    isRepaint = true;
                }
            } else {
                //Selected the tool depending of SelectMode
                setToolCursor(baseView, getDragType());
            }

            if (isRepaint) {
                canvas.update(false, false);
                canvas.fireShapeStateChanged();
            }

            // Recomputed for every press on a log canvas, so the drawn line follows the last click
            // even outside extraction mode.
            depth = currentPlotWell.Y2D(pointModel.y);
        }
    }

    private void setSelectMode() {
        // Drag types 0, 9, 10 and -1 map to Move; 1 to 8 and 20 or more map to Size; any other
        // value leaves the mode from the previous call.
        if (getDragType() == 0 || getDragType() == 9
                || getDragType() == 10 || getDragType() == -1) {
            setSelectMode(SelectMode.Move);
        } else if (getDragType() >= 20 || (getDragType() >= 1
                && getDragType() <= 8)) {
            setSelectMode(SelectMode.Size);
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        super.mouseWheelMoved(e);
        // A wheel scroll cancels a pending auto-scroll, so the view is not pulled back from where
        // the user scrolled.
        scrollYNeed = false;
    }

    @Override
    protected void drawToolShape(cgShapeRenderer render, cgRect bbox, BaseModel model) {
        if (getCurrentRenderedView(model) == view) {

            PlotWell well = ((LogPlotCanvas) model.getPlotCanvas()).getCurrentPlotWell();
            lgRect boundingBox = well.getBoundingBox();
            // Model y of the recorded depth; the line is drawn at this y across the well's full
            // bounding-box width.
            double modelY = well.D2Y(depth);
            Rectangle visibleRect = view.getVisibleRect();
            lgRect modelVisibleRect = Utilities.DP2MP(view, visibleRect);
            double lineY = well.D2Y(depth);
            if (scrollYNeed) {
                // The line is kept at least a fifth of the visible height from either edge, for
                // example with the visible top at 0 and height 500 the margin is 100.
                double distance = modelVisibleRect.height / 5.0;
                if (modelY < modelVisibleRect.y + distance) {
                    scrollYTo(view, lineY - distance);
                } else if (modelY > modelVisibleRect.getMaxY() - distance) {
                    scrollYTo(view, view.DP2MP(view.getViewPosition()).y + (modelY - modelVisibleRect.getMaxY()) + distance);
                }
                scrollYNeed = false;
            }
            DrawSupport.drawLine(render, bbox, _attr, boundingBox.x, modelY, boundingBox.getMaxX(), modelY);
        }
    }

    private void scrollYTo(BaseView view, double y) {
        lgPoint p = view.MP2DP(new lgPoint(0.0, y));
        // Converts the model y to device coordinates and keeps the horizontal position; the cast
        // truncates the device y.
        view.setViewPosition(view.getViewPosition().x, (int) p.y);
    }

    @Override
    protected boolean needDrawing() {
        // Returns true unconditionally; drawToolShape itself limits drawing to the recorded view.
        return true;
    }

    public BaseView getView() {
        return view;
    }

    public void setView(BaseView view) {
        this.view = view;
    }

    public double getDepth() {
        return depth;
    }

    public void setDepth(double depth) {
        this.depth = depth;
    }

    public void setScrollYNeed(boolean scrollYNeed) {
        this.scrollYNeed = scrollYNeed;
    }
}
