/*
 * Edits the line attribute of an lgPolyline through one shared panel. getPropPane creates the
 * panel on first use, initProperties binds it to a polyline and shows that polyline's attribute,
 * and updateProperties writes the widget's attribute back. Because the instance is shared, the
 * polyline written to is whichever was passed last to initProperties, so each edit must start with
 * initProperties.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.components.pane.PropertiesPanel;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * Property panel for a polyline: its line attribute. The panel is shared through getPropPane, like
 * the polygon's.
 */
public class PolyLinePropPane extends PropertiesPanel {

    /**
     * Created on the first getPropPane call. The method is synchronized so that two threads asking
     * at once cannot create two panels.
     */
    private static PolyLinePropPane instance;
    private lgPolyline polyline;
    private final LineWidget lineWidget = new LineWidget();

    public static synchronized PolyLinePropPane getPropPane() {
        if (instance == null) {
            instance = new PolyLinePropPane();
        }
        return instance;
    }

    /**
     * The constructor is private, so getPropPane is the only way to obtain the panel.
     */
    private PolyLinePropPane() {
        titleLabel = NbBundle.getMessage(PolyLinePropPane.class, "PolyLinePropPane.titleLabel");
        JLabel lineLabel = new JLabel(NbBundle.getMessage(PolyLinePropPane.class, "PolyLinePropPane.lineLabel.text"));
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createSequentialGroup().addContainerGap()
                .addComponent(lineLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(lineWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap());
        layout.setVerticalGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(lineLabel, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    /**
     * The user object must be an lgPolyline; it is kept for updateProperties.
     */
    @Override
    public void initProperties(Object userObject) {
        polyline = (lgPolyline) userObject;
        lineWidget.setLineAttribute(polyline.getAttribute());
    }

    @Override
    public void updateProperties() {
        // Throws NullPointerException if called before any initProperties, while polyline is still
        // null.
        polyline.setAttribute(lineWidget.getLineAttribute());
    }
}
