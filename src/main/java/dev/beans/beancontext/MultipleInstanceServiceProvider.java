package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Provider that supports several instances of the same service class.
 */
public class MultipleInstanceServiceProvider extends BeanContextChildSupport implements BeanContextServiceProvider {

  /**
   * Storage of registered services.
   */
  protected HashMap fRegistry = new HashMap();

  /**
   * Registers specified service in the system. We do not initialize it at
   * this moment.
   */
  public Object addService(
   Object aServiceSelector,
   Object aService) {
    // A new service replaces any service already under this selector. The old one, or null, is
    // returned.
    return fRegistry.put(aServiceSelector, aService);
  }

  /**
   * Removes a service from the system.
   */
  public Object removeService(Object aServiceSelector) {
  	// Returns the removed service, or null if none was registered.
  	return fRegistry.remove(aServiceSelector);
  }

  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#getService(java.beans.beancontext.BeanContextServices, java.lang.Object, java.lang.Class, java.lang.Object)
   */
  public Object getService(
      BeanContextServices aBeanContextServices,
      Object aRequestor,
      Class aServiceClass,
      Object aServiceSelector) {

    // Storages can be accessed by anything and anywhere
    // I have to provide this service here.
    // On very first access naturally coming from its bean context I have to add myself to this bean context
    if (getBeanContext() == null) {
      // Adding itself sets its bean context, so this happens only on the first request.
      aBeanContextServices.add(this);
    }
    // First I'll try to find by selector
    Object result = fRegistry.get(aServiceSelector);
    // An unknown selector yields null. A found service of an unrelated class also yields null
    // instead of an object of the wrong type.
    if ((result == null)
	    || (aServiceClass.isAssignableFrom(result.getClass()))) {
		  return result;
	  }
    else {
		  return null;
	  }
  }

  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#releaseService(java.beans.beancontext.BeanContextServices, java.lang.Object, java.lang.Object)
   */
  public void releaseService(
      BeanContextServices aBeanContextServices,
      Object aRequestor,
      Object aService) {
  }
  
  
  
  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#getCurrentServiceSelectors(java.beans.beancontext.BeanContextServices, java.lang.Class)
   */
  public Iterator getCurrentServiceSelectors(BeanContextServices aBeanContextServices, Class aServiceClass) {
    // Returns every registered selector, whatever class is requested.
    return fRegistry.keySet().iterator();
  }

  
  @Override
  protected void releaseBeanContextResources() {
	  super.releaseBeanContextResources();
  }
}
