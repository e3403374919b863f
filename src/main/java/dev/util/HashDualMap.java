package dev.util;

import org.apache.commons.collections4.bidimap.DualHashBidiMap;

/**
 * A hash map that is also looked up by value: getKey(aValue) gives the key that maps to aValue.
 */
public class HashDualMap extends DualHashBidiMap {

    public static final long serialVersionUID = 1L;
}
