/*
 * Type for unique identifiers that declares no members.
 */
package dev.entities;

public interface UID {
}
