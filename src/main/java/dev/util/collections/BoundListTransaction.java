package dev.util.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * In this class <i>transaction</i> means process of making managed list updates,
 * so that they either be all committed or rolled backed.
 * Actual updates are made in working list referenced by <tt>fWorkingList</tt>
 * field.
 * During transaction objects could be added, removed and edited in working list.
 * Changes made in working list don't affect managed list.
 * Only when changes are committed by transaction then transaction events are 
 * fired and changes applied to managed list.
 * Summary of the changes made in the working list during transaction are 
 * remembered in three list:<ul>
 * <li><tt>fNewObjects</tt> - contains references to the object added to the list during 
 * this transaction (in <tt>fWorkingList</tt>)
 * <li><tt>fChangedObjects</tt> - contains reference to the object which were edited during
 * transaction (in <tt>fWorkingList</tt>)
 * <li><tt>fRemovedObjects</tt> - contains reference to the object which were removed during
 * transaction (original references to the objects from <tt>fManagedList</tt>)
 * </ul>
 * <p><tt>isDirty(anObject)</tt> is used when doing commit to skip unchanged objects.
 */
public abstract class BoundListTransaction implements ContainerListener {
    
    /**
     * The working list starts as a copy of the managed list's contents. The listener is registered
     * only after the copy, so the initial fill is not recorded as new objects.
     */
    public BoundListTransaction(List aManagedList) {
        super();
        
        fManagedList = aManagedList;
        List l = createWorkingList();
        // A BoundList returned by createWorkingList is used as is; any other list is wrapped so
        // that changes to it raise container events.
        if (l instanceof BoundList) {
            fWorkingList = (BoundList)l;
        } else {
            fWorkingList = new BoundList(l);
        }
        fWorkingList.getContainedList().addAll(fManagedList);
        fWorkingList.addContainerListener(this);
    }

    public List getManagedList() {
        return fManagedList;
    }

    // ------------------------------------------------------------------------
    
    protected List createWorkingList() {
        return new ArrayList();
    }

    protected boolean isDirty(Object anElement) {
        return true;
    }

    // ------------------------------------------------------------------------
    
