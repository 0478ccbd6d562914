/*
 * Swing dialog for editing an ordered list of host names held by a PlotCfg. setConfig reads the
 * names into a list model. The buttons then reorder, insert and remove entries in that model, and
 * only save writes them back through config.save. The list read from the config is kept as a
 * baseline, and isChanged compares it with the model, entry by entry, to decide whether closing
 * the window should offer to save. Each edit ends with reviewEditButton, so the up, down and
 * delete buttons match the current selection, and callers read getOptionType after the dialog
 * closes.
 */
package com.galmetec.logFrame.print.plot;

import cif.baseutil.DragSelectedListener;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * 主机名设置对话框
 */

public class HostnameDialog extends JDialog {

	/**
	 * Stays -1 until OK or Cancel is pressed, so closing the window by its frame leaves -1 even if
	 * the save prompt was accepted.
	 */
	private int optionType = -1;
	private PlotCfg config;
	/**
	 * Baseline of the saved names; it is filled by loadList, refilled by save, and compared
	 * against listModel by isChanged.
	 */
	private ArrayList<String> hostnames;
	/**
	 * The working copy shown in hostnameList; every edit changes this model first, and nothing
	 * reaches the config until save.
	 */
	private DefaultListModel<String> listModel = new DefaultListModel<>();

