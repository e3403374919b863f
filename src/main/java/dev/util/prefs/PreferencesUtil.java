package dev.util.prefs;

import java.util.prefs.Preferences;

/**
 * Preferences helpers.
 */
public class PreferencesUtil {

    /**
     * Stores aValue under aKey; a null value removes the key.
     */
    public static void put(Preferences aPrefs, String aKey, String aValue) {
        if (aValue == null) {
            aPrefs.remove(aKey);
        } else {
            aPrefs.put(aKey, aValue);
        }
    }
}
