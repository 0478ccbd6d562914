package com.galmetec.logFrame.geo.dialog;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logFrame.geo.action.ExitToReservoirAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

/**
 * The single-well view of a geology section well: the log plot of the well's proxy, editable,
 * on the well's data, with "exit and apply the template" first on its toolbar.
 */
public class SingleWellPlotDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * @param sourceCanvas the geology section, refreshed when the template is applied on exit
     * @param well         the well edited; its proxy is created when missing
     */
    public SingleWellPlotDialog(Frame owner, boolean modal, BasePlotCanvas sourceCanvas, GeoPlotWell well) {
        super(owner, modal);
        well.checkProxyWell();
        PlotWell proxy = well.getProxyWell();
        final LogPlotCanvas canvas = (LogPlotCanvas) proxy.getPlotCanvas();
        if (proxy.getDataSourceManager().getDataPaths().length == 0) {
            proxy.getDataSourceManager().updateDataSources(well.getDataSourceManager().getDataPath());
            canvas.update(false, true);
        }
        canvas.allowModify(true);
        // The section shows the proxy as it is now, so only edits made here count on exit.
        canvas.getModel().setModified(false);

        final JToolBar toolBar = canvas.getTopToolBar();
        final JButton exitButton = new JButton(new ExitToReservoirAction(well, canvas, sourceCanvas));
        toolBar.add(exitButton, 0);
        // The action takes its button away when it applies the template; otherwise it goes here,
        // so that the next opening does not find two.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                toolBar.remove(exitButton);
            }
        });

        getContentPane().add(canvas, BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setSize(900, 700);
        setLocationRelativeTo(owner);
    }
}
