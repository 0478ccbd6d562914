/*
 * Asks for the name of a new table, checks that name against the data source and, once it is
 * accepted, builds a CurveMetaInfo for the caller. The constructor builds the widgets, stores the
 * data source and table type, and hides the warning label. OK runs the typed name through
 * getWarning. If a message comes back, it is shown in red and the dialog stays open. Otherwise the
 * info is created, returnStatus becomes 1 and the dialog is disposed. Callers read getReturnStatus
 * and getInfo after the dialog closes.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class TableCreatingDialog extends javax.swing.JDialog {

	/**
	 * Consulted by getWarning for names already used by a table, a curve or a logging.
	 */
	private PlotDataSource dataSource;
	/**
	 * Passed to PlotTable.match when a table with the typed name already exists.
	 */
	private String tableType;
	/**
	 * Built only by a successful OK, so it stays null after Cancel or a window close.
	 */
	private CurveMetaInfo info;
	/**
	 * 1 after a successful OK, 0 otherwise, including when the window is closed without pressing
	 * either button.
	 */
	private int returnStatus = 0;

	public TableCreatingDialog(java.awt.Frame parent, boolean modal,
			PlotDataSource dataSource, String tableType,
			ArrayList<CurveMetaInfo> infos) {
		this(parent, modal, dataSource, tableType);
	}

	public TableCreatingDialog(java.awt.Frame parent, boolean modal,
			PlotDataSource dataSource, String tableType) {
		// initComponents must run first, because warningLabel and the other widgets are created
		// there and pack() fixes the size that setLocationRelativeTo centres.
		super(parent, modal);
		initComponents();
		this.dataSource = dataSource;
		this.tableType = tableType;
		warningLabel.setVisible(false);
		this.setTitle(NbBundle.getMessage(TableCreatingDialog.class,
				"TableCreatingDialog.dialogTitle"));
		this.setLocationRelativeTo(parent);
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Reads the text field directly, so it returns whatever is typed, whether or not it passed
	 * validation; getInfo holds the accepted name.
	 */
	@Deprecated
	public String getTableName() {
		return tableNameTF.getText();
	}

	public CurveMetaInfo getInfo() {
		return info;
	}

	@Deprecated
	public ArrayList<CurveMetaInfo> getInfos() {
		return null;
	}

	/**
	 * Returns null when the name is usable, otherwise a localized message. A null, empty or
	 * whitespace-only name gives warning1 without touching the data source; for example, "  "
	 * stops here. Otherwise the name is checked in turn against existing tables, curves and
	 * loggings, and any hit returns warning2.
	 */
	private String getWarning(String tableName) {
		if (StringUtils.isBlank(tableName))
			return NbBundle.getMessage(TableCreatingDialog.class,
					"TableCreatingDialog.getWarning.warning1");

		PlotTable plotTable = dataSource.getTable(tableName);
		if (plotTable != null) {
			if (plotTable.match(tableType))
				return NbBundle.getMessage(TableCreatingDialog.class,
						"TableCreatingDialog.getWarning.warning2");
			else
				return NbBundle.getMessage(TableCreatingDialog.class,
						"TableCreatingDialog.getWarning.warning2");
		}

		PlotCurve curve = dataSource.getCurve(tableName);
		if (curve != null) {
			return NbBundle.getMessage(TableCreatingDialog.class,
					"TableCreatingDialog.getWarning.warning2");
		}

		if (dataSource.isLoggingExisted(tableName))
			return NbBundle.getMessage(TableCreatingDialog.class,
					"TableCreatingDialog.getWarning.warning2");

		return null;
	}

	/**
	 * Creates the widgets, wires both buttons to their handlers, sets localized texts with
	 * mnemonics, and lays everything out with GroupLayout before packing.
	 */
	private void initComponents() {
		okButton = new JButton();
		cancelButton = new JButton();
		warningLabel = new JLabel();
		tableNameTF = new JTextField();
		tableNameLabel = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(
				TableCreatingDialog.class, "TableCreatingDialog.okButton.text"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(
				TableCreatingDialog.class,
				"TableCreatingDialog.cancelButton.text"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		warningLabel.setIcon(new ImageIcon(getClass().getResource(
				"/com/galmetec/logFrame/icons/error.png")));

		Mnemonics.setLocalizedText(tableNameLabel, NbBundle.getMessage(
				TableCreatingDialog.class,
				"TableCreatingDialog.tableNameLabel.text"));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Three rows share the width: label and field, then right-aligned buttons pushed by a gap
		// that can shrink to 1 pixel or stretch, then the warning label spanning the full width.
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(
												GroupLayout.Alignment.LEADING)
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(
																		tableNameLabel)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		tableNameTF))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addGap(1, 152,
																		Short.MAX_VALUE)
																.addComponent(
																		okButton)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(
																		cancelButton))
												.addComponent(warningLabel,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addContainerGap()));
		// Gives OK and Cancel the same width regardless of their localized texts.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
				cancelButton, okButton });

		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(tableNameLabel)
										.addComponent(tableNameTF,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(warningLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
								GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.BASELINE)
										.addComponent(cancelButton)
										.addComponent(okButton))
						.addContainerGap()));
		// Makes the warning label the same height as the buttons.
		layout.linkSize(SwingConstants.VERTICAL, new Component[] {
				cancelButton, okButton, warningLabel });

		// Pressing Enter in the text field triggers OK.
		getRootPane().setDefaultButton(okButton);
		pack();
	}

	/**
	 * On a warning, it returns early, so the user can edit the name and press OK again;
	 * returnStatus is left unchanged.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		String tableName = tableNameTF.getText();
		String warning = getWarning(tableNameTF.getText());
		if (StringUtils.isNotBlank(warning)) {
			warningLabel.setForeground(Color.RED);
			warningLabel.setText(warning);
			warningLabel.setVisible(true);
			return;
		} else {
			// The accepted name goes into a fresh info with dimension 5.
			info = new CurveMetaInfo();
			info.setName(tableNameTF.getText());
			info.setDimension((byte) 5);
		}
		// Set only after info is built, so a status of 1 always comes with a non-null info.
		returnStatus = 1;
		dispose();
	}

	/**
	 * Status 0 tells the caller to ignore getInfo.
	 */
	private void cancelButtonActionPerformed(ActionEvent evt) {
		returnStatus = 0;
		dispose();
	}

	private javax.swing.JButton cancelButton;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel tableNameLabel;
	private javax.swing.JTextField tableNameTF;
	private javax.swing.JLabel warningLabel;
}
