/*
 * Declares a registry that maps a bean class path and a key to property view definitions and to a
 * bean view class. Property view definitions are kept in separate input and output sides. Callers
 * register entries with a plain class path and key, then query with a RegistryKey built from the
 * same pair. RegistryKey is the value type used as the map key, so its equality rules decide which
 * registrations a lookup finds.
 */
package dev.beans.view;

import java.util.HashSet;

public interface BeanViewServiceRepository {
	public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, String aPropertyViewClassPath);
	public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, String aPropertyViewClassPath, Object[] aPropertyViewInitParams);
  public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, PropertyViewBase aPropertyView) ;
  public void unRegisterPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey) ;
  public PropertyViewIn getPropertyViewIn(RegistryKey aRegistryKey, String aPropertyKey) ;
  public PropertyViewOut getPropertyViewOut(RegistryKey aRegistryKey, String aPropertyKey) ;
  public void registerBeanView(String aBeanClassPath, Object aKey, String aBeanViewClassPath) ;
  public BeanView getBeanView(RegistryKey aRegistryKey) ;
  public HashSet getRegisteredPropertyNames(RegistryKey aRegistryKey) ;
  
  public class RegistryKey {
  	private String fClassName = null ;
  	/**
  	 * Defaults to the empty string. A null key passed to the constructor then compares equal to an
  	 * explicit "" key, and equals and hashCode need no null check on it.
  	 */
  	private Object fKey = "" ;
  	
  	public RegistryKey(String aClassName, Object aKey) {
  		fClassName = aClassName ;
  		if(aKey != null) {
  			fKey = aKey ;
  		}
  	}
  	
  	public String getClassName() {
  		return fClassName ;
  	}
  	
  	public Object getKey() {
  		return fKey ;
  	}
  	
  	public boolean equals(Object anOther) {
  		if(anOther == this) {
  			return true ;
  		}
  		if( !(anOther instanceof RegistryKey)) {
				return false ;
  		}
  		
  		RegistryKey registryKey = (RegistryKey)anOther ;
  		
  		// Keys match when both the class name and the key are equal, so ("a.B", null) equals
  		// ("a.B", ""). The summed hash codes keep hashCode consistent with this.
  		return (this.fClassName.equals(registryKey.getClassName()) && this.fKey.equals(registryKey.getKey())) ;
  	}
  	
  	public int hashCode() {
  		return this.fClassName.hashCode() + this.fKey.hashCode() ;
  	}
  }
}
