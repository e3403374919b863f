/*
 * Extends the condition handler so that complex_condition elements can nest. A stack of open
 * complex conditions decides where each parsed condition is placed. Top-level conditions collect
 * in fConditions, and nested ones go into the enclosing complex condition. reset clears both the
 * list and the stack so the handler can be reused.
 */
package dev.util.rule.xml;

import dev.util.rule.ComplexCondition;
import dev.util.rule.Condition;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Condition handler building nested complex conditions.
 */
public class ComplexConditionHandler extends ConditionHandler
{

  protected List fConditions = new ArrayList();
  protected Stack fConditionsStack = new Stack();

  public List getConditions()
  {
    return fConditions;
  }

  public void reset()
  {
    fConditions.clear();
    fConditionsStack.clear();
  }

  protected void addCondition(Condition aCondition)
  {
    // A condition inside an open complex condition goes only into that condition; it reaches the
    // top-level list only when the stack is empty. A complex condition is pushed after it is
    // placed, so its children attach to it until endElement pops it.
    ComplexCondition peekValue = !fConditionsStack.isEmpty() ? (ComplexCondition)fConditionsStack.peek() : null;
    if (peekValue != null)
      peekValue.getConditions().add(aCondition);
    if (fConditionsStack.isEmpty())
      fConditions.add(aCondition);
    if (aCondition instanceof ComplexCondition)
      fConditionsStack.push(aCondition);
  }

  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
  {
    if (qName.equals(AccessListTags.EL_COMPLEX_CONDITION))
    {
      ComplexCondition complexCondition = new ComplexCondition();
      // A missing operation attribute, or any value other than exactly OR, gives AND.
      complexCondition.setANDOperation(!AccessListTags.OP_OR.equals(attributes.getValue(AccessListTags.ATTR_OPERATION)));
      addCondition(complexCondition);
    }
    else
      super.startElement(uri, localName, qName, attributes);
  }

  public void endElement(String uri, String localName, String qName) throws SAXException
  {
    if (qName.equals(AccessListTags.EL_COMPLEX_CONDITION))
      fConditionsStack.pop();
  }

}
