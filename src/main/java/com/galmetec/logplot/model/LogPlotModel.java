/*
 * Keeps one PlotWell shape on the main layer and hands most display work to it: layout, unit
 * changes, header and title visibility, and XML load and save. Display settings are copied from
 * DrawConfiguration when the model is built. Incoming cross-plot and depth-point selection events
 * become GlassMaskShape annotations on the well. Their depth lists are split into contiguous runs
 * by getDepthSegment and clipped to the well's drawing range. Going the other way, selection
 * changes and drag-and-drop of glass masks are sent out through the Communication singleton by
 * fireGlassMaskShapeEvent.
 */
package com.galmetec.logplot.model;

import cif.communication.Communication;
import cif.communication.CommunicationListener;
import cif.communication.DepthPointSelectionEvent;
import cif.communication.DepthSectionSelectionEvent;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.DragAndDropEvent;
import com.galmetec.logFrame.DragAndDropListener;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.ShapeStateChangedEvent;
import com.galmetec.logFrame.ShapeStateChangedListener;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.event.CrossPlotCommunicationEvent;
import com.galmetec.logplot.event.LogPlotToCrossPlotEvent;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackGrid;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LogPlotModel extends BaseLogPlotModel implements ShapeStateChangedListener, DragAndDropListener {

    /**
     * The single well every track and annotation lives on; created in the constructor, so it is
     * never null afterwards.
     */
    protected PlotWell well = null;
    /**
     * Only read by loadCommonContext, so it must be set before a load to hide the top and bottom
     * panes; setting it later changes nothing until the next load.
     */
    private boolean showMainViewOnly = false;
    /**
     * Largest gap between consecutive depth samples that still counts as the same run in
     * getDepthSegment; a gap of exactly 0.5 does not split.
     */
    private final double depthInterval = 0.5;

    public LogPlotModel(LogPlotCanvas controller) {
        super(controller);
        well = new PlotWell();
        // The well fills the main layer, so mouse selection is kept off it to leave tracks and
        // annotations selectable.
        well.setAllowSelect(false);
        getMainLayer().addShape(well);
        xStep = 0.01f;
        yStep = 0.01f;
        _zoomFactorX = DrawConfiguration.getFactorX();
        _zoomFactorY = DrawConfiguration.getFactorY();
        majorDpth = DrawConfiguration.getGridMajor();
        midDpth = DrawConfiguration.getGridMiddle();
        minorDpth = DrawConfiguration.getGridMinor();
        isTrackDepthLineVisble = DrawConfiguration.isTrackGridHorizonLineVisible();
        isTrackScaleLineVisible = DrawConfiguration.isTrackGridVerticalLineVisible();
        titleVisible = DrawConfiguration.isTrackTitleVisible();
        trackHeaderVisible = DrawConfiguration.isTrackHeadVisible();
        // When the footer is hidden in DrawConfiguration, the canvas bottom pane is switched off
        // here and setFooterVisible(false) also runs below.
        if (!DrawConfiguration.isTrackFooterVisible()) {
            ((BaseLogPlotCanvas) controller).setBottomVisible(false);
        }
        if (DrawConfiguration.isTrackFooterVisible()) {
            setFooterVisible(true);
        } else {
            setFooterVisible(false);
        }
    }

    /**
     * Handles both event kinds in one call and sums removed and added masks in modCount, so the
     * canvas is refreshed only when something actually changed.
     */
    public void communicationEventPerformed(EventObject e) {
        int modCount = 0;
        if (e instanceof CrossPlotCommunicationEvent) {
            CrossPlotCommunicationEvent event = (CrossPlotCommunicationEvent) e;
            int addGlass = addGlass(event);
            modCount += addGlass;
        }
        if (e instanceof DepthPointSelectionEvent) {
            //先清除全部采样点的强调，再进行加强调，避免相互覆盖。
            LogPlotCanvas canvas = getPlotCanvas();
            DepthPointSelectionEvent event = (DepthPointSelectionEvent) e;
            DepthPointSelectionEvent.Struct[] structs = event.getStructs();
            // The first pass only deletes and the second only adds. Interleaving them would let a
            // later struct with the same data path delete the masks just added for an earlier one.
            for (DepthPointSelectionEvent.Struct struct : structs) {
                if (canvas.matching(struct.dataPath)) {
                    int updateGlass = clearGlass(struct.dataPath);
                    modCount += updateGlass;
                }
            }
            for (DepthPointSelectionEvent.Struct struct : structs) {
                if (canvas.matching(struct.dataPath)) {
                    int updateGlass = updateGlass(struct);
                    modCount += updateGlass;
                }
            }
        }
        if (modCount > 0) {
            getPlotCanvas().refresh(false, false);
        }
    }

    /**
     * The event arrays are read in parallel by index ii, so each of them must be at least as long
     * as depths. Existing glass masks and the current selection are dropped first, which makes
     * each cross-plot event replace the previous highlight. The count returned is the number of
     * segments produced, including those skipped as outside the drawing range.
     */
    private int addGlass(CrossPlotCommunicationEvent event) {
        int modCount = 0;
        String[] uuids = event.getUuids();
        Color[] backColors = event.getBackColors();
        Color[] foreColors = event.getForeColors();
        int[] alphaValues = event.getAlphaValues();
        String[] sourceNames = event.getSourceNames();
        double[][] depths = event.getDepths();
        String crossPlotDepthUnit = event.getDepthUnit();

        getPlotCanvas().clearGlassMask();
        removeSelect();
        for (int ii = 0; ii < depths.length; ii++) {
            double[] depth = depths[ii];
            Color backColor = backColors[ii];
            Color foreColor = foreColors[ii];
            int alphaValue = alphaValues[ii];
            String sourceName = sourceNames[ii];
            // 将连续的深度串拆成物理连续多段。
            ArrayList<double[]> depthSegment = getDepthSegment(depth);
            for (int jj = 0; jj < depthSegment.size(); jj++) {
                double startDepth = depthSegment.get(jj)[0];
                double endDepth = depthSegment.get(jj)[1];
                // Each end is converted between the cross-plot unit and the display unit, so the
                // drawing-range checks below compare like units.
                startDepth = Utilities.convertDepthUnit(startDepth, getDispDepthUnit(), crossPlotDepthUnit);
                endDepth = Utilities.convertDepthUnit(endDepth, getDispDepthUnit(), crossPlotDepthUnit);
                // A segment lying wholly outside the well's drawing range gets no shape. A partial
                // overlap is clipped instead: with a range of 1000–1200, a segment 990–1010
                // becomes 1000–1010.
                if (startDepth >= well.getDrawingEdep() || endDepth <= well.getDrawingSdep()) {
                    continue;
                }
                if (startDepth < well.getDrawingSdep()) {
                    startDepth = well.getDrawingSdep();
                }
                if (endDepth > well.getDrawingEdep()) {
                    endDepth = well.getDrawingEdep();
                }
                GlassMaskShape lgr = new GlassMaskShape();
                getWell().addAnnotation(lgr);
                // The event source is stored as the mask's listener; fireGlassMaskShapeEvent later
                // reads it back from selected masks.
                lgr.setListener((CommunicationListener) event.getSource());
                lgr.setUuid(uuids[ii]);
                lgr.setBackColor(backColor);
                lgr.setForeColor(foreColor);
                lgr.setAlphaValue(alphaValue);
                lgr.setSourceName(sourceName);
                lgr.setStartDepth(startDepth);
                lgr.setEndDepth(endDepth);
                lgr.setDepthUnit(getDispDepthUnit());
                lgr.setVisible(true);
            }
            modCount += depthSegment.size();
        }
        return modCount;
    }

    /**
     * Adds masks for one selection struct; the depths are converted between "meter" and the
     * display unit. Unlike addGlass it sets no listener or alpha. The uuid is the data path, which
     * lets clearGlass find these masks again.
     */
    private int updateGlass(DepthPointSelectionEvent.Struct struct) {
        int modCount = 0;
        // Empty or missing depths add nothing and count as no change.
        if (struct.depths == null || struct.depths.length == 0) {
            return modCount;
        }
        // 将连续的深度串拆成物理连续多段。
        ArrayList<double[]> depthSegment = getDepthSegment(struct.depths);
        for (double[] depths : depthSegment) {
            double startDepth = depths[0];
            double endDepth = depths[1];
            startDepth = Utilities.convertDepthUnit(startDepth, getDispDepthUnit(), "meter");
            endDepth = Utilities.convertDepthUnit(endDepth, getDispDepthUnit(), "meter");
            if (startDepth >= well.getDrawingEdep() || endDepth <= well.getDrawingSdep()) {
                continue;
            }
            if (startDepth < well.getDrawingSdep()) {
                startDepth = well.getDrawingSdep();
            }
            if (endDepth > well.getDrawingEdep()) {
                endDepth = well.getDrawingEdep();
            }
            GlassMaskShape glassMaskShape = new GlassMaskShape();
            glassMaskShape.setUuid(struct.dataPath);
            glassMaskShape.setBackColor(struct.backgroundColor);
            glassMaskShape.setForeColor(struct.foregroundColor);
            glassMaskShape.setSourceName(struct.lithName);
            glassMaskShape.setStartDepth(startDepth);
            glassMaskShape.setEndDepth(endDepth);
            glassMaskShape.setDepthUnit(getDispDepthUnit());
            glassMaskShape.setVisible(true);
            well.addAnnotation(glassMaskShape);
        }
        modCount += depthSegment.size();
        return modCount;
    }

    /**
     * Deletes every glass-mask annotation whose matching() accepts the given ids and returns how
     * many were deleted. Walking from the last index down keeps the indices still to be visited
     * stable if a deletion shrinks the annotation list.
     */
    private int clearGlass(String... uuids) {
        int count = 0;
        int size =well.getTotalAnnotation();
        for (int i = size-1; i >=0; i--) {
            BaseAnnotationShape shape = well.getAnnotation(i);
            if (shape instanceof GlassMaskShape) {
                GlassMaskShape glass = (GlassMaskShape) shape;
                if (glass.matching(uuids)) {
                    shape.delete();
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Splits sample depths into [start, end] runs wherever two consecutive values differ by more
     * than depthInterval. For 100, 100.5, 101, 103, 103.5 it returns [100,101] and [103,103.5]. A
     * single value gives [d,d], and an empty array gives an empty list. Only positive gaps can
     * split, so values are expected in ascending order.
     */
    private ArrayList<double[]> getDepthSegment(double[] depths) {
        ArrayList<double[]> list = new ArrayList<>();
        boolean startflag = true;
        double[] path = new double[2];
        double dep = 0;
        if (depths.length == 1) {
            path[0] = path[1] = depths[0];
            list.add(path);
            return list;
        }
        for (int ii = 0; ii < depths.length; ii++) {
            if (startflag) {
                dep = depths[ii];
                path[0] = dep;
                startflag = false;
            } else {
                if (depths[ii] - dep > depthInterval) {
                    path[1] = dep;
                    list.add(path);
                    // 间断处的深度点作为下一段的起点
                    path = new double[2];
                    path[0] = depths[ii];
                    // A point after a gap that is also the last sample closes at once as a
                    // one-point run [d,d].
                    if (ii == depths.length - 1) {
                        path[1] = depths[ii];
                        list.add(path);
                    }
                } else if (ii == depths.length - 1) {
                    path[1] = depths[ii];
                    list.add(path);
                }
                dep = depths[ii];
            }
        }
        return list;
    }

    @Override
    public void setIsUseTrackUnified(boolean isUseUnifiedDepthLn) {
        // Only the true case rewrites the track grids; setting false just records the flag.
        isUseTrackUnified = isUseUnifiedDepthLn;
        if (isUseTrackUnified) {
            for (int i = 0; i < well.getTotalTrack(); i++) {
                Track track = well.getTrack(i);
                TrackGrid grid = track.getGrid();
                grid.getIntervalObject().setMajor(getMajorDpth());
                grid.getIntervalObject().setMid(getMidDpth());
                grid.getIntervalObject().setMinor(getMinorDpth());
                // Grid-line bits: 1 shows depth (horizontal) lines and 2 shows scale (vertical)
                // lines, so both on gives 3. A grid of type 0 always gets 0, showing no lines.
                int bitFlag;
                if (grid.getGridType() == 0) {
                    bitFlag = 0;
                } else {
                    bitFlag = 0;
                    if (isTrackDepthLineVisble) {
                        bitFlag |= 1;
                    }
                    if (isTrackScaleLineVisible) {
                        bitFlag |= 2;
                    }
                }
                grid.setGridVisible(bitFlag);
                // Grid attributes are applied before the track switches to the unified depth lines
                // that use them.
                grid.moidyAttri();
                track.useUnifiedDepthLn();
            }
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // The shared "Context" settings, including the display unit and track properties, are
        // loaded before the well so the well reads its own data with them in place.
        Node node = xml.findNode(root, "Context");
        loadCommonContext(xml, node);
        well.load(root, xml, isCard, drawVersion);
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element node = xml.writeElement("Context");
        // Attributes go into the Context element before it is attached to root, and the well is
        // written after it, matching the order load expects.
        saveCommonContext(root, xml, node);
        xml.writeNode(root, node);
        well.save(root, xml, isCard);
    }

    /**
     * 保存公用的绘图上下文
     *
     * @param root Element 节点
     * @param xml  XmlReadWrite xml对象
     * @param node Element
     */
    @Override
    public void saveCommonContext(Element root, XmlReadWrite xml, Element node) {
        super.saveCommonContext(root, xml, node);
        xml.writeAttribute(node, "TopVisible", Boolean.toString(getPlotCanvas().isTopVisible()));
        xml.writeAttribute(node, "BottomVisible", Boolean.toString(getPlotCanvas().isBottomVisible()));
        // TopHeight and BottomHeight hold the canvas split positions from getSplitpos and getPos;
        // loadCommonContext passes them back to setSplitpos and setPos.
        xml.writeAttribute(node, "TopHeight", Integer.toString(getPlotCanvas().getSplitpos()));
        xml.writeAttribute(node, "BottomHeight", Integer.toString(getPlotCanvas().getPos()));
        xml.writeAttribute(node, "DepthUnit", getDispDepthUnit());
    }

    /**
     * 读取公用的绘图上下文
     *
     * @param xml  XmlReadWrite xml对象
     * @param node Node
     */
    @Override
    public void loadCommonContext(XmlReadWrite xml, Node node) {
        super.loadCommonContext(xml, node);
        // Each attribute falls back to the current value when absent, so older files keep the
        // current settings; the depth unit alone defaults to "meter".
        well.setAutoDepth(xml.parseBoolean(node, "IsAutoDepth", well.isAutoDepth()));
        well.setModifyByWellDepth(xml.parseBoolean(node, "modifyByWellDepth", well.isModifyByWellDepth()));
        String depthUnit = xml.parse(node, "DepthUnit", "meter");
        setDispDepthUnit(depthUnit);
        // The rotation type is only pushed to the controller when it differs, which avoids a
        // needless reset.
        int rotationType = xml.parseInt(node, "ShapeIsRound", controller.getRotationType());
        if (rotationType != controller.getRotationType()) {
            controller.setRotationType(rotationType);
        }
        LogPlotCanvas canvas = getPlotCanvas();
        canvas.setSplitpos(xml.parseInt(node, "TopHeight", canvas.getSplitpos()));
        canvas.setPos(xml.parseInt(node, "BottomHeight", canvas.getPos()));
        boolean topVisible = xml.parseBoolean(node, "TopVisible", canvas.isTopVisible());
        boolean bottomVisible = xml.parseBoolean(node, "BottomVisible", canvas.isBottomVisible());
        if (showMainViewOnly) {
            topVisible = false;
            bottomVisible = false;
        }
        canvas.setTopVisible(topVisible);
        canvas.setBottomVisible(bottomVisible);
        // Track properties are loaded last, after the unit and pane layout are settled.
        well.loadTrackProperties(node, xml);
    }

    @Override
    public void setTrackHeaderVisible(boolean isHeaderVisible) {
        this.trackHeaderVisible = isHeaderVisible;
        well.setTrackHeaderVisible(isHeaderVisible);
    }

    @Override
    public void setTitleVisible(boolean isTitleAxisVisible) {
        this.titleVisible = isTitleAxisVisible;
        well.setTitleVisible(isTitleAxisVisible);
    }

    @Override
    public void rearrange() {
        well.rearrange();
    }

    @Override
    public void resetPlotDepth() {
        well.resetPlotDepth();
    }

    @Override
    public void setDispDepthUnit(String dispDepthUnit) {
        this.dispDepthUnit = dispDepthUnit;
        // The unit is also passed to the well, so its tracks and labels follow the model's value.
        well.setDispDepthUnit(dispDepthUnit);
    }

    @Override
    public void changeUnitLabel() {
        well.changeUnitLabel();
    }

    @Override
    protected boolean isEmpty() {
        boolean flag = true;
        // Empty only when the well has neither annotations nor tracks.
        if ((well.getTotalAnnotation() + well.getTotalTrack()) > 0) {
            flag = false;
        }
        return flag;
    }

    @Override
    public void zoom(double zoomX, double zoomY) {
        super.zoom(zoomX, zoomY);
        // Track x positions depend on the horizontal zoom, so they are recomputed after the base
        // zoom is applied.
        well.setTrackXPosition();
    }

    @Override
    public void setMouseSelectCurve(boolean isMouseSelectCurve) {
        this.isMouseSelectCurve = isMouseSelectCurve;
        getPlotCanvas().mouseSelectCurveAction.setToggle(isMouseSelectCurve);
    }

    @Override
    public boolean isTopVisible() {
        return getPlotCanvas().isTopVisible();
    }

    public boolean isShowMainViewOnly() {
        return showMainViewOnly;
    }

    public void setShowMainViewOnly(boolean showMainViewOnly) {
        this.showMainViewOnly = showMainViewOnly;
    }

    @Override
    public LogPlotCanvas getPlotCanvas() {

        return (LogPlotCanvas) super.getPlotCanvas();
    }

    @Override
    public PlotWell getWell() {
        return well;
    }

    @Override
    public JPopupMenu getTrackPopupMenu(final MouseEvent e) {
        return getPlotCanvas().getTrackPopupMenu(e);
    }

    @Override
    public HashMap<String, ObjectInfo> getCurveInfoMap() {
        return getPlotCanvas().getCurveInfoMap();
    }

    /**
     * Sorts the glass masks in the new selection and those in the previous one into two lists and
     * passes both on, so listeners see both selection and deselection.
     */
    @Override
    public void stateChanged(ShapeStateChangedEvent e) {
        ArrayList<GlassMaskShape> selectGlassShapes = new ArrayList<>();
        ArrayList<GlassMaskShape> disSelectGlassShapes = new ArrayList<>();
        for (int ii = 0; ii < e.getSelectShapes().size(); ii++) {
            if (e.getSelectShapes().get(ii) instanceof GlassMaskShape) {
                selectGlassShapes.add((GlassMaskShape) e.getSelectShapes().get(ii));
            }
        }
        for (int ii = 0; ii < e.getLastSelectShapes().size(); ii++) {
            if (e.getLastSelectShapes().get(ii) instanceof GlassMaskShape) {
                disSelectGlassShapes.add((GlassMaskShape) e.getLastSelectShapes().get(ii));
            }
        }
        fireGlassMaskShapeEvent(selectGlassShapes, disSelectGlassShapes);
    }

    public void fireGlassMaskShapeEvent(ArrayList<GlassMaskShape> selectGlassShapes, ArrayList<GlassMaskShape> disSelectGlassShapes) {
        // Does nothing when both lists are empty. With only deselected masks, the depth arrays
        // stay null and are sent that way, which tells receivers that nothing is selected now.
        if (selectGlassShapes.size() > 0 || disSelectGlassShapes.size() > 0) {
            Communication communication = Communication.getInstance();
            CommunicationListener listener = null;
            LogPlotToCrossPlotEvent event = new LogPlotToCrossPlotEvent(this);
            double[] startDepths = null;
            double[] endDepths = null;
            Color[] foreColors = null;
            Color[] backColors = null;
            String[] lithNames = null;
            // The five arrays are parallel: index ii in each one describes the same selected mask.
            if (selectGlassShapes.size() > 0) {
                startDepths = new double[selectGlassShapes.size()];
                endDepths = new double[selectGlassShapes.size()];
                foreColors = new Color[selectGlassShapes.size()];
                backColors = new Color[selectGlassShapes.size()];
                lithNames = new String[selectGlassShapes.size()];
                for (int ii = 0; ii < selectGlassShapes.size(); ii++) {
                    GlassMaskShape glass = selectGlassShapes.get(ii);
                    startDepths[ii] = glass.getStartDepth();
                    endDepths[ii] = glass.getEndDepth();
                    foreColors[ii] = glass.getForeColor();
                    backColors[ii] = glass.getBackColor();
                    lithNames[ii] = glass.getSourceName();
                }
                listener = selectGlassShapes.get(0).getListener();
            }
            if (listener == null && disSelectGlassShapes.size() > 0) {
                listener = disSelectGlassShapes.get(0).getListener();
            }
            event.setStartDepths(startDepths);
            event.setEndDepths(endDepths);
            event.setDepthUnit(getDispDepthUnit());
            communication.dispatchEvent(event);

            // A second, general event carries the canvas data paths plus the selected sections;
            // colors and lithology names are filled in only when something is selected.
            DepthSectionSelectionEvent event2 = new DepthSectionSelectionEvent(this);
            DepthSectionSelectionEvent.Struct struct = new DepthSectionSelectionEvent.Struct();
            struct.dataPaths = getPlotCanvas().getDataPaths();
            if (startDepths != null) {
                struct.startDepths = startDepths;
                struct.endDepths = endDepths;
                struct.foregroundColors = foreColors;
                struct.backgroundColors = backColors;
                struct.lithNames = lithNames;
            }
            event2.setDepthUnit(this.dispDepthUnit);
            event2.setStructs(new DepthSectionSelectionEvent.Struct[]{struct});
            communication.dispatchEvent(event2);
        }
    }

    /**
     * 被鼠标选中的形状发生拖放事件
     *
     * @param e
     */
    @Override
    public void dragAndDrop(DragAndDropEvent e) {
        // Reads the model's current selection rather than the event, and sends it with an empty
        // deselection list so receivers get the moved masks' new depths.
        ArrayList<GlassMaskShape> selectGlassShapes = new ArrayList<>();
        for (int ii = 0; ii < getSelectShapes().size(); ii++) {
            if (getSelectShapes().get(ii) instanceof GlassMaskShape) {
                selectGlassShapes.add((GlassMaskShape) getSelectShapes().get(ii));
            }
        }
        if (selectGlassShapes.size() > 0) {
            fireGlassMaskShapeEvent(selectGlassShapes, new ArrayList<GlassMaskShape>());
        }
    }

    /**
     * 初始化深度单位，同时更新深度单位的下拉框的选项。
     */
    @Override
    public void initDepthUnit() {
        // The combo box is refreshed after the base class sets the unit, so it shows the current
        // value.
        super.initDepthUnit();
        getPlotCanvas().reviewDepthUnitComboBox();
    }
}
