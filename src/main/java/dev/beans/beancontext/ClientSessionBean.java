package dev.beans.beancontext;

/**
 * It is an interface for client session enterprise beans.
 */
public interface ClientSessionBean extends ApplicationSessionBean  {

	/**
	 * A client session bean is linked to one application session bean.
	 */
	public ApplicationSessionBean getApplicationSessionBean();

	public void setApplicationSessionBean(ApplicationSessionBean asb);

}
