/*
 * The panel shown inside the format painter popup, listing one checkbox per format option.
 * fireDataChanged replaces its contents with the components built by a FormatsPack. They are
 * stacked vertically in an inner panel that fills the single GridBag cell.
 */
package com.galmetec.logFrame.formatpainter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 格式刷弹出Panel
 */
public class FormatPopupPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private ButtonGroup buttonGroup1;
	private JPanel generalAttrPanel;

	public FormatPopupPanel() {
		initComponents();
	}

	/**
	 * Removing all the old options first keeps repeated refreshes from piling up checkboxes.
	 * updateUI runs on this panel after the swap.
	 */
	protected void fireDataChanged(FormatsPack formatsPack) {
		// 移除原有格式选项
		generalAttrPanel.removeAll();
		// 创建公用格式选项
		JComponent[] generalFormatComponents = formatsPack.createGeneralFormatComponents();
		for (JComponent c: generalFormatComponents) {
			generalAttrPanel.add(c);
		}
		updateUI();
	}

	// <editor-fold defaultstate="collapsed" desc="generated code">
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup1 = new ButtonGroup();
		generalAttrPanel = new JPanel();

		setLayout(new GridBagLayout());

		// The Y_AXIS BoxLayout puts one option per row. Fill BOTH with weights of 1 lets the inner
		// panel take all the space, anchored top-left.
		generalAttrPanel.setLayout(new BoxLayout(generalAttrPanel, BoxLayout.Y_AXIS));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(generalAttrPanel, gridBagConstraints);


	}//GEN-END:initComponents

	// </editor-fold>

}
