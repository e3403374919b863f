package dev.util;

/**
 * Supplies the key under which a hashed list finds an element.
 */
public interface HashedListStrategy {

    /**
     * Returns the key of the given object.
     */
    public Object getKeyForObject(Object anObject);
}
