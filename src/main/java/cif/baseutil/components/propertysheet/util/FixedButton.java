package cif.baseutil.components.propertysheet.util;

import java.awt.Dimension;
import java.awt.Insets;
import javax.swing.JButton;

/**
 * Small "..." button of fixed width, set beside a cell editor to open a chooser.
 */
public class FixedButton extends JButton {

    public FixedButton() {
        super("...");
        setMargin(new Insets(0, 0, 0, 0));
        setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(20, super.getPreferredSize().height);
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
}
