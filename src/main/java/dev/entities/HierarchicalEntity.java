/*
 * Describes a tree node with a parent, child entities and leaves, plus a property name constant
 * for each.
 */
package dev.entities;

import java.util.List;

public interface HierarchicalEntity {
	public final static String PROPERTY_PARENT = "parent";
	public final static String PROPERTY_CHILDREN = "children";
	public final static String PROPERTY_LEAVES = "leaves" ;
  public HierarchicalEntity getParent() ;
  public void setParent(HierarchicalEntity aParent) ;
  public List getChildren() ;
  public List getLeaves() ;
}
