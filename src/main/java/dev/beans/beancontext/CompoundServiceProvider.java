package dev.beans.beancontext;

import java.beans.beancontext.BeanContextServiceProvider;

/**
 * This interface supposes to be implemented by components that are able to accept multiple providers.
 */
public interface CompoundServiceProvider extends BeanContextServiceProvider {

	/**
	 * Providers added here are the ones the compound provider consults.
	 */
	public void addProvider(DiscoverableServiceProvider provider);

}
