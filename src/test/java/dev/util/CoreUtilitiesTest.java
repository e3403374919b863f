/*
 * Exercises utilities in dev.util, one per test. They cover a list indexed by a key strategy,
 * grouped and locale-aware maps loaded from properties files, and a polling file watcher that
 * calls listeners. They also cover connection preferences that store the password in two different
 * forms, a semaphore that favours waiting threads, currency listing, durations, and several maps,
 * arrays and iterators. Tests share nothing but the key strategy constant and a temporary
 * directory that JUnit injects.
 */
package dev.util;

import static org.junit.jupiter.api.Assertions.*;

import dev.lang.concurent.WaiterPreferenceSemaphore;
import dev.util.collections.GroupMap;
import dev.util.collections.LocalizedMap;
import dev.util.prefs.DBConnectionPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The core utility jobs: keyed lists, maps, file watching, preferences, semaphore, currencies.
 */
class CoreUtilitiesTest {

    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards, so files
     * written in one test cannot reach another.
     */
    @TempDir
    Path fDir;

    /**
     * Keys each string by its first character; an empty string or a non-string would make
     * substring or the cast throw.
     */
    static final HashedListStrategy FIRST_CHAR = new HashedListStrategy() {
        public Object getKeyForObject(Object anObject) {
            return ((String) anObject).substring(0, 1);
        }
    };

    @Test
    void hashedArrayListFindsElementsByKeyAfterSetAndRemove() {
        HashedArrayList list = new HashedArrayList(FIRST_CHAR);
        list.addAll(Arrays.asList(new String[] { "apple", "banana" }));
        // The cast to Object selects the lookup by key rather than get(int index).
        assertEquals("banana", list.get((Object) "b"));

        // Replacing index 0 must drop the old element's key "a" and index the new element under
        // "c".
        list.set(0, "cherry");
        assertEquals("cherry", list.get((Object) "c"));
        assertNull(list.get((Object) "a"));

        list.remove("banana");
        assertNull(list.get((Object) "b"));

        // The list goes ["xenon"], then ["xenon", "cherry"], then back to ["xenon"], so removing
        // by value must drop only the removed element's key and leave "x" in place.
        list.set(0, "xenon");
        list.add("cherry");
        list.remove("cherry");
        assertEquals("xenon", list.get((Object) "x"));
        assertNull(list.get((Object) "c"));
    }

    @Test
    void groupMapListsTheKeysOfAGroup() {
        GroupMap map = new GroupMap();
        // The third argument puts the key in group "sys", and the group's key list then reports it
        // as "sys:version".
        map.put("version", "6.0", "sys");
        map.put("i18n:title", "T");
        assertEquals(Arrays.asList(new String[] { "sys:version" }), new ArrayList(map.getGroupKeys("sys")));
        // A null key is accepted and adds no key to the "sys" group.
        map.put(null, "ungrouped");
        assertEquals(2, map.getGroups().size());
        assertEquals(1, map.getGroupKeys("sys").size());
        // getKey strips the group and the separator passed in, here the two-character "::".
        assertEquals("title", GroupMap.getKey("i18n::title", "::"));
    }

    @Test
    void localizedMapFallsBackAndSurvivesLoadAndSaveWhenALocaleLacksAKey() throws Exception {
        LocalizedMap map = new LocalizedMap();
        map.put("name", "John");
        // The value for "en" also serves "en_GB", so lookup falls back from country to language,
        // while German, with no entry, gets the value stored without a locale.
        map.put("name", "John_en", new Locale("en"));
        assertEquals("John_en", map.get("name", new Locale("en", "GB")));
        assertEquals("John", map.get("name", Locale.GERMAN));

        File base = fDir.resolve("msg.properties").toFile();
        store(base, "title", "Title", "hint", "Hint");
        store(fDir.resolve("msg_de.properties").toFile(), "title", "Titel", null, null);
        LocalizedMap loaded = new LocalizedMap();
        loaded.loadAll(base);
        assertEquals("Titel", loaded.get("i18n:title", Locale.GERMAN));
        assertEquals("Hint", loaded.get("i18n:hint", Locale.GERMAN));

        // After a save and reload, the German file must still lack "hint" in a way that lets it
        // fall back to the base value.
        loaded.saveAll(base);
        LocalizedMap reloaded = new LocalizedMap();
        reloaded.loadAll(base);
        assertEquals("Titel", reloaded.get("i18n:title", Locale.GERMAN));
        assertEquals("Hint", reloaded.get("i18n:hint", Locale.GERMAN));
    }

