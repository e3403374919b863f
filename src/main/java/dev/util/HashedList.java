package dev.util;

import java.util.List;

/**
 * A list whose elements can also be retrieved by key.
 */
public interface HashedList extends List {

    /**
     * Returns the element whose key is aKey, or null if there is none.
     */
    public Object get(Object aKey);
}
