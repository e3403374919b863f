package dev.beans.beancontext;

import java.beans.beancontext.BeanContextChild;

/**
 * This interface is an alternative way to implement java.beans.beancontext.BeanContextChild interface,
 * or java.beans.beancontext.BeanContextProxy. It should keep a reference to java.beans.beancontext.BeanContextChild.
 */
public interface BeanContextHolder {

	/**
	 * This method is called by the holder's BeanContext when this implementor
	 * is nested within it. This method is expected to store this object and return it if requested by this.
	 */
	public void setBeanContext(BeanContextChild aBcc);

	/**
	 * This method gets the container for this child of a bean context.
	 */
	public BeanContextChild getBeanContext();
}
