/*
 * Swing properties panel for an OilGasSymbol. It offers four text fields for the box's left-top X,
 * left-top Y, width and height, each labelled in mm, above a vertically scrolling preview of the
 * picture library symbols. initProperties must run first: it binds the shape, fills the fields,
 * creates the PreView with the library name list and current symbol name, and defers building the
 * preview content to the event queue. updateProperties then writes the edited text back into the
 * shape's box, resets depth when the shape is depth-bound, and takes the symbol chosen in the
 * preview as the new name.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.plotutil.SampleModel;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

/**
 * 油气符号属性界面
 * 
 */
public class OilGasSymbolPanel extends PropertiesPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Shape being edited; null until initProperties runs, and updateProperties dereferences it
	 * without a check.
	 */
	private OilGasSymbol symbol;
	/** 符号预览窗 */
	private PreView preView = null;
	/** 符号模型 */
	private SampleModel curModel = null;
	/** 符号名字集合 */
	private ArrayList<String> namelist = null;

	// UI组件定义
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	/**
	 * Host for the PreView content, shown inside jScrollPane1.
	 */
	private JPanel preViewPanel;
	private JScrollPane jScrollPane1;
	/**
	 * Field text is produced by Utilities.cutTail and read back by Utilities.format, both with
	 * Utilities.FIGURE_BORDER.
	 */
	private JTextField leftTopXTextField;
	private JTextField leftTopYTextField;
	private JTextField heigthTextField;
	private JTextField widthTextField;

	// End of variables
	/**
	 * 构造方法
	 */
	public OilGasSymbolPanel() {

		// Components must exist before the scroll bar speed and title are set below.
		initComponents();

		// 预览窗滚动速度
		this.jScrollPane1.getVerticalScrollBar().setUnitIncrement(35);

		setTitleLabel(NbBundle.getMessage(OilGasSymbolPanel.class,
				"ResonanceSymbolPanel.symbol"));
	}

	// //////UI相关/////////
	private void initComponents() {
		// Creates every component; the layout below places them, and the preview panel is only
		// filled later by PreView.
		jScrollPane1 = new JScrollPane();
		preViewPanel = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		leftTopXTextField = new JTextField();
		leftTopYTextField = new JTextField();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		widthTextField = new JTextField();
		heigthTextField = new JTextField();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jLabel8 = new JLabel();

		// No horizontal scroll bar, so the preview scrolls only vertically, by the 35 pixel unit
		// step set in the constructor.
		jScrollPane1
				.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// BorderLayout lets whatever PreView adds fill the viewport.
		preViewPanel.setLayout(new java.awt.BorderLayout());
		jScrollPane1.setViewportView(preViewPanel);

		jLabel1.setText(NbBundle.getMessage(OilGasSymbolPanel.class,
				"OilGasSymbolPanel.jLabel1.text")); // NOI18N

		jLabel2.setText(NbBundle.getMessage(OilGasSymbolPanel.class,
				"OilGasSymbolPanel.jLabel2.text")); // NOI18N

		jLabel3.setText(NbBundle.getMessage(OilGasSymbolPanel.class,
				"OilGasSymbolPanel.jLabel3.text")); // NOI18N

		jLabel4.setText(NbBundle.getMessage(OilGasSymbolPanel.class,
				"OilGasSymbolPanel.jLabel4.text")); // NOI18N

		// All four fields are in millimetres: jLabel5 and jLabel6 follow X and Y, while jLabel8
		// and jLabel7 follow width and height.
		jLabel5.setText("mm"); // NOI18N

		jLabel6.setText("mm"); // NOI18N

		jLabel7.setText("mm"); // NOI18N

		jLabel8.setText("mm"); // NOI18N

		// Horizontally the rows run as follows: the caption column of jLabel1 and jLabel2,
		// trailing-aligned; the X and Y fields at preferred 71, growable; their units; an 18 pixel
		// gap; the jLabel3 and jLabel4 captions; the width and height fields at preferred 70; and
		// their units. The preview scroll pane spans the full width beneath, at preferred 349.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout
								.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING)
								.addComponent(jScrollPane1,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										349, Short.MAX_VALUE)
								.addGroup(
										layout
												.createSequentialGroup()
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		jLabel1,
																		javax.swing.GroupLayout.Alignment.TRAILING)
																.addComponent(
																		jLabel2,
																		javax.swing.GroupLayout.Alignment.TRAILING))
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		leftTopXTextField,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		71,
																		Short.MAX_VALUE)
																.addComponent(
																		leftTopYTextField))
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		jLabel5)
																.addComponent(
																		jLabel6))
												.addGap(18, 18, 18)
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		jLabel3,
																		javax.swing.GroupLayout.Alignment.TRAILING)
																.addComponent(
																		jLabel4,
																		javax.swing.GroupLayout.Alignment.TRAILING))
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		widthTextField,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		70,
																		Short.MAX_VALUE)
																.addComponent(
																		heigthTextField))
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(
														layout
																.createParallelGroup(
																		javax.swing.GroupLayout.Alignment.LEADING)
																.addComponent(
																		jLabel8)
																.addComponent(
																		jLabel7)))).addContainerGap()));
		// Vertically there are two centre-aligned rows, X with width and then Y with height,
		// followed by the scroll pane, which starts at 285 and takes all extra height.
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout
								.createParallelGroup(
										javax.swing.GroupLayout.Alignment.CENTER)
								.addComponent(jLabel8)
								.addComponent(widthTextField,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel3).addComponent(
										leftTopXTextField,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabel5).addComponent(jLabel1))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout
										.createParallelGroup(
												javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(jLabel2)
										.addComponent(
												leftTopYTextField,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel6).addComponent(
												jLabel4).addComponent(
												heigthTextField,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel7))
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jScrollPane1,
								javax.swing.GroupLayout.DEFAULT_SIZE, 285,
								Short.MAX_VALUE).addContainerGap()));
	}

	@Override
	public void initProperties(Object userObject) {
		// The cast throws ClassCastException for any other user object.
		symbol = (OilGasSymbol) userObject;

		// Each field shows one box value formatted by Utilities.cutTail; updateProperties parses
		// it back with the same FIGURE_BORDER setting.
		leftTopXTextField.setText(Utilities.cutTail(
				symbol.getBoundingBox().x, Utilities.FIGURE_BORDER));
		leftTopYTextField.setText(Utilities.cutTail(
				symbol.getBoundingBox().y, Utilities.FIGURE_BORDER));
		widthTextField.setText(Utilities.cutTail(
				symbol.getBoundingBox().width, Utilities.FIGURE_BORDER));
		heigthTextField.setText(Utilities.cutTail(symbol.getBoundingBox()
				.getHeight(), Utilities.FIGURE_BORDER));

		PictLibManager pictLibManager = symbol.getModel().getPictLibManager();

		// A fresh SampleModel on each call, handed to PreView together with the library manager
		// and the preview panel.
		curModel = new SampleModel();

		namelist = pictLibManager.getPictLib().getPictLibNameList("");

		preView = new PreView(symbol.getModel().getPictLibManager(), curModel,
				preViewPanel);
		// The preview starts from the shape's current symbol name and the library's name list.
		preView.setSymbolName(symbol.getSymbolName());
		preView.setNamelist(namelist);
		// Building the preview is queued on the event thread to run after the current event, with
		// the wait cursor shown only while initPanelContent runs.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				preView.initPanelContent();
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		});
	}

	@Override
	public void updateProperties() {
		// Overwrites x, y, width and height of the rectangle returned by getBoundingBox with the
		// parsed field text.
		symbol.getBoundingBox().x = Utilities.format(
				leftTopXTextField.getText(), Utilities.FIGURE_BORDER);
		symbol.getBoundingBox().y = Utilities.format(
				leftTopYTextField.getText(), Utilities.FIGURE_BORDER);
		symbol.getBoundingBox().width = Utilities.format(widthTextField
				.getText(), Utilities.FIGURE_BORDER);
		symbol.getBoundingBox().height = Utilities.format(heigthTextField
				.getText(), Utilities.FIGURE_BORDER);
		// Runs after the four writes above, so resetDepth sees the edited box.
		if (symbol.isBindingDepth())
			symbol.resetDepth();
		// With no current shape in the preview, the previous symbol name is kept.
		if (preView.getCurShape() != null)
			symbol.setSymbolName(preView.getCurShape().getSymbolName());
	}

}
