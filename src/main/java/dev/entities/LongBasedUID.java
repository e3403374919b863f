/*
 * Identifier whose value can be read as a single long.
 */
package dev.entities;

public interface LongBasedUID extends UID {
	public long getAsLong() ;
}
