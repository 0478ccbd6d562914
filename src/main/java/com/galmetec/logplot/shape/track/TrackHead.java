/*
 * Header shape for a log-plot track, drawn above the track body and also rebuilt as a footer below
 * it. Each header holds a title box, a list of curve heads and a list of nested sub-track headers,
 * so the headers form a tree that follows the nesting of tracks. Widths are laid out top-down by
 * reArrangeTopBoxWidth, and heights bottom-up through getBoxHeight before reArrangeTopBoxHeight
 * stacks title, curve heads and sub-headers. Mouse editing uses checkStatus to pick an operation
 * code, then dragged to draw XOR feedback and draggedTo to apply it. In the top view every y value
 * is shifted by the well's offsetY.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.minitoolbar.MiniToolbarManager;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.MiniToolbar;
import com.galmetec.logFrame.ModifiedHeader;
import com.galmetec.logFrame.formatpainter.FormatBean;
import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logFrame.formatpainter.GeneralFormatBean;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 道头
 */
public class TrackHead extends BaseShape implements ModifiedHeader, MiniToolbar {

    /**
     * Track this header belongs to; most layout, visibility and line-mode decisions read from it,
     * so it must be set before layout or drawing.
     */
    protected Track track;
    /**
     * Title box drawn at the top of the header; handles 7 to 9 and the title/sub-header split line
     * sit on its bottom edge.
     */
    protected TrackTitle trackTitle = new TrackTitle();/*********<title>画道头使用的信息点开道头显示的信息**********/
    /**
     * Curve heads stacked under the title; reArrangeTopBoxHeight places them in reverse list
     * order.
     */
    protected ArrayList<BaseCurveHead> curveHeads = new ArrayList<BaseCurveHead>();/**************<mnemonic><unit>画曲线头用到的信息****************/
    /**
     * Child headers, kept in the same order as the sub-tracks of track by addHeader and
     * removeHeader, so an index here matches an index there.
     */
    protected ArrayList<TrackHead> subTrackHeads = new ArrayList<TrackHead>();


    //--------------------CONSTRUCTOR-----------------------------------------
    public TrackHead() {
    }

    /**
     * Clears the title fill colour so the header's own fill shows through, and turns on the mini
     * toolbar for this shape.
     */
    public TrackHead(Track track) {
        this.track = track;
        trackTitle.getAttribute().setFillColor(null);
        miniToolbarEnabled = true;
    }

    public void setLabel(String label) {
        trackTitle.setTitle(label);
    }

    public String getIdentityName() {
        return "trackHead";
    }

    public int getType() {
        return BaseShape.SHAPE_TRACK;
    }

    public int getHandleCount() {
        return 9;
    }

    /**
     * Handles 1-4 are the corners clockwise from top-left, 5 and 6 are bottom and top centre, and
     * 7-9 lie on the title's bottom line (right, centre, left), falling back to the top edge when
     * the title is hidden; any other index gives the centre.
     */
    public lgPoint getHandle(int nHandle) {
        double x, y;

        switch (nHandle) {
            case 1:
                x = _bbox.x;
                y = _bbox.y;
                break;
            case 2:
                x = _bbox.getMaxX();
                y = _bbox.y;
                break;
            case 3:
                x = _bbox.getMaxX();
                y = _bbox.getMaxY();
                break;
            case 4:
                x = _bbox.x;
                y = _bbox.getMaxY();
                break;
            case 5:
                x = _bbox.getCenterX();
                y = _bbox.getMaxY();
                break;
            case 6:
                x = _bbox.getCenterX();
                y = _bbox.y;
                break;
            case 7:
                x = _bbox.getMaxX();
                if (trackTitle != null && trackTitle.isVisible()) {
                    y = trackTitle.getBoundingBox().getMaxY();
                } else {
                    y = _bbox.y;
                }
                break;
            case 8:
                x = _bbox.getCenterX();
                if (trackTitle != null && trackTitle.isVisible()) {
                    y = trackTitle.getBoundingBox().getMaxY();
                } else {
                    y = _bbox.y;
                }
                break;
            case 9:
                x = _bbox.x;
                if (trackTitle != null && trackTitle.isVisible()) {
                    y = trackTitle.getBoundingBox().getMaxY();
                } else {
                    y = _bbox.y;
                }
                break;
            default:
                x = _bbox.getCenterX();
                y = _bbox.getCenterY();
        }

        return new lgPoint(x, y);
    }

