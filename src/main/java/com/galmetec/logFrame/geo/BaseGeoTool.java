/*
 * Mouse tool for geo views that forwards wheel events to the selected shapes, calling the current
 * shape last, or to the plot canvas when nothing is current. On a right-button release it clears
 * the selection and shows the popup menu from the current shape or, failing that, from the canvas.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;

public class BaseGeoTool extends BaseTool {

    /**
     * Read through getToolType; it is never assigned in this class.
     */
    protected int toolType;

    public int getToolType() {
        return this.toolType;
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        if (model.getCurrentShape() != null) {
            BaseShape currentShape = model.getCurrentShape();
            ArrayList<BaseShape> selectShapes = model.getSelectShapes();
            Iterator<BaseShape> iterator = selectShapes.iterator();
            BaseShape selectShape;
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                selectShape = iterator.next();
                // Skips the current shape here because it is called once after the loop, so it
                // always handles the event last.
                if (selectShape != currentShape) {
                    selectShape.mouseWheelMoved(e);
                }
            } while (true);
            currentShape.mouseWheelMoved(e);
        } else {
            model.getPlotCanvas().mouseWheelMoved(e);
        }
    }

    public void mouseReleased(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        // Button 3 is MouseEvent.BUTTON3, normally the right button.
        if (e.getButton() == 3) {
            model.removeSelect();
            JPopupMenu menu = null;
            if (model.getCurrentShape() != null) {
                menu = model.getCurrentShape().getPopupMenu(e);
            } else {
                menu = model.getPlotCanvas().getPopupMenu(e);
            }
            // A source that returns no menu leaves the release without a popup.
            if (menu != null) {
                menu.show(view, e.getX(), e.getY());
            }
        }
    }

}
