/*
 * Keeps default values in the map itself and per-locale overrides in separate GroupMap instances
 * held in fLocaleMap, keyed by Locale.toString() such as "en_US". Only keys whose group is i18n
 * are treated as localizable: writing them with a null locale adds null placeholders to every
 * locale map that lacks them, and writing them with a locale first adds a null default entry if
 * none exists. Lookups fall back from full locale to language to default. load/save convert one
 * map to and from a properties stream with the group prefix stripped. loadAll/saveAll apply that
 * to a base file and its "_locale" siblings, and custom serialization writes the transient locale
 * maps after the default entries.
 */
package dev.util.collections;

import dev.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/** 
 * Supports grouping internationalized data by group <code>i18n</code>.
 */
public class LocalizedMap extends GroupMap {
    public static final long serialVersionUID = 1L;

    /**
     * Group which is used for add internationalized entries
     * to the map.
     */
    public static final String GROUP_I18N = "i18n";

    /**
     * Locale string to GroupMap of that locale's entries; transient and written by writeObject. It
     * can be null (after clear() or before first use), so code reaches it through getLocaleMap.
     */
    protected transient Map fLocaleMap;

    // Methods ----------------------------------------------------------

    public LocalizedMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public LocalizedMap(int initialCapacity) {
        super(initialCapacity);
    }

    public LocalizedMap(Map m) {
        super(m);
    }
    
    public LocalizedMap() {
        super();
    }
    
    // ---------------------------------------------------------------------
    
    /**
     * Get localized value by trying the full locale, then its language,
     * then the default entry.
     */
    public Object get(Object aKey, Locale aLocale) {
        Object result = null;
        if (aLocale == null) {
            result = get(aKey);
        } else {
            // For en_US this tries map "en_US", then "en", then the default entry. getMap creates
            // and stores an empty map for a locale not seen before, so a lookup can add an entry
            // to fLocaleMap.
            result = getMap(aLocale).get(aKey);
            // When the locale has no country, its language map was already tried in the previous
            // step, so that step is skipped.
            if (
                result == null &&
                !"".equals(aLocale.getCountry())) {
                    result = getMap(aLocale.getLanguage()).get(aKey);
            }
            if (result == null) {
                result = get(aKey);
            }
        }
        return result;
    }

    /**
     * Augments <tt>put</tt> to work with internationalized keys.
     * If Locale is <tt>null</tt> the default entry is set and <tt>i18n</tt> keys
     * are added with <tt>null</tt> value to locale maps missing them.
     */
    public Object put(Object aKey, Object aValue, Locale aLocale) {
        Object result = null;
        if (aLocale == null) {
            result = put(aKey, aValue);
            // A null value in a locale map marks the key as untranslated there; save skips such
            // entries.
            if (isI18Key(aKey)) {
                Iterator iterator = getLocaleMap().values().iterator();
                while (iterator.hasNext()) {
                    Map map = (Map)iterator.next(); 
                    if (!map.containsKey(aKey)) {
                        map.put(aKey, null);
                    }
                }
            }
        } else {
            // The null default entry is only added when the key is absent, so an existing default
            // value is kept; it lists the key in the default map so propagetMissingKeys and
            // save(null) see it.
            if (!containsKey(aKey)) {
                this.put(aKey, null);
            }
            result = getMap(aLocale).put(aKey, aValue);
        }
        return result;
    }
    
