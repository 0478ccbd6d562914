/*
 * Shows a data tree above an OK/Cancel row, with a name field added in save mode, and keeps OK
 * enabled only while the selection and the name make a valid choice. Tree selection, name edits
 * and the end of the constructor all run updateButton, and both double-click and Enter go through
 * the enabled OK button. Callers set the start folder and the proposed name, show the dialog, then
 * read getReturnStatus and, when it is 1, getCardStreamRW, which reads the tree's selection.
 */
package cif.datautil.datatreeview.dialogs;

import cif.datautil.datatreeview.DataTree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.util.NbBundle;

/**
 * Picks a parameter card kept with the data from the data tree: in open mode (0) an existing
 * card of the extension, in save mode (1) a data folder and a card name. The return status is 1
 * on OK.
 */
public class CardFileChooserDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** Modes. */
    public static final int OPEN_MODE = 0;
    public static final int SAVE_MODE = 1;

    /**
     * Any value other than SAVE_MODE behaves as open mode, in the title, the OK rule and
     * getCardStreamRW.
     */
    private final int mode;
    private final String cardExt;
    private final DataTree tree;
    private final JTextField nameField = new JTextField(24);
    private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    /**
     * Stays 0 unless OK closes the dialog, so closing it from the window frame reads as cancel.
     */
    private int returnStatus;

    public CardFileChooserDialog(Frame owner, boolean modal, int mode, String cardExt) {
        super(owner, NbBundle.getMessage(CardFileChooserDialog.class,
                mode == SAVE_MODE ? "CardFileChooserDialog.title.save" : "CardFileChooserDialog.title.open"), modal);
        this.mode = mode;
        // A null extension becomes "", which DataTree takes as showing no cards, so in open mode
        // OK can then never be enabled.
        this.cardExt = cardExt == null ? "" : cardExt;
        this.tree = new DataTree(this.cardExt);
        tree.addTreeSelectionListener(e -> {
            DataTree.Item item = tree.getSelectedItem();
            // In save mode, clicking an existing card copies its name into the field, so
            // overwriting it needs only OK; the folder comes from the card's data path.
            if (mode == SAVE_MODE && item != null && item.getLevel() == DataTree.CARD_LEVEL) {
                nameField.setText(item.getFile().getName());
            }
            updateButton();
        });
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click accepts only what OK would accept.
                if (e.getClickCount() == 2 && okButton.isEnabled()) {
                    close(1);
                }
            }
        });
        // Every edit re-checks OK, since save mode needs a non-blank name.
        nameField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateButton();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateButton();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateButton();
            }
        });
        okButton.addActionListener(e -> close(1));
        JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancelButton.addActionListener(e -> close(0));
        JPanel south = new JPanel(new BorderLayout(4, 4));
        if (mode == SAVE_MODE) {
            JPanel namePanel = new JPanel(new BorderLayout(4, 4));
            namePanel.add(new JLabel(NbBundle.getMessage(CardFileChooserDialog.class,
                    "CardFileChooserDialog.nameLabel.text")), BorderLayout.WEST);
            namePanel.add(nameField, BorderLayout.CENTER);
            south.add(namePanel, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        south.add(buttons, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(tree), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter presses OK, and only while it is enabled.
        getRootPane().setDefaultButton(okButton);
        setSize(420, 480);
        setLocationRelativeTo(owner);
        // Nothing is selected yet, so OK starts disabled.
        updateButton();
    }

    /** Opens the tree at the folder of {@code dataPath}. */
    public void setSubPath(String dataPath) {
        tree.select(dataPath);
    }

    /** The name proposed for a card to save. */
    public void setCardName(String cardName) {
        nameField.setText(cardName);
    }

    private void updateButton() {
        DataTree.Item item = tree.getSelectedItem();
        // Save mode accepts any node but a data root (level 1), a card's folder included, and
        // needs a name: a well folder with the name "  " leaves OK disabled. Open mode accepts
        // only a card node.
        okButton.setEnabled(item != null && (mode == SAVE_MODE
                ? item.getLevel() >= 2 && !nameField.getText().trim().isEmpty()
                : item.getLevel() == DataTree.CARD_LEVEL));
    }

    private void close(int status) {
        returnStatus = status;
        // Hiding the dialog lets a modal setVisible(true) return to the caller, which then reads
        // the status.
        setVisible(false);
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** The chosen card: its folder's data path and its file name (with the extension in save mode). */
    public CardStreamRW getCardStreamRW() {
        // A selection is needed here; OK guarantees one, so this is meant to be called only after
        // status 1.
        DataTree.Item item = tree.getSelectedItem();
        if (mode != SAVE_MODE) {
            return new CardStreamRW(item.getDataPath(), item.getFile().getName());
        }
        String name = nameField.getText().trim();
        // The extension is added unless the name already ends with it, ignoring case: "run" with
        // ".crd" gives "run.crd", while "Run.CRD" stays as it is.
        return new CardStreamRW(item.getDataPath(), name.toLowerCase().endsWith(cardExt.toLowerCase()) ? name : name + cardExt);
    }
}
