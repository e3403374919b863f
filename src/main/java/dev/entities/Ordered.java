/*
 * Gives an entity an int order and a property name constant for it.
 */
package dev.entities;

public interface Ordered {
  public final static String PROPERTY_ORDER = "order";
  public int getOrder();
  public void setOrder(int aOrder);
}
