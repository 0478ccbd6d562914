package cif.communication;

import java.util.EventObject;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's one message bus: windows and modules register a {@link CommunicationListener}
 * and every dispatched event reaches each of them.
 */
public final class Communication {

    private static final Communication INSTANCE = new Communication();

    private final CopyOnWriteArrayList<CommunicationListener> listeners = new CopyOnWriteArrayList<CommunicationListener>();

    private Communication() {
    }

    public static Communication getInstance() {
        return INSTANCE;
    }

    /** Registers the listener once; adding it again changes nothing. */
    public void addCommunicationListener(CommunicationListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeCommunicationListener(CommunicationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the event to every registered listener, in the order they were added. Listeners
     * added or removed meanwhile take effect from the next event.
     */
    public void dispatchEvent(EventObject e) {
        for (CommunicationListener listener : listeners) {
            listener.communicationNotified(e);
        }
    }
}
