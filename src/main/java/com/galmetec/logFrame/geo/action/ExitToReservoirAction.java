/*
 * Closes the single-well editor window whose canvas is the controller. If that editor's model has
 * unsaved changes, it first asks whether to carry the edited plot back to all wells of the section
 * layer, to the current well only, or to cancel. The chosen dialog index is kept in returnValue,
 * which applyTemplate branches on and getReturnValue exposes. Applying saves the controller's
 * PlotWell to XML, reloads the target section wells, lays out the section model and refreshes
 * sourceCanvas (the section canvas) before disposing the window.
 */
package com.galmetec.logFrame.geo.action;

import cif.base.Global;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.geo.BaseGeoLayer;
import com.galmetec.logFrame.geo.GeoPlotModel;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;

/**
 * 退出后应用模版
 * 
 */
public class ExitToReservoirAction extends BaseToggleAction {

    private static final long serialVersionUID = 1L;
    private GeoPlotWell well;
    /**
     * Stays -1 until the dialog is shown; afterwards it holds the option index (0 all wells, 1
     * current well, 2 cancel) or -1 if the dialog was closed.
     */
    private int returnValue = -1;
    private BasePlotCanvas sourceCanvas;

    /**
     * The well is the section's well whose log plot is the controller.
     */
    public ExitToReservoirAction(BasePlotCanvas controller,BasePlotCanvas sourceCanvas) {
        super(controller);
        this.sourceCanvas = sourceCanvas;
        // Finds the section well whose proxy canvas is this controller; if several match, the last
        // one wins. The cast assumes the main layer is a BaseGeoLayer.
        for (GeoPlotWell geoPlotWell : ((BaseGeoLayer) sourceCanvas.getModel().getMainLayer()).getWellList()) {
            if (geoPlotWell.getProxyWell() != null && geoPlotWell.getProxyWell().getPlotCanvas() == controller) {
                this.well = geoPlotWell;
            }
        }
        setEnabled(true);
    }

    /**
     * Takes the section well directly instead of searching the layer for it.
     */
    public ExitToReservoirAction(GeoPlotWell well, BasePlotCanvas controller,BasePlotCanvas sourceCanvas) {
        super(controller);
        this.sourceCanvas = sourceCanvas;
        this.well = well;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/quitEditor24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {

        // Check for unsaved changes...
        if (controller.getModel().isModified()) {
            // With unsaved changes the window closes only when the user picks option 0 or 1;
            // cancelling keeps the editor open.
            exitOperating();
        } else {
            // Nothing to save, so the window closes without a prompt.
            dispose();
        }        
    }

    public void exitOperating() {
        Object[] options = {
                NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.exitOperating.totalWells"),
                NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.exitOperating.currentWell"),
                NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.exitOperating.cancel") };
        returnValue = JOptionPane.showOptionDialog(controller,
                        NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.exitOperating.message"), 
                        NbBundle.getMessage(ExitToReservoirAction.class, "ExitToReservoirAction.exitOperating.select"),
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE, 
                        null, 
                        options, 
                        options[0]);
        // Index 2 is the cancel button and -1 is JOptionPane.CLOSED_OPTION; both leave the editor
        // untouched.
        if (returnValue == 2 || returnValue == -1) {
            return;
        }
        applyTemplate();
    }

    private void applyTemplate(){
        controller.getTopToolBar().remove(0);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        xml.writeNode(root);

        // The cast assumes the controller is a LogPlotCanvas; its current well holds the edits to
        // be carried back.
        PlotWell plotWell = ((LogPlotCanvas) controller).getWell();
        plotWell.save(root, xml, false);

        xml.writeXMLToStream(outputStream);

        // Every well of the section well's layer, including the current one, is cleared and
        // rebuilt from the XML; body track indices are left as they are.
        if (returnValue == 0) { // 应用到图层中所有井
            BaseGeoLayer layer = (BaseGeoLayer) well.getLayer();
            for (GeoPlotWell geoPlotWell : layer.getWellList()) {
                if(geoPlotWell.getProxyWell()==null){
                    geoPlotWell.checkProxyWell();
                }
                ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
                geoPlotWell.getProxyWell().getPlotCanvas().clearAll();
                geoPlotWell.getProxyWell().getPlotCanvas().clearAllShape();
                geoPlotWell.getProxyWell().getPlotCanvas().getModel().init();
                geoPlotWell.getProxyWell().getPlotCanvas().loadTemplate(in, false);
                geoPlotWell.load(geoPlotWell.getProxyWell());
            }
            GeoPlotModel model = (GeoPlotModel) well.getModel();
            model.doMyLayout();
            sourceCanvas.refresh(true, false);
        } else if (returnValue == 1) {
            // This branch skips the XML round trip and loads the section well straight from the
            // edited PlotWell; other wells keep their plots.
            well.load(plotWell); // 只应用到当前井
            GeoPlotModel model = (GeoPlotModel) well.getModel();
            model.doMyLayout();
            sourceCanvas.refresh(true, false);
        }
        // Reached after either apply branch, so the editor closes once the section has been
        // refreshed.
        dispose();
    }

    private void dispose() {
        // Closes the whole top-level window that holds the controller canvas.
        Window window = Global.getWindowForComponent(controller);
        window.dispose();
    }

    public int getReturnValue() {
        return returnValue;
    }

}
