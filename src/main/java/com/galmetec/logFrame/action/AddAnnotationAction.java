package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 添加标注: arms the canvas's drawing tool for one annotation shape class, so that the next drag on
 * the canvas draws that shape. Built without a class it only names the annotation menu. The shape
 * drawn on a curve follows the depth scale unless bindingDepth(false) was called
 * (BaseCurve.bingingDepth, read by the log plot canvases when the shape is added).
 */
public class AddAnnotationAction extends BaseAction {

    private final Class<? extends BaseShape> clazz;
    /**
     * Null until bindingDepth is called; the shape is then bound, as by default.
     */
    private Boolean bindingDepth;
    /**
     * A shape of the class, made on first need, that supplies the name and icon.
     */
    private BaseShape prototype;

    public AddAnnotationAction(BasePlotCanvas controller) {
        this(controller, null);
    }

    public AddAnnotationAction(BasePlotCanvas controller, Class<? extends BaseShape> clazz) {
        super(controller);
        this.clazz = clazz;
    }

    /**
     * Sets whether the shape drawn is bound to depth; returns this action.
     */
    public AddAnnotationAction bindingDepth(boolean bindingDepth) {
        this.bindingDepth = bindingDepth;
        return this;
    }

    private BaseShape getPrototype() {
        if (prototype == null) {
            try {
                prototype = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        return prototype;
    }

    @Override
    public ImageIcon getSmallIcon() {
        if (clazz == null) {
            return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/annotation16.png", true);
        }
        return getPrototype().getNodeIcon();
    }

    @Override
    public String getName() {
        if (clazz == null) {
            return NbBundle.getMessage(AddAnnotationAction.class, Boolean.TRUE.equals(bindingDepth)
                    ? "AddAnnotationAction.getName.bound" : "AddAnnotationAction.getName");
        }
        return getPrototype().getNodeName();
    }

    @Override
    public String getTipName() {
        return getName();
    }

    @Override
    public Integer getMnemonic() {
        return clazz == null ? KeyEvent.VK_N : 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        if (clazz == null) {
            return;
        }
        BaseCurve.bingingDepth = !Boolean.FALSE.equals(bindingDepth);
        controller.setCurMouseKeyTool(clazz);
    }
}
