package dev.util;

import java.util.Iterator;

/**
 * Creates the Iterator over the array of objects.
 * 
 * This class is useful when you have an array and you want to treat it as
 * Iterator. Instances of this class are <b>NOT</b> thread safe.
 * 
 */
public class IteratorArray implements Iterator {

    private Object[] fArray = null;
    private int fIndex = 0;

    /**
     * Default constructor.
     */
    public IteratorArray(Object[] anArray) {
        fArray = anArray;
    }

    /**
     * Returns <code>true</code> if the itearator has more elements.
     */
    public boolean hasNext() {
        // A null array is treated as empty.
        return fArray != null && fIndex < fArray.length;
    }

    /**
     * Returns the next element in the iteration.
     */
    public Object next() {
        // Past the end this throws ArrayIndexOutOfBoundsException, not NoSuchElementException.
        return fArray[fIndex++];
    }

    /**
     * Removes from the underlying collection the last element returned by the
     * iteration.
     * 
     */
    public void remove() {
        // Shifts later elements left over the last returned one. For [a, b, c] after next()
        // returned a: the shift gives [b, c, c], the truncated copy [b, c]. The shift writes into
        // the caller's array.
        if (hasNext()) {
            // do the real Array hack - remove one object from the array
            // 1. Copy array that needs to be aligned
            int n = fArray.length - fIndex;
            System.arraycopy(fArray, fIndex, fArray, fIndex - 1, n);
        }
        // 2. Create resized array
        int newSize = fArray.length - 1;
        Object[] newArray = new Object[newSize];
        if (newSize > 0) {
            System.arraycopy(fArray, 0, newArray, 0, newSize);
        }

        // 3. Set the new size array
        fArray = newArray;
        // Steps back so next() returns the element that moved into the removed slot.
        fIndex--;

    }

}
