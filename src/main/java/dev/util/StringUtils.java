package dev.util;

import java.util.regex.Pattern;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Null-safe equality: two nulls are equal.
     */
    public static boolean equals(String aString1, String aString2) {
        return aString1 == null ? aString2 == null : aString1.equals(aString2);
    }

    /**
     * Returns true if the whole of aValue matches the regular expression aPattern, ignoring case.
     */
    public static boolean likeIgnoreCase(String aValue, String aPattern) {
        return aValue != null
            && Pattern.compile(aPattern, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(aValue).matches();
    }

    /**
     * Returns true for null or the empty string.
     */
    public static boolean noValue(String aValue) {
        return aValue == null || aValue.length() == 0;
    }
}
