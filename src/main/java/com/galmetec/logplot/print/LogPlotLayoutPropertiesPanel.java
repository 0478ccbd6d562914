package com.galmetec.logplot.print;

import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.logFrame.properties.LayoutPropertiesPanel;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.DepthSettingPanel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import org.openide.util.NbBundle;

/**
 * Properties of a log plot placed on a print page: those of every placed plot (card or template,
 * data sources, rotation, location), shown by the shared {@link LayoutPropertiesPanel}, and the
 * depth range and scale of the plot's well, which set the height of the item.
 */
public class LogPlotLayoutPropertiesPanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;

    private static LogPlotLayoutPropertiesPanel layoutPropertiesPanel;

    private final PropertiesPanel layoutPanel = LayoutPropertiesPanel.getInstance();
    private final DepthSettingPanel depthSettingPanel = new DepthSettingPanel();

    private LogPlotLayoutPropertiesPanel() {
        setLayout(new BorderLayout());
        depthSettingPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.depthRange.text")));
        add(depthSettingPanel, BorderLayout.SOUTH);
    }

    /** The one shared panel, made on the first call. */
    public static PropertiesPanel getInstance() {
        if (layoutPropertiesPanel == null) {
            layoutPropertiesPanel = new LogPlotLayoutPropertiesPanel();
        }
        return layoutPropertiesPanel;
    }

    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(LogPlotLayoutPropertiesPanel.class, "LogPlotLayoutPropertiesPanel.initPanelStyle.titleLabel");
    }

    /** {@code userObject} is the print layout shape holding a log plot. */
    @Override
    public void initProperties(Object userObject) {
        // The shared layout panel may have been shown elsewhere since, so it is put back here.
        add(layoutPanel, BorderLayout.CENTER);
        layoutPanel.initProperties(userObject);
        depthSettingPanel.initProperties(((LogPlotCanvas) ((PrintLayoutShape) userObject).getIBasePlotCanvas()).getWell());
    }

    /** The depth range goes first, so the layout panel sizes the item to the new range. */
    @Override
    public void updateProperties() {
        depthSettingPanel.updateProperties();
        layoutPanel.updateProperties();
    }

    @Override
    public VerifyResult logicVerify() {
        VerifyResult result = depthSettingPanel.logicVerify();
        return result.isPassed() ? layoutPanel.logicVerify() : result;
    }
}
