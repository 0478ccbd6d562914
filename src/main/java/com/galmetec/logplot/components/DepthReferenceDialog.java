/*
 * Dialog that sets a well's depth reference name. The combo's first item is a localized default
 * entry. setWell appends the names from each of the well's data sources and selects the well's
 * current name. setWell must run before the confirm button, which writes the choice back to that
 * well. Both buttons record an option code and hide the dialog, so the caller reads getOptionType
 * once the dialog is hidden.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logplot.shape.well.PlotWell;

import java.util.ArrayList;

import javax.swing.JDialog;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class DepthReferenceDialog extends JDialog {

	/**
	 * Stays -1 until a button is pressed, so closing the window leaves -1; the first button sets 0
	 * and the second sets 2.
	 */
	private int optionType = -1;

	private String defaultName = NbBundle.getMessage(DepthReferenceDialog.class, "DepthReferenceDialog.model.default");

	private PlotWell well;

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JComboBox<String> namesComboBox;

	public DepthReferenceDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		// Index 0 is the default entry; jButton1ActionPerformed maps it to a null name.
		namesComboBox.addItem(defaultName);

		setLocationRelativeTo(parent);
	}

	public int getOptionType() {
		return optionType;
	}

	public void setWell(PlotWell well) {
		this.well = well;

		PlotDataSourceManager dataSourceManager = well.getDataSourceManager();
		ArrayList<PlotDataSource> dataSources = dataSourceManager.getDataSources();
		for (PlotDataSource plotDataSource : dataSources) {
			String[] depthReferenceNames = plotDataSource.getDepthReferenceNames();
			// Names are added as they come, so a name shared by two sources appears twice.
			for (String name : depthReferenceNames) {
				namesComboBox.addItem(name);
			}
		}

		String name = well.getDepthReferenceName();

		// A blank or null name selects the default entry. Any other name is selected, and because
		// the combo is editable, a name missing from the list still shows as its text.
		if (StringUtils.isBlank(name)) {
			namesComboBox.setSelectedIndex(0);
		} else {
			namesComboBox.setSelectedItem(name);
		}
	}

	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		namesComboBox = new javax.swing.JComboBox<String>();
		jPanel2 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DepthReferenceDialog.class,
				"DepthReferenceDialog.jLabel1.text"));

		// Editable, so the user can type a name that no data source lists.
		namesComboBox.setEditable(true);

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1)
						.addGap(18, 18, 18)
						.addComponent(namesComboBox, 0, 205, Short.MAX_VALUE)
						.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(namesComboBox,
										javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabel1)).addContainerGap()));

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(DepthReferenceDialog.class,
				"DepthReferenceDialog.jButton1.text"));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});
		jPanel2.add(jButton1);

		org.openide.awt.Mnemonics.setLocalizedText(jButton2, org.openide.util.NbBundle.getMessage(DepthReferenceDialog.class,
				"DepthReferenceDialog.jButton2.text"));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});
		jPanel2.add(jButton2);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		optionType = 0;
		// Index 0 clears the name to null. Any other selection, including typed text at index -1,
		// is stored as its string.
		if (namesComboBox.getSelectedIndex() == 0) {
			well.setDepthReferenceName(null);
		} else {
			well.setDepthReferenceName(namesComboBox.getSelectedItem().toString());
		}
		setVisible(false);
	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		// Leaves the well's depth reference name unchanged.
		optionType = 2;
		setVisible(false);
	}
}
