/*
 * Tests the lists in dev.util.collections, starting with one that keeps a key index in step with
 * its elements however they change and one that keeps several elements per key. It also covers a
 * list that tells ContainerListeners of changes and lets a subclass hook refuse adds, as well as
 * read-only wrappers. The last part is a transaction that buffers adds, removals and edits of a
 * managed list until commit or rollback. Item is the shared element: mutable, cloneable and keyed
 * by name through BY_NAME.
 */
package dev.util.collections;

import static org.junit.jupiter.api.Assertions.*;

import dev.util.HashedListStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Observable, keyed and transactional lists.
 */
class CollectionsTest {

    /** A mutable element keyed by its name. */
    static class Item implements Cloneable {
        /**
         * BY_NAME reads this field as the key, so renaming an element already in a list leaves the
         * index stale until updateHash.
         */
        String fName;
        /**
         * ItemTransaction compares this field to decide whether an edited copy is dirty.
         */
        int fValue;

        Item(String aName, int aValue) {
            fName = aName;
            fValue = aValue;
        }

        /**
         * A shallow clone is enough because the fields are a String and an int; transaction edits
         * work on these copies.
         */
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * The "name=value" form is what the recorded event strings are compared against.
         */
        public String toString() {
            return fName + "=" + fValue;
        }
    }

    static final HashedListStrategy BY_NAME = new HashedListStrategy() {
        public Object getKeyForObject(Object anObject) {
            return ((Item) anObject).fName;
        }
    };

    /** Records the events of a list. */
    static class Recorder implements ContainerListener {
        List fEvents = new ArrayList();

        public void elementAdded(Object anElement, Object aSource) {
            fEvents.add("+" + anElement);
        }

        public void elementRemoved(Object anElement, Object aSource) {
            fEvents.add("-" + anElement);
        }

        public void elementsAdded(Collection anElements, Object aSource) {
            fEvents.add("+" + anElements);
        }

        public void elementsRemoved(Collection anElements, Object aSource) {
            fEvents.add("-" + anElements);
        }
    }

    @Test
    void hashedBoundListKeepsItsKeysInStep() {
        Item a = new Item("a", 1);
        // The list wraps an ArrayList that already holds a, so a must be indexed from the start.
        HashedBoundList list = new HashedBoundList(new ArrayList(Arrays.asList(new Item[] { a })), BY_NAME);
        Item b = new Item("b", 2);
        list.add(b);
        assertSame(a, list.get((Object) "a"));
        assertSame(b, list.get((Object) "b"));

        b.fName = "c";
        // After the rename, updateHash moves b to key "c" and drops key "b".
        list.updateHash(b);
        assertSame(b, list.get((Object) "c"));
        assertNull(list.get((Object) "b"));

        Item d = new Item("d", 4);
        list.set(0, d);
        assertNull(list.get((Object) "a"));
        assertSame(d, list.get((Object) "d"));
        Iterator iterator = list.iterator();
        iterator.next();
        iterator.remove();
        assertNull(list.get((Object) "d"));
        assertEquals(Arrays.asList(new Item[] { b }), list.getContainedList());
        list.subList(0, 1).clear();
        assertNull(list.get((Object) "c"));
        assertTrue(list.isEmpty());
    }

    @Test
    void multiEntryHashedBoundListKeepsAListPerKey() {
        // Elements with the same key collect in a list under that key in insertion order; removing
        // the last one removes the key, so get returns null rather than an empty list.
        MultiEntryHashedBoundList list = new MultiEntryHashedBoundList(BY_NAME);
        Item first = new Item("x", 1);
        Item second = new Item("x", 2);
        list.addAll(Arrays.asList(new Item[] { first, second, new Item("y", 3) }));
        assertEquals(Arrays.asList(new Item[] { first, second }), list.get((Object) "x"));
        list.remove(first);
        assertEquals(Arrays.asList(new Item[] { second }), list.get((Object) "x"));
        list.remove(second);
        assertNull(list.get((Object) "x"));
    }

    @Test
    void boundListTellsListenersAndLetsHooksStopChanges() {
        List mirror = new ArrayList();
        Recorder recorder = new Recorder();
        // Returning false from this hook refuses the element: add returns false and no event is
        // sent.
        BoundList list = new BoundList() {
            protected boolean beforeAddElement(Object anElement) {
                return !"veto".equals(anElement);
            }
        };
        list.addContainerListener(recorder);
        list.addContainerListener(new SynchronizationController(mirror));

        assertTrue(list.add("a"));
        assertFalse(list.add("veto"));
        list.addAll(Arrays.asList(new String[] { "b", "c", "d" }));
        list.remove("b");
        list.retainAll(Arrays.asList(new String[] { "a", "c" }));
        list.set(0, "e");
        assertEquals(Arrays.asList(new String[] { "e", "c" }), list.getContainedList());
        // Batch calls give one event with the whole collection: retainAll reports only the removed
        // d. set reports the removal of a and then the add of e.
        assertEquals(Arrays.asList(new String[] { "+a", "+[b, c, d]", "-b", "-[d]", "-a", "+e" }),
            recorder.fEvents);
        // The mirror is rebuilt from events, so it ends as c followed by the appended e, not in
        // the list's own order.
        assertEquals(Arrays.asList(new String[] { "c", "e" }), mirror);

        list.removeContainerListener(recorder);
        // With the recorder gone, clear still reaches the mirror, which empties, while the
        // recorder stays at 6 events.
        list.clear();
        assertEquals(6, recorder.fEvents.size());
        assertTrue(mirror.isEmpty());
    }

