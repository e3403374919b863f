package dev.xml;

import java.util.HashMap;

/**
 * Maps element names, attribute names and attribute values to integer tokens, each in its own
 * table, so the same name or token may appear in more than one table without conflict. Int lookups
 * report a miss as TOK_UNKNOWN (-1), so a token of -1 cannot be told apart from a missing name
 * there; getElementTokenObject reports a miss as null instead. Reverse lookup from token to name
 * is offered only for elements and attributes, never for attribute values. Tokens are described as
 * unique; if two names share a token, the reverse lookup can return only one of them. The add
 * methods come in int and Integer forms so callers holding either type need no conversion.
 */
public interface TokenMapping {
    
    /**
     * Constant returned if e.g. {@link #getAttrToken(String)} did not
     * contain the requested element.
     */
    public static final int TOK_UNKNOWN = -1;
    
    /**
     * Initialize the token tables for elements, attributes and values
     * used by this mapping.
     */
    public abstract void initTokenTables();

    /**
     * Adds an attribute name with a specified unique token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     */
    public abstract void addAttribute(String name, Integer token);

    /**
     * Convenience method that adds an attribute name with a specified
     * unique token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     * 
     * @see #addAttribute(String, Integer)
     */
    public abstract void addAttribute(String name, int token);

    /**
     * Adds an element name with a specified unique token to this map.
     * 
     * @param name the name of the element.
     * @param token the token identifying the element.
     */
    public abstract void addElement(String name, int token);

    /**
     * Adds an element name with a specified unique token to this map.
     * 
     * @param name the name of the element.
     * @param token the token identifying the element.
     */
    public abstract void addElement(String name, Integer token);

    /**
     * Adds an attribute value with a specified unique token to this map.
     * 
     * @param name the name of the attribute.
     * @param token the token identifying the attribute.
     */
    public abstract void addAttributeValue(String name, int token);

    /**
     * Gets the integer token for the attribute having specified name.
     * 
     * @param aName the name of the attribute.
     * @return the integer token for the attribute having specified name or
     *         TOK_UNKNOWN if attribute was not found.
     */
    public abstract int getAttrToken(String aName);

    /**
     * Gets the integer token for the element having specified name.
     * 
     * @param aName the name of the element.
     * @return the integer token for the element having specified name or
     *         TOK_UNKNOWN if element was not found.
     */
    public abstract int getElementToken(String aName);

    /**
     * Gets the integer token for the attribute value having specified name.
     * 
     * @param aName the name of the attribute value.
     * @return the integer token for the attribute value having specified name
     *         or the TOK_UNKNOWN if attribute value was not found.
     */
    public abstract int getAttributeValueToken(String aName);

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
    public abstract Integer getElementTokenObject(String aName);

    /**
     * Returns a Map of all the elements names with the associated tokens.
     * 
     * @return Map of all the elements names with the associated tokens.
     */
    public abstract HashMap getElementTokens();

    /**
     * Returns a Map of all the attributes names with the associated tokens.
     * 
     * @return Map of all the attributes names with the associated tokens.
     */
    public abstract HashMap getAttributesTokens();

    /**
     * Returns a Map of all the attribute values with the associated tokens.
     * 
     * @return Map of all the attribute values with the associated tokens.
     */
    public abstract HashMap getAttributeValuesTokens();

    /**
     * Gets the attribute name associated with an integer token value.
     * 
     * @param aToken the integer token.
     * @return the attribute name associated with an integer token value.
     */
    public abstract String getAttribute(int aToken);

    /**
     * Gets the element name associated with an integer token value.
     * 
     * @param aToken the integer token.
     * @return the element name associated with an integer token value.
     */
    public abstract String getElement(int aToken);

}
