/*
 * Base element processor whose start and end callbacks do nothing until overridden.
 * processAttributes walks an attribute list in order and hands each value to a
 * processAttributeValue hook. The hook is keyed by the attribute's token when a TokenMapping is
 * present and by its name otherwise, and both hooks are empty here. selfRegister adds this
 * processor to its container under an element token, which is how a DelegatedDocumentHandler finds
 * it.
 */
package dev.xml.parsing;

import dev.xml.TokenMapping;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

public class ElementProcessorBase implements ElementProcessor {

private TokenMapping fTokenMapping = null;
private ElementProcessorsContainer fContainer = null;

public ElementProcessorBase(
    TokenMapping aTokenMapping,
    ElementProcessorsContainer aContainer)
{
    fTokenMapping =     aTokenMapping;
    fContainer =        aContainer;
}

public ElementProcessorBase(TokenMapping aTokenMapping) {
    this(aTokenMapping, null);
}

public ElementProcessorsContainer getContainer()  {
    return fContainer;
}

public TokenMapping getTokenMapping() {
    return fTokenMapping;
}

public void startElement(int aToken, AttributeList aAttributeList) throws SAXException {}

public void endElement(int aToken) throws SAXException{}

protected void processAttributes(AttributeList aAttributeList) throws SAXException {
    int  attributesCount        = aAttributeList.getLength();
    String attributeName        = null;
    int    attributeNameToken   = 0;
    String attributeValue       = null;
    TokenMapping mapping        = getTokenMapping();

    // The mapping is checked once, so every attribute of one list goes to the same hook; an empty
    // list calls neither.
    if (mapping != null) {
        for (int i=0; i<attributesCount; i++) {
            attributeName = aAttributeList.getName(i);
            attributeNameToken = mapping.getAttrToken(attributeName);
            attributeValue = aAttributeList.getValue(i);

            processAttributeValue(attributeNameToken, attributeValue);
        } // for


    } else { // mapping is not present
        for (int i=0; i<attributesCount; i++) {
            attributeName = aAttributeList.getName(i);
            attributeValue = aAttributeList.getValue(i);
            processAttributeValue(attributeName, attributeValue);
        } // for
    }

}

protected void processAttributeValue(int aAttributeToken, String aAttributeValue) throws SAXException {}

protected void processAttributeValue(String aAttribute, String aAttributeValue) {}

/**
 * Needs the container from the two-argument constructor; the one-argument constructor leaves it
 * null.
 */
protected void selfRegister(Integer aElementToken) {
    getContainer().registerProcessor(aElementToken, this);
}

protected void selfRegister(int aElementToken) {
    getContainer().registerProcessor(new Integer(aElementToken), this);
}


} // ElementProcessorBase
