package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextProxy;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class is usually used for building complex service providers including
 * multiple simple ones.
 */
public class CompoundServiceProviderSupport extends BeanContextChildSupport
        implements CompoundServiceProvider {

	// The providers should be checked in order they was added.
	protected ArrayList fProviders = new ArrayList();

	/**
	 * Maps each handed-out service instance to the provider that created it, so releaseService can
	 * send it back to that provider.
	 */
	protected HashMap fServicesMap = new HashMap();

	/**
	 * Counts for each handed-out service instance the grants not yet released, so its entry
	 * leaves fServicesMap with the last release.
	 */
	protected HashMap fServiceUses = new HashMap();

	/**
	 * @see dev.beans.beancontext.CompoundServiceProvider#addProvider(dev.beans.beancontext.DiscoverableServiceProvider)
	 */
	public void addProvider(DiscoverableServiceProvider aProvider) {
		// The list order decides which provider answers in getService, since providers are tried
		// in the order they were added.
		fProviders.add(aProvider);
		if (aProvider instanceof BeanContextChild) {
			// This object must already be nested in a bean context, because getBeanContext() is
			// dereferenced directly in this branch and the next.
			getBeanContext().add(aProvider);
		} else if (aProvider instanceof BeanContextProxy) {
			getBeanContext().add(((BeanContextProxy) aProvider).getBeanContextProxy());
		} else if (aProvider instanceof BeanContextHolder) {
			((BeanContextHolder) aProvider).setBeanContext(getBeanContext());
		}
	}

	/**
	 * @see java.beans.beancontext.BeanContextServiceProvider#getService(BeanContextServices,
	 *      Object, Class, Object)
	 */
	public Object getService(
	    BeanContextServices aServices,
	    Object aRequestor,
	    Class aServiceClass,
	    Object aServiceSelector) {

		// The first provider whose canProvideService accepts the request answers it. Later
		// providers are not tried, even if that provider returns null.
		for (Iterator i = fProviders.iterator(); i.hasNext(); ) {
			DiscoverableServiceProvider provider = (DiscoverableServiceProvider) i.next();
			if (provider.canProvideService(aServices, aRequestor, aServiceClass, aServiceSelector)) {
				Object result = provider.getService(aServices, aRequestor,
				    aServiceClass, aServiceSelector);
				// Only non-null results are recorded, so releaseService can only route services
				// that were actually given out.
				if (result != null)
					registerService(result, provider);
				return result;
			}
		}
		return null;
	}

	/**
	 * @see java.beans.beancontext.BeanContextServiceProvider#releaseService(BeanContextServices,
	 *      Object, Object)
	 */
	public void releaseService(
	    BeanContextServices aServices,
	    Object aRequestor,
	    Object aService) {

		// A service obtained from somewhere else, or already released by all its requestors, has
		// no entry here and is rejected.
		BeanContextServiceProvider provider = getProvider(aService);
		if (provider == null) {
			throw new IllegalArgumentException("Service was not provided by this provider");
		}
		provider.releaseService(aServices, aRequestor, aService);
		int uses = ((Integer) fServiceUses.get(aService)).intValue() - 1;
		if (uses == 0) {
			fServicesMap.remove(aService);
			fServiceUses.remove(aService);
		} else {
			fServiceUses.put(aService, Integer.valueOf(uses));
		}
	}

	/**
	 * This method registers a service that was given somebody by one of
	 * internal providers.
	 */
	protected void registerService(
	    Object aService,
	    BeanContextServiceProvider aProvider) {

		fServicesMap.put(aService, aProvider);
		Integer uses = (Integer) fServiceUses.get(aService);
		fServiceUses.put(aService, Integer.valueOf((uses == null) ? 1 : uses.intValue() + 1));
	}

	/**
	 * This method returns provider for specified service or null if the service
	 * was not given to anybody.
	 */
	protected BeanContextServiceProvider getProvider(Object aService) {
		return (BeanContextServiceProvider) fServicesMap.get(aService);
	}
  
  
  
  /**
   * @see java.beans.beancontext.BeanContextServiceProvider#getCurrentServiceSelectors(java.beans.beancontext.BeanContextServices, java.lang.Class)
   */
  public Iterator getCurrentServiceSelectors(BeanContextServices bcs, Class serviceClass) {
    // This provider never enumerates selectors; the iterator is always empty.
    return Collections.EMPTY_LIST.iterator();
  }

	@Override
	protected void releaseBeanContextResources() {
		// Only providers that are themselves BeanContextChild instances are removed from the
		// context here.
		for (Iterator i = fProviders.iterator(); i.hasNext();) {
			BeanContextServiceProvider provider = (BeanContextServiceProvider) i.next();
			if (provider instanceof BeanContextChild) {
				getBeanContext().remove(provider);
			}
		}
	}

}
