/*
 * Dispatches element events to ElementProcessor objects chosen by the element's token, which
 * processors register into fProcessors during init. The last processor found stays current, so an
 * element without its own processor is handled by the most recently matched one.
 */
package dev.xml.parsing;

import java.util.Hashtable;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

abstract public class DelegatedDocumentHandler
    extends GenericDocumentHandler
    implements ElementProcessorsContainer
{

protected Hashtable fProcessors = new Hashtable();
protected ElementProcessor fCurrentProcessor = null;


/**
 * Token tables are built before initElementProcessors runs, so processors can register under
 * tokens taken from the mapping.
 */
public void init() {
    super.init();
    initElementProcessors();
}

protected abstract void initElementProcessors();

protected void doStartElement(String aElement, AttributeList aAttributeList) throws SAXException {
    Integer token = getElementTokenObject(aElement);
    // A null token skips the element and leaves the current processor unchanged.
    if (token != null) {
        ElementProcessor processor = getElementProcessor(token);

        if (processor != null) {
            fCurrentProcessor = processor;
        }

        // Until an element has had a processor, fCurrentProcessor is null and nothing is called.
        if (fCurrentProcessor != null) {
            fCurrentProcessor.startElement(token.intValue(), aAttributeList);
        }
    }
}

protected void doEndElement(String aElement) throws SAXException {
    Integer token = getElementTokenObject(aElement);
    if (token != null) {
        ElementProcessor processor = getElementProcessor(token);

        if (processor != null) {
            fCurrentProcessor = processor;
        }

        if (fCurrentProcessor != null) {
            fCurrentProcessor.endElement(token.intValue());
        }
    }
}

public ElementProcessor getElementProcessor(Integer aElementToken) {
    return (ElementProcessor)fProcessors.get(aElementToken);
}

public void registerProcessor(Integer aElementToken, ElementProcessor aProcessor) {
    fProcessors.put(aElementToken, aProcessor);
}

}
