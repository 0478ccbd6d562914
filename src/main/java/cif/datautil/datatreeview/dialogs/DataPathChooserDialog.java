/*
 * Wraps a DataTree in a modal dialog. Every tree selection change runs getTreePath, which turns
 * the selection into a category path, and enables OK and Add from the result. In single-choice
 * mode OK stays disabled until the selection resolves to a path. In manager mode OK is always
 * enabled, and pathList is the shared state that Add and Remove edit and getPaths reads. OK and
 * Cancel store the status, hide and dispose. getSelectedPath reads the tree selection when it is
 * called, not a value stored at close.
 */
package cif.datautil.datatreeview.dialogs;

import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;
import cif.datautil.datatreeview.DataTree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.UIManager;

import org.openide.util.NbBundle;

/**
 * Picks data paths from the data tree: one category, or, in manager mode, a list of them. A well
 * stands for its default category (else the one named like it). Data roots can be added from a
 * folder chooser, which opens by itself when no root is known. The return status is 1 on OK.
 */
public class DataPathChooserDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final DataTree tree = new DataTree(null);
    private final DefaultListModel<String> pathList = new DefaultListModel<>();
    private final boolean manager;
    private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final JButton addButton = new JButton(
            NbBundle.getMessage(DataPathChooserDialog.class, "DataPathChooserDialog.addButton.text"));
    private int returnStatus;

    /** {@code current} is the list a manager dialog starts with; a single choice dialog ignores it. */
    public DataPathChooserDialog(Frame owner, boolean manager, String[] current) {
        super(owner, NbBundle.getMessage(DataPathChooserDialog.class,
                manager ? "DataPathChooserDialog.title.manager" : "DataPathChooserDialog.title"), true);
        this.manager = manager;
        // A null array is taken as an empty list, and the given entries are copied in their order
        // as they stand.
        for (String path : current == null ? new String[0] : current) {
            pathList.addElement(path);
        }
        JButton rootButton = new JButton(
                NbBundle.getMessage(DataPathChooserDialog.class, "DataPathChooserDialog.rootButton.text"));
        rootButton.addActionListener(e -> chooseRoot());
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> close(0));
        okButton.addActionListener(e -> close(1));
        // Each selection change reruns getTreePath, which for a level 3 item builds a LogWell from
        // the item's file.
        tree.addTreeSelectionListener(e -> updateButtons());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(rootButton);
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        if (manager) {
            JList<String> list = new JList<>(pathList);
            // Add ignores a selection that resolves to no path and a path the list already holds,
            // so entries added here never repeat.
            addButton.addActionListener(e -> {
                String path = getTreePath();
                if (path != null && !pathList.contains(path)) {
                    pathList.addElement(path);
                }
            });
            JButton removeButton = new JButton(
                    NbBundle.getMessage(DataPathChooserDialog.class, "DataPathChooserDialog.removeButton.text"));
            // Removal is by value; the selected values are taken as a list before the first
            // removal shifts the model's indices.
            removeButton.addActionListener(e -> {
                for (String path : list.getSelectedValuesList()) {
                    pathList.removeElement(path);
                }
            });
            JPanel listButtons = new JPanel(new GridLayout(1, 2, 4, 4));
            listButtons.add(addButton);
            listButtons.add(removeButton);
            JPanel listPanel = new JPanel(new BorderLayout(4, 4));
            listPanel.add(new JScrollPane(list), BorderLayout.CENTER);
            listPanel.add(listButtons, BorderLayout.SOUTH);
            content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), listPanel), BorderLayout.CENTER);
        } else {
            content.add(new JScrollPane(tree), BorderLayout.CENTER);
        }
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter presses OK, so it acts only when updateButtons has enabled OK.
        getRootPane().setDefaultButton(okButton);
        // The manager dialog is wider so the list fits beside the tree.
        setSize(manager ? 720 : 480, 480);
        setLocationRelativeTo(owner);
        // Sets the state before any selection: Add is off, and OK is on only in manager mode.
        updateButtons();
    }

    @Override
    public void setVisible(boolean visible) {
        // Only on showing: with no data root known, the folder chooser runs first; if it is
        // cancelled, the dialog still opens on an empty tree.
        if (visible && DataPath.getRootFolders().isEmpty()) {
            chooseRoot();
        }
        super.setVisible(visible);
    }

    /** Selects the folder of {@code dataPath} in the tree. */
    public void setSelectedPath(String dataPath) {
        tree.select(dataPath);
    }

    private void chooseRoot() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(
                NbBundle.getMessage(DataPathChooserDialog.class, "DataPathChooserDialog.chooseRoot.title"));
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The tree is reloaded so the new root appears; a cancelled chooser changes neither
            // roots nor tree.
            DataPath.addRootFolder(chooser.getSelectedFile());
            tree.reload();
        }
    }

    /** The category path of the tree selection (a well promoted to its category), or null. */
    private String getTreePath() {
        DataTree.Item item = tree.getSelectedItem();
        // Items above level 3 give no path; a level 4 item already carries a category path.
        if (item == null || item.getLevel() < 3) {
            return null;
        }
        if (item.getLevel() == 4) {
            return item.getDataPath();
        }
        // Any other item is read as a well: its default category is used, else the category named
        // like the well. For a well with data path P and default category C the result is P/C. If
        // neither category exists the result is null, so the well cannot be chosen.
        LogWell well = new LogWell(item.getFile());
        LogCategory category = well.getMulWellEx().getDefaultCategory();
        category = category != null ? category : well.getLogCategory(well.getWellName());
        return category == null ? null : item.getDataPath() + "/" + category.getCategoryName();
    }

    private void updateButtons() {
        boolean chosen = getTreePath() != null;
        addButton.setEnabled(chosen);
        // In manager mode the list is the result, so OK is allowed with nothing selected in the
        // tree.
        okButton.setEnabled(manager || chosen);
    }

    private void close(int status) {
        // The status is stored before hiding because hiding releases the caller blocked in the
        // modal setVisible, which then reads it.
        returnStatus = status;
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** The chosen category path. */
    public String getSelectedPath() {
        return getTreePath();
    }

    /** The edited list. */
    public String[] getPaths() {
        // The entries come out in list order; an empty list gives an empty array.
        List<String> paths = new ArrayList<>(Collections.list(pathList.elements()));
        return paths.toArray(new String[0]);
    }
}
