package cif.baseutil.components.colorwidget;

import java.awt.Color;

/**
 * Told when the user picks a new colour in a {@link ColorPickerWidget}.
 */
public interface ColorChangeListener {

    void colorChanged(Color paint);
}
