/*
 * Answers per class, and per object at the end, whether a transaction boundary is needed.
 */
package dev.xml.parsing;

public interface TransactionPolicy
{
  public boolean needStartTransaction(Class aClass);
  public boolean needEndTransaction(Class aClass,Object aObject);
}// TransactionPolicy
