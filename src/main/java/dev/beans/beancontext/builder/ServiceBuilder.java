package dev.beans.beancontext.builder;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServiceProvider;

/**
 * Narrows Builder to produce the service provider registered for a given context child.
 */
public interface ServiceBuilder extends Builder {

    /**
	 * Builds and returns instance of BeanContextServiceProvider related to the
	 * context <code>aBeanContextChild</code>.
	 *
	 */
	public BeanContextServiceProvider buildBeanContextServiceProvider(BeanContextChild aBeanContextChild);
}
