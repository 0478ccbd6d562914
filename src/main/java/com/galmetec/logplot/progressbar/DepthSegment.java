/*
 * Draws and edits one depth segment of a process bar: a narrow gradient-filled bar centred in the
 * shape's box, with corner triangles, boundary lines, its number and its start and end depths as
 * labels. The box `_bbox` is kept in plot Y coordinates, and `setStartDep`/`setEndDep` convert
 * depths to Y through the well's `D2Y`. For hit testing, `checkStatus` returns the code of the
 * part under the mouse. `drag` gives rubber-band feedback while the mouse moves, and `dragTo`
 * commits the move, snaps the edges through `dragToAndCheck`, updates the neighbouring segments in
 * the owning `ProcessBar` and notifies the canvas listeners. Both drag paths take their limits
 * from `computeDragRange`, which writes the shared `minMoveableDepth`/`maxMoveableDepth` fields.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SubShape;
import com.galmetec.logFrame.properties.ChildShapePropertiesDialog;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.model.shapes.cgPolygon;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.model.shapes.cgText;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 深度段
 */
public class DepthSegment extends BaseAnnotationShape implements SubShape, Comparable<DepthSegment> {

    /**
     * Segment number drawn at the centre of the bar; it is only stored and displayed here.
     */
    private int num;
    /**
     * When true, `draw` also renders the lower boundary lines from the bean's max depth down to
     * this segment's end depth.
     */
    private boolean isLastOne = false;

    /**
     * Holds the start, end, min and max depths and the non-process flag; all depth getters and
     * setters, and `compareTo`, delegate to it.
     */
    private DepthSegmentBean dsbean;
    private boolean nonProcessSegment = false; // 非处理层段
    private double minMoveableDepth = 0; // 当前移动深度段不能小于某个深度
    private double maxMoveableDepth = 0; // 当前移动深度段不能大于这个值
    /**
     * Width in plot units of the bar, which is centred horizontally in `_bbox`; e.g. a box at x=10
     * with width 20 gives a bar from x=17 to x=23.
     */
    private final double PROCESS_BAR_WIDTH = 6;
    private SelectedLine drawLine = new SelectedLine(); // 分隔线
    /**
     * Cached reference to the model's selection list, set in `drag`, so that `dragTo` can take the
     * separator line back out of it.
     */
    private ArrayList<BaseShape> selectShapes;
    public static boolean needUpdate = false; // 是否更新

    public final int slopingSide = 3; // 上下倒三角斜边的长度
    public final int angleSide = 1; // 上下倒三角的斜边与Y轴的夹角

    /**
     * Draws outlines in black and switches the inherited font to bold, keeping its name and size.
     */
    public DepthSegment() {
        dsbean = new DepthSegmentBean(this);
        _attr.setLineColor(Color.black);
        Font font = _attr.getFont();
        Font ff = new Font(font.getName(), Font.BOLD, font.getSize());
        _attr.setFont(ff);
    }

    @Override
    public boolean isDrawParentSelection() {
        return true;
    }

