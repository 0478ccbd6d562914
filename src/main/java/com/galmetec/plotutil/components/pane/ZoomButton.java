package com.galmetec.plotutil.components.pane;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * The zoom box of a toolbar: an editable combo box of zoom percentages, the last entry fitting
 * the plot to the window. The owner listens to the box and shows the applied zoom with
 * {@link #setSelectedObj(String)}.
 */
public class ZoomButton {

    /** Zoom percentages offered. */
    private static final String[] PERCENTAGES = {"25%", "50%", "75%", "100%", "150%", "200%", "300%", "500%"};

    private JComboBox<String> comboBox;

    /**
     * @param orientation the axis the owner zooms with the box, 0 horizontal; the box itself is
     *                    the same for either axis
     */
    public ZoomButton(int orientation) {
    }

    /**
     * The combo box, built on the first call: the percentages followed by {@code fitText}, the
     * entry that fits the plot to the window.
     */
    public JComboBox<String> getGUIAsButton(String fitText) {
        if (comboBox == null) {
            comboBox = new JComboBox<>(PERCENTAGES);
            comboBox.addItem(fitText);
            comboBox.setMaximumSize(comboBox.getPreferredSize());
            comboBox.setToolTipText(fitText);
        }
        return comboBox;
    }

    /** Shows {@code text} in the box without notifying its listeners. */
    public void setSelectedObj(String text) {
        if (comboBox == null) {
            return;
        }
        ActionListener[] listeners = comboBox.getActionListeners();
        for (ActionListener l : listeners) {
            comboBox.removeActionListener(l);
        }
        comboBox.setSelectedItem(text);
        for (ActionListener l : listeners) {
            comboBox.addActionListener(l);
        }
    }
}
