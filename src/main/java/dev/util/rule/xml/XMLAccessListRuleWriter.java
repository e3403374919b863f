package dev.util.rule.xml;

import dev.util.rule.AccessListRule;
import dev.util.rule.BasicCondition;
import dev.util.rule.ComplexCondition;
import dev.util.rule.Condition;
import dev.util.rule.NumberCondition;
import dev.util.rule.Rule;
import dev.util.rule.StringCondition;
import dev.xml.export.XMLWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Access list XML writer.
 */
public class XMLAccessListRuleWriter
{

  protected File fFile;
  protected OutputStream fOutputStream;

  /**
   * Constructor.
   * 
   * @param aFile
   *          is where data is to be written.
   */
  public XMLAccessListRuleWriter(File aFile)
  {
    super();
    fFile = aFile;
  }

  /**
   * Constructor.
   * 
   * @param aOutputStream
   *          is where data is to be written.
   */
  public XMLAccessListRuleWriter(OutputStream aOutputStream)
  {
    super();
    fOutputStream = aOutputStream;
  }

  /**
   * Returns output stream for this writer.
   * 
   * @return output stream for this writer
   * @throws IOException
   *           if I/O error occurs
   */
  protected OutputStream getOutputStream() throws IOException
  {
    return fOutputStream != null ? fOutputStream : new FileOutputStream(fFile);
  }

  /**
   * Writes access list rule.
   * 
   * @param aRule is rule to write.
   * @throws IOException
   *           if I/O error occurs
   */
  public void write(AccessListRule aRule) throws IOException
  {
    // The writer is flushed at the end. A stream given to the constructor stays open; a file
    // opened here is closed here, also when writing fails.
    OutputStream out = getOutputStream();
    try
    {
      XMLWriter writer = new XMLWriter(new OutputStreamWriter(out, "UTF-8"));
      writer.setPrettyPrint(true);
      writer.writeProlog("UTF-8");
      // Levels are tree depths: root 0, lists 1, the top complex condition 2, and each nesting one
      // deeper.
      // Opened as empty when both lists are: XMLWriter writes no end tag for an element that was
      // opened with children but got none.
      writer.startElement(AccessListTags.EL_ACCESS_LIST, 0,
          !aRule.getWhiteList().getRules().isEmpty() || !aRule.getBlackList().getRules().isEmpty());
      writeList(writer, AccessListTags.EL_WHITE_LIST, aRule.getWhiteList().getRules());
      writeList(writer, AccessListTags.EL_BLACK_LIST, aRule.getBlackList().getRules());
      writer.endElement(AccessListTags.EL_ACCESS_LIST, 0);
      writer.flush();
    }
    finally
    {
      if (fOutputStream == null)
        out.close();
    }
  }

  /**
   * Writes the condition of every rule in <code>aRules</code> at top level of the list element
   * <code>anElement</code>, as the reader makes one rule of each. An empty list writes no element,
   * so reading it back gives an empty list.
   * 
   * @throws IOException
   *           if I/O error occurs
   */
  protected void writeList(XMLWriter aWriter, String anElement, List aRules) throws IOException
  {
    if (aRules.isEmpty())
      return;
    aWriter.startElement(anElement, 1, true);
    for (Iterator rules = aRules.iterator(); rules.hasNext();)
      writeCondition(aWriter, ((Rule)rules.next()).getCondition(), 2);
    aWriter.endElement(anElement, 1);
  }

  /**
   * Writes a complex or a basic condition; conditions that are neither are skipped without notice.
   * 
   * @throws IOException
   *           if I/O error occurs
   */
  protected void writeCondition(XMLWriter aWriter, Condition aCondition, int aLevel) throws IOException
  {
    if (aCondition instanceof ComplexCondition)
      writeCondition(aWriter, (ComplexCondition)aCondition, aLevel);
    else if (aCondition instanceof BasicCondition)
      writeCondition(aWriter, (BasicCondition)aCondition, aLevel);
  }

