/*
 * Draws one table cell as a shape: a filled background, its text, then its left and top border
 * lines. The text is optionally wrapped when the table has auto-wrap on. The owning PlotTable
 * supplies the layer at construction and, while drawing, the auto-wrap flag, the row and column
 * margins and the zoom factor. The BaseShape hooks for editing, dragging, selection and tree nodes
 * are empty or return fixed values.
 */
package cif.logfame.table.interfaces;

import cif.logfame.table.PlotTable;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgLine;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * <p>
 * Title: 表格单元格
 * </p>
 *
 */
public class Cell extends BaseShape {
    
    /**
     * The owning table is read for the layer in the constructor, and for auto-wrap, margins and
     * zoom in drawLabel, so it must not be null.
     */
    protected PlotTable table;
    /** 左边框:属性 */
    protected cgAttribute leftAttr = null;
    /** 上边框:属性 */
    protected cgAttribute topAttr = null;
    /** 内容 */
    protected String text = "";
    /** 文本对齐方式 */
    protected int align = 5;
    /** 文本旋转角度 */
    protected int angle = 0;
    /** 左边框:线型 */
    protected boolean leftLine = true;
    /** 上边框:线型 */
    protected boolean topLine = true;
    /** 换/自动换行间距 */
    protected int rowSpace = 0;
    
    /**
     * Copies the table's layer so the cell renders on that layer; no bounding box is set here.
     */
    public Cell(PlotTable table) {
        this.table = table;
        this.setLayer(table.getLayer());
    }
    
    /**
     * The other constructor sets the layer first, then this one sets the bounding box that every
     * draw step uses.
     */
    public Cell(PlotTable table, lgRect boundingBox) {
        this(table);
        this.setBoundingBox(boundingBox);
    }
    
    /**
     * This method just checks will the shape visible or not and renders the shape (if visible)
     * in given view.
     *
     *
     * @param render		parent render
     * @param bbox			bounding box of the view
     */
    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        
        // A hidden cell draws nothing: no background, no text and no borders.
        if (!isVisible()) {
            return;
        }
        
        // The background is drawn first so the text and borders painted after it stay on top. The
        // borders come last so the text never covers them.
        drawBackGround(render, bbox);
        
        drawLabel(render, bbox);
        
        drawBorder(render, bbox);
    }
    
    public void drawBackGround(cgShapeRenderer render, cgRect bbox) {
        // Builds a throwaway rectangle from the cell's own box and fill colour; bbox is only the
        // view area handed to the renderer.
        lgRectangle r = new lgRectangle();
        r.setLayer(_layer);
        r.setBoundingBox(_bbox);
        r.getAttribute().setFillColor(_attr.getFillColor());
        r.getAttribute().setLineStyle(2);
        render.render(r, bbox);
        r = null;
    }
    
    public void drawBorder(cgShapeRenderer render, cgRect bbox) {
        // Each cell draws only its left and top edges. A side is skipped when its flag is false or
        // when no line attribute is set, so a cell whose leftAttr and topAttr are null draws no
        // borders.
        if (leftLine && leftAttr != null) {
            lgLine line = new lgLine();
            line.setLayer(_layer);
            line.setPtBeg(new lgPoint(_bbox.x, _bbox.y));
            line.setPtEnd(new lgPoint(_bbox.x, _bbox.getMaxY()));
            line.setAttribute(leftAttr);
            render.render(line, bbox);
            line = null;
            
        }
        if (topLine && topAttr != null) {
            // 绘制上边框
            lgLine line = new lgLine();
            line.setPtBeg(new lgPoint(_bbox.x, _bbox.y));
            line.setPtEnd(new lgPoint(_bbox.getMaxX(), _bbox.y));
            // 考虑边框参数
            line.setAttribute(topAttr);
            line.setLayer(_layer);
            render.render(line, bbox);
            line = null;
        }
    }
    
    public void drawLabel(cgShapeRenderer render, cgRect bbox) {
        String tt = getText();
        // Null, empty or whitespace-only text returns early, so blank cells skip all wrapping and
        // text layout.
        if (tt == null || tt.trim().isEmpty()) {
            return;
        }
        // With auto-wrap on, DrawSupport.getFormatText splits the text for this box, angle and
        // zoom. The pieces are then rejoined with newlines, so pieces "ab" and "cd" become
        // "ab\ncd".
        if (table.isAutoWrap()) {
            cgRect r = new cgRect(_bbox);
            String[] labels = DrawSupport.getFormatText(render.getTransformation(), r, _attr, tt, angle, table.isAutoWrap(), getModel().getZoomFactor());
            StringBuilder stringBuffer = new StringBuilder();
            String sep = "";
            for (int ii = 0; ii < labels.length; ii++) {
                stringBuffer.append(sep).append(labels[ii]);
                sep = "\n";
            }
            tt = stringBuffer.toString();
        }
        
        // Half of each margin is passed to drawText beside the text. For example, a column margin
        // of 4 and a row margin of 6 pass 2 and 3.
        double spacingHeight = table.getRowModel().getRowMargin();
        double spacingWidth = table.getColumnModel().getColumnMargin();
        
        DrawSupport.drawText(render, new cgRect(_bbox), _attr, tt, align, angle, spacingWidth / 2, spacingHeight / 2, rowSpace,
                table.getModel().getZoomFactor(), true);
    }
    
    public int getAlign() {
        return align;
    }
    
    public void setAlign(int align) {
        this.align = align;
    }
    
    @Override
    public int getType() {
        return 0;
    }
    
    @Override
    public String getNodeName() {
        return "Cell";
    }
    
    @Override
    public ImageIcon getNodeIcon() {
        return null;
    }
    
    @Override
    public String getTipName() {
        return "Cell";
    }
    
    /**
     * Cells are not shown as tree nodes, and addNode below adds nothing.
     */
    @Override
    public boolean asNode() {
        return false;
    }
    
    @Override
    public void addNode(DefaultMutableTreeNode parent) {
        return;
    }
    
    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }
    
    /**
     * Drag and dragTo leave the cell unchanged.
     */
    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        return;
    }
    
    @Override
    public void dragTo(BaseView view, int operType, double vx, double vy, MouseEvent e) {
        return;
    }
    
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        return;
    }
    
    /**
     * Returns 0 whatever point is given.
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {
        return 0;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
    
    /**
     * Paste, delete, moveTop and moveBottom do nothing for a cell.
     */
    @Override
    public void paste(Object s) {
    }
    
    @Override
    public void delete() {
    }
    
    @Override
    public void moveTop() {
    }
    
    @Override
    public void moveBottom() {
    }
    
    @Override
    public String getIdentityName() {
        return "Cell";
    }
    
    public int getAngle() {
        return angle;
    }
    
    public void setAngle(int angle) {
        this.angle = angle;
    }
    
    public boolean isLeftLine() {
        return leftLine;
    }
    
    public void setLeftLine(boolean leftLine) {
        this.leftLine = leftLine;
    }
    
    public boolean isTopLine() {
        return topLine;
    }
    
    public void setTopLine(boolean topLine) {
        this.topLine = topLine;
    }
    
    /**
     * A null left attribute stops the left border from being drawn even when leftLine is true.
     */
    public cgAttribute getLeftAttr() {
        return leftAttr;
    }
    
    public void setLeftAttr(cgAttribute leftAttr) {
        this.leftAttr = leftAttr;
    }
    
    public cgAttribute getTopAttr() {
        return topAttr;
    }
    
    public void setTopAttr(cgAttribute topAttr) {
        this.topAttr = topAttr;
    }
    
}
