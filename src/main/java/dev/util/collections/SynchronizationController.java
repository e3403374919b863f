/*
 * Listens for container events and replays each one on a second list, so that list follows the
 * adds and removes reported to it. The aSource argument is ignored, and while the list is null
 * every event is a no-op.
 */
package dev.util.collections;

import java.util.Collection;
import java.util.List;

public class SynchronizationController implements ContainerListener{

	protected List fListToSynchronize = null;
	
	public SynchronizationController(List aList){
		
		fListToSynchronize = aList;
	}

	public List getListToSynchronize() {
		return fListToSynchronize;
	}

	public void setListToSynchronize(List aList) {
		fListToSynchronize = aList;
	}

	public void elementAdded(Object anElement, Object aSource) {
		
		if (fListToSynchronize != null){
			fListToSynchronize.add(anElement);
			
		}
		
	}

	public void elementRemoved(Object anElement, Object aSource) {
		
		if (fListToSynchronize != null){
			// This removes only the first equal element, whereas removeAll below drops every
			// occurrence of each given element.
			fListToSynchronize.remove(anElement);
		}
		
	}

	public void elementsAdded(Collection anElements, Object aSource) {
		
		if (fListToSynchronize != null){
			fListToSynchronize.addAll(anElements);
		}
		
	}

	public void elementsRemoved(Collection anElements, Object aSource) {
		
		if (fListToSynchronize != null){
			fListToSynchronize.removeAll(anElements);
		}
		
	}

}
