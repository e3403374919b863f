/*
 * Presents a list held by ListProxy as read-only. Every mutating List method throws
 * UnsupportedOperationException, and the iterators and sublists it hands out are wrapped so they
 * cannot change the list either. Reads that are not overridden here are inherited from ListProxy
 * and go to the same contained list. When getContainedList() returns null, iteration and subList
 * fall back to the immutable Collections.EMPTY_LIST, so callers see an empty list rather than a
 * null dereference.
 */
package dev.util.collections;

import dev.util.ReadOnlyList;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ReadOnlyListProxy extends ListProxy implements ReadOnlyList{

    public ReadOnlyListProxy(ContainedListProvider aListProvider) {
        super(aListProvider);
    }

    public ReadOnlyListProxy(List aContainedList) {
        super(aContainedList);
    }

    public ReadOnlyListProxy() {
        super();
    }

    /**
     * Each mutator below throws before looking at its arguments, so even a call that would change
     * nothing, such as addAll of an empty collection, fails.
     */
    public boolean add(Object anObject) {
        throw new UnsupportedOperationException();
    }

    public void add(int aIndex, Object anObject) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(Collection aCollection) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int aIndex, Collection aCollection) {
        throw new UnsupportedOperationException();
    }

    public boolean remove(Object anObject) {
        throw new UnsupportedOperationException();
    }

    public Object remove(int aIndex) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAll(Collection aCollection) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();            
    }

    public boolean retainAll(Collection aCollection) {
        throw new UnsupportedOperationException();
    }

    public Object set(int aIndex, Object anObject) {
        throw new UnsupportedOperationException();
    }

    /**
     * With no contained list, aIndex is ignored, so an index that would be out of range still
     * yields an empty iterator.
     */
    public ListIterator listIterator(final int aIndex) {
        
        if (getContainedList() == null) {
            return Collections.EMPTY_LIST.listIterator();
        }
        
        return new ListIterator() {

            // The delegate is created when the wrapper is built, so an out-of-range aIndex fails
            // here with the contained list's exception, not on the first next().
            ListIterator listIterator = getContainedList().listIterator(aIndex);

            public boolean hasNext() {
                return listIterator.hasNext();
            }

            public Object next() {
                return listIterator.next();
            }

            public boolean hasPrevious() {
                return listIterator.hasPrevious();
            }

            public Object previous() {
                return listIterator.previous();
            }

            public int nextIndex() {
                return listIterator.nextIndex();
            }

            public int previousIndex() {
                return listIterator.previousIndex();
            }

            // The three structural methods throw so that iterating cannot change the contained
            // list through the delegate.
            public void remove() {
                throw new UnsupportedOperationException();
            }

            public void set(Object anObject) {
                throw new UnsupportedOperationException();
            }

            public void add(Object anObject) {
                throw new UnsupportedOperationException();
            }
            
        };

    }

    public ListIterator listIterator() {
        
        return listIterator(0);
    }

    public Iterator iterator() {
        if (getContainedList() == null) {
            return Collections.EMPTY_LIST.iterator();
        }
        
        return new Iterator() {

            Iterator iterator = getContainedList().iterator();

            public boolean hasNext() {
                return iterator.hasNext();
            }

            public Object next() {
                return iterator.next();
            }

            public void remove() {
                throw new UnsupportedOperationException();
            }
            
        };

    }
    
    /**
     * The sublist view is wrapped in a new proxy so writes through it are refused as well, while
     * reads still see the contained list because subList returns a view.
     */
    public List subList(int aFromIndex, int aToIndex) {
        // With no contained list, the indices are not checked and the shared immutable empty list
        // is returned.
        if (getContainedList() == null) {
            return Collections.EMPTY_LIST;
        }
        
        List list = getContainedList().subList(aFromIndex, aToIndex);
        
        return new ReadOnlyListProxy(list);
    }

}
