/*
 * Edits a formation shape's depths, outline line, fill pattern and result-symbol name, and shows a
 * live preview of the chosen symbol. initProperties fills the widgets from the shape and fills the
 * combo box from GeoConfig's result names. updateProperties copies the edits back into the shape's
 * GeoPattern and GeoSignal objects, then calls cacheMap and calcBound(2). The combo box and
 * SymbolNameList are filled in step, so a combo index also indexes the list. An item listener uses
 * that index to point the PicturePreviewPanel at the chosen symbol and redraw it.
 */
package com.galmetec.logFrame.geo.panel;

import cif.baseutil.components.linewidget.LineWidget;
import cif.baseutil.customfield.DoubleField;
import cif.resource.lithfillwidget.FillAttribute;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logFrame.geo.util.GeoConfig;
import com.galmetec.logFrame.geo.util.GeoPattern;
import com.galmetec.logFrame.geo.util.GeoSignal;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Function;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;

public class InterpretationPanel extends PropertiesPanel {

    /**
     * Kept in a field so initProperties can detach and reattach the same listener instance while
     * it repopulates the combo box.
     */
    private ItemListener itemLtn;
    /**
     * Preview drawn inside preViewPanel. It is created by the field initialiser, so it exists
     * before the constructor body adds it.
     */
    private final PicturePreviewPanel viewPanel = new PicturePreviewPanel();
    private FormationShape formationShape;
    /**
     * Symbol names in the same order as SymbolList's items, with index 0 the blank entry. The
     * listener reads it by combo index.
     */
    private final ArrayList<String> SymbolNameList = new ArrayList<String>();
    private JComboBox SymbolList;
    private DoubleField bottomOrg;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTabbedPane jTabbedPane1;
    private FillWidget pattern;
    private JPanel preViewPanel;
    private LineWidget signal;
    private DoubleField topOrg;

