/*
 * Shows the symbols of one vector symbol library as a grid of selectable thumbnails inside a panel
 * supplied by the caller. setSignalCategory or setNamelist supplies the symbol names.
 * initPanelContent then rebuilds the grid: it clears the model's main layer, places one
 * PreviewShape per name in rows sized to the plot width, and preselects the shape whose name
 * equals symbolName. Each plot resize recomputes the plot height from the name count and rebuilds
 * the grid. A mouse release selects the thumbnail under the pointer and records it as curShape.
 * namelist must be set before any resize or rebuild.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.base.Global;

import com.galmetec.plotutil.SampleModel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlot;
import com.interactive.jcarnac2d.view.cgPlotView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * 图片预览界面的处理
 *
 *
 */
public class PreView {

    /**
     * 符号库管理
     */
    private PictLibManager pictMng;
    /**
     * Host panel. The plot is added to it, and its width drives the column count on resize.
     */
    public JPanel preViewPanel;
    private String symbolName;
    private cgPlotView view = null;
    private SampleModel curModel = null;
    /**
     * Shared with the view, so the bounding boxes used for hit testing on mouse release are in
     * view coordinates.
     */
    private cgTransformation transformation = new cgTransformation();
    /**
     * Currently selected thumbnail, set either by a click or by initPanelContent's name match.
     */
    private PreviewShape curShape = null;
    private cgPlot plot = null;
    private int leftRightGap = 18;// 图片左右间距
    private int upDownGap = 24;//图片上下间距
    private int pictureWidth = 81;//图片的宽度
    private int pictureHeight = 82;//图片的高度

    public ArrayList<String> getNamelist() {
        return namelist;
    }

    public void setNamelist(ArrayList<String> namelist) {
        this.namelist = namelist;
    }
    /**
     * Symbol names to show, one thumbnail each, in list order.
     */
    private ArrayList<String> namelist = null;

    public void setPreViewPanel(JPanel preViewPanel) {
        this.preViewPanel = preViewPanel;
    }

    public PreView(PictLibManager pictMng, SampleModel curModel, JPanel panel) {
        view = new cgPlotView(curModel);
        this.curModel = curModel;
        view.setTransformation(transformation);
        this.pictMng = pictMng;
        // The first shape whose transformed bounding box contains the release point wins. The
        // previous selection is cleared and, if the hit shape is a PreviewShape, it becomes
        // curShape. The loop stops at the first hit either way.
        view.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                cgPlotView view = (cgPlotView) e.getSource();
                SampleModel model = (SampleModel) view.getModel();
                for (Iterator it = model.getMainLayer().getShapes(); it.hasNext();) {
                    cgCommonShape shape = (cgCommonShape) it.next();
                    if (shape.getBoundingBox(view.getTransformation()).contains(e.getPoint())) {
                        if (getCurShape() != null) {
                            getCurShape().setSelected(false);
                            view.repaint();
                        }
                        if (shape instanceof PreviewShape) {
                            setCurShape((PreviewShape) shape);
                            ((PreviewShape) shape).setSelected(true);
                            view.repaint();
                        }
                        break;
                    }
                }
            }
        });
        // The plot starts at 415 by 1000 pixels until a resize event recomputes its height.
        plot = new cgPlot(view);
        plot.setForeground(Color.WHITE);
        plot.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent evt) {
                plotComponentResized(evt);
            }
        });
        plot.setBounds(0, 0, 415, 1000);
        this.preViewPanel = panel;
        // Added with the BorderLayout.CENTER constraint.
        preViewPanel.add(plot, BorderLayout.CENTER);
    }

    /**
     * 重新调整画板大小
     *
     * @param evt
     */
    private void plotComponentResized(ComponentEvent evt) {
        // For example, a width of 415 gives 415 / (81 + 18) = 4 columns, and 10 names then need
        // ceil(10 / 4) = 3 rows. The plot height becomes (82 + 24) * 3 + 24 = 342. When the panel
        // is narrower than 99 pixels, no column fits and the height is left unchanged.
        int pnlWidth = this.preViewPanel.getBounds().width;
        int lRGap = this.leftRightGap;
        int uDGap = this.upDownGap;

        int columnCnt = pnlWidth / (pictureWidth + lRGap);//一行的个数
        int lineCount = 0;
        if (columnCnt != 0) {
            lineCount = (int) Math.ceil((double) namelist.size() / columnCnt);
            plot.setBounds(0, 0, pnlWidth, (pictureHeight + uDGap) * lineCount + uDGap);
        }
        initPanelContent();
    }

    /**
     * Rebuilds the grid from namelist using the plot's current width. Columns step by pictureWidth
     * + leftRightGap and rows by pictureHeight + upDownGap, and both start at leftRightGap. With 4
     * columns, item 0 sits at (18, 18), item 1 at (117, 18) and item 4 at (18, 124).
     */
    public void initPanelContent() {
        double yy = leftRightGap;
        double xx = leftRightGap;
        lgRect box = new lgRect();
        Rectangle rectangle = plot.getBounds();
        int rectangleWidth = rectangle.width;
        curModel.getMainLayer().removeAllShapes();
        int count = 0;
        for (int i = 0; i < namelist.size(); i++) {
            lgRect rt = new lgRect();
            rt.width = pictureWidth;
            rt.height = pictureHeight;
            count = (int) (rectangleWidth / (rt.width + leftRightGap));
            // A plot narrower than one cell returns here with the layer already cleared. Nothing
            // is drawn and the view is not refreshed.
            if (count == 0) {
                return;
            }
            if (i % count != 0) {
                xx += leftRightGap + rt.width;
            } else {
                xx = leftRightGap;
            }
            rt.x = xx;
            if (i % count == 0 && i >= count) {
                yy += upDownGap + rt.height;
            }
            rt.y = yy;
            box.unionRect(rt);

            PreviewShape preShape = new PreviewShape(pictMng, namelist.get(i), rt);
            // The shape whose name matches symbolName is preselected and recorded as curShape.
            if (symbolName != null && symbolName.equals(namelist.get(i))) {
                Point point = new Point((int) xx, (int) yy);
                setCurShape(preShape);
                preShape.setSelected(true);
                point.y -= 9;
            }
            curModel.getMainLayer().addShape(preShape);
        }
        // The preferred size follows the union of all cells, with two upDownGap margins added to
        // the height.
        preViewPanel.setPreferredSize(new Dimension((int) box.getWidth(), (int) (box.height + upDownGap * 2)));
        view.setBoundingBox(box);
        refresh();
    }

    public void refresh() {
        view.setDirtyMark(true);
        view.repaint();
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }

    /**
     * Loads the library file named after the category plus .cfg from the vectorSymbol installation
     * resources, then replaces namelist with its names. The grid is not rebuilt until
     * initPanelContent runs.
     */
    public void setSignalCategory(String signalCategory) {
        pictMng.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", signalCategory + ".cfg"));
        namelist = pictMng.getPictLib().getPictLibNameList("");
    }

    public PreviewShape getCurShape() {
        return curShape;
    }

    public void setCurShape(PreviewShape curShape) {
        this.curShape = curShape;
    }
}
