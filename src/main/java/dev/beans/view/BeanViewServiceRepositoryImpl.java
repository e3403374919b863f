/*
 * Keeps registrations in three HashMaps. The input and output property registries each map a
 * RegistryKey to an inner map from property key to PropertyViewDef. The bean view registry maps a
 * RegistryKey to a class path. The public register methods wrap their arguments into a RegistryKey
 * and a PropertyViewDef and pass them to one protected method, which picks the registry by isOut.
 * Lookups turn the stored definition or class path into an object on each call, so what they
 * return depends on how the entry was registered.
 */
package dev.beans.view;

import java.util.HashMap;
import java.util.HashSet;

public class BeanViewServiceRepositoryImpl implements BeanViewServiceRepository {
  protected HashMap fInRegistry = new HashMap();
  protected HashMap fOutRegistry = new HashMap();
  protected HashMap fBeanViewRegistry = new HashMap();

  @Override
public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, String aPropertyViewClassPath) {
  	this.registerPropertyView(isOut, new RegistryKey(aBeanClassPath, aKey), aPropertyKey, new PropertyViewDef(aPropertyViewClassPath)) ;
  }
  
  @Override
public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, String aPropertyViewClassPath, Object[] aPropertyViewInitParams) {
  	this.registerPropertyView(isOut, new RegistryKey(aBeanClassPath, aKey), aPropertyKey, new PropertyViewDef(aPropertyViewClassPath, aPropertyViewInitParams)) ;
  }
  
  @Override
public void registerPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey, PropertyViewBase aPropertyView) {
  	this.registerPropertyView(isOut, new RegistryKey(aBeanClassPath, aKey), aPropertyKey, new PropertyViewDef(aPropertyView)) ;
  }

  /**
   * Creates the inner map on the first registration for a bean key. Registering the same property
   * key again replaces the earlier definition.
   */
  protected void registerPropertyView(boolean isOut, RegistryKey aRegistryKey, String aPropertyKey, PropertyViewDef aPropertyViewDef) {
  	HashMap defs = null ;
  	HashMap registry = isOut ? fOutRegistry : fInRegistry ;
    if( !registry.containsKey(aRegistryKey)) {
      defs = new HashMap();
      registry.put(aRegistryKey, defs);
    } else {
    	defs = (HashMap)registry.get(aRegistryKey) ;
    }
    defs.put(aPropertyKey, aPropertyViewDef);
  }
  
  @Override
public void unRegisterPropertyView(boolean isOut, String aBeanClassPath, String aPropertyKey, Object aKey) {
  	HashMap defs ;
  	HashMap registry = isOut ? fOutRegistry : fInRegistry ;
  	RegistryKey registryKey = new RegistryKey(aBeanClassPath, aKey) ;
    if( registry.containsKey(registryKey)) {
    	defs = (HashMap)registry.get(registryKey) ;
      defs.remove(aPropertyKey);
      // Dropping an emptied inner map stops containsKey in the lookups and
      // getRegisteredPropertyNames from seeing a bean key that has no properties left.
      if(defs.isEmpty()) {
      	registry.remove(registryKey) ;
      }
    }
  }
  
  @Override
public PropertyViewIn getPropertyViewIn(RegistryKey aRegistryKey, String aPropertyKey) {
  	PropertyViewIn result = null ;
  	PropertyViewDef propertyViewDef = null ;
    // Returns null when nothing is registered for this bean key or property.
    if (fInRegistry.containsKey(aRegistryKey)) {
      propertyViewDef = (PropertyViewDef) ( (HashMap) fInRegistry.get(aRegistryKey)).
          get(aPropertyKey);
      if (propertyViewDef != null) {
        // The cast requires the definition in the input registry to yield a PropertyViewIn,
        // otherwise a ClassCastException is thrown. A null from obtainPropertyView passes through
        // as a null result.
        result = (PropertyViewIn)propertyViewDef.obtainPropertyView() ;
      }
    }
    return result;
  }
  
  @Override
public PropertyViewOut getPropertyViewOut(RegistryKey aRegistryKey, String aPropertyKey) {
  	PropertyViewOut result = null ;
  	PropertyViewDef propertyViewDef = null ;
    if (fOutRegistry.containsKey(aRegistryKey)) {
      propertyViewDef = (PropertyViewDef) ( (HashMap) fOutRegistry.get(aRegistryKey)).
          get(aPropertyKey);
      if (propertyViewDef != null) {
        // Mirrors the input side against the output registry, with no fallback to a class-less
        // key.
        result = (PropertyViewOut)propertyViewDef.obtainPropertyView() ;
      }
    }
    return result;
  }
  
  /**
   * Registers the bean view class for the bean class path ("" for any class) and key. A second
   * registration replaces the earlier one.
   */
  public void registerBeanView(String aBeanClassPath, Object aKey, String aBeanViewClassPath) {
    fBeanViewRegistry.put(new RegistryKey(aBeanClassPath, aKey), aBeanViewClassPath) ;
  }

  public BeanView getBeanView(RegistryKey aRegistryKey) {
    String beanViewClassPath = null ;
    if( fBeanViewRegistry.containsKey(aRegistryKey)) {
      beanViewClassPath = (String)fBeanViewRegistry.get(aRegistryKey) ;
    } else {
    	// fall back to a registration made for any bean class with the same key
    	aRegistryKey = new RegistryKey("", aRegistryKey.getKey()) ;
    	if( fBeanViewRegistry.containsKey(aRegistryKey)) {
    		beanViewClassPath = (String)fBeanViewRegistry.get(aRegistryKey) ;
    	}
    }
    if(beanViewClassPath != null) {
      try {
        // A new instance is made through the no-arg constructor on every call. Any failure, such
        // as an unknown class or a class that is not a BeanView, is rethrown as an
        // IllegalArgumentException carrying the original message.
        Class beanViewClass = Class.forName(beanViewClassPath) ;
        return (BeanView)beanViewClass.newInstance() ;
      } catch (Exception ex) {
        ex.printStackTrace();
        throw new IllegalArgumentException(ex.getMessage()) ;
      }
    }
    throw(new IllegalArgumentException("There is no registered bean view class")) ;
  }

  /**
   * Returns the union of property keys registered on both sides for exactly this key. A property
   * registered as both input and output appears once, and an unknown key gives an empty set.
   */
  public HashSet getRegisteredPropertyNames(RegistryKey aRegistryKey) {
    HashSet result = new HashSet();
    if (fInRegistry.containsKey(aRegistryKey)) {
      result.addAll( ( (HashMap) fInRegistry.get(aRegistryKey)).keySet());
    }
    if (fOutRegistry.containsKey(aRegistryKey)) {
      result.addAll( ( (HashMap) fOutRegistry.get(aRegistryKey)).keySet());
    }
    return result;
  }

}
