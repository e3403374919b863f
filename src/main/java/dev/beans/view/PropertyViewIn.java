/*
 * Input-side property view that reports which view classes it accepts.
 */
package dev.beans.view;

public interface PropertyViewIn extends ViewableIn, PropertyViewBase {
  public Class getViewInClass() ;
  public boolean isAcceptableViewInClass(Class aViewInClass) ;
}
