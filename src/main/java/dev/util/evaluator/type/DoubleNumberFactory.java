/*
 * Implements NumberFactory by boxing each double as a java.lang.Double.
 */
package dev.util.evaluator.type;

/** Create <code>java.lang.Double</code> instances */
public class DoubleNumberFactory implements NumberFactory
{
  public Object createNumber (double val)
  {
    return new Double(val);
  }
}
