/*
 * Plain tree node that keeps a parent reference and a mutable child list, and has no leaves.
 */
package dev.entities;

import java.util.ArrayList;
import java.util.List;

public class HierarchicalEntityBase implements HierarchicalEntity {
  protected ArrayList fChildren = new ArrayList();
  protected HierarchicalEntity fParent = null ;

  public HierarchicalEntity getParent() {
    return fParent;
  }

  public void setParent(HierarchicalEntity aParent) {
    fParent = aParent;
  }

  public List getChildren() {
    return fChildren;
  }

  /**
   * Returning null makes HierarchicalEntityPrinter skip the leaf step for this node.
   */
  public List getLeaves() {
    return null;
  }
}
