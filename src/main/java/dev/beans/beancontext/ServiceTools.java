package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextChildSupport;
import java.beans.beancontext.BeanContextServiceRevokedEvent;
import java.beans.beancontext.BeanContextServiceRevokedListener;
import java.beans.beancontext.BeanContextServices;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TooManyListenersException;

/**
 * Service tool is designed for requesting services from any child of BeanContext.
 */
public class ServiceTools {

    /**
     * This member stores fake children that stand in for requestors which are not children of the services.
     * See method getService(BeanContextServices aServices, BeanContextChild aChild, Object aRequestor, Class aServiceClass, Object aServiceSelector, BeanContextServiceRevokedListener aListener) for comments.
     * Requestors lock only themselves, so every access to this shared map takes its own lock.
     */
    private static Map fFakeChilds = Collections.synchronizedMap(new HashMap(10));

    /**
     * Helper method for obtaining service.
     * @see #getService(BeanContextServices, BeanContextChild, Object, Class, Object, BeanContextServiceRevokedListener)
     */
    public static Object getService(
        BeanContextChild aChild,
        Object aRequestor,
        Class aServiceClass,
        Object aServiceSelector,
        BeanContextServiceRevokedListener aListener) {

        // It is better to request the service by this child because it can find the context unlike from childess ServiceSelectorHolders.
        BeanContextServices services = getBeanContextServices(aChild);
        // Searches upward from aChild through getBeanContext. With no BeanContextServices
        // ancestor, no service can be requested.
        if (services == null) {
    	    throw new IllegalStateException("There is no a BeanContextServices instance in the contexts' tree");
        }
        return getService(services, aChild, aRequestor, aServiceClass, aServiceSelector, aListener);
    }

    /**
     * Helper method for obtaining service.
     * @see #getService(BeanContextChild, Object, Class, Object, BeanContextServiceRevokedListener)
     */
    public static Object getService(
        BeanContextChild aChild,
        Object aRequestor,
        Class aServiceClass) {

        return getService(aChild, aRequestor, aServiceClass, null, null);
    }

    /**
     * Helper method for obtaining service.
     * @see #getService(BeanContextChild, Object, Class, Object, BeanContextServiceRevokedListener)
     */
    public static Object getService(
        BeanContextChild aChild,
        Object aRequestor,
        Class aServiceClass,
        Object aServiceSelector) {

        return getService(aChild, aRequestor, aServiceClass, aServiceSelector, null);
    }

	/**
	 * Used when the caller passes no revoke listener; revocations are then ignored.
	 */
	final static BeanContextServiceRevokedListener fFakeServiceRevokedListener =
		new BeanContextServiceRevokedListener(){
			public void serviceRevoked(BeanContextServiceRevokedEvent bcsre){}
		};
    /**
     * This methods does all the same activities but it uses aService object as caller.
     */
    public static Object getService(
        BeanContextServices aServices,
        BeanContextChild aChild,
        Object aRequestor,
        Class aServiceClass,
        Object aServiceSelector,
        BeanContextServiceRevokedListener aListener) {

        // Every argument except the selector is required.
        if (aServices == null) {
            throw new IllegalArgumentException("Passed services can't be null");
        }
        if (aChild == null) {
            throw new IllegalArgumentException("Passed child can't be null");
        }
        if (aRequestor == null) {
            throw new IllegalArgumentException("Passed requestor can't be null");
        }
	    if (aServiceClass == null) {
	        throw new IllegalArgumentException("Passed service class can't be null");
	    }
	
	    Object result = null;
	
	    // Access is controlled by locking on the services' requestor.
	    boolean useFakeChild = false;
	    FakeChildKey fakeChildKey = null;
	    FakeBeanContextChild fakeChild = null;
	
	    // In first I try to use passed context for getting service.
	    // When the passed child is not a child of the services
	    // I must search for a fake child and if I found it increment its use.
	    // The fake child is looked up by fakeChildKey
	    // although the BeanContextChild passed to the services is fakeChild.
	    synchronized (aRequestor) {
	        // All work for one requestor is serialized by locking the requestor object itself,
	        // while different requestors can proceed concurrently.
	        BeanContextChild child = aChild;
	        if (aServices.contains(child) == false) {
	    	    // This is the case when a fake child is needed.
	    	    // 1. First checking if one exists
	    	    // 2. If so then I do nothing
	    	    // 3. If no then I make new one
	    	    useFakeChild = true;
	    	    // Keys are equal for the same services instance (by identity) and an equal
	    	    // requestor.
	    	    fakeChildKey = new FakeChildKey(aServices, aRequestor);
	    	    fakeChild = (FakeBeanContextChild)fFakeChilds.get(fakeChildKey);
	    	    if (fakeChild == null) {
	    	        // 2. Synchronized as map for building has to be accessed synchronously
	    	        synchronized (fFakeChilds) {
	    	    	    fakeChild = new FakeBeanContextChild();
	    	    	    // 3. As the context is lost I must specify context which is root. That is services
	    	    	    aServices.add(fakeChild);
	    	    	    fFakeChilds.put(fakeChildKey, fakeChild);
	    	        }
	    	    }
	    	    // And in this place I use fakeChild in contrary to fakeChildKey usage
	    	    fakeChild.incUseCount();
	    	    child = fakeChild;
	        } else {
	            child = aChild;
	        }
	
	        // Regular service obtaining
	        BeanContextServiceRevokedListener listener = aListener;
	        if (listener == null) {
	            // A non-null listener is always passed to the services.
	            listener = fFakeServiceRevokedListener;
	        }
	        try {
	            result =
	    	        aServices.getService(
				    		    child,
				    		    aRequestor,
				    		    aServiceClass,
				    		    aServiceSelector,
				    		    listener);
	    
	            // Callers never receive null; a missing service becomes IllegalStateException.
	            if (result == null) {
	                throw new IllegalStateException("The requested service '" + aServiceClass.getName() + "' was not found");
	            }
	        } catch (TooManyListenersException tmle) {
	    	    throw new IllegalStateException("The service was already given for the passed requestor");
	        } finally {
	            // I'm removing fake child if no service was given
	            if (result == null) {
	    	        if (useFakeChild) {
	    	            // Freeing fake childs is synchronized on the fake child,
	    	            // so that it is not removed while another thread uses it.
	    	            synchronized (fakeChild) {
	    	                fakeChild.decUseCount();
	    	                if (fakeChild.isInUse() == false) {
	    	                    aServices.remove(fakeChild);
	    	                    fFakeChilds.remove(fakeChildKey);
	    	                }
	    	            }
	    	        }
	            }
	        }
	    }
	    return result;
    }

