/*
 * An annotation shape that holds a depth interval and a list of column strings, one per column, as
 * a table row. draw compares the interval against the depth range of the area being drawn, and
 * drawSelection marks a selected row with handles and two black lines across the whole well.
 * Staged depth and box values are written into the live fields only by updateDepthAndBoundingBox.
 * clone carries the depths and the strings over to the new row.
 */
package com.galmetec.logplot.components;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SubShape;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;

import org.openide.util.ImageUtilities;

public class RowItem extends BaseAnnotationShape implements Cloneable, SubShape {

    /**
     * Staged values, marked transient so they are not serialized; they become live only in
     * updateDepthAndBoundingBox.
     */
    private transient double startDepTemp = 0;
    private transient double endDepTemp = 0;
    private transient lgRect bbox;

    private double startDep;
    private double endDep;

    /**
     * One entry per column; the column-count constructor fills it with empty strings.
     */
    private ArrayList<String> text = new ArrayList<>();

    /**
     * Set only by the canvas constructor; the methods shown reach their canvas through
     * getPlotCanvas() instead.
     */
    private BasePlotCanvas canvas;

    /**
     * Every line drawn with this attribute uses the rubber stroke; drawSelection sets its colour
     * to black before use.
     */
    private final CifGraphicAttribute attribute = new CifGraphicAttribute() {

        public Stroke getStroke() {
            return AppConstants._rubberStroke;
        }
    };

    public RowItem() {
        super();
    }

    public RowItem(BasePlotCanvas canvas) {
        super();
        this.canvas = canvas;
    }

    /**
     * A count of zero or less leaves the text list empty.
     */
    public RowItem(int columnCount) {
        super();
        for (int i = 0; i < columnCount; i++) {
            text.add("");
        }
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logplot/icons/water16.png", true);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    @Override
    public void mouseDoubleClicked(MouseEvent e) {
        // The properties dialog opens only when the model is editable; otherwise a double-click
        // does nothing.
        if (getModel().isEditable()) {
            getPlotCanvas().showPropertiesDialog();
        }
    }

    @Override
    public JPopupMenu getPopupMenu(MouseEvent e) {
        BasePlotCanvas canvas = getPlotCanvas();
        final JPopupMenu menu = new JPopupMenu();
        menu.add(canvas.cutAction);
        menu.add(canvas.copyAction);
        menu.add(canvas.pasteAction);
        menu.addSeparator();
        menu.add(canvas.deleteAction);
        menu.addSeparator();
        menu.add(canvas.propertiesAction);//properties
        return menu;
    }

    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        // Converts the drawn box's top and bottom Y into depths. The row is out of range when it
        // ends above or starts below that span; e.g. a span of 100–200 with a row of 250–300
        // returns, because 200 < 250.
        double availabilityStart = getWell().Y2D(bbox.getMinY());
        double availabilityEnd = getWell().Y2D(bbox.getMaxY());
        double start = getStartDep();
        double end = getEndDep();
        if (availabilityStart > end || availabilityEnd < start) {
            // out of range
            return;
        }
    }

    @Override
    public void copy(BaseShape shape) {
    }

    @Override
    public void delete() {
    }

    @Override
    public void paste(Object shape) {
    }

    /**
     * Draws the selection handles and horizontal lines at the top and bottom of the bounding box.
     */
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        cgRect r;
        int nHandleCount = getHandleCount();
        r = new cgRect();
        // Handles are 5 screen pixels square; dividing by the render scale turns that into model
        // units, so a scaleX of 2 gives a width of 2.5.
        r.width = 5 / render.getTransformation().getScaleX();
        r.height = 5 / render.getTransformation().getScaleY();
        double halfX = r.width / 2;
        double halfY = r.height / 2;

        // Refreshes the bounding box before the handle positions are read.
        updateBoundingBox();

        // handles 4 and 8 are not drawn
        for (int nHandle = 1; nHandle <= nHandleCount; nHandle++) {
            Point2D.Double pt = getHandle(nHandle);

            if (pt != null) {
                if (nHandle != 4 && nHandle != 8) {
                    r.x = pt.x - halfX;
                    r.y = pt.y - halfY;
                    cgRectangle rt = new cgRectangle(r);
                    rt.setAttribute(BaseModel.activeAttr);
                    render.render(rt, bbox);
                }
            }
        }

        // draw boundary lines across the well
        lgRect boundingBox = getWell().getBoundingBox();
        // The boundary lines span the well's full width, not just the row's box, and are drawn at
        // _bbox's top and bottom.
        double lMinX = boundingBox.getMinX();
        double lMaxX = boundingBox.getMaxX();

        cgLine line = new cgLine(lMinX, _bbox.y, lMaxX, _bbox.y);
        attribute.setLineColor(Color.BLACK);
        line.setAttribute(attribute);
        render.render(line, bbox);

        line = new cgLine(lMinX, _bbox.getMaxY(), lMaxX, _bbox.getMaxY());
        line.setAttribute(attribute);
        render.render(line, bbox);

    }

    private double getPrevEndDepth(int operType, double dy) {
       
        return 0d;
    }

    private double getNextStartDepth(int operType, double dy) {
    
        return 0d;
        
    }

    private lgRect getdraggedBoundingBox(int operType, double dy) {

        return null;

    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {

    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {

    }

    /**
     * Makes the staged start, end and box the live values in one step.
     */
    protected void updateDepthAndBoundingBox() {
        startDep = startDepTemp;
        endDep = endDepTemp;
        _bbox = bbox;
    }

    @Override
    public void updateBoundingBox() {
    }

    @Override
    public String getNodeName() {
        return "tableText";
    }

    @Override
    public String getTipName() {
        return "tableText";
    }

    @Override
    public String getIdentityName() {
        return "TableTextCurve";
    }

    @Override
    public JDialog getPropertiesDialog() {
        return null;
    }

    @Override
    public boolean isDrawParentSelection() {
        return true;
    }

    /**
     * @return the startDep
     */
    public double getStartDep() {
        return startDep;
    }

    /**
     * @param startDep the startDep to set
     */
    public void setStartDep(double startDep) {
        this.startDep = startDep;
    }

    /**
     * @return the endDep
     */
    public double getEndDep() {
        return endDep;
    }

    /**
     * @param endDep the endDep to set
     */
    public void setEndDep(double endDep) {
        this.endDep = endDep;
    }

    /**
     * @return the text
     */
    public ArrayList<String> getText() {
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(ArrayList<String> text) {
        this.text = text;
    }

    /**
     * Copies the start and end depths onto the clone and rebuilds its text list from this row's
     * strings.
     */
    @Override
    public RowItem clone() {
        RowItem item = (RowItem) super.clone();
        item.setStartDep(this.getStartDep());
        item.setEndDep(this.getEndDep());
        item.getText().clear();
        for (String txt : text) {
            item.getText().add(txt);
        }
        return item;
    }

}
