/*
 * Records each GenericPermission that reports a property change, keyed by its hashCode, then
 * copies the recorded actions onto matching permissions of another GenericPermissions.
 * GenericPermissions.add registers this tracker as a listener on each generic permission it
 * stores. Calls are expected in the order: changes arrive, applyTo, then clear.
 */
package dev.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This fiel provides simple change tracked for generic Permissions
 */
public class GenericPermissionsChangeTracker implements PropertyChangeListener, Serializable {

    public GenericPermissionsChangeTracker() {
        super();
    }

    protected HashMap fChanges = new HashMap(0);

    public final boolean hasChanges() {
        return !fChanges.isEmpty();
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        // for simplicity listen to all changes
        Object source = evt.getSource();
        if (source instanceof GenericPermission) {
            // A later event from the same object replaces its entry; two permissions with equal
            // hashCode share one slot.
            fChanges.put(new Integer(source.hashCode()), source);
        }
    }

    public final void applyTo(GenericPermissions anOther) {
        List anotherList = anOther.getPermissionList();
        for (Iterator iter = anotherList.iterator(); iter.hasNext();) {
            Object next = iter.next();
            if (next instanceof GenericPermission) {
                GenericPermission anotherPermission = (GenericPermission) next;
                Integer key = new Integer(anotherPermission.hashCode());
                // A match needs only equal hashCode values; the element in anOther is changed in
                // place through setActions.
                if (fChanges.containsKey(key)) {
                    anotherPermission.setActions(((GenericPermission) fChanges.get(key)).getActions());
                }
            }
        }
    }

    public final void clear() {
        fChanges.clear();
    }
}
