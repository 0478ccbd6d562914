/*
 * Keeps an editable polyline of model-space points in two parallel coordinate arrays, with _nPts
 * giving how many are in use. The shape can be moved, resized, transformed, saved to XML and
 * edited point by point. Mouse handling and hit testing share one status code: -1 means missed, 0
 * means on a segment, and i+21 means on point i. mousePressed and dragTo turn that code back into
 * an array index. Most point edits end by recomputing the bounding box. When the shape is bound to
 * a well's depth range, updateBoundingBox also rescales the y values so the box fits that range.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.util.PolyShape;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class lgPointSet extends BaseAnnotationShape {

    /**
     * Number of points in use; every loop except offset, scale and save walks only this many
     * entries, so the arrays may be longer than the count.
     */
    protected int _nPts = 0;
    protected double[] _xPts;
    protected double[] _yPts;
    /**
     * Persisted by save/load and carried over by copy; nothing in this class reads it when
     * drawing.
     */
    private boolean smooth;
    /**
     * Transient, so Java serialization skips it; copy gives each copy a fresh instance instead of
     * sharing one.
     */
    private transient PolyShape polyShape = new PolyShape();

    protected lgPointSet() {
    }

//******************************************************************************

    @Override
    public void mousePressed(MouseEvent e) {

        // Point editing happens only with Alt held; a plain press falls through to nothing here.
        if (SwingUtil.isAltDown(e)) {
            BaseView view = (BaseView) e.getSource();

            Point point = e.getPoint();
            // The status is computed in model space, so the click is mapped from device pixels
            // before the hit test.
            int status = this.checkStatus(view, point);
            if (status == 0) {
                // A press on a segment adds a point there; insert(lgPoint) chooses the index by
                // finding the segment under the new point.
                lgPoint newPt = view.DP2MP(point);
                this.insert(newPt);
                this.getPlotCanvas().refresh(true, false);
            } else {
                // Undoes the i+20+1 handle encoding from checkStatus, so status 23 becomes array
                // index 2.
                this.remove(status - 20 - 1);
                this.getPlotCanvas().refresh(true, false);
            }
        }
    }

//******************************************************************************

    public int getSize() {
        return this.getNPts();
    }

//******************************************************************************

    public void setCoordinates(int npts, double[] xpts, double[] ypts) {

        // The count is taken as given and not checked against the array lengths, so the caller
        // must keep npts no larger than both arrays.
        this.setNPts(npts);
        this._xPts = Function.copy(xpts);
        this._yPts = Function.copy(ypts);
    }

