/*
 * Wraps a list so that every change passes through overridable before-hooks and is then reported
 * to ContainerListeners. Each mutating method asks a hook about the elements it would change. It
 * changes the contained list from ListProxy only when the hook agrees, and fires events only after
 * that change. Iterators and sub-lists are wrapped too, so changes made through them take the same
 * path and name this list as source. The listener vector is copy-on-write, so firing takes no
 * lock.
 */
package dev.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * A list proxy that asks its before-hooks ahead of every change (false stops the change) and then
 * tells its ContainerListeners, with itself as source, of the elements really added or removed.
 * A stopped set or remove(int) returns null.
 */
public class BoundList extends ListProxy {

    /**
     * Replaced, never changed in place, by addContainerListener and removeContainerListener; null
     * until the first listener is added. Being transient, it is not written when the list is
     * serialized.
     */
    private transient Vector fContainerListeners;

    public BoundList(List aList) {
        super(aList);
    }

    public BoundList(ContainedListProvider aProvider) {
        super(aProvider);
    }

    /**
     * Works on an empty list of its own.
     */
    public BoundList() {
        super(new ArrayList());
    }

    // ---------------------------------------------------------------------------
    // Hooks asked before a change

    protected boolean beforeAddElement(Object anElement) {
        // The default hooks allow every change; a subclass returns false to stop one, and the
        // change is then skipped with no event.
        return true;
    }

    protected boolean beforeRemoveElement(Object anElement) {
        return true;
    }

    protected boolean beforeAddElements(Collection anElements) {
        return true;
    }

    protected boolean beforeRemoveElements(Collection anElements) {
        return true;
    }

    // ---------------------------------------------------------------------------
    // Changes

    public boolean add(Object anObject) {
        // The contained list is not touched when the hook refuses, and no event fires when the
        // contained add returns false, as a list that rejects duplicates may.
        if (!beforeAddElement(anObject) || !getContainedList().add(anObject)) {
            return false;
        }
        fireElementAdded(anObject);
        return true;
    }

    public void add(int anIndex, Object anObject) {
        // The void signature leaves no way to report a refusal, so a stopped insert is silent.
        if (beforeAddElement(anObject)) {
            getContainedList().add(anIndex, anObject);
            fireElementAdded(anObject);
        }
    }

    public boolean addAll(Collection aCollection) {
        return addAll(size(), aCollection);
    }

    public boolean addAll(int anIndex, Collection aCollection) {
        // Copying first fixes the elements the hook and the event see, even when aCollection is
        // this list itself or changes later; an empty collection returns false without asking the
        // hook.
        List added = new ArrayList(aCollection);
        if (added.isEmpty() || !beforeAddElements(added)) {
            return false;
        }
        getContainedList().addAll(anIndex, added);
        fireElementsAdded(added);
        return true;
    }

    public boolean remove(Object anObject) {
        int index = indexOf(anObject);
        // Goes by index so the removal passes through remove(int) and its hook; only the first
        // equal element is removed.
        return index != -1 && remove(index) != null;
    }

    public Object remove(int anIndex) {
        // get throws IndexOutOfBoundsException for a bad index before the hook is asked.
        Object element = get(anIndex);
        if (!beforeRemoveElement(element)) {
            return null;
        }
        getContainedList().remove(anIndex);
        fireElementRemoved(element);
        return element;
    }

    public boolean removeAll(Collection aCollection) {
        return removeElements(aCollection, true);
    }

    public boolean retainAll(Collection aCollection) {
        return removeElements(aCollection, false);
    }

    public void clear() {
        // The snapshot is what the hook and the elementsRemoved event receive, since the contained
        // list is empty afterwards.
        List removed = new ArrayList(getContainedList());
        if (!removed.isEmpty() && beforeRemoveElements(removed)) {
            getContainedList().clear();
            fireElementsRemoved(removed);
        }
    }

    public Object set(int anIndex, Object anObject) {
        Object element = get(anIndex);
        // The old element must be allowed out and the new one allowed in; a replacement is
        // reported as a removal followed by an addition.
        if (!beforeRemoveElement(element) || !beforeAddElement(anObject)) {
            return null;
        }
        getContainedList().set(anIndex, anObject);
        fireElementRemoved(element);
        fireElementAdded(anObject);
        return element;
    }

    /**
     * Removes the elements that aCollection contains (anInside true) or lacks (false).
     */
    protected boolean removeElements(Collection aCollection, boolean anInside) {
        // Collects the elements to drop before changing anything: with list [a, b, c],
        // retainAll([b]) collects [a, c], which the hook and the event then receive.
        List removed = new ArrayList();
        for (Iterator iterator = getContainedList().iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            if (aCollection.contains(element) == anInside) {
                removed.add(element);
            }
        }
        if (removed.isEmpty() || !beforeRemoveElements(removed)) {
            return false;
        }
        // The contained list removes with the same collection and the same contains test, so what
        // it drops matches what was collected.
        if (anInside) {
            getContainedList().removeAll(aCollection);
        } else {
            getContainedList().retainAll(aCollection);
        }
        fireElementsRemoved(removed);
        return true;
    }

