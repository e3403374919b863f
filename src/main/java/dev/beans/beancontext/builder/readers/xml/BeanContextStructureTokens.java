/*
 * Fixed integer codes name the elements and attributes of the bean-context structure XML, and the
 * token mapping and its readers share them. Elements use the 2000 block and attributes the 3000
 * block, so a single token identifies both the item and its kind. Each element and attribute code
 * also has an Integer copy for use as a value in the mapping tables.
 */
package dev.beans.beancontext.builder.readers.xml;

/**
 * Interface to define symbolic tokens
 */
public interface BeanContextStructureTokens {
    /**
     * The *_START constants mark the base of each block. Real element tokens run from 2001 to 2011
     * above it.
     */
    public final static int TOK_CONTEXTS_ELEMENTS_START = 2000;
    public final static int TOK_ELEMENT_CONTEXTS = 2001;
    public final static int TOK_ELEMENT_BEAN_CONTEXT = 2002;
    public final static int TOK_ELEMENT_BEAN_CONTEXT_SERVICES = 2003;
    public final static int TOK_ELEMENT_BEAN_CONTEXT_CHILD = 2004;
    public final static int TOK_ELEMENT_BUILDER = 2005;
    public final static int TOK_ELEMENT_PARAM = 2006;
    public final static int TOK_ELEMENT_SERVICES = 2007;
    public final static int TOK_ELEMENT_SERVICE = 2008;
    public final static int TOK_ELEMENT_PROVIDER = 2009;
    public final static int TOK_ELEMENT_COMPOUND_PROVIDER = 2010;
    public final static int TOK_ELEMENT_INFO = 2011;

    /**
     * Attribute tokens run from 3001 to 3007. IS_TERMINATOR takes 3007 although it is declared
     * after MULTIPLICITY, so a new attribute must take 3008.
     */
    public final static int TOK_CONTEXTS_ATTRIBUTES_START = 3000;
    public final static int TOK_ATTRIBUTE_NAME = 3001;
    public final static int TOK_ATTRIBUTE_CLASS = 3002;
    public final static int TOK_ATTRIBUTE_PROVIDER_CLASS = 3003;
    public final static int TOK_ATTRIBUTE_IS_DELIMITER = 3004;
    public final static int TOK_ATTRIBUTE_VALUE = 3005;
    public final static int TOK_ATTRIBUTE_MULTIPLICITY = 3006;
    public final static int TOK_ATTRIBUTE_IS_TERMINATOR = 3007;

    /**
     * YES is 1 and NO is 0, so a looked-up value can be tested directly as a boolean flag.
     */
    public final static int TOK_ATTRIBUTE_VALUE_YES = 1;
    public final static int TOK_ATTRIBUTE_VALUE_NO = 0;

    /**
     * Each Integer here holds the same number as its TOK_ int. Because each is built with new
     * Integer, compare them with equals or intValue rather than ==.
     */
    public static final Integer INT_ELEMENT_CONTEXTS = new Integer(
        TOK_ELEMENT_CONTEXTS);
    public static final Integer INT_ELEMENT_BEAN_CONTEXT = new Integer(
        TOK_ELEMENT_BEAN_CONTEXT);
    public static final Integer INT_ELEMENT_BEAN_CONTEXT_SERVICES = new Integer(
        TOK_ELEMENT_BEAN_CONTEXT_SERVICES);
    public static final Integer INT_ELEMENT_BEAN_CONTEXT_CHILD = new Integer(
        TOK_ELEMENT_BEAN_CONTEXT_CHILD);
    public static final Integer INT_ELEMENT_BUILDER = new Integer(
        TOK_ELEMENT_BUILDER);
    public static final Integer INT_ELEMENT_PARAM = new Integer(TOK_ELEMENT_PARAM);
    public static final Integer INT_ELEMENT_SERVICES = new Integer(
        TOK_ELEMENT_SERVICES);
    public static final Integer INT_ELEMENT_SERVICE = new Integer(TOK_ELEMENT_SERVICE);
    public static final Integer INT_ELEMENT_PROVIDER = new Integer(TOK_ELEMENT_PROVIDER);
    public static final Integer INT_ELEMENT_COMPOUND_PROVIDER = new Integer(
        TOK_ELEMENT_COMPOUND_PROVIDER);
    /**
     * The Info element has a token and a wrapper like the other elements.
     */
    public static final Integer INT_ELEMENT_INFO = new Integer(TOK_ELEMENT_INFO);

    public static final Integer INT_ATTRIBUTE_NAME = new Integer(TOK_ATTRIBUTE_NAME);
    public static final Integer INT_ATTRIBUTE_CLASS = new Integer(TOK_ATTRIBUTE_CLASS);
    public static final Integer INT_ATTRIBUTE_PROVIDER_CLASS = new Integer(
        TOK_ATTRIBUTE_PROVIDER_CLASS);
    public static final Integer INT_ATTRIBUTE_IS_DELIMITER = new Integer(
        TOK_ATTRIBUTE_IS_DELIMITER);
    public static final Integer INT_ATTRIBUTE_VALUE = new Integer(TOK_ATTRIBUTE_VALUE);
    public static final Integer INT_ATTRIBUTE_MULTIPLICITY = new Integer(
        TOK_ATTRIBUTE_MULTIPLICITY);
    public static final Integer INT_ATTRIBUTE_IS_TERMINATOR = new Integer(
        TOK_ATTRIBUTE_IS_TERMINATOR);
}