//******************************************************************************

    public boolean isSmooth() {
        return smooth;
    }

    public void setSmooth(boolean smooth) {
        this.smooth = smooth;
    }

    /**
     * Determines what part of the shape lies under the given view point.
     *
     * @param vp Point
     * @return -1 if the point is not on the shape,
     * <br><code>0</code> if the point is on a segment,
     * <br>(> 20) if the point is on the handle of point i, returning i+20+1
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {

        // The selection box around the pixel is converted to model units so it can be compared
        // with _bbox and the stored coordinates.
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);

        int operType = -1;
        if (this._bbox.intersects(ptBox)) {
            // The first point is tested on its own because the segment scan below only returns the
            // end point of a segment, never its start.
            if (ptBox.contains(this.getHandle(1))) {
                operType = 20 + 1;
            } else {
                operType = 0;
                int i = 0;
                // Stops at the first segment (i-1, i) whose line crosses the box, so when several
                // segments cross, the earliest one wins.
                for (i = 1; i < this.getNPts()
                        && !ptBox.intersectsLine(this.getXPts()[i - 1], this.getYPts()[i - 1],
                        this.getXPts()[i], this.getYPts()[i]); i++);
                if (i >= this.getNPts()) {
                    operType = -1;
                } else if (ptBox.contains(this.getHandle(i + 1))) {
                    return i + 20 + 1;
                }
            }
        }

        return operType;
    }

//******************************************************************************

    @Override
    public void updateBoundingBox() {

        // An empty set keeps its old bounding box, and the depth binding below is skipped.
        if (this.getNPts() <= 0) {
            return;
        }

        double minx = this.getXPts()[0];
        double miny = this.getYPts()[0];
        double maxx = this.getXPts()[0];
        double maxy = this.getYPts()[0];

        for (int i = 1; i < this.getNPts(); i++) {
            double x = this.getXPts()[i];
            double y = this.getYPts()[i];
            if (x < minx) {
                minx = x;
            }
            if (x > maxx) {
                maxx = x;
            }
            if (y < miny) {
                miny = y;
            }
            if (y > maxy) {
                maxy = y;
            }
        }
        this.setRect(new lgRect(minx, miny, maxx, maxy));
        // A shape bound to a well has its y values pinned to the well's depth range.
        if (this.getWell() != null && this.isBindingDepth()) {
            // The depth range is known, so the points are refitted. Because scaleY gives y' = (y +
            // newMiny/offscale - miny) * offscale, miny maps to newMiny and maxy to newMaxy. For
            // example, with miny 10, maxy 20, newMiny 100 and newMaxy 140, offscale is 4 and the
            // offset is 15, so 10 maps to 100 and 20 to 140.
            if (!Double.isNaN(this.minDepth) && !Double.isNaN(this.maxDepth)) {
                double newMiny = this.getWell().D2Y(this.minDepth);
                double newMaxy = this.getWell().D2Y(this.maxDepth);
                // A flat shape (maxy equal to miny) has no height to stretch, so it is only
                // shifted.
                double offscale = maxy > miny ? (newMaxy - newMiny) / (maxy - miny) : 1;
                scaleY(newMiny / offscale - miny, offscale);
                // The rect is set explicitly because scaleY's own box recalculation happens after
                // the translation but before the multiplication.
                this.setRect(new lgRect(minx, newMiny, maxx, newMaxy));
            } else {
                // No depth range is stored yet, so it is taken from the current box instead.
                this.setMinDepth(this.getWell().Y2D(this.getBoundingBox().y));
                this.setMaxDepth(this.getWell().Y2D(this.getBoundingBox().getMaxY()));
            }
        }
    }

//******************************************************************************

    @Override
    public void setPosition(double x, double y) {
        // Refreshes the box first so the offset is measured from the points' real top-left corner,
        // not a stale one.
        this.updateBoundingBox();
        double offsetX = x - this._bbox.x;
        double offsetY = y - this._bbox.y;
        this.offset(offsetX, offsetY);
        // Offset moves only the points, so the box is rebuilt afterward to follow them.
        this.updateBoundingBox();
    }

//******************************************************************************

    public void insert(lgPoint pt) {

        int i = 1;
        // The tolerance box is a fixed few model units, not pixels, so how easy it is to hit
        // depends on the zoom level.
        lgRect ptBox = new lgRect(pt.x - 2, pt.y - 2, pt.x + 3, pt.y + 3);
        for (i = 1; i < this.getNPts()
                && !ptBox.intersectsLine(this.getXPts()[i - 1], this.getYPts()[i - 1],
                this.getXPts()[i], this.getYPts()[i]); i++);

        // With no segment hit, i ends at _nPts and the point is appended. For points (0,0),
        // (10,0), (20,0), the point (15,1) first touches segment 1–2, so it goes in at index 2.
        this.insert(i, pt.x, pt.y);
    }

//******************************************************************************

    /**
     * Inserts a point at the given index.
     *
     * @param index insertion index
     * @param x     double
     * @param y     double
     * @return true if the point was inserted
     */
    public boolean insert(final int index, final double x, final double y) {

        // Index _nPts is allowed and means append. On an empty set, index 0 is the only valid
        // index.
        if (index < 0 || index > this.getNPts()) {
            return false;
        }

        double[] xs = new double[this.getNPts() + 1];
        double[] ys = new double[this.getNPts() + 1];

        if (index == 0) {
            xs[index] = x;
            ys[index] = y;
            // Guards the copy so an empty set, whose arrays may not exist yet, can take its first
            // point.
            if (this.getNPts() > 0) {
                System.arraycopy(this.getXPts(), 0, xs, 1, this.getNPts());
                System.arraycopy(this.getYPts(), 0, ys, 1, this.getNPts());
            }
        } else if (index == this.getNPts()) {
            System.arraycopy(this.getXPts(), 0, xs, 0, this.getNPts());
            System.arraycopy(this.getYPts(), 0, ys, 0, this.getNPts());
            xs[index] = x;
            ys[index] = y;
        } else {
            System.arraycopy(this.getXPts(), 0, xs, 0, index);
            System.arraycopy(this.getYPts(), 0, ys, 0, index);
            xs[index] = x;
            ys[index] = y;
            System.arraycopy(this.getXPts(), index, xs, index + 1,
                    this.getNPts() - index);
            System.arraycopy(this.getYPts(), index, ys, index + 1,
                    this.getNPts() - index);
        }

        // The count and arrays are replaced together, and only after the new arrays are complete.
        this.setNPts(this.getNPts() + 1);
        this.setXPts(xs);
        this.setYPts(ys);
        this.updateBoundingBox();
        return true;
    }

