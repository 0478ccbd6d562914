/*
 * Edits a GeoPlotWell through five labelled fields in a two-column grid. initProperties copies the
 * well's name, symbol, symbol radius, body width and log width ratio into the fields.
 * updateProperties writes them back, then calls cacheMap and calcBound so the well is laid out
 * with the new values. initProperties must run first, since it sets the well that updateProperties
 * writes to.
 */
package com.galmetec.logFrame.geo.panel;

import cif.baseutil.customfield.DoubleField;

import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logFrame.geo.widget.SymbolWidget;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Function;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * The properties of a geology section well: its name, its well symbol and the symbol's radius,
 * the body width and the width ratio of its log tracks.
 */
public class GeoPlotWellPanel extends PropertiesPanel {

    /**
     * Set only by initProperties, so it is null until then and updateProperties would throw
     * NullPointerException.
     */
    private GeoPlotWell well;
    private final JTextField name = new JTextField(12);
    private final SymbolWidget signalWidget = new SymbolWidget();
    private final DoubleField signalRadius = new DoubleField();
    private final DoubleField bodyWidth = new DoubleField();
    private final DoubleField logWidthRatio = new DoubleField();

    public GeoPlotWellPanel() {
        titleLabel = NbBundle.getMessage(GeoPlotWellPanel.class, "GeoPlotWellPanel.getTitle");
        setLayout(new GridBagLayout());
        // keys and fields are parallel arrays. keys[i] picks the bundle label "GeoPlotWellPanel."
        // + keys[i] for fields[i], so both arrays must keep the same length and order.
        String[] keys = {"name", "signal", "signalRadius", "bodyWidth", "logWidthRatio"};
        JComponent[] fields = {name, signalWidget, signalRadius, bodyWidth, logWidthRatio};
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 8, 4, 8);
        c.anchor = GridBagConstraints.WEST;
        // Row i puts its label in column 0 at natural size and its field in column 1, filling the
        // cell. For example, i = 2 puts the signalRadius label and field on the third row.
        for (int i = 0; i < keys.length; i++) {
            c.gridy = i;
            c.gridx = 0;
            c.fill = GridBagConstraints.NONE;
            add(new JLabel(NbBundle.getMessage(GeoPlotWellPanel.class, "GeoPlotWellPanel." + keys[i])), c);
            c.gridx = 1;
            c.fill = GridBagConstraints.BOTH;
            add(fields[i], c);
        }
    }

    /**
     * userObject must be a GeoPlotWell.
     */
    @Override
    public void initProperties(Object userObject) {
        well = (GeoPlotWell) userObject;
        // The pattern keeps at least one integer digit and at most three decimals, so 12.34567
        // shows as 12.346, 2.0 as 2 and 0.5 as 0.5.
        DecimalFormat format = new DecimalFormat("#0.###");
        name.setText(well.getName());
        // The widget gets a clone, so edits made in it reach the well only when updateProperties
        // hands the symbol back.
        signalWidget.setGeoSymbol(well.getSignal().clone());
        signalRadius.setText(format.format(well.getMapSignalRadius()));
        bodyWidth.setText(format.format(well.getMapBodyWidth()));
        logWidthRatio.setText(format.format(well.getLogWidthRatio()));
    }

    /**
     * Writes the values back and lays the well out again.
     */
    @Override
    public void updateProperties() {
        well.setName(name.getText());
        well.setSignal(signalWidget.getGeoSymbol());
        well.setMapSignalRadius(Function.toDouble(signalRadius.getText()));
        well.setMapBodyWidth(Function.toDouble(bodyWidth.getText()));
        well.setLogWidthRatio(Function.toDouble(logWidthRatio.getText()));
        // These calls come after every setter so that the cache and the bounds are built from the
        // new values.
        well.cacheMap();
        well.calcBound(2);
    }
}