    @Test
    void readOnlyListsRefuseChanges() {
        List contents = new ArrayList(Arrays.asList(new String[] { "a", "b" }));
        ReadOnlyBoundList bound = new ReadOnlyBoundList(contents);
        assertThrows(UnsupportedOperationException.class, () -> bound.add("c"));
        assertThrows(UnsupportedOperationException.class, () -> bound.clear());
        // Even a subList view refuses changes, and the backing list is unchanged.
        assertThrows(UnsupportedOperationException.class, () -> bound.subList(0, 1).clear());
        assertEquals(Arrays.asList(new String[] { "a", "b" }), contents);
        // The proxy reads through the provider's list; reading a subList is allowed, while
        // changes, including removal through its iterator, are refused.
        ReadOnlyListProxy proxy = new ReadOnlyListProxy(new ContainedListProvider() {
            public List getContainedList() {
                return contents;
            }
        });
        assertThrows(UnsupportedOperationException.class, () -> proxy.remove("a"));
        Iterator iterator = proxy.iterator();
        iterator.next();
        assertThrows(UnsupportedOperationException.class, () -> iterator.remove());
        assertEquals(Arrays.asList(new String[] { "a", "b" }), proxy.subList(0, 2));
        assertEquals(2, contents.size());
    }

    /** A transaction over Items, recording its committed events. */
    static class ItemTransaction extends BoundListTransaction implements BoundListTransactionListener {
        List fEvents = new ArrayList();

        /**
         * The transaction registers itself as its own listener, so committed events land in
         * fEvents.
         */
        ItemTransaction(List aManagedList) {
            super(aManagedList);
            addBoundListTransactionListener(this);
        }

        protected Object makeClone(Object anObject) throws CloneNotSupportedException {
            return ((Item) anObject).clone();
        }

        /**
         * The working copy is compared with the original stored under it in fOriginalObjects, so
         * d, edited without a change, gives no changed event.
         */
        protected boolean isDirty(Object anElement) {
            return ((Item) anElement).fValue != ((Item) fOriginalObjects.get(anElement)).fValue;
        }

        public void elementsAdded(List anElements) {
            fEvents.add("added " + anElements);
        }

        public void elementsRemoved(List anElements) {
            fEvents.add("removed " + anElements);
        }

        public void elementsChanged(List anOriginals, List aChanged) {
            fEvents.add("changed " + anOriginals + " to " + aChanged);
        }
    }

    @Test
    void boundListTransactionCommitsAddsRemovesAndEdits() {
        Item a = new Item("a", 1);
        Item b = new Item("b", 2);
        Item d = new Item("d", 4);
        List managed = new ArrayList(Arrays.asList(new Item[] { a, b, d }));
        ItemTransaction transaction = new ItemTransaction(managed);
        Item c = new Item("c", 3);
        // Adds, removals and edits go to the working list and to copies, so the managed list stays
        // a, b, d until commit.
        transaction.getWorkingList().add(c);
        transaction.getWorkingList().remove(a);
        transaction.edit(d);
        Item edited = (Item) transaction.edit(b);
        edited.fValue = 20;
        assertEquals(Arrays.asList(new Item[] { a, b, d }), managed);

        transaction.commit();
        // After commit, a is gone, c is added and b is replaced by its edited copy, in the order
        // d, c, edited. The events come out as removals, then additions, then changes.
        assertEquals(Arrays.asList(new Item[] { d, c, edited }), managed);
        assertEquals(Arrays.asList(new String[] { "removed [a=1]", "added [c=3]", "changed [b=2] to [b=20]" }),
            transaction.fEvents);
        // A committed transaction cannot be rolled back.
        assertThrows(IllegalStateException.class, () -> transaction.rollback());
    }

    @Test
    void boundListTransactionRollbackLeavesTheManagedList() {
        Item a = new Item("a", 1);
        List managed = new ArrayList(Arrays.asList(new Item[] { a }));
        ItemTransaction transaction = new ItemTransaction(managed);
        transaction.getWorkingList().add(new Item("n", 0));
        ((Item) transaction.edit(a)).fValue = 9;
        // Rollback leaves the managed list and a's value untouched, sends no events, and makes the
        // working list refuse further changes.
        transaction.rollback();
        assertEquals(Arrays.asList(new Item[] { a }), managed);
        assertEquals(1, a.fValue);
        assertTrue(transaction.fEvents.isEmpty());
        assertThrows(IllegalStateException.class, () -> transaction.getWorkingList().add(a));
    }
}
