/*
 * Models one track of a log plot, a rectangular column that holds curves, annotation shapes, a
 * single fast-filling group, a grid and nested sub tracks, and draws, selects, saves and loads
 * them as one unit. Most work recurses through the subTracks tree: drawing, grid and frame passes,
 * bounding-box and width updates, scaling, clearing and curve reloading each call the same method
 * on every sub track. The track's _bbox is handed to its grid and is re-derived from the trackHead
 * box whenever the head moves or resizes, after which curve boxes and annotation positions follow.
 * A new track goes through initParam, which sizes it, builds its grid and only then attaches it to
 * the well or parent track named by its user handle. load rebuilds the same links from the XML
 * that save writes.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.PropertiesDialog;
import com.galmetec.logFrame.ShapeContainer;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.SubShape;
import com.galmetec.logFrame.fastfilling.FastFilling;
import com.galmetec.logFrame.fastfilling.FastFillingGroup;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logFrame.undo.UndoableEditGroup;
import com.galmetec.logFrame.update.UpdateableCurve;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.exception.Assert;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements ShapeContainer so annotation shapes can be added, indexed and removed through the
 * generic container calls addShape, getShapeIndex and deleteShape.
 */
public class Track extends BaseShape implements ShapeContainer<BaseAnnotationShape> {

    // attribute for common
    protected String title = NbBundle.getMessage(Track.class, "Track.String._title");
    protected boolean subTitleVisible = true;// whether sub track titles are visible
    // header box
    protected TrackHead trackHead = new TrackHead(this);
    /**
     * Curves in drawing order: drawCurve renders them from first to last, so later entries paint
     * over earlier ones, and moveShapeToTop and moveShapeToBottom reorder the list to change that.
     */
    protected ShapesPack<BaseCurve> curves = new ShapesPack<BaseCurve>();
    // sub tracks
    protected ShapesPack<Track> subTracks = new ShapesPack<Track>();

    public ShapesPack<Track> getSubTracks() {
        return subTracks;
    }

    // all annotations
    protected ShapesPack<BaseAnnotationShape> shapes = new ShapesPack<BaseAnnotationShape>();
    //all fastfilling annotations
    protected FastFillingGroup fastFillingGroup = new FastFillingGroup();

    /**
     * Get all fastfillingGroup
     *
     * @return GroupAreaFill1D
     */
    public FastFillingGroup getFillAreaByCurve1D() {
        // Returns the live field, which load can replace with a group read from XML, so a
        // reference taken before load keeps pointing at the old group.
        return fastFillingGroup;
    }

    // attributes for track frame
    protected CifGraphicAttribute leftLineAttr = DrawConfiguration.getTrackLeftBorder();
    protected CifGraphicAttribute rightLineAttr = DrawConfiguration.getTrackRightBorder();
    // bit flags: 1 left border, 2 right border, 4 top and bottom border
    protected int lineMode = 7;
    /**
     * Written and read under the subAlianMode element and copied by copy; no drawing or layout
     * code in this class reads it.
     */
    protected int alianMode = 0;
    protected double subTrackPos = 0.0f;
    protected boolean bboxActive = false;
    protected boolean posActive = false;
    /**
     * When true, reArrangeTopBoxWidth scales annotations and the filling group horizontally with
     * the track's width change; when false they are only translated.
     */
    protected boolean isAnnChange = true;
    /**
     * Built by buildGrid or load; save, moidyAttri, reArrangeTopBoxWidth, copy, clone and the node
     * icon, name and tip getters dereference it without a null check, so it must exist before
     * those run.
     */
    protected TrackGrid grid;
    protected int gridLineSetType = 1;
    protected int frameLineSetType = 0;
    protected boolean fontModifyType;
    //-------------------------------------------------track scales---------------------------------
    protected boolean leftScaleVisible = false;
    protected boolean centerScaleVisible = false;
    protected boolean rightScaleVisible = false;
    /**
     * Depth spacing between scale ticks; drawDepLabel replaces any magnitude below 0.000048 with
     * 1.
     */
    protected double scaleStep = 0.2f;                                     //The step width of scale
    /**
     * Tick lengths in model x units: the left and right lengths run inward from the matching edge,
     * and the centre length is split evenly around the track's middle.
     */
    protected double leftDisplayedLength = 2;
    protected double centerDisplayedLength = 2;
    protected double rightDisplayedLength = 2;
    protected CifGraphicAttribute scaleAttribute = DrawConfiguration.getMajorTickAttribute();

    public Track() {
        // Links the filling group back to this track before anything else touches it.
        fastFillingGroup.setUserHandle(this);
    }

    /**
     * Add curve to model
     *
     * @param <E>
     * @param curveInfo curveInfo
     * @return E
     */
    public <E extends BaseCurve<?>> E addCurve(ObjectInfo<E> curveInfo) {
        // Shows no dialog and neither selects the curve nor refreshes the canvas; the private
        // addCurve still posts one undo edit for it.
        return addCurve(curveInfo, false, false);
    }

    /**
     * Add curve to model
     *
     * @param <E>
     * @param curveInfo curveInfo
     * @param displayPropertiesDlg displayPropertiesDlg
     * @return E
     */
    public <E extends BaseCurve<?>> E addCurve(ObjectInfo<E> curveInfo, boolean displayPropertiesDlg) {
        // Always selects the new curve and refreshes the canvas; the dialog is shown only when
        // displayPropertiesDlg is true.
        return addCurve(curveInfo, displayPropertiesDlg, true);
    }

    /**
     * Add curve to model
     *
     * @param curveInfo curveInfo
     * @param displayPropertiesDlg displayPropertiesDlg
     * @param updateBoundingBox updateBoundingBox
     * @return curve
     */
    public <E extends BaseCurve<?>> E addCurve(ObjectInfo<E> curveInfo, boolean displayPropertiesDlg, boolean updateBoundingBox) {
        try {
            //------------------------------------------------------add and undo cmd
            curveInfo.setPlotCanvas(getPlotCanvas());
            // The canvas is set on the info before createShape; a null shape returns null before
            // anything is added to the track.
            E curve = curveInfo.createShape();
            if (curve == null) {
                return null;
            }
            // Links, initialises and optionally selects the curve, and posts its undo edit, before
            // any dialog appears.
            addCurve(curve, updateBoundingBox);

            // display the properties dialog
            if (!displayPropertiesDlg) {
                return curve;
            }

            PropertiesDialog dialog = (PropertiesDialog) getPlotCanvas().showPropertiesDialog(true);
            if (dialog != null) {
                // Any answer other than YES deletes the new curve through its head and the method
                // returns null; the selection is cleared and the canvas refreshed only when
                // updateBoundingBox asked for refreshes.
                if (dialog.getOptionType() != JOptionPane.YES_OPTION) {
                    curve.getCurveHead().delete();
                    curve = null;
                    if (updateBoundingBox) {
                        getPlotCanvas().getModel().removeSelect();
                        getPlotCanvas().update(false, true);
                    }
                }
            } else {
                return null;
            }

            return curve;
        } catch (Exception ex) {
            // Any exception during creation, setup or the dialog is printed and turned into a null
            // result.
            Debugging.printStackTrace(ex);
            return null;
        }
    }

    /**
     * @param curveInfos
     * @param updateBoundingBox
     * @return
     */
    public ArrayList<BaseCurve> addCurves(ObjectInfo[] curveInfos, boolean updateBoundingBox) {
        // Every curve is built with addCurve1, which posts no undo edit, so all additions can be
        // undone together afterwards. An entry that fails or yields null is skipped and the loop
        // goes on, so the returned list holds only the curves that were actually added.
        ArrayList<BaseCurve> baseCurves = new ArrayList<BaseCurve>();
        for (ObjectInfo curveInfo : curveInfos) {
            try {
                // ------------------------------------------------------add
                // and undo cmd
                curveInfo.setPlotCanvas(getPlotCanvas());
                BaseCurve curve = (BaseCurve) curveInfo.createShape();
                if (curve == null) {
                    continue;
                }
                addCurve1(curve, updateBoundingBox);
                baseCurves.add(curve);
            } catch (Exception ex) {
                Debugging.printStackTrace(ex);
            }
        }

        // One AddShapeEdit per added curve head is gathered into a single group and posted once;
        // three added curves therefore become one undo step.
        if (getPlotCanvas().isUndoable()) {
            UndoableEditGroup group = new UndoableEditGroup();
            for (BaseCurve baseCurve : baseCurves) {
                // undo cmd
                group.addUndoableEdit(new AddShapeEdit(baseCurve.getCurveHead()));
            }
            group.postEdits(getPlotCanvas().getUndoSupport());
        }
        return baseCurves;
    }

    /**
     * Add depth curve to model
     */
    public void addDepthCurve() {
        // Defaults to selecting the new depth curve and refreshing the canvas.
        addDepthCurve(true);
    }

    /**
     * Add depth curve to model.If the updateBoundingBox is true,update the
     * boundingbox of the depth curve else not.
     *
     * @param updateBoundingBox updateBoundingBox
     */
    public void addDepthCurve(boolean updateBoundingBox) {
        // Looks up the info registered under DepthCurve in the canvas's curve info map and adds it
        // without a properties dialog.
        addCurve(getPlotCanvas().getCurveInfoMap().get("DepthCurve"), false, updateBoundingBox);
    }

    /**
     * 添加道具曲线
     *
     * @param curve curve
     * @param updateBoundingBox updateBoundingBox
     * @return BaseCurve
     * @throws BaseException BaseException
     */
    private BaseCurve addCurve(BaseCurve curve, boolean updateBoundingBox) throws BaseException {
        // Layer and user handle are set before init so the curve is already linked to this track
        // when it initialises.
        curve.setLayer(getLayer());
        curve.setUserHandle(this);
        curve.init();
        BaseLogPlotCanvas plotCanvas = getPlotCanvas();
        // Selecting the new head and refreshing only on request lets callers that add many curves
        // defer the refresh.
        if (updateBoundingBox) {
            plotCanvas.setSelectedObj(curve.getCurveHead());
            plotCanvas.update(true, false);
        }
        // Each single addition becomes its own undo step when the canvas supports undo.
        if (plotCanvas.isUndoable()) {
            plotCanvas.getUndoSupport().postEdit(new AddShapeEdit(curve.getCurveHead()));
        }
        return curve;
    }

    /**
     * 添加道具曲线
     *
     * @param curve curve
     * @param updateBoundingBox updateBoundingBox
     * @return BaseCurve
     * @throws BaseException BaseException
     */
    private BaseCurve addCurve1(BaseCurve curve, boolean updateBoundingBox) throws BaseException {
        // Same steps as addCurve(BaseCurve, boolean) minus the undo edit; addCurves relies on that
        // to post one grouped edit instead.
        curve.setLayer(getLayer());
        curve.setUserHandle(this);
        curve.init();
        BaseLogPlotCanvas plotCanvas = getPlotCanvas();
        if (updateBoundingBox) {
            plotCanvas.setSelectedObj(curve.getCurveHead());
            plotCanvas.update(true, false);
        }
        return curve;
    }

