package dev.security;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Generic Permissions holds a list of GenericPermission
 *
 */
public class GenericPermissions extends PermissionCollection implements Cloneable {

    public GenericPermissions() {
        super();
    }

    /**
     * Sets that this object is read-only
     * Note that changes in Permissions with this object reflect into readonly Permissions also
     */
    public void setReadOnly() {
        // Only GenericPermission elements are made read-only as well; other Permission elements
        // and the collections in fPermissionCollections stay as they are.
        super.setReadOnly();
        // just for case: set all readonly
        for (Iterator i = fPermissions.values().iterator(); i.hasNext(); ) {
            Permission permission = (Permission) i.next();
            if (permission instanceof GenericPermission) {
                ((GenericPermission) permission).setReadOnly();
            }
        }
    }

    /**
     * Add another Permission to Permissions list
     *
     * @param aPermission
     */
    public void add(Permission aPermission) {
        // On a read-only instance add returns without change and throws nothing, so callers cannot
        // tell that the permission was dropped.
        if (isReadOnly()) {
            return;
        }
        PermissionCollection permissionCollection = null;
        PermissionCollection existingPermissionCollection = null;

        GenericPermission genericPermission = (aPermission instanceof GenericPermission) ? (GenericPermission) aPermission : null;
        // Under USE_COLLECTION_CLASS the permission picks its collection class, and one instance of
        // that class is shared by every permission that names it. If that class is null, the
        // permission joins no sub-collection but is still stored by name below.
        if (genericPermission != null && genericPermission.getNewPermissionCollectionPolicy() == GenericPermission.USE_COLLECTION_CLASS) {
            Class permissionCollectionClass = genericPermission.getNewPermissionCollectionClass();
            if (permissionCollectionClass != null) {
                existingPermissionCollection = getPermissionCollection(permissionCollectionClass);

                if (existingPermissionCollection == null) {
                    permissionCollection = genericPermission.newPermissionCollection();
                    fPermissionCollections.add(permissionCollection);
                    existingPermissionCollection = permissionCollection;
                }
                // add element to appropriate permission collection
                existingPermissionCollection.add(genericPermission);
            }

        } else {
            // The new collection mainly shows which class to look up; it is kept only when no
            // collection of that exact class exists yet. A null result leaves the permission out
            // of every sub-collection, so implies must reach it by name or by the scan.
            permissionCollection = aPermission.newPermissionCollection();
            if (permissionCollection != null) {
                existingPermissionCollection = getPermissionCollection(permissionCollection.getClass());

                if (existingPermissionCollection == null) {
                    fPermissionCollections.add(permissionCollection);
                    existingPermissionCollection = permissionCollection;
                }
                // put element to apporpriate permission collection
                existingPermissionCollection.add(aPermission);
            }

        }

        // Keyed by name, so a later permission with the same name replaces the map entry, while
        // the earlier one stays in its sub-collection and in fPermissionList.
        fPermissions.put(aPermission.getName(), aPermission);

        // Update permission list for new element
        // no use of fPermissions.valuesList
        // to maintain destinct permissions list
        if (fPermissionList != null) {
            // The list exists only after getPermissionList was called; from then on add keeps it
            // in step. Sorting needs every element to be Comparable with the others.
            fPermissionList.add(aPermission);
            // sort list
            Collections.sort(fPermissionList);
        }

        // Both listeners are attached only while fChangesTracker is non-null, so with no tracker,
        // changes to later additions do not set isChanged.
        if (fChangesTracker != null && aPermission instanceof GenericPermission) {
            ((GenericPermission) aPermission).addPropertyChangeListener(fChangesTracker);
            // and for changes tracking
            ((GenericPermission) aPermission).addPropertyChangeListener(fSimpleChangeTracker);
        }
    }

    /**
     * Matches the exact runtime class, not subclasses; returns the first match, or null.
     */
    protected PermissionCollection getPermissionCollection(Class aPermissionCollectionClass) {
        for (int i = 0; i < fPermissionCollections.size(); i++) {
            if (fPermissionCollections.get(i).getClass() == aPermissionCollectionClass) {
                return (PermissionCollection) fPermissionCollections.get(i);
            }
        }
        return null;
    }


    /**
     * @return An enumeration of all the Permission objects in the container.
     */
    public Enumeration elements() {
        // One element per distinct name; replaced permissions are not included.
        return Collections.enumeration(fPermissions.values());
    }


    /**
     * List of all Permission objects in the container.
     */
    protected List fPermissionList = null;


    /**
     * Returns list of all permissions.
     *
     * @return List of all permissions
     */
    public List getPermissionList() {
        if (fPermissionList == null) {
            // Built once from the map and then kept in step by add. The unmodifiable view wraps
            // this same list, so later additions show through it.
            fPermissionList = new ArrayList(fPermissions.values());
            // sort permission list
            Collections.sort(fPermissionList);
        }
        return Collections.unmodifiableList(fPermissionList);
    }


