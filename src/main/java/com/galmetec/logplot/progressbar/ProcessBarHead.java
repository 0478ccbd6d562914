/*
 * Acts as the header of a process bar track: it draws the track label, builds the right-click menu
 * from action objects created once, and creates or rewrites the DepthSegment shapes held by the
 * ProcessBar it wraps. Segments arrive one at a time through addDepthSegment, or as a whole list
 * through updateSegmentFromData, which resizes the bar's list in place and copies each wrapper's
 * depths, parameter index and processed flag. Selecting by list index clears earlier segment
 * selections, hit-tests the segment's mid point, scrolls the main view when the segment is off
 * screen and makes the hit shape current. selectedMessageDispatch is switched off for the length
 * of that selection change and back on afterwards.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.SegmentWrapper;

import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.progressbar.action.AddDepthSegmentAction;
import com.galmetec.logplot.progressbar.action.DeleteDepthSegmentAction;
import com.galmetec.logplot.progressbar.action.ProcessAllSegmentAction;
import com.galmetec.logplot.progressbar.action.ProcessCurSegmentAction;
import com.galmetec.logplot.progressbar.action.SaveDefaultParamterAction;
import com.galmetec.logplot.progressbar.action.SegmentPropertiesAction;
import com.galmetec.logplot.progressbar.action.ShowNonProcessSegmentAction;
import com.galmetec.logplot.progressbar.action.SplitDepthSegmentAction;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProcessBarHead extends BaseCurveHead<ProcessBar> {
    private boolean hideSegment;
    // 深度段更改信息是否需要发送
    private boolean modifiedMessageDispatch = true;
    // 选择深度段信息是否需要发送
    private boolean selectedMessageDispatch = true;
    /**
     * Same ProcessBar passed to the superclass constructor; updateSegmentFromData and the
     * selection code work on its depth segment list.
     */
    private ProcessBar processBar;
    private AddDepthSegmentAction addAction;
    private ShowNonProcessSegmentAction nonProcessAction;
    private ProcessCurSegmentAction curSegmentAction; // 对当前数据段应用当前处理参数
    private ProcessAllSegmentAction allSegmentAction; // 全部应用当前处理参数
    private SaveDefaultParamterAction defaultParamterAction; // 保存当前参数为默认参数
    private SplitDepthSegmentAction splSegemntAction;
    private DeleteDepthSegmentAction deleteAction;
    private SegmentPropertiesAction modfiyAction;
    private boolean showNonProcessSegment = true;
    /**
     * True when the last setParamterFormat call passed 1; only then is the non-process entry
     * enabled in the popup menu.
     */
    private boolean isContinue = false;
    private boolean addMessageDispatch = true; // 添加深度段信息是否需要发送

    /**
     * Each action is built once against the model's plot canvas and reused by every menu; all but
     * the non-process and delete actions also receive this head.
     */
    public ProcessBarHead(ProcessBar subcurve) {
        super(subcurve);
        this.processBar = subcurve;
        addAction = new AddDepthSegmentAction(getModel().getPlotCanvas(), this);
        nonProcessAction = new ShowNonProcessSegmentAction(getModel()
                .getPlotCanvas());
        // The toggle starts on; getPopupMenu clears it whenever parameters are not continuous.
        nonProcessAction.setToggle(true);
        curSegmentAction = new ProcessCurSegmentAction(
                getModel().getPlotCanvas(), this);
        allSegmentAction = new ProcessAllSegmentAction(
                getModel().getPlotCanvas(), this);
        defaultParamterAction = new SaveDefaultParamterAction(getModel()
                .getPlotCanvas(), this);
        splSegemntAction = new SplitDepthSegmentAction(
                getModel().getPlotCanvas(), this);
        deleteAction = new DeleteDepthSegmentAction(getModel().getPlotCanvas());
        modfiyAction = new SegmentPropertiesAction(getModel().getPlotCanvas(),
                this);
    }

    @Override
    protected void initParam() {
        // Uses the same bundle key that ProcessBarInfo uses for its tip and simple names.
        label = NbBundle.getMessage(ProcessBarHead.class,
                "ProcessBarInfo.name");
    }

    @Override
    public void delete() {
        // When isDeleteable() refuses, the call does nothing at all.
        if (isDeleteable()) {
            super.delete();
        }
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        // Only the label is drawn here, with the label attributes and the model's zoom factor.
        DrawUtils.drawCurveName(rd, bbox, label, this.getLabelAttr(), 0,
                getModel().getZoomFactor());
    }

    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {

        // A fresh menu is built on each call but the actions are shared, so the setEnabled calls
        // below reset their state each time it opens: add and apply-to-all are enabled, while
        // split, delete, properties, apply-to-current and save-default start disabled.
        JPopupMenu popupMenu = new JPopupMenu();
        popupMenu.add(new BaseCheckBoxMenuItem(addAction));
        addAction.setEnabled(true);
        splSegemntAction.setEnabled(false);
        popupMenu.add(new BaseCheckBoxMenuItem(splSegemntAction));
        JMenuItem item2 = new JMenuItem(deleteAction);
        deleteAction.setEnabled(false);
        popupMenu.add(item2);
        item2 = new JMenuItem(modfiyAction);
        popupMenu.add(item2);
        modfiyAction.setEnabled(false);
        popupMenu.addSeparator();
        item2 = new JMenuItem(curSegmentAction);
        popupMenu.add(item2);
        curSegmentAction.setEnabled(false);
        item2 = new JMenuItem(allSegmentAction);
        popupMenu.add(item2);
        popupMenu.addSeparator();

        allSegmentAction.setEnabled(true);
        item2 = new JMenuItem(defaultParamterAction);
        popupMenu.add(item2);
        popupMenu.addSeparator();

        defaultParamterAction.setEnabled(false);
        popupMenu.add(new BaseCheckBoxMenuItem(nonProcessAction));
        // With discrete parameters the entry is disabled and its toggle cleared, so it shows
        // unchecked even if it was checked on an earlier opening.
        if (isContinue) {
            nonProcessAction.setEnabled(true);
        } else {
            nonProcessAction.setEnabled(false);
            nonProcessAction.setToggle(false);
        }
        popupMenu.addSeparator();
        // The last entry is the canvas's own delete action, not this head's deleteAction.
        popupMenu.add(new JMenuItem(getModel().getPlotCanvas().deleteAction));
        return popupMenu;
    }

    /**
     * 设置参数是离散参数还是连续参数
     *
     * @param paraFormat 1是连续参数 其他是离散参数
     */
    public void setParamterFormat(int paraFormat) {
        if (paraFormat == 1) {
            isContinue = true;
        } else {
            isContinue = false;
        }
    }

    /**
     * Builds a segment spanning this head's horizontal extent, on the bar's layer and well, puts
     * the smaller depth first, stores paraIndex and adds it to the curve. Example: (1520.0,
     * 1500.0) gives start 1500.0 and end 1520.0; equal depths take the else branch and give the
     * same value for both.
     */
    public DepthSegment addDepthSegment(double sdepthD, double endDepthD,
                                        int paraIndex) {
        DepthSegment depthSegment = new DepthSegment();
        // Only x and width are taken from the head's box.
        depthSegment.getBoundingBox().x = this._bbox.x;
        depthSegment.getBoundingBox().width = this._bbox.width;
        depthSegment.setUserHandle(this);
        depthSegment.setLayer(this.getCurve().getLayer());
        depthSegment.setWell(this.well);
        if (sdepthD < endDepthD) {
            depthSegment.setStartDep(sdepthD);
            depthSegment.setEndDep(endDepthD);
        } else {
            depthSegment.setStartDep(endDepthD);
            depthSegment.setEndDep(sdepthD);
        }
        // 设置对应的参数id
        depthSegment.getDsbean().setParameterIndex(paraIndex);
        getCurve().addDepthSegment(depthSegment);
        return depthSegment;

    }

    /**
     * The head keeps no attributes of its own, so the read, write and copy overrides here do
     * nothing.
     */
    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {

    }

    @Override
    protected void saveCurveAttribute(Element root, XmlReadWrite xml) {

    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead subcurve) {

    }

    public boolean isHideSegment() {
        return hideSegment;
    }

    public void setHideSegment(boolean hideSegment) {
        this.hideSegment = hideSegment;
    }

    public boolean modifiedMessageDispatch() {
        return modifiedMessageDispatch;

    }

    public void setModifiedMessageDispatch(boolean isDispatch) {
        this.modifiedMessageDispatch = isDispatch;
    }

    public boolean selectedMessageDispatch() {
        return selectedMessageDispatch;
    }

    public void setSelectedMessageDispatch(boolean selectedMessageDispatch) {
        this.selectedMessageDispatch = selectedMessageDispatch;
    }

    /**
     * 更新深度段
     */
    public void updateSegmentFromData(SegmentWrapper[] segmentWrappers) {
        DepthSegment ds;
        SegmentWrapper wrapper;
        ArrayList<DepthSegment> depthSegments = processBar.getDepthSegments();
        // The list is resized to the wrapper count by dropping from the end or appending blank
        // segments, so existing DepthSegment objects are reused by position. Example: 5 segments
        // and 3 wrappers give difference 2 and remove the last two; 2 segments and 4 wrappers give
        // -2 and append two. At most one of the loops runs.
        int difference = depthSegments.size() - segmentWrappers.length;
        for (; difference > 0; difference--) {
            depthSegments.remove(depthSegments.size() - 1);
        }
        for (; difference < 0; difference++) {
            depthSegments.add(new DepthSegment());
        }
        // Each segment, reused or new, gets its bounds, owner, layer, well, depths, parameter
        // index and processed flag rewritten from the wrapper at the same index; unlike
        // addDepthSegment the depths are not reordered.
        for (int i = 0; i < segmentWrappers.length; i++) {
            wrapper = segmentWrappers[i];
            ds = depthSegments.get(i);
            ds.getBoundingBox().x = this._bbox.x;
            ds.getBoundingBox().width = this._bbox.width;
            ds.setUserHandle(this);
            ds.setLayer(this.getCurve().getLayer());
            ds.setWell(this.well);
            ds.setStartDep(wrapper.getStartDepth());
            ds.setEndDep(wrapper.getEndDepth());
            ds.getDsbean().setParameterIndex(wrapper.getProcessParaID());
            // The wrapper flags processed segments, while the segment stores the opposite, a
            // non-process flag.
            ds.setNonProcessSegment(!wrapper.isIsProcessSegment());

        }
        processBar.arrayDepthSegments();
        // When no segments remain, the canvas's selected object is cleared before the refresh,
        // since every earlier segment has left the list.
        if (processBar.getDepthSegments().isEmpty()) {
            this.getPlotCanvas().setSelectedObj(null);
        }
        getPlotCanvas().refresh(true, false);
    }

    /**
     * @param listIndex 选择的深度段的index
     * @param type      类型 type=0，表示不处于相关联状态 type=1，处于相关联状态
     */
    private void setSegmentSelectionActionperformed(int listIndex, int type) {
        // An index of -1 or past the list's end clears the whole selection and updates the canvas.
        // A valid index selects that segment; type 0 also fires the canvas shape-state event, type
        // 1 does not.
        try {
            if (listIndex != -1
                    && listIndex < processBar.getDepthSegments().size()) {

                // 先清除所有已经选中的深度段
                ArrayList<BaseShape> selectShapes = getModel()
                        .getSelectShapes();
                // Walks backwards so a removal doesn't shift entries not yet visited; selected
                // shapes that are not DepthSegments stay selected.
                for (int k = selectShapes.size() - 1; k > -1; k--) {
                    if (selectShapes.get(k) instanceof DepthSegment) {
                        selectShapes.remove(k);
                    }
                }
                this.selectedMessageDispatch = false;
                DepthSegment ds = processBar.getDepthSegments().get(listIndex);
                // The segment is found again by hit-testing its vertical mid point at the head's
                // horizontal centre, so the selected shape is whatever the curve's select returns
                // there. Example: start maps to y 200 and end to y 260, so centerY is 230.
                double y1 = this.getWell().D2Y(ds.getStartDep());
                double y2 = this.getWell().D2Y(ds.getEndDep());
                double centerY = y1 + (y2 - y1) / (double) 2;
                double centerX = getBoundingBox().getCenterX();
                lgPoint pp = new lgPoint(centerX, centerY);
                BaseShape shape = this.getCurve().select(pp);

                if (shape instanceof DepthSegment) {
                    BaseLogPlotModel drawModel = this.getModel();
                    BaseView mainView = drawModel.getPlotCanvas()
                            .getMainView();
                    // minDepth and maxDepth hold y values from D2Y, the same as y1 and y2; each
                    // fills both coordinates of a point and only the converted y is used.
                    double minDepth = this.getWell().D2Y(ds.getStartDep());
                    double maxDepth = this.getWell().D2Y(ds.getEndDep());
                    int minY = (int) Math.round(mainView.MP2DP(new lgPoint(
                            minDepth, minDepth)).y);
                    int maxY = (int) Math.round(mainView.MP2DP(new lgPoint(
                            maxDepth, maxDepth)).y);
                    int visibleHeight = (int) mainView.getVisibleRect()
                            .getHeight();
                    // The segment counts as off screen when its bottom is at or above the visible
                    // top, or its top at or below the visible bottom; a partly visible segment
                    // does not scroll. Example: visibleY 1000 and height 500 leave a segment at
                    // 1400–1600 in place, while one at 1600–1700 scrolls to its start depth.
                    int visibleY = mainView.getViewPosition().y;
                    // 深度段不在可见区域内时滚动到该深度段
                    if (maxY <= visibleY
                            || minY >= (visibleHeight + visibleY)) {
                        ((LogPlotCanvas) drawModel.getPlotCanvas())
                                .setViewPostionByDepth(((DepthSegment) shape)
                                        .getStartDep());
                    }
                    // The hit shape is both added to the selection and made the current shape.
                    drawModel.getSelectShapes().add(shape);
                    drawModel.setCurrentShape(shape);
                    if (type == 0) {
                        drawModel.getPlotCanvas().fireShapeStateChanged();
                    }
                }
                this.selectedMessageDispatch = true;
            } else {
                getModel().getSelectShapes().clear();
                getModel().getPlotCanvas().update(false, false);
            }

        } catch (IndexOutOfBoundsException ex) {
            // Index errors are printed and otherwise swallowed.
            ex.printStackTrace();
        }
    }

    /**
     * Related selection skips the canvas's shape-state event.
     */
    public void setRelatedSelectSegmentFromData(int listIndex) {
        setSegmentSelectionActionperformed(listIndex, 1);
    }

    /**
     * Plain selection also fires the canvas's shape-state event.
     */
    public void setSelectSegmentFromData(int listIndex) {
        setSegmentSelectionActionperformed(listIndex, 0);
    }

    /**
     * @return the showNonProcessSegment
     */
    public boolean isShowNonProcessSegment() {
        return showNonProcessSegment;
    }

    /**
     * @param showNonProcessSegment the showNonProcessSegment to set
     */
    public void setShowNonProcessSegment(boolean showNonProcessSegment) {
        this.showNonProcessSegment = showNonProcessSegment;
    }

    /**
     * @return the allSegmentAction
     */
    public ProcessAllSegmentAction getAllSegmentAction() {
        return allSegmentAction;
    }

    /**
     * @return the curSegmentAction
     */
    public ProcessCurSegmentAction getCurSegmentAction() {
        return curSegmentAction;
    }

    /**
     * @return the defaultParamterAction
     */
    public SaveDefaultParamterAction getDefaultParamterAction() {
        return defaultParamterAction;
    }

    /**
     * @return the addAction
     */
    public AddDepthSegmentAction getAddAction() {
        return addAction;
    }

    /**
     * @return the nonProcessAction
     */
    public ShowNonProcessSegmentAction getNonProcessAction() {
        return nonProcessAction;
    }

    /**
     * @return the splSegemntAction
     */
    public SplitDepthSegmentAction getSplSegemntAction() {
        return splSegemntAction;
    }

    /**
     * @return the deleteAction
     */
    public DeleteDepthSegmentAction getDeleteAction() {
        return deleteAction;
    }

    /**
     * @return the modfiyAction
     */
    public SegmentPropertiesAction getModfiyAction() {
        return modfiyAction;
    }

    /**
     * Always true here; no method in this class changes it.
     */
    public boolean isAddMessageDispatch() {
        return addMessageDispatch;
    }

    public boolean isContinue() {
        return isContinue;
    }

}
