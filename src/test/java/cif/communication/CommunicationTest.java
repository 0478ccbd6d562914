/*
 * Registers two listeners on the shared Communication bus, one of them twice. It checks that a
 * dispatched DataCommunicationEvent reaches each listener once, in the order they were registered,
 * that a removed listener gets nothing more, and that an event sent after both are removed reaches
 * neither.
 */
package cif.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Events dispatched on the bus reach each registered listener once. */
class CommunicationTest {

    @Test
    void dispatchedEventReachesRegisteredListeners() {
        Communication bus = Communication.getInstance();
        List<String> got = new ArrayList<>();
        CommunicationListener a = e -> got.add("a:" + ((DataCommunicationEvent) e).getDataPathStrings()[0]);
        CommunicationListener b = e -> got.add("b:" + ((DataCommunicationEvent) e).getDataPathStrings()[0]);
        bus.addCommunicationListener(a);
        bus.addCommunicationListener(b);
        // Adding a second time must not double its delivery: the expected list holds one "a" entry
        // per event.
        bus.addCommunicationListener(a);
        bus.dispatchEvent(new DataCommunicationEvent(this, "/data/well1"));
        assertEquals(List.of("a:/data/well1", "b:/data/well1"), got);

        bus.removeCommunicationListener(a);
        bus.dispatchEvent(new DataCommunicationEvent(this, "/data/well2"));
        bus.removeCommunicationListener(b);
        // The listeners cast every event to DataCommunicationEvent, so the plain EventObject is
        // sent only after both are removed.
        bus.dispatchEvent(new EventObject(this));
        assertEquals(List.of("a:/data/well1", "b:/data/well1", "b:/data/well2"), got);
    }
}