    /**
     * Draws XOR rubber-band feedback only; the geometry is changed later by draggedTo. A move
     * (operType 0) of a header that cannot be deleted is refused with -1.
     */
    public int dragged(int operType, double dx, double dy, MouseEvent e) {
        if ((operType == 0) && (!isDeleteable())) {
            return -1;
        }

        BaseView view = (BaseView) e.getSource();
        // Copies are edited so _bbox and the title box stay untouched while dragging.
        lgRect box = new lgRect(_bbox), subBox = new lgRect(trackTitle.getBoundingBox());
        // Top-view coordinates are stored with the well offset added, so it is removed again
        // before the box is mapped to device space.
        if (BaseLogPlotCanvas.isTopView(view)) {
            final double offsetY = getWell().getOffsetY();
            box.y -= offsetY;
            subBox.y -= offsetY;
        }

        BaseView renderView = view;
        // When the top view is showing, feedback is drawn there even if the event came from
        // another view.
        if (((BaseLogPlotCanvas) getPlotCanvas()).isTopVisible()) {
            renderView = ((BaseLogPlotCanvas) getPlotCanvas()).getTopView();
        }
        // Codes match checkStatus: 0 moves, 2 drags the top edge (so dy shrinks height), 4 drags
        // the right edge, 6 drags the bottom or the title split line.
        switch (operType) {
            case 0:
                box.x += dx;
                subBox.x += dx;
                break;
            case 2:
                box.height -= dy;
                subBox.height -= dy;
                break;
            case 4:
                box.width += dx;
                subBox.width += dx;
                break;
            case 6:
                box.height += dy;
                subBox.height += dy;
                break;
        }

        //画选择框

        lgRect rubber = renderView.MP2DP(box);
        DrawSupport.drawXOR(renderView, rubber);

        //画 title 和 子道头 的分解线
        lgPoint center1 = renderView.MP2DP(new lgPoint(subBox.x, subBox.getMaxY()));
        lgPoint center2 = renderView.MP2DP(new lgPoint(subBox.getMaxX(), subBox.getMaxY()));
        DrawSupport.drawLineXOR(renderView, (int) center1.x, (int) center1.y, (int) center2.x, (int) center2.y);

        DrawSupport.getXorGraphics2D(view);

        getPlotCanvas().setDialogVisible(false);

        return 0;
    }

    /**
     * Applies the drag to the title box; a move of a non-deletable header is refused like in
     * dragged.
     */
    public int draggedTo(int operType, double dx, double dy, MouseEvent e) {
        if ((operType == 0) && (!isDeleteable())) {
            return -1;
        }

        lgPoint point;
        switch (operType) {
            case 0:
                BaseView view = (BaseView) e.getSource();
                point = view.DP2MP(e.getPoint());

                // Adds the well offset back so the drop point is in the same coordinates as the
                // stored boxes.
                if (BaseLogPlotCanvas.isTopView(view)) {
                    point.y += getWell().getOffsetY();
                }
                trackTitle.operMove(dx, dy, point, SwingUtil.isAltDown(e));
                break;
            case 2:
                // Dragging the top edge down by dy shortens the title, hence the negated delta.
                trackTitle.operBottom(-dy);
                break;
            case 4:
                trackTitle.operRight(dx);
                break;
            case 6:
                trackTitle.operBottom(dy);
                break;
        }


        return 0;
    }

    /**
     * Shifts the renderer up by offsetY in the top view and undoes it at the end, so handles line
     * up with the offset header.
     */
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        final BaseView view = getLayer().getView();
        if (BaseLogPlotCanvas.isTopView(view)) {
            render.getTransformation().translate(0, -getWell().getOffsetY());
        }

        int nHandleCount = getHandleCount();
        Point2D.Double pt = new Point2D.Double();
        for (int nHandle = 1; nHandle <= 5; nHandle++) {
            pt = getHandle(nHandle);
            DrawSupport.drawSelection(render, bbox, BaseModel.activeAttr, pt.x, pt.y);
        }

        for (int nHandle = 6; nHandle <= nHandleCount; nHandle++) {
            pt = getHandle(nHandle);
            DrawSupport.drawSelection(render, bbox, BaseModel.activeAttr, pt.x, pt.y);
        }