    /**
     * Copy entries from passed map for given locale.
     */
    public void putAll(Map m, Locale aLocale) {
        Iterator iterator = m.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next(); 
            put(key, m.get(key), aLocale);
        }
    }

    public Object remove(Object aKey, Locale aLocale) {
        Object result = null;
        if (aLocale == null) {
            result = super.remove(aKey);
            // For an i18n key the key also leaves every locale map, and a locale map left empty is
            // dropped through the iterator so the loop can keep going.
            if (isI18Key(aKey)) {
                Iterator iterator = getLocaleMap().keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    GroupMap map = (GroupMap)getLocaleMap().get(key);
                    map.remove(aKey);
                    if (map.isEmpty()) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // Uses get rather than getMap, so removing from an unknown locale creates no map and
            // returns null.
            Map localeMap = (Map)getLocaleMap().get(aLocale.toString());
            if (localeMap != null) {
                result = localeMap.remove(aKey);
                if (localeMap.isEmpty()) {
                    getLocaleMap().remove(aLocale.toString());
                }
            }
        }
        return result;
    }
    
    /**
     * Remove all entries for passed locale.
     * @param aLocale if <tt>null</tt> all <tt>i18n</tt> keys of the default map
     * are removed.
     */
    public void clear(Locale aLocale) {
        if (aLocale != null) {
            getLocaleMap().remove(aLocale.toString());
        } else {
            // Removes i18n keys from the default map only; locale maps and keys of other groups
            // are left as they are.
            for (Iterator iterator = keySet().iterator(); iterator.hasNext();) {
                Object key = iterator.next(); 
                if (isI18Key(key)) {
                    iterator.remove();
                }
            }
        }
    }
    
    /**
     * Remove localizations which have no values.
     */
    public void strip() {
        // A locale map is dropped if it is empty or if StringUtils.noValue holds for every value;
        // the inner loop stops at the first value that fails it. Values are cast to String, so
        // another value type throws ClassCastException.
        Iterator iterator = getLocaleMap().values().iterator();
        while (iterator.hasNext()) {
            Map map = (Map)iterator.next();
            boolean needRemove = true;
            if (!map.isEmpty()) {
                for (Iterator values = map.values().iterator();
                    needRemove && values.hasNext();) {
                    needRemove = 
                        ( StringUtils.noValue((((String)values.next()))));
                }            
            }
            if (needRemove) {
                iterator.remove();    
            }
        }
    }
    
    public void add(Locale aLocale) {
        // Fills the locale's map with null placeholders for each default i18n key; with no such
        // keys the loop never runs and no map is created.
        Iterator iterator = getGroupKeys(GROUP_I18N).iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            GroupMap map = getMap(aLocale); 
            if (!map.containsKey(key)) {
                map.put(key, null);
            }
        }
    }
    
    public GroupMap getMap(Locale aLocale) {
        // A null locale selects the default entries, which live in this map itself.
        return aLocale != null ? getMap(aLocale.toString()) : this;
    }
     
    public GroupMap getMap(String aLocale) {
        // Created on first request and stored, so later calls for the same locale string return
        // the same instance.
        GroupMap result = (GroupMap)getLocaleMap().get(aLocale);
        if (result == null) {
            result = new GroupMap();
            getLocaleMap().put(aLocale, result);
        }
        return result;
    }
    
    /**
     * Update keys in default and in all localized maps.
     */
    public void updateKey(Object anOldKey, Object aNewKey) {
        // The new key gets the old default value, or null if there was none; the old key's group
        // decides whether locale maps are updated too.
        put(aNewKey, remove(anOldKey));
        if (isI18Key(anOldKey)) {
            Iterator iterator = getLocaleMap().values().iterator();
            while (iterator.hasNext()) {
                GroupMap map = (GroupMap)iterator.next();
                // Each locale map ends up with aNewKey, holding null when it lacked anOldKey.
                map.put(aNewKey, map.remove(anOldKey));
            }
        }
    }
    
    protected Map getLocaleMap() {
        if (fLocaleMap == null) {
            fLocaleMap = new HashMap();
        }
        return fLocaleMap;
    }
    
    private void writeObject(ObjectOutputStream out) throws IOException, ClassNotFoundException {
        // Stream layout is the default fields, then a count, then key/value pairs; readObject
        // reads them in the same order. A null map is written as count 0 so that layout holds in
        // both cases.
        out.defaultWriteObject();
        if (fLocaleMap != null) {
            out.writeInt(fLocaleMap.size());
            Iterator iterator = fLocaleMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                out.writeObject(key);
                out.writeObject(fLocaleMap.get(key));
            }
        } else {
            out.writeInt(0);
        }
    }
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        if (fLocaleMap != null) {
            fLocaleMap.clear();
        }
        in.defaultReadObject();
        int size = in.readInt();
        for (int i=0; i < size; i++) {
            // Pairs are stored as read, without casting, so getMap and remove later cast these
            // values to GroupMap.
            getLocaleMap().put(in.readObject(), in.readObject());
        }
    }

    /**
     * Clear internationalized keys and replace content with properties
     * read from given file.
     * @param aFile File consists of properties.
     * @param aLocale If <tt>null</tt> these values stored for default locale.
     */
    public void load(File aFile, Locale aLocale) throws IOException {
        // The stream is closed in finally, also when loading throws.
        FileInputStream in = new FileInputStream(aFile);
        try {
            load(in, aLocale);
        } finally {
            in.close();
        }
    }
    
    public void loadAll(File aFile) throws IOException {
        // Only default i18n keys are cleared here; each locale whose file is found gets its own
        // map replaced by load, while locale maps with no file keep their entries.
        clear(null);
        load(aFile, null);

        String baseName = aFile.getName();
        int index = baseName.lastIndexOf(".");
        // For "messages.properties" the extension is ".properties" and the name part "messages",
        // so the sibling looked for is "messages_en_US.properties"; without a dot it is
        // "messages_en_US".
        String extension = 
            index != -1 ? baseName.substring(index, baseName.length()) : null;
        String namePart = index != -1 ? baseName.substring(0, index) : baseName;

        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            Locale locale = locales[i];
            String fileName = namePart + "_" + locale.toString();
            if (extension != null) {
                fileName += extension;
            }
            File file = new File(aFile.getParentFile(), fileName);
            if (file.canRead()) {
                FileInputStream in = new FileInputStream(file);
                try {
                    load(in, locale);
                } finally {
                    in.close();
                }
            }
        }

        // Runs after all files are read so locale maps get null placeholders for default keys
        // their own file lacked.
        propagetMissingKeys();
    }

    /**
     * Copy all <tt>i18n</tt> keys to language specific maps.
     */
    public void propagetMissingKeys() {
        Iterator keyIter = keySet().iterator();
        while (keyIter.hasNext()) {
            Object key = keyIter.next();
            // Same placeholder rule as put with a null locale, applied to all default i18n keys at
            // once.
            if (isI18Key(key)) {
                Iterator localeKeys = getLocaleMap().values().iterator();
                while (localeKeys.hasNext()) {
                    Map map = (Map)localeKeys.next();
                    if (!map.containsKey(key)) {
                        map.put(key, null);
                    }
                }
            }
        }
    }
    
    /**
     * Clean up all data
     */
    @Override
    public void clear() {
        super.clear();
        // Dropping the reference lets getLocaleMap start a fresh, empty map of locales.
        fLocaleMap = null;
    }

    public void load(InputStream anInputStream, Locale aLocale) throws IOException {
        // Clearing first means keys missing from the stream don't survive; with a null locale only
        // default i18n keys are cleared.
        clear(aLocale);

        Properties properties = new Properties();
        properties.load(anInputStream);
        Iterator iterator = properties.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String)iterator.next();
            // Property "title" is stored as "i18n:title" with the default delimiter; going through
            // put(key, value, locale) also adds a null default entry when the key has none.
            put(
                composeKey(GROUP_I18N, key, fGroupDelimiter),
                properties.get(key),
                aLocale);
        }
    }

    /**
     * Exports all localized items of given locale to properties store.
     * Operation does not modify internal state of object.
     * @param aLocale If <tt>null</tt> the default entries are stored.
     * @see #save(File, Locale)
     */
    public void save(OutputStream anOutputStream, Locale aLocale) throws IOException {
        Properties properties = new Properties();
        GroupMap map = getMap(aLocale);
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            // Null placeholders for keys this locale lacks are not written.
            if (isI18Key(key) && map.get(key) != null) {
                // getKey strips the group prefix, so the file holds bare keys that load prefixes
                // again.
                properties.put(getKey(key, fGroupDelimiter), map.get(key));
            }
        }
        properties.store(anOutputStream, "");
    }

    public boolean isI18Key(Object key) {
        return isI18Key(key, fGroupDelimiter);
    }
    
    public static boolean isI18Key(Object key, String aGroupDelimiter) {
        // The group is the text before the first delimiter: "i18n:title" gives true, while
        // "sys:version" and a key without a delimiter give false.
        return GROUP_I18N.equals(getGroup(key, aGroupDelimiter));
    }
    
    public void save(File aFile, Locale aLocale) throws IOException {
        // The stream is closed in finally, also when saving throws.
        FileOutputStream out = new FileOutputStream(aFile);
        try {
            save(out, aLocale);
        } finally {
            out.close();
        }
    }
    
    public static Locale getLocale(String aLocale) {
        // Splits at the first underscore: "en_US" gives Locale("en", "US") and "en" gives
        // Locale("en", ""), whose toString matches the locale map key again.
        int index = aLocale.indexOf("_");
        String language = index != -1 ? aLocale.substring(0, index) : aLocale;  
        String country = index != -1 ? aLocale.substring(index+1, aLocale.length()) : "";
        return new Locale(language, country);
    }
    
    /**
     * Remove localizations with no values and save default and all localized data.
     * @see #loadAll(File)
     */
    public void saveAll(File aFile) throws IOException {
        // Stripping first means locales with no values get no file.
        strip();

        String baseName = aFile.getName();
        int index = baseName.lastIndexOf(".");
        // An empty extension rather than null lets the file name below be concatenated directly.
        String extension = 
            index != -1 ? baseName.substring(index, baseName.length()) : "";
        String fileName = index != -1 ? baseName.substring(0, index) : baseName;

        save(aFile, null);
        for (Iterator iterator = getLocaleMap().keySet().iterator();
            iterator.hasNext();) {
            String locale = (String)iterator.next();
            // For base "messages.properties" and locale key "en_US" this writes
            // "messages_en_US.properties" in the same directory.
            save(new File(aFile.getParent(), fileName + "_" + locale + extension), getLocale(locale));
        }
    }

    public static void main(String[] args) {
        LocalizedMap map = new LocalizedMap();
        
        map.put("name", "John");
        map.put("name", "John_en", new Locale("en"));
        map.put("name", "John_en_US", new Locale("en", "US"));
        
        // With default "John" and overrides for "en" and "en_US", the "en_US" map hits first, so
        // this prints "John_en_US".
        System.out.println(map.get("name", new Locale("en", "US")));
    }
}
