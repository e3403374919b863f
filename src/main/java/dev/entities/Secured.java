/*
 * Extends PrimaryInterfaceHolder without adding members.
 */
package dev.entities;

public interface Secured extends PrimaryInterfaceHolder {
}
