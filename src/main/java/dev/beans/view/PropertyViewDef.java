/*
 * Holds how to get a property view, either as a ready instance or as a class path with optional
 * init parameters. A ready instance is handed out as the same object on every call. A class path
 * makes obtainPropertyView build a fresh instance each time.
 */
package dev.beans.view;

public class PropertyViewDef {
	private String fPropertyViewClassName = null ;
	private Object[] fInitParams = null ;
	private PropertyViewBase fPropertyView = null ;
	
	public PropertyViewDef(String aPropertyViewClassPath) {
		fPropertyViewClassName = aPropertyViewClassPath ;
	}
	
	public PropertyViewDef(String aPropertyViewClassPath, Object[] anInitParams) {
		fPropertyViewClassName = aPropertyViewClassPath ;
		fInitParams = anInitParams ;
	}
	
	public PropertyViewDef(PropertyViewBase aPropertyView) {
		fPropertyView = aPropertyView ;
	}
	
	public String getPropertyViewClassName() {
		return fPropertyViewClassName ;
	}
	
	public Object[] getInitParams() {
		return fInitParams ;
	}
	
	public PropertyViewBase getPropertyView() {
		return fPropertyView ;
	}
	
	public PropertyViewBase obtainPropertyView() {
		Object result = null ;
		if(fPropertyView != null) {
			result = fPropertyView ;
		} else {
			try {
				Class propertyViewClass = Class.forName(fPropertyViewClassName) ;
				result = propertyViewClass.newInstance() ;
				// The parameters are passed even when null, as happens after the one-argument
				// class path constructor.
				if(result instanceof InitializableView) {
					((InitializableView)result).init(fInitParams) ;
				}
			} catch(Exception ex) {
				// A failed load or construction leaves result null, so the caller receives null. A
				// class that is not a PropertyViewBase instead fails the cast below, which sits
				// outside the try.
				ex.printStackTrace() ;
			}
		}
		return (PropertyViewBase)result ;
	}
}
