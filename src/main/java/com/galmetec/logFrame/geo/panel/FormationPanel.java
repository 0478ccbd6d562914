/*
 * Edits a formation shape through a tabbed form with top and bottom depth fields, a fill-pattern
 * widget and a symbol widget. initProperties copies the shape's depths, pattern and symbol into
 * the widgets. updateProperties writes the edited values back into the same shape, then calls
 * cacheMap and calcBound(2) on it. The shape is held in a field between the two calls, so
 * initProperties must run before updateProperties. The constructor builds the widgets before it
 * configures the symbol widget, which must already exist.
 */
package com.galmetec.logFrame.geo.panel;

import cif.baseutil.customfield.DoubleField;
import cif.resource.lithfillwidget.FillAttribute;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logFrame.geo.util.GeoPattern;
import com.galmetec.logFrame.geo.widget.SymbolWidget;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Function;

import java.awt.BorderLayout;
import java.text.DecimalFormat;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * FormationPanel 地层属性配置窗口
 *
 */
public class FormationPanel extends PropertiesPanel {

    /**
     * Shape being edited. initProperties sets it and updateProperties writes back into it, so
     * updateProperties depends on initProperties having run first.
     */
    private FormationShape formationShape;
    private DoubleField bottomOrg;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    /**
     * Fill widget for the formation's pattern. It holds a FillAttribute built from the shape's
     * GeoPattern name and colours.
     */
    private FillWidget pattern;
    /**
     * Symbol widget limited to the "result" category. It holds the symbol taken from the shape's
     * getSignal.
     */
    private SymbolWidget signalWidget;
    private DoubleField topOrg;

    public FormationPanel() {
        initComponents();
        // Must follow initComponents, because signalWidget is null until that method creates it.
        initSignalWidget();
    }

    private void initSignalWidget() {
        // The category string is passed as it stands to SymbolWidget and decides which symbols the
        // widget offers.
        signalWidget.setSymbolCategory("result");
    }

