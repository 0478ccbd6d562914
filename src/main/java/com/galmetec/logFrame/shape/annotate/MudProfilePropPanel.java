/*
 * Swing property editor for a MudProfile annotation shape. initProperties loads the shape's
 * bounding box into four millimetre text fields, and its MudProfileParameters into a name field
 * and six combo boxes filled from resource lists; updateProperties writes the edited values back.
 * The combos and the name field are kept in step both ways: a new selection in any combo runs
 * join(), which rebuilds the name from the selected aliases, and the update button runs split(),
 * which parses the name back into five of the combos. Both paths end in preViewPanel(), which has
 * the shared MetaManager draw the selected resource names into the preview label. updateProperties
 * uses the shape and parameter fields that initProperties sets, so initProperties must be called
 * first.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;
import cif.resource.utils.DefinedColorListCellRenderer;
import cif.resource.vectorlib.MetaManager;
import cif.resource.vectorlib.VectorListCellRenderer;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.openide.util.NbBundle;

/**
 * Panel shown by the PropertiesPanel host. It holds the edited shape and its parameter object
 * between initProperties and updateProperties.
 */
public class MudProfilePropPanel extends PropertiesPanel {

    /**
     * Parameter object taken from the shape in initProperties; updateProperties edits it in place
     * and then hands it back to the shape.
     */
    private MudProfileParameters lithologyPattern2 = null;
    /**
     * Shared MetaManager instance. It supplies the resource lists for the five pattern combos,
     * maps codes to combo indexes, and joins, splits and renders the pattern strings.
     */
    private MetaManager mmg = MetaManager.getDefault();
    /**
     * Category keys passed to MetaManager.split. Their order must match the combo array in
     * split(): oil show, constituent, prefix, structure, lith. The colour combo is not part of
     * this list.
     */
    private String[] categorys = new String[]{"oilShow", "constituent",
            "lithPrefix", "structure", "lith"};

    /**
     * Shape being edited, cast from the user object in initProperties. Its bounding box is read
     * and written directly.
     */
    private MudProfile lithologyPattern;

    /**
     * Cell size handed to both list renderers, so every combo draws its entries as 84 by 20 pixel
     * icons.
     */
    private Dimension iconSize = new Dimension(84, 20);