    public Iterator iterator() {
        return listIterator(0);
    }

    public ListIterator listIterator() {
        return listIterator(0);
    }

    /**
     * The iterator's remove, set and add are changes like any other.
     */
    public ListIterator listIterator(final int anIndex) {
        final ListIterator iterator = getContainedList().listIterator(anIndex);
        return new ListIterator() {

            // Last element returned by next or previous, which remove and set report; before
            // either call it is null, and the contained iterator then throws IllegalStateException
            // after the hook has been asked.
            Object fLast;

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Object next() {
                return fLast = iterator.next();
            }

            public boolean hasPrevious() {
                return iterator.hasPrevious();
            }

            public Object previous() {
                return fLast = iterator.previous();
            }

            public int nextIndex() {
                return iterator.nextIndex();
            }

            public int previousIndex() {
                return iterator.previousIndex();
            }

            public void remove() {
                if (beforeRemoveElement(fLast)) {
                    iterator.remove();
                    fireElementRemoved(fLast);
                }
            }

            public void set(Object anObject) {
                if (beforeRemoveElement(fLast) && beforeAddElement(anObject)) {
                    iterator.set(anObject);
                    fireElementRemoved(fLast);
                    // fLast follows the replacement so a later remove or set reports the element
                    // now in the list.
                    fireElementAdded(fLast = anObject);
                }
            }

            public void add(Object anObject) {
                if (beforeAddElement(anObject)) {
                    iterator.add(anObject);
                    fireElementAdded(anObject);
                }
            }
        };
    }

    /**
     * A change through the sub-list goes through this list's hooks and events.
     */
    public List subList(int aFromIndex, int aToIndex) {
        // The sub-list forwards hooks and events to this list, so this list's listeners hear of
        // the change with this list as source; listeners added to the sub-list itself are never
        // called.
        return new BoundList(getContainedList().subList(aFromIndex, aToIndex)) {

            protected boolean beforeAddElement(Object anElement) {
                return BoundList.this.beforeAddElement(anElement);
            }

            protected boolean beforeRemoveElement(Object anElement) {
                return BoundList.this.beforeRemoveElement(anElement);
            }

            protected boolean beforeAddElements(Collection anElements) {
                return BoundList.this.beforeAddElements(anElements);
            }

            protected boolean beforeRemoveElements(Collection anElements) {
                return BoundList.this.beforeRemoveElements(anElements);
            }

            protected void fireElementAdded(Object anElement) {
                BoundList.this.fireElementAdded(anElement);
            }

            protected void fireElementRemoved(Object anElement) {
                BoundList.this.fireElementRemoved(anElement);
            }

            protected void fireElementsAdded(Collection anElements) {
                BoundList.this.fireElementsAdded(anElements);
            }

            protected void fireElementsRemoved(Collection anElements) {
                BoundList.this.fireElementsRemoved(anElements);
            }
        };
    }

    // ---------------------------------------------------------------------------
    // Listeners

    public synchronized void addContainerListener(ContainerListener aListener) {
        // Copy-on-write: a firing loop holding the old vector keeps iterating it unchanged; a
        // listener already present is not added twice.
        Vector v = fContainerListeners == null
            ? new Vector(2) : (Vector) fContainerListeners.clone();
        if (!v.contains(aListener)) {
            v.addElement(aListener);
            fContainerListeners = v;
        }
    }

    public synchronized void removeContainerListener(ContainerListener aListener) {
        // Cloning only when the listener is present leaves the vector untouched for a listener
        // that was never added.
        if (fContainerListeners != null && fContainerListeners.contains(aListener)) {
            Vector v = (Vector) fContainerListeners.clone();
            v.removeElement(aListener);
            fContainerListeners = v;
        }
    }

    protected void fireElementAdded(Object anElement) {
        // Reads the field once so listeners added or removed during the loop affect only later
        // events.
        Vector listeners = fContainerListeners;
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((ContainerListener) listeners.elementAt(i)).elementAdded(anElement, this);
        }
    }

    protected void fireElementRemoved(Object anElement) {
        Vector listeners = fContainerListeners;
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((ContainerListener) listeners.elementAt(i)).elementRemoved(anElement, this);
        }
    }

    protected void fireElementsAdded(Collection anElements) {
        Vector listeners = fContainerListeners;
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((ContainerListener) listeners.elementAt(i)).elementsAdded(anElements, this);
        }
    }

    protected void fireElementsRemoved(Collection anElements) {
        Vector listeners = fContainerListeners;
        for (int i = 0; listeners != null && i < listeners.size(); i++) {
            ((ContainerListener) listeners.elementAt(i)).elementsRemoved(anElements, this);
        }
    }
}
