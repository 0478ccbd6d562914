/*
 * Groups FastFilling shapes into one annotation shape that passes bounding-box updates, scaling,
 * hit testing, drawing, paste handling and tree building on to each filling it holds. It also
 * keeps a hidden flag that turns off both drawing and selection highlighting. Fillings enter
 * through addShape, which attaches them to the group's layer, well and user handle, and posts an
 * AddShapeEdit when the canvas is undoable. load turns each FastFilling child element into a
 * filling and passes it through addShape, and save writes the fillings back under one
 * FastFillingGroup element that carries the hidden flag. select records the filling that was hit,
 * and drawSelection highlights only that filling, so nothing is highlighted until select has found
 * a FastFilling.
 */
package com.galmetec.logFrame.fastfilling;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ShapeContainer;
import com.galmetec.logFrame.ShapesPack;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logFrame.undo.RemoveShapeEdit;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container shape holding FastFilling shape objects
 */
public class FastFillingGroup extends BaseAnnotationShape implements ShapeContainer<FastFilling> {

    /**
     * Currently selected FastFilling object
     */
    private FastFilling currentSelFastFilling;

    /**
     * Pack of all contained FastFilling shape objects
     */
    protected transient ShapesPack<FastFilling> shapes = new ShapesPack<>();

    /**
     * Whether the filled areas are hidden (not drawn, no selection drawn)
     */
    private transient boolean filledAreasHidden = false;

    /**
     * Only sets the inherited attribute's fill style to 2; the contained fillings are left
     * unchanged.
     */
    public void FillAreaByCurve1D() {
        _attr.setFillStyle(2);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(FastFillingGroup.class, "FastFillingGroup.getNodeName");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/pointFillGroup.png"));
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(FastFillingGroup.class, "FastFillingGroup.getTipName");
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new FastFillingGroupPropertiesPanel();
    }

    /**
     * The group shows up as a tree node only while it holds at least one filling.
     */
    @Override
    public boolean asNode() {
        return !shapes.isEmpty();
    }

    @Override
    public lgRect getBoundingBox() {
        return super.getBoundingBox();
    }

    @Override
    public void updateBoundingBox() {
        // Each child box is refreshed first, so the union below is built from current child boxes.
        for (FastFilling object : shapes.getShapes()) {
            object.updateBoundingBox();
        }
        if (shapes.isEmpty()) {
            // An empty group falls back to a fixed unit rectangle instead of having no box.
            _bbox = new lgRect(0.0, 0.0, 1.0, 1.0);
        } else {
            // Starts from a copy of the first child's box, so the union calls grow the group box
            // without changing that child's box; with three fillings, the box is a copy of the
            // first joined with the second and then the third.
            _bbox = new lgRect(shapes.get(0).getBoundingBox());
        }
        for (int i = 1; i < shapes.size(); i++) {
            _bbox.union(shapes.get(i).getBoundingBox());
        }
        super.updateBoundingBox();
    }

    @Override
    public void scaleX(double x, double sx, boolean isChangeX) {
        // Each child is scaled with the same arguments before the group scales itself; the two
        // scaleY overloads follow the same order.
        for (FastFilling object : shapes.getShapes()) {
            object.scaleX(x, sx, isChangeX);
        }
        super.scaleX(x, sx, isChangeX);
    }

    @Override
    public void scaleY(double offYSet, double offScale) {

        for (FastFilling object : shapes.getShapes()) {

            object.scaleY(offYSet, offScale);
        }
        super.scaleY(offYSet, offScale);
    }

    @Override
    public void scaleY(double startY, double offYSet, double offScale) {
        for (FastFilling object : shapes.getShapes()) {

            object.scaleY(startY, offYSet, offScale);
        }
        super.scaleY(startY, offYSet, offScale);
    }

    @Override
    public BaseShape select(lgPoint pt) {
        // Clears the previous selection first, so a miss leaves nothing highlighted.
        currentSelFastFilling = null;
        for (int i = 0; i < shapes.size(); i++) {
            FastFilling shape = shapes.get(i);
            BaseShape select = shape.select(pt);
            // Returns the first filling in pack order that reports a hit. If the hit is not a
            // FastFilling, it is still returned but currentSelFastFilling stays null, so
            // drawSelection draws nothing.
            if (select != null) {
                if (select instanceof FastFilling) {

                    currentSelFastFilling = (FastFilling) select;
                }
                return select;
            }
        }
        return null;
    }

