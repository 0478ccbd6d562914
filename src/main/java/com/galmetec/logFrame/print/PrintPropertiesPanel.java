/*
 * Properties panel used as one shared instance, holding a tabbed pane whose single page-setting
 * tab is a WellPagePanel. initProperties takes the edited object, which must be a BaseModel, and
 * passes it to that tab. updateProperties later writes the tab's edits back and refreshes the
 * model's plot canvas, so initProperties has to run first or model is still null. Validation
 * always passes.
 */
package com.galmetec.logFrame.print;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logplot.model.WellPagePanel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import org.openide.util.NbBundle;

public class PrintPropertiesPanel extends PropertiesPanel {

    /**
     * Created lazily by getInstance and kept for all later calls, so every caller shares one panel
     * and the model it last received.
     */
    private static PrintPropertiesPanel layoutPropertiesPanel = null;
    private BaseModel model = null;
    private WellPagePanel wellPagePanel = null;
    private javax.swing.JTabbedPane jTabbedPane1;

    private PrintPropertiesPanel() {
	// Must come first: it creates jTabbedPane1, which the page tab is added to next.
	initComponents();
	this.wellPagePanel = new WellPagePanel();
	jTabbedPane1.addTab(
		NbBundle.getMessage(PrintPropertiesPanel.class, "PrintPropertiesPanel.pageSetting"),
		wellPagePanel);
    }

    public static PropertiesPanel getInstance() {
	if (layoutPropertiesPanel == null) {
	    layoutPropertiesPanel = new PrintPropertiesPanel();
	}
	return layoutPropertiesPanel;
    }

    public void initPanelStyle() {
	titleLabel = NbBundle.getMessage(PrintPropertiesPanel.class,
		"PrintPropertiesPanel.initPanelStyle.titleLabel");
    }

    @Override
    public void initProperties(Object userObject) {
	this.model = (BaseModel) userObject;
	wellPagePanel.initProperties(model);
    }

    @Override
    public void updateProperties() {
	wellPagePanel.updateProperties();
	model.getPlotCanvas().update(true, false);
    }

    @Override
    public VerifyResult logicVerify() {
	return VerifyResult.getPassedInstance();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

	jTabbedPane1 = new javax.swing.JTabbedPane();

	setMinimumSize(new java.awt.Dimension(0, 0));
	setLayout(new java.awt.BorderLayout());
	add(jTabbedPane1, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents
}
