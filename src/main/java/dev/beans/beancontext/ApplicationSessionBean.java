package dev.beans.beancontext;

import java.beans.beancontext.BeanContext;

/**
 * It is an interface for application session enterprise beans.
 */
public interface ApplicationSessionBean {

	/**
	 * Returns the bean context this session bean works within.
	 */
	BeanContext getContext();
}