//******************************************************************************

    /**
     * Inserts a run of points at the given index.
     *
     * @param index insertion index
     * @param npts  number of points to insert
     * @param x     double[]
     * @param y     double[]
     * @return true if the points were inserted
     */
    public boolean insert(final int index, final int npts, final double[] x, final double[] y) {

        // Unlike the single-point insert, this rejects index _nPts, so a run can only go in before
        // an existing point.
        if (npts <= 0 || index >= this.getNPts() || index < 0) {
            return false;
        }
        if (x == null || y == null) {
            return false;
        }
        // Only the first npts entries of x and y are used; longer arrays are allowed.
        if (x.length < npts || y.length < npts) {
            return false;
        }

        double[] xs = new double[this.getNPts() + npts];
        double[] ys = new double[this.getNPts() + npts];

        if (index == 0) {
            System.arraycopy(x, 0, xs, index, npts);
            System.arraycopy(y, 0, ys, index, npts);
            if (this.getNPts() > 0) {
                System.arraycopy(this.getXPts(), 0, xs, npts, this.getNPts());
                System.arraycopy(this.getYPts(), 0, ys, npts, this.getNPts());
            }
        } else if (index == this.getNPts()) {
            System.arraycopy(this.getXPts(), 0, xs, 0, this.getNPts());
            System.arraycopy(this.getYPts(), 0, ys, 0, this.getNPts());
            System.arraycopy(x, 0, xs, index, npts);
            System.arraycopy(y, 0, ys, index, npts);
        } else {
            System.arraycopy(this.getXPts(), 0, xs, 0, index);
            System.arraycopy(this.getYPts(), 0, ys, 0, index);
            // The run is placed between the two halves. With 3 points, index 1 and npts 2, the
            // result is x0, a0, a1, x1, x2.
            System.arraycopy(x, 0, xs, index, npts);
            System.arraycopy(y, 0, ys, index, npts);
            System.arraycopy(this.getXPts(), index, xs, index + npts, this.getNPts() - index);
            System.arraycopy(this.getYPts(), index, ys, index + npts, this.getNPts() - index);
        }

        this.setNPts(this.getNPts() + npts);
        this.setXPts(xs);
        this.setYPts(ys);
        this.updateBoundingBox();
        return true;
    }

//******************************************************************************

    /**
     * offset
     *
     * @param dx horizontal offset
     * @param dy vertical offset
     */
    public void offset(double dx, double dy) {
        // Walks the full array length rather than _nPts, and does not touch _bbox; callers such as
        // setPosition and align rebuild or adjust the box themselves.
        int cnt = this._xPts.length;
        for (int i = 0; i < cnt; i++) {
            this._xPts[i] += dx;
            this._yPts[i] += dy;
        }
    }

