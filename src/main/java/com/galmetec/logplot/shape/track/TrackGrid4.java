/*
 * A grid of type 4 whose vertical lines come from a DipAngleGrid style rather than a tick
 * generator. The style gives relative width shares for the major columns and a subdivision count
 * for each column. initGridAttri, or loading a document whose stored style name is empty, makes
 * the first style from DipAngleGridConfiguration current, and setDipAngleGridIdx switches to
 * another one. draw adds the column lines over the base grid, and save and load round-trip the
 * current style's arrays as dash-joined attributes of an InclineAngTraAttr element.
 */
package com.galmetec.logplot.shape.track;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 斜度，角度道
 */
public final class TrackGrid4 extends TrackGrid {

    // 属性声明
    private final int defaultIndex = 0;//默认显示站数组中的第一个
    /**
     * Current style. draw and every getter below dereference it, so initGridAttri, load or
     * setDipAngleGridIdx has to set it before they are used.
     */
    private DipAngleGrid dipAngleGrid;//记录当前站
    /**
     * Filled by initShares; setDipAngleGridIdx indexes into it.
     */
    private ArrayList<DipAngleGrid> dipAngleGrids;


    public TrackGrid4() {
        gridType = 4;
    }

    @Override
    protected void createGridGenerator() {
    }

    @Override
    public void initGridAttri() {
        // Base attributes are set first, then the style, so a fresh grid starts with the first
        // configured style.
        super.initGridAttri();
        initShares();
    }

    private void initShares() {
        dipAngleGrids = DipAngleGridConfiguration.getDipAngleGridList();

        //获取站在数组中的第一个作为初始化
        if (dipAngleGrids.size() <= 0) {
            // With no configured styles the current style keeps its previous value, which is null
            // on a new instance.
            return;
        }
        dipAngleGrid = dipAngleGrids.get(defaultIndex);
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/angleTrack16.png", true);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(TrackGrid4.class, "TrackGrid4.String.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(TrackGrid4.class, "TrackGrid4.String.getTipName");
    }

    @Override
    public String getIdentityName() {
        return "incidenceTrack";
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        super.draw(render, bbox);
        // Column lines are added only when bit value 2 of gridVisible is set; the base grid has
        // already been drawn either way.
        if ((gridVisible & 2) != 2) {
            return;
        }

        // Each share is scaled by the width divided by the share total. Example: shares {1,2,1} on
        // a 400-wide box give columns of 100, 200 and 100.
        double averageTrackWidth = _bbox.width / getWidthPerTotal();//均分道的总宽度
        double everyThickSpaceX = 0.0;//每个大格宽
        double everyThickStartX = _bbox.x;//每个大格的初始位置
        double everyThinStartX = _bbox.x;//每个小格的开始位置

        cgLine thickLine, thinLine;
        // Relies on getSubScaleNumber having at least as many entries as getWidthShares, since
        // both are indexed by i.
        for (int i = 0; i < getWidthShares().length; i++) {
            everyThickSpaceX = averageTrackWidth * getWidthShares()[i];
            everyThickStartX = everyThickStartX + everyThickSpaceX;
            // A boundary goes at each column's right edge, and the last is skipped because the
            // shares sum to the full width, so it falls on the box's right edge.
            if (i < getWidthShares().length - 1) {//最后一个不画
                thickLine = new cgLine(everyThickStartX, _bbox.y, everyThickStartX, _bbox.getMaxY());
                thickLine.setAttribute(majorAttrVer);
                render.render(thickLine, bbox);
            }

            // Each column gets count-1 inner minor lines. Example: a 200-wide column with 4
            // subdivisions has lines at 50, 100 and 150 from its left.
            double space = everyThickSpaceX / getSubScaleNumber()[i];
            for (int j = 0; j < getSubScaleNumber()[i] - 1; j++) {
                everyThinStartX = everyThinStartX + space;
                thinLine = new cgLine(everyThinStartX, _bbox.y, everyThinStartX, _bbox.getMaxY());
                thinLine.setAttribute(minorAttrVer);
                render.render(thinLine, bbox);
            }
            // Steps over the column's right boundary so that the minor cursor starts the next
            // column where the major cursor ended.
            everyThinStartX = everyThinStartX + space;
        }
    }

    public String getStyleName() {
        return dipAngleGrid.getStyleName();
    }

    public void setDipAngleGridIdx(int index) {
        // The index refers to the list loaded by initShares; an out-of-range index makes
        // ArrayList.get throw IndexOutOfBoundsException.
        dipAngleGrid = dipAngleGrids.get(index);
    }

    public double[] getWidthShares() {
        return dipAngleGrid.getWidthShares();
    }

    public double[] getStartAngleRanges() {
        return dipAngleGrid.getStartAngleRanges();
    }

    public double[] getEndAngleRanges() {
        return dipAngleGrid.getEndAngleRanges();
    }

    public int[] getSubScaleNumber() {
        return dipAngleGrid.getSubScaleNumber();
    }

    public DipAngleGrid getDipAngleGrid() {
        return dipAngleGrid;
    }

    //获取widthPercent数组总和
    public double getWidthPerTotal() {
        double num = 0.0;
        for (int i = 0; i < getWidthShares().length; i++) {
            num = num + getWidthShares()[i];
        }
        return num;
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        super.save(root, xml, isCard);//保存TrackGrid共有属性

        // The arrays are joined with "-", the same separator that load splits on.
        Element element = xml.writeElement("InclineAngTraAttr");
        xml.writeAttribute(element, "name", dipAngleGrid.getStyleName());
        xml.writeAttribute(element, "width-percents", DipAngleGrid.joinDouble(dipAngleGrid.getWidthShares(), "-"));
        xml.writeAttribute(element, "start-angle", DipAngleGrid.joinDouble(dipAngleGrid.getStartAngleRanges(), "-"));
        xml.writeAttribute(element, "end-angle", DipAngleGrid.joinDouble(dipAngleGrid.getEndAngleRanges(), "-"));
        xml.writeAttribute(element, "subscale-number", DipAngleGrid.joinInt(dipAngleGrid.getSubScaleNumber(), "-"));
        xml.writeNode(root, element);
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        super.load(root, xml, isCard, drawVersion);//读取TrackGrid共有属性
        Node inclineNode = xml.findNode(root, "InclineAngTraAttr");
        // A non-empty stored name means the arrays are read back from the element. Otherwise the
        // first configured style is used, as for a new grid.
        dipAngleGrid = new DipAngleGrid(xml.parseAttribute(inclineNode, "name"));
        if (!StringUtils.isEmpty(dipAngleGrid.getStyleName())) {//表示不是新建
            dipAngleGrid.setWidthShares(DipAngleGrid.splitDouble(xml.parseAttribute(inclineNode, "width-percents")));
            dipAngleGrid.setStartAngleRanges(DipAngleGrid.splitDouble(xml.parseAttribute(inclineNode, "start-angle")));
            dipAngleGrid.setEndAngleRanges(DipAngleGrid.splitDouble(xml.parseAttribute(inclineNode, "end-angle")));
            dipAngleGrid.setSubScaleNumber(DipAngleGrid.splitInt(xml.parseAttribute(inclineNode, "subscale-number")));
            return;
        }
        initShares();
    }
}
