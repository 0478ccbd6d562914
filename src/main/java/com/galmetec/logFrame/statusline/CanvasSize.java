/*
 * Keeps one status-line JLabel that shows, in mm, the width and height of whichever container is
 * active. activate(source) detaches the previous container, registers a hierarchy listener on the
 * new one and refreshes the label. deactivate(source) and updateSizeInfo(source, txt) act only
 * when source is the active container. The label shows only while the main window is an ancestor
 * of the source, and the listener rechecks this whenever the source's displayability changes.
 */
package com.galmetec.logFrame.statusline;

import com.galmetec.baseplot.IBasePlotCanvas;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

import org.openide.util.ImageUtilities;
import org.openide.windows.WindowManager;

public class CanvasSize {

    /**
     * Created eagerly; every static method works on this single instance.
     */
    private static CanvasSize instance = new CanvasSize();
    
    private JLabel label = new JLabel(
            ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/size16.png", false));

    private CanvasSize() {
        // Hidden until a container is activated and found under the main window.
        label.setVisible(false);
    }

    protected static JLabel getLabel() {
        return instance.label;
    }
        
    public static void updateSizeInfo(Container source, String txt){
        // Calls for other containers are ignored; with nothing active, passing null still matches
        // and only hides the label.
        if (instance.source == source){
            instance.updateSizeInfo(txt);
        }
    }
    
    private Container source;
    private void updateSizeInfo(String txt){
        // checkParent(null) returns false, so with no source the label is hidden and its text
        // cleared.
        boolean visible = checkParent(source);
        String text;
        if (visible) {
            // visible is true only if the main window is an ancestor of source
            text = (txt == null ? getText() : txt);
        } else {
            // It is sure that label is set to invisible here
            // so it should be safe to use text property for indicate 
            // component's availability
            text = "";
        }
        label.setText(text);
        label.setVisible(visible);
    }
    
    private boolean checkParent(Container source){
        Frame parent = WindowManager.getDefault().getMainWindow();
        // Walks the getParent links up from source and succeeds only if the main window object
        // itself is on the chain.
        for (Container com=source; com!=null; com=com.getParent()){
            if (com == parent){
                return true;
            }
        }
        return false;
    }
    
    private String getText(){
        if (source instanceof IBasePlotCanvas){
            IBasePlotCanvas canvas = (IBasePlotCanvas)source;
            Rectangle2D bounds = canvas.getBoundingBox();
            // Zero decimal places, so a 210.4 by 297.6 box reads "210 × 298mm".
            String txt = "%1.0f \u00D7 %1.0fmm";
            String retVal = String.format(txt, bounds.getWidth(), bounds.getHeight());
            return retVal;
        }
        // Sources that are not IBasePlotCanvas show an empty text.
        return "";
    }

    public static void activate(Container source) {
        // Deactivating first removes the listener from the old container, before the field is
        // replaced.
        instance.deactivate();
        instance.source = source;
        instance.activate();
    }
    
    private void activate(){
        addListener();
        updateSizeInfo(null);
    }

    private void addListener() {
        if (source != null){
            HierarchyListener[] list = source.getHierarchyListeners();
            for (HierarchyListener l:list){
                // The identity check keeps the same listener from being registered twice when one
                // container is activated again.
                if (l == hierarchyListener) return;
            }
            source.addHierarchyListener(hierarchyListener);
        }
    }
    
    public static void deactivate(Container source) {
        if (instance.source == source){
            instance.deactivate();
        }
    }
    
    private void deactivate(){
        removeListener();
        // Clearing the field makes later static calls for the old container no-ops.
        source = null;
        label.setVisible(false);
        label.setText("");
    }

    private void removeListener() {
        if (source != null){
            source.removeHierarchyListener(hierarchyListener);
        }
    }

    private HierarchyListener hierarchyListener = new HierarchyListener() {

        @Override
        public void hierarchyChanged(HierarchyEvent e) {
            // Only events on the active source itself that carry the displayability flag refresh
            // the label; other hierarchy events are ignored.
            if (e.getSource() == source) {
                int changeType = HierarchyEvent.DISPLAYABILITY_CHANGED;
                if (e.getID() == HierarchyEvent.HIERARCHY_CHANGED && (e.getChangeFlags() & changeType) != 0) {
                    updateSizeInfo(null);
                }
            }
        }
    };
}
