/*
 * Implements java.util.List by handing every operation to a contained list, which getContainedList
 * looks up again on each call. A provider, when set, takes precedence over a list given directly.
 * Because the target is resolved per call, a provider can switch the underlying list between
 * calls. Iterators and sublists come from the contained list itself, so they stay bound to
 * whichever list was current when they were obtained. With no list and no provider, or a provider
 * that returns null, every forwarding method throws NullPointerException except toString.
 */
package dev.util.collections;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A list that hands every call on to its contained list, given directly or by a
 * ContainedListProvider.
 */
public class ListProxy implements List {

    /**
     * List used directly; it is ignored whenever fContainedListProvider is non-null.
     */
    protected List fContainedList = null;

    /**
     * When non-null, this provider is asked for the list on every call and overrides
     * fContainedList.
     */
    protected ContainedListProvider fContainedListProvider = null;

    /**
     * Leaves both fields null, so a subclass must assign one of the protected fields before any
     * List method is called.
     */
    public ListProxy() {
    }

    public ListProxy(List aContainedList) {
        fContainedList = aContainedList;
    }

    public ListProxy(ContainedListProvider aProvider) {
        fContainedListProvider = aProvider;
    }

    /**
     * Returns the list worked on: the provider's when there is one; may be null.
     */
    public List getContainedList() {
        // The provider is checked first, so setting both fields means fContainedList is never
        // read.
        return fContainedListProvider != null
            ? fContainedListProvider.getContainedList() : fContainedList;
    }

    public int size() {
        return getContainedList().size();
    }

    public boolean isEmpty() {
        return getContainedList().isEmpty();
    }

    public boolean contains(Object anObject) {
        return getContainedList().contains(anObject);
    }

    public Iterator iterator() {
        // The iterator belongs to the contained list, so its remove changes that list directly.
        return getContainedList().iterator();
    }

    public Object[] toArray() {
        return getContainedList().toArray();
    }

    /**
     * Sizing and the type of the returned array follow the contained list's own toArray rules.
     */
    public Object[] toArray(Object[] anArray) {
        return getContainedList().toArray(anArray);
    }

    public boolean add(Object anObject) {
        return getContainedList().add(anObject);
    }

    public boolean remove(Object anObject) {
        return getContainedList().remove(anObject);
    }

    public boolean containsAll(Collection aCollection) {
        return getContainedList().containsAll(aCollection);
    }

    public boolean addAll(Collection aCollection) {
        return getContainedList().addAll(aCollection);
    }

    public boolean addAll(int anIndex, Collection aCollection) {
        return getContainedList().addAll(anIndex, aCollection);
    }

    public boolean removeAll(Collection aCollection) {
        return getContainedList().removeAll(aCollection);
    }

    public boolean retainAll(Collection aCollection) {
        return getContainedList().retainAll(aCollection);
    }

    public void clear() {
        getContainedList().clear();
    }

    public Object get(int anIndex) {
        return getContainedList().get(anIndex);
    }

    public Object set(int anIndex, Object anObject) {
        return getContainedList().set(anIndex, anObject);
    }

    public void add(int anIndex, Object anObject) {
        getContainedList().add(anIndex, anObject);
    }

    public Object remove(int anIndex) {
        return getContainedList().remove(anIndex);
    }

    public int indexOf(Object anObject) {
        return getContainedList().indexOf(anObject);
    }

    public int lastIndexOf(Object anObject) {
        return getContainedList().lastIndexOf(anObject);
    }

    public ListIterator listIterator() {
        return getContainedList().listIterator();
    }

    public ListIterator listIterator(int anIndex) {
        return getContainedList().listIterator(anIndex);
    }

    /**
     * The returned view is backed by the list current at this call and is not affected if the
     * provider later returns another list.
     */
    public List subList(int aFromIndex, int aToIndex) {
        return getContainedList().subList(aFromIndex, aToIndex);
    }

    public String toString() {
        // String.valueOf turns a null contained list into "null" instead of throwing, unlike every
        // other method here.
        return String.valueOf(getContainedList());
    }
}
