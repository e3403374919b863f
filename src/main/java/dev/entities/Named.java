/*
 * Gives an entity a name and a property name constant for it.
 */
package dev.entities;

public interface Named {
  public final static String PROPERTY_NAME = "name" ;
  public String getName();
  public void setName(String aName);
}
