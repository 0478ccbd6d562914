/*
 * Head of a ProcessCurve that draws its label and holds its display settings: line mode, related
 * curve whose scale is used, and parameter name. initParam links the head to the first ProcessBar
 * in the well, sets the default label, registers a ProcessCurveAdapter on the canvas, and deletes
 * the head with a message if no process bar exists. updateProcessCurve is the entry for new
 * segment data from outside. The XML load, save and copy hooks are empty, so these settings are
 * not handled by them.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.SegmentWrapper;

import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ProcessHead extends BaseCurveHead<ProcessCurve> {
    /**
     * 轨道中的进度条指针
     */
    private ProcessBar processBar = null;

    /**
     * 关联曲线，绘制时使用其刻度
     */
    private BaseCurve relationCurve = null;

    /**
     * 连续型标志
     */
    private boolean isPolayLine = false;
    /**
     * 处理参数名
     */
    private String processParaName = "";

    /**
     * 默认标签
     */
    private String labelName = NbBundle.getMessage(ProcessHead.class, "ProcessHead.name");

    public ProcessHead(ProcessCurve curve) {
        super(curve);
    }

    @Override
    protected void initParam() {
        ArrayList<BaseCurve> curves = getWell().getAllCurves();
        // Only the first process bar found is kept.
        for (BaseCurve curve : curves) {
            if (curve instanceof ProcessBar) {
                processBar = (ProcessBar) curve;
                break;
            }
        }

        /**
         *
         * 处理进度条默认标记
         */
        label = labelName;

        /**
         * 监听鼠标事件
         */
        getPlotCanvas().addMouseKeyAdaptor(new ProcessCurveAdapter(this));

        if (getProcessBar() == null) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(ProcessHead.class, "ProcessHead.message"),NbBundle.getMessage(ProcessHead.class, "ProcessHead.show"), JOptionPane.PLAIN_MESSAGE);
            delete();
        }
    }

    @Override
    protected void loadCurveAttribute(Node root, XmlReadWrite xml,
                                      long drawVersion) {
    }

    @Override
    protected void copyCurveAttribute(BaseCurveHead oldCurve) {

    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        // Only the label is drawn in the head area.
        DrawUtils.drawCurveName(rd, bbox, getLabel(), getLabelAttr(), 0,
                getModel().getZoomFactor());
    }

    @Override
    protected void saveCurveAttribute(Element root, XmlReadWrite xml) {

    }

    public ProcessBar getProcessBar() {
        return processBar;
    }

    public BaseCurve getRelationCurve() {
        return relationCurve;
    }

    public void setRelationCurve(BaseCurve relationCurve) {
        this.relationCurve = relationCurve;
    }

    public boolean isPolayLine() {
        return isPolayLine;
    }

    public void setIsPolayLine(boolean isPolayLine) {
        this.isPolayLine = isPolayLine;
    }

    public String getProcessParaName() {
        return processParaName;
    }

    public void setProcessParaName(String processParaName) {
        this.processParaName = processParaName;
    }

    public void updateProcessCurve(String paraName, SegmentWrapper[] segmentWrappers) {
        // Data applies only when the parameter name matches ignoring case; the canvas refreshes
        // either way.
        if (this.processParaName.equalsIgnoreCase(paraName)) {
            this.getCurve().setSegmentWrappers(segmentWrappers);
        }

        getPlotCanvas().refresh(true, false);
    }
}
