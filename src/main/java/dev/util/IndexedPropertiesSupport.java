package dev.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Supports indexed properties within java.util.Properties object. If you think
 * of java.util.Properties object as database table, then indexed properties
 * are set of columns which can be accessed by associating name with record number.
 * 
 */
public class IndexedPropertiesSupport implements Cloneable {

    /**
     * Shared with the caller; all reads and writes go to this object.
     */
    protected Properties fProperties;
    protected String fIndexName;
    protected String fItemCountPropertyName;
    protected int fIndex;

    protected int fItemCount = 0;

    public int getItemCount() {
        // A missing count property yields -1; a non-numeric value throws NumberFormatException.
        return Integer.parseInt(fProperties.getProperty(fItemCountPropertyName, "-1"));
    }

    public void setItemCount(int aItemCount) {
        putItemCount(aItemCount);
    }

    /**
     * Gets current active index.
     * 
     */
    public int getIndex() {
        return fIndex;
    }

    /**
     * Sets current active index.
     * 
     */
    public void setIndex(int aIndex) {
        fIndex = aIndex;
    }

    /**
     * Returns currently used index name.
     * 
     */
    public String getIndexName() {
        return fIndexName;
    }

    /**
     * Property index name.
     * 
     */
    public void setIndexName(String aIndexName) {
        // Compared by reference, so an equal but distinct string still resets the index to 0. For
        // index name "item" the count property is "item.count".
        if (fIndexName != aIndexName) {
            fIndexName = aIndexName;
            fItemCountPropertyName = fIndexName + ".count";
            // assume we are dealing with new container if index was changed
            setIndex(0);
        }
    }

    protected void putItemCount(int anItemCount) {
        fProperties.put(fItemCountPropertyName, String.valueOf(anItemCount));
    }

    /**
     * Construct IndexedPropertiesSupport with the given properties object and no
     * property container name.
     * 
     */
    public IndexedPropertiesSupport(Properties aProperties) {
        // Until setIndexName is called the index name is null, so prefixes start with "null" and
        // the count property name is null.
        fProperties = aProperties;
    }

    public String getIndexedPropertyName(String aPropertyName) {
        return getIndexedPropertyPrefix() + aPropertyName;
    }

    /**
     * If a subclass wants to have indexed properties support using different
     * prefixes then override this method.
     */
    public String getIndexedPropertyPrefix() {
        // For index name "item" and index 2 the prefix is "item[2].", so property "price" maps to
        // "item[2].price".
        return new StringBuilder().append(fIndexName).append("[").append(fIndex).append("]").append(".").toString();
    }

    protected Collection getIndexedPropertyNames() {

        List result = new ArrayList();
        String prefix = getIndexedPropertyPrefix();

        Iterator keys = fProperties.keySet().iterator();
        while (keys.hasNext()) {
            // Assumes every key in the properties is a String; any other key throws
            // ClassCastException.
            String key = (String) keys.next();
            if (key.startsWith(prefix)) {
                result.add(key);
            }
        }

        return result;
    }

    public String getProperty(String key) {
        return fProperties.getProperty(getIndexedPropertyName(key));
    }

    public String getProperty(String key, String defaultValue) {
        return fProperties.getProperty(getIndexedPropertyName(key), defaultValue);
    }

    /**
     * @see java.util.Properties
     */
    public synchronized Object setProperty(String key, String value) {
        return fProperties.setProperty(getIndexedPropertyName(key), value);
    }

    public Object clone() {
        Object result = null;
        try {
            // Shallow copy: the clone shares the same Properties object. If any exception occurs,
            // null is returned.
            result = super.clone();
        } catch (Exception ex) {
        }
        return result;
    }

}
