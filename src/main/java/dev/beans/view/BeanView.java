/*
 * Describes a view over a bean object, built from a collection of property views.
 */
package dev.beans.view;

import dev.util.ReadOnlyHashedList;

import java.util.Collection;

public interface BeanView extends Viewable {
  public ReadOnlyHashedList getPropertyViews() ;
  public void init(Collection aPropertyViews) ;
  public Object getBean() ;
  public void setBean(Object aBean) ;
}
