/*
 * Carries three collections of entities added, deleted and updated in one change, and process
 * applies such a change to a HashedList. The object-taking constructor wraps each non-null entity
 * in a one-element list and keeps a null as null. Process skips any null collection and runs
 * additions first, then deletions, then updates. Deleted and updated entries must be
 * IdentityHolders and are matched to list entries by their identity.
 */
package dev.entities;

import dev.util.HashedList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class EntityTransactionImpl implements EntityTransaction, Serializable {
	public static final long serialVersionUID = 1L ;
	
	protected Collection fAddedEntities ;
	
	protected Collection fDeletedEntities ;
	
	protected Collection fUpdatedEntities ;
	
	public EntityTransactionImpl(Collection aAddedEntities, Collection aDeletedEntities, Collection aUpdatedEntities) { 
		fAddedEntities = aAddedEntities ;
		fDeletedEntities = aDeletedEntities ;
		fUpdatedEntities = aUpdatedEntities ;
	}
	
	protected static Collection getCollection(Object anEntity) {
		// A null entity maps to null rather than an empty list, which process treats as nothing to
		// apply.
		List result = (anEntity != null) ? new ArrayList() : null ;
		if(result != null) {
			result.add(anEntity) ;
		}
		return result ;
	}
	
	public EntityTransactionImpl(Object aAddedEntity, Object aDeletedEntity, Object aUpdatedEntity) {
		this(getCollection(aAddedEntity), getCollection(aDeletedEntity), getCollection(aUpdatedEntity)) ;
	}
	
	public Collection getAddedEntities() {
		return fAddedEntities ;
	}
	
	public Collection getDeletedEntities() {
		return fDeletedEntities ;
	}
	
	public Collection getUpdatedEntities() {
		return fUpdatedEntities ;
	}
	
	public static final void process(EntityTransaction aTransaction, HashedList anEntities) {
		Object entity ;
		IdentityHolder identityHolder ;
		int index ;
		if(aTransaction.getAddedEntities() != null) {
			anEntities.addAll(aTransaction.getAddedEntities()) ;
		}
		if(aTransaction.getDeletedEntities() != null) {
			Iterator deleted = aTransaction.getDeletedEntities().iterator() ;
			while(deleted.hasNext()) {
				identityHolder = (IdentityHolder)deleted.next() ;
				entity = anEntities.get(identityHolder.getIdentity()) ;
				if(entity != null) {
					anEntities.remove(entity) ;
				}
			}
		}
		if(aTransaction.getUpdatedEntities() != null) {
			Iterator updated = aTransaction.getUpdatedEntities().iterator() ;
			while(updated.hasNext()) {
				identityHolder = (IdentityHolder)updated.next() ;
				entity = anEntities.get(identityHolder.getIdentity()) ;
				if(entity != null) {
					index = anEntities.indexOf(entity) ;
					// The incoming object replaces the matched entry at the same index, so list
					// order is kept. Entries whose identity finds no match are ignored, as in the
					// deletion step.
					anEntities.set(index, identityHolder) ;
				}
			}
		}
	}
}
