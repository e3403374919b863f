package dev.beans.beancontext;

import java.beans.PropertyVetoException;
import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextProxy;

/**
 * This class implementes assign contexts for child object
 * regardless to type of that objects.
 */
public class ContextAssignmentUtils {

  /**
   * This method can be used for building a context tree from a non-buildable object.
   * @param aContext BeanContext that is given as children's father.
   * @param aChild Passed child.
   */
  protected static void assignContext(
      BeanContextChild aContext,
      BeanContextChild aChild)
      throws PropertyVetoException {
    // A null context detaches the child from any context.
    if (aContext == null) {
      aChild.setBeanContext(null);
    } else {
      // A parent that is itself a context becomes the child's context. Otherwise the child joins
      // the parent's own context, so the two become siblings.
      if (aContext instanceof BeanContext) {
        aChild.setBeanContext((BeanContext)aContext);
      } else {
        aChild.setBeanContext(aContext.getBeanContext());
      }
    }
  }

  /**
   * This method provides linking to contexts regardless to object class.
   */
  public static final void linkToContext(
      Object anObject,
      BeanContextChild aContext) {
    try {
      // Branches are tested in this order, so an object that is both a child and a proxy is linked
      // directly.
      if (anObject instanceof BeanContextChild) {
        BeanContextChild bc = (BeanContextChild)anObject;
        assignContext(aContext, bc);
      } else if (anObject instanceof BeanContextProxy) {
        BeanContextProxy bcp = (BeanContextProxy)anObject;
        BeanContextChild bc = bcp.getBeanContextProxy();
        assignContext(aContext, bc);
      } else if (anObject instanceof BeanContextHolder) {
        BeanContextHolder bch = (BeanContextHolder)anObject;
        bch.setBeanContext(aContext);
      } else {
        // A null object also ends up here, and getClass() then throws NullPointerException.
        throw new IllegalArgumentException("Invalid object passed for linking to context. Object class is "
            + anObject.getClass().getName());
      }
    } catch (PropertyVetoException pve) {
		// A vetoed change is rethrown unchecked, keeping only the veto's message.
		throw new IllegalStateException("Unable to assemble contexts. " + pve.getMessage());
    }
  }

}
