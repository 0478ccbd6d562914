/*
 * Shows a well's data sources in a combo box, next to a label and a button that adds a new source.
 * setDataSource must be called before the button is used, because the button reads the stored
 * well. After a source is added, the combo is reloaded from the well's manager with the new index
 * selected. Selection changes reach myDataPathChanged, which is empty here, so only a subclass
 * that overrides it reacts to them.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.components.DataSourceCombobox;
import com.galmetec.logplot.shape.well.PlotWell;

import java.util.ArrayList;

import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class DataSourceComponent extends JPanel {

	private static final long serialVersionUID = 1L;

	private PlotWell well;

	private javax.swing.JButton addDataPathBut;
	private javax.swing.JLabel dataPathLabel;
	private DataSourceCombobox dataPthCmbo;

	public DataSourceComponent() {
		initComponents();
	}

	public void hiddenLabel() {
		dataPathLabel.setVisible(false);
	}

	public void setDataSource(PlotWell well, int selected) {
		this.well = well;
		ArrayList<PlotDataSource> dataSources = well.getDataSourceManager().getDataSources();
		// An index past the end falls back to the first source; for example, selected 3 with two
		// sources becomes 0.
		if (selected >= dataSources.size()) {
			selected = 0;
		}
		this.dataPthCmbo.setDataSource(dataSources, selected);
	}

	/**
	 * The anonymous subclass forwards the combo's dataPathChanged callback to myDataPathChanged,
	 * so a change is observed by overriding that method on this panel.
	 */
	private DataSourceCombobox createDataPathComboBox() {
		DataSourceCombobox dataPathCombobox = new DataSourceCombobox() {
			public void dataPathChanged(int index) {
				myDataPathChanged(index);
			}
		};
		return dataPathCombobox;
	}

	public void myDataPathChanged(int index) {

	}

	public int getSelectedIndex() {
		return this.dataPthCmbo.getSelectedIndex();
	}

	/**
	 * Passes the state on to the label, the combo and the button, since disabling a container
	 * alone does not disable its children.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		dataPathLabel.setEnabled(enabled);
		dataPthCmbo.setEnabled(enabled);
		addDataPathBut.setEnabled(enabled);
	}

	/**
	 * Invalidates the combo and refreshes its UI so that it redraws after its list has changed.
	 */
	public void updateDataPathComponent() {
		this.dataPthCmbo.invalidate();
		this.dataPthCmbo.updateUI();
	}

	@Deprecated
	public void setAlignment(int alignment) {
	}

	private void initComponents() {

		dataPathLabel = new javax.swing.JLabel();
		addDataPathBut = new javax.swing.JButton();

		dataPthCmbo = createDataPathComboBox();

		dataPathLabel.setText(NbBundle.getMessage(DataSourceComponent.class,
				"DataSourceComponent.dataPathLabel.text"));

		addDataPathBut.setText("...");
		addDataPathBut.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addDataPathButActionPerformed(evt);
			}
		});

		dataPthCmbo.setSelectedItem(dataPathLabel.getFont());
		// Minimum and preferred sizes are kept small, so the horizontal layout, which lets the
		// combo grow without limit, decides its width.
		dataPthCmbo.setMinimumSize(new java.awt.Dimension(37, 22));
		dataPthCmbo.setPreferredSize(new java.awt.Dimension(37, 22));

		dataPthCmbo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dataPthCmboActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);

		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addComponent(dataPathLabel)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(dataPthCmbo, javax.swing.GroupLayout.DEFAULT_SIZE, 218, Short.MAX_VALUE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(addDataPathBut)));

		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addGap(0, 0, 0)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
										.addComponent(dataPthCmbo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(addDataPathBut).addComponent(dataPathLabel))));

	}

	private void addDataPathButActionPerformed(java.awt.event.ActionEvent evt) {
		// A null path adds nothing. Otherwise the path is added together with the canvas's
		// parameter card path and the current selection index, and the index the manager returns
		// is selected on reload.
		String dataPath = well.getPlotCanvas().getPlotDataSourceFactory().getSourcePathFromDialog();
		if (dataPath != null) {
			int index = well.getDataSourceManager().addDataSource(dataPath, well.getPlotCanvas().getParameterCardPath(),
					dataPthCmbo.getSelectedIndex());
			setDataSource(well, index);
		}
	}

	private void dataPthCmboActionPerformed(java.awt.event.ActionEvent evt) {

	}

}
