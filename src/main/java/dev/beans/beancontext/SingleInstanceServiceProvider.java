/*
 * Serves one fixed object as a bean context service: getService returns it for any requested class
 * that the object's runtime class can be assigned to, and null otherwise. It offers no selectors
 * and releasing does nothing. Joining or leaving a bean context adds or removes the object as a
 * member of that context.
 */
package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.Collections;
import java.util.Iterator;

public class SingleInstanceServiceProvider extends BeanContextChildSupport implements BeanContextServiceProvider
{
  protected Object fService = null;
  /**
   * Stays Object.class when the service is null, so only a request for Object.class matches, and
   * that request gets the null service.
   */
  protected Class fServiceClass = Object.class;

  public SingleInstanceServiceProvider(Object aService)
  {
    fService = aService;
    if (fService != null)
      fServiceClass = fService.getClass();
  }

  public Object getService( BeanContextServices aBeanContextServices,
                            Object aRequestor, Class aServiceClass, Object aServiceSelector)
  {
    // A service of class ArrayList is returned for a request of List.class or Object.class, but a
    // request of String.class gets null.
    if (aServiceClass.isAssignableFrom(fServiceClass))
      return fService;
    return null;
  }

  public void releaseService( BeanContextServices aBeanContextServices,
                              java.lang.Object aRequestor, java.lang.Object aService)
  {
  }

  public Iterator getCurrentServiceSelectors(BeanContextServices aBeanContextServices, Class aServiceClass)
  {
    return Collections.EMPTY_LIST.iterator();
  }

  protected void initializeBeanContextResources()
  {
    super.initializeBeanContextResources();
    // Joining a context also adds the service object, if any, as a member. Release removes it
    // again before the superclass releases its own resources.
    if (fService != null)
      getBeanContext().add(fService);
  }

  protected void releaseBeanContextResources()
  {
    if (fService != null)
      getBeanContext().remove(fService);
    super.releaseBeanContextResources();
  }

}
