package dev.util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Entries are stored under PriorityKey so the tree orders them by priority, highest first.
 * fKeyPriorityMap lets callers use plain keys.
 */
public class PriorityHashMap extends TreeMap {

    private class PriorityKey {

        int fPriority;

        Object fKey;

        public PriorityKey(Object aKey, int aPriority) {
            fPriority = aPriority;
            fKey = aKey;
        }

        public PriorityKey(Object aKey, Integer aPriority) {
            this(aKey, aPriority.intValue());
        }

        public int getPriority() {
            return fPriority;
        }

        public Object getKey() {
            return fKey;
        }

        /**
         * Keys are equal only if both key and priority match, so the same key under two priorities
         * gives two entries.
         */
        public boolean equals(Object aObject) {
            if (aObject != null && aObject instanceof PriorityKey) {
                PriorityKey priorityKey = (PriorityKey) aObject;
                if (priorityKey.getPriority() == getPriority()) {
                    return priorityKey.getKey().equals(getKey());
                }
            }

            return false;
        }
    }

    protected static class CompareByPriority implements Comparator {

        /**
         * No other object is considered equal to this Comparator.
         */
        public boolean equals(Object aObject) {
            return false;
        }

        public int compare(Object aObject1, Object aObject2) {
            if (aObject1 instanceof PriorityKey && aObject2 instanceof PriorityKey) {
                int priority1 = ((PriorityKey) aObject1).getPriority();
                int priority2 = ((PriorityKey) aObject2).getPriority();
                // A larger priority sorts first: priorities 10 and 5 compare as -1, putting 10
                // ahead. An equal PriorityKey gives 0, which lets TreeMap find an existing entry.
                if (priority1 != priority2 || aObject1.equals(aObject2)) {
                    return priority1 < priority2 ? 1 : priority1 > priority2 ? -1 : 0;
                }
                // Equal priorities order by key, the same way whichever side is asked.
                Object key1 = ((PriorityKey) aObject1).getKey();
                Object key2 = ((PriorityKey) aObject2).getKey();
                if (key1 instanceof Comparable && key1.getClass() == key2.getClass()) {
                    return ((Comparable) key1).compareTo(key2);
                }
                return key1.hashCode() != key2.hashCode()
                    ? (key1.hashCode() < key2.hashCode() ? -1 : 1)
                    : (System.identityHashCode(key1) < System.identityHashCode(key2) ? -1 : 1);
            }

            throw new IllegalArgumentException("PriorityHashMap: Comparator type not supported." +
                    aObject1.getClass().getName() + " - " + aObject2.getClass().getName());
        }
    }

    /**
     * Iterator to provide objects stored by key rather than PriorityKey in
     * TreeMap.keySet().
     * 
     */
    protected static class KeyValuesIterator implements Iterator {

        private Iterator fPriorityKeyIterator;

        public KeyValuesIterator(Iterator aPriorityKeyIterator) {
            fPriorityKeyIterator = aPriorityKeyIterator;
        }

        /**
         * @see java.util.Iterator#hasNext()
         */
        public boolean hasNext() {
            return fPriorityKeyIterator.hasNext();
        }

        /**
         * @see java.util.Iterator#next()
         */
        public Object next() {
            PriorityKey priorityKey = (PriorityKey) fPriorityKeyIterator.next();
            return priorityKey.getKey();
        }

        /**
         * @see java.util.Iterator#remove()
         */
        public void remove() {
            // Removes the tree entry only; the key's recorded priority stays.
            fPriorityKeyIterator.remove();
        }
    }

    // map that stores mapping between key and its priority
    private HashMap fKeyPriorityMap = new HashMap();

    public PriorityHashMap() {
        super(new CompareByPriority());
    }

    /**
     * Associates the specified value with the specified key in this map.
     * Priority is used to order elements in the map, elements with higher
     * priority will be places at the top of the map. Priority should
     * be <code>int</code> number with higher number representing higher
     * priority.
     */
    public Object put(Object aKey, Object aValue, int aPriority) {
        // Only the latest priority per key is recorded. An entry put earlier under another
        // priority stays in the tree, reachable through get(key, priority) but not through
        // get(key) or remove(key).
        validateKey(aKey);

        // keep track of priority for a key
        fKeyPriorityMap.put(aKey, new Integer(aPriority));

        // return put result
        return put(new PriorityKey(aKey, aPriority), aValue);
    }

    /**
     * Associates the specified value with the specified key in this map.
     * This method requires use of PriorityKey because it would be impossible
     * to make proper comparison for entries in the map otherwise.
     */
    public Object put(Object aKey, Object aValue) {
        validateKey(aKey);

        // A plain key is only reported here; the comparator then throws IllegalArgumentException
        // when it compares it.
        if (!(aKey instanceof PriorityKey)) {
            System.out.println("PriorityHashMap: Type not supported: " + aKey.getClass().getName());
        }
        return super.put(aKey, aValue);
    }

    /**
     * Returns the value to which this map maps the specified key.
     */
    public Object get(Object aKey, int aPriority) {
        validateKey(aKey);

        return super.get(new PriorityKey(aKey, aPriority));
    }

    /**
     * Returns the value to which this map maps the specified key.
     */
    public Object get(Object aKey) {
        validateKey(aKey);

        if (aKey instanceof PriorityKey) {
            // user wants explicit priority - invoke explicit method anyway
            return super.get(aKey);
        }

        // find the mapping priority for a key
        Integer priority = (Integer) fKeyPriorityMap.get(aKey);

        // Keys never put with a priority give null without touching the tree.
        return priority == null ? null : super.get(new PriorityKey(aKey, priority.intValue()));
    }

    /**
     * Removes the key (and its corresponding value) from this map.
     */
    public Object remove(Object aKey) {
        validateKey(aKey);

        // find the mapping priority for a key
        Integer priority = (Integer) fKeyPriorityMap.get(aKey);

        // The recorded priority is kept, so a later get(key) finds no tree entry and returns null.
        return priority == null ? null : super.remove(new PriorityKey(aKey, priority.intValue()));
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear() {
        fKeyPriorityMap.clear();
        super.clear();
    }

    /**
     * Returns an iterator that contains keys provided as Object, not as
     * PriorityKey objects stored in the map. Priority elements are ordered by
     * priority.
     */
    public Iterator getKeyIterator() {
        return new KeyValuesIterator(super.keySet().iterator());
    }

    /**
     * Returns a value in priority hashmap starting with aKey and ending with
     * the first value that is not null. If there are no other key that have
     * values starting with aKey - null would be returned.
     * 
     * @param aKey
     *            - key to start lookup with
     */
    public Object findValue(Object aKey) {
        // Walks keys from highest priority down, starting at aKey, and returns the first non-null
        // value. With A(10), B(5), C(1) and only C holding a value, findValue(B) returns C's
        // value. An absent aKey gives null.
        validateKey(aKey);

        Object result = null;

        Iterator keys = getKeyIterator();
        boolean getValue = false;

        while (keys.hasNext()) {
            Object key = keys.next();
            if (key.equals(aKey)) {
                getValue = true;
            }

            if (!getValue) {
                continue;
            }

            result = get(key);
            if (result != null) {
                break;
            }
        }

        return result;
    }

    private static void validateKey(Object aKey) {
        if (aKey == null) {
            throw new IllegalArgumentException("PriorityHashMap: Key can't be null.");
        }
    }
}
