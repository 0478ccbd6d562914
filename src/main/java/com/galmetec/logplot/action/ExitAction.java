/*
 * Leaves the plot editor by writing the edited well into an in-memory XML document rooted at a
 * Plot element. That document is loaded as a template into the well the editor was opened from.
 * The editor window is then closed and the source well's window is activated. The XML is built in
 * order: document, root element, Application attribute, version, then the well's own content
 * through save.
 */
package com.galmetec.logplot.action;

import cif.base.Global;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.w3c.dom.Element;

/**
 * 退出出图编辑器
 *
 */
public class ExitAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    private PlotWell plotWell;

    public ExitAction(BasePlotCanvas controller) {
        super(controller);
        setEnabled(true);
    }

    /**
     * The well given here is the source that receives the edited plot in execute, and its canvas's
     * window is the one reactivated.
     */
    public ExitAction(PlotWell plotWell, BasePlotCanvas controller) {
        super(controller);
        this.plotWell = plotWell;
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
        return NbBundle.getMessage(ExitAction.class, "ExitAction.getName.exit");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExitAction.class, "ExitAction.getTipName.exit");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        controller.getTopToolBar().remove(0);
        // Looked up before the editor closes so the source window can be activated as the last
        // step.
        TopComponent topComponent = Global.getTopComponent(plotWell.getPlotCanvas());
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");    //写入Plot节点
        xml.writeAttribute(root, "Application", "CifWin");   //写入节点属性
        xml.writeVersion(root);
        xml.writeNode(root);
        PlotWell well = ((LogPlotCanvas) controller).getWell();
        well.save(root, xml, false);
        // The edited model is marked unmodified once its content has been written to the document.
        well.getModel().setModified(false);
        xml.writeXMLToStream(outputStream);   //将Document写入到outputStream中去．
        // The written bytes are read back from memory, so the template load needs no file on disk.
        ByteArrayInputStream in = new ByteArrayInputStream(outputStream.toByteArray());
        plotWell.loadTemplate(in, true);
        // Closes the window holding this editor's own canvas, which is distinct from the source
        // window captured earlier.
        Global.getTopComponent(controller).close();
        topComponent.requestActive();
    }

}
