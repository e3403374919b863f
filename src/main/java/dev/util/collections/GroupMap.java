package dev.util.collections;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p> 
 * Implementation of <tt>Map</tt> interface which allow grouping entries into
 * logical groups by "<tt>group-name&lt;delimiter&gt;item-name</tt>" compound key.
 * Use static methods to work with these groups.
 * Groups names are case sensitive.
 * As in ordinary HashMap <tt>null</tt> keys and values are allowed.
 */
public class GroupMap extends HashMap {
    public static final long serialVersionUID = 1L;
     
    public static final String DELIMITER_GROUP = ":";

    /**
     * Separator between group name and item name.
     * @see #setGroupDelimiter(String)
     * @see #getGroupDelimiter()
     */
    protected String fGroupDelimiter = DELIMITER_GROUP;

    /** 
     * @see #fGroupDelimiter
     */
    public String getGroupDelimiter() {
        return fGroupDelimiter;
    }
    /** 
     * @see #fGroupDelimiter
     */
    public void setGroupDelimiter(String aGroupDelimiter) {
        this.fGroupDelimiter = aGroupDelimiter;
    }
    
    /**
     * @see HashMap#HashMap(int, float)
     */
    public GroupMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }
    
    /**
     * @see HashMap#HashMap(int)
     */
    public GroupMap(int initialCapacity) {
        super(initialCapacity);
    }
    
    public GroupMap() {
        super();
    }
    
    /**
     * @see HashMap#HashMap(Map)
     */    
    public GroupMap(Map m) {
        super(m);
    }

    /**
     * The stored key is always a String. For example, key "firstName" in group "i18n" becomes
     * "i18n:firstName".
     */
    public Object put(Object aKey, Object aValue, String aGroup) {
        return super.put(
            composeKey(aGroup, aKey, getGroupDelimiter()),
            aValue
        );
    }
    
    // ---------------------------------------------------------------------

    /**
     * @return Set of groups names available in this map (names of the groups are
     * case sensitive).
     */
    public Set getGroups() {
        return getGroups(keySet(), getGroupDelimiter());
    }

    /**
     * @see #getGroups
     */
    public static Set getGroups(Collection aKeys, String aDelimiter) {
        // Keys without the delimiter belong to no group and add nothing.
        Set result = new HashSet();
        for (Iterator keys = aKeys.iterator(); keys.hasNext();) {
            Object key = keys.next();
            // the null key belongs to no group
            String group = (key == null) ? null : getGroup(key, aDelimiter);
            if (group != null) {
                result.add(group);
            }
        }
        return result;
    }

    /**
     * @see #getGroupKeys(Collection, String, String)
     */
    public Set getGroupKeys(String aGroup) {
        return getGroupKeys(keySet(), aGroup, getGroupDelimiter());
    }
    
    /**
     * @see #getGroupKeys
     * @return keys which belong to given group, including the group part
     */
    public static Set getGroupKeys(Collection aKeys, String aGroup, String aDelimiter) {
        Set result = new HashSet();

        Iterator keys = aKeys.iterator();
        while (keys.hasNext()) {
            Object key = keys.next();
            // Matches on group plus delimiter, so group "sys" matches "sys:version" but not
            // "system:x". Matching is case sensitive.
            if (key != null && key.toString().startsWith(composeGroupName(aGroup, aDelimiter))) {
                result.add(key);
            }
        }
        return result;
    }
    
    // ---------------------------------------------------------------------
    
    /**
     * Always case sensitive way.
     */
    public static String composeGroupName(
        final String aGroup, 
        final String aDelimiter) {
        return aGroup + aDelimiter;
    }
    
    public static String composeKey(
        String aGroup,
        Object aKey, 
        String aDelimiter) {
        return composeGroupName(aGroup, aDelimiter) + aKey;
    }

    /**
     * Returns part before delimiter.
     * @see #getGroupKeys(Collection, String, String)*/
    public static String getGroup(final Object aKey, final String aDelimiter) {
        // Splits at the first delimiter, so "a:b:c" gives group "a". Returns null when the
        // delimiter is absent.
        final String key = aKey.toString();
        int index = key.indexOf(aDelimiter); 
        return index != -1 ? key.substring(0, index) : null; 
    }
    
    public static String getKey(final Object aKey, final String aDelimiter) {
        final String key = aKey.toString();
        int index = key.indexOf(aDelimiter); 
        // "i18n:firstName" gives "firstName". A key without the delimiter is returned whole.
        return index != -1 ? key.substring(index + aDelimiter.length(), key.length()) : key; 
    }
    
    public static void main(String[] args) {
        GroupMap map = new GroupMap();
        System.out.println(getKey("i18n:firstName", DELIMITER_GROUP));
        map.put("i18n:firstName", "John");
        map.put("i18n:lastName", "Doe");
        map.put("sys:version", "6.0");
        System.out.println(map.getGroupKeys("sys"));
    }
}