    /**
     * Releases a service
     */
    public static void releaseService(
        BeanContextServices aServices,
        BeanContextChild aChild,
        Object aRequestor,
        Object aService) {

        FakeChildKey fakeChildKey = null;
        synchronized (aRequestor) {
    	    // In first I try to get child from parent
    	    BeanContextChild child = aChild;
    	    if (aServices.contains(child) == false) {
        		// But sometimes the context is already lost
        		fakeChildKey = new FakeChildKey(aServices, aRequestor);
        		child = (BeanContextChild)fFakeChilds.get(fakeChildKey);
        		if (child == null) {
        		    throw new IllegalArgumentException("Passed child is not a child of this BeanContext");
        		}
        	}
        	aServices.releaseService(child, aRequestor, aService);
    	    if (child != aChild) {
    	        // This condition can be made only in case when fake child was used.
    	        // In that case if there are not referencies at this fake
    	        // child we must remove it.
    	        // The section locks the fake child, which is shared by
    	        // the getService method above.
    		    FakeBeanContextChild fakeChild = (FakeBeanContextChild)child;
    		    synchronized (fakeChild) {
				    fakeChild.decUseCount();
				    if (fakeChild.isInUse() == false) {
				        aServices.remove(fakeChild);
						fFakeChilds.remove(fakeChildKey);
					}
        	    }
        	}
        }
    }

    /**
     * Releases a service
     */
    public static void releaseService(
        BeanContextChild aChild,
        Object aRequestor,
        Object aService) {

        // A null child is rejected before the upward search.
        if (aChild == null) {
    	    throw new IllegalArgumentException("Passed child can't be null");
        }
        BeanContextServices services = getBeanContextServices(aChild);
        if (services == null) {
    	    throw new IllegalStateException("There is no a BeanContextServices instance in the contexts' tree");
        }
        releaseService(services, aChild, aRequestor, aService);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Inner classes
    // This key is for storing childs that have happened to be without contexts

    /**
     * Key object for the fake children map
     */
    static class FakeChildKey {

        BeanContextServices fServices = null;
        Object fRequestor = null;

        FakeChildKey(BeanContextServices aServices, Object aRequestor) {
            fServices = aServices;
            fRequestor = aRequestor;
        }

        /**
         * @see java.lang.Object#equals(java.lang.Object)
         */
        public boolean equals(Object anOther) {
            boolean result = false;
            if (this == anOther) {
        		result = true;
        	} else if (anOther instanceof FakeChildKey) {
		        FakeChildKey key = (FakeChildKey)anOther;
        		// The services are compared by identity and the requestor by equals. The requestor
        		// is never null here, because both callers lock on it first.
        		result = (fServices == key.fServices)
        			&& (fRequestor.equals(key.fRequestor));
			}
			return result;
        }

        /**
         * @see java.lang.Object#hashCode()
         */
        public int hashCode() {
            // Equal keys share the same services instance and equal requestors, so they hash
            // alike.
            return fServices.hashCode() + fRequestor.hashCode();
        }
    }

    /**
     * This method search for services provider object in the given object context
     * @param aChild Context of object.
     * @return It returns null if services were not foound.
     */
    protected static BeanContextServices getBeanContextServices(BeanContextChild aChild) {
      // The search starts with aChild itself, so a BeanContextServices passed in is returned as
      // is. A null aChild throws NullPointerException.
      BeanContextServices result = null;
      BeanContextChild beanContext = aChild;
      do {
        if (beanContext instanceof BeanContextServices) {
          result = (BeanContextServices)beanContext;
          break;
        } else {
          // Climbs one level per pass. Reaching an object with no context ends the search with
          // null.
          beanContext = beanContext.getBeanContext();
        }
      }
      while (beanContext != null);
      return result;
    }

    /**
     * "Fake" class is used only as specification parameter
     */
    static class FakeBeanContextChild extends BeanContextChildSupport
    {
        /**
         * How many requestors use the fake service of this object
         */
        private int fUseCount = 0;

        /**
         * Increment use counter
         */
        synchronized void incUseCount() {
            fUseCount++;
        }

        /**
         * Decrement use counter
         */
        synchronized void decUseCount() {
            fUseCount--;
        }

        /**
         * Check if fake is in use by somebody
         */
        synchronized boolean isInUse() {
            return fUseCount > 0;
        }
    }
}
