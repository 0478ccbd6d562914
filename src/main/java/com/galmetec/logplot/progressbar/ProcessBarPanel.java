/*
 * Property panel for a ProcessBar with three fields: the head label, the depth space and the depth
 * precision. initProperties copies the bar's current values into the fields; updateProperties
 * writes them back to the bar and stores the resulting precision through PrecisionInfoConfigXml.
 * initComponents builds the fields and their localized labels and lays them out as three
 * label-and-field rows with GroupLayout.
 */
package com.galmetec.logplot.progressbar;

import cif.baseutil.customfield.DoubleField;
import cif.baseutil.customfield.IntegerField;

import com.galmetec.plotutil.components.pane.PropertiesPanel;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class ProcessBarPanel extends PropertiesPanel {

	private static final long serialVersionUID = 1L;
	private ProcessBar processBar;
	private JTextField barNameField;
	private JTextField depthScaleField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JTextField minSpaceField;

	/**
	 * initComponents runs before processBar is set and never reads it.
	 */
	public ProcessBarPanel(ProcessBar processBar) {
		initComponents();
		this.processBar = processBar;
		titleLabel = NbBundle.getMessage(ProcessBarPanel.class,
				"ProcessBarPanel.titleLabel");
	}

	@Override
	public void initProperties(Object object) {
		// The argument is ignored; values always come from the bar given to the constructor.
		// Numbers become text by string concatenation, so a depth space of 0.5 shows as "0.5".
		barNameField.setText(processBar.getCurveHead().getLabel());
		minSpaceField.setText(processBar.getDepthSpace() + "");
		depthScaleField.setText(processBar.getDepthPrecision() + "");
	}

	@Override
	public void updateProperties() {
		processBar.getCurveHead().setLabel(barNameField.getText());
		// The cast relies on initComponents creating minSpaceField as a DoubleField; giving it
		// another type there makes this line throw ClassCastException.
		processBar.setDepthSpace(((DoubleField) minSpaceField).getValue());
		// Integer.valueOf throws NumberFormatException on empty or non-numeric text; the bar then
		// keeps its current precision.
		try {
			processBar
					.setDepthPrecision(Integer.valueOf(depthScaleField.getText()));
		} catch (NumberFormatException e) {
			// keep the current precision
		}
		// The saved precision is read back from the bar, so after a parse failure the unchanged
		// precision is written.
		PrecisionInfoConfigXml.setProcessBarPrecision(processBar
				.getDepthPrecision());

	}

	private void initComponents() {

		// The two numeric fields are declared as JTextField but created as DoubleField and
		// IntegerField.
		jLabel1 = new JLabel();
		barNameField = new JTextField();
		jLabel3 = new JLabel();
		minSpaceField = new DoubleField();
		jLabel2 = new JLabel();
		depthScaleField = new IntegerField();

		jLabel1.setText(NbBundle.getMessage(ProcessBarPanel.class,
				"ProcessBarPanel.jLabel1.text")); // NOI18N

		barNameField.setColumns(20);

		jLabel3.setText(NbBundle.getMessage(ProcessBarPanel.class,
				"ProcessBarPanel.jLabel3.text")); // NOI18N

		minSpaceField.setColumns(20);

		jLabel2.setText(NbBundle.getMessage(ProcessBarPanel.class,
				"ProcessBarPanel.jLabel2.text")); // NOI18N

		depthScaleField.setColumns(20);

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, each row is a label, a related gap and its field, with the three rows
		// left-aligned in one parallel group between container gaps.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(jLabel1)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																barNameField))
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(jLabel3)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																minSpaceField))
										.addGroup(
												layout.createSequentialGroup()
														.addComponent(jLabel2)
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addComponent(
																depthScaleField)))
						.addContainerGap()));
		// Vertically, the rows stack with unrelated gaps, each centring its label against a field
		// held at its preferred height.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.CENTER)
										.addComponent(jLabel1)
										.addComponent(barNameField,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.CENTER)
										.addComponent(jLabel3)
										.addComponent(minSpaceField,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(
										GroupLayout.Alignment.CENTER)
										.addComponent(jLabel2)
										.addComponent(depthScaleField,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
	}

}
