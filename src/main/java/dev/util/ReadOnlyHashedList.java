package dev.util;

/**
 * A hashed list that refuses every change.
 */
public interface ReadOnlyHashedList extends HashedList, ReadOnlyList {
}
