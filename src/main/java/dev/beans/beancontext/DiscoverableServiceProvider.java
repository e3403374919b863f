package dev.beans.beancontext;

import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;

/**
 * This interface supposes to be implemented by services wanting to be registered in the system.
 */
public interface DiscoverableServiceProvider extends BeanContextServiceProvider
{
    /**
     * This method returns true if current provider can provide specified service to specified requestor.
     */
    public boolean canProvideService(BeanContextServices aBcs, Object aRequestor, Class aServiceClass, Object aServiceSelector);
}
