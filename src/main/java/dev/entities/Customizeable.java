/*
 * Applies an untyped settings object to the implementing entity.
 */
package dev.entities;

public interface Customizeable {
	public void customize(Object aSettings) ;
}
