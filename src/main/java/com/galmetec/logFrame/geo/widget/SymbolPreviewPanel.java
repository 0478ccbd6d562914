/*
 * Shows a vector symbol, looked up through MetaManager by category and name, and lets the user
 * pick another one by clicking. A mouse release first checks that a category is set. It then
 * builds a single GeoSymbolDialog, parented to the enclosing Frame or Dialog, places it beside the
 * parent container, and stores the chosen name when the dialog ends with status 1. Storing a
 * non-empty name repaints and notifies property change listeners under "signalName".
 * PopupKeepingStatusListeners get true before any dialog appears and false once it is gone, on
 * both the error path and the normal path.
 */
package com.galmetec.logFrame.geo.widget;

import cif.baseutil.components.PopupKeepingStatusListener;
import cif.regulation.Regulation;
import cif.regulation.TableRegulation;
import cif.resource.vectorlib.MetaManager;

import com.galmetec.logFrame.shape.annotate.PreView;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

public class SymbolPreviewPanel extends JPanel {

    private String symbolName;
    private String symbolCategoryName;
    PreView preView;
    /**
     * Keeps registration order with no duplicates, and is walked by index when dispatching.
     */
    private final ArrayList<PopupKeepingStatusListener> listeners = new ArrayList<>();
    GeoSymbolDialog dlg;

    public SymbolPreviewPanel() {
        super();
        initListeners();
    }

