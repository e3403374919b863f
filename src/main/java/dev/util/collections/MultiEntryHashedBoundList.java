/*
 * Indexes the contained list's elements in fElementsHash under a key computed by the
 * HashedListStrategy, storing a list of every element sharing that key instead of a single
 * element. The single- and multi-element add and remove callbacks update that hash one element at
 * a time through addElementToHash and removeElementFromHash, and get returns the whole list for a
 * key. rebuildHash recomputes the hash from the contained list, and updateHash moves one element
 * whose key may have changed. fEntrySize and fRemoveEmptyEntries control the initial capacity of
 * new entry lists and whether emptied lists are dropped.
 */
package dev.util.collections;

import dev.util.HashedListStrategy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Provides support for maintaining hash map of list of objects rather than single 
 * object.
 * 
 * Not synchronized, use another wrapper layer to make thread safe. 
 */
public class MultiEntryHashedBoundList extends HashedBoundList {
    
    /**
     * If <tt>true</tt> hash entry is removed after all contained objects are removed.
     */
    protected boolean fRemoveEmptyEntries = true;
    
    /**
     * Capacity used for each hash entry.
     */    
    protected int fEntrySize = 3;
    
    // ---------------------------------------------------------------------------
    // Construction/Initialization
    
    /**
     * @see HashedBoundList#HashedBoundList(List, HashedListStrategy)
     */
    public MultiEntryHashedBoundList(
        List aList, 
        HashedListStrategy aHashedListStrategy) {
        super(aList, aHashedListStrategy);
    }

    /** 
     * @see HashedBoundList#HashedBoundList(ContainedListProvider, HashedListStrategy)
     */
    public MultiEntryHashedBoundList(
        ContainedListProvider aProvider, 
        HashedListStrategy aHashedListStrategy) {
        super(aProvider, aHashedListStrategy);
    }
    
    /** 
     * @see HashedBoundList#HashedBoundList(HashedListStrategy)
     */
    public MultiEntryHashedBoundList(HashedListStrategy aHashedListStrategy) {
        super(aHashedListStrategy);
    }
    
    // ---------------------------------------------------------------------------
    
    /**
     * @see #fRemoveEmptyEntries
     */
    public boolean isRemoveEmptyEntries() {
        return fRemoveEmptyEntries;
    }

    /**
     * @see #fRemoveEmptyEntries
     */
    public void setRemoveEmptyEntries(boolean aRemoveEmptyEntries) {
        fRemoveEmptyEntries = aRemoveEmptyEntries;
    }

    /**
     * @see #fEntrySize
     */
    public int getEntrySize() {
        return fEntrySize;
    }
    
    /**
     * @see #fEntrySize
     */
    public void setEntrySize(int aEntrySize) {
        fEntrySize = aEntrySize;
    }

    // ---------------------------------------------------------------------------
    
    @Override
    public void elementAdded(Object anElement, Object aSource) {
        // Adds to the hash only; an element equal to one already in the entry is added again, not
        // merged.
        addElementToHash(anElement);
    }

    @Override
    public void elementRemoved(Object anElement, Object aSource) {
        removeElementFromHash(anElement);
    }
    
    @Override
    public void elementsAdded(Collection anElements, Object aSource) {
        // Each element goes through elementAdded so bulk and single changes index the same way.
        for (Iterator iter = anElements.iterator(); iter.hasNext();) {
            Object element = iter.next();
            elementAdded(element, aSource);
        }
    }

    @Override
    public void elementsRemoved(Collection anElements, Object aSource) {
        for (Iterator iter = anElements.iterator(); iter.hasNext();) {
            Object element = iter.next();
            elementRemoved(element, aSource);
        }
    }

    /**
     * @return List of objects with given key for this list. 
     */
    @Override
    public Object get(Object aKey) {
        // Returns the entry List itself, or null when no element has this key.
        return fElementsHash.get(aKey);
    }
    
    @Override
    public void rebuildHash() {
        // Holds the hash's lock while it is cleared and refilled from the contained list in
        // iteration order.
        synchronized(fElementsHash) {
            fElementsHash.clear();
            for (Iterator iter = getContainedList().iterator(); iter.hasNext();) {
                addElementToHash(iter.next());
            }
        }
    }

    // ---------------------------------------------------------------------------

    protected void addElementToHash(Object anElement) {
        Object key = getHashedListStrategy().getKeyForObject(anElement);
        List entry = (List)fElementsHash.get(key);
        if (entry == null) {
            // fEntrySize is only the initial capacity of a new entry; later changes to it don't
            // resize existing lists.
            entry = new ArrayList(fEntrySize);
            fElementsHash.put(key, entry);
        }
        entry.add(anElement);
    }
    
    protected void removeElementFromHash(Object anElement) {
        Object key = getHashedListStrategy().getKeyForObject(anElement);
        Object o = fElementsHash.get(key);
        // List.remove drops only the first equal element, so with duplicates one copy stays
        // indexed.
        if (o instanceof List) {
            List entry = (List)o;
            if (entry != null) {
                // Assuming unique objects
                entry.remove(anElement);
            }
            // With fRemoveEmptyEntries false an empty list stays under its key, and get then
            // returns an empty list instead of null.
            if (fRemoveEmptyEntries && entry.isEmpty()) {
                fElementsHash.remove(key);                
            }
        } else {
            // A value that is not a List, including no value, makes the key be removed outright.
            fElementsHash.remove(key);
        }
    }

    @Override
    public void updateHash(Object anElement) {
        // Do extra search because we don't know which key in the hash is used 
        // for storing this object
        for (Iterator iterator = fElementsHash.values().iterator();
            iterator.hasNext();) {
            // Scans every entry because the element's key may differ from when it was hashed; only
            // the first list holding it loses it, and that list stays in the hash even if now
            // empty.
            List list = (List)iterator.next();
            if (list.contains(anElement)) {
                list.remove(anElement);
                break;
            }
        }
        // Re-added under the key the strategy now computes, creating a new entry list if needed.
        addElementToHash(anElement);
    }
}
