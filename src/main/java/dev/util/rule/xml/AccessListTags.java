/*
 * Element, attribute and value names for the access list XML, shared by the SAX handlers and the
 * writer.
 */
package dev.util.rule.xml;

/**
 * Element, attribute and value names used in access list XML.
 */
public interface AccessListTags
{
  public String EL_CONDITION = "condition";
  public String ATTR_OPERATION = "operation";
  public String ATTR_KEY1 = "key1";
  public String ATTR_KEY2 = "key2";
  public String ATTR_VALUE1 = "value1";
  public String ATTR_VALUE2 = "value2";
  public String ATTR_TYPE = "type";
  public String TYPE_NUMBER = "number";
  public String TYPE_STRING = "string";
  public String TYPE_DATE = "date";

  public String EL_WHITE_LIST = "white_list";
  public String EL_BLACK_LIST = "black_list";
  public String EL_ACCESS_LIST = "access_list";

  public String EL_COMPLEX_CONDITION = "complex_condition";
  /**
   * Values of the operation attribute on complex_condition, compared case-sensitively when read.
   */
  public String OP_OR = "OR";
  public String OP_AND = "AND";
}
