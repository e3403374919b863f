package dev.xml.parsing;

import org.xml.sax.AttributeList;
import org.xml.sax.SAXException;

/**
 * Receives callbacks for the element tokens it is registered under, and for later elements that
 * have no processor of their own.
 */
public interface ElementProcessor {

/**
 * Callback invoked when an element starts.
 *
 * @param aToken the token of the started element
 *
 * @param aAttributeList the list of attributes of the started element.
 *
 * @exception org.xml.sax.SAXException the exeption to be throws in case of
 *            error. Exception will be propogated up to the
 *            XML parsing mechanism
 */
public void startElement(int aToken, AttributeList aAttributeList) throws SAXException;

/**
 * Callback invoked when an element is ended.
 * @param aToken the toke of the element
 *
 * @exception org.xml.sax.SAXException the exeption to be throws in case of
 *            error. Exception will be propogated up to the
 *            XML parsing mechanism
 */
public void endElement(int aToken) throws SAXException;

}
