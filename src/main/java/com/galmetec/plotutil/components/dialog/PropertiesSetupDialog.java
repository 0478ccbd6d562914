package com.galmetec.plotutil.components.dialog;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

/**
 * The properties dialog: a tree of the objects on the left, the properties panel of the selected
 * one on the right. Apply checks the panel ({@link PropertiesPanel#logicVerify()}) and, when it
 * passes, writes it back ({@link PropertiesPanel#updateProperties()}) and calls
 * {@link #doApply()}; OK applies and closes with {@link JOptionPane#YES_OPTION}, Cancel closes with
 * {@link JOptionPane#CANCEL_OPTION}. Subclasses supply the tree, the panels and the reactions.
 * The dialog's size and divider are remembered between uses ({@link #readComponentSize()}).
 */
public abstract class PropertiesSetupDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Preferences PREFERENCES = Preferences.userNodeForPackage(PropertiesSetupDialog.class);

    /** The tree of edited objects; each node's user object is the object its panel edits. */
    protected JTree tree = new JTree(new DefaultMutableTreeNode());

    private final JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    private final JPanel panelHolder = new JPanel(new BorderLayout());
    private final JLabel titleLabel = new JLabel();
    private final JLabel messageLabel = new JLabel(" ");
    private PropertiesPanel currentPanel;
    private int optionType = JOptionPane.CLOSED_OPTION;

    public PropertiesSetupDialog(Window owner, boolean modal) {
        super(owner, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        tree.setRootVisible(true);
        tree.setCellRenderer(new NodeRenderer());
        ToolTipManager.sharedInstance().registerComponent(tree);
        tree.addTreeSelectionListener(e -> showSelected());
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                popup(e);
            }
        });

        titleLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        JPanel right = new JPanel(new BorderLayout());
        right.add(titleLabel, BorderLayout.NORTH);
        right.add(new JScrollPane(panelHolder), BorderLayout.CENTER);
        splitPane.setLeftComponent(new JScrollPane(tree));
        splitPane.setRightComponent(right);
        splitPane.setDividerLocation(200);

        JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JButton applyButton = new JButton(
                NbBundle.getMessage(PropertiesSetupDialog.class, "PropertiesSetupDialog.applyButton.text"));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(e -> {
            if (apply()) {
                optionType = JOptionPane.YES_OPTION;
                dispose();
            }
        });
        applyButton.addActionListener(e -> apply());
        cancelButton.addActionListener(e -> {
            optionType = JOptionPane.CANCEL_OPTION;
            dispose();
        });
        messageLabel.setForeground(Color.RED);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(applyButton);
        buttons.add(cancelButton);
        JPanel south = new JPanel(new BorderLayout());
        south.add(messageLabel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);

        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        setSize(760, 540);
    }

    /** The tree's root, built afresh for each {@link #reloadTreeNode()}. */
    public abstract DefaultMutableTreeNode preparedTreeNodeData();

    /** The panel that edits {@code userObject}, or null for none. */
    public abstract PropertiesPanel findPropertiesPanel(Object userObject);

    /** Called after the node of {@code userObject} has been selected and its panel shown. */
    public abstract void treeSelected(JTree tree, Object userObject);

    /** Called on a popup click in the tree, before {@link #preparePopupMenu}. */
    public abstract void preparedTreePopupMenu(JTree tree, Object userObject);

    /** Shows the popup menu for the node clicked with {@code e}. */
    protected abstract void preparePopupMenu(MouseEvent e, Object userObject);

    /** Called before a checked panel writes its values back. */
    protected abstract void prepareUpdateProperties();

    /** Called after a panel has written its values back. */
    public abstract void doApply();

    /** Rebuilds the tree from {@link #preparedTreeNodeData()}. */
    public void reloadTreeNode() {
        tree.setModel(new DefaultTreeModel(preparedTreeNodeData()));
    }

    /** {@link JOptionPane#YES_OPTION} after OK, {@link JOptionPane#CANCEL_OPTION} after Cancel, else {@link JOptionPane#CLOSED_OPTION}. */
    public int getOptionType() {
        return optionType;
    }

    /** Restores the size and divider the dialog had when last closed. */
    public void readComponentSize() {
        int w = PREFERENCES.getInt("width", getWidth());
        int h = PREFERENCES.getInt("height", getHeight());
        setSize(new Dimension(w, h));
        splitPane.setDividerLocation(PREFERENCES.getInt("divider", splitPane.getDividerLocation()));
    }

    @Override
    public void dispose() {
        PREFERENCES.putInt("width", getWidth());
        PREFERENCES.putInt("height", getHeight());
        PREFERENCES.putInt("divider", splitPane.getDividerLocation());
        super.dispose();
    }

    private void showSelected() {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return;
        }
        Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        currentPanel = findPropertiesPanel(userObject);
        panelHolder.removeAll();
        messageLabel.setText(" ");
        titleLabel.setText(" ");
        if (currentPanel != null) {
            currentPanel.initProperties(userObject);
            panelHolder.add(currentPanel, BorderLayout.CENTER);
            titleLabel.setText(currentPanel.getTitleLabel());
        }
        panelHolder.revalidate();
        panelHolder.repaint();
        treeSelected(tree, userObject);
    }

    private void popup(MouseEvent e) {
        if (!e.isPopupTrigger()) {
            return;
        }
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            return;
        }
        tree.setSelectionPath(path);
        Object userObject = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        preparedTreePopupMenu(tree, userObject);
        preparePopupMenu(e, userObject);
    }

    /**
     * Shows each node's object by what it says of itself: {@code getNodeName()}, {@code getNodeIcon()}
     * and, as tooltip, {@code getTipName()} where it has them.
     */
    private static final class NodeRenderer extends DefaultTreeCellRenderer {

        private static final long serialVersionUID = 1L;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            Object object = ((DefaultMutableTreeNode) value).getUserObject();
            super.getTreeCellRendererComponent(tree, call(object, "getNodeName", object), selected, expanded, leaf, row,
                    hasFocus);
            Object icon = call(object, "getNodeIcon", null);
            if (icon instanceof Icon) {
                setIcon((Icon) icon);
            }
            Object tip = call(object, "getTipName", null);
            setToolTipText(tip == null ? null : tip.toString());
            return this;
        }

        /** What {@code object}'s public no-argument method {@code name} returns, else {@code otherwise}. */
        private static Object call(Object object, String name, Object otherwise) {
            try {
                return object == null ? otherwise : object.getClass().getMethod(name).invoke(object);
            } catch (ReflectiveOperationException ex) {
                return otherwise;
            }
        }
    }

    /** Checks and writes back the shown panel; false when the check fails. */
    private boolean apply() {
        if (currentPanel == null) {
            return true;
        }
        VerifyResult result = currentPanel.logicVerify();
        if (!result.isPassed()) {
            if (result.isShowErrorDialog()) {
                JOptionPane.showMessageDialog(this, result.getSummary(), result.getTitle(), JOptionPane.ERROR_MESSAGE);
            } else {
                messageLabel.setText(result.getSummary());
            }
            if (result.getErrorComponent() != null) {
                result.getErrorComponent().requestFocusInWindow();
            }
            return false;
        }
        messageLabel.setText(" ");
        prepareUpdateProperties();
        currentPanel.updateProperties();
        doApply();
        return true;
    }
}
