package com.galmetec.logFrame.shape.annotate.glassMaskShape;

import com.galmetec.logFrame.DisposedDialog;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.sectionselection.MouseMovingLineListener;
import com.galmetec.logplot.shape.curve.BaseInfoPanel;
import com.galmetec.logplot.shape.curve.MouseSelectionData;
import com.galmetec.logplot.shape.curve.SaveDialog;
import com.galmetec.logplot.shape.curve.SectionSelectionData;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Window of the curve values picked on a log plot. It shows one info panel at a time, the one the
 * selection manager hands it (values picked with the mouse, or values over the depth intervals of
 * a table), and passes the picking tool's calls on to that panel. Closing the window ends the
 * picking.
 */
public class TableSelectionInfoDialog extends JDialog implements DisposedDialog, MouseMovingLineListener, SaveDialog {

    private static final long serialVersionUID = 1L;
    private BaseInfoPanel infoPanel;

    public TableSelectionInfoDialog(Frame parent, BaseLogPlotCanvas canvas, boolean modal) {
        super(parent, modal);
        setTitle(NbBundle.getMessage(TableSelectionInfoDialog.class, "TableSelectionInfoDialog.title"));
        // Disposing, not hiding, so that windowClosed reaches the selection manager.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());
        // Sized by its panel from the start, as the selection manager places it by its size.
        setBaseinfoPanel(canvas.getMouseSelectionInfoManager().getBaseInfoPanel());
    }

    /**
     * Shows panel in place of the one shown before.
     */
    public void setBaseinfoPanel(BaseInfoPanel panel) {
        if (panel == infoPanel) {
            return;
        }
        if (infoPanel != null) {
            getContentPane().remove(infoPanel);
        }
        infoPanel = panel;
        panel.setDialog(this);
        getContentPane().add(panel, BorderLayout.CENTER);
        pack();
    }

    /**
     * Fills the panel for the curves selected now and arms its picking tool.
     */
    public void initSectionDatas() {
        infoPanel.initDatas();
    }

    /**
     * Called when the window has closed: the panel offers to save and puts the tool away.
     */
    public void doExit(WindowEvent e) {
        infoPanel.doExit();
    }

    public void appendInfo(MouseSelectionData data) {
        infoPanel.appendInfo(data);
    }

    public void appendInfo(SectionSelectionData data) {
        infoPanel.appendInfo(data);
    }

    @Override
    public void fireSectionSelectionChanged(String[] params) {
        infoPanel.fireSectionSelectionChanged(params);
    }

    public MouseSelectionData[] getMouseSelectionDatas() {
        return infoPanel.getMouseSelectionDatas();
    }

    public SectionSelectionData[] getSectionSelectionDatas() {
        return infoPanel.getSectionSelectionDatas();
    }

    public boolean isSinglePointValue() {
        return infoPanel.isSinglePointValue();
    }

    public boolean isModify() {
        return infoPanel.isModify();
    }

    @Override
    public void setModify(boolean modify) {
        infoPanel.setModify(modify);
    }

    @Override
    public String[] getTableColumnNames() {
        return infoPanel.getTableColumnNames();
    }
}
