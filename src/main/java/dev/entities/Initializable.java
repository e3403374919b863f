/*
 * Pairs an init step taking a context object with a release step.
 */
package dev.entities;

public interface Initializable {
	public void init(Object aContext) ;
	public void release() ;
}