    /**
     * Builds the widget tree: jPanel1 sits in a tab, and the tabbed pane sits in a borderless
     * scroll pane that fills the centre of this BorderLayout panel. jPanel1 uses a GroupLayout
     * with two rows: the two depths above, pattern and symbol below.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTabbedPane1 = new JTabbedPane();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        topOrg = new DoubleField();
        jLabel2 = new JLabel();
        bottomOrg = new DoubleField();
        jLabel3 = new JLabel();
        pattern = new FillWidget();
        jLabel4 = new JLabel();
        signalWidget = new SymbolWidget();

        setLayout(new BorderLayout());

        jScrollPane1.setBorder(null);
        // In Swing's ScrollPaneConstants, 31 is HORIZONTAL_SCROLLBAR_NEVER and 21 is
        // VERTICAL_SCROLLBAR_NEVER, so this scroll pane never shows a scroll bar in either
        // direction.
        jScrollPane1.setHorizontalScrollBarPolicy(31);
        jScrollPane1.setVerticalScrollBarPolicy(21);

        // Mnemonics.setLocalizedText sets the label text from the bundle and treats an ampersand
        // in it as the mnemonic marker, so the bundle values may carry one.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(
                FormationPanel.class, "FormationPanel.jLabel1.text_1")); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(
                FormationPanel.class, "FormationPanel.jLabel2.text_1")); // NOI18N
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(
                FormationPanel.class, "FormationPanel.jLabel3.text_1")); // NOI18N
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(
                FormationPanel.class, "FormationPanel.jLabel4.text")); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Horizontal layout has two rows in one parallel group. Row one: 27px indent, depth label,
        // top field, 41px, second label, bottom field. Row two: 57px indent, pattern label, fill
        // widget, 71px, symbol label, symbol widget. All four editors can stretch up to
        // Short.MAX_VALUE, and the depth fields prefer 77px. A 17px gap closes both rows on the
        // right.
        jPanel1Layout
                .setHorizontalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addGap(27,
                                                                                27,
                                                                                27)
                                                                        .addComponent(
                                                                                jLabel1)
                                                                        .addGap(4,
                                                                                4,
                                                                                4)
                                                                        .addComponent(
                                                                                topOrg,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                77,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(41,
                                                                                41,
                                                                                41)
                                                                        .addComponent(
                                                                                jLabel2)
                                                                        .addGap(4,
                                                                                4,
                                                                                4)
                                                                        .addComponent(
                                                                                bottomOrg,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                77,
                                                                                Short.MAX_VALUE))
                                                        .addGroup(
                                                                jPanel1Layout
                                                                        .createSequentialGroup()
                                                                        .addGap(57,
                                                                                57,
                                                                                57)
                                                                        .addComponent(
                                                                                jLabel3)
                                                                        .addGap(4,
                                                                                4,
                                                                                4)
                                                                        .addComponent(
                                                                                pattern,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                0,
                                                                                Short.MAX_VALUE)
                                                                        .addGap(71,
                                                                                71,
                                                                                71)
                                                                        .addComponent(
                                                                                jLabel4)
                                                                        .addGap(4,
                                                                                4,
                                                                                4)
                                                                        .addComponent(
                                                                                signalWidget,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                0,
                                                                                Short.MAX_VALUE)))
                                        .addGap(17, 17, 17)));
        // Vertical layout starts with a container gap, then the depth row, 16px, then the pattern
        // and symbol row, then a fixed 190px gap. Each row's components are centred on one line.
        // Editors keep their preferred height because their minimum and maximum are both
        // PREFERRED_SIZE.
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.CENTER)
                                                        .addComponent(jLabel1)
                                                        .addComponent(
                                                                bottomOrg,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel2)
                                                        .addComponent(
                                                                topOrg,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE))
                                        .addGap(16, 16, 16)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                GroupLayout.Alignment.CENTER)
                                                        .addComponent(
                                                                signalWidget,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel4)
                                                        .addComponent(
                                                                pattern,
                                                                GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(jLabel3))
                                        .addGap(190, 190, 190)));

        // The tab title comes from the bundle; the NOI18N marker applies only to this key lookup.
        jTabbedPane1.addTab(
                NbBundle.getMessage(FormationPanel.class,
                        "FormationPanel.jPanel1.TabConstraints.tabTitle"),
                jPanel1); // NOI18N

        // The whole tabbed pane, tab strip included, is the scroll pane's view, not jPanel1 alone.
        jScrollPane1.setViewportView(jTabbedPane1);

        add(jScrollPane1, BorderLayout.CENTER);
    }

    /**
     * Sets the inherited titleLabel from the bundle key FormationPanel.getTitle. Nothing in this
     * class calls it.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(FormationPanel.class,
                "FormationPanel.getTitle");
    }

    @Override
    public void initProperties(Object userObject) {
        // "#0.000" always prints at least one integer digit and exactly three decimals. For
        // example, 1234.5 gives "1234.500", 0.25 gives "0.250", and 1.23456 rounds to "1.235".
        DecimalFormat format = new DecimalFormat("#0.000");
        // The cast throws ClassCastException if userObject is not a FormationShape.
        this.formationShape = (FormationShape) userObject;
        topOrg.setText(format.format(formationShape.getTopOrg()));
        bottomOrg.setText(format.format(formationShape.getBottomOrg()));
        // The fill widget works on a FillAttribute, so one is built from the GeoPattern: back and
        // fore colours map straight across and the pattern name becomes the source name.
        // updateProperties does the reverse mapping.
        FillAttribute fillAttribute = new FillAttribute();
        fillAttribute.setBackColor(formationShape.getPattern().backColor);
        fillAttribute.setForeColor(formationShape.getPattern().foreColor);
        fillAttribute.setSourceName(formationShape.getPattern().name);
        pattern.setFillAttribute(fillAttribute);
        // The widget gets the result of clone() on the shape's symbol, not the symbol object
        // itself. updateProperties later passes the widget's symbol back to the shape through
        // setSignal.
        signalWidget.setGeoSymbol(formationShape.getSignal().clone());
    }

    @Override
    public void updateProperties() {
        formationShape.setTopOrg(Function.toDouble(topOrg.getText()));
        formationShape.setBottomOrg(Function.toDouble(bottomOrg.getText()));
        // The shape's own GeoPattern object is changed in place rather than replaced, so any other
        // holder of this GeoPattern sees the new name and colours.
        GeoPattern gpSymbol = formationShape.getPattern();
        gpSymbol.name = pattern.getFillAttribute().getSourceName();
        gpSymbol.backColor = pattern.getFillAttribute().getBackColor();
        gpSymbol.foreColor = pattern.getFillAttribute().getForeColor();
        // Replaces the shape's symbol with whatever symbol the widget now holds.
        formationShape.setSignal(signalWidget.getGeoSymbol());
        // These run last, after every field above has been written, so cacheMap and calcBound(2)
        // work from the edited depths, pattern and symbol.
        formationShape.cacheMap();
        formationShape.calcBound(2);
    }
}
