package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChild;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class resembles a service cache for any child of beancontext for
 * caching requested by it services.
 */
public class ServiceCache {

  /**
   * This context is used for getting requested services
   */
  protected BeanContextChild fWorkingContext = null;

  /**
   * As services are requested by specifying its class and its selector
   * we store each serviceclass-serviceselector pare with relating
   * requested service. This structure lets us send to releaseService
   * method same requestor object. It is necessary for avoiding
   * troubles with contexts.
   */
  protected HashMap fServiceCache = new HashMap();

  /**
   * This map is used as reverse mapping of fServiceCache map.
   * I keep relation servise instance - requestor.
   */
  protected HashMap fMapping = new HashMap();

  /**
   * Constructor.
   * @param aWorkingContext Value for fWorkingContext
   */
  public ServiceCache(BeanContextChild aWorkingContext) {
    // Every lookup and release goes through this context, so it is required from the start.
    if (aWorkingContext == null) {
	    throw new IllegalArgumentException(" A working context should be specified");
    }
    fWorkingContext = aWorkingContext;
  }

  /**
   * Method that returns a service.
   */
  public Object getService(Class aServiceClass, Object aServiceSelector) {
    Object result = null;
    // Name of service object will be its services selector/class pair
    ServiceKey serviceKey = new ServiceKey(aServiceClass, aServiceSelector);
    // First I see it in cache
    result = fServiceCache.get(serviceKey);
    // ServiceTools.getService throws rather than return null, so a miss always stores a non-null
    // service.
    if (result == null) {
  	  // I've to request it if hadn't
    	Object requestor = new Object();
	    // Each cached entry gets its own new requestor, which is kept so that release passes the
	    // same object the service was obtained with.
	    result = ServiceTools.getService(fWorkingContext, requestor, aServiceClass, aServiceSelector, null);
	    fServiceCache.put(serviceKey, result);
	    // The map is keyed by service instance. If one instance is cached under two keys, only the
	    // last mapping is kept.
	    fMapping.put(result, new MappingKey(aServiceClass, requestor));
    }
    return result;
  }

  /**
   * Method that initializes releasing services.
   */
  public void releaseService(Object aService, Object aServiceSelector) {
		// aService must have come from this cache; an unknown service throws NullPointerException
		// here.
		ServiceKey serviceKey =
			new ServiceKey(
				((MappingKey) fMapping.get(aService)).fServiceClass,
				aServiceSelector);

		// The selector must match the one used in getService. Otherwise nothing leaves the cache
		// and nothing is released, so the cache never holds a released service.
		Object value = fServiceCache.remove(serviceKey);
		Object requestor = ((MappingKey) fMapping.get(aService)).fRequestor;
		// The value can be null only in case when somebody used
		// releaseService using names from different caches.
		if (value != null) {
			// Also I make garbage collection for map of cache
			fMapping.remove(aService);
			ServiceTools.releaseService(fWorkingContext, requestor, aService);
		}
	}

  /**
   * This method frees all cached services.
   * It is synchronized on the cache so that it can be released
   * from several threads.
   */
  public void release() {
	  synchronized (fServiceCache) {
		  for (Iterator i = fServiceCache.keySet().iterator(); i.hasNext();) {
			  ServiceKey serviceKey = (ServiceKey) i.next();
			  Object service = fServiceCache.get(serviceKey);
			  // Every cached service has a mapping entry, because getService writes both maps
			  // together.
			  Object requestor = ((MappingKey)fMapping.get(service)).fRequestor;
			  ServiceTools.releaseService(fWorkingContext, requestor, service);
			  // Entries are removed through the iterator, which avoids
			  // ConcurrentModificationException while walking the map.
			  i.remove();
		  }
		  fMapping.clear();
	  }
  }

  ///////////////////////////////////////////////////////////////////////
  // Inner class
  //

  /**
   * This object is used for storing information about requested service.
   */
  private static class ServiceKey {

    /**
     * Class of requested service
     */
    private Class fServiceClass = null;

    /**
     * Selector used on requesting it
     */
    private Object fServiceSelector = null;

    /**
     * Constructor.
     * @param aServiceClass Value for fServiceClass
     * @param aServiceSelector Value for fServiceSelector.
     */
    ServiceKey(Class aServiceClass, Object aServiceSelector) {
      fServiceClass = aServiceClass;
      fServiceSelector = aServiceSelector;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object anOther) {
      if (anOther == this)
        return true;
      if (!(anOther instanceof ServiceKey))
        return false;
      ServiceKey serviceKey = (ServiceKey) anOther;
      // A null selector on this key matches any selector of the same class.
      return fServiceClass.equals(serviceKey.fServiceClass)
      && ((fServiceSelector == null)
      || fServiceSelector.equals(serviceKey.fServiceSelector));
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
      return fServiceClass.hashCode()
      + ((fServiceSelector != null) ? fServiceSelector.hashCode() : 0);
    }
  }

    /**
     * This object is used for storing information about requested service.
     */
    private static class MappingKey {

      /**
       * Class of requested service
       */
      private Class fServiceClass = null;

      /**
       * Requestor object. It is generated when service is firstly requested.
       */
      private Object fRequestor = null;

      /**
       * Constructor.
       * @param aServiceClass Value for fServiceClass
       * @param aRequestor Value for fRequestor.
       */
      MappingKey(Class aServiceClass, Object aRequestor) {
        fServiceClass = aServiceClass;
        fRequestor = aRequestor;
      }

      /**
       * @see java.lang.Object#equals(java.lang.Object)
       */
      public boolean equals(Object anOther) {
        if (anOther == this)
          return true;
        if (!(anOther instanceof MappingKey))
          return false;
        MappingKey mappingKey = (MappingKey) anOther;
        return fServiceClass.equals(mappingKey.fServiceClass)
        && ((fRequestor == null) || fRequestor.equals(mappingKey.fRequestor));
      }

      /**
       * @see java.lang.Object#hashCode()
       */
      public int hashCode() {
        return fServiceClass.hashCode()
        + ((fRequestor != null) ? fRequestor.hashCode() : 0);
      }
    }
  

  
  
  /**
   * Getter for the working context
   */
  public BeanContextChild getWorkingContext() {
    return fWorkingContext;
  }
}
