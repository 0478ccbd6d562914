package com.galmetec.baseplot.data.components;

import com.galmetec.baseplot.data.PlotDataSource;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of data sources, shown by their data paths. A selection made by the user is passed
 * to {@link #dataPathChanged(int)}.
 */
public class DataSourceCombobox extends JComboBox<PlotDataSource> {

    private static final long serialVersionUID = 1L;

    private boolean filling;

    public DataSourceCombobox() {
        addActionListener(e -> {
            if (!filling) {
                dataPathChanged(getSelectedIndex());
            }
        });
    }

    /** Called with the index of the source the user selected; does nothing here. */
    public void dataPathChanged(int index) {
    }

    /** Lists {@code list} and selects the source at {@code selected}. */
    public void setDataSource(ArrayList<PlotDataSource> list, int selected) {
        filling = true;
        setModel(new DefaultComboBoxModel<>(list.toArray(new PlotDataSource[0])));
        setSelectedIndex(selected >= 0 && selected < list.size() ? selected : -1);
        filling = false;
    }
}
