/*
 * Watches selection changes on the plot and remembers the process bar head of a selected depth
 * segment. When a shape other than a head is picked, it cancels that head's add and split tools.
 * When the selection moves off depth segments, every process-bar listener on the canvas gets -1,
 * sent once per such transition.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ShapeStateChangedEvent;
import com.galmetec.logFrame.ShapeStateChangedListener;
import com.galmetec.logplot.canvas.LogPlotCanvas;

import java.awt.Cursor;
import java.util.ArrayList;

public class SegmentSelectionListener implements ShapeStateChangedListener {

    /**
     * Starts true, so the first event without a depth segment also sends -1 to the listeners.
     */
    private boolean lastSelected = true;
    private LogPlotCanvas canvas;
    ProcessBarHead processBarHead = null;

    /**
     * Constructor
     *
     * @param canvas
     */
    public SegmentSelectionListener(LogPlotCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public void stateChanged(ShapeStateChangedEvent e) {
        ArrayList<BaseShape> selectShapes = e.getSelectShapes();
        boolean selected = false;
        for (BaseShape baseShape : selectShapes) {
            // Reassigned for each shape. The loop stops at the first DepthSegment, so selected
            // ends true only if one was found; otherwise it holds false from the last shape
            // tested.
            selected = baseShape instanceof DepthSegment;
            if (selected) {
                //深度段选择
                DepthSegment ds = (DepthSegment) baseShape;
                processBarHead = ds.getUserHandle();
                break;
            } else if (processBarHead != null && !(baseShape instanceof ProcessBarHead)) {
                //其他shap选择
                canvas.setDefaultMouseKeyTool();
                // Runs only when a head is remembered: after the default tool is restored, both of
                // its toggles are released and the cursor is reset.
                processBarHead.getAddAction().setToggle(false);
                processBarHead.getSplSegemntAction().setToggle(false);
                canvas.getMainView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }

        // Fires only on the selected-to-unselected edge; selecting two non-segment shapes in a row
        // sends -1 once.
        if (canvas != null && lastSelected && !selected) {
            ArrayList<ProcessBarFromDrawListener> processBarListenerList = canvas.getProcessBarListenerList();
            for (ProcessBarFromDrawListener processBarFromDrawListener : processBarListenerList) {
                processBarFromDrawListener.setSegmentSelectionFromDraw(-1);
            }
        }

        lastSelected = selected;
    }
}
