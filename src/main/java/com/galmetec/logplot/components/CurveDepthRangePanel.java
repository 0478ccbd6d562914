/*
 * Lets the user pick the top and bottom depth of a curve, each either as a number or as a LOG_
 * marker that stands for the curve's own start or end depth. initDepthRange must run first: it
 * stores the head that logicVerify and both combo listeners read the curve from, and it shows that
 * head's saved depths. logicVerify checks that the chosen top is not deeper than the chosen
 * bottom. updateDepthRange then writes the two texts and the two user flags into a head.
 */
package com.galmetec.logplot.components;

import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import org.openide.util.NbBundle;

/**
 * 深度范围(上下界)设置
 * 
 */
public class CurveDepthRangePanel extends javax.swing.JPanel {

	private BaseCurveHead tempHead;
	/**
	 * Both marker constants must equal the literals placed in the combos by the constructor and
	 * the listeners, because logicVerify recognises a marker only by string equality.
	 */
	public final static String TOP_DEPTH = "LOG_TOP";
	public final static String BOTTOM_DEPTH = "LOG_BOTTOM";
	
	
	private javax.swing.JLabel jLabel2;
	private cif.baseutil.numbercombobox.NumberComboBox topNumberComboBox;
	private cif.baseutil.numbercombobox.NumberComboBox bottomNumberComboBox;
	private javax.swing.JLabel jLabel4;

	public CurveDepthRangePanel() {
		initComponents();
		
		// Each combo's marker is its first item, at index 0; the listeners and updateDepthRange
		// tell it apart by that index rather than by its text.
		topNumberComboBox.addItem("LOG_TOP");
		bottomNumberComboBox.addItem("LOG_BOTTOM");
	}
	
	
	/**
	 * 初始化CurveDepthRange
	 */
	public void initDepthRange(BaseCurveHead tempHead) {
		this.tempHead = tempHead;

		this.topNumberComboBox.setSelectedItem(tempHead.getTopDepth());
		this.bottomNumberComboBox.setSelectedItem(tempHead.getBottomDepth());
	}

	/**
	 * 更新CurveDepthRange
	 */
	public void updateDepthRange(BaseCurveHead curveHead) {
		
		// The flag is true when the selection is the first item or, at index -1, a value that is
		// not one of the combo's items.
		curveHead.setTopDepthDefinedByUser(topNumberComboBox.getSelectedIndex() <= 0);
		
		curveHead.setBottomDepthDefinedByUser(bottomNumberComboBox.getSelectedIndex() <= 0);
		
		// 保存
		curveHead.setTopDepth(topNumberComboBox.getSelectedItem().toString());
		// The selections are stored as text, so a marker is saved as the string LOG_TOP or
		// LOG_BOTTOM and a number as its string form.
		curveHead.setBottomDepth(bottomNumberComboBox.getSelectedItem().toString());
	}

	/**
	 * Resolves each side to a number and compares them; equal depths pass. Example: top 1500 and
	 * bottom LOG_BOTTOM on a curve ending at 1200 gives 1500 > 1200, so both combos are reset to
	 * the head's saved depths and a not-passed result carries the localized message.
	 */
	public VerifyResult logicVerify() {
		String topDepth = topNumberComboBox.getSelectedItem().toString();
		String bottomDepth = bottomNumberComboBox.getSelectedItem().toString();
	
		// Each text is parsed only when its combo does not hold its LOG_ marker. Otherwise that
		// side uses the curve's drawn depth.
		boolean topDefinedByUser = !topDepth.equals(TOP_DEPTH);
		boolean bottomDefinedByUser = !bottomDepth.equals(BOTTOM_DEPTH);
		double topDepth1 = 	topDefinedByUser ? Utilities.format(topDepth, Utilities.FIGURE_SCALE) : tempHead.getCurve().getStartDepth();
		double bottomDepth1 = bottomDefinedByUser ? Utilities.format(bottomDepth, Utilities.FIGURE_SCALE) : tempHead.getCurve().getEndDepth();
		if (topDepth1 > bottomDepth1) {// 上深度大于下深度,深度接入失败
			topNumberComboBox.setSelectedItem(tempHead.getTopDepth());
			bottomNumberComboBox.setSelectedItem(tempHead.getBottomDepth());
			return VerifyResult.getNotPassedInstance(NbBundle.getMessage(CurveDepthRangePanel.class, "CurveDepthRangePanel.logicVerify.message"));
		} else {
			return VerifyResult.getPassedInstance();
		}
	
	}
	private void initComponents() {

		topNumberComboBox = new cif.baseutil.numbercombobox.NumberComboBox();
		jLabel2 = new javax.swing.JLabel();
		jLabel4 = new javax.swing.JLabel();
		bottomNumberComboBox = new cif.baseutil.numbercombobox.NumberComboBox();

		topNumberComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				topNumberComboBoxActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(CurveDepthRangePanel.class, "CurveDepthRangePanel.jLabel2.text"));

		org.openide.awt.Mnemonics.setLocalizedText(jLabel4, "--");

		bottomNumberComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				bottomNumberComboBoxActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addComponent(jLabel2)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(topNumberComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, 132,
								Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel4)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(bottomNumberComboBox, javax.swing.GroupLayout.DEFAULT_SIZE, 123,
								Short.MAX_VALUE).addGap(0, 0, 0)));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
										.addComponent(topNumberComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel4)
										.addComponent(bottomNumberComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addGap(0, 0, Short.MAX_VALUE)));

		// Ties the two combos to one height so that they line up on the shared baseline row.
		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { bottomNumberComboBox, topNumberComboBox });

	}

	/**
	 * Choosing the first item swaps in the curve's start depth, formatted to FIGURE_SCALE;
	 * choosing any later item swaps in the LOG_TOP marker. An index of -1 leaves the selection as
	 * it is.
	 */
	private void topNumberComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		int selectedIndex = topNumberComboBox.getSelectedIndex();
		if (selectedIndex == 0) {
			topNumberComboBox.setSelectedItem(Utilities.format(tempHead.getCurve().getStartDepth(), Utilities.FIGURE_SCALE));
		} else if (selectedIndex > 0) {
			topNumberComboBox.setSelectedItem("LOG_TOP");
		}
	}

	/**
	 * Mirrors the top listener, using the curve's end depth and the LOG_BOTTOM marker.
	 */
	private void bottomNumberComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
		int selectedIndex = bottomNumberComboBox.getSelectedIndex();
		if (selectedIndex == 0) {
			bottomNumberComboBox.setSelectedItem(Utilities.format(tempHead.getCurve().getEndDepth(), Utilities.FIGURE_SCALE));
		} else if (selectedIndex > 0) {
			bottomNumberComboBox.setSelectedItem("LOG_BOTTOM");
		}
	}

}