    /**
     * Writes one or two entries; a null second key writes only the first, as for the German file
     * without "hint".
     */
    private static void store(File aFile, String aKey1, String aValue1, String aKey2, String aValue2)
        throws Exception {
        Properties properties = new Properties();
        properties.put(aKey1, aValue1);
        if (aKey2 != null) {
            properties.put(aKey2, aValue2);
        }
        try (FileOutputStream out = new FileOutputStream(aFile)) {
            properties.store(out, "");
        }
    }

    @Test
    void fileWatcherTellsOfAppearanceAndModification() throws Exception {
        File file = fDir.resolve("watched.txt").toFile();
        // A Vector is used because listeners add from the watcher's check thread while the test
        // thread reads the size.
        final List events = new Vector();
        FileWatcher watcher = new FileWatcher(file);
        watcher.addFileWatcherListener(new FileWatcherListener() {
            public void fileAvailable(FileWatcher aFileWatcher, boolean isAvailable) {
                events.add("available " + isAvailable);
            }

            public void fileModified(FileWatcher aFileWatcher) {
                events.add("modified");
            }
        });
        watcher.setCheckPeriod(10);
        watcher.start();
        // The check thread is read from the package-visible field right after start, so it can be
        // joined after stop.
        Thread checkThread = watcher.fCheckThread;
        // The file is written under another name and moved atomically, so the watcher first sees
        // it complete, with content "a".
        Path written = Files.writeString(fDir.resolve("written.txt"), "a");
        Files.move(written, file.toPath(), StandardCopyOption.ATOMIC_MOVE);
        awaitSize(events, 1);
        // Moving the timestamp forward 5000 ms guarantees a different modification time even on
        // file systems with coarse time resolution.
        file.setLastModified(file.lastModified() + 5000);
        awaitSize(events, 2);
        file.delete();
        awaitSize(events, 3);
        watcher.stop();
        checkThread.join(5000);
        assertFalse(checkThread.isAlive());
        // The events must be exactly these three, in this order, with no repeats between polls.
        assertEquals(Arrays.asList(new String[] { "available true", "modified", "available false" }), events);

        // a restart while the stopped check thread is still busy with a listener
        Files.writeString(file.toPath(), "b");
        ReentrantLock gate = new ReentrantLock();
        FileWatcher busy = new FileWatcher(file);
        busy.addFileWatcherListener(new FileWatcherListener() {
            public void fileAvailable(FileWatcher aFileWatcher, boolean isAvailable) {
                gate.lock();
                gate.unlock();
            }

            public void fileModified(FileWatcher aFileWatcher) {
            }
        });
        gate.lock();
        busy.start();
        Thread first = busy.fCheckThread;
        // Spins until the check thread is queued on the gate, so it is surely inside the listener
        // when stop and start run.
        while (!gate.hasQueuedThreads()) {
            Thread.sleep(1);
        }
        busy.stop();
        busy.start();
        Thread second = busy.fCheckThread;
        gate.unlock();
        busy.stop();
        first.join(5000);
        second.join(5000);
        // Both the check thread stopped while blocked and the one started after it must end once
        // the gate opens and stop is called again.
        assertFalse(first.isAlive() || second.isAlive());
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds, and returns quietly on timeout, leaving
     * the next assertion to report the failure.
     */
    static void awaitSize(List aList, int aSize) throws InterruptedException {
        for (int i = 0; i < 500 && aList.size() < aSize; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    void dbConnectionPreferencesStoreThePasswordEncodedAndEncrypted() throws Exception {
        // The nanoTime suffix gives each run its own node, and the finally block removes it.
        Preferences prefs = Preferences.userRoot().node("dev-util-test-" + System.nanoTime());
        try {
            DBConnectionPreferences connection =
                new DBConnectionPreferences("org.Driver", "jdbc:x", "scott", "tiger");
            DBConnPrefUtil.saveDBConnectionPrefs(prefs, connection);
            // saveDBConnectionPrefs stores the password under "Password" in this encoded form, and
            // readDBConnectionPrefs turns it back into "tiger".
            assertEquals("dGlnZXI=", prefs.get("Password", null));
            assertEquals("tiger", DBConnPrefUtil.readDBConnectionPrefs(prefs).getPassword());
            // A value that cannot be decoded reads back as an empty password rather than failing.
            prefs.put("Password", "not base64!");
            assertEquals("", DBConnPrefUtil.readDBConnectionPrefs(prefs).getPassword());

            // toPreferences writes a form that is neither plain nor the encoded one to the same
            // key, and fromPreferences restores both the password and the URL from it.
            connection.toPreferences(prefs);
            assertNotEquals("tiger", prefs.get("Password", null));
            assertNotEquals("dGlnZXI=", prefs.get("Password", null));
            DBConnectionPreferences read = new DBConnectionPreferences();
            read.fromPreferences(prefs);
            assertEquals("tiger", read.getPassword());
            assertEquals("jdbc:x", read.getURL());

            // A null password round-trips as null. A garbage value makes fromPreferences throw,
            // unlike readDBConnectionPrefs, which gave "".
            new DBConnectionPreferences("org.Driver", "jdbc:x", "scott", null).toPreferences(prefs);
            read.fromPreferences(prefs);
            assertNull(read.getPassword());
            prefs.put("Password", "garbage");
            assertThrows(RuntimeException.class, () -> read.fromPreferences(prefs));
        } finally {
            prefs.removeNode();
        }
    }

    @Test
    void waiterPreferenceSemaphoreHandsAReleasedPermitToTheWaiterFirst() throws Exception {
        // The only permit is taken at once, so the waiter thread has to block in acquire.
        WaiterPreferenceSemaphore semaphore = new WaiterPreferenceSemaphore(1);
        assertTrue(semaphore.attempt(0));
        Thread waiter = new Thread(() -> {
            try {
                semaphore.acquire();
            } catch (InterruptedException ex) {
            }
        });
        waiter.start();
        // Yields until the waiter is parked in acquire, so the release has a waiter to prefer.
        while (waiter.getState() != Thread.State.WAITING) {
            Thread.yield();
        }
        // Holding the semaphore's lock keeps the woken waiter from taking the permit before the
        // newcomer's attempt.
        synchronized (semaphore) {
            semaphore.release();
            // The newcomer fails even though a permit was just released, because release hands it
            // to the waiter.
            assertFalse(semaphore.attempt(0));
        }
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // The waiter keeps the permit it got and never releases it, so a later attempt still
        // fails.
        assertFalse(semaphore.attempt(0));
    }

    @Test
    void currencyUtilListsCurrenciesOfEveryRegionLocale() {
        List codes = new ArrayList();
        CurrencyUtil.CurrencyInfo[] currencies = CurrencyUtil.getCurrencies();
        for (int i = 0; i < currencies.length; i++) {
            codes.add(currencies[i].getCurrency().getCurrencyCode());
        }
        assertTrue(codes.containsAll(Arrays.asList(new String[] { "EUR", "JPY", "USD" })));
        List sorted = new ArrayList(codes);
        // Sorting a copy with a null comparator uses natural String order, so equality shows the
        // currencies come back sorted by code.
        sorted.sort(null);
        assertEquals(sorted, codes);
    }

    @Test
    void durationAddsDaysMonthsAndYears() {
        Duration duration = new Duration(13, Duration.TYPE_MONTHS);
        // Rebuilding from the raw value keeps the months type, so the raw value carries the unit
        // as well as the count.
        assertEquals(Duration.TYPE_MONTHS, new Duration(duration.getRawDuration()).getType());
        // Thirteen months from 28 January 2020 is one year and one month, giving 28 February 2021.
        assertEquals(new GregorianCalendar(2021, Calendar.FEBRUARY, 28).getTime(),
            duration.getNextDate(new GregorianCalendar(2020, Calendar.JANUARY, 28)));
        // A negative count goes backwards: -1 day from 28 January gives 27 January.
        Duration back = new Duration(-1, Duration.TYPE_DAYS);
        assertEquals(Duration.TYPE_DAYS, back.getType());
        assertEquals(new GregorianCalendar(2020, Calendar.JANUARY, 27).getTime(),
            back.getNextDate(new GregorianCalendar(2020, Calendar.JANUARY, 28)));
    }

    @Test
    void lazyHashMapCreatesTheValueOnFirstGet() {
        LazyHashMap map = new LazyHashMap();
        // A class is registered instead of a value; the first get creates an instance, and the
        // second returns the same object, so it is created once.
        map.putLazyValue("list", ArrayList.class);
        Object value = map.get("list");
        assertTrue(value instanceof ArrayList);
        assertSame(value, map.get("list"));
    }

    @Test
    void priorityHashMapOrdersByPriorityAndFindsKeysOfEqualPriority() {
        PriorityHashMap map = new PriorityHashMap();
        for (int i = 0; i < 6; i++) {
            // Six keys share priority 5 and must each still be found by key.
            map.put("k" + i, "v" + i, 5);
        }
        // A null value at the highest priority is allowed, and the key iterator starts with it, so
        // keys come out highest priority first.
        map.put("top", null, 10);
        map.put("low", "bottom", 1);
        for (int i = 0; i < 6; i++) {
            assertEquals("v" + i, map.get("k" + i));
        }
        Iterator keys = map.getKeyIterator();
        assertEquals("top", keys.next());
        assertEquals("v0", map.findValue("top"));
        map.remove("k3");
        assertNull(map.get("k3"));
        // Eight entries less "k3" leaves 7, so the null-valued "top" counts as an entry.
        assertEquals(7, map.size());
    }

    @Test
    void hashMapPoolRemovesAKeyWithItsLastUse() {
        HashMapPool pool = new HashMapPool();
        Object value = new Object();
        pool.put("k", value);
        pool.put("k", value);
        // The pool counts uses of one value per key: a second put of the same value adds a use, a
        // different value is refused, and only the second remove drops the key.
        assertThrows(IllegalArgumentException.class, () -> pool.put("k", new Object()));
        pool.remove("k");
        assertSame(value, pool.get("k"));
        pool.remove("k");
        assertFalse(pool.containsKey("k"));
    }

    @Test
    void expandableArrayGrowsAndShrinks() {
        ExpandableArray array = new ExpandableArray(1, 1);
        array.addElement("a");
        array.addElement("b");
        array.addElement("c");
        // removeElementAt returns the removed element and closes the gap, leaving "a" and "c".
        assertEquals("b", array.removeElementAt(1));
        assertEquals(Arrays.asList(new Object[] { "a", "c" }), Arrays.asList(array.toArray()));
        assertEquals("c", array.lastElement());
    }

    @Test
    void indexedPropertiesSupportPrefixesByIndex() {
        Properties properties = new Properties();
        IndexedPropertiesSupport support = new IndexedPropertiesSupport(properties);
        // The index name and index form the prefix "item[2]." for keys written to and read from
        // the backing Properties.
        support.setIndexName("item");
        support.setIndex(2);
        support.setProperty("price", "5");
        assertEquals("5", properties.getProperty("item[2].price"));
        assertEquals("5", support.getProperty("price"));
    }

    @Test
    void iteratorsWalkArraysAndDropDuplicates() {
        Object[] array = new Object[] { "a", null, "b", "a", null, "c", "b" };
        Iterator unique = new RemoveDuplicatesIterator(new IteratorArray(array)) {
        };
        List result = new ArrayList();
        while (unique.hasNext()) {
            result.add(unique.next());
        }
        // Duplicates are dropped, keeping the first occurrence in order, and null is kept once
        // like any other value.
        assertEquals(Arrays.asList(new Object[] { "a", null, "b", "c" }), result);

        EnumerationArray enumeration = new EnumerationArray(new Object[] { "x" });
        assertEquals("x", enumeration.nextElement());
        assertFalse(enumeration.hasMoreElements());
    }
}
