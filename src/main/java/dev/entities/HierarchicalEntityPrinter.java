/*
 * Walks trees of HierarchicalEntity depth first, passing each node to printEntity and each leaf to
 * printLeaf. Each node prints first, then its child subtrees, then its leaves. When a comparator
 * is set, every level is sorted on a copy, so the entities' own lists keep their order.
 */
package dev.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class HierarchicalEntityPrinter {
	public final static int MAX_CHILDREN_COUNT = 100;
	protected Comparator fComparator = null;

	public Comparator getComparator() {
		return fComparator;
	}

	public void setComparator(Comparator aComparator) {
		fComparator = aComparator;
	}

	public void print(HierarchicalEntity anEntity) {
		List list = new ArrayList(1);
		list.add(anEntity);
		this.print(list);
	}

	public void print(Collection anEntities) {
		// Top-level entities are numbered from 1, with 0 as their parent number.
		int i = 1;
		if (fComparator != null) {
			anEntities = new ArrayList(anEntities) ;
			Collections.sort( (List)anEntities, fComparator);
		}
		Iterator iter = anEntities.iterator() ;
		while (iter.hasNext()) {
			walkIn( (HierarchicalEntity)iter.next(), 0, i++);
		}
	}

	protected void walkIn(HierarchicalEntity anEntity, int aParentIndent, int anIndent) {
		this.printEntity(anEntity, aParentIndent, anIndent);
		List children ;
		int i ;
		Iterator iter ;
		if(anEntity.getChildren() != null) {
			children = anEntity.getChildren() ;
			if (fComparator != null) {
				children = new ArrayList(children) ;
				Collections.sort(children, fComparator);
			}
			i = 0 ;
			iter = children.iterator() ;
			while(iter.hasNext()) {
				// A child's number is its parent's number times 100 plus its 0-based position. For
				// example, root 2 numbers its children 200 and 201, and child 201 numbers its
				// first child 20100. Numbers stay distinct only while each node has at most 100
				// children. They grow a hundredfold per level, so they leave the int range beyond
				// about five levels.
				walkIn((HierarchicalEntity)iter.next(), anIndent, anIndent*MAX_CHILDREN_COUNT + (i++)) ;
			}
		}
		if(anEntity.getLeaves() != null) {
			List leaves = anEntity.getLeaves() ;
			if (fComparator != null) {
				leaves = new ArrayList(leaves) ;
				Collections.sort(leaves, fComparator);
			}
			iter = leaves.iterator() ;
			while(iter.hasNext()) {
				// Leaves print after all child subtrees and take their owner's number.
				this.printLeaf(iter.next(), anIndent) ;
			}
		}
	}

	/**
	 * Prints an entity.
	 * 
	 * @param anEntity the entity to print
	 * @param aParentIndent integer indent level for parent
	 * @param anIndent integer indent level for this entity
	 */
	protected abstract void printEntity(HierarchicalEntity anEntity, int aParentIndent, int anIndent);
	
	protected abstract void printLeaf(Object aLeaf, int anIndent) ;
}
