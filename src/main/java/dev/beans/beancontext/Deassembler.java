package dev.beans.beancontext;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextProxy;

/**
 * Container builded from components has to be cleared from them.
 * This class should be used for clearing containers recursive.
 */
public class Deassembler {

  /**
   * This method removes all elements from passed container.
   * @param aContext BeansContext execution on whick should cause for detroying all bean built on its base.
   */
  public static void deassembleContext(BeanContext aContext) {
	  if (aContext == null) {
		  throw new IllegalArgumentException("Passed Bean Context can not be null");
	  }
	  // Strategy of deleting is as follows:
	  // 1. We have to build full list beancontexst before deleting.
	  // 2. Recursively navigate all beancontext children.
	  // 3. If some child is a new context then navigate it.
	  Object[] children = aContext.toArray();
	  // 1.
	  for (int i = children.length - 1; i >= 0; i--) {
      // 2.
	    Object child = children[i];
	    // Children are visited from last to first in the snapshot. Nested contexts are emptied
	    // before any child of this context is removed, so the tree is cleared bottom-up.
	    if (child instanceof BeanContext) {
	      // 3.
	      deassembleContext((BeanContext)child);
	    } else if (child instanceof BeanContextProxy) {
        // A proxy may stand for a nested context that has to be cleared too.
	      BeanContextChild bcc = ((BeanContextProxy)child).getBeanContextProxy();
	      if (bcc instanceof BeanContext) {
	        deassembleContext((BeanContext)bcc);
	      }
	    }
	  }
	  // Deleting passed bean contexts
	  for (int i = children.length - 1; i >= 0; i--) {
	    // The snapshot may hold children that are no longer in the context. Those are skipped,
	    // and their listener methods are not called.
	    if (aContext.contains(children[i])) {
	      // Listeners are notified before and after their removal from the container.
	      if (children[i] instanceof DeassemblerListener) {
	        try {
	          ((DeassemblerListener)children[i]).beforeRemoveFromContext();
	        } catch (Exception ex) {
	          // Suppressing for removeing all contexts.
	          ex.printStackTrace();
	        }
	      }
	      // A failing remove reaches the caller and stops the remaining removals for this context.
	      aContext.remove(children[i]);
	      if (children[i] instanceof DeassemblerListener) {
	        try {
	          ((DeassemblerListener)children[i]).afterRemoveFromContext();
	        } catch (Exception ex) {
	          // Suppressing for normal removeing ot all contexts.
	          ex.printStackTrace();
	        }
	      }
	    }
	  }
  }

}
