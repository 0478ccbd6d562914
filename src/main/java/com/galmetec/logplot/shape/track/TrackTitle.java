/*
 * Models the title strip of a track head and draws border lines and the title text inside it. Its
 * horizontal extent comes from the Track and its vertical extent from the TrackHead. It saves and
 * loads visibility, angle, bounds and attributes under a "Title" XML element. Drag handlers act on
 * the owning TrackHead: operMove re-parents or reorders it among ModifiedHeader containers,
 * operBottom changes the title height through the parent, and operRight changes the head's width.
 * setTrack must come before attach, which makes the TrackHead the user handle that delete,
 * operBottom and reDrawFooter cast back.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ModifiedHeader;
import com.galmetec.logFrame.formatpainter.FormatsPack;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 测井道标题类
 */
public final class TrackTitle extends BaseShape
{

    /**
     * 道标题图标
     */
    private static final ImageIcon DEFAULT_IMAGEICON = ImageUtilities.loadImageIcon(
            "com/galmetec/logFrame/icons/track16.png", true);

    /**
     * 道标题文字
     */
    private String title = "";

    /**
     * Most methods dereference this without a null check, so it must be set before attach, drawing
     * or any drag handler runs.
     */
    private Track track;
    /**
     * Saved and loaded with the title; drawText takes its angle from _attr rather than from this
     * field.
     */
    private int trackTitleAngle = 0;

    @Override
    public String getIdentityName()
    {
        return "trackTitle";
    }

    public void setDefaultBoundBox()
    {
        // x and width follow the track, and y and height follow the track head.
        _bbox.x = track.getBoundingBox().x;
        _bbox.width = track.getBoundingBox().width;

        _bbox.y = track.getTrackHead().getBoundingBox().y;
        _bbox.height = track.getTrackHead().getBoundingBox().height;
        // 与井中第一道的标题保持一致的可见性和高度
        if (track.getWell().getTotalTrackHead() > 0)
        {
            // Height and visibility are copied from the title of the well's first track head so
            // that titles line up; if the well has no track heads, the track head's own height is
            // kept.
            TrackHead box = track.getWell().getTrackHead(0);
            BaseShape titleShape = box.getTrackTitle();
            setVisible(titleShape.isVisible());
            _bbox.height = titleShape.getBoundingBox().height;
        }
    }

    public Track getTrack()
    {
        return track;
    }

