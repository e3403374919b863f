/*
 * Exposes a view object together with its model.
 */
package dev.beans.view;

public interface ViewableOut {
  public Object getView() ;
  public Object getModel() ;
}
