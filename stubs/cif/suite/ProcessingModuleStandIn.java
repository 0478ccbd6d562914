/* Stand-in for the suite's log-processing module, which a log plot tells of its process bar and
 * process curves through cif.communication.processbar.ProcessBarFromDrawListener: it shows each event. */
package cif.suite;

import cif.base.Global;
import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.communication.processbar.SegmentWrapper;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Lists every event it gets, with the segments sent along, in one window shown at each event.
 */
public class ProcessingModuleStandIn implements ProcessBarFromDrawListener {

    private final DefaultListModel<String> lines = new DefaultListModel<>();
    private final JList<String> list = new JList<>(lines);
    private JDialog dialog;

    @Override
    public void addProcessBarFromDraw() {
        show("process bar added");
    }

    @Override
    public void addProcessCurveFromDraw() {
        show("process curve added");
    }

    @Override
    public void addSegmentFromDraw(int index, SegmentWrapper[] segmentWrappers) {
        show("segment " + index + " added", segmentWrappers);
    }

    @Override
    public void deleteSegmentFromDraw(SegmentWrapper[] segmentWrappers) {
        show("segment deleted", segmentWrappers);
    }

    @Override
    public void modifySegmentFromDraw(int index, SegmentWrapper[] segmentWrappers) {
        show("segment " + index + " modified", segmentWrappers);
    }

    @Override
    public void setSegmentSelectionFromDraw(int index) {
        show("segment " + index + " selected");
    }

    @Override
    public void setRelatedSegmentSelectionFromDraw(int index) {
        show("segment " + index + " selected on a process curve");
    }

    @Override
    public void updateReferCurveFromDraw(String paraName, SegmentWrapper[] segmentWrappers) {
        show("parameter " + paraName + " changed on its process curve", segmentWrappers);
    }

    @Override
    public void processCurSegmentFromDraw() {
        show("process the selected segment");
    }

    @Override
    public void processAllSegmentsFromDraw() {
        show("process all segments");
    }

    @Override
    public void saveDefaultParaFromDraw() {
        show("save the default parameters");
    }

    private void show(String event, SegmentWrapper... segmentWrappers) {
        lines.addElement(event);
        for (int i = 0; i < segmentWrappers.length; i++) {
            SegmentWrapper s = segmentWrappers[i];
            lines.addElement("    [" + i + "] " + s.getStartDepth() + " - " + s.getEndDepth()
                    + ", parameter set " + s.getProcessParaID() + ", value " + s.getProcessParaValue()
                    + (s.isIsProcessSegment() ? "" : ", not processed"));
        }
        if (dialog == null) {
            dialog = new JDialog(Global.getWindowForComponent(null), "Log processing (stand-in)");
            dialog.add(new JScrollPane(list));
            dialog.setSize(420, 300);
            dialog.setLocationByPlatform(true);
        }
        dialog.setVisible(true);
        list.ensureIndexIsVisible(lines.size() - 1);
    }
}
