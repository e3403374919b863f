/*
 * Builds any bean by reflection. init stores a class name and an optional parameter map. build
 * instantiates the class through its no-arg constructor and then sets one property per map entry
 * through BeanTools.
 */
package dev.beans.beancontext.builder;

import dev.beans.BeanTools;

import java.beans.beancontext.BeanContextChild;
import java.util.HashMap;

public class GenericBuilder implements Builder
{
  //Data

  protected String fClassName = null;
  protected HashMap fParams = null;

  public void init(String aClassName, HashMap aParams)
  {
    fClassName = aClassName;
    fParams = aParams;
  }

  protected String getClassName()
  {
    return fClassName;
  }

  public Object build(BeanContextChild aContext)
  {
    if (getClassName() == null)
      throw new IllegalStateException("The class for the object to be build is not specified");

    Object result = null;
    try
    {
      result = Class.forName(getClassName()).newInstance();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
      throw new IllegalStateException("Can't instantiate a new object");
    }

    // A null map skips property setting; otherwise the keys, which must be Strings, serve as
    // property names, and the map's values are passed alongside as an array.
    if (fParams != null)
    {
      BeanTools.setPropertyValue( result,
                                  (String[])fParams.keySet().toArray(new String[fParams.size()]),
                                  fParams.values().toArray() );
    }

    return result;
  }
}
