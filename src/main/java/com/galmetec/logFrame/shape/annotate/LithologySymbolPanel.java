/*
 * Edits one LithologySymbol through text fields for the top-left position and size, two color
 * pickers, and a scrolling grid of pattern thumbnails. initProperties must run first: it stores
 * the shape, fills the fields, records the shape's current resource, and then queues the building
 * of the thumbnail grid on the event thread. Clicking a thumbnail only changes curResourceObject
 * and the highlight borders. updateProperties later writes the geometry, that resource and both
 * colors back into the shape. The inner SymbolPanel resizes itself to fit its rows and scrolls to
 * the highlighted thumbnail whenever it is resized.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.openide.util.NbBundle;

/**
 * 岩性填充——符号面板
 */
public class LithologySymbolPanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;
    private SymbolPanel symbolPnl;
    /**
     * Remembers where the highlighted thumbnail was at the last resize; it is reused for scrolling
     * when no label currently has the selected border.
     */
    private Point selectedSymbolLocation = null;
    /**
     * Holds every thumbnail label, so the resize handler can search for the one that has the
     * selected border.
     */
    private ArrayList<JLabel> list = new ArrayList<JLabel>();
    /**
     * The shape under edit; it is set only by initProperties, which updateProperties relies on.
     */
    private LithologySymbol symbol;
    /**
     * The pending resource choice; when it stays null, updateProperties clears the shape's symbol
     * name.
     */
    private ResourceObject curResourceObject;

    /**
     * initComponents has to run first because it creates jScrollPane1, which the following lines
     * configure.
     */
    public LithologySymbolPanel() {
        initComponents();

        symbolPnl = new SymbolPanel();
        // Each scroll step moves 32 pixels.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(32);
        this.setTitleLabel(NbBundle.getMessage(LithologySymbolPanel.class,
                "LithologySymbolPanel.titleLabel"));
        jScrollPane1.setViewportView(symbolPnl);
    }

    /**
     * Creates the fields and labels, then lays them out in a GroupLayout: an X/Y column and a
     * width/height column with "mm" unit labels, a row holding the two color pickers, and the
     * thumbnail scroll pane filling the rest.
     */
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        jLabel10 = new javax.swing.JLabel();
        backgroundPickerWidget = new cif.baseutil.components.colorwidget.ColorPickerWidget();
        forgroundPickerWidget = new cif.baseutil.components.colorwidget.ColorPickerWidget();
        jLabel9 = new javax.swing.JLabel();
        leftTopXTextField = new javax.swing.JTextField();
        leftTopYTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        widthTextField = new javax.swing.JTextField();
        heigthTextField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();

        jLabel10.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel10.text")); // NOI18N

        jLabel9.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel9.text")); // NOI18N

        jLabel3.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel3.text")); // NOI18N

        jLabel4.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel4.text")); // NOI18N

        // Positions and sizes are entered in millimetres.
        jLabel5.setText("mm");

        jLabel6.setText("mm");

        jLabel7.setText("mm");

        jLabel1.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel1.text")); // NOI18N

        jLabel8.setText("mm");

        jLabel2.setText(org.openide.util.NbBundle.getMessage(LithologySymbolPanel.class, "LithologySymbolPanel.jLabel2.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane spans the full width, and the two color pickers share the extra width,
        // each starting near 97 or 96 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
                                        .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                .addComponent(jLabel9)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(forgroundPickerWidget, javax.swing.GroupLayout.DEFAULT_SIZE, 97, Short.MAX_VALUE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jLabel10)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(backgroundPickerWidget, javax.swing.GroupLayout.DEFAULT_SIZE, 96, Short.MAX_VALUE))
                                        .addGroup(layout.createSequentialGroup()
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel2, javax.swing.GroupLayout.Alignment.TRAILING))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(leftTopXTextField)
                                                        .addComponent(leftTopYTextField))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel5)
                                                        .addComponent(jLabel6))
                                                .addGap(18, 18, 18)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel3, javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(widthTextField)
                                                        .addComponent(heigthTextField))
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel8)
                                                        .addComponent(jLabel7))))
                                .addContainerGap())
        );
        // Rows are center-aligned, and the scroll pane comes last with a default height of 267
        // that can grow without limit.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel8)
                                        .addComponent(widthTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3)
                                        .addComponent(jLabel5)
                                        .addComponent(leftTopXTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel1))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel7)
                                        .addComponent(heigthTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel6)
                                        .addComponent(leftTopYTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel2))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel10)
                                        .addComponent(backgroundPickerWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(forgroundPickerWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel9))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE)
                                .addContainerGap())
        );

    }

    /**
     * The highlighted thumbnail, shared by initSymboPanel and every click listener; clicks compare
     * their label text against it.
     */
    private JLabel curLabel = null;
    // Variables declaration - do not modify
    private cif.baseutil.components.colorwidget.ColorPickerWidget backgroundPickerWidget;
    private cif.baseutil.components.colorwidget.ColorPickerWidget forgroundPickerWidget;
    private javax.swing.JTextField heigthTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField leftTopXTextField;
    private javax.swing.JTextField leftTopYTextField;
    private javax.swing.JTextField widthTextField;

    // End of variables declaration

    @Override
    public void initProperties(Object userObject) {
        // The cast throws ClassCastException when userObject is not a LithologySymbol.
        this.symbol = (LithologySymbol) userObject;
        lgRect box = this.symbol.getBoundingBox();
        // Numbers are shown with cutTail and the same FIGURE_BORDER setting that updateProperties
        // uses to parse them back.
        leftTopXTextField.setText(Utilities.cutTail(box.x, Utilities.FIGURE_BORDER));
        leftTopYTextField.setText(Utilities.cutTail(box.y, Utilities.FIGURE_BORDER));
        widthTextField.setText(Utilities.cutTail(symbol.getBoundingBox().width, Utilities.FIGURE_BORDER));
        heigthTextField.setText(Utilities.cutTail(symbol.getBoundingBox().getHeight(), Utilities.FIGURE_BORDER));
        this.backgroundPickerWidget.setDefaultColor(this.symbol.getSymbolBackgroundColor());
        this.forgroundPickerWidget.setDefaultColor(this.symbol.getSymbolForgroundColor());

        // When the lookup returns null, curResourceObject keeps its previous value.
        if (this.symbol.getResourceObject() != null) {
            curResourceObject = this.symbol.getResourceObject();
        }
        // Deferred so that symbol and curResourceObject are already set when the grid is built and
        // the matching thumbnail is highlighted; a wait cursor is shown while the images load.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                symbolPnl.initSymboPanel();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    @Override
    public void updateProperties() {
        // These lines assign the fields of the lgRect returned by getBoundingBox rather than
        // passing a new box to the shape.
        this.symbol.getBoundingBox().x = Utilities.format(leftTopXTextField.getText(), Utilities.FIGURE_BORDER);
        this.symbol.getBoundingBox().y = Utilities.format(leftTopYTextField.getText(), Utilities.FIGURE_BORDER);
        this.symbol.getBoundingBox().width = Utilities.format(widthTextField.getText(), Utilities.FIGURE_BORDER);
        this.symbol.getBoundingBox().height = Utilities.format(heigthTextField.getText(), Utilities.FIGURE_BORDER);
        // Runs after the new box is written, so resetDepth works from the edited geometry.
        if (this.symbol.isBindingDepth()) {
            this.symbol.resetDepth();
        }
        // A null choice here clears the symbol name to an empty string.
        this.symbol.setResourceObject(curResourceObject);
        this.symbol.setSymbolForgroundColor(this.forgroundPickerWidget.getSelectedColor());
        this.symbol.setSymbolBackgroundColor(this.backgroundPickerWidget.getSelectedColor());
    }

    /**
     * A white, left-aligned flow of 90 x 90 thumbnail labels, one label per lithology resource.
     */
    class SymbolPanel extends JPanel {

        private static final long serialVersionUID = 1L;
        /**
         * Created in the constructor; initSymboPanel appends each resource in the order its label
         * is added.
         */
        private Vector<ResourceObject> dataList = null;
        /**
         * The resize handler finds the highlighted label by comparing border instances, so
         * highlighting must use this exact object.
         */
        private Border borderSelected = BorderFactory.createLineBorder(Color.BLUE, 2);
        private Border borderNotSelected = BorderFactory.createLineBorder(Color.BLACK);
        /**
         * The cell pitch used for column counting is this size plus a 5-pixel gap.
         */
        private int lblWidth = 90;
        private int lblHeight = 90;
        /**
         * Fetched once, when the panel is constructed; it may be null, and then the grid stays
         * empty.
         */
        private ResourceObject[] lithResources = ResourceUtilities.getDefault().getResourceObjects(13, "lithSymbol");

        void initSymboPanel() {
            if (lithResources == null) {
                return;
            }
            for (int i = 0; i < lithResources.length; i++) {
                this.dataList.add(lithResources[i]);
                final ResourceObject resourceFile = lithResources[i];
                final JLabel lbl = new JLabel();
                // A label without an image shows only its text.
                BufferedImage image = Utilities.getPatternImageFromResourceFile(resourceFile);
                if (image != null) {
                    lbl.setIcon(new ImageIcon(image));
                }
                lbl.setPreferredSize(new Dimension(lblWidth, lblHeight));
                lbl.setHorizontalAlignment(SwingConstants.CENTER);
                lbl.setHorizontalTextPosition(SwingConstants.CENTER);
                lbl.setVerticalTextPosition(SwingConstants.BOTTOM);
                // The label text is the base name of the resource file, and clicks compare these
                // texts to decide whether a label is already selected.
                lbl.setText(cif.baseutil.PathUtil.getBaseName(resourceFile.getName()));
                lbl.setBorder(borderNotSelected);

                // Matches the preselected resource by name, ignoring case; if several names match,
                // the last one becomes curLabel.
                if (curResourceObject != null && resourceFile.getName().equalsIgnoreCase(curResourceObject.getName())) {
                    curLabel = lbl;
                    curLabel.setBorder(borderSelected);
                }
                lbl.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        // Clicking the label that is already selected changes nothing.
                        if (curLabel != null && lbl.getText().equals(curLabel.getText())) {
                            return;
                        }
                        // The click point, given in the label's coordinates, is tested with
                        // SymbolPanel's contains.
                        if (contains(e.getPoint())) {
                            // The old highlight is removed first, so at most one label gained
                            // through clicks shows the selected border.
                            if (curLabel != null) {
                                curLabel.setBorder(borderNotSelected);
                            }
                            curLabel = lbl;
                            lbl.setBorder(borderSelected);
                            // Only the pending choice changes; the shape is updated later by
                            // updateProperties.
                            curResourceObject = resourceFile;
                        }
                    }
                });

                // Each label goes into the panel for display and into list for the selection
                // search.
                add(lbl);
                list.add(lbl);
            }
        }

        SymbolPanel() {
            this.setBackground(Color.white);
            this.setLayout(new FlowLayout(FlowLayout.LEFT));
            // dataList has to exist before initSymboPanel runs, since that method appends to it
            // without checking.
            this.dataList = new Vector<ResourceObject>();
            this.addComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent e) {
                    // Columns are the width divided by a 95-pixel pitch; for example, 400 pixels
                    // gives 4 columns, 10 resources need 3 rows, and the preferred height becomes
                    // 95 * 3 = 285.
                    int pnlWidth = getBounds().width;
                    int comlumcnt = pnlWidth / (lblWidth + 5);
                    // Skipped when the panel is narrower than one cell, because a column count of
                    // 0 would divide by zero.
                    if (comlumcnt != 0 && lithResources != null) {
                        int lineCount = lithResources.length % comlumcnt == 0 ?
                                lithResources.length / comlumcnt :
                                lithResources.length / comlumcnt + 1;
                        setPreferredSize(new Dimension(0, (lblHeight + 5) * lineCount));
                    }
                    // When more than one label has the selected border, the last one found sets
                    // the location.
                    for (int i = 0; i < list.size(); i++) {
                        JLabel label = list.get(i);
                        if (label.getBorder() == borderSelected) {
                            selectedSymbolLocation = label.getLocation();
                        }
                    }
                    JScrollBar verticalScrollBar = jScrollPane1.getVerticalScrollBar();
                    if (selectedSymbolLocation != null) {
                        // Scrolls to the highlighted label's y position, so every resize brings
                        // the selection into view.
                        verticalScrollBar.setValue(selectedSymbolLocation.y);
                    }
                }
            });
        }

    }

}