    /**
     *
     * @param render
     * @param boundingBox
     */
    @Override
    public final void render(cgShapeRenderer render, cgRect boundingBox) {
        // render is final, so subclasses change drawing by overriding draw.
        draw(render, boundingBox);
    }

    /**
     *
     * @param render
     * @param boundingBox
     */
    @Override
    public void draw(cgShapeRenderer render, cgRect boundingBox) {
        // A hidden track skips its own fill and all of its sub tracks.
        if (!isVisible()) {
            return;
        }

        // 显示道奠定义的线宽
        DrawSupport.fillRectangle(render, _bbox, _attr);

        // sub tracks
        for (Track subTrack : subTracks) {
            // Sub tracks render after the parent's fill so they appear over its background.
            subTrack.render(render, boundingBox);
        }
    }

    /**
     * Draws the grid and depth scales of this track and its sub tracks.
     *
     * @param render
     * @param boundingBox
     */
    public void drawGrid(cgShapeRenderer render, cgRect boundingBox) {
        if (!isVisible()) {
            return;
        }

        // draw grid
        if (grid != null) {
            // A null grid skips only the grid lines; the depth scale ticks are still drawn.
            render.render(grid, boundingBox);
        }

        // The viewport's top and bottom y values go through well.Y2D, are widened by 0.2 on each
        // side and clamped to the well's drawing start and end depths. For example, converted
        // values of 100.0 and 150.0 become 99.8 and 150.2, and a drawing start depth of 100.0
        // pulls the first back to 100.0.
        double dep1 = well.Y2D(boundingBox.getMinY(), false);
        double dep2 = well.Y2D(boundingBox.getMaxY(), false);
        dep1 = dep1 - 0.2;
        dep2 = dep2 + 0.2;
        if (dep1 < well.getDrawingSdep()) {
            dep1 = well.getDrawingSdep();
        }
        if (dep2 > well.getDrawingEdep()) {
            dep2 = well.getDrawingEdep();
        }
        // Scale ticks are drawn after the grid so they sit over its lines.
        drawDepLabel(render, boundingBox, dep1, dep2);
        // sub tracks
        for (int ii = 0; ii < subTracks.size(); ii++) {
            // Each sub track draws its own grid and ticks against the same viewport.
            Track trk = subTracks.get(ii);
            trk.drawGrid(render, boundingBox);
        }
    }

    // frame
    public void drawFrame(cgShapeRenderer render, cgRect boundingBox) {
        if (!isVisible()) {
            return;
        }

        // draw the top and bottom sides
        if ((lineMode & 4) == 4) {
            // Bit 4 of lineMode draws the top and bottom edges with the track's own attribute. The
            // default 7 sets bits 1, 2 and 4 and so draws all four edges; a value of 5 would draw
            // left, top and bottom but no right edge.
            DrawSupport.drawLine(render, boundingBox, getAttribute(),//
                    getBoundingBox().getX(), getBoundingBox().getY(),//
                    getBoundingBox().getMaxX(), getBoundingBox().getY());
            DrawSupport.drawLine(render, boundingBox, getAttribute(),//
                    getBoundingBox().getX(), getBoundingBox().getMaxY(),//
                    getBoundingBox().getMaxX(), getBoundingBox().getMaxY());
        }
        // draw the left side
        if ((lineMode & 1) == 1) {
            // The left edge uses its own leftLineAttr rather than the track attribute.
            DrawSupport.drawLine(render, boundingBox, leftLineAttr,//
                    getBoundingBox().getX(), getBoundingBox().getY(),//
                    getBoundingBox().getX(), getBoundingBox().getMaxY());
        }
        // draw the right side
        if ((lineMode & 2) == 2) {
            // The right edge uses rightLineAttr and runs along the box's maximum x.
            DrawSupport.drawLine(render, boundingBox, rightLineAttr,//
                    getBoundingBox().getMaxX(), getBoundingBox().getY(),//
                    getBoundingBox().getMaxX(), getBoundingBox().getMaxY());
        }

        // sub Tracks
        for (int ii = 0; ii < subTracks.size(); ii++) {
            // Each sub track draws its own frame, so nested tracks show their own borders inside
            // the parent.
            Track trk = subTracks.get(ii);
            trk.drawFrame(render, boundingBox);
        }
    }

    /**
     * 绘制两边或中间的刻度
     *
     * @param render
     * @param boundingBox
     */
    private void drawDepLabel(cgShapeRenderer render, cgRect boundingBox, double dep1, double dep2) {
        PlotWell plotWell = getWell();
        double majorStep = scaleStep;
        // A step near zero would make the index range huge or divide by zero, so any magnitude
        // below 0.000048 falls back to a step of 1.
        if (Math.abs(majorStep) < 0.000048) {
            majorStep = 1;
        }
        // Ticks sit at integer multiples of the step between dep1 and dep2. With step 0.2, dep1
        // 10.05 and dep2 10.9, startIndex is ceil(50.25) = 51 and endIndex floor(54.5) = 54,
        // giving ticks at 10.2, 10.4, 10.6 and 10.8. Computing each depth as i * step avoids
        // rounding error that repeated addition would accumulate.
        long startIndex = (long) Math.ceil(dep1 / majorStep);
        if (leftScaleVisible)// The left of track
        {
            // Left ticks start at the track's left edge and extend inward by leftDisplayedLength.
            double x1 = getBoundingBox().x;
            double x2 = getBoundingBox().x + leftDisplayedLength;
            long endIndex = (long) Math.floor(dep2 / majorStep);
            double depth;
            double y;
            for (long i = startIndex; i <= endIndex; i += 1) {
                depth = i * majorStep;
                // Each tick depth is mapped back to a y with plotWell.D2Y, the inverse direction
                // of the Y2D call in drawGrid.
                y = plotWell.D2Y(depth, false);
                DrawSupport.drawLine(render, boundingBox, scaleAttribute, x1, y, x2, y);
            }
        }
        if (centerScaleVisible)// The center of track
        {
            // Centre ticks are centred on the track's middle, so the default length of 2 spans
            // from center - 1 to center + 1.
            double x1 = getBoundingBox().getCenterX() - centerDisplayedLength / 2;
            double x2 = getBoundingBox().getCenterX() + centerDisplayedLength / 2;
            long endIndex = (long) Math.floor(dep2 / majorStep);
            double depth;
            double y;
            for (long i = startIndex; i <= endIndex; i += 1) {
                depth = i * majorStep;
                y = plotWell.D2Y(depth, false);
                DrawSupport.drawLine(render, boundingBox, scaleAttribute, x1, y, x2, y);
            }
        }
        if (rightScaleVisible)// The right of track
        {
            // Right ticks end at the track's right edge and extend inward by rightDisplayedLength.
            double x1 = getBoundingBox().getMaxX() - rightDisplayedLength;
            double x2 = getBoundingBox().getMaxX();
            long endIndex = (long) Math.floor(dep2 / majorStep);
            double depth;
            double y;
            for (long i = startIndex; i <= endIndex; i += 1) {
                depth = i * majorStep;
                y = plotWell.D2Y(depth, false);
                DrawSupport.drawLine(render, boundingBox, scaleAttribute, x1, y, x2, y);
            }
        }
    }

    /*
     * 设置所有子道的网格和深度线
     *
     */
    public void useUnifiedDepthLn() {
        BaseLogPlotModel model = getModel();
        TrackGrid grd;
        Track track;
        int bitFlag;
        // Copies the model's major, mid and minor depth intervals into the grid of every direct
        // sub track, then recurses so deeper sub tracks get them too; this track's own grid is not
        // changed here.
        for (int i = 0; i < subTracks.size(); i++) {
            track = subTracks.get(i);
            grd = track.getGrid();
            grd.getIntervalObject().setMajor(model.getMajorDpth());
            grd.getIntervalObject().setMid(model.getMidDpth());
            grd.getIntervalObject().setMinor(model.getMinorDpth());

            // Grid type 0 gets visibility 0; any other type gets bit 1 when the model shows track
            // depth lines and bit 2 when it shows scale lines, so both switched on give 3.
            if (grd.getGridType() == 0) {
                bitFlag = 0;
            } else {
                bitFlag = 0;
                if (model.isTrackDepthLineVisble()) {
                    bitFlag |= 1;
                }
                if (model.isTrackScaleLineVisible()) {
                    bitFlag |= 2;
                }
            }
            grd.setGridVisible(bitFlag);
            grd.moidyAttri();
            track.useUnifiedDepthLn();
        }
    }

    private void moidyAttri() {
        // Applies the grid's moidyAttri on this track and then recursively on every sub track, so
        // every level needs a grid.
        getGrid().moidyAttri();
        Track track;
        for (int i = 0; i < subTracks.size(); i++) {
            track = subTracks.get(i);
            track.moidyAttri();
        }
    }

    private void createDepthCurve() {
        // Builds the depth curve from the model's DepthCurve info without selecting it or posting
        // an undo edit, unlike addDepthCurve; a missing info or a null shape leaves the track
        // without a depth curve.
        ObjectInfo<?> curveInfo = (ObjectInfo<?>) getModel().getCurveInfoMap().get("DepthCurve");
        if (curveInfo == null) {
            return;
        }
        BaseCurve<?> depthCurve = (BaseCurve<?>) curveInfo.createShape();
        if (depthCurve == null) {
            return;
        }
        depthCurve.setLayer(_layer);
        depthCurve.setUserHandle(this);
        depthCurve.init();
        // The model's bounding box is recomputed after the new curve has been initialised.
        getModel().updateBoundBox();
    }

    public void checkMaxAndMinDepth(double[] minAndMaxDepths) {
        // track's curves
        for (int i = 0; i < curves.size(); i++) {
            // Every curve in this track and in all sub tracks gets the same array through
            // loadDataDepth, so the caller seeds it once and reads the combined result afterwards.
            BaseCurve<?> curve = (BaseCurve<?>) curves.get(i);
            curve.loadDataDepth(minAndMaxDepths);
        }
        // sub tracks
        for (int i = 0; i < subTracks.size(); i++) {
            Track track = subTracks.get(i);
            track.checkMaxAndMinDepth(minAndMaxDepths);
        }
    }

    @Deprecated
    public double getMaxDepth() {
        // Reports the deprecated call and returns NaN, so any comparison with the result is false.
        Debugging.deprecatedMethod();
        return Double.NaN;
    }

    @Deprecated
    public double getMinDepth() {
        Debugging.deprecatedMethod();
        return Double.NaN;
    }

