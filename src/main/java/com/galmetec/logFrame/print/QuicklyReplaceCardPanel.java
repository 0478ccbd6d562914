/*
 * Swing panel that lets the user point each Replaceable shape at another card from one data
 * source. initData stores the source and the shapes and builds one row per shape. Each row's label
 * shows the card type, found by matching the shape's extension to a CardAssistance suffix, and its
 * combo box lists the source's card names sorted without regard to case, with the one closest to
 * the current name preselected. OK and Cancel only record an option and dispose the enclosing
 * window. The caller then reads getOptionType and calls saveData, which applies non-blank choices
 * only when the replace option is selected.
 */
package com.galmetec.logFrame.print;

import cif.base.CardAssistance;
import cif.base.Global;

import com.galmetec.plotutil.util.Utilities;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class QuicklyReplaceCardPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so the choice between keeping and replacing carries over to the next panel opened in
	 * the same JVM. The radio listeners update it and the constructor restores it.
	 */
	private static boolean replaceSelected = false;
	/**
	 * Label text used when no CardAssistance suffix matches a shape's extension.
	 */
	private static String NO_TYPE = "Unknown Type";

	private String dataSourceString;
	private Replaceable[] shapes;
	/**
	 * One combo box per shape, at the same index as in shapes; saveData relies on this pairing.
	 */
	private JComboBox[] cardComboBoxs;
	/**
	 * Stays -1 until OK or Cancel is pressed, then holds JOptionPane.OK_OPTION or CANCEL_OPTION.
	 */
	private int optionType = -1;

	private ButtonGroup buttonGroup1;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JSeparator jSeparator1;
	private JButton okButton;
	private JPanel replaceCardPanel;
	private JRadioButton replaceRadioButton;
	private JRadioButton unchangedRadioButton;

	public QuicklyReplaceCardPanel() {
		initComponents();

		// Both buttons are in one ButtonGroup, so setting them from the remembered flag leaves
		// exactly one selected.
		unchangedRadioButton.setSelected(!replaceSelected);
		replaceRadioButton.setSelected(replaceSelected);
	}

	public int getOptionType() {
		return optionType;
	}

	/**
	 * 初始化
	 */
	public void initData(String dataSourceString, Replaceable[] shapes) {
		this.dataSourceString = dataSourceString;
		this.shapes = shapes;
		// Must run before saveData can apply anything, since refreshData creates the combo boxes
		// that saveData reads. shapes must not be null here.
		refreshData();
	}

	private void refreshData() {
		// Rows are added in shape order. Each label takes the left cell, and each combo box ends
		// its row through REMAINDER and fills the remaining width.
		cardComboBoxs = new JComboBox[shapes.length];

		for (int i = 0; i < shapes.length; i++) {
			Replaceable replaceable = shapes[i];

			// 获得原卡片信息以及卡片扩展名
			String cardExtension = replaceable.getCardExtension();

			// 获得卡片类型
			String cardType = "";
			Collection<? extends CardAssistance> cardAssistances = Global.getCardAssistances();
			// The first assistance whose suffix equals the extension, ignoring case, supplies the
			// type text.
			for (CardAssistance assistance : cardAssistances) {
				if (assistance.getSuffix().equalsIgnoreCase(cardExtension)) {
					cardType = assistance.getTypeDescription();
					break;
				}
			}

			if (StringUtils.isBlank(cardType)) {
				cardType = NO_TYPE;
			}

			String cardName = replaceable.getCardName();
			// 获得所有要选择的卡片
			String[] cardNames = Utilities.getParamCardNames(dataSourceString, cardExtension);
			// Sorting comes before find, so the index it returns matches the order of the model.
			Arrays.sort(cardNames, String.CASE_INSENSITIVE_ORDER);

			// 生成卡片选择界面
			JLabel infoLabel = new JLabel(cardType + "(" + cardName + "):");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(12, 12, 0, 6);
			replaceCardPanel.add(infoLabel, gridBagConstraints);

			JComboBox cardComboBox = new JComboBox(new DefaultComboBoxModel(cardNames));
			// When find returns -1 the selection is left to the model, which starts on its first
			// element, that is, the first sorted name when the list is not empty.
			int index = find(cardNames, cardName);
			if (index > -1) {
				// The index is chosen before the blank entry is inserted at position 0. Inserting
				// does not change the selected item, so the matched name stays selected, and the
				// blank gives the user a way to leave this shape unchanged.
				cardComboBox.setSelectedIndex(index);
			}
			// 插入一个空的卡片名
			cardComboBox.insertItemAt("", 0);

			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.insets = new Insets(12, 6, 0, 12);
			replaceCardPanel.add(cardComboBox, gridBagConstraints);

			cardComboBoxs[i] = cardComboBox;
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 12, 0);
		// A final empty panel with weighty 1 takes up the spare height, which keeps the rows at
		// the top.
		replaceCardPanel.add(new JPanel(), gridBagConstraints);

	}

	/**
	 * 按编辑距离查找与名称最接近的卡片
	 */
	private int find(String[] names, String name) {
		// Returns -1 for no names or a blank target. A candidate counts only if its Levenshtein
		// distance, ignoring case, is strictly below the target's length, and the first smallest
		// distance wins. For "GR", "gr1" has distance 1 and is picked, while "ABC" has distance 3
		// and is never picked. An exact match ends the search early.
		if (names == null || names.length == 0 || StringUtils.isBlank(name)) {
			return -1;
		}

		int minDistances = name.length();
		int findIndex = -1;

		String upperCaseName = name.toUpperCase();
		for (int i = 0; i < names.length; i++) {
			int distances = StringUtils.getLevenshteinDistance(names[i].toUpperCase(), upperCaseName);
			if (distances < minDistances) {
				minDistances = distances;
				findIndex = i;
			}
			if (minDistances == 0) {
				break;
			}
		}
		return findIndex;
	}

	public boolean saveData() {
		boolean saved = false;

		// Returns false without changing anything when keep is selected or there are no shapes.
		// Otherwise it returns true only if at least one shape got a new card.
		if (unchangedRadioButton.isSelected() || shapes == null || shapes.length == 0){
			return saved;
		}
		
		for (int i = 0; i < shapes.length; i++) {
			Object selectedItem = cardComboBoxs[i].getSelectedItem();

			if (selectedItem != null) {
				String newCard = selectedItem.toString();
				// A blank choice, such as the inserted empty entry, leaves that shape as it is.
				if (!StringUtils.isBlank(newCard)) {
					// The same data source that filled the list is passed along with the chosen
					// name.
					shapes[i].setCard(1, dataSourceString, newCard);
					saved = true;
				}
			}
		}

		return saved;
	}

	/**
	 * Records the result before disposing the enclosing window, if there is one, so the caller can
	 * read getOptionType once the window has closed.
	 */
	private void exit(int optionType) {
		this.optionType = optionType;

		Window windowAncestor = SwingUtilities.getWindowAncestor(this);
		if (windowAncestor != null) {
			windowAncestor.dispose();
		}
	}

	/**
	 * Builds the layout from top to bottom: the keep option, a separator, the replace option, the
	 * bordered card area indented 30 pixels on the left, and the right-aligned OK and Cancel
	 * buttons.
	 */
	private void initComponents() {

		buttonGroup1 = new ButtonGroup();
		unchangedRadioButton = new JRadioButton();
		jSeparator1 = new JSeparator();
		replaceRadioButton = new JRadioButton();
		replaceCardPanel = new JPanel();
		buttonPanel = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		setBorder(BorderFactory.createEtchedBorder());
		setName(NbBundle.getMessage(QuicklyReplaceCardPanel.class, "QucklyReplaceCardPanel.initComponents.panelName")); // NOI18N
		setLayout(new GridBagLayout());

		buttonGroup1.add(unchangedRadioButton);
		unchangedRadioButton.setText(NbBundle.getMessage(QuicklyReplaceCardPanel.class, "QuicklyReplaceCardPanel.unchangedRadioButton.text")); // NOI18N
		unchangedRadioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				unchangedRadioButtonItemStateChanged(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(12, 12, 6, 12);
		add(unchangedRadioButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.ipady = 2;
		gridBagConstraints.insets = new Insets(0, 12, 0, 12);
		add(jSeparator1, gridBagConstraints);

		buttonGroup1.add(replaceRadioButton);
		replaceRadioButton.setText(NbBundle.getMessage(QuicklyReplaceCardPanel.class, "QuicklyReplaceCardPanel.replaceRadioButton.text")); // NOI18N
		replaceRadioButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				replaceRadioButtonItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(6, 12, 0, 12);
		add(replaceRadioButton, gridBagConstraints);

		replaceCardPanel.setBorder(BorderFactory.createEtchedBorder());
		replaceCardPanel.setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 30, 6, 12);
		// Only this area gets weightx and weighty, so it takes up any extra space when the panel
		// is resized.
		add(replaceCardPanel, gridBagConstraints);

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 5));

		okButton.setText(NbBundle.getMessage(QuicklyReplaceCardPanel.class, "QuicklyReplaceCardPanel.okButton.text")); // NOI18N
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(okButton);

		cancelButton.setText(NbBundle.getMessage(QuicklyReplaceCardPanel.class, "QuicklyReplaceCardPanel.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		buttonPanel.add(cancelButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(6, 12, 10, 4);
		add(buttonPanel, gridBagConstraints);

	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		exit(JOptionPane.CANCEL_OPTION);
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		exit(JOptionPane.OK_OPTION);
	}

	private void unchangedRadioButtonItemStateChanged(ItemEvent evt) {
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			// Only the SELECTED event writes the flag. Both listeners read the replace button, so
			// they store the same value whichever button fired.
			replaceSelected = replaceRadioButton.isSelected();
		}
	}

	private void replaceRadioButtonItemStateChanged(ItemEvent evt) {
		if (ItemEvent.SELECTED == evt.getStateChange()) {
			replaceSelected = replaceRadioButton.isSelected();
		}
	}

}
