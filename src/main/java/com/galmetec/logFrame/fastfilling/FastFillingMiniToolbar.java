/*
 * Mini toolbar with a label and a FillWidget that edits the foreground color, background color and
 * pattern path of one FastFilling. The constructor casts the shape, builds the widgets, copies the
 * filling's current values into the widget's attribute, and only then registers itself as the
 * widget's listener, so that seeding happens before this toolbar listens. After that, each
 * attribute change event writes all three values back to the filling and refreshes the filling's
 * plot canvas.
 */
package com.galmetec.logFrame.fastfilling;

import cif.resource.lithfillwidget.FillAttribute;
import cif.resource.lithfillwidget.FillAttributeChangeListener;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.logFrame.BaseShape;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Mini toolbar editing the fill pattern and colors of a FastFilling
 */
public class FastFillingMiniToolbar extends JPanel implements FillAttributeChangeListener {

    private FastFilling fastFilling = null;

    private JLabel fillLabel;
    private FillWidget fillWidget;

    public FastFillingMiniToolbar(BaseShape shape) {
        // The cast throws ClassCastException when the shape is not a FastFilling.
        this.fastFilling = (FastFilling) shape;
        initComponents();
        initPanel();
        fillWidget.addFillAttributeChangeListener(this);
    }

    private void initPanel() {
        this.fillWidget.getFillAttribute().setForeColor(this.fastFilling.getFg1());
        this.fillWidget.getFillAttribute().setBackColor(this.fastFilling.getBg1());
        this.fillWidget.getFillAttribute().setSourceName(this.fastFilling.getPatternPath());
    }

    /**
     * The label and the widget sit in one row. The widget's preferred width is 111 and it can
     * stretch to fill the panel, and both are centered vertically with no top gap.
     */
    private void initComponents() {

        fillLabel = new JLabel();
        fillWidget = new FillWidget();

        Mnemonics.setLocalizedText(fillLabel, NbBundle.getMessage(FastFillingMiniToolbar.class, "FastFillingMiniToolbar.fillLabel.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(fillLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fillWidget, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(fillLabel)
                .addComponent(fillWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        ));
    }

    public void attributeChangeEvent(FillAttribute attr) {
        // Copies all three values on every event, not just the one that changed, and then
        // refreshes the canvas so the new fill shows at once.
        this.fastFilling.setFg1(attr.getForeColor());
        this.fastFilling.setBg1(attr.getBackColor());
        this.fastFilling.setPatternPath(attr.getSourceName());
        this.fastFilling.getPlotCanvas().refresh(true, false);
    }
}
