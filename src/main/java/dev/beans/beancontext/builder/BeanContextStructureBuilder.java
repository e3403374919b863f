/*
 * Builds and tracks bean context hierarchies addressed by directory-like paths and identities.
 * Contexts for a path are built under that path's entry context. Root, entry and terminator
 * contexts can be looked up by path and identity, and either one structure or everything can be
 * released.
 */
package dev.beans.beancontext.builder;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;

public interface BeanContextStructureBuilder
{
  public boolean canBuildContext(String aPath);
  public BeanContextChild buildContext(String aPath, Object aParentIdentity, Object anIdentity);
  public BeanContextChild getContext(String aPath, Object anIdentity);
  public BeanContext getContextEntry(String aPath, Object anIdentity);
  public BeanContextChild getContextTerminator(String aPath, Object anIdentity);
  public void releaseContext(String aPath, Object anIdentity);
  public void release();
}
