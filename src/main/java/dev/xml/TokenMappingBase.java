package dev.xml;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Forward maps go from name to Integer token. The reverse maps for elements and attributes stay
 * null until the first getElement or getAttribute call, are then built from the forward map, and
 * from then on are updated by addElement and addAttribute. Attribute values never get a reverse
 * map.
 */
public abstract class TokenMappingBase implements TokenMapping {

    /**
     * Map of {@link Integer} objects which contains all elements names with
     * the associated token.
     */
    protected HashMap fElementTokens = new HashMap();

    /**
     * Map of {@link Integer} objects which contains all attributes names with
     * their associated token.
     */
    protected HashMap fAttributeTokens = new HashMap();

    /**
     * Map of {@link Integer} objects which contains all attribute values with
     * their associated token.
     */
    protected HashMap fAttributeValuesTokens = new HashMap();

    /**
     * Map used for storing elements and their tokens.
     * 
     * @see #getElement(int)
     */
    protected HashMap fTokensToElements = null;

    /**
     * Map used for storing attributes and their tokens.
     * 
     * @see #getAttribute(int)
     */
    protected HashMap fTokensToAttributes = null;

    /**
     * Gets the integer token for the attribute having specified name.
     * 
     * @param aName the name of the attribute.
     * @return the integer token for the attribute having specified name or
     *         TOK_UNKNOWN if attribute was not found.
     */
    public int getAttrToken(String aName) {
        // A name that is not present gives TOK_UNKNOWN, never an exception.
        return getToken(aName, fAttributeTokens);
    }

    /**
     * Gets the integer token for the element having specified name.
     * 
     * @param aName the name of the element.
     * @return the integer token for the element having specified name or
     *         TOK_UNKNOWN if element was not found.
     */
    public int getElementToken(String aName) {
        return getToken(aName, fElementTokens);
    }

    /**
     * Gets the integer token for the attribute value having specified name.
     * 
     * @param aName the name of the attribute value.
     * @return the integer token for the attribute value having specified name
     *         or the TOK_UNKNOWN if attribute value was not found.
     */
    public int getAttributeValueToken(String aName) {
        return getToken(aName, fAttributeValuesTokens);

    }

    /**
     * Gets token for a specified element. This method is similar as
     * {@link #getElementToken(String aName)} with the following difference.
     * Here the token is returned as an Integer object instead of primitive
     * value, so that an unresolved token can be recognized as null.
     *
     * @param aName the name of the element.
     * @return integer token for a specified element or null if the element was
     *         not found.
     */
    public Integer getElementTokenObject(String aName) {
        return getIntegerToken(aName, fElementTokens);
    }

    /**
     * Returns a copy of the Map of all the elements names with the
     * associated tokens.
     * 
     * @return copy of the Map of all the elements names with the associated
     *         tokens.
     */
    public HashMap getElementTokens() {
        // A copy is returned, so callers can change it without touching this mapping.
        return new HashMap(fElementTokens);
    }

    /**
     * Returns a copy of the Map of all the attributes names with the
     * associated tokens.
     * 
     * @return copy of the Map of all the attributes names with the associated
     *         tokens.
     */
    public HashMap getAttributesTokens() {
        return new HashMap(fAttributeTokens);
    }

    /**
     * Returns a copy of the Map of all the attribute values with the
     * associated tokens.
     * 
     * @return copy of the Map of all the attribute values with the associated
     *         tokens.
     */
    public HashMap getAttributeValuesTokens() {
        return new HashMap(fAttributeValuesTokens);

    }

    /**
     * Gets the attribute name associated with an integer token value.
     * 
     * @param aToken the integer token.
     * @return the attribute name associated with an integer token value.
     */
    public String getAttribute(int aToken) {
        Integer tokenInt = new Integer(aToken);

        // The reverse map is built only once; afterwards only addAttribute keeps it current, so
        // entries put straight into the protected fAttributeTokens after this point never reach
        // it.
        if (fTokensToAttributes == null) {
            fTokensToAttributes = new HashMap();
            createReverseHash(fAttributeTokens, fTokensToAttributes);
        }

        // An unknown token gives null.
        return (String) fTokensToAttributes.get(tokenInt);
    }

    /**
     * Fills aResult with the tokens of aOriginal as keys and the
     * elements/attributes as values.
     * 
     */
    void createReverseHash(HashMap aOriginal, HashMap aResult) {
        // If two names share a token, whichever the iteration reaches last wins, and HashMap
        // iteration order is unspecified, so the name returned for that token is not fixed.
        Iterator iter = aOriginal.keySet().iterator();
        while (iter.hasNext()) {
            Object item = iter.next();
            Object token = aOriginal.get(item);
            aResult.put(token, item);
        }
    }

    /**
     * Gets the element name associated with an integer token value.
     * 
     * @param aToken the integer token.
     * @return the element name associated with an integer token value.
     */
    public String getElement(int aToken) {

        Integer tokenInt = new Integer(aToken);

        // Same lazy build as for attributes; only addElement keeps this map current afterwards.
        if (fTokensToElements == null) {
            fTokensToElements = new HashMap();
            createReverseHash(fElementTokens, fTokensToElements);
        }

        return (String) fTokensToElements.get(tokenInt);
    }

    /**
     * Gets the int toke of the aElement object in specified map aTokens.
     * 
     * @param aElement
     * @param aTokens
     * @return int token or TOK_UNKNOWN if the element aElement is not in the
     *         map aTokens.
     */
    private int getToken(String aElement, HashMap aTokens) {
        // A missing name becomes TOK_UNKNOWN (-1).
        Integer result = getIntegerToken(aElement, aTokens);
        return (result != null) ? result.intValue() : TOK_UNKNOWN;
    }

    /**
     * Gets the Integer toke of the aElement object in specified map aTokens.
     * 
     * @param aElement
     * @param aTokens
     * @return null the element was not found.
     */
    private Integer getIntegerToken(String aElement, HashMap aTokens) {
        // The cast holds because the add methods store only Integer values.
        return (Integer) aTokens.get(aElement);
    }

    /**
     * Adds an attribute name with a specified unique token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     */
    public void addAttribute(String aName, Integer aToken) {
        // If the reverse map does not exist yet, nothing is lost: it is built from
        // fAttributeTokens on first use.
        if (fTokensToAttributes != null) {
            fTokensToAttributes.put(aToken, aName);
        }
        fAttributeTokens.put(aName, aToken);
    }

    /**
     * Convenience method that adds an attribute name with a specified unique
     * token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     * 
     * @see #addAttribute(String, Integer)
     */
    public void addAttribute(String aName, int aToken) {
        addAttribute(aName, new Integer(aToken));
    }

    /**
     * Adds an element name with a specified unique token to this map.
     * 
     * @param name the name of the element.
     * @param token the token identifying the element.
     */
    public void addElement(String aName, int aToken) {
        addElement(aName, new Integer(aToken));
    }

    /**
     * Adds an element name with a specified unique token to this map.
     * 
     * @param name the name of the element.
     * @param token the token identifying the element.
     */
    public void addElement(String aName, Integer aToken) {
        // If the reverse map does not exist yet, it is built from fElementTokens on first use.
        if (fTokensToElements != null) {
            fTokensToElements.put(aToken, aName);
        }
        fElementTokens.put(aName, aToken);
    }

    /**
     * Adds an attribute value with a specified unique token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     */
    public void addAttributeValue(String aName, int aToken) {
        // Attribute values are stored only in the forward direction.
        fAttributeValuesTokens.put(aName, new Integer(aToken));
    }

}
