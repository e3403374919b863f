/*
 * Serializable, cloneable named group with an identity that lists its users' identities.
 */
package dev.entities;

import java.io.Serializable;
import java.util.List;

public interface UserGroup extends Serializable, IdentityHolder, Named, Cloneable {
	public List getUserIdentities() ;
	public Object clone() ;
}
