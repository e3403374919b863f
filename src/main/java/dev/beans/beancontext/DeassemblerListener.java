package dev.beans.beancontext;

/**
 * Any class that can be deassembled should implement this interface as it provides methods called during the process.
 */
public interface DeassemblerListener {

	/**
	 * Called while the object is still in its context. Exceptions thrown from either method are
	 * printed and ignored by the deassembler.
	 */
	public void beforeRemoveFromContext();

	public void afterRemoveFromContext();
}
