package dev.util.evaluator.type;

/**
 * Creates the number that will be used. I figured that
 * the user will probably want to iterate on Java types
 * so <code>Integer</code>, <code>Long</code>, and so on could
 * be made.
 */
public interface NumberFactory
{
  /** Create the Number that will be held on the stack */
  public Object createNumber (double val);
}