    private void initListeners() {
        addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent e) {
                // Sent before either dialog can appear, and each exit path below sends the
                // matching false afterwards.
                dispatchPopupKeepingStatusListeners(true);
                if (symbolCategoryName == null) {
                    JOptionPane.showMessageDialog(null, NbBundle.getMessage(SymbolPreviewPanel.class,
                            "SymbolPreviewPanel.mouseReleased.message"),
                            NbBundle.getMessage(SymbolPreviewPanel.class,
                                    "SymbolPreviewPanel.mouseReleased.title"),
                            JOptionPane.ERROR_MESSAGE);
                    dispatchPopupKeepingStatusListeners(false);
                    return;
                }
                // Built only once, so the title comes from the category at the first click. A
                // later setSymbolCategoryName changes the dialog's category but not its title.
                if (dlg == null) {
                    TableRegulation tableRegulation = Regulation.getTableDefault();
                    String titleName = tableRegulation.getFieldName("VECTOR_SYMBOL", symbolCategoryName);
                    Window w = getWindowForComponent(SymbolPreviewPanel.this);
                    dlg = new GeoSymbolDialog(w, titleName, true);
                }
                // Reloaded on every click, so the reused dialog starts from the current category
                // and name.
                dlg.setSignalCategory(symbolCategoryName, symbolName);
                setRelativeLocation(dlg);
                dlg.setVisible(true);
                // Read right after setVisible returns. Only status 1 updates the name, and any
                // other status leaves it unchanged.
                if (dlg.getReturnStatus() == 1) {
                    setSymbolName(dlg.getSelectedSymbolName());
                }
                dispatchPopupKeepingStatusListeners(false);
            }
        });
    }

    /**
     * Returns the Frame or Dialog ancestor of the component <code>parentComponent</code>. Returns
     * <code>null</code> if none is found.
     */
    private static Window getWindowForComponent(Component parentComponent) {
        if (parentComponent == null) {
            return null;
        }
        if (parentComponent instanceof Frame || parentComponent instanceof Dialog) {
            return (Window) parentComponent;
        }
        // Climbs the parent chain and passes over a Window that is neither a Frame nor a Dialog.
        // Reaching a component with no parent yields null.
        return getWindowForComponent(parentComponent.getParent());
    }

    /**
     * Puts the dialog to the right of this panel's parent with top edges aligned, then pulls it
     * back inside the union of all screen bounds, less the insets of the dialog's own screen.
     * Example with one 1920x1080 screen and a 40-pixel bottom inset: the parent is at (1600,700)
     * sized 300x200 and the dialog is 500x600, giving dx=1900 and dy=700. Since 600 exceeds
     * 1040-700=340, dy becomes 700+200-600=300. Since 1900+500 exceeds 1920, dx becomes
     * 1600-500=1100.
     */
    private void setRelativeLocation(Window dialog) {
        Dimension windowSize = dialog.getSize();
        Dimension parentSize = getParent().getSize();
        Point parentLocation = getParent().getLocationOnScreen();
        int dx = parentLocation.x + parentSize.width;
        int dy = parentLocation.y;

        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice gd[] = ge.getScreenDevices();
        Rectangle gcBounds = null;
        for (GraphicsDevice gd1 : gd) {
            GraphicsConfiguration gc = gd1.getDefaultConfiguration();
            if (gcBounds != null) {
                gcBounds = gcBounds.union(gc.getBounds());
            } else {
                gcBounds = gc.getBounds();
            }
        }

        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(dialog.getGraphicsConfiguration());
        //If bottom of the dialog is outside of the screen, align the bottom of the dialog with the bottom of the parent
        int maxY = gcBounds.y + gcBounds.height - screenInsets.bottom;
        if (windowSize.height > (maxY - dy)) {
            dy = parentLocation.y + parentSize.height - windowSize.height;
        }

        //If top dialog is outside of the screen, put top of the dialog on the top of the screen
        if (dy < gcBounds.y) {
            dy = gcBounds.y;
        }

        //If right side of dialog is outside of the screen, put dialog on left of parent component
        int maxX = gcBounds.x + gcBounds.width - screenInsets.right;
        if (dx + windowSize.width > maxX) {
            dx = parentLocation.x - windowSize.width;
            if (dx < 0) {
                //If putting the dialog on the left of the parent component put it outside of the screen
                //put the right side of the dialog on the right side of the screen
                dx = maxX - windowSize.width;
            }
        }

        //If left side of dialog is outside of the screen, put it on the left edge of the screen
        if (dx < gcBounds.x) {
            dx = gcBounds.x;
        }

        dialog.setLocation(dx, dy);
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
        // Null or empty input still replaces the stored name, but nothing repaints and no event is
        // sent.
        if (symbolName == null || symbolName.equals("")) {
            return;
        }
        repaint();
        dispatchPropertyChange(symbolName);
    }

    private void dispatchPropertyChange(String n) {
        // The old value is always "" and listeners are called directly, so every non-empty name
        // reaches each listener even when the name did not change.
        PropertyChangeEvent e = new PropertyChangeEvent(this, "signalName", "", n);
        for (PropertyChangeListener l : getPropertyChangeListeners()) {
            l.propertyChange(e);
        }
    }

    public String getSymbolCategoryName() {
        return symbolCategoryName;
    }

    public void setSymbolCategoryName(String symbolCategoryName) {
        this.symbolCategoryName = symbolCategoryName;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        // Paints on a copy, so any state changes made while MetaManager paints stay on the copy,
        // which is disposed at the end.
        Graphics2D g2d = (Graphics2D) g.create();

        int border = 3;
        // Insets the drawing area by 3 pixels per side, so a 40x30 panel paints into (3,3,34,24).
        Rectangle2D rect = new Rectangle(border, border, getWidth() - border * 2, getHeight() - border * 2);
        MetaManager manager = MetaManager.getDefault();
        String code = manager.getCode(symbolCategoryName, symbolName);

        manager.paint(g2d, rect, code);

        g2d.dispose();
    }

    public void addPopupKeepingStatusListener(PopupKeepingStatusListener l) {
        // Ignores duplicates, so each listener is notified once per dispatch however often it is
        // added.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removePopupKeepingStatusListener(PopupKeepingStatusListener l) {
        if (listeners.contains(l)) {
            listeners.remove(l);
        }
    }

    public void removeAllPopupKeepingStatusListeners() {
        listeners.clear();
    }

    protected void dispatchPopupKeepingStatusListeners(Boolean b) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).keepingStatusChanged(b);
        }
    }
}
