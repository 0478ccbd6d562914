/*
 * Wraps a shape's properties panel in a dialog with OK and Cancel and records how it was closed.
 * The constructor takes the panel from the shape, fills it with initProperties and titles the
 * dialog. OK runs the panel's logicVerify and, only if that passes, updateProperties before
 * disposing. Callers read getOptionType after the dialog closes to tell a confirmed edit from
 * Cancel or a closed window.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class SymbolDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays -1 if the window is closed with its frame button. OK sets 0 once the check passes, the
	 * same value as JOptionPane.OK_OPTION, and Cancel sets CANCEL_OPTION, which is 2.
	 */
	private int optionType = -1;
	/**
	 * Null when the shape supplies no panel; the dialog then shows an empty centre and OK just
	 * confirms.
	 */
	private PropertiesPanel propertiesPanel;
	private JButton OKButton;
	private JButton cancelButton;
	private JPanel centerPanel;
	/**
	 * Red message line beside the buttons, used for check failures that are not shown in a
	 * separate error box.
	 */
	private JLabel erroInfoLbl;

	/* 构造函数 */
	public SymbolDialog(Frame parent, BaseShape shape, boolean modal) {
		super(parent, modal); // modal = true 为模态对话框 此对话框没关闭,其他对话框无法编辑
		// Must run first, because centerPanel and OKButton used below are created there.
		initComponents();

		this.propertiesPanel = shape.getPropertiesPanel();
		String title = null;

		if (propertiesPanel != null) {
			// Adding the panel to centerPanel takes it out of any container it was in before,
			// since a Swing component has only one parent.
			centerPanel.add(propertiesPanel, BorderLayout.CENTER);
			propertiesPanel.initProperties(shape);
			title = propertiesPanel.getTitleLabel();
		}

		// A panel title that is null, empty or only whitespace falls back to the shape's node
		// name.
		if (StringUtils.isBlank(title)) {
			title = shape.getNodeName();
		}
		super.setTitle(NbBundle.getMessage(SymbolDialog.class, "SymbolDialog.create") + title);
		// pack sizes the window to the panel before it is centred on the parent, and making OK the
		// default button lets Enter run the same check as clicking it.
		super.pack();
		super.setLocationRelativeTo(parent);
		super.getRootPane().setDefaultButton(OKButton);
	}

	
	/**
	 * Returns -1, 0 or 2, as set by the frame close, OK and Cancel paths.
	 */
	public int getOptionType() {
		return optionType;
	}

	/**
	 * 点击OK 是先进行逻辑验证，若验证通过，则开始更新属性，关闭对话框；否则，做提示
	 */
	private void onOK() {
		// With no panel there is nothing to check or write, so OK is accepted at once.
		if (propertiesPanel == null) {
			optionType = 0;
			this.dispose();
			return;
		}

		VerifyResult result = propertiesPanel.logicVerify();
		if (result.isPassed()) {
			// Set only when the check passes, so a failed check leaves the dialog unconfirmed.
			optionType = 0;
			propertiesPanel.updateProperties();
			erroInfoLbl.setText(""); // 若此前错误被隐藏了，则需清除
			this.dispose();
		} else {
			// The check result chooses between a modal error box and the inline red label; in both
			// cases the dialog stays open with optionType unchanged.
			if (result.isShowErrorDialog()) {
				JOptionPane.showMessageDialog(propertiesPanel, result.getSummary(), result.getTitle(),
						JOptionPane.ERROR_MESSAGE);
			} else {
				erroInfoLbl.setText(NbBundle.getMessage(SymbolDialog.class, "SymbolDialog.onOK.tip")
						+ result.getSummary());
			}
			// 重新调整对话框大小以适应内容
			this.pack();

			// 属性框获得焦点
			Object component = result.getErrorComponent();
			// Focus moves only to a JComponent the check names, so the user lands on the failing
			// field; any other object is ignored.
			if (component != null && component instanceof JComponent) {
				((JComponent) component).requestFocusInWindow();
			}

		}
	}

	private void initComponents() { // GEN-BEGIN:initComponents
		centerPanel = new javax.swing.JPanel();
		erroInfoLbl = new javax.swing.JLabel();
		OKButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();

		// Closing with the frame button disposes the dialog without running the OK or Cancel
		// handlers, so optionType stays -1.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		centerPanel.setLayout(new java.awt.BorderLayout());

		erroInfoLbl.setForeground(java.awt.Color.red);

		OKButton.setText(NbBundle.getMessage(SymbolDialog.class, "SymbolDialog.OKButton.text")); // NOI18N
		OKButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				OKButtonActionPerformed(evt);
			}
		});

		cancelButton.setText(NbBundle.getMessage(SymbolDialog.class, "SymbolDialog.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap()
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(
												javax.swing.GroupLayout.Alignment.TRAILING,
												layout.createSequentialGroup()
														.addComponent(erroInfoLbl, javax.swing.GroupLayout.DEFAULT_SIZE, 239,
																Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(OKButton)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton))
										.addComponent(centerPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

		// OK and Cancel get the same width, taken from the wider of the two.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { OKButton, cancelButton });

		// centerPanel takes all spare height above a row where the buttons share a baseline and
		// the 23-pixel error label sits beside them.
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup().addContainerGap()
								.addComponent(centerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
												.addGroup(
														layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
																.addComponent(cancelButton).addComponent(OKButton))
												.addComponent(erroInfoLbl, javax.swing.GroupLayout.PREFERRED_SIZE,
														23, javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		pack();
	}// GEN-END:initComponents
	private void OKButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_OKButtonActionPerformed
		onOK();
	}// GEN-LAST:event_OKButtonActionPerformed

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
		// Cancel skips both the check and updateProperties and records CANCEL_OPTION, which is 2.
		optionType = JOptionPane.CANCEL_OPTION;
		dispose();
	}// GEN-LAST:event_cancelButtonActionPerformed

}
