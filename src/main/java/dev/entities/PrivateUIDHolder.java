/*
 * UID holder that also lets the UID be set.
 */
package dev.entities;

public interface PrivateUIDHolder extends UIDHolder {
	public void setUID(UID aUID) ;
}
