/*
 * Base class for annotation shapes whose geometry is kept in map coordinates on a geo layer. The
 * map-space bound in mapBound is turned into the model bounding box through the owning
 * BaseGeoLayer's conversion. Mouse handlers turn pointer movement into map-space offsets. Statuses
 * below 11 go to GeoPlotModel and the rest go to overridable hooks (drag, dragTo, insertPoint,
 * deletePoint, dragBackup), which by default do nothing and return false or -1. The drawSelection
 * overloads all share one static graphic attribute to paint round selection handles sized by the
 * zoom factor.
 */
package com.galmetec.logFrame.geo;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;
import javax.swing.undo.UndoableEditSupport;

public class BaseGeoShape extends BaseAnnotationShape {

    /**
     * Shared by every instance, so each drawSelection overload sets the fill colour, fill style
     * and line colour before drawing; otherwise the colour from the previous call would carry
     * over.
     */
    protected static final CifGraphicAttribute selectionAttribute = new CifGraphicAttribute();
    public transient lgRect mapOwnerBound = new lgRect(0.0, 0.0, 1.0, 1.0);
    /**
     * Extent in map coordinates; calcModelBound converts it into _bbox, and calcBound returns it
     * as is.
     */
    protected lgRect mapBound = new lgRect(0.0, 0.0, 1.0, 1.0);

    public BaseGeoShape() {
        this.bindingDepth = true;
        // An id of 0 means none has been assigned yet; getUniqueId assigns one the first time it
        // is called.
        this.id = 0L;
    }

    public void data2Map(int zone) {
    }

    public void cacheMap() {
    }

    /**
     * Refreshes the model-space _bbox as a side effect but returns the map-space bound; checkflag
     * is not read here.
     */
    public lgRect calcBound(int checkflag) {
        this.calcModelBound();
        return this.mapBound;
    }

    public boolean isDependWell(GeoPlotWell plotWell) {
        return false;
    }

    public boolean checkVisible() {
        return this.isVisible();
    }

    protected void calcModelBound() {
        BaseGeoLayer layer = null;
        // When the layer is not a BaseGeoLayer there is no conversion, and _bbox keeps its
        // previous value.
        if (this._layer instanceof BaseGeoLayer) {
            layer = (BaseGeoLayer) this._layer;
        }
        if (layer != null) {
            this._bbox = layer.getConvertion().mapToModel(this.mapBound);
        }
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
        return null;
    }

    /**
     * Converts a fixed 2.5 by 2.5 offset back through the model transform, then divides it by the
     * zoom to get the handle half-size in model units. With a pure scale of 10 and zoomX 2 the
     * half-size is 2.5/10/2 = 0.125. If the transform cannot be inverted, the trace is printed and
     * the raw 2.5 is used.
     */
    protected final lgRect createModelHandleRectangle(lgPoint modelPoint) {
        BaseModel model = this.getModel();
        Point2D.Double sizePoint = new Point2D.Double(2.5, 2.5);
        try {
            model.getTransformation().inverseTransform(sizePoint, sizePoint);
        } catch (NoninvertibleTransformException ex) {
            Debugging.printStackTrace(ex);
        }
        sizePoint.x /= model.getZoomX();
        sizePoint.y /= model.getZoomY();
        return new lgRect(modelPoint.x - sizePoint.x, modelPoint.y - sizePoint.y,
                modelPoint.x + sizePoint.x, modelPoint.y + sizePoint.y);
    }