//******************************************************************************

    /**
     * scale
     *
     * @param sx   double
     * @param sy   double
     * @param orgx double
     * @param orgy double
     * @param newx double
     * @param newy double
     */
    public void scale(double sx, double sy, double orgx, double orgy, double newx,
                      double newy) {
        int cnt = this._xPts.length;
        for (int i = 0; i < cnt; i++) {
            // Maps each point so that (orgx, orgy) lands on (newx, newy), stretched by sx and sy.
            // The box is left for the caller to update.
            this._xPts[i] = newx + (this._xPts[i] - orgx) * sx;
            this._yPts[i] = newy + (this._yPts[i] - orgy) * sy;
        }
    }

//******************************************************************************

    @Override
    public void save(Element parent, XmlReadWrite xml, boolean isCard) {
        Element element;

        element = xml.writeElement("Smooth");
        xml.writeAttribute(element, "smooth", this.smooth + "");
        xml.writeNode(parent, element);

        // NPts is written separately from the arrays, because the array lengths, not this count,
        // decide how many coordinates are written and read back.
        element = xml.writeElement("NPts");
        xml.writeAttribute(element, "nPts", this.getNPts() + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("_X");
        // Writes one attribute per array entry (_x0, _x1, and so on), so entries past _nPts are
        // saved too.
        for (int i = 0; i < this.getXPts().length; i++) {
            xml.writeAttribute(element, "_x" + i, this.getXPts()[i] + "");
        }
        xml.writeNode(parent, element);

        element = xml.writeElement("_Y");
        for (int i = 0; i < this.getYPts().length; i++) {
            xml.writeAttribute(element, "_y" + i, this.getYPts()[i] + "");
        }
        xml.writeNode(parent, element);

        super.save(parent, xml, isCard);
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        Node node;

        // Elements are read in the same order save wrote them, with the current values used as
        // defaults for the scalar attributes.
        node = xml.findNode(root, "Smooth");
        this.smooth = xml.parseBoolean(node, "smooth", this.smooth);

        node = xml.findNode(root, "NPts");
        this.setNPts(xml.parseInt(node, "nPts", this.getNPts()));

        node = xml.findNode(root, "_X");
        // The array is sized from the element's attribute count; any attribute index that is
        // missing reads as 0.
        this.setXPts(new double[node.getAttributes().getLength()]);
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            this.getXPts()[i] = xml.parseDouble(node, "_x" + i, 0);
        }

        node = xml.findNode(root, "_Y");
        this.setYPts(new double[node.getAttributes().getLength()]);
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            this.getYPts()[i] = xml.parseDouble(node, "_y" + i, 0);
        }

        super.load(root, xml, isCard, drawVersion);
    }

//******************************************************************************

    /**
     * remove
     *
     * @param index int
     * @return boolean
     */
    public boolean remove(int index) {
        return false;
    }

    /**
     * remove
     *
     * @param index int
     * @param npts  int
     * @return boolean
     */
    public boolean remove(int index, int npts) {
        // Bounds are checked against the array length, but the new size is computed from _nPts;
        // the two agree only while the arrays hold exactly _nPts entries.
        if (index >= this.getXPts().length || index < 0) {
            return false;
        }
        if (index + npts > this.getXPts().length || npts < 0) {
            return false;
        }

        double[] xs = new double[this.getNPts() - npts], ys = new double[this.getNPts()
                - npts];
        // Entries before index are kept, and later ones shift down by npts. With 5 points, index 1
        // and npts 2, points 0, 3 and 4 remain.
        for (int i = 0; i < this.getNPts() - npts; i++) {
            if (i < index) {
                xs[i] = this.getXPts()[i];
                ys[i] = this.getYPts()[i];
            } else {
                xs[i] = this.getXPts()[i + npts];
                ys[i] = this.getYPts()[i + npts];
            }
        }
        this.setNPts(this.getNPts() - npts);
        this.setXPts(xs);
        this.setYPts(ys);
        // resetDepth is used here instead of updateBoundingBox, so the stored depth range follows
        // the new box rather than refitting the points to the old range.
        this.resetDepth();
        return true;
    }