    /**
     * 绘制处理层上下两端的三角标记
     */
    private void drawTriangle(cgShapeRenderer rd, cgRect bbox) {
        // Geometry comes from `_bbox`, not the `bbox` parameter, which is only passed on to the
        // renderer as the clip area.
        final cgRect rt = new cgRect(_bbox); // 处理层
        rt.x = _bbox.x + _bbox.width / 2 - PROCESS_BAR_WIDTH / 2;
        rt.width = PROCESS_BAR_WIDTH;

        // Four triangles, one at each corner of the bar: top-left, top-right, bottom-left and
        // bottom-right.
        double[][] xpts = new double[4][];
        double[][] ypts = new double[4][];
        for (int i = 0; i < xpts.length; i++) {
            xpts[i] = new double[3];
            ypts[i] = new double[3];
        }

        // Each triangle has a vertical base of length 2 centred on the edge's y, with its tip
        // sqrt(3) inward, which makes an equilateral triangle of side 2.
        xpts[0][0] = rt.x;
        xpts[0][1] = rt.x + Math.sqrt(3);
        xpts[0][2] = rt.x;
        ypts[0][0] = rt.y - 1;
        ypts[0][1] = rt.y;
        ypts[0][2] = rt.y + 1;

        xpts[1][0] = rt.getMaxX();
        xpts[1][1] = rt.getMaxX() - Math.sqrt(3);
        xpts[1][2] = rt.getMaxX();
        ypts[1][0] = rt.y - 1;
        ypts[1][1] = rt.y;
        ypts[1][2] = rt.y + 1;

        xpts[2][0] = rt.x;
        xpts[2][1] = rt.x + Math.sqrt(3);
        xpts[2][2] = rt.x;
        ypts[2][0] = rt.getMaxY() - 1;
        ypts[2][1] = rt.getMaxY();
        ypts[2][2] = rt.getMaxY() + 1;

        xpts[3][0] = rt.getMaxX();
        xpts[3][1] = rt.getMaxX() - Math.sqrt(3);
        xpts[3][2] = rt.getMaxX();
        ypts[3][0] = rt.getMaxY() - 1;
        ypts[3][1] = rt.getMaxY();
        ypts[3][2] = rt.getMaxY() + 1;

        // This changes the shared `_attr` fill, so anything rendered with `_attr` afterwards
        // inherits dark grey until the fill is set again.
        _attr.setFillColor(Color.DARK_GRAY);
        for (int i = 0; i < xpts.length; i++) {
            cgShape shape = new cgPolygon(xpts[i], ypts[i], 3);
            shape.setAttribute(_attr);
            rd.render(shape, bbox);
        }
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        // Colour choice and text visibility depend on the owning bar's head settings.
        ProcessBar bar = getUserHandle().getCurve();

        BaseLogPlotModel model = (BaseLogPlotModel) getModel();
        BaseView view = model.getPlotCanvas().getMainView();

        // 1、处理层部分
        final cgRect rt = new cgRect(_bbox); // 处理层
        // The bar keeps the full height of `_bbox` but is narrowed to `PROCESS_BAR_WIDTH` around
        // the box's horizontal centre.
        rt.x = _bbox.x + _bbox.width / 2 - PROCESS_BAR_WIDTH / 2;
        rt.width = PROCESS_BAR_WIDTH;

        // 处理层颜色渐变
        Color color;
        // A non-process segment is drawn in a fixed green only when the head shows non-process
        // segments; otherwise it is drawn white. Process segments use a fixed blue.
        if (isNonProcessSegment()) {
            if (bar.getCurveHead().isShowNonProcessSegment()) {
                color = new Color(0x95DC84);
            } else {
                color = Color.WHITE;
            }
        } else {
            color = new Color(0x3425F3);
        }

        // The three x positions are the plot's left edge (at -leftSpace), a point one bar width
        // left of the centre, and the centre, all converted to device coordinates.
        lgPoint point = view.MP2DP(new lgPoint(-getPlotCanvas().getLeftSpace(), 0));
        lgPoint point1 = view.MP2DP(new lgPoint(_bbox.x + _bbox.width / 2 - rt.width, 0));
        lgPoint point2 = view.MP2DP(new lgPoint(_bbox.x + _bbox.width / 2, 0));

        // The gradient ends are expressed as device-x distances from the plot's left edge, so the
        // white-to-colour ramp runs from one bar width left of the centre to the centre.
        point = new lgPoint(point1.x - point.x, 0);
        point1 = new lgPoint(point2.x - point.x, 0);

        // Cyclic gradient, so the colour ramp repeats beyond the two anchor points instead of
        // clamping.
        GradientPaint gp = new GradientPaint(point, Color.WHITE, point1, color, true);
        _attr.setFillColor(gp);
        cgRectangle rectangle = new cgRectangle(rt);
        DrawSupport.drawRectangle(rd, bbox, _attr, rectangle);

        // 绘制深度段
        _attr.setLineStyle(1);
        // Triangles are drawn after the rectangle so they sit on top of its edges.
        drawTriangle(rd, bbox);

        cgText text;
        cgLine line;

        // 绘制左右边界
        line = new cgLine(rt.x,
                well.D2Y(dsbean.getMinDepth()),
                rt.x, well.D2Y(getStartDep()));
        // The two side lines join the bar top (start depth) to the bean's min depth, one at each
        // side of the bar.
        line.setAttribute(_attr);
        rd.render(line, _bbox);

        line = new cgLine(rt.getMaxX(),
                well.D2Y(dsbean.getMinDepth()),
                rt.getMaxX(), well.D2Y(getStartDep()));
        line.setAttribute(_attr);
        rd.render(line, _bbox);

        if (isLastOne) { // 如果是最后一段（处理层），绘制下方左右边界
            line = new cgLine(rt.x,
                    well.D2Y(dsbean.getMaxDepth()),
                    rt.x, well.D2Y(getEndDep()));
            line.setAttribute(_attr);
            rd.render(line, _bbox);

            line = new cgLine(rt.getMaxX(), well.D2Y(dsbean.getMaxDepth()),
                    rt.getMaxX(), well.D2Y(getEndDep()));
            line.setAttribute(_attr);
            rd.render(line, _bbox);
        }

        // 显示文字
        if (!isNonProcessSegment() || bar.getCurveHead().isShowNonProcessSegment()) {
            // 处理层
            text = new cgText(rt.getCenterX(), rt.getCenterY(), 0, 0,
                    5, num + "", false, true);
            // The number is placed at the bar centre with alignment code 5; text drawn from here
            // on uses `_attr`, whose fill `drawTriangle` has just set.
            text.setAttribute(_attr);
            rd.render(text, bbox);

            // 文字_1
            cgRect rtxtbox = new cgRect(rt);
            rtxtbox.x = _bbox.x;
            text = new cgText(rt.x, rt.y, 0, 0, 4,
                    getDsbean().getStartDepth() + "", false, true);
            // The start depth is anchored at the bar's top-left corner and rotated 270 degrees so
            // it reads vertically.
            text.rotate((float) Math.toRadians(270));
            text.setAttribute(_attr);
            rd.render(text, bbox);

            // 文字_2
            rtxtbox = new cgRect(rt);
            rtxtbox.x = _bbox.x + _bbox.width / 3;
            text = new cgText(rt.getMaxX(), rt.getMaxY(), 0, 0, 1,
                    getDsbean().getEndDepth() + "", false, true);
            // The end depth is anchored at the bar's bottom-right corner with alignment 1 and is
            // rotated like the start label.
            text.rotate((float) Math.toRadians(270));
            text.setAttribute(_attr);
            rd.render(text, bbox);
        }
    }

