package com.galmetec.baseplot.data.components;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of the stored objects of one kind in a category, by name.
 */
public class TableComboBox extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    /** Kinds of listed objects: 1 curves, 2 common tables, 3 discrete data. */
    private static final String[] KIND_EXTS = {LogCategory.CURVE_EXT, LogCategory.TABLE_EXT, LogCategory.DISCRETE_EXT};
    /** Dimensions of common tables and discrete data, as curve meta information gives them. */
    private static final byte[] KIND_DIMENSIONS = {0, 5, 6};

    /**
     * Lists the objects of {@code kind} (1 curves, 2 common tables, 3 discrete data) in
     * {@code category} whose dimension is not in {@code excludedTypes}, and selects
     * {@code selectedName} when listed, else the first one.
     */
    public void setLoggings(LogCategory category, String selectedName, int kind, byte[] excludedTypes) {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
        int k = Math.max(1, Math.min(3, kind)) - 1;
        for (String name : category.getLoggingNames(KIND_EXTS[k])) {
            LogCurve curve = k == 0 ? category.getLogCurve(name) : null;
            if (!contains(excludedTypes, curve != null ? (byte) curve.getDimension() : KIND_DIMENSIONS[k])) {
                model.addElement(name);
            }
        }
        setModel(model);
        if (model.getSize() > 0) {
            setSelectedItem(model.getIndexOf(selectedName) >= 0 ? selectedName : model.getElementAt(0));
        }
    }

    private static boolean contains(byte[] values, byte value) {
        for (byte v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }

    /** The selected name, null when none. */
    public String getSelectedLoggingName() {
        return (String) getSelectedItem();
    }
}
