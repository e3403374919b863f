package dev.util.collections;

import java.util.Collection;
import java.util.EventListener;

/**
 * Is told of the elements added to or removed from a container.
 */
public interface ContainerListener extends EventListener {

    /**
     * anElement was added to aSource.
     */
    public void elementAdded(Object anElement, Object aSource);

    /**
     * anElement was removed from aSource.
     */
    public void elementRemoved(Object anElement, Object aSource);

    /**
     * anElements were added to aSource.
     */
    public void elementsAdded(Collection anElements, Object aSource);

    /**
     * anElements were removed from aSource.
     */
    public void elementsRemoved(Collection anElements, Object aSource);
}
