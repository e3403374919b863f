/*
 * Turns a parameter map into a FactoryServiceProvider. init stores the map, which must not be
 * null. Each build reads the implementation class name from the entry under IMPLEMENTATION_CLASS
 * and hands the provider that name plus the remaining parameters. buildBeanContextServiceProvider
 * is build with its result cast to the provider type.
 */
package dev.beans.beancontext.builder;

import dev.beans.beancontext.FactoryServiceProvider;

import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextServiceProvider;
import java.util.HashMap;

public class FactoryServiceBuilder implements ServiceBuilder
{

  /**
   * Parameter key whose value, through toString, becomes the provider's service class name; build
   * throws when this entry is absent.
   */
  public static final String IMPLEMENTATION_CLASS = "serviceImplementationClass";

  //Data

  protected String fClassName = null;
  protected HashMap fParams = null;

  public FactoryServiceBuilder()
  {
    super();
  }

  public void init(String aClassName, HashMap aParams)
  {
    if (aParams == null)
      throw new IllegalArgumentException("Parameters for the builder should be specified");
    fClassName = aClassName;
    fParams = aParams;
  }

  public Object build(BeanContextChild aContext)
  {
    Object implementationClass = fParams.get(IMPLEMENTATION_CLASS);
    String implementationClassName = (implementationClass == null) ? null : implementationClass.toString();
    if (implementationClassName == null)
      throw new IllegalStateException("The class for the service to be build is not specified");

    // fClassName is not used. The provider gets the params less the implementation class entry,
    // which is no property of the service.
    HashMap params = (HashMap)fParams.clone();
    // The clone is shallow, but removing the key from it leaves fParams intact, so later builds
    // still find the entry.
    params.remove(IMPLEMENTATION_CLASS);
    FactoryServiceProvider result = new FactoryServiceProvider();
    result.setServiceClassName(implementationClassName);
    result.setParams(params);
    return result;
  }

  public BeanContextServiceProvider buildBeanContextServiceProvider(BeanContextChild aContext)
  {
    return (BeanContextServiceProvider)build(aContext);
  }

}
