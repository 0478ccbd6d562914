package cif.communication;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Receives the events sent over the program's {@link Communication} bus.
 */
public interface CommunicationListener extends EventListener {

    void communicationNotified(EventObject e);
}
