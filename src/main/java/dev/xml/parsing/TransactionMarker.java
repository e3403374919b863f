/*
 * Callbacks that start, end with a result object, or roll back a transaction, keyed by class.
 */
package dev.xml.parsing;

public interface TransactionMarker
{
  public void startTransaction(Class aClass);
  public void endTransaction(Class aClass,Object aObject);
  public void rollBackTransaction(Class aClass);
}// TransactionMarker
