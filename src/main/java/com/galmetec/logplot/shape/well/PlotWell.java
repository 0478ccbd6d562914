/*
 * Models one well on a log plot as a shape that holds four ordered lists: track heads, tracks,
 * track footers and free annotations. It maps depth to model Y through a DepthConversion whose
 * range and scale live in _sdep, _edep and _depthScale. Those three should change through
 * setDepthAndScale so that annotations and tracks are rescaled first. rearrange lays everything
 * out from offsetX and offsetY: head heights first, then track Y and height, then X stacking, then
 * footers rebuilt from the heads. Well and log depth extents come from a data source manager that
 * is created on first use, and the whole well round-trips through XML templates and parameter
 * cards.
 */
package com.galmetec.logplot.shape.well;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogTable;

import com.galmetec.baseplot.IStreamable;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.DepthMapImpl;
import com.galmetec.logFrame.ModifiedHeader;
import com.galmetec.logFrame.ShapeContainer;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logFrame.undo.SmartCopying;
import com.galmetec.logplot.action.CurveTypeAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.model.PlotWellProperties;
import com.galmetec.logplot.multiwell.MultiWellPlotCanvas;
import com.galmetec.logplot.multiwell.action.OpenParameterCardAction;
import com.galmetec.logplot.multiwell.action.OpenTemplateAction;
import com.galmetec.logplot.multiwell.action.SaveTemplateAction;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GroupParmeter;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackHead;
import com.galmetec.logplot.shape.track.TrackTitle;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.DoubleRange;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PlotWell extends BaseShape implements ModifiedHeader,
        ShapeContainer<BaseAnnotationShape> {

    /**
     * Model position of the well's top-left corner; layout starts from it: the first visible head
     * is placed at offsetX, heads at offsetY, and tracks below the head strip.
     */
    protected double offsetX = 0;
    protected double offsetY = 0;

    /**
     * Created on demand by getDataSourceManager and reset to null by closeDataSource, so read it
     * through the getter rather than the field.
     */
    protected PlotDataSourceManager dataSourceManager;

    /**
     * Only reported by getDepthReferenceName while plotByRefDepth is true; otherwise that getter
     * returns an empty string.
     */
    protected String depthReferenceName;
    protected boolean plotByRefDepth = false;
    protected double[] dirtyDepthRange;

    /**
     * Paths kept while no manager is open: closeDataSource stores the closing manager's paths
     * here, copy takes them from the source well, and a newly created manager is fed them.
     */
    protected String[] dataPaths;

    /**
     * Converts between depth and Y offsets measured from the top of the first track; D2Y and Y2D
     * add or subtract getTrackMinY around it.
     */
    protected DepthConversion _convert = new DepthConversion();

    /**
     * Display unit in force before the last change; setDispDepthUnit does not record it while the
     * current unit is "s", and setStartAndEndDep falls back to it in that case.
     */
    protected String oldDispDepthUnit = "";

    /**
     * Drawing depth range in the display unit; setDepthAndScale and load keep _convert in step
     * with it.
     */
    protected double _sdep = DrawConfiguration.getStartDepth();
    protected double _edep = DrawConfiguration.getEndDepth();

    protected double depthLevel = .05;

    protected int _depthScale = DrawConfiguration.getDepthScale();

    /**
     * Scale that was in force before the last setDepthAndScale call; load and clear reset it.
     */
    protected int oldDepthScale = DrawConfiguration.getDepthScale();

    /**
     * Backs the visibility flags, curve head arrangement and deprecated start and end depths;
     * those deprecated depths are separate from _sdep and _edep, which drive drawing.
     */
    @Deprecated
    private PlotWellProperties plotWellProperties = new PlotWellProperties();

    /**
     * Each bound is either a keyword (WELL_TOP or LOG_TOP, WELL_BOTTOM or LOG_BOTTOM) or a number
     * written as a string, which recalculatePlotDepth parses. The starting keywords follow the
     * global DrawConfiguration setting.
     */
    protected String topDepthStr = DrawConfiguration.isModifyByWellDepth() ? "WELL_TOP" : "LOG_TOP";
    protected String bottomDepthStr = DrawConfiguration.isModifyByWellDepth() ? "WELL_BOTTOM" : "LOG_BOTTOM";

    /**
     * Heads and tracks are kept parallel: addHeader inserts a head and its track at the same
     * position, and copy rebuilds trackList from the heads. Footers are discarded and rebuilt from
     * the heads by arrangeTrackFootByHead.
     */
    protected ArrayList<TrackHead> trackHeadList = new ArrayList<TrackHead>();
    protected ArrayList<TrackHead> trackFootList = new ArrayList<TrackHead>();
    protected ArrayList<Track> trackList = new ArrayList<Track>();
    /**
     * Annotations in drawing order; later entries are drawn on top and are hit-tested first by
     * select.
     */
    protected ShapesPack<BaseAnnotationShape> annotationShapeList = new ShapesPack<BaseAnnotationShape>();

    /**
     * Gates selection of the well itself, its handles, its popup menu and delete.
     */
    protected boolean allowSelect = true;
    protected boolean isParameterCard = true;
    protected String parameterCardPath = "";
    protected String parameterCardName = "";

    private String[] wellPaths = null;

    private OpenParameterCardAction openParameterCardAction = new OpenParameterCardAction(
            this);

    private OpenTemplateAction openTemplateAction = new OpenTemplateAction(this);
    private SaveTemplateAction saveTemplateAction = new SaveTemplateAction(this);

    /**
     * Half the width of the grab band around the well's box, 2.5 pixels expressed in model units.
     */
    private double handleHalfSize = Utilities.pixels2MM(2.5);

    protected IStreamable templateStreamable = new PlowWellTemplateStreamable(this);

    /**
     * Replaced outright by setRedirectCurveHashMap when given a map, or emptied in place when
     * given null.
     */
    private Map<String, String> redirectCurveHashMap = new HashMap<String, String>();

    /**
     * Starts with equal measured and reference arrays spanning 0 to 999999; createDepthMapImpl
     * replaces it with a table-based mapping.
     */
    protected DepthMapImpl depthMapImpl = new DepthMapImpl(getDispDepthUnit(), getDispDepthUnit());

    /**
     * Index of the data source whose category and depth unit are used; -1 means none is chosen,
     * and setStartAndEndDep then takes the first source's unit.
     */
    protected int dataPathIndex = -1;

    public PlotWell() {
        setDepthScale(_depthScale);
        // Seeds the depth reference so getReferenceDepthBy has data before any table is loaded.
        depthMapImpl.initData(new double[]{0, 999999.}, new double[]{0, 999999.});
    }

    public PlotWell(double x, double y) {
        setDepthScale(_depthScale);
        depthMapImpl.initData(new double[]{0, 999999.}, new double[]{0, 999999.});
        this.offsetX = x;
        // Offsets are set after the depth setup; rearrange later builds the layout from them.
        this.offsetY = y;
    }

    /**
     * Keeping the paths lets a later getDataSourceManager reopen the same sources; with no open
     * manager the kept paths are cleared instead.
     */
    protected void closeDataSource() {
        if (dataSourceManager != null) {
            dataPaths = dataSourceManager.getDataPaths();
            dataSourceManager.closeDataSource();
            dataSourceManager = null;
        } else {
            dataPaths = null;
        }
    }

    /**
     * Builds the manager on first call from the canvas's data source factory and loads the
     * remembered dataPaths. With no canvas the factory passed is null and no sources are loaded.
     */
    public PlotDataSourceManager getDataSourceManager() {
        if (dataSourceManager == null) {
            BaseLogPlotCanvas plotCanvas = getPlotCanvas();
            dataSourceManager = new PlotDataSourceManager(
                    plotCanvas == null ? null : plotCanvas
                            .getPlotDataSourceFactory());
            if (plotCanvas != null) {
                dataSourceManager.updateDataSources(dataPaths,
                        plotCanvas.getParameterCardPath());
            }
            // Runs when the manager reports initialisation; for a fast-plot canvas the model
            // re-reads its depth unit. The canvas is looked up when the event fires, not when the
            // listener is made.
            dataSourceManager.setInitActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (getPlotCanvas().isFastPlot()) {
                        getModel().initDepthUnit();
                    }
                }
            });
        }
        return dataSourceManager;
    }

    public String[] getWellPaths() {
        return wellPaths;
    }

    public void setWellPaths(String[] wellPaths) {
        this.wellPaths = wellPaths;
    }

    public void setAllowSelect(boolean allowSelect) {
        this.allowSelect = allowSelect;
    }

    public boolean isAllowSelect() {
        return this.allowSelect;
    }

    public boolean isParameterCardType() {
        return this.isParameterCard;
    }

    public void setParameterCardType(boolean card) {
        this.isParameterCard = card;
    }

    public OpenParameterCardAction getOpenParameterCardAction() {
        return this.openParameterCardAction;
    }

    public OpenTemplateAction getOpenTemplateAction() {
        return this.openTemplateAction;
    }

    public SaveTemplateAction getSaveTemplateAction() {
        return saveTemplateAction;
    }

    public IStreamable getTemplateStreamable() {
        return templateStreamable;
    }

    /**
     * The remaining accessors read and write plotWellProperties directly; they change no layout
     * until rearrange or a redraw runs.
     */
    public boolean isAutoModifyDepth() {
        return this.plotWellProperties.isAutoModifyDepth();
    }

    public void setAutoModifyDepth(boolean autoModifyDepth) {
        this.plotWellProperties.setAutoModifyDepth(autoModifyDepth);
    }

    @Deprecated
    public double getStartDepth() {
        return this.plotWellProperties.getStartDepth();
    }

    @Deprecated
    public void setStartDepth(double startDepth) {
        this.plotWellProperties.setStartDepth(startDepth);
    }

    @Deprecated
    public double getEndDepth() {
        return this.plotWellProperties.getEndDepth();
    }

    @Deprecated
    public void setEndDepth(double endDepth) {
        this.plotWellProperties.setEndDepth(endDepth);
    }

    public boolean isTitleVisible() {
        return this.plotWellProperties.isTitleVisible();
    }

    public boolean isTrackHeaderVisible() {
        return this.plotWellProperties.isTrackHeaderVisible();
    }

    public void setTrackHeadVisible(boolean trackHeaderVisible) {
        this.plotWellProperties.setTrackHeaderVisible(trackHeaderVisible);
    }

    public double getTrackTitleHeight() {
        return this.plotWellProperties.getTrackTitleHeight();
    }

    public void setTrackTitleHeight(double trackTitleHeight) {
        this.plotWellProperties.setTrackTitleHeight(trackTitleHeight);
    }

    public boolean isFooterVisible() {
        return this.plotWellProperties.isFooterVisible();
    }

    public void setFooterVisible(boolean footerVisible) {
        this.plotWellProperties.setFooterVisible(footerVisible);
    }

    public boolean isWellNameVisible() {
        return this.plotWellProperties.isWellNameVisible();
    }

    public void setWellNameVisible(boolean wellNameVisible) {
        this.plotWellProperties.setWellNameVisible(wellNameVisible);
    }

    public int getCurveHeadArrangedType() {
        return this.plotWellProperties.getCurveHeadArrangedType();
    }

    public void setCurveHeadArrangedType(int curveHeadArrangedType) {
        this.plotWellProperties.setCurveHeadArrangedType(curveHeadArrangedType);
    }

    public boolean isShowCurveName() {
        return this.plotWellProperties.isShowCurveName();
    }

    public void setShowCurveName(boolean showCurveName) {
        this.plotWellProperties.setShowCurveName(showCurveName);
    }

    /**
     * Creates a track and places it after the selected head, or at the end when no head is
     * selected, then lays out, selects and records the change. A getPlotCanvas result of null is
     * not handled here.
     */
    public Track addTrack(int type, boolean updateBoundingBox) {
        BaseShape shape = getModel().getCurrentShape();
        Track track = new Track();

        track.setLayer(getLayer());
        track.setUserHandle(this);
        track.setWell(this);
        track.afterContext();

        if (shape instanceof TrackHead) {
            TrackHead head = (TrackHead) shape;

            // Picks the insertion position: for a top-level head, its track's index; for a sub
            // head, its index among the parent's sub heads, with the new track owned by the
            // parent's track. For example, a selected head whose track sits at index 2 gives
            // initParam(type, 3). A head owned by neither keeps -1 and inserts at 0.
            int index = -1;
            if (head.getUserHandle() instanceof PlotWell) {
                index = getTrackIndex(head.getTrack());
            } else if (head.getUserHandle() instanceof TrackHead) {
                index = ((TrackHead) head.getUserHandle()).getSubTrackHeads()
                        .indexOf(head);
                track.setUserHandle(((TrackHead) head.getUserHandle())
                        .getTrack());
            }

            track.initParam(type, index + 1);
            if (head.getUserHandle() instanceof TrackHead) {
                ((TrackHead) head.getUserHandle()).bySubCalParentWidth();
            }
        } else {
            track.initParam(type, getTotalTrack());
        }

        // Layout must run before selection and the undo edit so the new head has its final box.
        rearrange();

        BaseLogPlotCanvas plotCanvas = getPlotCanvas();
        plotCanvas.setSelectedObj(track.getTrackHead());

        if (plotCanvas.isUndoable()) {
            plotCanvas.getUndoSupport().postEdit(
                    new AddShapeEdit(track.getTrackHead()));
        }

        if (updateBoundingBox) {
            plotCanvas.update(true, false);
        }

        // A well with at least one track makes depth and curve-type actions usable.
        plotCanvas.addDepthAction.setEnabled(true);
        for (CurveTypeAction curveTypeAction : plotCanvas.curveTypeAction) {
            curveTypeAction.setEnabled(true);
        }
        return track;
    }

    /**
     * Appends only the track; the matching head must be added separately, as addHeader does, to
     * keep the lists parallel.
     */
    public void addTrack(Track track) {
        trackList.add(track);
        activate(track);
    }

    public void addTrack(Track track, int index) {
        // The assert fires only when assertions are enabled; otherwise an out-of-range index falls
        // back to appending.
        assert (index >= 0 && index <= trackList.size());
        if (index >= 0 && index <= trackList.size()) {
            trackList.add(index, track);
        } else {
            trackList.add(track);
        }
        activate(track);

    }

    /**
     * Binds the track to this well, its layer and its owner; every add path runs it so tracks
     * never lack a well.
     */
    private void activate(Track track) {
        track.setUserHandle(this);
        track.setLayer(getLayer());
        track.setWell(this);
        track.afterContext();
    }

    /**
     * Removes only the track; removeHeader removes the head as well.
     */
    public void deleteTrack(Track shape) {
        trackList.remove(shape);
    }

    /**
     * Out-of-range indexes return null instead of throwing; the same holds for heads, footers and
     * annotations.
     */
    public Track getTrack(int index) {
        if (index >= 0 && index < trackList.size()) {
            return trackList.get(index);
        }
        return null;
    }

    public int getTotalTrack() {
        return trackList.size();
    }

    /**
     * Each track is cleared before the list is dropped, so its own children are released first.
     */
    public void clearTrack() {
        for (Track track : trackList) {
            track.clear();
        }

        trackList.clear();
    }

    public void addTrackHead(TrackHead trackHead) {
        trackHeadList.add(trackHead);

        activate(trackHead);
    }

    public void addTrackHead(TrackHead trackHead, int index) {
        assert (index >= 0 && index <= trackHeadList.size());
        if (index >= 0 && index <= trackHeadList.size()) {
            trackHeadList.add(index, trackHead);
        } else {
            trackHeadList.add(trackHead);
        }

        activate(trackHead);
    }

    /**
     * Binds both the head and its title; the title's visibility follows the track header flag, not
     * the title flag.
     */
    private void activate(TrackHead trackHead) {
        trackHead.setUserHandle(this);
        trackHead.setLayer(getLayer());
        trackHead.setWell(this);

        TrackTitle trackTitle = trackHead.getTrackTitle();
        trackTitle.setUserHandle(this);
        trackTitle.setLayer(getLayer());
        trackTitle.setWell(this);
        trackTitle.setVisible(isTrackHeaderVisible());

    }

    public void deleteTrackHead(TrackHead shape) {
        trackHeadList.remove(shape);
    }

    public TrackHead getTrackHead(int index) {
        if (index >= 0 && index < trackHeadList.size()) {
            return trackHeadList.get(index);
        }
        return null;
    }

    public int getTotalTrackHead() {
        return trackHeadList.size();
    }

    public void clearTrackHead() {
        for (TrackHead head : trackHeadList) {
            head.clear();
        }

        trackHeadList.clear();
    }

    public int getTotalTrackFoot() {
        return trackFootList.size();
    }

    public TrackHead getTrackFoot(int index) {
        if (index >= 0 && index < trackFootList.size()) {
            return trackFootList.get(index);
        }
        return null;
    }

    public void addTrackFoot(TrackHead shape) {
        trackFootList.add(shape);

        shape.setUserHandle(this);
        shape.setLayer(getLayer());
        shape.setWell(this);
    }

    /**
     * An index at or past the end appends through addTrackFoot. A negative index reaches
     * ArrayList.add, which throws IndexOutOfBoundsException.
     */
    public void addTrackFoot(TrackHead shape, int index) {
        if (index >= trackFootList.size()) {
            addTrackFoot(shape);
        } else {
            trackFootList.add(index, shape);

            shape.setUserHandle(this);
            shape.setLayer(getLayer());
            shape.setWell(this);
        }
    }

    public void clearTrackFoot() {
        for (TrackHead foot : trackFootList) {
            foot.clear();
        }

        trackFootList.clear();
    }

    public void addAnnotation(BaseAnnotationShape shape) {
        annotationShapeList.add(shape);

        activate(shape);
    }

    public void addAnnotation(BaseAnnotationShape shape, int index) {
        assert (index >= 0 && index <= annotationShapeList.size());
        if (index >= 0 && index <= annotationShapeList.size()) {
            annotationShapeList.add(index, shape);
        } else {
            annotationShapeList.add(shape);
        }

        activate(shape);
    }

    private void activate(BaseAnnotationShape shape) {
        shape.setUserHandle(this);
        shape.setLayer(getLayer());
        shape.setWell(this);
    }

    public void deleteAnnotation(BaseAnnotationShape shape) {
        annotationShapeList.remove(shape);
    }

    public BaseAnnotationShape getAnnotation(int index) {
        if (index >= 0 && index < annotationShapeList.size()) {
            return annotationShapeList.get(index);
        }
        return null;
    }

    /**
     * Compares by identity, not equals, and returns -1 when the shape is absent.
     */
    public int getAnnotationIndex(BaseAnnotationShape box) {
        int index = -1;
        for (int ii = 0; ii < getTotalAnnotation(); ii++) {
            if (getAnnotation(ii) == box) {
                index = ii;
                break;
            }
        }
        return index;
    }

    public int getTotalAnnotation() {
        return annotationShapeList.size();
    }

    public void clearAnnotation() {
        annotationShapeList.clear();
    }

    /**
     * Adds every annotation whose runtime type is type to list, keeping what the list already
     * holds; a null list is replaced by a new one, which is returned.
     */
    public <E extends BaseAnnotationShape> ArrayList<E> getAnnotations(
            Class<E> type, ArrayList<E> list) {
        if (list == null) {
            list = new ArrayList<E>();
        }

        for (BaseAnnotationShape annotationShape : annotationShapeList) {
            if (type.isInstance(annotationShape)) {
                list.add(type.cast(annotationShape));
            }
        }

        return list;
    }

    /**
     * Empties every child list and resets the remembered unit and scale; the data source, depth
     * range and offsets stay as they are.
     */
    @Override
    public void clear() {
        clearTrackHead();
        clearTrack();
        clearTrackFoot();
        clearAnnotation();

        oldDispDepthUnit = "";
        oldDepthScale = DrawConfiguration.getDepthScale();
    }

    /**
     * Searches from the last head back to the first, so a later head wins where heads overlap.
     */
    @Override
    public TrackHead findHeader(lgPoint p) {
        for (int i = getTotalTrackHead() - 1; i >= 0; i--) {
            TrackHead sub = getTrackHead(i);
            TrackHead box = sub.findHeader(p);
            if (box != null) {
                return box;
            }
        }
        return null;
    }

    /**
     * Adds head and track at matching positions so trackList and trackHeadList stay parallel.
     */
    @Override
    public void addHeader(TrackHead box) {
        addTrackHead(box);
        addTrack(box.getTrack());
    }

    @Override
    public void addHeader(TrackHead box, int pos) {
        addTrackHead(box, pos);
        addTrack(box.getTrack(), pos);
    }

    @Override
    public void removeHeader(TrackHead box) {
        deleteTrack(box.getTrack());
        deleteTrackHead(box);
    }

    @Override
    public int getHeaderIndex(TrackHead box) {
        int index = -1;
        for (int ii = 0; ii < getTotalTrackHead(); ii++) {
            if (getTrackHead(ii) == box) {
                index = ii;
                break;
            }
        }
        return index;
    }

    /**
     * Has nothing to do at well level; only sub-track heads recompute a parent width.
     */
    @Override
    public void bySubCalParentWidth() {
    }

    /**
     * Sets the title box height of every top-level head directly, without relayout.
     */
    @Override
    public void setTitleHeight(double titleHeight) {
        for (TrackHead trackHead : trackHeadList) {
            trackHead.getTrackTitle().getBoundingBox().height = titleHeight;
        }
    }

    public int getTrackIndex(Track shape) {
        int index = -1;
        int cnt = getTotalTrack();
        for (int ii = 0; ii < cnt; ii++) {
            if (getTrack(ii) == shape) {
                index = ii;
                break;
            }
        }
        return index;
    }

    /**
     * Height of the tallest visible head, or 0 when the header is hidden or there are no heads.
     * Heads of 12, 18 (hidden) and 15 give 15.
     */
    public double getTrackHeadHeight() {
        if (!isTrackHeaderVisible()) {
            return 0.;
        }

        double maxHigh = 0;
        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead top = getTrackHead(i);
            if (top.isVisible()) {
                double axisesHigh = top.getBoxHeight();
                if (maxHigh < axisesHigh) {
                    maxHigh = axisesHigh;
                }
            }
        }

        return maxHigh;
    }

    public double getWellTitleAndTrackHeadHeight() {
        return getTrackHeadHeight();
    }

    /**
     * Returns 0, meaning move, when the pointer lies outside the well's box and its selection box
     * crosses one of four lines drawn handleHalfSize outside each edge; otherwise
     * getDefaultStatus, -1.
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {
        int oper = getDefaultStatus();
        if (allowSelect && !_bbox.contains(view.DP2MP(vp))) {
            lgRect ptBox = DrawSupport.getSelectionBox(vp);
            ptBox = view.DP2MP(ptBox);

            // The top view draws the well translated by -offsetY, so the pointer box is shifted by
            // offsetY to match the model box.
            if (BaseLogPlotCanvas.isTopView(view)) {
                ptBox.y += getOffsetY();
            }

            if (ptBox.intersectsLine(_bbox.x - handleHalfSize, _bbox.y,
                    _bbox.x - handleHalfSize, _bbox.getMaxY())) {
                oper = 0;
            } else if (ptBox.intersectsLine(_bbox.getMaxX() + handleHalfSize,
                    _bbox.y, _bbox.getMaxX() + handleHalfSize,
                    _bbox.getMaxY())) {
                oper = 0;
            } else if (ptBox.intersectsLine(_bbox.x, _bbox.y - handleHalfSize,
                    _bbox.getMaxX(), _bbox.y - handleHalfSize)) {
                oper = 0;
            } else if (ptBox.intersectsLine(_bbox.x,
                    _bbox.getMaxY() + handleHalfSize, _bbox.getMaxX(),
                    _bbox.getMaxY() + handleHalfSize)) {
                oper = 0;
            }
        }

        return oper;
    }

    public int getDefaultStatus() {
        return -1;
    }

    /**
     * Status 0 maps to MOVE_CURSOR; -1 and any other value keep cursor 0, the AWT default cursor.
     */
    @Override
    public void setToolCursor(MouseEvent e, boolean drag) {
        BaseView view = (BaseView) e.getSource();
        int operType = checkStatus(view, e.getPoint());
        int cursor = 0;
        switch (operType) {
            case -1:
                cursor = 0;
                break;
            case 0:
                cursor = Cursor.MOVE_CURSOR;
                break;
        }

        view.setCursor(Cursor.getPredefinedCursor(cursor));
    }

    /**
     * Order of tests: a middle-button press inside the box selects the well; a press outside the
     * box on the grab band selects the well; then annotations, track annotations, heads and
     * tracks, each from last to first; finally a press inside the box selects the well.
     */
    @Override
    public BaseShape select(BaseView view, lgPoint point, MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON2
                && allowSelect
                && _bbox.contains(point)) {
            return this;
        }

        if (allowSelect && !_bbox.contains(point)) {
            // A square of side 2 * handleHalfSize centred on the point, tested against the four
            // band lines used by checkStatus.
            lgRect ptBox = new lgRect();
            ptBox.setRect(point.x - handleHalfSize, point.y - handleHalfSize,
                    handleHalfSize * 2, handleHalfSize * 2);
            boolean flag = false;
            if (ptBox.intersectsLine(_bbox.x - handleHalfSize, _bbox.y,
                    _bbox.x - handleHalfSize, _bbox.getMaxY())) {
                flag = true;
            } else if (ptBox.intersectsLine(_bbox.getMaxX() + handleHalfSize,
                    _bbox.y, _bbox.getMaxX() + handleHalfSize,
                    _bbox.getMaxY())) {
                flag = true;
            } else if (ptBox.intersectsLine(_bbox.x, _bbox.y - handleHalfSize,
                    _bbox.getMaxX(), _bbox.y - handleHalfSize)) {
                flag = true;
            } else if (ptBox.intersectsLine(_bbox.x,
                    _bbox.getMaxY() + handleHalfSize, _bbox.getMaxX(),
                    _bbox.getMaxY() + handleHalfSize)) {
                flag = true;
            }
            if (flag) {
                return this;
            }
        }

        BaseShape selObj = null;
        int cnt = getTotalAnnotation();
        for (int ii = cnt - 1; ii >= 0; ii--) {
            BaseAnnotationShape shape = getAnnotation(ii);
            selObj = shape.select(view, point, e);
            if (selObj != null) {
                return selObj;
            }
        }

        cnt = getTotalTrack();
        for (int ii = cnt - 1; ii >= 0; ii--) {
            Track track = getTrack(ii);
            selObj = track.selectAnnotation(view, point, e);
            if (selObj != null) {
                return selObj;
            }
        }

        cnt = getTotalTrackHead();
        for (int ii = cnt - 1; ii >= 0; ii--) {
            BaseShape shape = getTrackHead(ii);
            selObj = shape.select(view, point, e);
            if (selObj != null) {
                return selObj;
            }
        }

        cnt = getTotalTrack();
        for (int ii = cnt - 1; ii >= 0; ii--) {
            Track shape = getTrack(ii);
            selObj = shape.select(view, point, e);
            if (selObj != null) {
                return selObj;
            }
        }

        if (allowSelect && _bbox.contains(point)) {
            return this;
        }

        // Reached only when nothing matched, so selObj is null; in the top view the caller's point
        // is shifted by offsetY before returning.
        if (offsetY != 0 && BaseLogPlotCanvas.isTopView(selectedView)) {
            point.y -= offsetY;
        }

        return selObj;
    }

    /**
     * Unlike point selection, every head, track and annotation hit by the rectangle is added to
     * the model's selection, and the current shape ends up as the last one added.
     */
    @Override
    public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
        BaseModel model = view.getModel();
        boolean selected = false;
        for (TrackHead trackHead : trackHeadList) {
            BaseShape selObj = trackHead.select(view, modelRect);
            if (selObj != null) {
                model.getSelectShapes().add(selObj);
                model.setCurrentShape(selObj);
                selected = true;
            }
        }

        for (Track track : trackList) {
            boolean trackSelected = track.select(view, modelRect, e);
            selected |= trackSelected;
        }

        int count = getTotalAnnotation();
        for (int i = count - 1; i >= 0; i--) {
            BaseAnnotationShape annotationShape = getAnnotation(i);
            BaseShape selObj = annotationShape.select(view, modelRect);
            if (selObj != null) {
                model.getSelectShapes().add(selObj);
                model.setCurrentShape(selObj);
                selected = true;
            }
        }

        return selected;
    }

    /**
     * Draws handles 1, 3, 5 and 7 and a rectangle grown by handleHalfSize on each side. In the top
     * view the translation is applied first and undone at the end, so both translate calls must
     * stay paired.
     */
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        if (!allowSelect) {
            return;
        }

        BaseView view = getLayer().getView();
        if (BaseLogPlotCanvas.isTopView(view)) {
            render.getTransformation().translate(0, -offsetY);
        }

        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
                getHandle(1));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
                getHandle(3));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
                getHandle(5));
        DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
                getHandle(7));

        CifGraphicAttribute attr = new CifGraphicAttribute();
        attr.setLineStyle(4);
        attr.setFillStyle(2);

        DrawSupport.drawRectangle(render, bbox, attr,
                _bbox.getX() - handleHalfSize,
                _bbox.getY() - handleHalfSize, _bbox.getMaxX() + handleHalfSize,
                _bbox.getMaxY() + handleHalfSize);

        if (BaseLogPlotCanvas.isTopView(view)) {
            render.getTransformation().translate(0, offsetY);
        }
    }

    /**
     * The top view draws only the head strip plus annotations clipped to it; other views draw
     * heads when drawTrackHead allows, then tracks, then footers when visible.
     */
    @Override
    protected void draw(cgShapeRenderer render, cgRect bbox) {
        BaseView view = getLayer().getView();
        if (BaseLogPlotCanvas.isTopView(view)) {
            render.getTransformation().translate(0, -offsetY);
            drawTrackHead(render, bbox);

            // Builds a clip that covers just the head strip: the well box cut to the head height,
            // transformed to device space and intersected with the current clip, which is restored
            // afterwards.
            java.awt.Rectangle rr = render.getClipping();
            cgRect box = new cgRect(getBoundingBox());
            box.height = getTrackHeadHeight();

            java.awt.geom.Rectangle2D headRect = render
                    .getTransformation().transformRect(box, null);
            java.awt.geom.Rectangle2D.intersect(headRect, rr, headRect);
            render.setClipping((int) headRect.getMinX(),
                    (int) headRect.getMinY(), (int) headRect.getMaxX(),
                    (int) headRect.getMaxY());

            // Inside the head strip only shapes are rendered: track annotations and the shapes of
            // curves and sub-track curves, not the curves themselves.
            for (int i = 0; i < getTotalTrack(); i++) {
                Track track = getTrack(i);
                track.getLgShapes().render(render, bbox);
                for (int j = 0; j < track.getCurves().size(); j++) {
                    BaseShape curve = track.getCurves().get(j);
                    if (curve instanceof BaseCurve) {
                        ((BaseCurve) curve).getShapes().render(render, bbox);
                    }
                }
                for (int j = 0; j < track.getSubTracks().size(); j++) {
                    Track subtrack = track.getSubTracks().get(j);

                    for (int m = 0; m < subtrack.getCurves().size(); m++) {
                        BaseShape curve = subtrack.getCurves().get(m);
                        if (curve instanceof BaseCurve) {
                            ((BaseCurve) curve).getShapes()
                                    .render(render, bbox);
                        }
                    }
                }

            }

            drawAnnotation(render, bbox);

            render.setClipping(rr.x, rr.y, (int) rr.getMaxX(),
                    (int) rr.getMaxY());

            render.getTransformation().translate(0, offsetY);
        } else {
            if (drawTrackHead()) {
                drawTrackHead(render, bbox);
            }
            drawTrack(render, bbox);

            if (isFooterVisible()) {
                drawTrackFoot(render, bbox);
            }

        }

    }

    /**
     * Heads are drawn in this view only when the header is visible and the model does not report
     * its top area as visible.
     */
    protected boolean drawTrackHead() {
        return isTrackHeaderVisible() && !getModel().isTopVisible();
    }

    /**
     * Only heads whose render box meets the repaint box are drawn.
     */
    protected void drawTrackHead(cgShapeRenderer render, cgRect bbox) {
        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead shape = getTrackHead(i);
            if (shape.getRenderBoundingBox().intersectsRect(bbox)) {
                render.render(shape, bbox);
            }
        }
    }

    /**
     * One pass of a two-pass draw: pass 1 runs before the curves and also draws the track body,
     * pass 0 runs after them. Grid and frame are drawn in whichever pass matches their set type. A
     * hidden or off-screen track skips its sub tracks too.
     */
    private void drawGridAndFrame(cgShapeRenderer render, Track track, int flag,
                                  cgRect dispBox) {
        if (!track.getRenderBoundingBox().intersectsRect(dispBox)
                || !track.isVisible()) {
            return;
        }

        if (flag == 1) {
            track.draw(render, dispBox);
        }
        if (track.getGridLineSetType() == flag) {
            track.drawGrid(render, dispBox);
        }

        if (track.getFrameLineSetType() == flag) {
            track.drawFrame(render, dispBox);
        }

        for (int j = 0; j < track.getSubTracks().size(); j++) {
            Track subtrack = track.getSubTracks().get(j);
            drawGridAndFrame(render, subtrack, flag, dispBox);
        }
    }

    private void drawTrackAnnotationShape(Track track, cgShapeRenderer render,
                                          cgRect bbox) {
        track.getLgShapes().render(render, bbox);

        for (int j = 0; j < track.getSubTracks().size(); j++) {
            Track subtrack = track.getSubTracks().get(j);
            drawTrackAnnotationShape(subtrack, render, bbox);
        }
    }

    /**
     * Drawing order: bodies with pass-1 grids and frames, curves, curve annotations, track
     * annotations, well annotations, then pass-0 grids and frames on top.
     */
    private void drawTrack(cgShapeRenderer render, cgRect bbox) {
        int cnt = getTotalTrack();
        for (int i = 0; i < cnt; i++) {
            Track track = getTrack(i);
            drawGridAndFrame(render, track, 1, bbox);
        }
        // Depths at the top and bottom of the repaint box, through Y2D, let each track limit the
        // curve data it draws.
        double[] referenceDepths = new double[2];
        referenceDepths[0] = Y2D(bbox.getY());
        referenceDepths[1] = Y2D(bbox.getMaxY());

        // Curves add their annotation shapes to one shared pack, which is rendered after every
        // curve so those shapes sit above all curves.
        ShapesPack<BaseAnnotationShape> annotationShapes = new ShapesPack<BaseAnnotationShape>();
        for (int i = 0; i < cnt; i++) {
            getTrack(i).drawCurve(render, bbox, annotationShapes, referenceDepths);
        }
        annotationShapes.render(render, bbox);

        for (int i = 0; i < cnt; i++) {
            Track track = getTrack(i);
            drawTrackAnnotationShape(track, render, bbox);
        }

        drawAnnotation(render, bbox);

        for (int i = 0; i < cnt; i++) {
            Track track = getTrack(i);
            drawGridAndFrame(render, track, 0, bbox);
        }
    }

    private void drawTrackFoot(cgShapeRenderer render, cgRect bbox) {
        for (int i = 0; i < getTotalTrackFoot(); i++) {
            TrackHead trackFoot = getTrackFoot(i);
            trackFoot.drawTrackFoot(render, bbox);
        }
    }

    /**
     * Depth-bound annotations are always rendered, whatever their box, because their position
     * follows depth rather than a fixed box.
     */
    private void drawAnnotation(cgShapeRenderer render, cgRect bbox) {
        for (int i = 0; i < getTotalAnnotation(); i++) {
            BaseAnnotationShape shape = getAnnotation(i);
            if (shape.isBindingDepth()
                    || shape.getRenderBoundingBox().intersectsRect(bbox)) {
                render.render(shape, bbox);
            }
        }
    }

    /**
     * A pasted head is appended with its track, and all heads take the first head's title height;
     * a pasted annotation is appended. Other objects are ignored. A null canvas is not handled.
     */
    @Override
    public void paste(Object shape) {
        BaseLogPlotCanvas plotCanvas = getPlotCanvas();

        if (shape instanceof TrackHead) {
            TrackHead newtrack = (TrackHead) shape;

            addHeader(newtrack);
            setTitleHeight(getTrackHead(0).getTrackTitle().getBoundingBox().height);
            if (plotCanvas.isUndoable()) {
                plotCanvas.getUndoSupport().postEdit(new AddShapeEdit(newtrack));
            }
        } else if (shape instanceof BaseAnnotationShape) {
            addAnnotation((BaseAnnotationShape) shape);
            if (plotCanvas.isUndoable()) {
                plotCanvas.getUndoSupport().postEdit(
                        new AddShapeEdit((BaseAnnotationShape) shape));
            }
        }
    }

    /**
     * After tracks finish their own paste work, annotations are rebound to this well and layer.
     */
    @Override
    public void pasteProceed() {
        super.pasteProceed();

        for (Track track : trackList) {
            track.pasteProceed();
        }
        for (BaseAnnotationShape shape : annotationShapeList.getShapes()) {
            shape.setWell(this);
            shape.setLayer(_layer);
        }
    }

    /**
     * Moves the offsets and the annotation boxes by the gap between the requested corner and the
     * current box corner, then relayouts heads and tracks from the new offsets. A box at (10, 20)
     * moved to (15, 20) gives dx 5 and dy 0.
     */
    @Override
    public void setPosition(double x, double y) {
        lgRect wellRect = getBoundingBox();
        double dx = x - wellRect.x;
        double dy = y - wellRect.y;

        this.offsetX += dx;
        this.offsetY += dy;

        for (int i = 0; i < getLgShapes().size(); i++) {
            lgRect annotationBox = getLgShapes().get(i).getBoundingBox();
            annotationBox.x += dx;
            annotationBox.y += dy;
        }
        this.rearrange();
    }

    /**
     * First pass: titles follow the title flag, all titles take the first head's title height, and
     * heads with sub heads align theirs to the first sub head. Second pass: every head is set to
     * the tallest height at offsetY, and its track starts just below, e.g. offsetY 0 and height 30
     * put the tracks at y 30.
     */
    protected void setTrackHeadHeight() {
        boolean isFirst = true;
        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead box = getTrackHead(i);

            box.getTrackTitle().setVisible(isTitleVisible());

            if (isFirst) {
                isFirst = false;
                setTitleHeight(box.getTitleHeight());
            }

            ArrayList<TrackHead> subHeaderBoxes = box.getSubTrackHeads();
            if (!subHeaderBoxes.isEmpty()) {
                box.sameTitleHeight(subHeaderBoxes.get(0).getTitleHeight());
            }
        }

        double maxHeight = getTrackHeadHeight();
        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead box = getTrackHead(i);
            box.getBoundingBox().y = getOffsetY();
            box.reArrangeTopBoxHeight(maxHeight);

            box.getTrack().getBoundingBox().y = getOffsetY() + maxHeight;
        }
    }

    /**
     * Track height is the Y distance between _sdep and _edep; the track top term in D2Y cancels in
     * the difference. Tracks start at offsetY plus the head height when the header is visible.
     */
    protected void setTrackYPositionAndHeight() {
        double y1 = D2Y(getDrawingSdep(), false);
        double y2 = D2Y(getDrawingEdep(), false);

        double height = y2 - y1;
        double y = offsetY;
        if (isTrackHeaderVisible()) {
            y += getTrackHeadHeight();
        }
        int count = getTotalTrack();
        for (int i = 0; i < count; i++) {
            Track tr = getTrack(i);
            tr.setPositionAndHeight(y, height);
        }
    }

    /**
     * Places visible heads side by side from offsetX, each at the previous one's right edge; heads
     * with hidden tracks keep their x and take no space. preBox is set before the second branch
     * can run, since it needs isFirst false. Widths 40 and 30 give x offsetX and offsetX + 40.
     */
    public void setTrackXPosition() {
        TrackHead preBox = null;
        boolean isFirst = true;
        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead box = getTrackHead(i);
            if (isFirst && box.getTrack().isVisible()) {
                box.getBoundingBox().x = getOffsetX();
                box.getTrack().reArrangeTopBoxWidth();
                preBox = box;
                isFirst = false;
            } else if (box.getTrack().isVisible()) {
                box.getBoundingBox().x = preBox.getBoundingBox().getMaxX();
                box.getTrack().reArrangeTopBoxWidth();
                preBox = box;
            }
        }
    }

    /**
     * Footers are always dropped first and, when visible, rebuilt one per head from that head's
     * final box.
     */
    protected void arrangeTrackFootByHead() {
        clearTrackFoot();
        if (!isFooterVisible()) {
            return;
        }

        for (int i = 0; i < getTotalTrackHead(); i++) {
            TrackHead headbox = getTrackHead(i);
            TrackHead footbox = new TrackHead();
            addTrackFoot(footbox);

            footbox.reDrawFooter(headbox);
            footbox.reArrangeFootBox(headbox, false);
        }
    }

    /**
     * Changes only the heads' visibility, not the stored flag; setTrackHeadVisible stores the flag
     * without touching the heads.
     */
    public void setTrackHeaderVisible(boolean isHeaderVisible) {
        int cnt = getTotalTrackHead();
        for (int i = 0; i < cnt; i++) {
            TrackHead header = getTrackHead(i);
            header.setVisible(isHeaderVisible);
        }
    }

    /**
     * Stores the flag and applies it to every head title at once.
     */
    public void setTitleVisible(boolean isTitleAxisVisible) {
        this.plotWellProperties.setTitleVisible(isTitleAxisVisible);
        int cnt = getTotalTrackHead();
        for (int i = 0; i < cnt; i++) {
            TrackHead header = getTrackHead(i);
            header.getTrackTitle().setVisible(isTitleAxisVisible);
        }
    }

    public void setAnnotationVisible(boolean flag) {
        int cnt = getTotalAnnotation();
        for (int i = 0; i < cnt; i++) {
            getAnnotation(i).setVisible(flag);
        }
    }

    /**
     * True only when both bounds are WELL keywords; a LOG keyword or a number on either side gives
     * false.
     */
    public boolean isModifyByWellDepth() {
        return topDepthStr.equals("WELL_TOP")
                && bottomDepthStr.equals("WELL_BOTTOM");
    }

    /**
     * Has an effect only in auto depth mode; fixed numeric bounds are left as they are.
     */
    public void setModifyByWellDepth(boolean modifyByWellDepth) {
        if (isAutoDepth()) {
            if (modifyByWellDepth) {
                topDepthStr = "WELL_TOP";
                bottomDepthStr = "WELL_BOTTOM";
            } else {
                topDepthStr = "LOG_TOP";
                bottomDepthStr = "LOG_BOTTOM";
            }
        }
    }

    public void reloadCurveData() {
        for (int ii = 0, cnt = getTotalTrack(); ii < cnt; ii++) {
            BaseShape shape = getTrack(ii);
            if (shape instanceof Track) {
                Track track = (Track) shape;
                track.reLoadCurveData();
            }
        }
    }

    /**
     * Applies the recalculated range through setDepth, so annotations and tracks are rescaled to
     * it.
     */
    public void resetPlotDepth() {
        double[] depths = recalculatePlotDepth();
        if (depths != null) {
            resetPlotDepth(depths[0], depths[1]);
        }
    }

    /**
     * Each bound is chosen on its own: WELL keywords take the data source extent, LOG keywords the
     * curve extent, anything else is parsed as a number and throws NumberFormatException if it is
     * not one. Top "LOG_TOP" with bottom "2500.0" yields {logDepths[0], 2500}. Both extents are
     * computed even when only one is used.
     */
    public double[] recalculatePlotDepth() {
        double[] wellDepths = getWellDepths();
        double[] logDepths = getLogDepths();

        double topDepth;
        if (topDepthStr.equals("WELL_TOP")) {
            topDepth = wellDepths[0];
        } else if (topDepthStr.equals("LOG_TOP")) {
            topDepth = logDepths[0];
        } else {
            topDepth = Double.parseDouble(topDepthStr);
        }

        double bottomDepth;
        if (bottomDepthStr.equals("WELL_BOTTOM")) {
            bottomDepth = wellDepths[1];
        } else if (bottomDepthStr.equals("LOG_BOTTOM")) {
            bottomDepth = logDepths[1];
        } else {
            bottomDepth = Double.parseDouble(bottomDepthStr);
        }
        return new double[]{topDepth, bottomDepth};
    }

    /**
     * Spans all valid data sources that report both a start and an end depth. Sources with a NaN
     * bound are skipped. The running extremes are converted into that source's unit for each
     * comparison and then back into the display unit.
     */
    public double[] getWellDepths() {
        // Infinite starting values make the first qualifying source set both extents.
        double minDep = Double.POSITIVE_INFINITY;
        double maxDep = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < getDataSourceManager().getDataSources().size(); i++) {
            PlotDataSource dataSource = getDataSourceManager().getDataSource(i);
            if (dataSource.isDataSourceValid()) {
                double startDep = dataSource.getStartDepth();
                double endDep = dataSource.getEndDepth();

                if (Double.isNaN(startDep) || Double.isNaN(endDep)) {
                    continue;
                }

                minDep = Utilities.convertDepthUnit(minDep,
                        dataSource.getDepthUnit(), getDispDepthUnit());
                maxDep = Utilities.convertDepthUnit(maxDep,
                        dataSource.getDepthUnit(), getDispDepthUnit());
                // Keeps the smaller start and the larger end: running extents 100 and 900 with a
                // source of 50 to 700 become 50 and 900.
                minDep = minDep >= startDep ? startDep : minDep;
                maxDep = maxDep <= endDep ? endDep : maxDep;

                minDep = Utilities.convertDepthUnit(minDep, getDispDepthUnit(),
                        dataSource.getDepthUnit());
                maxDep = Utilities.convertDepthUnit(maxDep, getDispDepthUnit(),
                        dataSource.getDepthUnit());
            }
        }

        // Extents are mapped through the depth reference so they match depths plotted by
        // reference.
        minDep = getDepthReference().getReferenceDepthBy(minDep);
        maxDep = getDepthReference().getReferenceDepthBy(maxDep);

        // A range that is empty or reversed after mapping falls back to the current drawing range,
        // smaller value first: _sdep 2000 and _edep 1500 give {1500, 2000}.
        if (minDep >= maxDep) {
            minDep = Math.min(_sdep, _edep);
            maxDep = Math.max(_sdep, _edep);
        }

        return new double[]{minDep, maxDep};
    }

    /**
     * Each track widens the shared two-element array in place, so the result covers curves in
     * every track.
     */
    public double[] getLogDepths() {
        double minDep = Double.POSITIVE_INFINITY;
        double maxDep = Double.NEGATIVE_INFINITY;
        double[] minAndMaxDepths = new double[]{minDep, maxDep};
        for (int i = 0; i < getTotalTrack(); i++) {
            Track shape = getTrack(i);
            shape.checkMaxAndMinDepth(minAndMaxDepths);
        }
        minDep = minAndMaxDepths[0];
        maxDep = minAndMaxDepths[1];

        minDep = getDepthReference().getReferenceDepthBy(minDep);
        maxDep = getDepthReference().getReferenceDepthBy(maxDep);

        // Same fallback as getWellDepths when no curve gives a usable range.
        if (minDep >= maxDep) {
            minDep = Math.min(_sdep, _edep);
            maxDep = Math.max(_sdep, _edep);
        }

        return new double[]{minDep, maxDep};
    }

    private void resetPlotDepth(double minDep, double maxDep) {
        setDepth(minDep, maxDep);
    }

    /**
     * Order matters: track Y uses the head height set first, X stacking uses those heads, and
     * footers copy the heads' final boxes.
     */
    public void rearrange() {
        if (isTrackHeaderVisible()) {
            setTrackHeadHeight();
        }
        setTrackYPositionAndHeight();
        setTrackXPosition();

        arrangeTrackFootByHead();
    }

    /**
     * True only for a matching keyword pair, LOG with LOG or WELL with WELL; mixed pairs or
     * numbers count as fixed depth.
     */
    public boolean isAutoDepth() {
        return ((topDepthStr.equals("LOG_TOP") && bottomDepthStr
                .equals("LOG_BOTTOM")) || (topDepthStr.equals("WELL_TOP") && bottomDepthStr
                .equals("WELL_BOTTOM")));
    }

    /**
     * Switching off freezes the current range as number strings, e.g. _sdep 1500 becomes "1500.0".
     */
    public void setAutoDepth(boolean isAutoDepth) {
        if (isAutoDepth) {
            topDepthStr = "LOG_TOP";
            bottomDepthStr = "LOG_BOTTOM";
        } else {
            topDepthStr = String.valueOf(getDrawingSdep());
            bottomDepthStr = String.valueOf(getDrawingEdep());
        }
    }

    public int getDepthScale() {
        return _depthScale;
    }

    /**
     * Keeps the range and changes only the scale, so annotations and tracks are rescaled by the
     * scale ratio.
     */
    public void setDepthScale(int scale) {
        setDepthAndScale(getDrawingSdep(), getDrawingEdep(), scale);
    }

    public float getOldDepthScale() {
        return oldDepthScale;
    }

    public void setOldDepthScale() {
        oldDepthScale = _depthScale;
    }

    /**
     * Keeps the scale; a change of start shifts annotations and tracks by the Y difference.
     */
    public void setDepth(double start, double end) {
        setDepthAndScale(start, end, getDepthScale(), _sdep);
    }

    public void setDepthAndScale(double start, double end, int scale) {
        setDepthAndScale(start, end, scale, _sdep);
    }

    private void setDepthAndScale(double start, double end, int scale,
                                  double oldStartDep) {
        // Calls that change nothing within the tolerance return without rescaling; the scale, an
        // int, passes only when unchanged.
        if (Math.abs(start - _sdep) < 0.000048
                && Math.abs(end - _edep) < 0.000048
                && Math.abs(scale - getDepthScale()) < 0.000048) {
            return;
        }

        // Both Y values come from the old conversion, since _convert is updated only afterwards;
        // offSet is the Y shift between the old and new start.
        double y2 = D2Y(oldStartDep, false);
        double y1 = D2Y(start, false);

        double offSet = y2 - y1;
        double offScale;
        // Ratio of old to new scale: going from 200 to 500 gives 0.4.
        offScale = (double) getDepthScale() / scale;

        // Shapes are rescaled before the new range and scale are stored, so they move from the
        // layout of the old conversion.
        modiAnnShape(offSet, offScale);
        _sdep = start;
        _edep = end;
        updateDepthString();
        _convert.setData(start, end, scale);

        oldDepthScale = this._depthScale;
        this._depthScale = scale;
    }

    /**
     * Numeric bounds follow the new range; keyword bounds stay as keywords.
     */
    private void updateDepthString() {
        if (!topDepthStr.equals("LOG_TOP") && !topDepthStr.equals("WELL_TOP")) {
            topDepthStr = String.valueOf(_sdep);
        }
        if (!bottomDepthStr.equals("LOG_BOTTOM")
                && !bottomDepthStr.equals("WELL_BOTTOM")) {
            bottomDepthStr = String.valueOf(_edep);
        }
    }

    /**
     * Annotations are scaled about the head height as their fixed Y; each track applies the shift
     * and ratio to itself.
     */
    public void modiAnnShape(double offSet, double offScale) {
        int cnt = getTotalAnnotation();
        double minY = getTrackHeadHeight();
        for (int i = 0; i < cnt; i++) {
            BaseShape shape = getAnnotation(i);
            shape.scaleY(minY, offSet, offScale);
        }

        cnt = getTotalTrack();
        for (int i = 0; i < cnt; i++) {
            Track tr = getTrack(i);
            tr.scaleY(offSet, offScale);
        }
    }

    /**
     * Each Y-to-depth form first removes the track top: a track top of 30 and y 130 pass 100 to
     * the converter; the D2Y forms add the top back after converting.
     */
    @Deprecated
    public double Y2D(double y, double depthLevel) {
        return _convert.inverse(y - getTrackMinY(), depthLevel);
    }

    public double Y2D(double y) {
        return _convert.inverse(y - getTrackMinY());
    }

    public double Y2D(double y, boolean useViewProxy) {
        return _convert.inverse(y - getTrackMinY(), useViewProxy);
    }

    @Deprecated
    public double Y2D1(double y, double depthScale) {
        return _convert.inverse1(y - getTrackMinY(), depthScale);
    }

    public double Y2D1(double y, double depthScale, boolean useViewProxy) {
        return _convert.inverse1(y- getTrackMinY(), depthScale, useViewProxy);
    }

    public double D2Y(double depth) {
        return _convert.convert(depth) + getTrackMinY();
    }

    public double D2Y(double depth, boolean useViewProxy) {
        return _convert.convert(depth, useViewProxy) + getTrackMinY();
    }

    @Deprecated
    public double D2Y(double depth, double depthScale) {
        return _convert.convert(depth, depthScale) + getTrackMinY();
    }

    /**
     * Returns the first non-null match, asking tracks in list order.
     */
    public Object getParent(long id) {
        for (int i = 0; i < getTotalTrack(); i++) {
            BaseShape shape = getTrack(i);
            if (shape instanceof Track) {
                Object obj = ((Track) shape).getParent(id);
                if (obj != null) {
                    return obj;
                }
            }
        }
        return null;
    }

    /**
     * Sets every top-level track's width and lets each track apply the width to its own sub
     * tracks.
     */
    public void midifiedAllTracksWidth(double width) {
        for (int i = 0, cnt = getTotalTrack(); i < cnt; i++) {
            Track track = getTrack(i);
            track.setTrackWidth(width);
            track.midifiedAllTracksWidth(width);
        }
    }

    /**
     * Sets the curve head height for curves directly in each track, then lets the track handle the
     * rest.
     */
    public void midifiedAllCurvesHeight(double height) {
        for (int i = 0, cnt = getTotalTrack(); i < cnt; i++) {
            Track track = getTrack(i);
            for (int j = 0; j < track.getCurves().size(); j++) {
                BaseShape cur = track.getCurves().get(j);
                if (cur instanceof BaseCurve) {
                    BaseCurve cc = (BaseCurve) cur;

                    cc.getCurveHead().getBoundingBox().height = height;
                }
            }
            track.midifiedAllCurvesHeight(height);
        }
    }

    public String getDispDepthUnit() {
        return _convert.getDispDepthUnit();
    }

    /**
     * The unit is remembered only when the current unit is not "s", so oldDispDepthUnit keeps the
     * last unit other than "s".
     */
    public void setDispDepthUnit(String dispDepthUnit) {
        if (!_convert.getDispDepthUnit().equals("s")) {
            oldDispDepthUnit = _convert.getDispDepthUnit();
        }
        _convert.setDispDepthUnit(dispDepthUnit);
    }

    public String getOldDispDepthUnit() {
        return oldDispDepthUnit;
    }

    /**
     * For fixed depth, _sdep and _edep are converted between dispDepthUnit and the current unit,
     * or the remembered unit when the current one is "s", and numeric bound strings are rewritten;
     * the converter's unit is left unchanged here. For auto depth, the unit is switched and the
     * range recomputed.
     */
    public void setStartAndEndDep(String dispDepthUnit) {
        if (!isAutoDepth()) {
            if (_convert.getDispDepthUnit().equals("s")) {
                this._sdep = Utilities.convertDepthUnit(this._sdep,
                        dispDepthUnit, oldDispDepthUnit);
                this._edep = Utilities.convertDepthUnit(this._edep,
                        dispDepthUnit, oldDispDepthUnit);
            } else {
                this._sdep = Utilities.convertDepthUnit(this._sdep,
                        dispDepthUnit, _convert.getDispDepthUnit());
                this._edep = Utilities.convertDepthUnit(this._edep,
                        dispDepthUnit, _convert.getDispDepthUnit());
            }
            if (!topDepthStr.equals("WELL_TOP")
                    && !topDepthStr.equals("LOG_TOP")) {
                topDepthStr = Utilities.cutTail(_sdep, Utilities.FIGURE_SCALE);
            }
            if (!bottomDepthStr.equals("WELL_BOTTOM")
                    && !bottomDepthStr.equals("LOG_BOTTOM")) {
                bottomDepthStr = Utilities.cutTail(_edep,
                        Utilities.FIGURE_SCALE);
            }
            _convert.setStart(_sdep);
            _convert.setEndep(_edep);
        } else {
            setDispDepthUnit(dispDepthUnit);
            resetPlotDepth();
        }

        // Picks the data unit: the source at dataPathIndex when set, else the first source, else
        // the display unit itself, so the depth map ratio is 1 with no sources.
        ArrayList<PlotDataSource> dataSources = getDataSourceManager().getDataSources();
        String dataDepthUnit = dispDepthUnit;
        if (dataSources.size() > 0) {
            dataDepthUnit = dataSources.get(0).getDepthUnit();
        }
        if (dataSources.size() > 0 && dataPathIndex >= 0) {
            dataDepthUnit = dataSources.get(dataPathIndex).getDepthUnit();
        }
        depthMapImpl.setUnitRatio(dataDepthUnit, dispDepthUnit);

        // Curve heads convert their own depth ranges to the same display unit.
        for (TrackHead trackHead : trackHeadList) {
            for (BaseCurveHead<?> curveHead : trackHead.getCurveHeads()) {
                curveHead.setStartAndEndDep(dispDepthUnit);
            }
        }
    }

    @Override
    public void updateBoundingBox() {
        updateBoundingBox(_bbox);
    }

    /**
     * The box starts as a 1 by 1 box at the offsets and grows by union. When there are neither
     * tracks nor annotations, it becomes a 20 by 15 box at the offsets. Heads and footers alone
     * do not prevent that fallback.
     */
    public void updateBoundingBox(lgRect bbox) {
        // The 1 by 1 start box keeps the offset corner inside the result.
        bbox.x = offsetX;
        bbox.y = offsetY;
        bbox.width = 1;
        bbox.height = 1;

        boolean flag = false;

        // Children refresh their own boxes first so the unions below use current values.
        for (Track track : trackList) {
            track.updateBoundingBox();
        }
        for (TrackHead trackHead : trackHeadList) {
            trackHead.updateBoundingBox();
        }
        for (TrackHead trackFoot : trackFootList) {
            trackFoot.updateBoundingBox();
        }
        for (BaseAnnotationShape shape : annotationShapeList.getShapes()) {
            shape.updateBoundingBox();
        }

        if (isTrackHeaderVisible()) {
            for (int i = 0; i < getTotalTrackHead(); i++) {
                cgRect box = getTrackHead(i).getBoundingBox();
                bbox.unionRect(box);
            }
        }

        for (int i = 0, cnt = getTotalTrack(); i < cnt; i++) {
            cgRect box = getTrack(i).getBoundingBox();
            bbox.unionRect(box);
            flag = true;
        }

        if (isFooterVisible()) {
            for (int i = 0; i < getTotalTrackFoot(); i++) {
                cgRect box = getTrackFoot(i).getBoundingBox();
                bbox.unionRect(box);
            }
        }

        // Depth-bound annotations are left out of the union but still count as content for the
        // fallback test.
        for (int i = 0, cnt = getTotalAnnotation(); i < cnt; i++) {
            BaseAnnotationShape annotation = getAnnotation(i);
            if (!annotation.isBindingDepth()) {
                cgRect box = annotation.getBoundingBox();
                bbox.unionRect(box);
            }
            flag = true;
        }

        if (!flag) {
            bbox.x = offsetX;
            bbox.y = offsetY;
            bbox.width = 20;
            bbox.height = 15;
        }
    }

    /**
     * Widens the base box by visible tracks with their curves, curve shapes, track shapes and sub
     * tracks, plus annotations not bound to depth; hidden tracks are not counted.
     */
    @Override
    public lgRect getBoundingBox() {
        lgRect box = super.getBoundingBox();

        for (Track track : trackList) {
            if (track.isVisible()) {
                box.unionRect(track.getBoundingBox());

                unionSubBoundingBox(box, track);
            }
        }

        for (BaseAnnotationShape shape : annotationShapeList) {
            if (!shape.isBindingDepth()) {
                box.unionRect(shape.getBoundingBox());
            }
        }

        return box;
    }

    private void unionSubBoundingBox(lgRect box, Track track) {
        for (BaseCurve<?> curve : track.getCurves()) {
            box.unionRect(curve.getBoundingBox());

            for (BaseAnnotationShape shape : curve.getShapes()) {
                box.unionRect(shape.getBoundingBox());
            }
        }

        for (BaseAnnotationShape shape : track.getLgShapes()) {
            box.unionRect(shape.getBoundingBox());
        }

        for (Track subTrack : track.getSubTracks()) {
            unionSubBoundingBox(box, subTrack);
        }
    }

    /**
     * With no tracks a fixed-size box at the offsets is returned; otherwise the union of visible
     * tracks starting from an empty lgRect.
     */
    public lgRect getBodyBoundingBox() {
        if (getTotalTrack() == 0) {
            return new lgRect(offsetX, offsetY, offsetX + 20, offsetY + 15);
        }
        lgRect rect = new lgRect();
        for (int i = 0; i < getTotalTrack(); i++) {
            if (getTrack(i).isVisible()) {
                cgRect box = getTrack(i).getBoundingBox();
                rect.unionRect(box);
            }
        }
        return rect;
    }

    /**
     * Uses render boxes of curves, track shapes and annotations in every track, visible or not;
     * sub tracks are not visited and annotations are counted even when depth-bound.
     */
    @Override
    public lgRect getRenderBoundingBox() {
        lgRect rect = super.getBoundingBox();
        for (int i = 0; i < this.getTotalTrack(); i++) {
            Track track = this.getTrack(i);

            for (BaseShape curve1 : track.getCurves().getShapes()) {
                if (curve1 instanceof BaseCurve) {
                    rect.unionRect(curve1
                            .getRenderBoundingBox());
                }
            }

            for (BaseShape shape : track.getLgShapes().getShapes()) {
                rect.unionRect(shape.getRenderBoundingBox());
            }
        }
        for (int i = 0; i < getTotalAnnotation(); i++) {
            BaseAnnotationShape shape = getAnnotation(i);
            rect.unionRect(shape.getRenderBoundingBox());
        }

        return rect;
    }

    /**
     * Finds the curve start depth covered by the most curve ranges. Curve data is reloaded first;
     * the result of getLogDepths is not used. Curves whose range is empty or reversed are skipped,
     * and 100 is returned when none remain.
     */
    public double getRichDepth() {
        this.reloadCurveData();
        this.getLogDepths();

        ArrayList<BaseCurve> allCurves = getAllCurves();
        ArrayList<DoubleRange> ranges = new ArrayList<DoubleRange>();
        for (BaseCurve<?> baseCurve : allCurves) {
            double[] minAndMaxDepths = baseCurve.getMinAndMaxDepths();
            if (minAndMaxDepths[0] < minAndMaxDepths[1]) {
                ranges.add(new DoubleRange(minAndMaxDepths[0],
                        minAndMaxDepths[1]));
            }
        }

        Comparator<DoubleRange> comparable = new Comparator<DoubleRange>() {
            @Override
            public int compare(DoubleRange o1, DoubleRange o2) {
                return Double.compare(o1.getMinimumDouble(),
                        o2.getMinimumDouble());
            }
        };

        // Sorting by start means that, on a tie, the shallowest start wins because only a strictly
        // larger count replaces it.
        Collections.sort(ranges, comparable);

        double depth = 100;
        int maxCount = 0;
        // Counts ranges containing each start, inclusive at both ends. With 1000 to 2000, 1500 to
        // 2500 and 1800 to 1900, the counts are 1, 2 and 3, so 1800 is returned.
        for (int i = 0; i < ranges.size(); i++) {
            int count = 0;
            DoubleRange aRange = ranges.get(i);

            for (DoubleRange range : ranges) {
                if (range.containsDouble(aRange.getMinimumDouble())) {
                    count++;
                }
            }

            if (count > maxCount) {
                maxCount = count;
                depth = aRange.getMinimumDouble();
            }
        }

        return depth;
    }

    /**
     * Both bounds come from the first track alone, or offsetY with no tracks; D2Y and Y2D rely on
     * the min value as the zero of the conversion.
     */
    public double getTrackMaxY() {
        double max = offsetY;
        if (getTotalTrack() > 0) {
            max = getTrack(0).getBoundingBox().getMaxY();
        }
        return max;
    }

    public double getTrackMinY() {
        double min = offsetY;
        if (getTotalTrack() > 0) {
            min = getTrack(0).getBoundingBox().getMinY();
        }
        return min;
    }

    /**
     * Asks the factory for a card with a dialog; a null result means the user cancelled, and
     * nothing changes.
     */
    public final void loadParameterCard() {
        CardInputParam inputParam = getPlotCanvas().getPlotDataSourceFactory()
                .getCardInputStreamFromDialog(".plc");
        if (inputParam == null) {
            return;
        }

        parameterCardName = inputParam.getCardFileName();
        loadParameterCard(inputParam.getInputStream(),
                inputParam.getDataPath());
    }

    /**
     * Keeps only the file name after the last separator, so "dir" + separator + "deep.tpl" is
     * stored as "deep.tpl".
     */
    public final void loadTemplate() {
        TemplateInputParam inputParam = getPlotCanvas().getPlotDataSourceFactory()
                .getTemplateInputStreamFromDialog(4);
        if (inputParam == null) {
            return;
        }

        parameterCardName = inputParam.getTemplateName();
        int index = parameterCardName.lastIndexOf(File.separator);
        if (index >= 0) {
            parameterCardName = parameterCardName.substring(index + 1);
        }

        loadTemplate(inputParam.getInputStream(), true);
    }

    /**
     * Loads as a card and clears the well first; currentPath is not read here.
     */
    public void loadParameterCard(InputStream inputStream, String currentPath) {
        load(inputStream, true, true);
    }

    public void loadTemplate(InputStream inputStream, boolean clear) {
        load(inputStream, false, clear);
    }

    /**
     * Parses the stream, sets the card type and clears the well before the format check, so a
     * rejected file still leaves the well emptied when clear is true. The accepted root matches
     * what PlowWellTemplateStreamable writes.
     */
    private void load(InputStream inputStream, boolean isCard, boolean clear) {
        if (inputStream == null) {
            return;
        }

        XmlReadWrite xml = new XmlReadWrite();
        xml.parseDoc(inputStream);
        setParameterCardType(isCard);
        if (clear) {
            clear();
        }

        if (!xml.isRightFormated("Plot", "CifWin")) {
            JOptionPane.showMessageDialog(getPlotCanvas(),
                    NbBundle.getMessage(LogPlotCanvas.class,
                            "LogPlotCanvas.load.message"),
                    NbBundle.getMessage(LogPlotCanvas.class,
                            "LogPlotCanvas.load.title"),
                    JOptionPane.WARNING_MESSAGE);
            try {
                inputStream.close();
            } catch (IOException e) {
            }
            return;
        }

        Node root = xml.getRootNode();
        xml.parseVersion();
        // The well stays where it stands, whatever place the card or template was saved at.
        double x = offsetX, y = offsetY;
        load(root, xml, isCard, xml.getVersion());
        offsetX = x;
        offsetY = y;

        // The canvas size is checked after loading and before the repaint, so the update uses the
        // new layout.
        getPlotCanvas().checkSizeAdjusted();

        try {
            inputStream.close();
        } catch (IOException e) {
        }

        getPlotCanvas().update(true, true);
    }

    /**
     * A null result means the dialog was cancelled; only a completed save records the name and
     * marks the model unmodified.
     */
    public final void saveTemplate() {
        String temp = getPlotCanvas().getPlotDataSourceFactory()
                .saveTemplateOutputStreamFromDialog(templateStreamable, 4);
        if (temp != null) {
            int index = temp.lastIndexOf(File.separator);
            if (index >= 0) {
                parameterCardName = temp.substring(index + 1);
            } else {
                parameterCardName = temp;
            }
            getModel().setModified(false);
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Data sources load first because the category lookup and depth reference below look
        // sources up by index and name.
        BaseLogPlotModel model = getModel();

        Node template = xml.findNode(root, "TemplateSettings");
        Node wellnode = xml.findNode(template, "WellSettings");
        getDataSourceManager().loadDataSource(wellnode, xml,
                getPlotCanvas().getParameterCardPath(), isCard, drawVersion);

        model.setCurveOfNoDataHidden(xml.parseBoolean(wellnode,
                "curveVisibleType", model.isCurveOfNoDataHidden()));
        setCurveHeadArrangedType(xml.parseInt(wellnode, "curveHeadArrangedType",
                getCurveHeadArrangedType()));
        setWellNameVisible(xml.parseBoolean(wellnode, "isWellIdVisible",
                isWellNameVisible()));
        setShowCurveName(xml.parseBoolean(wellnode, "isShowCurveName",
                isShowCurveName()));

        loadTrackProperties(wellnode, xml);

        this._depthScale = (int) xml.parseFloat(wellnode, "DepthScale",
                this._depthScale);
        this.oldDepthScale = this._depthScale;
        this.oldDispDepthUnit = xml.parse(wellnode, "oldDispDepthUnit",
                oldDispDepthUnit);

        // The auto and well-depth flags are applied first and then overridden by the saved bound
        // strings when present, so explicit strings win.
        setAutoDepth(xml.parseBoolean(wellnode, "IsAutoDepth", isAutoDepth()));
        setModifyByWellDepth(xml.parseBoolean(wellnode, "modifyByWellDepth",
                isModifyByWellDepth()));
        topDepthStr = xml.parse(wellnode, "topDepthStr", topDepthStr);
        bottomDepthStr = xml.parse(wellnode, "bottomDepthStr", bottomDepthStr);

        plotByRefDepth = xml.parseBoolean(wellnode, "plotByRefDepth",
                plotByRefDepth);
        // The default comes through getDepthReferenceName, so it is empty unless plotByRefDepth
        // was already true.
        depthReferenceName = xml.parse(wellnode, "depthReferenceName",
                getDepthReferenceName());
        dataPathIndex = xml.parseInt(wellnode, "dataPathIndex", dataPathIndex);

        // The depth reference is rebuilt only when dataPathIndex names a category; otherwise the
        // current mapping stays.
        LogCategory category = getDataSourceManager().getCategory(dataPathIndex);
        if (category != null) {
            createDepthMapImpl(category.getCategoryName(), depthReferenceName);
        }

        // Cards and templates read the range the same way; a template then switches to LOG auto
        // depth, replacing any loaded bound strings, so its range follows the data.
        if (isCard) {
            _sdep = xml.parseDouble(wellnode, "Stdep", getDrawingSdep());
            _edep = xml.parseDouble(wellnode, "Endep", getDrawingEdep());
        } else {
            _sdep = xml.parseDouble(wellnode, "Stdep", getDrawingSdep());
            _edep = xml.parseDouble(wellnode, "Endep", getDrawingEdep());
            setAutoDepth(true);
        }

        // The converter is set directly, bypassing setDepthAndScale, so no annotation or track is
        // rescaled during a load.
        _convert.setData(_sdep, _edep, getDepthScale());

        offsetX = xml.parseDouble(wellnode, "WellOffsetX", offsetX);
        offsetY = xml.parseDouble(wellnode, "WellOffsetY", offsetY);
        // Each saved track is given the layer and this well before it loads itself; the type name
        // is only checked, not used to choose a class.
        ArrayList<Node> nodeList = xml.findNodeList(template, "TrackSetting");
        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);
            Node track = xml.findNode(node, "TrackType");
            String strName = xml.parse(track, "TrackType");
            Debugging.softAssert(strName.endsWith("Track"), "Track type error!");

            Track track1 = new Track();
            track1.setLayer(this._layer);
            track1.setWell(this);
            track1.load(node, xml, isCard, drawVersion);
        }

        // Annotations are read from the ShapeSetting children of every WellSettings node; save
        // writes them to a second WellSettings node. Types the model cannot create give null and
        // are skipped.
        nodeList = xml.findNodeList(template, "WellSettings");
        for (int i = 0; i < nodeList.size(); i++) {
            Node node = nodeList.get(i);
            NodeList subList = node.getChildNodes();
            for (int j = 0; j < subList.getLength(); j++) {
                Node sub = subList.item(j);
                if (sub.getNodeName().equals("ShapeSetting")) {
                    Node note = xml.findNode(sub, "ShapeType");
                    String strName = xml.parse(note, "ShapeType");

                    BaseAnnotationShape shape = (BaseAnnotationShape) model
                            .newInstance(strName);

                    if (shape != null) {
                        // The shape is added before it loads, so its well and layer are set during
                        // its own load.
                        addAnnotation(shape);
                        shape.load(sub, xml, isCard, drawVersion);
                    }
                }
            }
        }

    }

    /**
     * Each flag keeps its current value when the attribute is missing.
     */
    public void loadTrackProperties(Node wellnode, XmlReadWrite xml) {
        setTrackHeadVisible(xml.parseBoolean(wellnode, "IsTrackHeaderVisible",
                isTrackHeaderVisible()));
        setTitleVisible(xml.parseBoolean(wellnode, "IsTitleVisible",
                isTitleVisible()));
        setFooterVisible(xml.parseBoolean(wellnode, "FootLayerVisible",
                isFooterVisible()));
    }

    /**
     * Writes a TemplateSettings node holding a WellSettings node with well attributes and data
     * sources, then each track's settings, then a second WellSettings node with the annotations.
     */
    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element template = xml.writeElement("TemplateSettings");
        Element parent = xml.writeElement("WellSettings");

        // Written as a float string such as "200.0"; load reads it with parseFloat and casts it to
        // int.
        xml.writeAttribute(parent, "DepthScale", Float.toString(_depthScale));
        xml.writeAttribute(parent, "oldDispDepthUnit", oldDispDepthUnit);

        // A template in auto depth omits the range, so loading it keeps the receiving well's
        // current range until the auto depth is recomputed.
        if (isCard || !isAutoDepth()) {
            xml.writeAttribute(parent, "Stdep", Double.toString(getDrawingSdep()));
            xml.writeAttribute(parent, "Endep", Double.toString(getDrawingEdep()));
        }

        xml.writeAttribute(parent, "WellOffsetX", offsetX + "");
        xml.writeAttribute(parent, "WellOffsetY", offsetY + "");


        double factor = getModel().getZoomFactor();
        xml.writeAttribute(parent, "factor", Double.toString(factor));
        xml.writeAttribute(parent, "curveVisibleType", getModel()
                .isCurveOfNoDataHidden() + "");
        xml.writeAttribute(parent, "curveHeadArrangedType",
                getCurveHeadArrangedType() + "");
        xml.writeAttribute(parent, "isWellIdVisible", isWellNameVisible() + "");
        xml.writeAttribute(parent, "isShowCurveName", isShowCurveName() + "");

        saveTrackProperties(parent, xml);

        xml.writeAttribute(parent, "IsAutoDepth", isAutoDepth() + "");
        xml.writeAttribute(parent, "modifyByWellDepth", isModifyByWellDepth()
                + "");

        xml.writeAttribute(parent, "topDepthStr", topDepthStr);
        xml.writeAttribute(parent, "bottomDepthStr", bottomDepthStr);

        xml.writeAttribute(parent, "plotByRefDepth", plotByRefDepth + "");
        // Written through the getter, so the name is empty when not plotting by reference.
        xml.writeAttribute(parent, "depthReferenceName",
                getDepthReferenceName());
        xml.writeAttribute(parent, "dataPathIndex", dataPathIndex + "");

        getDataSourceManager().saveDataSource(parent, xml, isCard);

        xml.writeNode(template, parent);

        int cnt = getTotalTrack();
        for (int i = 0; i < cnt; i++) {
            // A track that fails to save has its stack trace printed and is skipped, so the
            // remaining tracks are still written.
            try {
                Track track = getTrack(i);
                track.save(template, xml, isCard);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        parent = xml.writeElement("WellSettings");
        xml.writeNode(template, parent);

        for (int i = 0; i < getTotalAnnotation(); i++) {
            BaseAnnotationShape shape = getAnnotation(i);
            // Only annotations that report themselves as nodes are saved.
            if (shape.asNode()) {
                shape.saveAnnotate(parent, xml, true);
            }
        }

        xml.writeNode(root, template);
    }

    public void saveTrackProperties(Element parent, XmlReadWrite xml) {
        xml.writeAttribute(parent, "IsTrackHeaderVisible",
                Boolean.toString(isTrackHeaderVisible()));
        xml.writeAttribute(parent, "IsTitleVisible",
                Boolean.toString(isTitleVisible()));
        xml.writeAttribute(parent, "FootLayerVisible",
                Boolean.toString(isFooterVisible()));
    }

    public ArrayList<BaseCurve> getAllCurves() {
        ArrayList<BaseCurve> curvesList = new ArrayList<BaseCurve>();

        for (int ii = 0, cnt = getTotalTrack(); ii < cnt; ii++) {
            BaseShape shape = getTrack(ii);
            if (shape instanceof Track) {
                Track track = (Track) shape;
                track.getAllCurves(curvesList);
            }
        }

        return curvesList;
    }

    public void changeUnitLabel() {
        ArrayList<BaseCurve> curves = getAllCurves();
        for (BaseCurve curve : curves) {
            curve.getCurveHead().changeUnitLabel();
        }
    }

    /**
     * StringUtils.equals treats null as equal to null, so a null curveID matches curves whose
     * identity name is null; matches are appended to the given list.
     */
    public ArrayList<BaseCurve> getCurves(String curveID,
                                          ArrayList<BaseCurve> curves) {
        if (curves == null) {
            curves = new ArrayList<BaseCurve>();
        }

        ArrayList<BaseCurve> allCurves = getAllCurves();
        for (BaseCurve curve : allCurves) {
            if (StringUtils.equals(curveID, curve.getIdentityName())) {
                curves.add(curve);
            }
        }

        return curves;
    }

    public double getDrawingSdep() {
        return _sdep;
    }

    @Deprecated
    public void setSdep(double dep) {
        this._sdep = dep;
    }

    public double getDrawingEdep() {
        return _edep;
    }

    @Deprecated
    public void setEdep(double dep) {
        this._edep = dep;
    }

    /**
     * A well with no layer asks its owning well, if that is a different object; otherwise it has
     * no model and returns null.
     */
    @Override
    public BaseLogPlotModel getModel() {
        if (_layer == null) {
            PlotWell plotWell = getWell();
            if (plotWell != null && plotWell != this) {
                return plotWell.getModel();
            } else {
                return null;
            }
        }

        return (BaseLogPlotModel) _layer.getModel();
    }

    @Override
    public BaseLogPlotCanvas getPlotCanvas() {
        BaseLogPlotModel model = getModel();
        return model == null ? null : model.getPlotCanvas();
    }

    public double getDepthLevel() {
        return depthLevel;
    }

    public double getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(double offsetX) {
        this.offsetX = offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(double offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Sums the widths of visible top-level tracks; sub tracks are not added separately.
     */
    public double getWellWidth() {
        double width = 0;
        for (int i = 0; i < getTotalTrack(); i++) {
            if (getTrack(i).isVisible()) {
                cgRect box = getTrack(i).getBoundingBox();
                width += box.width;
            }
        }
        return width;
    }

    /**
     * Depth goes first, then auto mode, so a fixed source range is frozen into this well's bound
     * strings from the copied values.
     */
    @Override
    public void copy(BaseShape shape) {
        PlotWell plotWell = (PlotWell) shape;
        super.copy(plotWell);

        setDepth(plotWell.getDrawingSdep(), plotWell.getDrawingEdep());
        setAutoDepth(plotWell.isAutoDepth());
        setDepthReferenceName(plotWell.getDepthReferenceName());

        setOffsetX(plotWell.getOffsetX());
        setOffsetY(plotWell.getOffsetY());

        setDepthScale(plotWell.getDepthScale());

        setUserHandle(plotWell.getUserHandle());

        // Tracks are taken from the copied heads to keep both lists parallel, and each head, track
        // and annotation is bound to this well.
        new SmartCopying().smartCopy(plotWell.trackHeadList, trackHeadList);
        trackList.clear();
        for (TrackHead trackHead : trackHeadList) {
            trackList.add(trackHead.getTrack());
            activate(trackHead);
            activate(trackHead.getTrack());
        }

        new SmartCopying().smartCopy(plotWell.annotationShapeList.getShapes(),
                annotationShapeList.getShapes());
        for (BaseAnnotationShape annotationShape : annotationShapeList
                .getShapes()) {
            activate(annotationShape);
        }

        // Takes the source's paths from its open manager if it has one, else its kept paths; this
        // well's own manager is not touched.
        dataPaths = plotWell.dataSourceManager != null ? plotWell.dataSourceManager
                .getDataPaths() : plotWell.dataPaths;
    }

    /**
     * When the canvas hides well nodes, tracks and annotations hang directly under the given
     * parent.
     */
    @Override
    public void addNode(DefaultMutableTreeNode parent) {
        if (getPlotCanvas().isWellNodeVisible()) {
            DefaultMutableTreeNode wellNode = new DefaultMutableTreeNode();
            parent.add(wellNode);
            wellNode.setUserObject(this);

            parent = wellNode;
        }

        for (int ii = 0, cnt = getTotalTrack(); ii < cnt; ii++) {
            Track track = getTrack(ii);
            if (track.asNode()) {
                track.addNode(parent);
            }
        }

        for (int ii = 0, cnt = getTotalAnnotation(); ii < cnt; ii++) {
            BaseAnnotationShape shape = getAnnotation(ii);
            if (shape.asNode()) {
                shape.addNode(parent);
            }
        }
    }

    @Override
    public boolean asNode() {
        return true;
    }

    /**
     * Does nothing when the well is not selectable. The data source is closed with its paths kept;
     * children are cleared only when undo is off, so with undo on the well leaves its layer with
     * its content intact.
     */
    @Override
    public void delete() {
        if (allowSelect) {
            closeDataSource();

            if (!getPlotCanvas().isUndoable()) {
                clear();
            }

            getLayer().deleteShape(this);
        }
    }

    /**
     * Shows the outline in device coordinates; only operation 0 moves it, and notCrossBoundingBox
     * adjusts it before the XOR outline is drawn.
     */
    @Override
    public void drag(BaseView view, int operType, double dx, double dy,
                     MouseEvent e) {
        lgRect rubber = view.MP2DP(getBoundingBox());
        switch (operType) {
            case 0:
                rubber.x = rubber.x + dx;
                rubber.y = rubber.y + dy;
                break;
        }

        notCrossBoundingBox(rubber, view, operType != 0);
        DrawSupport.drawXOR(view, rubber);
    }

    /**
     * Applies the same rubber box as drag, converts it back to model units and moves the offsets
     * and annotation boxes by the model delta.
     */
    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy,
                       MouseEvent e) {
        lgRect oldBoundingBox = new lgRect(getBoundingBox());

        lgRect rubber = view.MP2DP(oldBoundingBox);
        switch (operType) {
            case 0:
                rubber.x = rubber.x + dx;
                rubber.y = rubber.y + dy;
                break;
        }
        notCrossBoundingBox(rubber, view, operType != 0);

        lgRect newBoundingBox = view.DP2MP(rubber);
        setBoundingBox(newBoundingBox);

        double oldY = offsetY;
        double dy1 = newBoundingBox.y - oldBoundingBox.y;
        double dx1 = newBoundingBox.x - oldBoundingBox.x;
        offsetY += dy1;
        offsetX += dx1;
        for (int i = 0, cnt = getTotalAnnotation(); i < cnt; i++) {
            BaseShape shape = getAnnotation(i);
            lgRect box = shape.getBoundingBox();
            box.x += dx1;
            box.y += dy1;
        }

        // A ratio of 1 makes this a pure shift: moving the box from y 10 to 14 calls
        // modiAnnShape(4, 1).
        modiAnnShape(offsetY - oldY, 1);

    }

    @Override
    public String getIdentityName() {
        return "PlotWell";
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/well.png", true);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    /**
     * Returns no menu when the well is not selectable; a multi-well canvas adds its apply-template
     * action.
     */
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        if (allowSelect) {
            BaseLogPlotCanvas plotCanvas = getPlotCanvas();

            JPopupMenu menu = new JPopupMenu();
            menu.add(openParameterCardAction);
            menu.add(openTemplateAction);
            menu.add(saveTemplateAction);
            menu.addSeparator();
            menu.add(plotCanvas.copyAction);
            menu.add(plotCanvas.pasteAction);
            menu.add(plotCanvas.deleteAction);
            menu.addSeparator();
            menu.add(DrawUtils.createAnnotateMenu(plotCanvas));
            menu.addSeparator();
            if (plotCanvas instanceof MultiWellPlotCanvas) {
                MultiWellPlotCanvas multiWellPlotCanvas = (MultiWellPlotCanvas) plotCanvas;
                menu.add(multiWellPlotCanvas.applyTemplateToOtherWellsAction);
            }

            menu.addSeparator();
            menu.add(plotCanvas.propertiesAction);
            return menu;
        }

        return null;
    }

    /**
     * Applies the group's scale to every other curve in the same group and reloads its data. An
     * empty group name matches nothing, and the source curve is left out.
     */
    public void setCurveScaleByGroupId(GroupParmeter groupParmeter, String group) {
        BaseCurve cur;
        ArrayList<BaseCurve> list = getAllCurves();
        for (int j = 0; j < list.size(); j++) {
            cur = list.get(j);
            if (!group.isEmpty() && cur.getCurveHead().getGroupId().equals(group) && cur != groupParmeter.getSourceCurve()) {
                cur.setCurveScaleByGroupId(groupParmeter);
                cur.loadDataSource();
            }
        }
    }

    @Override
    public String getTipName() {
        return "";
    }

    @Override
    public int getType() {
        return -1;
    }

    /**
     * Both are final and do nothing, so the well cannot be reordered through these calls.
     */
    @Override
    public final void moveBottom() {
    }

    @Override
    public final void moveTop() {
    }

    /**
     * Changes only where the annotation sits in the drawing and hit-test order.
     */
    @Deprecated
    public void moveShapeToBottom(BaseAnnotationShape annotationShape) {
        annotationShapeList.moveShapeBack(annotationShape);
    }

    @Deprecated
    public void moveShapeToTop(BaseAnnotationShape annotationShape) {
        annotationShapeList.moveShapeFront(annotationShape);
    }

    @Override
    public ShapesPack<BaseAnnotationShape> getLgShapes() {
        return annotationShapeList;
    }

    @Override
    public void deleteShape(BaseAnnotationShape shape) {
        deleteAnnotation(shape);
    }

    @Override
    public void addShape(BaseAnnotationShape shape) {
        addAnnotation(shape);
    }

    @Override
    public void addShape(BaseAnnotationShape shape, int index) {
        addAnnotation(shape, index);
    }

    @Override
    public int getShapeIndex(BaseAnnotationShape shape) {
        return getAnnotationIndex(shape);
    }

    @Override
    public String getNodeName() {
        return "PlotWell";
    }

    /**
     * Writes the well as a template document: a Plot root with the application attribute and
     * version, then save with isCard false. A null stream returns false without writing.
     */
    private static class PlowWellTemplateStreamable implements IStreamable {

        private final PlotWell plotWell;

        public PlowWellTemplateStreamable(PlotWell plotWell) {
            this.plotWell = plotWell;
        }

        @Override
        public boolean write(OutputStream outputStream) {
            if (outputStream == null) {
                return false;
            }

            XmlReadWrite xml = new XmlReadWrite();
            xml.createDoc();

            Element root = xml.writeElement("Plot");
            xml.writeAttribute(root, "Application", "CifWin");
            xml.writeVersion(root);
            xml.writeNode(root);

            plotWell.save(root, xml, false);

            return xml.writeXMLToStream(outputStream);
        }

    }

    public Map<String, String> getRedirectCurveHashMap() {
        return redirectCurveHashMap;
    }

    /**
     * Null empties the current map in place; any other map is adopted as-is and shared with the
     * caller.
     */
    public void setRedirectCurveHashMap(Map<String, String> redirectCurveHashMap) {
        if (redirectCurveHashMap == null) {
            this.redirectCurveHashMap.clear();
        } else {
            this.redirectCurveHashMap = redirectCurveHashMap;
        }
    }

    public String getTopDepthStr() {
        return topDepthStr;
    }

    public void setTopDepthStr(String topDepthStr) {
        this.topDepthStr = topDepthStr;
    }

    public String getBottomDepthStr() {
        return bottomDepthStr;
    }

    public void setBottomDepthStr(String bottomDepthStr) {
        this.bottomDepthStr = bottomDepthStr;
    }

    public String getDepthReferenceName() {
        return plotByRefDepth ? depthReferenceName : "";
    }

    public void setDepthReferenceName(String depthReferenceName) {
        this.depthReferenceName = depthReferenceName;
    }

    public boolean isPlotByRefDepth() {
        return plotByRefDepth;
    }

    public void setPlotByRefDepth(boolean plotByRefDepth) {
        this.plotByRefDepth = plotByRefDepth;
    }

    public DepthMapImpl getDepthReference() {
        return depthMapImpl;
    }

    /**
     * Builds a map from the given arrays and turns plotting by reference on.
     */
    public DepthMapImpl createDepthMapImpl(double[] measuredDepths,
                                           double[] referenceDepths, String dataDepthUnit) {
        depthMapImpl = new DepthMapImpl(dataDepthUnit, getDispDepthUnit());
        depthMapImpl.initData(measuredDepths, referenceDepths);
        plotByRefDepth = true;
        return depthMapImpl;
    }

    public DepthMapImpl createDepthMapImpl(String sourceName, String tableName) {
        return createDepthMapImpl(sourceName, tableName, false);
    }

    /**
     * Returns null and keeps the old map when the source name is unknown. Otherwise the new map
     * converts from the source's unit to the display unit. Without plotting by reference, or
     * without a usable table, it gets a placeholder from 0 to 9999 on both sides.
     */
    public DepthMapImpl createDepthMapImpl(String sourceName, String tableName,
                                           boolean usingDefaultDepthRefTable) {
        PlotDataSource plotDataSource = getDataSourceManager()
                .getDataSourceBySourceName(sourceName);
        if (plotDataSource == null) {
            return null;
        }

        LogCategory category = plotDataSource.getCategory();
        LogTable table = category.getLogDepthIndexTable(tableName);
        depthMapImpl = new DepthMapImpl(plotDataSource.getDepthUnit(), getDispDepthUnit());
        if (plotByRefDepth) {
            if (table == null) {
                // With the default allowed and at least one table present, the first table is used
                // and its name becomes the reference name.
                if (usingDefaultDepthRefTable
                        && category.getLogDepthIndexTableCount() > 0) {
                    table = category.getLogDepthIndexTable(0);
                    tableName = table.getName();
                    depthMapImpl.initData(table);
                } else {
                    depthMapImpl.initData(new double[]{0, 9999},
                            new double[]{0, 9999});
                }
            } else {
                depthMapImpl.initData(table);
            }
            depthReferenceName = tableName;
        } else {
            depthMapImpl.initData(new double[]{0, 9999},
                    new double[]{0, 9999});
            depthReferenceName = "";
        }
        return depthMapImpl;
    }

    public double[] getDirtyDepthRange() {
        return dirtyDepthRange.clone();
    }

    public int getDataPathIndex() {
        return dataPathIndex;
    }

    public void setDataPathIndex(int dataPathIndex) {
        this.dataPathIndex = dataPathIndex;
    }

    /**
     * A middle-button press opens the scroll dialog at the press point measured from the frame's
     * corner; without a frame ancestor nothing opens. Other buttons use the base handling.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isMiddleMouseButton(e)) {
            Point currentPointLocationOnScreen = e.getLocationOnScreen();
            Frame frame = this.getFrameForComponent(this.getPlotCanvas());
            if (frame == null) return;
            Point frameLocationOnScreen = frame.getLocationOnScreen();

            int xOnDilog = currentPointLocationOnScreen.x - frameLocationOnScreen.x;
            int yOnDilog = currentPointLocationOnScreen.y - frameLocationOnScreen.y;
            Point pressingPointLocationOnDialog = new Point(xOnDilog, yOnDilog);

            ScrollScreenDialog dialog = new ScrollScreenDialog(
                    JOptionPane.getFrameForComponent(
                            this.getPlotCanvas()));
            dialog.setWell(this);
            dialog.setPressingPointLocation(pressingPointLocationOnDialog);
            dialog.setVisible(true);
        } else {
            super.mousePressed(e);
        }
    }

    /**
     * Walks up the parent chain to the first Frame, or returns null when none is found.
     */
    public Frame getFrameForComponent(Component parentComponent) {
        if (parentComponent == null) {
            return null;
        }
        if (parentComponent instanceof Frame) {
            return (Frame) parentComponent;
        } else {
            return this.getFrameForComponent(parentComponent.getParent());
        }
    }

    /**
     * Fixes the depth first so the range is not recomputed, then moves the main view down by
     * offsetY device pixels, truncated to int (12.7 moves 12). The parameter hides the field, so
     * the well's own offset stays unchanged.
     */
    public void scrollScreenOperator(double offsetY) {
        this.setAutoDepth(false);

        LogPlotCanvas canvas = (LogPlotCanvas) this.getPlotCanvas();
        canvas.getWell();

        BaseView mainView = canvas.getMainView();
        mainView.MP2DP(new lgPoint(offsetY, offsetY));
        int x = mainView.getViewPosition().x;
        int y = mainView.getViewPosition().y;
        mainView.setViewPosition(x, (int) ( offsetY) + y);
    }
}