//******************************************************************************

    /*
     * Sets the point at the given index.
     *
     * @param index point index
     * @param x     new x coordinate
     * @param y     new y coordinate
     * @return boolean true if the index was valid
     */
    public boolean setPoint(int index, double x, double y) {
        if (index >= this.getXPts().length || index < 0) {
            return false;
        }
        // The point is edited in place, and the box (with any depth refit) is recomputed
        // afterward.
        this.getXPts()[index] = x;
        this.getYPts()[index] = y;
        this.updateBoundingBox();
        return true;
    }

//******************************************************************************

    /*
     * Returns the point at the given index, clamped to the valid range.
     *
     * @param index integer
     * @return Point
     */
    public lgPoint getPoint(int index) {
        // Out-of-range indexes are clamped to the last or first point instead of failing.
        if (index >= this.getNPts()) {
            return new lgPoint(this.getXPts()[this.getNPts() - 1], this.getYPts()[this.getNPts() - 1]);
        }
        if (index < 0) {
            return new lgPoint(this.getXPts()[0], this.getYPts()[0]);
        }

        return new lgPoint(this.getXPts()[index], this.getYPts()[index]);
    }

//******************************************************************************

    @Override
    public void applyTransformation(cgTransformation tr) {
        // Identity transforms are skipped so the box is not recomputed for nothing.
        if (tr.isIdentity()) {
            return;
        }
        for (int i = 0; i < this.getNPts(); i++) {
            Point2D pt = new Point2D.Double(this.getXPts()[i], this.getYPts()[i]);
            pt = tr.transform(pt, null);
            this.getXPts()[i] = pt.getX();
            this.getYPts()[i] = pt.getY();
        }

        // Uses the depth-free box calculation. updateBoundingBox reaches this method through
        // scaleY, so calling updateBoundingBox here would recurse.
        this.calculateBoundingBox();
        tr = null;
    }

//******************************************************************************

    private void calculateBoundingBox() {

        // Computes the plain min/max box of the points with no well-depth adjustment; the empty
        // case leaves the box unchanged.
        if (this.getNPts() <= 0) {
            return;
        }

        double minx = this.getXPts()[0];
        double miny = this.getYPts()[0];
        double maxx = this.getXPts()[0];
        double maxy = this.getYPts()[0];

        for (int i = 1; i < this.getNPts(); i++) {
            double x = this.getXPts()[i];
            double y = this.getYPts()[i];
            if (x < minx) {
                minx = x;
            }
            if (x > maxx) {
                maxx = x;
            }
            if (y < miny) {
                miny = y;
            }
            if (y > maxy) {
                maxy = y;
            }
        }
        this.setRect(new lgRect(minx, miny, maxx, maxy));
    }

//******************************************************************************

    /*
     * Scales the x coordinates at or beyond x by sx.
     *
     * @param double sx
     */
    @Override
    public void scaleX(double x, double sx, boolean isChangeX) {
        for (int i = 0; i < this.getNPts(); i++) {
            // Only points at or to the right of x are stretched away from x; points to its left do
            // not move.
            if (this.getXPts()[i] >= x) {
                this.getXPts()[i] = x + (this.getXPts()[i] - x) * sx;
            }
        }
        this.calculateBoundingBox();
    }

