package dev.util.collections;

import java.util.List;

/**
 * Supplies the list that a proxy works on.
 */
public interface ContainedListProvider {

    /**
     * Returns the list to work on; may be null.
     */
    public List getContainedList();
}
