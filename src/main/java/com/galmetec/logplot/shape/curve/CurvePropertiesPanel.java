/*
 * Edits a curve that reads data, through a properties dialog. initProperties must run first: it
 * sets curve and head, which the list callbacks and updateProperties use, and it copies the head's
 * values into the widgets. Choosing another source relists the data. Choosing other data refills
 * label, unit and, for discrete data, the field list. logicVerify checks the scale and then the
 * depth range. updateProperties writes everything back to the head, reloads the curve's data
 * source and passes the final scale to the head's group.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotCurve3D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logplot.components.CurveCombobox;
import com.galmetec.logplot.components.CurveDepthRangePanel;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.components.LeftAndRightScalePanel;
import com.galmetec.logplot.components.TableCurveCombobox;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Properties of a curve read from data: its data source, the data of its dimension (1 curve,
 * 2 image, 3 wave, 6 discrete data with its field), label and unit, scale (logarithmic for a 1D
 * curve), line and depth range. Choosing other data takes its name and unit as label and unit;
 * an automatic scale is taken from the data when the panel is confirmed.
 */
class CurvePropertiesPanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Fixed for the panel's life; it decides which rows exist, which list is used and which data
     * dimension the source is asked for.
     */
    private final byte dimension;
    /**
     * A change of source relists that source's data with nothing selected. This needs curve, so it
     * only works after initProperties.
     */
    private final DataSourceComponent dataSourceComponent = new DataSourceComponent() {
        @Override
        public void myDataPathChanged(int index) {
            setCurves(index, null);
        }
    };
    /**
     * Used for every dimension except 6. Choosing an entry overwrites the label and unit typed so
     * far.
     */
    private final CurveCombobox curveCombobox = new CurveCombobox() {
        @Override
        public void curveChanged(CurveMetaInfo info) {
            dataChanged(info);
        }
    };
    /**
     * Used only for discrete data (dimension 6), where choosing an entry also refills the field
     * list.
     */
    private final TableCurveCombobox tableCombobox = new TableCurveCombobox() {
        @Override
        public void curveChanged(CurveMetaInfo info) {
            dataChanged(info);
        }
    };
    private final JComboBox<String> fieldCombobox = new JComboBox<>();
    private final JTextField labelField = new JTextField();
    private final JTextField unitField = new JTextField();
    private final JCheckBox logarithmCheckBox = new JCheckBox(NbBundle.getMessage(CurvePropertiesPanel.class,
            "CurvePropertiesPanel.logarithm"));
    private final LeftAndRightScalePanel scalePanel = new LeftAndRightScalePanel();
    private final LineWidget lineWidget = new LineWidget();
    private final CurveDepthRangePanel depthRangePanel = new CurveDepthRangePanel();

    /**
     * Null until initProperties; never replaced by the panel itself.
     */
    private BaseCurve<?> curve;
    private BaseCurveHead<?> head;

    /** @param dimension the dimension of the data offered: 1, 2, 3 or 6 (discrete data) */
    CurvePropertiesPanel(byte dimension) {
        this.dimension = dimension;
        titleLabel = NbBundle.getMessage(CurvePropertiesPanel.class, "CurvePropertiesPanel.title");
        setLayout(new GridBagLayout());
        int row = 0;
        addRow(row++, null, dataSourceComponent);
        addRow(row++, "CurvePropertiesPanel.curve", dimension == 6 ? tableCombobox : curveCombobox);
        if (dimension == 6) {
            addRow(row++, "CurvePropertiesPanel.field", fieldCombobox);
        }
        addRow(row++, "CurvePropertiesPanel.label", labelField);
        addRow(row++, "CurvePropertiesPanel.unit", unitField);
        // Only a 1D curve may be logarithmic. Ticking the box switches the scale panel at once, so
        // the scale typed next is edited as logarithmic.
        if (dimension == 1) {
            addRow(row++, null, logarithmCheckBox);
            logarithmCheckBox.addItemListener(e -> scalePanel.setLogarithm(logarithmCheckBox.isSelected()));
        }
        addRow(row++, null, scalePanel);
        // Images have no line row; updateProperties skips the line attributes under the same test.
        if (dimension != 2) {
            addRow(row++, "CurvePropertiesPanel.line", lineWidget);
        }
        addRow(row, null, depthRangePanel);
    }

    /** A labelled row, or without {@code labelKey} a component across the panel. */
    private void addRow(int row, String labelKey, JComponent component) {
        addRow(this, row, labelKey == null ? null : NbBundle.getMessage(CurvePropertiesPanel.class, labelKey),
                component);
    }

    @Override
    public void initProperties(Object userObject) {
        curve = (BaseCurve<?>) userObject;
        head = curve.getCurveHead();
        dataSourceComponent.setDataSource(curve.getWell(), head.getDataPathIndex());
        // setCurves runs before the field selection below because, for discrete data, it fills the
        // field list for the head's data name.
        setCurves(dataSourceComponent.getSelectedIndex(), head.getName());
        labelField.setText(head.getLabel());
        unitField.setText(head.getUnit());
        logarithmCheckBox.setSelected(head.isLogarithm());
        scalePanel.setCanvas(curve.getPlotCanvas());
        scalePanel.initLeftAndRightScale(head, head.isLogarithm());
        lineWidget.setLineAttribute(head.getAttribute());
        depthRangePanel.initDepthRange(head);
        if (head instanceof DiscreteCurveHead) {
            fieldCombobox.setSelectedItem(((DiscreteCurve) curve).getFieldName());
        }
    }

    /** Lists the data of the panel's dimension held by source {@code index}, selecting {@code selected}. */
    private void setCurves(int index, String selected) {
        // The dimension is the only filter, so dimension 2 asks for byte[]{2}: image data only.
        CurveMetaInfo[] infos = curve.getWell().getDataSourceManager().getCurveMetaInfos(index, new byte[]{dimension});
        if (dimension == 6) {
            tableCombobox.setModel(infos, selected);
            setFields(selected);
        } else {
            curveCombobox.setModel2(infos, selected);
        }
    }

    /** Lists the fields of the discrete data {@code name}. */
    private void setFields(String name) {
        int index = dataSourceComponent.getSelectedIndex();
        PlotDataSource source = curve.getWell().getDataSourceManager().getDataSource(index);
        fieldCombobox.removeAllItems();
        // An unknown data name or a missing source leaves the field list empty.
        if (source != null && name != null && source.getDiscreteData(name) != null) {
            for (String field : source.getDiscreteData(name).getFieldNames()) {
                fieldCombobox.addItem(field);
            }
        }
    }

    private void dataChanged(CurveMetaInfo info) {
        labelField.setText(info.getDisplayName());
        unitField.setText(info.getUnit());
        if (dimension == 6) {
            setFields(info.getName());
        }
    }

    @Override
    public VerifyResult logicVerify() {
        VerifyResult result = scalePanel.logicVerify();
        // The depth range is checked only when the scale passes, so only the first failure is
        // reported.
        return result.isPassed() ? depthRangePanel.logicVerify() : result;
    }

    @Override
    public void updateProperties() {
        int index = dataSourceComponent.getSelectedIndex();
        CurveMetaInfo info = dimension == 6 ? tableCombobox.getSelectedCurveMetaInfo()
                : curveCombobox.getSelectedCurveMetaInfo();
        head.setDataPathIndex(index);
        // With nothing selected, the head gets an empty data name.
        head.setName(info == null ? "" : info.getName());
        head.setLabel(labelField.getText());
        head.setUnit(unitField.getText());
        // Other dimensions leave the head's logarithm flag as it was.
        if (dimension == 1) {
            head.setLogarithm(logarithmCheckBox.isSelected());
        }
        if (head instanceof DiscreteCurveHead) {
            Object field = fieldCombobox.getSelectedItem();
            ((DiscreteCurveHead) head).setFieldName(field == null ? "" : field.toString());
        }
        PlotDataSource source = curve.getWell().getDataSourceManager().getDataSource(index);
        scalePanel.setCurveName(head.getName());
        scalePanel.setLogarithm(head.isLogarithm());
        // Only a 1D curve hands its source to the scale panel. For other dimensions an automatic
        // scale is taken from getDataScale just below.
        scalePanel.updateLeftAndRightScale(dimension == 1 ? source : null);
        // A Custom scale keeps what was typed. Auto_Right_Left swaps the data scale: a data scale
        // of {0, 120} gives left 120 and right 0.
        if (dimension != 1 && head.getScaleType() != ScaleType.Custom) {
            double[] scale = getDataScale();
            if (scale != null) {
                boolean reversed = head.getScaleType() == ScaleType.Auto_Right_Left;
                head.setLeftScale(scale[reversed ? 1 : 0]);
                head.setRightScale(scale[reversed ? 0 : 1]);
            }
        }
        if (dimension != 2) {
            // Only colour, width and style are copied onto the head's own attribute; its other
            // line settings stay.
            CifGraphicAttribute line = lineWidget.getLineAttribute();
            head.getAttribute().setLineColor(line.getLineColor());
            head.getAttribute().setLineWidth(line.getLineWidth());
            head.getAttribute().setLineStyle(line.getLineStyle());
        }
        depthRangePanel.updateDepthRange(head);
        // This runs after the head is written. For a CommonCurve it rereads the data depth unit
        // from the source now selected.
        curve.loadDataSource();
        // the other curves of the head's group take its scale
        GroupParmeter group = new GroupParmeter();
        // The group gets the head's final scale strings, so this must come after every scale
        // change above.
        group.setSourceCurve(curve);
        group.setLeftScaleStr(head.getLeftScaleString());
        group.setRightScaleStr(head.getRightScaleString());
        group.setLogarithm(head.isLogarithm());
        group.setAutoScale(head.getScaleType() != ScaleType.Custom);
        curve.getPlotCanvas().setCurveScaleByGroupId(group, head.getGroupId());
    }

    /**
     * The automatic scale of data that is no 1D curve: an image's stored scale, a wave's samples,
     * the whole numbers around discrete values; null without data.
     */
    private double[] getDataScale() {
        // For discrete data the values are row 1 of the records. NaN values are skipped, and with
        // no records the loop does not run.
        if (curve instanceof DiscreteCurve) {
            double[][] records = ((DiscreteCurve) curve).getRecords();
            double min = Double.POSITIVE_INFINITY;
            double max = Double.NEGATIVE_INFINITY;
            for (int r = 0; records != null && r < records[1].length; r++) {
                if (!Double.isNaN(records[1][r])) {
                    min = Math.min(min, records[1][r]);
                    max = Math.max(max, records[1][r]);
                }
            }
            // The bounds are widened to whole numbers and kept at least 1 apart. Values 2.3 to 2.7
            // give {2, 3}, and a single value 4 gives {4, 5}. All NaN leaves min above max, so the
            // result is null.
            return min > max ? null : new double[]{Math.floor(min), Math.max(Math.ceil(max), Math.floor(min) + 1)};
        }
        PlotCurve data = curve.getPlotCurve(head.getName());
        if (data instanceof PlotCurve3D) {
            // A wave spans its sample positions: 200 samples give {0, 200}.
            return new double[]{0, ((PlotCurve3D) data).getTimeSampleCount()};
        }
        // Image data uses the left and right scale that BaseCurve reads from the data itself.
        return data == null ? null
                : new double[]{BaseCurve.getPlotCurveLeftScale(data), BaseCurve.getPlotCurveRightScale(data)};
    }
}
