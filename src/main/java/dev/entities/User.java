/*
 * Serializable, cloneable user entity that has an identity and a name.
 */
package dev.entities;

import java.io.Serializable;

public interface User extends Serializable, IdentityHolder, Named, Cloneable {
  public Object clone() ;
}
