/*
 * Builds the model properties dialog body as a tabbed pane with a depth-settings tab and an
 * other-attributes tab, both bound to the well of a LogPlotModel. initProperties casts the user
 * object and initialises both tabs only when a well is found. updateProperties writes both tabs
 * back, and logicVerify checks only the depth tab.
 */
package com.galmetec.logplot.model;

import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;

/**
 * 属性设置主体面板
 */
public class ModelPropertiesPanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;

    private DepthSettingPanel baseAttributeSettingPanel;

    private OtherBaseAttributeSettingPanel otherBaseAttributeSettingPanel;
    private JTabbedPane jTabbedPane1;
    private BaseLogPlotModel model = null;

    public ModelPropertiesPanel() {
        super();

        // initComponents creates jTabbedPane1, so it must run before the tabs are added.
        initComponents();
        baseAttributeSettingPanel = new DepthSettingPanel();
        otherBaseAttributeSettingPanel = new OtherBaseAttributeSettingPanel();
        jTabbedPane1.addTab(NbBundle.getMessage(ModelPropertiesPanel.class, "ModelPropertiesPanel.baseAttributeSettingPanel.tabLabel"), baseAttributeSettingPanel);
        jTabbedPane1.addTab(NbBundle.getMessage(ModelPropertiesPanel.class, "ModelPropertiesPanel.otherBaseAttributeSettingPanel.tabLabel"), otherBaseAttributeSettingPanel);
    }

    @Deprecated
    public static PropertiesPanel getInstance() {

        return new ModelPropertiesPanel();
    }

    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(ModelPropertiesPanel.class, "ModelPropertiesPanel.initPanelStyle.titleLabel");
    }

    @Override
    public void initProperties(Object userObject) {

        // The object must be a BaseLogPlotModel or the cast fails. Any other model type leaves
        // well null, and the sub-panels are then not initialised.
        model = (BaseLogPlotModel) userObject;

        PlotWell well = null;
        if (model instanceof LogPlotModel) {
            LogPlotModel logPlotModel = (LogPlotModel) model;
            well = logPlotModel.getWell();
        }

        if (null != well) {
            baseAttributeSettingPanel.initProperties(well);

            otherBaseAttributeSettingPanel.initProperties(well);
        }
    }

    @Override
    public void updateProperties() {
        // Both tabs are written back without checking whether initProperties found a well.
        baseAttributeSettingPanel.updateProperties();
        otherBaseAttributeSettingPanel.updateProperties();
    }

    @Override
    public VerifyResult logicVerify() {
        // 逻辑验证
        VerifyResult vr = baseAttributeSettingPanel.logicVerify();
        // The first failing result from the depth tab is returned as is; the other tab has no
        // check here.
        if (!vr.isPassed()) {
            return vr;
        }

        return VerifyResult.getPassedInstance();
    }

    private void initComponents() {
        jTabbedPane1 = new JTabbedPane();

        setLayout(new BorderLayout());

        add(jTabbedPane1, BorderLayout.CENTER);
    }
}
