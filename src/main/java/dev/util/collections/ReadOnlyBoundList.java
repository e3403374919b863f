/*
 * Makes a BoundList refuse changes: each of its four hooks for adding or removing one element or a
 * collection throws UnsupportedOperationException with the same message instead of returning a
 * boolean, so the change fails at that hook. The constructors only pass the list, provider or
 * nothing to BoundList, so the contents are whatever that list or provider supplies.
 */
package dev.util.collections;

import dev.util.ReadOnlyList;

import java.util.Collection;
import java.util.List;

/**
 * Prohibit list updates via <tt>BoundList</tt> interceptions:
 * {@link #beforeAddElement}, {@link #beforeRemoveElement}, {@link #beforeAddElements},
 * {@link #beforeRemoveElements}.
 * <p>Changes are blocked via thrown {@link UnsupportedOperationException}.
 */
public class ReadOnlyBoundList extends BoundList implements ReadOnlyList {
    
    public ReadOnlyBoundList(List aList) {
        super(aList);
    }
        
    public ReadOnlyBoundList(ContainedListProvider aProvider) {
        super(aProvider);
    }

    public ReadOnlyBoundList() {
        super();
    }
    
    /**
     * Throw {@link UnsupportedOperationException}
     */
    @Override
    protected boolean beforeAddElement(Object anElement) {
        throw new UnsupportedOperationException("Read-only list can't be modified");
    }
    
    @Override
    protected boolean beforeRemoveElement(Object anElement) {
        throw new UnsupportedOperationException("Read-only list can't be modified");
    }

    @Override
    protected boolean beforeAddElements(Collection anElements) {
        throw new UnsupportedOperationException("Read-only list can't be modified");
    }
    
    @Override
    protected boolean beforeRemoveElements(Collection anElements) {
        throw new UnsupportedOperationException("Read-only list can't be modified");
    }
    
}
