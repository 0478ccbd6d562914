package com.galmetec.baseplot.data.components;

import com.galmetec.baseplot.data.PlotDataSource;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of data sources, shown by their data paths. The selected source's index is passed
 * to {@link #dataPathChanged(int)}, whether the user or {@link #setDataSource} selected it.
 */
public class DataSourceCombobox extends JComboBox<PlotDataSource> {

    private static final long serialVersionUID = 1L;

    public DataSourceCombobox() {
        addActionListener(e -> dataPathChanged(getSelectedIndex()));
    }

    /** Called with the index of the selected source; does nothing here. */
    public void dataPathChanged(int index) {
    }

    /**
     * Lists {@code list} and selects the source at {@code selected}, or the first one when
     * {@code selected} is out of range.
     */
    public void setDataSource(ArrayList<PlotDataSource> list, int selected) {
        setModel(new DefaultComboBoxModel<>(list.toArray(new PlotDataSource[0])));
        if (!list.isEmpty()) {
            setSelectedIndex(selected >= 0 && selected < list.size() ? selected : 0);
        }
    }
}