    // 返回鼠标位置在深度段的哪个部位
    @Override
    public int checkStatus(BaseView view, Point vp) {
        // The device point is converted to plot coordinates and truncated to integers before the
        // edge tests.
        lgPoint pp = view.DP2MP(vp);

        Point mp = new Point((int) pp.x, (int) pp.y);
        // The top edge is tested first with a tolerance of 2, so on a very thin segment where both
        // edges are in range the top wins.
        boolean topOn = DrawSupport.sPointOnLine(mp, new lgPoint(_bbox.x, _bbox.y),
                new lgPoint(_bbox.getMaxX(), _bbox.y), 2);
        if (topOn) {
            if (isNonProcessSegment()) {
                ProcessBar bar = getUserHandle().getCurve();
                // For a non-process segment, the top edge cannot be grabbed when the bar's
                // `getPerDegment` reports true for it.
                boolean perProSegment = bar.getPerDegment(this);
                if (perProSegment) {
                    return -1;
                }
            }

            // Return codes match the `operType` values in `drag`, `dragTo` and `dragToAndCheck`: 2
            // is the top edge, 6 the bottom edge and 0 the body.
            return 2;
        }

        // The bottom edge of a non-process segment is refused when the bar's `getNextDegment`
        // reports true for it.
        boolean bottomOn = DrawSupport.sPointOnLine(mp, new lgPoint(_bbox.x, _bbox.getMaxY()),
                new lgPoint(_bbox.getMaxX(), _bbox.getMaxY()), 2);
        if (bottomOn) {
            if (isNonProcessSegment()) {
                ProcessBar bar = getUserHandle().getCurve();
                boolean nextProSegment = bar.getNextDegment(this);
                if (nextProSegment) {
                    return -1;
                }
            }

            return 6;
        }

        // The body of a non-process segment can be moved unless both neighbour checks report true.
        if (_bbox.contains(pp)) {
            if (isNonProcessSegment()) {
                ProcessBar bar = getUserHandle().getCurve();
                boolean nextProSegment = bar.getNextDegment(this);
                boolean perProSegment = bar.getPerDegment(this);
                if (nextProSegment && perProSegment) {
                    // 只有1条非处理层的时候，不和上下边框留高度，能移动
                    return -1;
                }
            }

            return 0;
        }

        // Outside the box and away from both edges there is no handle.
        return -1;
    }

    /**
     * 深度段修改的时候，需要overload模型的drawSelection方法
     */
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        // The box's top and bottom are turned back into depths so they can be compared with the
        // segment's start and end depths.
        double minY = getWell().Y2D(_bbox.getMinY());
        double maxY = getWell().Y2D(_bbox.getMaxY());

        double startDepth = getStartDep();
        double endDepth = getEndDep();
        // If the box lies wholly outside the segment's depth range, nothing is drawn; otherwise
        // its top is clipped to the start depth.
        if (minY >= endDepth || maxY <= startDepth) {
            return;
        } else if (minY < startDepth) {
            // 截取选择框
            double sDepth = getWell().D2Y(startDepth);
            // This writes to `_bbox` itself, not a copy, so the clipped box persists after
            // drawing.
            _bbox.height = _bbox.getMaxY() - sDepth;
            _bbox.y = sDepth;
        }

        // Clipping the bottom keeps the possibly adjusted `_bbox.y` and trims the height to the
        // end depth.
        if (maxY > endDepth) {
            _bbox.height = getWell().D2Y(endDepth) - _bbox.getY();
        }

        // After clipping, a zero or negative height means no visible overlap, so nothing is drawn.
        if (_bbox.height <= 0) {
            return; // 计算结果小于0，返回
        }

        // No selection is drawn in the top view.
        BaseView view = getLayer().getView();
        if (BaseLogPlotCanvas.isTopView(view)) {
            // 俯视图
            return;
        }

        // The highlight spans the well's bounding box horizontally and the segment's clipped box
        // vertically.
        lgRect boundingBox = getWell().getBoundingBox();
        cgRect rr = new cgRect(boundingBox.x, _bbox.y,
                boundingBox.getMaxX(), _bbox.getMaxY());

        // draw Selection border
        cgRectangle rectangle = new cgRectangle(rr);
        cgAttribute attr = new cgGraphicAttribute();
        // Translucent cyan fill with dashed line style 2 marks the selected depth interval across
        // the whole well.
        attr.setFillColor(new Color(0, 200, 255, 60));
        attr.setLineStyle(2);
        rectangle.setAttribute(attr);
        render.render(rectangle, rr);

