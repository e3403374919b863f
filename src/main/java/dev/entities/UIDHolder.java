/*
 * Exposes a UID, with "UID" as its property name constant.
 */
package dev.entities;

public interface UIDHolder {
  public final static String PROPERTY_UID = "UID";
  public UID getUID();
}
