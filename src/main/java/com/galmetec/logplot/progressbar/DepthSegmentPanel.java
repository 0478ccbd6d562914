/*
 * Properties panel for one DepthSegment: editable start and end depth fields beside read-only min
 * and max fields. initProperties must run first, as it stores the segment that every other method
 * reads and fills the fields from it. logicVerify rounds the typed depths to the bar's precision
 * and checks them against the segment's limits. updateProperties writes them back, marks the bar
 * head modified, tells each process bar listener which segment changed, then calls
 * addNonProcessSegment and repaints the canvas.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class DepthSegmentPanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Segment being edited, set only by initProperties.
     */
    private DepthSegment depthSegment;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JTextField endDepthFld;
    private JTextField maxDepthFld;
    private JTextField minDepthFld;
    private JTextField startDepthFld;

    /**
     * Creates new form DepthSegmentPanel
     */
    public DepthSegmentPanel() {
        initComponents();
    }
    
    /**
     * Two rows: start and end depth on top, min and max below, each label right-aligned before its
     * field.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        startDepthFld = new JTextField();
        jLabel2 = new JLabel();
        endDepthFld = new JTextField();
        maxDepthFld = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        minDepthFld = new JTextField();

        jLabel1.setText(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.jLabel1.text")); // NOI18N

        jLabel2.setText(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.jLabel2.text")); // NOI18N

        // Min and max are shown only; they are the limits logicVerify holds the editable depths
        // to.
        maxDepthFld.setEditable(false);

        jLabel3.setText(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.jLabel3.text")); // NOI18N

        jLabel4.setText(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.jLabel4.text")); // NOI18N

        minDepthFld.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(minDepthFld)
                    .addComponent(startDepthFld, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(maxDepthFld)
                    .addComponent(endDepthFld, GroupLayout.DEFAULT_SIZE, 88, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(startDepthFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(endDepthFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(minDepthFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(maxDepthFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    @Override
    public String getTitleLabel() {
        return NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.getTitleLabel.segmentProperties");
    }

    @Override
    public void initProperties(Object userObject) {
        // Any object other than a DepthSegment fails this cast with a ClassCastException.
        this.depthSegment = (DepthSegment)userObject;

        ProcessBar bar = depthSegment.getUserHandle().getCurve();
        // String concatenation prints the raw double, e.g. 1234.5 as "1234.5", without rounding to
        // the bar's precision.
        this.startDepthFld.setText(depthSegment.getStartDep()+ "");
        this.endDepthFld.setText(depthSegment.getEndDep()+ "");
        this.minDepthFld.setText(depthSegment.getMinDep()+ "");
        this.maxDepthFld.setText(depthSegment.getMaxDep()+ "");
    }

    @Override
    public void updateProperties() {
        ProcessBar bar = depthSegment.getUserHandle().getCurve();
        // Double.valueOf parses the text as typed; non-numeric text throws NumberFormatException,
        // and the values are stored unrounded.
        depthSegment.setStartDep(Double.valueOf(startDepthFld.getText()));
        depthSegment.setEndDep(Double.valueOf(endDepthFld.getText()));
        // The head's modified-message dispatch flag is switched on before the listeners are told
        // of the change.
        bar.getCurveHead().setModifiedMessageDispatch(true);
        ProcessBar processBar = depthSegment.getUserHandle().getCurve();
        // Listeners get the segment's position in the bar's list together with the bar's segment
        // wrappers, before addNonProcessSegment runs.
        int selectedIndex = processBar.getDepthSegments().indexOf(depthSegment);
        for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) depthSegment.getModel().getPlotCanvas()).getProcessBarListenerList()) {
            listener.modifySegmentFromDraw(selectedIndex, processBar.getSegmentWrappers());
        }
        bar.addNonProcessSegment();
        bar.getPlotCanvas().refresh(true, false);

    }

    @Override
    public VerifyResult logicVerify() {
        ProcessBar bar = depthSegment.getUserHandle().getCurve();
        int depthPrecision = bar.getDepthPrecision();
        // Typed text and stored limits are all rounded to the bar's depth precision before
        // comparison.
        double startDepth = Utilities.format(startDepthFld.getText(), depthPrecision);
        double endDepth = Utilities.format(endDepthFld.getText(), depthPrecision);
        double minDepth = Utilities.format(depthSegment.getMinDep(),depthPrecision);
        double maxDepth = Utilities.format(depthSegment.getMaxDep(),depthPrecision);
        // Start fails when it lies more than 0.001 below min or above end: with min 1000.0, a
        // start of 999.9 differs by 0.1 and is rejected.
        if (minDepth - startDepth > 0.001||startDepth > endDepth) {
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.startDepErr"));
        }
        // End fails when it lies more than 0.001 above max, so an end up to 0.001 past max still
        // passes.
        if (endDepth - maxDepth > 0.001||endDepth <startDepth) {
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(DepthSegmentPanel.class, "DepthSegmentPanel.endDepErr"));
        }
        // Both depth checks passed, so the base class decides the result.
        return super.logicVerify();
    }
}