        // Only process segments get the bar redrawn; this repeats `draw`'s geometry in a red tint,
        // without boundary lines or depth labels.
        if (!isNonProcessSegment()) {
            // 1、处理层部分
            final cgRect rt = new cgRect(_bbox); // 处理层
            rt.x = _bbox.x + _bbox.width / 2 - PROCESS_BAR_WIDTH / 2;
            rt.width = PROCESS_BAR_WIDTH;

            // 处理层颜色渐变
            Color color = new Color(0xF24C4C);

            // Same gradient anchors as in `draw`, measured from the plot's left edge.
            lgPoint point = view.MP2DP(new lgPoint(-getPlotCanvas().getLeftSpace(), 0));
            lgPoint point1 = view.MP2DP(new lgPoint(_bbox.x + _bbox.width / 2 - rt.width, 0));
            lgPoint point2 = view.MP2DP(new lgPoint(_bbox.x + _bbox.width / 2, 0));

            point = new lgPoint(point1.x - point.x, 0);
            point1 = new lgPoint(point2.x - point.x, 0);

            GradientPaint gp = new GradientPaint(point, Color.WHITE, point1, color, true);
            _attr.setFillColor(gp);
            cgRectangle rect = new cgRectangle(rt);
            DrawSupport.drawRectangle(render, bbox, _attr, rect);

            drawTriangle(render, bbox);

            // 显示文字
            // 处理层
            cgText text = new cgText(rt.getCenterX(), rt.getCenterY(), 0, 0,
                    5, num + "", false, true);
            text.setAttribute(_attr);
            render.render(text, bbox);
        }
    }

    // 根据移动点的不同处理逻辑不同
    @Override
    public void drag(BaseView view, int operType, double dx, double dy, java.awt.event.MouseEvent e) {
        // Gives drag feedback only: the segment's own box and depths are not changed here; that
        // happens in `dragTo`.
        BaseLogPlotModel model = (BaseLogPlotModel) getModel();
        PlotWell plotWell = getWell();
        cgRect rr = view.MP2DP(_bbox);

        double startDep = getStartDep();
        double endDep = getEndDep();
        double startMD = plotWell.D2Y(startDep); // 起始位置MD
        double endMD = plotWell.D2Y(endDep); // 结束位置MD

        // `RRDrag` previews the dragged box only to see whether it has left the segment's own
        // depth range entirely.
        cgRect RRDrag = view.MP2DP(_bbox);
        switch (operType) {
            case 0:
                break;
            case 2:
                RRDrag.y += dy;
                RRDrag.height -= dy;
                break;
            case 6:
                RRDrag.height += dy;
                break;
        }

        lgRect RR1 = new lgRect(RRDrag);
        lgRect bboxR = view.DP2MP(RR1);
        selectShapes = model.getSelectShapes();
        // If the previewed box lies wholly below the end or above the start, the separator line is
        // removed and the canvas refreshed with no further feedback.
        if (bboxR.y >= endMD) { // 超出结束位置，不绘制分隔线
            selectShapes.remove(drawLine);
            model.getPlotCanvas().refresh(false, false);
            return;
        }

        if (bboxR.getMaxY() <= startMD) { // 超出起始位置，不绘制分隔线
            selectShapes.remove(drawLine);
            model.getPlotCanvas().refresh(false, false);
            return;
        }

        // The same offset is applied again to a fresh device box `rr`, which is then clamped by
        // depth below.
        switch (operType) {
            case 0:
                rr.y += dy;
                break;
            case 2:
                rr.y += dy;
                rr.height -= dy;
                break;
            case 6:
                rr.height += dy;
                break;
        }

        lgRect rr1 = new lgRect(rr);
        lgRect bbox = view.DP2MP(rr1);
        // Preview depths are rounded to 2 decimals, unlike `dragTo`, which uses the bar's depth
        // precision.
        double sDep = Utilities.format(plotWell.Y2D(bbox.y), 2);
        double eDep = Utilities.format(plotWell.Y2D(bbox.getMaxY()), 2);

        double depoffset = 0;
        computeDragRange(); // 获取深度段拖动范围

        // When the bottom edge is dragged, the lower limit is the segment's own start; when the
        // top edge is dragged, the upper limit is its own end. Otherwise the computed movable
        // range applies.
        double lastDepth = (operType == 6 ? getStartDep() : minMoveableDepth);
        double nextDepth = (operType == 2 ? getEndDep() : maxMoveableDepth);

        // If both limits are crossed, the end-side correction below overwrites this one.
        if (sDep < lastDepth) {
            depoffset = lastDepth - sDep;
        }
        // Example: limits 100 to 200 and a preview of 195 to 210 give an offset of -10, so a body
        // move shows 185 to 200.
        if (eDep > nextDepth) {
            depoffset = nextDepth - eDep;
        }

        // A body move shifts both ends so the height is kept; an edge drag corrects only the edge
        // being moved.
        if (operType == 0) {
            sDep += depoffset;
            eDep += depoffset;
        } else if (operType == 2) {
            sDep += depoffset;
        } else if (operType == 6) {
            eDep += depoffset;
        }

        // Corrected depths are turned back into plot Y and then into device coordinates for the
        // feedback lines.
        bbox.y = plotWell.D2Y(sDep);
        bbox.height = plotWell.D2Y(eDep) - bbox.y;
        rr = view.MP2DP(bbox);

        double lMinX = view.getBounds().getMinX();
        double lMaxX = view.getBounds().getMaxX();

        BaseLayer layer = model.getMainLayer();
        view.DP2MP(e.getPoint());

        double leftSpace = model.getPlotCanvas().getLeftSpace();
        double rightSpace = model.getPlotCanvas().getRightSpace();
        double layerWidth = layer.getBoundingBox().width;

        drawLine.setLayer(layer);
        selectShapes = model.getSelectShapes();

        // Body moves draw two XOR lines across the whole view at the new top and bottom, instead
        // of using the separator shape.
        if (operType == 0) {
            DrawSupport.drawLineXOR(view, (int) lMinX, (int) rr.getY(), (int) lMaxX, (int) rr.getY());
            DrawSupport.drawLineXOR(view, (int) lMinX, (int) rr.getMaxY(), (int) lMaxX, (int) rr.getMaxY());
        }

        // 拖动顶部分隔线
        if (operType == 2) {
            // The separator shape is added only once, so repeated drag events reuse it.
            if (!selectShapes.contains(drawLine)) {
                selectShapes.add(drawLine);
            }

            // The line runs from the left margin to past the layer's width plus both margins, at
            // the new top edge.
            lgPoint pt1 = new lgPoint(-leftSpace, bbox.y);
            lgPoint pt2 = new lgPoint(layerWidth + leftSpace + rightSpace, bbox.y);
            drawLine.setPoints(pt1, pt2);
            model.getPlotCanvas().refresh(false, false, false);
        }

        // 拖动底部分隔线
        if (operType == 6) {
            if (!selectShapes.contains(drawLine)) {
                selectShapes.add(drawLine);
            }

            // Same as the top case but placed at the new bottom edge.
            lgPoint pt1 = new lgPoint(-leftSpace, bbox.getMaxY());
            lgPoint pt2 = new lgPoint(layerWidth + leftSpace + rightSpace, bbox.getMaxY());
            drawLine.setPoints(pt1, pt2);
            model.getPlotCanvas().refresh(false, false, false);
        }
    }

    // 在移动深度段时 深度是有相应限制的
    // 这个方法是得到拖动范围 即maxMoveableDepth和minMOveableDepth
    private void computeDragRange() {
        // Each limit comes from the nearest neighbour the bar reports. A process neighbour stops
        // this segment at its near edge, while a non-process neighbour may be covered up to its
        // far edge.
        ProcessBar bar = getUserHandle().getCurve();
        DepthSegment perProcessDegment = bar.getPerProcessDegment(this);
        DepthSegment nextProcessDegment = bar.getNextProcessDegment(this);
        // With no next neighbour, the limit falls back to the next segment's start in the list, or
        // to the well's drawing end depth.
        if (nextProcessDegment == null) {
            maxMoveableDepth = getNextDepth();
        } else {
            // Example: a next process segment at 150 to 180 caps the range at 150; a next
            // non-process segment at 150 to 180 caps it at 180.
            if (!nextProcessDegment.isNonProcessSegment()) {
                maxMoveableDepth = nextProcessDegment.getStartDep();
            } else {
                maxMoveableDepth = nextProcessDegment.getEndDep();
            }
        }

        // The top limit uses the previous neighbour the same way, mirrored.
        if (perProcessDegment == null) {
            minMoveableDepth = getLastDepth();
        } else {
            if (!perProcessDegment.isNonProcessSegment()) {
                minMoveableDepth = perProcessDegment.getEndDep();
            } else {
                minMoveableDepth = perProcessDegment.getStartDep();
            }
        }
    }

    /**
     * 用于深度段拖动过程中，判断是否超出范围
     *
     * @param operType 操作类型
     * @param dy       dy改变量
     */
    private void dragToAndCheck(BaseView view, int operType, double dy) {
        // `dy` is applied in device pixels, then the box is converted back to plot coordinates.
        final lgRect rubber = view.MP2DP(_bbox);
        switch (operType) {
            case 0:
                rubber.y += dy;
                break;
            case 2:
                // Dragging the top edge down by more than the height is capped at the height, so
                // the box shrinks to zero instead of turning inside out.
                if (dy > rubber.height) {
                    dy = rubber.height;
                }
                rubber.y += dy;
                rubber.height -= dy;
                break;
            case 6:
                // Dragging the bottom edge up is likewise capped at minus the height.
                if (dy < -rubber.height) {
                    dy = -rubber.height;
                }
                rubber.height += dy;
                break;
        }

        // The unclamped result is stored first; the snapping below then edits `_bbox` directly.
        this.setBoundingBox(view.DP2MP(rubber));

        PlotWell plotWell = getWell();
        ProcessBar bar = getUserHandle().getCurve();
        // `minThickness` is both the smallest allowed segment height and the smallest gap left
        // next to a limit; a gap is either closed to zero or kept at least this wide.
        double minThickness = bar.getDepthSpace();

        computeDragRange();
        double minY = plotWell.D2Y(minMoveableDepth);
        double maxY = plotWell.D2Y(maxMoveableDepth);
        double topDepth = plotWell.Y2D(_bbox.y);
        double bottomDepth = plotWell.Y2D(_bbox.getMaxY());
        switch (operType) {
            case 0:
                // Free depth above and below the moved body, measured against the computed limits.
                double topSpace = topDepth - minMoveableDepth;
                double bottomSpace = maxMoveableDepth - bottomDepth;
                // If the free space cannot hold a minimum gap on both sides, the box snaps flush
                // to whichever limit is nearer and the gap goes entirely to the other side.
                if (topSpace + bottomSpace < 2 * minThickness) {
                    _bbox.y = topSpace < bottomSpace ? minY : maxY - _bbox.height;
                } else if (topDepth < minMoveableDepth + minThickness) {
                    // Example: limit 100 and `minThickness` 1: a top at 100.3 snaps to 100, while
                    // a top at 100.7 is pushed to 101.
                    if (topDepth < minMoveableDepth + minThickness / 2) {
                        _bbox.y = minY;
                    } else {
                        _bbox.y = plotWell.D2Y(minMoveableDepth + minThickness);
                    }
                } else if (bottomDepth > maxMoveableDepth - minThickness) {
                    // Mirror of the top case: within half of `minThickness` of the lower limit,
                    // the box snaps flush; otherwise it keeps one full `minThickness` gap.
                    if (bottomDepth > maxMoveableDepth - minThickness / 2) {
                        _bbox.y = maxY - _bbox.height;
                    } else {
                        _bbox.y = plotWell.D2Y(maxMoveableDepth - minThickness);
                    }
                }
                break;
            case 2:
                // The top snaps to the upper limit if it came within `minThickness` of it, or if
                // the space between the limit and the fixed bottom is under two minimum
                // thicknesses; the bottom stays in place.
                if (topDepth < minMoveableDepth + minThickness ||
                        bottomDepth - minMoveableDepth < 2 * minThickness) {
                    _bbox.height = _bbox.getMaxY() - minY;
                    _bbox.y = minY;
                } else if (bottomDepth - topDepth < minThickness) {
                    // Otherwise, a segment thinner than `minThickness` has its top raised so the
                    // height equals `minThickness`.
                    double topY = plotWell.D2Y(bottomDepth - minThickness);
                    _bbox.height = _bbox.getMaxY() - topY;
                    _bbox.y = topY;
                }
                break;
            case 6:
                // Mirror for the bottom edge: it snaps to the lower limit, or the height is
                // widened to `minThickness`, with the top kept fixed.
                if (bottomDepth > maxMoveableDepth - minThickness ||
                        maxMoveableDepth - topDepth < 2 * minThickness) {
                    _bbox.height = maxY - _bbox.y;
                } else if (bottomDepth - topDepth < minThickness) {
                    // The new bottom is derived from the top depth plus `minThickness`, then
                    // converted back to a height in plot Y.
                    double bottomY = plotWell.D2Y(topDepth + minThickness);
                    _bbox.height = bottomY - _bbox.y;
                }
                break;
        }
    }

    // 深度段的拖动实际调用了此接口
    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, java.awt.event.MouseEvent e) {
        // The separator line exists only for drag feedback, so it is taken out of the selection
        // before the edit is committed.
        if (selectShapes != null) {
            selectShapes.remove(drawLine);
        }

        //检查setbounding是否合法
        dragToAndCheck(view, operType, dy);

        // The new depths are read back from the snapped `_bbox` and rounded to the bar's depth
        // precision.
        PlotWell plotWell = getWell();
        ProcessBar bar = getUserHandle().getCurve();
        double startDepth = Utilities.format(plotWell.Y2D(_bbox.y), bar.getDepthPrecision());
        double endDepth = Utilities.format(plotWell.Y2D(_bbox.getMaxY()), bar.getDepthPrecision());

        ArrayList<DepthSegment> depthSegments = bar.getDepthSegments();
        // In continuous mode, the moved segment may now overlap other non-process segments.
        if (bar.getCurveHead().isContinue()) {
            // 在连续的情况下，深度段拖动可能会遮挡住其他的非处理层
            for (int i = depthSegments.size() - 1; i > -1; i--) {
                // The list is walked backwards so that removing index i does not shift entries
                // still to be visited.
                DepthSegment ds = depthSegments.get(i);
                if (ds != this && ds.isNonProcessSegment()) {
                    double theStartDepth = ds.getStartDep();
                    double theEndDepth = ds.getEndDep();
                    // A non-process segment lying wholly inside the new range is removed.
                    if (theStartDepth >= startDepth && theEndDepth <= endDepth) {
                        depthSegments.remove(i);
                    }
                    // When a body move goes downward and lands strictly inside a non-process
                    // segment, that segment's start moves to the new end, leaving only the part
                    // below this one.
                    if (operType == 0 && dy > 0 &&
                            theStartDepth < startDepth && theEndDepth > endDepth) {
                        ds.setStartDep(endDepth);
                    }
                }
            }
        }

        // mid位移的处理
        for (DepthSegment ds : depthSegments) {
            // Finds the first list entry whose start and end equal this segment's old depths
            // within 4.8e-05 and gives it the new depths; the search stops at the first match.
            if (Math.abs(ds.getStartDep() - getStartDep()) < 4.8e-05 &&
                    Math.abs(ds.getEndDep() - getEndDep()) < 4.8e-05) {
                ds.setStartDep(startDepth);
                ds.setEndDep(endDepth);
                break;
            }
        }

        // Order matters: `setEndDep` computes the height from the `_bbox.y` that `setStartDep` has
        // just written.
        setStartDep(startDepth);
        setEndDep(endDepth);
        // The midpoint lies inside the new range, so after the list is reworked it still
        // identifies this segment's index.
        double depthD = (startDepth + endDepth) / 2;

        // The bar reorganises its segments and marks its head as modified before the index lookup
        // and notification below.
        bar.arrayDepthSegments();
        bar.getCurveHead().setModifiedMessageDispatch(true);

        // In continuous mode the bar adds non-process segments after the list has been
        // reorganised.
        if (bar.getCurveHead().isContinue()) {
            bar.addNonProcessSegment();
        }

        // `_bbox` is rebuilt from the stored depths so the box matches the rounded values.
        _bbox.y = plotWell.D2Y(getStartDep());
        _bbox.height = plotWell.D2Y(getEndDep()) - plotWell.D2Y(getStartDep());

        // The index is looked up by depth, not by list position, because the list may have changed
        // above.
        int depthSegmentIndex = bar.getDepthSegmentIndex(depthD);

        // 通知监听器深度段已修改
        BaseLogPlotModel model = (BaseLogPlotModel) getModel();
        // Listeners are told about the edit only when this segment is the model's current shape.
        if (model.getCurrentShape() == this) {
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) getModel().
                    getPlotCanvas()).getProcessBarListenerList()) {
                listener.modifySegmentFromDraw(depthSegmentIndex, bar.getSegmentWrappers());
            }
        }
    }

    // 获取上一个深度段的结束深度
    public double getLastDepth() {
        // Depends on this segment's position in the bar's list, not on depth order computed here.
        ProcessBar bar = getUserHandle().getCurve();

        ArrayList<DepthSegment> segmentList = bar.getDepthSegments();

        // The first segment, or one not in the list, falls back to the well's drawing start depth.
        int index = segmentList.indexOf(this);
        if (index > 0) {
            return segmentList.get(index - 1).getEndDep();
        }

        return getWell().getDrawingSdep();
    }

    // 获取下一个深度段的起始深度
    public double getNextDepth() {
        // Mirror of `getLastDepth`: the following entry's start, or the well's drawing end depth
        // for the last entry.
        ProcessBar bar = getUserHandle().getCurve();

        ArrayList<DepthSegment> segmentList = bar.getDepthSegments();

        int index = segmentList.indexOf(this);
        if (index < segmentList.size() - 1) {
            return segmentList.get(index + 1).getStartDep();
        }

        return getWell().getDrawingEdep();
    }

    // 渲染右键菜单
    @Override
    public JPopupMenu getPopupMenu(java.awt.event.MouseEvent e) {
        // Menu items wrap the head's shared actions, so enabling or disabling them here changes
        // their state everywhere they are used.
        JPopupMenu menu = new JPopupMenu();
        ProcessBar bar = getUserHandle().getCurve();
        ProcessBarHead curveHead = bar.getCurveHead();
        JMenuItem item1 = new BaseCheckBoxMenuItem(curveHead.getAddAction());
        menu.add(item1);
        if (isNonProcessSegment()) {
            curveHead.getAddAction().setEnabled(true);
        } else {
            curveHead.getAddAction().setEnabled(true);
        }

        JMenuItem item4 = new BaseCheckBoxMenuItem(curveHead.getSplSegemntAction());
        menu.add(item4);
        curveHead.getSplSegemntAction().setEnabled(true);


        JMenuItem item2 = new JMenuItem(curveHead.getDeleteAction());
        curveHead.getDeleteAction().setEnabled(true);
        menu.add(item2);

        item2 = new JMenuItem(curveHead.getModfiyAction());
        menu.add(item2);
        curveHead.getModfiyAction().setEnabled(true);

        menu.addSeparator();

        JMenuItem item3;
        item3 = new JMenuItem(curveHead.getCurSegmentAction());
        menu.add(item3);
        curveHead.getCurSegmentAction().setEnabled(true);

        item3 = new JMenuItem(curveHead.getAllSegmentAction());
        menu.add(item3);
        menu.addSeparator();
        curveHead.getAllSegmentAction().setEnabled(true);

        item3 = new JMenuItem(curveHead.getDefaultParamterAction());
        menu.add(item3);
        curveHead.getDefaultParamterAction().setEnabled(true);

        menu.addSeparator();
        JMenuItem item5 = new BaseCheckBoxMenuItem(curveHead.getNonProcessAction());

        menu.add(item5);

        // The non-process toggle is available only in continuous mode; otherwise it is disabled
        // and its toggle state is cleared.
        if (curveHead.isContinue()) {
            curveHead.getNonProcessAction().setEnabled(true);
        } else {
            curveHead.getNonProcessAction().setEnabled(false);
            curveHead.getNonProcessAction().setToggle(false);
        }
        return menu;
    }

    /**
     * 删除深度段
     */
    @Override
    public void delete() {
        // The segment is removed only after the user confirms.
        ProcessBar processBar = getUserHandle().getCurve();

        // Dialog text comes from the NetBeans resource bundle, keyed on this class.
        int optionType = JOptionPane.showConfirmDialog(
                WindowManager.getDefault().getMainWindow(),
                NbBundle.getMessage(DepthSegment.class, "DepthSegment.isDelete"),
                NbBundle.getMessage(DepthSegment.class, "DepthSegment.confirmDelete"),
                JOptionPane.OK_CANCEL_OPTION);

        // 0 is `JOptionPane.OK_OPTION`; on cancel or when the dialog is closed nothing changes.
        if (optionType == 0) { // ok
            processBar.removeDepthSegment(this);
            // Unlike `dragTo`, deletion notifies all listeners, whatever the current shape is.
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) getModel().
                    getPlotCanvas()).getProcessBarListenerList()) {
                listener.deleteSegmentFromDraw(processBar.getSegmentWrappers());
            }
        }
    }

    /**
     * The cast assumes the owning handle is always a `ProcessBarHead`; the bar and its settings
     * are all reached through it.
     */
    @Override
    public ProcessBarHead getUserHandle() {
        return (ProcessBarHead) super.getUserHandle();
    }

    @Override
    public String getIdentityName() {
        return "DepthSegment";
    }

    @Override
    public void addNode(DefaultMutableTreeNode parentNode) {
    }

    @Override
    public String getNodeName() {
        return "";
    }

    @Override
    public ImageIcon getNodeIcon() {
        return null;
    }

    @Override
    public String getTipName() {
        return "";
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new DepthSegmentPanel();
    }

    /**
     * Depth accessors write to the bean and also keep `_bbox` in step through the well's `D2Y`.
     */
    public double getStartDep() {
        return getDsbean().getStartDepth();
    }

    /**
     * Only the top Y is moved; the height is not adjusted, so call `setEndDep` afterwards to keep
     * the bottom right.
     */
    public void setStartDep(double startDepD) {
        getDsbean().setStartDepth(startDepD);
        _bbox.y = getWell().D2Y(startDepD);
    }

    public double getEndDep() {
        return getDsbean().getEndDepth();
    }

    /**
     * Height is measured from the current `_bbox.y`, so this must run after any `setStartDep`.
     */
    public void setEndDep(double endDepD) {
        getDsbean().setEndDepth(endDepD);
        _bbox.height = getWell().D2Y(endDepD) - _bbox.y;
    }

    public double getMinDep() {
        return dsbean.getMinDepth();
    }

    /**
     * Min and max depths change only the bean, not `_bbox`; they set where `draw` starts its
     * boundary lines.
     */
    public void setMinDep(double minDepD) {
        dsbean.setMinDepth(minDepD);
    }

    public double getMaxDep() {
        return dsbean.getMaxDepth();
    }

    public void setMaxDep(double maxDepD) {
        dsbean.setMaxDepth(maxDepD);
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Only the last segment gets the lower boundary lines in `draw`.
     */
    public void setIsLastOne(boolean isLastOne) {
        this.isLastOne = isLastOne;
    }

    public DepthSegmentBean getDsbean() {
        return dsbean;
    }

    @Override
    public ChildShapePropertiesDialog getPropertiesDialog() {
        return new ChildShapePropertiesDialog(getModel().
                getPlotCanvas(), true, this);
    }

    /**
     * Reads the local flag; `setNonProcessSegment` keeps it equal to the bean's copy.
     */
    public boolean isNonProcessSegment() {
        return nonProcessSegment;
    }

    /**
     * Both copies are set together so drawing and the bean agree.
     */
    public void setNonProcessSegment(boolean nonProcessSegment) {
        getDsbean().setNonProcessSegment(nonProcessSegment);
        this.nonProcessSegment = nonProcessSegment;
    }

    @Override
    public String toString() {
        // The movable limits shown are whatever `computeDragRange` last stored, or 0 if no drag
        // has happened yet.
        String format = "%nNo.%02d  %18s  last:%8.3f  next:%8.3f  %s";
        String property = nonProcessSegment ? "nonprocess segment" : "process segment";

        return String.format(format, num, property,
                minMoveableDepth, maxMoveableDepth, dsbean.toString());
    }

    /**
     * Ordering is decided entirely by the beans, so sorting segments sorts by the bean's own
     * rules.
     */
    @Override
    public int compareTo(DepthSegment o) {
        return dsbean.compareTo(o.dsbean);
    }
}
