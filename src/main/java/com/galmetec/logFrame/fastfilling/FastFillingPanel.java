/*
 * Properties panel that shows a FastFilling's fill pattern and colors in a FillWidget, along with
 * two labels that name the curves the fill lies between. initProperties stores the filling, seeds
 * the widget and fills in the curve labels. updateProperties writes the widget's values back to
 * that stored filling, so initProperties must run first. The same values are also passed to
 * TrackBodyMiniToolbar's static last-used setters.
 */
package com.galmetec.logFrame.fastfilling;

import cif.resource.lithfillwidget.FillAttribute;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.TrackBodyMiniToolbar;
import com.galmetec.plotutil.components.pane.PropertiesPanel;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Properties panel of a FastFilling: fill pattern, colors and bounding curves
 */
public class FastFillingPanel extends PropertiesPanel {

    private FastFilling fastFilling = null;

    private JLabel curve1Label;
    private JLabel curve2Label;
    private FillWidget fillWidget;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;

    public FastFillingPanel() {
        initComponents();
    }

    /**
     * Sets the inherited titleLabel text.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(FastFillingPanel.class, "FastFillingPanel.initPanelStyle.titleLabel");
    }

    /**
     * Builds a two-column layout. The left column holds the trailing-aligned captions. The right
     * column holds the curve row, shown as left name, "--", right name, above a fill widget of
     * fixed width 187.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        fillWidget = new FillWidget();
        jLabel2 = new JLabel();
        curve1Label = new JLabel();
        jLabel4 = new JLabel();
        curve2Label = new JLabel();

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(FastFillingPanel.class, "FastFillingPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(FastFillingPanel.class, "FastFillingPanel.jLabel2.text")); // NOI18N

        // A plain separator placed between the two curve names; it is not localized.
        Mnemonics.setLocalizedText(jLabel4, "--");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(curve1Label)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(curve2Label))
                .addComponent(fillWidget, GroupLayout.PREFERRED_SIZE, 187, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()
        )
        );
        // The curve row comes first, then an unrelated-size gap, then the fill row, with a bottom
        // gap of at least 130 that can grow.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel2)
                .addComponent(curve1Label, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(curve2Label, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel1)
                .addComponent(fillWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(130, Short.MAX_VALUE)
        )
        );
    }

    @Override
    public void initProperties(Object userObject) {
        // The cast throws ClassCastException when the user object is not a FastFilling.
        fastFilling = (FastFilling) userObject;
        fillWidget.getFillAttribute().setSourceName(fastFilling.getPatternPath());
        fillWidget.getFillAttribute().setForeColor(fastFilling.getFg1());
        fillWidget.getFillAttribute().setBackColor(fastFilling.getBg1());
        BaseCurve leftCurve = fastFilling.getLeftCurve();
        BaseCurve rightCurve = fastFilling.getRightCurve();

        String text1 = "";
        String text2 = "";
        // The three checks never overlap, so their order does not matter. A missing left curve
        // shows a localized base-value text in the first label, and a missing right curve shows
        // another one in the second label. When both curves are null, both labels are left empty.
        if (leftCurve == null && rightCurve != null) {
            text1 = NbBundle.getMessage(FastFillingPanel.class, "FastFillingPanel.initProperties.basevalue1");
            text2 = rightCurve.getCurveHead().getName();
        }
        if (rightCurve == null && leftCurve != null) {
            text1 = leftCurve.getCurveHead().getName();
            text2 = NbBundle.getMessage(FastFillingPanel.class, "FastFillingPanel.initProperties.basevalue2");
        }
        if (leftCurve != null && rightCurve != null) {
            text1 = leftCurve.getCurveHead().getName();
            text2 = rightCurve.getCurveHead().getName();
        }
        curve1Label.setText(text1);
        curve2Label.setText(text2);
    }

    @Override
    public void updateProperties() {
        FillAttribute fillAttribute = fillWidget.getFillAttribute();
        // Writes the widget's pattern and colors to the filling that initProperties stored.
        fastFilling.setPatternPath(fillAttribute.getSourceName());
        fastFilling.setFg1(fillAttribute.getForeColor());
        fastFilling.setBg1(fillAttribute.getBackColor());

        // The same pattern and colors are also handed to TrackBodyMiniToolbar's static last-used
        // setters.
        TrackBodyMiniToolbar.setLastFgColor(fillAttribute.getForeColor());
        TrackBodyMiniToolbar.setLastBgColor(fillAttribute.getBackColor());
        TrackBodyMiniToolbar.setLastPatternPath(fillAttribute.getSourceName());
    }
}
