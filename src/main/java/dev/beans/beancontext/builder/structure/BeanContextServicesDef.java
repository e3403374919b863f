/*
 * A context definition that also carries the list of services it offers.
 */
package dev.beans.beancontext.builder.structure;

import java.util.ArrayList;
import java.util.List;

public class BeanContextServicesDef extends BeanContextDef {

	protected List fServices = new ArrayList();

	public List getServices() {
		return fServices;
	}

}
