package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChild;

/**
 * This interface allows calling init sub services before their
 * delivery to requestor and corresponding deInit before freeing that service.
 */
public interface InitializableService {

	/**
	 * Both init and deInit receive the provider that created the service.
	 */
	public void init(BeanContextChild aChild);

	public void deInit(BeanContextChild aChild);
}
