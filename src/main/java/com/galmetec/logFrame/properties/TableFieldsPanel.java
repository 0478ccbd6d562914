/*
 * Builds rows of a label plus an editable combo box, each mapping a caller's key to a column name
 * of a PlotTable. addFields adds a row and records its combo under the key. setPlotTable refills
 * every recorded combo. getSelectItems reads each key's current text back. setSelectedItem picks a
 * matching column case-insensitively and colours the combo to show whether a match was found.
 */
package com.galmetec.logFrame.properties;

import com.galmetec.baseplot.data.PlotTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TableFieldsPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private PlotTable plotTable = null;
    /**
     * Combos by key. Adding the same key twice replaces the map entry, but the earlier combo stays
     * on the panel and is no longer reported.
     */
    private HashMap<String, JComboBox> fields = new HashMap<String, JComboBox>();

    /**
     * Creates new form TableFieldsPanel
     */
    public TableFieldsPanel() {
        initComponents();
    }

    /**
     * Empties both the key map and the panel, so later addFields calls start from an empty grid.
     */
    public void clearTableFields() {
        fields.clear();
        this.removeAll();
    }

    public void setPlotTable(PlotTable plotTable) {
        this.plotTable = plotTable;
        if (this.plotTable != null) {
            for (Iterator<JComboBox> it = fields.values().iterator(); it.hasNext();) {
                JComboBox cmb = it.next();
                // A new DefaultComboBoxModel built from an array selects its first element, so any
                // previous choice is replaced by the first column name.
                cmb.setModel(new DefaultComboBoxModel(plotTable.getColumnNames()));
            }
        } else {
            for (Iterator<JComboBox> it = fields.values().iterator(); it.hasNext();) {
                JComboBox cmb = it.next();
                // Without a table, every combo holds a single empty entry.
                cmb.setModel(new DefaultComboBoxModel(new String[]{""}));
            }
        }

    }

    /**
     * Each call adds one row: the label is right-aligned, and the combo uses REMAINDER so the next
     * row starts below it.
     */
    public void addFields(String label, String key, String fieldName) {
        GridBagConstraints gridBagConstraints;

        JLabel jLabel1 = new JLabel(label);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        add(jLabel1, gridBagConstraints);
        JComboBox cmb = getJComboBox(fieldName);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // The fixed 85x21 size is only a minimum and preference; weightx 1.0 with horizontal fill
        // lets the combo widen with the panel.
        cmb.setMinimumSize(new Dimension(85, 21));
        cmb.setPreferredSize(new Dimension(85, 21));
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 4, 5, 5);
        add(cmb, gridBagConstraints);
        fields.put(key, cmb);
    }

    private JComboBox getJComboBox(String fieldName) {
        JComboBox chb = new JComboBox();
        // Editable, so a field name absent from the table's columns can still be shown and typed.
        chb.setEditable(true);
        if (this.plotTable != null) {
            chb.setModel(new DefaultComboBoxModel(this.plotTable.getColumnNames()));
        }
        chb.setSelectedItem(fieldName);
        return chb;
    }

    /**
     * Returns a new map of every key to its combo's current text, with "" when nothing is
     * selected.
     */
    public Map<String, String> getSelectItems() {
        HashMap<String, String> cc = new HashMap<String, String>();
        for (Iterator<String> itKey = fields.keySet().iterator(); itKey.hasNext();) {
            String next = itKey.next();
            Object item = fields.get(next).getSelectedItem();
            String s = item == null ? "" : item.toString();
            cc.put(next, s);
        }
        return cc;
    }

    public void setSelectedItem(String key, String selectedField) {
        // An unknown key is ignored.
        Object obj = fields.get(key);
        if (obj != null) {
            JComboBox comboBox = (JComboBox) obj;
            for (int i = 0; i < comboBox.getItemCount(); i++) {
                String itemString = comboBox.getItemAt(i).toString();
                // For example, with items DEPTH and GR, "gr" selects GR and turns it green. "RHOB"
                // finds no match, so it turns red and is placed into the editable combo as typed.
                if (itemString.equalsIgnoreCase(selectedField)) {
                    comboBox.setSelectedIndex(i);
                    comboBox.setForeground(Color.green);
                    return;
                }
            }
            comboBox.setForeground(Color.red);
            comboBox.setSelectedItem(selectedField);
        }
    }

    private void initComponents() {

        // addFields adds every row with GridBagConstraints, so this layout must stay a
        // GridBagLayout.
        this.setLayout(new GridBagLayout());
    }
}
