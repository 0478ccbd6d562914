/*
 * Deletes the current selection through the canvas only when its model allows modification, then
 * disables this action and tells the canvas that shape state changed; the cast requires a
 * BaseLogPlotCanvas controller.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.action.DeleteAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

/**
 * 删除玻璃板状态
 *
 */
public class DeleteGlassMaskAction extends DeleteAction {

    public DeleteGlassMaskAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        if (controller.getModel().isAllowModify()) {
            controller.delete();
            setEnabled(false);
            ((BaseLogPlotCanvas) controller).fireShapeStateChanged();
        }
    }

}