    public void setTrack(Track track)
    {
        this.track = track;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public int getType()
    {
        return SHAPE_TRACK;
    }

    public void attach()
    {
        // The user handle becomes the owning TrackHead, which registers this object as its title.
        this.setUserHandle(track.getTrackHead());
        track.getTrackHead().setTrackTitle(this);
        this._layer = track.getLayer();
        super.setWell(track.getWell());

    }

    @Override
    public void delete()
    {
        // Deleting the title deletes the whole owning track head.
        BaseShape box = (BaseShape) this.getUserHandle();
        box.delete();
    }

    @Override
    public PropertiesPanel getPropertiesPanel()
    {
        // Returns null until a track is attached.
        return track == null ? null : track.getPropertiesPanel();
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long version)
    {
        // Each parse falls back to the current value when the attribute is absent.
        Node node = xml.findNode(root, "Title");
        this.setVisible(xml.parseBoolean(node, "isVisible", this.isVisible()));
        this.setTrackTitleAngle(xml.parseInt(node, "trackTitleAngle", this.trackTitleAngle));
        XmlUtil.loadBoundingBox(node, xml, _bbox);
        XmlUtil.loadDefaultAttribute(node, xml, _attr);
        // For files saved under older format versions, a fill colour equal to the line colour is
        // cleared, so the title is drawn with no fill.
        if (version < 20141105L)
        {
            if (this._attr.getLineColor() != null)
            {
                if (this._attr.getLineColor().equals(this._attr.getFillColor()))
                {
                    this._attr.setFillColor(null);
                }
            }
        }
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard)
    {
        // Writes a new "Title" child that mirrors what load reads.
        Element parent = xml.writeElement("Title");
        xml.writeNode(root, parent);

        xml.writeAttribute(parent, "isVisible", this.isVisible() + "");
        xml.writeAttribute(parent, "trackTitleAngle", this.trackTitleAngle + "");
        XmlUtil.saveBoundingBox(parent, xml, _bbox);
        XmlUtil.saveDefaultAttribute(parent, xml, _attr);
    }

    public void setLabel(String label)
    {
        // Same effect as setTitle.
        this.title = label;
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox)
    {
        // A hidden title draws nothing, not even its borders.
        if(!this.isVisible())
        {
            return;
        }
        drawBounds(render, bbox);
        drawText(render, bbox);
    }

    /**
     * 绘制边线
     *
     * @param render
     * @param bbox
     */
    public void drawBounds(cgShapeRenderer render, cgRect bbox)
    {
        // The line mode is a set of bit flags: 1 draws the left line, 2 the right line, and 4 the
        // top and bottom lines in the track's main attribute. For example, mode 5 draws left, top
        // and bottom but no right line.
        if ((track.getLineMode() & 1) == 1)
        {
            DrawSupport.drawLine(render, bbox,
                    track.getLeftLineAttr(),
                    _bbox.getX(), _bbox.getY(),
                    _bbox.getX(), _bbox.getMaxY());
        }
        if ((track.getLineMode() & 2) == 2)
        {
            DrawSupport.drawLine(render, bbox,
                    track.getRightLineAttr(),
                    _bbox.getMaxX(), _bbox.getY(),
                    _bbox.getMaxX(), _bbox.getMaxY());
        }
        if ((track.getLineMode() & 4) == 4)
        {
            DrawSupport.drawLine(render, bbox,
                    track.getAttribute(),
                    _bbox.x, _bbox.y,
                    _bbox.getMaxX(), _bbox.y);
            DrawSupport.drawLine(render, bbox,
                    track.getAttribute(),
                    _bbox.x, _bbox.getMaxY(),
                    _bbox.getMaxX(), _bbox.getMaxY());
        }
    }

    /**
     * 绘制文字
     *
     * @param render
     * @param bbox
     */
    public void drawText(cgShapeRenderer render, cgRect bbox)
    {
        String text;

            text = this.title;
        // Draws this.title with _attr's font angle and the model's current zoom factor.
        DrawSupport.drawLabel(render,
                _bbox,
                _attr,
                text,
                5,
                _attr.getFontAngle(),
                0.00, 0.00, 0.00,
                this.getModel().getZoomFactor(),
                true);
    }

    /**
     * 按源标题重设为底部标题
     *
     * @param source 源标题
     */
    public void reDrawFooter(TrackTitle source)
    {
        // Copies layer, track, title, width and height from source, then sets y so this title's
        // bottom meets the bottom of its own TrackHead. For example, head maxY 500 and height 30
        // give y 470. The user handle must already be a TrackHead.
        this._layer = source._layer;
        this.track = source.track;
        this.title = source.title;
        if (_bbox == null)
        {
            _bbox = new lgRect();
        }
        _bbox.x = source._bbox.x;
        _bbox.width = source._bbox.width;
        _bbox.height = source._bbox.height;
        _bbox.y = ((TrackHead) this.getUserHandle()).getBoundingBox().getMaxY() - _bbox.height;
        if (_attr == null)
        {
            _attr = new CifGraphicAttribute();
        }
        // Only font and line colour are taken from source; the other attributes keep their values.
        _attr.setFont(source._attr.getFont());
        _attr.setLineColor(source._attr.getLineColor());
    }

    @Override
    public int getHandleCount()
    {
        // Matches the handle numbers 1 to 8 in getHandle; any other number there gives the centre
        // point.
        return 8;
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox)
    {

    }

    @Override
    public lgPoint getHandle(int nHandle)
    {
        double x, y;
        switch (nHandle)
        {
            /* TOP_LEFT */
            case 1:
            {
                x = _bbox.x;
                y = _bbox.y;
            }
            break;
            /* TOP_RIGHT */
            case 2:
            {
                x = _bbox.getMaxX();
                y = _bbox.y;
            }
            break;
            /* BOTTOM_RIGHT */
            case 3:
            {
                x = _bbox.getMaxX();
                y = _bbox.getMaxY();
            }
            break;
            /* BOTTOM_LEFT */
            case 4:
            {
                x = _bbox.x;
                y = _bbox.getMaxY();
            }
            break;
            /* topmidpoint */
            case 5:
            {
                x = _bbox.getCenterX();
                y = _bbox.y;
            }
            break;
            /* rightmidpoint */
            case 6:
            {
                x = _bbox.getMaxX();
                y = _bbox.getCenterY();
            }
            break;
            /* bottommidpoint */
            case 7:
            {
                x = _bbox.getCenterX();
                y = _bbox.getMaxY();
            }
            break;
            /* leftmidpoint */
            case 8:
            {
                x = _bbox.x;
                y = _bbox.getCenterY();
            }
            break;
            /*centerpoint*/
            default:
            {
                x = _bbox.getCenterX();
                y = _bbox.getCenterY();
            }
        }
        return new lgPoint(x, y);
    }

    public void move(TrackHead selBox, TrackHead curBox)
    {
        // Both user handles are cast to ModifiedHeader. Reordering happens only when the two heads
        // share a parent, and it is skipped when curBox is itself selBox's parent. pos is read
        // before removeHeader, so it is curBox's index in the unchanged list.
        ModifiedHeader selParent = (ModifiedHeader) selBox.getUserHandle();
        ModifiedHeader curParent = (ModifiedHeader) curBox.getUserHandle();
        if (selParent != curBox)
        {
            if (selParent == curParent)
            {
                int pos = curParent.getHeaderIndex(curBox);
                selParent.removeHeader(selBox);
                curParent.addHeader(selBox, pos);
            }
        }
    }

    protected void operMove(double dx, double dy, lgPoint pt, boolean isCtrlDown)
    {
        Track selTrk = track;
        TrackHead selBox = selTrk.getTrackHead();
        // curBox is the header under pt, or null when pt falls outside every header.
        TrackHead curBox = this.getWell().findHeader(pt);

        // Dropping onto a header that is already selected aborts the drag.
        if (selTrk.getModel().getSelectShapes().contains(curBox))
        {
            dragged = false;
            return;
        }

        // With Ctrl held, the head is re-parented: over empty space it moves up to the well, and
        // over a header it nests under that header. Without Ctrl, it is only reordered among
        // siblings.
        if (isCtrlDown)
        {
            if (curBox == null)
            {
                /*选中道不直接属于井时，移到井下*/
                if (!(selBox.getUserHandle() instanceof PlotWell))
                {
                    ModifiedHeader tmp = (ModifiedHeader) selBox.getUserHandle();
                    tmp.removeHeader(selBox);
                    tmp = selBox.getWell();
                    tmp.addHeader(selBox);
                    // After the move to the well, the title takes its height and visibility from
                    // the well's first track head title.
                    TrackHead box = this.getWell().getTrackHead(0);
                    selBox.getTrackTitle().getBoundingBox().height = box.getTrackTitle().getBoundingBox().height;
                    selBox.getTrackTitle().setVisible(box.getTrackTitle().isVisible());
                }
            }
            else
            {
                // Refused when curBox lies inside selBox's own subtree, since selBox would then
                // become its own ancestor.
                if (!this.isMovetoSelfChild(selBox, curBox))
                {
                    ModifiedHeader tmp = (ModifiedHeader) selBox.getUserHandle();
                    tmp.removeHeader(selBox);
                    tmp = curBox;
                    tmp.addHeader(selBox);
                    // The title height is matched to the target's first sub head only when the
                    // target has more than one sub head. Visibility follows the target track's
                    // sub-title setting, and the target then recomputes its width.
                    if (curBox.getSubTrackHeads().size() > 1)
                    {
                        BaseShape titleAxis = (curBox.getSubTrackHeads().get(0)).getTrackTitle();
                        selBox.getTrackTitle().getBoundingBox().height = titleAxis.getBoundingBox().height;
                    }
                    selBox.getTrackTitle().setVisible(curBox.getTrack().isSubTitleVisible());
                    (curBox).bySubCalParentWidth();
                }
            }
        }
        else
        {
            if (curBox == null)
            {
                dragged = false;
                return;
            }
            this.move(selBox, curBox);
        }
        // Set on every path that does not return early, including Ctrl drops that move nothing.
        dragged = true;
    }

    private boolean isMovetoSelfChild(TrackHead orghead, TrackHead targetHead)
    {
        boolean flag = false;
        // Climbs through targetHead's TrackHead ancestors and stops at the first parent that is
        // not a TrackHead, returning true if orghead is met on the way.
        while (targetHead.getUserHandle() instanceof TrackHead)
        {
            if (targetHead.getUserHandle() == orghead)
            {
                return true;
            }
            targetHead = (TrackHead)  targetHead.getUserHandle();
        }
        return flag;
    }

    protected void operBottom(double dy)
    {
        ModifiedHeader   modifiedHeader;
        double   titleHeight;
        BaseShape parent = (BaseShape) this.getUserHandle();
        // Only a ModifiedHeader parent is resized. The new height is the current height plus dy,
        // clamped at zero; for example, height 20 and dy -30 give 0.
        if (parent instanceof ModifiedHeader){
            modifiedHeader=(ModifiedHeader)parent;
            titleHeight = dy + this.getBoundingBox().height;
            if(titleHeight <0){
                titleHeight=0;
            }
            modifiedHeader.setTitleHeight(titleHeight);
        }
    }

    protected void operRight(double dx)
    {
        Track selTrk = track;
        TrackHead selBox = selTrk.getTrackHead();

        // A shrink that would pull the right edge left of the last sub head's right edge resets
        // the width to getExpectedWidth instead; otherwise dx is added. The parent then recomputes
        // its width.
        if (dx < 0 && selBox.getSubTrackHeads().size() > 0
                && selBox.getBoundingBox().getMaxX() + dx < (selBox.getSubTrackHeads().
                get(selBox.getSubTrackHeads().size() - 1)).getBoundingBox().getMaxX())
        {
            selBox.getBoundingBox().width = selBox.getExpectedWidth();
        }
        else
        {
            selBox.getBoundingBox().width += dx;
        }
        ModifiedHeader parent = (ModifiedHeader) selBox.getUserHandle();
        parent.bySubCalParentWidth();
    }

    @Override
    public void copy(BaseShape shape)
    {
        // Copies the base state, then also title and angle when shape is a TrackTitle.
        super.copy(shape);
        if (shape instanceof TrackTitle)
        {
            TrackTitle axis = (TrackTitle) shape;
            this.title = axis.title;
            this.trackTitleAngle = axis.trackTitleAngle;
        }
    }

    @Override
    public int checkStatus(BaseView view, Point vp)
    {
        // Returns -1 for every view and point.
        return -1;
    }

    @Override
    public ImageIcon getNodeIcon()
    {
        return DEFAULT_IMAGEICON;
    }

    @Override
    public String getNodeName()
    {
        return NbBundle.getMessage(TrackTitle.class, "TrackTitle.String.getNodeName");
    }

    @Override
    public String getTipName()
    {
        return NbBundle.getMessage(TrackTitle.class, "TrackTitle.String.getTipName");
    }

    public int getTrackTitleAngle()
    {
        return trackTitleAngle;
    }

    public void setTrackTitleAngle(int trackTitleAngle)
    {
        this.trackTitleAngle = trackTitleAngle;
    }

    @Override
    public boolean asNode()
    {
        // Not shown as a tree node, and addNode adds nothing.
        return false;
    }

    @Override
    public void addNode(DefaultMutableTreeNode parent)
    {

    }

    /**
     * The z-order operations do nothing for a title.
     */
    @Override
    public void moveBottom()
    {

    }

    public void moveForward()
    {

    }

    public void moveToBack()
    {

    }

    @Override
    public void moveTop()
    {

    }

    @Override
    public void formatPainter(FormatsPack formatsPack)
    {
        // Only passes through to the base formatPainter.
        super.formatPainter(formatsPack);
    }


}
