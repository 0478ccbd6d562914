/*
 * A dialog for the navigator's settings, prefilled in the constructor from the NavigatePanel it
 * edits. Picking a data source reloads the curve list for that source. Cancel or closing the
 * window only disposes it. OK writes the source index, the curve if it changed, the three colours
 * and a valid size back to the panel, then rebuilds and repaints the navigator. No setting reaches
 * the panel before OK.
 */
package com.galmetec.logplot.shape.navigate;

import cif.baseutil.components.colorwidget.ColorPickerWidget;
import cif.baseutil.customfield.DoubleField;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.logplot.components.CurveCombobox;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Settings of the navigator: the data source and curve it draws, the colours of the curve, of
 * the box marking the part shown in the main view and of the background, and its size in pixels.
 * OK writes them to the navigator and redraws it.
 */
public class NavPropertiesPane extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The panel read when the dialog opens and written on OK.
     */
    private final NavigatePanel navigate;
    private final JComboBox<Object> dataSourceComboBox = new JComboBox<>();
    private final CurveCombobox curveComboBox = new CurveCombobox();
    private final ColorPickerWidget curveColorPicker = new ColorPickerWidget();
    private final ColorPickerWidget blockColorPicker = new ColorPickerWidget();
    private final ColorPickerWidget backColorPicker = new ColorPickerWidget();
    private final DoubleField widthField = new DoubleField();
    private final DoubleField heightField = new DoubleField();

    public NavPropertiesPane(java.awt.Frame parent, NavigatePanel navigate, boolean modal) {
        super(parent, modal);
        this.navigate = navigate;
        setTitle(NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.title"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // The combo box lists the sources in the panel's order, so its selected index is the
        // panel's data path index.
        for (Object dataSource : navigate.getDataSources()) {
            dataSourceComboBox.addItem(dataSource);
        }
        // A stored index beyond the list is not applied, and the box keeps its default selection.
        if (navigate.getDataPathIndex() < dataSourceComboBox.getItemCount()) {
            dataSourceComboBox.setSelectedIndex(navigate.getDataPathIndex());
        }
        // The curve list always belongs to the selected source, with the navigator's current curve
        // preselected by name.
        curveComboBox.setModel2(navigate.getConCurveInfos(dataSourceComboBox.getSelectedIndex()), navigate.getCurveName());
        // Each change of source rebuilds the curve list and again tries to preselect the current
        // curve.
        dataSourceComboBox.addActionListener(e -> curveComboBox.setModel2(navigate.getConCurveInfos(dataSourceComboBox.getSelectedIndex()), navigate.getCurveName()));
        curveColorPicker.setDefaultColor(navigate.getPolylineColor());
        blockColorPicker.setDefaultColor(navigate.getBlockColor());
        backColorPicker.setDefaultColor(navigate.getBackColor());
        // Both fields start with the navigator's present size.
        widthField.setText(Utilities.cutTail(navigate.getNavigateWidth(), 0));
        heightField.setText(Utilities.cutTail(navigate.getNavigateHeight(), 0));

        JPanel form = new JPanel(new GridBagLayout());
        PropertiesPanel.addRow(form, 0,
                NbBundle.getMessage(DataSourceComponent.class, "DataSourceComponent.dataPathLabel.text"),
                dataSourceComboBox);
        PropertiesPanel.addRow(form, 1,
                NbBundle.getMessage(NavPropertiesPane.class, "NavigateCurve.curveLabel.text"), curveComboBox);
        PropertiesPanel.addRow(form, 2,
                NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.curveColor"), curveColorPicker);
        PropertiesPanel.addRow(form, 3,
                NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.blockColor"), blockColorPicker);
        PropertiesPanel.addRow(form, 4,
                NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.backColor"), backColorPicker);
        PropertiesPanel.addRow(form, 5,
                NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.width"), widthField);
        PropertiesPanel.addRow(form, 6,
                NbBundle.getMessage(NavPropertiesPane.class, "NavPropertiesPane.height"), heightField);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        okButton.addActionListener(e -> okButtonActionPerformed());
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        // Enter in the dialog acts as OK.
        getRootPane().setDefaultButton(okButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    /**
     * A new curve takes its scale from the configuration. A size that is not a number above 0
     * keeps the old one.
     */
    private void okButtonActionPerformed() {
        // Written on every OK, even when the curve stays the same.
        navigate.setDataPathIndex(dataSourceComboBox.getSelectedIndex());
        CurveMetaInfo info = curveComboBox.getSelectedCurveMetaInfo();
        // The name check ignores case; the same curve keeps its present scales, and no selection
        // leaves the navigator's curve as it is.
        if (info != null && !info.getName().equalsIgnoreCase(navigate.getCurveName())) {
            info.setLeftScale(info.getLeftScaleFromConf());
            info.setRightScale(info.getRightScaleFromConf());
            navigate.setNavigateCurveInfo(info);
        }
        // The colours are written on every OK, changed or not.
        navigate.setPolylineColor(curveColorPicker.getSelectedColor());
        navigate.setBlockColor(blockColorPicker.getSelectedColor());
        navigate.setBackColor(backColorPicker.getSelectedColor());
        // Unreadable text parses to -1 and so fails the check below.
        double width = Utilities.parse(widthField.getText(), -1);
        double height = Utilities.parse(heightField.getText(), -1);
        // Width and height are applied together or not at all: width 300 with height "abc" gives
        // height -1, and neither changes.
        if (width > 0 && height > 0) {
            navigate.setNavigateWidth(width);
            navigate.setNavigateHeight(height);
        }
        // Runs after every setter so the rebuilt bar uses the new source, curve, colours and size.
        navigate.updateNavigateBar();
        navigate.repaint();
        dispose();
    }
}
