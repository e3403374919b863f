package dev.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Array Hashed List implementation with ArrayList. Allows object retrieval by key.
 * 
 * Order of keys is important metric for this implementation as it uses ArrayList.
 *  
 */
public class HashedArrayList extends ArrayList implements HashedList {
    
    /**
     * Supplies keys for elements; required unless a subclass overrides getKeyForObject, as
     * EMPTY_LIST does.
     */
    protected HashedListStrategy fHashedListStrategy = null;
    
    public static final HashedList EMPTY_LIST = new HashedArrayList(0) {
        // always maps objects to the null key
        protected Object getKeyForObject(Object anObject) {
            return null;
        }
    };
    
    // stores hash key to object mapping
    private HashMap fHashMap = new HashMap();

    public HashedArrayList() {
    }

    public HashedArrayList(HashedListStrategy aHashedListStrategy) {
        fHashedListStrategy = aHashedListStrategy;
    }

    public HashedArrayList(int anInitialCapacity) {
        super(anInitialCapacity);
    }

    public HashedArrayList(int anInitialCapacity, HashedListStrategy aHashedListStrategy) {
        super(anInitialCapacity);
        fHashedListStrategy = aHashedListStrategy;
    }

    /**
     * Returns key associated with the object.
     */
    protected Object getKeyForObject(Object anObject) {
        if (fHashedListStrategy != null) {
            return fHashedListStrategy.getKeyForObject(anObject);
        }
        throw new IllegalStateException("The hashed list strategy should be specified");
    }
    
    /**
     * Returns object assigned to the key or null if doesn't exist.
     */
    public Object get(Object aKey) {
        // Sizes differ when elements were removed through inherited methods, or when elements
        // share a key. In the shared-key case the map always holds fewer entries, so every get
        // rebuilds it.
        if (fHashMap.size() != size()) {
            // our cache is not consistent - rebuild it
            buildHashMap();
        }
        // get the object assigned to the key
        return fHashMap.get(aKey);
    }
    
    protected void buildHashMap() {
        fHashMap.clear();
        Iterator iter = iterator();
        while (iter.hasNext()) {
            Object value = iter.next();
            // When elements share a key, the later element in list order wins on rebuild.
            fHashMap.put(getKeyForObject(value), value);
        }
    }

    /* (non-Javadoc)
     * @see java.util.AbstractList#add(int, java.lang.Object)
     */
    public void add(int index, Object element) {
        super.add(index, element);
        // The map is updated after the list insert, so the newest element for a key wins until the
        // next rebuild.
        fHashMap.put(getKeyForObject(element), element);
    }

    public Object set(int index, Object element) {
        Object old = super.set(index, element);
        // The replaced element's key leaves the map and the new element's key comes in.
        Object oldKey = getKeyForObject(old);
        if (fHashMap.get(oldKey) == old) {
            fHashMap.remove(oldKey);
        }
        fHashMap.put(getKeyForObject(element), element);
        return old;
    }

    public boolean add(Object element) {
        // Routed through add(int, Object) so the key map stays in step with the list.
        add(size(), element);
        return true;
    }

    public boolean addAll(Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            add(iter.next());
        }
        // True whenever c is non-empty, since every add succeeds.
        return c.size() > 0;
    }

    public boolean addAll(int index, Collection c) {
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
            // Post-increment keeps the elements of c in their iteration order.
            add(index++, iter.next());
        }
        return c.size() > 0;
    }

}
