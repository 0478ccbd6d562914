/*
 * Shows the current well's tracks, sub-tracks and curves in a tree table with their visibility
 * settings, and writes those settings back to the plot objects. The constructor builds the
 * buttons, binds Escape to close, then initTable walks each top-level track while addChild
 * recurses into its curves and sub-tracks, putting every node both under rootNode and into the
 * flat allNodes list. update later walks allNodes, so it reaches nested nodes without traversing
 * the tree, then asks the canvas to redraw. OK applies and closes with status 1, Apply applies and
 * stays open, and Cancel, Escape and the window's close button close with status 0 without
 * applying.
 */
package com.galmetec.logplot.components.visibleoptiontreetable;

import cif.baseutil.components.CifDialog;

import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * 可视化选项对话框
 */
public class TrackAndCurveEditDialog extends CifDialog {

    /**
     * Result read through getReturnStatus: 1 after OK, otherwise 0, which is also the value before
     * the dialog has ever been closed.
     */
    private int returnStatus = 0;
    private JTreeTable treeTable;
    private BaseLogPlotCanvas controller;
    private PlotWell well;
    /**
     * Parent of the top-level track nodes only; it is not added to allNodes, so update never
     * touches it.
     */
    private PlotObjectNode rootNode = new PlotObjectNode(NbBundle.getMessage(TrackAndCurveEditDialog.class, "TrackAndCurveEditDialog.objectNodeName"));
    /**
     * Every track and curve node below the root, whether or not its row is currently displayed.
     */
    private ArrayList<PlotObjectNode> allNodes = new ArrayList<PlotObjectNode>();
    private javax.swing.JButton applyButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton okButton;