  /**
   * Write list conditions defined in <code>aCondition</code> for given level.
   * Writes only those conditions which are inside this condition.
   * 
   * @param aWriter
   *          is XML writer to write to
   * @param aCondition
   *          is rule which conditions must be written to XML stream
   * @param aLevel
   *          is XML tree level
   * @throws IOException
   *           if I/O error occurs
   */
  protected void writeCondition(XMLWriter aWriter, ComplexCondition aCondition, int aLevel) throws IOException
  {
    AttributesImpl attributes = new AttributesImpl();
    // Writes "AND" or "OR"; the reader maps "OR" to OR and everything else to AND, so both are
    // read back as written.
    attributes.addAttribute(AccessListTags.ATTR_OPERATION, AccessListTags.ATTR_OPERATION, AccessListTags.ATTR_OPERATION, "String", aCondition
        .isANDOperation() ? AccessListTags.OP_AND : AccessListTags.OP_OR);
    aWriter.startElement(AccessListTags.EL_COMPLEX_CONDITION, attributes, !aCondition.getConditions().isEmpty(), aLevel);
    Iterator conditions = aCondition.getConditions().iterator();
    while (conditions.hasNext())
      writeCondition(aWriter, (Condition)conditions.next(), aLevel + 1);
    aWriter.endElement(AccessListTags.EL_COMPLEX_CONDITION, aLevel);
  }

  /**
   * Write condition <code>aCondition</code> for given level.
   * 
   * @param aWriter
   *          is XML writer to write to
   * @param aCondition
   *          is basic condition to write to XML stream
   * @param aLevel
   *          is XML tree level
   * @throws IOException
   *           if I/O error occurs
   */
  protected void writeCondition(XMLWriter aWriter, BasicCondition aCondition, int aLevel) throws IOException
  {
    AttributesImpl attributes = new AttributesImpl();
    // A key is preferred over a value. With no first key, the value must be non-null because
    // toString is called on it; a second operand with neither is left out.
    if (aCondition.getFirstOperandKey() != null)
      attributes.addAttribute(AccessListTags.ATTR_KEY1, AccessListTags.ATTR_KEY1, AccessListTags.ATTR_KEY1, "String", aCondition
          .getFirstOperandKey());
    else
      attributes.addAttribute(AccessListTags.ATTR_VALUE1, AccessListTags.ATTR_VALUE1, AccessListTags.ATTR_VALUE1, "String", aCondition
          .getFirstOperandValue().toString());

    // The name comes from the subclass map, so the code must be registered there for the reader to
    // parse it back.
    attributes.addAttribute(AccessListTags.ATTR_OPERATION, AccessListTags.ATTR_OPERATION, AccessListTags.ATTR_OPERATION, "String", aCondition
        .getOperationStr(aCondition.getOperation()));
    if (aCondition.getSecondOperandKey() != null)
      attributes.addAttribute(AccessListTags.ATTR_KEY2, AccessListTags.ATTR_KEY2, AccessListTags.ATTR_KEY2, "String", aCondition
          .getSecondOperandKey());
    else if (aCondition.getSecondOperandValue() != null)
      attributes.addAttribute(AccessListTags.ATTR_VALUE2, AccessListTags.ATTR_VALUE2, AccessListTags.ATTR_VALUE2, "String", aCondition
          .getSecondOperandValue().toString());
    String type;
    // Only number and string types can be written; any other basic condition throws.
    if (aCondition instanceof NumberCondition)
      type = AccessListTags.TYPE_NUMBER;
    else if (aCondition instanceof StringCondition)
      type = AccessListTags.TYPE_STRING;
    else
      throw new IllegalArgumentException("Unable to write condition type: " + aCondition);
    attributes.addAttribute(AccessListTags.ATTR_TYPE, AccessListTags.ATTR_TYPE, AccessListTags.ATTR_TYPE, "String", type);
    aWriter.startElement(AccessListTags.EL_CONDITION, attributes, false, aLevel);
  }
}