//******************************************************************************

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {

        // Holding Alt limits the drag to horizontal motion.
        if (SwingUtil.isAltDown(e)) {
            dy = 0;
        }

        lgPoint referPoint;
        // A non-positive code drags the whole shape, referenced from the box corner. A handle code
        // i+21 becomes handle i+1, meaning point i.
        if (operType <= 0) {
            referPoint = view.MP2DP(new lgPoint(this._bbox.x, this._bbox.y));
        } else {
            operType = operType - 20;
            referPoint = view.MP2DP(new lgPoint(this.getXPts()[operType - 1], this.getYPts()[operType - 1]));
        }

        // The device-space delta is adjusted using the reference point before it is turned into a
        // model delta.
        dx = this.correctDx(view, referPoint.x, dx);
        dy = this.correctDy(view, referPoint.y, dy);

        // Converts the pixel delta to model units by moving the box centre in device space and
        // mapping it back, so the view's scaling is applied once.
        lgPoint mp = this.getHandle(0);
        lgPoint vp = view.MP2DP(mp);
        vp.x += dx;
        vp.y += dy;
        lgPoint mp0 = view.DP2MP(vp);
        double mdx = mp0.x - mp.x;
        double mdy = mp0.y - mp.y;

        // A body drag translates every point; a handle drag moves only its own point.
        if (operType <= 0) {
            cgTransformation tr = new cgTransformation();
            tr.translate(mdx, mdy);
            this.applyTransformation(tr);
        } else {
            this.getXPts()[operType - 1] += mdx;
            this.getYPts()[operType - 1] += mdy;
        }
        // Rebuilds the box and then the stored depth range from the moved points.
        this.resetDepth();
    }

//******************************************************************************

    @Override
    public void resetDepth() {
        this.calculateBoundingBox();
        super.resetDepth();
    }

//******************************************************************************

    @Override
    public lgPoint getHandle(int nHandle) {
        // Handle 0 is the box centre, which dragTo uses as its anchor. Handle n for n ≥ 1 is point
        // n-1.
        if (nHandle == 0) {
            return new lgPoint(this._bbox.getCenterX(), this._bbox.getCenterY());
        } else {
            return new lgPoint(this.getXPts()[nHandle - 1], this.getYPts()[nHandle - 1]);
        }
    }

//******************************************************************************

    @Override
    public int getHandleCount() {
        return this.getNPts();
    }

