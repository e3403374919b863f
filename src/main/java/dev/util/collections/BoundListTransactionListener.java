package dev.util.collections;

import java.util.EventListener;
import java.util.List;

/**
 * Is told of the changes a BoundListTransaction commits to its managed list.
 */
public interface BoundListTransactionListener extends EventListener {

    /**
     * anElements were added to the managed list.
     */
    public void elementsAdded(List anElements);

    /**
     * anElements were removed from the managed list.
     */
    public void elementsRemoved(List anElements);

    /**
     * Each of anOriginals was replaced by its edited copy in aChanged.
     */
    public void elementsChanged(List anOriginals, List aChanged);
}
