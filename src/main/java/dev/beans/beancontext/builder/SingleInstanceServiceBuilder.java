package dev.beans.beancontext.builder;

import dev.beans.BeanTools;
import dev.beans.beancontext.SingleInstanceServiceProvider;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServiceProvider;
import java.util.HashMap;

public class SingleInstanceServiceBuilder implements ServiceBuilder {
	
	/** Standart attribute for setting the class of the registered service. */
	public final static String IMPLEMENTATION_CLASS = "serviceImplementationClass"; 
	
	/** Full name of the class that configures service provider */
	protected String fClassName = null;
	
	/** Parameters necessary for the service intanstiation */
	protected HashMap fParams = null;
	
	/**
	 * The parameters aParams should specify the implementation class of the
	 * service under the 'serviceImplementationClass' key. The remaining
	 * parameters are set as properties of the created service.
	 */
	public void init(String aClassName, HashMap aParams) {
		// Rejecting null here lets build clone fParams without a check. aClassName is stored
		// unchecked. build called before init fails with NullPointerException.
		if (aParams == null) {
			throw new IllegalArgumentException("Parameters for the builder should be specified");
		}
		
		fClassName = aClassName;
		fParams = aParams;
	}
	
	public Object build(BeanContextChild aContext) {
		// Works on a shallow copy so removing the class key below leaves fParams intact, and build
		// can run many times.
		HashMap params = (HashMap) fParams.clone();
		Object implementationClass = params.get(IMPLEMENTATION_CLASS);
		String implementationClassName = (implementationClass == null) ? null : implementationClass.toString();
		
		if (implementationClassName == null) {
			throw new IllegalStateException("The class for the service to be build is not specified");
		}
		
		// Removed so the class key isn't applied as a service property. Every remaining key must
		// be a String, or the array conversion below throws ArrayStoreException.
		params.remove(IMPLEMENTATION_CLASS);
		
		Object service = null;
		
		// Create a new instance of the service
		try {
			service = Class.forName(implementationClassName).newInstance();	
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, such as an unknown class or no public no-argument constructor, becomes
			// IllegalStateException. The cause is only printed.
			throw new IllegalStateException("Can't instantiate a new object");
		}

		// Set initial parameters of the service
		BeanTools.setPropertyValue(service,
			(String[])params.keySet().toArray(new String[params.size()]),
			params.values().toArray());
		
		return new SingleInstanceServiceProvider(service);
	}
	
	public BeanContextServiceProvider buildBeanContextServiceProvider(BeanContextChild aContext) {
		return (BeanContextServiceProvider)build(aContext);
	}
	
}