	public HostnameDialog(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();

		// 拖动多选
		DragSelectedListener listener = new DragSelectedListener(hostnameList);
		listener.start();

		// 窗口关闭
		WindowAdapter windowAdapter = new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent e) {
				// Closing through the window frame goes through the unsaved-changes prompt, while
				// OK and Cancel call dispose directly and do not raise windowClosing.
				reviewSave();
			}

		};
		super.addWindowListener(windowAdapter);
		super.setLocationRelativeTo(parent);
	}

	/**
	 * Must be called before the dialog is shown or closed, because isChanged and save read
	 * hostnames and config, which are null until then.
	 */
	public void setConfig(PlotCfg config) {
		this.config = config;
		loadList();
		reviewEditButton();
	}

	public int getOptionType() {
		return optionType;
	}

	/**
	 * With the single-interval selection, the first and last selected indices bound the block: up
	 * needs room above the first, down needs room below the last, and delete needs any selection.
	 * With no selection, all three are disabled.
	 */
	private void reviewEditButton() {
		int[] selectedIndices = hostnameList.getSelectedIndices();
		upButton.setEnabled(selectedIndices.length > 0 && selectedIndices[0] > 0);
		downButton.setEnabled(selectedIndices.length > 0 && selectedIndices[selectedIndices.length - 1] < listModel.size() - 1);
		deleteButton.setEnabled(selectedIndices.length > 0);
	}

	/**
	 * Appends to the model instead of replacing it, then selects the first entry, so the buttons
	 * start in a usable state when names exist.
	 */
	private void loadList() {
		hostnames = config.readHostnames();
		for (String hostname : hostnames) {
			listModel.addElement(hostname);
		}
		if (listModel.size() > 0) {
			hostnameList.setSelectedIndex(0);
		}
	}

	/**
	 * Asks only when the model differs from the baseline; answering No drops the edits without
	 * touching the config.
	 */
	private void reviewSave() {
		if (isChanged()) {
			int type = JOptionPane.showConfirmDialog(this, NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.reviewSave.message"),
					NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.reviewSave.title"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (type == JOptionPane.YES_OPTION) {
				save();
			}
		}
	}

	/**
	 * Order matters, so the same names in a different order count as a change; the size check
	 * comes first so that the loop can index both lists safely.
	 */
	private boolean isChanged() {
		if (hostnames.size() != listModel.size()) {
			return true;
		}
		for (int i = 0; i < hostnames.size(); i++) {
			if (!StringUtils.equals(hostnames.get(i), listModel.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Rebuilds the baseline from the model in display order before writing it, so a later
	 * isChanged call compares against what was just saved.
	 */
	private void save() {
		hostnames.clear();
		for (int i = 0; i < listModel.size(); i++) {
			hostnames.add(listModel.get(i));
		}
		config.save(hostnames);
	}

	/**
	 * Moves the selected block up by taking the entry just above it and reinserting it after the
	 * block. Example: with a b c d e and c,d selected ([2,3]), b is removed (a c d e) and then
	 * inserted at index 3, giving a c d b e, and the selection shifts to [1,2], which is still
	 * c,d.
	 */
	private void upAction() {
		int[] indexs = hostnameList.getSelectedIndices();

		if (indexs.length == 0) {
			return;
		}

		if (indexs[0] < 1) {
			return;
		}

		// After this removal the block has shifted down by one, so inserting at the old last index
		// places the entry directly below the block.
		String remove = listModel.remove(indexs[0] - 1);
		listModel.add(indexs[indexs.length - 1], remove);

		// 更新选中索引
		for (int i = 0; i < indexs.length; i++) {
			indexs[i]--;
		}
		hostnameList.setSelectedIndices(indexs);
		reviewEditButton();
	}

	/**
	 * Mirror of upAction: the entry just below the block is removed and reinserted at the block's
	 * first index. Example: with a b c d and [1,2] selected, d is removed (a b c) and inserted at
	 * 1, giving a d b c, and the selection becomes [2,3], which is still b,c.
	 */
	private void downAction() {
		int[] indexs = hostnameList.getSelectedIndices();

		if (indexs.length == 0) {
			return;
		}

		if (indexs[0] > listModel.size() - 2) {
			return;
		}

		String remove = listModel.remove(indexs[indexs.length - 1] + 1);
		listModel.add(indexs[0], remove);

		// 更新选中索引
		for (int i = 0; i < indexs.length; i++) {
			indexs[i]++;
		}
		hostnameList.setSelectedIndices(indexs);
		reviewEditButton();
	}

	/**
	 * The new name goes in above the current selection, or at the top when nothing is selected,
	 * and becomes the only selected item.
	 */
	private void addAction() {
		String input = getInput();
		if (StringUtils.isBlank(input)) {
			return;
		}
		int selectedIndex = hostnameList.getSelectedIndex();
		int index = selectedIndex < 0 ? 0 : selectedIndex;
		listModel.add(index, input);
		hostnameList.setSelectedIndex(index);

		reviewEditButton();
	}

	private String getSelection() {
		return null;
	}

	/**
	 * Keeps prompting until it gets a non-blank name that is not already in the model, and returns
	 * null only when the user cancels. A blank entry clears the field and shows a warning icon; a
	 * duplicate keeps the typed text and shows an error icon, so the user can edit it.
	 */
	private String getInput() {
		String initialValue = null;
		String basemessage = NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.getInput.basemessage");
		String error = StringUtils.EMPTY;

		/** Icon that will be displayed. */
		int messageType = JOptionPane.QUESTION_MESSAGE;

		while (true) {
			String message = getMessage(basemessage, error);

			// A null result is the cancel or close of this input box, which is distinct from an
			// empty string typed by the user.
			Object input1 = JOptionPane.showInputDialog(this, message, NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.getInput.title"), messageType, null, null, initialValue);

			// 取消
			if (input1 == null) {
				return null;
			}

			String input = input1.toString();

			// 为空
			if (StringUtils.isBlank(input)) {
				initialValue = null;
				error = NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.getInput.error1");
				messageType = JOptionPane.WARNING_MESSAGE;
				continue;
			}

			// 已存在
			if (contains(input)) {
				initialValue = input;
				error = NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.getInput.error2");
				messageType = JOptionPane.ERROR_MESSAGE;
				continue;
			}

			return input;
		}
	}

	/**
	 * With no error, the plain base message is returned; otherwise both parts are wrapped in HTML
	 * so that the error appears in red two lines below the base message.
	 */
	private String getMessage(String basemessage, String error) {
		if (StringUtils.isBlank(error)) {
			return basemessage;
		}

		String format = "<html>%s<br/><br/><font color = red>%s</font></html>";

		return String.format(format, basemessage, error, error);
	}

	/**
	 * Matching is exact and case-sensitive, so names that differ only in case are both accepted.
	 */
	private boolean contains(String input) {
		int size = listModel.size();
		for (int i = 0; i < size; i++) {
			if (StringUtils.equals(input, listModel.get(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Relies on the delete button being disabled with no selection, since an empty index array
	 * would fail here; removeRange removes both end indices, so the whole contiguous block goes.
	 */
	private void deleteAction() {
		int[] indexs = hostnameList.getSelectedIndices();
		listModel.removeRange(indexs[0], indexs[indexs.length - 1]);
		reviewEditButton();
	}

	/**
	 * Saves without checking isChanged, so OK always rewrites the host names in the config.
	 */
	private void okAction() {
		optionType = JOptionPane.OK_OPTION;
		save();
		dispose();
	}

	/**
	 * Discards the edits without a prompt, because dispose does not trigger the windowClosing
	 * handler.
	 */
	private void cancelAction() {
		optionType = JOptionPane.CANCEL_OPTION;
		dispose();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		listPanel = new JPanel();
		jScrollPane1 = new JScrollPane();
		hostnameList = new JList<>();
		upButton = new JButton();
		downButton = new JButton();
		addButton = new JButton();
		deleteButton = new JButton();
		okButton = new JButton();
		cancelButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		listPanel.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.listPanel.border.title"))); // NOI18N

		hostnameList.setModel(listModel);
		// Up, down and delete treat the selection as one block from its first to its last index,
		// which holds only while selections stay contiguous.
		hostnameList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		hostnameList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent evt) {
				// Each selection change, including those made by the move and add actions,
				// refreshes the button states.
				hostnameListValueChanged(evt);
			}
		});
		jScrollPane1.setViewportView(hostnameList);

		GroupLayout listPanelLayout = new GroupLayout(listPanel);
		listPanel.setLayout(listPanelLayout);
		listPanelLayout.setHorizontalGroup(listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				listPanelLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 327, Short.MAX_VALUE).addContainerGap()));
		listPanelLayout.setVerticalGroup(listPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				GroupLayout.Alignment.TRAILING,
				listPanelLayout.createSequentialGroup().addContainerGap().addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE).addContainerGap()));

		upButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/up.png"))); // NOI18N
		upButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				upButtonActionPerformed(evt);
			}
		});

		downButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/down.png"))); // NOI18N
		downButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				downButtonActionPerformed(evt);
			}
		});

		addButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/add.png"))); // NOI18N
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});

		deleteButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/delete.png"))); // NOI18N
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(okButton, NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.okButton.text")); // NOI18N
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(cancelButton, NbBundle.getMessage(HostnameDialog.class, "HostnameDialog.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(layout.createSequentialGroup().addComponent(okButton)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(cancelButton)).addGroup(layout.createSequentialGroup()
								.addComponent(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(deleteButton, GroupLayout.Alignment.TRAILING).addComponent(upButton, GroupLayout.Alignment.TRAILING)
										.addComponent(downButton, GroupLayout.Alignment.TRAILING).addComponent(addButton, GroupLayout.Alignment.TRAILING)))).addContainerGap()));

		// Gives OK and Cancel the same width whatever their localized text.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, okButton });

		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(
						layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(
										layout.createSequentialGroup().addComponent(upButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(downButton)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(addButton).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(deleteButton)).addComponent(listPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(okButton).addComponent(cancelButton)).addContainerGap()));

		pack();
	}// </editor-fold>//GEN-END:initComponents

	private void upButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_upButtonActionPerformed
		upAction();
	}// GEN-LAST:event_upButtonActionPerformed

	private void downButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_downButtonActionPerformed
		downAction();
	}// GEN-LAST:event_downButtonActionPerformed

	private void addButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_addButtonActionPerformed
		addAction();
	}// GEN-LAST:event_addButtonActionPerformed

	private void deleteButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_deleteButtonActionPerformed
		deleteAction();
	}// GEN-LAST:event_deleteButtonActionPerformed

	private void okButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
		okAction();
	}// GEN-LAST:event_okButtonActionPerformed

	private void cancelButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
		cancelAction();
	}// GEN-LAST:event_cancelButtonActionPerformed

	private void hostnameListValueChanged(ListSelectionEvent evt) {// GEN-FIRST:event_hostnameListValueChanged
		reviewEditButton();
	}// GEN-LAST:event_hostnameListValueChanged

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton addButton;
	private JButton cancelButton;
	private JButton deleteButton;
	private JButton downButton;
	private JList<String> hostnameList;
	private JScrollPane jScrollPane1;
	private JPanel listPanel;
	private JButton okButton;
	private JButton upButton;
	// End of variables declaration//GEN-END:variables
}
