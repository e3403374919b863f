/*
 * Binds the XML vocabulary of the bean-context structure file into the lookup tables inherited
 * from TokenMappingBase. Each element name and attribute name is registered with its Integer token
 * from BeanContextStructureTokens. The attribute values "yes" and "no" are registered with the
 * plain int tokens 1 and 0. The tables are filled only when initTokenTables runs.
 */
package dev.beans.beancontext.builder.readers.xml;

import dev.xml.TokenMappingBase;

public class BeanContextStructureTokenMapping extends TokenMappingBase {

    /**
     * Element and attribute names are registered with the Integer wrappers, and the two attribute
     * values with the int constants, so each table receives the form its add method takes.
     */
    public void initTokenTables() {
        addElement("Contexts", BeanContextStructureTokens.INT_ELEMENT_CONTEXTS);
        addElement("BeanContext", BeanContextStructureTokens.INT_ELEMENT_BEAN_CONTEXT);
        addElement("BeanContextServices",
            BeanContextStructureTokens.INT_ELEMENT_BEAN_CONTEXT_SERVICES);
        addElement("BeanContextChild",
            BeanContextStructureTokens.INT_ELEMENT_BEAN_CONTEXT_CHILD);
        addElement("Builder", BeanContextStructureTokens.INT_ELEMENT_BUILDER);
        addElement("Param", BeanContextStructureTokens.INT_ELEMENT_PARAM);
        addElement("Services", BeanContextStructureTokens.INT_ELEMENT_SERVICES);
        addElement("Service", BeanContextStructureTokens.INT_ELEMENT_SERVICE);
        addElement("Provider", BeanContextStructureTokens.INT_ELEMENT_PROVIDER);
        addElement("CompoundProvider",
            BeanContextStructureTokens.INT_ELEMENT_COMPOUND_PROVIDER);

        addAttribute("name", BeanContextStructureTokens.INT_ATTRIBUTE_NAME);
        addAttribute("class", BeanContextStructureTokens.INT_ATTRIBUTE_CLASS);
        addAttribute(
            "providerClass",
            BeanContextStructureTokens.INT_ATTRIBUTE_PROVIDER_CLASS);
        addAttribute(
            "isDelimiter",
            BeanContextStructureTokens.INT_ATTRIBUTE_IS_DELIMITER);
        addAttribute(
            "isTerminator",
            BeanContextStructureTokens.INT_ATTRIBUTE_IS_TERMINATOR);
        addAttribute("value", BeanContextStructureTokens.INT_ATTRIBUTE_VALUE);
        // The XML attribute is spelled "maxAmount" but maps to the multiplicity token, so code
        // that switches on TOK_ATTRIBUTE_MULTIPLICITY is handling maxAmount.
        addAttribute(
            "maxAmount",
            BeanContextStructureTokens.INT_ATTRIBUTE_MULTIPLICITY);

        addAttributeValue("yes",
            BeanContextStructureTokens.TOK_ATTRIBUTE_VALUE_YES);
        addAttributeValue("no",
            BeanContextStructureTokens.TOK_ATTRIBUTE_VALUE_NO);
    }
}
