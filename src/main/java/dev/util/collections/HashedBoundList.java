package dev.util.collections;

import dev.util.HashedList;
import dev.util.HashedListStrategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A bound list whose elements are also found by key. It listens to its own changes to keep
 * fElementsHash, key to element, in step.
 */
public class HashedBoundList extends BoundList implements HashedList, ContainerListener {

    protected Map fElementsHash = new HashMap();

    protected HashedListStrategy fHashedListStrategy;

    public HashedBoundList(List aList, HashedListStrategy aHashedListStrategy) {
        super(aList);
        init(aHashedListStrategy);
    }

    public HashedBoundList(ContainedListProvider aProvider, HashedListStrategy aHashedListStrategy) {
        super(aProvider);
        init(aHashedListStrategy);
    }

    public HashedBoundList(HashedListStrategy aHashedListStrategy) {
        super();
        init(aHashedListStrategy);
    }

    private void init(HashedListStrategy aHashedListStrategy) {
        fHashedListStrategy = aHashedListStrategy;
        addContainerListener(this);
        if (getContainedList() != null) {
            rebuildHash();
        }
    }

    public HashedListStrategy getHashedListStrategy() {
        return fHashedListStrategy;
    }

    /**
     * Returns the element whose key is aKey, or null.
     */
    public Object get(Object aKey) {
        return fElementsHash.get(aKey);
    }

    /**
     * Hashes every element of the contained list anew, as after a change made around this list.
     */
    public void rebuildHash() {
        synchronized (fElementsHash) {
            fElementsHash.clear();
            elementsAdded(getContainedList(), this);
        }
    }

    /**
     * Hashes anElement under its current key, after that key has changed.
     */
    public void updateHash(Object anElement) {
        fElementsHash.values().remove(anElement);
        elementAdded(anElement, this);
    }

    public void elementAdded(Object anElement, Object aSource) {
        fElementsHash.put(getHashedListStrategy().getKeyForObject(anElement), anElement);
    }

    public void elementRemoved(Object anElement, Object aSource) {
        Object key = getHashedListStrategy().getKeyForObject(anElement);
        if (fElementsHash.get(key) == anElement) {
            fElementsHash.remove(key);
        }
    }

    public void elementsAdded(Collection anElements, Object aSource) {
        for (Iterator iterator = anElements.iterator(); iterator.hasNext();) {
            elementAdded(iterator.next(), aSource);
        }
    }

    public void elementsRemoved(Collection anElements, Object aSource) {
        for (Iterator iterator = anElements.iterator(); iterator.hasNext();) {
            elementRemoved(iterator.next(), aSource);
        }
    }
}