    /**
     * Checks whether these Permissions implies another Permission
     *
     * @param aPermission
     * @return true when these Permissions implies given Permission, false otherwise
     */
    public boolean implies(Permission aPermission) {
        // A matching sub-collection gives the final answer, even false; the name lookup and the
        // scan below are not tried then.
        PermissionCollection permissionCollection = aPermission.newPermissionCollection();
        PermissionCollection existingPermissionCollection = null;
        if (permissionCollection != null) {
            existingPermissionCollection = getPermissionCollection(permissionCollection.getClass());
            if (existingPermissionCollection != null) {
                return existingPermissionCollection.implies(aPermission);
            }
        }

        // undifined permission collection!!!
        // So lets check all permissions one by one
        if (fPermissions.containsKey(aPermission.getName())) {
            // HashMap still gives access to elements by name
            return ((Permission) fPermissions.get(aPermission.getName())).implies(aPermission);
        }

        // Check through all permissions
        Enumeration elements = elements();
        // Reached only when neither a collection class nor an element with the same name matched.
        while (elements.hasMoreElements()) {
            if (((Permission) elements.nextElement()).implies(aPermission)) {
                return true;
            }
        }
        return false;
    }


    /**
     * New instance of Permissions with same destincive Permission elements
     *
     * @return Clone of this object
     */
    public Object clone() {
        // The result is always a plain GenericPermissions, even for subclasses; read-only state
        // and the tracker are not carried over.
        GenericPermissions result = null;
        try {
            result = new GenericPermissions();
            Enumeration all = elements();
            while (all.hasMoreElements()) {
                Permission current = (Permission) all.nextElement();
                // This verion needs only GenericPermission elements to be cloneable
                if (current instanceof GenericPermission) {
                    GenericPermission cloneableCurrent = (GenericPermission) current;
                    // most important - use add method of new instance but not put one as readonly could exists
                    result.add((GenericPermission) cloneableCurrent.clone());
                } else {
                    // Non-GenericPermission elements are left out of the copy.
                    System.err.println("Couldn't be cloned: " + current.toString());
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace(System.err);
            // Any failure during copying yields null, not a partial copy.
            result = null;
        }
        return result;
    }


    /**
     * Checks whether one Permissions implies another Permissions object
     * Useful for testing users roles and applicaton permissions
     *
     * @param one
     * @param another
     * @return true when one Permissions completely implies another Permissions
     */
    public static boolean impliesAll(PermissionCollection one, PermissionCollection another) {
        boolean result = true;
        // An empty another gives true.
        for (Enumeration anotherElements = another.elements(); anotherElements.hasMoreElements(); ) {
            Permission anotherPermission = (Permission) anotherElements.nextElement();
            if (!one.implies(anotherPermission)) {
                // another permission not implied
                result = false;
                break;
            }
        }
        return result;
    }


    public int size() {
        return fPermissions.size();
    }


    /**
     * Being transient, it is null after deserialization, so add then attaches no listeners until
     * setChangesTracker is called.
     */
    protected transient GenericPermissionsChangeTracker fChangesTracker = new GenericPermissionsChangeTracker();

    public final GenericPermissionsChangeTracker getChangesTracker() {
        return fChangesTracker;
    }

    /**
     * Moves listeners only for elements currently in the map; fSimpleChangeTracker stays attached.
     * A null argument just detaches.
     */
    public final void setChangesTracker(GenericPermissionsChangeTracker aChangesTracker) {
        // first remove listeners for current tracker
        if (fChangesTracker != null) {
            // first remove listener
            for (Enumeration elements = elements(); elements.hasMoreElements(); ) {
                Object next = elements.nextElement();
                if (next instanceof GenericPermission) {
                    ((GenericPermission) next).removePropertyChangeListener(fChangesTracker);
                }
            }
        }

        fChangesTracker = aChangesTracker;

        // next add listener to new tracker
        if (fChangesTracker != null) {
            // add new listeners
            for (Enumeration elements = elements(); elements.hasMoreElements(); ) {
                Object next = elements.nextElement();
                if (next instanceof GenericPermission) {
                    ((GenericPermission) next).addPropertyChangeListener(fChangesTracker);
                }
            }
        }

    }

    /**
     * Permissions by their names
     */
    protected HashMap fPermissions = new HashMap();

    /**
     * This list provides access to Permission objects by their permission collection class types
     */
    protected ArrayList fPermissionCollections = new ArrayList();

// -----------------------------------------------------------------------
// Formatting support
// -----------------------------------------------------------------------
    public static final String DELIMITER = "#";

    /**
     * Parses string and return new GenericPermissions instance from this string
     * Expected format:
     * <full className of Permission Holder class>#<Permission1>#<Permission2>#...
     *
     * @param aPermissions
     * @return new GenericPermissions instance, or null if it couldn't be created
     * @throws java.security.InvalidParameterException - if aPermissions is null or contains no className
     */
    public static GenericPermissions getInstance(String aPermissions) throws InvalidParameterException {
        GenericPermissions result = null;

        if (aPermissions == null) {
            throw new InvalidParameterException(aPermissions);
        }

        // Empty tokens are skipped: "X##a" yields "X" and "a". An empty string or one made only of
        // "#" has no tokens.
        StringTokenizer stringTokenizer = new StringTokenizer(aPermissions, DELIMITER);
        if (stringTokenizer.countTokens() < 1) {
            // className required anyway
            throw new InvalidParameterException(aPermissions);
        }
        try {
            Class permissionsClass = Class.forName(stringTokenizer.nextToken());
            // The class must be GenericPermissions or a subclass with a public no-arg constructor.
            result = (GenericPermissions) permissionsClass.newInstance();

            while (stringTokenizer.hasMoreTokens()) {
                result.add(GenericPermission.getInstance(stringTokenizer.nextToken()));
            }
        } catch (Throwable ex) {
            ex.printStackTrace(System.err);
            // a permission that can't be read leaves no partial set
            result = null;
        }

        return result;
    }

    /**
     * Returns string representation of Permissions according to getInstance method
     *
     * @return string representation of given Permissions
     */
    public static String toString(GenericPermissions aPermissions) {
        StringBuffer result = new StringBuffer();
        result.append(aPermissions.getClass().getName());
        for (Enumeration elements = aPermissions.elements(); elements.hasMoreElements(); ) {
            // Always true after the class name, so every element is preceded by "#", e.g.
            // "dev.security.GenericPermissions#p1#p2".
            if (result.length() > 0) {
                result.append(DELIMITER);
            }
            // Parsing back by getInstance depends on each element's text containing no "#".
            // GenericPermission elements are written as getInstance reads them:
            // "ClassName(name actions)".
            Object element = elements.nextElement();
            if (element instanceof GenericPermission) {
                GenericPermission permission = (GenericPermission) element;
                result.append(permission.getClass().getName()).append('(')
                    .append(permission.getName()).append(' ')
                    .append(permission.getActions()).append(')');
            } else {
                result.append(element.toString());
            }
        }
        return result.toString();
    }

    public static boolean implies(PermissionCollection aPermissions, String aPermissionName, String aPermissionValue) {
        boolean result = false;
        GenericPermissionKey genericPermissionKey = new GenericPermissionKey(aPermissionName, aPermissionValue);
        // The cache is static, shared by every collection and never emptied; a null name or value
        // fails in GenericPermissionKey.hashCode.
        Permission permission = (Permission) fPermissionMap.get(genericPermissionKey);
        if (permission == null) {
            GenericPermissionProvider genericPermissionProvider = (GenericPermissionProvider) fGenericPermissionProviderMap.get(aPermissionName);
            if (genericPermissionProvider != null) {
                permission = genericPermissionProvider.createPermission(aPermissionValue);
                // A null from the provider is stored too, and the next lookup then asks the
                // provider again.
                fPermissionMap.put(genericPermissionKey, permission);
            }
        }
        if (permission != null) {
            // An unknown name with no registered provider yields false.
            result = aPermissions.implies(permission);
        }
        return result;
    }

    public static void registerGenericPermissionProvider(String aPermissionName, GenericPermissionProvider aGenericPermissionProvider) {
        // Replacing or removing a provider does not drop permissions already cached in
        // fPermissionMap.
        fGenericPermissionProviderMap.put(aPermissionName, aGenericPermissionProvider);
    }

    public static void unRegisterGenericPermissionProvider(String aPermissionName) {
        fGenericPermissionProviderMap.remove(aPermissionName);
    }

    public boolean isChanged() {
        return fSimpleChangeTracker.isChanged();
    }

    public void setChanged(boolean aChanged) {
        fSimpleChangeTracker.setChanged(aChanged);
    }

    static protected final HashMap fPermissionMap = new HashMap();

    static protected final HashMap fGenericPermissionProviderMap = new HashMap();

    /**
     * Protocol GenericPermissionProvider objects
     */
    public interface GenericPermissionProvider {
        GenericPermission createPermission(String aPermissionValue);
    }

    static class GenericPermissionKey {
        protected String fName;
        protected String fValue;

        public GenericPermissionKey(String aName, String aValue) {
            fName = aName;
            fValue = aValue;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof GenericPermissionKey)) {
                return false;
            }
            GenericPermissionKey another = (GenericPermissionKey) obj;
            return fName.equals(another.fName) && fValue.equals(another.fValue);
        }

        public int hashCode() {
            // ("a","b") and ("b","a") get the same hash; equals still tells them apart.
            return fName.hashCode() + fValue.hashCode();
        }
    }

    protected SimpleChangeTracker fSimpleChangeTracker = new SimpleChangeTracker();

    protected class SimpleChangeTracker implements PropertyChangeListener, Serializable {

        protected boolean fChanged = false;

        public boolean isChanged() {
            return fChanged;
        }

        public void setChanged(boolean aChanged) {
            fChanged = aChanged;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Any property change of a listened permission marks the whole collection changed
            // until setChanged(false).
            fChanged = true;
        }
    }

    static final long serialVersionUID = 1L;
}
