/*
 * Swing panel for editing a well's depth range and depth scale. initProperties must come first: it
 * stores the well and its canvas, fills the embedded WellDepthRangePanel and shows the current
 * scale as 1:N. logicVerify defers to the range panel. updateProperties reads the range and the
 * scale text back, keeps the old scale when the text cannot be parsed, and mirrors the scale into
 * the canvas's scale combo when the canvas is a LogPlotCanvas. It then applies range and scale to
 * the well in one call.
 */
package com.galmetec.logplot.model;

import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.components.WellDepthRangePanel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 深度设置面板。
 * 
 * 设置井的深度范围和深度比例。
 * 
 */
public class DepthSettingPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private ButtonGroup buttonGroup1;
	private JLabel jLabel1;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JComboBox scaleComboBox;
	private WellDepthRangePanel wellDepthRangePanel;

	/**
	 * Both are set only by initProperties; calling updateProperties before it would find well
	 * null.
	 */
	private BaseLogPlotCanvas controller;
	private PlotWell well;

	/**
	 * Creates new form DepthSettingPanel
	 */
	public DepthSettingPanel() {
		// Builds and lays out all child components; no well is bound until initProperties.
		initComponents();
	}
	@Deprecated
	public DepthSettingPanel(PropertiesPanel propertiesPanel) {
		// The PropertiesPanel argument is not kept, so this behaves like the no-argument
		// constructor.
		this();
	}

	/**
	 * Method that loads the panel information from the selected well
	 */
	public void initProperties(PlotWell well) {
		this.well = well;
		this.controller = well.getPlotCanvas();

		// 初始深度设置
		wellDepthRangePanel.initDepthRange(well);
		// The scale is shown as 1:N, with N cut to integer form by Utilities.cutTail; because the
		// combo is editable, a value outside the preset list, such as 1:250, still appears.
		scaleComboBox.setSelectedItem("1:"
				+ Utilities.cutTail(well.getDepthScale(), Utilities.FIGURE_INTEGER)); //$NON-NLS-1$
	}

	/**
	 * 逻辑检查
	 * 
	 * @return
	 */
	public VerifyResult logicVerify() {
		// 深度范围逻辑检查
		return wellDepthRangePanel.logicVerify();
	}

	/** Method that updates the information in the object from the panel */
	public void updateProperties() {
		// 深度修改
		double[] depthRange = wellDepthRangePanel.updateDepthRange();

		// format returns -1 for text that is not 1:N or N, and only a negative result falls back
		// to the well's current scale.
		int scale = format(scaleComboBox.getSelectedItem().toString());
		if (scale < 0)
			scale = well.getDepthScale();

		// 比例改变后，同步比例尺
		if (controller instanceof com.galmetec.logplot.canvas.LogPlotCanvas)
			((com.galmetec.logplot.canvas.LogPlotCanvas)controller).depthCmb
					.setSelectedItem("1:" + scale); //$NON-NLS-1$

		// The first two entries of the range panel's result and the resolved scale are applied to
		// the well together.
		well.setDepthAndScale(depthRange[0], depthRange[1], scale);
	}

	private int format(String text) {
		int depthScale = -1;
		// matches() must cover the whole text, either 1: followed by digits or digits alone. 1:500
		// splits into 1 and 500 and parses 500, 250 has no colon and is parsed as it stands, and
		// 2:100 or 1:2.5 give -1.
		if (text.matches("^1:\\d+|\\d+")) { //$NON-NLS-1$
			String[] ss = text.split(":"); //$NON-NLS-1$
			if (ss.length == 1)
				depthScale = (int)Utilities.format(text, Utilities.FIGURE_SCALE);
			else
				depthScale = (int)Utilities.format(ss[1], Utilities.FIGURE_SCALE);
		}
		return depthScale;
	}

	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		jScrollPane1 = new javax.swing.JScrollPane();
		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		scaleComboBox = new javax.swing.JComboBox();
		wellDepthRangePanel = new WellDepthRangePanel();

		// The scroll pane is the only child, and the constraints at the end let it fill the panel.
		setLayout(new java.awt.GridBagLayout());

		// No border and no scroll bars in either direction, so the pane only hosts jPanel1's
		// content.
		jScrollPane1.setBorder(null);
		jScrollPane1
				.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPane1
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		// Label texts come from the NetBeans resource bundle for this class, keyed by component
		// name.
		jLabel1.setText(org.openide.util.NbBundle.getMessage(
				DepthSettingPanel.class, "DepthSettingPanel.jLabel1.text")); //$NON-NLS-1$

		jLabel4.setText(org.openide.util.NbBundle.getMessage(
				DepthSettingPanel.class, "DepthSettingPanel.jLabel4.text")); //$NON-NLS-1$

		// Editable, so any ratio may be typed; format() later decides whether it parses.
		scaleComboBox.setEditable(true);
		scaleComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(
				new String[] { "1:10", "1:20", "1:50", "1:100", "1:200", "1:500" })); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Two columns: the labels aligned to their trailing edge on the left, and the range panel
		// plus a 143-pixel-wide scale combo on the right.
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																jLabel1,
																javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(
																jLabel4,
																javax.swing.GroupLayout.Alignment.TRAILING))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(
																wellDepthRangePanel,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																scaleComboBox,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																143,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap()));
		// Rows: the range panel beside jLabel1, then the scale combo beside jLabel4, each centered
		// in its row; the final gap takes any extra height.
		jPanel1Layout
				.setVerticalGroup(jPanel1Layout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(
																wellDepthRangePanel,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(jLabel1))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(jLabel4)
														.addComponent(
																scaleComboBox,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addContainerGap(
												javax.swing.GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)));

		jScrollPane1.setViewportView(jPanel1);

		// Weights of 1 with fill BOTH give the scroll pane all extra space.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jScrollPane1, gridBagConstraints);
	}

}
