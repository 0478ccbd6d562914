package cif.baseutil.components;

/**
 * Told when a widget opens (true) and closes (false) a window of its own, so that the popup
 * holding the widget stays open meanwhile.
 */
public interface PopupKeepingStatusListener {

    void keepingStatusChanged(Boolean b);
}
