package com.galmetec.logFrame.properties;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.components.pane.PropertiesPanel;

/**
 * Properties dialog of a sub-shape (a shape inside another, such as a depth segment of a process
 * bar): the shape's own properties panel, filled from the shape, with confirm and cancel.
 */
public class ChildShapePropertiesDialog extends SubShapePropertiesDialog {

    private static final long serialVersionUID = 1L;

    public ChildShapePropertiesDialog(BasePlotCanvas canvas, boolean modal, BaseShape shape) {
        super(canvas, modal, initializedPanel(shape));
    }

    /**
     * The shape's panel, already filled from the shape, as the dialog expects it.
     */
    private static PropertiesPanel initializedPanel(BaseShape shape) {
        PropertiesPanel panel = shape.getPropertiesPanel();
        panel.initProperties(shape);
        return panel;
    }
}
