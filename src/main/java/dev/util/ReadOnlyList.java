package dev.util;

/**
 * Marks a list that refuses every change.
 */
public interface ReadOnlyList {
}