    /**
     * Creates new form TrackAndCurveEditDialog
     */
    public TrackAndCurveEditDialog(BaseLogPlotCanvas controller, boolean modal) {
        super(controller, modal);
        initComponents();
        {
            String cancelName = "cancel";
            // Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
            // whichever child has focus, and it takes the same close-with-0 path as Cancel.
            InputMap inputMap = super.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
            inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    cancelName);
            ActionMap actionMap = super.getRootPane().getActionMap();
            actionMap.put(cancelName, new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    doClose(0);
                }
            });
        }
        // Runs after initComponents has called pack, so the packed size is what gets positioned
        // relative to the canvas.
        super.setLocationRelativeTo(controller);
        super.setTitle(NbBundle.getMessage(TrackAndCurveEditDialog.class, "TrackAndCurveEditDialog.dialogTitle"));
        this.controller = controller;
        well = controller.getCurrentPlotWell();
        // initTable reads the well fetched just above and fills jScrollPane1 created by
        // initComponents, so this call has to come after both.
        initTable();
    }

    private void initTable() {
        int trackCount = well.getTotalTrack();
        StringBuilder builder = new StringBuilder();
        //处理主要的track，及其下属的track 
        for (int i = 0; i < trackCount; i++) {
            Track track = well.getTrack(i);
            // The builder is reused, so it is emptied on each pass; for example a third track
            // titled "GR" gets the label "GR(3)", the number being its 1-based position.
            builder.delete(0, builder.length());
            builder.append(track.getTitle());
            builder.append("(");
            builder.append(i + 1);
            builder.append(")");

            // The node starts from the track's current visibility and keeps the track itself so
            // update can write the edited value back.
            PlotObjectNode trackNode = new PlotObjectNode(builder.toString(), track.isVisible(), track);
            rootNode.addChild(trackNode);
            allNodes.add(trackNode);
            //处理track上的curves
            addChild(trackNode, track);
        }

        PlotObjectModel model = new PlotObjectModel(rootNode);
        treeTable = new JTreeTable(model);
        // Expanding everything at once makes the nested sub-track and curve rows visible without
        // the user opening each branch.
        treeTable.treeExpandAll();
        jScrollPane1.setViewportView(treeTable);
    }

    /**
     * 添加子节点
     * @param trackNode:父节点
     * @param track :trackNode 对应的Track，track上的curve节点也是其子节点；
     */
    private void addChild(PlotObjectNode trackNode, Track track) {
        // Curves are added before sub-tracks, so under each track its curves are listed first.
        // Sub-track labels are numbered from 1 within their own parent, so different parents can
        // each have a "(1)", and recursion depth follows the sub-track nesting.
        StringBuilder builder = new StringBuilder();
        ArrayList<BaseCurve> curves = track.getCurves().getShapes();
        for (int j = 0; j < curves.size(); j++) {
            BaseCurve curve = curves.get(j);
            builder.delete(0, builder.length());
            builder.append(curve.getCurveHead().getLabel());
            builder.append("(");
            builder.append(curve.getCurveHead().getName());
            builder.append(")");
            // Curve nodes carry two flags, the curve's visibility and its head's visibility, both
            // written back by update.
            PlotObjectNode curveNode = new PlotObjectNode(builder.toString(), curve.isVisible(),
                    curve.getCurveHead().isVisible(), curve);
            trackNode.addChild(curveNode);
            allNodes.add(curveNode);
        }

        ArrayList<Track> subTracks = track.getSubTracks().getShapes();
        for (int i = 0; i < subTracks.size(); i++) {
            Track subTrack = subTracks.get(i);
            builder.delete(0, builder.length());
            builder.append(subTrack.getTitle());
            builder.append("(");
            builder.append(i + 1);
            builder.append(")");
            PlotObjectNode subTrackNode = new PlotObjectNode(builder.toString(), subTrack.isVisible(), subTrack);
            // The subtree is built before this node is attached and listed, so its descendants
            // enter allNodes ahead of it; update does not depend on that order because each node
            // only sets its own object.
            addChild(subTrackNode, subTrack);
            trackNode.addChild(subTrackNode);
            allNodes.add(subTrackNode);
        }
    }

    /**
     * Type 1 nodes are tracks and type 2 nodes are curves; a node of any other type is passed
     * over.
     */
    private void update() {
        for (int i = 0; i < allNodes.size(); i++) {
            PlotObjectNode node = allNodes.get(i);
            int type = node.getType();
            if (type == 1) {//track
                boolean isTrackVisible = node.isVisiable();
                ((Track) node.getPlotObject()).setVisible(isTrackVisible);
            } else if (type == 2) {//curve
                boolean isCurveVisible = node.isVisiable();
                boolean isCurveHeadVisible = node.isCurveHeadVisible();
                ((BaseCurve) node.getPlotObject()).setVisible(isCurveVisible);
                ((BaseCurve) node.getPlotObject()).getCurveHead().setVisible(isCurveHeadVisible);

            }
        }
        // One redraw is requested after all objects have been changed, rather than one per node.
        controller.update(true, false);
    }

    private void doClose(int retStatus) {
        // The status is stored before hiding, so code waiting on a modal dialog finds it already
        // set once setVisible returns.
        returnStatus = retStatus;
        setVisible(false);
        dispose();

    }

    /** @return the return status of this dialog - 1 for OK, 0 for cancel */
    public int getReturnStatus() {
        return returnStatus;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        applyButton = new javax.swing.JButton();

        jScrollPane1 = new javax.swing.JScrollPane();


        // Closing from the window frame goes through closeDialog and ends with status 0, like
        // Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(okButton, org.openide.util.NbBundle.getMessage(TrackAndCurveEditDialog.class, "TrackAndCurveEditDialog.okButton.text")); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(cancelButton, org.openide.util.NbBundle.getMessage(TrackAndCurveEditDialog.class, "TrackAndCurveEditDialog.cancelButton.text")); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(applyButton, org.openide.util.NbBundle.getMessage(TrackAndCurveEditDialog.class, "TrackAndCurveEditDialog.applyButton.text")); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(0, 206, Short.MAX_VALUE).addComponent(okButton, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(applyButton)).addComponent(jScrollPane1)).addContainerGap()));
        // Gives the three buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[]{applyButton, cancelButton, okButton});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(cancelButton).addComponent(okButton).addComponent(applyButton)).addContainerGap()));
        // Enter triggers OK, so it applies the settings and closes.
        getRootPane().setDefaultButton(okButton);
        pack();
    }// </editor-fold>                        

    private void okButtonActionPerformed(ActionEvent evt) {
        // Settings are applied before closing so they reach the plot objects before the dialog is
        // disposed.
        update();
        doClose(1);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(0);
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        doClose(0);
    }

    private void applyButtonActionPerformed(ActionEvent evt) {
        // The dialog stays open, and each press pushes the current state of every node again.
        update();
    }
}