    /**
     * Draws all contained fillings
     */
    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {
        //Nothing is drawn while the filled areas are hidden

        if (!filledAreasHidden) {
            // Fillings are drawn in pack order.
            for (int i = 0; i < shapes.size(); i++) {
                shapes.get(i).draw(rd, bbox);
            }
        }
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {
        // A highlight needs both a selected filling from the last select and visible filled areas.
        if (currentSelFastFilling != null && !filledAreasHidden) {
            currentSelFastFilling.drawSelection(render, bbox);
        }
    }

    @Override
    public void addNode(DefaultMutableTreeNode parentNode) {
        DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(NbBundle.getMessage(FastFillingGroup.class, "FastFillingGroup.addNode.fastFilling"));
        parentNode.add(curNode);
        // The node's user object is the group itself, so the tree can map the node back to this
        // shape.
        curNode.setUserObject(this);
        ArrayList<FastFilling> sortedShapes = shapes.getShapes();
        // Sorts by ascending displayed pressed depth using Double.compare; for example, depths
        // 1200.5 and 1100.0 are ordered 1100.0 first.
        Collections.sort(sortedShapes, new Comparator<FastFilling>() {
            @Override
            public int compare(FastFilling fastFilling1, FastFilling fastFilling2) {
                return Double.compare(fastFilling1.getDisplayedPressedDepth(), fastFilling2.getDisplayedPressedDepth());
            }
        });

        for (int i = 0; i < shapes.size(); i++) {
            BaseShape shape = shapes.get(i);
            // Only fillings whose asNode returns true get a child node.
            if (shape.asNode()) {
                shapes.get(i).addNode(curNode);
            }
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        Node node = xml.findNode(root, "FastFillingGroup");
        //Keeps the current hidden state when the attribute is missing
        filledAreasHidden = xml.parseBoolean(node, "filledAreasHidden", filledAreasHidden);
        NodeList nodeList = node.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node subNode = nodeList.item(i);
            // Child nodes with any other name, such as whitespace text nodes, are skipped.
            if (subNode.getNodeName().equals("FastFilling")) {
                FastFilling fastFilling = new FastFilling();
                // Layer, user handle and well are set before load, so the filling already has them
                // while it reads its element; addShape then sets the layer to this group's layer.
                fastFilling.setLayer(_layer.getModel().getMainLayer());
                fastFilling.setUserHandle(this);
                fastFilling.setWell(well);
                fastFilling.load(subNode, xml, isCard, drawVersion);
                addShape(fastFilling);
            }
        }
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        Element element = xml.writeElement("FastFillingGroup");
        // The flag is written as the text "true" or "false", which load reads back with
        // parseBoolean.
        xml.writeAttribute(element, "filledAreasHidden", filledAreasHidden + "");
        xml.writeNode(root, element);
        ArrayList<FastFilling> fastFillings = shapes.getShapes();
        // Each filling gets its own FastFilling element inside the group element, matching the
        // child names that load looks for.
        for (FastFilling fastFilling : fastFillings) {
            Element fastFillingElement = xml.writeElement("FastFilling");
            fastFilling.save(fastFillingElement, xml, isCard);
            xml.writeNode(element, fastFillingElement);
        }
    }

    @Override
    public void copy(BaseShape shape) {
        super.copy(shape);
        // When the source is not a FastFillingGroup, only the base copy runs. Cloned fillings are
        // added through addShape and appended after any fillings this group already holds.
        if (shape instanceof FastFillingGroup) {
            FastFillingGroup fastFillingGroup = (FastFillingGroup) shape;

            filledAreasHidden = fastFillingGroup.filledAreasHidden;
            for (FastFilling filling : fastFillingGroup.getShapes().getShapes()) {
                FastFilling newFastFilling = (FastFilling) filling.clone();
                addShape(newFastFilling);
            }
        }
    }

    @Override
    public void pasteProceed() {
        super.pasteProceed();
        // The group's own paste handling runs before each filling's.
        for (FastFilling fastFilling : shapes.getShapes()) {
            fastFilling.pasteProceed();
        }
    }

    @Override
    public String getIdentityName() {
        return "trackFillCurve";
    }

    @Override
    public ShapesPack<FastFilling> getLgShapes() {
        return shapes;
    }

    /**
     * The filling is always removed. When the canvas is undoable, the remove edit and the removal
     * share one begin/end update.
     */
    @Override
    public void deleteShape(FastFilling shape) {
        boolean undoable = getPlotCanvas().isUndoable();
        if (undoable) {
            // The edit is posted before the filling leaves the pack.
            getPlotCanvas().getUndoSupport().beginUpdate();
            getPlotCanvas().getUndoSupport().postEdit(new RemoveShapeEdit(shape));
            shapes.remove(shape);
            getPlotCanvas().getUndoSupport().endUpdate();
        } else {
            shapes.remove(shape);
        }

    }

    @Override
    public void addShape(FastFilling shape) {
        // Appends at the end, posts an undoable AddShapeEdit when the canvas allows it, and then
        // attaches the filling to this group's layer, well and user handle.
        shapes.add(shape);
        if (getPlotCanvas().isUndoable()) {
            getPlotCanvas().getUndoSupport().postEdit(new AddShapeEdit(shape));
        }
        shape.setLayer(getLayer());
        shape.setUserHandle(this);
        shape.setWell(well);
    }

    @Override
    public void addShape(FastFilling shape, int index) {
        // Unlike the one-argument form, this inserts at the given index and posts no undo edit.
        shapes.add(index, shape);
        shape.setLayer(getLayer());
        shape.setUserHandle(this);
        shape.setWell(well);
    }

    public ShapesPack<FastFilling> getShapes() {
        return shapes;
    }

    /**
     * Replaces the pack as it is; the new fillings do not get this group's layer, well or user
     * handle set.
     */
    public void setShapes(ShapesPack<FastFilling> shapes) {
        this.shapes = shapes;
    }

    @Override
    public int getShapeIndex(FastFilling shape) {
        return shapes.indexOf(shape);
    }

    public boolean isFilledAreasHidden() {
        return filledAreasHidden;
    }

    /**
     * Only changes the flag; it takes effect on the next draw and drawSelection calls and is saved
     * by save.
     */
    public void setFilledAreasHidden(boolean filledAreasHidden) {
        this.filledAreasHidden = filledAreasHidden;
    }

}
