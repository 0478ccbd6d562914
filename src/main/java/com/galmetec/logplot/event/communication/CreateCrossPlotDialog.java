/*
 * Modal dialog for choosing a data path and two or three of its curves for a cross plot. The
 * canvas constructor indexes curve names by data path and fills the left-hand lists, then shows
 * the dialog. Showing it blocks until OK or Cancel disposes it, so the caller reads
 * getReturnStatus, getWellNames and getCurveNames afterwards. Curves move into the right-hand list
 * through the arrow buttons or by double-clicking, and the up and down buttons reorder them. A
 * curve's position decides its axis: the renderer labels rows 0, 1 and 2 as X, Y and Z, and
 * getCurveNames returns at most the first three.
 */
package com.galmetec.logplot.event.communication;

import cif.base.Global;
import cif.baseutil.DragSelectedListener;

import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.LayoutStyle;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * 创建交会图对话框
 */
public class CreateCrossPlotDialog extends javax.swing.JDialog {

	/**
	 * Set to 1 only after a successful OK, and set to 0 after Cancel or when the window is closed;
	 * getReturnStatus reports it.
	 */
	private int returnStatus = 0;
	private javax.swing.JButton cancelButton;
	private javax.swing.JList curveNamesList;
	private javax.swing.JButton downButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane2;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JButton leftTowardButton;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel promptLabel;
	private javax.swing.JButton rightTowardButton;
	private javax.swing.JList<String> selectedCurvesList;
	private javax.swing.JButton upButton;
	private javax.swing.JList wellNamesList;

	/**
	 * The keys are the data paths shown in wellNamesList, and each value holds the names built in
	 * the canvas constructor.
	 */
	private HashMap<String, String[]> map = new HashMap<>();//key为井名称，值为井的曲线名称列表
	private SelectedCurvesListModel listModel;//右侧显示的已经选中的曲线

