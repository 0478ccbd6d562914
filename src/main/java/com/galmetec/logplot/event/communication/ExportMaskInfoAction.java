/*
 * Defines a menu action that collects every GlassMaskShape annotation of the current well, sorts
 * them by ascending start depth and opens a modal ExportMaskInfoDialog on that list. The
 * constructor registers S as the mnemonic and appends its key text to the display name.
 */
package com.galmetec.logplot.event.communication;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Export mask information
 * 
 */
public class ExportMaskInfoAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	public ExportMaskInfoAction(BasePlotCanvas controller) {
        super(controller);
        putValue(MNEMONIC_KEY, getMnemonic());
        // The shown name is the resource name followed by the key text in parentheses, e.g. "(S)".
        putValue(NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");
    }

    @Override
    public ImageIcon getSmallIcon() {
        // No icon is supplied, so the action shows as text only.
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExportMaskInfoAction.class, "ExportMaskInfoAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportMaskInfoAction.class, "ExportMaskInfoAction.getName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_S;
    }

    /**
     * Collects the mask shapes of the current well, sorted by start depth,
     * and shows them in the export dialog.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ArrayList<GlassMaskShape> shapes = new ArrayList<GlassMaskShape>();
        PlotWell well = controller.getModel().getCurrentShape()
                .getWell();
        // Annotations are read by index from 0 to count-1 and any that are not mask shapes are
        // skipped, so the list can be empty; the dialog then shows an empty table.
        final int count = well.getTotalAnnotation();
        for (int ii = 0; ii < count; ii++) {
            BaseShape baseShape = well.getAnnotation(ii);
            if (baseShape instanceof GlassMaskShape) {
                shapes.add((GlassMaskShape) baseShape);
            }
        }
        // Collections.sort is stable, so masks with equal start depth keep their annotation order.
        Comparator<GlassMaskShape> comparator = new Comparator<GlassMaskShape>() {
            @Override
            public int compare(GlassMaskShape o1, GlassMaskShape o2) {
                return Double.compare(o1.getStartDepth(), o2.getStartDepth());
            }
        };
        Collections.sort(shapes, comparator);

        ExportMaskInfoDialog dialog = new ExportMaskInfoDialog(
                WindowManager.getDefault().getMainWindow(), true, shapes,
                controller);
        dialog.setResizable(true);
        dialog.setLocationRelativeTo(controller);
        // The dialog is modal (true above), so this call blocks until the dialog closes.
        dialog.setVisible(true);
    }
}
