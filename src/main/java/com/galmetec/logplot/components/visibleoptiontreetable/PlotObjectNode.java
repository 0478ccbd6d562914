/*
 * Holds one entry of the visibility tree: a root, track or curve, fixed by the constructor used.
 * It carries a display name, a visibility flag, a curve-head visibility flag and the plot object
 * it stands for. Children go through addChild into a private list created on first use, so a
 * childless node returns null from getChildren, which PlotObjectModel treats as a leaf.
 */
package com.galmetec.logplot.components.visibleoptiontreetable;

import com.galmetec.logFrame.BaseShape;

import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public class PlotObjectNode extends DefaultMutableTreeNode {

    public final static int ROOT = 0;
    public final static int TRACK = 1;
    public final static int CURVE = 2;
    private final int type;
    private final String plotObjectName;
    private boolean isVisible; // 是否可见
    private boolean isCurveHeadVisible; // 曲线头是否可见
    /**
     * Kept apart from the inherited DefaultMutableTreeNode child list: addChild does not set the
     * child's parent, and inherited methods such as getChildCount do not see these children.
     */
    private ArrayList<PlotObjectNode> myChildren = null;
    private Object plotObject;

    /**
     * 根节点
     */
    public PlotObjectNode(String name) {
        // A root has no plot object, and both flags start false.
        type = ROOT;
        plotObjectName = name;
        isVisible = false;
        isCurveHeadVisible = false;
    }

    /**
     * 道节点，仅有可见性
     */
    public PlotObjectNode(String name, boolean isVisible, Object plotObject) {
        type = TRACK;
        plotObjectName = name;
        this.isVisible = isVisible;
        // A track starts with its curve-head flag false; only the curve constructor takes that
        // flag.
        this.isCurveHeadVisible = false;
        this.plotObject = plotObject;
    }

    /**
     * 曲线节点，含曲线和曲线头的可见性
     */
    public PlotObjectNode(String name, boolean isVisiable, boolean isCurveHeadVisiable, Object plotObject) {
        type = CURVE;
        plotObjectName = name;
        this.isVisible = isVisiable;
        this.isCurveHeadVisible = isCurveHeadVisiable;
        this.plotObject = plotObject;
    }

    /**
     * Null for a root node.
     */
    public Object getPlotObject() {
        return plotObject;
    }

    public String getPlotObjectName() {
        return plotObjectName;
    }

    public int getType() {
        return type;
    }

    /**
     * 是否可见
     */
    public boolean isVisiable() {
        return isVisible;
    }

    /**
     * 曲线头是否可见
     */
    public boolean isCurveHeadVisible() {
        return isCurveHeadVisible;
    }

    /**
     * 设置曲线是否可见
     */
    public void setVisible(boolean isVisiable) {
        this.isVisible = isVisiable;
    }

    /**
     * 设置曲线头是否可见
     */
    public void setCurveHeadVisible(boolean isCurveHeadVisiable) {
        this.isCurveHeadVisible = isCurveHeadVisiable;
    }

    /**
     * 添加子节点
     */
    public void addChild(PlotObjectNode child) {
        if (myChildren == null) {
            myChildren = new ArrayList<PlotObjectNode>();
        }
        myChildren.add(child);
    }

    @Override
    public String toString() {
        // Returning the name makes default tree rendering show it.
        return plotObjectName;
    }

    /**
     * 获取子节点，没有子节点时返回null
     */
    public PlotObjectNode[] getChildren() {
        if (myChildren == null) {
            return null;
        }
        // Returns a fresh array on each call, so changing it does not alter the child list.
        return myChildren.toArray(new PlotObjectNode[0]);
    }

    public int getChildrenCount() {
        if (myChildren == null) {
            return 0;
        }
        return myChildren.size();
    }

    public ImageIcon getIcon() {
        // Only a BaseShape plot object supplies an icon; roots and other plot objects give null.
        if (plotObject instanceof BaseShape) {
            BaseShape baseShape = (BaseShape) plotObject;
            return baseShape.getNodeIcon();
        }
        return null;
    }
}
