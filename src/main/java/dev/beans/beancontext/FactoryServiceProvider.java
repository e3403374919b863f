package dev.beans.beancontext;

import dev.beans.BeanTools;
import dev.kit.logging.LogTools;

import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This provider should be used for providing each time new instance of component.
 */
public class FactoryServiceProvider extends BeanContextChildSupport implements BeanContextServiceProvider {

  /**
   * The class that should be used for constructing the service.
   * It should have default constructor.
   */
  protected Class fServiceClass = null;

  /**
   * Map of parameters that will be set to the service at its creation time.
   */
  protected HashMap fParams = null;

  /**
   * Default constructor.
   */
  public FactoryServiceProvider() {
  }

  /**
   * Constructor that sets the service class.
   * @param aServiceClass
   */
  public FactoryServiceProvider(Class aServiceClass) {
    // A null class makes the setter throw IllegalArgumentException.
    setServiceClass(aServiceClass);
  }

  //////////////////////////////////////////////////////////////////////////////
  // Setters and getters
  //////////////////////////////////////////////////////////////////////////////

  /**
   * Setter for the parameters' map. This map contains properties
   * values for the new object.
   */
  public void setParams(HashMap aParams) {
    // Keys are property names and must be Strings, because getService copies them into a String
    // array.
    fParams = aParams;
  }

  /**
   * Setter for the service class.
   * @param aServiceClass Class of service
   */
  public void setServiceClass(Class aServiceClass) {
    if (aServiceClass == null) {
	    throw new IllegalArgumentException("The service class should be specified");
    }
    fServiceClass = aServiceClass;
  }

  /**
   * Setter for the service class.
   * @param aServiceClassName Name of class service
   */
  public void setServiceClassName(String aServiceClassName) {
    try {
      // Any lookup failure, including a null name, is logged and rethrown as
      // IllegalArgumentException.
      setServiceClass(Class.forName(aServiceClassName));
    } catch (Exception ex) {
       LogTools.getLog("").error(ex.getMessage(), ex);
       throw new IllegalArgumentException("Can't obtain the class by its name");
    }
  }

  //////////////////////////////////////////////////////////////////////////////
  // Overrides from Java Beans Context' real estate
  //////////////////////////////////////////////////////////////////////////////

  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#getService(BeanContextServices, Object, Class, Object)
   */
  public Object getService(
      BeanContextServices aBeanContextServices,
      Object aRequestor,
      Class aServiceClass,
      Object aServiceSelector) {

    // On very first access naturally coming from its bean context I have to add myself to this bean context
    if (getBeanContext() == null) {
      // Adding itself sets its bean context, so later calls skip this step.
      aBeanContextServices.add(this);
    }
    // Serves any requested class that the configured class extends or implements; other classes
    // get null. fServiceClass must be set first, or this throws NullPointerException.
    if (aServiceClass.isAssignableFrom(fServiceClass)) {
      try {
		    // A new instance is made on every call, which needs an accessible no-argument
		    // constructor.
		    Object service = fServiceClass.newInstance();
		    if (fParams != null) {
		      // The keys and values of the unchanged map iterate in matching order, so each name
		      // stays paired with its value.
		      BeanTools.setPropertyValue(
				service,
				(String[])fParams.keySet().toArray(new String[fParams.size()]),
				fParams.values().toArray());
		    }
		    // Properties are set first, then the selector, then init, so init sees a fully
		    // configured service.
		    if (service instanceof ServiceSelectorHolder) {
		      ((ServiceSelectorHolder)service).setServiceSelector(aServiceSelector);
		    }

		    if (service instanceof InitializableService) {
		      ((InitializableService)service).init(this);
		    }
		    return service;

	    }
	    catch (Exception ex)
	    {
	      LogTools.getLog("").error(ex.getMessage(), ex);
	      // A failure in creation, property setting or init is logged and reported as
	      // IllegalArgumentException, and the partly built instance is dropped.
	      throw new IllegalArgumentException("Can't create a new instance of service");
	    }
	  }
    else {
		  return null;
	  }
  }

  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#releaseService(BeanContextServices, Object, Object)
   */
  public void releaseService(
      BeanContextServices aBeanContextServices,
      Object aRequestor,
      Object aService) {
    // Calling deinitialization methods if possible
    if (aService instanceof InitializableService)
        ((InitializableService)aService).deInit(this);
  }
  
  
  
  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#getCurrentServiceSelectors(java.beans.beancontext.BeanContextServices, java.lang.Class)
   */
  public Iterator getCurrentServiceSelectors(BeanContextServices aBeanContextServices, Class aServiceClass) {
    // No selectors are ever enumerated.
    return Collections.EMPTY_LIST.iterator();
  }

  @Override
  protected void releaseBeanContextResources() {
	  super.releaseBeanContextResources();
  }
  
  
  
}
