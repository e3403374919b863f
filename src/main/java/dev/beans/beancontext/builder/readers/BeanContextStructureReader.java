/*
 * Interface for turning a source object into a Node structure through init, process and cleanup.
 */
package dev.beans.beancontext.builder.readers;

import dev.beans.beancontext.builder.structure.Node;

public interface BeanContextStructureReader {

	public void init(Object aSource);
	
	public Node process();
	
	public void cleanup();

}
