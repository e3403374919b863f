/*
 * Output-side property view that reports which view classes it accepts.
 */
package dev.beans.view;

public interface PropertyViewOut extends ViewableOut, PropertyViewBase {
  public Class getViewOutClass() ;
  public boolean isAcceptableViewOutClass(Class aViewOutClass) ;
}
