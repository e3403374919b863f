/*
 * Holds an identity and a name fixed by the constructor, on top of plain BeanContextChildSupport
 * behaviour. Both setters throw UnsupportedOperationException, so the identity under which a
 * context is cached cannot change afterwards.
 */
package dev.beans.beancontext.builder;

import dev.entities.IdentityHolder;
import dev.entities.Named;

import java.beans.beancontext.BeanContextChildSupport;

public class IdentityBeanContextChildSupport extends BeanContextChildSupport implements IdentityHolder, Named
{
  protected Object fIdentity = null;
  protected String fName = null;

  public IdentityBeanContextChildSupport(Object anIdentity, String aName)
  {
    super();
    fIdentity = anIdentity;
    fName = aName;
  }

  public Object getIdentity()
  {
    return fIdentity;
  }

  public void setIdentity(Object anIdentity)
  {
    throw new UnsupportedOperationException("The identity can't be changed");
  }

  public String getName()
  {
    return fName;
  }

  public void setName(String aName)
  {
    throw new UnsupportedOperationException("Name for the context can't be changed");
  }

}
