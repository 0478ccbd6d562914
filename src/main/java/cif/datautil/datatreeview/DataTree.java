package cif.datautil.datatreeview;

import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of the well data: data roots, their workspaces, wells and categories, and, when a card
 * extension is given, the cards of that extension kept in those folders.
 */
public class DataTree extends JTree {

    private static final long serialVersionUID = 1L;

    /** Level of card nodes, below the folder that keeps them. */
    public static final int CARD_LEVEL = 5;

    private final String cardExt;

    /** {@code cardExt} null or blank shows no cards. */
    public DataTree(String cardExt) {
        this.cardExt = cardExt == null || cardExt.trim().isEmpty() ? null : cardExt.trim().toLowerCase();
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        reload();
    }

    /** One node: a data folder (levels 1 to 4) or a card (level 5). */
    public static final class Item {

        private final String dataPath;
        private final int level;
        private final File file;

        Item(String dataPath, int level, File file) {
            this.dataPath = dataPath;
            this.level = level;
            this.file = file;
        }

        /** The data path of the folder (of a card: of the folder keeping it). */
        public String getDataPath() {
            return dataPath;
        }

        public int getLevel() {
            return level;
        }

        public File getFile() {
            return file;
        }

        @Override
        public String toString() {
            return file.getName();
        }
    }

    /** Reads the data roots again. */
    public final void reload() {
        DefaultMutableTreeNode top = new DefaultMutableTreeNode();
        for (File root : DataPath.getRootFolders()) {
            top.add(createNode(root.getName(), 1, root));
        }
        setModel(new DefaultTreeModel(top));
    }

    private DefaultMutableTreeNode createNode(String dataPath, int level, File folder) {
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(new Item(dataPath, level, folder));
        File[] files = folder.listFiles();
        files = files == null ? new File[0] : files;
        Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File file : files) {
            boolean category = level == 3 && LogCategory.isCategoryFolder(file);
            if (file.isDirectory() && (level < 3 || category)) {
                node.add(createNode(dataPath + "/" + file.getName(), level + 1, file));
            } else if (cardExt != null && file.isFile() && file.getName().toLowerCase().endsWith(cardExt)) {
                node.add(new DefaultMutableTreeNode(new Item(dataPath, CARD_LEVEL, file), false));
            }
        }
        return node;
    }

    /** The selected node's item, or null. */
    public Item getSelectedItem() {
        TreePath path = getSelectionPath();
        return path == null ? null : (Item) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    /** Selects and shows the folder of {@code dataPath} (ignoring case), when it is in the tree. */
    public void select(String dataPath) {
        if (dataPath == null) {
            return;
        }
        String wanted = new DataPath(dataPath).toString(4, true);
        Enumeration<?> nodes = ((DefaultMutableTreeNode) getModel().getRoot()).breadthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            Item item = (Item) node.getUserObject();
            if (item != null && item.level < CARD_LEVEL && item.dataPath.equalsIgnoreCase(wanted)) {
                TreePath path = new TreePath(node.getPath());
                setSelectionPath(path);
                scrollPathToVisible(path);
                return;
            }
        }
    }
}
