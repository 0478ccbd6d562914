package cif.baseutil.components;

import cif.base.Global;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * Borderless popup window showing a {@link QuickOptionPanel}. It closes on Escape and when it
 * loses the focus to a window other than its own children (choosers opened from it), unless the
 * panel keeps it open.
 */
public class QuickOptionDialog extends JDialog {

    private final QuickOptionPanel panel;

    public QuickOptionDialog(Component owner, QuickOptionPanel panel) {
        super(Global.getWindowForComponent(owner), Dialog.ModalityType.MODELESS);
        this.panel = panel;
        setUndecorated(true);
        JComponent content = (JComponent) getContentPane();
        content.setLayout(new BorderLayout());
        content.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")));
        content.add(panel, BorderLayout.CENTER);
        content.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        content.getActionMap().put("close", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowDeactivated(WindowEvent e) {
                Window opposite = e.getOppositeWindow();
                boolean toChild = opposite != null && opposite.getOwner() == QuickOptionDialog.this;
                if (!toChild && !QuickOptionDialog.this.panel.isKeepingPopup()) {
                    dispose();
                }
            }
        });
        pack();
    }

    /**
     * Places the dialog under {@code c}, left-aligned with it, moved up or left as needed to stay
     * on c's screen.
     */
    public void setRelativeLocation(Component c) {
        Point p = c.getLocationOnScreen();
        Dimension size = getSize();
        Rectangle screen = c.getGraphicsConfiguration().getBounds();
        int x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - size.width));
        int y = p.y + c.getHeight();
        if (y + size.height > screen.y + screen.height) {
            y = Math.max(screen.y, p.y - size.height);
        }
        setLocation(x, y);
    }
}
