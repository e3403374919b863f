/*
 * Extends BeanContextServicesSupport with an identity object and a name. Each can be set once,
 * either through the two-argument constructor or through its setter.
 */
package dev.beans.beancontext.builder;

import dev.entities.IdentityHolder;
import dev.entities.Named;

import java.beans.beancontext.BeanContextServicesSupport;

public class IdentityBeanContextServicesSupport extends BeanContextServicesSupport
												implements IdentityHolder, Named {

	/**
	 * Holds the object given at construction or by the first setIdentity call with a non-null
	 * value; null means not yet set.
	 */
	protected Object fIdentity = null;

    /**
     * Human-readable name of the context.
     */
    protected String fName = null;
    
    
	public IdentityBeanContextServicesSupport() {
	}

	public IdentityBeanContextServicesSupport(Object anIdentity, String aName) {
		fIdentity = anIdentity;
		fName = aName;
	}
	
	// IdentityHolder implementation
    public Object getIdentity() {
        return fIdentity;
    }
            
    /**
     * Write-once: assigns only while the identity is null, so one set by the constructor cannot be
     * replaced. Passing null leaves the slot open for a later call.
     */
    public void setIdentity(Object anIdentity) {
		if (fIdentity == null) {
			fIdentity = anIdentity;
		}
		else {
			throw new UnsupportedOperationException("The identity can't be changed");
		}
    }
    
	//Named implementation
	public String getName() {
		return fName;
	}
	
	/**
	 * Same write-once rule as setIdentity: any call after a non-null name is stored throws, while
	 * a null argument keeps the name unset.
	 */
	public void setName(String aName) {
		if (fName == null) {
			fName = aName;
		}
		else {
			throw new UnsupportedOperationException("Name for the context can't be changed");
		}
	}
}
