package dev.util.rule.xml;

import dev.util.rule.Condition;
import dev.util.rule.NumberCondition;
import dev.util.rule.StringCondition;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler creating conditions from <code>condition</code> elements.
 */
public class ConditionHandler extends DefaultHandler
{

  /**
   * "number" and "date" select those types; anything else, including a missing type, builds a
   * string condition.
   */
  protected Condition createCondition(Attributes attributes)
  {
    Condition result = null;
    String type = attributes.getValue(AccessListTags.ATTR_TYPE);
    if (AccessListTags.TYPE_NUMBER.equals(type))
      result = createNumberCondition(attributes);
    else if (AccessListTags.TYPE_DATE.equals(type))
      result = createDateCondition(attributes);
    else
      result = createStringCondition(attributes);
    return result;
  }

  protected Condition createNumberCondition(Attributes attributes)
  {
    String key1 = attributes.getValue(AccessListTags.ATTR_KEY1);
    String value1 = attributes.getValue(AccessListTags.ATTR_VALUE1);
    int op = NumberCondition.getOperation(attributes.getValue(AccessListTags.ATTR_OPERATION));
    String key2 = attributes.getValue(AccessListTags.ATTR_KEY2);
    String value2 = attributes.getValue(AccessListTags.ATTR_VALUE2);
    Condition result;
    // Operand choice: key1 with key2 compares two context keys. key1 alone pairs with value2, and
    // value1 is then ignored. Otherwise value1 is used with key2.
    if (key1 != null && key2 != null)
      result = new NumberCondition(key1, op, key2);
    else if (key1 != null)
      result = new NumberCondition(key1, op, (Object)value2);
    else
      result = new NumberCondition((Object)value1, op, key2);
    return result;
  }

  /**
   * Every date condition throws, so a file containing one cannot be read.
   */
  protected Condition createDateCondition(Attributes attributes)
  {
    // TODO implement
    throw new UnsupportedOperationException("Functionality " + " createDateCondition() " + "is not implemented yet");
  }

  protected Condition createStringCondition(Attributes attributes)
  {
    String key1 = attributes.getValue(AccessListTags.ATTR_KEY1);
    String value1 = attributes.getValue(AccessListTags.ATTR_VALUE1);
    // An unknown or missing operation name throws IllegalArgumentException. It is not a
    // SAXException, so it propagates out of the parse.
    int op = StringCondition.getOperation(attributes.getValue(AccessListTags.ATTR_OPERATION));
    String key2 = attributes.getValue(AccessListTags.ATTR_KEY2);
    String value2 = attributes.getValue(AccessListTags.ATTR_VALUE2);
    Condition result;
    if (key1 != null && key2 != null)
      result = new StringCondition(key1, op, key2);
    else if (key1 != null)
      result = new StringCondition(key1, op, (Object)value2);
    else
      result = new StringCondition((Object)value1, op, key2);
    return result;
  }

  /**
   * Adds condition to list of conditions.
   * 
   * @param aCondition
   *          is condition to add
   */
  protected void addCondition(Condition aCondition)
  {
    // To be overridden by subclass;
  }

  /*
   * (non-Javadoc)
   * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
   */
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    // Only condition elements are handled here; other elements pass without effect.
    if (qName.equals(AccessListTags.EL_CONDITION))
    {
      Condition condition = createCondition(attributes);
      if (condition != null)
        addCondition(condition);
    }
  }

}
