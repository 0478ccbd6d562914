/*
 * Leaves template edit mode and puts the print canvas back into the window, undoing the swap made
 * by EditAction. It removes the two toolbar buttons EditAction inserted at the front and restores
 * the saved window name. It then re-enables the print canvas's actions and rebuilds and
 * re-registers its menu. Finally it resizes the layout shape to the edited template's bounding box
 * and has the print canvas recompute its own bounds, so the edits show on the card.
 */
package com.galmetec.logFrame.print.action;

import cif.base.MenuManager;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.plotutil.exception.BaseException;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;

public class ExitEditorAction extends BaseAction {

    /**
     * The canvas to restore; run only uses it when the action was created with the two- or
     * four-argument constructor.
     */
    private PrintCanvas printCanvas;
    /**
     * The window title from before EditAction renamed it; with the shorter constructors it stays
     * null, and that null is then passed to setName.
     */
    private String name;
    private PrintLayoutShape printLayoutShape;

    /**
     * Leaves printCanvas, printLayoutShape and name null, while execute dereferences printCanvas
     * and printLayoutShape; only the four-argument form, used by EditAction, sets all of them.
     */
    public ExitEditorAction(BasePlotCanvas controller) {
        super(controller);
    }

    public ExitEditorAction(BasePlotCanvas controller, PrintCanvas printCanvas) {
        super(controller);
        this.printCanvas = printCanvas;
    }

    public ExitEditorAction(BasePlotCanvas controller, PrintCanvas printCanvas, PrintLayoutShape printLayoutShape, String name) {
        super(controller);
        this.printCanvas = printCanvas;
        this.printLayoutShape = printLayoutShape;
        this.name = name;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/quitEditor24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExitEditorAction.class, "ExitEditorAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExitEditorAction.class, "ExitEditorAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {

        // Clears the template canvas selection before the canvas is detached from the window.
        controller.setSelectedObj(null);
        TopComponent topComponent = (TopComponent) (Object) controller.getParent();
        // Relies on EditAction having inserted Exit at index 0 and Reload at index 1; after the
        // first removal Reload shifts to index 0.
        controller.getTopToolBar().remove(0); // quit edit action
        controller.getTopToolBar().remove(0); // reload action
        topComponent.remove(controller);
        topComponent.setLayout(new BorderLayout());

        // then get back the original plot canvas to show the original card
        printCanvas.setActionsEnabled(true);
        // Put back at CENTER of a fresh BorderLayout, mirroring how EditAction installed the
        // template canvas.
        topComponent.add(printCanvas, BorderLayout.CENTER);
        topComponent.setName(name); // restore the initial print_source card name
        // The menu is rebuilt before being registered again, because EditAction removed it when
        // entering edit mode.
        printCanvas.buildMenu();
        MenuManager.addMenu(printCanvas.objectJMenu);

        // adjust the intern plot size to save the changes done by the user in the card
        cgRect rect = controller.getBoundingBox();
        // The edited template's bounding box becomes the new inner plot size of the layout shape.
        // For example, a 200 by 300 box gives adjustSize(200, 300), with width first.
        double height1 = rect.getHeight();
        double width1 = rect.getWidth();
        printLayoutShape.adjustSize(width1, height1);
        // adjust the card to fit the intern plot size
        printCanvas.recalculateBoundingBox(true);
        // Updates only after the bounding box has been recalculated for the resized shape, so the
        // card is drawn with its new extent.
        printCanvas.update(true, true);
        topComponent.revalidate();
        topComponent.repaint();
    }
}