	/**
	 * listModel has to exist before any data path is selected, because wellNamesListValueChanged
	 * clears it.
	 */
	public CreateCrossPlotDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		listModel = new SelectedCurvesListModel();
		selectedCurvesList.setModel(listModel);
		selectedCurvesList.setCellRenderer(new CellRenderer());

	}

	/**
	 * Delegating with modal set to true means the setVisible(true) at the end blocks, so this
	 * constructor returns only after the user has closed the dialog.
	 */
	public CreateCrossPlotDialog(BaseLogPlotCanvas controller) {
		this(Global.getFrameForComponent(controller), true);
		PlotWell well = controller.getCurrentPlotWell();
		String[] dataPaths = well.getDataSourceManager().getDataPaths();

		wellNamesList.setListData(dataPaths);
		ArrayList<BaseCurve> curves = well.getAllCurves();
		for (String dataPath : dataPaths) {
			ArrayList<String> curveNames = new ArrayList<>();
			for (BaseCurve cifCurve : curves) {
				// Curves with no data source are skipped. CommonCurve entries use the head's name
				// and DiscreteCurve entries use the head's toString, and any other identity is
				// left out, so a path can map to an empty array.
				if (cifCurve.getPlotDataSource() != null && cifCurve.getPlotDataSource().getDataPath().equals(dataPath)) {
					String identityName = cifCurve.getObjectInfo().getIdentityName();
					if ("CommonCurve".equals(identityName)) {
						curveNames.add(cifCurve.getCurveHead().getName());
					} else if ("DiscreteCurve".equals(identityName)) {
						curveNames.add(cifCurve.getCurveHead().toString());
					}
				}
			}

			this.map.put(dataPath, curveNames.toArray(new String[0]));
		}
		if (dataPaths.length > 0) {
			// Selecting index 0 fires wellNamesListValueChanged, which already loads that path's
			// names; the lines below load them again and also preselect the first curve when there
			// is one.
			wellNamesList.setSelectedIndex(0);
			String[] list = this.map.get(dataPaths[0]);
			if (list.length > 0) {
				curveNamesList.setListData((String[]) this.map.get(dataPaths[0]));
				curveNamesList.setSelectedIndex(0);
			}
		}

		DragSelectedListener dragSelected1 = new DragSelectedListener(this.wellNamesList);
		DragSelectedListener dragSelected2 = new DragSelectedListener(this.curveNamesList);
		DragSelectedListener dragSelected3 = new DragSelectedListener(this.selectedCurvesList);

		dragSelected1.start();
		dragSelected2.start();
		dragSelected3.start();

		setLocationRelativeTo(controller);
		setVisible(true);
	}

	private void initComponents() {
		this.jScrollPane1 = new javax.swing.JScrollPane();
		this.wellNamesList = new javax.swing.JList();
		this.jScrollPane2 = new javax.swing.JScrollPane();
		this.curveNamesList = new javax.swing.JList();
		this.jLabel1 = new javax.swing.JLabel();
		this.jLabel2 = new javax.swing.JLabel();
		this.okButton = new javax.swing.JButton();
		this.cancelButton = new javax.swing.JButton();
		this.promptLabel = new javax.swing.JLabel();
		this.rightTowardButton = new javax.swing.JButton();
		this.leftTowardButton = new javax.swing.JButton();
		this.upButton = new javax.swing.JButton();
		this.downButton = new javax.swing.JButton();
		this.jScrollPane3 = new javax.swing.JScrollPane();
		this.selectedCurvesList = new javax.swing.JList();
		this.jLabel3 = new javax.swing.JLabel();

		// 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window leaves returnStatus at 0.
		setDefaultCloseOperation(2);
		setTitle(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.title"));

		// Mode 0 is single selection, so getWellNames returns at most one path.
		this.wellNamesList.setSelectionMode(0);
		this.wellNamesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				CreateCrossPlotDialog.this.wellNamesListValueChanged(evt);
			}
		});
		this.jScrollPane1.setViewportView(this.wellNamesList);

		this.curveNamesList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				CreateCrossPlotDialog.this.curveNamesListMouseClicked(evt);
			}
		});
		this.jScrollPane2.setViewportView(this.curveNamesList);

		Mnemonics.setLocalizedText(this.jLabel1, NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.jLabel1.text"));
		Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.jLabel2.text"));

		Mnemonics.setLocalizedText(this.okButton, NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.okButton.text"));
		this.okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.okButtonActionPerformed(evt);
			}

		});
		Mnemonics.setLocalizedText(this.cancelButton, NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.cancelButton.text"));
		this.cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.cancelButtonActionPerformed(evt);
			}
		});
		this.promptLabel.setForeground(new Color(255, 0, 0));

		Mnemonics.setLocalizedText(this.rightTowardButton, ">");
		this.rightTowardButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.rightTowardButtonActionPerformed(evt);
			}
		});
		Mnemonics.setLocalizedText(this.leftTowardButton, "<");
		this.leftTowardButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.leftTowardButtonActionPerformed(evt);
			}
		});
		this.upButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/arrowUp16.png")));
		this.upButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.upButtonActionPerformed(evt);
			}
		});
		this.downButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/arrowDown16.png")));
		this.downButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CreateCrossPlotDialog.this.downButtonActionPerformed(evt);
			}
		});
		this.selectedCurvesList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				CreateCrossPlotDialog.this.selectedCurvesListMouseClicked(evt);
			}
		});
		this.selectedCurvesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				CreateCrossPlotDialog.this.selectedCurvesListValueChanged(evt);
			}
		});
		this.jScrollPane3.setViewportView(this.selectedCurvesList);

		Mnemonics.setLocalizedText(this.jLabel3, NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.jLabel3.text"));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// In the size arguments, -1 is DEFAULT_SIZE and -2 is PREFERRED_SIZE, and a maximum of
		// 32767 lets the component stretch.
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jLabel1).addContainerGap(-1, 32767)).addGroup(layout.createSequentialGroup().addComponent(this.jScrollPane1, -1, 349, 32767).addGap(39, 39, 39)).addGroup(layout.createSequentialGroup().addComponent(this.promptLabel, -1, -1, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(this.okButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.cancelButton).addContainerGap()).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.jLabel2).addComponent(this.jScrollPane2, -2, 0, 32767)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(this.rightTowardButton, -2, 39, -2).addComponent(this.leftTowardButton)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jScrollPane3, -2, 0, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(this.upButton, -2, 23, -2).addComponent(this.downButton, -2, 23, -2))).addComponent(this.jLabel3)).addContainerGap()))));

		// Axis 0 is horizontal, so the two arrow buttons get equal widths.
		layout.linkSize(0, new Component[]{this.leftTowardButton, this.rightTowardButton});

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(this.jLabel1).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.jScrollPane1, -1, 97, 32767).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.jLabel2).addComponent(this.jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.jScrollPane2, -2, 0, 32767).addComponent(this.jScrollPane3, -2, 0, 32767).addGroup(layout.createSequentialGroup().addComponent(this.rightTowardButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.leftTowardButton))).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)).addGroup(layout.createSequentialGroup().addComponent(this.upButton, -2, 25, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.downButton).addGap(70, 70, 70))).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(this.cancelButton, -1, -1, 32767).addComponent(this.okButton, -1, -1, 32767)).addComponent(this.promptLabel, -1, -1, 32767)).addContainerGap()));

		pack();
	}

	/**
	 * The checks run in order, and the first failure is shown in red in promptLabel while the
	 * dialog stays open. For example, four chosen curves pass the first two checks and stop at the
	 * third message. Only a list of exactly two or three curves sets returnStatus to 1 and closes
	 * the dialog.
	 */
	private void okButtonActionPerformed(ActionEvent evt) {
		List wellNames = this.wellNamesList.getSelectedValuesList();
		if (wellNames.size() <= 0) {
			this.promptLabel.setText(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text1"));
			this.promptLabel.setVisible(true);
		} else if (this.selectedCurvesList.getModel().getSize() == 0) {
			this.promptLabel.setText(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text2"));
			this.promptLabel.setVisible(true);
		} else if ((this.selectedCurvesList.getModel().getSize() != 2) && (this.selectedCurvesList.getModel().getSize() != 3)) {
			this.promptLabel.setText(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text3"));
			this.promptLabel.setVisible(true);
		} else {
			this.returnStatus = 1;
			dispose();
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		this.returnStatus = 0;
		dispose();
	}

	/**
	 * A change of data path empties the chosen list, since those names came from the previous
	 * path, and then reloads the left list from map.
	 */
	private void wellNamesListValueChanged(ListSelectionEvent evt) {
		String selectedWellName = this.wellNamesList.getSelectedValue().toString();
		this.listModel.clear();
		List<String> curveNames = Arrays.asList(map.get(selectedWellName));
		this.curveNamesList.setListData(curveNames.toArray(new String[0]));
		updateButtonStatus();
	}

	private void rightTowardButtonActionPerformed(ActionEvent evt) {
		int size = this.curveNamesList.getSelectedValuesList().size();

		if (size <= 0) {
			return;
		}
		// Every highlighted name on the left is appended, in list order, to the right-hand model.
		List leftList = this.curveNamesList.getSelectedValuesList();
		this.listModel.addAll(leftList);

		updateButtonStatus();
	}

	private void leftTowardButtonActionPerformed(ActionEvent evt) {
		int size = this.selectedCurvesList.getSelectedValuesList().size();
		if (size <= 0) {
			return;
		}

		this.listModel.removeAll(this.selectedCurvesList.getSelectedValuesList());

		updateButtonStatus();
	}

	/**
	 * Moves the topmost selected row up one place by removing its upper neighbour and reinserting
	 * it below. With [A, B, C] and C selected at index 2, B is removed to give [A, C] and
	 * reinserted at 2 to give [A, C, B]. Index 1 is then reselected, so C stays highlighted.
	 */
	private void upButtonActionPerformed(ActionEvent evt) {
		int minSelectionIndex = this.selectedCurvesList.getMinSelectionIndex();
		if (minSelectionIndex >= 1) {
			String element = this.listModel.getElementAt(minSelectionIndex - 1);
			this.listModel.remove(minSelectionIndex - 1);
			this.listModel.add(minSelectionIndex, element);
			this.selectedCurvesList.setSelectionInterval(minSelectionIndex - 1, minSelectionIndex - 1);
			updateButtonStatus();
		}
	}

	/**
	 * Works like the up move but uses the lowest selected row. With [A, B, C] and A selected at
	 * index 0, A is removed to give [B, C], reinserted at 1 to give [B, A, C], and index 1 is
	 * reselected. The guard excludes both an empty selection (-1) and the last row.
	 */
	private void downButtonActionPerformed(ActionEvent evt) {
		int maxSelectionIndex = this.selectedCurvesList.getMaxSelectionIndex();
		if (maxSelectionIndex >= 0 && maxSelectionIndex < this.selectedCurvesList.getModel().getSize() - 1) {
			String element = this.listModel.getElementAt(maxSelectionIndex);
			this.listModel.remove(maxSelectionIndex);
			this.listModel.add(maxSelectionIndex + 1, element);
			this.selectedCurvesList.setSelectionInterval(maxSelectionIndex + 1, maxSelectionIndex + 1);
			updateButtonStatus();
		}
	}

	/**
	 * Up is enabled only when the first selected row is below the top. Down compares the last
	 * selected index with the last row, so with no selection (-1) and three entries it stays
	 * enabled, and with an empty list both sides are -1 and it is disabled.
	 */
	private void updateButtonStatus() {
		this.upButton.setEnabled(this.selectedCurvesList.getMinSelectionIndex() > 0);

		this.downButton.setEnabled(this.selectedCurvesList.getMaxSelectionIndex() != this.listModel.getSize() - 1);
	}

	private void selectedCurvesListValueChanged(ListSelectionEvent evt) {
		updateButtonStatus();
	}

	private void curveNamesListMouseClicked(MouseEvent evt) {
		// A double-click adds only the first selected name, whereas the > button adds every
		// highlighted name.
		if (evt.getClickCount() == 2) {
			Object selectedValue = this.curveNamesList.getSelectedValue();
			if (selectedValue != null) {
				this.listModel.add(String.valueOf(selectedValue));
			}
		}
	}

	/**
	 * When several rows are selected, getSelectedIndex gives the lowest one, so a double-click
	 * removes that row.
	 */
	private void selectedCurvesListMouseClicked(MouseEvent evt)  {
		if (evt.getClickCount() == 2) {
			int selectedIndex = this.selectedCurvesList.getSelectedIndex();
			if (selectedIndex >= 0)
				this.listModel.remove(selectedIndex);
		}
	}

	/**
	 * Case-insensitive intersection that keeps the spelling from curveNames0 and adds one entry
	 * per match, so [GR, DT] against [gr, Gr] yields [GR, GR].
	 */
	private List getCurveNames(List curveNames0, List curveNames) {
		List sameNames = new ArrayList();
		for (Object curveName0 : curveNames0) {
			for (Object curveName : curveNames) {
				if (curveName0.toString().equalsIgnoreCase(curveName.toString()))
					sameNames.add(curveName0);
			}
		}
		return sameNames;
	}

	public String[] getWellNames() {
		List<String> selectedValuesList = this.wellNamesList.getSelectedValuesList();
		return selectedValuesList.toArray(new String[0]);
	}

	/**
	 * Returns the chosen names in display order, capped at three so that indices 0, 1 and 2 match
	 * the X, Y and Z labels; a list of four yields its first three.
	 */
	public String[] getCurveNames() {
		ListModel<String> list = this.selectedCurvesList.getModel();
		int size = list.getSize();
		if (size > 3) {
			size = 3;
		}
		String[] curveNames = new String[size];
		for (int i = 0; i < size; i++) {
			curveNames[i] = (list.getElementAt(i));
		}
		return curveNames;
	}

	public int getReturnStatus() {
		return this.returnStatus;
	}

	class CellRenderer extends DefaultListCellRenderer {

		public CellRenderer() {
		}

		/**
		 * Rows 0 to 2 get an HTML axis prefix before the default rendering, and any later row
		 * falls through the switch and is drawn as plain text.
		 */
		public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			String cellValue = String.valueOf(value);
			switch (index) {
			case 0:
				cellValue = "<html> <font color=blue> X:</font>  <font color=black>" + cellValue + "</font> </html>";
				break;
			case 1:
				cellValue = "<html> <font color=blue> Y:</font>  <font color=black>" + cellValue + "</font> </html>";
				break;
			case 2:
				cellValue = "<html> <font color=blue> Z:</font>  <font color=black>" + cellValue + "</font> </html>";
			}

			return super.getListCellRendererComponent(list, cellValue, index, isSelected, cellHasFocus);
		}
	}
}
