package cif.baseutil;

import java.awt.event.MouseEvent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

/**
 * Drag selection for a list: dragging the mouse selects the rows from the pressed row to the row
 * under the mouse; with Ctrl held, that range is added to the rows selected before the press.
 * The list's selection mode still applies, so a single-interval list keeps one range.
 */
public class DragSelectedListener extends MouseInputAdapter {

    private final JList<?> list;
    private int anchor = -1;
    private int[] before = new int[0];

    public DragSelectedListener(JList<?> list) {
        this.list = list;
    }

    /** Starts listening to the list's mouse presses and drags. */
    public void start() {
        list.addMouseListener(this);
        list.addMouseMotionListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            anchor = -1;
            return;
        }
        anchor = list.locationToIndex(e.getPoint());
        before = e.isControlDown() ? list.getSelectedIndices() : new int[0];
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        int row = list.locationToIndex(e.getPoint());
        if (anchor < 0 || row < 0) {
            return;
        }
        list.setValueIsAdjusting(true);
        list.clearSelection();
        for (int i : before) {
            list.addSelectionInterval(i, i);
        }
        list.addSelectionInterval(anchor, row);
        list.setValueIsAdjusting(false);
        list.ensureIndexIsVisible(row);
    }
}
