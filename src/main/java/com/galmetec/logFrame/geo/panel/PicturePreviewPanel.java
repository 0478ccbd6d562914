/*
 * Draws one named symbol from a PictLibManager in a fixed 326 by 197 box on a jcarnac2d plot. The
 * inner PreView owns the model, view and plot. refresh adds a shape to the model whose render
 * calls drawPicture with the outer panel's current symbolName and PictLibManager, and clear
 * removes every shape. Callers set the symbol name and manager, then call clear followed by
 * refresh.
 */
package com.galmetec.logFrame.geo.panel;

import com.galmetec.plotutil.SampleModel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlot;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

public class PicturePreviewPanel extends JPanel {

    private PreView view = null;
    private PictLibManager pictLibManager;
    private String symbolName = "";

    public void setSymbolName(String s) {
        symbolName = s;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setPictLibManager(PictLibManager pictLibManager) {
        this.pictLibManager = pictLibManager;
    }

    public PicturePreviewPanel() {
        // initComponents must come first, because the PreView constructor adds its plot at
        // BorderLayout.CENTER, which needs the BorderLayout set.
        initComponents();
        view = new PreView();
    }

    public void refresh() {
        view.refresh();
    }

    public void clear() {
        view.clear();
    }

    private void initComponents() {
        setLayout(new BorderLayout());
    }

    private class PreView {

        private cgPlotView view = null;
        private cgPlot plot = null;
        private SampleModel curModel = null;
        double m_dXX1;
        double m_dXX2;
        double m_dXX3;// 平面图符号参数变量
        double m_dYY1;
        double m_dYY2;
        byte m_chShpBaseMode = 1;
        int m_nShpBaseCnt = 0;
        double[] m_pShpBaseVals = null;
        PreviewShape preShape = null;
        cgRect rt = null;
        private cgTransformation transformation = new cgTransformation();

        PreView() {
            curModel = new SampleModel();
            curModel.setBoundingBoxCalculation(true);
            this.view = new cgPlotView(curModel);
            view.setTransformation(transformation);
            this.plot = new cgPlot(view);
            plot.setForeground(Color.WHITE);
            PicturePreviewPanel.this.add(plot, BorderLayout.CENTER);
        }

        public void clear() {
            curModel.getMainLayer().removeAllShapes();
        }

        /**
         * Each call adds one more shape and removes none, so clear is called before it to keep a
         * single shape.
         */
        void refresh() {
            rt = new cgRect();
            preShape = new PreviewShape();
            curModel.getMainLayer().addShape(preShape);
            rt.width = 326.0;
            rt.height = 197.0;
            // The box edges become drawPicture's arguments: m_dXX1 and m_dXX2 both take the
            // minimum X, m_dXX3 the maximum X, and m_dYY1 and m_dYY2 the minimum and maximum Y.
            m_dXX1 = m_dXX2 = rt.getMinX();
            m_dXX3 = rt.getMaxX();

            m_dYY1 = rt.getMinY();
            m_dYY2 = rt.getMaxY();
            preShape.setBoundingBox(rt);
            view.repaint();
        }

        class PreviewShape extends cgCommonShape {

            private cgRect _bbox = new cgRect();

            public void setBoundingBox(cgRect rt) {
                _bbox = rt;
            }

            @Override
            public cgRect getBoundingBox(cgTransformation arg0) {
                return _bbox;
            }

            /**
             * symbolName and pictLibManager are read at paint time, so a later setSymbolName shows
             * on the next repaint. pictLibManager must be set before the first paint.
             */
            public void render(cgShapeRenderer rd, cgRect bbox) {
                pictLibManager.drawPicture(rd, null, m_dXX1, m_dXX2, m_dXX3,
                        m_dYY1, m_dYY2, "", symbolName, m_chShpBaseMode,
                        m_pShpBaseVals, null, m_nShpBaseCnt, (byte) 0);
            }
        }
    }
}