    public void elementAdded(Object anElement, Object aSource)
    {
        // fUpdating is set while commit runs and while edit swaps in a working copy, so those
        // internal changes are not recorded.
        if (fUpdating) return;
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't modify not active transaction");
        }
        fNewObjects.add(anElement);
    }
    
    public void elementRemoved(Object anElement, Object aSource)
    {
        if (fUpdating) return;
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't modify not active transaction");
        }
        // A removed new object is simply forgotten, since it never reached the managed list. A
        // removed edited copy is not in the managed list, so its original is recorded instead.
        // Anything else is an original and is recorded as is.
        if (fNewObjects.contains(anElement)) {
            fNewObjects.remove(anElement);
        } else if (fChangedObjects.contains(anElement)) {
            fRemovedObjects.add(fOriginalObjects.get(anElement));
            fOriginalObjects.remove(anElement);
            fChangedObjects.remove(anElement);
        } else {
            fRemovedObjects.add(anElement);
        }
    }
    
    public void elementsAdded(Collection anElements, Object aSource)
    {
        if (fUpdating) return;
        
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't modify not active transaction");
        }
        fNewObjects.addAll(anElements);
    }
    
    public void elementsRemoved(Collection anElements, Object aSource)
    {
        if (fUpdating) return;
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't modify not active transaction");
        }
        // Each element goes through elementRemoved so it gets the same new, edited or original
        // classification.
        for (Iterator elements = anElements.iterator(); elements.hasNext();) {
            elementRemoved(elements.next(), aSource);
        }
    }

    // ------------------------------------------------------------------------
    
    public BoundList getWorkingList() {
        return fWorkingList;
    }
    
    // ------------------------------------------------------------------------
    
    /**
     * Commit changes and clean temp collections
     */
    public void commit() {
        // Order is removals, additions, then edits, and each step fires its own event. Edited
        // objects are filtered by isDirty. Each dirty original is removed from the managed list
        // and its copy is appended, so edited elements end up at the end.
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't commit not active transaction");
        }
        fUpdating = true;
        try {
            // remove objects
            fManagedList.removeAll(fRemovedObjects);
            fireElementsRemoved(Collections.unmodifiableList(fRemovedObjects));

            // add new objects
            fManagedList.addAll(fNewObjects);
            fireElementsAdded(Collections.unmodifiableList(fNewObjects));

            // update changed objects
            List originalObjects = new ArrayList();
            List changedObjects = new ArrayList();

            for (int i = 0; i < fChangedObjects.size(); i++) {
                Object element = fChangedObjects.get(i);
                
                if (isDirty(element)) {
                    Object originalObject = fOriginalObjects.get(element);
                    originalObjects.add(originalObject);
                    changedObjects.add(element);

                    fManagedList.remove(originalObject);
                    fManagedList.add(element);
                }
            }
            
            fireElementsChanged(Collections.unmodifiableList(originalObjects),
                    Collections.unmodifiableList(changedObjects));

            cleanUp();
        } finally {
            // Runs even if a step throws, so after any commit attempt the transaction can no
            // longer be committed or rolled back.
            fStatus = STATUS_COMMITED;
            fUpdating = false;
        }
    }

    /**
     * The managed list was never touched, so rolling back only discards the working state.
     */
    public void rollback() {
        if (fStatus != STATUS_ACTIVE) {
            throw new IllegalStateException("Can't rollback not active transaction");
        }
        fStatus = STATUS_ROLLED_BACK;
        cleanUp();
    }

    protected void cleanUp() {
        fWorkingList.getContainedList().clear();
        fNewObjects.clear();
        fChangedObjects.clear();
        fRemovedObjects.clear();
        fOriginalObjects.clear();
    }
    
    /**
     * Converts <tt>fManagedList</tt> object into object stored in <tt>fWorkingList</tt>.
     * @exception IllegalArgumentException if passed object has been removed in
     * this transaction or doesn't belong to <tt>fWorkingList</tt>.
     */
    public Object edit(Object anObject) {
        // The first edit of an original clones it, maps the clone to the original, and swaps the
        // clone into the working list. The clone goes to the end of the working list. New objects
        // and copies that were already edited are returned unchanged. fOriginalObjects is a
        // HashMap keyed by the clone, so lookups depend on the clone's equals and hashCode.
        if (fRemovedObjects.contains(anObject)) {
            throw new IllegalArgumentException("Object already has been removed in this transaction: " + anObject);
        }
        if (!fWorkingList.contains(anObject)) {
            throw new IllegalArgumentException("Object doesn't belong to this transaction: " + anObject);
        }
        
        Object result = anObject;
        if (!fChangedObjects.contains(result) && !fNewObjects.contains(result)) {
            try {
                result = makeClone(anObject);
                fOriginalObjects.put(result, anObject);

                // use fUpdating to avoid registration of change
                fUpdating = true;
                try {
                    fWorkingList.remove(anObject);
                    fWorkingList.add(result);
                } finally {
                    fUpdating = false;
                }

                fChangedObjects.add(result);
            } catch (CloneNotSupportedException ex) {
                ex.printStackTrace();
                throw new IllegalArgumentException("Can't create a working copy of passed object");
            }
        }
        return result;
    }
    
    /**
     * Must return an object distinct from the argument. A CloneNotSupportedException is turned
     * into an IllegalArgumentException by edit.
     */
    protected abstract Object makeClone(Object aObject) throws CloneNotSupportedException;
    
    // ---------------------------------------------------------------------------
    
    /**
     * Transaction listener list management.
     * @see #fireElementsAdded
     */
    public synchronized void removeBoundListTransactionListener(BoundListTransactionListener l) {
        // Copy-on-write: a new Vector replaces the old one, so the fire methods can iterate a
        // snapshot without locking. Duplicate listeners are ignored.
        if (fListeners != null && fListeners.contains(l)) {
            Vector v = (Vector) fListeners.clone();
            v.removeElement(l);
            fListeners = v;
        }
    }
    
    public synchronized void addBoundListTransactionListener(BoundListTransactionListener l) {
        Vector v = fListeners == null ? new Vector(2) : (Vector) fListeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            fListeners = v;
        }
    }
    
    protected void fireElementsAdded(List anElements) {
        if (fListeners != null) {
            // The field is read once, so listeners added or removed during delivery do not affect
            // this round.
            Vector listeners = fListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((BoundListTransactionListener) listeners.elementAt(i)).elementsAdded(anElements);
            }
        }
    }

    protected void fireElementsRemoved(List anElements) {
        if (fListeners != null) {
            Vector listeners = fListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((BoundListTransactionListener) listeners.elementAt(i)).elementsRemoved(anElements);
            }
        }
    }

    protected void fireElementsChanged(List anOriginalElements, List aChangedElements) {
        if (fListeners != null) {
            Vector listeners = fListeners;
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                ((BoundListTransactionListener) listeners.elementAt(i)).
                    elementsChanged(anOriginalElements, aChangedElements);
            }
        }
    }
    
    // ---------------------------------------------------------------------------

    protected boolean fUpdating = false;
    
    protected List fManagedList = null;
    protected BoundList fWorkingList = null;

    /**
     * Invariant: fChangedObjects holds clones; fOriginalObjects maps each clone to its
     * managed-list original; fRemovedObjects holds only managed-list objects.
     */
    protected List fNewObjects = new ArrayList();
    protected List fChangedObjects = new ArrayList();
    protected HashMap fOriginalObjects = new HashMap();
    protected List fRemovedObjects = new ArrayList();
    
    protected int fStatus = STATUS_ACTIVE;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_COMMITED = 2;
    public static final int STATUS_ROLLED_BACK = 3;

    private transient Vector fListeners;
}
