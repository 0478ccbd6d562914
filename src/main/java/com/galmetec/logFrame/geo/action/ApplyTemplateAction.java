/*
 * Saves the selected section well's proxy log plot as an in-memory XML template with a "Plot" root
 * and applies it to every well in the same geo layer. execute builds the XML bytes once. For each
 * well it then makes sure a proxy exists, clears that proxy canvas and its model, loads the
 * template, copies the source well's body track index and reloads the section well from its proxy.
 * The layer model is laid out once at the end and the canvas refreshed.
 */
package com.galmetec.logFrame.geo.action;

import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.geo.BaseGeoLayer;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;
import org.w3c.dom.Element;

/**
 * 把当前井做成井模版，应用到其他井
 * 
 */
public class ApplyTemplateAction extends BaseToggleAction {

    public ApplyTemplateAction(GeoPlotWell shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ApplyTemplateAction.class, "ApplyTemplateAction.getName");
        
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ApplyTemplateAction.class, "ApplyTemplateAction.getTipName");
        
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        xml.writeNode(root);

        // The cast assumes the action was built on a GeoPlotWell, and the save assumes that well
        // already has a proxy PlotWell.
        GeoPlotWell currentWell = (GeoPlotWell) shape;
        PlotWell plotWell = currentWell.getProxyWell();
        plotWell.save(root, xml, false);

        xml.writeXMLToStream(outputStream);
        
        // The template is already written at this point, but nothing is applied unless the shape
        // sits in a BaseGeoLayer.
        if(!(shape.getLayer() instanceof BaseGeoLayer)){
            return;
        }
        BaseGeoLayer layer = (BaseGeoLayer) shape.getLayer();
        GeoPlotWell well = (GeoPlotWell) shape;
        // The source well is in this list too, so it is also cleared and reloaded from its own
        // template.
        for (GeoPlotWell geoPlotWell : layer.getWellList()) {
            if(geoPlotWell.getProxyWell()==null){
                geoPlotWell.checkProxyWell();
            }
            // Each well gets its own stream over the same bytes, so one well's load cannot leave
            // the next reading from the end.
            ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
            // Canvas shapes and model are reset before loading, so template tracks replace the old
            // ones instead of being added to them.
            geoPlotWell.getProxyWell().getPlotCanvas().clearAll();
            geoPlotWell.getProxyWell().getPlotCanvas().clearAllShape();
            geoPlotWell.getProxyWell().getPlotCanvas().getModel().init();
            geoPlotWell.getProxyWell().getPlotCanvas().loadTemplate(in, false);
            geoPlotWell.setBodyTrackIndex(well.getBodyTrackIndex());
            geoPlotWell.load(geoPlotWell.getProxyWell());
        }
        // Layout and refresh run once, after every well has been reloaded.
        layer.getModel().doMyLayout();
        well.getPlotCanvas().refresh(true, false);
        
        
    }
}
