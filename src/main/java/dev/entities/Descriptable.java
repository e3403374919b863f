/*
 * Gives an entity a description text and a property name constant for it.
 */
package dev.entities;

public interface Descriptable {
  public final static String PROPERTY_DESCRIPTION  = "description" ;
  public String getDescription();
  public void setDescription(String aDescription);
}