    /**
     * Creates new form MudProfilePropPanel
     */
    public MudProfilePropPanel() {
        // Components and their listeners are built before the title is set, so the layout exists
        // before the PropertiesPanel title label is filled.
        initComponents();

        setTitleLabel(NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.titleLabel"));
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        leftTopXTextField = new javax.swing.JTextField();
        leftTopYTextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        widthTextField = new javax.swing.JTextField();
        heigthTextField = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        nameFld = new javax.swing.JTextField();
        updateButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        oilOccurenceComboBox = new javax.swing.JComboBox();
        inclusionComboBox = new javax.swing.JComboBox();
        structComboBox = new javax.swing.JComboBox();
        prefixComboBox = new javax.swing.JComboBox();
        lithoComboBox = new javax.swing.JComboBox();
        jLabel14 = new javax.swing.JLabel();
        colorComboBox = new javax.swing.JComboBox();
        jPanel7 = new javax.swing.JPanel();
        previewLabel = new javax.swing.JLabel();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, "mm");

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, "mm");

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, "mm");

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, "mm");

        org.openide.awt.Mnemonics.setLocalizedText(jLabel16, org.openide.util.NbBundle.getBundle(MudProfilePropPanel.class).getString("MudProfilePropPanel.jLabel16.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(updateButton, org.openide.util.NbBundle.getBundle(MudProfilePropPanel.class).getString("MudProfilePropPanel.updateButton.text")); // NOI18N
        // The update button only re-parses the name text into the combos; the model is written by
        // updateProperties.
        updateButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                updateButtonActionPerformed(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jPanel1.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel9.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel10.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel11.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel12.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel13.text")); // NOI18N

        // Each pattern combo, and the colour combo further down, is wired to its own handler.
        // Every one of those handlers calls join() on a SELECTED event.
        oilOccurenceComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                oilOccurenceComboBoxItemStateChanged(evt);
            }
        });

        inclusionComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                inclusionComboBoxItemStateChanged(evt);
            }
        });

        structComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                structComboBoxItemStateChanged(evt);
            }
        });

        prefixComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                prefixComboBoxItemStateChanged(evt);
            }
        });

        lithoComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                lithoComboBoxItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(MudProfilePropPanel.class, "MudProfilePropPanel.jLabel14.text")); // NOI18N

        colorComboBox.addItemListener(new java.awt.event.ItemListener() {

            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                colorComboBoxItemStateChanged(evt);
            }
        });

        // Inner group layout: a right-aligned label column beside a stretching column of combos,
        // with colour first and the five pattern categories below it.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jLabel14, Alignment.TRAILING)
                                        .addComponent(jLabel9, Alignment.TRAILING)
                                        .addComponent(jLabel10, Alignment.TRAILING)
                                        .addComponent(jLabel11, Alignment.TRAILING)
                                        .addComponent(jLabel12, Alignment.TRAILING)
                                        .addComponent(jLabel13, Alignment.TRAILING))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(colorComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(oilOccurenceComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(inclusionComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(prefixComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(structComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(lithoComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel14)
                                        .addComponent(colorComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(oilOccurenceComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel10)
                                        .addComponent(inclusionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(prefixComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel11))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(structComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel12))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(lithoComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel13))
                                .addContainerGap()));

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getBundle(MudProfilePropPanel.class).getString("MudProfilePropPanel.jPanel7.border.title"))); // NOI18N

        // The label is opaque so that its background is painted behind the preview icon.
        previewLabel.setOpaque(true);
        // The preview is rebuilt whenever the label is resized, so the image is redrawn at the
        // label's current pixel size.
        previewLabel.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                previewLabelComponentResized(evt);
            }
        });

        javax.swing.GroupLayout jPanel7Layout = new javax.swing.GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel7Layout.createSequentialGroup()
                                .addComponent(previewLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(1, 1, 1)));
        // The preview label keeps a fixed height of 76 pixels; only its width follows the panel.
        jPanel7Layout.setVerticalGroup(
                jPanel7Layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(previewLabel, GroupLayout.PREFERRED_SIZE, 76, GroupLayout.PREFERRED_SIZE));

        // Outer layout: position and size fields in two rows with "mm" unit labels, then the name
        // field and update button, the combo group, and the preview at the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                                        .addComponent(jPanel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addComponent(jLabel16, Alignment.TRAILING)
                                                        .addComponent(jLabel2, Alignment.TRAILING)
                                                        .addComponent(jLabel1, Alignment.TRAILING))
                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                        .addGroup(layout.createSequentialGroup()
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(leftTopXTextField, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                                                        .addComponent(leftTopYTextField))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(jLabel5)
                                                                        .addComponent(jLabel6))
                                                                .addGap(18, 18, 18)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(jLabel3, Alignment.TRAILING)
                                                                        .addComponent(jLabel4, Alignment.TRAILING))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(widthTextField, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                                                                        .addComponent(heigthTextField))
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                                                        .addComponent(jLabel8)
                                                                        .addComponent(jLabel7)))
                                                        .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                                                                .addComponent(nameFld)
                                                                .addPreferredGap(ComponentPlacement.RELATED)
                                                                .addComponent(updateButton))))
                                        .addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel8)
                                        .addComponent(widthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel5)
                                        .addComponent(leftTopXTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel2)
                                        .addComponent(leftTopYTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel6)
                                        .addComponent(jLabel4)
                                        .addComponent(heigthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel7))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                                        .addComponent(jLabel16)
                                        .addComponent(nameFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(updateButton))
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPanel7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Pushes the typed name text into the five pattern combos through split().
     */
    private void updateButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_updateButtonActionPerformed
        split();
    }// GEN-LAST:event_updateButtonActionPerformed

    /**
     * Redraws the preview image to fit the new label size.
     */
    private void previewLabelComponentResized(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_previewLabelComponentResized
        preViewPanel();
    }// GEN-LAST:event_previewLabelComponentResized

    /**
     * Only SELECTED events are handled. A selection change also fires a DESELECTED event for the
     * old item, and acting on both would run join() twice.
     */
    private void colorComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_colorComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_colorComboBoxItemStateChanged

    /**
     * Same rule as the colour handler: only the SELECTED half of the change rebuilds the name.
     */
    private void oilOccurenceComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_oilOccurenceComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_oilOccurenceComboBoxItemStateChanged

    /**
     * Rebuilds the name and preview when a new constituent entry is chosen.
     */
    private void inclusionComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_inclusionComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_inclusionComboBoxItemStateChanged

    /**
     * Rebuilds the name and preview when a new prefix entry is chosen.
     */
    private void prefixComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_prefixComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_prefixComboBoxItemStateChanged

    /**
     * Rebuilds the name and preview when a new structure entry is chosen.
     */
    private void structComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_structComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_structComboBoxItemStateChanged

    /**
     * Rebuilds the name and preview when a new lith entry is chosen.
     */
    private void lithoComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_lithoComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            join();
        }
    }// GEN-LAST:event_lithoComboBoxItemStateChanged

    /**
     * Loads the shape's values into the fields. The listeners already exist at this point, so a
     * combo selection set here that differs from the model's default fires join(). That call
     * rewrites the name field set from compose() and refreshes the preview.
     */
    @Override
    public void initProperties(Object userObject) {
        // The user object is expected to be a MudProfile; any other type fails this cast with a
        // ClassCastException.
        lithologyPattern = (MudProfile) userObject;

        lithologyPattern2 = lithologyPattern.getLithPattern();

        // Each bounding-box value is turned into text by Utilities.cutTail using the FIGURE_BORDER
        // setting. updateProperties reads the same fields back with Utilities.format and the same
        // setting.
        leftTopXTextField.setText(Utilities.cutTail(lithologyPattern.getBoundingBox().x,
                Utilities.FIGURE_BORDER));
        leftTopYTextField.setText(Utilities.cutTail(lithologyPattern.getBoundingBox().y,
                Utilities.FIGURE_BORDER));
        widthTextField.setText(Utilities.cutTail(lithologyPattern.getBoundingBox().width,
                Utilities.FIGURE_BORDER));
        heigthTextField.setText(Utilities.cutTail(lithologyPattern.getBoundingBox().getHeight(),
                Utilities.FIGURE_BORDER));

        // The name field starts as the parameter object's own composed string, not as a join of
        // the combo aliases.
        nameFld.setText(lithologyPattern2.compose());

        // Colour is loaded before the five pattern combos, so it is already selected if a later
        // selection triggers join().
        initColorCombox();

        initComboBox(oilOccurenceComboBox, "oilShow",
                lithologyPattern2.getOiloccurence());
        initComboBox(inclusionComboBox, "constituent",
                lithologyPattern2.getInclusion());
        initComboBox(prefixComboBox, "lithPrefix",
                lithologyPattern2.getPrefix());
        initComboBox(structComboBox, "structure",
                lithologyPattern2.getStruct());
        initComboBox(lithoComboBox, "lith", lithologyPattern2.getLitho());
    }

    /**
     * Fills the colour combo from the colour category of the MUD_LOGGING table, as reported by the
     * canvas's data-source factory, and selects the entry whose name equals the stored colour
     * code.
     */
    private void initColorCombox() {
        // 1处理填充颜色
        PlotDataSourceFactory fact = lithologyPattern.getPlotCanvas()
                .getPlotDataSourceFactory();
        String tableType = "MUD_LOGGING";
        String tableColumn = "COLOR";
        // The category name comes from the data source, so the colour list follows whatever
        // category that table column maps to.
        String category = fact.getTableColumnCategory(tableType, tableColumn);
        ResourceUtilities res = ResourceUtilities.getDefault();
        ResourceObject[] clrs = res.getResourceObjects(
                15, category);
        DefaultComboBoxModel colorModel = new DefaultComboBoxModel(clrs);
        colorComboBox.setModel(colorModel);
        // If no entry matches the stored colour code, null is selected and the combo shows no
        // colour. alias2Code then yields an empty code for it.
        colorComboBox.setSelectedItem(getColorResourceObject(clrs));
        colorComboBox.setRenderer(new DefinedColorListCellRenderer(iconSize));

    }

    /**
     * Fills one pattern combo with MetaManager's resources for category res and selects the entry
     * whose index MetaManager reports for code v.
     */
    private void initComboBox(JComboBox comb, String res, String v) {
        ResourceObject[] clrs = mmg.getResourceObjects(res);
        DefaultComboBoxModel colorModel = new DefaultComboBoxModel(clrs);
        comb.setModel(colorModel);
        // getCodeIndex returning -1 means the code was not found. For example, an unknown stored
        // code gives -1, which the next line turns into index 0, the first entry of the list.
        int id = mmg.getCodeIndex(v);
        comb.setSelectedIndex(id == -1 ? 0 : id);
        comb.setRenderer(new VectorListCellRenderer(iconSize));
    }

    /**
     * Linear search by resource name against the stored colour code. It returns the first match,
     * or null when nothing matches or the array is empty.
     */
    private ResourceObject getColorResourceObject(ResourceObject[] clrsObjects) {
        for (ResourceObject resourceObject : clrsObjects) {
            if (resourceObject.getName()
                    .equals(lithologyPattern2.getColorCode())) {
                return resourceObject;
            }
        }
        return null;
    }

    /**
     * Writes the panel back into the shape: bounding box first, then the depth reset, then the
     * name and the codes of all six combos, and finally the parameter object is set on the shape
     * again.
     */
    @Override
    public void updateProperties() {
        // The four text fields are parsed with the same FIGURE_BORDER setting that initProperties
        // used to format them.
        lithologyPattern.getBoundingBox().x = Utilities.format(
                leftTopXTextField.getText(), Utilities.FIGURE_BORDER);
        lithologyPattern.getBoundingBox().y = Utilities.format(
                leftTopYTextField.getText(), Utilities.FIGURE_BORDER);
        lithologyPattern.getBoundingBox().width = Utilities.format(
                widthTextField.getText(), Utilities.FIGURE_BORDER);
        lithologyPattern.getBoundingBox().height = Utilities.format(
                heigthTextField.getText(), Utilities.FIGURE_BORDER);

        // resetDepth runs after all four box fields are assigned, so it sees the edited box rather
        // than the old one.
        if (lithologyPattern.isBindingDepth()) {
            lithologyPattern.resetDepth();
        }

        // The name is taken from the text field as it stands, so text typed without pressing
        // update is still saved, even if the combos were not re-split from it.
        lithologyPattern2.setName(nameFld.getText());

        // Combos are stored by resource name (flag false), not by the alias that join() shows in
        // the name field.
        lithologyPattern2.setOiloccurence(alias2Code(oilOccurenceComboBox,
                false));
        lithologyPattern2.setInclusion(alias2Code(inclusionComboBox, false));
        lithologyPattern2.setPrefix(alias2Code(prefixComboBox, false));
        lithologyPattern2.setStruct(alias2Code(structComboBox, false));
        lithologyPattern2.setLitho(alias2Code(lithoComboBox, false));

        // Colour is stored twice: its resource name as the colour code, and the resolved Color
        // object as the background.
        lithologyPattern2.setColorCode(alias2Code(colorComboBox, false));
        Object edo = colorComboBox.getSelectedItem();
        // When no colour is selected, getSelectedItem is null, so the background colour is left
        // unchanged.
        if (edo instanceof ResourceObject) {
            ResourceObject obj = (ResourceObject) edo;
            ResourceUtilities res = ResourceUtilities.getDefault();
            lithologyPattern2
                    .setBackgroundColor((Color) res.getResourceObjectContents(obj));
        }

        // The edited parameter object is handed back to the shape explicitly, even though it was
        // modified in place.
        lithologyPattern.setLithPattern(lithologyPattern2);
    }

    /**
     * Maps a combo's selection to a string: its alias when flag is true, its name when flag is
     * false. Both an empty selection and an entry whose alias equals the fixed marker in the next
     * lines give an empty string.
     */
    private String alias2Code(JComboBox comb, boolean flag) {
        String v = "";
        Object edo = comb.getSelectedItem();
        if (edo instanceof ResourceObject) {
            ResourceObject obj = (ResourceObject) edo;
            // An entry carrying that marker alias always yields "" in either mode, so it adds no
            // code to the joined name, the preview or the stored values.
            v = obj.getAlias().equals("\u65e0") ? "" : (flag ? obj
                    .getAlias() : obj.getName());
        }
        return v;
    }

    /**
     * Builds the name text from the aliases of all six combos, colour first, and then redraws the
     * preview. It runs on every SELECTED event from any combo.
     */
    private void join() {
        String[] splits = new String[]{alias2Code(colorComboBox, true),
                alias2Code(oilOccurenceComboBox, true),
                alias2Code(inclusionComboBox, true),
                alias2Code(prefixComboBox, true),
                alias2Code(structComboBox, true), alias2Code(lithoComboBox, true)};
        // How aliases, including empty ones, are combined is up to MetaManager.join; this method
        // only fixes their order.
        nameFld.setText(mmg.join(splits));
        preViewPanel();
    }

    /**
     * Parses the name text with MetaManager.split and selects the matching entry in each of the
     * five pattern combos. The colour combo is left as it is.
     */
    private void split() {
        // splits[i] is read against combos[i] below, so the result is expected to follow the order
        // of categorys, one slot per category.
        String[] splits = mmg.split(nameFld.getText(), categorys);
        JComboBox[] combos = new JComboBox[]{oilOccurenceComboBox,
                inclusionComboBox, prefixComboBox, structComboBox,
                lithoComboBox};
        for (int i = 0; i < combos.length; i++) {
            // A missing part (null) and an unknown code (negative index) both fall back to index
            // 0. For example, a name with no structure part leaves the structure combo on its
            // first entry.
            if (splits[i] == null) {
                combos[i].setSelectedIndex(0);
            } else {
                int id = mmg.getCodeIndex(splits[i]);
                if (id < 0) {
                    combos[i].setSelectedIndex(0);
                } else {
                    // If this index differs from the current selection, Swing fires the combo's
                    // item listener, which runs join() and rewrites the name field from the
                    // aliases.
                    combos[i].setSelectedIndex(id);
                }
            }
        }
        preViewPanel();
    }

    /**
     * Renders the current selection as an image the size of the preview label and sets it as the
     * label's icon. The six resource names are passed in the same order join() uses, with colour
     * first.
     */
    private void preViewPanel() {
        String[] splits = new String[]{alias2Code(colorComboBox, false),
                alias2Code(oilOccurenceComboBox, false),
                alias2Code(inclusionComboBox, false),
                alias2Code(prefixComboBox, false),
                alias2Code(structComboBox, false), alias2Code(lithoComboBox, false)};
        // The image size follows the label's current size; resizing the label calls this method
        // again through the component listener.
        Dimension dim = previewLabel.getSize();
        // Color.red is passed to MetaManager.createBufferedImage together with the names and the
        // size.
        BufferedImage bi = mmg.createBufferedImage(splits, dim, Color.red);
        ImageIcon ii = new ImageIcon(bi);
        previewLabel.setIcon(ii);
        // Repaint so that the new icon is shown at once, even when the label keeps its size.
        previewLabel.repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox colorComboBox;
    /**
     * Height input field. It is filled from the bounding box height in initProperties and parsed
     * back in updateProperties.
     */
    private javax.swing.JTextField heigthTextField;
    private javax.swing.JComboBox inclusionComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JTextField leftTopXTextField;
    private javax.swing.JTextField leftTopYTextField;
    private javax.swing.JComboBox lithoComboBox;
    /**
     * Editable pattern name. join() writes it from the aliases, split() reads it, and
     * updateProperties stores it as the parameter name.
     */
    private javax.swing.JTextField nameFld;
    private javax.swing.JComboBox oilOccurenceComboBox;
    private javax.swing.JComboBox prefixComboBox;
    /**
     * Preview target. Its size sets the rendered image size and its resize events trigger a
     * redraw.
     */
    private javax.swing.JLabel previewLabel;
    private javax.swing.JComboBox structComboBox;
    private javax.swing.JButton updateButton;
    private javax.swing.JTextField widthTextField;
    // End of variables declaration//GEN-END:variables

}
