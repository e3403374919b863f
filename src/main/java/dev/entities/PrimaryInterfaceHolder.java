package dev.entities;

/**
 * Marker for an entity that has a primary interface.
 */
public interface PrimaryInterfaceHolder {
}
