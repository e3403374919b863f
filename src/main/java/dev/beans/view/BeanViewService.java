/*
 * Looks up a bean view by bean class path or bean instance, plus a key.
 */
package dev.beans.view;

public interface BeanViewService {
  public BeanView getBeanView(String aBeanClassPath, Object aKey) ;
  public BeanView getBeanView(Object aBean, Object aKey) ;
}
