/*
 * A Builder that can also build a BeanContextChild for a given context.
 */
package dev.beans.beancontext.builder;

import java.beans.beancontext.BeanContextChild;

public interface BeanContextBuilder extends Builder
{
  public BeanContextChild buildBeanContextChild(BeanContextChild aContext);
}
