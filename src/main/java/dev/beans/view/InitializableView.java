/*
 * Receives an array of initialization parameters after the view is created.
 */
package dev.beans.view;

public interface InitializableView {
	public void init(Object[] anInitParams) ;
}
