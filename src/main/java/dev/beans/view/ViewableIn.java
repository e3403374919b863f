/*
 * Accepts a view object, which may fail with ViewFormatException, and exposes the model.
 */
package dev.beans.view;

public interface ViewableIn {
  public void setView(Object aView) throws ViewFormatException ;
  public Object getModel() ;
}
