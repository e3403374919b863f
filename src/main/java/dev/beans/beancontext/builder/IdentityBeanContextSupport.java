/*
 * Extends BeanContextSupport with an identity object and a name, each write-once, set either by
 * the two-argument constructor or by its setter.
 */
package dev.beans.beancontext.builder;

import dev.entities.IdentityHolder;
import dev.entities.Named;

import java.beans.beancontext.BeanContextSupport;

public class IdentityBeanContextSupport extends BeanContextSupport 
										implements IdentityHolder, Named {

    protected Object fIdentity = null;

	protected String fName = null;

    public IdentityBeanContextSupport() {
    }

    public IdentityBeanContextSupport(Object anIdentity, String aName) {
        fIdentity = anIdentity;
		fName = aName;
    }

    public Object getIdentity() {
        return fIdentity;
    }
            
    /**
     * Assigns only while the identity is still null, so a value from the constructor can't be
     * replaced; passing null leaves it open for a later call.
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
	 * Same write-once rule for the name: once it is non-null, every further call throws
	 * UnsupportedOperationException.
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
