/*
 * Action that switches the canvas to a mouse tool for drawing glass masks over a depth range. The
 * first execute builds a PlotMaskTool around an ICreateShape, whose createShape makes a new
 * GlassMaskShape for the given well and depth interval. Later executions reuse that tool. Each
 * execute points the tool at the well of the canvas's current shape, turns on multi mode and
 * installs the tool as the canvas's current mouse tool.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ICreateShape;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.tool.PlotMaskTool;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 创建阴影
 */
public class CreateGlassMaskAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    /**
     * 创建阴影的工具
     */
    private PlotMaskTool maskTool;

    public CreateGlassMaskAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        ImageIcon imageIcon = ImageUtilities
                .loadImageIcon("com/galmetec/logFrame/icons/addGlassMask16.png",
                        true);
        return imageIcon;
    }

    @Override
    public ImageIcon getLargeIcon() {
        ImageIcon imageIcon = ImageUtilities
                .loadImageIcon("com/galmetec/logFrame/icons/createMaskArea24.png",
                        true);
        return imageIcon;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(CreateGlassMaskAction.class,
                "CreateGlassMaskAction.getName");
    }

    @Override
    public String getTipName() {
        // The tooltip reads the same bundle key as the name.
        return NbBundle.getMessage(CreateGlassMaskAction.class,
                "CreateGlassMaskAction.getName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_C;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Built lazily, so a single tool and its callback are kept for the life of this action.
        if (maskTool == null) {
            ICreateShape shape = new ICreateShape() {
                @Override
                public void createShape(PlotWell well, double startDepth, double endDepth) {
                    GlassMaskShape glassMaskShape = new GlassMaskShape();
                    glassMaskShape.createShape(well, startDepth, endDepth);
                }

                @Override
                public BaseAnnotationShape shapeMouseOn(lgPoint p) {
                    return null;
                }
            };
            maskTool = new PlotMaskTool(shape);
        }

        BaseShape curShape = controller.getCurrentShape();
        // With no current shape, the tool is given a null well.
        maskTool.setWell(curShape == null ? null : curShape.getWell());
        maskTool.setMultiMode(true);
        // The well and mode are set before the tool is installed, so it starts with the current
        // values.
        controller.setCurMouseKeyTool(maskTool);
    }
}
