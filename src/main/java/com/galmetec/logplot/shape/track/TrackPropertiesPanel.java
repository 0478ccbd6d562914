/*
 * Builds a tabbed property editor for one log track out of five sub-panels. The constructor adds
 * the sub-panels as tabs in a fixed order. initProperties takes the Track from a TrackHead and
 * passes it to every tab. logicVerify checks the base-attribute tab and then the sub-track tab.
 * updateProperties has each tab write its values back. Index 1 is the scale and depth-line tab,
 * which setRelatedTabbedPaneEnabled switches on or off by grid type.
 */
package com.galmetec.logplot.shape.track;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JTabbedPane;

import org.openide.util.NbBundle;

/**
 * 测井道属性配置面板
 *
 */
public class TrackPropertiesPanel extends PropertiesPanel
{
    /**
     * 版本号
     */
    private static final long serialVersionUID = 1L;

    /**
     * 道
     */
    private Track track;

    /**
     * 配置面板
     */
    private final TrackBaseAttributePanel trackBaseAttributePanel;
    private final ScaleAndDepthLinePanel scaleAndDepthLinePanel;
    private final BorderLineSettingPanel borderLineSettingPanel;
    private final DepthScaleLinePanel depthScaleLinePanel;
    private final SubTrackPanel subTrackPanel;

    /**
     * 标签管理面板
     */
    private JTabbedPane jTabbedPane;

    /**
     * 创建属性面板
     */
    public TrackPropertiesPanel()
    {
        // Must run before the addTab calls below, because it is what creates jTabbedPane.
        initComponents();
        trackBaseAttributePanel = new TrackBaseAttributePanel(this);
        scaleAndDepthLinePanel = new ScaleAndDepthLinePanel();
        borderLineSettingPanel = new BorderLineSettingPanel(this);
        depthScaleLinePanel = new DepthScaleLinePanel(this);
        subTrackPanel = new SubTrackPanel(this);

        // The order of these calls fixes the tab indices, and setRelatedTabbedPaneEnabled relies
        // on the scale and depth tab sitting at index 1.
        jTabbedPane.addTab(NbBundle.getMessage(TrackPropertiesPanel.class,
                "TrackPropertyPanel.TrackBaseAttributePanel.TabConstraints.tabTitle"), trackBaseAttributePanel);
        jTabbedPane.addTab(NbBundle.getMessage(TrackPropertiesPanel.class,
                "TrackPropertyPanel.ScaleAndDepthPanel.TabConstraints.tabTitle"),scaleAndDepthLinePanel);
        jTabbedPane.addTab(NbBundle.getMessage(TrackPropertiesPanel.class,
                "TrackPropertyPanel.BorderLineSettingPanel.TabConstraints.tabTitle"),borderLineSettingPanel);
        jTabbedPane.addTab(NbBundle.getMessage(TrackPropertiesPanel.class,
                "TrackPropertyPanel.DepthScaleLinePanel.TabConstraints.tabTitle"),depthScaleLinePanel);
        jTabbedPane.addTab(NbBundle.getMessage(TrackPropertiesPanel.class,
                "TrackPropertyPanel.SubTrackPanel.TabConstraints.tabTitle"),subTrackPanel);
        // Setting the same 400x350 as maximum, minimum and preferred size pins the panel at that
        // size.
        super.setMaximumSize(new Dimension(400,350));
        super.setMinimumSize(new Dimension(400,350));
        super.setPreferredSize(new Dimension(400,350));
    }

    /**
     * 初始化面板
     */
    public void initPanelStyle()
    {
        // Fills the inherited titleLabel field from the resource bundle.
        titleLabel = NbBundle.getMessage(TrackPropertiesPanel.class, "TrackPropertiesPanel.initPanelStyle.titleLabel");
    }

    /**
     * 初始化属性参数
     * @param userObject 用户对象
     */
    @Override
    public void initProperties(Object userObject)
    {
        // userObject must be a TrackHead, or the cast throws ClassCastException; every tab is
        // given the same Track instance.
        track = ((TrackHead) userObject).getTrack();
        trackBaseAttributePanel.initProperty(track);
        scaleAndDepthLinePanel.initProperties(track);
        borderLineSettingPanel.initProperty(track);
        depthScaleLinePanel.initProperty(track);
        subTrackPanel.initProperty(track);
    }

    @Override
    public VerifyResult logicVerify() {
        // Returns at the first failing result. The sub-track result is returned as it is, whether
        // it passed or not; the other three tabs are not checked.
        VerifyResult vr=trackBaseAttributePanel.logicVerify();
        if(!vr.isPassed())
            return vr;
        vr=subTrackPanel.logicVerify();
        return vr;
    }

    /**
     * 更新属性参数
     */
    @Override
    public void updateProperties()
    {
        // Each tab writes into the track it received in initProperties, so initProperties has to
        // be called first.
        trackBaseAttributePanel.updateProperty();
        scaleAndDepthLinePanel.updateProperties();
        borderLineSettingPanel.updateProperty();
        depthScaleLinePanel.updateProperty();
        subTrackPanel.updateProperty();
    }

    /**
     * 设置下级联动的控件可用性
     * @param gridType 网格类型
     */
    public void setRelatedTabbedPaneEnabled(int gridType)
    {
        // Grid types 0 and 1 disable tab 1 and any other value enables it; for example gridType 2
        // gives flag false and the tab is enabled.
        boolean flag = gridType == 0
                || gridType == 1;
        jTabbedPane.setEnabledAt(1, !flag);
    }

    public void initRelatedTabbedPane(int gridType)
    {
        scaleAndDepthLinePanel.initRelatedComponents(gridType);
    }

    public boolean scaleLineVisible()
    {
        // Both visibility queries are answered by the scale and depth tab.
        return scaleAndDepthLinePanel.scaleLineVisible();
    }

    public boolean depthLineVisible()
    {
        return scaleAndDepthLinePanel.depthLineVisible();
    }

    private void initComponents()
    {
        jTabbedPane = new JTabbedPane();

        setLayout(new BorderLayout());
        // The tabbed pane sits in CENTER of a BorderLayout, so it fills the whole panel.
        add(jTabbedPane, BorderLayout.CENTER);
    }
}
