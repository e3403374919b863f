package dev.beans.beancontext;

/**
 * This class allows to let know service about name whith which it has
 * been called.
 */
public interface ServiceSelectorHolder {
	/**
	 * Setter for name
	 */
	public void setServiceSelector(Object aServiceSelector);

	/**
	 * Gette for name
	 */
	public Object getServiceSelector();

}
