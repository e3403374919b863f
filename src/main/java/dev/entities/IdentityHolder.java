/*
 * Gets and sets an untyped identity object, which process uses to match entities.
 */
package dev.entities;

public interface IdentityHolder {
	public Object getIdentity();
	public void setIdentity(Object aIdentity);
}