    protected final void drawSelection(cgShapeRenderer render, cgRect bbox, lgPoint modelPoint) {
        BaseGeoShape.selectionAttribute.setFillColor(Color.LIGHT_GRAY);
        BaseGeoShape.selectionAttribute.setFillStyle(1);
        BaseGeoShape.selectionAttribute.setLineColor(Color.BLACK);
        // The radius shrinks in model units as the zoom grows; zoomFactor 4 gives 0.25.
        double radius = 1.0 / this.getModel().getZoomFactor();
        DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                modelPoint.x, modelPoint.y, radius, radius);
    }

    protected final void drawSelection(cgShapeRenderer render, cgRect bbox, lgPoint modelPoint, Color fillColor) {
        BaseGeoShape.selectionAttribute.setFillColor(fillColor);
        BaseGeoShape.selectionAttribute.setFillStyle(1);
        BaseGeoShape.selectionAttribute.setLineColor(Color.BLACK);
        double radius = 1.0 / this.getModel().getZoomFactor();
        DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                modelPoint.x, modelPoint.y, radius, radius);
    }

    protected final void drawSelection(cgShapeRenderer render, cgRect bbox, lgPoint modelPoint, int pointType) {
        // Types 1 to 7 each select a fill colour; any other value returns before anything is
        // drawn.
        switch (pointType) {
            case 1:
            case 2:
                BaseGeoShape.selectionAttribute.setFillColor(Color.LIGHT_GRAY);
                break;

            case 3:
                BaseGeoShape.selectionAttribute.setFillColor(Color.WHITE);
                break;

            case 4:
                BaseGeoShape.selectionAttribute.setFillColor(Color.YELLOW);
                break;

            case 5:
                BaseGeoShape.selectionAttribute.setFillColor(Color.CYAN);
                break;

            case 6:
                BaseGeoShape.selectionAttribute.setFillColor(Color.PINK);
                break;

            case 7:
                BaseGeoShape.selectionAttribute.setFillColor(Color.PINK);
                break;

            default:
                return;
        }
        BaseGeoShape.selectionAttribute.setFillStyle(1);
        BaseGeoShape.selectionAttribute.setLineColor(Color.BLACK);
        double radius = 1.0 / this.getModel().getZoomFactor();
        DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                modelPoint.x, modelPoint.y, radius, radius);
    }

    protected final void drawSelection(cgShapeRenderer render, cgRect bbox, lgPoint modelPoints[], int offset, int size) {
        // Returns without drawing when the array is missing or the requested range runs past its
        // end.
        if (modelPoints == null || offset + size > modelPoints.length) {
            return;
        }
        BaseGeoShape.selectionAttribute.setFillColor(Color.LIGHT_GRAY);
        BaseGeoShape.selectionAttribute.setFillStyle(1);
        BaseGeoShape.selectionAttribute.setLineColor(Color.BLACK);
        double radius = 1.0 / this.getModel().getZoomFactor();
        // squared minimum spacing between drawn handles, in model units
        double minDistance = 16D / render.getTransformation().getScaleX();
        minDistance *= minDistance;
        lgPoint point = modelPoints[offset];
        DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                point.x, point.y, radius, radius);
        lgPoint lastPoint = point;
        // Covers only the inner points; the first and last are always drawn outside the loop. An
        // inner handle is drawn only when it lies farther than the minimum spacing from the last
        // drawn handle, which thins out dense runs.
        for (int k = 1; k < size - 1; k++) {
            point = modelPoints[offset + k];
            if (lastPoint.distanceSq(point) > minDistance) {
                DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                        point.x, point.y, radius, radius);
                lastPoint = point;
            }
        }

        point = modelPoints[offset + size - 1];
        DrawSupport.drawEllipse(render, bbox, BaseGeoShape.selectionAttribute,
                point.x, point.y, radius, radius);
    }

    protected final void drawSelection(cgShapeRenderer render, cgRect bbox, lgPoint modelLeftPoints[],
                                       lgPoint modelRightPoints[]) {
        if (modelLeftPoints == null || modelRightPoints == null) {
            return;
        }
        // Draws both edge lists, then adds white handles midway between the two start points and
        // between the two end points. For example, left[0] at (0,0) and right[0] at (4,2) give a
        // white handle at (2,1).
        drawSelection(render, bbox, modelLeftPoints, 0, modelLeftPoints.length);
        drawSelection(render, bbox, modelRightPoints, 0, modelRightPoints.length);
        double centerX = (modelLeftPoints[0].x + modelRightPoints[0].x) / 2D;
        double centerY = (modelLeftPoints[0].y + modelRightPoints[0].y) / 2D;
        drawSelection(render, bbox, new lgPoint(centerX, centerY), Color.WHITE);
        int leftIndex = modelLeftPoints.length - 1;
        int rightIndex = modelRightPoints.length - 1;
        centerX = (modelLeftPoints[leftIndex].x + modelRightPoints[rightIndex].x) / 2D;
        centerY = (modelLeftPoints[leftIndex].y + modelRightPoints[rightIndex].y) / 2D;
        drawSelection(render, bbox, new lgPoint(centerX, centerY), Color.WHITE);
    }

    public void draw(cgShapeRenderer render, cgRect bbox) {
    }

    public BaseShape select(lgPoint point) {
        return super.select(point);
    }

    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        super.drawSelection(render, bbox);
    }

    @Override
    public String getIdentityName() {
        return "";
    }

    public lgRect getFmtTextRect(Font font, lgPoint dptBase, String strText,
                                 byte chAlign, float fAngle, int nRowSpace, int nHorzSpace, int nVertSpace, Integer pnRows) {
        // Builds the text box as four corners at the origin: width by rows times line height plus
        // the row spacing between lines. It shifts the box by the alignment flags, offsets each
        // corner by the padding, passes it through sRetrorRotate with the angle, scales it into
        // map distances and adds it to dptBase. The map rectangle is the union of the four
        // results.
        Dimension sz = new Dimension();
        int rows = DrawSupport.sGetStrRowsAndSize(font, strText, sz, null);
        if (rows == 0) {
            // Treats text that reports zero rows as one line, so the box still has one line's
            // height.
            rows = 1;
        }
        if (pnRows != null) {
            pnRows = rows;
        }
        lgPoint pts[] = new lgPoint[4];
        pts[0] = new lgPoint(0, 0);
        pts[1] = new lgPoint(pts[0].x, rows * sz.height + nRowSpace * (rows - 1));
        pts[2] = new lgPoint(sz.width, pts[1].y);
        pts[3] = new lgPoint(pts[2].x, pts[0].y);
        // Degrees to radians; 90 gives about 1.5708.
        double dRadian = (fAngle * 3.1415926535000002D) / 180D;
        if ((chAlign & 0x40) != 0) {
            // With flag 0x40 the box is moved up by its full height, so it spans from minus the
            // height to 0.
            double yy = pts[1].y;
            for (int ii = 0; ii < 4; ii++) {
                pts[ii].y -= yy;
            }

        } else if ((chAlign & 0x20) != 0) {
            // Integer arithmetic; 3 rows of height 10 with row spacing 2 give -(1*10 + 10/2 + 4/2)
            // = -17, and this offset goes through sRetrorRotate with the same angle before being
            // applied to every corner.
            double yy = -((rows / 2) * sz.height + (rows % 2) * sz.height / 2 + ((rows - 1) * nRowSpace) / 2);
            lgPoint offsetPoint = DrawSupport.sRetrorRotate(0.0D, 0.0D, 0.0D, yy, dRadian);
            for (int ii = 0; ii < 4; ii++) {
                pts[ii].x += offsetPoint.x;
                pts[ii].y += offsetPoint.y;
            }

        }
        double xx = 0.0D;
        // Flag 4 shifts the box left by its full width, and flag 2 shifts it left by half its
        // width.
        if ((chAlign & 4) != 0) {
            xx = pts[3].x - pts[0].x;
        } else if ((chAlign & 2) != 0) {
            xx = (pts[3].x - pts[0].x) / 2D;
        }
        for (int ii = 0; ii < 4; ii++) {
            pts[ii].x -= xx;
        }

        // The padding follows the same flags: it is negated for 0x40 or 4 and zeroed for 0x20 or
        // 2, so it pushes away from the anchored edge and vanishes for centred text.
        if ((chAlign & 0x40) != 0) {
            nVertSpace = -nVertSpace;
        } else if ((chAlign & 0x20) != 0) {
            nVertSpace = 0;
        }
        if ((chAlign & 4) != 0) {
            nHorzSpace = -nHorzSpace;
        } else if ((chAlign & 2) != 0) {
            nHorzSpace = 0;
        }
        GeoPlotConvertion pCvt = null;
        if (getLayer() instanceof BaseGeoLayer) {
            BaseGeoLayer layer = (BaseGeoLayer) getLayer();
            pCvt = layer.getConvertion();
        }

        lgPoint dpt = new lgPoint();
        lgRect drt = new lgRect();
        lgPoint rotated;
        for (int ii = 0; ii < 4; ii++) {
            rotated = DrawSupport.sRetrorRotate(0.0D, 0.0D, pts[ii].x + nHorzSpace, pts[ii].y + nVertSpace, dRadian);
            // getXMapDistance and getYMapDistance scale the rotated device-style offsets into map
            // distances per axis before they are added to the base point.
            dpt.x = dptBase.x + pCvt.getXMapDistance(rotated.x);
            dpt.y = dptBase.y + pCvt.getYMapDistance(rotated.y);
            drt.unionRect(dpt);
        }

        return drt;
    }

    public final BaseGeoShape clone() {
        // shallowClone gives the instance, and copy then fills its state from this shape through
        // the BaseShape copy chain.
        BaseGeoShape geoshape = (BaseGeoShape) this.shallowClone();
        geoshape.copy(this);
        return geoshape;
    }

    @Override
    public void copy(BaseShape baseShape) {
        super.copy(baseShape);
    }

    public long getUniqueId() {
        if (this.id == 0L) {
            this.id = Support.getUniqueID();
        }
        return this.id;
    }

    public boolean write(Archive archive) {
        return true;
    }

    public boolean read(Archive archive, long mapVersion) {
        return true;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        super.mouseWheelMoved(e);
    }

    public void mouseDoubleClicked(MouseEvent e) {
        super.mouseDoubleClicked(e);
    }

    public void mouseMoved(MouseEvent e) {
        super.mouseMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        // Expects the model to be a GeoPlotModel. Statuses below 11 are handled by the model, and
        // higher ones by this shape's drag hook. Only a successful drag marks the mouse as in use
        // and updates the canvas.
        GeoPlotModel geoplotmodel = (GeoPlotModel) getModel();
        int statusType = geoplotmodel.getStatusType();
        double dxyMap[] = getMapDxy(e);
        double dxMap = dxyMap[0];
        double dyMap = dxyMap[1];
        boolean ok;
        if (statusType < 11) {
            ok = geoplotmodel.drag(statusType, dxMap, dyMap, e);
        } else {
            ok = drag(statusType, dxMap, dyMap, e);
        }
        if (ok) {
            geoplotmodel.statusMouseUsing = true;
            getPlotCanvas().update(true, false);
        }
    }

    private double[] getMapDxy(MouseEvent e) {
        // Measures from the active tool's press point to the event point. Both go from device to
        // model coordinates through the view and then to map coordinates through the layer
        // conversion. A press at map (100,50) and a current point at (103,48) give {3, -2}.
        // Identical device points return zeros before any conversion.
        BaseTool plottool = getPlotCanvas().getCurMouseKeyTool();
        Point downPoint = plottool.getPtFirst();
        Point curPoint = e.getPoint();
        if (downPoint.equals(curPoint)) {
            return (new double[]{0.0D, 0.0D});
        }
        BaseView view = (BaseView) e.getSource();
        lgPoint modelDownPoint = view.DP2MP(downPoint);
        lgPoint modelCurPoint = view.DP2MP(curPoint);
        GeoPlotConvertion geoplotconvertion = null;
        if (getLayer() instanceof BaseGeoLayer) {
            BaseGeoLayer geoplotlayer = (BaseGeoLayer) getLayer();
            geoplotconvertion = geoplotlayer.getConvertion();
        }
        lgPoint mapDown = geoplotconvertion.modelToMap(modelDownPoint);
        lgPoint mapCur = geoplotconvertion.modelToMap(modelCurPoint);
        double dxMap = mapCur.x - mapDown.x;
        double dyMap = mapCur.y - mapDown.y;
        return (new double[]{dxMap, dyMap});
    }

    public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);
    }

    public void mouseReleased(MouseEvent e) {
        GeoPlotModel geoplotmodel = (GeoPlotModel) getModel();
        int statusType = geoplotmodel.getStatusType();
        double dxyMap[] = getMapDxy(e);
        double dxMap = dxyMap[0];
        double dyMap = dxyMap[1];
        // A release with no movement commits nothing, so a plain click never reaches dragTo.
        if (dxMap == 0.0D && dyMap == 0.0D) {
            return;
        }
        boolean ok;
        if (statusType < 11) {
            ok = geoplotmodel.dragTo(statusType, dxMap, dyMap, e);
        } else {
            ok = dragTo(statusType, dxMap, dyMap, e);
        }
        if (ok) {
            geoplotmodel.statusMouseUsing = true;
            // After a committed drag this calls refresh, while mouseDragged calls update for the
            // live preview.
            getPlotCanvas().refresh(true, false);
        }
    }

    public void mousePressed(MouseEvent e) {
        // Ignores presses on models that are not a GeoPlotModel.
        if (!(getModel() instanceof GeoPlotModel)) {
            return;
        }
        GeoPlotModel geoplotmodel = (GeoPlotModel) getModel();
        // Cleared for the duration of the press handling and set again at the end.
        geoplotmodel.statusMouseUsing = false;
        // Takes the backup before any insert or delete, so the drag and edit hooks can work from
        // the pre-press state.
        dragBackup(2);
        if (e.isControlDown()) {
            boolean ok = false;
            int statusType = geoplotmodel.getStatusType();
            // With Ctrl held, status 9 inserts a point at the press location, converted to map
            // coordinates, using the model's two auxiliary status ids. Status 11 deletes the point
            // those ids identify.
            if (statusType == 9) {
                BaseView baseView = (BaseView) e.getSource();
                Point point = e.getPoint();
                lgPoint modelPoint = baseView.DP2MP(point);
                GeoPlotConvertion geoplotconvertion = null;
                if (getLayer() instanceof BaseGeoLayer) {
                    BaseGeoLayer geoplotlayer = (BaseGeoLayer) getLayer();
                    geoplotconvertion = geoplotlayer.getConvertion();
                }
                lgPoint mapPoint = geoplotconvertion.modelToMap(modelPoint);
                ok = insertPoint(mapPoint, geoplotmodel.getStatusAuxID1(), geoplotmodel.getStatusAuxID2(),
                        e);
            } else if (statusType == 11) {
                ok = deletePoint(geoplotmodel.getStatusAuxID1(), geoplotmodel.getStatusAuxID2());
            }
            if (ok) {
                getPlotCanvas().update(true, true);
                // Re-evaluates the status after the shape changed, so later mouse moves see the
                // new point layout.
                geoplotmodel.checkStatus((BaseView) e.getSource(), e);
            }
        }
        geoplotmodel.statusMouseUsing = true;
    }

    /**
     * Overridable hooks for subclasses; these defaults return -1 or false, so the mouse handlers
     * above skip their redraw unless the model handles the status.
     */
    public int dragBackup(int id) {
        return -1;
    }

    public boolean drag(int statusType, double dxMap, double dyMap, MouseEvent e) {
        return false;
    }

    public boolean dragTo(int statusType, double dxMap, double dyMap, MouseEvent e) {
        return false;
    }

    public boolean insertPoint(lgPoint mapPoint, int borderIndex, int pointRearIndex, MouseEvent e) {
        return false;
    }

    public boolean deletePoint(int borderIndex, int pointIndex) {
        return false;
    }

    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView view = (BaseView) e.getSource();
        // Codes 9 and 11 match the insert and delete statuses handled in mousePressed; any other
        // code gets predefined cursor 0, the AWT default cursor.
        int operType = checkStatus(view, e.getPoint());
        switch (operType) {
            case 9:
                view.setCursor(Utilities.MOVECLICKCursor());
                break;

            case 11:
                view.setCursor(Utilities.MOVENODECursor());
                break;

            default:
                view.setCursor(Cursor.getPredefinedCursor(0));
                break;
        }
    }

    public void delete(boolean undoable) {
        UndoableEditSupport undoablesupport = getPlotCanvas().getUndoSupport();
        // Brackets the plain delete so that edits posted inside it are grouped into one compound
        // undoable edit.
        undoablesupport.beginUpdate();
        delete();
        undoablesupport.endUpdate();
    }

    @Override
    public final void goBackTo(int index) {
        super.goBackTo(index);
    }

    @Override
    public final int indexAtParent() {
        return super.indexAtParent();
    }
}
