/*
 * Sorts the conditions parsed by ComplexConditionHandler into a white list and a black list. A
 * white_list or black_list start tag calls reset instead of being passed on. The superclass
 * gathers the conditions nested inside, and the matching end tag appends getConditions to the
 * corresponding list. Every other element goes to the superclass.
 */
package dev.util.rule.xml;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * SAX handler reading an access list: the top-level conditions inside <code>white_list</code>
 * and <code>black_list</code>.
 */
public class AccessListHandler extends ComplexConditionHandler
{

  /**
   * Both lists grow across every list element in the document, and this class never clears them.
   */
  protected List fWhiteList = new ArrayList();
  protected List fBlackList = new ArrayList();

  public List getWhiteList()
  {
    return fWhiteList;
  }

  public List getBlackList()
  {
    return fBlackList;
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    // Each list collects its own conditions.
    if (qName.equals(AccessListTags.EL_WHITE_LIST) || qName.equals(AccessListTags.EL_BLACK_LIST))
      reset();
    else
      super.startElement(uri, localName, qName, attributes);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    // The list tags themselves are not passed to the superclass; only their collected conditions
    // are appended here.
    if (qName.equals(AccessListTags.EL_WHITE_LIST))
      fWhiteList.addAll(getConditions());
    else if (qName.equals(AccessListTags.EL_BLACK_LIST))
      fBlackList.addAll(getConditions());
    else
      super.endElement(uri, localName, qName);
  }

}
