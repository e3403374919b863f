package dev.util;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Removes duplicate items from the iteration. This iterator assumes the 
 * contract between hashCode() and equals() methods where equal objects
 * produce the same hash code. 
 * 
 */
public abstract class RemoveDuplicatesIterator extends FilterIterator implements Iterator {

    private HashSet fAllObjects;
    /**
     * Stands in for null, which then passes only once like any other object.
     */
    private static final Object NULL_REPLACER = new Object();

    public RemoveDuplicatesIterator(Iterator aIterator, int anInitialCapacity) {
        super(aIterator);

        // A capacity of zero or less uses the HashSet default.
        fAllObjects = anInitialCapacity > 0 ? new HashSet(anInitialCapacity) : new HashSet();
    }

    public RemoveDuplicatesIterator(Iterator aIterator) {
        this(aIterator, -1);
    }

    /**
     * Every object is recorded whether or not it was accepted, so only its first occurrence
     * passes. The set keeps every distinct element seen.
     */
    protected boolean accept(Object aObject) {
        if (aObject == null) {
            aObject = NULL_REPLACER;
        }

        try {
            // filtered already - check if object is in container
            return !fAllObjects.contains(aObject);
        } finally {
            // add object to our all objects container
            fAllObjects.add(aObject);
        }
    }
}
