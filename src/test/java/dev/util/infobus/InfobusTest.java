/*
 * Checks that listeners registered for a class hear about available, changed and revoked items of
 * that class or its subtypes. The bus keeps available items with their source until they are
 * revoked. A second test checks that items published from several threads at once are all kept.
 */
package dev.util.infobus;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class InfobusTest {

    @Test
    void listenersAreToldOfAvailableChangedAndRevokedItems() {
        Infobus bus = Infobus.createInstance();
        final List events = new ArrayList();
        bus.addInfobusListener(String.class, new InfobusListener() {
            public void itemAvailable(Object source, Object item) {
                events.add("available " + item);
            }

            public void itemChanged(Object source, Object item) {
                events.add("changed " + item);
            }

            public void itemRevoked(Object source, Object item) {
                events.add("revoked " + item);
            }
        });
        bus.addInfobusListener(CharSequence.class, new InfobusListener() {
            public void itemAvailable(Object source, Object item) {
                events.add("heard " + item);
            }

            public void itemChanged(Object source, Object item) {
            }

            public void itemRevoked(Object source, Object item) {
            }
        });
        Object source = new Object();
        bus.itemAvailable(source, "news");
        // No listener hears the Integer, but it is still kept, and a query for Object returns both
        // items.
        bus.itemAvailable(source, new Integer(1));
        assertEquals(Arrays.asList(new Object[] { "news" }), bus.getAvailableItems(String.class));
        List all = bus.getAvailableItems(Object.class);
        assertTrue(all.size() == 2 && all.contains("news") && all.contains(new Integer(1)));
        assertSame(source, bus.getSource("news"));
        bus.itemChanged(source, "news");
        bus.itemRevoked(source, "news");
        assertTrue(events.remove("heard news"));
        assertEquals(Arrays.asList(new String[] { "available news", "changed news", "revoked news" }), events);
        List left = bus.getAvailableItems(String.class);
        // After the revoke, either null or an empty list is accepted.
        assertTrue(left == null || left.isEmpty());
    }

    @Test
    void itemsPublishedByThreadsAtOnceAreAllKept() throws Exception {
        Infobus bus = Infobus.createInstance();
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Bases 10000 apart keep each thread's 3000 values distinct, so all 4 × 3000 = 12000
            // must be kept.
            final int base = t * 10000;
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 3000; i++) {
                    bus.itemAvailable(bus, new Integer(base + i));
                }
            });
            threads[t].start();
        }
        for (int t = 0; t < threads.length; t++) {
            threads[t].join();
        }
        assertEquals(12000, bus.getAvailableItems(Integer.class).size());
    }
}