//******************************************************************************

    @Override
    public BaseShape select(lgPoint pt) {

        try {
            // Derives a model-space tolerance from the model transformation; only its x component
            // is used, for both the width and the height of the box.
            Point2D p2d = getModel().getTransformation().inverseTransform(new Point2D.Double(2.5, 5), null);
            lgRect ptBox = new lgRect(pt.x - p2d.getX(), pt.y - p2d.getX(), pt.x + p2d.getX(), pt.y + p2d.getX());
            if (!this._bbox.intersects(ptBox)) {
                return null;
            }

            int i;
            // The shape is selected only if a segment crosses the tolerance box. Being inside the
            // box alone is not enough, and a single-point set is never selected.
            for (i = 1; i < this.getNPts() && !ptBox.intersectsLine(this.getXPts()[i - 1],
                    this.getYPts()[i - 1], this.getXPts()[i], this.getYPts()[i]); i++);
            if (i < this.getNPts()) {
                return this;
            } else {
                return null;
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

//******************************************************************************

    @Override
    public void scaleY(double offSet, double offScale) {
        // The translation goes through applyTransformation, but the multiplication is done
        // directly on the array, so y' = (y + offSet) * offScale.
        cgTransformation t = new cgTransformation();
        t.translate(0, offSet);
        applyTransformation(t);
        // Scales the whole y array, not just the first _nPts entries, and leaves the box as it was
        // after the translation.
        for (int i = 0; i < this.getYPts().length; i++) {
            this.getYPts()[i] = this.getYPts()[i] * offScale;
        }
    }

//******************************************************************************

    @Override
    public void copy(BaseShape shape) {
        // The base state is copied first, then the point data is taken only if the source is also
        // a point set.
        super.copy(shape);

        if (shape instanceof lgPointSet) {
            lgPointSet pnt = (lgPointSet) shape;
            this.setNPts(pnt.getNPts());
            this.setXPts(Function.copy(pnt.getXPts()));
            this.setYPts(Function.copy(pnt.getYPts()));
            // A new PolyShape is made so the copy does not share the source's instance.
            this.setPolyShape(new PolyShape());
            this.smooth = pnt.isSmooth();
        }
    }

    /**
     * Returns the number of points.
     *
     * @return number of points
     */
    public int getNPts() {
        return this._nPts;
    }

    public double[] getXPts() {
        return this._xPts;
    }

    public double[] getYPts() {
        return this._yPts;
    }

    public PolyShape getPolyShape() {
        return polyShape;
    }

    @Deprecated
    public Polygon getPolygon() {

        // Coordinates are rounded to whole numbers, so sub-unit detail is lost.
        int[] xpoints = new int[this._nPts];
        int[] ypoints = new int[this._nPts];
        for (int i = 0; i < this._nPts; i++) {
            xpoints[i] = (int) Math.round(this._xPts[i]);
            ypoints[i] = (int) Math.round(this._yPts[i]);
        }
        return new Polygon(xpoints, ypoints, this._nPts);
    }

    public Path2D.Double getPolygon2D() {

        // Builds a path through the first _nPts points and closes it unless the shape is hollow.
        Path2D.Double polygon = new Path2D.Double(0, this._nPts);
        for (int i = 0; i < this._nPts; i++) {
            if (i == 0) {
                polygon.moveTo(_xPts[i], _yPts[i]);
            } else {
                polygon.lineTo(_xPts[i], _yPts[i]);
            }
        }
        if (!this._hollow) {
            polygon.closePath();
        }

        return polygon;
    }

    public boolean contains(double x, double y) {
        // Builds a new path on every call. Path2D treats an unclosed path as closed when testing
        // containment, so hollow shapes still have an inside.
        return this.getPolygon2D().contains(x, y);
    }

    public boolean contains(Point point) {
        return this.getPolygon2D().contains(point);
    }

    public boolean contains(Rectangle2D rectangle) {
        return this.getPolygon2D().contains(rectangle);
    }

    public void setNPts(int nPts) {
        this._nPts = nPts;
    }

    public void setXPts(double[] xPts) {
        this._xPts = xPts;
    }

    public void setYPts(double[] yPts) {
        this._yPts = yPts;
    }

    public void setPolyShape(PolyShape polyShape) {
        this.polyShape = polyShape;
    }

    /**
     * Shifts the box and the points by the same amount instead of recomputing the box, so both
     * stay in step without a rescan.
     */
    public static void setX(lgPointSet ps, double oldX, double x) {
        double offset = x - oldX;
        ps._bbox.x += offset;
        for (int i = 0; i < ps._nPts; i++) {
            ps._xPts[i] += offset;
        }
    }

    /**
     * The vertical counterpart of setX, shifting the box and every point by y - oldY.
     */
    public static void setY(lgPointSet ps, double oldY, double y) {
        double offset = y - oldY;
        ps._bbox.y += offset;
        for (int i = 0; i < ps._nPts; i++) {
            ps._yPts[i] += offset;
        }
    }

    @Override
    public void align(double orgx, double orgy, int value) {

        // The base align moves only the box, so the change in its corner is measured and applied
        // to the points.
        double oldx = this._bbox.x;
        double oldy = this._bbox.y;

        super.align(orgx, orgy, value);

        double dx = this._bbox.x - oldx;
        double dy = this._bbox.y - oldy;
        this.offset(dx, dy);
    }

    @Override
    public void size(double width, double height) {

        // The old size is saved before the base class changes the box, so the scale ratio can be
        // worked out afterward.
        double oldw = this._bbox.width;
        double oldh = this._bbox.height;

        super.size(width, height);

        // A zero old width or height would divide by zero, so that axis keeps a factor of 1.
        double sx = oldw != 0 ? this._bbox.width / oldw : 1;
        double sy = oldh != 0 ? this._bbox.height / oldh : 1;
        // Points are scaled about the box's top-left corner, which stays fixed. For example,
        // doubling the width moves a point 5 units right of the corner to 10 units.
        this.scale(sx, sy, this._bbox.x, this._bbox.y, this._bbox.x, this._bbox.y);
    }

}
