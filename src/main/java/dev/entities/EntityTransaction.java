package dev.entities;

import java.util.Collection;

/**
 * Batch of added, deleted and updated entities. Each collection may be null.
 */
public interface EntityTransaction {
	public Collection getAddedEntities() ;
	public Collection getDeletedEntities() ;
	public Collection getUpdatedEntities() ;
}
