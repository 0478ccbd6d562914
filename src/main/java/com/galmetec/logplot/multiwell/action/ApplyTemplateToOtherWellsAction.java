package com.galmetec.logplot.multiwell.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.multiwell.MultiWellPlotCanvas;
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
 * Makes the current well of a multi-well plot a template and loads it into every other well, so
 * that they all show the same tracks and curves, each from its own data.
 */
public class ApplyTemplateToOtherWellsAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    private static final String GEO_ACTION_BUNDLE = "com.galmetec.logFrame.geo.action.Bundle";

    public ApplyTemplateToOtherWellsAction(MultiWellPlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    /** Worded as the geology section's action that does the same for its wells. */
    @Override
    public String getName() {
        return NbBundle.getBundle(GEO_ACTION_BUNDLE).getString("ApplyTemplateAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getBundle(GEO_ACTION_BUNDLE).getString("ApplyTemplateAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        MultiWellPlotCanvas canvas = (MultiWellPlotCanvas) controller;
        PlotWell current = canvas.getCurrentPlotWell();
        if (current == null) {
            return;
        }
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeAttribute(root, "Application", "CifWin");
        xml.writeVersion(root);
        xml.writeNode(root);
        current.save(root, xml, false);
        ByteArrayOutputStream template = new ByteArrayOutputStream();
        xml.writeXMLToStream(template);
        // Each well reads its own stream, as loading consumes it, and takes the depths of its own
        // data.
        for (PlotWell well : canvas.getModel().getWellList()) {
            if (well != current) {
                well.loadTemplate(new ByteArrayInputStream(template.toByteArray()), true);
                well.resetPlotDepth();
            }
        }
        canvas.update(true, true);
    }
}
