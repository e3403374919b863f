/*
 * Exposes a boolean deleted flag of the implementing entity.
 */
package dev.entities;

public interface Deletable {
  public boolean getDeleted() ;
}
