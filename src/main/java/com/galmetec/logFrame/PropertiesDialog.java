/*
 * Swing dialog that edits the properties of a plot canvas's model and shapes through a tree. The
 * owner window is resolved before the base dialog is built. The tree data comes from the model's
 * preparedTreeNodeData, and the node for the current shape is then selected. The model's
 * allowModify flag is turned off while the dialog is open and turned back on in dispose. Tree
 * clicks select the matching shape on the canvas, the panel shown depends on the object's type,
 * deletable shapes get a delete menu, and each property change can be recorded as an undo edit.
 */
package com.galmetec.logFrame;

import com.galmetec.logFrame.undo.ModifyPropertyEdit;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.components.dialog.PropertiesSetupDialog;
import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.openide.util.NbBundle;

public class PropertiesDialog extends PropertiesSetupDialog {

    private static final long serialVersionUID = 1L;

    /**
     * The plot canvas whose properties are edited
     */
    protected BasePlotCanvas controller;

    /**
     * Creates a new properties dialog
     *
     * @param control The plot canvas controller
     * @param modal   if true does not allow to modify background windows
     */
    public PropertiesDialog(BasePlotCanvas control, boolean modal) {
        super(getWindowAncestor(control), modal);
        setTitle(NbBundle.getMessage(PropertiesDialog.class, "PropertiesDialog.setTitle"));

        controller = control;
        reloadTreeNode();

        // After reload tree and create menu, select current node...
        initTreeSelected();

        // 禁止属性对话框打开时就绘制属性
        controller.getModel().setAllowModify(false);
    }

    /**
     * Static because it runs inside the super call, before any field is set; a null control gives
     * a dialog with no owner.
     */
    private static Window getWindowAncestor(BasePlotCanvas control) {
        if (control == null) {
            return null;
        }
        Window windowAncestor = SwingUtilities.getWindowAncestor(control);
        if (windowAncestor != null) {
            return windowAncestor;
        }
        // Falls back to the main view's window when the canvas itself is not attached to one.
        return SwingUtilities.getWindowAncestor(control.getMainView());
    }

    public void preparedTreePopupMenu(JTree tree, Object userObject) {
    }

    /**
     * A model gets its canvas's panel, a shape gets its own panel, and any other node falls back
     * to the controlled canvas's panel.
     */
    public PropertiesPanel findPropertiesPanel(Object userObject) {
        PropertiesPanel propertyPanel = null;
        if (userObject instanceof BaseModel) {
            propertyPanel = ((BaseModel) userObject).getPlotCanvas().getPropertiesPanel();
        } else if (userObject instanceof BaseShape) {
            BaseShape s = (BaseShape) userObject;
            propertyPanel = s.getPropertiesPanel();
        } else {
            propertyPanel = controller.getPropertiesPanel();
        }
        return propertyPanel;
    }

    /**
     * The search is breadth-first from the root and stops at the first node whose object is the
     * selected shape. A curve head is mapped to its curve because the tree holds curves, which
     * reverses the mapping in treeSelected. If no node matches, nothing is selected.
     */
    private void initTreeSelected() {
        Enumeration<?> en = ((DefaultMutableTreeNode) tree.getModel().getRoot()).breadthFirstEnumeration();
        // iterate through the enumeration
        if (controller.model.getCurrentShape() != null) {
            while (en.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
                BaseShape selectobj = controller.model.getCurrentNodeShape();
                if (selectobj == null) {
                    selectobj = controller.model.getCurrentShape();
                }
                if (selectobj instanceof BaseCurveHead) {
                    selectobj = ((BaseCurveHead) selectobj).getCurve();
                }
                if (node.getUserObject() == selectobj) {
                    TreePath path = new TreePath(node.getPath());
                    tree.expandPath(path);
                    tree.setSelectionPath(path);
                    return;
                }
            }
        } else {
            // With no current shape, the root node is expanded and selected instead.
            TreePath rootPath = new TreePath(((DefaultMutableTreeNode) tree.getModel().getRoot()).getPath());
            tree.expandPath(rootPath);
            tree.setSelectionPath(rootPath);
        }
    }

    public DefaultMutableTreeNode preparedTreeNodeData() {
        return controller.model.preparedTreeNodeData();
    }

    protected void preparePopupMenu(MouseEvent e, Object userObject) {
        // Only shapes that report isDeleteable get a menu; other nodes get no popup at all.
        if (userObject instanceof BaseShape) {
            if (((BaseShape) userObject).isDeleteable()) {
                final JPopupMenu menu = new JPopupMenu();
                JMenuItem deleteItem = new JMenuItem(NbBundle.getMessage(PropertiesDialog.class, "PropertiesDialog.preparePopupMenu.Delete"));
                deleteItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        doDelete();
                    }
                });
                menu.add(deleteItem);
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    public void doDelete() {
        controller.delete();
        // The tree is rebuilt after deleting so that it matches the model again.
        reloadTreeNode();
    }

    public void treeSelected(JTree tree, Object userObject) {
        if (userObject instanceof BaseShape) {
            BaseShape shape = (BaseShape) userObject;
            if (shape instanceof BaseCurve) {
                // A curve in the tree is selected on the canvas through its head, or through the
                // head's user handle when isValueAdd is true.
                shape = ((BaseCurve) shape).getCurveHead();
                if (((BaseCurveHead) shape).isValueAdd()) {
                    shape = (BaseShape) ((BaseCurveHead) shape).getUserHandle();
                }
            }
            controller.setSelectedObj(shape);
        }
        // The refresh runs for every tree click, including clicks on nodes that are not shapes.
        controller.refresh(false, false, false);
    }

    protected void prepareUpdateProperties() {
        // Nothing is recorded when undo is off or no shape is current; otherwise a
        // ModifyPropertyEdit of the current shape is posted.
        if (controller.isUndoable()) {
            BaseShape obj = controller.getCurrentShape();
            if (obj != null) {
                controller.getUndoSupport().postEdit(new ModifyPropertyEdit(obj));
            }
        }
    }

    public void doApply() {
        controller.update(true, false);
    }

    @Override
    public void dispose() {
        super.dispose();
        // 放开模板绘制
        controller.getModel().setAllowModify(true);
    }
}
