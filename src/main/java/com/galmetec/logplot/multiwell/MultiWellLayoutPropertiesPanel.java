/*
 * Lets the user edit a print layout shape that holds a multi-well canvas: its rotation angle, its
 * position, and the parameter card or template file. initProperties copies state from the shape
 * into the panel; the file button stages a new card stream; updateProperties writes the state
 * back, reloads the canvas if a file was staged, then resizes the shape to the canvas bounds. One
 * shared instance serves every shape, so the staged stream and flags persist between calls. A
 * staged stream that was never applied is closed when the panel is initialised again.
 */
package com.galmetec.logplot.multiwell;

import cif.resource.ResourceObject;

import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.logFrame.print.AngleComboBoxModel;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.logplot.print.LogPlotLayoutPropertiesPanel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.interactive.jcarnac2d.util.cgRect;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.openide.util.NbBundle;

/**
 * 
 * 这是测井图版面属性类
 * 
 * 
 */
public class MultiWellLayoutPropertiesPanel extends PropertiesPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * 单例
	 */
	private static MultiWellLayoutPropertiesPanel layoutPropertiesPanel;

	/**
	 * Taken from the layout shape in initProperties; updateProperties relies on it being set
	 * first.
	 */
	private MultiWellPlotCanvas plotCanvas;
	private PrintLayoutShape layoutShape;
	/**
	 * Staged card flag, written to the shape on apply and set to true once a card is picked.
	 */
	private boolean carded;

	/**
	 * Stream staged by the file button or setInputStream and handed to the canvas on apply.
	 */
	private InputStream inputStream;
	/**
	 * Decides both whether apply reloads the canvas and whether closePendingStream closes the
	 * staged stream.
	 */
	private boolean modifyFilePath = false;
	private ResourceObject resourceFile;
	private int cardFileSource;
	private AngleComboBoxModel angleComboBoxModel = new AngleComboBoxModel();

	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton filePathButton;
	private javax.swing.JTextField filePathTextField;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTabbedPane jTabbedPane1;
	private com.galmetec.logFrame.properties.PrintShapeLocationPanel printShapeLocationPanel1;
	private javax.swing.JComboBox rotatedAngleCmb;

	/**
	 * 单例
	 */
	private MultiWellLayoutPropertiesPanel() {
		initComponents();
	}

	/**
	 * 返回一个单例对象
	 * 
	 * @return
	 */
	public static PropertiesPanel getInstance() {
		// Created on the first call and reused afterwards, so initProperties must reset the
		// per-shape state.
		if (layoutPropertiesPanel == null) {
			layoutPropertiesPanel = new MultiWellLayoutPropertiesPanel();
		}
		return layoutPropertiesPanel;
	}

	/**
	 * 初始化属性窗口风格
	 */
	public void initPanelStyle() {
		// The title reuses a message key from LogPlotLayoutPropertiesPanel.
		titleLabel = NbBundle.getMessage(LogPlotLayoutPropertiesPanel.class, "LogPlotLayoutPropertiesPanel.initPanelStyle.titleLabel"); // 属性
	}

	/**
	 * 初始化属性窗口参数
	 * 
	 * @param userObject
	 */
	@Override
	public void initProperties(Object userObject) {

		// Must run before modifyFilePath is cleared: it closes only while the flag is true, so
		// clearing it first would leave an unapplied stream open.
		closePendingStream();
		modifyFilePath = false;
		layoutShape = (PrintLayoutShape) userObject;
		plotCanvas = (MultiWellPlotCanvas) layoutShape.getIBasePlotCanvas();
		angleComboBoxModel.setSelectedAngle(layoutShape.getRotationDegree());
		printShapeLocationPanel1.initProperties(layoutShape);
		filePathTextField.setText(layoutShape.getFilePath() + File.separator + layoutShape.getPlotName());
		// Only one of cardFileSource and resourceFile is refreshed; the other keeps its value from
		// an earlier shape.
		carded = layoutShape.isCarded();
		if (carded) {
			cardFileSource = layoutShape.getCardFileSource();
		} else {
			resourceFile = layoutShape.getTemplateResourceFile();
		}

	}

	/**
	 * 应用属性
	 */
	@Override
	public void updateProperties() {

		// Rotation, location and the card flag are applied on every call, with or without a file
		// change.
		layoutShape.setRotationDegree(angleComboBoxModel.getSelectedAngle());
		printShapeLocationPanel1.updateProperties();
		layoutShape.setCarded(carded);

		if (modifyFilePath) {
			String fullString = filePathTextField.getText();
			// Splits at the last separator. "/data/wells/a.card" gives path "/data/wells" and name
			// "a.card"; with no separator the index is -1, the name is the whole text and the path
			// is "".
			int index = fullString.lastIndexOf(File.separator);
			String name = fullString.substring(index + 1);
			String path = "";
			if (index >= 0) {
				path = fullString.substring(0, index);
			}
			layoutShape.setPlotName(name);
			layoutShape.setFilePath(path);

			if (layoutShape.isCarded()) {
				layoutShape.setCardFileSource(cardFileSource);
				// Once modifyFilePath is cleared, closePendingStream will not close this stream;
				// after this call the panel no longer closes it.
				plotCanvas.loadParameterCard(inputStream, layoutShape.getPlotCanvas().getParameterCardPath());
			} else {
				// The template branch runs only when the card flag is false, which needs the
				// stream and flag to be set from outside through the setters.
				plotCanvas.loadTemplate(inputStream, true);
				layoutShape.setTemplateResourceFile(resourceFile);
			}

			modifyFilePath = false;
		}
		// The shape is resized to the canvas bounding box whether or not a file was loaded.
		cgRect rect = plotCanvas.getBoundingBox();
		double height1 = rect.getHeight();
		double width1 = rect.getWidth();
		layoutShape.adjustSize(width1, height1);

		// 重新计算大小
		if (layoutShape.getPlotCanvas() instanceof PrintCanvas) {
			((PrintCanvas) layoutShape.getPlotCanvas()).recalculateBoundingBox(true);
		}

		layoutShape.getPlotCanvas().update(true, false);

	}

	/**
	 * 逻辑校验
	 * 
	 * @return 是否通过校验
	 */
	@Override
	public VerifyResult logicVerify() {
		// 对版面所在位置的逻辑校验
		return printShapeLocationPanel1.logicVerify();
	}

	/**
	 * Outside code pairs this with setModifyFilePath(true) so that the next apply loads the
	 * stream.
	 */
	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	public void setModifyFilePath(boolean modifyFilePath) {
		this.modifyFilePath = modifyFilePath;
	}

	/**
	 * Closes only a stream that is staged but not applied; a close failure is ignored, and the
	 * field is cleared either way.
	 */
	private void closePendingStream() {
		if (modifyFilePath && inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				// ignore
			}
			inputStream = null;
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT
	 * modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		filePathTextField = new javax.swing.JTextField();
		filePathButton = new javax.swing.JButton();
		jLabel4 = new javax.swing.JLabel();
		rotatedAngleCmb = new javax.swing.JComboBox<String>();
		printShapeLocationPanel1 = new com.galmetec.logFrame.properties.PrintShapeLocationPanel();

		this.setMinimumSize(new java.awt.Dimension(0, 0));

		jLabel1.setText(org.openide.util.NbBundle.getMessage(MultiWellLayoutPropertiesPanel.class, "MultiWellLayoutPropertiesPanel.jLabel1.text")); // NOI18N

		// Disabled so that the path changes only through the file button.
		filePathTextField.setEnabled(false);

		filePathButton.setText("...");
		filePathButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				filePathButtonActionPerformed(evt);
			}
		});

		jLabel4.setText(org.openide.util.NbBundle.getMessage(MultiWellLayoutPropertiesPanel.class, "MultiWellLayoutPropertiesPanel.jLabel4.text")); // NOI18N

		// The combo box and updateProperties share one angle model.
		rotatedAngleCmb.setModel(angleComboBoxModel);

		javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(jPanel2);
		jPanel2.setLayout(jPanel2Layout);
		jPanel2Layout.setHorizontalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel1,
														javax.swing.GroupLayout.Alignment.TRAILING)
														.addComponent(jLabel4, javax.swing.GroupLayout.Alignment.TRAILING))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(filePathTextField)
														.addComponent(rotatedAngleCmb, 0, 248, Short.MAX_VALUE))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(filePathButton).addContainerGap()));
		jPanel2Layout.setVerticalGroup(
				jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel2Layout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(filePathButton)
														.addComponent(filePathTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel1))
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												jPanel2Layout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(rotatedAngleCmb, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel4)).addContainerGap()));

		jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(MultiWellLayoutPropertiesPanel.class, "MultiWellLayoutPropertiesPanel.jPanel2.TabConstraints.tabTitle"), jPanel2); // NOI18N
		jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(MultiWellLayoutPropertiesPanel.class, "MultiWellLayoutPropertiesPanel.printShapeLocationPanel1.TabConstraints.tabTitle"),
				printShapeLocationPanel1);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jTabbedPane1)
						.addGap(0, 0, 0)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jTabbedPane1)
						.addGap(0, 0, 0)));
	}// </editor-fold>//GEN-END:initComponents

	private void filePathButtonActionPerformed(java.awt.event.ActionEvent evt) {

		CardInputParam inputParam = plotCanvas.getPlotDataSourceFactory().getCardInputStreamFromDialog(plotCanvas.getParameterCardExt());
		// A null result leaves the panel unchanged.
		if (inputParam != null) {
			filePathTextField.setText(inputParam.getDataPath() + File.separator + inputParam.getCardFileName());
			// Closes an earlier unapplied pick before the field is overwritten; doing it after the
			// assignment would close the new stream.
			closePendingStream();
			inputStream = inputParam.getInputStream();
			cardFileSource = inputParam.getCardFileSource();
			// Marks a card file as staged, so the next apply reloads the canvas from it.
			modifyFilePath = true;
			carded = true;

		}

	}

}
