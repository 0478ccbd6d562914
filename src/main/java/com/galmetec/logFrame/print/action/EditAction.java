/*
 * Opens the template embedded in a print layout shape for in-place editing. It swaps the print
 * canvas inside its TopComponent for the template's own canvas and puts Exit and Reload buttons at
 * the front of that canvas's toolbar. It also removes the print canvas's object menu and tags the
 * window name as being in edit mode. ExitEditorAction reverses these steps, using the captured
 * window name and the two toolbar positions set here. Templates that are not editable produce only
 * a warning, and shapes of any other kind are ignored silently.
 */
package com.galmetec.logFrame.print.action;

import cif.base.MenuManager;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BigButton;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class EditAction extends BaseAction {

    public EditAction(BaseShape shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(EditAction.class, "EditAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(EditAction.class, "EditAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {

        if (shape instanceof PrintLayoutShape) {

            final PrintLayoutShape printLayoutShape = (PrintLayoutShape) shape;
            BasePlotCanvas plotCanvas = printLayoutShape.getPlotCanvas();
            // Editing swaps components in place, so both the print canvas type and a direct
            // TopComponent parent are required; otherwise nothing happens.
            if (plotCanvas instanceof PrintCanvas && (Object) plotCanvas.getParent() instanceof TopComponent) {
                final PrintCanvas printCanvas = (PrintCanvas) plotCanvas;
                final TopComponent topComponent = (TopComponent) (Object) plotCanvas.getParent();

                // get the canvas of the template to edit
                final IBasePlotCanvas iBasePlotCanvas = printLayoutShape.getIBasePlotCanvas();
                if (iBasePlotCanvas instanceof BasePlotCanvas) {
                    final BasePlotCanvas basePlotCanvas = (BasePlotCanvas) iBasePlotCanvas;
                    // The editable flag is read from the template's own canvas, not from the print
                    // canvas.
                    boolean editable = basePlotCanvas.isEditable();

                    if (editable == false) {
                        JOptionPane.showMessageDialog(topComponent,
                                NbBundle.getMessage(EditAction.class, "EditAction.execute.message"),
                                NbBundle.getMessage(EditAction.class, "EditAction.execute.title"),
                                JOptionPane.WARNING_MESSAGE);
                        return;
                    } else {

                        // user is editing only one template, so replace the current canvas
                        topComponent.remove(plotCanvas);
                        // A fresh BorderLayout ensures the CENTER constraint below makes the
                        // template canvas fill the window.
                        topComponent.setLayout(new BorderLayout());
                        topComponent.add(basePlotCanvas, BorderLayout.CENTER);

                        // add the action on the top-component toolbar
                        JToolBar topToolBar = basePlotCanvas.getTopToolBar();
                        // Captured before the rename so ExitEditorAction can restore exactly this
                        // title.
                        String name = topComponent.getName();
                        int componentCount = topToolBar.getComponentCount();
                        BigButton exitEditorButton = new BigButton(new ExitEditorAction(basePlotCanvas, printCanvas, printLayoutShape, name));
                        BigButton reloadOneTemplateButton = new BigButton(new ReloadOneTemplateAction(shape));
                        // Exit and Reload must occupy indexes 0 and 1, because ExitEditorAction
                        // removes index 0 twice to take them off again. On an empty toolbar,
                        // appending gives the same positions.
                        if (componentCount > 0) {
                            topToolBar.add(exitEditorButton, 0);
                            topToolBar.add(reloadOneTemplateButton, 1);
                        } else {
                            topToolBar.add(exitEditorButton);
                            topToolBar.add(reloadOneTemplateButton);
                        }
                        // Switches the template canvas into modify mode, since the editable check
                        // above only tests whether editing is allowed.
                        basePlotCanvas.allowModify(true);
                        // The print canvas's object menu is taken off while the template is
                        // edited; ExitEditorAction rebuilds it and adds it back.
                        MenuManager.deleteMenu(printCanvas.objectJMenu);

                        // Builds the suffix from a dash and the localized edit word. For example,
                        // "Card1" becomes "Card1-" followed by that word.
                        String flag = "-" + NbBundle.getMessage(EditAction.class, "EditAction.execute.edit");
                        String trimmedName = name.trim();
                        // Guards charAt for a blank name, which trims to an empty string.
                        String lastChar = trimmedName.isEmpty() ? "" : Character.toString(trimmedName.charAt(trimmedName.length() - 1));
                        // A trailing asterisk is dropped before tagging, so "Card1*" becomes
                        // "Card1-" plus the edit word. That branch uses the trimmed name, while
                        // the other branch keeps the original spacing.
                        if (lastChar.equals("*")) {
                            // remove the last character
                            topComponent.setName(trimmedName.substring(0, (trimmedName.length() - 1)) + flag);
                        } else {
                            topComponent.setName(name + flag); // change the name to identify that it is in edit mode
                        }

                        // Needed after removing and adding children so the TopComponent lays out
                        // and paints the new canvas.
                        topComponent.validate();
                        topComponent.repaint();
                    }
                }
            }
        }
    }
}
