/*
 * Toggle action that puts the canvas into the add-depth-segment mouse tool while a process bar
 * head or one of its segments is current. Turning it on resets a single, lazily built tool,
 * installs it and releases the head's split toggle, so both tools are not left toggled together.
 * Turning it off restores the default tool. In both cases leftover guide lines are first removed
 * from the selection and the canvas is redrawn.
 */
package com.galmetec.logplot.progressbar.action;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.progressbar.AddDepthSegmentTool;
import com.galmetec.logplot.progressbar.DepthSegment;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AddDepthSegmentAction extends BaseToggleAction {

    private static final long serialVersionUID = 1L;
    private BaseLogPlotCanvas canvas;
    /**
     * Created on the first execute and reused afterwards; its state carries over between
     * activations until resetVariable is called.
     */
    private AddDepthSegmentTool dsTool = null;
    private ProcessBarHead processBarHead = null;

    /**
     * Constructor
     *
     * @param canvas
     * @param processBarHead
     */
    public AddDepthSegmentAction(BaseLogPlotCanvas canvas, ProcessBarHead processBarHead) {
        super(canvas);
        this.canvas = canvas;
        this.processBarHead = processBarHead;
        this.putValue(Action.MNEMONIC_KEY, getMnemonic());
        // The label shows the key text in parentheses after the name, for example the name
        // followed by "(A)".
        putValue(Action.NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.addName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.addName.name");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_A;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseShape baseShape = canvas.getCurrentShape();
        // Any other current shape, including none, makes execute do nothing.
        if (baseShape instanceof ProcessBarHead || baseShape instanceof DepthSegment) {
            if (dsTool == null) {
                dsTool = new AddDepthSegmentTool(this);
            }

            ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
            // Removes SelectedLine guides; the index steps back after each removal so no neighbour
            // is skipped.
            for (int i = 0; i < selectShapes.size(); i++) {
                if (selectShapes.get(i) instanceof SelectedLine) {
                    selectShapes.remove(i);
                    i--;
                }
            }
            if (toggle) {
                dsTool.resetVariable();
                canvas.setCurMouseKeyTool(dsTool);
                // Needs the head given to the constructor; a null head throws NullPointerException
                // here.
                processBarHead.getSplSegemntAction().setToggle(false);
            } else {
                canvas.setDefaultMouseKeyTool();
            }
            canvas.refresh(true, false);
        }
    }
}
