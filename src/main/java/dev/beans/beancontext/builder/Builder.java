/*
 * Two steps: init receives a class name and parameter map, then build creates an object for a
 * context.
 */
package dev.beans.beancontext.builder;

import java.beans.beancontext.BeanContextChild;
import java.util.HashMap;

public interface Builder
{
  public void init(String aClassName, HashMap aParams);
  public Object build(BeanContextChild aContext);
}