    /*
     * Load the properties in Track, the trackHead, the grid, the curves and
     * the annotation shapes.
     */
    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long ver) {
        // The model is fetched first because curve and shape types are resolved through its curve
        // info map and newInstance further down.
        BaseLogPlotModel model = getModel();
        // Inherited state is loaded before this track's own fields.
        super.load(root, xml, isCard, ver);

        NbBundle.getBundle(Track.class);
        Node node = xml.findNode(root, "TrackName");
        // Each field is read with its current value as the default, so a missing element leaves
        // that field as it was.
        String strValue = xml.parse(node, "name", title);
        title = strValue;

        node = xml.findNode(root, "ID");
        long lID = xml.parseLong(node, "ID", id);
        id = lID;

        node = xml.findNode(root, "parentID");
        try {
            // The saved parent id is either a numeric shape id or the non-numeric main-layer text.
            // A number that well.getParent resolves makes that object the parent; an unknown id or
            // a NumberFormatException from Long.parseLong attaches the track directly to the well.
            String parentIdText = xml.parse(node, "id");
            long parentID = Long.parseLong(parentIdText);
            Object parentObj = well.getParent(parentID);
            if (parentObj != null) {
                setUserHandle(parentObj);
            } else {
                setUserHandle(well);
            }
        } catch (Exception e) {
            // parentID is not a number when the parent is the main layer
            setUserHandle(well);
        }

        node = xml.findNode(root, "subTitleVisible");
        subTitleVisible = xml.parseBoolean(node, "Visible", subTitleVisible);

        node = xml.findNode(root, "IsAnnChange");
        isAnnChange = xml.parseBoolean(node, "IsAnnChange", isAnnChange);

        node = xml.findNode(root, "subAlianMode");
        // The loaded value goes through setAlianMode, so a subclass that overrides the setter sees
        // it.
        int iValue = xml.parseInt(node, "alian", getAlianMode());
        setAlianMode(iValue);

        node = xml.findNode(root, "SubTrackPos");
        double fValue = xml.parseDouble(node, "position", subTrackPos);
        subTrackPos = fValue;

        node = xml.findNode(root, "BoundingBox");
        boolean bValue = xml.parseBoolean(node, "active", bboxActive);
        bboxActive = bValue;

        node = xml.findNode(root, "PositionActive");
        bValue = xml.parseBoolean(node, "active", posActive);
        posActive = bValue;

        node = xml.findNode(root, "GridLineSetType");
        iValue = xml.parseInt(node, "gridLineSetType", gridLineSetType);
        gridLineSetType = iValue;

        node = xml.findNode(root, "FrameLineSetType");
        iValue = xml.parseInt(node, "frameLineSetType", frameLineSetType);
        frameLineSetType = iValue;

        node = xml.findNode(root, "LineMode");
        iValue = xml.parseInt(node, "lineMode", lineMode);
        lineMode = iValue;

        //-------------------------------------track scale----------------------
        node = xml.findNode(root, "LeftScaleVisible");
        bValue = xml.parseBoolean(node, "leftScaleVisible", leftScaleVisible);
        leftScaleVisible = bValue;

        node = xml.findNode(root, "CenterScaleVisible");
        bValue = xml.parseBoolean(node, "centerScaleVisible", centerScaleVisible);
        centerScaleVisible = bValue;

        node = xml.findNode(root, "RightScaleVisible");
        bValue = xml.parseBoolean(node, "rightScaleVisible", rightScaleVisible);
        rightScaleVisible = bValue;

        node = xml.findNode(root, "ScaleStep");
        fValue = xml.parseDouble(node, "scaleStep", scaleStep);
        scaleStep = fValue;

        node = xml.findNode(root, "LeftDisplayedLength");
        fValue = xml.parseDouble(node, "leftDisplayedLength", leftDisplayedLength);
        leftDisplayedLength = fValue;

        node = xml.findNode(root, "CenterDisplayedLength");
        fValue = xml.parseDouble(node, "centerDisplayedLength", centerDisplayedLength);
        centerDisplayedLength = fValue;

        node = xml.findNode(root, "RightDisplayedLength");
        fValue = xml.parseDouble(node, "rightDisplayedLength", rightDisplayedLength);
        rightDisplayedLength = fValue;

        // Existing attribute objects are filled in place rather than replaced; a new one is
        // created only when the field is null.
        if (scaleAttribute == null) {
            scaleAttribute = new CifGraphicAttribute();
        }
        node = xml.findNode(root, "ScaleAttribute");
        DrawUtils.loadAttr(node, xml, scaleAttribute);

        if (leftLineAttr == null) {
            leftLineAttr = new CifGraphicAttribute();
        }
        node = xml.findNode(root, "LeftBorderAttribute");
        DrawUtils.loadAttr(node, xml, leftLineAttr);
        if (rightLineAttr == null) {
            rightLineAttr = new CifGraphicAttribute();
        }
        node = xml.findNode(root, "RightBorderAttribute");
        DrawUtils.loadAttr(node, xml, rightLineAttr);
        //-----------------------------------------------------------------------
        // set title
        trackHead.load(root, xml, isCard, ver);
        // The track head and its title read their settings from the same root element as the
        // track.
        trackHead.getTrackTitle().load(root, xml, isCard, ver);

        //----------------------------------------------------------------------------------------
        // needed for getting the layer
        attach();

        // attach above has already added the track to its parent using the user handle chosen
        // earlier; the head and its title are attached after that, and the title is pointed back
        // at this track.
        trackHead.attach();
        trackHead.getTrackTitle().setTrack(this);
        trackHead.getTrackTitle().attach();

        // setTitle also pushes the loaded title into the head's label.
        setTitle(title);

        // calculate the track bounding box from the loaded well and track head
        _bbox.height = well.D2Y(well.getDrawingEdep(), false)
                - well.D2Y(well.getDrawingSdep(), false);
        // The horizontal extent is taken from the loaded track head, so head and track stay
        // aligned; the height spans the well's drawing depth range mapped to y.
        _bbox.x = trackHead.getBoundingBox().x;
        _bbox.width = trackHead.getBoundingBox().width;

        node = xml.findNode(root, "GridAttribute");
        // A missing GridType element gives type 0. An unknown type makes newInstance return null,
        // and that case goes to Assert.businessAssert with a message naming the type instead of
        // building a grid.
        int gridType = xml.parseInt(node, "GridType", 0);
        grid = TrackGrid.newInstance(gridType);
        if (grid == null) {
            Assert.businessAssert(true, NbBundle.getMessage(Track.class, //
                    "Track.load.message1", "TrackGrid" + gridType));
        } else {
            // The grid reads its own settings, is tied to this track's layer, well and box, and
            // then builds and applies its attributes, in that order.
            grid.load(root, xml, isCard, ver);
            grid.setLayer(_layer);
            grid.setWell(well);
            grid.setTrack(this);
            grid.setBoundBox(_bbox);
            grid.buildGrid();
            grid.moidyAttri();
        }

        BaseCurve<?> baseCurve;

        // load all curves and shapes
        NodeList nodeList = root.getChildNodes();
        String strName = "";
        // Child elements are handled in document order: CurveSetting builds curves and
        // ShapeSetting builds annotations, while all other children are ignored by this loop.
        for (int i = 0; i < nodeList.getLength(); ++i) {
            node = nodeList.item(i);
            if (node.getNodeName().equals("CurveSetting")) {
                Node curveNode = xml.findNode(node, "CurveType");
                String curveId = xml.parse(curveNode, "CurveID");
                strName = "";
                try {
                    ObjectInfo<?> curveInfo;
                    // A non-blank CurveID is the key into the model's curve info map; otherwise
                    // the CurveType text is used, falling back to getCurveType(), and a blank type
                    // skips the element.
                    if (!curveId.trim().equals("")) {
                        strName = curveId;
                        curveInfo = (ObjectInfo<?>) model.getCurveInfoMap().get(strName);
                    } else {
                        String curveType = xml.parse(curveNode, "CurveType", getCurveType() + "");
                        if (curveType.trim().equals("")) {
                            continue;
                        } else if (curveType.startsWith("com.galmetec.logFrame.progressbar")) {
                            // Type names that start with the logFrame progressbar package are
                            // rewritten to the logplot progressbar package before the lookup.
                            strName = curveType.replace("com.galmetec.logFrame.progressbar",
                                    "com.galmetec.logplot.progressbar");
                        } else {
                            strName = curveType;
                        }
                        curveInfo = (ObjectInfo<?>) model.getCurveInfoMap().get(strName);
                    }
                    // A key missing from the map leaves curveInfo null, and the element is skipped
                    // without a message.
                    if (curveInfo != null) {
                        baseCurve = (BaseCurve<?>) curveInfo.createShape();
                        if (baseCurve != null) {
                            // Handle, layer and well are set before load so the curve is already
                            // linked to this track while its settings are read.
                            baseCurve.setUserHandle(this);
                            baseCurve.setLayer(_layer);
                            baseCurve.setWell(well);
                            baseCurve.load(node, xml, isCard, ver);

                            //for progressbar curve, check if subtype has changed, if changed do update
                            if (baseCurve instanceof UpdateableCurve) {
                                // An UpdateableCurve may return a different curve from update();
                                // in that case the new curve reloads its data source and replaces
                                // the one just loaded.
                                UpdateableCurve<?> updateableCurve = (UpdateableCurve<?>) baseCurve;
                                BaseCurve<?> updatecurve = (BaseCurve<?>) updateableCurve.update();
                                if (updatecurve != null
                                        && updatecurve != baseCurve) {
                                    updatecurve.loadDataSource();
                                    baseCurve = updatecurve;
                                }
                            }
                            // The public addCurve only lists and links the curve, with no init and
                            // no undo edit, and the curve's head is then registered as an axis on
                            // the track head.
                            addCurve(baseCurve);
                            getTrackHead().addAxis(baseCurve.getCurveHead());
                        }
                    }
                } catch (Exception ex) {
                    // A failure on one curve shows a warning naming it and the loop continues with
                    // the next element.
                    Exceptions.printStackTrace(ex);
                    baseCurve = null;
                    JOptionPane.showMessageDialog(getPlotCanvas(), //
                            NbBundle.getMessage(Track.class, "Track.load.message2", strName) + ex.getMessage(), //
                            AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                }
            } else if (node.getNodeName().equals("ShapeSetting")) {
                Node sub = xml.findNode(node, "ShapeType");
                strName = xml.parse(sub, "ShapeType");
                // Annotation classes come from the model's newInstance; a null result shows a
                // warning and that element is skipped.
                BaseAnnotationShape shape = (BaseAnnotationShape) model.newInstance(strName);
                if (shape == null) {
                    JOptionPane.showMessageDialog(getPlotCanvas(),//
                            NbBundle.getMessage(Track.class, //
                                    "Track.load.message3", strName), //
                            AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                } else {
                    shape.setLayer(_layer);
                    shape.setUserHandle(this);
                    shape.setWell(well);
                    shape.load(node, xml, isCard, ver);
                    // A loaded FastFillingGroup replaces the track's group field, because addShape
                    // ignores groups; every other shape joins the annotation list.
                    if (shape instanceof FastFillingGroup) {
                        FastFillingGroup group = (FastFillingGroup) shape;
                        fastFillingGroup = group;
                    } else {
                        addShape(shape);
                    }
                }
            }
        }
        // restore the saved order of the curve heads
        ArrayList<BaseCurveHead<?>> correctCurveHeads = new ArrayList<BaseCurveHead<?>>();
        // Curve heads arrive in curve-loading order, and the saved CurveHeadOrder lists head ids
        // as Order0, Order1 and so on. For each index the id is read, defaulting to the track's
        // id, and the matching head is appended; saved ids 7 then 3 over loaded heads 3 then 7
        // give the order 7, 3.
        ArrayList<BaseCurveHead> curveHeads = trackHead.getCurveHeads();
        Node headOrderNode = xml.findNode(root, "CurveHeadOrder");
        for (int i = 0; i < curveHeads.size(); i++) {
            long headId = xml.parseLong(headOrderNode, "Order" + i, id);
            for (BaseCurveHead<?> baseCurveHead : curveHeads) {
                if (baseCurveHead.getID() == headId) {
                    correctCurveHeads.add(baseCurveHead);
                    break;
                }
            }
        }
        // When nothing matches, for example because there is no CurveHeadOrder element and no head
        // shares the track's id, the heads keep their loaded order.
        if (!correctCurveHeads.isEmpty()) {
            curveHeads.clear();
            curveHeads.addAll(correctCurveHeads);
        }
    }

    // ------------------------------------------------------------------
    /*
     * Save the properties of the track, its head, grid, curves, annotations
     * and sub tracks.
     */
    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element parent;
        // The element name carries the canvas's well type as a prefix when one is set, so a well
        // type X gives XTrackSetting, while a null or empty type gives plain TrackSetting.
        String wellType = getModel().getPlotCanvas().getWellType();
        if (wellType == null || wellType.equals("")) {
            parent = xml.writeElement("TrackSetting");
        } else {
            parent = xml.writeElement(wellType + "TrackSetting");
        }
        xml.writeNode(root, parent);

        Element element = xml.writeElement("TrackType");
        // Records the runtime class name, so a subclass is saved under its own name.
        xml.writeAttribute(element, "TrackType", this.getClass().getName());
        xml.writeNode(parent, element);

        element = xml.writeElement("TrackName");
        xml.writeAttribute(element, "Name", title);
        xml.writeNode(parent, element);

        element = xml.writeElement("ID");
        xml.writeAttribute(element, "id", Long.toString(id));
        xml.writeNode(parent, element);

        // Inherited state is written into this track's element after the type, name and id.
        super.save(parent, xml, isCard);
        element = xml.writeElement("parentID");
        BaseShape parentShape = null;
        // A user handle that is a BaseLayer marks a top-level track and is written as the
        // localised main-layer text; any other handle is cast to BaseShape and its id written,
        // which load turns back into the parent link.
        if (!(getUserHandle() instanceof BaseLayer)) {
            parentShape = (BaseShape) getUserHandle();
        }
        if (parentShape == null) {
            xml.writeAttribute(element, "ID", NbBundle.getMessage(Track.class, "Track.save.writeAttribute.mainlayer"));
        } else {
            xml.writeAttribute(element, "ID", Long.toString(parentShape.getID()));
        }
        xml.writeNode(parent, element);

        element = xml.writeElement("subTitleVisible");
        xml.writeAttribute(element, "Visible", Boolean.toString(subTitleVisible));
        xml.writeNode(parent, element);

        element = xml.writeElement("IsAnnChange");
        xml.writeAttribute(element, "IsAnnChange", Boolean.toString(isAnnChange));
        xml.writeNode(parent, element);

        element = xml.writeElement("subAlianMode");
        xml.writeAttribute(element, "alian", Integer.toString(getAlianMode()));
        xml.writeNode(parent, element);

        element = xml.writeElement("SubTrackPos");
        xml.writeAttribute(element, "position", Double.toString(subTrackPos));
        xml.writeNode(parent, element);

        element = xml.writeElement("BoundingBox");
        xml.writeAttribute(element, "active", Boolean.toString(bboxActive));
        xml.writeNode(parent, element);

        element = xml.writeElement("PositionActive");
        xml.writeAttribute(element, "active", Boolean.toString(posActive));
        xml.writeNode(parent, element);

        element = xml.writeElement("GridLineSetType");
        xml.writeAttribute(element, "gridLineSetType", gridLineSetType + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("FrameLineSetType");
        xml.writeAttribute(element, "frameLineSetType", frameLineSetType + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("LineMode");
        xml.writeAttribute(element, "lineMode", lineMode + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("LeftBorderAttribute");
        DrawUtils.saveAttr(element, xml, leftLineAttr);
        xml.writeNode(parent, element);

        element = xml.writeElement("RightBorderAttribute");
        DrawUtils.saveAttr(element, xml, rightLineAttr);
        xml.writeNode(parent, element);

        //-----------------------------------------track scale---------------------------------
        element = xml.writeElement("LeftScaleVisible");
        xml.writeAttribute(element, "leftScaleVisible", leftScaleVisible + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("CenterScaleVisible");
        xml.writeAttribute(element, "centerScaleVisible", centerScaleVisible + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("RightScaleVisible");
        xml.writeAttribute(element, "rightScaleVisible", rightScaleVisible + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("ScaleStep");
        xml.writeAttribute(element, "scaleStep", scaleStep + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("LeftDisplayedLength");
        xml.writeAttribute(element, "leftDisplayedLength", leftDisplayedLength + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("CenterDisplayedLength");
        xml.writeAttribute(element, "centerDisplayedLength", centerDisplayedLength + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("RightDisplayedLength");
        xml.writeAttribute(element, "rightDisplayedLength", rightDisplayedLength + "");
        xml.writeNode(parent, element);

        element = xml.writeElement("ScaleAttribute");
        DrawUtils.saveAttr(element, xml, scaleAttribute);
        xml.writeNode(parent, element);
        //----------------------------------------------------------------------------------------
        trackHead.save(parent, xml, isCard);
        trackHead.getTrackTitle().save(parent, xml, isCard);
        grid.save(parent, xml, isCard);
        for (int i = 0; i < curves.size(); i++) {
            BaseCurve<?> shape = (BaseCurve<?>) curves.get(i);
            shape.save(parent, xml, isCard);
        }
        // order of the curve heads
        element = xml.writeElement("CurveHeadOrder");
        for (int i = 0; i < trackHead.getCurveHeads().size(); i++) {
            xml.writeAttribute(element, "Order" + i, String.valueOf(trackHead.getCurveHeads().get(i).getID()), "");
        }
        xml.writeNode(parent, element);
        // annotation shapes
        for (int i = 0; i < shapes.size(); i++) {
            BaseAnnotationShape shape = shapes.get(i);
            if (shape.asNode()) {
                shape.saveAnnotate(parent, xml, isCard);
            }
        }
        //save all filledarea annotation shapes
        if (fastFillingGroup.asNode()) {
            fastFillingGroup.saveAnnotate(parent, xml, isCard);
        }
        // Sub tracks are written to root, not inside this track's element, so every track becomes
        // a sibling element; the parentID each one writes is what rebuilds the nesting on load.
        for (int i = 0; i < subTracks.size(); i++) {
            Track shape = subTracks.get(i);
            shape.save(root, xml, isCard);
        }

    }

    /**
     * 设置道深度边界
     *
     * @param y y
     * @param height height
     */
    public void setPositionAndHeight(double y, double height) {
        // Gives this track and every sub track the same top and height, then reapplies grid
        // attributes down the tree.
        getBoundingBox().y = y;
        getBoundingBox().height = height;
        Track tr;
        for (int i = 0; i < subTracks.size(); i++) {
            tr = subTracks.get(i);
            tr.setPositionAndHeight(y, height);
        }
        moidyAttri();
    }

    public final void setTitle(String title) {
        // Keeps the head's label in step with the title; the method is final, so subclasses cannot
        // break that pairing.
        this.title = title;
        trackHead.setLabel(title);
    }

    public final String getTitle() {
        return title;
    }

    private void setDefaultBoundBox() {
        // Places a new track at the right of the existing ones, below the well's track-head area,
        // with the configured width and the well's full height, then sizes its head.
        _bbox.x = calcTracksWidth();
        _bbox.y = getWell().getTrackHeadHeight();
        _bbox.width = DrawConfiguration.getTrackWidth();
        _bbox.height = getWell().getBoundingBox().height;
        setDefaultHeadBox();
    }

    private void setDefaultBoundBox(int index) {
        // Same layout as setDefaultBoundBox(); the index is passed on to where the head is
        // attached.
        _bbox.x = calcTracksWidth();
        _bbox.y = getWell().getTrackHeadHeight();
        _bbox.width = DrawConfiguration.getTrackWidth();
        _bbox.height = getWell().getBoundingBox().height;
        setDefaultHeadBox(index);
    }

    private void setDefaultAttr() {
        // Resets all three border attributes to configured defaults; _attr is used for the track
        // fill, the top and bottom frame edges and the track head.
        _attr = DrawConfiguration.getTrackTopBottomBorder();
        leftLineAttr = DrawConfiguration.getTrackLeftBorder();
        rightLineAttr = DrawConfiguration.getTrackRightBorder();
    }

    private void setDefaultHeadBox() {
        // The head takes the height from calcBoxHeight before settingBox attaches it.
        trackHead.getBoundingBox().height = calcBoxHeight();
        settingBox();
    }

    private void setDefaultHeadBox(int index) {
        trackHead.getBoundingBox().height = calcBoxHeight();
        settingBox(index);
    }

    public final TrackHead getTrackHead() {
        return trackHead;
    }

    public final ShapesPack<BaseCurve> getCurves() {
        return curves;
    }

    /**
     * Gets the lg shapes of the track.
     *
     * @return lgShapes
     */
    @Override
    public final ShapesPack<BaseAnnotationShape> getLgShapes() {
        return shapes;
    }

    public final double calcBoxHeight() {
        // A new head matches the first track's height so heads line up; with no tracks yet, the
        // configured default is used.
        if (getWell().getTotalTrack() == 0) {
            return DrawConfiguration.getTrackHeight();
        }
        return getWell().getTrack(0).getBoundingBox().height;
    }

    /*
     * Sets up the trackHead with its default bounding box and attribute and
     * attaches it.
     */
    private void settingBox() {
        // The head is linked to this track, sized and given the track attribute before it is
        // attached.
        trackHead.setTrack(this);
        trackHead.setDefaultBoundBox();
        trackHead.setAttribute(_attr);
        trackHead.attach();
    }

    private void settingBox(int index) {
        trackHead.setTrack(this);
        trackHead.setDefaultBoundBox();
        trackHead.setAttribute(_attr);
        trackHead.attach(index);
    }

    public final double calcTracksWidth() {
        // Start x for a new track: 0 when the well has no tracks, otherwise the right edge of the
        // layer's bounding box.
        if (getWell().getTotalTrack() == 0) {
            return 0;
        }
        return _layer.getBoundingBox().getMaxX();
    }

    public final void addCurve(BaseCurve curve) {
        // Only lists the curve and links handle, layer and well; it does not init the curve, post
        // an undo edit or register the head as an axis, which load, clone and paste each do
        // themselves.
        curves.add(curve);
        curve.setUserHandle(this);
        curve.setLayer(_layer);
        curve.setWell(well);
    }

    public final void deleteCurve(BaseCurve curve) {
        curves.remove(curve);
    }

    @Override
    public void addShape(BaseAnnotationShape shape, int index) {
        // Filling groups live in fastFillingGroup rather than in shapes, so they are ignored here.
        if (shape instanceof FastFillingGroup) {
            return;
        }
        shapes.add(index, shape);
        shape.setLayer(getLayer());
        shape.setUserHandle(this);
        shape.setWell(well);
    }

    @Override
    public int getShapeIndex(BaseAnnotationShape shape) {
        return shapes.indexOf(shape);
    }

    /**
     * @param shape
     */
    @Override
    public final void addShape(BaseAnnotationShape shape) {
        if (shape instanceof FastFillingGroup) {
            return;
        }
        shapes.add(shape);
        shape.setLayer(_layer);
        shape.setUserHandle(this);
        shape.setWell(well);

    }

    public void afterContext() {
        // Runs once the track has been linked to its parent, so the filling group receives the
        // layer and well the track has just been given.
        fastFillingGroup.setLayer(getLayer());
        fastFillingGroup.setWell(well);
    }

    /**
     * @param shape
     */
    @Override
    public final void deleteShape(BaseAnnotationShape shape) {
        shapes.remove(shape);
    }

    public final void addTrack(Track subTrack, int index) {
        // Handle, well and layer are set before the sub track is listed, and afterContext runs
        // last because it reads the layer and well.
        subTrack.setUserHandle(this);
        subTrack.setWell(well);
        subTrack.setLayer(_layer);
        subTracks.add(index, subTrack);
        subTrack.afterContext();
    }

    public final void addTrack(Track subTrack) {
        subTrack.setUserHandle(this);
        subTrack.setWell(well);
        subTrack.setLayer(_layer);
        subTracks.add(subTrack);
        subTrack.afterContext();
    }

    public final void deleteTrack(Track track) {
        subTracks.remove(track);
    }

    @Override
    public final void addNode(DefaultMutableTreeNode rootNode) {
        // Builds this track's tree node with the track head as its user object, then adds curves,
        // the filling group, annotations and sub tracks as children in that order.
        DefaultMutableTreeNode trackNode = new DefaultMutableTreeNode();
        rootNode.add(trackNode);
        trackNode.setUserObject(trackHead);

        BaseCurve<?> curve;
        // curves are added in reverse order
        for (int i = curves.size()-1; i >= 0; i--) {
            curve = (BaseCurve<?>) curves.get(i);
            if (curve.asNode()) {
                curve.addNode(trackNode);
            }
        }

        //add fastfilling nodes
        if (fastFillingGroup.asNode()) {
            fastFillingGroup.addNode(trackNode);
        }

        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i).asNode()) {
                shapes.get(i).addNode(trackNode);
            }
        }

        Track subtrk;
        for (int i = 0; i < subTracks.size(); i++) {
            subtrk = subTracks.get(i);
            subtrk.addNode(trackNode);
        }
    }

    @Override
    public final boolean asNode() {
        return true;
    }

    public void initParam(int type, int index) {
        // Order matters: the box is sized first because the grid is given _bbox, and attach comes
        // last so the track joins its parent only once it is set up. The well's current track
        // count is appended to the title, so with two tracks already present the suffix is 2.
        setDefaultBoundBox(index);
        setDefaultAttr();
        setTitle(title + well.getTotalTrack());
        buildGrid(type);
        attach(index);
    }

    public void initParam(int type) {
        // Same steps as initParam(int, int), using attach() without an index.
        setDefaultBoundBox();
        setDefaultAttr();
        setTitle(title + well.getTotalTrack());
        buildGrid(type);
        attach();
    }

    public void buildGrid(int type) {
        // Type 1 is the depth track: track, head and title take the depth track width, a depth
        // curve is created, and a TrackGrid1 is built with visibility 0.
        if (type == 1) // for depth track
        {
            // create depth curve.
            _bbox.width = DrawConfiguration.getDepthTrackWidth();
            trackHead.getBoundingBox().width = _bbox.width;
            trackHead.getTrackTitle().getBoundingBox().width = _bbox.width;
            createDepthCurve();

            grid = new TrackGrid1();
            grid.setGridVisible(0);
        } else {
            // Other types come from TrackGrid.newInstance, with TrackGrid0 as the fallback for an
            // unknown type.
            grid = TrackGrid.newInstance(type);
            if (grid == null) {
                grid = new TrackGrid0();
            }
        }

        // Every grid is tied to this track, the layer and the box, then initialises its
        // attributes, builds and applies them, in that order.
        grid.setTrack(this);
        grid.setLayer(_layer);
        grid.setBoundBox(_bbox);
        grid.initGridAttri();
        grid.buildGrid();
        grid.moidyAttri();
    }

    public void attach(int index) {
        // The parent is read from the user handle: a PlotWell, or otherwise a Track, so the handle
        // must be one of those or the cast throws.
        if (getUserHandle() instanceof PlotWell) {
            ((PlotWell) getUserHandle()).addTrack(this, index);
        } else {
            Track trk = (Track) getUserHandle();
            trk.addTrack(this, index);
        }
    }

    public void attach() {
        // Unlike attach(int), a handle that is neither a PlotWell nor a Track leaves the track
        // unattached without an error.
        if (getUserHandle() instanceof PlotWell) {
            ((PlotWell) getUserHandle()).addTrack(this);
        } else if (getUserHandle() instanceof Track) {
            Track trk = (Track) getUserHandle();
            trk.addTrack(this);
        }
    }

    public final Object getParent(long parentId) {
        // Depth-first search by id over this track and its sub trees, returning the first match or
        // null when none matches.
        if (id == parentId) {
            return this;
        }
        Track trk;
        for (int i = 0; i < subTracks.size(); i++) {
            trk = subTracks.get(i);
            Object obj = trk.getParent(parentId);
            if (obj != null) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public final int getType() {
        return SHAPE_TRACK;
    }

    /*
     * check if curve head title need visible.
     * curve head title been visible when only track't subTitleVisible been
     * true and visible the trackTitle ,subTitleVisible been false when all of
     * the trackTitle unvisible.
     */
    public boolean checkTitle() {
        // Sets subTitleVisible to true when any direct sub track has a visible title with
        // non-empty text. The return value is false only when the flag was true and stays true:
        // was true and found gives false, was false and found gives true, and no match gives true
        // whatever the old value was.
        boolean wasSubTitleVisible = subTitleVisible;
        subTitleVisible = false;
        for (int i = 0; i < subTracks.size(); i++) {
            Track trk = subTracks.get(i);
            if (trk.trackHead.getTrackTitle().isVisible() && trk.title.length() > 0) {
                subTitleVisible = true;
                return !(wasSubTitleVisible & subTitleVisible);
            }

        }
        return !(wasSubTitleVisible & subTitleVisible);
    }

    @Override
    public BaseShape findShapeByID(long id) {
        // Looks at this track, then its curves, the filling group and the annotations, returning
        // the first hit; sub tracks are not visited by this method.
        if (this.id == id) {
            return this;
        }

        // curves
        for (int i = 0; i < curves.size(); i++) {
            BaseCurve<?> curve = (BaseCurve<?>) curves.get(i);
            BaseShape shape = curve.findShapeByID(id);
            if (shape != null) {
                return shape;
            }
        }

        // fastfilling groups
        BaseShape fastFillingGp = fastFillingGroup.findShapeByID(id);
        if (fastFillingGp != null) {
            return fastFillingGp;
        }

        // shapes
        for (int i = 0; i < shapes.size(); i++) {
            BaseShape shape = shapes.get(i);
            shape = shape.findShapeByID(id);
            if (shape != null) {
                return shape;
            }

        }
        return null;
    }

    /**
     * 查询对象
     *
     * @param r r
     * @return shape
     */
    @Override
    public BaseShape select(lgRect r) {
        // Precedence order: filling group, annotations, curve-owned shapes; then, inside the track
        // box, the current curve head if its curve belongs here, then curves from last to first
        // when the model allows curve selection, then the track head. Sub tracks follow, then the
        // track head when the rectangle encloses the whole track, and finally the inherited
        // select.
        BaseShape selObj = fastFillingGroup.select(r);
        if (selObj != null) {
            return selObj;
        }

        selObj = shapes.select(r); // first shapes
        if (selObj != null) {
            return selObj;
        }

        for (int i = 0; i < curves.size(); i++) {
            BaseCurve<?> curve = (BaseCurve<?>) curves.get(i);
            selObj = curve.getLgShapes().select(r); // first shapes
            if (selObj != null) {
                return selObj;
            }

        }

        BaseShape curShape = getModel().getCurrentShape();

        if (_bbox.contains(r)) {
            if (curShape != null && curShape instanceof BaseCurveHead) {
                BaseCurve<?> curCurve = ((BaseCurveHead) curShape).getCurve();
                if (curves.contains(curCurve)) {
                    return curShape;
                }
            }
            if (getModel().isMouseSelectCurve()) {
                for (int ii = curves.size() - 1; ii >= 0; ii--) {
                    BaseCurve<?> curve = (BaseCurve<?>) curves.get(ii);
                    selObj = curve.select(r);
                    if (selObj != null) {
                        return selObj;
                    }
                }
            }

            // instanceof is false for null, so the head is picked here only when some shape is
            // currently selected.
            if (curShape instanceof BaseShape) {
                return trackHead;
            }

        }
        selObj = subTracks.select(r);
        if (selObj != null) {
            return selObj;
        }

        if (r.contains(_bbox)) {
            return trackHead;
        }

        return super.select(r);
    }

    @Override
    public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
        // The non-short-circuit |= asks every group, so all items hit by the rectangle can mark
        // themselves selected, and the result is true if any did.
        boolean selected = false;
        selected |= fastFillingGroup.select(view, modelRect, e);
        selected |= shapes.select(view, modelRect, e);
        for (int i = curves.size() - 1; i >= 0; i--) {
            BaseCurve<?> curve = (BaseCurve<?>) curves.get(i);
            selected |= curve.getLgShapes().select(view, modelRect, e);
        }

        if (_bbox.contains(modelRect) && getModel().isMouseSelectCurve()) {
            for (int ii = curves.size() - 1; ii >= 0; ii--) {
                BaseShape curve = (BaseShape) curves.get(ii);
                selected |= curve.select(view, modelRect, e);
            }

        }
        selected |= subTracks.select(view, modelRect, e);
        return selected;
    }

    /**
     * @param pt
     * @return
     */
    @Deprecated
    public BaseShape selectAnnotation(lgPoint pt) {
        Debugging.deprecatedMethod();
        return null;
    }

    /**
     * 查询注解对象
     *
     * @param view view
     * @param pt pt
     * @param e e
     * @return shape
     */
    public BaseShape selectAnnotation(BaseView view, lgPoint pt, MouseEvent e) {
        BaseShape selObj;

        // Checks the filling group, then annotations, then each curve's shapes, then recurses into
        // sub tracks; the first non-null hit wins, and curves themselves are never returned here.
        selObj = fastFillingGroup.select(view, pt, e);
        if (selObj != null) {
            return selObj;
        }
        selObj = shapes.select(view, pt, e);
        if (selObj != null) {
            return selObj;
        }
        for (int i = 0; i < curves.size(); i++) {
            BaseCurve<?> curve = (BaseCurve<?>) curves.get(i);
            selObj = curve.getLgShapes().select(view, pt, e);
            if (selObj != null) {
                return selObj;
            }

        }
        Track track;
        for (Iterator iterator = subTracks.getShapes().iterator(); iterator.hasNext();) {
            track = (Track) iterator.next();
            selObj = track.selectAnnotation(view, pt, e);
            if (selObj != null) {
                return selObj;
            }
        }
        return null;
    }

    /**
     * 如果上一次有选择曲线，可能点到了注解，需要看看注解有否与曲线重叠，要保留曲线的先选择 注意：当曲线与注解的Z序相同时，需要特殊处理一下
     *
     * @param view view
     * @param pt pt
     * @param e e
     * @return shape
     */
    private BaseShape selectLast(BaseView view, lgPoint pt, MouseEvent e) {
        BaseLogPlotModel model = getModel();
        // Returns a hit on the previously selected curve only when curve selection is on, the
        // current shape is that curve's head or a SubShape whose handle is a head, the curve
        // belongs to this track and isHoldingSelection is true. This lets that curve keep the
        // click ahead of annotations drawn over it.
        if (!model.isMouseSelectCurve()) {
            return null;
        }
        BaseShape curShape = model.getCurrentShape();
        BaseCurve<?> lastCurve;
        if (curShape != null) {
            if (curShape instanceof BaseCurveHead) {
                lastCurve = ((BaseCurveHead) curShape).getCurve();
            } else if (curShape instanceof SubShape) {
                BaseCurveHead<?> head = (BaseCurveHead<?>) curShape.getUserHandle();
                lastCurve = head.getCurve();
            } else {
                return null;
            }
        } else {
            return null;
        }
        if (curves.contains(lastCurve)) {
            if (lastCurve.isHoldingSelection()) {
                BaseShape selObj = lastCurve.select(view, pt, e);
                if (selObj != null) {
                    return selObj;
                }
            }
        }
        return null;
    }

    /**
     * 是否被选择
     *
     * @param view view
     * @param pt pt
     * @param e e
     * @return shape
     */
    @Override
    public BaseShape select(BaseView view, lgPoint pt, MouseEvent e) {
        if (!isVisible()) {
            return null;
        }

        // A point outside this track's box returns null at once, so sub tracks are searched only
        // for points inside the parent's box.
        if (!_bbox.contains(pt)) {
            return null;
        }

        // A curve already holding the selection wins over every other candidate below.
        BaseShape lastSelected = selectLast(view, pt, e);
        if (lastSelected != null) {
            return lastSelected;
        }

        // the precedence of curve select is earlier than track annotations.
        BaseShape selObj;
        if (getModel().isMouseSelectCurve()) {
            // Curves are split by object-info identity into CommonCurve, FillCurve2 and all
            // others, and each group is checked from its last entry, the topmost drawn, backwards.
            ArrayList<BaseCurve<?>> arrComm = new ArrayList<BaseCurve<?>>();
            ArrayList<BaseCurve<?>> arrFill = new ArrayList<BaseCurve<?>>();
            ArrayList<BaseCurve<?>> arr = new ArrayList<BaseCurve<?>>();
            BaseCurve<?> curve;
            for (int ii = 0; ii < curves.size(); ii++) {
                curve = (BaseCurve<?>) curves.get(ii);
                if (curve != null) {
                    if (curve.getObjectInfo().getIdentityName().equalsIgnoreCase("CommonCurve")) {
                        arrComm.add(curve);
                    } else if (curve.getObjectInfo().getIdentityName().equalsIgnoreCase("FillCurve2")) {
                        arrFill.add(curve);
                    } else {
                        arr.add(curve);
                    }
                }
            }
            int idxMin = -1;
            double distMin = Double.MAX_VALUE;
            // Among common curves that accept mouse selection, points above the well's drawing
            // start depth are skipped and the curve nearest by getDistance is kept.
            for (int ii = arrComm.size() - 1; ii >= 0; ii--) {
                curve = (BaseCurve<?>) arrComm.get(ii);
                if (curve.isSelectedByMouse()) {
                    double depth = curve.Y2D(pt.getY());
                    if (well.getDrawingSdep() > depth) {
                        continue;
                    }
                    double distance = curve.getDistance(pt);
                    if (distMin > distance) {
                        distMin = distance;
                        idxMin = ii;
                    }
                }
            }
            // The nearest curve's head is chosen only within 2.5 pixels converted to millimetres.
            // With no candidate, distMin stays Double.MAX_VALUE, so the test fails and idxMin of
            // -1 is never used as an index.
            if (distMin <= Utilities.pixels2MM(2.5)) // threshold
            {
                return ((BaseCurve<?>) arrComm.get(idxMin)).getCurveHead();
            }

            // Fill curves, and after them all other curves, use their own select, and the first
            // hit wins.
            for (int ii = arrFill.size() - 1; ii >= 0; ii--) {
                curve = (BaseCurve<?>) arrFill.get(ii);
                if (curve.isSelectedByMouse()) {
                    selObj = curve.select(view, pt, e);
                    if (selObj != null) {
                        return selObj;
                    }
                }
            }

            for (int ii = arr.size() - 1; ii >= 0; ii--) {
                curve = (BaseCurve<?>) arr.get(ii);
                if (curve.isSelectedByMouse()) {
                    selObj = curve.select(view, pt, e);
                    if (selObj != null) {
                        return selObj;
                    }
                }
            }
        }

        // sub tracks
        selObj = subTracks.select(view, pt, e);
        // Sub tracks are searched after this track's curves but before its filled areas.
        if (selObj != null) {
            return selObj;
        }

        // Fill Area 2D ,in fastfilling group
        ArrayList<FastFilling> fastFillings = fastFillingGroup.getShapes().getShapes();
        // Each filled area is hit-tested with the point alone.
        for (FastFilling fastFilling : fastFillings) {
            selObj = fastFilling.select(pt);
            if (selObj != null) {
                return selObj;
            }
        }
        // The point already passed the box check at the top, so a point no child claimed selects
        // the track head.
        if (_bbox.contains(pt)) {
            return trackHead;
        }
        return super.select(view, pt, e);
    }

    public void reArrangeTopBoxWidth() {
        // The old left edge and width are kept so each annotation can be repositioned relative to
        // the new box taken from the track head.
        double curX = _bbox.x;
        double curW = _bbox.width;
        _bbox.x = trackHead.getBoundingBox().x;
        _bbox.width = trackHead.getBoundingBox().width;

        BaseShape sh;
        if (isAnnChange) {
            double scalex = (_bbox.width / curW);
            // With isAnnChange set, the filling group and each annotation are first scaled
            // horizontally by the width ratio around the new left edge, so a width going from 20
            // to 40 gives scalex 2; the boolean tells scaleX whether the shape started at or to
            // the right of the old left edge.
            fastFillingGroup.scaleX(_bbox.x, scalex, fastFillingGroup.getBoundingBox().x >= curX); // resize heigth and with
            for (int i = 0; i < shapes.size(); i++) {
                sh = shapes.get(i);
                sh.scaleX(_bbox.x, scalex, sh.getBoundingBox().x >= curX); // resize heigth and with
            }
        }
        // The translation keeps a shape's offset from the left edge when measured against the new
        // width. With old x 10, new x 30, width 20 to 40 and a shape at 15, scl is 5/40 and dx is
        // 30 + 5 - 15 = 20, moving the shape to 35.
        double scl = (fastFillingGroup.getBoundingBox().x - curX) //
                / _bbox.width;
        // When the left edge did not move, annotations are not scaled and the shape starts at or
        // right of the edge, its fraction of the old width is kept instead. With x staying 10,
        // width 20 to 40 and a shape at 15, scl is 0.25 and dx is 10 + 10 - 15 = 5, moving the
        // shape to 20.
        if (_bbox.x == curX && !isAnnChange && fastFillingGroup.getBoundingBox().x >= curX) {
            scl = (fastFillingGroup.getBoundingBox().x - curX) //
                    / curW;
        }
        double dx = _bbox.x + _bbox.width * scl - fastFillingGroup.getBoundingBox().x;
        cgTransformation tran = new cgTransformation();
        tran.translate(dx, 0.0);
        fastFillingGroup.applyTransformation(tran);

        // Each annotation follows the same rule, reusing one transformation that is reset to
        // identity before each shape.
        for (int i = 0; i < shapes.size(); i++) {
            sh = shapes.get(i);
            scl = (sh.getBoundingBox().x - curX) //
                    / _bbox.width;
            if (_bbox.x == curX && !isAnnChange && sh.getBoundingBox().x >= curX) {
                scl = (sh.getBoundingBox().x - curX) //
                        / curW;
            }
            dx = _bbox.x + _bbox.width * scl - sh.getBoundingBox().x;
            tran.setToIdentity();
            tran.translate(dx, 0.0);
            sh.applyTransformation(tran);
        }

        // The head layout is redone first, then setPostion copies the head's x and width back into
        // the box and title, before each sub track rearranges itself.
        trackHead.reArrangeTopBoxWidth();
        setPostion();
        Track sub;
        for (int i = 0; i < subTracks.size(); i++) {
            sub = subTracks.get(i);
            sub.reArrangeTopBoxWidth();
        }
        // Each curve's box takes its head's horizontal span and the track's vertical span.
        for (BaseCurve curve : curves) {
            lgRect boundingBox = curve.getBoundingBox();
            lgRect headBox = curve.getCurveHead().getBoundingBox();
            boundingBox.x = headBox.x;
            boundingBox.width = headBox.width;
            boundingBox.y = _bbox.y;
            boundingBox.height = _bbox.height;
        }
        // The grid receives the updated box and reapplies its attributes.
        grid.setBoundBox(_bbox);
        grid.moidyAttri();
    }

    public void setPostion() {
        // Track box and title take the head's x and width, and every curve head then lays itself
        // out again.
        _bbox.x = trackHead.getBoundingBox().x;
        _bbox.width = trackHead.getBoundingBox().width;
        trackHead.getTrackTitle().getBoundingBox().x = _bbox.x;
        trackHead.getTrackTitle().getBoundingBox().width = _bbox.width;

        for (BaseCurveHead<?> curveHead : trackHead.getCurveHeads()) {
            curveHead.reArrangeTopBoxWidth();
        }
    }

    /**
     * Moves the curve to the top of this track. Changes the curve
     * order/drawing order.
     *
     * @param curve
     */
    public final void moveShapeToTop(BaseCurve curve) {
        // Moving the curve to the end of the list makes it draw last, on top of the others; a
        // curve that is already last or not in the list is left where it is.
        int index = curves.indexOf(curve);
        if (index > -1 && index < curves.size() - 1) {
            curves.remove(index);
            curves.add(curve);
        }
    }

    /**
     * Moves the curve to the bottom of this track. Changes the curve
     * order/drawing order.
     *
     * @param curve
     */
    public final void moveShapeToBottom(BaseCurve curve) {
        // Moving the curve to index 0 makes it draw first, beneath the others; a curve already at
        // index 0 or not in the list is left alone.
        int index = curves.indexOf(curve);
        if (index > 0 && index < curves.size()) {
            curves.remove(index);
            curves.add(0, curve);
        }
    }

    @Override
    public void copy(BaseShape shape) {
        // Copies settings only, never curves, annotations or sub tracks. Border and scale
        // attributes are changed field by field in place, so this track keeps its own attribute
        // objects, and the source's grid is cloned, so the source needs one.
        super.copy(shape);

        if (shape instanceof Track) {
            Track track = (Track) shape;
            subTitleVisible = track.subTitleVisible;
            title = track.title;
            lineMode = track.lineMode;

            alianMode = track.alianMode;
            subTrackPos = track.subTrackPos;
            isAnnChange = track.isAnnChange();
            posActive = track.posActive;
            bboxActive = track.bboxActive;

            gridLineSetType = track.gridLineSetType;
            frameLineSetType = track.frameLineSetType;

            leftLineAttr.setLineWidth(track.leftLineAttr.getLineWidth());
            leftLineAttr.setLineStyle(track.leftLineAttr.getLineStyle());
            leftLineAttr.setLineColor(track.leftLineAttr.getLineColor());

            rightLineAttr.setLineWidth(track.rightLineAttr.getLineWidth());
            rightLineAttr.setLineStyle(track.rightLineAttr.getLineStyle());
            rightLineAttr.setLineColor(track.rightLineAttr.getLineColor());

            leftScaleVisible = track.leftScaleVisible;
            centerScaleVisible = track.centerScaleVisible;
            rightScaleVisible = track.rightScaleVisible;
            scaleStep = track.scaleStep;
            leftDisplayedLength = track.leftDisplayedLength;
            centerDisplayedLength = track.centerDisplayedLength;
            rightDisplayedLength = track.rightDisplayedLength;
            scaleAttribute.setLineColor(track.scaleAttribute.getLineColor());
            scaleAttribute.setLineStyle(track.scaleAttribute.getLineStyle());
            scaleAttribute.setLineWidth(track.scaleAttribute.getLineWidth());
            grid = ((Track) shape).grid.clone();
        }
    }

    @Override
    public void clear() {
        // Curves, annotations and sub tracks are cleared before the inherited clear runs.
        for (BaseCurve curve : curves) {
            curve.clear();
        }

        for (BaseAnnotationShape shape : shapes) {
            shape.clear();
        }

        for (Track subTrack : subTracks) {
            subTrack.clear();
        }
        super.clear();
    }

    @Override
    public Track clone() {
        Track newtrack;
        // The new track shares the user handle, sits on the model's main layer, copies the head
        // and settings, and gets its own grid clone pointed at itself.
        newtrack = new Track();
        newtrack.setUserHandle(getUserHandle());
        newtrack.trackHead.copy(trackHead);
        newtrack._layer = getModel().getMainLayer();
        newtrack.copy(this);
        newtrack.grid = grid.clone();
        newtrack.grid.setTrack(newtrack);
        // Each curve is cloned and attached, with its head moved under the new track head; a curve
        // whose clone is null is skipped.
        for (int i = 0; i < curves.size(); i++) {
            BaseCurve<?> sourceCurve = (BaseCurve<?>) curves.get(i);
            BaseCurve<?> cur = sourceCurve.clone();
            if (cur == null) {
                continue;
            }

            newtrack.addCurve(cur);
            cur.getCurveHead().setLayer(newtrack.trackHead.getLayer());
            cur.getCurveHead().setUserHandle(newtrack.trackHead);
        }
        // Axis order is rebuilt by finding each original head's curve index and adding the head
        // found at that index in the new curve list, so the new head order follows the original.
        for (BaseCurveHead curvehead : trackHead.getCurveHeads()) {
            int pos = curves.indexOf(curvehead.getCurve());
            newtrack.trackHead.addAxis(newtrack.curves.get(pos).getCurveHead());
        }
        newtrack.fastFillingGroup.copy(fastFillingGroup);

        // Annotation clones are listed directly, with only their user handle set; pasteProceed is
        // what sets layer and well for listed annotations.
        for (int i = 0; i < shapes.size(); i++) {
            BaseAnnotationShape sh = (BaseAnnotationShape) shapes.get(i).clone();
            newtrack.shapes.add(sh);
            sh.setUserHandle(newtrack);
        }

        Track newsub;
        for (int i = 0; i < subTracks.size(); i++) {
            // Sub tracks clone recursively; each new sub head joins the new head's sub-head list,
            // and both the head and the track are given the new parent.
            newsub = subTracks.get(i).clone();
            newtrack.trackHead.getSubTrackHeads().add(newsub.trackHead); // TrackHead
            newtrack.subTracks.add(newsub);
            newsub.trackHead.setUserHandle(newtrack.trackHead); // 把子TrackHead置于TrackHead之内
            newsub.setUserHandle(newtrack);
        }
        return newtrack;
    }

    /**
     *
     * @param offset
     * @param scale
     */
    @Override
    public final void scaleY(double offset, double scale) {
        BaseShape shape;
        // The track's top y is passed as the reference to every scaled shape: the filling group,
        // annotations, curve shapes bound to depth, then sub tracks recursively. Curve shapes not
        // bound to depth keep their positions.
        shape = fastFillingGroup;
        shape.scaleY(this.getBoundingBox().getY(), offset, scale);
        for (int j = 0; j < shapes.size(); j++) {
            shape = shapes.get(j);
            shape.scaleY(this.getBoundingBox().getY(), offset, scale);
        }
        // shapes of the curves that are bound to depth
        for (int c = 0; c < curves.size(); c++) {
            BaseCurve<?> crv = (BaseCurve<?>) curves.get(c);
            for (int s = 0; s < crv.getLgShapes().size(); s++) {
                shape = (BaseShape) crv.getLgShapes().get(s);
                if (shape.isBindingDepth()) {
                    shape.scaleY(this.getBoundingBox().getY(), offset, scale);
                }
            }
        }
        for (int i = 0; i < subTracks.size(); i++) {
            subTracks.get(i).scaleY(offset, scale);
        }
    }

    public void reLoadCurveData() {
        // Reloads each curve's data source here and then in every sub track.
        for (BaseCurve<?> curve : curves) {
            curve.loadDataSource();
        }
        for (Track subTrack : subTracks) {
            subTrack.reLoadCurveData();
        }
    }
    //=================================================================================================
    /*
     * get and Set method for sub tracks attribute.
     */

    public int getLineMode() {
        return lineMode;
    }

    public void setLineMode(int lineMode) {
        this.lineMode = lineMode;
    }

    public CifGraphicAttribute getLeftLineAttr() {
        return leftLineAttr;
    }

    public void setLeftLineAttr(CifGraphicAttribute leftLineAttr) {
        this.leftLineAttr = leftLineAttr;
    }

    public CifGraphicAttribute getRightLineAttr() {
        return rightLineAttr;
    }

    public void setRightLineAttr(CifGraphicAttribute rightLineAttr) {
        this.rightLineAttr = rightLineAttr;
    }

    public int getAlianMode() {
        return alianMode;
    }

    public void setAlianMode(int alianMode) {
        this.alianMode = alianMode;
    }

    public double getSubTrackPos() {
        return subTrackPos;
    }

    public void setSubTrackPos(double subTrackPos) {
        this.subTrackPos = subTrackPos;
    }

    public boolean isSubTitleVisible() {
        return subTitleVisible;
    }

    public void setSubTitleVisible(boolean subTitleVisible) {
        this.subTitleVisible = subTitleVisible;
        // The head is told too, so the shown sub titles follow the flag.
        trackHead.setSubTitleVisible(subTitleVisible);
    }

    public boolean isAnnChange() {
        return isAnnChange;
    }

    public void setAnnChange(boolean isAnnChange) {
        this.isAnnChange = isAnnChange;
    }

    @Deprecated
    public TrackHead getHeaderBox() {
        return trackHead;
    }

    public TrackGrid getGrid() {
        return grid;
    }

    public void setGrid(TrackGrid grid) {
        this.grid = grid;
    }

    //===================================================================================================
    /*
     * get file icon,treeNode String and curve tip String
     */
    @Override
    public ImageIcon getNodeIcon() {
        // Node icon, name and tip all come from the grid, so they depend on the grid type and need
        // a grid to exist.
        return grid.getNodeIcon();
    }

    @Override
    public String getNodeName() {
        return grid.getNodeName();
    }

    @Override
    public String getTipName() {
        return grid.getTipName();
    }

    /**
     * @param view
     * @param vp
     * @return
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {
        return 0;
    }

    @Override
    public void moveTop() {

    }

    @Override
    public void moveBottom() {

    }

    /**
     *
     * @param render
     * @param boundingBox
     */
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect boundingBox) {

    }

    /**
     *
     * @param iDragType
     * @param dxModel
     * @param dyModel
     * @param e
     * @return
     */
    @Override
    public int draggedTo(int iDragType, double dxModel, double dyModel, MouseEvent e) {
        // Returns -1 for every drag, whatever the arguments.
        return -1;
    }

    /**
     *
     * @param iDragType
     * @param dxModel
     * @param dyModel
     * @param e
     * @return
     */
    @Override
    public int dragged(int iDragType, double dxModel, double dyModel, MouseEvent e) {
        return -1;
    }

    public int getGridType() {
        // Returns 0 while no grid has been built yet.
        return (grid == null) ? 0 : grid.getGridType();
    }

    public void setTrackWidth(double width) {
        // Head, title and track box get the same width; x positions and curve boxes are not
        // changed here.
        trackHead.getBoundingBox().width = width;
        trackHead.getTrackTitle().getBoundingBox().width = width;
        getBoundingBox().width = width;
    }

    public void midifiedAllTracksWidth(double width) {
        // Applies the width to every nested sub track but not to this track itself.
        for (int i = 0; i < subTracks.size(); i++) {
            Track track = subTracks.get(i);
            track.setTrackWidth(width);
            track.midifiedAllTracksWidth(width);
        }
    }

    public void midifiedAllCurvesHeight(double height) {
        // Sets the head height of every curve in sub tracks at any depth; this track's own curves
        // are not changed.
        for (int i = 0; i < subTracks.size(); i++) {
            Track track = subTracks.get(i);
            for (int j = 0; j < track.getCurves().size(); j++) {
                BaseShape cur = (BaseShape) track.getCurves().get(j);
                if (cur instanceof BaseCurve) {
                    BaseCurve<?> curve = (BaseCurve<?>) cur;
                    curve.getCurveHead().getBoundingBox().height = height;
                }
            }
            track.midifiedAllCurvesHeight(height);
        }
    }

    @Override
    public void paste(Object shape) {
        BaseLogPlotCanvas plotCanvas = getPlotCanvas();

        // A pasted curve head brings its curve: the curve is listed, its head moved under this
        // track head and added as an axis, and one undo edit is posted. Any other BaseShape is
        // cast to an annotation and appended without layer or well, which pasteProceed sets
        // afterwards.
        if (shape instanceof BaseCurveHead) {
            BaseCurveHead<?> baseCurveHead = (BaseCurveHead<?>) shape;
            BaseCurve<?> newcurve = baseCurveHead.getCurve();
            addCurve(newcurve);
            newcurve.getCurveHead().setLayer(trackHead.getLayer());
            newcurve.getCurveHead().setUserHandle(trackHead);
            trackHead.addAxis(newcurve.getCurveHead());
            if (plotCanvas.isUndoable()) {
                plotCanvas.getUndoSupport().postEdit(new AddShapeEdit((BaseCurveHead<?>) shape));
            }

        } else if (shape instanceof BaseShape) {
            shapes.add((BaseAnnotationShape) shape);
            ((BaseShape) shape).setUserHandle(this);
            if (plotCanvas.isUndoable()) {
                plotCanvas.getUndoSupport().postEdit(new AddShapeEdit((BaseShape) shape));
            }

        }
    }

    @Override
    public void pasteProceed() {
        // Propagates layer and well down after a paste: curve heads first, then the filling group,
        // annotations, and finally sub tracks with their heads and titles, each sub track
        // recursing.
        for (BaseCurve<?> curve : curves.getShapes()) {
            curve.getCurveHead().pasteProceed();
        }

        fastFillingGroup.setLayer(_layer);
        fastFillingGroup.setWell(well);
        fastFillingGroup.setUserHandle(this);//attach
        fastFillingGroup.pasteProceed();

        for (BaseShape shape : shapes.getShapes()) {
            shape.setLayer(_layer);
            shape.setWell(well);
            shape.setUserHandle(this);//attach
            shape.pasteProceed();
        }

        for (BaseShape shape : subTracks.getShapes()) {
            Track subTrack = (Track) shape;
            subTrack.setLayer(_layer);
            subTrack.setWell(well);

            subTrack.getTrackHead().setLayer(_layer);
            subTrack.getTrackHead().setWell(well);
            subTrack.getTrackHead().getTrackTitle().setLayer(_layer);
            subTrack.getTrackHead().getTrackTitle().setWell(well);

            subTrack.pasteProceed();
        }
    }

    @Override
    public final void delete() {
        // Deletion is delegated to the track head; the track's own lists are not changed here.
        if (trackHead != null) {
            trackHead.delete();
        }
    }

    @Override
    public void updateBoundingBox() {
        // Refreshes curves, then sub tracks, then annotations, and finally the filling group.
        for (BaseCurve<?> baseCurve : curves.getShapes()) {
            baseCurve.updateBoundingBox();
        }
        for (Track track : subTracks.getShapes()) {
            track.updateBoundingBox();
        }
        for (BaseAnnotationShape baseAnnotationShape : shapes.getShapes()) {
            baseAnnotationShape.updateBoundingBox();
        }
        fastFillingGroup.updateBoundingBox();
    }

    /**
     *
     * @return
     */
    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new TrackPropertiesPanel();
    }

    @Override
    public String getIdentityName() {
        return "track";
    }

    @Override
    public BaseLogPlotModel getModel() {
        return (BaseLogPlotModel) super.getModel();
    }

    public int getGridLineSetType() {
        return gridLineSetType;
    }

    public void setGridLineSetType(int gridLineSetType) {
        this.gridLineSetType = gridLineSetType;
    }

    public int getFrameLineSetType() {
        return frameLineSetType;
    }

    public void setFrameLineSetType(int frameLineSetType) {
        this.frameLineSetType = frameLineSetType;
    }

    public void setFontModifyType(boolean fontModifyType) {
        this.fontModifyType = fontModifyType;
    }

    public void getAllCurves(ArrayList<BaseCurve> curvesList) {
        // Appends this track's curves, then those of each sub track depth-first, to the caller's
        // list without checking for duplicates.
        for (int i = 0; i < this.getCurves().size(); i++) {
            curvesList.add(this.getCurves().get(i));
        }
        for (int j = 0; j < subTracks.size(); j++) {
            subTracks.get(j).getAllCurves(curvesList);
        }
    }

    public boolean isCenterScaleVisible() {
        return centerScaleVisible;
    }

    public void setCenterScaleVisible(boolean centerScaleVisible) {
        this.centerScaleVisible = centerScaleVisible;
    }

    public boolean isLeftScaleVisible() {
        return leftScaleVisible;
    }

    public void setLeftScaleVisible(boolean leftScaleVisible) {
        this.leftScaleVisible = leftScaleVisible;
    }

    public boolean isRightScaleVisible() {
        return rightScaleVisible;
    }

    public void setRightScaleVisible(boolean rightScaleVisible) {
        this.rightScaleVisible = rightScaleVisible;
    }

    public double getScaleStep() {
        return scaleStep;
    }

    public void setScaleStep(double scaleStep) {
        this.scaleStep = scaleStep;
    }

    public double getCenterDisplayedLength() {
        return centerDisplayedLength;
    }

    public void setCenterDisplayedLength(double centerDisplayedLength) {
        this.centerDisplayedLength = centerDisplayedLength;
    }

    public double getLeftDisplayedLength() {
        return leftDisplayedLength;
    }

    public void setLeftDisplayedLength(double leftDisplayedLength) {
        this.leftDisplayedLength = leftDisplayedLength;
    }

    public double getRightDisplayedLength() {
        return rightDisplayedLength;
    }

    public void setRightDisplayedLength(double rightDisplayedLength) {
        this.rightDisplayedLength = rightDisplayedLength;
    }

    public CifGraphicAttribute getScaleAttribute() {
        return scaleAttribute;
    }

    public void setScaleAttribute(cgAttribute scaleAttribute) {
        // The argument is cast to CifGraphicAttribute, so any other cgAttribute implementation
        // throws ClassCastException.
        this.scaleAttribute = (CifGraphicAttribute) scaleAttribute;
    }

    @Override
    public lgRect getRenderBoundingBox() {
        // Starts from a new rectangle made from the track box and unions in annotation boxes and
        // the boxes of curve-owned shapes, so shapes reaching past the track still count; sub
        // tracks and the filling group are not included.
        lgRect rect = new lgRect(_bbox);
        for (BaseShape childShape : getLgShapes().getShapes()) {
            rect.unionRect(childShape.getBoundingBox());
        }
        for (int j = 0; j < getCurves().size(); j++) {
            BaseCurve<?> curve = (BaseCurve<?>) getCurves().get(j);
            for (BaseShape childCurveShape : curve.getLgShapes().getShapes()) {
                rect.unionRect(childCurveShape.getBoundingBox());
            }
        }
        return rect;
    }

    @Override
    public BaseLogPlotCanvas getPlotCanvas() {
        return (BaseLogPlotCanvas) super.getPlotCanvas();
    }

    public void drawCurve(cgShapeRenderer render, cgRect boundingBox, ShapesPack<BaseAnnotationShape> annotationShapes, double[] refDep) {
        if (!isVisible()) {
            return;
        }

        lgRect renderBox = getRenderBoundingBox();
        // A track whose render box has no horizontal overlap with the viewport skips its curves,
        // while sub tracks are still visited because they have their own boxes.
        if (renderBox.getMaxX() >= boundingBox.getX() && renderBox.getX() <= boundingBox.getMaxX()) {
            // The drawing box is built from the track's left and right edges together with the
            // viewport's top and bottom values.
            cgRect crvBox = new cgRect(getBoundingBox().x, boundingBox.y,
                    getBoundingBox().getMaxX(), boundingBox.getMaxY());
            drawCurve(render, crvBox, refDep);
            // Curve-owned annotations are collected into annotationShapes for the caller rather
            // than drawn here.
            for (int j = 0; j < getCurves().size(); j++) {
                BaseShape curve = (BaseShape) getCurves().get(j);
                if (curve instanceof BaseCurve) {
                    BaseCurve<?> baseCurve = (BaseCurve<?>) curve;
                    for (BaseAnnotationShape annotationShape : baseCurve.getLgShapes().getShapes()) {
                        annotationShapes.add(annotationShape);
                    }
                }

            }

        }

        for (int j = 0; j < getSubTracks().size(); j++) {
            Track subtrack = getSubTracks().get(j);

            subtrack.drawCurve(render, boundingBox, annotationShapes, refDep);
        }
    }

    private void drawCurve(cgShapeRenderer render, cgRect boundingBox, double[] refDep) {
        ArrayList<FastFilling> fastFillings = new ArrayList<FastFilling>();
        // Filled areas are drawn unless fast scrolling is on and the group asks to be skipped
        // during it.
        if (!DrawSupport.isFastScrolling() || !fastFillingGroup.isFastScrollingSkipped()) {
            ShapesPack<FastFilling> pack = fastFillingGroup.getShapes();
            fastFillings.addAll(pack.getShapes());
        }

        ArrayList<BaseCurve> baseCurves = getCurves().getShapes();
        // fast fill area
        for (BaseCurve<?> baseCurve : baseCurves) {
            if (!fastFillingGroup.isFilledAreasHidden()) {
                for (int i = 0; i < fastFillings.size(); i++) {
                    FastFilling fastFilling = fastFillings.get(i);
                    fastFilling.initLeftAndRightCurve();
                    if (baseCurve == fastFilling.getLeftCurve() || baseCurve == fastFilling.getRightCurve()) {
                        fastFilling.render(render, boundingBox);
                        // Removing at i and stepping i back keeps the loop from skipping the fill
                        // that moves into slot i.
                        fastFillings.remove(i);
                        i--;
                    }
                }
            }
            // During fast scrolling, curves that opt out are not drawn, although fills tied to
            // them were already rendered above.
            if (DrawSupport.isFastScrolling() && baseCurve.isFastScrollingSkipped()) {
                continue;
            }
            baseCurve.render(render, boundingBox, refDep);
        }
    }

}
