package cif.communication;

import java.util.EventObject;

/**
 * Tells that a shared platform resource changed. {@link #operatingNotification} says which:
 * 1 means the symbol library (the meta manager's vector symbols) was edited and must be read
 * again.
 */
public class PlatformResourceEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public final int operatingNotification;

    public PlatformResourceEvent(Object source, int operatingNotification) {
        super(source);
        this.operatingNotification = operatingNotification;
    }
}