        if (BaseLogPlotCanvas.isTopView(view)) {
            render.getTransformation().translate(0, getWell().getOffsetY());
        }
    }

    /**
     * Returns -1 when the pick box misses the header horizontally, otherwise an operation code for
     * dragged/draggedTo. Checks run in order right edge (4), top edge (2), bottom edge (6), title
     * split line (6), else 0 for a move, so a pick at the top-right corner resizes width.
     */
    public int checkStatus(BaseView view, Point vp) {
        // The small device-space pick box around the cursor is converted to model space and, in
        // the top view, moved down by offsetY to match _bbox.
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        if (BaseLogPlotCanvas.isTopView(view)) {
            ptBox.y += getWell().getOffsetY();
        }
        if (_bbox.x > ptBox.getMaxX() || _bbox.getMaxX() < ptBox.getMinX()) {
            return -1;
        }

        int oper = 0;
        //检测是否箭头状态为调整道头宽
        if (ptBox.intersectsLine(_bbox.getMaxX(), _bbox.y, _bbox.getMaxX(), _bbox.getMaxY())) {
            oper = 4;
            //检测是否箭头状态为调整道头密头的高度
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.getMaxX(), _bbox.y)) {
            oper = 2;
            //检测是否箭头状态为调整整个道头区的高度
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.getMaxY(), _bbox.getMaxX(), _bbox.getMaxY())) {
            oper = 6;
            //title 与 子道头之间的间隔线拉伸
        } else {
            double maxY = trackTitle.getBoundingBox().getMaxY();
            if (ptBox.intersectsLine(_bbox.x, maxY, _bbox.getMaxX(), maxY)) {
                oper = 6;
            }
        }
        return oper;
    }


    //先查找下属shape，如果没有选中下属shape，则再查找当前shape
    public BaseShape select(lgPoint pt) {
        if (!isVisible() || !track.isVisible()) {
            return null;
        }

        BaseShape selObj;
        for (int i = 0; i < subTrackHeads.size(); i++) {
            TrackHead shape = subTrackHeads.get(i);
            selObj = shape.select(pt);
            if (selObj != null) {
                return selObj;
            }
        }
        for (int i = 0; i < curveHeads.size(); i++) {
            BaseCurveHead<?> shape = curveHeads.get(i);
            selObj = shape.select(pt);
            if (selObj != null) {
                return selObj;
            }
        }
        return super.select(pt);
    }

    /**
     * Copies the track first and points the title at it, so the title copy works against this
     * header's own track.
     */
    public void copy(BaseShape shape) {
        super.copy(shape);

        if (shape instanceof TrackHead) {
            TrackHead trackHead = (TrackHead) shape;
            track.copy(trackHead.track);
            trackTitle.setTrack(track);
            trackTitle.copy(trackHead.trackTitle);
        }
    }

    //清除对像的外部连接
    public void clear() {
        // Releases outside links of every child before the base class clears this shape.
        for (BaseCurveHead curveHead : curveHeads) {
            curveHead.clear();
        }
        for (TrackHead subTrackHead : subTrackHeads) {
            subTrackHead.clear();
        }
        super.clear();
    }

    public void addAxis(BaseCurveHead axis) {
        curveHeads.add(axis);
        // The added curve head takes this header's well so its layout uses the same depth scale.
        axis.setWell(well);
    }

    public void addAxis(int pos, BaseCurveHead axis) {
        curveHeads.add(pos, axis);
        axis.setWell(well);
    }

    public void removeAxis(BaseCurveHead axis) {
        curveHeads.remove(axis);
    }

    /**
     * A pasted header is inserted into this header's parent at this header's index, which places
     * it before this one. Ancestors are then widened to fit it, its sub-titles get this header's
     * title height, and an undo edit is posted when the canvas supports undo. Any other shape is
     * pasted into the track.
     */
    public void paste(Object shape) {
        if (shape instanceof TrackHead) {
            TrackHead newTrackHead = (TrackHead) shape;
            final ModifiedHeader parent = (ModifiedHeader) this.getUserHandle();
            parent.addHeader(newTrackHead, indexAtParent());
            newTrackHead.bySubCalParentWidth();
            newTrackHead.setTitleHeight(this.getTitleHeight());

            //addUndoShape
            final BasePlotCanvas plotCanvas = this.getPlotCanvas();
            if (plotCanvas.isUndoable()) {
                plotCanvas.getUndoSupport().postEdit(new AddShapeEdit((TrackHead) shape));
            }
        } else {
            track.paste(shape);
        }
    }

    /**
     * 粘贴结束之后，更新track和track中的curve内容
     */
    public void pasteProceed() {
        track.pasteProceed();
    }

    /**
     * Cloning goes through the track so the copy comes with its own paired track.
     */
    public TrackHead clone() {
        return track.clone().getTrackHead();
    }

    /**
     * Searches this header, then curve heads, then sub-headers, then the track, returning the
     * first match or null.
     */
    public BaseShape findShapeByID(long id) {
        if (this.id == id) {
            return this;
        } else {
            BaseShape findShape = findShapeByID(curveHeads, id);
            if (findShape != null) {
                return findShape;
            }
            //查找子道头
            findShape = findShapeByID(subTrackHeads, id);
            if (findShape != null) {
                return findShape;
            }
            //查找子道
            findShape = track.findShapeByID(id);
            if (findShape != null) {
                return findShape;
            }
        }
        return null;
    }

    /**
     * -----------------------------------BaseLogPlotShape Operation------------------------------
     */

    //找到当前shape在container中的位置
    public int indexAtParent() {
        // Inside a parent header the index is the position in its sub-header list, which goBackTo
        // uses to reinsert at the same place.
        final Object userHandle = getUserHandle();
        if (userHandle instanceof ModifiedHeader) {
            ModifiedHeader modifiedHeader = (ModifiedHeader) userHandle;
            return modifiedHeader.getHeaderIndex(this);
        } else {
            return super.indexAtParent();
        }
    }

    /**
     * Reinserts into the parent header at oindex through addHeader, which also restores the
     * sub-track.
     */
    public void goBackTo(final int oindex) {
        final Object userHandle = getUserHandle();
        if (userHandle instanceof ModifiedHeader) {
            ModifiedHeader modifiedHeader = (ModifiedHeader) userHandle;
            modifiedHeader.addHeader(this, oindex);
        } else {
            super.goBackTo(oindex);
        }
    }


    public void delete() {
        if (this.isDeleteable()) {
            // The parent is cast to ModifiedHeader unchecked; removeHeader drops both this header
            // and its track.
            ModifiedHeader parent = (ModifiedHeader) getUserHandle();
            parent.removeHeader(this);
        }
    }

    /**
     * 选中一个shape后，在属性编辑框中显示出可属编辑的项
     */
    public PropertiesPanel getPropertiesPanel() {
        return (track == null ? null : track.getPropertiesPanel());
    }

    /**
     * 有与属性项对应的弹出菜单
     */
    public JPopupMenu getPopupMenu(MouseEvent e) {
        return getModel().getTrackPopupMenu(e);
    }

    //--------------------------------Design Area------------------------------------------
    //Header Calculate Module
    public void reDrawFooter(TrackHead headbox) {
        // Makes this shape a footer copy of headbox: same x, width, height and a new attribute
        // built from its attribute, with y placed at the well's track maximum Y so it sits below
        // the track body. The track is shared, not copied.
        if (_bbox == null) {
            _bbox = new lgRect();
        }
        this._bbox.x = headbox.getBoundingBox().x;
        this._bbox.y = getWell().getTrackMaxY();
        this._bbox.width = headbox.getBoundingBox().width;
        this._bbox.height = headbox.getBoundingBox().height;
        this._attr = new CifGraphicAttribute(headbox.getAttribute());
        this.track = headbox.track;
    }

    /***
     * 重新生成 ,
     * 执行这个方法时要保证二个对匹的基头点的位应是相同的
     * @param headbox    头片段
     * @param isSubTrack 是否为子道
     */
    public void reArrangeFootBox(TrackHead headbox, boolean isSubTrack) {
        // Sub-headers are read from last to first and appended, so the footer's sub-header list is
        // in reverse order to the header's.
        for (int i = headbox.subTrackHeads.size() - 1; i >= 0; i--) {
            TrackHead source = headbox.subTrackHeads.get(i);
            TrackHead sub = new TrackHead();
            sub._layer = this.getModel().getMainLayer();
            sub.setWell(well);     //set well .
            subTrackHeads.add(sub);
            sub.reDrawFooter(source);
            sub.reArrangeFootBox(source, true);
        }

        TrackTitle sourc = headbox.getTrackTitle();
        double curTrackY = 0, axisHeight = 0;
        // Title and curve-head offsets are measured from the title's bottom when it is shown, or
        // its top when hidden (axisHeight 0 then).
        if (well.isFooterVisible()) {
            trackTitle.setUserHandle(this); // set parent .
            trackTitle.setVisible(sourc.isVisible());
            trackTitle.reDrawFooter(sourc);
            if (trackTitle.isVisible()) {
                curTrackY = sourc.getBoundingBox().getMaxY();
                axisHeight = sourc.getBoundingBox().getHeight();
            } else {
                curTrackY = sourc.getBoundingBox().getY();
                axisHeight = 0;
            }
        }
        // Sub-footers are built even when footers are hidden; only title and curve heads are
        // skipped.
        if (!well.isFooterVisible()) {
            return;
        }
        double dh = 0;
        for (int i = 0; i < headbox.getCurveHeads().size(); i++) {
            BaseCurveHead source = headbox.getCurveHeads().get(i);
            if (source.isVisible()) {
                // dh is each visible curve head's distance below the title line; the new curve
                // foot keeps that distance from this footer's bottom Y.
                dh = source.getBoundingBox().y - curTrackY;
                final BaseCurveHead axis = source.reDrawFooter(_bbox.getMaxY() /* 新底头点第y坐标 */, dh  /*曲线头的偏移量*/, axisHeight /* 曲线头的原始偏移量 */);
                addAxis(axis);
            }
        }
    }

    //计算差头版的高度

    public double getBoxHeight() {
        double height = trackTitle.isVisible() ? trackTitle.getBoundingBox().height : 0.0;

        for (BaseCurveHead curveHead : curveHeads) {
            if (curveHead.isHeadVisible()) {
                height += curveHead.getBoundingBox().height + DrawConfiguration.getCurveHeadBlankHH();
            }
        }
        double subHeight = 0.0;
        for (TrackHead subTrackHead : subTrackHeads) {
            if (subTrackHead.isVisible()) {
                subHeight = Math.max(subTrackHead.getBoxHeight(), subHeight);
            }
        }
        return height + subHeight;
    }


    /**
     * Sums widths of sub-headers whose track is visible; hidden tracks take no space.
     */
    protected double getSubTrackTotalWidth() {
        double sumWidth = 0.0;
        for (int i = 0; i < subTrackHeads.size(); i++) {
            TrackHead head = subTrackHeads.get(i);
            if (head.getTrack().isVisible()) {
                sumWidth += head._bbox.width;
            }
        }
        return sumWidth;
    }

    //计算子道头的原始宽度和子道偏移量，计算出父道头的原始宽度
    public double getExpectedWidth() {

        double subTrackTotalWidth = getSubTrackTotalWidth();
        int alianMode = track.getAlianMode();
        double subTrackPos = track.getSubTrackPos();
        switch (alianMode) {
            case 0:
            case 1:
                double proportion;
                if (subTrackPos > 0 && subTrackPos < 1) {
                    proportion = (1 - subTrackPos);
                } else {
                    proportion = 1;
                }
                return subTrackTotalWidth / proportion;
            default:
                return subTrackTotalWidth + subTrackPos; //绝对偏移量
        }
    }

    /**
     * Visible curve heads in reverse order, which is the top-to-bottom order used by
     * reArrangeTopBoxHeight.
     */
    private ArrayList<BaseCurveHead> getVisibleCurveHeads() {
        final ArrayList<BaseCurveHead> visibleCurveHeads = new ArrayList<BaseCurveHead>();
        for (int i = 0; i < curveHeads.size(); i++) {
            BaseCurveHead curveHead = curveHeads.get(i);
            if (curveHead.isHeadVisible()) {
                visibleCurveHeads.add(curveHead);
            }
        }
        Collections.reverse(visibleCurveHeads);  //反转
        return visibleCurveHeads;
    }

    /**
     * shift in ( boundingBox )
     */
    public void reArrangeTopBoxHeight(double maxHeight) {
        _bbox.height = maxHeight;
        double y = _bbox.y;
        // The title always starts at the top, but only adds its height when visible.
        trackTitle.getBoundingBox().y = _bbox.y;
        if (trackTitle.isVisible()) {
            y += trackTitle.getBoundingBox().height;
        }

        final ArrayList<BaseCurveHead> visibleCurveHeads = getVisibleCurveHeads();
        if (!visibleCurveHeads.isEmpty()) {

            int arrangedType = well.getCurveHeadArrangedType();
            double blank;
            if (arrangedType == 0) { //底部对齐
                // Arranged type 0 pushes curve heads to the bottom by inserting the spare height
                // above them; other types stack them right under the title.
                blank = maxHeight - getBoxHeight();
            } else {
                blank = 0;
            }
            y += blank + DrawConfiguration.getCurveHeadBlankHH();

            for (BaseCurveHead<?> curveHead : visibleCurveHeads) {
                // Shapes of the curve not bound to depth are moved by the same dy as the head, so
                // annotations drawn on the head follow it.
                final double dy = y - curveHead.getBoundingBox().y; //增量大小
                final lgRect originBbox = curveHead.getBoundingBox();
                originBbox.y = y;

                final cgTransformation tran = new cgTransformation();
                tran.translate(0, dy);
                for (BaseShape shape : curveHead.getCurve().getLgShapes().getShapes()) {
                    if (!shape.isBindingDepth()) {
                        shape.applyTransformation(tran);
                    }
                }
                y += originBbox.height + DrawConfiguration.getCurveHeadBlankHH();
            }
        }

        // Each sub-header starts below the last curve head and is given all the height left down
        // to this header's bottom, with its title visibility taken from the parent track's
        // sub-title flag.
        for (TrackHead subTrackHead : subTrackHeads) {
            subTrackHead._bbox.y = y;
            subTrackHead.getTrackTitle().setVisible(track.isSubTitleVisible());
            subTrackHead.reArrangeTopBoxHeight(_bbox.getMaxY() - y);
        }
    }

    /**
     * For Init(First Attach)
     */
    public void setDefaultBoundBox() {
        _bbox.x = track.getBoundingBox().x;
        _bbox.width = track.getBoundingBox().width;
        _bbox.y = 0;
        settingAxis();
    }

    /**
     * Points the title at the track, gives it its default box and the configured track font, then
     * attaches it.
     */
    private void settingAxis() {

        trackTitle.setTrack(track);
        trackTitle.setDefaultBoundBox();

        trackTitle.getAttribute().setFont(DrawConfiguration.getTrackFont());
        trackTitle.attach();
    }

    /**
     * A top-level track registers this header with its well; otherwise the track's parent is a
     * Track and this header joins that track's header as a sub-header at index.
     */
    public void attach(int index) {
        if (track.getUserHandle() instanceof PlotWell) {
            track.getWell().addTrackHead(this, index);
        } else {
            Track parent = (Track) track.getUserHandle();
            parent.getTrackHead().addSubTrackHead(this, index);
        }
    }

    public void attach() {
        if (track.getUserHandle() instanceof PlotWell) {
            track.getWell().addTrackHead(this);
        } else {
            Track parent = (Track) track.getUserHandle();
            parent.getTrackHead().addSubTrackHead(this);
        }
    }


    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public TrackTitle getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(TrackTitle trackTitle) {
        this.trackTitle = trackTitle;
    }

    @Deprecated
    public TrackTitle getTitle() {
        return this.trackTitle;
    }

    @Deprecated
    public void setTitleHeader(TrackTitle head) {
        this.trackTitle = head;
    }

    public ArrayList<BaseCurveHead> getCurveHeads() {
        return curveHeads;
    }

    /**
     * Appends shape to the curve-head list rather than replacing the list.
     */
    public void setCurveHeads(BaseCurveHead shape) {
        this.curveHeads.add(shape);
    }

    @Deprecated
    public ArrayList<TrackHead> getSubHeaderBoxes() {
        return subTrackHeads;
    }

    @Deprecated
    public void setSubHeaderBoxes(TrackHead box) {
    }

    //------------------------------XML Read Write------------------------------------------
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        final Node node = xml.findNode(root, "HeaderBox");

        setVisible(xml.parseBoolean(node, "isVisible", isVisible()));
        setDeleteable(xml.parseBoolean(node, "deleteable", deleteable));
        // copiable is read from root, matching save, which writes it on root.
        setCopiable(xml.parseBoolean(root, "copiable", copiable));
        XmlUtil.loadBoundingBox(node, xml, _bbox);
        XmlUtil.loadDefaultAttribute(node, xml, _attr);
    }

    /**
     * Writes a HeaderBox element under root; deleteable and copiable are written only when false,
     * so files stay short and load falls back to current defaults.
     */
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        final Element parent = xml.writeElement("HeaderBox");
        xml.writeNode(root, parent);


        xml.writeAttribute(parent, "isVisible", isVisible() + "");
        if (!deleteable) {
            xml.writeAttribute(parent, "deleteable", String.valueOf(deleteable));
        }
        if (!copiable) {
            xml.writeAttribute(root, "copiable", String.valueOf(copiable));
        }
        XmlUtil.saveBoundingBox(parent, xml, _bbox);
        XmlUtil.saveDefaultAttribute(parent, xml, _attr);
    }


    //_________________________Draw__________________________________________
    public void draw(cgShapeRenderer render, cgRect bbox) {
        if (!isVisible() || !track.isVisible()) {
            return;
        }
        DrawSupport.fillRectangle(render, _bbox, _attr);

        for (int i = 0; i < subTrackHeads.size(); i++) {
            TrackHead sub = subTrackHeads.get(i);
            sub.render(render, bbox);
        }
        render.render(trackTitle, bbox);
        for (int i = 0; i < curveHeads.size(); i++) {
            BaseShape shape = curveHeads.get(i);
            render.render(shape, bbox);
        }

        //lineMode 按位：1_左线 2_右线
        if ((track.getLineMode() & 1) == 1) {
            DrawSupport.drawLine(render, bbox, track.getLeftLineAttr(), _bbox.getX(), _bbox.getY(), _bbox.getX(), _bbox.getMaxY());
        }
        if ((track.getLineMode() & 2) == 2) {
            DrawSupport.drawLine(render, bbox, track.getRightLineAttr(), _bbox.getMaxX(), _bbox.getY(), _bbox.getMaxX(), _bbox.getMaxY());
        }
        //4_上底和下底
        if ((track.getLineMode() & 4) == 4) {
            DrawSupport.drawLine(render, bbox, track.getAttribute(), _bbox.x, _bbox.y, _bbox.getMaxX(), _bbox.y);
            DrawSupport.drawLine(render, bbox, track.getAttribute(), _bbox.x, _bbox.getMaxY(), _bbox.getMaxX(), _bbox.getMaxY());
        }
    }

    public double getTitleHeight() {
        return trackTitle.getBoundingBox().height;
    }

    /**
     * Applies the height only to the direct sub-headers' titles, not to this header's own title.
     */
    @Override
    public void setTitleHeight(double titleHeight) {
        for (TrackHead subTrackHead : subTrackHeads) {
            subTrackHead.getTrackTitle().getBoundingBox().height = titleHeight;
        }
    }

    public boolean isTitleVisible() {
        return track.isSubTitleVisible();
    }

    /**
     * Gives every direct sub-header's title newHeight, then recursively makes each of its
     * sub-headers' titles match the title height of its first sub-header.
     */
    public void sameTitleHeight(double newHeight) {
        for (int ii = 0; ii < this.subTrackHeads.size(); ii++) {
            TrackHead box = subTrackHeads.get(ii);
            box.getTrackTitle().getBoundingBox().height = newHeight;
            final ArrayList<TrackHead> subHeaderBoxes = box.getSubTrackHeads();
            if (!subHeaderBoxes.isEmpty()) {
                box.sameTitleHeight(subHeaderBoxes.get(0).getTitleHeight());
            }
        }
    }

    public void setSubTitleVisible(boolean isVisible) {
        for (TrackHead box : this.subTrackHeads) {
            box.getTrackTitle().setVisible(isVisible);
        }
    }

    /**
     * shift in ( boundingBox )
     */
    public void reArrangeTopBoxWidth() {
        final double expectedWidth = getExpectedWidth();
        if (_bbox.width < expectedWidth) {
            assert (_bbox.width < expectedWidth) : "Algorithm error";
            _bbox.width = expectedWidth;
        }

        trackTitle.getBoundingBox().x = _bbox.x;
        trackTitle.getBoundingBox().width = _bbox.width;

        //利用自顶向下的方式计算道头区的宽度、titleBox和HeaderBox的区域
        for (int i = 0; i < curveHeads.size(); i++) {
            BaseCurveHead axis = curveHeads.get(i);
            axis.reArrangeTopBoxWidth();
        }
        double x = _bbox.x;
        int alianMode = track.getAlianMode();
        double subTrackPos = track.getSubTrackPos();
        switch (alianMode) {
            // Mode 0 starts at the fraction subTrackPos of the width: width 100, pos 0.2 puts the
            // first sub-header at x + 20.
            case 0:
                if (subTrackPos >= 0 && subTrackPos < 1) {
                    x += (_bbox.width * subTrackPos);
                }
                break;
            // Mode 1 ends the sub-headers at the fraction (1 - subTrackPos): width 100, pos 0.1,
            // total 80 gives x + (90 - 80) = x + 10.
            case 1:
                if (subTrackPos >= 0 && subTrackPos < 1) {
                    double subTrackTotalWidth = getSubTrackTotalWidth();
                    x += (_bbox.width * (1 - subTrackPos) - subTrackTotalWidth);
                }
                break;
            // Other modes use subTrackPos as an absolute offset from the left edge.
            default:
                x += subTrackPos;
        }

        for (int i = 0; i < subTrackHeads.size(); i++) {
            TrackHead sub = subTrackHeads.get(i);
            // Hidden tracks are skipped and keep their old x, matching getSubTrackTotalWidth,
            // which leaves them out of the total.
            if (sub.track.isVisible()) {
                sub._bbox.x = x;
                x += sub._bbox.width;

                sub.reArrangeTopBoxWidth();
            }
        }
    }

    @Override
    public void bySubCalParentWidth() {
        double expectedWidth = getExpectedWidth();
        if (expectedWidth > _bbox.width) {
            _bbox.width = expectedWidth;
        }
        if (getUserHandle() instanceof TrackHead) {
            TrackHead parent = (TrackHead) getUserHandle();
            parent.bySubCalParentWidth();
        }
    }

    @Override
    public TrackHead findHeader(lgPoint p) {
        TrackHead box = null;
        if (p.x >= _bbox.x && p.y >= _bbox.y && p.x < _bbox.getMaxX()) {
            for (TrackHead subTrackHead : subTrackHeads) {
                box = subTrackHead.findHeader(p);
                if (box != null) {
                    break;
                }
            }
            if (box == null) {
                box = this;
            }
        }
        return box;
    }

    /**
     * Adds the header and its track together so the header list and track list stay index-aligned.
     */
    public void addHeader(TrackHead box) {
        addSubTrackHead(box);
        addSubTrack(box.track);
    }

    public void addHeader(TrackHead box, final int pos) {
        addSubTrackHead(box, pos);
        addSubTrack(box.track, pos);
    }

    /**
     * Resets the removed header's title visibility to this track's sub-title flag before removing
     * the header and deleting its track.
     */
    public void removeHeader(TrackHead box) {
        box.getTrackTitle().setVisible(track.isSubTitleVisible());
        this.subTrackHeads.remove(box);
        track.deleteTrack(box.track);
    }


    @Override
    public int getHeaderIndex(TrackHead box) {
        return subTrackHeads.indexOf(box);
    }

    @Override
    public ImageIcon getNodeIcon() {
        return track.getNodeIcon();
    }

    @Override
    public String getNodeName() {
        // A non-blank title is preferred; otherwise the track supplies the tree node name, as in
        // getTipName.
        String title = trackTitle.getTitle();
        if (StringUtils.isNotBlank(title)) {
            return title;
        }
        return track.getNodeName();
    }


    @Override
    public String getTipName() {
        String title = trackTitle.getTitle();
        if (StringUtils.isNotBlank(title)) {
            return title;
        }
        return track.getTipName();
    }

    @Override
    public boolean asNode() {
        return true;
    }

    @Override
    public void addNode(DefaultMutableTreeNode rootNode) {
        // Nothing to do
    }

    @Override
    public void moveBottom() {
    }

    @Override
    public void moveTop() {
    }

    @Override
    public BaseLogPlotModel getModel() {
        return (BaseLogPlotModel) super.getModel();
    }

    /**
     * 绘制
     */
    public void drawTrackFoot(cgShapeRenderer render, cgRect bbox) {
        for (TrackHead subTrackHead : subTrackHeads) {
            subTrackHead.drawTrackFoot(render, bbox);
        }
        if (getRenderBoundingBox().intersectsRect(bbox)) {
            render.render(this, bbox);
        }
        final ArrayList<BaseCurveHead> curveFoots = getCurveHeads();

        for (BaseCurveHead<?> curveFoot : curveFoots) {
            cgTransformation tran = null;
            // Each non-depth-bound shape of the curve is cloned and shifted by foot y minus head
            // y, so it appears at the same place in the footer as on the head while the original
            // stays put.
            for (BaseShape baseShape : curveFoot.getCurve().getLgShapes().getShapes()) {
                if (!baseShape.isBindingDepth()) {
                    // The shift is built once per curve foot, on the first shape that needs it.
                    if (tran == null) {
                        tran = new cgTransformation();
                        final lgRect curveFootBox = curveFoot.getBoundingBox();

                        final lgRect curveHeadBox = curveFoot.getCurve().getCurveHead().getBoundingBox();
                        tran.translate(0, curveFootBox.y - curveHeadBox.y);
                    }
                    BaseShape footShape = baseShape.clone();
                    footShape.applyTransformation(tran);
                    render.render(footShape, bbox);
                }
            }
        }
    }

    public ArrayList<TrackHead> getSubTrackHeads() {
        return subTrackHeads;
    }

    public void setSubTrackHeads(ArrayList<TrackHead> subTrackHeads) {
        this.subTrackHeads = subTrackHeads;
    }

    /**
     * The no-index add sets title visibility first; activate then sets it again along with parent,
     * layer and well.
     */
    private void addSubTrackHead(TrackHead trackHead) {
        trackHead.getTrackTitle().setVisible(track.isSubTitleVisible());
        this.subTrackHeads.add(trackHead);
        activate(trackHead);
    }

    private void addSubTrackHead(TrackHead trackHead, int index) {
        this.subTrackHeads.add(index, trackHead);
        activate(trackHead);
    }

    /**
     * Links a new sub-header and its title to this header, layer and well, and sets the title
     * visibility from this track's sub-title flag.
     */
    private void activate(TrackHead subTrackHead) {
        subTrackHead.setUserHandle(this);
        subTrackHead.setLayer(this.getLayer());
        subTrackHead.setWell(this.getWell());
        final TrackTitle subTrackTitle = subTrackHead.getTrackTitle();
        subTrackTitle.setUserHandle(this);
        subTrackTitle.setLayer(this.getLayer());
        subTrackTitle.setWell(this.getWell());
        subTrackTitle.setVisible(track.isSubTitleVisible());
    }

    private void addSubTrack(Track track) {
        this.track.addTrack(track);
    }

    private void addSubTrack(Track track, int index) {
        this.track.addTrack(track, index);
    }

    /**
     * -----------------------------------FormatPainter Operation------------------------------
     */

    @Override
    public boolean appendFormats(FormatsPack pack) {
        pack.appendFormatBean(new GeneralFormatBean<CifGraphicAttribute>(NbBundle.getMessage(TrackHead.class, "TrackHead.appendFormats.font"), trackTitle.getAttribute()));

        final TrackGrid grid = track.getGrid();

        if (grid.getGridType() != 0 && grid.getGridType() != 1) {
            pack.appendFormatBean(new GeneralFormatBean<TrackGrid>(NbBundle.getMessage(TrackHead.class, "TrackHead.appendFormats.scaleLine"), grid));
        }
        pack.appendFormatBean(new GeneralFormatBean<TrackGrid>(NbBundle.getMessage(TrackHead.class, "TrackHead.appendFormats.depthLine"), grid));
        pack.appendFormatBean(new GeneralFormatBean<Track>(NbBundle.getMessage(TrackHead.class, "TrackHead.appendFormats.trackWidth"), track));

        return true;
    }

    @Override
    public void formatPainter(FormatsPack formatsPack) {
        super.formatPainter(formatsPack);

        FormatBean<?> formatBean;
        formatBean = formatsPack.getFormatBean(NbBundle.getMessage(TrackHead.class, "TrackHead.formatPainter.font"));
        // Copies font and line/fill colours to the title and forces fill style 1.
        if (formatBean != null && formatBean.isEnable() && formatBean.getItem() instanceof CifGraphicAttribute) {
            CifGraphicAttribute attribute = (CifGraphicAttribute) formatBean.getItem();
            final CifGraphicAttribute titleAttribute = trackTitle.getAttribute();
            titleAttribute.setFont(attribute.getFont());
            titleAttribute.setLineColor(attribute.getLineColor());
            titleAttribute.setFillStyle(1);
            titleAttribute.setFillColor(attribute.getFillColor());
        }
        final TrackGrid grid = track.getGrid();

        formatBean = formatsPack.getFormatBean(NbBundle.getMessage(TrackHead.class, "TrackHead.formatPainter.scaleLine"));
        if (formatBean != null && formatBean.isEnable() && formatBean.getItem() instanceof TrackGrid) {
            TrackGrid trackGrid = (TrackGrid) formatBean.getItem();
            // Scale lines are copied only when both the source grid and this grid have a type
            // other than 0 or 1.
            if (trackGrid.getGridType() != 0 && trackGrid.getGridType() != 1
                    && grid.getGridType() != 0 && grid.getGridType() != 1) {
                // Attributes are duplicated so the two grids do not share objects.
                grid.setMajorAttrVer(trackGrid.getMajorAttrVer().duplicate());
                grid.setMinorAttrVer(trackGrid.getMinorAttrVer().duplicate());
            }
        }

        formatBean = formatsPack.getFormatBean(NbBundle.getMessage(TrackHead.class, "TrackHead.formatPainter.depthLine"));
        if (formatBean != null && formatBean.isEnable() && formatBean.getItem() instanceof TrackGrid) {
            TrackGrid trackGrid = (TrackGrid) formatBean.getItem();
            grid.setMajorAttrHor(trackGrid.getMajorAttrHor().duplicate());
            grid.setMidAttrHor(trackGrid.getMidAttrHor().duplicate());
            grid.setMinorAttrHor(trackGrid.getMinorAttrHor().duplicate());
        }

        formatBean = formatsPack.getFormatBean(NbBundle.getMessage(TrackHead.class, "TrackHead.formatPainter.trackWidth"));
        if (formatBean != null && formatBean.isEnable() && formatBean.getItem() instanceof Track) {
            Track track = (Track) formatBean.getItem();
            // Only the width of the source track is applied, through setTrackWidth.
            this.track.setTrackWidth(track.getBoundingBox().width);
        }
    }

    @Override
    public JComponent getMiniToolbar() {
        // The press point is turned into model coordinates (plus offsetY in the top view); a press
        // inside the header box gives the header toolbar.
        Point ptFirst = getModel().getPlotCanvas().getCurMouseKeyTool().getPtFirst();
        final BaseView pressedSource = (BaseView) MiniToolbarManager.getDefault().getEvent().getSource();
        lgPoint ptFirstModel = pressedSource.DP2MP(ptFirst);
        if (BaseLogPlotCanvas.isTopView(pressedSource)) {
            ptFirstModel.y += getWell().getOffsetY();
        }
        if (getBoundingBox().contains(ptFirstModel)) {
            return new TrackHeadMiniToolbar(this);
        }
        // Otherwise only CommonCurve curves count: with none, no toolbar is shown.
        ArrayList<BaseCurve> baseCurves = new ArrayList<BaseCurve>();
        for (int i = 0; i < this.track.getCurves().size(); i++) {
            BaseCurve curve = this.track.getCurves().get(i);
            if (curve.getIdentityName().equals("CommonCurve")) {
                baseCurves.add(curve);
            }
        }
        if (baseCurves.size() <= 0) return null;
        // Builds the union of their depth ranges, e.g. 100-200 and 150-300 give 100-300.
        double minDepth1 = baseCurves.get(0).getStartDepth();
        double maxDepth1 = baseCurves.get(0).getEndDepth();
        for (int i = 1; i < baseCurves.size(); i++) {
            BaseCurve baseCurve = baseCurves.get(i);
            minDepth1 = minDepth1 < baseCurve.getStartDepth() ? minDepth1 : baseCurve.getStartDepth();
            maxDepth1 = maxDepth1 > baseCurve.getEndDepth() ? maxDepth1 : baseCurve.getEndDepth();
        }
        // A press whose depth falls inside that union gets the track-body toolbar, else none.
        double depth = well.Y2D(ptFirstModel.y);
        if (depth < minDepth1 || depth > maxDepth1) {
            return null;
        }
        return new TrackBodyMiniToolbar(this);
    }
}
