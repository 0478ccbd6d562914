/*
 * Symbol picker dialog that embeds a GeoSymbolPanel, filters it as the user types, and reports the
 * chosen symbol name with an OK or cancel status. Each edit of the find field starts a worker
 * thread that filters the panel under findLock. Meanwhile a repeating Swing Timer on the event
 * thread watches the shared findOver flag so it can restore the cursor. A successful Confirm,
 * Cancel, Escape and the window close button all end in doClose, which records the status before
 * hiding and disposing. setSignalCategory picks the category and preselected name, and
 * getReturnStatus and getSelectedSymbolName give the outcome after closing.
 */
package com.galmetec.logFrame.geo.widget;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.GroupLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class GeoSymbolDialog extends JDialog {

    /**
     * returnStatus starts at RET_CANCEL, so only a Confirm with a current shape yields RET_OK.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private final GeoSymbolPanel symbolPanel;
    /**
     * Still null when the constructor builds the panel, so GeoSymbolPanel falls back to its
     * default category until setSignalCategory reloads it.
     */
    private String symbolCategory;
    /**
     * Keeps the preselected name until a successful Confirm overwrites it; Cancel leaves it as is.
     */
    private String selectedSymbolName;
    private int returnStatus = RET_CANCEL;
    /**
     * Written by a search thread and cleared by a timer on the event thread; volatile so the timer
     * sees the write. One flag serves all pending searches, so the first timer to see it restores
     * the cursor and clears it.
     */
    private volatile boolean findOver = false;
    /**
     * Searches started by quick typing wait here and run one at a time, in no guaranteed order.
     */
    private final Object findLock = new Object();

    public GeoSymbolDialog(Window parent, String title, boolean modal) {
        super(parent, title, modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS);
        initComponents();

        symbolPanel = new GeoSymbolPanel(symbolCategory);
        showPanel.add(symbolPanel, BorderLayout.CENTER);
        setLocationRelativeTo(parent);
        CloseDlgWhenEsc();

        // Every insert, removal or attribute change reruns the filter, including setText("") from
        // Confirm and Cancel when the field held text.
        Document findDocument = findTextField.getDocument();
        findDocument.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                findChar();
            }

            public void removeUpdate(DocumentEvent e) {
                findChar();
            }

            public void changedUpdate(DocumentEvent e) {
                findChar();
            }
        });
    }

    /**
     * Filters on a new thread so typing is not held up, and starts a timer that notices the end of
     * that search on the event thread and restores the default cursor.
     */
    private void findChar()// 监听器执行的动作
    {
        final Thread workThread = new Thread() {

            @Override
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                synchronized (findLock) {
                    // The text is read once the lock is held, not when the key was typed, so a
                    // queued search filters with whatever the field holds by then.
                    symbolPanel.findResourceWithChar(findTextField.getText());
                }
                // Skipped if the filter call throws; the timer then relies on isAlive instead.
                findOver = true;
            }
        };
        workThread.start();
        // A Swing Timer repeats by default, so this polls about every millisecond until stopped
        // below.
        final Timer monitorTimer = new Timer(1, null);
        monitorTimer.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (findOver || !workThread.isAlive()) {
                    setCursor(Cursor.getDefaultCursor());
                    monitorTimer.stop();
                    // Runs only after findOver is set or the search thread has ended.
                    workThread.interrupt();
                    // Cleared so the next search's timer does not stop at once on a stale flag.
                    findOver = false;
                }
            }
        });
        monitorTimer.start();
    }

    /**
     * Escape anywhere inside the dialog closes it with RET_CANCEL; unlike the Cancel button it
     * leaves the find text as is.
     */
    private void CloseDlgWhenEsc() {
        String cancelName = "cancel";
        InputMap inputMap
                = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
        ActionMap actionMap = getRootPane().getActionMap();
        actionMap.put(cancelName, new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                doClose(RET_CANCEL);
            }
        });
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public String getSelectedSymbolName() {
        return selectedSymbolName;
    }

    public String getSymbolCategory() {
        return symbolCategory;
    }

    /**
     * Records both values for the getters and has the panel reload its preview with them.
     */
    public void setSignalCategory(String signalCategory, String selectedSignalName) {
        this.symbolCategory = signalCategory;
        this.selectedSymbolName = selectedSignalName;
        symbolPanel.reload(signalCategory, selectedSignalName);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        btnConfirm = new JButton();
        btnCancel = new JButton();
        showPanel = new JPanel();
        findTextField = new JTextField();
        jLabel1 = new JLabel();
        jSeparator1 = new JSeparator();

        // The title bar close button goes through closeDialog and so returns RET_CANCEL.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        Mnemonics.setLocalizedText(btnConfirm, NbBundle.getMessage(GeoSymbolDialog.class, "GeoSymbolDialog.btnConfirm.text")); // NOI18N
        btnConfirm.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnConfirmActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(btnCancel, NbBundle.getMessage(GeoSymbolDialog.class, "GeoSymbolDialog.btnCancel.text")); // NOI18N
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        showPanel.setLayout(new BorderLayout());

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(GeoSymbolDialog.class, "GeoSymbolDialog.jLabel1.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(findTextField, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 17, Short.MAX_VALUE)
                .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 67, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnCancel)
                .addContainerGap())
                .addComponent(showPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jSeparator1)
        );

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {btnCancel, btnConfirm});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(showPanel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
                .addGap(33, 33, 33)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(findTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnCancel)
                .addComponent(btnConfirm)))
                .addContainerGap())
        );

        // Enter activates Confirm through the root pane's default button.
        getRootPane().setDefaultButton(btnConfirm);

        pack();
    }

    private void btnConfirmActionPerformed(ActionEvent evt) {
        // With no current shape in the preview an error message is shown and the dialog stays
        // open.
        if (symbolPanel.getPreView().getCurShape() == null) {
            JOptionPane.showMessageDialog(null,
                    NbBundle.getMessage(GeoSymbolDialog.class, "GeoSymbolDialog.btnConfirmActionPerformed.message"),
                    NbBundle.getMessage(GeoSymbolDialog.class, "GeoSymbolDialog.btnConfirmActionPerformed.title"),
                    JOptionPane.ERROR_MESSAGE);
        } else {
            // Read before closing so getSelectedSymbolName returns it once a modal show returns.
            selectedSymbolName = symbolPanel.getPreView().getCurShape().getSymbolName();
            findTextField.setText("");
            doClose(RET_OK);
        }
    }

    private void btnCancelActionPerformed(ActionEvent evt) {
        findTextField.setText("");
        doClose(RET_CANCEL);
    }

    /**
     * Closes the dialog
     */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /**
     * The status is set before hiding, since hiding a modal dialog is what lets the caller's
     * setVisible(true) return and read it; dispose frees the window but the fields stay readable.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    private JButton btnCancel;
    private JButton btnConfirm;
    private JTextField findTextField;
    private JLabel jLabel1;
    private JSeparator jSeparator1;
    private JPanel showPanel;
}
