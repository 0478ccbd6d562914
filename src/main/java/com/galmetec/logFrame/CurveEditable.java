/*
 * Exposes a readable and settable editable flag for curve objects.
 */
package com.galmetec.logFrame;

public interface CurveEditable {

    public boolean isEditable();

    public void setEditable(boolean editable);
}