    /**
     * Creates new form interpretationPanel
     */
    public InterpretationPanel() {
        initComponents();
        // Must follow initComponents, because preViewPanel is created there.
        preViewPanel.add(viewPanel, BorderLayout.CENTER);
        this.itemLtn = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // Only SELECTED events are handled. A selection change fires one DESELECTED and
                // one SELECTED event, so the preview redraws once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (viewPanel != null) {
                        viewPanel.clear();
                        int index = SymbolList.getSelectedIndex();
                        // Index 0 is the blank entry and -1 means no selection; in both cases the
                        // preview keeps its previous symbol name. For example, picking index 2
                        // shows SymbolNameList.get(2), the second GeoConfig result name.
                        if (index > 0) {
                            viewPanel.setSymbolName(SymbolNameList
                                    .get(index));
                        }
                        // clear runs first, so refresh leaves one preview shape in the model
                        // instead of stacking another on top.
                        viewPanel.refresh();
                    }
                }
            }
        };
        SymbolList.addItemListener(itemLtn);
    }

    /**
     * Sets the inherited titleLabel from the bundle key InterpretationPanel.getTitle.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.getTitle");
    }

    @Override
    public void initProperties(Object userObject) {
        // The listener is detached while items are added, because adding the first item to an
        // empty JComboBox selects it and would otherwise trigger a preview redraw.
        if (SymbolList.getItemListeners() != null
                && SymbolList.getItemListeners().length > 0) {
            SymbolList.removeItemListener(this.itemLtn);
        }
        this.formationShape = (FormationShape) userObject;
        DecimalFormat format = new DecimalFormat("#0.000");
        topOrg.setText(format.format(formationShape.getTopOrg()));
        bottomOrg.setText(format.format(formationShape.getBottomOrg()));
        // The LineWidget is given the object returned by the shape's getAttribute.
        signal.setLineAttribute(formationShape.getAttribute());
        FillAttribute fillAttribute = new FillAttribute();
        fillAttribute.setBackColor(formationShape.getPattern().backColor);
        fillAttribute.setForeColor(formationShape.getPattern().foreColor);
        fillAttribute.setSourceName(formationShape.getPattern().name);
        pattern.setFillAttribute(fillAttribute);

        // The preview starts on the shape's current symbol name. It draws through the
        // PictLibManager of the shape's model, which must be set before the preview paints.
        viewPanel.setSymbolName(formationShape.getSignal().name);
        viewPanel.setPictLibManager(formationShape.getModel()
                .getPictLibManager());

        // The list begins with a blank item paired with a blank name, keeping combo index i and
        // SymbolNameList index i on the same name.
        SymbolList.setEnabled(true);
        SymbolList.addItem("");
        SymbolNameList.add("");
        int cnt = GeoConfig.getResultNameList().size();
        ArrayList<String> resultNameList = GeoConfig.getResultNameList();
        // Each result name goes into both lists in the same order, preserving the index pairing.
        for (int i = 0; i < cnt; i++) {
            SymbolNameList.add(resultNameList.get(i));
            SymbolList.addItem(resultNameList.get(i));
        }
        // Reattached before the stored name is selected, so that selection fires the listener and
        // updates the preview. No SELECTED event fires if the name is already selected or is not
        // among the items.
        SymbolList.addItemListener(itemLtn);
        SymbolList.setSelectedItem(formationShape.getSignal().name);
    }

    @Override
    public void updateProperties() {
        formationShape.setTopOrg(Function.toDouble(topOrg.getText()));
        formationShape.setBottomOrg(Function.toDouble(bottomOrg.getText()));
        // The shape's GeoPattern and GeoSignal objects are changed in place, not replaced.
        GeoPattern gpSymbol = formationShape.getPattern();
        gpSymbol.name = pattern.getFillAttribute().getSourceName();
        gpSymbol.backColor = pattern.getFillAttribute().getBackColor();
        gpSymbol.foreColor = pattern.getFillAttribute().getForeColor();
        GeoSignal signal2 = formationShape.getSignal();
        // The name comes from the selected combo item, so choosing the blank entry stores an empty
        // name.
        signal2.name = (String) SymbolList.getSelectedItem();
        // Only the line width is read from the LineWidget's attribute. The two colours come from
        // the widget component's getBackground and getForeground.
        signal2.lineWidth = signal.getLineAttribute().getLineWidth();
        signal2.backColor = signal.getBackground();
        signal2.foreColor = signal.getForeground();
        // Runs after every field is written, so cacheMap and calcBound(2) see the edited values.
        formationShape.cacheMap();
        formationShape.calcBound(2);
    }

    /**
     * jPanel1 is a GridBag form with three rows: top and bottom depths in row 0, line and fill
     * widgets in row 1, symbol combo in row 2. Labels sit right-aligned in columns 0 and 2, and
     * fields stretch in columns 1 and 3. jPanel2 holds this form and the preview.
     */
    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        jTabbedPane1 = new JTabbedPane();
        jPanel2 = new JPanel();
        preViewPanel = new JPanel();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        SymbolList = new JComboBox<String>();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        signal = new LineWidget();
        topOrg = new DoubleField();
        bottomOrg = new DoubleField();
        jLabel5 = new JLabel();
        pattern = new FillWidget();

        setLayout(new GridBagLayout());

        jScrollPane1.setBorder(null);
        // Same ScrollPaneConstants values as elsewhere: 31 is HORIZONTAL_SCROLLBAR_NEVER and 21 is
        // VERTICAL_SCROLLBAR_NEVER.
        jScrollPane1.setHorizontalScrollBarPolicy(31);
        jScrollPane1.setVerticalScrollBarPolicy(21);

        jPanel2.setLayout(new GridBagLayout());

        preViewPanel.setBorder(BorderFactory.createTitledBorder(NbBundle
                .getMessage(InterpretationPanel.class,
                        "InterpretationPanel.preViewPanel.border.title")));
        // A 100px minimum and preferred height keeps the preview visible. Its width comes from the
        // GridBag fill, not from the 16px given here.
        preViewPanel.setMinimumSize(new Dimension(16, 100));
        preViewPanel.setPreferredSize(new Dimension(16, 100));
        preViewPanel.setLayout(new BorderLayout());

        // The preview fills both ways with weighty 1.0, so it takes the spare vertical space in
        // jPanel2.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(10, 5, 15, 10);
        jPanel2.add(preViewPanel, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        jLabel4.setText(NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.jLabel4.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(15, 10, 0, 0);
        jPanel1.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 4, 0, 0);
        jPanel1.add(SymbolList, gridBagConstraints);

        jLabel1.setText(NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.jLabel1.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(15, 10, 0, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.jLabel2.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(15, 41, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setText(NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.jLabel3.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(15, 10, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 4, 0, 0);
        jPanel1.add(signal, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 4, 0, 0);
        jPanel1.add(topOrg, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 4, 0, 15);
        jPanel1.add(bottomOrg, gridBagConstraints);

        jLabel5.setText(NbBundle.getMessage(InterpretationPanel.class,
                "InterpretationPanel.jLabel5.text")); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(15, 41, 0, 0);
        jPanel1.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 4, 0, 15);
        jPanel1.add(pattern, gridBagConstraints);

        // gridx and gridy stay RELATIVE here. With weightx only, the form stretches across but
        // keeps its natural height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        jPanel2.add(jPanel1, gridBagConstraints);

        jTabbedPane1.addTab(NbBundle.getMessage(InterpretationPanel.class,
                        "InterpretationPanel.jPanel2.TabConstraints.tabTitle"),
                jPanel2);

        jScrollPane1.setViewportView(jTabbedPane1);

        // The scroll pane is this panel's only child and fills it in both directions.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }

}
