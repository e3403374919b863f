package dev.util.rule.xml;

import dev.util.rule.Condition;
import dev.util.rule.NumberCondition;
import dev.util.rule.StringCondition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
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
    // value1 is then ignored. Otherwise value1, read as a number, is used with key2.
    if (key1 != null && key2 != null)
      result = new NumberCondition(key1, op, key2);
    else if (key1 != null)
      result = new NumberCondition(key1, op, (Object)value2);
    else
      result = new NumberCondition((Object)(value1 != null ? Double.valueOf(value1) : null), op, key2);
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
   * Undoes the escapes of <code>XMLWriter</code>: "\\" is a backslash and "\xHHHH" the character
   * with that hexadecimal code.
   * 
   * @param aValue
   *          is the attribute value as read
   */
  protected static String unescape(String aValue)
  {
    Matcher matcher = ESCAPE.matcher(aValue);
    StringBuffer result = new StringBuffer();
    while (matcher.find())
      matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(1) != null
          ? String.valueOf((char)Integer.parseInt(matcher.group(1), 16)) : "\\"));
    return matcher.appendTail(result).toString();
  }

  private static final Pattern ESCAPE = Pattern.compile("\\\\(?:x([0-9a-fA-F]{4})|\\\\)");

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
      AttributesImpl values = new AttributesImpl(attributes);
      for (int i = 0; i < values.getLength(); i++)
        values.setValue(i, unescape(values.getValue(i)));
      Condition condition = createCondition(values);
      if (condition != null)
        addCondition(condition);
    }
  }

}
