/*
 * Gives a toolbar button that, on each click, opens a popup of the canvas's four export actions
 * just under itself.
 */
package com.galmetec.logplot.components;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.action.ExportAction;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Toolbar button that opens, below itself, the menu of the canvas's exports (see
 * {@link ExportMenu}).
 */
public class ExportButton extends JButton {

    private static final long serialVersionUID = 1L;

    public ExportButton(BasePlotCanvas canvas) {
        super(ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportPicture24.png", true));
        setToolTipText(NbBundle.getMessage(ExportAction.class, "ExportAction.getTipName.OutPutPicture"));
        setFocusable(false);
        // One menu is built here and reused for every click; its items are bound to the canvas's
        // actions, so they follow those actions' enabled state.
        final JPopupMenu menu = new JPopupMenu();
        menu.add(canvas.exportImgAction);
        menu.add(canvas.exportBatchImgAction);
        menu.add(canvas.exportToClipboardAction);
        menu.add(canvas.exportRasterFileAction);
        // The height is read at click time, so the menu stays under the button's bottom edge after
        // a resize.
        addActionListener(e -> menu.show(this, 0, getHeight()));
    }
}
